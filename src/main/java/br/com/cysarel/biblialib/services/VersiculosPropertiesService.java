/*
 * IntentService that writes one chapter's verse data for a Bible version under the signed-in
 * user's node in the Firebase Realtime Database. startSync packs verses, version, book id and
 * chapter into a SYNC_VERSES intent. onHandleIntent unpacks them on the worker thread and calls
 * syncVerses, which builds the chapter path, keys each verse by its number and sends them in one
 * updateChildren call. A successful write records the last synchronization time. Without a
 * signed-in user nothing is written.
 */
package br.com.cysarel.biblialib.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.vo.VersiculoVO;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class VersiculosPropertiesService extends BaseSyncService{

    public VersiculosPropertiesService() {
        super("VersiculosPropertiesService");
    }

    /**
     * The verses travel as an ArrayList extra, read back with getParcelableArrayListExtra in
     * onHandleIntent.
     */
    public static void startSync(Context context, ArrayList<VersiculoVO> verses, BibliaVersao version, int livroId,int capitulo) {
        Intent intent = new Intent(context, VersiculosPropertiesService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SYNC_VERSES");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.ARRAY_LIST_VERSICULOS", verses);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.BIBLIA_VERSAO", version);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.LIVRO_ID", livroId);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.CAPITULO", capitulo);
        context.startService(intent);
    }

    private void syncVerses(ArrayList<VersiculoVO> verses, BibliaVersao version, int livroId,int capitulo){
        FirebaseUser user = getCurrentUser();
        if(user==null)return;
        // E.g. package "a.b", uid "u1", version 2, book 5, chapter 3 give
        // "/versiculos/a-b/u1/biblia-2/livro-5_capitulo-3/". This is the chapter layout
        // ListenerVersiculoPropertiesService uploads and listens to.
        String path="/versiculos/{package}/{user_id}/biblia-{biblia_id}/livro-{livro_id}_capitulo-{capitulo}/";
        path=path.replace("{package}",getPackageKey());
        path=path.replace("{user_id}",user.getUid());
        path=path.replace("{biblia_id}", String.valueOf(version.getId()));
        path=path.replace("{livro_id}", String.valueOf(livroId));
        path=path.replace("{capitulo}", String.valueOf(capitulo));
        // Keys are verse numbers relative to the chapter path, e.g. verse 16 is stored under "16".
        Map<String,Object> data = new HashMap<>();
        for(VersiculoVO verse : verses){
            // Two verses with the same number share a key, so the later one in the list wins.
            data.put(verse.getVerseNumber()+"",verse.toMap());
        }
        // updateChildren replaces only the listed verse keys; other verses already stored in the
        // chapter stay as they are.
        FirebaseHelper.getDatabaseReference().child(path).updateChildren(data).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    Log.i(getClass().getSimpleName(),"Success!" );
                    Preferences.saveLastSyncronization(VersiculosPropertiesService.this);
                }else{
                    // A failed write is only logged; nothing retries it.
                    Log.i(getClass().getSimpleName(),"Error!"+task.getException().getMessage() );
                }
            }
        });
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (("br.com.cysarel.biblialib.services.action.SYNC_VERSES").equals(action)) {
                ArrayList<VersiculoVO> verses = intent.getParcelableArrayListExtra("br.com.cysarel.biblialib.services.extra.ARRAY_LIST_VERSICULOS");
                BibliaVersao bibliaVersao = intent.getParcelableExtra("br.com.cysarel.biblialib.services.extra.BIBLIA_VERSAO");
                // Missing book or chapter extras default to 0, which then appears in the path as
                // "livro-0" or "capitulo-0".
                int livroId = intent.getIntExtra("br.com.cysarel.biblialib.services.extra.LIVRO_ID",0);
                int capitulo = intent.getIntExtra("br.com.cysarel.biblialib.services.extra.CAPITULO",0);
                syncVerses(verses,bibliaVersao,livroId,capitulo);
            }
        }
    }


}

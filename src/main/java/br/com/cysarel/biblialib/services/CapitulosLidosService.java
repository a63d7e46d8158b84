/*
 * Uploads the read status of some chapters of one book for the signed-in user.
 * enviarCapitulosLidos packs the version, book id, chapter list and status into an intent, and
 * onHandleIntent unpacks them for sincronizarCapitulos. That method turns each chapter into a
 * CapituloLido record and merges them all in one updateChildren call under
 * /capitulos_lidos/<package key>/<uid>/biblia-<id>/livro-<book>. A successful write stores the
 * last synchronization time in Preferences; a failed one is only logged.
 */
package br.com.cysarel.biblialib.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Capitulo;
import br.com.cysarel.biblialib.model.vo.CapituloLido;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CapitulosLidosService extends BaseSyncService {

    public CapitulosLidosService() {
        super("CapitulosLidosService");
    }

    /**
     * The same status is written into every chapter record of this request, so chapters with
     * different statuses need separate calls.
     */
    public static void enviarCapitulosLidos(Context context, BibliaVersao biblia, int livroId,
                                            ArrayList<Capitulo> capitulos, int status) {
        Intent intent = new Intent(context, CapitulosLidosService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SYNC_VERSES_READ");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.BIBLIA_VERSAO", biblia);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.BOOK_ID", livroId);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.ARRAY_CAPITULOS", capitulos);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.STATUS", status);
        context.startService(intent);
    }

    private void sincronizarCapitulos(ArrayList<Capitulo> chapters, BibliaVersao versao,
                                      int livroId, List<Capitulo> lidos, int status) {
        // Without a signed-in user nothing is sent and no sync time is saved.
        FirebaseUser currentUser = FirebaseHelper.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // Example: package key a-b, uid u1, version 7 and book 5 give
        // /capitulos_lidos/a-b/u1/biblia-7/livro-5.
        String path = "/capitulos_lidos/{package}/{user_id}/biblia-{biblia_id}/livro-{livro_id}";
        try {
            path = path.replace("{package}", getPackageKey());
            path = path.replace("{user_id}", currentUser.getUid());
            path = path.replace("{biblia_id}", String.valueOf(versao.getId()));
            path = path.replace("{livro_id}", String.valueOf(livroId));
            // Keys are chapter numbers as strings: chapters 1 and 2 give the keys 1 and 2 under
            // the book node. A chapter number that appears twice keeps only its last record.
            final Map<String, Object> capitulosMap = new HashMap<String, Object>();
            for (Capitulo capitulo : chapters) {
                // Each record also carries this device's id, read from Preferences.
                final CapituloLido cl = new CapituloLido(versao.getId(), livroId,
                        capitulo.getCapituloNumero(), status, Preferences.getDeviceId(this));

                capitulosMap.put(String.valueOf(capitulo.getCapituloNumero()), cl.toMap());
            }

            // updateChildren merges the map: only the chapter keys in it are replaced, and other
            // chapters already stored for the book stay as they are.
            FirebaseHelper.getDatabaseReference().child(path)
                    .updateChildren(capitulosMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(getClass().getSimpleName(), "Success!");
                        Preferences.saveLastSyncronization(CapitulosLidosService.this);
                    } else {
                        Log.i(getClass().getSimpleName(), task.getException().getMessage(), task.getException());
                    }
                }
            });

        } catch (Exception ex) {
            // A null version or chapter list, or any other failure before the write starts, ends
            // here and nothing is sent.
            Log.e(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("br.com.cysarel.biblialib.services.action.SYNC_VERSES_READ".equals(action)) {
                final BibliaVersao versao = intent.getParcelableExtra("br.com.cysarel.biblialib.services.extra.BIBLIA_VERSAO");
                // A missing book id or status falls back to 0.
                final int livroId = intent.getIntExtra("br.com.cysarel.biblialib.services.extra.BOOK_ID", 0);
                final ArrayList<Capitulo> capitulos = intent.getParcelableArrayListExtra("br.com.cysarel.biblialib.services.extra.ARRAY_CAPITULOS");
                int status = intent.getIntExtra("br.com.cysarel.biblialib.services.extra.STATUS", 0);
                sincronizarCapitulos(capitulos, versao, livroId, capitulos, status);
            }
        }
    }
}

/*
 * Started service that keeps a signed-in user's verse data for each local Bible version in step
 * with the Firebase Realtime Database. onStartCommand loads the user and the version list, then an
 * UploadThread walks the versions. Each version is handled once while the service lives, guarded
 * by the static uploadedVersions map. While a version's preference flag is still on, its local
 * verses are uploaded in one multi-path write before a listener is attached; otherwise only the
 * listener is attached. Child events go to saveVerses, which writes remote chapters into the local
 * repository of an installed version. onDestroy detaches every listener and empties the map.
 */
package br.com.cysarel.biblialib.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.com.cysarel.biblialib.repository.BibliaDatabase;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.vo.VersiculoVO;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerVersiculoPropertiesService extends Service {

    /**
     * Static, so every start of a running service shares it. Keys are version ids and the value
     * repeats the key. Every later start skips a version that is in this map until forgetUploaded
     * removes it or the service ends. A concurrent map, since two starts may run at once.
     */
    private static Map<Long, Long> uploadedVersions = new ConcurrentHashMap<>();

    /**
     * Obtained when the instance is made; onStartCommand asks it for the current user on every
     * start.
     */
    private FirebaseAuth auth = FirebaseHelper.getAuth();
    /**
     * Replaced on each start and read by UploadThread. When it is null no thread is started.
     */
    private FirebaseUser user;
    private BibliaDatabase bibleDatabase;
    /**
     * Reloaded on each start. A thread already running keeps the list it began with, since its
     * for-each took the iterator once.
     */
    private List<BibliaVersao> versions;
    /**
     * Scratch fields for the upload in progress; the upload's completion callback sets all three
     * back to null.
     */
    private VersiculoRepository verseRepository;
    private List<VersiculoVO> verses;
    private Map<String,Object> pendingVerses;
    private Context context;
    private DatabaseReference databaseReference;
    /**
     * Added to from the upload thread and from completion callbacks while onDestroy may iterate
     * it, hence a copy-on-write list.
     */
    private final List<DatabaseReference> databaseReferences = new CopyOnWriteArrayList<>();
    private static boolean running=false;

    /**
     * onStartCommand never reads this action, so every start runs the same work.
     */
    public static void startListening(Context context){
        Log.i("VersiculoProperties","Starting service "+ ListenerVersiculoPropertiesService.class.getSimpleName());
        Intent intent =new Intent(context, ListenerVersiculoPropertiesService.class);
        intent.setAction("br.com.cysarel.biblialib.services.extra.ACTION_LISTEN");
        context.startService(intent);
    }

    /**
     * After removal, the next start handles this version again: it uploads if the flag is still
     * on, otherwise it only attaches the listener.
     */
    public static void forgetUploaded(BibliaVersao version){
        if(uploadedVersions.containsKey(version.getId()))uploadedVersions.remove(version.getId());
    }

    /**
     * Runs the repository reads and the path building off the main thread.
     */
    private class UploadThread extends Thread {
        private String path;
        private Context context;
        public long versionId;

        public UploadThread(long versionId) {
            this.context =ListenerVersiculoPropertiesService.this;
            this.versionId = versionId;
        }

        @Override
        public void run() {
            if(user==null)return;
            if(versions!=null && !versions.isEmpty()){
                for(BibliaVersao version:versions){
                    // putIfAbsent returns null only to the first caller, so two threads cannot
                    // both handle one version.
                    if(uploadedVersions.putIfAbsent(version.getId(),version.getId())==null){
                        // Node for the whole version, e.g. package "a.b", uid "u1", version 3
                        // gives "/versiculos/a-b/u1/biblia-3/".
                        path="/versiculos/{package}/{user_id}/biblia-{biblia_id}/";
                        path=path.replace("{package}",getPackageKey());
                        path=path.replace("{user_id}",user.getUid());
                        path=path.replace("{biblia_id}",String.valueOf(version.getId()));
                        // The default is true, so a version with no stored flag is uploaded. The
                        // flag is switched off before the write finishes, so a failed write is not
                        // repeated through it.
                        boolean doUpload = Preferences.getBoolean(context, "fazer_upload_versiculos_from_biblia-"+version.getId(), true);
                        Log.i("SUBIR? ","s"+doUpload);
                        if(doUpload){
                            Preferences.putBoolean(context,"fazer_upload_versiculos_from_biblia-"+version.getId(),false);
                            verses =new ArrayList<>();
                            // The callback of an earlier upload may clear the fields while this
                            // version is read, so the repository, list and map are held here too.
                            final VersiculoRepository versionRepository = verseRepository = new VersiculoRepository(context, version);
                            final List<VersiculoVO> versionList = verses = versionRepository.listVerses();
                            String versesPath="/versiculos/{package}/{user_id}/biblia-{biblia_id}/livro-{livro_id}_capitulo-{capitulo}/";
                            versesPath=versesPath.replace("{package}",getPackageKey());
                            versesPath=versesPath.replace("{user_id}",user.getUid());
                            versesPath=versesPath.replace("{biblia_id}",String.valueOf(version.getId()));
                            // A version with no local verses skips the upload and goes straight to
                            // listening.
                            if(versionList.size()>0){
                                final Map<String,Object> versionVerses = pendingVerses=new HashMap<>();
                                for(VersiculoVO verse:versionList){
                                    String versePath=versesPath;
                                    versePath=versePath.replace("{livro_id}",String.valueOf(verse.getLivroId()));
                                    versePath=versePath.replace("{capitulo}", String.valueOf(verse.getChapter()));
                                    versePath=versePath.replace("{verse}", String.valueOf(verse.getVerseNumber()));
                                    // Book 1, chapter 3, verse 16 of version 3 gives the key
                                    // ".../biblia-3/livro-1_capitulo-3/16", a full path from the
                                    // root.
                                    versePath =versePath+verse.getVerseNumber();
                                    // Since each key is a full path, one updateChildren on the
                                    // root writes every verse at its own location and leaves
                                    // sibling data alone.
                                    versionVerses.put(versePath,verse.toMap());
                                    Log.i("CVCD",verse.toString());
                                }
                                final String versionPath = path;
                                // onComplete runs for success and failure alike, so the listener
                                // is attached either way.
                                FirebaseHelper.getDatabaseReference().updateChildren(versionVerses).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // databaseReference keeps the most recent reference;
                                        // onDestroy detaches the listener from each one kept.
                                        databaseReference = FirebaseHelper.getDatabaseReference().child(versionPath);
                                        databaseReference.addChildEventListener(childListener);
                                        databaseReferences.add(databaseReference);
                                        pendingVerses=null;
                                        verses=null;
                                        verseRepository=null;
                                    }
                                });
                            }else{
                                databaseReference = FirebaseHelper.getDatabaseReference().child(path);
                                databaseReference.addChildEventListener(childListener);
                                databaseReferences.add(databaseReference);
                            }
                        }else{
                            // Flag already off: nothing is uploaded and only the listener is
                            // attached.
                            databaseReference = FirebaseHelper.getDatabaseReference().child(path);
                            databaseReference.addChildEventListener(childListener);
                            databaseReferences.add(databaseReference);
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener is shared by every version node. Its direct children are chapter nodes whose
     * children are verses, and Firebase reports each existing child as added when the listener is
     * attached.
     */
    private ChildEventListener childListener = new ChildEventListener() {

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            saveVerses(dataSnapshot, false);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            saveVerses(dataSnapshot, false);
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.i("VersiculoProperties", "onCancelled");
        }
    };


    /**
     * Reads a chapter snapshot. The version is looked up once, from the first verse's bibliaId,
     * and taken to hold for all children. Nothing is written for an empty chapter, an unknown
     * version or one not marked installed (getInstalado() == 1).
     */
    private void saveVerses(DataSnapshot dataSnapShot, boolean refresh){
        List<VersiculoVO> verseList = new ArrayList<>();
        BibliaVersao version=null;
        for (DataSnapshot child : dataSnapShot.getChildren()) {
            VersiculoVO verse = child.getValue(VersiculoVO.class);
            if(version==null){
                version = new BibliaDatabase(this, getString(R.string.database_name)).findVersao(verse.getBibliaId());
            }
            verseList.add(verse);
        }
        if(version!=null && version.getInstalado()==1 && verseList.size()>0){
            new VersiculoRepository(this,version).updateVerses(verseList);
            Preferences.saveLastSyncronization(this);
        }
    }

    /**
     * Same rule as BaseSyncService, e.g. "a.b" becomes "a-b".
     */
    private String getPackageKey(){
        return getPackageName().replace(".","-");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so clients can only start this service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context=this;

    }



    @Override
    public void onDestroy() {
        // Detaches the shared listener from every reference kept by the upload thread and its
        // callbacks.
        for(DatabaseReference reference:databaseReferences)reference.removeEventListener(childListener);
        // The listeners are gone, so the next start attaches them again.
        uploadedVersions.clear();
        running=false;
        super.onDestroy();;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        user = auth.getCurrentUser();
        bibleDatabase = new BibliaDatabase(this, getString(R.string.database_name));
        versions = bibleDatabase.getVersions();
        // One thread per start. Versions already claimed in uploadedVersions are skipped by later
        // threads.
        if(user!=null)new UploadThread(startId).start();
        return super.onStartCommand(intent, flags, startId);
    }
}

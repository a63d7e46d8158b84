/*
 * Keeps the local read-chapter records of each stored Bible version in step with the signed-in
 * user's remote ones. onStartCommand loads the versions from the local database and starts a
 * SyncChaptersThread. For each version not yet in the static syncedVersions map, that thread
 * uploads the locally unsynced chapters once, then attaches the shared chapterListener to the
 * version's remote node. Each listener event hands a book node to processarSnapshot, which saves
 * its chapters locally when the version is installed. onDestroy detaches the listener from every
 * registered node and clears syncedVersions, so a later start begins again.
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
import br.com.cysarel.biblialib.model.vo.CapituloLido;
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

public class ListenerCapitulosLidosService extends Service {
    private boolean started = false;
    private FirebaseUser currentUser;
    private FirebaseAuth auth;
    private Context context;
    private List<BibliaVersao> versions;
    private BibliaDatabase bibleDatabase;
    private static boolean listening = false;
    /**
     * Version ids handled while a service runs. The key and the value are both the id. A
     * concurrent map, since two starts may run their threads at once.
     */
    private static Map<Long, Long> syncedVersions = new ConcurrentHashMap<>();

    /**
     * Written by SyncChaptersThread for the version it is handling. Callbacks that run later copy
     * it first, because the next version overwrites it.
     */
    private String userPath = "";

    /**
     * Holds the registration made last; every registration is also kept in listenerRegistrations,
     * and onDestroy removes the listener from each of them.
     */
    private DatabaseReference listenerRegistration = null;
    /**
     * Every node chapterListener is attached to. It is a copy-on-write list because the sync
     * thread and the upload callbacks add to it while onDestroy may iterate over it.
     */
    private final List<DatabaseReference> listenerRegistrations = new CopyOnWriteArrayList<>();
    /**
     * Starts the service, or delivers another start to a running one. Each start runs a new sync
     * pass over the versions not yet handled.
     */
    public static void startListening(Context context) {
        Log.i("CapitulosLidosService", "Starting service " + ListenerCapitulosLidosService.class.getSimpleName());
        Intent intent = new Intent(context, ListenerCapitulosLidosService.class);
        intent.setAction("br.com.cysarel.biblialib.services.extra.ACTION_LISTEN");
        context.startService(intent);
    }

    /**
     * Removes one version id, so the next start uploads and attaches a listener for that version
     * again. A listener already attached to it stays attached.
     */
    public static void liberarVersao(BibliaVersao versao) {
        if (syncedVersions != null) {
            syncedVersions.remove(versao.getId());
        }
    }

    public ListenerCapitulosLidosService() {
        super();
        // The auth instance is fetched once per service object; the current user is read from it
        // again at each start.
        auth = FirebaseAuth.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        // The same listener object was added to each node, so one remove call per node detaches it
        // everywhere.
        for (DatabaseReference registration : listenerRegistrations) {
            registration.removeEventListener(chapterListener);
        }
        // The listeners are gone, so the next start attaches them again.
        syncedVersions.clear();
        listening = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The user and the version list are read again at every start, on the calling thread,
        // before the sync thread uses them.
        currentUser = auth.getCurrentUser();
        bibleDatabase = new BibliaDatabase(this, getString(R.string.database_name));
        versions = bibleDatabase.getVersions();
        // With no user signed in, nothing is synced for this start.
        if (currentUser != null) {
            new SyncChaptersThread(startId).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs one sync pass over versions. The fields payload, lidos and reader hold the version in
     * progress and are cleared once its listener is attached.
     */
    private class SyncChaptersThread extends Thread {
        private VersiculoRepository reader;
        private Map<String, Object> payload = null;
        private ArrayList<CapituloLido> lidos = null;

        public int startId;
        public SyncChaptersThread(int startId) {
            this.startId = startId;
        }

        @Override
        public void run() {
            if (currentUser == null) {
                return;
            }
            try {
                // A null or empty version list ends the pass.
                if (versions == null || versions.isEmpty()) {
                    return;
                }
                for (BibliaVersao versao : versions) {

                    // The id is recorded before any work is done. A version that fails below
                    // therefore stays marked and is skipped until liberarVersao removes it or
                    // the service ends.
                    if (syncedVersions.putIfAbsent(versao.getId(), versao.getId()) == null) {
                        // Example: package key a-b, uid u1 and version 7 give
                        // /capitulos_lidos/a-b/u1/biblia-7/.
                        userPath = "/capitulos_lidos/{package}/{user_id}/biblia-{biblia_id}/";
                        userPath = userPath.replace("{package}", getPackageKey());
                        userPath = userPath.replace("{user_id}", currentUser.getUid());
                        userPath = userPath.replace("{biblia_id}", String.valueOf(versao.getId()));
                        lidos = new ArrayList<>();
                        // The callback of an earlier upload may clear the fields while this
                        // version is read, so the reader, list and payload are held here too.
                        final VersiculoRepository versionReader = reader = new VersiculoRepository(context, versao);
                        final List<CapituloLido> versionLidos = lidos = versionReader.naoSincronizados();
                        // The upload happens only when there are unsynced chapters and the
                        // per-version flag, which defaults to true, still allows it. Version 7,
                        // for example, uses the key fazer_upload_capitulos_from_biblia-7.
                        if (versionLidos.size() > 0 && Preferences.getBoolean(context, "fazer_upload_capitulos_from_biblia-" + versao.getId(), true)) {
                            // The flag is cleared before the upload starts, so each version is
                            // uploaded at most once even if the write fails, and later starts go
                            // straight to listening.
                            Preferences.putBoolean(context, "fazer_upload_capitulos_from_biblia-" + versao.getId(), false);
                            try {
                                // Upload all unsynced chapters in one multi-path update, then start listening
                                final Map<String, Object> versionPayload = payload = new HashMap<>();
                                for (CapituloLido capitulo : versionLidos) {

                                    String path =
                                            "/capitulos_lidos/{package}/{user_id}/biblia-{biblia_id}/livro-{livro_id}"
                                                    .replace("{package}", getPackageKey())
                                                    .replace("{user_id}", currentUser.getUid())
                                                    .replace("{biblia_id}", String.valueOf(versao.getId()))
                                                    .replace("{livro_id}",
                                                            String.valueOf(capitulo.getBookNumber()));
                                    // Example: book 1, chapter 3 of version 7 is keyed
                                    // /capitulos_lidos/a-b/u1/biblia-7/livro-1/3. A repeated book
                                    // and chapter keeps only the last record.
                                    versionPayload.put(path + "/" +String.valueOf(capitulo.getChapterNumber()), capitulo.toMap());
                                }

                                // All unsynced chapters go in a single call, keyed by their full
                                // path. The callback may run after the loop moved on to another
                                // version, so it keeps this version's path.
                                final String versionPath = userPath;
                                FirebaseHelper.getDatabaseReference().updateChildren(versionPayload).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.i(getClass().getSimpleName(), "Success!");
                                        } else {
                                            Log.i(getClass().getSimpleName(), task.getException().getMessage(), task.getException());
                                        }
                                        // The listener is attached after the write finishes,
                                        // whether it succeeded or not. After a success, the child
                                        // events fired on attach already include the uploaded
                                        // chapters.
                                        listenerRegistration = FirebaseHelper.getDatabaseReference().child(versionPath);
                                        listenerRegistration.addChildEventListener(chapterListener);
                                        listenerRegistrations.add(listenerRegistration);
                                        payload = null;
                                        lidos = null;
                                        reader = null;
                                    }
                                });

                            } catch (Exception ex) {
                                Log.w("CapitulosLidosService", ex.getMessage(), ex);
                                // userPath still holds this version's path here, because the
                                // failure happens before the loop moves on to the next version.
                                listenerRegistration = FirebaseHelper.getDatabaseReference().child(userPath);
                                listenerRegistration.addChildEventListener(chapterListener);
                                listenerRegistrations.add(listenerRegistration);
                                payload = null;
                                lidos = null;
                                reader = null;
                                lidos = null;
                            }
                        } else {

                            // There is nothing to upload, or the upload was done on an earlier
                            // start, so the listener is attached at once.
                            listenerRegistration = FirebaseHelper.getDatabaseReference().child(userPath);
                            listenerRegistration.addChildEventListener(chapterListener);
                            listenerRegistrations.add(listenerRegistration);
                            payload = null;
                            lidos = null;
                            reader = null;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any other failure ends the whole pass; versions not yet reached stay out of
                // syncedVersions and are tried on the next start.
                Log.e("CapitulosLidosService", ex.getMessage(), ex);
            }
        }
    }

    /**
     * A removed child passes fromSelf = true, which resets each chapter's status to 0. Added and
     * changed children pass false. A move and the error callback do nothing.
     */
    private ChildEventListener chapterListener = new ChildEventListener() {
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            processarSnapshot(dataSnapshot, true);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            processarSnapshot(dataSnapshot, false);
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            processarSnapshot(dataSnapshot, false);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

        }
    };

    /**
     * Does nothing for a null or empty list. Otherwise it writes the records through a new
     * VersiculoRepository for the version and stamps the last sync time.
     */
    private void salvarLidos(BibliaVersao biblia, List<CapituloLido> lidos) {
        if (lidos != null && !lidos.isEmpty()) {
            VersiculoRepository reader = new VersiculoRepository(context, biblia);
            reader.salvar(lidos);
            Preferences.saveLastSyncronization(this);
        }
    }

    /**
     * Receives one book node, keyed livro-<n>, whose children are chapter records. The lock lets
     * only one snapshot be processed at a time on this service.
     */
    private void processarSnapshot(DataSnapshot dataSnapshot, boolean fromSelf) {
        synchronized(this) {
            List<CapituloLido> lidos = new ArrayList<>();
            BibliaVersao biblia = null;
            CapituloLido cl;
            String userLivroId = dataSnapshot.getKey().replace("livro-", "");

            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                cl = snapshot.getValue(CapituloLido.class);
                // The version is looked up once, from the first chapter record that parses, so
                // every chapter in the node is saved under that version.
                if (biblia == null && cl != null) {
                    biblia = new BibliaDatabase(this, getString(R.string.database_name))
                            .findVersao(cl.getBibliaId());
                }
                // Children that parse to null are skipped.
                if (cl != null) {
                    if (fromSelf)
                        cl.setStatus(0);
                    lidos.add(cl);
                }
            }
            // Records are saved only when at least one parsed, the version exists locally and its
            // installed value is not 0; otherwise the event is dropped.
            if (lidos.size() > 0 && biblia != null && biblia.getInstalado() != 0) {
                try {
                    salvarLidos(biblia, lidos);
                } catch (Exception ex) {
                    Log.w("CapitulosLidosService", ex.getMessage(), ex);
                }
            }
        }
    }

    private String getPackageKey() {
        // Realtime Database keys may not contain dots, so each dot becomes a dash: a.b.c gives
        // a-b-c.
        return getPackageName().replace(".", "-");
    }
}

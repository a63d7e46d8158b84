/*
 * Saves a Bible version under the signed-in user's node in the remote database. The static entry
 * points put the version into an intent and start the service. onHandleIntent reads the version
 * back and gives it to a SalvarBibliaThread. That thread captures the current user when it is
 * built, then in run writes the whole version object to /versoes_instaladas/<package
 * key>/<uid>/<version id>/. When no user is signed in, nothing is written.
 */
package br.com.cysarel.biblialib.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.util.FirebaseHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BibliaInstaladaService extends BaseSyncService {
    public BibliaInstaladaService() {
        super("BibliaInstaladaService");
    }

    /**
     * Queues a save of biblia with its installed value as it is. The version travels as a
     * Parcelable extra, so the service works on a new instance unparcelled from the intent, not on
     * the caller's object.
     */
    public static void salvarBiblia(Context context, BibliaVersao biblia) {
        Intent intent = new Intent(context, BibliaInstaladaService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SALVAR_BIBLIA_INSTALADA");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.PARAM1", biblia);
        context.startService(intent);
    }

    private void salvarInstalada(BibliaVersao biblia) {
        new SalvarBibliaThread(biblia, true).start();
    }

    /**
     * Sends the same action and extra as salvarBiblia, so onHandleIntent handles both requests
     * alike.
     */
    public static void salvarBibliaNova(Context context, BibliaVersao biblia) {
        Intent intent = new Intent(context, BibliaInstaladaService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SALVAR_BIBLIA_INSTALADA");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.PARAM1", biblia);
        context.startService(intent);
    }

    private void marcarNaoInstalada(BibliaVersao biblia) {
        new SalvarBibliaThread(biblia, false).start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is done for a null intent.
        if (intent != null) {
            final String action = intent.getAction();
            if ("br.com.cysarel.biblialib.services.action.SALVAR_BIBLIA_INSTALADA".equals(action)) {
                final BibliaVersao biblia = intent.getParcelableExtra("br.com.cysarel.biblialib.services.extra.PARAM1");
                salvarInstalada(biblia);
            } else if ("br.com.cysarel.biblialib.services.action.SALVAR_BIBLIA_INSTALADA".equals(action)) {
                final BibliaVersao biblia = intent.getParcelableExtra("br.com.cysarel.biblialib.services.extra.PARAM1");
                marcarNaoInstalada(biblia);
            }
        }
    }

    /**
     * Builds the version's path and writes it off the calling thread. When instalada is false, the
     * version's installed value is set to 0 before the write, so the stored record reads as not
     * installed.
     */
    private class SalvarBibliaThread extends Thread {
        private BibliaVersao versao;
        private boolean instalada;
        private FirebaseUser currentUser;

        public SalvarBibliaThread(BibliaVersao biblia, boolean instalada) {
            this.versao = biblia;
            this.instalada = instalada;
            // The user is read here, on the thread that creates this object, and kept by this
            // thread, so a later request cannot replace it.
            currentUser = FirebaseHelper.getCurrentUser();
        }

        @Override
        public void run() {
            if (currentUser == null) {
                return;
            }

            try {
                // Example: package key a-b, uid u1 and version id 3 give
                // /versoes_instaladas/a-b/u1/3/.
                String path = "/versoes_instaladas/{package}/{user_id}/{biblia_id}/";
                path = path.replace("{package}", getPackageKey());
                path = path.replace("{user_id}", currentUser.getUid());
                path = path.replace("{biblia_id}", String.valueOf(versao.getId()));

                if (!instalada) {
                    versao.setInstalado(0);
                }

                // setValue replaces the whole node with the serialized version, so fields the
                // object no longer has are removed from the stored record.
                FirebaseHelper.getDatabaseReference().child(path)
                        .setValue(versao).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed save is logged.
                        if (!task.isSuccessful()) Log.w("BibliaInstaladaService", "Save failed", task.getException());
                    }
                });

            } catch (Exception ex) {
                // Any failure while building the path or starting the write, such as a null
                // version, is logged and the save is dropped.
                Log.w("BibliaInstaladaService", ex.getMessage(), ex);
            }
        }
    }
}

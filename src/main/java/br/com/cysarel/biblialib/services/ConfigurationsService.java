/*
 * Writes one configuration field of the signed-in user to /configurations/<package
 * key>/<uid>/values/. The three enviarConfiguracao overloads differ only in the value's type, and
 * each stores it in the same extra. onHandleIntent reads it back with getSerializableExtra, so an
 * Integer, String or Boolean reaches salvarPropriedade with its type unchanged. salvarPropriedade
 * merges that single field into the values node and, on success, records the last synchronization
 * time.
 */
package br.com.cysarel.biblialib.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ConfigurationsService extends BaseSyncService {

    public ConfigurationsService() {
        super("ConfigurationsService");
    }

    /**
     * The Integer is passed to the Serializable overload of putExtra rather than unboxed, so a
     * null value stays null in the extras.
     */
    public static void enviarConfiguracao(Context context, String field, Integer value) {
        Intent intent = new Intent(context, ConfigurationsService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SYNC_CONFIG");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.FIELD", field);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.VALUE", value);
        context.startService(intent);
    }

    public static void enviarConfiguracao(Context context, String field, String value) {
        Intent intent = new Intent(context, ConfigurationsService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SYNC_CONFIG");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.FIELD", field);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.VALUE", value);
        context.startService(intent);
    }

    /**
     * The boolean is boxed to a Boolean in the extras, and getSerializableExtra returns it as a
     * Boolean.
     */
    public static void enviarConfiguracao(Context context, String field, boolean value) {
        Log.i("startSync", ""+value);
        Intent intent = new Intent(context, ConfigurationsService.class);
        intent.setAction("br.com.cysarel.biblialib.services.action.SYNC_CONFIG");
        intent.putExtra("br.com.cysarel.biblialib.services.extra.FIELD", field);
        intent.putExtra("br.com.cysarel.biblialib.services.extra.VALUE", value);
        context.startService(intent);
    }

    private void salvarPropriedade(final String field, final Object value) {
        FirebaseUser currentUser = getCurrentUser();
        // With no signed-in user the change is dropped, not queued.
        if (currentUser == null) {
            return;
        }
        try {
            // Example: uid u1 and package key a-b give /configurations/a-b/u1/values/.
            String path = "/configurations/{package}/{user_id}/values/";
            path = path.replace("{user_id}", currentUser.getUid());
            path = path.replace("{package}", getPackageKey());

            // A one-entry map makes updateChildren touch only this field, leaving the other stored
            // settings as they are.
            Map<String, Object> upd = new HashMap<>();
            upd.put(field, value);

            FirebaseHelper.getDatabaseReference().child(path).updateChildren(upd)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(getClass().getSimpleName(), "Property saved!");
                        Preferences.saveLastSyncronization(ConfigurationsService.this);
                    }
                }
            });

        } catch (Exception ex) {
            // Failures before the write starts are logged here, and the change is not sent.
            Log.e(getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("br.com.cysarel.biblialib.services.action.SYNC_CONFIG".equals(action)) {
                salvarPropriedade(intent.getStringExtra("br.com.cysarel.biblialib.services.extra.FIELD"),
                        intent.getSerializableExtra("br.com.cysarel.biblialib.services.extra.VALUE"));
            }
        }
    }
}

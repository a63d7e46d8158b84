package br.com.cysarel.biblialib.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.firebase.a.c_2;
import com.google.firebase.a.e_2;
import com.google.firebase.auth.FirebaseUser;

public class ListenerConfigurationsService extends Service {
    private boolean started = false;
    private static boolean listening = false;
    private e_2 listenerRegistration;
    private Context context;

    public ListenerConfigurationsService() {

    }

    /**
     * All four snapshot callbacks pass the same pair to aplicarConfiguracao. The error callback
     * does nothing.
     */
    private com.google.firebase.a.a_2 configListener = new com.google.firebase.a.a_2() {
        @Override
        public void a(com.google.firebase.a.b_2 dataSnapshot) {
            aplicarConfiguracao(dataSnapshot.c(), dataSnapshot.a());
        }

        @Override
        public void b(com.google.firebase.a.b_2 dataSnapshot, String str) {
            aplicarConfiguracao(dataSnapshot.c(), dataSnapshot.a());
        }

        @Override
        public void a(com.google.firebase.a.b_2 dataSnapshot, String str) {
            aplicarConfiguracao(dataSnapshot.c(), dataSnapshot.a());
        }

        @Override
        public void c(com.google.firebase.a.b_2 dataSnapshot, String str) {
            aplicarConfiguracao(dataSnapshot.c(), dataSnapshot.a());
        }

        @Override
        public void a(c_2 databaseError) {
        }

    };

    private String getPackageKey() {
        return getPackageName().replace(".", "-");
    }

    public static void startListening(Context context) {
        Log.i("ConfigurationsService", "Starting service " + ListenerConfigurationsService.class.getSimpleName());
        Intent intent = new Intent(context, ListenerConfigurationsService.class);
        intent.setAction("br.com.cysarel.biblialib.services.extra.ACTION_LISTEN");
        context.startService(intent);
    }

    /**
     * Boolean settings expect a Boolean and numeric settings expect a Long. Outside
     * displayBookType, a value of any other type throws ClassCastException.
     */
    private void aplicarConfiguracao(String field, Object value) {
        // A null or empty field is ignored and nobody is notified.
        if (field != null && !field.isEmpty()) {
            switch (field) {
                case "modoNoturno" :
                    Preferences.setModoNoturno(context, (Boolean) value);
                    break;
                case "fonteSize":
                    Preferences.setFonteSize(context, (Long)value);
                    break;
                case "fontTTS" :
                    Preferences.setFontTTS(context, (String) value);
                    break;
                case "showAnnotations" :
                    Preferences.setShowNotes(context, (Boolean) value);
                    break;
                case "showTags" :
                    Preferences.setShowTags(context, (Boolean) value);
                    break;
                case "displayBookType" :
                    // A null or non-Long value throws here and falls back to off.
                    try {
                        if ((Long)value == 0)
                            Preferences.setDisplayBookTypeOff(this);
                        else
                            Preferences.setDisplayBookTypeOn(this);
                    } catch (Exception ex) {
                        Preferences.setDisplayBookTypeOff(this);
                    }
                    break;
                case "enableAnimations" :
                    Preferences.setAnimations(context, (Boolean) value);
                    break;
            }
            // Listeners are notified for any non-empty field, even a name not listed above.
            Preferences.saveLastSyncronization(this);
        }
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
        if (listenerRegistration != null && configListener != null) {
            listenerRegistration.b(configListener);
        }
        listening = false;
        // Clears the preference named after this class when the service ends.
        Preferences.putBoolean(this, ListenerConfigurationsService.class.getSimpleName(), false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start registers again, after taking back the registration listenerRegistration keeps.
        new SyncConfigThread(startId).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private class SyncConfigThread extends Thread {
        int startId;
        /**
         * The user is captured when the thread is constructed, not when it runs.
         */
        FirebaseUser currentUser = FirebaseHelper.getCurrentUser();
        public SyncConfigThread(int startId) {
            this.startId = startId;
        }
        @Override
        public void run() {
            if (currentUser == null) {
                return;
            }
            String path = "/configurations/{package}/{user_id}/values/";
            path = path.replace("{package}", getPackageKey());
            path = path.replace("{user_id}", currentUser.getUid());
            try {
                if (listenerRegistration != null) listenerRegistration.b(configListener);
                listenerRegistration = FirebaseHelper.getAnalytics()
                        .a(path);
                listenerRegistration.a(configListener);

            } catch (Exception ex) {
                Log.w("ConfigurationsService", ex.getMessage(), ex);
            }
        }
    }
}

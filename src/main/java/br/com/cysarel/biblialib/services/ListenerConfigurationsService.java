/*
 * Applies the signed-in user's remote configuration values to local Preferences as they arrive.
 * Each start runs a SyncConfigThread, which drops the previous registration and attaches
 * configListener to /configurations/<package key>/<uid>/values/. Every child event, including
 * removal and move, passes the child's key and value to aplicarConfiguracao. That method picks the
 * matching Preferences setter by field name and then records the last synchronization time.
 * onDestroy detaches the listener and stores false under the class's simple name in Preferences.
 */
package br.com.cysarel.biblialib.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public class ListenerConfigurationsService extends Service {
    private boolean started = false;
    private static boolean listening = false;
    private DatabaseReference listenerRegistration;
    private Context context;

    public ListenerConfigurationsService() {

    }

    /**
     * A removed child's snapshot holds the value it had before removal, so a deletion applies that
     * last remote value again instead of resetting the setting.
     */
    private ChildEventListener configListener = new ChildEventListener() {
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            aplicarConfiguracao(dataSnapshot.getKey(), dataSnapshot.getValue());
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            aplicarConfiguracao(dataSnapshot.getKey(), dataSnapshot.getValue());
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            aplicarConfiguracao(dataSnapshot.getKey(), dataSnapshot.getValue());
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            aplicarConfiguracao(dataSnapshot.getKey(), dataSnapshot.getValue());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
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
     * The casts follow the types the database returns: whole numbers come back as Long and
     * booleans as Boolean, so fonteSize is read as a Long. A value of another type throws a
     * ClassCastException, except under displayBookType, which catches it.
     */
    private void aplicarConfiguracao(String field, Object value) {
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
                    try {
                        // 0 turns the display off and any other number turns it on, so 2 turns it
                        // on. A null or non-Long value throws and falls back to off.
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
            // Runs for any non-empty field, whether or not a case matched.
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
            listenerRegistration.removeEventListener(configListener);
        }
        listening = false;
        // Clears the flag stored under the class's simple name, ListenerConfigurationsService.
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
         * Initialised when the thread object is created, so the user is read on the thread that
         * calls onStartCommand, not inside run.
         */
        FirebaseUser currentUser = FirebaseHelper.getCurrentUser();
        public SyncConfigThread(int startId) {
            this.startId = startId;
        }
        @Override
        public void run() {
            // With no signed-in user, nothing is attached for this start.
            if (currentUser == null) {
                return;
            }
            // Example: package key a-b and uid u1 give /configurations/a-b/u1/values/, the same
            // path template ConfigurationsService writes with.
            String path = "/configurations/{package}/{user_id}/values/";
            path = path.replace("{package}", getPackageKey());
            path = path.replace("{user_id}", currentUser.getUid());
            try {
                // Without this removal the listener would stay attached to each earlier reference
                // too, and every change would be applied once per start.
                if (listenerRegistration != null) listenerRegistration.removeEventListener(configListener);
                listenerRegistration = FirebaseHelper.getDatabaseReference()
                        .child(path);
                // Attaching replays each existing child through onChildAdded, so all stored values
                // are applied again on every start.
                listenerRegistration.addChildEventListener(configListener);

            } catch (Exception ex) {
                Log.w("ConfigurationsService", ex.getMessage(), ex);
            }
        }
    }
}

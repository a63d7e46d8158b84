/*
 * Base for IntentService sync services. It supplies the signed-in Firebase user and a database key
 * made from the package name. Its completion listener records the last synchronization time when a
 * write succeeds and logs the exception when it fails; onHandleIntent does nothing here.
 */
package br.com.cysarel.biblialib.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

public class BaseSyncService extends IntentService implements OnCompleteListener<Void> {
    boolean enabled = true;
    public BaseSyncService(String name) {
        super(name);
    }

    protected FirebaseUser getCurrentUser(){
        return FirebaseHelper.getCurrentUser();
    }

    protected String getPackageKey(){
        // Realtime Database keys can't hold dots, so a package "a.b.c" becomes the key "a-b-c".
        return getPackageName().replace(".","-");
    }

    protected void onSyncSuccess(){
        Preferences.saveLastSyncronization(this);
    }

    @Override
    public void onComplete(Task<Void> task) {
        if(task.isSuccessful()){
            onSyncSuccess();
        }else{
            Log.e(getClass().getSimpleName(),task.getException().getMessage(),task.getException());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}

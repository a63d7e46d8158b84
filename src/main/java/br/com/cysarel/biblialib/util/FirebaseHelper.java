package br.com.cysarel.biblialib.util;

import br.com.cysarel.biblialib.model.Usuario;

import com.google.firebase.a.e_2;
import com.google.firebase.a.g_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.s;

public class FirebaseHelper {

    private static e_2 analytics;
    private static final FirebaseHelper instance = new FirebaseHelper();

    public static FirebaseHelper getInstance() {
        return instance;
    }

    /**
     * Writes the signed-in user's record under /user/{uid}.
     */
    public void syncUser() {
        s user = getCurrentUser();
        if (user != null) {
            new Usuario().fromFirebaseUser(user).createUserOnFirebase(null);
        }
    }

    public static FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance();
    }

    public static s getCurrentUser() {
        return getAuth().a();
    }

    /**
     * Created on the first call and reused on later calls.
     */
    public static e_2 getAnalytics(){
        if (analytics == null){
            analytics = g_2.a().b();
        }

        return analytics;
    }
}

/*
 * Static access to Firebase Auth, the signed-in user and a cached Realtime Database root
 * reference. syncUser merges the current user's uid, email, provider id and the current time in
 * epoch milliseconds into the node at /user/{uid}. With nobody signed in, getCurrentUser returns
 * null and syncUser writes nothing.
 */
package br.com.cysarel.biblialib.util;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {

    /**
     * Built on the first getDatabaseReference call and then reused by every later caller. The
     * eagerly created helper instance below holds no state of its own.
     */
    private static DatabaseReference databaseReference;
    private static final FirebaseHelper instance = new FirebaseHelper();

    public static FirebaseHelper getInstance() {
        return instance;
    }

    /**
     * Writes what the signed-in user's account knows into its record under /user/{uid}; the rest
     * of the record, such as the name typed at sign-up, stays.
     */
    public void syncUser() {
        FirebaseUser user = getCurrentUser();
        if (user != null) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("objectId", user.getUid());
            fields.put("email", user.getEmail());
            fields.put("providerId", user.getProviderId());
            fields.put("ultimoAcesso", System.currentTimeMillis());
            getDatabaseReference().child("/user/" + user.getUid()).updateChildren(fields);
        }
    }

    public static FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance();
    }

    public static FirebaseUser getCurrentUser() {
        return getAuth().getCurrentUser();
    }

    /**
     * Returns the database root; callers address nodes with child paths such as the /user/{uid}
     * one in syncUser.
     */
    public static DatabaseReference getDatabaseReference(){
        if (databaseReference == null){
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }

        return databaseReference;
    }
}

// Stand-in for Firebase Auth: e-mail accounts kept in memory for the process. Creating an account signs it in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Errors come as plain Java exceptions; Firebase Auth fails with its own
        // FirebaseAuthException subclasses for bad addresses, weak passwords and taken addresses.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Task.forException(new IllegalArgumentException("The email address is badly formatted."));
        if (password == null || password.length() < 6) return Task.forException(new IllegalArgumentException("The password must be 6 characters long or more."));
        // Addresses are matched case-sensitively, unlike Firebase Auth, which ignores case.
        if (accounts.containsKey(email)) return Task.forException(new IllegalStateException("The email address is already in use by another account."));
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email, password);
        accounts.put(email, currentUser);
        return Task.forResult(new AuthResult());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password)) return Task.forException(new IllegalArgumentException("The email or password is invalid."));
        currentUser = user;
        return Task.forResult(new AuthResult());
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<Void> deleteCurrentUser() {
        if (currentUser == null) return Task.forException(new IllegalStateException("No user is signed in."));
        accounts.remove(currentUser.getEmail());
        currentUser = null;
        return Task.forResult(null);
    }
}

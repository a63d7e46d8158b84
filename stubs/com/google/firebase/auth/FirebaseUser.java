// Stand-in for Firebase Auth's FirebaseUser: an e-mail account kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }

    public String getProviderId() {
        return "password";
    }

    /** No mail leaves this machine, so an address is never confirmed. */
    public boolean isEmailVerified() {
        return false;
    }

    /** Sends no mail: no mail server is reachable here. */
    public Task<Void> sendEmailVerification() {
        return Task.forResult(null);
    }

    public Task<Void> reload() {
        return Task.forResult(null);
    }

    /** The call sign-up makes after the verification mail, under the short name it was compiled against; it reloads here. */
    public Task<Void> m() {
        return reload();
    }
}

// Stand-in for Firebase Auth's user under its short name: an e-mail account kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class s extends FirebaseUser {
    private final String uid;
    private final String email;
    final String password;

    s(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }

    /** No mail leaves this machine, so an address is never confirmed. */
    @Override
    public boolean c() {
        return false;
    }

    /** Sends no mail: no mail server is reachable here. */
    @Override
    public Task<Void> o() {
        return Task.forResult(null);
    }
}

// Stand-in for Firebase Auth's FirebaseUser, under the names the code calls: a() and getUid() the id, b() the
// provider, c() whether the e-mail is verified, n() and m() reload, o() sends the verification e-mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract boolean c();

    public abstract Task<Void> o();

    public String a() {
        return getUid();
    }

    public String b() {
        return "password";
    }

    public Task<Void> n() {
        return Task.forResult(null);
    }

    public Task<Void> m() {
        return n();
    }
}

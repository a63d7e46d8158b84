// Stand-in for Google sign-in options: Google sign-in is not rebuilt here, so the options the code requests
// are taken and ignored.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static class Builder {
        public Builder requestId() { return this; }

        public Builder requestEmail() { return this; }

        public Builder requestProfile() { return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}

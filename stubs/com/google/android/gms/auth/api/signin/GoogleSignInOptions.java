// Stand-in for Google sign-in options: Google sign-in is not rebuilt here, so the options the code requests
// under short names are taken and ignored.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static class Builder {
        public Builder a() { return this; }

        public Builder b() { return this; }

        public Builder c() { return this; }

        public GoogleSignInOptions d() { return new GoogleSignInOptions(); }
    }
}

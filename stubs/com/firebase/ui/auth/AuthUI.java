// Stand-in for FirebaseUI Auth: sign-out and delete go to the Firebase Auth stand-in; the sign-in intent
// asks for the app's own screen that answers the action com.firebase.ui.auth.SIGN_IN.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Task.forResult(null);
    }

    public Task<Void> delete(Context context) {
        return FirebaseAuth.getInstance().deleteCurrentUser();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        private final Intent intent = new Intent("com.firebase.ui.auth.SIGN_IN");

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra("logo", logo);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyUrl) {
            intent.putExtra("tos_url", tosUrl).putExtra("privacy_url", privacyUrl);
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            // Only the number of providers goes into the intent; FirebaseUI keeps the provider
            // configs themselves.
            intent.putExtra("providers", providers.size());
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static class IdpConfig {
        public static class EmailBuilder {
            /**
             * Ignored here; FirebaseUI's email provider uses it to ask for the user's name.
             */
            public EmailBuilder setRequireName(boolean requireName) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class GoogleBuilder {
            /**
             * The options are dropped, unlike FirebaseUI, which signs in with them.
             */
            public GoogleBuilder setSignInOptions(GoogleSignInOptions options) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}

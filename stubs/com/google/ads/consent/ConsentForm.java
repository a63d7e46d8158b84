// Stand-in for the consent SDK's form: a dialog that offers personalized or non-personalized ads, with the
// privacy policy URL as its message; the choice is recorded and handed to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;

    public abstract static class ConsentFormListener {
        public void onConsentFormLoaded() {
        }

        public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
        }
    }

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
    }

    public void load() {
        // Reports loaded at once; the consent SDK loads its form over the network and reports
        // later.
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage(privacyUrl.toString())
                .setCancelable(false)
                .setPositiveButton("Personalized", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        close(ConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton("Non-personalized", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        close(ConsentStatus.NON_PERSONALIZED);
                    }
                })
                .show();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // userPrefersAdFree is always false here; the consent SDK can report true when an ad-free
        // option is offered and picked.
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}

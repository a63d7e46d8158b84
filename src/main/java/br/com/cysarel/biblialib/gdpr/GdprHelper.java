package br.com.cysarel.biblialib.gdpr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import br.com.cysarel.biblialib.util.Preferences;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

/**
 * Asks for ad consent. The chosen status is stored as its ordinal, where AdManager reads it back, and the
 * next intent, if any, starts once the form closes.
 */
public class GdprHelper {
    private final Activity activity;
    private final String[] publisherIds;
    private final String privacyUrl;
    private final Intent nextIntent;

    private GdprHelper(Activity activity, String[] publisherIds, String privacyUrl, Intent nextIntent) {
        this.activity = activity;
        this.publisherIds = publisherIds;
        this.privacyUrl = privacyUrl;
        this.nextIntent = nextIntent;
    }

    public static GdprHelper create(Activity activity, String[] publisherIds, String privacyUrl, Intent nextIntent) {
        return new GdprHelper(activity, publisherIds, privacyUrl, nextIntent);
    }

    /** The form only applies where consent is asked for. */
    public boolean isAvailable() {
        return ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
    }

    /** Shows the form only while no status has been chosen; otherwise keeps the status and goes on. */
    public void load() {
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(publisherIds, new ConsentInformation.ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                if (status == ConsentStatus.UNKNOWN) {
                    show();
                } else {
                    finish(status);
                }
            }
        });
    }

    public void show() {
        try {
            final ConsentForm[] form = new ConsentForm[1];
            form[0] = new ConsentForm.Builder(activity, new URL(privacyUrl)).withListener(new ConsentForm.ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    form[0].show();
                }

                @Override
                public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                    finish(status);
                }
            }).build();
            form[0].load();
        } catch (Exception e) {
            Log.e(GdprHelper.class.getSimpleName(), e.getMessage(), e);
        }
    }

    private void finish(ConsentStatus status) {
        Preferences.setDisablePersonalizedAds(activity, status.ordinal());
        Preferences.setMostrouFormConsenting(activity, true);
        if (nextIntent != null) {
            activity.startActivity(nextIntent);
        }
    }
}

/*
 * Supplies banner and interstitial ads to users in free mode, and wraps screen navigation so that
 * an interstitial may appear before the next screen opens. The constructor stores itself as the
 * static instance and attaches its context. That context must be an Activity, because
 * attachContext casts it when it creates the single interstitial. Every ad request is built by
 * buildAdRequest, which adds consent extras taken from preferences. startWithAd keeps the intent
 * as pending; when a shown interstitial is closed, the listener loads the next ad and then starts
 * that pending intent, so navigation resumes after the ad.
 */
package br.com.cysarel.biblialib.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import br.com.cysarel.biblialib.activity.StartActivity;
import br.com.cysarel.biblialib.interfaces.AdsProvider;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jsm.publicdomainbible.bso.R;

import java.util.Calendar;

public class AdManager implements AdsProvider {
    private Context context;
    private InterstitialAd interstitial = null;
    private Intent pendingIntent;
    /**
     * Epoch millis of the last interstitial shown; the starting value of 0 lets the first loaded
     * ad show at once.
     */
    private long lastAdShownTime = 0;
    /**
     * Set by the constructor, so it stays null until an AdManager is built and is replaced by the
     * newest one.
     */
    private static AdManager instance;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager(Context context) {
        instance = this;
        this.context = context;
        attachContext(context);
    }

    private AdRequest buildAdRequest() {
        // A fresh Bundle for each request means the consent extras follow the current preference
        // every time.
        Bundle extras = new Bundle();
        addAdRequestExtras(extras);
        return new AdRequest.Builder()
                .addTestDevice("1CFDAF49209E88B2F58779BE5C505BBA")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    public View showBanner(Activity context, int idResourceBannerId) {
        // The activity's layout must contain a LinearLayout with id ads, or this cast or the later
        // addView fails.
        LinearLayout layout = (LinearLayout) context.findViewById(R.id.ads);
        return addBannerToLayout(context, layout, idResourceBannerId);
    }

    public View addBannerToLayout(Activity context, LinearLayout layout, int idResourceBanner) {
        // Paid users get no banner and receive null, so callers must handle a null view.
        if (!Preferences.isAppFree(context)) return null;

        // The ad unit string is read through the stored context, not through the activity
        // argument.
        String bannerKey = this.context.getString(idResourceBanner);
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.g);
        mAdView.setAdUnitId(bannerKey);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("AdmobUtil", "onAdFailedToLoad(int i) code: " + errorCode);
            }
        });

        AdRequest adRequest = buildAdRequest();
        mAdView.loadAd(adRequest);
        layout.addView(mAdView);
        return mAdView;
    }

    public AdsProvider attachContext(Context context) {
        this.context = context;
        // A context that is not an Activity throws ClassCastException here. prepareInterstitial
        // builds only once, so attaching again keeps the existing ad and its listener.
        prepareInterstitial((Activity) context);
        return this;
    }

    public void loadInterstitial() {
        // prepareInterstitial must have run first, or interstitial is still null here.
        interstitial.loadAd(buildAdRequest());
    }

    public void prepareInterstitial(Activity activity) {
        if (interstitial == null) {
            String bannerKey = context.getString(R.string.banner_intersticial);
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(bannerKey);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading again as soon as the ad closes keeps an ad ready for the next call;
                    // the pending intent then opens the screen the ad held back.
                    loadInterstitial();
                    if (pendingIntent != null) {
                        context.startActivity(pendingIntent);
                    }
                }
            });
            loadInterstitial();
        }
    }

    @Override
    public void startWithAd(Intent intent) {
        // Navigation from StartActivity is always immediate and leaves pendingIntent as it was.
        if (context instanceof StartActivity) {
            context.startActivity(intent);
            return;
        } else {
            // Stored before the checks below so that the close listener can open it after an ad.
            this.pendingIntent = intent;
            if (!Preferences.isAppFree(context)) {
                if (intent != null)
                    context.startActivity(intent);
                return;
            }
        }


        if (interstitial == null) {
            if (intent != null)
                context.startActivity(intent);
            return;
        }

        boolean startedActivity = false;
        try {
            // An ad shows only when it is loaded and more than 120000 ms (two minutes) have passed
            // since the last one; a show at t=0 blocks all others until t > 120000.
            if (interstitial.isLoaded() && Calendar.getInstance().getTimeInMillis() - lastAdShownTime > 1000 * 120) {
                interstitial.show();
                lastAdShownTime = Calendar.getInstance().getTimeInMillis();
                // After a show, navigation waits for onAdClosed instead of starting here.
                startedActivity = true;
            }
        } catch (Exception e) {
            // Any failure while showing falls back to starting the intent directly below.
            startedActivity = false;
        }

        if (!startedActivity && intent != null)
            context.startActivity(intent);
    }

    public void addAdRequestExtras(Bundle extras) {
        // Compares the stored int with the ordinal of NON_PERSONALIZED; the "npa" extra set to "1"
        // asks AdMob for non-personalized ads.
        if (Preferences.getDisablePersonalizedAds(context) == ConsentStatus.NON_PERSONALIZED.ordinal()) {
            Log.i(this.getClass().getSimpleName(), "Loading Non Personalized ADS");
            extras.putString("npa", "1");
        } else {
            Log.i(this.getClass().getSimpleName(), "Loading Personalized ADS");
        }
    }
}

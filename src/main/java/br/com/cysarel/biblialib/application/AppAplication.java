/*
 * Sets up multidex before anything else loads. onCreate then sets the wallet helper's context,
 * starts the migrator setup, and initializes the Facebook, Mobile Ads and Firebase SDKs. The class
 * also hands out one Analytics tracker, created the first time it is asked for.
 */
package br.com.cysarel.biblialib.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.appcoins.migrator.InitialSetup;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.jsm.publicdomainbible.bso.R;

public class AppAplication extends Application {
    private Tracker tracker;
    private static AppAplication instance;

    public static AppAplication getInstance() {
        if (instance == null) instance = new AppAplication();
        return instance;
    }

    /**
     * synchronized so that concurrent callers create only one tracker; once it exists, the context
     * argument is ignored.
     */
    public synchronized Tracker getDefaultTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load during
        // startup.
        MultiDex.install(this);
    }
    public void launchPOA() {
        InitialSetup.startPOA(this, getApplicationContext());

    }

    @Override
    public void onCreate() {
        // The wallet context and the POA setup run before super.onCreate; the ad and Firebase SDKs
        // start after it.
        setApplicationContextSDK();
        launchPOA();
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
    }

    public void setApplicationContextSDK(){
        WalletUtils.setContext(getApplicationContext());
    }
}

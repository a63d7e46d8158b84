/*
 * Sends an app-open event and a share event to Firebase Analytics and to a Google Analytics
 * tracker, and a start event to the Facebook app-events logger. getInstance keeps one instance per
 * process built with the context of its first call, and later contexts are ignored. The tracker
 * and the Firebase instance are fetched in the constructor and are fetched again by their getters
 * only if they are still null.
 */
package br.com.cysarel.biblialib.helper;

import android.content.Context;
import android.os.Bundle;

import br.com.cysarel.biblialib.application.AppAplication;
import br.com.cysarel.biblialib.util.Preferences;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AnalyticsTracker {

    private Context context;
    private Tracker tracker;
    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;
    static private AnalyticsTracker instance;

    public AnalyticsTracker(Context context) {
        this.context = context;
        getTracker();
        getFirebaseAnalytics();
    }

    static public AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return firebaseAnalytics;
    }

    /**
     * The tracker comes from AppAplication.getDefaultTracker and is cached once it is non-null.
     */
    public Tracker getTracker() {
        if (tracker == null) {
            // Obtain the shared Tracker instance.
            AppAplication application = AppAplication.getInstance();
            tracker = application.getDefaultTracker(context);
        }
        return tracker;
    }

    /**
     * Logs the Facebook start first. It then sends a Firebase APP_OPEN with the package name and
     * install date, and a tracker event in category "Start" whose action ends with the default
     * locale's country. Example: country "BR" gives "Iniciou aplicação | BR", and a locale with no
     * country leaves the part after the bar empty.
     */
    public void trackAppOpen() {
        logFacebookStart();
        String installDate = Preferences.getDataInstalacao(context);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, context.getPackageName());
        bundle.putString(FirebaseAnalytics.Param.INDEX, "Start App, Install on: " + installDate);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        getTracker().send(new HitBuilders.EventBuilder()
                .setAction("Iniciou aplicação | " + Locale.getDefault().getCountry())
                .setLabel("Open App: " + installDate)
                .setCategory("Start")
                .build());

    }

    /**
     * Both events carry a value of 1: the string "1" for Firebase and 1L for the tracker, whose
     * category is the package name.
     */
    public void trackShare() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SUCCESS, "Share App");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, context.getPackageName());
        bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SHARE, bundle);

        getTracker().send(new HitBuilders.EventBuilder()
                .setAction("Share App | " + Locale.getDefault().getCountry())
                .setCategory(context.getPackageName())
                .setValue(1L).build());
    }

    /**
     * The logger is created on the first call and reused by later calls.
     */
    public void logFacebookStart() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(context);
        }
        facebookLogger.logEvent("StartApp");
    }
}

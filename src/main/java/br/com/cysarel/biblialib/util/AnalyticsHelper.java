/*
 * Two static helpers that take a Context. vibrate pulses for 50 milliseconds only when the
 * vibrator service exists and reports hardware. trackEvent logs a Firebase Analytics event named
 * listen_verses whose ITEM_ID is the app's package name.
 */
package br.com.cysarel.biblialib.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    /**
     * Vibra o dispositivo brevemente, se houver vibrador
     */
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            v.vibrate(50);
        }
    }

    /**
     * Records that verses were read aloud.
     */
    public static void trackEvent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, context.getPackageName());
        FirebaseAnalytics.getInstance(context).logEvent("listen_verses", bundle);
    }
}

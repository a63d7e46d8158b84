package br.com.cysarel.biblialib.util;

import android.content.Context;
import android.os.Vibrator;

public class AnalyticsHelper {
    /**
     * Vibra o dispositivo brevemente, se houver vibrador
     */
    public static void vibrate(Context context) {
        // Does nothing when the service is missing or the device has no vibrator. The pulse lasts
        // 50 ms.
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            v.vibrate(50);
        }
    }
}

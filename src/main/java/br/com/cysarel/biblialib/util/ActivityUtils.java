/*
 * Sets the activity window's background to one of two theme colours, chosen by the stored
 * night-mode preference.
 */
package br.com.cysarel.biblialib.util;

import android.app.Activity;

import com.jsm.publicdomainbible.bso.R;

public class ActivityUtils {
    /**
     * Paints the screen's background dark in night mode and white otherwise.
     */
    public static void applyTheme(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundResource(Preferences.isModoNoturno(activity) ? R.color.colorBlackTheme : R.color.colorWhite);
    }
}

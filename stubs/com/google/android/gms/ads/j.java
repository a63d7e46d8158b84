// Stand-in for MobileAds under its short name: no ad service is reachable, so there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    public static void a(Context context) {
    }
}

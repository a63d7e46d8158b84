/*
 * Implementations receive an activity plus a banner resource id and return the banner's view, or
 * launch an intent.
 */
package br.com.cysarel.biblialib.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Shows banners and navigates through an interstitial ad.
 */
public interface AdsProvider {
    View showBanner(Activity context, int idResourceBannerId);

    void startWithAd(Intent intent);
}

/*
 * Tests billing, ads, consent and analytics through Robolectric. It covers BillingActivity's
 * product list, restoring an owned ad-removal purchase, AdManager handing on from the start
 * screen, the consent dialog deciding the non-personalized-ads extra, and start-up and playback
 * events reaching the analytics logs. Owned purchases are set through a test hook on
 * BillingClient, and analytics events are checked by searching ShadowLog entries by tag.
 */
package br.com.cysarel.biblialib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.cysarel.biblialib.activity.BillingActivity;
import br.com.cysarel.biblialib.activity.MainActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.StartActivity;
import br.com.cysarel.biblialib.activity.TagsActivity;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.billing.BillingManager;
import br.com.cysarel.biblialib.gdpr.GdprHelper;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.services.VerseListen;
import br.com.cysarel.biblialib.util.Preferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.jsm.publicdomainbible.bso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingAdsTest extends AppTestCase {

    /**
     * True when any message logged under the tag contains the text anywhere, not only at its
     * start.
     */
    private boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(start));
    }

    @Test
    public void productsAreListedAndAPurchaseEndsUnpaid() {
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        idle();
        RecyclerView products = billing.findViewById(R.id.recyclerView);
        // Exactly one product is listed, and its SkuDetails is stored as the item view's tag.
        assertEquals(1, count(products));
        assertEquals("remover_ads_app", ((com.android.billingclient.api.SkuDetails) item(products, 0).getTag()).getSku());

        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Clicking the product must leave isAppFree true and show no dialog.
        item(products, 0).performClick();
        idle();
        assertTrue(Preferences.isAppFree(app));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anOwnedRemoveAdsPurchaseTurnsAdsOffAndHidesTheCard() throws Exception {
        BibliaVersao kjv = install(1);
        TagsActivity withAds = Robolectric.buildActivity(TagsActivity.class, new Intent().putExtra("BIBLIA_VERSAO", kjv)).setup().get();
        // Before any purchase, the ads container's first child is an AdView.
        assertTrue(((ViewGroup) withAds.findViewById(R.id.ads)).getChildAt(0) instanceof AdView);

        // Ownership is set only around the restore and cleared in finally, so later tests see no
        // owned purchases even if the restore throws.
        BillingClient.setOwnedPurchasesForTest(new Purchase("remover_ads_app", "order-1", 1L));
        try {
            BillingManager.getInstance(app).restorePurchases(null);
            idle();
        } finally {
            BillingClient.setOwnedPurchasesForTest();
        }
        // Restoring the owned purchase turns isAppFree false. A menu built afterwards must hide
        // the remove-ads card and leave the ads container empty.
        assertFalse(Preferences.isAppFree(app));
        MenuBibliaActivity menu = Robolectric.buildActivity(MenuBibliaActivity.class,
                new Intent(app, MenuBibliaActivity.class).putExtra("BIBLIA_VERSAO", kjv)).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.cardRemoverPropaganda).getVisibility());
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.ads)).getChildCount());
    }

    @Test
    public void fromTheStartScreenAScreenOpensOnce() {
        // Built without setup, so no lifecycle runs. startWithAd must start MainActivity exactly
        // once, and the second poll must find nothing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).get();
        new AdManager(start).startWithAd(new Intent(start, MainActivity.class));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void consentAskedAtStartDecidesTheNonPersonalizedExtra() throws Exception {
        // With consent UNKNOWN, start-up must ask, and before any answer no npa extra is added.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        // The AdManager singleton is read only after startApp() has run.
        AdManager ads = startApp() == null ? null : AdManager.getInstance();
        Bundle extras = new Bundle();
        ads.addAdRequestExtras(extras);
        assertFalse(extras.containsKey("npa"));

        // Answering the consent dialog with its negative button must make npa "1" in later
        // requests.
        tap(DialogInterface.BUTTON_NEGATIVE);
        ads.addAdRequestExtras(extras);
        assertEquals("1", extras.getString("npa"));
    }

    @Test
    public void consentFormStoresTheChoiceThenStartsTheNextScreen() throws Exception {
        MainActivity main = startApp();
        Intent next = new Intent(main, BillingActivity.class);
        // show() asks, and the positive tap must store PERSONALIZED's ordinal and then start the
        // given next screen.
        GdprHelper.create(main, new String[]{"pub-1"}, app.getString(R.string.url_privacidade), next).show();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED.ordinal(), Preferences.getDisablePersonalizedAds(app));
        assertEquals(BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // load() must also end by starting the next screen, and the form is recorded as already
        // shown.
        GdprHelper.create(main, new String[]{"pub-1"}, app.getString(R.string.url_privacidade), next).load();
        assertEquals(BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Preferences.isMostrouFormConsenting(app));
    }

    @Test
    public void appOpenAndListeningReachAnalytics() throws Exception {
        startApp();
        // Start-up must replace the stored install date's "*" value.
        assertFalse(Preferences.getDataInstalacao(app).equals("*"));
        assertTrue(logged("FirebaseAnalytics", "app_open"));
        assertTrue(logged("Tracker", "category=Start"));
        assertTrue(logged("AppEventsLogger", "StartApp"));

        BibliaVersao kjv = install(1);
        // A favourites search with an empty query supplies the verse list, and the playback
        // callback ignores its argument.
        ArrayList<br.com.cysarel.biblialib.model.Versiculo> verses = new ArrayList<>(new br.com.cysarel.biblialib.repository.VersiculoRepository(app, kjv)
                .search(br.com.cysarel.biblialib.repository.VersiculoRepository.SearchType.FAVORITOS, ""));
        VerseListen.startPlayback(app, verses, started -> { });
        // Only running the queued VerseListen start logs the listen_verses event checked below.
        Robolectric.buildService(VerseListen.class, startedService(VerseListen.class)).create().startCommand(0, 1);
        assertTrue(logged("FirebaseAnalytics", "listen_verses"));
    }
}

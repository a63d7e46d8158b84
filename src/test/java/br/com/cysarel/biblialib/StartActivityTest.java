/*
 * Covers StartActivity's three launch paths: a first run that downloads the catalogue database, an
 * offline first run that offers a retry, and a start with the Bible already downloaded. Every path
 * must end by starting MainActivity. The download paths read the start through settle, while the
 * installed path only idles the main looper.
 */
package br.com.cysarel.biblialib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import br.com.cysarel.biblialib.activity.MainActivity;
import br.com.cysarel.biblialib.activity.StartActivity;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestCase {

    @Test
    public void firstStartDownloadsTheCatalogAndOpensMain() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After settle, the installed flag is set, the database file named by database_name has
        // content, and the start screen is finishing.
        Intent next = settle(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Preferences.isBancoFoiInstalado(app));
        assertTrue(new File(app.getFilesDir(), app.getString(R.string.database_name)).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsRetryAndRetriesOnTap() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the offline case is produced.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View retry = activity.findViewById(R.id.btTentarNovamente);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAvisoSemInternet).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The offline dialog is dismissed so it does not remain the latest dialog while the retry
        // runs.
        dialog.dismiss();

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a tap hides the retry button and the download proceeds to
        // MainActivity.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(MainActivity.class.getName(), settle(activity).getComponent().getClassName());
    }

    @Test
    public void installedStartRestoresPurchasesUnpaidAndOpensMain() throws Exception {
        // Already downloaded and marked paid, the start skips the download and still checks
        // purchases.
        Preferences.setBibleDownloaded(app, true);
        Preferences.setAppFree(app, false);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start happens, and with no purchase restored the app ends up marked free
        // with no dialog shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Preferences.isAppFree(app));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

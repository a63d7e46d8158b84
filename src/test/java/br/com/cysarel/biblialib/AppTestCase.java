package br.com.cysarel.biblialib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jsm.publicdomainbible.bso.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import downloadserver.DownloadServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app as Robolectric starts it from the manifest, with the download stand-in serving
 * at the app's own catalog address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static DownloadServer server;

    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) server = DownloadServer.start(app.getString(R.string.database_principal_url));
    }

    /** Lets the main looper and background tasks run until the activity starts another, or a while passes. */
    public static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }
}

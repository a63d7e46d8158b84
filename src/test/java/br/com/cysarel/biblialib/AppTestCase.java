/*
 * Base class for the tests. Before each test it takes the current application, starts the download
 * server once for all test classes at the catalog URL from resources, signs out, resets the
 * BillingManager and AccountDeleter singletons, and makes background tasks run inline. The helpers
 * drive the main looper: idle() drains it, tap() clicks a dialog button and then drains it, and
 * settle() drains it until an activity hands on. startApp() and install() chain StartActivity,
 * MainActivity and BibleDownloader, so subclasses can begin with a downloaded catalog or an
 * installed version.
 */
package br.com.cysarel.biblialib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.cysarel.biblialib.activity.MainActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.StartActivity;
import br.com.cysarel.biblialib.billing.BillingManager;
import br.com.cysarel.biblialib.download.BibleDownloader;
import br.com.cysarel.biblialib.helper.AccountDeleter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.repository.BibliaDatabase;

import com.google.firebase.auth.FirebaseAuth;
import com.jsm.publicdomainbible.bso.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import downloadserver.DownloadServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app as Robolectric starts it from the manifest, with the download stand-in serving
 * at the app's own catalog address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so the server is started only once and reused by every later test.
     */
    private static DownloadServer server;

    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) server = DownloadServer.start(app.getString(R.string.database_principal_url));
        FirebaseAuth.getInstance().signOut();
        // The app's singletons keep the first context they get; each test has an application of its own.
        BillingManager.instance = null;
        // The field is private, so it is cleared through reflection so the next getInstance builds
        // a fresh deleter.
        java.lang.reflect.Field deleter = AccountDeleter.class.getDeclaredField("instance");
        deleter.setAccessible(true);
        deleter.set(null, null);
        // Background tasks run at once, so a test sees their results after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Opens a new handle on the app's database, named from resources, so tests read what the app
     * itself stored.
     */
    protected BibliaDatabase catalog() {
        return new BibliaDatabase(app, app.getString(R.string.database_name));
    }

    /** Starts the app as far as its home screen, which downloads the catalog on the way. */
    protected MainActivity startApp() throws Exception {
        // MainActivity is built from the intent that StartActivity started, so it receives
        // whatever extras that screen passed on.
        Intent main = settle(Robolectric.buildActivity(StartActivity.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Starts the app and installs a catalog version through BibleDownloader, as the version list does. */
    protected BibliaVersao install(long id) throws Exception {
        MainActivity main = startApp();
        // The version is looked up again after the download so the returned object reflects what
        // installing stored.
        BibliaVersao versao = catalog().findVersao(id);
        new BibleDownloader(main, versao, new Intent(main, MenuBibliaActivity.class), app.getString(R.string.database_name)).startDownload();
        settle(main);
        return catalog().findVersao(id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the list's item at that position. */
    public static View item(RecyclerView list, int position) {
        return find(list, list, position);
    }

    private static View find(RecyclerView list, View view, int position) {
        // Skips the list itself and returns the first descendant, depth-first, whose layout
        // position matches. The result is null when that position is not laid out.
        if (view != list && list.getChildLayoutPosition(view) == position) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(list, ((ViewGroup) view).getChildAt(i), position);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest start of that service since the last call, skipping others. */
    protected Intent startedService(Class<?> type) {
        Intent found = null;
        // Drains the whole queue, so a later call sees only starts made after this one; returns
        // null when no start matched.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) found = intent;
        }
        return found;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Taps a button of the latest dialog and lets its click run. */
    public static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and background tasks run until the activity starts another, or a while passes. */
    public static Intent settle(Activity activity) throws InterruptedException {
        // Up to 50 rounds with 50 ms sleeps, about 2.5 s, idling before each check. The last idle
        // flushes work that arrived during the final sleep before null is returned.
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

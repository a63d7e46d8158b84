/*
 * Walks the app screen by screen. It resolves the launcher activity through the package manager,
 * then repeatedly builds the activity from the current intent, lets settle() capture the next
 * activity it starts, and renders the screen before moving on to that next intent. The walk stops
 * when settle() finds no next start, and after ten screens at most, so a chain that keeps handing
 * on still ends.
 */
package br.com.cysarel.biblialib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (see README): launches the manifest's launcher activity as Android would, follows each
 * activity one hands on to, and for every screen prints its visible texts and writes target/screens/*.png.
 * -Dstart.offline=true starts it with no network.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Clearing the active network means the app sees no connectivity from its first screen on.
        if (Boolean.getBoolean("start.offline")) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Sets an explicit component so that each loop pass can read the class name from the
        // intent.
        launch.setClassName(app, launcher.activityInfo.name);
        for (int screen = 1; launch != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // settle() runs before rendering, so the saved image and texts include data loaded
            // during start-up.
            Intent next = settle(activity);
            show(screen + "-" + type.getSimpleName(), activity.getWindow().getDecorView());
            // Only the latest dialog is captured, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) show(screen + "-" + type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
            launch = next;
        }
    }

    static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Views that were never measured report a size of 0; max(1, …) keeps createBitmap from
        // rejecting a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // Hidden or gone subtrees are skipped entirely. Non-empty texts are printed depth-first in
        // child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

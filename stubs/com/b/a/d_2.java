// Stand-in for the rate-this-app dialog under its short name: a(activity, stars) shows a rating bar of that
// many stars in a dialog.
package com.b.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RatingBar;

public class d_2 {
    public static void a(Activity activity, float stars) {
        RatingBar bar = new RatingBar(activity);
        bar.setNumStars((int) stars);
        bar.setStepSize(1f);
        new AlertDialog.Builder(activity).setTitle("Rate").setView(bar).setPositiveButton(android.R.string.ok, null).show();
    }
}

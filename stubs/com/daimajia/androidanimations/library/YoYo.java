// Stand-in for the view animation library: plays a technique as a framework fade-and-slide animation.
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class YoYo {
    private final Techniques technique;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public void playOn(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, technique.fromX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, technique.fromY, Animation.RELATIVE_TO_SELF, 0f));
        // Fixed at 700 ms; the library's duration defaults to 1000 ms and can be set.
        set.setDuration(700);
        view.startAnimation(set);
    }
}

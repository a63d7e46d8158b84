// Stand-in for the view animation library's techniques: each names where a view fades in from.
package com.daimajia.androidanimations.library;

public enum Techniques {
    FadeInLeft(-0.25f, 0f),
    FadeInUp(0f, 0.25f);

    final float fromX;
    final float fromY;

    Techniques(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }
}

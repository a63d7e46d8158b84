// Stand-in for the support CardView: a FrameLayout on a light card background.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flat background only. The real card also rounds its corners.
        setCardBackgroundColor(Color.parseColor("#ECEFF1"));
    }

    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}

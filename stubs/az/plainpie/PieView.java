// Stand-in for the pie chart view: draws the share of percentage to its maximum as a pie with the figure
// in its middle.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percentage;
    private float maxPercentage = 100f;
    private float shown = 1f;
    private int innerPadding;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieInnerPadding(int padding) {
        innerPadding = padding;
        invalidate();
    }

    public void setMaxPercentage(float max) {
        maxPercentage = max;
        invalidate();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    /** The part of the arc drawn so far, from 0 to 1, set by PieAngleAnimation. */
    public void setShownFraction(float fraction) {
        shown = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF outer = new RectF(0, 0, size, size);
        paint.setColor(Color.parseColor("#CFD8DC"));
        canvas.drawOval(outer, paint);
        paint.setColor(Color.parseColor("#43A047"));
        canvas.drawArc(outer, -90, 360f * shown * percentage / maxPercentage, true, paint);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(innerPadding * 2, innerPadding * 2, size - innerPadding * 2, size - innerPadding * 2), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((int) percentage + "%", size / 2, size / 2 + size / 14, paint);
    }
}

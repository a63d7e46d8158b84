/*
 * Makes a TextView scroll its text as an endless single-line marquee. The view is made focusable,
 * focused and selected because the marquee moves only while it is selected, and any exception is
 * logged rather than thrown.
 */
package br.com.cysarel.biblialib.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

public class MarqueeHelper {
    public static void enableMarquee(TextView textView) {
        try {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setMarqueeRepeatLimit (-1);
        } catch(Exception e) {
            Log.e(MarqueeHelper.class.getSimpleName(), e.getMessage(), e);
        }
    }
}

// Stand-in: the support AlertDialog under the short name the code was compiled against; a_2 is its Builder.
package android.support.v7.app;

import android.content.Context;

public class d_2 {
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}

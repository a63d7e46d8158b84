// Stand-in for the support MenuItemCompat: the action view of a framework MenuItem, under both names the
// code calls.
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {
    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static View a(MenuItem item) {
        return getActionView(item);
    }
}

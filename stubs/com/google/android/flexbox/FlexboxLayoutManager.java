// Stand-in for the Flexbox layout manager: its items go one to a row in the stand-in RecyclerView, so the
// flex settings the code passes under short names (direction, justify, wrap, align) change nothing here.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    public FlexboxLayoutManager(Context context) {
        super(1);
    }

    public void c(int flexDirection) {
    }

    public void e(int justifyContent) {
    }

    public void b(int flexWrap) {
    }

    public void d(int alignItems) {
    }
}

// Stand-in for the Flexbox layout manager: its items go one to a row in the stand-in RecyclerView, so the
// four flex settings the code passes under short names change nothing here.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    public FlexboxLayoutManager(Context context) {
        super(1);
    }

    public void c(int value) {
    }

    public void e(int value) {
    }

    public void b(int value) {
    }

    public void d(int value) {
    }
}

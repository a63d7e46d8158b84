/*
 * Generic over the item type, so adapters hand on the tapped object with its view and position;
 * events a screen ignores fall to the empty defaults.
 */
package br.com.cysarel.biblialib.listener;

import android.view.View;

/**
 * What a list hands on when one of its items is tapped, long pressed or selected. Each screen overrides
 * only the events it acts on.
 */
public interface ItemClickListener<T> {
    default void onItemClick(View view, int position, T item) {
    }

    default void onItemLongClick(View view, int position, T item) {
    }

    default void onItemSelected(View view, int position, T item) {
    }
}

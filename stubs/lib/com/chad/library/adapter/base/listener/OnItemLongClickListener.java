// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): long-press listener type; the app implements none.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Only the type exists here, since no screen handles long presses.
 */
public abstract class OnItemLongClickListener implements RecyclerView.OnItemTouchListener {
}

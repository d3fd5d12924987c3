// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): item of a multi-type list.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type that picks this item's row layout. */
    int getItemType();
}

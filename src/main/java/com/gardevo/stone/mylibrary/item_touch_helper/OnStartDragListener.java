package com.gardevo.stone.mylibrary.item_touch_helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> Interface to notify an Activity/Fragment that a view holder was selected. This is most
 * commonly used to start a drag operation with an {@link ItemTouchHelper}.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting to start a drag.
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

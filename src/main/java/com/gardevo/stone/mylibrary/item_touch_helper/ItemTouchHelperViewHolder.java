package com.gardevo.stone.mylibrary.item_touch_helper;

/**
 * <p> Interface which notifies a view holder of touch events.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Fires when an item is selected.
     */
    void onItemSelected();

    /**
     * Fires when an item is cleared.
     */
    void onItemClear();
}

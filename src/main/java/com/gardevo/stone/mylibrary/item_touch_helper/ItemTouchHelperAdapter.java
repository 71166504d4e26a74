package com.gardevo.stone.mylibrary.item_touch_helper;

/**
 * <p> Interface which notifies an adapter of changes in response to item touch helper callbacks.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Fires when an item is moved.
     * @param fromPosition The start position of the moved item.
     * @param toPosition The end position of the moved item.
     * @return True if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Fires when an item is swiped away; position comes from the holder's getAdapterPosition().
     */
    void onItemDismiss(int position);
}

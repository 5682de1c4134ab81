/*
 * Callback for a click on a main list item, identified by its position.
 */
package com.jalrolix.vietteltvandroid.base.list;

public interface OnRecyclerItemInteractListener {
    void onRecyclerMainItemClick(int position);
}

/*
 * Callbacks for clicks and focus changes on menu items, by adapter position.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

public interface OnMenuItemSelectedListener {
    void onMenuItemClicked(int adapterPosition);

    void onMenuItemSelected(int adapterPosition);
}

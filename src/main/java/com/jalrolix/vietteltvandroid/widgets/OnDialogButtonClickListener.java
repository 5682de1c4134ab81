/*
 * A callback that receives the id of the clicked dialog button.
 */
package com.jalrolix.vietteltvandroid.widgets;

public interface OnDialogButtonClickListener {
    void onDialogButtonClicked(int buttonId);
}

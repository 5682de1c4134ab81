/*
 * Callback with one method for each of the four D-pad directions.
 */
package com.jalrolix.vietteltvandroid.ui.home;

public interface OnDpadKeyPressedListener {
    public void onDpadKeyLeftPressed();
    public void onDpadKeyRightPressed();
    public void onDpadKeyUpPressed();
    public void onDpadKeyDownPressed();
}

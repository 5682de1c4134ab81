/*
 * A Leanback HeaderItem that adds an isChosen flag and an icon resource id, so each menu header
 * can be marked as chosen and show an icon.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import android.support.v17.leanback.widget.HeaderItem;

public class MenuItem extends HeaderItem {
    public boolean isChosen;
    public int iconResId;

    /**
     * With this constructor iconResId keeps its default value of 0.
     */
    public MenuItem(long id, String name) {
        super(id, name);
        isChosen = false;
    }

    public MenuItem(long id, String name, int iconResId) {
        super(id, name);
        this.iconResId = iconResId;
        isChosen = false;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}

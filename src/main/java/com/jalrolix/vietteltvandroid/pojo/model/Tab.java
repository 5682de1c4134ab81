package com.jalrolix.vietteltvandroid.pojo.model;

/**
 * A tab of a tab bar: its name and its type.
 */
public class Tab {
    private String name;
    private int type;

    public Tab(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

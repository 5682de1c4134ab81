package com.jalrolix.vietteltvandroid.pojo.model;

/**
 * EventBus message: a type number that tells its receivers what happened, and its content.
 */
public class BusEvent {
    private int type;
    private Object content;

    public BusEvent(int type, Object content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}

package com.jalrolix.vietteltvandroid.pojo.model;

/**
 * A title and content pair, as a row of the streaming info panel.
 */
public class ItemInfo {
    private String title;
    private String content;

    public ItemInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Describes one playlist filter entry: a group type key, the title shown for it and whether it is
 * currently selected. The constructor maps the four known group keys to fixed display titles.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

public class ItemPlaylist {

    public static final String GROUP_KIDS = "KIDS";
    public static final String GROUP_MUSIC = "MUSIC";
    public static final String GROUP_CLIP = "CLIP";
    public static final String GROUP_OTHERS = "OTHERS";

    private String playListType;
    private String title;
    private boolean isSelected;

    /**
     * Matching is exact and case-sensitive, so "kids" falls to the default branch and gets an
     * empty title; a null type throws a NullPointerException from the String switch.
     */
    public ItemPlaylist(String playListType) {
        this.playListType = playListType;
        switch (playListType) {
            case GROUP_KIDS:
                title = "Thiếu nhi";
                break;
            case GROUP_MUSIC:
                title = "Âm Nhạc";
                break;
            case GROUP_CLIP:
                title = "Clips";
                break;
            case GROUP_OTHERS:
                title = "Chung";
                break;
            default:
                title = "";
                break;
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayListType() {
        return playListType;
    }

    /**
     * Only the type changes; the title chosen in the constructor stays as it was unless setTitle
     * is also called.
     */
    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }
}

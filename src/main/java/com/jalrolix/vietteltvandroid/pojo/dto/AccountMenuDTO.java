package com.jalrolix.vietteltvandroid.pojo.dto;

/**
 * An entry of the account menu: its text, its place in the menu and whether it is the one shown.
 */
public class AccountMenuDTO {
    private String name;
    private int position;
    private boolean selected;

    public AccountMenuDTO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

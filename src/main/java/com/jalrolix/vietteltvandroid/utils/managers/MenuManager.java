/*
 * Holds the home menu list as a lazily created singleton, loaded from CacheHelper and replaced via
 * refreshMenu, and reports whether the resume-viewing entry is visible.
 */
package com.jalrolix.vietteltvandroid.utils.managers;

import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuManager {

    private List<MenuDTO> mMenus;

    private static MenuManager instance;

    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    private MenuManager() {
        if(mMenus==null);
        mMenus = CacheHelper.getInstance().getHomeMenus();
    }

    public void refreshMenu(List<MenuDTO> channels) {
        if (mMenus == null) mMenus = new ArrayList<>();

        // The list is cleared and refilled in place, so lists already handed out by getMenus
        // follow the refresh.
        mMenus.clear();
        mMenus.addAll(channels);
    }

    public List<MenuDTO> getMenus() {
        return mMenus;
    }

    /**
     * Only the first menu of type "resume-viewing" counts, and it shows when not hidden. With no
     * such menu the answer is false.
     */
    public boolean isWatchedListShowed() {
        for (MenuDTO menuDTO : mMenus) {
            if (menuDTO.getType().equals("resume-viewing")) {
                if (!menuDTO.isHidden()) return true;
                else return false;
            }
        }
        return false;
    }
}

/*
 * Turns a Menu response into a parcelable menu item. convert copies the id, first name, path, type
 * and tag, reads the config entries to set the hidden flag, category id and series flag, and picks
 * a background drawable from the path id. The object is carried between Android components through
 * writeToParcel, the Parcel constructor and CREATOR, which read the fields back in the same order
 * they are written.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.response.Menu;
import com.jalrolix.vietteltvandroid.pojo.response.MenuConfig;
import com.jalrolix.vietteltvandroid.pojo.response.MenuName;

public class MenuDTO implements Parcelable {
    private String id;
    private String name;
    private String pathId;
    private String type;
    private String categoryId;
    private String tag;
    /**
     * Drawable resource id for the menu background; stays 0 when convert finds no matching path
     * id.
     */
    private int backgroundResId;
    private boolean mHidden;
    private boolean mSeries;

    /**
     * Constructors for menu entries built in code rather than from a response; fields they do not
     * set stay null, 0 or false.
     */
    public MenuDTO(String name, String pathId) {
        this.name = name;
        this.pathId = pathId;
    }

    public MenuDTO(String name, String pathId, int backgroundResId) {
        this.name = name;
        this.pathId = pathId;
        this.backgroundResId = backgroundResId;
    }

    public MenuDTO() {
    }

    public MenuDTO(String name) {
        this.name = name;
    }

    /**
     * Requires menu.getNames() to hold at least one entry, since only the first name's text is
     * used.
     */
    public static MenuDTO convert(Menu menu) {
        MenuDTO menuDTO = new MenuDTO();
        menuDTO.setId(menu.getId());
        menuDTO.setName(menu.getNames().get(0).getText());
        menuDTO.setPathId(menu.getPathId());
        menuDTO.setType(menu.getType());
        menuDTO.setTag(menu.getTag());
        // Defaults to true so that a menu without a __leaf_category config counts as a leaf.
        boolean isLeafCat = true;
        if (menu.getConfigs() != null) {
            for (MenuConfig config : menu.getConfigs()) {
                // Config names other than the three below are ignored; if a name repeats, the
                // later entry overwrites the earlier one.
                switch (config.getName()) {
                    case "hidden":
                        // Only the exact string "true" marks the menu hidden; any other value,
                        // including null, leaves it visible.
                        menuDTO.setHidden("true".equals(config.getValue()));
                        break;
                    case "__category":
                        menuDTO.setCategoryId(config.getValue());
                        break;
                    case "__leaf_category":
                        isLeafCat = "true".equals(config.getValue());
                        break;
                }
            }
        }
        // Series when the type is "general" or the menu is not a leaf category: type "vod" with
        // __leaf_category "false" gives true, while the same type with no configs gives false.
        menuDTO.setSeries("general".equals(menuDTO.getType()) || !isLeafCat);

        // pathId must be non-null here because switching on a null String throws; unlisted paths
        // keep backgroundResId at 0.
        switch (menuDTO.getPathId()) {
            case "/WEB_HOME":
            case "/OTT.EDUCATION":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_home);
                break;
            case "/channel_menu":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_channels);
                break;
            case "/OTT.FEE.THIEUNHI":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_kid);
                break;
            case "/WEB.NHAC":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_music);
                break;
            case "/WEB.HAI":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_comedy);
                break;
            case "/smarttv.home.cliphot":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_clip);
                break;
            case "/smart.sport":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_sport);
                break;
            case "/smarttv.free":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_free);
                break;
            case "/web_fee_phim":
                menuDTO.setBackgroundResId(R.drawable.bg_menu_series);
                break;
        }
        return menuDTO;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    public boolean isSeries() {
        return mSeries;
    }

    public void setSeries(boolean series) {
        mSeries = series;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel layout: the Parcel constructor reads the fields back in
     * exactly this sequence, so adding or reordering a field must change both. Each boolean is
     * written as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pathId);
        dest.writeString(this.type);
        dest.writeString(this.categoryId);
        dest.writeString(this.tag);
        dest.writeInt(this.backgroundResId);
        dest.writeByte(this.mHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSeries ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading a byte as true when it
     * is non-zero.
     */
    protected MenuDTO(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.pathId = in.readString();
        this.type = in.readString();
        this.categoryId = in.readString();
        this.tag = in.readString();
        this.backgroundResId = in.readInt();
        this.mHidden = in.readByte() != 0;
        this.mSeries = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor
     * and newArray allocates an empty typed array.
     */
    public static final Parcelable.Creator<MenuDTO> CREATOR = new Parcelable.Creator<MenuDTO>() {
        @Override
        public MenuDTO createFromParcel(Parcel source) {
            return new MenuDTO(source);
        }

        @Override
        public MenuDTO[] newArray(int size) {
            return new MenuDTO[size];
        }
    };
}

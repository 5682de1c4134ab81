/*
 * A menu entry decoded from JSON: its ids, type, tag, language-tagged names, license window,
 * config list and image list, all read through getters.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("path_id")
    String pathId;

    @Expose
    @SerializedName("type")
    String type;

    /**
     * Public and also returned by getTag; both give the same reference.
     */
    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("name")
    List<MenuName> names;

    /**
     * License start and end stay raw strings, so checking whether the entry is currently licensed
     * is left to the caller.
     */
    @Expose
    @SerializedName("license_start")
    String licenseStart;

    @Expose
    @SerializedName("license_end")
    String licenseEnd;

    /**
     * Entries are MenuConfig objects, a different type from the Config used by channels and
     * platforms.
     */
    @Expose
    @SerializedName("config")
    List<MenuConfig> configs;

    @Expose
    @SerializedName("imaages")
    List<String> images;

    public String getId() {
        return id;
    }

    public String getPathId() {
        return pathId;
    }

    public String getType() {
        return type;
    }

    public List<MenuName> getNames() {
        return names;
    }

    public String getLicenseStart() {
        return licenseStart;
    }

    public String getLicenseEnd() {
        return licenseEnd;
    }

    public List<MenuConfig> getConfigs() {
        return configs;
    }

    public List<String> getImages() {
        return images;
    }

    public String getTag() {
        return tag;
    }
}

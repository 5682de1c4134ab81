/*
 * Wraps the "basisList" JSON array as BasicInfoListItem pairs; the list is null when the key is
 * missing.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasisInfo {
    @SerializedName("basisList")
    public List<BasicInfoListItem> basisList;
}

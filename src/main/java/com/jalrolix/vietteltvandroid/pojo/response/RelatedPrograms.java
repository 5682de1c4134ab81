/*
 * List of related-program entries parsed from the items key.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedPrograms {
    @SerializedName("items")
    public List<RelatedProgram> items;
}

/*
 * One suggestion string from the suggestion key.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class SearchSuggestion {
    @SerializedName("suggestion")
    public String suggestion;
}

/*
 * Suggestion response whose data key holds SearchSuggestion entries.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionResponse {
    @SerializedName("data")
    public List<SearchSuggestion> data;
}

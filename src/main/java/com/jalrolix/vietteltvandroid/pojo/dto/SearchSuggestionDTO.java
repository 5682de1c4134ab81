/*
 * Wraps one suggestion string taken from a search response.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.SearchSuggestion;

public class SearchSuggestionDTO {

    private String mSuggestion;

    /**
     * Not set by convert; it stays 0 until setPosition is called.
     */
    private int mPosition;

    public String getSuggestion() {
        return mSuggestion;
    }

    public void setSuggestion(String suggestion) {
        mSuggestion = suggestion;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Copies only the suggestion text, so each converted suggestion starts at position 0.
     */
    public static SearchSuggestionDTO convert(SearchSuggestion searchSuggestion) {
        SearchSuggestionDTO searchSuggestionDTO = new SearchSuggestionDTO();

        searchSuggestionDTO.setSuggestion(searchSuggestion.suggestion);

        return searchSuggestionDTO;
    }
}

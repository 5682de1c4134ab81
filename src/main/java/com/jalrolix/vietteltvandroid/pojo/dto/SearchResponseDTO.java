/*
 * Splits one combined search response into movie, VOD and channel sections, each converted by its
 * own DTO.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.SearchResponse;

public class SearchResponseDTO {

    private SearchProgramDTO mMovies;

    private SearchProgramDTO mVods;

    private SearchChannelDTO mChannels;

    public SearchProgramDTO getMovies() {
        return mMovies;
    }

    public void setMovies(SearchProgramDTO movies) {
        mMovies = movies;
    }

    public SearchProgramDTO getVods() {
        return mVods;
    }

    public void setVods(SearchProgramDTO vods) {
        mVods = vods;
    }

    public SearchChannelDTO getChannels() {
        return mChannels;
    }

    public void setChannels(SearchChannelDTO channels) {
        mChannels = channels;
    }

    /**
     * Each section goes through the converter overload picked at compile time by the field's type.
     * A null section makes its converter throw when it reads total, while an empty one yields a
     * total with a null list.
     */
    public static SearchResponseDTO convert(SearchResponse searchResponse) {
        SearchResponseDTO searchResponseDTO = new SearchResponseDTO();

        searchResponseDTO.setMovies(SearchProgramDTO.convert(searchResponse.movie));
        searchResponseDTO.setVods(SearchProgramDTO.convert(searchResponse.vod));
        searchResponseDTO.setChannels(SearchChannelDTO.convert(searchResponse.channel));

        return searchResponseDTO;
    }
}

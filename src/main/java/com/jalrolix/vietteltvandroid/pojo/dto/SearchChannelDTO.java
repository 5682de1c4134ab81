/*
 * Converts a channel search result into its total and a list of ChannelDTO, one per returned
 * wrapper, kept in the same order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.SearchChannelResult;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelDTO {

    private List<ChannelDTO> mChannels;

    private int mTotal;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public List<ChannelDTO> getChannels() {
        return mChannels;
    }

    public void setChannels(List<ChannelDTO> channels) {
        mChannels = channels;
    }

    /**
     * The total is copied even when no data came back. A null or empty data list returns early and
     * leaves the channel list null rather than empty, so callers must check for null before
     * iterating.
     */
    public static SearchChannelDTO convert(SearchChannelResult searchChannelResult) {
        SearchChannelDTO searchChannelDTO = new SearchChannelDTO();
        searchChannelDTO.setTotal(searchChannelResult.total);

        if (searchChannelResult.data == null || searchChannelResult.data.isEmpty()) {
            return searchChannelDTO;
        }

        List<ChannelDTO> channels = new ArrayList<>();
        for (ChannelWrapper channelWrapper : searchChannelResult.data) {
            channels.add(ChannelDTO.convert(channelWrapper));
        }
        searchChannelDTO.setChannels(channels);

        return searchChannelDTO;
    }
}

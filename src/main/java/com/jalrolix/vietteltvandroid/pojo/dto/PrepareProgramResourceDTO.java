/*
 * Reduces a prepare-program response to the VOD request id and one playback address, through the
 * static convert factory.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.PrepareProgramResource;

public class PrepareProgramResourceDTO {

    private String mVodRequestId;
    private String mAddress;
    private long timeOffset;

    /**
     * Returns null for a null response. Otherwise addresses must hold at least one entry, and
     * timeOffset is not set here, so it stays 0 until setTimeOffset is called.
     */
    public static PrepareProgramResourceDTO convert(PrepareProgramResource prepareProgramResource) {
        if (prepareProgramResource == null) {
            return null;
        }
        PrepareProgramResourceDTO dto = new PrepareProgramResourceDTO();
        dto.setVodRequestId(prepareProgramResource.vodRequestId);
        String address = prepareProgramResource.addresses.get(0);
        // Of a comma-separated list only the first entry is kept, so "a,b" yields "a".
        if (address.contains(",")) {
            address = address.split(",")[0];
        }
        dto.setAddress(address);
        return dto;
    }

    public String getVodRequestId() {
        return mVodRequestId;
    }

    public void setVodRequestId(String vodRequestId) {
        mVodRequestId = vodRequestId;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }
}

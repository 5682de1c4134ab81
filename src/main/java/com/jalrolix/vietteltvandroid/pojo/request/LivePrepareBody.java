/*
 * The request body for preparing a live stream token. Callers fill it with setters, and Gson
 * writes each field under its SerializedName key.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of watches/handheld/live/preparetoken.
 */
public class LivePrepareBody {
    /**
     * A primitive int, so it is always written, as 0 if it was never set.
     */
    @SerializedName("version")
    private int version;

    @SerializedName("region_id")
    private String regionId;

    @SerializedName("asset_id")
    private String assetId;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("filename")
    private String filename;

    @SerializedName("manifest_type")
    private String manifestType;

    @SerializedName("bw_profile")
    private String bwProfile;

    /**
     * The field and its setter use the name client_id as it stands; the JSON key comes from the
     * annotation either way.
     */
    @SerializedName("client_id")
    private String client_id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("hash")
    private String hash;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setManifestType(String manifestType) {
        this.manifestType = manifestType;
    }

    public void setBwProfile(String bwProfile) {
        this.bwProfile = bwProfile;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}

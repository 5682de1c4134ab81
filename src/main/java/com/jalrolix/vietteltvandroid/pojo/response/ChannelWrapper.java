/*
 * Wraps a Channel with lineup data: service id and type, channel number, visibility and encryption
 * flags, plus its own config and product lists.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelWrapper {
    @SerializedName("id")
    String id;

    @SerializedName("service_id")
    String serviceId;

    @SerializedName("service_type")
    String serviceType;

    /**
     * A primitive long, so a missing "number" key decodes as 0 rather than null, and callers
     * cannot tell an absent number from zero.
     */
    @SerializedName("number")
    public long number;

    /**
     * A missing boolean decodes as false, so an absent "visible" or "encryption" key reads as not
     * visible or not encrypted.
     */
    @SerializedName("visible")
    boolean visible;

    @SerializedName("encryption")
    boolean encryption;

    @SerializedName("channel")
    Channel channel;

    /**
     * Separate from the embedded Channel's configs; the two come from different JSON levels and
     * are not merged here.
     */
    @SerializedName("config")
    public List<Config> configs;

    @SerializedName("product")
    public List<Product> products;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public Channel getChannel() {
        return channel;
    }
}

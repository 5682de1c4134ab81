package com.belretra.viettelottcommons.resource.request;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the maker's commons library: the body of ott/accounts/delegation. */
public class DelegationReq {
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("hash")
    public String hash;

    public DelegationReq(String refreshToken, String clientId, String hash) {
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.hash = hash;
    }
}

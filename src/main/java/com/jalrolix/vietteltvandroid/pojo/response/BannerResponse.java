/*
 * Models a banner listing in three nested levels. It holds a total and a list of wrappers, each
 * wrapper holds data entries, and each entry holds campaign banners with an action and a target
 * URL.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {
    @SerializedName("total")
    public int total;

    /**
     * The JSON key "data" appears at two levels: the outer one maps to wrappers and the inner one
     * to BannerData.
     */
    @SerializedName("data")
    public List<BannerDataWrapper> dataWrapper;

    public class BannerDataWrapper {
        @SerializedName("id")
        public String id;

        @SerializedName("pid")
        public String pid;

        @SerializedName("data")
        public List<BannerData> bannerData;

        public class BannerData {
            /**
             * Bound from the "campaigns" array, not a key named banners.
             */
            @SerializedName("campaigns")
            public List<Banner> banners;

            public class Banner {
                @SerializedName("id")
                public String id;

                @SerializedName("action")
                public String action;

                @SerializedName("action_url")
                public String actionUrl;
            }
        }
    }
}

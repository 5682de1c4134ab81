/*
 * Reduces a SplashConfig response to one flag, review, by searching the platform's config list for
 * the "smarttv.review" entry.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import com.jalrolix.vietteltvandroid.pojo.response.Config;
import com.jalrolix.vietteltvandroid.pojo.response.SplashConfig;

import java.util.List;

public class SplashConfigDTO {
    private boolean mReview;

    public boolean isReview() {
        return mReview;
    }

    public void setReview(boolean review) {
        mReview = review;
    }

    /**
     * Returns a new DTO on every call; a missing platform, missing config list or no matching name
     * leaves review false.
     */
    public static SplashConfigDTO convert(SplashConfig splashConfig){
        SplashConfigDTO splashConfigDTO = new SplashConfigDTO();
        if (splashConfig.platform != null && splashConfig.platform.configs != null) {
            List<Config> configs = splashConfig.platform.configs;
            // the last matching config wins
            for (int i = configs.size() - 1; i >= 0; i--) {
                if (configs.get(i).getName().equals("smarttv.review")) {
                    // The value check is exact: "true" gives true, while "TRUE", "1" or a null
                    // value give false.
                    splashConfigDTO.setReview("true".equals(configs.get(i).getValue()));
                    break;
                }
            }
        }
        return splashConfigDTO;
    }
}

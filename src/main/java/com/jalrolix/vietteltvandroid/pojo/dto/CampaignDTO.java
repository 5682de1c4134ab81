/*
 * Converts a Campaign response into a flat object holding one display name and the action URL.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.Campaign;

public class CampaignDTO {
    private String mName;
    private String mActionUrl;

    /**
     * Takes the text of the first entry in names; with null or empty names the name stays null,
     * while the action URL is copied as is.
     */
    public static CampaignDTO convert(Campaign campaign) {
        CampaignDTO campaignDTO = new CampaignDTO();
        if (campaign.names != null && !campaign.names.isEmpty()) {
            campaignDTO.setName(campaign.names.get(0).getText());
        }
        campaignDTO.setActionUrl(campaign.actionUrl);
        return campaignDTO;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }
}

/*
 * Flattens a charge-history response into a display object holding the charge source label, the
 * top-up amount and the charge date, through the static convert factory; the getters and setters
 * are plain field access.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.ChargeInfo;

public class ChargeInfoDTO {
    private String mSource;
    private long mValue;
    private String mChargeDate;


    /**
     * Expects a non-null chargeInfo; a missing source or a source type other than the two below
     * leaves mSource null, and a missing walletInfo leaves mValue at 0.
     */
    public static ChargeInfoDTO convert(ChargeInfo chargeInfo) {
        ChargeInfoDTO chargeInfoDTO = new ChargeInfoDTO();
        chargeInfoDTO.setChargeDate(chargeInfo.date);
        if (chargeInfo.source != null) {
            switch (chargeInfo.source.type) {
                case "phone":
                    chargeInfoDTO.setSource(chargeInfo.source.displayName);
                    break;
                case "scard":
                    chargeInfoDTO.setSource("Thẻ cào");
                    break;
            }
        }
        if (chargeInfo.walletInfo != null) {
            chargeInfoDTO.setValue(chargeInfo.walletInfo.topup);
        }
        return chargeInfoDTO;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    public String getChargeDate() {
        return mChargeDate;
    }

    public void setChargeDate(String chargeDate) {
        mChargeDate = chargeDate;
    }
}

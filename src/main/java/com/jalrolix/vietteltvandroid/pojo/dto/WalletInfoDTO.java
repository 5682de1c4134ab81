/*
 * Holds a wallet's main and bonus balances, copied by convert from the response's topup and bonus
 * fields.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.WalletInfo;

public class WalletInfoDTO {

    private long mMainBalance;

    private long mBonusBalance;

    /**
     * The main balance comes from topup and the bonus balance from bonus; both are copied without
     * any change.
     */
    public static WalletInfoDTO convert(WalletInfo walletInfo) {
        WalletInfoDTO walletInfoDTO = new WalletInfoDTO();

        walletInfoDTO.setMainBalance(walletInfo.topup);
        walletInfoDTO.setBonusBalance(walletInfo.bonus);

        return walletInfoDTO;
    }

    public long getMainBalance() {
        return mMainBalance;
    }

    public void setMainBalance(long mainBalance) {
        mMainBalance = mainBalance;
    }

    public long getBonusBalance() {
        return mBonusBalance;
    }

    public void setBonusBalance(long bonusBalance) {
        mBonusBalance = bonusBalance;
    }
}

/*
 * Converts a ChargeHistory response into the current wallet info and a list of charge entries,
 * delegating each item to WalletInfoDTO and ChargeInfoDTO.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.ChargeHistory;
import com.jalrolix.vietteltvandroid.pojo.response.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChargeHistoryDTO {
    private WalletInfoDTO mAccountWalletInfo;
    private List<ChargeInfoDTO> mHistory;

    public static ChargeHistoryDTO convert(ChargeHistory chargeHistory) {
        ChargeHistoryDTO chargeHistoryDTO = new ChargeHistoryDTO();

        // Without a current wallet, the wallet info stays null.
        if (chargeHistory.currentWallet != null) {
            chargeHistoryDTO.setAccountWalletInfo(WalletInfoDTO.convert(chargeHistory.currentWallet));
        }

        // When chargeInfos is null the history stays null rather than empty, so callers must check
        // it; otherwise the entries keep the response order.
        if (chargeHistory.chargeInfos != null) {
            List<ChargeInfoDTO> chargeInfoDTOS = new ArrayList<>();
            for (ChargeInfo item :
                    chargeHistory.chargeInfos) {
                chargeInfoDTOS.add(ChargeInfoDTO.convert(item));
            }
            chargeHistoryDTO.setHistory(chargeInfoDTOS);
        }

        return chargeHistoryDTO;
    }

    public WalletInfoDTO getAccountWalletInfo() {
        return mAccountWalletInfo;
    }

    public void setAccountWalletInfo(WalletInfoDTO accountWalletInfo) {
        mAccountWalletInfo = accountWalletInfo;
    }

    public List<ChargeInfoDTO> getHistory() {
        return mHistory;
    }

    public void setHistory(List<ChargeInfoDTO> history) {
        mHistory = history;
    }
}

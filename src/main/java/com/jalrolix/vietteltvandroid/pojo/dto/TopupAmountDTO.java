/*
 * Picks the phone top-up method from a response and turns its preset amounts into strings for a
 * selectable list, with a free-entry label appended as the last choice.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.TopupMethod;
import com.jalrolix.vietteltvandroid.pojo.response.WalletMethodConfig;
import com.jalrolix.vietteltvandroid.pojo.response.WalletTopupMethod;

import java.util.ArrayList;
import java.util.List;

public class TopupAmountDTO {

    private String method;

    private List<String> predefinedAmount;

    private WalletMethodConfig config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<String> getPredefinedAmount() {
        return predefinedAmount;
    }

    public void setPredefinedAmount(List<String> predefinedAmount) {
        this.predefinedAmount = predefinedAmount;
    }

    public WalletMethodConfig getConfig() {
        return config;
    }

    public void setConfig(WalletMethodConfig config) {
        this.config = config;
    }

    /**
     * Returns the first method whose name equals "phone", or null when topupMethod is null or no
     * method matches. For preset amounts 10000 and 20000, the list is "10000", "20000" and then
     * the label, so its size is always one more than the preset count.
     */
    public static TopupAmountDTO convert(TopupMethod topupMethod) {
        if (topupMethod != null) {
            for (WalletTopupMethod walletTopupMethod : topupMethod.methods) {
                // Calling equals on the literal keeps a null method name from throwing.
                if ("phone".equals(walletTopupMethod.method)) {
                    TopupAmountDTO topupAmountDTO = new TopupAmountDTO();

                    topupAmountDTO.setConfig(walletTopupMethod.config);
                    topupAmountDTO.setMethod("phone");

                    List<String> amounts = new ArrayList<>();
                    for (Integer amount : walletTopupMethod.predefinedAmount) {
                        amounts.add(amount + "");
                    }
                    // tu nhap so tien can nap
                    amounts.add("Tự nhập số tiền cần nạp");

                    topupAmountDTO.setPredefinedAmount(amounts);
                    return topupAmountDTO;
                }
            }
        }
        return null;
    }
}

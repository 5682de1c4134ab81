/*
 * One rental option: period length and unit, prices, and the screen limit.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RentalPeriod {
    /**
     * Fields are package-private; Gson sets them by reflection, and other packages read them only
     * through getters.
     */
    @SerializedName("period")
    int period;

    @SerializedName("unit")
    String unit;

    @SerializedName("price")
    List<Price> prices;

    @SerializedName("max_screen")
    int maxScreen;

    public int getPeriod() {
        return period;
    }

    public String getUnit() {
        return unit;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public int getMaxScreen() {
        return maxScreen;
    }
}

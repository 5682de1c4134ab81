/*
 * Turns a rental period from the server, or a duration in seconds with its prices, into a choice
 * the screen can show. The result has a name, a text made of the first price, the currency and the
 * length, and every price converted to PriceDTO in order. It can also be parcelled, but only
 * period, unit, name, display and prices are written, so selected and maxScreen come back as false
 * and 0.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.Price;
import com.jalrolix.vietteltvandroid.pojo.response.RentalPeriod;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RentalPeriodDTO implements Parcelable {

    /**
     * Holds whatever convert stored: the response's period in the first overload, whole hours in
     * the second.
     */
    private long mPeriod;

    private String mUnit;

    private String name;

    private String display;

    private List<PriceDTO> mPrices;

    private boolean selected;

    private int maxScreen;

    public RentalPeriodDTO() {}

    /**
     * Casts to int, which drops the fraction, then groups digits in threes and turns commas into
     * dots. For example, 150000.75 becomes 150000, then "150,000" where the locale's grouping
     * separator is a comma, then "150.000". The cast clamps values beyond int range.
     */
    public static String formatPrice(double price) {

        int intPrice = (int) price;
        return (new DecimalFormat("#,###,###")).format(intPrice).replace(",", ".");
    }

    public long getPeriod() {
        return mPeriod;
    }

    public void setPeriod(long period) {
        mPeriod = period;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public List<PriceDTO> getPrices() {
        return mPrices;
    }

    public void setPrices(List<PriceDTO> prices) {
        mPrices = prices;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMaxScreen() {
        return maxScreen;
    }

    public void setMaxScreen(int maxScreen) {
        this.maxScreen = maxScreen;
    }

    /**
     * Name and display are chosen by exact period, so only 1, 7 and 30 get them; any other value
     * leaves both null. Those three cases read get(0), so they need a non-empty price list.
     */
    public static RentalPeriodDTO convert(RentalPeriod rentalPeriod) {
        RentalPeriodDTO rentalPeriodDTO = new RentalPeriodDTO();

        rentalPeriodDTO.setPeriod(rentalPeriod.getPeriod());
        rentalPeriodDTO.setUnit(rentalPeriod.getUnit());

        switch (rentalPeriod.getPeriod()) {
            case 1:
                rentalPeriodDTO.setName("Gói ngày");
                rentalPeriodDTO.setDisplay(AppUtils.formatPrice(rentalPeriod.getPrices().get(0).value)
                        + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                        + " / 1 ngày");
                break;
            case 7:
                rentalPeriodDTO.setName("Gói tuần");
                rentalPeriodDTO.setDisplay(AppUtils.formatPrice(rentalPeriod.getPrices().get(0).value)
                        + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                        + " / 1 tuần");
                break;
            case 30:
                rentalPeriodDTO.setName("Gói tháng");
                rentalPeriodDTO.setDisplay(AppUtils.formatPrice(rentalPeriod.getPrices().get(0).value)
                        + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                        + " / 1 tháng");
                break;
        }
        List<PriceDTO> prices = new ArrayList<>();

        for (Price item : rentalPeriod.getPrices()) {
            prices.add(PriceDTO.convert(item));
        }
        rentalPeriodDTO.setPrices(prices);

        rentalPeriodDTO.setMaxScreen(rentalPeriod.getMaxScreen());

        return rentalPeriodDTO;
    }

    /**
     * Used when the length arrives in seconds. maxScreen is not set here and stays 0.
     */
    public static RentalPeriodDTO convert(int rentalPeriod, List<Price> prices) {
        RentalPeriodDTO rentalPeriodDTO = new RentalPeriodDTO();

        // Integer division drops partial hours: 5400 seconds gives 1, and anything under 3600
        // gives 0.
        int hours = rentalPeriod / 3600; // rentalPeriod in second

        rentalPeriodDTO.setPeriod(hours);
        rentalPeriodDTO.setUnit("D");

        // longest period first, so that weeks and months are reachable
        if (hours >= 720) {
            // 2592000 seconds is 720 hours and shows a count of 1; 1440 hours shows 2, and 1000
            // hours rounds down to 1. Every branch reads get(0), so prices must not be empty.
            rentalPeriodDTO.setName("Gói tháng");
            rentalPeriodDTO.setDisplay(AppUtils.formatPrice(prices.get(0).value)
                    + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                    + " / " + hours / 720 + " tháng");
        } else if (hours >= 168) {
            // Takes 168 to 719 hours; 604800 seconds is 168 hours, which shows a count of 1.
            rentalPeriodDTO.setName("Gói tuần");
            rentalPeriodDTO.setDisplay(AppUtils.formatPrice(prices.get(0).value)
                    + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                    + " / " + hours / 168 + " tuần");
        } else if (hours >= 24) {
            // Takes 24 to 167 hours as whole days, so 36 hours shows 1.
            rentalPeriodDTO.setName("Gói ngày");
            rentalPeriodDTO.setDisplay(AppUtils.formatPrice(prices.get(0).value)
                    + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                    + " / " + hours / 24 + " ngày");
        } else {
            // Below 24 hours the raw hour count is shown with an h suffix, 0 included.
            rentalPeriodDTO.setName("Gói lẻ");
            rentalPeriodDTO.setDisplay(AppUtils.formatPrice(prices.get(0).value)
                    + " " + Constants.PaymentConfig.Currencies.get(rentalPeriodDTO.getUnit())
                    + " / " + hours + "h");
        }

        List<PriceDTO> priceDTOS = new ArrayList<>();

        for (Price item : prices) {
            priceDTOS.add(PriceDTO.convert(item));
        }
        rentalPeriodDTO.setPrices(priceDTOS);

        return rentalPeriodDTO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format and must match the Parcel constructor.
        // writeList needs PriceDTO to be a type Parcel can write.
        dest.writeLong(this.mPeriod);
        dest.writeString(this.mUnit);
        dest.writeString(this.name);
        dest.writeString(this.display);
        dest.writeList(this.mPrices);
    }

    protected RentalPeriodDTO(Parcel in) {
        this.mPeriod = in.readLong();
        this.mUnit = in.readString();
        this.name = in.readString();
        this.display = in.readString();
        // readList appends into an existing list, so the list is created first; PriceDTO's class
        // loader resolves the elements.
        this.mPrices = new ArrayList<PriceDTO>();
        in.readList(this.mPrices, PriceDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<RentalPeriodDTO> CREATOR = new Parcelable.Creator<RentalPeriodDTO>() {
        @Override
        public RentalPeriodDTO createFromParcel(Parcel source) {
            return new RentalPeriodDTO(source);
        }

        @Override
        public RentalPeriodDTO[] newArray(int size) {
            return new RentalPeriodDTO[size];
        }
    };
}

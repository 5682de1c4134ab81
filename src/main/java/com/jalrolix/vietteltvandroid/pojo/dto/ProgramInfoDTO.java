/*
 * Holds the playback and purchase details of one program: the chosen product's id, prices,
 * parental rating label and stream location, plus access flags. convert fills the product and
 * stream fields from a single response product. ProgramDTO's converter then sets the free, wifi,
 * exclusive and purchased flags on the same object. writeToParcel and the Parcel constructor share
 * one field order that differs from the declaration order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.pojo.response.Price;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.VodLocation;

import java.util.ArrayList;
import java.util.List;

public class ProgramInfoDTO implements Parcelable {

    private String mProductId;
    private List<PriceDTO> mPrices;
    private String mParentalRating;
    private String mProvider;
    private String mFormat;
    private String mLocator;
    private boolean mEncrypted;
    /**
     * These five access flags are set by ProgramDTO's converter from its product list, never by
     * convert here.
     */
    private boolean exclusivePackage;
    private boolean free;
    private boolean purchasedExclusive;
    private boolean wifiPackage;
    private boolean purchasedPackage;

    /**
     * Copied from the chosen stream location only when non-empty, so they may stay null.
     */
    private String mResolution;
    private String mBitrate;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public String getLocator() {
        return mLocator;
    }

    public void setLocator(String locator) {
        this.mLocator = locator;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public List<PriceDTO> getPrices() {
        return mPrices;
    }

    public void setPrices(List<PriceDTO> prices) {
        this.mPrices = prices;
    }

    public String getParentalRating() {
        return mParentalRating;
    }

    public void setParentalRating(String parentalRating) {
        this.mParentalRating = parentalRating;
    }

    public ProgramInfoDTO() {
    }

    public static ProgramInfoDTO convert(Product product) {
        // A null product gives a null info.
        if (product == null) {
            return null;
        } else {
            ProgramInfoDTO dto = new ProgramInfoDTO();
            dto.setProductId(product.id);
            // Rating "0" becomes "All", and any other value gets a " +" suffix; for example, "16"
            // becomes "16 +".
            String detail = "0".equals(product.parentalRating) ? "All" : product.parentalRating + " +";
            dto.setParentalRating(detail);
            // Prices stay null, not an empty list, when the product has none.
            if (product.prices != null) {
                List<PriceDTO> priceDTOs = new ArrayList<>();
                for (Price price : product.prices) {
                    priceDTOs.add(PriceDTO.convert(price));
                }
                dto.setPrices(priceDTOs);
            }

            if (product.vodLocations != null) {
                // Takes the first VOD location whose device, in lower case, contains handheld or
                // tv_smart, then stops. If none matches, the stream fields stay unset.
                for (VodLocation vod : product.vodLocations) {
                    if (vod.device.toLowerCase().contains("handheld") || vod.device.toLowerCase().contains("tv_smart")) {
                        dto.setLocator(vod.locator);
                        // Encrypted only for the text "true", ignoring case.
                        dto.setEncrypted("true".equalsIgnoreCase(vod.encryption));
                        dto.setFormat(vod.format);
                        // Optional stream fields are set only when non-empty.
                        if (!TextUtils.isEmpty(vod.provider))
                            dto.setProvider(vod.provider);
                        if (!TextUtils.isEmpty(vod.bitrate))
                            dto.setBitrate(vod.bitrate);
                        if (!TextUtils.isEmpty(vod.resolution))
                            dto.setResolution(vod.resolution);
                        break;
                    }
                }
            } else if (product.seriesLocations != null) {
                // Reached only when the product has no VOD location list at all. The series
                // location is used only if its device is exactly handheld, ignoring case; tv_smart
                // is not accepted on this path.
                VodLocation vod = product.seriesLocations;
                if ("handheld".equalsIgnoreCase(vod.device)) {
                    dto.setLocator(vod.locator);
                    dto.setEncrypted("true".equalsIgnoreCase(vod.encryption));
                    dto.setFormat(vod.format);
                    if (!TextUtils.isEmpty(vod.provider))
                        dto.setProvider(vod.provider);
                    if (!TextUtils.isEmpty(vod.bitrate))
                        dto.setBitrate(vod.bitrate);
                    if (!TextUtils.isEmpty(vod.resolution))
                        dto.setResolution(vod.resolution);
                }
            }

            return dto;
        }
    }

    public boolean isEncrypted() {
        return mEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.mEncrypted = encrypted;
    }

    public boolean isExclusivePackage() {
        return exclusivePackage;
    }

    public void setExclusivePackage(boolean exclusivePackage) {
        this.exclusivePackage = exclusivePackage;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isPurchasedExclusive() {
        return purchasedExclusive;
    }

    public void setPurchasedExclusive(boolean purchasedExclusive) {
        this.purchasedExclusive = purchasedExclusive;
    }

    public boolean isWifiPackage() {
        return wifiPackage;
    }

    public void setWifiPackage(boolean wifiPackage) {
        this.wifiPackage = wifiPackage;
    }

    public boolean isPurchasedPackage() {
        return purchasedPackage;
    }

    public void setPurchasedPackage(boolean purchasedPackage) {
        this.purchasedPackage = purchasedPackage;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        this.mResolution = resolution;
    }

    /**
     * Appends the unit to a non-empty stored value, for example "2500" becomes "2500kbps".
     */
    public String getBitrate() {
        // A null or empty stored value is returned unchanged, without the unit.
        return TextUtils.isEmpty(mBitrate) ? mBitrate : mBitrate + "kbps";
    }

    public void setBitrate(String bitrate) {
        this.mBitrate = bitrate;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field. Prices are written as
        // a typed list that PriceDTO.CREATOR reads back.
        dest.writeString(this.mProductId);
        dest.writeString(this.mLocator);
        dest.writeString(this.mFormat);
        dest.writeTypedList(this.mPrices);
        dest.writeString(this.mParentalRating);
        // Each boolean is one byte, 1 for true and 0 for false.
        dest.writeByte(this.mEncrypted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.exclusivePackage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.purchasedExclusive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiPackage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.purchasedPackage ? (byte) 1 : (byte) 0);
        dest.writeString(this.mResolution);
        dest.writeString(this.mBitrate);
        dest.writeString(this.mProvider);
    }

    /**
     * Reads back in exactly the order writeToParcel writes.
     */
    protected ProgramInfoDTO(Parcel in) {
        this.mProductId = in.readString();
        this.mLocator = in.readString();
        this.mFormat = in.readString();
        this.mPrices = in.createTypedArrayList(PriceDTO.CREATOR);
        this.mParentalRating = in.readString();
        this.mEncrypted = in.readByte() != 0;
        this.exclusivePackage = in.readByte() != 0;
        this.free = in.readByte() != 0;
        this.purchasedExclusive = in.readByte() != 0;
        this.wifiPackage = in.readByte() != 0;
        this.purchasedPackage = in.readByte() != 0;
        this.mResolution = in.readString();
        this.mBitrate = in.readString();
        this.mProvider = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ProgramInfoDTO> CREATOR = new Creator<ProgramInfoDTO>() {
        @Override
        public ProgramInfoDTO createFromParcel(Parcel source) {
            return new ProgramInfoDTO(source);
        }

        @Override
        public ProgramInfoDTO[] newArray(int size) {
            return new ProgramInfoDTO[size];
        }
    };
}

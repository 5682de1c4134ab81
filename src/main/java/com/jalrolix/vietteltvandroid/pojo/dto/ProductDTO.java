/*
 * Turns two server shapes, a catalogue product and a purchased pack, into one flat, parcelable
 * view model of a subscription package. The two convert factories fill it from each shape, and mix
 * joins one of each into the catalogue instance, so purchase state sits beside catalogue data.
 * Rental periods and purchase information are held as nested parcelable objects. isValidatePackage
 * and getRentalPeriodForPayment then read that state to decide whether the package can be offered
 * and which period to charge. The Parcel constructor and writeToParcel must read and write every
 * field in the same order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.internal.LinkedTreeMap;
import com.jalrolix.vietteltvandroid.pojo.response.Price;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.PurchasedPack;
import com.jalrolix.vietteltvandroid.pojo.response.RentalPeriod;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are set either by the converters or by the setters, and are read back by the validation
 * helpers and by Parcel.
 */
public class ProductDTO implements Parcelable {
    private String mId;
    private String mPid;
    private String mType;
    private List<String> cClass;
    private boolean purchasable;
    private boolean hidden;
    private boolean hasSubpackages;
    private String name;
    private String description;
    private String shortDescription;
    private String networkType;
    private int discountRate;
    private String parentalRating;
    private String paymentMethod;
    private boolean mBought;
    private boolean mAutoRenew;
    private int maxScreen;

    /**
     * Rental periods offered for the package; a Product converted with its own period list holds
     * only periods of 30 or more.
     */
    private List<RentalPeriodDTO> mRentalPeriods;
    private PurchaseInformationDTO mPurchaseInformation;

    /**
     * Defaults to empty rather than null, so a ProductDTO built without program data still gives
     * non-null strings here.
     */
    private String programId = "";
    private String programName = "";

    public ProductDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later value.
     */
    protected ProductDTO(Parcel in) {
        mId = in.readString();
        mPid = in.readString();
        mType = in.readString();
        cClass = in.createStringArrayList();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        purchasable = in.readByte() != 0;
        hidden = in.readByte() != 0;
        hasSubpackages = in.readByte() != 0;
        name = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        networkType = in.readString();
        discountRate = in.readInt();
        parentalRating = in.readString();
        paymentMethod = in.readString();
        mBought = in.readByte() != 0;
        mAutoRenew = in.readByte() != 0;
        maxScreen = in.readInt();
        mRentalPeriods = in.createTypedArrayList(RentalPeriodDTO.CREATOR);
        mPurchaseInformation = in.readParcelable(PurchaseInformationDTO.class.getClassLoader());
        programId = in.readString();
        programName = in.readString();
    }

    /**
     * Returns null for a null product. The flag strings are compared case-sensitively, so only the
     * exact value "true" sets purchasable, hidden or hasSubpackages; "TRUE" or null gives false.
     */
    public static ProductDTO convert(Product product) {
        if (product == null) return null;
        ProductDTO productDTO = new ProductDTO();
        productDTO.setId(product.id);
        productDTO.setPid(product.pid);
        productDTO.setType(product.type);
        productDTO.setCclass(product.cclasses);
        productDTO.setPurchasable("true".equals(product.purchasable));
        productDTO.setHidden("true".equals(product.hidden));
        productDTO.setHasSubpackages(product.hasSubpackages != null &&
                "true".equals(product.hasSubpackages));

        // names may be a plain string, or a list of maps as Gson leaves it for a JSON array. In
        // the list case the "text" of the first entry becomes the name, and an empty list leaves
        // the name null.
        if (product.names != null) {
            if (product.names instanceof String)
                productDTO.setName((String) product.names);
            else {
                ArrayList<LinkedTreeMap<String, String>> names =
                        (ArrayList<LinkedTreeMap<String, String>>) product.names;
                if (!names.isEmpty())
                    productDTO.setName(names.get(0).get("text"));
            }
        }
        // Same two shapes as names: a direct string, or the "text" of the first map in the list.
        if (product.descriptions != null) {
            if (product.descriptions instanceof String)
                productDTO.setDescription((String) product.descriptions);
            else {
                ArrayList<LinkedTreeMap<String, String>> descriptions =
                        (ArrayList<LinkedTreeMap<String, String>>) product.descriptions;
                if (!descriptions.isEmpty())
                    productDTO.setDescription(descriptions.get(0).get("text"));
            }
        }

        productDTO.setDiscountRate(product.discountRate);
        productDTO.setParentalRating(product.parentalRating);
        // Only the first payment method is kept; further entries are dropped.
        if (product.paymentMethods != null && !product.paymentMethods.isEmpty())
            productDTO.setPaymentMethod(product.paymentMethods.get(0));

        // Three ways to build periods: the product's own list (filtered), else its rentalPeriod
        // with its prices, else its rentalPeriod at a zero VND price. A product whose period list
        // is present but empty gets an empty list, and no fallback is tried.
        if (product.rentalPeriods != null) {
            List<RentalPeriodDTO> rentalPeriodDTOs = new ArrayList<>();
            for (RentalPeriod rentalPeriod : product.rentalPeriods) {
                // keep only periods of at least a month
                if (rentalPeriod.getPeriod() >= 30) {
                    rentalPeriodDTOs.add(RentalPeriodDTO.convert(rentalPeriod));
                }
                // Runs for every period, including ones the filter drops, so the last period's
                // maxScreen wins; for periods with maxScreen 2 then 1, the result is 1.
                productDTO.setMaxScreen(rentalPeriod.getMaxScreen());
            }
            productDTO.setRentalPeriods(rentalPeriodDTOs);
        } else if (product.prices != null && product.prices.size() > 0) {
            List<RentalPeriodDTO> rentalPeriodDTOs = new ArrayList<>();
            RentalPeriodDTO rentalPeriodDTO = RentalPeriodDTO.convert(
                    product.rentalPeriod, product.prices);
            rentalPeriodDTOs.add(rentalPeriodDTO);
            productDTO.setRentalPeriods(rentalPeriodDTOs);
        } else {
            List<RentalPeriodDTO> rentalPeriodDTOs = new ArrayList<>();
            List<Price> priceList = new ArrayList<>();
            // Fallback when there is no price at all: a single zero-value VND price, so the
            // product still has one rental period.
            priceList.add(new Price("VND", 0.0));
            RentalPeriodDTO rentalPeriodDTO = RentalPeriodDTO.convert(
                    product.rentalPeriod, priceList);
            rentalPeriodDTOs.add(rentalPeriodDTO);
            productDTO.setRentalPeriods(rentalPeriodDTOs);
        }

        // Only the purchase id is copied here; dates, price and expiry stay unset until mix
        // supplies them from a PurchasedPack.
        if (product.purchase != null) {
            PurchaseInformationDTO purchaseInformationDTO = new PurchaseInformationDTO();
            purchaseInformationDTO.setId(product.purchase.id);

            productDTO.setBought(true);
            productDTO.setPurchaseInformation(purchaseInformationDTO);
        }

        return productDTO;
    }

    /**
     * Takes id, title and type from the pack's product, and fills purchase dates, period, price
     * and expiry from the pack itself.
     */
    public static ProductDTO convert(PurchasedPack purchasedPack) {
        ProductDTO productDTO = new ProductDTO();
        productDTO.setId(purchasedPack.product.id);
        productDTO.setName(purchasedPack.product.title);
        productDTO.setType(purchasedPack.product.type);

        PurchaseInformationDTO purchaseInformationDTO = new PurchaseInformationDTO();
        purchaseInformationDTO.setId(purchasedPack.id);
        purchaseInformationDTO.setStartDate(purchasedPack.startDate);
        purchaseInformationDTO.setEndDate(purchasedPack.endDate);
        // A rentalPeriod of 0 means the pack gave no period, so it is derived from the start and
        // end dates through DateTimeUtils.
        if (purchasedPack.product.rentalPeriod != 0) {
            purchaseInformationDTO.setRentedPeriod(purchasedPack.product.rentalPeriod);
        } else {
            purchaseInformationDTO.setRentedPeriod(DateTimeUtils
                    .calculateRentedPeriod(purchasedPack.startDate, purchasedPack.endDate));
        }
        if (purchasedPack.product.prices != null && !purchasedPack.product.prices.isEmpty())
            purchaseInformationDTO.setPrice(purchasedPack.product.prices.get(0).value);
        purchaseInformationDTO.setExpired(DateTimeUtils.checkPurchaseExpired(purchasedPack.endDate));

        // Only "T", in either case, turns auto-renew on; any other value, null included, leaves it
        // off.
        productDTO.setAutoRenew("T".equalsIgnoreCase(purchasedPack.autoRenew));
        // Bought depends on whether a payment record exists, not on the dates or expiry.
        productDTO.setBought(purchasedPack.payment != null);
        productDTO.setPurchaseInformation(purchaseInformationDTO);
        return productDTO;
    }

    /**
     * Mutates and returns packInfo, copying purchase state into it, and also writes packInfo's
     * name back into purchasedInfo.
     */
    public static ProductDTO mix(ProductDTO packInfo, ProductDTO purchasedInfo) {
        // From here packInfo holds the same PurchaseInformationDTO instance as purchasedInfo, so
        // the copies below read and write that shared object.
        packInfo.setPurchaseInformation(purchasedInfo.getPurchaseInformation());
        packInfo.setBought(purchasedInfo.isBought());
        packInfo.setAutoRenew(purchasedInfo.isAutoRenew());
        purchasedInfo.setName(packInfo.getName());
        packInfo.getPurchaseInformation().setStartDate(
                purchasedInfo.getPurchaseInformation().getStartDate());
        packInfo.getPurchaseInformation().setEndDate(
                purchasedInfo.getPurchaseInformation().getEndDate());
        packInfo.getPurchaseInformation().setPrice(
                purchasedInfo.getPurchaseInformation().getPrice());
        packInfo.getPurchaseInformation().setRentedPeriod(
                purchasedInfo.getPurchaseInformation().getRentedPeriod());
        return packInfo;
    }

    /**
     * A package is offered only when it is visible, purchasable, has at least one rental period,
     * targets the HANDHELD or TV_SMART class, allows more than one screen, and has a period that
     * can be charged. For example, a visible, purchasable HANDHELD product with maxScreen 1 fails.
     */
    public boolean isValidatePackage() {
        return !isHidden() && isPurchasable() && mRentalPeriods != null
                && mRentalPeriods.size() > 0 &&
                (getCclass().indexOf("HANDHELD") != -1 || getCclass().indexOf("TV_SMART") != -1)
                && getMaxScreen() != 1
                && hasMonthRentalPeriod();
    }

    /**
     * A "single" product returns its first period whatever its length. Any other type returns the
     * first period of exactly 30, or null: periods 30 and 90 give the 30 one, while 90 and 180
     * give null.
     */
    public RentalPeriodDTO getRentalPeriodForPayment() {
        if (mRentalPeriods == null || mRentalPeriods.isEmpty()) return null;
        for (RentalPeriodDTO rentalPeriodDTO : mRentalPeriods) {
            if (isSingle() || rentalPeriodDTO.getPeriod() == 30) {
                return rentalPeriodDTO;
            }
        }
        return null;
    }

    /**
     * Defined through getRentalPeriodForPayment, so it follows the same single-type rule rather
     * than only checking for a 30-day period.
     */
    public boolean hasMonthRentalPeriod() {
        return getRentalPeriodForPayment() != null;
    }

    public boolean isSingle() {
        // Matching ignores case, so "Single" and "SINGLE" count as single; a null type does not.
        return "single".equalsIgnoreCase(getType());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public List<String> getCclass() {
        return cClass;
    }

    public void setCclass(List<String> pclass) {
        cClass = pclass;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHasSubpackages() {
        return hasSubpackages;
    }

    public void setHasSubpackages(boolean hasSubpackages) {
        this.hasSubpackages = hasSubpackages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setParentalRating(String parentalRating) {
        this.parentalRating = parentalRating;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public boolean isBought() {
        return mBought;
    }

    public void setBought(boolean bought) {
        mBought = bought;
    }

    public boolean isAutoRenew() {
        return mAutoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        mAutoRenew = autoRenew;
    }

    public int getMaxScreen() {
        return maxScreen;
    }

    public void setMaxScreen(int maxScreen) {
        this.maxScreen = maxScreen;
    }

    public void setRentalPeriods(List<RentalPeriodDTO> rentalPeriods) {
        mRentalPeriods = rentalPeriods;
    }

    public List<RentalPeriodDTO> getRentalPeriods() {
        return mRentalPeriods;
    }

    public PurchaseInformationDTO getPurchaseInformation() {
        return mPurchaseInformation;
    }

    public void setPurchaseInformation(PurchaseInformationDTO purchaseInformation) {
        mPurchaseInformation = purchaseInformation;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. shortDescription and
     * networkType have no setter here but still travel through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPid);
        dest.writeString(mType);
        dest.writeStringList(cClass);
        dest.writeByte((byte) (purchasable ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (hasSubpackages ? 1 : 0));
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(networkType);
        dest.writeInt(discountRate);
        dest.writeString(parentalRating);
        dest.writeString(paymentMethod);
        dest.writeByte((byte) (mBought ? 1 : 0));
        dest.writeByte((byte) (mAutoRenew ? 1 : 0));
        dest.writeInt(maxScreen);
        // Rental periods are written as a typed list and the purchase information as a nested
        // parcelable; the constructor reads them back with RentalPeriodDTO.CREATOR and
        // PurchaseInformationDTO's class loader.
        dest.writeTypedList(mRentalPeriods);
        dest.writeParcelable(mPurchaseInformation, flags);
        dest.writeString(programId);
        dest.writeString(programName);
    }

    /**
     * Required by Android to rebuild ProductDTO objects and arrays from a Parcel, for example when
     * one is passed through an Intent or Bundle.
     */
    public static final Parcelable.Creator<ProductDTO> CREATOR = new Parcelable.Creator<ProductDTO>() {
        @Override
        public ProductDTO createFromParcel(Parcel source) {
            return new ProductDTO(source);
        }

        @Override
        public ProductDTO[] newArray(int size) {
            return new ProductDTO[size];
        }
    };
}

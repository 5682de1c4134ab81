/*
 * Builds the app's channel model from a ChannelWrapper response and carries it between Android
 * components as a Parcelable. convert copies ids and names, derives the public, catch-up and
 * purchased flags from config entries and product purchases, keeps only purchasable products whose
 * cclasses match HANDHELD or TV_SMART, and zero-pads the channel number. Programs, current
 * program, play URL and request id are not set by convert and stay null until their setters are
 * called. getImage and getRealTimeProgram compute their results on each call instead of storing
 * them, and writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.Config;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.TextObject;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChannelDTO implements Parcelable {
    private String id;
    private String pid;
    private String serviceId;
    private String name;
    /**
     * Remote picture URL built from the channel id; getImage returns it only when no bundled
     * drawable is found.
     */
    private String image;
    private String genre;
    /**
     * Not set by convert, so it stays 0 unless setPrice is called.
     */
    private int price;
    /**
     * Set by convert when any product has a purchase that the expiry check does not report as
     * expired.
     */
    private boolean mPurchased;
    private boolean mEncrypted;
    /**
     * Set by convert from the inner channel's configs (IsCatchUp with value 1), not from the
     * wrapper's configs.
     */
    private boolean catchupable;
    private boolean favorited;
    /**
     * Three-digit text form of the channel number produced by convert, for example "007".
     */
    private String mNumber;
    private String mPlayUrl;
    private String mRequestId;
    /**
     * Set by convert from a wrapper-level config named Public with value 1.
     */
    private boolean mPublic;
    private List<ProductDTO> mProducts;
    private ChannelProgramDTO mCurrentProgram;
    private List<ChannelProgramDTO> mPrograms;
    private List<List<ChannelProgramDTO>> mCatchups;
    private int mPosition;

    public static ChannelDTO convert(ChannelWrapper channel) {
        // A null wrapper gives null, so callers must check the result.
        if (channel == null) {
            return null;
        }
        ChannelDTO dto = new ChannelDTO();
        // Assumes the inner channel is present and that its names and genres lists each have at
        // least one entry, since name and genre take the first entries.
        dto.setId(channel.getChannel().getId());
        dto.setPid(channel.getChannel().getPid());
        dto.setServiceId(channel.getServiceId());
        dto.setName(channel.getChannel().getNames().get(0).getText());
        // The picture URL is formed by inserting the channel id into a fixed template.
        dto.setImage(String.format("https://media.example/api1/contents/pictures/%1$s?type=original", channel.getChannel().getId()));
        dto.setGenre(channel.getChannel().genres.get(0));
        dto.setEncrypted(channel.isEncryption());

        // These flags can only be switched on here; a new object starts with false, so one
        // matching entry among many is enough.
        if (channel.configs != null) {
            for (Config item : channel.configs) {
                if ("Public".equals(item.getName()) && "1".equals(item.getValue())) {
                    dto.setPublic(true);
                }
            }
        }

        if (channel.getChannel().configs != null && !channel.getChannel().configs.isEmpty()) {
            for (Config item : channel.getChannel().configs) {
                if ("IsCatchUp".equals(item.getName()) && "1".equals(item.getValue())) {
                    dto.setCatchupable(true);
                }
            }
        }

        // Always set, even when no product qualifies, so getProducts returns an empty list rather
        // than null after convert.
        List<ProductDTO> products = new ArrayList<>();

        if (channel.products != null && !channel.products.isEmpty()) {
            for (Product item : channel.products) {
                // A product is offered only if purchasable is the string "true" and either
                // HANDHELD is found at index 0 of cclasses or TV_SMART is found anywhere in it.
                if ("true".equals(item.purchasable) && (item.cclasses.indexOf("HANDHELD") == 0 || item.cclasses.indexOf("TV_SMART") != -1)) {
                    products.add(ProductDTO.convert(item));
                }

                // Checked for every product, not only the offered ones: a single unexpired
                // purchase marks the channel purchased.
                if (item.purchase != null && !DateTimeUtils.checkPurchaseExpired(item.purchase.expiredDate)) {
                    dto.setPurchased(true);
                }
            }
        }

        dto.setProducts(products);

        // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 stays "123".
        if (channel.number < 10) {
            dto.setNumber("00" + channel.number);
        } else if (channel.number < 100) {
            dto.setNumber("0" + channel.number);
        } else {
            dto.setNumber(channel.number + "");
        }

        return dto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns an Object of either type: an Integer drawable id looked up by the name channel_ plus
     * pid, or the image URL String when the lookup gives 0, so callers must handle both.
     */
    public Object getImage() {
        int logoResId = AppUtils.getInstance().getDrawableResourceByName("channel_" + pid);
        return logoResId != 0 ? logoResId : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setEncrypted(boolean mEncrypted) {
        this.mEncrypted = mEncrypted;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public ChannelProgramDTO getCurrentProgram() {
        return mCurrentProgram;
    }

    public void setCurrentProgram(ChannelProgramDTO program) {
        mCurrentProgram = program;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    public List<ProductDTO> getProducts() {
        return mProducts;
    }

    public void setProducts(List<ProductDTO> products) {
        mProducts = products;
    }

    public boolean isPublic() {
        return mPublic;
    }

    public void setPublic(boolean aPublic) {
        mPublic = aPublic;
    }

    public boolean isPurchased() {
        return mPurchased;
    }

    public void setPurchased(boolean purchased) {
        mPurchased = purchased;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public List<ChannelProgramDTO> getPrograms() {
        return mPrograms;
    }

    public void setPrograms(List<ChannelProgramDTO> programs) {
        mPrograms = programs;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isCatchupable() {
        return catchupable;
    }

    public void setCatchupable(boolean catchupable) {
        this.catchupable = catchupable;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public List<List<ChannelProgramDTO>> getCatchups() {
        return mCatchups;
    }

    public void setCatchups(List<List<ChannelProgramDTO>> mCatchups) {
        this.mCatchups = mCatchups;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * Scans programs in list order and returns the first whose start is strictly before now and
     * whose end is strictly after it. A program starting exactly now is skipped, and placeholders
     * from createNewProgram, whose start equals their end, never match. Returns null when programs
     * is null or nothing is airing.
     */
    public ChannelProgramDTO getRealTimeProgram() {
        if (mPrograms != null) {
            double now = new Date().getTime();
            Iterator<ChannelProgramDTO> iterator = mPrograms.iterator();
            while (iterator.hasNext()) {
                ChannelProgramDTO program = iterator.next();
                if (program.getStartTime() < now && now < program.getEndTime()) {
                    return program;
                }
            }
        }

        return null;
    }

    public ChannelDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.serviceId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.genre);
        dest.writeInt(this.price);
        dest.writeByte(this.mPurchased ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mEncrypted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.catchupable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNumber);
        dest.writeString(this.mPlayUrl);
        dest.writeString(this.mRequestId);
        dest.writeByte(this.mPublic ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mProducts);
        // writeParcelable stores the class name, which is why the constructor reads it back with
        // ChannelProgramDTO's class loader.
        dest.writeParcelable(this.mCurrentProgram, flags);
        dest.writeTypedList(this.mPrograms);
        dest.writeInt(this.mPosition);
    }

    protected ChannelDTO(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.serviceId = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.genre = in.readString();
        this.price = in.readInt();
        this.mPurchased = in.readByte() != 0;
        this.mEncrypted = in.readByte() != 0;
        this.catchupable = in.readByte() != 0;
        this.favorited = in.readByte() != 0;
        this.mNumber = in.readString();
        this.mPlayUrl = in.readString();
        this.mRequestId = in.readString();
        this.mPublic = in.readByte() != 0;
        this.mProducts = in.createTypedArrayList(ProductDTO.CREATOR);
        this.mCurrentProgram = in.readParcelable(ChannelProgramDTO.class.getClassLoader());
        this.mPrograms = in.createTypedArrayList(ChannelProgramDTO.CREATOR);
        this.mPosition = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<ChannelDTO> CREATOR = new Parcelable.Creator<ChannelDTO>() {
        @Override
        public ChannelDTO createFromParcel(Parcel source) {
            return new ChannelDTO(source);
        }

        @Override
        public ChannelDTO[] newArray(int size) {
            return new ChannelDTO[size];
        }
    };
}

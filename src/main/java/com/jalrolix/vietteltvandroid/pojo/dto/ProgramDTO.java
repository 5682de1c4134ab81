/*
 * Builds a parcelable view of one video program from server response objects and answers playback
 * and ordering questions about it. The wrapper overload picks the last "single" product to build a
 * ProgramInfoDTO and then calls the program overload. That overload fills the display text, series
 * data and likes, and a ProductDTO list. It finally sets the free, wifi, exclusive and purchased
 * flags on that same info object. A third overload builds a lighter instance from a series search
 * hit, and isPlayable later reads the flags and products. writeToParcel and the Parcel constructor
 * must keep one field order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.pojo.response.Config;
import com.jalrolix.vietteltvandroid.pojo.response.Price;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.Program;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.SearchSeries;
import com.jalrolix.vietteltvandroid.pojo.response.VodLocation;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances compare by current episode number, so sorting a list of episodes puts them in
 * ascending episode order.
 */
public class ProgramDTO implements Parcelable, Comparable<ProgramDTO> {
    private String mId;
    private String mSeriesId;
    /**
     * Parsed from the series episode text; stays 0 when there is no series data or the text holds
     * only zeros.
     */
    private int mCurrentEpisode;
    private String season;
    private String mTitle;
    private String mSubTitle;
    private String mImage;
    private String mBanner;
    private String mGenres;
    private String mRunningTime;
    private String mSynopsis;
    private String mDirectors;
    private String mActors;
    private String mProductionCountry;
    private String mProductionDate;
    private int mLikes;
    private boolean liked;
    /**
     * Shared with the converter's flag pass; it stays null when neither an info nor a product list
     * was given.
     */
    private ProgramInfoDTO mInformation;
    private List<ProductDTO> products;
    private boolean mSeriesCategory;
    /**
     * Explicit series flag from a search result config; isSeries also counts any non-empty series
     * id.
     */
    private boolean mIsSeries;
    private int mPosition;

    public ProgramDTO() {
    }

    /**
     * Chuyen doi Program thanh ProgramDTO
     *
     * @param program program
     * @return ProgramDTO
     */
    public static ProgramDTO convert(ProgramWrapper program) {
        // The result stays null when the wrapper or its program is missing.
        ProgramDTO programDTO = null;
        if (program != null && program.program != null) {
            ProgramInfoDTO info = null;
            if (program.products != null) {
                int size = program.products.size();
                // Walks backwards, so when several products are "single" the last one in the list
                // supplies the info.
                for (int i = size - 1; i >= 0; i--) {
                    if ("single".equals(program.products.get(i).type)) {
                        info = ProgramInfoDTO.convert(program.products.get(i));
                        break;
                    }
                }
            }
            programDTO = convert(program.getProgram(), program.getProducts(), info);
        }
        return programDTO;
    }

    /**
     * Expects a non-null program. A null infoDTO is replaced by an empty one when productList is set.
     */
    public static ProgramDTO convert(Program program, List<Product> productList, ProgramInfoDTO infoDTO) {
        // The program must be non-null. When productList is present, it drives both the ProductDTO
        // list and the flags written into infoDTO.
        ProgramDTO programDTO = new ProgramDTO();
        programDTO.setId(program.getId());

        //set ten va ten phu
        if ((program.getTitles() != null) && (!program.getTitles().isEmpty())) {
            String text = program.getTitles().get(0).getText();
            // Splits on the first hyphen and falls back to the first en dash only when there is no
            // hyphen. For example, "Movie - Part 2" gives title "Movie" and subtitle "Part 2".
            // Text with neither character keeps the whole text as the title and an empty subtitle.
            int dashIndex = text.indexOf('-');
            if (dashIndex == -1)
                dashIndex = text.indexOf('\u2013');
            String title;
            String subTitle;
            if (dashIndex != -1) {
                title = text.substring(0, dashIndex).trim();
                subTitle = text.substring(dashIndex + 1).trim();
            } else {
                title = text;
                subTitle = "";
            }
            programDTO.setTitle(title);
            programDTO.setSubTitle(subTitle);
        }

        //set image
        String imageUrl = String.format("https://tv.example/api1/contents/pictures/%1$s?type=original", program.getId());
        // The image comes from a fixed URL template filled with the program id, not from any field
        // of the response.
        programDTO.setImage(imageUrl);

        //set thoi gian
        programDTO.setRunningTime(program.getRunningTime());


        //set tom tat noi dung
        if ((program.getSynopsis() != null) && (!program.getSynopsis().isEmpty())) {
            String text = program.getSynopsis().get(0).getText();
            // Only a synopsis containing either of the two marker phrases, checked in lower case,
            // is shortened. Everything through the first hyphen (or first en dash when there is no
            // hyphen) is cut and the rest trimmed. Any other synopsis is kept as is.
            if (text.toLowerCase().contains("phụ đề") || text.toLowerCase().contains("thuyết minh")) {
                int dashIndex = text.indexOf('-');
                if (dashIndex == -1)
                    dashIndex = text.indexOf('\u2013');
                if (dashIndex != -1)
                    text = text.substring(dashIndex + 1).trim();
            }
            programDTO.setSynopsis(text);
        }

        //set dien vien
        if (program.actors != null) {
            // Joins names with ", " and no trailing separator; an empty actor list gives an empty
            // string rather than null.
            StringBuilder sbActors = new StringBuilder();
            int size = program.actors.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sbActors.append(program.actors.get(i).getText());
                } else {
                    sbActors.append(program.actors.get(i).getText()).append(", ");
                }
            }
            programDTO.setActors(sbActors.toString());
        }

        //set dao dien
        if (program.directors != null) {
            // Same joining as for actors: "A, B, C" with no trailing separator.
            StringBuilder sbDirectors = new StringBuilder();
            int size = program.directors.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sbDirectors.append(program.directors.get(i).getText());
                } else {
                    sbDirectors.append(program.directors.get(i).getText()).append(", ");
                }
            }
            programDTO.setDirectors(sbDirectors.toString());
        }

        // the loai
        if (program.genres != null) {
            // TextUtils.join uses each genre's toString; an empty list yields an empty string.
            programDTO.setGenres(TextUtils.join(", ", program.genres));
        }
        // quoc gia
        if (!TextUtils.isEmpty(program.productionCountry)) {
            String productionCountry = program.productionCountry.trim();
            // Drops one trailing comma after trimming; for example " Korea, " trims to "Korea,"
            // and becomes "Korea".
            if (productionCountry.charAt(productionCountry.length() - 1) == ',') {
                productionCountry = productionCountry.substring(0, productionCountry.length() - 1);
            }
            programDTO.setProductionCountry(productionCountry);
        }
        // series: episode number without leading zeros
        if (program.series != null) {
            programDTO.setSeriesId(program.series.id);
            programDTO.setSeason(program.series.season);
            String episode = program.series.currentEpisode;
            // Skips leading zeros before parsing, so "007" gives 7. If the text is empty or all
            // zeros, no start is found and the episode stays 0.
            for (int i = 0; i < episode.length(); i++) {
                if (episode.charAt(i) != '0') {
                    programDTO.setCurrentEpisode(Integer.parseInt(episode.substring(i)));
                    break;
                }
            }
        }
        // like
        programDTO.setLikes(program.likes != null ? program.likes.total : 0);
        // Liked only when the like-id list has at least one entry.
        programDTO.setLiked(program.likes != null && program.likes.likeIds != null && program.likes.likeIds.size() > 0);

        programDTO.setProductionDate(program.productionDate);

        // Products with no single one still carry the flags below, so they get an empty info.
        if (productList != null && infoDTO == null) infoDTO = new ProgramInfoDTO();
        // The same infoDTO object is mutated by the flag pass below, so those flags appear on the
        // returned program.
        programDTO.setInformation(infoDTO);

        List<ProductDTO> productDTOList = new ArrayList<>();
        if (productList != null) {
            for (Product product : productList) {
                // Each product is tagged with this program's id and title, and single products
                // also take the title as their name. This relies on the title being set earlier in
                // this method.
                ProductDTO productDTO = ProductDTO.convert(product);
                productDTO.setProgramId(programDTO.getId());
                productDTO.setProgramName(programDTO.getTitle());
                if (productDTO.isSingle()) {
                    productDTO.setName(programDTO.getTitle());
                }
                productDTOList.add(productDTO);
            }
        }
        programDTO.setProducts(productDTOList);

        if (productList != null) {
            // Flag pass over every product. Apart from free, each flag is only ever set to true
            // here, so one matching product is enough to raise it.
            for (Product product : productList) {
                //check mien phi
                infoDTO.setFree(checkFree(product));
                //check wifi package
                if (product.purchase != null && "false".equals(product.purchasable)) {
                    infoDTO.setWifiPackage(true);
                }
                //check exclusive, handheld, purchased
                if ("true".equals(product.purchasable) &&
                        (product.cclasses.indexOf("HANDHELD") == 0 || product.cclasses.indexOf("TV_SMART") != -1)) {
                    if ((product.exclusive != null) && ("true".equals(product.exclusive))) {
                        infoDTO.setExclusivePackage(true);
                        if (product.purchase != null) {
                            infoDTO.setPurchasedExclusive(true);
                        }
                    }
                    // A purchase counts as an owned package only when DateTimeUtils reports its
                    // expiry date as not yet passed.
                    if ((product.purchase != null) && (!DateTimeUtils.checkPurchaseExpired(product.purchase.expiredDate))) {
                        infoDTO.setPurchasedPackage(true);
                    }
                }
            }
        }
        return programDTO;
    }

    /**
     * Free when any VOD location has an Audience parameter equal to private:All, or any price is 0
     * in VND. Locations are checked before prices, and the first match returns.
     */
    private static boolean checkFree(Product product) {
        if (product.vodLocations != null && product.vodLocations.size() > 0) {
            for (VodLocation vodLocation : product.vodLocations) {
                if (vodLocation.parameters != null && vodLocation.parameters.size() > 0) {
                    for (Config config : vodLocation.parameters) {
                        if ("Audience".equals(config.getName()) && "private:All".equals(config.getValue())) {
                            return true;
                        }
                    }
                }
            }
        }
        if (product.prices != null) {
            for (Price price : product.prices) {
                if ("VND".equals(price.currency) && price.value == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get single product in [products]
     *
     * @return Product
     */
    public ProductDTO getSingleProduct() {
        // Returns the first product flagged single, or null when none is.
        for (ProductDTO product : getProducts()) {
            if (product.isSingle()) {
                return product;
            }
        }
        return null;
    }

    /**
     * get purchased product in [products]
     *
     * @return Product
     */
    public ProductDTO getPurchasedProduct() {
        // Returns the first product flagged bought, or null when none is.
        for (ProductDTO product : getProducts()) {
            if (product.isBought()) {
                return product;
            }
        }
        return null;
    }

    @Override
    public int compareTo(@NonNull ProgramDTO another) {
        // Ascending by episode number; equal numbers compare as 0, including programs without
        // series data, which sit at 0.
        return (mCurrentEpisode < another.getCurrentEpisode()) ? -1 : ((mCurrentEpisode == another.getCurrentEpisode()) ? 0 : 1);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public void setSeriesId(String seriesId) {
        this.mSeriesId = seriesId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getBanner() {
        return mBanner;
    }

    public void setBanner(String mBanner) {
        this.mBanner = mBanner;
    }

    public String getGenres() {
        return mGenres;
    }

    public void setGenres(String genres) {
        this.mGenres = genres;
    }

    public String getRunningTime() {
        return mRunningTime;
    }

    public void setRunningTime(String runningTime) {
        this.mRunningTime = runningTime;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        this.mSynopsis = synopsis;
    }

    public String getDirectors() {
        return mDirectors;
    }

    public void setDirectors(String directors) {
        this.mDirectors = directors;
    }

    public String getActors() {
        return mActors;
    }

    public void setActors(String actors) {
        this.mActors = actors;
    }

    public String getProductionCountry() {
        return mProductionCountry;
    }

    public void setProductionCountry(String productionCountry) {
        this.mProductionCountry = productionCountry;
    }

    public String getProductionDate() {
        return mProductionDate;
    }

    public void setProductionDate(String productionDate) {
        this.mProductionDate = productionDate;
    }

    public ProgramInfoDTO getInformation() {
        return mInformation;
    }

    public void setInformation(ProgramInfoDTO information) {
        this.mInformation = information;
    }

    public void setSeries(boolean series) {
        mIsSeries = series;
    }

    public boolean isSeries() {
        // True when a series id is set, as on the program path, or the explicit flag is set, as on
        // the search path.
        return !TextUtils.isEmpty(mSeriesId) || mIsSeries;
    }

    public List<ProductDTO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDTO> products) {
        this.products = products;
    }

    public int getLikes() {
        return mLikes;
    }

    public void setLikes(int mLikes) {
        this.mLikes = mLikes;
    }

    public int getCurrentEpisode() {
        return mCurrentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.mCurrentEpisode = currentEpisode;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public boolean isSeriesCategory() {
        return mSeriesCategory;
    }

    public void setSeriesCategory(boolean seriesCategory) {
        mSeriesCategory = seriesCategory;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    private boolean isChosen;

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public boolean isPlayable() {
        // Playable outright when free, on a wifi package, or with a bought package. Otherwise it
        // is playable only if the single product's first rental period's first price is 0. With no
        // single product, it returns false.
        if (!getInformation().isFree() && !getInformation().isWifiPackage() && !getInformation().isPurchasedPackage()) {
            return getSingleProduct() != null &&
                    getSingleProduct().getRentalPeriods().get(0).getPrices().get(0).getPrice() == 0;
        }
        return true;
    }

    public static ProgramDTO convert(SearchSeries program) {
        ProgramDTO programDTO = new ProgramDTO();
        programDTO.setId(program.id);

        // Series hits take only the first name as title, with no subtitle split.
        if (program.names != null && !program.names.isEmpty()) {
            programDTO.setTitle(program.names.get(0).getText());
        }

        if (program.configs != null) {
            for (Config cfg : program.configs) {
                // Only the first config named series decides the flag; without one the flag stays
                // false.
                if ("series".equals(cfg.getName())) {
                    programDTO.setSeries("true".equals(cfg.getValue()));
                    break;
                }
            }
        }

        // Series use the category picture URL with a fixed width and height, unlike the content
        // picture used for programs.
        String imageUrl = String.format("https://tv.example/api1/contents/categories/%1$s/picture?width=215.000000&height=307.000000",
                programDTO.getId());
        programDTO.setImage(imageUrl);

        return programDTO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one. A new
        // field must be added at the same position in both.
        dest.writeString(this.mId);
        dest.writeString(this.mSeriesId);
        dest.writeInt(this.mCurrentEpisode);
        dest.writeString(this.season);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubTitle);
        dest.writeString(this.mImage);
        dest.writeString(this.mBanner);
        dest.writeString(this.mGenres);
        dest.writeString(this.mRunningTime);
        dest.writeString(this.mSynopsis);
        dest.writeString(this.mDirectors);
        dest.writeString(this.mActors);
        dest.writeString(this.mProductionCountry);
        dest.writeString(this.mProductionDate);
        dest.writeInt(this.mLikes);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        // Nested parcelables; they are read back with the ProgramInfoDTO class loader and
        // ProductDTO.CREATOR.
        dest.writeParcelable(this.mInformation, flags);
        dest.writeTypedList(this.products);
        dest.writeByte(this.mSeriesCategory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSeries ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPosition);
        dest.writeByte(this.isChosen ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ProgramDTO(Parcel in) {
        this.mId = in.readString();
        this.mSeriesId = in.readString();
        this.mCurrentEpisode = in.readInt();
        this.season = in.readString();
        this.mTitle = in.readString();
        this.mSubTitle = in.readString();
        this.mImage = in.readString();
        this.mBanner = in.readString();
        this.mGenres = in.readString();
        this.mRunningTime = in.readString();
        this.mSynopsis = in.readString();
        this.mDirectors = in.readString();
        this.mActors = in.readString();
        this.mProductionCountry = in.readString();
        this.mProductionDate = in.readString();
        this.mLikes = in.readInt();
        this.liked = in.readByte() != 0;
        this.mInformation = in.readParcelable(ProgramInfoDTO.class.getClassLoader());
        this.products = in.createTypedArrayList(ProductDTO.CREATOR);
        this.mSeriesCategory = in.readByte() != 0;
        this.mIsSeries = in.readByte() != 0;
        this.mPosition = in.readInt();
        this.isChosen = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProgramDTO> CREATOR = new Parcelable.Creator<ProgramDTO>() {
        @Override
        public ProgramDTO createFromParcel(Parcel source) {
            return new ProgramDTO(source);
        }

        @Override
        public ProgramDTO[] newArray(int size) {
            return new ProgramDTO[size];
        }
    };

}

/*
 * Persists session and home-screen data in one private SharedPreferences file, each value stored
 * under a fixed key as Gson JSON, except the top-up phone number, which is kept as raw text. Every
 * save and read goes through mSharedPreferences, so init must be called with a Context before any
 * other method or a NullPointerException follows. Reads return null when the key is absent or
 * JsonHelper.isJson rejects the stored text. Login state is derived from the stored auth info, and
 * clearAccountInfo also empties the ServicePacksManager packs, while the current menu path lives
 * only in memory on the singleton.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;

import java.util.List;

public class CacheHelper {
    private static final String PREF_NAME = "com.jalrolix.vietteltvandroid";
    private static final String AUTH_INFO = "AUTH_INFO";
    private static final String ACCOUNT_INFO = "ACCOUNT_INFO";
    private static final String ALL_MENU = "ALL_MENU";
    private static final String HOME_CONTENT = "HOME_CONTENT";
    private static final String CHANNELS = "CHANNELS";
    private static final String ALLOWED_CHANNELS = "ALLOWED_CHANNELS";
    private static final String BANNERS = "BANNERS";
    private static final String WALLET_BALANCE = "WALLET_BALANCE";
    private static final String TOPUP_PHONE_NUMBER = "TOPUP_PHONE_NUMBER";
    private static final String RECOMMEND_CHANNELS = "RECOMMEND_CHANNELS";
    private static CacheHelper sInstance;
    private SharedPreferences mSharedPreferences;
    /**
     * Held in memory only, starting at "VC_OTT" on each new instance; nothing here writes it to
     * preferences.
     */
    private String mCurrentMenuPath;

    private CacheHelper() {
        mCurrentMenuPath = "VC_OTT";
    }

    /**
     * Created lazily; the null check is repeated inside the class lock so two threads racing here
     * still create a single instance.
     */
    public static CacheHelper getInstance() {
        if (sInstance == null) {
            synchronized (CacheHelper.class) {
                if (sInstance == null) {
                    sInstance = new CacheHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True whenever getAuthInfo can parse a stored value, so each call costs a read and a JSON
     * parse.
     */
    public boolean isLoggedIn() {
        return getAuthInfo() != null;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * later read in the same process already sees the value.
     */
    public void saveAuthInfo(LoginResponseDTO authInfo) {
        mSharedPreferences.edit().putString(AUTH_INFO, JsonHelper.getGson().toJson(authInfo)).apply();
    }

    /**
     * A key that exists but holds text JsonHelper.isJson rejects gives null, the same as a missing
     * key.
     */
    public LoginResponseDTO getAuthInfo() {
        if (mSharedPreferences.contains(AUTH_INFO)) {
            String authInfo = mSharedPreferences.getString(AUTH_INFO, "");
            if (JsonHelper.isJson(authInfo)) {
                return JsonHelper.getGson().fromJson(authInfo, LoginResponseDTO.class);
            }
        }
        return null;
    }

    public void saveAccountInfo(AccountDTO account) {
        mSharedPreferences.edit().putString(ACCOUNT_INFO, JsonHelper.getGson().toJson(account)).apply();
    }

    /**
     * Overwrites both keys with empty strings rather than removing them, so contains() still
     * reports them and later reads depend on the JSON check; the two apply() calls are separate
     * edits, and pack state in ServicePacksManager is emptied too.
     */
    public void clearAccountInfo() {
        mSharedPreferences.edit().putString(ACCOUNT_INFO, "").apply();
        mSharedPreferences.edit().putString(AUTH_INFO, "").apply();
        ServicePacksManager.getInstance().emptyPacks();
    }

    public AccountDTO getAccountInfo() {
        if (mSharedPreferences.contains(ACCOUNT_INFO)) {
            String accountInfo = mSharedPreferences.getString(ACCOUNT_INFO, "");
            if (JsonHelper.isJson(accountInfo)) {
                return JsonHelper.getGson().fromJson(accountInfo, AccountDTO.class);
            }
        }
        return null;
    }

    public void saveHomeMenus(List<MenuDTO> list) {
        mSharedPreferences.edit().putString(ALL_MENU, JsonHelper.getGson().toJson(list)).apply();
    }

    /**
     * The anonymous TypeToken keeps the List<MenuDTO> element type, which Gson needs to build
     * MenuDTO items rather than generic maps.
     */
    public List<MenuDTO> getHomeMenus() {
        if (mSharedPreferences.contains(ALL_MENU)) {
            String menus = mSharedPreferences.getString(ALL_MENU, "");
            if (JsonHelper.isJson(menus)) {
                return JsonHelper.getGson().fromJson(menus, new TypeToken<List<MenuDTO>>() {
                }.getType());
            }
        }
        return null;
    }

    public void saveHomeContent(HomeContent homeContent) {
        mSharedPreferences.edit().putString(HOME_CONTENT, JsonHelper.getGson().toJson(homeContent)).apply();
    }

    public void saveChannels(List<ChannelDTO> list) {
        mSharedPreferences.edit().putString(CHANNELS, JsonHelper.getGson().toJson(list)).apply();
    }

    /**
     * Like the other list getters, this parses a new list on each call, so changes to the returned
     * list are not stored until saveChannels is called with it.
     */
    public List<ChannelDTO> getChannels() {
        if (mSharedPreferences.contains(CHANNELS)) {
            String menus = mSharedPreferences.getString(CHANNELS, "");
            if (JsonHelper.isJson(menus)) {
                return JsonHelper.getGson().fromJson(menus, new TypeToken<List<ChannelDTO>>() {
                }.getType());
            }
        }
        return null;
    }

    public void saveAllowedChannels(List<String> list) {
        mSharedPreferences.edit().putString(ALLOWED_CHANNELS, JsonHelper.getGson().toJson(list)).apply();
    }

    public List<String> getAllowedChannels() {
        if (mSharedPreferences.contains(ALLOWED_CHANNELS)) {
            String menus = mSharedPreferences.getString(ALLOWED_CHANNELS, "");
            if (JsonHelper.isJson(menus)) {
                return JsonHelper.getGson().fromJson(menus, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        return null;
    }

    public HomeContent getHomeContent() {
        if (mSharedPreferences.contains(HOME_CONTENT)) {
            String homeContent = mSharedPreferences.getString(HOME_CONTENT, "");
            if (JsonHelper.isJson(homeContent)) {
                return JsonHelper.getGson().fromJson(homeContent, HomeContent.class);
            }
        }
        return null;
    }

    public void saveBanners(List<ProgramDTO> banners) {
        mSharedPreferences.edit().putString(BANNERS, JsonHelper.getGson().toJson(banners)).apply();
    }

    public List<ProgramDTO> getBanners() {
        if (mSharedPreferences.contains(BANNERS)) {
            String menus = mSharedPreferences.getString(BANNERS, "");
            if (JsonHelper.isJson(menus)) {
                return JsonHelper.getGson().fromJson(menus, new TypeToken<List<ProgramDTO>>() {
                }.getType());
            }
        }
        return null;
    }


    /**
     * Saves the whole wallet response object, so getWalletBalance returns the same type rather
     * than a bare amount.
     */
    public void saveWalletBalance(InquireWalletResponse response) {
        mSharedPreferences.edit().putString(WALLET_BALANCE, JsonHelper.getGson().toJson(response)).apply();
    }

    public InquireWalletResponse getWalletBalance() {
        if (mSharedPreferences.contains(WALLET_BALANCE)) {
            String homeContent = mSharedPreferences.getString(WALLET_BALANCE, "");
            if (JsonHelper.isJson(homeContent)) {
                return JsonHelper.getGson().fromJson(homeContent, InquireWalletResponse.class);
            }
        }
        return null;
    }

    /**
     * Stored as raw text, not JSON, so getTopupPhoneNumber reads it without the isJson check.
     */
    public void saveTopupPhoneNumber(String phoneNumber) {
        mSharedPreferences.edit().putString(TOPUP_PHONE_NUMBER, phoneNumber).apply();
    }

    /**
     * Returns an empty string, not null, when no number was ever saved.
     */
    public String getTopupPhoneNumber() {
        return mSharedPreferences.getString(TOPUP_PHONE_NUMBER, "");
    }

    public String getCurrentMenuPath() {
        return mCurrentMenuPath;
    }

    public void setCurrentMenuPath(String currentMenuPath) {
        mCurrentMenuPath = currentMenuPath;
    }

    /**
     * Checks only that the three keys exist, not that their stored JSON parses, so it can be true
     * while getHomeMenus still returns null.
     */
    public boolean isHomeContentAvailable() {
        return mSharedPreferences.contains(ALL_MENU) && mSharedPreferences.contains(BANNERS) && mSharedPreferences.contains(HOME_CONTENT);
    }
}

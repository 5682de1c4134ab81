/*
 * Singleton holding the full list of service packs and the user's purchased packs, both set by
 * callers. From them it derives the screen allowance, whether the basic pack is owned, and which
 * packs would be upgrades. getMaxScreen requires a non-empty purchased list but then reads the
 * bought flag on the full pack list. getListUpgradablePacks builds on that result, so both lists
 * should be set before either is asked.
 */
package com.jalrolix.vietteltvandroid.utils.managers;

import android.util.Log;

import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public class ServicePacksManager {
    private List<ProductDTO> mPacks;
    private List<ProductDTO> mPurchasedPacks;
    private static ServicePacksManager sInstance;

    public static synchronized ServicePacksManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServicePacksManager();
        }
        return sInstance;
    }

    public List<ProductDTO> getPacks() {
        return mPacks;
    }

    public void setPacks(List<ProductDTO> packs) {
        mPacks = packs;
    }

    public List<ProductDTO> getPurchasedPacks() {
        return mPurchasedPacks;
    }

    public void setPurchasedPacks(List<ProductDTO> purchasedPacks) {
        mPurchasedPacks = purchasedPacks;
    }

    /**
     * Clears the lists in place, so lists passed to setPacks or setPurchasedPacks are emptied for
     * their owners too.
     */
    public void emptyPacks() {
        if (mPacks != null)
            mPacks.clear();
        if (mPurchasedPacks != null)
            mPurchasedPacks.clear();
    }

    private ServicePacksManager() {
        // mPacks starts empty so it can be iterated before setPacks is called. mPurchasedPacks
        // starts null, which isBoughtAnyPack treats as nothing bought.
        mPacks = new ArrayList<>();
    }

    public boolean isBoughtAnyPack() {
        return getPurchasedPacks() != null && getPurchasedPacks().size() > 0;
    }

    /**
     * Returns 0 unless some pack was purchased. Otherwise it returns the highest max screen among
     * packs flagged bought with at least one rental period, so bought packs of 2 and 4 screens
     * give 4.
     */
    public int getMaxScreen() {
        int maxScreen = 0;
        if (isBoughtAnyPack()) {
            for (ProductDTO pack : getPacks()) {
                if (
                        (pack.isBought()) && pack.getRentalPeriods() != null && pack.getRentalPeriods().size() != 0
                                && pack.getMaxScreen() > maxScreen) {
                    maxScreen = pack.getMaxScreen();
                }
            }
            Log.i("MY_MAX_SCREEN", "" + maxScreen);
        }
        return maxScreen;
    }

    public boolean isBasicPackBought() {
        if (mPurchasedPacks != null && mPurchasedPacks.size() > 0) {
            for (ProductDTO pack : mPurchasedPacks) {
                // Matches the pack name without regard to case.
                if (pack.getName().equalsIgnoreCase("Gói Basic")) return true;
            }
        }

        return false;
    }

    public List<ProductDTO> getListUpgradablePacks() {
        List<ProductDTO> upgradablePacks = new ArrayList<>();

        int maxScreen = getMaxScreen();

        for (ProductDTO pack : getPacks()) {
            // With a current max of 2, an unbought 4-screen pack qualifies but a 2-screen one does
            // not. The >1 test leaves out single-screen packs even when nothing is bought and the
            // max is 0.
            if (!pack.isBought() && pack.getMaxScreen() > maxScreen && pack.getMaxScreen() > 1) {
                upgradablePacks.add(pack);
            }
        }

        return upgradablePacks;
    }
}

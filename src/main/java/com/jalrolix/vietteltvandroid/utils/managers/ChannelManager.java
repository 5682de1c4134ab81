/*
 * Keeps one shared in-memory list of TV channels. The list is seeded from CacheHelper on first
 * use, replaced through refreshChannels, and narrowed to the allowed channel ids the cache holds.
 * Lookups, favourite handling and category listing all read that same list, so anything
 * filterChannels removes is gone for every reader, including callers holding the list from
 * getChannels. Favourites are kept as MyFavoriteChannel entries and resolved back to ChannelDTO
 * objects by id when asked for. Categories come from the fixed CHANNEL_CATEGORIES table;
 * getChannelCategories must build the menu list before getCurrentMenu can index it with
 * mCurrentCategory.
 */
package com.jalrolix.vietteltvandroid.utils.managers;

import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.model.ChannelCategory;
import com.jalrolix.vietteltvandroid.pojo.response.MyFavoriteChannel;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelManager {

    private List<ChannelDTO> mChannels;
    private List<MenuDTO> mChannelCategories;
    private List<MyFavoriteChannel> mFavoriteChannels;

    /**
     * Each entry pairs a display name, a path id and a genre. "/favorite" and the empty path are
     * handled specially by getChannelsByCategory, and every other entry is matched on genre
     * against each channel.
     */
    public static final ChannelCategory[] CHANNEL_CATEGORIES = {
            new ChannelCategory("Kênh yêu thích", "/favorite", ""),
            new ChannelCategory("Tất cả các kênh", "", ""),
            new ChannelCategory("Tin tức thời sự", "/all.news", "1:1:0:0"),
            new ChannelCategory("Phim truyện", "/movies", "1:2:0:0"),
            new ChannelCategory("Thể thao", "/sport", "1:3:0:0"),
            new ChannelCategory("Giải trí tổng hợp", "/entertainment", "1:4:0:0"),
            new ChannelCategory("Thanh thiếu niên", "/kid", "1:5:0:0"),
            new ChannelCategory("Kênh tỉnh", "/city", "1:6:0:0"),
            new ChannelCategory("Du lịch khám phá", "/travel", "1:7:0:0"),

            new ChannelCategory("Gói kênh K+", "/kplus", "1:8:0:0"),
            new ChannelCategory("Gói kênh HD1", "/hd1", "1:9:0:0"),
            new ChannelCategory("Gói kênh HD2", "/hd2", "1:10:0:0"),
            new ChannelCategory("VTV Cab", "/vtvcab", "1:11:0:0"),
            new ChannelCategory("Golf Channels", "/golf", "1:12:0:0"),
    };

    /**
     * Index into the filtered mChannelCategories list, not into CHANNEL_CATEGORIES, so the same
     * index can point at a different category when empty categories are left out.
     */
    public int mCurrentCategory;

    private static ChannelManager sInstance;

    public static ChannelManager getInstance() {
        // Locking on the class makes concurrent first calls build only one instance.
        synchronized (ChannelManager.class) {
        if (sInstance == null) {
            sInstance = new ChannelManager();
        }
        }
        return sInstance;
    }

    private ChannelManager() {
        // The cache may still hold channels the allowed list now excludes, so they are filtered
        // right after loading.
        mChannels = CacheHelper.getInstance().getChannels();
        filterChannels();
    }

    public void refreshChannels(List<ChannelDTO> channels) {
        // Clearing and refilling the existing list, rather than swapping it, keeps lists already
        // returned by getChannels up to date.
        if (mChannels == null) mChannels = new ArrayList<>();

        mChannels.clear();
        mChannels.addAll(channels);
        filterChannels();
    }

    public void filterChannels() {
        // A channel stays only if its pid, not its id, is in the allowed list, and a null allowed
        // list leaves every channel in place. Removal goes through the iterator so the list can
        // shrink during the loop.
        List<String> channelIds = CacheHelper.getInstance().getAllowedChannels();
        if (mChannels != null && !mChannels.isEmpty() && channelIds != null) {
            for (Iterator<ChannelDTO> iter = mChannels.iterator(); iter.hasNext(); ) {
                ChannelDTO channelDTO = iter.next();
                if (!channelIds.contains(channelDTO.getPid())) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Returns the first channel whose id equals channelId, or null when none does.
     */
    public ChannelDTO findChannel(String channelId) {
        for (ChannelDTO channel : mChannels) {
            if (channel.getId().equals(channelId)) return channel;
        }
        return null;
    }

    public List<ChannelDTO> getChannels() {
        return mChannels;
    }

    public void setChannelPrograms(String channelId, List<ChannelProgramDTO> channelPrograms) {
        for (ChannelDTO channel : mChannels) {
            if (channel.getId().equals(channelId)) {
                channel.setPrograms(channelPrograms);
                break;
            }
        }
        // The whole channel list is saved to the cache after the loop, even when no channel
        // matched.
        CacheHelper.getInstance().saveChannels(mChannels);
    }

    /**
     * Copies only the public and purchased flags onto the matching stored channel, and unlike
     * setChannelPrograms it does not save to the cache.
     */
    public void updateChannel(ChannelDTO channelDTO) {
        for (ChannelDTO channel : mChannels) {
            if (channel.getId().equals(channelDTO.getId())) {
                channel.setPublic(channelDTO.isPublic());
                channel.setPurchased(channelDTO.isPurchased());
                break;
            }
        }
    }

    public ChannelProgramDTO getNowPlayingProgramOfChannel(String channelId) {
        for (ChannelDTO channel : mChannels) {
            if (channel.getId().equals(channelId)) {
                return channel.getRealTimeProgram();
            }
        }
        return null;
    }

    public void saveFavoriteChannels(List<MyFavoriteChannel> channels) {
        mFavoriteChannels = channels;
    }

    /**
     * Builds a new list in favourite order, keeping only ids that still match a channel in
     * mChannels, so favourites removed by filterChannels are dropped. The list is empty when there
     * are no favourites.
     */
    public List<ChannelDTO> getFavoriteChannels() {
        List<ChannelDTO> mList = new ArrayList<>();

        if (mFavoriteChannels != null && !mFavoriteChannels.isEmpty()) {
            for (MyFavoriteChannel channel : mFavoriteChannels) {
                ChannelDTO channelDTO = findChannel(channel.id);
                if (channelDTO != null) {
                    mList.add(channelDTO);
                }
            }
        }

        return mList;
    }

    public boolean isChannelFavorited(ChannelDTO channelDTO) {
        if (mFavoriteChannels != null && !mFavoriteChannels.isEmpty()) {
            for (MyFavoriteChannel channel : mFavoriteChannels) {
                if (channelDTO.getId().equals(channel.id)) return true;
            }
        }
        return false;
    }

    /**
     * The caller's isFavorited flag gives the wanted state. When it is true, the channel is
     * appended once if absent. When it is false, every favourite entry with its id is removed.
     * Changes stay in memory only.
     */
    public void toggleFavorite(ChannelDTO channelDTO) {
        if (channelDTO.isFavorited()) {
            if (!isChannelFavorited(channelDTO)) {
                if (mFavoriteChannels == null) mFavoriteChannels = new ArrayList<>();
                mFavoriteChannels.add(new MyFavoriteChannel(channelDTO.getId(), channelDTO.getName()));
            }
        } else {
            if (mFavoriteChannels != null && !mFavoriteChannels.isEmpty()) {
                for (Iterator<MyFavoriteChannel> iter = mFavoriteChannels.iterator(); iter.hasNext(); ) {
                    MyFavoriteChannel channel = iter.next();
                    if (channel.id.equals(channelDTO.getId())) {
                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * An empty pathId returns every allowed channel, "/favorite" returns the resolved favourites,
     * and any other path is mapped to a genre. For "/sport", getGenreByCategory gives "1:3:0:0",
     * and only channels with that genre and an allowed pid are returned.
     */
    public List<ChannelDTO> getChannelsByCategory(String pathId) {
        List<ChannelDTO> returnChannels = new ArrayList<>();
        List<String> channelIds = CacheHelper.getInstance().getAllowedChannels();

        if (pathId.isEmpty()) {
            for (ChannelDTO channelDTO : mChannels) {
                if (channelIds == null || channelIds.contains(channelDTO.getPid())) {
                    returnChannels.add(channelDTO);
                }
            }
        } else if (pathId.equals("/favorite")) {
            returnChannels.addAll(getFavoriteChannels());
        } else {
            // An unknown path yields an empty genre here, which then matches channels whose genre
            // is empty.
            String genre = getGenreByCategory(pathId);
            for (ChannelDTO channelDTO : mChannels) {
                if (channelDTO.getGenre().equals(genre) && (channelIds == null || channelIds.contains(channelDTO.getPid()))) {
                    returnChannels.add(channelDTO);
                }
            }
        }

        return returnChannels;
    }

    public String getGenreByCategory(String pathId) {
        for (ChannelCategory channelCategory : CHANNEL_CATEGORIES) {
            if (channelCategory.getPathId().equals(pathId)) {
                return channelCategory.getGenre();
            }
        }

        return "";
    }

    public List<MenuDTO> getChannelCategories() {
        // The list is computed once and reused, so later channel refreshes or favourite changes do
        // not rebuild it.
        if (mChannelCategories != null) return mChannelCategories;

        mChannelCategories = new ArrayList<>();

        // Only categories that contain at least one channel are listed
        for (ChannelCategory category : CHANNEL_CATEGORIES) {
            // Each category runs a full getChannelsByCategory pass. With no favourites,
            // "/favorite" is left out and every later index shifts down by one.
            if (!getChannelsByCategory(category.getPathId()).isEmpty()) {
                mChannelCategories.add(new MenuDTO(category.getName(), category.getPathId()));
            }
        }
        return mChannelCategories;
    }

    public MenuDTO getCurrentMenu() {
        // Needs getChannelCategories to have run first, and mCurrentCategory must be within that
        // list's size.
        return mChannelCategories.get(mCurrentCategory);
    }
}

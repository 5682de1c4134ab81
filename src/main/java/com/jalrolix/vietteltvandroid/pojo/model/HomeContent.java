/*
 * Gathers the data for the home screen: the TV channels, the recommended channels, a list of boxes
 * and four single boxes (watched, topic-for-you, top related and bottom related). Callers fill it
 * through setters and read it back through getters. Only getRecommendChannels does more than pass
 * a value through: it filters the stored recommendations against the allowed channel ids held by
 * the CacheHelper singleton.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeContent {

    /**
     * The three lists start empty, so their getters return a non-null list until a setter passes
     * in null.
     */
    private List<ChannelDTO> tvChannels = new ArrayList<>();
    private List<ChannelDTO> mRecommendChannels = new ArrayList<>();
    private List<Box> mBoxes = new ArrayList<>();
    /**
     * The single boxes have no default and stay null until their setters are called.
     */
    private Box watchedBox;
    private Box topRelatedBox;
    private Box bottomRelatedBox;
    private Box topicForYouBox;

    public List<ChannelDTO> getTvChannels() {
        return tvChannels;
    }

    public void setTvChannels(List<ChannelDTO> tvChannels) {
        this.tvChannels = tvChannels;
    }

    public List<ChannelDTO> getRecommendChannels() {
        // The allowed list is read again on every call, so a later change to the cache changes the
        // next result without resetting this object.
        List<String> allowedChannels = CacheHelper.getInstance().getAllowedChannels();
        // A new list is built on each call, so changes the caller makes to the result never reach
        // mRecommendChannels.
        List<ChannelDTO> returnChannels = new ArrayList<>();

        // keep only the channels the user is allowed to watch
        for (ChannelDTO channelDTO : mRecommendChannels){
            // Matched by pid and kept in the original order; an empty allowed list gives an empty
            // result, and no cached list keeps every channel, as in ChannelManager.
            if (allowedChannels == null || allowedChannels.contains(channelDTO.getPid())){
                returnChannels.add(channelDTO);
            }
        }

        return returnChannels;
    }

    public void setRecommendChannels(List<ChannelDTO> mRecommendChannels) {
        // Stored as given; passing null makes the next getRecommendChannels call throw a
        // NullPointerException when the loop iterates.
        this.mRecommendChannels = mRecommendChannels;
    }

    public List<Box> getBoxes() {
        return mBoxes;
    }

    public void setBoxes(List<Box> boxes) {
        mBoxes = boxes;
    }

    public Box getWatchedBox() {
        return watchedBox;
    }

    public void setWatchedBox(Box watchedBox) {
        this.watchedBox = watchedBox;
    }

    public Box getTopicForYouBox() {
        return topicForYouBox;
    }

    public void setTopicForYouBox(Box topicForYouBox) {
        this.topicForYouBox = topicForYouBox;
    }

    public Box getTopRelatedBox() {
        return topRelatedBox;
    }

    public void setTopRelatedBox(Box topRelatedBox) {
        this.topRelatedBox = topRelatedBox;
    }

    public Box getBottomRelatedBox() {
        return bottomRelatedBox;
    }

    public void setBottomRelatedBox(Box bottomRelatedBox) {
        this.bottomRelatedBox = bottomRelatedBox;
    }

}

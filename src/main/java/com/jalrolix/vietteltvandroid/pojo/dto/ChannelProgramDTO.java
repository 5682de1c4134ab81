/*
 * Models one broadcast program of a channel. convert turns a ChannelProgram response into display
 * texts, start and end times compared against the millisecond clock, a time-range label and a
 * percent-elapsed progress value. createNewProgram builds a live placeholder stamped with the
 * current time. Instances sort by start time through compareTo and travel between components as
 * Parcelables, with writeToParcel and the Parcel constructor using the same field order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.jalrolix.vietteltvandroid.pojo.response.ChannelProgram;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;

public class ChannelProgramDTO implements Parcelable, Comparable<ChannelProgramDTO> {
    private String mId;
    /**
     * These and the following text fields start as empty strings, so a default-constructed
     * instance returns "" rather than null from their getters.
     */
    private String mProgramName = "", mProgramType = "";
    private String mSynopsis = "";
    private String mChannelId = "";
    private String mChannelPid = "";
    private long mStartTime;
    private long mEndTime;
    private String mToShowTime = "";
    /**
     * Percent of the program elapsed, computed when convert runs.
     */
    private long mProgress;
    private String pId;

    public ChannelProgramDTO() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    protected ChannelProgramDTO(Parcel in) {
        mId = in.readString();
        mProgramName = in.readString();
        mProgramType = in.readString();
        mSynopsis = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mChannelId = in.readString();
        mToShowTime = in.readString();
        mProgress = in.readLong();
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ChannelProgramDTO> CREATOR = new Creator<ChannelProgramDTO>() {
        @Override
        public ChannelProgramDTO createFromParcel(Parcel in) {
            return new ChannelProgramDTO(in);
        }

        @Override
        public ChannelProgramDTO[] newArray(int size) {
            return new ChannelProgramDTO[size];
        }
    };

    public static ChannelProgramDTO convert(ChannelProgram channelProgram) throws ParseException {
        ChannelProgramDTO channelProgramDTO = new ChannelProgramDTO();
        channelProgramDTO.setId(channelProgram.id);
        channelProgramDTO.setpId(channelProgram.pid);
        // The first title text is split on colons. With one part, the name is that part under a
        // fixed default type; otherwise the first part is the type and the trimmed second part is
        // the name. "News: Morning: Edition" gives type "News" and name "Morning", and the rest is
        // dropped; a type taken from a split is not trimmed.
        String[] nameParts = channelProgram.title.get(0).getText().split(":");
        if (nameParts.length == 1) {
            channelProgramDTO.setProgramType("Chương trình");
            channelProgramDTO.setProgramName(nameParts[0].trim());
        } else {
            channelProgramDTO.setProgramType(nameParts[0]);
            channelProgramDTO.setProgramName(nameParts[1].trim());
        }
        // Requires the synopsis list to have at least one entry, just as the title list does.
        channelProgramDTO.setSynopsis(channelProgram.synopsis.get(0).getText());
        channelProgramDTO.setStartTime(DateTimeUtils.getTime(channelProgram.startTime));
        channelProgramDTO.setEndTime(DateTimeUtils.getTime(channelProgram.endTime));
        channelProgramDTO.setChannelId(channelProgram.channel.getId());
        channelProgramDTO.setChannelPid(channelProgram.channel.getPid());

        channelProgramDTO.setToShowTime(String.format("%s - %s",
                DateTimeUtils.getShowTimeFromTime(channelProgram.startTime),
                DateTimeUtils.getShowTimeFromTime(channelProgram.endTime)));

        long now = new Date().getTime();
        long startTime = DateTimeUtils.getTime(channelProgram.startTime);
        long endTime = DateTimeUtils.getTime(channelProgram.endTime);

        // Elapsed time over duration, times 100, truncated: a program from 10:00 to 11:00 viewed
        // at 10:15 gives 25. Before the start, the max with 0 gives 0; after the end, the value
        // exceeds 100, for example 150 at 11:30.
        channelProgramDTO.setProgress((int) ((Math.max(0L, now - startTime) / (float) (endTime - startTime)) * 100));

        return channelProgramDTO;
    }

    public static ChannelProgramDTO createNewProgram(String channelId, String channelPid) {
        // Both times are the current instant, so the entry has zero length, progress is fixed at
        // 100 and the label shows the same time twice; getRealTimeProgram in ChannelDTO never
        // selects it.
        long now = System.currentTimeMillis();
        ChannelProgramDTO nowPlayingProgram = new ChannelProgramDTO();
        // Every placeholder gets the same fixed id.
        nowPlayingProgram.setId("kenh_su_kien");

        nowPlayingProgram.setProgramType("Kênh sự kiện");
        nowPlayingProgram.setProgramName("Trực tiếp");
        nowPlayingProgram.setChannelId(channelId);
        nowPlayingProgram.setChannelPid(channelPid);

        nowPlayingProgram.setStartTime(now);
        nowPlayingProgram.setEndTime(now);
        nowPlayingProgram.setProgress(100);

        nowPlayingProgram.setToShowTime(String.format("%s - %s",
                DateTimeUtils.getTimeTextFromLong(now),
                DateTimeUtils.getTimeTextFromLong(now)));

        return nowPlayingProgram;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelPid() {
        return mChannelPid;
    }

    public void setChannelPid(String mChannelPid) {
        this.mChannelPid = mChannelPid;
    }

    public String getToShowTime() {
        return mToShowTime;
    }

    public void setToShowTime(String toShowTime) {
        mToShowTime = toShowTime;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        mProgress = progress;
    }

    public String getProgramName() {
        return mProgramName;
    }

    public void setProgramName(String programName) {
        mProgramName = programName;
    }

    public String getProgramType() {
        return mProgramType;
    }

    public void setProgramType(String programType) {
        mProgramType = programType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    @Override
    public int compareTo(@NonNull ChannelProgramDTO o) {
        return mStartTime < o.getStartTime() ? -1 : (mStartTime > o.getStartTime() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mId);
        dest.writeString(mProgramName);
        dest.writeString(mProgramType);
        dest.writeString(mSynopsis);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeString(mChannelId);
        dest.writeString(mToShowTime);
        dest.writeLong(mProgress);
    }
}

/*
 * Represents a content entry that can be filled from a MyContent response with convert, changed
 * through setters, and passed between Android components as a Parcelable. The isChosen flag is set
 * only by the full constructor, the Parcel constructor and setChosen; convert never touches it.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.MyContent;

public class MyContentDTO implements Parcelable {
    private String mId;
    private String mName;
    private String mType;
    private String mPath;
    private int mFilterValue;
    private String mUpdateTime;
    private String mCreateTime;
    private boolean isChosen;
    private String mGroup;

    /**
     * Full constructor that sets every field, including the chosen flag and group, in one step.
     */
    public MyContentDTO(String id, String name, String type, String path, int filterValue, String updateTime, String createTime, boolean isChosen, String group) {
        mId = id;
        mName = name;
        mType = type;
        mPath = path;
        mFilterValue = filterValue;
        mUpdateTime = updateTime;
        mCreateTime = createTime;
        this.isChosen = isChosen;
        mGroup = group;
    }

    public MyContentDTO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, type, path, filter value,
     * update time, create time, chosen byte, group. A non-zero byte means chosen.
     */
    protected MyContentDTO(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mType = in.readString();
        mPath = in.readString();
        mFilterValue = in.readInt();
        mUpdateTime = in.readString();
        mCreateTime = in.readString();
        isChosen = in.readByte() != 0;
        mGroup = in.readString();
    }

    /**
     * Parcelable creator; createFromParcel delegates to the Parcel constructor and newArray
     * allocates an empty typed array.
     */
    public static final Creator<MyContentDTO> CREATOR = new Creator<MyContentDTO>() {
        @Override
        public MyContentDTO createFromParcel(Parcel in) {
            return new MyContentDTO(in);
        }

        @Override
        public MyContentDTO[] newArray(int size) {
            return new MyContentDTO[size];
        }
    };

    /**
     * Writes the fields in the order the Parcel constructor expects; changing the order or adding
     * a field in only one of the two methods would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mType);
        dest.writeString(mPath);
        dest.writeInt(mFilterValue);
        dest.writeString(mUpdateTime);
        dest.writeString(mCreateTime);
        // The boolean is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (isChosen ? 1 : 0));
        dest.writeString(mGroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getFilterValue() {
        return mFilterValue;
    }

    public void setFilterValue(int filterValue) {
        mFilterValue = filterValue;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    /**
     * Overwrites every field except isChosen from the given MyContent; name, type, filter value
     * and group come directly from their matching getters.
     */
    public void convert(MyContent myContent) {
        mId = myContent.getId();
        mName = myContent.getName();
        mType = myContent.getType();
        mPath = myContent.getId();
        mFilterValue = myContent.getFilterValue();
        mCreateTime = myContent.getId();
        mUpdateTime = myContent.getId();
        mGroup = myContent.getGroup();
    }
}

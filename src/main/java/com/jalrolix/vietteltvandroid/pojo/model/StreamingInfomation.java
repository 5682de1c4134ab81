/*
 * Holds playback statistics (view port, resolution, volume, bitrate, buffer percent, video size,
 * network quality and network speed) and implements Parcelable so an instance can be sent between
 * Android components. An instance can be built empty, from four values or from all eight, and then
 * changed through setters. To move it through a Parcel, writeToParcel writes string fields in a
 * fixed order and CREATOR calls the protected Parcel constructor, which reads them back in the
 * same order.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model to store detail information of stream
 */

public class StreamingInfomation implements Parcelable {

    /**
     * Android's Parcelable contract needs this static CREATOR; it rebuilds instances through the
     * Parcel constructor and makes typed arrays.
     */
    public static final Creator<StreamingInfomation> CREATOR = new Creator<StreamingInfomation>() {
        @Override
        public StreamingInfomation createFromParcel(Parcel source) {
            return new StreamingInfomation(source);
        }

        @Override
        public StreamingInfomation[] newArray(int size) {
            return new StreamingInfomation[size];
        }
    };
    private String mViewPort;
    private String mResolution;
    private String mVolume;
    private String mBitrate;
    private String mBufferPercent;
    private String mVideoSize;
    private String mNetworkQuality;
    /**
     * A primitive double, so it reads 0.0 until set, while the String fields read null.
     */
    private double mNetworkSpeed;

    public StreamingInfomation() {

    }
    public StreamingInfomation(String viewPort, String resolution, String volume, String bitrate, String bufferPercent, String videoSize, String mNetworkQuality, double mNetworkSpeed) {
        this.mViewPort = viewPort;
        this.mResolution = resolution;
        this.mVolume = volume;
        this.mBitrate = bitrate;
        this.mBufferPercent = bufferPercent;
        this.mVideoSize = videoSize;
        this.mNetworkQuality = mNetworkQuality;
        this.mNetworkSpeed = mNetworkSpeed;
    }
    /**
     * The fields not passed in stay null, and network speed stays 0.0.
     */
    public StreamingInfomation(String viewPort, String resolution, String volume, String bitrate) {
        this.mViewPort = viewPort;
        this.mResolution = resolution;
        this.mVolume = volume;
        this.mBitrate = bitrate;
    }

    /**
     * Reads must follow the exact order of writeToParcel: swapping two reads would silently put,
     * for example, the resolution into the view port.
     */
    protected StreamingInfomation(Parcel in) {
        this.mViewPort = in.readString();
        this.mResolution = in.readString();
        this.mVolume = in.readString();
        this.mBitrate = in.readString();
        this.mBufferPercent = in.readString();
        this.mVideoSize = in.readString();
    }

    public String getBufferPercent() {
        return mBufferPercent;
    }

    public void setBufferPercent(String bufferPercent) {
        this.mBufferPercent = bufferPercent;
    }

    public String getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(String videoSize) {
        this.mVideoSize = videoSize;
    }

    public String getViewPort() {
        return mViewPort;
    }

    public void setViewPort(String viewPort) {
        this.mViewPort = viewPort;
    }

    public String getVolume() {
        return mVolume;
    }

    public void setVolume(String volume) {
        this.mVolume = volume;
    }

    public String getBitrate() {
        return mBitrate;
    }

    public void setBitrate(String bitrate) {
        this.mBitrate = bitrate;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        this.mResolution = resolution;
    }

    public String getNetworkQuality() {
        return mNetworkQuality;
    }

    public void setNetworkQuality(String mNetworkQuality) {
        this.mNetworkQuality = mNetworkQuality;
    }

    public double getNetworkSpeed() {
        return mNetworkSpeed;
    }

    public void setNetworkSpeed(double mNetworkSpeed) {
        this.mNetworkSpeed = mNetworkSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mViewPort);
        dest.writeString(this.mResolution);
        dest.writeString(this.mVolume);
        dest.writeString(this.mBitrate);
        dest.writeString(this.mBufferPercent);
        dest.writeString(this.mVideoSize);
    }
}

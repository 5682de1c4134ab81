package com.jalrolix.vietteltvandroid.pojo.dto;

/**
 * A day of the channel schedule: its labels, how many days ago it is, and its bounds in epoch
 * milliseconds.
 */
public class ChannelDateDTO {
    private String weekDay;
    private String date;
    private int timeAgo;
    private long from;
    private long until;

    public ChannelDateDTO(String weekDay, String date, int timeAgo, long from, long until) {
        this.weekDay = weekDay;
        this.date = date;
        this.timeAgo = timeAgo;
        this.from = from;
        this.until = until;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDate() {
        return date;
    }

    public int getTimeAgo() {
        return timeAgo;
    }

    public long getFrom() {
        return from;
    }

    public long getUntil() {
        return until;
    }
}

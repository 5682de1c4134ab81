/*
 * A fixed value object for one channel category, holding its name, path id and genre, all set once
 * in the constructor with no setters.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

public class ChannelCategory  {

    private String name;
    private String pathId;
    private String genre;

    /**
     * The genres parameter is stored unchanged in the genre field.
     */
    public ChannelCategory(String name, String pathId, String genres) {
        this.name = name;
        this.pathId = pathId;
        this.genre = genres;
    }

    public String getName() {
        return name;
    }

    public String getPathId() {
        return pathId;
    }

    public String getGenre() {
        return genre;
    }
}

/*
 * Gson binding for one program's descriptive data: per-language titles, synopsis and credits,
 * icons, series placement, runtime, production details, genres, categories and likes.
 * ProgramWrapper and SearchData carry it.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {
    @SerializedName("id")
    public String id;

    @SerializedName("pid")
    public String pid;

    /**
     * Each TextObject pairs a language code with text, so one title appears per language sent.
     */
    @SerializedName("title")
    public List<TextObject> titles;

    @SerializedName("icons")
    public List<String> icons;

    @SerializedName("synopsis")
    public List<TextObject> synopsis;

    @SerializedName("directors_text")
    public List<TextObject> directors;

    @SerializedName("actors_text")
    public List<TextObject> actors;

    @SerializedName("series")
    public Series series;

    /**
     * Kept as the display string the server sends; nothing here parses it into a number.
     */
    @SerializedName("display_runtime")
    public String runningTime;

    @SerializedName("production_date")
    public String productionDate;

    @SerializedName("production_country")
    public String productionCountry;

    @SerializedName("genres")
    public List<String> genres;

    @SerializedName("categories")
    public List<Category> categories;

    @SerializedName("likes")
    public CountObject likes;

    /**
     * Getters return the parsed references themselves; fields without a getter are read directly,
     * since all fields are public.
     */
    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public List<TextObject> getTitles() {
        return titles;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<TextObject> getSynopsis() {
        return synopsis;
    }

    public String getRunningTime() {
        return runningTime;
    }
}

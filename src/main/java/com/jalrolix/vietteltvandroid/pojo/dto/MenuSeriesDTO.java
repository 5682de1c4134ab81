/*
 * Converts a MenuSeries response into a card model holding the id, a picture URL, a short name and
 * a description, through the static convert factory.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.MenuSeries;

public class MenuSeriesDTO {
    private String mId;
    private String mImage;
    private String mName;
    private String mDescription;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public static MenuSeriesDTO convert(MenuSeries menuSeries) {
        MenuSeriesDTO menuSeriesDTO = new MenuSeriesDTO();
        menuSeriesDTO.setId(menuSeries.id);
        // The picture URL is built by placing the series id into a fixed category-picture template
        // with fixed width and height parameters.
        menuSeriesDTO.setImage(String.format("https://media.example/api1/contents/categories/%1$s/picture?width=215.000000&height=307.000000",
                menuSeries.id));
        if (menuSeries.names != null && !menuSeries.names.isEmpty()) {
            // Keeps only the trimmed text after the last hyphen: "Series X - Part 2" becomes "Part
            // 2", and a name with no hyphen is kept whole apart from trimming.
            String[] texts = menuSeries.names.get(0).text.split("-");
            menuSeriesDTO.setName(texts[texts.length - 1].trim());
        }
        if (menuSeries.descriptions != null && !menuSeries.descriptions.isEmpty()) {
            menuSeriesDTO.setDescription(menuSeries.descriptions.get(0).text);
        }
        return menuSeriesDTO;
    }
}

/*
 * One localized string: a language code with its text, used wherever titles or descriptions appear
 * per language.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class TextObject {
    @SerializedName("lang")
    public String lang;

    @SerializedName("text")
    public String text;

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}

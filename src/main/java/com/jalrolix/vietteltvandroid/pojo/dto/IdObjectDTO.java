/*
 * Holds a single id string, set by either constructor, by the setter, or by convert, which copies
 * it from an IdObject.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.IdObject;

public class IdObjectDTO {
    private String mId;

    public IdObjectDTO(String id) {
        mId = id;
    }

    public IdObjectDTO() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void convert(IdObject idObject) {
        this.mId = idObject.getId();
    }
}

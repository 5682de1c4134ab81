/*
 * A named group of programs: a display name paired with a list of ProgramDTO items, both set and
 * read through plain accessors.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.List;

public class Box {
    private String mName;
    private List<ProgramDTO> mPrograms;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here; it is null until
     * setPrograms is called.
     */
    public List<ProgramDTO> getPrograms() {
        return mPrograms;
    }

    public void setPrograms(List<ProgramDTO> programs) {
        mPrograms = programs;
    }
}

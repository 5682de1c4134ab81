/*
 * Converts either a VOD search result or a series search result into the same shape, a total plus
 * a ProgramDTO list, so one consumer can handle both. The overload is chosen by the argument's
 * declared type.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.SearchSeries;
import com.jalrolix.vietteltvandroid.pojo.response.SearchSeriesResult;
import com.jalrolix.vietteltvandroid.pojo.response.SearchVodResult;

import java.util.ArrayList;
import java.util.List;

public class SearchProgramDTO {

    private List<ProgramDTO> mPrograms;

    private int mTotal;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public List<ProgramDTO> getPrograms() {
        return mPrograms;
    }

    public void setPrograms(List<ProgramDTO> programs) {
        mPrograms = programs;
    }

    /**
     * Copies the total first. A null or empty data list returns early with programs left null
     * rather than an empty list, so getPrograms can return null while getTotal is nonzero.
     */
    public static SearchProgramDTO convert(SearchVodResult searchVodResult) {
        SearchProgramDTO searchProgramDTO = new SearchProgramDTO();
        searchProgramDTO.setTotal(searchVodResult.total);

        if (searchVodResult.data == null || searchVodResult.data.isEmpty()) {
            return searchProgramDTO;
        }

        List<ProgramDTO> programs = new ArrayList<>();
        for (ProgramWrapper programWrapper : searchVodResult.data) {
            programs.add(ProgramDTO.convert(programWrapper));
        }
        searchProgramDTO.setPrograms(programs);

        return searchProgramDTO;
    }

    /**
     * Follows the same steps as the VOD overload, but each entry is a SearchSeries converted
     * through the matching ProgramDTO overload. Order is kept, and the same null-list rule applies
     * on empty data.
     */
    public static SearchProgramDTO convert(SearchSeriesResult searchSeriesResult) {
        SearchProgramDTO searchProgramDTO = new SearchProgramDTO();
        searchProgramDTO.setTotal(searchSeriesResult.total);

        if (searchSeriesResult.data == null || searchSeriesResult.data.isEmpty()) {
            return searchProgramDTO;
        }

        List<ProgramDTO> programs = new ArrayList<>();
        for (SearchSeries searchSeries : searchSeriesResult.data) {
            programs.add(ProgramDTO.convert(searchSeries));
        }
        searchProgramDTO.setPrograms(programs);

        return searchProgramDTO;
    }
}

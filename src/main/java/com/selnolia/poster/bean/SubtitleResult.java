/*
 * Holds a status code and a list of DataDTO entries, both settable; data stays null until setData
 * is called.
 */
package com.selnolia.poster.bean;

import java.util.List;

public class SubtitleResult {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }
}

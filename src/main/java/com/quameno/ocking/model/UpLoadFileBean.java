package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of oss/uploadFiles: data is the comma-separated list of the uploaded files' paths.
 */
public class UpLoadFileBean extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.selnolia.poster.scrap.bean;

import java.util.List;

/**
 * The remote config as Gson reads it: a list of ApiInfo entries under "data".
 */
public class ApiResult {
    private List<ApiInfo> data;

    public List<ApiInfo> getData() {
        return data;
    }
}

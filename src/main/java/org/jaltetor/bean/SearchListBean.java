package org.jaltetor.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import org.jaltetor.bean.person.SearchDetailBean;

/**
 * Answer of a title search by name: the hits, each a short form of the detail record (title,
 * year, imdbID, type, poster).
 */
public class SearchListBean {

    @SerializedName("Search")
    private List<SearchDetailBean> search;
}

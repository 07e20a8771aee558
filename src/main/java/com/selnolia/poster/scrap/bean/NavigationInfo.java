/*
 * Serializable navigation entry: a category from the Type enum with the label and icon number
 * shown for it. All fields are set once in the constructor and exposed only through getters.
 */
package com.selnolia.poster.scrap.bean;

import java.io.Serializable;

public class NavigationInfo implements Serializable {

    /**
     * Categories an entry can stand for, from library filters such as favorites, genres and year
     * to screens such as the album or the hidden space.
     */
    public enum Type {
        ALL,
        FAVORITE,//收藏
        HISTORY,//播放历史
        MOVIE,//电影
        TV,//电视剧
        COLLECTION,//合集
        BLU_RAY,//蓝光
        VIDEO_4K,
        VIDEO_3D,
        SUITABLE_FOR_CHILDREN,//适合儿童
        RECENTLY_ADDED,//最近添加
        NOT_WATCHED,//未观看
        NOT_MATCHED,//未匹配
        VIDEO_4D,//特效影视
        DOLBY_VISION,
        GENRES,//类型
        SOURCE,
        AREA,//地区
        SEARCH_NAME,//搜索
        YEAR,//分年代
        ALBUM,//相册
        RECOMMEND,
        HOME_BORING_RANDOM,//主界面随机影视
        MERGE_DEVICE,//合并设备
        HIDDEN_SPACE//隐藏空间
    }

    private NavigationInfo.Type type;
    private String name;
    private int icon;

    public NavigationInfo(Type type, String name, int icon) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }


    public int getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }


    public Type getType() {
        return this.type;
    }
}

/*
 * Pairs an int area code with an optional display name. The AREA_ constants define codes 1 to 13,
 * but neither constructor checks the code, and with no setters both values stay as constructed.
 */
package com.selnolia.poster.scrap.bean;

import java.io.Serializable;

public class AppArea  implements Serializable {
    /**
     * 大陆电影
     */
    public static final int AREA_INLAND = 1;
    /**
     * 华语电影
     */
    public static final int AREA_CHINA = 2;
    /**
     * 港台电影/港/台/美
     */
    public static final int AREA_HK_AM_TW = 3;
    /**
     * 欧美电影/美/欧/加
     */
    public static final int AREA_AMERICA = 4;
    /**
     * 英国/法国/欧洲等/欧
     */
    public static final int AREA_EUROPE = 5;
    /**
     * 韩国
     */
    public static final int AREA_KOREA = 6;
    /**
     * 日本
     */
    public static final int AREA_JAPAN = 7;
    /**
     * 泰国
     */
    public static final int AREA_THAILAND = 8;
    /**
     * 印度
     */
    public static final int AREA_INDIA = 9;
    /**
     * 其他国家
     */
    public static final int AREA_COUNTRY = 10;
    /**
     * 其他中国家地区
     */
    public static final int AREA_OTHER_CHINA = 11;
    /**
     * 其他美国家地区
     */
    public static final int AREA_OTHER_AMERICA = 12;
    /**
     * 其他国家地区
     */
    public static final int AREA_OTHER = 13;

    private int area;
    private String name;

    /**
     * Builds an area without a name, so getName returns null.
     */
    public AppArea(int area) {
        this.area = area;
    }

    /**
     * The name is stored as given; nothing here ties it to the code.
     */
    public AppArea(int area, String name) {
        this.area = area;
        this.name = name;
    }

    public int getArea() {
        return area;
    }

    public String getName() {
        return name;
    }
}

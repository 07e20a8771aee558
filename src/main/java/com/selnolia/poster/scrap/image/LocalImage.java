/*
 * Holds one image found on disk: its path, an int type code taken from the constants below, and a
 * number. All three are set by the constructor or setters and returned unchanged, and LocalImages
 * keeps lists of these objects.
 */
package com.selnolia.poster.scrap.image;

public class LocalImage {
    /**
     * Type codes fall in two ranges, 0 to 12 and 1000 to 1060, and every value is distinct, so a
     * stored type maps back to exactly one constant. NAME_COVER is 8 and COVER is 9, which is not
     * their declaration order.
     */
    public static final int POSTER = 0;
    public static final int NAME_POSTER = 1;
    public static final int NAME = 2;
    public static final int TITLE_POSTER = 3;
    public static final int TITLE = 4;
    public static final int NAME_MOVIE = 5;
    public static final int MOVIE = 6;
    public static final int FOLDER = 7;
    public static final int COVER = 9;
    public static final int NAME_COVER = 8;
    public static final int NAME_DEFAULT = 10;
    public static final int DEFAULT = 11;
    public static final int LOGO = 12;
    public static final int BACKDROP = 1000;
    public static final int NAME_BACKDROP = 1001;
    public static final int TITLE_BACKDROP = 1002;
    public static final int BACKGROUND = 1010;
    public static final int NAME_BACKGROUND = 1011;
    public static final int TITLE_BACKGROUND = 1012;
    public static final int FANART = 1020;
    public static final int NAME_FANART = 1021;
    public static final int TITLE_FANART = 1022;
    public static final int NAME_FANART_2 = 1023;
    public static final int ART = 1030;
    public static final int NAME_ART = 1031;
    public static final int TITLE_ART = 1032;
    public static final int EXTRA_FANART = 1040;
    public static final int NAME_THUMB = 1050;
    public static final int LANDSCAPE = 1060;

    private String path;
    private int type;
    private int number;

    /**
     * Leaves path null and both type and number at 0, and a type of 0 equals POSTER.
     */
    public LocalImage(){}
    public LocalImage(int type, String path,int number){
        this.type = type;
        this.path = path;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}

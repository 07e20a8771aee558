/*
 * Holds either an icon cell or a text cell, told apart by getTag. TYPE_ICON items hold an icon and
 * an optional subIcon, while TYPE_INFO items hold text and set icon to -1. subIcon stays -1 unless
 * the two-int constructor supplies one.
 */
package com.selnolia.poster.bean;

public class MediaInfoIcon {
    public static final int TYPE_ICON=1;
    public static final int TYPE_INFO=2;

    private int tag;
    private int icon;
    private String info;
    private int subIcon=-1;

    public MediaInfoIcon(int icon) {
        this.icon = icon;
        this.subIcon=-1;
        this.tag=TYPE_ICON;
    }

    public MediaInfoIcon( String info) {
        this.icon = -1;
        this.info = info;
        this.subIcon=-1;
        this.tag=TYPE_INFO;
    }

    public MediaInfoIcon(int icon, int subIcon) {
        this.icon = icon;
        this.subIcon = subIcon;
        this.tag=TYPE_ICON;
    }


    public int getIcon() {
        return icon;
    }

    public String getInfo() {
        return info;
    }

    public int getSubIcon() {
        return subIcon;
    }

    public int getTag() {
        return tag;
    }
}

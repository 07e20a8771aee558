/*
 * Describes one settings entry: a Type for dispatch, int name and icon IDs, and a Fragment
 * reference stored as given. No setters exist, so all four values are fixed once the entry is
 * constructed.
 */
package com.selnolia.poster.bean;

import androidx.fragment.app.Fragment;

public class SettingInfo {

    private Type type;
    private int name;
    private int icon;
    private Fragment fragment;

    public SettingInfo(Type type, int name, int icon, Fragment fragment) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        CHILDREN_LOCK, LANGUAGE, POSTER_VIEW, POSTER_DIRECTORY, BACKUP_RESET,
        DATA_MANAGER, WALLPAPER, TRAKT, PREFERENCE, ABORT,THEME_SETTING
    }
}

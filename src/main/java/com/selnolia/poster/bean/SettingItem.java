/*
 * Option row whose selection flag can change after construction. Each constructor fills only its
 * own fields, and the rest keep Java defaults: an int-name item has a null strName, a string-name
 * item has name 0, and a filter item has setting 0.
 */
package com.selnolia.poster.bean;

public class SettingItem {

    private int setting;
    private int name;
    private boolean isSelected;
    private String strName;
    private float filterSize;

    public SettingItem(int setting, int name) {
        this.setting = setting;
        this.name = name;
    }

    public SettingItem(int setting, String strName) {
        this.setting = setting;
        this.strName = strName;
    }

    public SettingItem(float filterSize, int name) {
        this.filterSize = filterSize;
        this.name = name;
    }

    public float getFilterSize() {
        return filterSize;
    }

    public int getName() {
        return name;
    }

    public int getSetting() {
        return setting;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStrName() {
        return strName;
    }

}

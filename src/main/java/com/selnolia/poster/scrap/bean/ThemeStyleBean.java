/*
 * Describes one selectable theme style: a display name, an icon number, an int style type and a
 * selected flag. Nested enums list the style choices for the home, collection and detail screens.
 */
package com.selnolia.poster.scrap.bean;

public class ThemeStyleBean {

    public enum HomeThemeStyle {
        TYPE_LIST, TYPE_SORT, TYPE_NEW,TYPE_V4
    }

    public enum CollectionThemeStyle {
        CENTER, BOTTOM, GRID
    }

    public enum DetailThemeStyle {
        DEFAULT,COLLAPSED
    }

    private String styleName;
    /**
     * A plain int with no link in this class to the enums above.
     */
    private int styleType;
    private int styleIconResId;
    private boolean isSelected;

    /**
     * The constructor takes the icon before the type, unlike the field order. isSelected starts
     * false.
     */
    public ThemeStyleBean(String styleName, int styleIconResId, int styleType) {
        this.styleName = styleName;
        this.styleIconResId = styleIconResId;
        this.styleType = styleType;
    }

    public int getStyleIconResId() {
        return styleIconResId;
    }

    public String getStyleName() {
        return styleName;
    }

    public int getStyleType() {
        return styleType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStyleIconResId(int styleIconResId) {
        this.styleIconResId = styleIconResId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}

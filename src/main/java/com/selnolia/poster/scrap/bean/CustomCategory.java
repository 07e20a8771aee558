/*
 * Holds the settings of one category: type, position index, name and alias, a navigation type
 * code, edit and display flags, icon and source ids, and two URLs plus a merge source id. It
 * implements CustomCategory3 by forwarding each getCustom and setCustom method to the plain
 * accessor of the same field, so both views read and write one state. getNavigationType(int) turns
 * a navigation code into a NavigationInfo.Type, while getNavigationInfoType hands back the stored
 * code unconverted.
 */
package com.selnolia.poster.scrap.bean;

import java.io.Serializable;

import category.CustomCategory3;

public class CustomCategory implements Serializable, CustomCategory3 {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds for as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 202005251648L;
    private Long id;
    private int type;
    private int index;
    private String name;
    private String alias;
    /**
     * Stored as the raw int code; getNavigationType(int) converts a code to its enum value.
     */
    private int navigationType;
    private boolean editable;
    private int iconId;
    /**
     * Defaults to true, so the no-argument constructor yields a displayable category.
     */
    private boolean displayable = true;
    private long sourceId;
    private String url;
    private String customIconUrl;
    private String mergeSourceId;

    /**
     * Sets every field except sourceId, url, customIconUrl and mergeSourceId, which stay 0 or
     * null.
     */
    public CustomCategory(Long id, int type, int index, String name, String alias,
            int navigationType, boolean editable, int iconId, boolean displayable) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.alias = alias;
        this.navigationType = navigationType;
        this.editable = editable;
        this.iconId = iconId;
        this.displayable = displayable;
    }

    /**
     * Leaves every field at its default: null references, 0 numbers, editable false and
     * displayable true.
     */
    public CustomCategory() {
    }

    public int getNavigationType() {
        return navigationType;
    }

    /**
     * Converts the argument, not the stored field, so pass getNavigationType() to get this
     * category's own type. The HIDDEN_SPACE ordinal is tested first, so that value gives
     * HIDDEN_SPACE even if a case below lists the same number. Otherwise 1 to 13 map to the listed
     * types and any other value maps to ALL: 4 gives TV, while 14 gives ALL unless it equals
     * HIDDEN_SPACE's ordinal.
     */
    @Override
    public NavigationInfo.Type getNavigationType(int navigationType) {
        if (navigationType == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) {
            return NavigationInfo.Type.HIDDEN_SPACE;
        }
        NavigationInfo.Type type;
        switch (navigationType) {
            case 1:
                type = NavigationInfo.Type.FAVORITE;
                break;
            case 2:
                type = NavigationInfo.Type.HISTORY;
                break;
            case 3:
                type = NavigationInfo.Type.MOVIE;
                break;
            case 4:
                type = NavigationInfo.Type.TV;
                break;
            case 5:
                type = NavigationInfo.Type.COLLECTION;
                break;
            case 6:
                type = NavigationInfo.Type.BLU_RAY;
                break;
            case 7:
                type = NavigationInfo.Type.VIDEO_4K;
                break;
            case 8:
                type = NavigationInfo.Type.VIDEO_3D;
                break;
            case 9:
                type = NavigationInfo.Type.SUITABLE_FOR_CHILDREN;
                break;
            case 10:
                type = NavigationInfo.Type.RECENTLY_ADDED;
                break;
            case 11:
                type = NavigationInfo.Type.NOT_WATCHED;
                break;
            case 12:
                type = NavigationInfo.Type.NOT_MATCHED;
                break;
            case 13:
                type = NavigationInfo.Type.DOLBY_VISION;
                break;
            default:
                type = NavigationInfo.Type.ALL;
                break;
        }
        return type;
    }

    /**
     * Leaves id null and sourceId 0; like the first constructor, it skips both URLs and
     * mergeSourceId.
     */
    public CustomCategory(int type, int index, String name, String alias, int navigationType, boolean editable, int iconId
            , boolean displayable) {
        this.type = type;
        this.index = index;
        this.name = name;
        this.alias = alias;
        this.navigationType = navigationType;
        this.editable = editable;
        this.iconId = iconId;
        this.displayable = displayable;
    }

    /**
     * Takes sourceId as an int and widens it to the long field; id, both URLs and mergeSourceId
     * stay null.
     */
    public CustomCategory(int type, int index, String name, String alias, int navigationType, boolean editable, int iconId
            , boolean displayable, int sourceId) {
        this.type = type;
        this.index = index;
        this.name = name;
        this.alias = alias;
        this.navigationType = navigationType;
        this.editable = editable;
        this.iconId = iconId;
        this.displayable = displayable;
        this.sourceId = sourceId;
    }

    /**
     * The only constructor that sets every field.
     */
    public CustomCategory(Long id, int type, int index, String name, String alias, int navigationType, boolean editable, int iconId
            , boolean displayable, long sourceId, String url, String customIconUrl, String mergeSourceId) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.name = name;
        this.alias = alias;
        this.navigationType = navigationType;
        this.editable = editable;
        this.iconId = iconId;
        this.displayable = displayable;
        this.sourceId = sourceId;
        this.url = url;
        this.customIconUrl = customIconUrl;
        this.mergeSourceId = mergeSourceId;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The getCustom and setCustom methods below only forward to the plain accessors, so a change
     * made through either route is seen by the other.
     */
    @Override
    public boolean getCustomDisplayable() {
        return getDisplayable();
    }

    public String getCustomIconUrl() {
        return customIconUrl;
    }

    @Override
    public String getCustomMergeSourceId() {
        return getMergeSourceId();
    }

    @Override
    public String getCustomName() {
        return getName();
    }

    @Override
    public int getCustomType() {
        return getType();
    }

    @Override
    public String getCustomUrl() {
        return getUrl();
    }

    public boolean getDisplayable() {
        return displayable;
    }

    public boolean getEditable() {
        return editable;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Returns null for objects built without an id until setId is called.
     */
    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public String getMergeSourceId() {
        return mergeSourceId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored int code, not the enum; pass it to getNavigationType(int) to get the
     * enum.
     */
    @Override
    public int getNavigationInfoType() {
        return getNavigationType();
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void setCustomDisplayable(boolean displayable) {
        setDisplayable(displayable);
    }

    public void setCustomIconUrl(String customIconUrl) {
        this.customIconUrl = customIconUrl;
    }

    @Override
    public void setCustomMergeSourceId(String s) {
        setMergeSourceId(s);
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMergeSourceId(String mergeSourceId) {
        this.mergeSourceId = mergeSourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists the fields from id through url; customIconUrl and mergeSourceId do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "CustomCategory{" +
                "id=" + id +
                ", type=" + type +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", navigationType=" + navigationType +
                ", editable=" + editable +
                ", iconId=" + iconId +
                ", displayable=" + displayable +
                ", sourceId=" + sourceId +
                ", url='" + url + '\'' +
                '}';
    }
}

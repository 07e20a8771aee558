/*
 * Holds one home-screen widget row as a mutable bean. The full constructor sets the five fields in
 * declaration order. id and widgetId are boxed and may be null, while index and type are ints that
 * default to 0.
 */
package com.selnolia.poster.scrap.bean;

/**
 * One widget on the pad home screen (PAD_CUSTOM_CATEGORY): the category it shows, found by type
 * and widgetId, its name and its position.
 */
public class PadCustomCategory {
    private Long id;
    private String name;
    /**
     * Position among the widgets. This class does not sort by it; ordering is left to callers.
     */
    private int index;
    private int type;
    /**
     * Boxed, so a widget with no widgetId set reads as null rather than 0.
     */
    private Long widgetId;

    public PadCustomCategory() {
    }

    public PadCustomCategory(Long id, String name, int index, int type, Long widgetId) {
        this.id = id;
        this.name = name;
        this.index = index;
        this.type = type;
        this.widgetId = widgetId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }
}

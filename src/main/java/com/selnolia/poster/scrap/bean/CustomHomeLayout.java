/*
 * Holds one home-layout entry: a type code, a position index, editable and displayable flags, and
 * a nullable Long id. Fields are read and written through plain accessors with no checks, and
 * toString prints all five.
 */
package com.selnolia.poster.scrap.bean;

public class CustomHomeLayout {

    /**
     * A boxed Long that stays null until the five-argument constructor or setId sets it.
     */
    private Long id;
    private int type;
    private int index;
    private boolean editable;
    /**
     * Defaults to true while editable defaults to false, so a no-argument instance is displayable
     * but not editable.
     */
    private boolean displayable = true;

    public CustomHomeLayout() {
    }

    /**
     * Leaves id null; otherwise the same as the constructor that also takes id.
     */
    public CustomHomeLayout(int type, int index, boolean editable, boolean displayable) {
        this.type = type;
        this.index = index;
        this.editable = editable;
        this.displayable = displayable;
    }

    public CustomHomeLayout(Long id, int type, int index, boolean editable, boolean displayable) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.editable = editable;
        this.displayable = displayable;
    }

    public boolean getDisplayable() {
        return this.displayable;
    }

    public boolean getEditable() {
        return this.editable;
    }

    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public int getType() {
        return this.type;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CustomHomeLayout{" +
                "id=" + id +
                ", type=" + type +
                ", index=" + index +
                ", editable=" + editable +
                ", displayable=" + displayable +
                '}';
    }
}

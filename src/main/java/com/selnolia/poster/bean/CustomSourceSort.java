/*
 * Mutable record of a source id, an index and a type.
 */
package com.selnolia.poster.bean;

public class CustomSourceSort {
    /**
     * A boxed Long, so it is null until it is set, while index and type default to 0.
     */
    private Long sourceInfoId;
    private int index;
    private int type;

    public int getIndex() {
        return index;
    }

    public Long getSourceInfoId() {
        return sourceInfoId;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceInfoId(Long sourceInfoId) {
        this.sourceInfoId = sourceInfoId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

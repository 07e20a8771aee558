/*
 * Snapshot of the visible window that getScrapList builds for compare: the window items with their
 * adapter positions, the anchor index inside them, the focus position, the full list size and the
 * half-width of the window. The setters and the empty constructor allow filling it field by field.
 */
package org.garrotec.tool.recycle;

import java.util.List;

/**
 * 当前show列表.
 */
public class ScrapList<T> {
    /** 当前的焦点位置 */
    private int focusPosition;
    /** 当前的中心 */
    private int centerIndex;
    /** 加入动画的元素（可能被删除） */
    private List<ItemPosition<T>> items;
    /** 单面最大可见数量 */
    private int maxVisibleItemCount;
    /** 整个列表的大小 */
    private int size;

    public ScrapList() {
    }

    /**
     * centerIndex indexes items, while focusPosition and size are adapter positions and counts.
     */
    public ScrapList(List<ItemPosition<T>> items, int centerIndex, int focusPosition,
                     int size, int maxVisibleItemCount) {
        this.items = items;
        this.centerIndex = centerIndex;
        this.focusPosition = focusPosition;
        this.size = size;
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    public int getCenterIndex() {
        return centerIndex;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * The list is returned as stored, so changes through it reach this snapshot.
     */
    public List<ItemPosition<T>> getItems() {
        return items;
    }

    public int getMaxVisibleItemCount() {
        return maxVisibleItemCount;
    }

    public int getSize() {
        return size;
    }

    public void setCenterIndex(int centerIndex) {
        this.centerIndex = centerIndex;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public void setItems(List<ItemPosition<T>> items) {
        this.items = items;
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

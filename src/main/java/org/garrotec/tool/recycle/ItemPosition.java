/*
 * Pairs an item with its adapter position; both are fixed at construction, since the class offers
 * getters but no setters.
 */
package org.garrotec.tool.recycle;

/**
 * An item together with its adapter position.
 */
public class ItemPosition<T> {
    private T item;
    private int position;

    public ItemPosition(T item, int position) {
        this.item = item;
        this.position = position;
    }

    public T getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }
}

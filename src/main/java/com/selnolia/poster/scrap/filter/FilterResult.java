/*
 * Holds a filtered list together with the positions removed from it and inserted into it, plus a
 * flag saying whether the change should be animated. The constructor stores the given references
 * and the getters hand back those same objects, so a caller that changes a returned list changes
 * the stored one.
 */
package com.selnolia.poster.scrap.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterResult<T> {
    private List<T> list;
    private ArrayList<Integer> removedPositions;
    private ArrayList<Integer> insertPositions;
    private boolean doAnimation = false;

    public FilterResult(List<T> list, ArrayList<Integer> removedPositions,
                        ArrayList<Integer> insertPositions, boolean doAnimation) {
        this.list = list;
        this.removedPositions = removedPositions;
        this.insertPositions = insertPositions;
        this.doAnimation = doAnimation;
    }

    public List<T> getList() {
        return list;
    }

    public ArrayList<Integer> getRemovedPositions() {
        return removedPositions;
    }

    public ArrayList<Integer> getInsertPositions() {
        return insertPositions;
    }

    public boolean isDoAnimation() {
        return doAnimation;
    }
}

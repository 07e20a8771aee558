/*
 * Carries the outcome of a filter pass to the adapters' setList(FilterResult) overloads: the new
 * list, the single-item removed, inserted and changed positions, a focus position and whether to
 * animate. The adapters apply removals first, then insertions, then changes, each in list order.
 */
package org.garrotec.tool.recycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterResult<T> {
    /**
     * The no-argument constructor leaves an empty list, empty position lists, no animation and a
     * focus position of -1.
     */
    private List<T> list = Collections.emptyList();
    private ArrayList<Integer> removedPositions = new ArrayList<>();
    private ArrayList<Integer> insertPositions = new ArrayList<>();
    private ArrayList<Integer> changePositions = new ArrayList<>();
    private boolean doAnimation;
    private int focusPosition = -1;

    public FilterResult() {
    }

    /**
     * Stores every list as passed, without copying, so later edits to them show through the
     * getters.
     */
    public FilterResult(List<T> list, ArrayList<Integer> removedPositions, ArrayList<Integer> insertPositions, ArrayList<Integer> changePositions, int focusPosition, boolean doAnimation) {
        this.list = list;
        this.removedPositions = removedPositions;
        this.insertPositions = insertPositions;
        this.changePositions = changePositions;
        this.focusPosition = focusPosition;
        this.doAnimation = doAnimation;
    }

    public ArrayList<Integer> getChangePositions() {
        return this.changePositions;
    }

    public int getFocusPosition() {
        return this.focusPosition;
    }

    public ArrayList<Integer> getInsertPositions() {
        return this.insertPositions;
    }

    public List<T> getList() {
        return this.list;
    }

    public ArrayList<Integer> getRemovedPositions() {
        return this.removedPositions;
    }

    public boolean isDoAnimation() {
        return this.doAnimation;
    }
}

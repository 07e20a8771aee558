/*
 * Carries a new list to display together with what changed from the previous one: removed and
 * inserted ranges as PositionCount, changed positions, a focus position and whether to animate.
 * The list-only constructor describes a plain replacement with empty change lists, focus 0 and no
 * animation.
 */
package org.garrotec.tool.recycle;

import java.util.Collections;
import java.util.List;

public class RecycleResult<T>
{
    private List<T> list;
    private int focusPosition;
    private boolean doAnimation;
    private List<PositionCount> removedPositions;
    private List<PositionCount> insertedPositions;
    private List<Integer> changedPositions;

    /**
     * The empty defaults are overwritten at once, so null arguments are stored as null; this
     * constructor always sets doAnimation to true.
     */
    public RecycleResult(List<T> list, List<PositionCount> removedPositions, List<PositionCount> insertedPositions, List<Integer> changedPositions, int focusPosition)
    {
        this.removedPositions = Collections.emptyList();
        this.insertedPositions = Collections.emptyList();
        this.changedPositions = Collections.emptyList();
        this.focusPosition = 0;
        this.doAnimation = false;
        this.list = list;
        this.removedPositions = removedPositions;
        this.insertedPositions = insertedPositions;
        this.changedPositions = changedPositions;
        this.focusPosition = focusPosition;
        this.doAnimation = true;
    }

    public RecycleResult(List<T> list)
    {
        // Collections.emptyList is immutable, so callers must replace these lists through the
        // setters rather than add to them.
        this.removedPositions = Collections.emptyList();
        this.insertedPositions = Collections.emptyList();
        this.changedPositions = Collections.emptyList();
        this.focusPosition = 0;
        this.doAnimation = false;
        this.list = list;
    }

    public List<Integer> getChangedPositions()
    {
        return changedPositions;
    }

    public int getFocusPosition()
    {
        return focusPosition;
    }

    public List<PositionCount> getInsertedPositions()
    {
        return insertedPositions;
    }

    public List<T> getList()
    {
        return list;
    }

    public List<PositionCount> getRemovedPositions()
    {
        return removedPositions;
    }

    public boolean isDoAnimation()
    {
        return doAnimation;
    }

    /**
     * Setters store the given reference as is, so later changes to that list show through.
     */
    public void setChangedPositions(List<Integer> changedPositions)
    {
        this.changedPositions = changedPositions;
    }

    public void setDoAnimation(boolean doAnimation)
    {
        this.doAnimation = doAnimation;
    }

    public void setFocusPosition(int focusPosition)
    {
        this.focusPosition = focusPosition;
    }

    public void setInsertedPositions(List<PositionCount> insertedPositions)
    {
        this.insertedPositions = insertedPositions;
    }

    public void setList(List<T> list)
    {
        this.list = list;
    }

    public void setRemovedPositions(List<PositionCount> removedPositions)
    {
        this.removedPositions = removedPositions;
    }
}

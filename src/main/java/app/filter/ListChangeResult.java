/*
 * Holder that bundles a new list with the removed and inserted positions and a flag that says
 * whether to animate the change. The constructor stores the given references as they are, and the
 * getters return those same objects.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

public class ListChangeResult<T> {
    private List<T> list;
    private ArrayList<Integer> removedPositions;
    private ArrayList<Integer> insertPositions;
    private boolean doAnimation;

    public ListChangeResult(List<T> list, ArrayList<Integer> removedPositions, ArrayList<Integer> insertPositions, boolean doAnimation) {
        this.list = list;
        this.removedPositions = removedPositions;
        this.insertPositions = insertPositions;
        this.doAnimation = doAnimation;
    }

    public ArrayList<Integer> getInsertPositions() {
        return insertPositions;
    }

    public List<T> getList() {
        return list;
    }

    public ArrayList<Integer> getRemovedPositions() {
        return removedPositions;
    }

    public boolean isDoAnimation() {
        return doAnimation;
    }
}

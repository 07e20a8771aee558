/*
 * Specializes FilterTaskX for filters without a parameter, passing null as the Void argument.
 */
package org.garrotec.tool.recycle;

import java.util.List;

public abstract class FilterTask<K, T> extends FilterTaskX<K, Void, T> {

    protected abstract List<T> getNewList();

    /**
     * Final, so subclasses supply the list only through getNewList().
     */
    @Override
    protected final List<T> getNewList(Void param) {
        return getNewList();
    }

    public void filter(boolean replaceInstantly, boolean filterByTask) {
        filter(null, replaceInstantly, filterByTask);
    }
}

package org.garrotec.tool.recycle;

/**
 * What RecycleTaskX needs from an adapter: the current data around focus, and a way to take the
 * result.
 */
public interface TaskAdapter<T> {
    /**
     * Index of the focused item, or -1 when none.
     */
    int getFocusIndex();

    int getDataSize();

    int getItemCount();

    T getItem(int position);

    void setList(RecycleResult<T> result);
}

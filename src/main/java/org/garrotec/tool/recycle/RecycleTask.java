/*
 * Specialises RecycleTaskX for subclasses that need no request parameter, using Void and
 * forwarding null, its only possible value.
 */
package org.garrotec.tool.recycle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecycleTask<K, T> extends RecycleTaskX<K, Void, T>
{
    public RecycleTask(RecyclerView recyclerView, TaskAdapter<T> taskAdapter, int processingResponseInMSec)
    {
        super(recyclerView, taskAdapter, processingResponseInMSec);
    }

    protected abstract List<T> getNewList();

    /**
     * Final so that subclasses supply only the parameterless getNewList.
     */
    @Override
    protected final List<T> getNewList(Void param) {
        return getNewList();
    }

    public void execute()
    {
        execute(null);
    }

    public void executeImmediately()
    {
        executeImmediately(null);
    }
}

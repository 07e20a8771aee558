/*
 * Runs a list refresh on a background thread and hands the outcome to the thread that constructed
 * the task. Each request builds a new list through getNewList, filter and sort, compares it by key
 * with the list from getScrapList, and posts a FilterResult with the new list plus removed,
 * inserted and changed indices. One worker may be running (last) and one request may wait (next);
 * a newer request replaces the waiting one. After onResult runs, the handler thread clears last
 * and starts the waiting request, while the worker stays blocked until onResult has run.
 */
package org.garrotec.tool.recycle;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public abstract class FilterTaskX<K, P, T> {
    /**
     * Held by filter and by the result runnable while they read or change next and last.
     */
    private final Object LOCK = new Object();
    /**
     * Held by a worker from reading the scrap list until onResult has run, so two diffs never
     * overlap; it is also the monitor the worker waits on.
     */
    private final Object WRITE_LOCK = new Object();
    private FilterSortComparator next = null;
    private FilterSortComparator last = null;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the task must be
     * built on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    public FilterTaskX()
    {

    }

    /**
     * The caller must hold LOCK and next must be non-null; the started worker becomes last and the
     * waiting slot is cleared.
     */
    private void startNext()
    {
        next.start();
        last = next;
        next = null;
    }

    public void cancel()
    {
        if (last != null) {
            last.cancel();
            last = null;
        }
        if (next != null) {
            next.cancel();
            next = null;
        }
    }

    public void filter(P param)
    {
        filter(param, false, false);
    }
    /**
     * The third argument becomes the result's doAnimation flag. With replaceInstantly the running
     * worker is cancelled and the new one starts at once; otherwise the new request only waits in
     * next while a worker runs, dropping whichever request was waiting before it.
     */
    public void filter(P param, boolean replaceInstantly, boolean filterByTask)
    {
        synchronized (LOCK) {
            next = new FilterSortComparator(param, filterByTask);
            if (replaceInstantly) {
                if (last != null) {
                    last.cancel();
                }
                startNext();
            }
            else if (last == null) {
                startNext();
            }
        }
    }

    protected abstract List<T> getScrapList();

    protected abstract List<T> getNewList(P param);

    protected abstract K getKey(T t);

    protected boolean isChanged(T t1, T t2) { return false; }

    protected void sort(List<T> l) { }

    protected List<T> filter(List<T> list) { return list; }

    protected int findFocusPosition(P param, List<T> list) { return -1; }

    protected abstract void onResult(FilterResult<T> result);

    private class FilterSortComparator extends Thread
    {
        private ResultSetRunnable runnable = null;
        private P param;
        private boolean cancel = false;
        private boolean doAnimation;

        void cancel()
        {
            synchronized (this) {
                cancel = true;

                // Removing the posted runnable keeps onResult from receiving a cancelled result,
                // and interrupt wakes the worker if it is blocked in WRITE_LOCK.wait.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                try {
                    interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private FilterSortComparator(P param, boolean doAnimation)
        {
            this.param = param;
            this.doAnimation = doAnimation;
        }

        @Override
        public void run() {
            List<T> newList = getNewList(param);

            newList = filter(newList);

            sort(newList);

            synchronized (WRITE_LOCK) {
                List<T> scrapList = getScrapList();
                ArrayList<Integer> insertedList = new ArrayList<>();
                ArrayList<Integer> changedList = new ArrayList<>();
                ArrayList<Integer> removedList = new ArrayList<>();
                int offset = 0;
                for (int i = 0; i < newList.size(); ++i) {
                    boolean newItem = true;
                    T model = newList.get(i);
                    K key = getKey(model);
                    // Scrap items before offset are already matched, so matching only moves
                    // forward. For scrap [A,B,C,D] and new [A,C,E,D]: A matches 0 (offset 1), C
                    // matches 2 so scrap 1 is removed (offset 3), E finds nothing so new index 2
                    // is inserted, D matches 3. An item that moved earlier appears as a removal
                    // plus an insertion.
                    for (int j = offset; j < scrapList.size(); j++) {
                        T t = scrapList.get(j);
                        if (key.equals(getKey(t))) {
                            newItem = false;
                            if (isChanged(t, model)) {
                                changedList.add(i);
                            }
                            for (int k = offset; k < j; ++k) {
                                removedList.add(k);
                            }
                            offset = j + 1;
                            break;
                        }
                    }
                    if (newItem) {
                        insertedList.add(i);
                    }
                }
                // Scrap items after the last match have no counterpart in the new list.
                for (int i = offset; i < scrapList.size(); ++i) {
                    removedList.add(i);
                }
                // Removed indices are collected in ascending order; reversed, they can be applied
                // from the end without shifting those still to come.
                Collections.reverse(removedList);
                int focusPosition = findFocusPosition(param, newList);
                boolean posted;
                // Checking cancel under the same monitor as cancel() means a cancel either
                // prevents the post or removes the runnable that was posted.
                synchronized (this) {
                    posted = !cancel;
                    if (posted) {
                        FilterResult<T> filterResult = new FilterResult<>(newList, removedList, insertedList, changedList, focusPosition, doAnimation);
                        runnable = new ResultSetRunnable(filterResult);
                        handler.post(runnable);
                    }
                }
                if (posted) {
                    try {
                        // wait releases WRITE_LOCK, and the runnable can only take it to notify
                        // once this thread is waiting, so the wake-up is not lost.
                        WRITE_LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class ResultSetRunnable implements Runnable
    {
        private FilterResult<T> result;

        private ResultSetRunnable(FilterResult<T> result) {
            this.result = result;
        }

        @Override
        public void run() {
            onResult(result);
            synchronized (WRITE_LOCK) {
                WRITE_LOCK.notify();
            }
            synchronized (LOCK) {
                last = null;
                if (next != null) {
                    startNext();
                }
            }
        }
    }
}

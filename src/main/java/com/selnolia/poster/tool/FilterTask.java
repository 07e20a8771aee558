/*
 * Runs filter-and-sort jobs for a filter value on background threads and hands each result, with a
 * keyed diff against the current list, to onFilter on the Handler's thread. filter() keeps at most
 * one running job in last and one queued job in next; a newer call replaces the queued job, or
 * cancels the running one when cancelLast is set. A worker builds its list from getNewList(),
 * waits under WRITE_LOCK while an earlier result is pending, diffs by key against getScrapList(),
 * posts and blocks until the result has been applied. The posted runnable then frees last and
 * starts any queued job.
 */
package com.selnolia.poster.tool;

import android.os.Handler;

import com.selnolia.poster.scrap.filter.FilterResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class FilterTask<K, T, F> {
    private final Object LOCK = new Object();//结构操作锁
    private final Object WRITE_LOCK = new Object();//写入锁
    private boolean resultPending = false;//guarded by WRITE_LOCK

    private FilterTask<K, T, F>.FilterSortComparator next = null;
    private FilterTask<K, T, F>.FilterSortComparator last = null;
    /**
     * Binds to the Looper of the constructing thread, which must have one; onFilter runs there.
     */
    private Handler handler = new Handler();

    /**
     * The filter value is captured per job. A call without cancelLast while a job runs overwrites
     * any earlier queued job, which is then never started.
     */
    public void filter(F filter, boolean cancelLast, boolean doAnimation) {
        synchronized (LOCK) {
            next = new FilterSortComparator(filter, doAnimation);
            if (cancelLast) {
                if (last != null) last.cancel();
                startNext();
            } else {
                if (last == null) startNext();
            }
        }
    }

    /**
     * Callers hold LOCK. The queued job moves into last once its thread has started.
     */
    private void startNext() {
        next.start();
        last = next;
        next = null;
    }

    private class FilterSortComparator extends Thread {
        private F filter;
        /**
         * 0 while working, 1 once cancelled, 2 once the post decision is made. cancel() and the
         * post check test it under this monitor, so only one of them takes effect.
         */
        private int state = 0;
        private boolean doAnimation;

        private FilterSortComparator(F filter, boolean doAnimation) {
            this.filter = filter;
            this.doAnimation = doAnimation;
        }

        public void run() {
            final List<T> newList = sort(filter(filter, getNewList()));
            synchronized (WRITE_LOCK) {
                // An interrupt here is printed and the loop waits again, so a cancelled job still
                // waits its turn, then skips posting because its state is 1.
                while (resultPending) {
                    try {
                        WRITE_LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                List<T> oldList = getScrapList();
                // Maps each old key to its position; a repeated key keeps only its last position.
                final HashMap<K, Integer> map = new HashMap<K, Integer>();
                for(int i = 0; i < oldList.size(); i++) {
                    map.put(getKey(oldList.get(i)), i);
                }
                final ArrayList<Integer> insertPositions = new ArrayList<>();
                // Matched keys are taken out of the map, and unmatched new items become inserts at
                // their new-list position; leftover map values are removals. Example: old [a,b,c]
                // and new [b,d,a] give inserts [1] and removes [2].
                for (int i = 0; i < newList.size(); i++) {
                    Integer index = map.remove(getKey(newList.get(i)));
                    if (index == null) {
                        insertPositions.add(i);
                    }
                }
                final Collection<Integer> collection = map.values();
                final ArrayList<Integer> removePositions = new ArrayList<>(collection);
                // Descending order, e.g. [0, 3, 1] becomes [3, 1, 0], so each removal leaves the
                // lower positions still to remove unchanged.
                Collections.sort(removePositions, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer li, Integer ri) {
                        return ri - li;
                    }
                });
                Collections.sort(insertPositions);
                boolean post;
                synchronized (this) {
                    post = state == 0;
                    state = 2;
                }
                if(post) {
                    resultPending = true;
                    handler.post(new ResultSetRunnable(new FilterResult(newList, removePositions, insertPositions, doAnimation), this));
                    // wait() releases WRITE_LOCK so the runnable can take it, clear resultPending
                    // and wake this thread after onFilter has returned.
                    try {
                        WRITE_LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Has no effect once state is 2, so a finished job's result is still delivered.
         */
        void cancel() {
            synchronized (this) {
                if (state == 0) {
                    state = 1;
                    try {
                        this.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    protected abstract List<T> filter(F filter, List<T> list);

    protected abstract K getKey(T t);

    protected abstract List<T> sort(List<T> list);

    protected abstract List<T> getNewList();

    protected abstract List<T> getScrapList();

    protected abstract void onFilter(FilterResult<T> result);

    private class ResultSetRunnable implements Runnable {
        private FilterResult<T> result;
        private FilterSortComparator source;

        private ResultSetRunnable(FilterResult<T> result, FilterSortComparator source) {
            this.result = result;
            this.source = source;
        }

        @Override
        public void run() {
            // Runs on the Handler's thread; onFilter returns before any waiting worker is woken.
            onFilter(result);
            synchronized (WRITE_LOCK) {
                resultPending = false;
                WRITE_LOCK.notifyAll();
            }
            // Only the running job's own result frees the slot; an older job's result leaves a
            // newer running job in last.
            synchronized (LOCK) {
                if (last == source) {
                    last = null;
                    if (next != null) {
                        startNext();
                    }
                }
            }
        }
    }
}

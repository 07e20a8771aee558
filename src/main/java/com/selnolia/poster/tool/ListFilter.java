/*
 * Runs a caller-defined filter and sort on a background thread and hands the Handler's thread a
 * diff between the result and the list currently shown. Each request creates a FilterThread. With
 * cancelIfRunning it cancels the running thread and starts at once; otherwise it waits in next
 * until the running thread's result has been applied. A thread computes which old indices to
 * remove and which new indices to insert, posts a ListChangeResult, and blocks on WRITE_LOCK until
 * onFilter has run, so at most one result is outstanding at a time.
 */
package com.selnolia.poster.tool;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filter.ListChangeResult;

public abstract class ListFilter<K,T,F> {
    /**
     * Guards next and last, the queued thread and the most recently started one.
     */
    private final Object LOCK = new Object();
    private final Object WRITE_LOCK = new Object();
    /**
     * True from a result's post until onFilter has applied it. Guarded by WRITE_LOCK.
     */
    private boolean pending = false;

    private FilterThread next = null;
    private FilterThread last = null;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the ListFilter;
     * onFilter runs there.
     */
    private Handler handler = new Handler();

    private class FilterThread extends Thread {
        /**
         * 0 while running, 1 once cancelled before posting, 2 once the post decision is made;
         * changed only under the thread's own monitor.
         */
        private int state = 0;
        private F filterArg;
        private boolean resultFlag;

        private FilterThread(F args, boolean flag) {
            filterArg = args;
            resultFlag = flag;
        }

        void cancel() {
            synchronized (this) {
                if (state == 0) {
                    state = 1;
                    try {
                        // Interrupting does not stop filter or sort. The state check before
                        // posting is what keeps a cancelled thread's result from being delivered.
                        interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void run() {
            List<T> mainAllList = filter(filterArg, getNewList());
            List<T> sortList = sort(mainAllList);
            synchronized (WRITE_LOCK) {
                // Waits while another thread's result is still unapplied, so the diff is taken
                // against the list that the previous onFilter produced.
                while (pending) {
                    try {
                        WRITE_LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                List<T> oList = getScrapList();
                Map<K, Integer> oMap = new HashMap<>();
                for (int i = 0; i < oList.size(); i++) {
                    // Maps each shown item's key to its index; with duplicate keys the later index
                    // wins.
                    oMap.put(getKey(oList.get(i)), i);
                }
                ArrayList<Integer> insertList = new ArrayList<>();
                for (int i = 0; i < sortList.size(); i++) {
                    // Removing matched keys leaves in oMap only old items missing from the new
                    // list, and new items with no old match become inserts. Example: old [A,B,C]
                    // and new [C,D,A] give remove [1] and insert [1].
                    Integer mIndex = oMap.remove(getKey(sortList.get(i)));
                    if (mIndex == null) insertList.add(i);
                }
                ArrayList<Integer> remove = new ArrayList<>(oMap.values());
                // Removals are sorted in descending order so they can be applied one by one
                // without shifting the indices still to be removed; inserts are sorted ascending.
                Collections.sort(remove, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer u1, Integer u2) {
                        return u2 - u1;
                    }
                });
                Collections.sort(insertList);
                boolean post;
                synchronized (this) {
                    // Reading and setting state under the thread monitor makes cancel and this
                    // check exclusive: a cancel after this point has no effect.
                    post = state == 0;
                    state = 2;
                }
                if (post) {
                    pending = true;
                    FilterResultRunnable r = new FilterResultRunnable(new ListChangeResult<>(
                            sortList, remove, insertList, resultFlag
                    ));
                    r.source = this;
                    handler.post(r);
                    try {
                        // Releases WRITE_LOCK and sleeps until FilterResultRunnable notifies after
                        // onFilter, keeping this thread alive until its result is applied.
                        WRITE_LOCK.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class FilterResultRunnable implements Runnable {
        private ListChangeResult<T> result;
        private FilterThread source;

        private FilterResultRunnable(ListChangeResult<T> result) {
            this.result = result;
        }

        @Override
        public void run() {
            onFilter(result);
            synchronized (WRITE_LOCK) {
                pending = false;
                WRITE_LOCK.notifyAll();
            }
            synchronized (LOCK) {
                // Only the latest started thread's result starts the queued request. A cancelled
                // thread never posts, and the thread started in its place is already last.
                if (last == source) {
                    last = null;
                    if (next != null) startNext();
                }
            }
        }
    }

    private void startNext() {
        next.start();
        last = next;
        next = null;
    }

    /**
     * 执行过滤
     * @param filterArg 过滤需要的过滤条件和判断条件
     * @param cancelIfRunning 如果同时过来多个过滤请求，直接取消其他请求只执行最后一个
     * @param resultFlag 结果标志
     */
    public void filter(F filterArg, boolean cancelIfRunning, boolean resultFlag) {
        synchronized (LOCK) {
            // A new request replaces any queued one, so only the latest request that did not
            // cancel is left waiting.
            next = new FilterThread(filterArg, resultFlag);
            if (cancelIfRunning) {
                if (last != null) last.cancel();
                startNext();
            } else {
                // With a thread already running, the request stays in next and starts when that
                // thread's result is applied.
                if (last == null) startNext();
            }
        }
    }

    /**
     * 需要过滤的户数据的key
     */
    protected abstract K getKey(T t);

    /**
     * 同步线程中执行，用于需要对源数据进行筛选
     * @param filterArg 过滤需要的过滤条件和判断条件
     * @param allList 总列表
     */
    protected abstract List<T> filter(F filterArg, List<T> allList);

    /**
     * 同步线程中执行 用于排序
     * @param sortList 排序列表
     */
    protected abstract List<T> sort(List<T> sortList);

    /**
     * 获取最新的总列表
     */
    protected abstract List<T> getNewList();

    /**
     * 获取界面的列表
     */
    protected abstract List<T> getScrapList();

    /**
     * 回调在主线程执行
     * @param result 过滤后的结果
     */
    protected abstract void onFilter(ListChangeResult<T> result);
}

/*
 * Computes, on a worker thread, how a RecyclerView's list changes when a new list replaces it, and
 * hands the result to a TaskAdapter on the handler thread. execute starts a ComparatorThread that
 * calls getNewList and, for animated runs, compare. ResultSetRunnable then applies the result
 * through onResult, and CheckRunnable repairs focus and waits for the animator. LOCK lets one run
 * wait in next behind the started one in last. ANIM_LOCK makes the following run's snapshot wait
 * until the previous animations end.
 */
package org.garrotec.tool.recycle;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.garrotec.tool.Toolc;
import org.garrotec.tool.others.CancelledException;

/**
 * AsyncTask代替品.
 * 特殊的地方是继承了自动化的动画监听.
 */
public abstract class RecycleTaskX<K, P, T>
        implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

    /**
     * LOCK guards next and last between execute callers and ResultSetRunnable; ANIM_LOCK pairs
     * isAnimating with the wait in getScrapList and the notify in onAnimationsFinished.
     */
    private final Object LOCK = new Object();
    private final Object ANIM_LOCK = new Object();

    private RecyclerView list;
    private TaskAdapter<T> adapter;
    /**
     * Half-width of the snapshot: getScrapList takes up to this many items on each side of the
     * focus.
     */
    private int maxVisibleItemCount;
    /**
     * Caps the wait in getScrapList; durations of 120, 120, 250 and 250 ms give 740 ms. If all
     * four are zero, wait(0) waits for the notify alone.
     */
    private long animDuration;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so results and focus
     * checks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * next is a created but unstarted run; last is the started run whose result is not yet
     * applied, or null when idle.
     */
    private ComparatorThread next = null;
    private ComparatorThread last = null;

    private boolean isAnimating = false;

    public RecycleTaskX(RecyclerView list, TaskAdapter<T> adapter, int maxVisibleItemCount) {
        this.list = list;
        this.adapter = adapter;
        this.maxVisibleItemCount = maxVisibleItemCount;
        RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
        this.animDuration = itemAnimator.getRemoveDuration() + itemAnimator.getChangeDuration()
                + itemAnimator.getMoveDuration() + itemAnimator.getAddDuration() ;
    }

    /**
     * Needs LOCK held and a non-null next.
     */
    private void startNext() {
        next.start();
        last = next;
        next = null;
    }

    /**
     * Cancels the started and the queued run; a cancelled run posts nothing, and a result it
     * posted that has not yet run is removed from the handler.
     */
    public void cancel() {
        ComparatorThread last = this.last;
        if (last != null) {
            last.cancel();
            this.last = null;
        }
        ComparatorThread next = this.next;
        if (next != null) {
            next.cancel();
            this.next = null;
        }
    }

    /**
     * 等待上一个执行完毕后执行.
     */
    public void execute(P param) {
        execute(param, false);
    }

    /**
     * Runs on the worker thread. After waiting up to animDuration for earlier animations, it
     * snapshots adapter items in [focus - max, focus + max) with their positions. For focus 10,
     * max 5 and 12 items this gives positions 5 to 11 and centerIndex 5; for no focus (-1) with
     * the same list it gives positions 0 to 3 and centerIndex 0.
     */
    protected ScrapList<T> getScrapList() {
        synchronized (ANIM_LOCK) {
            if (isAnimating) {
                try {
                    ANIM_LOCK.wait(animDuration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        List<ItemPosition<T>> items = new ArrayList<>();
        int focusPosition = adapter.getFocusIndex();
        int listSize = adapter.getDataSize();

        int minRange = Math.max(focusPosition - maxVisibleItemCount, 0);
        int maxRange = Math.min(focusPosition + maxVisibleItemCount, listSize);
        for (int i = minRange; i < maxRange; ++i) {
            T item = adapter.getItem(i);
            items.add(new ItemPosition<>(item, i));
        }

        int centerIndex = 0;
        if (focusPosition != -1) {
            centerIndex = focusPosition - minRange;
        }
        centerIndex = Toolc.minMax(centerIndex, 0, items.size() - 1);

        return new ScrapList<>(items, centerIndex, focusPosition, listSize, maxVisibleItemCount);
    }

    protected abstract K getKey(T item);

    protected abstract List<T> getNewList(P param);

    /**
     * Returning true puts the matched new index into changedItems; by default compare reports only
     * inserts and removes.
     */
    protected boolean isChanged(T oldItem, T newItem) {
        return false;
    }

    @Override
    public void onAnimationsFinished() {
        synchronized (ANIM_LOCK) {
            isAnimating = false;
            ANIM_LOCK.notify();
        }
    }

    /**
     * Runs on the handler thread; for a result without animation, running animations are ended
     * before setList swaps the data.
     */
    protected void onResult(RecycleResult<T> result) {
        if (!result.isDoAnimation()) {
            RecyclerView.ItemAnimator animator = list.getItemAnimator();
            if (animator.isRunning()) {
                animator.endAnimations();
            }
        }
        // Sampled before setList, which can remove the focused view; CheckRunnable repairs focus
        // only when it was held here.
        boolean isFocused = list.findFocus() != null;
        adapter.setList(result);
        // Stays true until the animator reports completion; the posted CheckRunnable runs that
        // check and the focus repair after the current message.
        isAnimating = true;
        handler.post(new CheckRunnable(result, isFocused));
    }

    /**
     * An immediate run cancels the started one, starts at once and skips the diff. A normal run
     * starts only when none is in progress; otherwise it waits in next and starts after the
     * current result is applied. A later normal call replaces it, so only the newest param is
     * computed.
     */
    public void execute(P param, boolean isImmediately) {
        synchronized (LOCK) {
            next = new ComparatorThread(param, !isImmediately);
            if (isImmediately) {
                ComparatorThread last = this.last;
                if (last != null) {
                    last.cancel();
                }
                startNext();
            } else {
                if (last == null) {
                    startNext();
                }
            }
        }
    }

    public void executeImmediately(P param) {
        execute(param, true);
    }

    private class CheckRunnable implements Runnable {
        private RecycleResult<T> result;
        private boolean isFocused;

        public CheckRunnable(RecycleResult<T> result, boolean isFocused) {
            this.result = result;
            this.isFocused = isFocused;
        }

        /**
         * Focus counts as lost when no child has it or the focused child's holder reports
         * NO_POSITION.
         */
        private boolean isLossFocus() {
            for (int i = 0; i < list.getChildCount(); ++i) {
                View child = list.getChildAt(i);
                if (child.isFocused()) {
                    RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                    return holder.getAdapterPosition() == RecyclerView.NO_POSITION;
                }
            }
            return true;
        }

        /**
         * Returns false when the result has no focus (-1) or the row at its focus position is not
         * attached.
         */
        private boolean tryFocus() {
            int focusPosition = result.getFocusPosition();
            if (focusPosition == -1) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); ++i) {
                View child = list.getChildAt(i);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);

                if (focusPosition == holder.getAdapterPosition()) {
                    return child.requestFocus();
                }
            }
            return false;
        }

        @Override
        public void run() {
            // Falls back to the RecyclerView itself when focus was held before, is now lost, and
            // the focus row cannot take it.
            if (isFocused && isLossFocus() && !tryFocus()) {
                list.requestFocus();
            }
            RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
            // isRunning(listener) calls onAnimationsFinished at once if nothing runs, otherwise
            // when the animations end.
            itemAnimator.isRunning(RecycleTaskX.this);
        }
    }

    private class ResultSetRunnable implements Runnable {
        private RecycleResult<T> result;
        private ComparatorThread thread;

        private ResultSetRunnable(RecycleResult<T> result, ComparatorThread thread) {
            this.result = result;
            this.thread = thread;
        }

        @Override
        public void run() {
            // Applied before the lock, so the adapter holds this result when the queued run
            // snapshots it.
            onResult(result);
            synchronized (LOCK) {
                // A cancelled run leaves next and last alone, as they then belong to the run that
                // replaced it.
                if (!thread.isCancelled()) {
                    last = null;

                    // 如果运行玩以后发现有新的任务，运行下一个任务
                    if (next != null) {
                        startNext();
                    }
                }
            }
        }
    }

    private class ComparatorThread extends Thread {

        private P param;
        private boolean doAnimation;
        private RecycleTaskX<K, P, T>.ResultSetRunnable runnable = null;
        private boolean cancel = false;

        private void checkCancel() throws CancelledException {
            if (cancel) {
                throw new CancelledException();
            }
        }

        /**
         * Removal ranges use old adapter positions; inserts and changedItems use newList indices.
         * Anchored on a snapshot item found in both lists, it matches keys forward then backward
         * within max of the anchor. Unmatched old items and every old position outside the
         * snapshot are removed, and unmatched new items are inserted.
         */
        private RecycleResult<T> compare(List<T> newList) {
            List<PositionCount> insertedRanges = new ArrayList<>();
            List<PositionCount> removeRanges = new ArrayList<>();
            List<Integer> changedItems = new ArrayList<>();

            ScrapList<T> scrapList = getScrapList();
            List<ItemPosition<T>> glueItems = scrapList.getItems();
            int focusPosition;

            if (glueItems.isEmpty()) {
                focusPosition = -1;
                if (!newList.isEmpty()) {
                    insertedRanges.add(new PositionCount(0, newList.size()));
                }
            } else {

                if (!newList.isEmpty()) {
                    focusPosition = scrapList.getFocusPosition();
                    focusPosition = Toolc.minMax(focusPosition, 0, adapter.getItemCount() - 1);
                    Point center = findCenterIndex(glueItems, newList, scrapList.getCenterIndex());
                    // No snapshot item survives: the whole old list is removed and the whole new
                    // list inserted, without merge.
                    if (center == null) {
                        removeRanges.add(new PositionCount(0, scrapList.getSize()));
                        insertedRanges.add(new PositionCount(0, newList.size()));

                        return new RecycleResult<>(newList, removeRanges,
                                insertedRanges, changedItems, focusPosition);
                    }

                    int iGlueItemIndex = center.x;
                    int iNewListIndex = center.y;

                    int magicNewIndex;
                    int max = scrapList.getMaxVisibleItemCount();
                    // Matches are searched only within max of the anchor: for newList index 20 and
                    // max 5, forward up to 24 and backward down to 15.
                    int maxRange = Math.min(iNewListIndex + max, newList.size());
                    int minRange = Math.max(iNewListIndex - max, 0);

                    magicNewIndex = iNewListIndex + 1;

                    // 向后比较
                    for (int i = iGlueItemIndex + 1; i < glueItems.size(); ++i) {
                        ItemPosition<T> position = glueItems.get(i);
                        T glueItem = position.getItem();
                        K glueKey = getKey(glueItem);

                        int equalIndex = -1;
                        for (int j = magicNewIndex; j < maxRange; ++j) {
                            T newItem = newList.get(j);
                            K newKey = getKey(newItem);
                            if (glueKey.equals(newKey)) {
                                equalIndex = j;
                                break;
                            }
                        }
                        if (equalIndex != -1) {
                            // 比对元素是否变化
                            if (isChanged(glueItem, newList.get(equalIndex))) {
                                changedItems.add(equalIndex);
                            }
                            // 将跳过的新值加入到插入的值中
                            if (equalIndex > magicNewIndex) {
                                int insertedCount = equalIndex - magicNewIndex;
                                insertedRanges
                                        .add(new PositionCount(magicNewIndex, insertedCount));
                            }
                            magicNewIndex = equalIndex + 1;
                        } else {
                            removeRanges.add(new PositionCount(position.getPosition(), 1));
                        }
                    }

                    // Old positions after the last snapshot item are removed as one tail range.
                    int nextIndex = glueItems.get(glueItems.size() - 1).getPosition() + 1;
                    if (nextIndex < scrapList.getSize()) {
                        removeRanges.add(
                                new PositionCount(nextIndex, scrapList.getSize() - nextIndex));
                    }
                    if (magicNewIndex < newList.size()) {
                        insertedRanges
                                .add(new PositionCount(magicNewIndex, newList.size() - magicNewIndex));
                    }

                    magicNewIndex = iNewListIndex - 1;

                    // 向前比较
                    for (int i = iGlueItemIndex - 1; i >= 0; --i) {
                        ItemPosition<T> position = glueItems.get(i);
                        T glueItem = position.getItem();
                        K glueKey = getKey(glueItem);

                        int equalIndex = -1;
                        for (int j = magicNewIndex; j >= minRange; --j) {
                            T newItem = newList.get(j);
                            K newKey = getKey(newItem);
                            if (glueKey.equals(newKey)) {
                                equalIndex = j;
                                break;
                            }
                        }
                        if (equalIndex != -1) {
                            // 比对元素是否变化
                            if (isChanged(glueItem, newList.get(equalIndex))) {
                                changedItems.add(equalIndex);
                            }
                            // Going down, with magicNewIndex 7 and a match at 4, the skipped
                            // indices 5 to 7 become (5, 3).
                            if (equalIndex < magicNewIndex) {
                                insertedRanges.add(new PositionCount(equalIndex + 1,
                                        magicNewIndex - equalIndex));
                            }

                            magicNewIndex = equalIndex - 1;
                        } else {
                            removeRanges.add(new PositionCount(position.getPosition(), 1));
                        }
                    }

                    // Old positions before the first snapshot item are removed, and new indices 0
                    // to magicNewIndex are inserted.
                    nextIndex = glueItems.get(0).getPosition();
                    if (nextIndex > 0) {
                        removeRanges.add(new PositionCount(0, nextIndex));
                    }
                    if (magicNewIndex >= 0) {
                        insertedRanges
                                .add(new PositionCount(0, magicNewIndex + 1));
                    }

                } else {
                    focusPosition = -1;
                    removeRanges.add(new PositionCount(0, scrapList.getSize()));
                }
            }
            // After merging, removals are reversed to descending order, so applying them in list
            // order never shifts a position still to be removed.
            removeRanges = merge(removeRanges);
            Collections.reverse(removeRanges);
            insertedRanges = merge(insertedRanges);
            return new RecycleResult<>(newList, removeRanges, insertedRanges,
                    changedItems, focusPosition);
        }

        /**
         * The cancel flag is checked after getNewList and again under the monitor cancel takes, so
         * a run cancelled before posting never posts, and one cancelled after has its runnable
         * removed if still queued.
         */
        private void doIt() throws CancelledException {
            List<T> newList = getNewList(param);

            checkCancel();
            RecycleResult<T> result;
            if (doAnimation) {
                result = compare(newList);
            } else {
                result = new RecycleResult<>(newList);
            }

            synchronized (this) {
                checkCancel();
                runnable = new ResultSetRunnable(result, this);
                handler.post(runnable);
            }
        }

        private int find(List<ItemPosition<T>> glueItems, List<T> newList, int glueItemsIndex) {
            ItemPosition<T> glueItemPosition = glueItems.get(glueItemsIndex);
            K glueKey = getKey(glueItemPosition.getItem());
            for (int i = 0; i < newList.size(); ++i) {
                T newItem = newList.get(i);
                if (glueKey.equals(getKey(newItem))) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns (snapshot index, newList index), trying the center and then alternating
         * outwards: for center 3 and seven items the order is 3, 2, 4, 1, 5, 0, 6. Null when no
         * key matches.
         */
        private Point findCenterIndex(List<ItemPosition<T>> glueItems, List<T> newList, int center) {
            int index = find(glueItems, newList, center);
            if (index != -1) {
                return new Point(center, index);
            }

            int maxRange = Math.max(center, glueItems.size() - center);
            for (int i = 0; i < maxRange; ) {
                ++i;
                int newIndex = center - i;
                if (newIndex >= 0) {
                    index = find(glueItems, newList, newIndex);
                    if (index != -1) {
                        return new Point(newIndex, index);
                    }
                }

                newIndex = center + i;
                if (newIndex < glueItems.size()) {
                    index = find(glueItems, newList, newIndex);
                    if (index != -1) {
                        return new Point(newIndex, index);
                    }
                }
            }
            return null;
        }

        /**
         * Sorts the given list and joins touching ranges: (3, 2), (2, 1), (7, 1) becomes (2, 3),
         * (7, 1).
         */
        private List<PositionCount> merge(List<PositionCount> positionCounts) {
            Collections.sort(positionCounts,
                    new Comparator<PositionCount>() {
                        @Override
                        public int compare(PositionCount o1, PositionCount o2) {
                            return o1.getPosition() - o2.getPosition();
                        }
                    });
            List<PositionCount> result = new ArrayList<>();
            for (int i = 0; i < positionCounts.size(); ++i) {
                PositionCount position = positionCounts.get(i);
                int firstPosition = position.getPosition();
                int count = position.getCount();

                for (int j = i + 1; j < positionCounts.size(); ++j) {
                    PositionCount nextRange = positionCounts.get(j);
                    if (firstPosition + count == nextRange.getPosition()) {
                        count += nextRange.getCount();
                        ++i;
                    } else {
                        break;
                    }
                }
                result.add(new PositionCount(firstPosition, count));
            }
            return result;
        }

        /**
         * The interrupt ends a wait in getScrapList early; the flag stops the run at its next
         * checkCancel.
         */
        void cancel() {
            synchronized (this) {
                cancel = true;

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

        private ComparatorThread(P param, boolean doAnimation) {
            this.param = param;
            this.doAnimation = doAnimation;
        }

        boolean isCancelled() {
            return cancel;
        }

        @Override
        public void run() {
            // A cancelled run ends here without a result.
            try {
                doIt();
            } catch (CancelledException ignored) {

            }
        }
    }
}

/*
 * Keeps at most one SourceScanThread registered at a time and feeds it the latest source list.
 * observe() stores a copy of the list, cancels any running thread, and starts a new one only when
 * none is registered. When a thread ends, onScanThreadFinished starts one for whatever list is
 * still pending, so rapid calls collapse to the newest list. The presenter's monitor guards
 * pendingSources, scanThreads and suspended, while threads are started, cancelled and joined
 * outside it.
 */
package com.selnolia.poster.scrap.source;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.mvp.present.SourceObserveManagerMvpPresenter;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ConnectionTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SourceWatchPresenter extends SourceObserveManagerMvpPresenter {
    private Context context;
    private TheaterConfig config;
    private List<SourceInfo> pendingSources;
    private final List<SourceScanThread> scanThreads = new ArrayList<>();
    private boolean suspended;

    public SourceWatchPresenter(Context context, TheaterConfig config) {
        this.suspended = false;
        this.context = context;
        this.config = config;
    }

    /**
     * Caller must hold the monitor. Hands the pending list to a new thread and consumes it;
     * returns null while suspended, when nothing is pending, or while a thread is still
     * registered.
     */
    private SourceScanThread createScanThread() {
        if (this.suspended || this.pendingSources == null || !this.scanThreads.isEmpty()) {
            return null;
        }
        SourceScanThread scanThread = new SourceScanThread(this.pendingSources);
        this.pendingSources = null;
        this.scanThreads.add(scanThread);
        return scanThread;
    }

    private void onScanThreadFinished(SourceScanThread finishedThread) {
        Thread nextThread;
        synchronized (this) {
            this.scanThreads.remove(finishedThread);
            nextThread = createScanThread();
        }
        if (nextThread != null) {
            nextThread.start();
        }
    }

    public void observe(List<SourceInfo> sources) {
        List<SourceScanThread> oldThreads;
        Thread nextThread;
        synchronized (this) {
            // A null list is stored as an empty one.
            this.pendingSources = sources == null ? new ArrayList() : new ArrayList(sources);
            if (this.suspended) {
                return;
            }
            oldThreads = new ArrayList<>(this.scanThreads);
            nextThread = createScanThread();
        }
        for (SourceScanThread scanThread : oldThreads) {
            scanThread.cancel();
        }
        if (nextThread != null) {
            nextThread.start();
        }
    }

    /**
     * Only lifts the suspension; no thread starts until observe() is called or a running thread
     * finishes.
     */
    public synchronized void resumeWatching() {
        this.suspended = false;
    }

    /**
     * Drops the pending list and cancels running threads without suspending, so a later observe()
     * starts watching again.
     */
    public void stopWatching() {
        List<SourceScanThread> oldThreads;
        synchronized (this) {
            this.pendingSources = null;
            oldThreads = new ArrayList<>(this.scanThreads);
        }
        for (SourceScanThread scanThread : oldThreads) {
            scanThread.cancel();
        }
    }

    /**
     * Returns true only if every running thread ends and ConnectionTool.waitForNetworkMountsIdle
     * succeeds within one shared timeout; e.g. with 3000 ms and joins that take 1000 ms, 2000 ms
     * are left for the mount wait. Called from a scan thread itself, it returns false rather than
     * joining its own thread.
     */
    public boolean suspendWatchingAndWait(long timeout) {
        List<SourceScanThread> oldThreads;
        synchronized (this) {
            this.suspended = true;
            this.pendingSources = null;
            oldThreads = new ArrayList<>(this.scanThreads);
        }
        for (SourceScanThread scanThread : oldThreads) {
            scanThread.cancel();
        }
        long deadline = SystemClock.elapsedRealtime() + timeout;
        for (SourceScanThread scanThread : oldThreads) {
            if (Thread.currentThread() == scanThread) {
                return false;
            }
            try {
                long blockTime = deadline - SystemClock.elapsedRealtime();
                if (blockTime <= 0) {
                    return false;
                }
                scanThread.join(blockTime);
                if (scanThread.isAlive()) {
                    return false;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        long remainingTime = deadline - SystemClock.elapsedRealtime();
        return remainingTime > 0 && ConnectionTool.waitForNetworkMountsIdle(remainingTime);
    }

    /**
     * Runs a Looper that all its SourceCheckers share through one Handler, so their checks run one
     * after another on this thread.
     */
    private class SourceScanThread extends Thread implements SourceChecker.SourceChangeListener {
        private List<SourceChecker> checkers = new ArrayList();
        private volatile boolean cancelled = false;
        private volatile Looper looper;
        private List<SourceInfo> sources;

        SourceScanThread(List<SourceInfo> sources2) {
            this.sources = sources2;
        }

        /**
         * Locked together with registration in run(), so no checker is added after cancel has
         * cleared the list.
         */
        private void cancelCheckers() {
            synchronized (this.checkers) {
                for (SourceChecker checker : this.checkers) {
                    checker.stop();
                }
                this.checkers.clear();
            }
        }

        /**
         * Callable from any thread: stops the checkers, quits the looper if one exists, and
         * interrupts any blocking wait.
         */
        public void cancel() {
            this.cancelled = true;
            cancelCheckers();
            Looper checkLooper = this.looper;
            if (checkLooper != null) {
                checkLooper.quitSafely();
            }
            interrupt();
        }

        @Override // com.selnolia.poster.scrap.source.SourceChecker.SourceChangeListener
        public void onConnectionChanged(SourceInfo source) {
            // Events arriving after cancel are dropped.
            if (!this.cancelled) {
                SourceWatchPresenter.this.postViews().onSourceConnectionState(source);
            }
        }

        @Override // com.selnolia.poster.scrap.source.SourceChecker.SourceChangeListener
        public void onVideoChanged(SourceInfo source) {
            if (!this.cancelled) {
                SourceWatchPresenter.this.postViews().onSourceVideoChanged(source);
            }
        }

        @Override // java.lang.Runnable, java.lang.Thread
        public void run() {
            Looper.prepare();
            // Published through the volatile field so that cancel() on another thread can quit it.
            this.looper = Looper.myLooper();
            try {
                if (!this.cancelled) {
                    Handler handler = new Handler(this.looper);
                    Iterator<SourceInfo> it = this.sources.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        SourceInfo source = it.next();
                        if (this.cancelled) {
                            break;
                        } else if (!source.isTemp() && !source.isForbidden()) {
                            SourceChecker checker = new SourceChecker(SourceWatchPresenter.this.context, SourceWatchPresenter.this.config, handler, source, this);
                            synchronized (this.checkers) {
                                // Rechecked under the lock so that a checker cannot start after
                                // cancelCheckers has run.
                                if (this.cancelled) {
                                    break;
                                }
                                this.checkers.add(checker);
                                checker.start();
                            }
                        }
                    }
                    // Skipped when cancelled during setup, since the cancel may have come before
                    // the looper was published.
                    if (!this.cancelled) {
                        Looper.loop();
                    }
                }
            } finally {
                // Always stops the checkers and tells the presenter, which may then start a thread
                // for the newest pending list.
                cancelCheckers();
                this.looper = null;
                SourceWatchPresenter.this.onScanThreadFinished(this);
            }
        }
    }
}

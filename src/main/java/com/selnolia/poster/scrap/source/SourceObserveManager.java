/*
 * Runs one background thread with its own Looper. The thread polls each watched source through a
 * SourceObserver and forwards connection and video changes to the presenter's views. observe()
 * cancels any previous thread before starting a new one, and stopWatching() cancels and drops it.
 * Observers are created on that thread and post their checks to its Handler, so their polling runs
 * there. Temporary or forbidden sources get no observer.
 */
package com.selnolia.poster.scrap.source;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.mvp.present.SourceObserveManagerMvpPresenter;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.List;

/****
 * source network observe manager
 */
public class SourceObserveManager extends SourceObserveManagerMvpPresenter {

    private Context context;
    private TheaterConfig config;
    private ObserveThread observeThread = null;

    public SourceObserveManager(Context context, TheaterConfig config) {
        this.context = context;
        this.config = config;
    }

    /****
     * observe network
     */
    public void observe(List<SourceInfo> sources) {
        // The old thread is cancelled first so it stops reporting for sources the new list
        // replaces.
        if (observeThread != null) {
            observeThread.cancel();
        }
        observeThread = new ObserveThread(sources);
        observeThread.start();
    }

    /****
     * stop observe network
     */
    public void stopWatching() {
        if (observeThread != null) {
            observeThread.cancel();
            observeThread = null;
        }
    }

    /*****
     * Observe thread
     */
    private class ObserveThread extends Thread implements SourceObserver.Callback {

        /**
         * The list doubles as the lock that orders run() against cancel() for cancel, looper and
         * the observers themselves.
         */
        private List<SourceObserver> observers = new ArrayList<>();
        private boolean cancel = false;
        private Looper looper;
        private List<SourceInfo> sources;

        ObserveThread(List<SourceInfo> sources) {
            this.sources = sources;
        }

        @Override
        public void run() {
            // Must come before Looper.myLooper() so the Handler has a looper bound to this thread.
            Looper.prepare();
            synchronized (observers) {
                // If cancel() won the lock first, no observers are started.
                if (cancel) {
                    return;
                }
                looper = Looper.myLooper();
                Handler handler = new Handler(looper);
                for (SourceInfo source : sources) {
                    if(!source.isTemp() && !source.isForbidden()) {
                        SourceObserver observer = new SourceObserver(context, config, handler, source, this);
                        observers.add(observer);
                        observer.observe();
                    }
                }
            }
            // Runs outside the lock so cancel() can enter it; returns once quitSafely() is called.
            Looper.loop();
        }

        public void cancel() {
            try {
                synchronized (observers) {
                    cancel = true;
                    for (SourceObserver observer : observers) {
                        observer.stop();
                    }
                    // looper is still null when cancel() runs before run(); the check on cancel in
                    // run() covers that case.
                    if (looper != null) {
                        looper.quitSafely();
                    }
                }
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoChanged(SourceInfo source) {
            // Drops reports from observer runs that finish after the thread was cancelled.
            if(!cancel) {
                postViews().onSourceVideoChanged(source);
            }
        }

        @Override
        public void onConnectionChanged(SourceInfo source) {
            if(!cancel) {
                postViews().onSourceConnectionState(source);
            }
        }
    }
}

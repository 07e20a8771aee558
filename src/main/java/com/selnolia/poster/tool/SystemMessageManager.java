/*
 * Queues TheaterMessage objects in an unbounded deque and drains them on a Handler, taking one per
 * 500 ms tick. A hide step is scheduled 3 seconds after the queue runs dry. handle enqueues a
 * message and starts a drain only when none is running, and the isDraining flag links the two.
 */
package com.selnolia.poster.tool;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.selnolia.poster.scrap.bean.TheaterMessage;

import java.util.concurrent.LinkedBlockingDeque;

public abstract class SystemMessageManager {
    private LinkedBlockingDeque<TheaterMessage> messages = new LinkedBlockingDeque<>();
    /**
     * Handler() binds to the looper of the thread that builds the object, so the instance should
     * be created, and handle called, on that thread.
     */
    private Handler handler = new Handler();
    private boolean stop = false;
    private boolean isViewShow = false;
    private boolean isDraining = false;
    private final Runnable SHOW_MESSAGE = new Runnable() {
        @Override
        public void run() {
            TheaterMessage message = messages.poll();
            if (message == null) {
                isDraining = false;
                handler.postDelayed(hide_message, 3000);
            } else {
                if (!isViewShow) {
                    isViewShow = true;
                }
                isDraining = true;
                handler.postDelayed(SHOW_MESSAGE, 500);
            }
        }
    };


    private final Runnable hide_message = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Runs the drain at once on the calling thread unless stop is set or a drain is already scheduled.
     */
    public void handle(TheaterMessage message) {
        messages.offer(message);
        if (!stop && !isDraining) {
            handler.removeCallbacks(hide_message);
            SHOW_MESSAGE.run();
        }
    }


    protected abstract RelativeLayout getRoot();
}

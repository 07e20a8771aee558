/*
 * Repeats the subclass's onTask on a java.util.Timer background thread, and each schedule call
 * replaces the previous timer.
 */
package org.garrotec.tool.others;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TaskTimer {

    private Timer timer = null;

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void schedule(long delay, long period) {
        // Cancels first so that an earlier timer stops before the new one starts.
        cancel();
        timer = new Timer();
        timer.schedule(new MyTask(), delay, period);
    }

    protected abstract void onTask();

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            onTask();
        }
    }
}

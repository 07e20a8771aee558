/*
 * Runs queued tasks, each on a fresh thread, drawing from a main queue and a side queue under
 * limits on how many threads run at once. Every state change happens under LOCK. Queuing a task, a
 * thread finishing, and reset all end by calling execute, which starts threads until a limit is
 * hit or the queue is empty. shutdown sets a stop flag, empties both queues and cancels running
 * threads; reset clears the flag and applies new limits.
 */
package com.selnolia.poster.scrap.tool;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class DualThreadPoolExecutor {
    private final Object LOCK = new Object();
    private BlockingQueue<CancellableRunnable> mainTask = new LinkedBlockingDeque<>();
    private BlockingQueue<CancellableRunnable> sideTask = new LinkedBlockingDeque<>();
    private ArrayList<TaskThread> runningTasks = new ArrayList<>(0);
    private int mainCount = 4;
    private int sideCount = 1;
    private boolean stop = false;

    private void execute() {
        synchronized (LOCK) {
            // runningTasks counts main and side threads together, so side tasks start only while
            // the total is below sideCount. With the default limits of 4 and 1, a side task waits
            // until nothing is running, and main tasks are always taken first.
            while (!stop && runningTasks.size() < mainCount) {
                CancellableRunnable runnable = this.mainTask.poll();
                if (runnable == null) break;
                TaskThread thread = new TaskThread(runnable);
                runningTasks.add(thread);
                thread.start();
            }
            while (!stop && runningTasks.size() < sideCount) {
                CancellableRunnable runnable = this.sideTask.poll();
                if (runnable == null) break;
                TaskThread thread = new TaskThread(runnable);
                runningTasks.add(thread);
                thread.start();
            }
        }
    }

    private void submit(TaskThread thread) {
        synchronized (LOCK) {
            runningTasks.remove(thread);
            execute();
        }
    }

    private class TaskThread extends Thread {
        private volatile boolean cancelled = false;
        private CancellableRunnable task;

        TaskThread(CancellableRunnable task) {
            this.task = task;
        }

        void cancel() {
            cancelled = true;
            task.cancel();
            interrupt();
        }

        @Override
        public void run() {
            try {
                // A thread cancelled before it starts never runs its task.
                if (!cancelled)
                    task.run();
            } finally {
                // The finally block frees the slot and starts the next task even when the task
                // throws. A cancelled thread skips this, since shutdown has already cleared the
                // list.
                if (!cancelled)
                    submit(this);
            }
        }
    }

    public void executeMainTask(CancellableRunnable task) {
        synchronized (LOCK) {
            this.mainTask.offer(task);
            execute();
        }
    }

    public void executeSideTask(CancellableRunnable task) {
        synchronized (LOCK) {
            this.sideTask.offer(task);
            execute();
        }
    }

    public void reset(int main, int side) {
        synchronized (LOCK) {
            stop = false;
            this.mainCount = main;
            this.sideCount = side;
            // A new empty list means threads started before reset no longer count toward the
            // limits.
            runningTasks = new ArrayList<>(Math.max(main, side));
            execute();
        }
    }

    public void shutdown() {
        synchronized (LOCK) {
            stop = true;
            mainTask.clear();
            sideTask.clear();
            for (TaskThread taskThread : runningTasks) {
                taskThread.cancel();
            }
            runningTasks.clear();
        }
    }

    public interface CancellableRunnable extends Runnable {
        void cancel();
    }
}

/*
 * Tests AbstractPresenter from the outside. async() returns an object of the AsyncLoad interface
 * whose calls run the presenter's @Async method of the same name on another thread and return a
 * MethodTask. postViews() forwards a view call to the main looper, where attached views and views
 * bound through Mvp.bind both get it. Robolectric's main looper does not run posted work until
 * shadowOf(...).idle() is called, which lets the test see the call before and after delivery.
 * cancelLast() cancels an earlier running call of the same method before it starts the new one.
 */
package org.garrotec.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.garrotec.mvp.async.Async;
import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AbstractPresenter;
import org.garrotec.mvp.present.AsyncPresenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpTest {

    public interface LoadView {
        void onLoaded(String text);
    }

    public interface AsyncLoad extends AsyncPresenter<AsyncLoad> {
        MethodTask load(String text);

        MethodTask block();
    }

    public static class LoadPresenter extends AbstractPresenter<LoadView, AsyncLoad> {
        /**
         * Set on the worker thread and read by the test, hence volatile.
         */
        volatile Thread loadThread;

        public LoadPresenter() {
            super(LoadView.class, AsyncLoad.class);
        }

        @Async
        public void load(String text) {
            loadThread = Thread.currentThread();
            postViews().onLoaded(text + "!");
        }

        @Async
        public void block() throws InterruptedException {
            // The ten-second sleep keeps the first call running while the second is made;
            // waitLoaded(first) passing within its five seconds shows that the cancel ended the
            // call early.
            Thread.sleep(10000);
        }
    }

    public static class RecordingView implements LoadView {
        final List<String> texts = new ArrayList<>();
        Thread thread;

        @Override
        public void onLoaded(String text) {
            texts.add(text);
            thread = Thread.currentThread();
        }
    }

    private static void waitLoaded(MethodTask task) throws InterruptedException {
        // Polls every 10 ms for up to 5 s, then fails through assertTrue if the task still is not
        // loaded.
        long deadline = System.currentTimeMillis() + 5000;
        while (!task.isLoaded() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(task.isLoaded());
    }

    /** Attached and Mvp-bound views both get the posted call, on the main thread only. */
    @Test
    public void asyncMethodRunsOffMainThreadAndItsViewCallArrivesOnMainThread() throws Exception {
        LoadPresenter presenter = new LoadPresenter();
        RecordingView attached = new RecordingView();
        RecordingView bound = new RecordingView();
        presenter.attach(attached);
        Mvp.bind(bound);
        try {
            waitLoaded(presenter.async().load("hi"));
            Thread main = Looper.getMainLooper().getThread();
            assertNotSame(main, presenter.loadThread);
            // The task has finished, but the view call it posted waits in the main looper's queue,
            // so nothing has arrived yet.
            assertTrue(attached.texts.isEmpty());

            // Running the queued main-thread work delivers onLoaded to the attached and the bound
            // views, both with "hi!".
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("hi!"), attached.texts);
            assertEquals(Collections.singletonList("hi!"), bound.texts);
            assertSame(main, attached.thread);
        } finally {
            Mvp.unBind(bound);
        }
    }

    @Test
    public void cancelLastCancelsTheRunningCallOfTheSameMethod() throws Exception {
        LoadPresenter presenter = new LoadPresenter();
        MethodTask first = presenter.async().block();
        // cancelLast() returns the same kind of async object, so the chained block() marks the
        // still running first call as cancelled, and the new call itself is not.
        MethodTask second = presenter.async().cancelLast().block();
        assertTrue(first.isCancel());
        waitLoaded(first);
        assertFalse(second.isCancel());
        // Cancels the second ten-second call so that it does not keep running after the test.
        presenter.cancelAll();
    }
}

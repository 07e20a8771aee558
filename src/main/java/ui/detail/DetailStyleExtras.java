/*
 * Mutable holder that passes a Handler and a scroll Runnable to a style handler; the fields are
 * public and also reachable through plain getters and setters.
 */
package ui.detail;

import android.os.Handler;

public class DetailStyleExtras {

    public Handler handler;
    public Runnable scrollRunnable;

    public Handler getHandler() {
        return handler;
    }

    public Runnable getScrollRunnable() {
        return scrollRunnable;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScrollRunnable(Runnable scrollRunnable) {
        this.scrollRunnable = scrollRunnable;
    }
}

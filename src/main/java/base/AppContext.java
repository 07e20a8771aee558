package base;

import android.app.Application;

/**
 * The application base: keeps the running Application so that code without a context of its own
 * can reach one.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

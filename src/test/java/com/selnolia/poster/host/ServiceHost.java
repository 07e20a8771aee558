package com.selnolia.poster.host;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The Android host's part for the app's own services, which Robolectric only records: a service of
 * this package that is started or bound is created (once) and run as Android runs it. A start
 * calls onStartCommand; a bind calls onBind (once per intent) and hands the binder to the
 * connection's onServiceConnected; the service is destroyed when it is neither started nor bound.
 * Each of these runs on the main looper after the call, as on a device. Services of other packages
 * and everything else go to Robolectric as before.
 *
 * Active in tests that name it: {@code @Config(shadows = ServiceHost.class)}.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {

    private static final class Running {
        final ServiceController<? extends Service> controller;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final List<ServiceConnection> connections = new ArrayList<>();
        boolean started;
        int startId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    private static Application sApplication;
    private static final Map<ComponentName, Running> RUNNING = new LinkedHashMap<>();
    private static final Map<ServiceConnection, Running> BY_CONNECTION = new HashMap<>();

    @Implementation
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        ComponentName own = resolve(service);
        if (own != null) {
            Intent intent = new Intent(service);
            post(() -> {
                Running running = running(own, intent);
                running.started = true;
                running.controller.get().onStartCommand(intent, 0, ++running.startId);
            });
        }
        return name;
    }

    @Implementation
    protected ComponentName startForegroundService(Intent service) {
        return startService(service);
    }

    @Implementation
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        ComponentName own = resolve(service);
        if (own != null) {
            post(() -> {
                Running running = RUNNING.get(own);
                if (running != null) {
                    running.started = false;
                    destroyIfUnused(running);
                }
            });
        }
        return stopped;
    }

    @Implementation
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return hostBind(service, connection, null) || super.bindService(service, connection, flags);
    }

    @Implementation
    protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection connection) {
        return hostBind(service, connection, executor) || super.bindService(service, flags, executor, connection);
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        Running running = BY_CONNECTION.remove(connection);
        if (running == null) {
            super.unbindService(connection);
            return;
        }
        running.connections.remove(connection);
        if (running.connections.isEmpty()) {
            for (Intent.FilterComparison intent : running.binders.keySet()) {
                running.controller.get().onUnbind(intent.getIntent());
            }
            running.binders.clear();
            destroyIfUnused(running);
        }
    }

    private static boolean hostBind(Intent service, ServiceConnection connection, Executor executor) {
        ComponentName own = resolve(service);
        if (own == null) {
            return false;
        }
        Intent intent = new Intent(service);
        post(() -> {
            Running running = running(own, intent);
            Intent.FilterComparison key = new Intent.FilterComparison(intent);
            IBinder binder = running.binders.get(key);
            if (binder == null && !running.binders.containsKey(key)) {
                binder = running.controller.get().onBind(intent);
                running.binders.put(key, binder);
            }
            running.connections.add(connection);
            BY_CONNECTION.put(connection, running);
            IBinder b = binder;
            Runnable deliver = () -> connection.onServiceConnected(own, b);
            if (executor != null) {
                executor.execute(deliver);
            } else {
                deliver.run();
            }
        });
        return true;
    }

    /** The component of this package that the intent names, or null. */
    private static ComponentName resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        forget(app);
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Running running(ComponentName name, Intent intent) {
        Running running = RUNNING.get(name);
        if (running == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
                running = new Running(Robolectric.buildService(type, intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            RUNNING.put(name, running);
            running.controller.create();
        }
        return running;
    }

    private static void destroyIfUnused(Running running) {
        if (!running.started && running.connections.isEmpty()) {
            RUNNING.values().remove(running);
            running.controller.destroy();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Services left from an earlier test's application are ended, not run on. */
    private static void forget(Application app) {
        if (sApplication != app) {
            sApplication = app;
            stopAll();
        }
    }

    /** Ends every running service, as the end of the app's process does. */
    static void stopAll() {
        List<Running> running = new ArrayList<>(RUNNING.values());
        RUNNING.clear();
        BY_CONNECTION.clear();
        sEnding = true;
        try {
            for (Running r : running) {
                try {
                    r.controller.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } finally {
            sEnding = false;
        }
    }

    /** Set while the services of an ended process (an earlier test's) are taken down. */
    private static boolean sEnding;

    /**
     * Robolectric drops every registered receiver when a test ends; a service of that test that is
     * taken down later finds its receivers already gone, which is no fault of the app.
     */
    @Implementation
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            if (!sEnding) {
                throw e;
            }
        }
    }

    /** The running instance of a service of this package, or null. */
    static <T extends Service> T get(Class<T> type) {
        forget(RuntimeEnvironment.getApplication());
        for (Running running : RUNNING.values()) {
            if (type.isInstance(running.controller.get())) {
                return type.cast(running.controller.get());
            }
        }
        return null;
    }

    /** True when this shadow is the one Robolectric uses for contexts. */
    static boolean isActive(Context context) {
        Context base = context;
        while (base instanceof android.content.ContextWrapper) {
            base = ((android.content.ContextWrapper) base).getBaseContext();
        }
        return org.robolectric.shadow.api.Shadow.extract(base) instanceof ServiceHost;
    }
}

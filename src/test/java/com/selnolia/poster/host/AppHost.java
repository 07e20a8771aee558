package com.selnolia.poster.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.Glide;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.R;

import selnolia.browse.BrowseConstant;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;

import stubserver.StubServer;

/**
 * The Android host for the app under Robolectric, as a test fixture: it starts the web-service
 * stand-in, launches an activity of the app from an intent (the launcher's by default), runs the
 * main looper and the app's background threads until they are idle, builds each activity of this
 * package that the app starts (from the recorded intent, as Android would), finishes, destroys and
 * hands results back as Android would, delivers remote-control keys to the focused window (the
 * top activity, or a dialog or popup over it), and can write the screen as a PNG and list the
 * texts shown. Activities of other apps (the player, the file browser) are recorded in
 * {@link #others()}; a test answers them with {@link #answer}. The runtime-permission request is
 * answered as a user who allows it.
 *
 * Tests that use it run with {@code @Config(shadows = ServiceHost.class)} (the app's services) and
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} (real drawing, for screenshots).
 */
public final class AppHost {

    public static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    public static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    public static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    public static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    public static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    public static final int BACK = KeyEvent.KEYCODE_BACK;
    public static final int MENU = KeyEvent.KEYCODE_MENU;

    /** The screen of a TV box (1920x1080): tests use it as {@code @Config(qualifiers = AppHost.SCREEN)}. */
    public static final String SCREEN = "w960dp-h540dp-land-xhdpi";

    /** How long the app may stay busy before a step gives up waiting (ms). */
    private static final long MAX_SETTLE_MS = 60_000;
    /** How long the app must stay quiet to count as idle (ms). */
    private static final long QUIET_MS = 400;
    private static final long TICK_MS = 20;

    private static final String PERMISSIONS_WHO = "@android:requestPermissions:";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<Intent> others = new ArrayList<>();
    private final Set<Long> hostThreads = new HashSet<>();
    private File shots;
    private boolean echo;
    private int step;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private AppHost() {
    }

    /** Starts the app from the launcher, as a user does. */
    public static AppHost launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(intent);
    }

    /** Starts the activity of the app that the intent resolves to (a VIEW intent, for one). */
    public static AppHost launch(Intent intent) {
        AppHost host = new AppHost();
        host.start(intent);
        return host;
    }

    /** Writes a PNG of the screen to dir after each step (step-NN.png) and prints its texts. */
    public AppHost record(File dir, boolean echo) {
        this.shots = dir;
        this.echo = echo;
        if (dir != null) {
            dir.mkdirs();
        }
        return this;
    }

    private void start(Intent intent) {
        if (!ServiceHost.isActive(app)) {
            throw new IllegalStateException("AppHost needs @Config(shadows = ServiceHost.class) on the test class");
        }
        if (sCurrent != null) {
            sCurrent.endProcess();
            forgetEarlierBackup();
        }
        sCurrent = this;
        StubServer.start();
        // The window manager sizes a window to what it asks for and places it by its gravity (a dialog in the middle).
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // A TV box has no touch screen: its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            hostThreads.add(thread.getId());
        }
        open(intent, null, -1);
        settle();
    }

    /** The host of the app's last run in this JVM (tests share one sandbox, and so its statics). */
    private static AppHost sCurrent;

    /**
     * Ends the app's process: its activities and services go, and the static state that the app
     * keeps across screens is what a new process starts with.
     */
    private void endProcess() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).controller.pause().stop().destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        stack.clear();
        others.clear();
        ServiceHost.stopAll();
        TheaterService.isInitFinish = false;
        // A new process starts locked: the password entered in this one is forgotten.
        HomeTheater.sReadLock = false;
        HomeTheater.sWriteLock = 0;
        clearHolder(com.selnolia.poster.scrap.theater.HomeTheater.class);
        clearHolder(com.selnolia.poster.main.HomeTheater.class);
        Glide.tearDown();
    }

    /**
     * A new box has no settings copy of an earlier run in this JVM (an earlier test's) on its
     * shared storage. That run's app copies its settings a few seconds after a change, from a
     * thread of its own (app.data.SettingsBackup, whose instance a new process starts without):
     * that copy is awaited and taken away, or the first-run screen would offer to import it. The
     * first run in a JVM keeps what the storage holds (the start command's -Dstorage).
     */
    private static void forgetEarlierBackup() {
        try {
            Field instance = app.data.SettingsBackup.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().equals("app.data.SettingsBackup$BackupThread")) {
                    thread.join(5000);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        File settings = new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings");
        File[] files = settings.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        settings.delete();
    }

    /** A holder of the bound theater (HomeTheater) holds none in a new process. */
    private static void clearHolder(Class<?> holder) {
        try {
            Field set = holder.getDeclaredField("SET");
            set.setAccessible(true);
            ((Set<?>) set.get(null)).clear();
            Field theater = holder.getDeclaredField("sTheater");
            theater.setAccessible(true);
            theater.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the app's process and starts the app again from the launcher, as after the box was
     * switched off and on: what the app stored stays.
     */
    public AppHost restart() {
        endProcess();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(app.getPackageName());
        open(intent, null, -1);
        settle();
        snapshot();
        return this;
    }

    /**
     * The box's "clear data" for the app: the process ends and the app's own storage (preferences,
     * databases, files) is emptied; shared storage stays. Start it again with restart().
     */
    public AppHost clearData() {
        endProcess();
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = prefs.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().replaceFirst("\\.xml$", "");
                app.getSharedPreferences(name, android.content.Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        return this;
    }

    /**
     * Another app (or the system) starts an activity of this app with the intent, on top of what
     * runs; the app runs until idle.
     */
    public AppHost open(Intent intent) {
        open(intent, null, -1);
        settle();
        snapshot();
        return this;
    }

    /**
     * The first-run setup as a user completes it: down to the Save button and OK (what was not
     * chosen keeps its default). The home screen the settings choose opens.
     */
    public AppHost completeFirstRun() {
        return moveTo("save", DOWN).press(OK);
    }

    /**
     * The update offer (job 7) that comes over home once the vendor server answers (the stand-in
     * offers one for this box's model): awaited, then closed as a user does, with BACK ("Later").
     */
    public AppHost closeUpdateOffer() {
        for (int i = 0; i < 50 && !overActivity(); i++) {
            waitFor(100);
        }
        if (overActivity()) {
            press(BACK);
        }
        return this;
    }

    /** A window over the top activity (a dialog, a popup) takes the keys. */
    private boolean overActivity() {
        View root = focusedWindow();
        Activity top = activity();
        return root != null && top != null && root != top.getWindow().getDecorView();
    }

    /**
     * The remote's way to the view with the given id in the focused window (the top activity, or a
     * dialog over it): arrow keys toward it, then OK; the app runs until idle after each key.
     */
    public AppHost click(int id) {
        String name = app.getResources().getResourceEntryName(id);
        return reach(() -> {
            View root = focusedWindow();
            return root == null ? null : root.findViewById(id);
        }, name).press(OK);
    }

    /**
     * Presses arrow keys as a user who looks at the screen: each time toward where the target is
     * drawn from where the focus stands (the other axis when a key moves nothing), until the focus
     * is on the target, inside it or on a view that holds it. The target is looked up again after
     * each key (lists rebind their rows). Fails when the keys can't get there.
     */
    public AppHost reach(java.util.function.Supplier<View> target, String what) {
        for (int i = 0; i < 60; i++) {
            View view = target.get();
            if (view == null) {
                throw new IllegalStateException("no " + what + " in the focused window; on screen: " + texts());
            }
            View focused = focused();
            if (focused != null && (holds(focused, view) || holds(view, focused))) {
                return this;
            }
            if (focused == null) {
                press(DOWN);
                continue;
            }
            Rect from = onScreen(focused);
            Rect to = onScreen(view);
            int vertical = to.top >= from.bottom ? DOWN : to.bottom <= from.top ? UP : 0;
            int horizontal = to.centerX() > from.centerX() ? RIGHT : LEFT;
            int[] keys = vertical != 0 ? new int[]{vertical, horizontal} : new int[]{horizontal, to.centerY() > from.centerY() ? DOWN : UP};
            boolean moved = false;
            for (int key : keys) {
                press(key);
                if (focused() != focused || !onScreen(focused).equals(from)) {
                    moved = true;
                    break;
                }
            }
            if (!moved) {
                break;
            }
        }
        throw new IllegalStateException("the arrow keys do not reach " + what + ", the focus is on " + focusedId()
                + "; on screen: " + texts());
    }

    /** The view with exactly this text shown in the focused window (text fields aside), or null. */
    public TextView shown(String text) {
        View root = focusedWindow();
        return root == null ? null : find(root, text);
    }

    /**
     * Scrolls as a user who looks for a text: while the focused window doesn't show it, presses
     * DOWN, then RIGHT, each until the focus stops moving. The view that shows it, or null.
     */
    public TextView seek(String text) {
        for (int key : new int[]{DOWN, RIGHT}) {
            View last = null;
            while (shown(text) == null && focused() != null && focused() != last) {
                last = focused();
                press(key);
            }
        }
        return shown(text);
    }

    /** Arrow keys to the view that shows the text in the focused window (see seek, reach), then OK. */
    public AppHost okOn(String text) {
        if (seek(text) == null) {
            throw new IllegalStateException("\"" + text + "\" is not on screen: " + texts());
        }
        return reach(() -> shown(text), "\"" + text + "\"").press(OK);
    }

    /** The key held down as long as a long press takes, then let go (a long press of OK). */
    public AppHost hold(int keyCode) {
        View root = focusedWindow();
        if (root != null) {
            long now = SystemClock.uptimeMillis();
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
            long later = SystemClock.uptimeMillis();
            // The key's repeat at the long-press time, as the input system sends it while the key is held.
            root.dispatchKeyEvent(new KeyEvent(now, later, KeyEvent.ACTION_DOWN, keyCode, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
            shadowOf(Looper.getMainLooper()).idle();
            root.dispatchKeyEvent(new KeyEvent(now, later, KeyEvent.ACTION_UP, keyCode, 0));
        }
        settle();
        snapshot();
        return this;
    }

    private static boolean holds(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** Where the view is drawn on the screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Makes a library from a folder of internal storage, as a user does from the home screen: the
     * sources screen, its "add" row (the list's last), the file browser (another app, answered here with the folder), the
     * scan dialog's start, and the scan itself against the web-service stand-in. The folder is
     * given below the storage root (Environment.getExternalStorageDirectory()), as "/Movies"; the
     * test puts the video files there first. Ends back on the home screen.
     */
    public AppHost scanLocalFolder(String folder) {
        Activity home = activity();
        click(R.id.ivHomeMenuSource);
        androidx.recyclerview.widget.RecyclerView sources = activity().findViewById(R.id.source_list);
        reach(() -> sources.getLayoutManager().findViewByPosition(sources.getAdapter().getItemCount() - 1), "the add row")
                .press(OK);
        pick(folder);
        click(R.id.start_scan);
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        while (HomeTheater.getTheater().getScraper().isScrapping() && System.currentTimeMillis() < end) {
            waitFor(200);
        }
        for (int i = 0; i < 3 && activity() != home; i++) {
            press(BACK);
        }
        return this;
    }

    /**
     * The box's file browser (another app) answers the app's last request to it with the folder or
     * file picked, given below the storage root (Environment.getExternalStorageDirectory()), as
     * "/Movies"; the app runs until idle.
     */
    public AppHost pick(String path) {
        Intent browse = null;
        for (Intent intent : others) {
            if (BrowseConstant.FILE_BROWSE_ACTION.equals(intent.getAction())) {
                browse = intent;
            }
        }
        if (browse == null) {
            throw new IllegalStateException("the app did not open the file browser");
        }
        FileIdentifier identifier = new FileIdentifier(0, path, null);
        Intent data = new Intent();
        data.putExtra("identifier", identifier);
        data.putExtra("url", BrowseUtils.identifierToUrl(identifier));
        data.putExtra("path", new File(Environment.getExternalStorageDirectory(), path).getPath());
        answer(browse, Activity.RESULT_OK, data);
        return this;
    }

    // ---------------------------------------------------------------- activities

    private void open(Intent intent, Screen caller, int requestCode) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent launch = new Intent(intent);
        launch.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Screen top = top();
        if (top != null && !top.activity().isFinishing()) {
            top.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch);
        Screen screen = new Screen(controller, caller, requestCode);
        stack.add(screen);
        controller.setup();
        if (top != null && !top.activity().isFinishing()) {
            top.controller.stop();
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity on top. */
    public Activity activity() {
        Screen top = top();
        return top == null ? null : top.activity();
    }

    /** The intents of other apps' activities that the app started, oldest first. */
    public List<Intent> others() {
        return others;
    }

    /**
     * Answers an activity of another app that the app started for a result (the file browser, for
     * one), as that app would, and runs the app until idle.
     */
    public void answer(Intent request, int resultCode, Intent data) {
        others.remove(request);
        Screen caller = (Screen) pending.remove(request);
        if (caller != null) {
            deliver(caller, pendingCodes.remove(request), resultCode, data);
        }
        settle();
        snapshot();
    }

    private final java.util.Map<Intent, Object> pending = new java.util.HashMap<>();
    private final java.util.Map<Intent, Integer> pendingCodes = new java.util.HashMap<>();

    private void deliver(Screen caller, int requestCode, int resultCode, Intent data) {
        Activity activity = caller.activity();
        boolean resumed = caller == top();
        if (resumed) {
            caller.controller.pause();
        }
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        if (resumed) {
            caller.controller.resume();
        }
    }

    /** Builds the activities the app started and retires the ones it finished; true if any. */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            changed = true;
            Intent intent = started.intent;
            Screen caller = top();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                grant(caller, intent, started.requestCode);
                continue;
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                open(intent, started.requestCode >= 0 ? caller : null, started.requestCode);
            } else {
                others.add(intent);
                if (started.requestCode >= 0 && caller != null) {
                    pending.put(intent, caller);
                    pendingCodes.put(intent, started.requestCode);
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().isFinishing()) {
                changed = true;
                boolean wasTop = screen == top();
                stack.remove(i);
                screen.controller.pause().stop().destroy();
                if (screen.caller != null && stack.contains(screen.caller)) {
                    ShadowActivity shadow = shadowOf(screen.activity());
                    deliver(screen.caller, screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                Screen top = top();
                if (wasTop && top != null) {
                    top.controller.restart().resume().postResume();
                    top.controller.windowFocusChanged(true);
                }
            }
        }
        return changed;
    }

    /** The system's permission dialog, answered as a user who allows every permission asked. */
    private void grant(Screen caller, Intent request, int requestCode) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (names == null || caller == null) {
            return;
        }
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Intent data = new Intent();
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names);
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(caller.activity()).internalCallDispatchActivityResult(PERMISSIONS_WHO, requestCode, Activity.RESULT_OK, data);
    }

    // ---------------------------------------------------------------- running

    /**
     * Runs the main looper (its clock kept with real time) and waits for the app's own threads,
     * building started activities as they come, until nothing has run for a while.
     */
    public void settle() {
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            boolean changed = follow();
            long now = System.currentTimeMillis();
            if (changed || backgroundBusy()) {
                quietSince = now;
            } else if (now - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the app for the given time (ms), as a user who waits. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            follow();
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /** A thread that the app started is running (not waiting for work or sleeping). */
    private boolean backgroundBusy() {
        Thread self = Thread.currentThread();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread == self || hostThreads.contains(thread.getId())) {
                continue;
            }
            if (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED) {
                if (!waitingForConnections(thread)) {
                    if (Boolean.getBoolean("apphost.debug")) {
                        StackTraceElement[] t = thread.getStackTrace();
                        System.out.println("busy: " + thread.getName() + " " + (t.length > 0 ? t[0] : "") + (t.length > 3 ? " < " + t[3] : ""));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Threads of the stand-in server that wait in accept/select count as idle. */
    private static boolean waitingForConnections(Thread thread) {
        StackTraceElement[] trace = thread.getStackTrace();
        if (trace.length == 0) {
            return true;
        }
        String top = trace[0].getClassName() + "." + trace[0].getMethodName();
        return top.contains("EPoll") || top.contains("accept") || top.contains("Poll.poll")
                || thread.getName().startsWith("HTTP-Dispatcher");
    }

    // ---------------------------------------------------------------- keys

    /**
     * The on-screen keyboard: the text replaces what the focused text field holds, and the cursor
     * stands after it.
     */
    public AppHost type(String text) {
        View view = focused();
        if (!(view instanceof android.widget.EditText)) {
            throw new IllegalStateException("the focused view " + focusedId() + " takes no text");
        }
        ((android.widget.EditText) view).setText(text);
        ((android.widget.EditText) view).setSelection(text.length());
        settle();
        snapshot();
        return this;
    }

    /**
     * Presses the key until the view with the given id name has the focus (at most 20 times).
     */
    public AppHost moveTo(String id, int keyCode) {
        for (int i = 0; i < 20 && !id.equals(focusedId()); i++) {
            press(keyCode);
        }
        if (!id.equals(focusedId())) {
            throw new IllegalStateException("focus did not reach " + id + ", it is on " + focusedId());
        }
        return this;
    }

    /** Presses remote-control keys one after another; after each the app runs until idle. */
    public AppHost press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            key(keyCode);
            settle();
            snapshot();
        }
        return this;
    }

    /**
     * One key, pressed and let go, without waiting for the app to become idle (which a running
     * scan never is): the focused window takes it, or the focus moves for an arrow key.
     */
    public void key(int keyCode) {
        View root = focusedWindow();
        if (root == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        if (!root.dispatchKeyEvent(down)) {
            navigate(root, keyCode);
        }
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchKeyEvent(up);
    }

    /** What the window does with an arrow key that no view took: moves the focus. */
    private static void navigate(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
                ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            }
            if (next.requestFocus(direction, rect)) {
                return;
            }
        }
        root.dispatchUnhandledMove(focused, direction);
    }

    // ---------------------------------------------------------------- windows

    /** The windows shown, bottom first: their root views. */
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View view : roots()) {
            if (shown(view)) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * The root views of the windows that the window manager holds, attached and visible, of any
     * activity (and none): bottom first.
     */
    public static List<View> roots() {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> all = new ArrayList<>((List<View>) field.get(instance));
            for (View view : all) {
                if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                    views.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    /** A window of an activity that is finished or not on top counts as not shown. */
    private boolean shown(View root) {
        Activity owner = null;
        for (Screen screen : stack) {
            if (screen.activity().getWindow().peekDecorView() == root) {
                owner = screen.activity();
            }
        }
        if (owner == null) {
            owner = owner(root);
        }
        if (owner == null) {
            return true;
        }
        Screen top = top();
        return top != null && top.activity() == owner && !owner.isFinishing();
    }

    /** The activity whose window the root view is, or null (through its context). */
    public static Activity owner(View root) {
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The window that gets the keys: the topmost shown one that takes focus. */
    private View focusedWindow() {
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = views.get(i).getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            return views.get(i);
        }
        return null;
    }

    /** The resource name of the focused view's id ("save"), or null. */
    public String focusedId() {
        View view = focused();
        return view == null || view.getId() == View.NO_ID ? null : app.getResources().getResourceEntryName(view.getId());
    }

    /** The view that has the focus in the focused window, or null. */
    public View focused() {
        View root = focusedWindow();
        return root == null ? null : root.findFocus();
    }

    /** The texts shown on screen, windows bottom first, each in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                texts.add((view.isFocused() ? "> " : "") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first shown text view at or below the view with exactly this text (text fields aside), or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText)
                && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen: every shown window drawn at its place. */
    public Bitmap screenshot() {
        List<View> views = windows();
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Writes the screen to a PNG file. */
    public void screenshot(File file) {
        Bitmap bitmap = screenshot();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast shown, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** After a step: the PNG and the texts, when recording. */
    private void snapshot() {
        if (shots == null && !echo) {
            return;
        }
        step++;
        String name = String.format("step-%02d", step);
        if (shots != null) {
            screenshot(new File(shots, name + ".png"));
        }
        if (echo) {
            Activity top = activity();
            System.out.println("== " + name + ": " + (top == null ? "-" : top.getClass().getSimpleName())
                    + (shots != null ? " (" + new File(shots, name + ".png") + ")" : ""));
            for (String text : texts()) {
                System.out.println("  " + text.replace("\n", "\n  "));
            }
            String toast = toast();
            if (toast != null) {
                System.out.println("  toast: " + toast);
            }
        }
    }

    /** Records the current screen (PNG and texts) as a step. */
    public void show() {
        snapshot();
    }
}

package com.selnolia.poster.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;

/**
 * Steps of a user on the library's screens, for the tests of the poster menu's jobs: a library
 * made by scanning a folder of video files, and OK (or OK held down) on the row that shows a text
 * in the topmost window, reached by the arrow keys.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * Puts the named (empty) video files in an emptied /Movies of the internal storage, starts the
     * app, saves the first-run setup with its defaults, closes the update offer and scans the
     * folder: the library the tests work on. Ends on the home screen.
     */
    public static AppHost library(String... files) throws java.io.IOException {
        return library(false, files);
    }

    /** The same, with password protection switched on in the first run (password "123"). */
    public static AppHost protectedLibrary(String... files) throws java.io.IOException {
        return library(true, files);
    }

    private static AppHost library(boolean protection, String... files) throws java.io.IOException {
        java.io.File dir = folder();
        empty(dir);
        for (String file : files) {
            java.io.File video = new java.io.File(dir, file);
            video.getParentFile().mkdirs();
            video.createNewFile();
        }
        AppHost host = AppHost.launch();
        if (protection) {
            host.click(com.selnolia.poster.R.id.password_switch);
        }
        host.click(com.selnolia.poster.R.id.save);
        host.closeUpdateOffer();
        host.scanLocalFolder("/Movies");
        return host;
    }

    private static void empty(java.io.File dir) {
        java.io.File[] children = dir.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                empty(child);
                child.delete();
            }
        }
    }

    /** The scanned folder. */
    public static java.io.File folder() {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        return dir;
    }

    /** The shown windows' root views, topmost first: the top activity's and those over it. */
    static List<View> windows(AppHost host) {
        List<View> views = new ArrayList<>();
        for (View view : AppHost.roots()) {
            android.app.Activity owner = AppHost.owner(view);
            if (owner == null || owner == host.activity()) {
                views.add(0, view);
            }
        }
        return views;
    }

    /** The view showing the text in the topmost window that has one. */
    public static TextView find(AppHost host, String text) {
        for (View root : windows(host)) {
            TextView found = AppHost.find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** OK on the row that shows the text. */
    public static void choose(AppHost host, String text) {
        host.reach(() -> row(host, text, false), text).press(AppHost.OK);
    }

    /** OK held down on the row that shows the text (a long press). */
    public static void hold(AppHost host, String text) {
        host.reach(() -> row(host, text, true), text).hold(AppHost.OK);
    }

    /** Scrolls by keys (AppHost.seek) until the topmost window shows the text; its view, or null. */
    public static TextView reveal(AppHost host, String text) {
        TextView label = find(host, text);
        if (label == null) {
            host.seek(text);
            label = find(host, text);
        }
        return label;
    }

    private static View row(AppHost host, String text, boolean longClick) {
        TextView label = reveal(host, text);
        if (label == null) {
            throw new IllegalStateException("no \"" + text + "\" on screen");
        }
        View view = label;
        while (view != null) {
            if (longClick ? view.isLongClickable() : view.hasOnClickListeners()) {
                return view;
            }
            if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                View item = taker(view, longClick);
                if (item != null) {
                    return item;
                }
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new IllegalStateException("\"" + text + "\" is on no row that takes OK");
    }

    /** The first view of a list row, the row first, that takes OK (or a held OK). */
    private static View taker(View view, boolean longClick) {
        if (longClick ? view.isLongClickable() : view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = taker(group.getChildAt(i), longClick);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the id in the topmost window that has one. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(AppHost host, int id) {
        for (View root : windows(host)) {
            View view = root.findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    /** Types the text into the focused field (as the remote's keyboard does: the cursor after it). */
    public static void type(AppHost host, String text) {
        type(host, (android.widget.EditText) host.focused(), text);
    }

    /** Types the text into the field with the id in the topmost window. */
    public static void type(AppHost host, int id, String text) {
        type(host, (android.widget.EditText) view(host, id), text);
    }

    /** The text replaces the field's, and the cursor stands after it, as after typing. */
    private static void type(AppHost host, android.widget.EditText field, String text) {
        field.setText(text);
        field.setSelection(text.length());
        host.settle();
    }

    /** The texts of a string resource of the app. */
    public static String text(int id, Object... args) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The name of the film or show the video file is matched to, read from the library. */
    public static String movieOf(String file) {
        for (Aggregation video : DatabaseManager.getSession().getAggregationDao().loadAll()) {
            if (video.getType() != Aggregation.TYPE_VIDEO) {
                continue;
            }
            Aggregation full = HomeTheater.getTheater().getDataPresenter().fetchAggregation(video.getId());
            if (full != null && file.equals(((VideoInfo) full.getAggregation()).getName())) {
                Aggregation parent = HomeTheater.getTheater().getDataPresenter().fetchAggregation(full.getParentCollection());
                for (int up = 0; up < 3 && parent != null && parent.getType() != Aggregation.TYPE_MOVIE
                        && parent.getType() != Aggregation.TYPE_TV_SHOW; up++) {
                    parent = HomeTheater.getTheater().getDataPresenter().fetchAggregation(parent.getParentCollection(), true);
                }
                return parent == null ? null : parent.getName();
            }
        }
        return null;
    }
}

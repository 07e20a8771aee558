package com.selnolia.poster.main;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.adapter.CustomCategoryAdapter;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.tool.PosterUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The library the home, browsing and search tests work on: a folder of internal storage with the
 * movies and shows the web-service stand-in knows and one file it cannot match, scanned from the
 * home screen as a user does. The first test that asks for it scans; the app's stored state after
 * that scan (its database and preferences) is kept, and later tests start the app on it as on the
 * box's next launch. The box's video player is installed, as on a box, so that "play" leaves the
 * app for the player.
 */
public final class Library {

    static final String[] FILES = {"Inception.2010.1080p.mkv", "The.Matrix.1999.mkv",
            "The.Matrix.Reloaded.2003.mkv", "Hero.2002.mkv", "Breaking.Bad.S01E01.mkv",
            "Breaking.Bad.S01E02.mkv", "Sherlock.S01E01.mkv", "qwxz.holiday.clip.mkv"};

    /** The titles the scan gives on the home screen (the unmatched file goes to "Others"). */
    static final String[] TITLES = {"Breaking Bad", "Hero", "Inception", "The Matrix Collection", "Sherlock"};

    private static final String PLAYER = "com.box.player";

    /** The app's database files after the scan, by path below its data directory, per locale. */
    private static final Map<Locale, Map<String, byte[]>> stored = new HashMap<>();
    /** The app's preferences after the scan, by file, per locale. */
    private static final Map<Locale, Map<String, Map<String, ?>>> preferences = new HashMap<>();

    private Library() {
    }

    /** Starts the app on the scanned library; it ends on the home screen the settings choose. */
    public static AppHost open() {
        Application app = RuntimeEnvironment.getApplication();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        try {
            for (String name : FILES) {
                new File(movies, name).createNewFile();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        installPlayer(app);
        File data = new File(app.getApplicationInfo().dataDir);
        // The first-run setup takes the box's language, which the test's qualifiers set.
        Locale locale = Locale.getDefault();
        if (!stored.containsKey(locale)) {
            AppHost host = AppHost.launch();
            host.completeFirstRun().closeUpdateOffer();
            host.scanLocalFolder("/Movies");
            stored.put(locale, read(data));
            preferences.put(locale, readPreferences(app));
            return host;
        }
        write(data, stored.get(locale));
        writePreferences(app, preferences.get(locale));
        return AppHost.launch().closeUpdateOffer();
    }

    /** The box's video player: another app that takes the app's VIEW intents for video files. */
    static void installPlayer(Application app) {
        LibraryHost.installPlayer(new ComponentName(PLAYER, PLAYER + ".Player"), 1);
    }

    /** The videos the app handed to the player so far: the paths of their files. */
    static List<String> played(AppHost host) {
        List<String> paths = new ArrayList<>();
        for (Intent intent : host.others()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                paths.add(intent.getData().getPath());
            }
        }
        return paths;
    }

    /** The titles a poster list shows, in its order. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (MainVideoInfo info : ((AggregationAdapter3) list.getAdapter()).getList()) {
            titles.add(info.getTitle());
        }
        return titles;
    }

    /** The names a home filter row (custom categories) shows, in its order. */
    static List<String> categories(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (CustomCategory category : ((CustomCategoryAdapter) list.getAdapter()).getList()) {
            names.add(PosterUtils.getName(list.getContext(), category));
        }
        return names;
    }

    private static Map<String, byte[]> read(File data) {
        Map<String, byte[]> files = new HashMap<>();
        File[] list = new File(data, "databases").listFiles();
        for (File file : list == null ? new File[0] : list) {
            try {
                files.put("databases/" + file.getName(), Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return files;
    }

    private static Map<String, Map<String, ?>> readPreferences(Application app) {
        Map<String, Map<String, ?>> all = new HashMap<>();
        File[] list = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : list == null ? new File[0] : list) {
            String name = file.getName().replaceFirst("\\.xml$", "");
            all.put(name, new HashMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static void writePreferences(Application app, Map<String, Map<String, ?>> all) {
        for (Map.Entry<String, Map<String, ?>> file : all.entrySet()) {
            SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, ?> entry : file.getValue().entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(entry.getKey(), (Float) value);
                } else if (value instanceof Set) {
                    editor.putStringSet(entry.getKey(), (Set<String>) value);
                } else {
                    editor.putString(entry.getKey(), (String) value);
                }
            }
            editor.commit();
        }
    }

    private static void write(File data, Map<String, byte[]> files) {
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            File file = new File(data, entry.getKey());
            file.getParentFile().mkdirs();
            try {
                Files.write(file.toPath(), entry.getValue());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Holds process-wide static state: one shared Theater whose lifetime is counted by holder keys,
 * many string keys and numeric codes, a few mutable global flags, and a SharedPreferences lookup.
 * setTheater decides what getTheater returns, and getSharedPreferences reads getTheater, so
 * preferences come from the theater's app config only while at least one holder has a theater
 * registered. The language and keyboard setters keep no state here and forward to the
 * TheaterConfig singleton. Only setTheater takes a lock; the other members read and write their
 * fields directly.
 */
package com.selnolia.poster.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.HashSet;

public class HomeTheater {

    /**
     * Keys of the current holders, compared by equals and hashCode. A key counts once however
     * often it registers, so one release undoes repeated registrations under that key. The set
     * also serves as the lock for setTheater.
     */
    private static final HashSet<Object> SET = new HashSet<>();
    /**
     * Latest theater registered; null before the first registration and again after the last
     * holder releases.
     */
    private static Theater sTheater = null;

    /**
     * Reads the field without taking the SET lock, and returns null whenever no holder is
     * registered.
     */
    public static Theater getTheater() {
        return sTheater;
    }

    // The theater stays set until every holder that registered it has released it.
    public static void setTheater(Object key, Theater mTheater) {
        // Registration and release change both SET and sTheater, so one lock keeps the emptiness
        // check and the clearing together as one step.
        synchronized (SET) {
            // A null theater means release: the key is dropped, and the theater is cleared only
            // when no key remains. Releasing a key that was never added leaves the set as it was.
            if (mTheater == null) {
                SET.remove(key);
                if (SET.isEmpty()) {
                    sTheater = null;
                }
            } else {
                // Each registration replaces the theater for every holder. If A registers T1 and
                // then B registers T2, getTheater returns T2. After A releases it still returns
                // T2, and only after B releases does it return null.
                SET.add(key);
                sTheater = mTheater;
            }
        }
    }

    /**
     * Key strings are matched by value, so changing a value, not the constant's name, changes
     * which data a lookup finds.
     */
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA_PARCEL_ID = "dpi";

    public static final String EXTRA_YEAR = "year";
    public static final String EXTRA_GENRE = "genre";
    public static final String EXTRA_GENRE_NAME = "genreName";
    public static final String EXTRA_AREA = "area";
    public static final String EXTRA_CENTER_X = "centerX";
    public static final String EXTRA_CENTER_Y = "centerY";
    public static final String EXTRA_NAVIGATION = "navigation";
    public static final String EXTRA_VIDEO_TYPE = "videoType";
    public static final String EXTRA_THIRD_PARTY = "thp";
    public static final String EXTRA_INTERFACE = "itf";
    public static final String EXTRA_ENTER_DETAIL_INTERFACE = "edi";
    public static final String EXTRA_SETTING_NAVIGATION = "settingNavigation";
    public static final String EXTRA_STAR = "star";
    public static final String EXTRA_CREW = "crew";
    public static final String EXTRA_CAST = "cast";
    public static final String EXTRA_PERSON_TYPE = "pet";
    public static final String EXTRA_ALBUM_2 = "album2";


    public static final String MAIN_STYLE_HOMEV2 = "main_style";

    /**
     * Preferences file name, used by getSharedPreferences only when no theater is registered.
     */
    public static final String PREFERENCES_NAME = "config";

    public static final String KEY_WALLPAPER_MODEL = "wallpaper";
    public static final String KEY_WALLPAPER_VACUITY_PIXELS = "wvp";
    public static final String KEY_WALLPAPER_SHADE = "wsd";
    public static final String KEY_WALLPAPER_CUSTOM_NAME = "wcn";
    public static final String KEY_DYNAMIC_BACKGROUND = "dyb";
    public static final String KEY_DYNAMIC_BACKGROUND_VACUITY = "dbv";
    public static final String KEY_DYNAMIC_BACKGROUND_SHADE = "dbs";
    public static final String KEY_SORT = "sort";
    public static final String KEY_TRAILER_ENABLE = "tra";

    public static final String KEY_TRAILER_AUDIO = "key_trailer_audio";
    public static final String KEY_FROM_POSTER_WALL = "fpr";
    public static final String KEY_PASSWORD_PROTECTION = "pp";
    public static final String KEY_AUTO_PLAY_TRAILER_OR_AUDIO = "aptoa";
    public static final String KEY_SHOW_DETAIL_PATH = "showDetailPath";
    public static final String KEY_LIST_MODE = "listMode";
    public static final String KEY_SHOW_LABEL = "showLabel";
    public static final String KEY_SHOW_WATCHED = "showWatched";
    public static final String KEY_SHOW_LOCK = "showLock";
    public static final String KEY_SHOW_RATE = "showRate";
    public static final String KEY_SHOW_NAME = "showName";
    public static final String KEY_HOME_REMINDS_TIMES = "hrt";
    public static final String KEY_PAGE_REMINDS_TIMES = "prt";

    public static final String KEY_REMATCH_API = "rma";

    public static final String KEY_SCAN_PROMPT = "spr";
    public static final String KEY_CHARACTER_ENABLE = "characterEnable";

    public static final int VIEW_STYLE_GRID = 0;
    public static final int VIEW_STYLE_LIST_HORIZONTAL = 1;
    public static final int VIEW_STYLE_LIST_VERTICAL = 2;

    public static final String KEY_VIEW_STYLE = "viewStyle";
    public static final String KEY_SHOW_RECOMMEND = "show_recommend";

    public static final int LIST_MODE_LARGE = 0;
    public static final int LIST_MODE_MIDDLE = -1;
    public static final int LIST_MODE_SMALL = -2;
    public static final int LIST_MODE_OVERSPREAD = -3;

    public static final String DIR_WALLPAPER = "wallpaper";

    public static final String KEY_KEYBOARD_MODE = "keyboard_mode";
    public static final String KEY_START_SOURCE_TYPE = "start_source_type";
    public static final String KEY_INIT = "init";

    public static final boolean DEFAULT__TRAILER_ENABLE = true;
    public static final boolean DEFAULT__TRAILER_AUDIO = true;
    public static final int DEFAULT_DYNAMIC_BACKGROUND_SHADE = 30;
    public static final int DEFAULT_DYNAMIC_BACKGROUND_VACUITY = 10;

    /**
     * Public mutable statics shared by the whole process. Within this class, only initConfig
     * resets any of them.
     */
    public static boolean sPasswordProtection = false;

    public static boolean sReadLock = false;

    public static long sWriteLock = 0;

    public static boolean sDynamicBackgroundSettingChanged = false;

    public static boolean sShowControlPanel = false;


    /**
     * Resets only sShowControlPanel; the other flags keep their values.
     */
    public static void initConfig() {
        sShowControlPanel = false;
    }


    /**
     * Forwards to the TheaterConfig singleton; nothing is stored in this class.
     */
    public static void setLanguage(String language, String languageDisplayName) {
        TheaterConfig.getInstance().setLanguage(language, languageDisplayName);
    }

    public static void setKeyboard(boolean isNineKeyboard) {
        TheaterConfig.getInstance().setKeyboardMode(isNineKeyboard);
    }

    /**
     * The context is used only on the fallback path, so it goes unused while a theater is
     * registered. The object returned depends on the registration at call time, so one kept across
     * setTheater calls may differ from what a later call returns.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        Theater theater = getTheater();
        if (theater != null) {
            return theater.getAppConfig().getSharedPreferences();
        }
        // Fallback is the app-private preferences file named by PREFERENCES_NAME.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

}

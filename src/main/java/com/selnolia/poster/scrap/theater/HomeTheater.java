/*
 * Keeps process-wide static state shared across the app: the currently registered Theater, a
 * DataPresenter, a few mutable flags, and the constants used as intent extra keys,
 * SharedPreferences keys, list modes, view styles and defaults. getSharedPreferences reads through
 * the registered Theater when one exists and otherwise opens the private "config" file. setTheater
 * tracks owner objects so the theater stays available until every owner has released it.
 * setKeyboard and setLanguage only forward to the TheaterConfig singleton.
 */
package com.selnolia.poster.scrap.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.data.DataPresenter;

import java.util.HashSet;

@SuppressWarnings("ALL")
public class HomeTheater {
    /**
     * Owners that currently hold the theater; also the lock that makes each setTheater update of
     * this set and sTheater happen as one step.
     */
    private final static HashSet<Object> SET = new HashSet<>();
    /**
     * Last theater passed to setTheater; getTheater and getSharedPreferences read it without
     * taking the SET lock.
     */
    private static Theater sTheater = null;
    public static final String EXTRA_DATA_PARCEL_ID = "dpi";
    public static final String EXTRA_AREA = "area";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_INTERFACE = "itf";
    public static final String EXTRA_CENTER_X = "centerX";
    public static final String EXTRA_CENTER_Y = "centerY";
    public static final String EXTRA_GENRE = "genre";
    public static final String EXTRA_GENRE_NAME = "genreName";
    public static final String EXTRA_YEAR = "year";
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_ALBUM_2 = "album2";
    public static final String EXTRA_CAST = "cast";
    public static final String EXTRA_CREW = "crew";
    public static final String EXTRA_STAR = "star";
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_NAVIGATION = "navigation";
    public static final String EXTRA_SETTING_NAVIGATION = "settingNavigation";
    public static final String EXTRA_ENTER_DETAIL_INTERFACE = "edi";
    public static final String EXTRA_PERSON_TYPE = "pet";
    public static final String EXTRA_VIDEO_TYPE = "videoType";
    public static final String EXTRA_THIRD_PARTY = "thp";

    /**
     * List modes count down from -1: MIDDLE is -1, SMALL is -1 - 1 = -2, OVERSPREAD is -2 - 1 =
     * -3, while LARGE sits apart at 0.
     */
    public static final int LIST_MODE_MIDDLE = -1;
    public static final int LIST_MODE_SMALL = LIST_MODE_MIDDLE - 1;
    public static final int LIST_MODE_OVERSPREAD = LIST_MODE_SMALL - 1;
    public static final int LIST_MODE_LARGE = 0;

    public static final String MAIN_STYLE_HOMEV2 = "main_style";
    public static final String PREFERENCES_NAME = "config";
    public static final String DIR_WALLPAPER = "wallpaper";

    public static final String KEY_START_SOURCE_TYPE = "start_source_type";
    public static final String KEY_INIT = "init";
    public static final String KEY_LIST_MODE = "listMode";
    public static final String KEY_VIEW_STYLE = "viewStyle";
    public static final String KEY_CHARACTER_ENABLE = "characterEnable";
    public static final String KEY_SORT = "sort";
    public static final String KEY_SORT_HISTORY = "key_sort_history";
    public static final String KEY_SHOW_LABEL = "showLabel";
    public static final String KEY_SHOW_LOCK = "showLock";
    public static final String KEY_SHOW_RATE = "showRate";
    public static final String KEY_SHOW_RECOMMEND = "show_recommend";
    public static final String KEY_SHOW_WATCHED = "showWatched";
    public static final String KEY_SHOW_NAME = "showName";
    public static final String KEY_DYNAMIC_BACKGROUND = "dyb";
    public static final String KEY_DYNAMIC_BACKGROUND_VACUITY = "dbv";
    public static final String KEY_DYNAMIC_BACKGROUND_SHADE = "dbs";
    public static final String KEY_WALLPAPER_VACUITY_PIXELS = "wvp";
    public static final String KEY_WALLPAPER_SHADE = "wsd";
    public static final String KEY_WALLPAPER_MODEL = "wallpaper";
    public static final String KEY_WALLPAPER_CUSTOM_NAME = "wcn";
    public static final String KEY_SHOW_DETAIL_PATH = "showDetailPath";
    public static final String KEY_PLAY_SHOW_FANART = "key_play_show_fanart";
    public static final String KEY_TRAILER_ENABLE = "tra";
    public static final String KEY_TRAILER_AUDIO = "key_trailer_audio";
    public static final String KEY_AUTO_PLAY_TRAILER_OR_AUDIO = "aptoa";
    public static final String KEY_PASSWORD_PROTECTION = "pp";
    public static final String KEY_FROM_POSTER_WALL = "fpr";
    public static final String KEY_REMATCH_API = "rma";
    public static final String KEY_KEYBOARD_MODE = "keyboard_mode";
    public static final String KEY_SCAN_PROMPT = "spr";
    public static final String KEY_HOME_REMINDS_TIMES = "hrt";
    public static final String KEY_PAGE_REMINDS_TIMES = "prt";

    public static final int VIEW_STYLE_GRID = 0;
    public static final int VIEW_STYLE_LIST_HORIZONTAL = 1;
    public static final int VIEW_STYLE_LIST_VERTICAL = 2;

    public static final boolean DEFAULT__TRAILER_AUDIO = true;
    public static final boolean DEFAULT__TRAILER_ENABLE = true;
    public static final int DEFAULT_DYNAMIC_BACKGROUND_SHADE = 30;
    public static final int DEFAULT_DYNAMIC_BACKGROUND_VACUITY = 10;

    /**
     * Not final, so any class can replace this base string at runtime.
     */
    public static String selnoliaPosterPath = "http://api.example/v.php?v=image&cachetime=31536000&link=";

    /**
     * With a theater registered, the context is ignored and the theater's AppSettings preferences
     * are returned; only when none is registered does it open PREFERENCES_NAME in MODE_PRIVATE, so
     * the context is needed only in that case.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        Theater theater = getTheater();
        if(theater != null){
            return theater.getAppConfig().getSharedPreferences();
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unused")
    public static void setTheater(Object s,Theater theater){
        synchronized (SET){
            if(theater == null) {
                SET.remove(s);
                if(SET.isEmpty()){
                    sTheater = null;
                }
            }else{
                SET.add(s);
                sTheater = theater;
            }
        }

    }

    /**
     * Held statically, so the presenter outlives any single screen; it is null until
     * setDataPresenter runs and is kept apart from the presenter the theater returns.
     */
    @SuppressLint("StaticFieldLeak")
    private static DataPresenter dataPresenter = null;

    public static DataPresenter getDataPresenter() {
        return dataPresenter;
    }

    public static Theater getTheater() {
        return sTheater;
    }

    /**
     * Resets only sShowControlPanel; the other static flags keep their values.
     */
    public static void initConfig(){
        sShowControlPanel = false;
    }


    /**
     * Plain public flags with no accessors; any class may read or set them directly.
     */
    public static boolean sPasswordProtection = false;
    //桌面是否是读模式
    public static boolean sReadLock = false;
    //桌面写锁
    public static long sWriteLock = 0;
    public static boolean sDynamicBackgroundSettingChanged = false;
    public static void setDataPresenter(DataPresenter dataPresenter) {
        HomeTheater.dataPresenter = dataPresenter;
    }
    public static boolean sShowControlPanel = false;

    /**
     * Delegates to the TheaterConfig singleton; nothing in this class stores the value.
     */
    public static void setKeyboard(boolean isKeyboard){
        TheaterConfig.getInstance().setKeyboardMode(isKeyboard);
    }

    public static void setLanguage(String language,String country) {
        TheaterConfig.getInstance().setLanguage(language,country);
    }
}

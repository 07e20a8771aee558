/*
 * Stores the app's settings in one private SharedPreferences file named "config", opened lazily on
 * first access and reused afterwards. Reads go through typed getters that each return a fixed or
 * caller-given default when a key was never written. Writes go through the nested Editor, which
 * wraps one platform editor and returns itself so calls can be chained. Some Editor setters write
 * at once and others only stage their value until apply() is called. Change listeners are attached
 * to the same cached preferences instance that all reads and writes use.
 */
package com.selnolia.poster.scrap.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.theater.TheaterConfig;

/**
 * 配置
 */
public class AppConfig {
    /**
     * Preference keys: values are saved and looked up by these exact strings, so changing a string
     * leaves anything already saved under the old one unreachable.
     */
    public static final String KEY_FROM_POSTER_WALL = "fpr";
    /**首页推荐*/
    public static final String KEY_SHOW_RECOMMEND = "show_recommend";
    public static final String KEY_PASSWORD_PROTECTION = "pp";
    public static final String KEY_DYNAMIC_BACKGROUND = "dyb";
    public static final String KEY_DYNAMIC_BACKGROUND_SHADE = "dbs";
    public static final String KEY_DYNAMIC_BACKGROUND_VACUITY = "dbv";
    public static final String KEY_WALLPAPER_CUSTOM_NAME = "wcn";
    public static final String KEY_SHOW_NAME = "showName";
    public static final String KEY_SHOW_LABEL = "showLabel";
    public static final String KEY_SHOW_WATCHED = "showWatched";
    public static final String KEY_SHOW_LOCK = "showLock";
    public static final String KEY_SHOW_RATE = "showRate";
    public static final String KEY_SHOW_DETAIL_PATH = "showDetailPath";
    public static final String KEY_CHARACTER_ENABLE = "characterEnable";
    public static final String KEY_LIST_MODE = "listMode";
    public static final String KEY_SORT = "sort";
    public static final String KEY_INIT = "init";
    public static final String KEY_SCAN_PROMPT = "spr";
    public static final String KEY_REMATCH_API = "rma";
    public static final String KEY_HOME_REMINDS_TIMES = "hrt";
    public static final String KEY_PAGE_REMINDS_TIMES = "prt";
    public static final String KEY_WALLPAPER_MODEL = "wallpaper";
    public static final String KEY_WALLPAPER_VACUITY_PIXELS = "wvp";
    public static final String KEY_WALLPAPER_SHADE = "wsd";
    /**默认壁纸*/
    public static final int WALLPAPER_DEFAULT = 0;

    public static final String KEY_START_SOURCE_TYPE = "start_source_type";

    /**
     * With MODE_PRIVATE this becomes config.xml in the app's shared_prefs folder, which
     * SettingsBackupReset copies out.
     */
    private static final String PREFERENCES_NAME = "config";
    /**
     * Despite its name this is a preference key, written by homeV2Mode and read by isHomeV2Mode.
     */
    public static final String MAIN_STYLE_HOMEV2 = "main_style";
    public static final String DIR_WALLPAPER = "wallpaper";

    /**
     * Null until the first getSharedPreferences call, then reused for every later read, write and
     * listener.
     */
    private SharedPreferences sp = null;
    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    /**
     * Every getter, the Editor and the listener methods go through here, so they all share one
     * instance.
     */
    public SharedPreferences getSharedPreferences(){
        if(sp == null){
            sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * The platform does not keep a strong reference to the listener, so the caller must hold onto
     * it for callbacks to keep arriving.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Each call starts a fresh platform editor, so values staged in one Editor are not seen by
     * another until applied.
     */
    public Editor edit()
    {
        return new Editor(getSharedPreferences().edit());
    }

    /**
     * Chained wrapper over one platform editor; every setter returns this same Editor.
     */
    public static class Editor
    {
        private SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Only stages the value; nothing is saved until apply() or a later immediately-applying
         * setter on this Editor runs.
         */
        public Editor setProtection(boolean enable){
            editor.putBoolean(KEY_PASSWORD_PROTECTION, enable);
            return this;
        }

        /**
         * Stages only, like setProtection; getListMode reads it back with 0 as the default.
         */
        public Editor setPosterSize(int size){
            editor.putInt(KEY_LIST_MODE, size);
            return this;
        }

        /**
         * Applies at once, and apply commits every change staged on this editor, so a prior
         * setProtection(true) in the same chain is saved here too.
         */
        public Editor showPosterTitle(boolean show){
            editor.putBoolean(KEY_SHOW_NAME, show).apply();
            return this;
        }

        public Editor showPosterRate(boolean show){
            editor.putBoolean(KEY_SHOW_RATE, show).apply();
            return this;
        }

        public Editor showDetailPath(boolean show){
            editor.putBoolean(KEY_SHOW_DETAIL_PATH, show).apply();
            return this;
        }

        public Editor showPosterLabel(boolean show){
            editor.putBoolean(KEY_SHOW_LABEL, show).apply();
            return this;
        }

        public Editor showPosterLock(boolean show){
            editor.putBoolean(KEY_SHOW_LOCK, show).apply();
            return this;
        }

        public Editor showWatched(boolean show){
            editor.putBoolean(KEY_SHOW_WATCHED, show).apply();
            return this;
        }

        public Editor homeV2Mode(boolean open){
            editor.putBoolean(MAIN_STYLE_HOMEV2, open).apply();
            return this;
        }

        public Editor showRecommend(boolean show) {
            editor.putBoolean(KEY_SHOW_RECOMMEND, show).apply();
            return this;
        }

        public Editor startSourceType(boolean isChecked) {
            editor.putBoolean(KEY_START_SOURCE_TYPE, isChecked).apply();
            return this;
        }

        public Editor showCharacterEnable(boolean show){
            editor.putBoolean(KEY_CHARACTER_ENABLE, show).apply();
            return this;
        }

        /**
         * Needed after setProtection or setPosterSize; the show* setters have already applied
         * their own value.
         */
        public void apply()
        {
            editor.apply();
        }

    }

    public int getListMode(){
        return getSharedPreferences().getInt(KEY_LIST_MODE, 0);
    }

    public boolean isShowName(){
        return getSharedPreferences().getBoolean(KEY_SHOW_NAME, true);
    }

    public boolean isShowLabel(){
        return getSharedPreferences().getBoolean(KEY_SHOW_LABEL, true);
    }

    public boolean isShowWatched(){
        return getSharedPreferences().getBoolean(KEY_SHOW_WATCHED, false);
    }

    public boolean isHomeV2Mode(){
        // The default comes from TheaterConfig, so a device that never toggled this follows that
        // constant.
        return getSharedPreferences().getBoolean(MAIN_STYLE_HOMEV2, TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
    }

    public boolean isDynamicBackgroundEnable(){
        return getSharedPreferences().getBoolean(KEY_DYNAMIC_BACKGROUND, true);
    }

    /**
     * The caller supplies the default, so different callers can see different results while the
     * key is unset.
     */
    public boolean isCharacterEnable(boolean isDefault){
        return getSharedPreferences().getBoolean(KEY_CHARACTER_ENABLE, isDefault);
    }

    public int getDynamicBackgroundShade(){
        // Returns 30 until a value is stored; no setter for this key exists on Editor.
        return getSharedPreferences().getInt(KEY_DYNAMIC_BACKGROUND_SHADE, 30);
    }

    public int getDynamicBackgroundVacuity(){
        // Returns 10 until a value is stored.
        return getSharedPreferences().getInt(KEY_DYNAMIC_BACKGROUND_VACUITY, 10);
    }

    public boolean isProtection(){
        return getSharedPreferences().getBoolean(KEY_PASSWORD_PROTECTION, false);
    }

    public boolean isInited(){
        // Nothing in this class writes KEY_INIT, so this stays false until other code stores it.
        return getSharedPreferences().getBoolean(AppConfig.KEY_INIT, false);
    }

    public boolean isShowDetailPath(){
        return getSharedPreferences().getBoolean(KEY_SHOW_DETAIL_PATH, true);
    }
}

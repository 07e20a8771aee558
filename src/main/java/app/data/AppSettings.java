/*
 * Reads and writes the app's user settings in a private SharedPreferences file named config, and
 * reads two device system properties. Each getter fetches one key with a fixed default. edit
 * returns an Editor wrapper whose setters stage values, and most of those setters also apply at
 * once. The preferences object is loaded on first use from the Context given at construction and
 * then kept, while the static helpers read system properties through reflection and cache the
 * results in static fields.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.lang.reflect.Method;

public class AppSettings {

	public static final String SP_HAVE_CHECK_TB_VIDEO_INFO_DATA_KEY = "sp_have_check_tb_video_info_data";
	public static final String SP_CHECK_TB_VIDEO_INFO_DATA_PAGE_KEY = "sp_check_tb_video_info_data_page";
	public static final int CHECK_TB_VIDEO_INFO_DATA_LIMIT = 200;
	public static final String SP_SOURCE_MANAGER_SORT_DATA_KEY = "sp_source_manager_sort_data_key";

	public static final String MAIN_STYLE_HOMEV2 = "main_style";
	/**
	 * Null until is928Model first runs; after that it holds the cached result.
	 */
	public static Boolean is928;
	/**
	 * Null until isUseExo first runs; after that it holds the cached result.
	 */
	public static Boolean isUseExo;

	/**
	 * The property is read only once per process. A value of "1" gives true; any other value gives
	 * false, and a failed read falls back to "0", so it also gives false.
	 */
	public static boolean is928Model() {
		if (is928 == null) {
			is928 = getProp("persist.selnolia.new.music.api", "0").equals("1");
		}
		return is928;
	}
	public static boolean isUseExo() {
		if (isUseExo == null) {
			isUseExo = getProp("ro.selnolia.exoplay.enable", "0").equals("1");
		}
		return isUseExo;
	}
	/**
	 * Returns defaultValue whenever the reflective call fails, for example when the class or
	 * method cannot be found.
	 */
	public static String getProp(String key, String defaultValue) {
		String value  = defaultValue;
		try{

			// The class is looked up by name and its static get(String, String) is invoked; for a
			// static method the receiver argument is ignored.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method  = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
			value = (String)method.invoke(clazz, key, defaultValue);
		}

		catch (Exception e) {
			// Exceptions, including an InvocationTargetException wrapping a failure inside get,
			// are printed, and value keeps defaultValue.
			e.printStackTrace();
		}
		// Errors are swallowed and the default is returned
		catch (Throwable ignored) {
		}
		return value;
	}

	public static final int WALLPAPER_DEFAULT = 0;

	/**
	 * Null until getSharedPreferences first loads it.
	 */
	private SharedPreferences prefs = null;
	private Context context;

	public final static String DIR_WALLPAPER = "wallpaper";

	public final static String KEY_FROM_POSTER_WALL = "fpr";

	public final static String KEY_LIST_MODE = "listMode";
	public final static String KEY_INIT = "init";
	public final static String KEY_SORT = "sort";


	public final static String KEY_HOME_REMINDS_TIMES = "hrt";
	public final static String KEY_PAGE_REMINDS_TIMES = "prt";

	public final static String KEY_SCAN_PROMPT = "spr";

	public final static String KEY_REMATCH_API = "rma";

	/**
	 * 壁纸类型。
	 */
	public final static String KEY_WALLPAPER_MODEL = "wallpaper";

	// 壁纸的模糊度
	public final static String KEY_WALLPAPER_SHADE = "wsd";
	// 壁纸的透明度
	public final static String KEY_WALLPAPER_VACUITY_PIXELS = "wvp";
	// 壁纸的自定义名称
	public final static String KEY_WALLPAPER_CUSTOM_NAME = "wcn";

	// 是否启用密码保护
	public final static String KEY_PASSWORD_PROTECTION = "pp";

	// 是否启用角色
	public final static String KEY_CHARACTER_ENABLE = "characterEnable";

	// 设置是否显示标签
	public final static String KEY_SHOW_LABEL = "showLabel";
	// 设置是否显示名称
	public final static String KEY_SHOW_NAME = "showName";
	// 设置是否显示评分
	public final static String KEY_SHOW_RATE = "showRate";
	// 设置是否显示详细路径
	public final static String KEY_SHOW_DETAIL_PATH = "showDetailPath";
	public final static String KEY_SHOW_LOCK = "showLock";

	public final static String KEY_START_SOURCE_TYPE = "start_source_type";

	public final static String KEY_SHOW_RECOMMEND = "show_recommend";

	public final static String KEY_SHOW_WATCHED = "showWatched";

	public final static String KEY_DYNAMIC_BACKGROUND = "dyb";// 电影动态背景

	public final static String KEY_DYNAMIC_BACKGROUND_VACUITY = "dbv";// 电影动态背景透明度

	public final static String KEY_DYNAMIC_BACKGROUND_SHADE = "dbs";// 电影动态背景模糊度

	public AppSettings(Context context) {
		this.context = context;
	}

	public SharedPreferences getSharedPreferences() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * Each call wraps a new SharedPreferences.Editor, so values staged in one Editor are not
	 * shared with another.
	 */
	public Editor edit() {
		return new Editor(getSharedPreferences().edit());
	}

	public int getDynamicBackgroundShade() {
		// Returns 30 until a value is stored under this key.
		return getSharedPreferences().getInt(KEY_DYNAMIC_BACKGROUND_SHADE, 30);
	}

	public int getDynamicBackgroundVacuity() {
		return getSharedPreferences().getInt(KEY_DYNAMIC_BACKGROUND_VACUITY, 10);
	}

	public int getListMode() {
		return getSharedPreferences().getInt(KEY_LIST_MODE, 0);
	}

	public boolean isCharacterEnable(boolean def) {
		return getSharedPreferences().getBoolean(KEY_CHARACTER_ENABLE, def);
	}

	public boolean isDynamicBackgroundEnable() {
		return getSharedPreferences().getBoolean(KEY_DYNAMIC_BACKGROUND, true);
	}

	public boolean isHomeV2Mode() {
		// The default comes from TheaterConfig, so it is used when the key has never been written.
		return getSharedPreferences().getBoolean(MAIN_STYLE_HOMEV2, TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
	}

	public boolean isInited() {
		return getSharedPreferences().getBoolean(KEY_INIT, false);
	}

	public boolean isProtection() {
		return getSharedPreferences().getBoolean(KEY_PASSWORD_PROTECTION, false);
	}

	public boolean isShowDetailPath() {
		return getSharedPreferences().getBoolean(KEY_SHOW_DETAIL_PATH, true);
	}

	public boolean isShowLabel() {
		return getSharedPreferences().getBoolean(KEY_SHOW_LABEL, true);
	}

	public boolean isShowName() {
		return getSharedPreferences().getBoolean(KEY_SHOW_NAME, true);
	}

	public boolean isShowWatched() {
		return getSharedPreferences().getBoolean(KEY_SHOW_WATCHED, false);
	}

	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * setPosterSize and setProtection only stage their value and need a later apply(). Every other
	 * setter applies at once, which also commits anything staged earlier in the same Editor.
	 */
	public static class Editor {
		private SharedPreferences.Editor editor;

		private Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public void apply() {
			editor.apply();
		}

		/**
		 * apply runs inside each such setter, so chaining several of them writes once per setter.
		 */
		public Editor homeV2Mode(boolean open) {
			editor.putBoolean(MAIN_STYLE_HOMEV2, open).apply();
			return this;
		}

		/**
		 * Stored under the list mode key, which getListMode reads back.
		 */
		public Editor setPosterSize(int size) {
			editor.putInt(KEY_LIST_MODE, size);
			return this;
		}

		public Editor setProtection(boolean open) {
			editor.putBoolean(KEY_PASSWORD_PROTECTION, open);
			return this;
		}

		public Editor showCharacterEnable(boolean show) {
			editor.putBoolean(KEY_CHARACTER_ENABLE, show).apply();
			return this;
		}

		public Editor showDetailPath(boolean show) {
			editor.putBoolean(KEY_SHOW_DETAIL_PATH, show).apply();
			return this;
		}

		public Editor showPosterLabel(boolean show) {
			editor.putBoolean(KEY_SHOW_LABEL, show).apply();
			return this;
		}

		public Editor showPosterLock(boolean show) {
			editor.putBoolean(KEY_SHOW_LOCK, show).apply();
			return this;
		}

		public Editor showPosterRate(boolean show) {
			editor.putBoolean(KEY_SHOW_RATE, show).apply();
			return this;
		}

		public Editor showPosterTitle(boolean show) {
			editor.putBoolean(KEY_SHOW_NAME, show).apply();
			return this;
		}

		public Editor showRecommend(boolean show) {
			editor.putBoolean(KEY_SHOW_RECOMMEND, show).apply();
			return this;
		}

		public Editor showWatched(boolean show) {
			editor.putBoolean(KEY_SHOW_WATCHED, show).apply();
			return this;
		}

		public Editor startSourceType(boolean show) {
			editor.putBoolean(KEY_START_SOURCE_TYPE, show).apply();
			return this;
		}
	}
}

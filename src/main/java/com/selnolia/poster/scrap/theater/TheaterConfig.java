/*
 * Keeps the poster app's settings in one process-wide object backed by the private
 * SharedPreferences file named by CONFIG. Constants name the preference keys and their allowed
 * values, and instance fields mirror the stored values in memory. Each setter changes its field
 * and queues the matching key with apply(). Construction calls reset(), which loads every cached
 * field, derives missing defaults (language from the device locale, poster directory from external
 * storage), moves the old single scrape source into separate movie and TV sources, and starts
 * background threads to resolve the poster directory and refresh the TMDb image configuration.
 * Some getters skip the cache and read preferences on every call. toJson and reset(String) export
 * and import a subset of the keys, including the hashed password that identify and changePassword
 * check.
 */
package com.selnolia.poster.scrap.theater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.permissions.SelnoliaBoxPermissions;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.tool.ConnectionTool;
import com.selnolia.poster.scrap.tool.ResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.selmeza.TMDb;
import api.net.ImageConfiguration;
import api.net.TmdbParser;

import app.scrap.loader.AggregationLoader;
import app.scrap.loader.LoaderCache;

import org.dormebex.TraktApi;
import tvdb2.TvdbApi;

import org.json.JSONObject;
import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;

/**
 * Instances come only from getInstance(Context), because the constructor is private. Static flags
 * such as sSortFilter, IS_PICTURE_TITLE_FUNCTION and FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH live on
 * the class, not the instance, so they keep their values across release().
 */
public class TheaterConfig {
    /**
     * Name of the preferences file. init, resetCertification and reset(String) open the file by
     * this name through a Context instead of through getSharedPreferences, so every path reads and
     * writes the same file.
     */
    public static final String CONFIG = "TheaterConfig";
    /**
     * 是否开启动态壁纸功能
     */
    public static final boolean IS_DYNAMIC_PICTURE_FUNCTION = true;
    /**
     * 是否开启预告片功能
     */
    public static final boolean IS_TRAILER_FUNCTION = true;
    /**
     * 是否开启本地海报列表
     */
    public static boolean IS_LIST_MODE_FUNCTION = false;
    /**
     * 允许排序和过滤
     */
    public static boolean sSortFilter = false;

    public static int UPDATE_TRAILER_TAG = 3;

    /**
     * 开启自动扫描存储设备开关
     */
    private static final String KEY_AUTO_SCAN_STORAGE = "ass";



    /**
     * 永远为开启状态
     */
    public static boolean FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH = false;

    /**
     * Holds the boolean that is mirrored into the static sSortFilter. Both initLanguage and reset
     * read it back with a default of false.
     */
    public static final String KEY_SORT_FILTER = "sortFilterV2";


    public static final String KEY_SCAN_FILTER_LIST_IS_INIT = "scanFilterListInit";
    /**
     * The scan and sort filter lists are each stored as one comma-separated string, for example
     * "a,b,c". They are not stored as a set, so order and duplicates are kept.
     */
    public static final String KEY_SCAN_FILTER_LIST = "scanFilterListString";
    public static final String KEY_SORT_FILTER_LIST = "sortFilterListString";
    /**
     * 动态壁纸键
     */
    public static final String KEY_PLAY_DYNAMIC_PICTURE = "play_dynamic_picture";
    /**
     * 预告片播放时间
     */
    public static final String KEY_PLAY_TRAILER_TIME = "play_trailer_time";
    /**
     * 是否只播放本地预告片
     */
    public static final String KEY_PLAY_TRAILER_ONLY_LOCAL = "play_trailer_only_local";
    /**
     * 进入详情
     */
    public static final String KEY_ENTER_DETAIL = "is_enter_detail";

    /**
     * 是否使用标题或者Clearlogo
     */
    public static final String KEY_PLAY_USE_CLEAR_LOGO = "play_use_clear_logo";
    /**
     * Holds one of the HOME_UI_MODE_STYLE_* values. reset defaults it to
     * HOME_UI_MODE_STYLE_CLASSIC when absent.
     */
    public static final String KEY_HOME_UI_MODEL_STYLE = "key_home_ui_model_style";
    public static final String KEY_KEYBOARD_MODE = "keyboard_mode";
    /**
     * Static copy of the KEY_PLAY_USE_CLEAR_LOGO preference. reset refreshes it from
     * isPlayUseClearlogo(), and setIsPlayUseClearlogo writes both the copy and the preference.
     */
    public static boolean IS_PICTURE_TITLE_FUNCTION = true;
    public static boolean isUseNewUi = true;
    public static final int HOME_UI_MODE_STYLE_CLASSIC = 0;
    public static final int HOME_UI_MODE_STYLE_NEW = 1;
    /**
     * 使用第4版首页UI
     */
    public static final int HOME_UI_MODE_STYLE_V4 = 4;


    /**
     * The collection and detail styles use the same HOME_UI_MODE_STYLE_* values as the home page,
     * with classic as the default.
     */
    public static final String KEY_COLLECTION_UI_MODEL_STYLE = "key_collection_ui_model_style";


    public static final String KEY_DETAIL_UI_MODEL_STYLE = "key_detail_ui_model_style";


    public static boolean IS_SHOW_V2_HOME = true;

    public static boolean IS_SHOW_V2_HOME_DEFAULT = true;

    /**
     * 本地媒体源视图模式
     * <br>key: key_source_view_mode </br>
     * <br>value: {@link #KEY_SOURCE_VIEW_MODE_LIST}{@link #KEY_SOURCE_VIEW_MODE_GRID}</br>
     */
    public static final String KEY_SOURCE_VIEW_MODE = "key_source_view_mode";
    /**
     * 以列表模式显示本地媒体源
     */
    public static final int KEY_SOURCE_VIEW_MODE_LIST = 0;
    /**
     * 以网格模式显示本地媒体源
     */
    public static final int KEY_SOURCE_VIEW_MODE_GRID = 1;

    /**
     * 精准匹配模式
     */
    public static final int MATCH_STRATEGY_ACCURACY = 0;
    /**
     * 速度匹配模式
     */
    public static final int MATCH_STRATEGY_SPEED = 1;

    /**
     * 识别策略
     * <br>key: key_match_strategy </br>
     * <br>value: {@link #MATCH_STRATEGY_ACCURACY}{@link #MATCH_STRATEGY_SPEED}</br>
     */
    private static final String KEY_MATCH_STRATEGY = "key_match_strategy";

    /**
     * 列表建片功能自动播放视频
     * <br>key: grid_layout_auto_play_audio </br>
     * <br>value: 开关 (Boolean)</br>
     */
    public static final String KEY_GRID_LAYOUT_AUTO_PLAY_AUDIO = "grid_layout_auto_play_audio";
    /**
     * 列表建片功能自动显示浮层
     * <br>key: grid_layout_auto_show_float </br>
     * <br>value: 开关 (Boolean)</br>
     */
    public static final String KEY_GRID_LAYOUT_AUTO_SHOW_FLOAT = "grid_layout_auto_show_float";

    /**
     * 文件大小过滤选项
     * <br>key: key_filter_file_size </br>
     * <br>value: 文件大小(float)</br>
     */
    private static final String KEY_FILTER_FILE_SIZE = "key_filter_file_size";

    /**
     * 是否模糊海报
     * <br>key: is_blur_poster </br>
     * <br>value: true/false</br>
     */
    private final String KEY_IS_BLUR_POSTER = "is_blur_poster";
    /**
     * These key strings are the names under which values are already saved on the device. Changing
     * any of them leaves the old value unread and falls back to the default in reset.
     */
    private final String KEY_BORED_MODE_SOUND = "bms";
    private final String KEY_DISPLAY_RATING_TOMATOES = "drt";
    private final String KEY_DISPLAY_COLLECTION_YEAR = "dcy";
    /**
     * 优先使用视频媒体信息
     * <br>key: umi </br>
     * <br>value: true/false</br>
     */
    private final String KEY_USE_MEDIA_INFO = "umi";

    private final String KEY_SHOW_SUBTITLE_AUDIO = "show_subtitle_audio_setting";
    /**
     * 自动更新时间设置
     * <br>key: key_automatic_update_time </br>
     * <br>value: 自动更新时间(int)</br>
     */
    public static final String KEY_AUTOMATIC_UPDATE_TIME = "key_automatic_update_time";

    /**
     * Trakt更新观看记录开关
     * <br>key: key_trakt_update_watched </br>
     * <br>value: 开关 (Boolean)</br>
     */
    public static final String KEY_TRAKT_UPDATE_WATCHED = "key_trakt_update_watched";

    /**
     * Read live by getIsUpdateHistory with a default of true. reset does not cache it.
     */
    public static final String KEY_TRAKT_UPDATE_HISTORY = "key_trakt_update_history";
    /**
     * 显示未连接设备的海报
     * <br>key: key_display_poster_unconnected_devices </br>
     * <br>value: 开关 (Boolean)</br>
     */
    public static final String KEY_DISPLAY_POSTER_UNCONNECTED_DEVICES = "key_display_poster_unconnected_devices";


    /**
     * The three upload switches are never cached in fields. Their getters read the preference each
     * time, with defaults of false for watched and collected and true for history.
     */
    public static final String KEY_TRAKT_UPLOAD_WATCHED = "key_trakt_upload_watched";
    public static final String KEY_TRAKT_UPLOAD_HISTORY = "key_trakt_upload_history";
    public static final String KEY_TRAKT_UPLOAD_COLLECTED = "key_trakt_upload_collected";
    public static boolean IS_TRAKT_FUNCTION = true;

    public static boolean IS_USE_TVDB_V4 = true;
    /**
     * 播放时，如果视频存在其他动态壁纸，优先使用该视频动态壁纸
     * <br>key: key_play_dynamic_path_priority_picture </br>
     * <br>value: 开关</br>
     */
    public static final String KEY_PLAY_DYNAMIC_PATH_PRIORITY_PICTURE = "key_play_dynamic_path_priority_picture";

    /**
     * Two ways to sort recently added items. reset picks the date type as the default when the
     * language starts with "zh", and the file-date type otherwise.
     */
    public static final int RECENTLY_ADDED_DATE_TYPE = 0;
    public static final int RECENTLY_ADDED_FILE_DATE_TYPE = 1;
    /**
     * 最近新增的排序方式
     */
    private static final String KEY_RECENTLY_ADDED = "recently_added_sort";

    /**
     * Values stored under KEY_DISPLAY_RATING. reset defaults to DISPLAY_RATING_ORIGINAL (0) when
     * the key is missing.
     */
    public static final int DISPLAY_RATING_ORIGINAL = 0;
    public static final int DISPLAY_RATING_DOU_BAN = 1;
    public static final int DISPLAY_RATING_IMDB = 2;

    /**
     * 图鉴刮削策略 - TMDb
     */
    public static final int SCRAP_SOURCE_TMDB = 1;
    /**
     * 图鉴刮削策略 - 豆瓣
     */
    public static final int SCRAP_SOURCE_DOU_BAN = 2;
    /**
     * 图鉴刮削策略 - IMDb
     */
    public static final int SCRAP_SOURCE_IMDB = 3;
    public static final int SCRAP_SOURCE_MTIME = 4;

    /**
     * KEY_AUTO_UPDATE, the two TMDb configuration keys and KEY_POSTER_LOAD_MODE are among the keys
     * that toJson exports and reset(String) imports.
     */
    private final String KEY_AUTO_UPDATE = "scan";
    private final String KEY_TMDB_CONFIGURATION = "configuration";
    private final String KEY_TMDB_CONFIGURATION_UPDATE_TIME = "updateTime";
    private final String KEY_POSTER_LOAD_MODE = "plm";
    private final String KEY_DISPLAY_RATING = "dra";

    /**
     * 图鉴刮削策略
     * <br>key: scs </br>
     * <br>value: {@link #SCRAP_SOURCE_TMDB}{@link #SCRAP_SOURCE_DOU_BAN}</br>
     * <br>value: {@link #MOVIE_SCRAP_SOURCE_TMDB}{@link #MOVIE_SCRAP_SOURCE_DOU_BAN}</br>
     * <br>value: {@link #TV_SCRAP_SOURCE_TMDB}{@link #TV_SCRAP_SOURCE_DOU_BAN}</br>
     */
    private final String KEY_SCRAP_SOURCE = "scs";

    /**
     * Per-type scrape source keys. They replace the single KEY_SCRAP_SOURCE value through the
     * migration in reset.
     */
    private final String KEY_MOVIE_SCRAP_SOURCE = "mscs";
    private final String KEY_TV_SCRAP_SOURCE = "tscs";

    /**
     * 图鉴刮削策略 - 智能策略
     */
    public static final int SCRAP_SOURCE_INTELLIGENT = 0;
    /**
     * Movie sources reuse the numbers 0 to 2, the same as the SCRAP_SOURCE_* values, while TV
     * sources use 10 to 14, so a movie value can never equal a TV value.
     */
    public static final int MOVIE_SCRAP_SOURCE_INTELLIGENT = 0;
    /**
     * 图鉴刮削策略 - 电影 - TMDb
     */
    public static final int MOVIE_SCRAP_SOURCE_TMDB = 1;
    /**
     * 图鉴刮削策略 - 电影 - 豆瓣
     */
    public static final int MOVIE_SCRAP_SOURCE_DOU_BAN = 2;
    /**
     * 图鉴刮削策略 - 剧集 - 智能策略
     */
    public static final int TV_SCRAP_SOURCE_INTELLIGENT = 10;
    /**
     * 图鉴刮削策略 - 剧集 - TMDb
     */
    public static final int TV_SCRAP_SOURCE_TMDB = 11;
    /**
     * 图鉴刮削策略 - 剧集 - 豆瓣
     */
    public static final int TV_SCRAP_SOURCE_DOU_BAN = 12;
    /**
     * 图鉴刮削策略 - 剧集 - TVDB
     */
    public static final int TV_SCRAP_SOURCE_TVDB = 13;
    /**
     * 图鉴刮削策略 - 剧集 - TVMAZE
     */
    public static final int TV_SCRAP_SOURCE_TVMAZE = 14;

    /**
     * 海报路径地址
     */
    public static final String KEY_POSTER_DIRECTORY_URL = "pdu";

    /**
     * These keys persist the static TMDb.selnoliaApiPath and HomeTheater.selnoliaPosterPath. When
     * a key is missing, reset falls back to whatever the static held at that moment.
     */
    private static final String KEY_SELNOLIA_POSTER_PATH = "key_selnolia_poster_path";
    private static final String KEY_SELNOLIA_API_PATH = "key_selnolia_api_path";
    /**
     * Trakt tokens are kept only in preferences. The getters return "" when no token is set, and
     * the setters also push the value into TraktApi.
     */
    public static final String KEY_TRAKT_TOKEN = "key_trakt_token";
    public static final String KEY_TRAKT_REFRESH_TOKEN = "key_trakt_refresh_token";
    /**
     * Stores the name-based UUID string of the password, never the password itself. identify and
     * changePassword compare hashes against this value.
     */
    private static final String KEY_IDENTIFICATION = "ID";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LANGUAGE_DISPLAY_NAME = "languageName";
    /**
     * Certification keys are written by init, resetCertification, the single-field setters and
     * reset(String). reset reads them back into a fresh CertificationPreference.
     */
    public static final String KEY_CERTIFICATION_COUNTRY = "cc";
    public static final String KEY_MOVIE_CERTIFICATION_NAME = "mcn";
    public static final String KEY_MOVIE_CERTIFICATION_ORDER = "mco";
    public static final String KEY_TV_CERTIFICATION_NAME = "tcn";
    public static final String KEY_TV_CERTIFICATION_ORDER = "tco";
    /**
     * Host replacement keys. reset defaults them to "", so their getters return an empty string
     * rather than null after a reset.
     */
    private static final String KEY_TMDB_HOST_IP = "tmdb_host_ip";
    public static final String KEY_TMDB_PROXY_HOST_IP = "tmdb_proxy_host_ip";
    private static final String KEY_FANART_HOST_IP = "fanart_host_ip";

    /**
     * 是否使用特优本地图片
     */
    private final String KEY_LOCAL_IMAGE_SUPPORT = "lis";
    /**
     * 强制使用Zidoo的Http链接
     */
    private final String KEY_IS_FOURCE_USE_SELNOLIA_HTTP = "IS_FOURCE_USE_SELNOLIA_HTTP";


    /**
     * Holds one of the NFO_* modes. reset defaults it to NFO_ALTERNATIVE.
     */
    private static final String KEY_NFO = "nfo";
    /**
     * 不适用nfo文件
     */
    public static final int NFO_OFF = 0;
    /**
     * 优先使用nfo文件
     */
    public static final int NFO_PRECEDENCE = 1;
    /**
     * 使用nfo文件兜底
     */
    public static final int NFO_ALTERNATIVE = 2;

    public static final int SCAN_TYPE_INTELLIGENT = 0;
    public static final int SCAN_TYPE_MOVIE = 1;
    public static final int SCAN_TYPE_TV = 2;


    /**
     * The singleton instance. It is null until getInstance(Context) runs, and null again after
     * release().
     */
    private static TheaterConfig sInstance = null;

    /**
     * Context passed to the first getInstance(Context) call. It is kept for the object's whole
     * life and is used for preferences, string resources and poster directory lookup.
     */
    private Context context;
    /**
     * 预告片播放时间
     */
    private int playTrailerTime = 3 * 1000;
    /**
     * 自动更新时间
     */
    private int automaticUpdateTime = 0;
    /**
     * 是否只播放本地预告片
     */
    private boolean playTrailerOnlyLocal = false;
    /**
     * 是否播放动效壁纸
     */
    private boolean playDynamicPicture = true;
    /**
     * 是否显示无法访问的文件夹
     */
    private boolean displayPosterUnconnectedDevices = false;

    /**
     * 动态壁纸优先使用设备路径
     */
    private boolean playDynamicPicturePriorityDevicePath = false;
    /**
     * 播放后是否进入详情
     */
    private int enterDetail = 1;
    /**
     * 自动更新列表.
     */
    private boolean autoUpdate;
    /**
     * 海报加载路径.
     */
    private String posterDirectoryUrl;

    /**
     * Minimum file size filter, stored as a float. It is 0 until a value is saved.
     */
    private float filterFileSize = 0;

    /**
     * sp.
     */
    private SharedPreferences sp;
    /**
     * TMDb配置信息.
     */
    private ImageConfiguration tmdbConfig = ImageConfiguration.Default();
    /**
     * 在线海报替换.
     */
    private String tmdbHostIp = null;
    /**
     * 在线海报镜像.
     */
    private String tmdbProxyHostIp = null;
    /**
     * fanart海报替换.
     */
    private String fanartHostIp = null;
    /**
     * 海报识别头.
     */
    private String posterDirectory;
    /**
     * 海报加载方式.
     */
    private int posterLoadMode = 1;

    /**
     * 是否支持蓝光导航.
     */
    private boolean isSupportBluRayNavigation = false;
    /**
     * 显示评分.
     */
    private int displayRating = 0;
    /**
     * 图鉴刮削策略.
     */
    private int scrapSource = SCRAP_SOURCE_INTELLIGENT;

    /**
     * The movie default uses SCRAP_SOURCE_INTELLIGENT, whose value 0 equals
     * MOVIE_SCRAP_SOURCE_INTELLIGENT, so the two mean the same thing here.
     */
    private int movieScrapSource = SCRAP_SOURCE_INTELLIGENT;
    private int tvScrapSource = TV_SCRAP_SOURCE_INTELLIGENT;

    /**
     * 语言.
     */
    private String language;
    /**
     * Readable name for the language, for example the locale's display name. Outside the
     * default-locale path it comes straight from preferences and may be "".
     */
    private String languageDisplayName;

    /**
     * Comma-separated filter strings, "" when empty. They are loaded in reset and edited by the
     * add and remove methods.
     */
    private String scanFilterSet;
    private String sortFilterSet;

    /**
     * nfo模式
     */
    private int nfoMode = NFO_ALTERNATIVE;

    /**
     * 识别策略
     */
    private int matchStrategy = MATCH_STRATEGY_ACCURACY;


    /**
     * Holds one of the KEY_SOURCE_VIEW_MODE_* values. reset defaults it to list mode.
     */
    private int sourceViewMode;
    /**
     * 首页UI样式
     */
    private int homeUiModelStyle = HOME_UI_MODE_STYLE_CLASSIC;
    /**
     * 合集UI样式
     */
    private int collectionUiModelStyle = HOME_UI_MODE_STYLE_CLASSIC;

    /**
     * 详情UI样式
     */
    private int detailUiModelStyle = HOME_UI_MODE_STYLE_CLASSIC;

    /**
     * Holds one of the RECENTLY_ADDED_* types. Its default depends on the language, so reset loads
     * it only after initLanguage.
     */
    private int recentlyAddedSort = RECENTLY_ADDED_DATE_TYPE;


    /**
     * 是否使用特优图片
     */
    private boolean localImageSupport = false;
    /**
     * 强制使用Zidoo的Http链接
     */
    private boolean isFourceUseSelnoliaHttpSwitch = false;
    /**
     * 分级配置
     */
    private CertificationPreference certificationConfig;

    /**
     * 是否模糊海报
     */
    private boolean isBlurPoster = true;
    /**
     * 厌倦模式声音
     */
    private boolean isBoredModeSound = true;
    /**
     * 显示烂番茄评分
     */
    private boolean displayRatingTomatoes = true;
    /**
     * 电影合集显示年份
     */
    private boolean displayCollectionYear = true;
    /**
     * 优先使用视频媒体信息
     */
    private boolean useMediaInfo = true;
    /**
     * 是否显示字幕音轨设置
     */
    private boolean isShowSubtitle = true;

    /**
     * The initializer copies the static switch before the constructor body replaces it with the
     * permission result. reset then reads this field again using the updated static as the
     * default.
     */
    private boolean autoScanStorage = FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH;

    /**
     * Lazily loaded collection of items outside any user collection. reset sets it to null so the
     * next getOthers() builds it again.
     */
    private Aggregation others;

    private boolean gridLayoutAutoPlayAudio = true;
    private boolean gridLayoutAutoShowFloat = true;

    /**
     * Returns null, after logging a warning, when getInstance(Context) has not run yet or
     * release() has cleared the instance. Callers must handle null.
     */
    public static TheaterConfig getInstance() {
        if (sInstance == null) {
            Log.w(TheaterConfig.class.getName(), "The service is not started and the configuration information is not initialized!");
        }
        return sInstance;
    }

    /**
     * Creates the instance on first use without any locking. Once an instance exists, the context
     * passed here is ignored.
     */
    public static TheaterConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TheaterConfig(context);

        }
        return sInstance;
    }

    /**
     * Saves the password hash, language and certification choice directly to preferences, so it
     * can run before any instance exists. A null password or certification throws
     * NullPointerException.
     */
    public static void init(Context context, String password, String language, String languageName, CertificationPreference certification) {
        // Same hashing as identify. getBytes() uses the platform's default charset, and any
        // password gives a 36-character UUID string.
        String identification = UUID.nameUUIDFromBytes(password.getBytes()).toString();
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_IDENTIFICATION, identification)
                .putString(KEY_LANGUAGE, language)
                .putString(KEY_LANGUAGE_DISPLAY_NAME, languageName)
                .putString(KEY_MOVIE_CERTIFICATION_NAME, certification.getMovieCertification())
                .putInt(KEY_MOVIE_CERTIFICATION_ORDER, certification.getMovieOrder())
                .putString(KEY_TV_CERTIFICATION_NAME, certification.getTvCertification())
                .putInt(KEY_TV_CERTIFICATION_ORDER, certification.getTvOrder())
                .putString(KEY_CERTIFICATION_COUNTRY, certification.getCertificationCountry())
                .apply();
        // If an instance already exists, its language and certification are updated in place and
        // TVDB gets the new language. Otherwise the values are picked up when the constructor runs
        // reset.
        TheaterConfig config = sInstance;
        if (config != null) {
            config.language = language;
            config.languageDisplayName = languageName;
            config.certificationConfig = certification;
            TvdbApi.getApi().setLanguage(language);
        }
        // Set whether or not an instance exists, so TMDb requests use the new language right away.
        TMDb.sLanguage = language;
    }

    /**
     * 创建配置器.
     *
     * @param context 上下文
     */
    private TheaterConfig(Context context) {
        // Order matters here. The static auto-scan switch must be set before reset(), because
        // reset uses it as the default for autoScanStorage. CertificationManager is set up before
        // reset builds the certification preference.
        this.context = context;
        FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH = SelnoliaBoxPermissions.isPosterAutoScan(context);
        CertificationManager.init(context);
        reset();
    }

    /**
     * Takes the stored language string, or null when none is saved, and sets the language on the
     * instance, on TMDb and on TVDB.
     */
    private void initLanguage(String stringLanguage) {
        SharedPreferences sp = getSharedPreferences();
        String language;
        if (stringLanguage == null) {
            Locale locale = Locale.getDefault();
            // Builds a tag such as "en-US" from language "en" and country "US". A locale with no
            // country gives "en-".
            language = locale.getLanguage() + "-" + locale.getCountry();
            String languageDisplayName = ScrapTool.getLocaleDisplayName(locale);
            // Saves the derived language, so the next reset finds a stored value and takes the
            // else branch.
            setLanguage(language, languageDisplayName);
        } else {
            language = stringLanguage;
            // Assigns the field here. In the other branch, the display name is held by a local
            // variable that setLanguage copies into the field.
            languageDisplayName = sp.getString(KEY_LANGUAGE_DISPLAY_NAME, "");
        }
        this.language = language;
        TMDb.sLanguage = language;
        TvdbApi.getApi().setLanguage(language);
        // Reloads the sort filter flag along with the language. reset reads the same key again
        // later.
        sSortFilter = sp.getBoolean(KEY_SORT_FILTER, false);
    }

    /**
     * Appends to the comma-separated list: "a,b" plus "c" gives "a,b,c", and an empty list plus
     * "c" gives "c". A value already present is appended again.
     */
    public void addScanFilter(String filter) {
        if (!TextUtils.isEmpty(scanFilterSet)) {
            filter = scanFilterSet + "," + filter;
        }
        scanFilterSet = filter;
        getSharedPreferences().edit()
                .putString(KEY_SCAN_FILTER_LIST, filter)
                .apply();
    }

    public void addSortFilter(String filter) {
        if (!TextUtils.isEmpty(sortFilterSet)) {
            filter = sortFilterSet + "," + filter;
        }
        sortFilterSet = filter;
        getSharedPreferences().edit()
                .putString(KEY_SORT_FILTER_LIST, filter)
                .apply();
    }

    /**
     * 改变识别密码.
     *
     * @param oldPassword 密码
     * @param newPassword 密码
     */
    public boolean changePassword(String oldPassword, String newPassword) {
        // A null or empty old password fails at once, before preferences are read.
        if (TextUtils.isEmpty(oldPassword)) return false;
        final SharedPreferences sp = getSharedPreferences();
        // When no hash is saved under this file's key, the value comes from the "lock" entry of
        // the separate "config" preferences. If that entry is missing, the name-based UUID of a
        // fixed built-in default is used. The result is saved so later calls use this file only.
        String identify = sp.getString(KEY_IDENTIFICATION, null);
        if (identify == null) {
            String path = "config";
            SharedPreferences dvSp = context.getSharedPreferences(path, Context.MODE_PRIVATE);
            identify = dvSp.getString("lock", UUID.nameUUIDFromBytes("123".getBytes()).toString());
            sp.edit().putString(KEY_IDENTIFICATION, identify).apply();
        }
        // Succeeds only if the old password hashes to the stored value. The new password is then
        // hashed the same way and saved.
        if (UUID.nameUUIDFromBytes(oldPassword.getBytes()).toString().equals(identify)) {
            identify = UUID.nameUUIDFromBytes(newPassword.getBytes()).toString();
            sp.edit().putString(KEY_IDENTIFICATION, identify).apply();
            return true;
        }
        return false;
    }

    /**
     * Synchronized, so the thread started by reset and direct callers do not resolve the directory
     * at the same time. The lookup runs when no directory is known yet or when forceUpdate is
     * true.
     */
    public synchronized void checkPosterDirectory(boolean forceUpdate) {
        if (posterDirectory == null || forceUpdate) {
            String url = posterDirectoryUrl;
            // A null result from ConnectionTool leaves the previous posterDirectory in place, so a
            // failed lookup never clears a known path.
            String path = ConnectionTool.identifyThrottled(context, url);
            if (path != null) {
                posterDirectory = path;
            }
        }
    }

    /**
     * 获取App其它收藏.
     *
     * @return 其它收藏合集
     */
    public Aggregation getOthers() {
        // Built on the first call and cached. The collection name comes from the R.string.others
        // resource, and LoaderCache loads the aggregation with the arguments shown.
        if (others == null) {
            UserCollection collection = new UserCollection();
            collection.setName(context.getString(R.string.others));
            others = LoaderCache.getInstance().load(new AggregationLoader(-1L, -1L, 6, collection, false));
        }
        return others;
    }

    /**
     * 获取本地配置.
     *
     * @return 本地配置
     */
    public SharedPreferences getSharedPreferences() {
        // Opened lazily on first use with the context kept by the constructor. Every later call
        // returns the same SharedPreferences object.
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 本地配置识别.
     *
     * @param password 密码
     * @return true - 识别通过
     */
    public boolean identify(String password) {
        // A null or empty password returns false.
        if (TextUtils.isEmpty(password)) return false;
        final SharedPreferences sp = getSharedPreferences();
        // Same fallback as changePassword: a missing hash is taken from the "config" preferences
        // or the built-in default, and then saved here.
        String identify = sp.getString(KEY_IDENTIFICATION, null);
        if(identify == null){
            String path = "config";
            SharedPreferences dvSp = context.getSharedPreferences(path, Context.MODE_PRIVATE);
            identify = dvSp.getString("lock", UUID.nameUUIDFromBytes("123".getBytes()).toString());
            sp.edit().putString(KEY_IDENTIFICATION, identify).apply();
        }
        // Passes only when the UUID of the given password matches the stored hash exactly.
        return UUID.nameUUIDFromBytes(password.getBytes()).toString().equals(identify);
    }

    /**
     * Removes every item equal to the given value and saves the rest. For example, "a,b,a" minus
     * "a" leaves "b".
     */
    public void removeScanFilter(String remove) {
        String[] objects = removeStringInList(scanFilterSet, remove);
        // The remaining items are joined back with "," through Toolc.toString, and the same string
        // is saved to preferences.
        scanFilterSet = Toolc.toString(",", objects);
        getSharedPreferences().edit()
                .putString(KEY_SCAN_FILTER_LIST,Toolc.toString(",",objects))
                .apply();
    }

    public void removeSortFilter(String remove) {
        String[] objects = removeStringInList(sortFilterSet, remove);
        sortFilterSet = Toolc.toString(",", objects);
        getSharedPreferences().edit()
                .putString(KEY_SORT_FILTER_LIST,Toolc.toString(",",objects))
                .apply();
    }


    /**
     * Splits on commas and keeps each item not equal to remove. The match is exact and
     * case-sensitive, with no trimming, so " b" does not match "b". An empty list splits into one
     * empty item, which is kept unless remove is "". A null list throws NullPointerException.
     */
    public String[] removeStringInList(String list, String remove) {
        String[] items = list.split(",");
        List<String> kept = new ArrayList<>();
        for (String s : items) {
            if (!s.equals(remove)) {
                kept.add(s);
            }
        }
        // Copies the kept items into an array of exactly the kept size, keeping their original
        // order.
        String[] newStr = new String[kept.size()];
        for (int i = 0; i < kept.size(); i++) {
            newStr[i] = kept.get(i);
        }
        return newStr;
    }

    /**
     * 重置或初始化配置.
     */
    public void reset() {
        // Runs before anything is read, so any filter keys that ResetTool changes are already in
        // place when the filter lists load further down.
        ResetTool.resetSortAndScanFilter(context);
        final SharedPreferences sp = getSharedPreferences();
        autoUpdate = sp.getBoolean(KEY_AUTO_UPDATE, true);
        // Must run before the recently-added default at the end of this method, because
        // isChinese() reads the language set here.
        initLanguage(sp.getString(KEY_LANGUAGE, null));
        // This value is only a fallback. The KEY_USE_MEDIA_INFO preference read later overrides it
        // when that key is present.
        useMediaInfo = MediaInfoUtils.isMediaInfoEnable();

        // 分级
        final String certification = context.getString(R.string.not_lock_by_certification);
        // A new preference object replaces the old one, so any reference obtained earlier through
        // getCertificationConfig() is no longer updated. Missing names default to the "not locked"
        // resource string, and missing orders default to -1.
        certificationConfig = new CertificationPreference();
        certificationConfig.setCertificationCountry(sp.getString(KEY_CERTIFICATION_COUNTRY, null));
        certificationConfig.setMovieCertification(sp.getString(KEY_MOVIE_CERTIFICATION_NAME, certification));
        certificationConfig.setMovieOrder(sp.getInt(KEY_MOVIE_CERTIFICATION_ORDER, -1));
        certificationConfig.setTvCertification(sp.getString(KEY_TV_CERTIFICATION_NAME, certification));
        certificationConfig.setTvOrder(sp.getInt(KEY_TV_CERTIFICATION_ORDER, -1));

        // 本地海报库配置
        posterDirectoryUrl = sp.getString(KEY_POSTER_DIRECTORY_URL, null);
        // The default of 3 here replaces the field initializer of 1 whenever the key is missing.
        posterLoadMode = sp.getInt(KEY_POSTER_LOAD_MODE, 3);
        if (posterDirectoryUrl == null) {
            posterDirectoryUrl = "flash://";
            posterDirectory = Environment.getExternalStorageDirectory().getPath();
        } else {
            // A saved URL is resolved on a background thread, because the lookup may be slow.
            // posterDirectory keeps its old value (null on first start) until the thread finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkPosterDirectory(true);
                }
            }).start();
        }
        // Blu-ray navigation support comes from device permissions and is never stored in
        // preferences.
        isSupportBluRayNavigation = SelnoliaBoxPermissions.isBluray(context);


        // 播放项初始化
        playDynamicPicture = sp.getBoolean(KEY_PLAY_DYNAMIC_PICTURE, playDynamicPicture);
        playDynamicPicturePriorityDevicePath = sp.getBoolean(KEY_PLAY_DYNAMIC_PATH_PRIORITY_PICTURE, playDynamicPicturePriorityDevicePath);
        displayPosterUnconnectedDevices = sp.getBoolean(KEY_DISPLAY_POSTER_UNCONNECTED_DEVICES, false);
        // 显示评分
        displayRating = sp.getInt(KEY_DISPLAY_RATING, 0);
        // 图鉴策略
        scrapSource = sp.getInt(KEY_SCRAP_SOURCE, SCRAP_SOURCE_INTELLIGENT);
        // Migrates the old single scrape source. Example: scs=1 with no per-type keys gives movie
        // 1 (TMDb) and TV 11. scs=2, and any other non-zero value such as 3 or 4, gives movie 2
        // and TV 12 (Douban). Per-type values that are already saved always win over these
        // defaults.
        if (scrapSource != SCRAP_SOURCE_INTELLIGENT) {//处理老版本升级
            if (scrapSource == SCRAP_SOURCE_TMDB) {
                movieScrapSource = sp.getInt(KEY_MOVIE_SCRAP_SOURCE, MOVIE_SCRAP_SOURCE_TMDB);
                tvScrapSource = sp.getInt(KEY_TV_SCRAP_SOURCE, TV_SCRAP_SOURCE_TMDB);
            } else {
                movieScrapSource = sp.getInt(KEY_MOVIE_SCRAP_SOURCE, MOVIE_SCRAP_SOURCE_DOU_BAN);
                tvScrapSource = sp.getInt(KEY_TV_SCRAP_SOURCE, TV_SCRAP_SOURCE_DOU_BAN);
            }
            // Writes 0 back to KEY_SCRAP_SOURCE, so this migration branch runs only once. Later
            // resets take the else branch.
            setScrapSource(SCRAP_SOURCE_INTELLIGENT);
        } else {
            movieScrapSource = sp.getInt(KEY_MOVIE_SCRAP_SOURCE, MOVIE_SCRAP_SOURCE_INTELLIGENT);
            tvScrapSource = sp.getInt(KEY_TV_SCRAP_SOURCE, TV_SCRAP_SOURCE_INTELLIGENT);
        }

        sSortFilter = sp.getBoolean(KEY_SORT_FILTER, false);
        // Filter lists default to "", so removeStringInList and subStringList never receive null
        // from these fields after a reset.
        sortFilterSet = getSharedPreferences().getString(KEY_SORT_FILTER_LIST, "");
        scanFilterSet = getSharedPreferences().getString(KEY_SCAN_FILTER_LIST, "");
        // A stored value overrides the permission-derived default. isAutoScanStorage still returns
        // true whenever the static switch is on.
        autoScanStorage = sp.getBoolean(KEY_AUTO_SCAN_STORAGE, FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH);
        nfoMode = sp.getInt(KEY_NFO, NFO_ALTERNATIVE);
        matchStrategy = sp.getInt(KEY_MATCH_STRATEGY, MATCH_STRATEGY_ACCURACY);
        filterFileSize = sp.getFloat(KEY_FILTER_FILE_SIZE, 0);
        homeUiModelStyle = sp.getInt(KEY_HOME_UI_MODEL_STYLE, HOME_UI_MODE_STYLE_CLASSIC);
        collectionUiModelStyle = sp.getInt(KEY_COLLECTION_UI_MODEL_STYLE, HOME_UI_MODE_STYLE_CLASSIC);
        detailUiModelStyle = sp.getInt(KEY_DETAIL_UI_MODEL_STYLE, HOME_UI_MODE_STYLE_CLASSIC);
        sourceViewMode = sp.getInt(KEY_SOURCE_VIEW_MODE, KEY_SOURCE_VIEW_MODE_LIST);
        // Example: language "zh-CN" makes the date type the default, while "en-US" makes the
        // file-date type the default. A saved value overrides both.
        recentlyAddedSort = sp.getInt(KEY_RECENTLY_ADDED, isChinese() ? RECENTLY_ADDED_DATE_TYPE : RECENTLY_ADDED_FILE_DATE_TYPE);

        // 替换内容
        tmdbHostIp = sp.getString(KEY_TMDB_HOST_IP, "");
        tmdbProxyHostIp = sp.getString(KEY_TMDB_PROXY_HOST_IP, "");
        fanartHostIp = sp.getString(KEY_FANART_HOST_IP, "");

        // The current static value serves as the default, so a missing key leaves the static
        // unchanged.
        TMDb.selnoliaApiPath = sp.getString(KEY_SELNOLIA_API_PATH, TMDb.selnoliaApiPath);
        HomeTheater.selnoliaPosterPath = sp.getString(KEY_SELNOLIA_POSTER_PATH, HomeTheater.selnoliaPosterPath);

        localImageSupport = sp.getBoolean(KEY_LOCAL_IMAGE_SUPPORT, false);
        isFourceUseSelnoliaHttpSwitch = sp.getBoolean(KEY_IS_FOURCE_USE_SELNOLIA_HTTP, false);

        isBlurPoster = sp.getBoolean(KEY_IS_BLUR_POSTER, true);
        isBoredModeSound = sp.getBoolean(KEY_BORED_MODE_SOUND, true);
        displayRatingTomatoes = sp.getBoolean(KEY_DISPLAY_RATING_TOMATOES, true);
        displayCollectionYear = sp.getBoolean(KEY_DISPLAY_COLLECTION_YEAR, true);
        // The stored preference, if any, replaces the MediaInfoUtils value loaded earlier.
        useMediaInfo = sp.getBoolean(KEY_USE_MEDIA_INFO, useMediaInfo);
        isShowSubtitle = sp.getBoolean(KEY_SHOW_SUBTITLE_AUDIO, true);
        gridLayoutAutoPlayAudio = sp.getBoolean(KEY_GRID_LAYOUT_AUTO_PLAY_AUDIO, gridLayoutAutoPlayAudio);
        gridLayoutAutoShowFloat = sp.getBoolean(KEY_GRID_LAYOUT_AUTO_SHOW_FLOAT, gridLayoutAutoShowFloat);

        // 配置图片标题
        IS_PICTURE_TITLE_FUNCTION = isPlayUseClearlogo();
        automaticUpdateTime = sp.getInt(KEY_AUTOMATIC_UPDATE_TIME, 0);
        // Drops the cached collection so getOthers() reloads it with the new settings.
        others = null;

        // 配置TMDB
        try {
            // A refresh is assumed to be needed unless a cached configuration parses and is less
            // than 7 days old (604,800,000 ms). Example: a configuration saved 8 days ago sets
            // update to true.
            boolean update = true;
            String jsonString = sp.getString(KEY_TMDB_CONFIGURATION, null);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                ImageConfiguration config = TmdbParser.parseTMDbConfiguration(jsonObject);
                // If the parser returns null, the default configuration stays in place and update
                // remains true, so a fresh copy is fetched.
                if (config != null) {
                    tmdbConfig = config;
                    long time = sp.getLong(KEY_TMDB_CONFIGURATION_UPDATE_TIME, 0);
                    // A missing timestamp reads as 0, which is always older than 7 days, so the
                    // configuration is refreshed.
                    update = (System.currentTimeMillis() - time) > 7 * 24 * 60 * 60 * 1000;
                }
            }
            // If the cached JSON cannot be parsed, the exception skips straight to the catch, so
            // no refresh thread is started on that call.
            if (update) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch runs off the calling thread. A null result keeps the
                        // configuration already in memory and leaves the stored copy and timestamp
                        // unchanged.
                        ImageConfiguration config = ImageConfiguration.getConfiguration();
                        if (config != null) {
                            tmdbConfig = config;
                            getSharedPreferences().edit()
                                    .putString(KEY_TMDB_CONFIGURATION, config.toJson())
                                    .putLong(KEY_TMDB_CONFIGURATION_UPDATE_TIME, System.currentTimeMillis())
                                    .apply();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            // Any error while loading the cached configuration is only printed, and all fields set
            // above stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Stores the given object itself as the current certification preference, then saves its five
     * fields through the passed context's copy of the same preferences file.
     */
    public void resetCertification(Context context, CertificationPreference certification) {
        this.certificationConfig = certification;
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit()
                .putString(KEY_MOVIE_CERTIFICATION_NAME, certification.getMovieCertification())
                .putInt(KEY_MOVIE_CERTIFICATION_ORDER, certification.getMovieOrder())
                .putString(KEY_TV_CERTIFICATION_NAME, certification.getTvCertification())
                .putInt(KEY_TV_CERTIFICATION_ORDER, certification.getTvOrder())
                .putString(KEY_CERTIFICATION_COUNTRY, certification.getCertificationCountry())
                .apply();
    }


    /**
     * 设置自动扫描存储设备开关
     */
    public void setAutoScanStorage(boolean autoScanStorage) {
        // Like the other setters, the field changes at once and apply() updates the in-memory
        // preferences immediately while writing to disk in the background.
        this.autoScanStorage = autoScanStorage;
        getSharedPreferences().edit()
                .putBoolean(KEY_AUTO_SCAN_STORAGE, autoScanStorage)
                .apply();
    }

    /**
     * 设置媒体库自动更新功能
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        getSharedPreferences().edit()
                .putBoolean(KEY_AUTO_UPDATE, autoUpdate)
                .apply();
    }

    /**
     * 设置自动更新时间
     */
    public void setAutomaticUpdateTime(int automaticUpdateTime) {
        this.automaticUpdateTime = automaticUpdateTime;
        getSharedPreferences().edit()
                .putInt(KEY_AUTOMATIC_UPDATE_TIME ,automaticUpdateTime)
                .apply();
    }

    /**
     * 设置是否模糊海报
     */
    public void setBlurPoster(boolean blurPoster) {
        isBlurPoster = blurPoster;
        getSharedPreferences().edit()
                .putBoolean(KEY_IS_BLUR_POSTER, isBlurPoster)
                .apply();
    }

    /**
     * 设置是否厌倦模式开启声音
     */
    public void setBoredModeSound(boolean boredModeSound) {
        isBoredModeSound = boredModeSound;
        getSharedPreferences().edit()
                .putBoolean(KEY_BORED_MODE_SOUND, boredModeSound)
                .apply();
    }

    /**
     * 设置分级国家
     */
    public void setCertificationCountry(String getCertificationCountry) {
        // Changes the shared certificationConfig object in place, so anyone holding it through
        // getCertificationConfig() sees the new country.
        certificationConfig.setCertificationCountry(getCertificationCountry);
        getSharedPreferences().edit()
                .putString(KEY_CERTIFICATION_COUNTRY, getCertificationCountry)
                .apply();
    }

    /**
     * 设置合集UI样式
     */
    public void setCollectionUiModelStyle(int collectionUiModelStyle) {
        this.collectionUiModelStyle = collectionUiModelStyle;
        getSharedPreferences().edit()
                .putInt(KEY_COLLECTION_UI_MODEL_STYLE, this.collectionUiModelStyle)
                .apply();
    }

    /**
     * 设置详情UI样式
     */
    public void setDetailUiModelStyle(int detailUiModelStyle) {
        this.detailUiModelStyle = detailUiModelStyle;
        getSharedPreferences().edit()
                .putInt(KEY_DETAIL_UI_MODEL_STYLE, this.detailUiModelStyle)
                .apply();
    }

    /**
     * 设置电影列表是否显示年份
     */
    public void setDisplayCollectionYear(boolean displayYear) {
        displayCollectionYear = displayYear;
        getSharedPreferences().edit()
                .putBoolean(KEY_DISPLAY_COLLECTION_YEAR, displayYear)
                .apply();
    }

    /**
     * 设置显示不可用文件夹
     */
    public void setDisplayPosterUnconnectedDevices(boolean displayDevices) {
        displayPosterUnconnectedDevices = displayDevices;
        getSharedPreferences().edit()
                .putBoolean(KEY_DISPLAY_POSTER_UNCONNECTED_DEVICES, displayDevices)
                .apply();
    }

    /**
     * 设置显示的评分来源
     */
    public void setDisplayRating(int displayRating) {
        this.displayRating = displayRating;
        getSharedPreferences().edit()
                .putInt(KEY_DISPLAY_RATING, displayRating)
                .apply();
    }

    /**
     * 设置烂番茄评分开关
     */
    public void setDisplayRatingTomatoes(boolean displayTomatoes) {
        displayRatingTomatoes = displayTomatoes;
        getSharedPreferences().edit()
                .putBoolean(KEY_DISPLAY_RATING_TOMATOES, displayTomatoes)
                .apply();
    }

    /**
     * 设置是否支持动态壁纸
     */
    public void setDynamicPicture(boolean dynamicPicture) {
        playDynamicPicture = dynamicPicture;
        getSharedPreferences().edit()
                .putBoolean(KEY_PLAY_DYNAMIC_PICTURE, dynamicPicture)
                .apply();
    }

    /**
     * 设置动态壁纸文件优先播放
     */
    public void setDynamicPicturePriorityPath(boolean priorityPath) {
        playDynamicPicturePriorityDevicePath = priorityPath;
        getSharedPreferences().edit()
                .putBoolean(KEY_PLAY_DYNAMIC_PATH_PRIORITY_PICTURE, priorityPath)
                .apply();
    }

    /**
     * 设置播放后是否进入详情浮层
     */
    public void setEnterDetail(boolean enterDetail) {
        // Stored as an int, 1 or 0, not a boolean. getEnterDetail compares the stored value with
        // 1.
        this.enterDetail = enterDetail ? 1 : 0;
        getSharedPreferences().edit()
                .putInt(KEY_ENTER_DETAIL, enterDetail ? 1 : 0)
                .apply();
    }


    /**
     * Saved as given. reset later loads it with a default of "".
     */
    public void setFanartHostIpNeedReplace(String fanartIp) {
        fanartHostIp = fanartIp;
        getSharedPreferences().edit()
                .putString(KEY_FANART_HOST_IP, fanartIp)
                .apply();
    }

    /**
     * 设置文件大小过滤
     */
    public void setFilterFileSize(float size) {
        filterFileSize = size;
        getSharedPreferences().edit()
                .putFloat(KEY_FILTER_FILE_SIZE, size)
                .apply();
    }

    /**
     * 设置强制使用Zidoo的Http链接
     */
    public void setFourceUseSelnoliaHttpSwitch(boolean fourceUseSelnoliaHttpSwitch) {
        isFourceUseSelnoliaHttpSwitch = fourceUseSelnoliaHttpSwitch;
        getSharedPreferences().edit()
                .putBoolean(KEY_IS_FOURCE_USE_SELNOLIA_HTTP, fourceUseSelnoliaHttpSwitch)
                .apply();
    }

    public void setGridLayoutAutoPlayAudio(boolean gridLayoutAutoPlayAudio) {
        this.gridLayoutAutoPlayAudio = gridLayoutAutoPlayAudio;
        getSharedPreferences().edit()
                .putBoolean(KEY_GRID_LAYOUT_AUTO_PLAY_AUDIO, gridLayoutAutoPlayAudio)
                .apply();
    }

    public void setGridLayoutAutoShowFloat(boolean gridLayoutAutoShowFloat) {
        this.gridLayoutAutoShowFloat = gridLayoutAutoShowFloat;
        getSharedPreferences().edit()
                .putBoolean(KEY_GRID_LAYOUT_AUTO_SHOW_FLOAT, gridLayoutAutoShowFloat)
                .apply();
    }

    /**
     * 设置首页UI样式
     */
    public void setHomeUiModelStyle(int homeUiModel) {
        this.homeUiModelStyle = homeUiModel;
        getSharedPreferences().edit()
                .putInt(KEY_HOME_UI_MODEL_STYLE, homeUiModel)
                .apply();
    }


    /**
     * 是否使用Clrearlogo
     */
    public void setIsPlayUseClearlogo(boolean isPlayUseClearlogo) {
        // Updates the static flag and the preference together. isPlayUseClearlogo reads only the
        // preference.
        IS_PICTURE_TITLE_FUNCTION = isPlayUseClearlogo;
        getSharedPreferences().edit()
                .putBoolean(KEY_PLAY_USE_CLEAR_LOGO, IS_PICTURE_TITLE_FUNCTION)
                .apply();
    }

    /**
     * Updates the field, TMDb and TVDB at once. Values derived from the language in reset, such as
     * the recently-added default, are not recalculated until the next reset.
     */
    public void setLanguage(String language, String languageDisplayName) {
        this.language = language;
        this.languageDisplayName = languageDisplayName;
        TMDb.sLanguage = language;
        TvdbApi.getApi().setLanguage(language);
        getSharedPreferences().edit()
                .putString(KEY_LANGUAGE, language)
                .putString(KEY_LANGUAGE_DISPLAY_NAME, languageDisplayName)
                .apply();
    }

    /**
     * 设置本地图片支持
     */
    public void setLocalImageSupport(boolean localImageSupport) {
        this.localImageSupport = localImageSupport;
        getSharedPreferences().edit()
                .putBoolean(KEY_LOCAL_IMAGE_SUPPORT, localImageSupport)
                .apply();
    }

    public void setMatchStrategy(int matchStrategy) {
        this.matchStrategy = matchStrategy;
        getSharedPreferences().edit()
                .putInt(KEY_MATCH_STRATEGY, matchStrategy)
                .apply();
    }

    /**
     * 设置电影分级
     */
    public void setMovieCertification(Certification movieCertification) {
        // The name and order are copied out of the Certification. The shared preference object and
        // the stored keys are both updated with them.
        String name = movieCertification.getCertification();
        int order = movieCertification.getOrder();
        certificationConfig.setMovieCertification(name);
        certificationConfig.setMovieOrder(order);
        getSharedPreferences().edit()
                .putString(KEY_MOVIE_CERTIFICATION_NAME, name)
                .putInt(KEY_MOVIE_CERTIFICATION_ORDER, order)
                .apply();
    }

    /**
     * 设置电影图鉴刮削策略
     */
    public void setMovieScrapSource(int movieScrape) {
        // Saves the field after assigning it, so the stored value always matches memory.
        this.movieScrapSource = movieScrape;
        getSharedPreferences().edit().putInt(KEY_MOVIE_SCRAP_SOURCE, movieScrapSource).apply();
    }
    /**
     * 设置nfo模式
     */
    public void setNfoMode(int nfoMode) {
        this.nfoMode = nfoMode;
        getSharedPreferences().edit()
                .putInt(KEY_NFO, nfoMode)
                .apply();
    }

    /**
     * 设置海报路径
     */
    public void setPosterDirectoryUrl(String posterDirectoryUrl) {
        // Changes only the URL. posterDirectory keeps its value until checkPosterDirectory(true)
        // runs or the two-argument overload sets it directly.
        this.posterDirectoryUrl = posterDirectoryUrl;
        getSharedPreferences().edit()
                .putString(KEY_POSTER_DIRECTORY_URL, posterDirectoryUrl)
                .apply();
    }

    /**
     * 设置电影海报加载模式
     */
    public void setPosterLoadMode(int posterLoadMode) {
        this.posterLoadMode = posterLoadMode;
        getSharedPreferences().edit()
                .putInt(KEY_POSTER_LOAD_MODE, posterLoadMode)
                .apply();
    }

    /**
     * 设置最近新增文件排列
     */
    public void setRecentlyAddedSort(int recentlyAddedSort) {
        this.recentlyAddedSort = recentlyAddedSort;
        getSharedPreferences().edit()
                .putInt(KEY_RECENTLY_ADDED, recentlyAddedSort)
                .apply();
    }

    /**
     * 设置图鉴刮削策略
     */
    public void setScrapSource(int scrapSource) {
        // Also used by the migration in reset to write SCRAP_SOURCE_INTELLIGENT back.
        this.scrapSource = scrapSource;
        getSharedPreferences().edit()
                .putInt(KEY_SCRAP_SOURCE, scrapSource)
                .apply();
    }


    /**
     * 设置是否显示字幕音轨设置
     */
    public void setShowSubtitleAudioSetting(boolean showSubtitleAudioSetting) {
        isShowSubtitle = showSubtitleAudioSetting;
        getSharedPreferences().edit()
                .putBoolean(KEY_SHOW_SUBTITLE_AUDIO, isShowSubtitle)
                .apply();
    }

    /**
     * Updates the static flag shared by all code, not an instance field.
     */
    public void setSortFilter(boolean sortFilter) {
        sSortFilter = sortFilter;
        getSharedPreferences().edit()
                .putBoolean(KEY_SORT_FILTER, sortFilter)
                .apply();
    }

    public void setTmdbHostIpNeedReplace(String tmdbIp) {
        tmdbHostIp = tmdbIp;
        getSharedPreferences().edit()
                .putString(KEY_TMDB_HOST_IP, tmdbIp)
                .apply();
    }

    public void setTmdbProxyHostIp(String tmdbProxyHostIp) {
        this.tmdbProxyHostIp = tmdbProxyHostIp;
        getSharedPreferences().edit()
                .putString(KEY_TMDB_PROXY_HOST_IP, tmdbProxyHostIp)
                .apply();
    }

    public void setTrailerOnlyLocal(boolean trailerOnlyLocal) {
        playTrailerOnlyLocal = trailerOnlyLocal;
        getSharedPreferences().edit()
                .putBoolean(KEY_PLAY_TRAILER_ONLY_LOCAL, trailerOnlyLocal)
                .apply();
    }

    public void setTrailerTime(int trailerTime) {
        playTrailerTime = trailerTime;
        getSharedPreferences().edit()
                .putInt(KEY_PLAY_TRAILER_TIME, trailerTime)
                .apply();
    }

    /**
     * Saves the refresh token and hands it to TraktApi. getTraktRefreshToken returns "" until one
     * is set.
     */
    public void setTraktRefreshToken(String refreshToken) {
        getSharedPreferences().edit().putString(KEY_TRAKT_REFRESH_TOKEN, refreshToken).apply();
        TraktApi.setRefreshToken(refreshToken);
    }

    /**
     * Saves the access token and passes it to TraktApi.
     */
    public void setTraktToken(String token) {
        getSharedPreferences().edit().putString(KEY_TRAKT_TOKEN, token).apply();
        TraktApi.setAccessToken(token);
    }

    /**
     * 设置电视分级
     */
    public void setTvCertification(Certification tvCertification) {
        String name = tvCertification.getCertification();
        int order = tvCertification.getOrder();
        certificationConfig.setTvCertification(name);
        certificationConfig.setTvOrder(order);
        getSharedPreferences().edit()
                .putString(KEY_TV_CERTIFICATION_NAME, name)
                .putInt(KEY_TV_CERTIFICATION_ORDER, order)
                .apply();
    }

    /**
     * 设置电视图鉴刮削策略
     */
    public void setTvScrapSource(int tvScrape) {
        this.tvScrapSource = tvScrape;
        getSharedPreferences().edit().putInt(KEY_TV_SCRAP_SOURCE, tvScrapSource).apply();
    }

    /**
     * 设置优先使用视频媒体信息
     */
    public void setUseMediaInfo(boolean useMediaInfo) {
        this.useMediaInfo = useMediaInfo;
        getSharedPreferences().edit()
                .putBoolean(KEY_USE_MEDIA_INFO, useMediaInfo)
                .apply();
    }

    /**
     * 设置Zidoo的API地址
     */
    public void setSelnoliaApiPath(String selnoliaApiPath) {
        // Sets the static on TMDb at once. reset reads the saved value back on the next start.
        TMDb.selnoliaApiPath = selnoliaApiPath;
        getSharedPreferences().edit()
                .putString(KEY_SELNOLIA_API_PATH, selnoliaApiPath)
                .apply();
    }

    /**
     * 设置PosterPath
     */
    public void setSelnoliaPosterPath(String posterPath) {
        HomeTheater.selnoliaPosterPath = posterPath;
        getSharedPreferences().edit()
                .putString(KEY_SELNOLIA_POSTER_PATH, posterPath)
                .apply();
    }

    /**
     * 设置本地媒体源视图模式
     */
    public void setsourceViewMode(int sourceViewMode) {
        this.sourceViewMode = sourceViewMode;
        getSharedPreferences().edit()
                .putInt(KEY_SOURCE_VIEW_MODE, sourceViewMode)
                .apply();
    }

    /**
     * Replaces the stored hash without checking any old password, unlike changePassword. A null
     * password throws NullPointerException.
     */
    public void superChangePassword(String password) {
        String identify = UUID.nameUUIDFromBytes(password.getBytes()).toString();
        getSharedPreferences().edit().putString(KEY_IDENTIFICATION, identify).apply();
    }

    /**
     * 导出配置信息.
     *
     * @return jsonString
     */
    public String toJson() {
        // Exports only the update flag, language, certification, poster source and load mode,
        // password hash and TMDb configuration. All other settings are left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_AUTO_UPDATE, autoUpdate);
            jsonObject.put(KEY_LANGUAGE, language);
            jsonObject.put(KEY_LANGUAGE_DISPLAY_NAME, languageDisplayName);
            jsonObject.put(KEY_CERTIFICATION_COUNTRY, certificationConfig.getCertificationCountry());
            jsonObject.put(KEY_MOVIE_CERTIFICATION_NAME, certificationConfig.getMovieCertification());
            jsonObject.put(KEY_MOVIE_CERTIFICATION_ORDER, certificationConfig.getMovieOrder());
            jsonObject.put(KEY_TV_CERTIFICATION_NAME, certificationConfig.getTvCertification());
            jsonObject.put(KEY_TV_CERTIFICATION_ORDER, certificationConfig.getTvOrder());
            jsonObject.put(KEY_POSTER_DIRECTORY_URL, posterDirectoryUrl);
            jsonObject.put(KEY_POSTER_LOAD_MODE, posterLoadMode);
            SharedPreferences sp = getSharedPreferences();
            String identification = sp.getString(KEY_IDENTIFICATION, null);
            // With no saved hash, the export holds the built-in default hash, matching what
            // identify falls back to.
            if (identification == null) {
                identification = UUID.nameUUIDFromBytes("123".getBytes()).toString();
            }
            jsonObject.put(KEY_IDENTIFICATION, identification);
            // Exports whatever configuration is in memory, which may be the default one if no
            // fetch has finished.
            jsonObject.put(KEY_TMDB_CONFIGURATION, tmdbConfig.toJson());
            jsonObject.put(KEY_TMDB_CONFIGURATION_UPDATE_TIME, sp.getLong(KEY_TMDB_CONFIGURATION_UPDATE_TIME, 0));
        } catch (Exception e) {
            // On error the partly filled object is still returned as a string.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sets the directory first so the URL setter does not need a lookup. The pair is then
     * consistent without running checkPosterDirectory.
     */
    public void setPosterDirectoryUrl(String posterDirectoryUrl, String posterDirectory) {
        this.posterDirectory = posterDirectory;
        setPosterDirectoryUrl(posterDirectoryUrl);
    }

    /**
     * 导入配置.
     *
     * @param jString JSON
     */
    public void reset(String jString) {
        // Imports a string produced by toJson. Invalid JSON throws in the constructor before
        // anything is written, so the settings stay unchanged.
        try {
            JSONObject jsonObject = new JSONObject(jString);

            SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
            // An import without this key turns auto update off, while reset() defaults a missing
            // key to on.
            editor.putBoolean(KEY_AUTO_UPDATE, jsonObject.optBoolean(KEY_AUTO_UPDATE, false));

            // optString returns "" for a missing key, so the language is stored as "" rather than
            // left unset. initLanguage then keeps "" instead of deriving a locale.
            editor.putString(KEY_LANGUAGE, jsonObject.optString(KEY_LANGUAGE));
            editor.putString(KEY_LANGUAGE_DISPLAY_NAME, jsonObject.optString(KEY_LANGUAGE_DISPLAY_NAME));

            editor.putString(KEY_CERTIFICATION_COUNTRY, jsonObject.optString(KEY_CERTIFICATION_COUNTRY));
            editor.putString(KEY_MOVIE_CERTIFICATION_NAME, jsonObject.optString(KEY_MOVIE_CERTIFICATION_NAME));
            editor.putInt(KEY_MOVIE_CERTIFICATION_ORDER, jsonObject.optInt(KEY_MOVIE_CERTIFICATION_ORDER, -1));
            editor.putString(KEY_TV_CERTIFICATION_NAME, jsonObject.optString(KEY_TV_CERTIFICATION_NAME));
            editor.putInt(KEY_TV_CERTIFICATION_ORDER, jsonObject.optInt(KEY_TV_CERTIFICATION_ORDER, -1));

            // A missing URL is stored as "", which is not null, so reset starts a directory lookup
            // for it instead of using the storage default.
            editor.putString(KEY_POSTER_DIRECTORY_URL, jsonObject.optString(KEY_POSTER_DIRECTORY_URL));
            editor.putInt(KEY_POSTER_LOAD_MODE, jsonObject.optInt(KEY_POSTER_LOAD_MODE, 3));
            editor.putString(KEY_IDENTIFICATION, jsonObject.optString(KEY_IDENTIFICATION));

            editor.putString(KEY_TMDB_CONFIGURATION, jsonObject.optString(KEY_TMDB_CONFIGURATION));
            editor.putLong(KEY_TMDB_CONFIGURATION_UPDATE_TIME, jsonObject.optLong(KEY_TMDB_CONFIGURATION_UPDATE_TIME, 0));

            // apply() updates the in-memory preferences at once, so the reset() call that follows
            // already reads the imported values.
            editor.apply();
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除配置对象
     */
    public static void release() {
        // Only clears the reference. The next getInstance(Context) builds a new object and reloads
        // every setting.
        sInstance = null;
    }

    /**
     * 取得自动更新时间
     * @return 自动更新时间
     */
    public int getAutomaticUpdateTime() {
        return automaticUpdateTime;
    }


    /**
     * 获取分级配置.
     * @return 分级配置
     */
    public CertificationPreference getCertificationConfig() {
        return certificationConfig;
    }

    /**
     * 取得分级的国家
     * @return 分级的国家
     */
    public String getCertificationCountry() {
        return certificationConfig.getCertificationCountry();
    }

    /**
     * 取得合集样式.
     * @return 合集样式
     */
    public int getCollectionUiModelStyle() {
        return collectionUiModelStyle;
    }

    /**
     * 取得详情样式
     * @return 详情样式
     */
    public int getDetailUiModelStyle() {
        return detailUiModelStyle;
    }

    /**
     * 显示评分.
     * @return 评分
     */
    public int getDisplayRating() {
        return displayRating;
    }

    /**
     * 动效壁纸播放开关.
     * @return true - 播放
     */
    public boolean getDynamicPicture() {
        return playDynamicPicture;
    }

    /**
     * 文件路径优先.
     * @return true - 优先
     */
    public boolean getDynamicPicturePriorityPath() {
        return playDynamicPicturePriorityDevicePath;
    }

    /**
     * 播放后是否进入详情.
     * @return true - 进入
     */
    public boolean getEnterDetail() {
        // Reads the preference each time, using the field as the default, and returns true only
        // when the stored value is 1.
        return getSharedPreferences().getInt(KEY_ENTER_DETAIL, enterDetail) == 1;
    }

    /**
     * 取得fanart海报路径
     * @return fanart海报路径
     */
    public String getFanartHostIp() {
        return fanartHostIp;
    }

    /**
     * 取得媒体文件大小过滤器.
     * @return 媒体文件大小
     */
    public float getFilterFileSize() {
        return filterFileSize;
    }

    /**
     * 取得首页样式
     * @return 首页样式
     */
    public int getHomeUiModelStyle() {
        return homeUiModelStyle;
    }

    /**
     * The Trakt switches are read directly from preferences with fixed defaults and are not
     * affected by reset.
     */
    public boolean getIsUpdateHistory() {
        return getSharedPreferences().getBoolean(KEY_TRAKT_UPDATE_HISTORY, true);
    }

    public boolean getIsUpdateWatched() {
        return getSharedPreferences().getBoolean(KEY_TRAKT_UPDATE_WATCHED, false);
    }

    public boolean getIsUploadCollected() {
        return getSharedPreferences().getBoolean(KEY_TRAKT_UPLOAD_COLLECTED, false);
    }

    public boolean getIsUploadHistory() {
        return getSharedPreferences().getBoolean(KEY_TRAKT_UPLOAD_HISTORY, true);
    }

    public boolean getIsUploadWatched() {
        return getSharedPreferences().getBoolean(KEY_TRAKT_UPLOAD_WATCHED, false);
    }

    /**
     * Defaults to true when never set.
     */
    public boolean getKeyboardMode() {
        return getSharedPreferences().getBoolean(KEY_KEYBOARD_MODE, true);
    }

    /**
     * 取得语言
     * @return String 语言
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 取得语言的显示名字
     * @return String 语言
     */
    public String getLanguageDisplayName() {
        return languageDisplayName;
    }

    public int getMatchStrategy() {
        return matchStrategy;
    }

    /**
     * 取得电影分级名
     * @return String 分级名
     */
    public String getMovieCertificationName() {
        return certificationConfig.getMovieCertification();
    }

    /**
     * 取得电影分级Order值
     * @return int 分级Order值
     */
    public int getMovieCertificationOrder() {
        return certificationConfig.getMovieOrder();
    }

    /**
     * 取得电影刮削策略.
     * @return 刮削策略
     */
    public int getMovieScrapSource() {
        return movieScrapSource;
    }

    /**
     * 取得nfo模式.
     * @return nfo模式
     */
    public int getNfoMode() {
        return nfoMode;
    }

    /**
     * 取得海报路径
     * @return String 海报路径
     */
    public String getPosterDirectory() {
        return posterDirectory;
    }

    /**
     * 取得海报路径地址
     * @return String 海报路径地址
     */
    public String getPosterDirectoryUrl() {
        return posterDirectoryUrl;
    }

    /**
     * 取得海报加载模式
     * @return int 海报加载模式
     */
    public int getPosterLoadMode() {
        return posterLoadMode;
    }

    public int getRecentlyAddedSort() {
        return recentlyAddedSort;
    }


    /**
     * 取得过滤项
     * @return String 过滤项
     */
    public String getScanFilter() {
        return scanFilterSet;
    }


    /**
     * 取得刮削策略.
     * @return 刮削策略
     */
    public int getScrapSource() {
        return scrapSource;
    }

    public String getSortFilter() {
        return sortFilterSet;
    }

    public int getSourceViewMode() {
        return sourceViewMode;
    }

    /**
     * 取得TMDb配置信息.
     * @return TMDb配置信息
     */
    public ImageConfiguration getTmdbConfig() {
        return tmdbConfig;
    }

    /**
     * 取得TMDb海报路径.
     * @return TMDb海报路径
     */
    public String getTmdbHostIp() {
        return tmdbHostIp;
    }

    /**
     * 取得TMDb镜像.
     * @return 镜像
     */
    public String getTmdbProxyHostIp() {
        return tmdbProxyHostIp;
    }

    /**
     * 是否只播放本地预告片.
     *
     * @return true - 只播放本地预告片
     */
    public boolean getTrailerOnlyLocal() {
        // Read live from preferences. The field is only a default, false unless the setter changed
        // it.
        return getSharedPreferences().getBoolean(KEY_PLAY_TRAILER_ONLY_LOCAL, playTrailerOnlyLocal);
    }

    /**
     * 预告片播放时间.
     * @return 播放时间
     */
    public int getTrailerTime() {
        // Returns milliseconds. It defaults to 3000 because playTrailerTime starts at 3 * 1000 and
        // reset never loads this key.
        return getSharedPreferences().getInt(KEY_PLAY_TRAILER_TIME, playTrailerTime);
    }

    public String getTraktRefreshToken() {
        return getSharedPreferences().getString(KEY_TRAKT_REFRESH_TOKEN, "");
    }

    public String getTraktToken() {
        return getSharedPreferences().getString(KEY_TRAKT_TOKEN, "");
    }

    /**
     * 取得剧集分级名.
     * @return 剧集分级名
     */
    public String getTvCertificationName() {
        return certificationConfig.getTvCertification();
    }

    /**
     * 取得剧集Order值.
     * @return 剧集Order值
     */
    public int getTvCertificationOrder() {
        return certificationConfig.getTvOrder();
    }

    /**
     * 取得剧集刮削策略.
     * @return 剧集刮削策略
     */
    public int getTvScrapSource() {
        return tvScrapSource;
    }

    /**
     * 是否自动扫描存储设备.
     * @return 自动扫描存储设备
     */
    public boolean isAutoScanStorage() {
        // Returns true if either the permission-based static switch or the saved setting is on, so
        // the user setting cannot turn off a device where the switch is fixed on.
        return FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH
                || autoScanStorage;
    }

    /**
     * 是否自动更新数据.
     * @return 是否自动更新数据
     */
    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /**
     * 是否模糊海报.
     * @return true - 模糊
     */
    public boolean isBlurPoster() {
        return isBlurPoster;
    }

    /**
     * 厌倦模式开启声音.
     * @return true - 声音开
     */
    public boolean isBoredModeSound() {
        return isBoredModeSound;
    }

    /**
     * 是否是中文.
     * @return true - 中文
     */
    public boolean isChinese() {
        // Example: "zh-CN" gives true and "en-US" gives false. It relies on language being
        // non-null, which initLanguage ensures after construction.
        return getLanguage().startsWith("zh");
    }

    /**
     * 是否显示电影合集年份
     * @return true - 显示
     */
    public boolean isDisplayCollectionYear() {
        return displayCollectionYear;
    }

    /**
     * 是否显示不可用文件夹.
     * @return true - 显示
     */
    public boolean isDisplayPosterUnconnectedDevices() {
        return displayPosterUnconnectedDevices;
    }

    /**
     * 是否显示烂番茄评分.
     * @return true - 显示
     */
    public boolean isDisplayRatingTomatoes() {
        return displayRatingTomatoes;
    }

    /**
     * 是否强制使用zidoo HTTP.
     * @return true - 支持
     */
    public boolean isFourceUseSelnoliaHttpSwitch() {
        return isFourceUseSelnoliaHttpSwitch;
    }

    public boolean isGridLayoutAutoPlayAudio() {
        return gridLayoutAutoPlayAudio;
    }

    public boolean isGridLayoutAutoShowFloat() {
        return gridLayoutAutoShowFloat;
    }

    /**
     * 是否使用本地图片.
     * @return true - 使用
     */
    public boolean isLocalImageSupport() {
        return localImageSupport;
    }

    /**
     * 是否播放动态壁纸标题或者Clearlogo.
     * @return true - 播放 false - 不播放
     */
    public boolean isPlayUseClearlogo() {
        // Reads the preference directly with a default of true, independent of the static copy.
        return getSharedPreferences().getBoolean(KEY_PLAY_USE_CLEAR_LOGO, true);
    }

    /**
     * 是否显示字幕音轨设置.
     * @return true - 显示
     */
    public boolean isShowSubtitleAudioSetting() {

        return isShowSubtitle;
    }

    public boolean isSpeedMatchMode() {
        // Speed mode only when the strategy equals MATCH_STRATEGY_SPEED. Any other stored number
        // counts as accuracy mode.
        return matchStrategy == MATCH_STRATEGY_SPEED;
    }

    /**
     * 是否支持蓝光导航.
     * @return true - 支持
     */
    public boolean isSupportBluRayNavigation() {
        return isSupportBluRayNavigation;
    }


    /**
     * 是否优先使用视频媒体信息.
     */
    public boolean isUseMediaInfo() {
        return useMediaInfo;
    }


    /**
     * 注册监听器.
     *
     * @param listener 监听器
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener is registered on the same preferences object the setters write to, so it is
        // told about their apply() calls.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Writes the update-history key that getIsUpdateHistory reads.
     */
    public void setIsUpdateHistory(boolean isUploadHistory) {
        getSharedPreferences().edit().putBoolean(KEY_TRAKT_UPDATE_HISTORY, isUploadHistory).apply();
    }

    public void setIsUpdateWatched(boolean isUpdateWatched) {
        getSharedPreferences().edit().putBoolean(KEY_TRAKT_UPDATE_WATCHED, isUpdateWatched).apply();
    }

    public void setIsUploadCollected(boolean isUploadCollected) {
        getSharedPreferences().edit().putBoolean(KEY_TRAKT_UPLOAD_COLLECTED, isUploadCollected).apply();
    }

    public void setIsUploadHistory(boolean isUploadHistory) {
        getSharedPreferences().edit().putBoolean(KEY_TRAKT_UPLOAD_HISTORY, isUploadHistory).apply();
    }

    public void setIsUploadWatched(boolean isUploadWatched) {
        getSharedPreferences().edit().putBoolean(KEY_TRAKT_UPLOAD_WATCHED, isUploadWatched).apply();
    }

    public void setKeyboardMode(boolean keyboardMode) {
        getSharedPreferences().edit().putBoolean(KEY_KEYBOARD_MODE, keyboardMode).apply();
    }

    /**
     * 分解过滤项.
     * @return 分解后的过滤项
     */
    public String[] subStringList(String setScope) {
        // Splits on commas with no trimming. "" gives one empty item, and a null argument throws
        // NullPointerException.
        return setScope.split(",");
    }


    /**
     * 取消注册监听器.
     *
     * @param listener 监听器
     */
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Must be given the same listener instance that was registered for the removal to take
        // effect.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}

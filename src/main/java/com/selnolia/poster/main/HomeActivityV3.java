/*
 * Runs a TV-style home screen whose rows are recently watched, recommended, recently added and
 * favourite posters, plus two rows of custom category filters and two rows of genre tiles, all of
 * which the user can reorder. Nothing is loaded until the bound service hands over its binder.
 * After that, onServiceConnected sets up config, players and adapters, and reorderAllChildren
 * fixes row order and visibility and then calls initHomeData. initHomeData builds the filter lists
 * on an executor thread and posts each result to the main-thread Handler. Each poster row is
 * tracked in runningTasks, so the loading dialog and the scroll arrow settle once that set is
 * empty. Focusing a poster or genre tile goes through onAggregationFocus and fetchAggregation,
 * which cache the loaded Aggregation in currentAgg and drive the backdrop, detail text, ratings,
 * trailer video and soundtrack.
 */
package com.selnolia.poster.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.adapter.AggregationPosterAdapter;
import com.selnolia.poster.adapter.CustomCategory2Adapter;
import com.selnolia.poster.adapter.CustomCategoryAdapter;
import com.selnolia.poster.adapter.DetailInfoListAdapter;
import com.selnolia.poster.adapter.HomeGenresAdapter;
import com.selnolia.poster.adapter.HomeGenresAdapter2;
import com.selnolia.poster.adapter.HomePosterAdapter;
import com.selnolia.poster.adapter.MediaIconAdapter;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.dialog.BoringMenuDialog;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.CustomCategoryDialog;
import com.selnolia.poster.dialog.CustomCategoryDialog2;
import com.selnolia.poster.dialog.CustomCategoryMenuDialog;
import com.selnolia.poster.dialog.CustomCategoryMenuDialog2;
import com.selnolia.poster.dialog.CustomGenresDialog;
import com.selnolia.poster.dialog.CustomGenresDialog2;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.TipsDialog;
import com.selnolia.poster.dialog.UpdateVideoIndoDialog;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.ApiUtils;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.CustomHomeManager;
import com.selnolia.poster.tool.GenreManager;
import com.selnolia.poster.tool.GenreManager2;
import com.selnolia.poster.tool.HomeNavigator;
import com.selnolia.poster.tool.ItemSpacingDecoration;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ScanReminder;
import com.selnolia.poster.tool.TopOffsetDecoration;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.TrailerPlayer;
import com.selnolia.poster.widget.PlayMusic;
import com.selnolia.poster.widget.WrapContentLinearLayoutManager;
import com.selnolia.zd.init.SelnoliaAppConfig;

import category.CustomCategory3;
import app.database.DaoSession;
import app.database.DatabaseManager;
import app.ui.detail.HomeScreenBinding;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.data.AppSettings;
import app.videoinfo.VideoInfoInsertTool;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.recycle.GridItemDecoration;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * The activity is also the click listener for the top icon buttons and the key listener that sends
 * focus back to the lists. It receives the audio and trailer callbacks that feed PlayMusic and the
 * backdrop video view.
 */
public class HomeActivityV3 extends FullScreenActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, TrailerAudioPlayer.AudioListener, TrailerPlayer.TrailerCallback {

    private static final String TAG = HomeActivityV3.class.getSimpleName();

    /**
     * Created lazily in onHandleVideoInfoProgress. While it is showing, each of the four row
     * loaders skips its database query and marks its task finished at once.
     */
    private UpdateVideoIndoDialog updateVideoIndoDialog;


    protected HomeScreenBinding viewBinding;

    protected ObjectAnimator arrowAnimator;


    /**
     * Time of the last Back press that only showed the exit toast. onBackPressed compares the next
     * press against it.
     */
    private long mLastPressTime = 0;

    private HomePosterAdapter recommendAdapter;
    private HomePosterAdapter mRecentlyAddedAdapter;
    private HomePosterAdapter mFavoriteAdapter;
    private AggregationPosterAdapter mRecentlyAdapter;
    private CustomCategoryAdapter mHomeFilterAdapter;
    private CustomCategory2Adapter mHomeFilterAdapter2; // 第二行过滤器
    private HomeGenresAdapter mHomeFilterGenresAdapter;
    private HomeGenresAdapter2 mHomeFilterGenresAdapter2; // 第二行风格

    /**
     * The last aggregation that fetchAggregation loaded with a non-null id. A focus fetch for the
     * same id and type reuses it without going to the database again. It is reset to null after
     * any failed or empty load, and onResume, updateRatingTomatoes and useClearLogo read it.
     */
    private Aggregation currentAgg = null;
    /**
     * The item behind the most recently focused tile, or null when that tile had no item.
     * CHECK_MASK_BG_RUNNABLE reads it 500 ms later to decide whether to stop the backdrop video.
     */
    private MainVideoInfo currentMainVideoInfo = null;
    private BackdropLoader mBackdropTool;
    /**
     * The pending fetch from fetchAggregation. It is disposed whenever a newer fetch starts and in
     * onDestroy, so only the latest request can reach its callback.
     */
    private io.reactivex.disposables.Disposable focusDisposable = null;
    private RequestBuilder<Bitmap> posterRequest;

    private final DetailPresenter mPresenter = new DetailPresenter();
    private final DetailInfoListAdapter mDetailAdapter = new DetailInfoListAdapter();
    private final MediaIconAdapter mLabelAdapter = new MediaIconAdapter();

    private final List<CustomCategory> filterModeList = new ArrayList<>();
    private final List<CustomCategory2> filterModeList2 = new ArrayList<>();
    private final ArrayList<CustomGenres> mFilterGenres = new ArrayList<>();
    private final ArrayList<CustomGenres2> mFilterGenres2 = new ArrayList<>();
    private SharedPreferences mSp;

    /**
     * Keyed by genre id, these hold the posters used as genre tile backgrounds and as the backdrop
     * candidates on focus. The id maps only ever receive -1 here and are passed to the adapters
     * together with the poster maps; the maps ending in 2 serve the second genre row.
     */
    Map<Long, List<MainVideoInfo>> aggregationMap = new HashMap<>();
    Map<Long, Integer> aggregationIdMap = new HashMap<>();
    Map<Long, List<MainVideoInfo>> aggregationMap2 = new HashMap<>();
    Map<Long, Integer> aggregationIdMap2 = new HashMap<>();
    private int recommendFocusIndex = -1;
    /**
     * sortList and sortList2 hand these five values out in a cycle as icon ids for album-type (-5)
     * entries, with the index running from 0 to 4 and then back to 0.
     */
    private final int[] icons = new int[]{7, 14, 15, 16, 17};

    /**
     * One flag shared by both filter rows, so the filter tip appears at most once per activity
     * instance, whichever row takes focus first.
     */
    private boolean isFilterTisShowed = false; // 过滤器提示框是否显示过
    private boolean isAggregationTisShowed = false; // 首页最近添加过滤器提示框是否显示过

    /**
     * Set the first time a poster or genre tile takes focus, so the recommendation tip appears at
     * most once.
     */
    private boolean isRecommendTipsShowed = false; // 影片推荐提示是否显示过
    private TipsDialog mTipsDialog;

    private LoadDialog mLoadDialog;
    private TrailerAudioPlayer mMovieSoundTrackManager; // 背景音播放
    private TrailerPlayer mTrailerManager; // 背景视频播放
    /**
     * Bound to the main looper. Executor threads use it to return results to the UI, and delayed
     * runnables such as SHOW_LOAD_DIALOG are posted and removed through it by identity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the background part of initHomeData. shutdownNow in onDestroy interrupts any load still
     * in progress.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(3);

    /**
     * The last poster, filter or genre view that gained focus. findListFocus sends focus back to
     * it when the user leaves the top buttons.
     */
    private View listFocus;

    /**
     * Created in initView, so it stays null until the service connects. onResume registers it and
     * onPause unregisters it, both after a null check.
     */
    private ScanReminder mBackgroundProgressObserver = null;

    /**
     * Keys are the CustomHomeLayout types that reorderAllChildren reads. Each key maps to the row
     * container that type controls, so a layout type missing here is ignored when rows are
     * rebuilt.
     */
    private final Map<Integer, View> sortedViewMap = new HashMap<>();

    // 用于追踪需要数据加载的任务
    private final Set<String> runningTasks = Collections.synchronizedSet(new HashSet<>());
    /**
     * Set when all row tasks finish while the activity is not resumed. onResume then aligns the
     * list once and clears the flag.
     */
    private boolean mNeedScrollToTop = false;
    /**
     * Set by onAggregationScanned. The next onResume reloads the home data once and clears the
     * flag, so scans in the background do not reload hidden UI.
     */
    private boolean mPosterChanged=false;

    /**
     * runningTasks stores these names in a set, so starting the same task twice before it finishes
     * still leaves only one entry to remove.
     */
    private static final String TASK_RECENTLY_WATCHED = "TASK_RECENTLY_WATCHED";
    private static final String TASK_RECOMMEND = "TASK_RECOMMEND";
    private static final String TASK_RECENTLY_ADDED = "TASK_RECENTLY_ADDED";
    private static final String TASK_FAVORITE = "TASK_FAVORITE";



    /**
     * Written by reorderAllChildren from the saved layout settings. Each loader reads its flag
     * before querying and again in the callback, because the setting can change between the
     * request and the response.
     */
    private boolean mRecentlyWatchedDisplayable;
    private boolean mRecommendDisplayable;
    private boolean mRecentlyAddedDisplayable;
    private boolean mFavoriteDisplayable;
    private boolean mGenresDisplayable;
    private boolean mGenresDisplayable2;
    private HomeCustomCategoryTools mHomeCustomCategoryTools;
    private HomeCustomCategoryTools2 mHomeCustomCategoryTools2;
    private GenreManager mHomeCustomGenresTools;
    private GenreManager2 mHomeCustomGenresTools2;
    private CustomHomeManager mHomeCustomLayoutTools;
    /**
     * Kept so onDestroy can unbind the same connection that connectService registered.
     */
    private ServiceConnection mConnection;
    private boolean mServiceConnected;
    /**
     * The fade-out length used in stopDynamicVideo. onDynamicPictureUrl waits the same time before
     * setting a new source, so the new video does not start while the old one is still fading.
     */
    private static final long BACKDROP_ANIM_DURATION = 900;




    /**
     * With the enter-detail setting off, collections, seasons, shows and movie collections open
     * the aggregation view and any other type plays at once. With it on, every aggregation opens
     * the aggregation view.
     */
    public void openPlay(View view, Aggregation v, NavigationInfo.Type type) {
        if (!HomeTheater.getTheater().getConfig().getEnterDetail()) {
            if (v.isCollection() || v.getType() == Aggregation.TYPE_TV_SEASON || v.getType() == Aggregation.TYPE_TV_SHOW || v.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                openAggregationV2(view, v, type);
            } else {
                PlayTool.play(this, v, false, 0);
            }
        } else {
            openAggregationV2(view, v, type);
        }
    }

    /**
     * Only the binding, shared preferences and wallpaper are set up here. Adapters, players and
     * listeners wait for onServiceConnected, so until then the adapter fields and mTrailerManager
     * are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mvp.bind(this);
        mSp = HomeTheater.getSharedPreferences(this);
        setupLayout();
        setWallpaper(R.id.blurLayout);
        connectService();
    }

    /**
     * The service is started before it is bound, so it keeps running after onDestroy unbinds. The
     * binder must be a Theater; it is stored in HomeTheater before initData and initView run,
     * because both read HomeTheater.getTheater().
     */
    private void connectService() {
        Intent intent = new Intent(this, TheaterService.class);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Theater theater = (Theater) service;
                HomeTheater.setTheater(HomeActivityV3.this, theater);
                mServiceConnected = true;
                ApiUtils.checkUpdate(HomeActivityV3.this);
                initData();
                initView();
            }

            // Clears the stored Theater. Any later HomeTheater.getTheater() call from this screen
            // gets null until the service connects again.
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mServiceConnected = false;
                HomeTheater.setTheater(HomeActivityV3.this, null);
            }
        };
        SelnoliaAppConfig.startService(this, intent);
        SelnoliaAppConfig.bindService(this, intent, mConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * The blur from an earlier dialog is turned off first. The backdrop video is then resumed or
     * reloaded, the scan observer is re-registered, and any refresh or scroll that was deferred
     * while the activity was in the background is applied.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BlurRelativeLayout) findViewById(R.id.blurLayout)).setBlur(false);

        // With Exo in use or nothing focused yet, a paused texture view just resumes. Otherwise
        // the trailer manager reloads the dynamic pictures for currentAgg, which
        // onDynamicPictureUrl turns into a new source.
        if (AppSettings.isUseExo() || currentAgg == null) {
            if (viewBinding.backdropDynamicVideoTexture.isPaused()) {
                viewBinding.backdropDynamicVideoTexture.start();
            }
        } else {
            mTrailerManager.loadDynamicPictures(currentAgg);
        }
        if (mBackgroundProgressObserver != null) {
            mBackgroundProgressObserver.register();
        }

        // A scan that reported new posters while the activity was in the background triggers one
        // silent reload here, with no loading dialog and no navigation tips.
        if (mPosterChanged) {
            mPosterChanged = false;
            initHomeData(false, false);
        }
        // Posted so the alignment runs after pending layout passes. Otherwise
        // alignScrollToFocusedRow could measure rows that have not been laid out yet.
        if (mNeedScrollToTop) {
            mNeedScrollToTop = false;
            viewBinding.nslList.post(() -> {
                Log.i(TAG, "markTaskFinished: onResume中 开始置顶");
                viewBinding.nslList.alignScrollToFocusedRow();
            });

        }
    }

    /**
     * Request code 1 belongs to the settings screen that onClick opens. On return the home page is
     * navigated again, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页返回
        if (requestCode == 1) {
            HomeNavigator.navigationHomePage(this);
        }
    }

    /**
     * HomeTheater.initConfig runs first because the players and poster requests read the theater
     * config. The soundtrack player is started in grid mode immediately, and setBackgroundAudio
     * starts it again before each load.
     */
    private void initData() {
        HomeTheater.initConfig();
        posterRequest = PosterRequests.backdropRequest(this);
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this);
        mMovieSoundTrackManager.setIsGridList(true, this);
        mMovieSoundTrackManager.start();
        mTrailerManager = new TrailerPlayer(this, this);
    }

    /**
     * Called once from onServiceConnected. Only ivSetting, ivSource, ivFilter and ivSearch get the
     * key listener, so ivHistory does not send focus back to the list.
     */
    private void initView() {

        viewBinding.ivSetting.setOnClickListener(this);
        viewBinding.ivSource.setOnClickListener(this);
        viewBinding.ivFilter.setOnClickListener(this);
        viewBinding.ivSearch.setOnClickListener(this);
        viewBinding.ivHistory.setOnClickListener(this);

        viewBinding.ivSetting.setOnKeyListener(this);
        viewBinding.ivSource.setOnKeyListener(this);
        viewBinding.ivFilter.setOnKeyListener(this);
        viewBinding.ivSearch.setOnKeyListener(this);


        // The recommendation and favourite adapters must exist before reorderAllChildren triggers
        // their loaders, which call setAggregations on them.
        initRecommendAdapter(); //  初始化影片推荐的适配器
        initFavorAdapter();
        // 详细信息列
        viewBinding.infoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.infoList.setAdapter(mDetailAdapter);
        // The info and media lists only display data, so they are made non-focusable to keep D-pad
        // navigation off them.
        viewBinding.infoList.setFocusable(false);

        // 媒体信息列表
        viewBinding.mediaInfoList.setLayoutManager(new GridLayoutManager(this, 5));
        viewBinding.mediaInfoList.addItemDecoration(new GridItemDecoration(5, 0, 0, 0, 0, 4, 0));
        viewBinding.mediaInfoList.setAdapter(mLabelAdapter);
        viewBinding.mediaInfoList.setFocusable(false);

        // Recently watched uses AggregationPosterAdapter, whose action-listener interface
        // AggregationListener also implements. The HISTORY type makes the right-edge check compare
        // against this adapter's count.
        mRecentlyAdapter = new AggregationPosterAdapter(this, -1, false, true, false);
        mRecentlyAdapter.setOnHorizontalAggregationListener(new AggregationListener(NavigationInfo.Type.HISTORY));
        mRecentlyAdapter.setNavigation(NavigationInfo.Type.HISTORY);
        viewBinding.rvRecentlyWatchList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvRecentlyWatchList.setAdapter(mRecentlyAdapter);
        viewBinding.rvRecentlyWatchList.addItemDecoration(new ItemSpacingDecoration(PosterUtils.dp2px(this, 5), PosterUtils.dp2px(this, 5)));


        // initFilterModelAdapter2 ends by applying cached filter lists to both rows, so it runs
        // after initFilterModelAdapter has created the first-row adapter.
        initFilterModelAdapter(); // 第一行过滤器
        initFilterModelAdapter2(); //第二行过滤器
        initRecentlyAddAdapter();


        // 第一行风格
        mHomeFilterGenresAdapter = new HomeGenresAdapter(this, mFilterGenres);
        mHomeFilterGenresAdapter.setOnHomeGenresListener(onHomeGenresListener);
        viewBinding.slMode.setAdapter(mHomeFilterGenresAdapter);
        viewBinding.slMode.addItemDecoration(new TopOffsetDecoration());
        viewBinding.slMode.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        // 第二行风格
        mHomeFilterGenresAdapter2 = new HomeGenresAdapter2(this, mFilterGenres2);
        mHomeFilterGenresAdapter2.setOnHomeGenresListener(onHomeGenresListener2);
        viewBinding.slMode2.setAdapter(mHomeFilterGenresAdapter2);
        viewBinding.slMode2.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.slMode2.addItemDecoration(new TopOffsetDecoration());

        // Both callbacks belong to the backdrop video view: preparing fades it in, and an error
        // makes the trailer manager download the video again.
        viewBinding.backdropDynamicVideoTexture.setOnPreparedListener(this::onDynamicVideoPrepared);
        viewBinding.backdropDynamicVideoTexture.setOnErrorListener(this::onDynamicVideoError);


        // BackdropLoader draws still backdrops into ivTopCover. stopDynamicVideo fades that
        // container's last child when focus moves.
        mBackdropTool = new BackdropLoader(this, viewBinding.ivTopCover);

        sortedViewMap.put(5, viewBinding.llRecommendMain);     // 影片推荐
        sortedViewMap.put(3, viewBinding.slFilter);
        sortedViewMap.put(1, viewBinding.slMode);

        sortedViewMap.put(2, viewBinding.llRecentlyMain);      // 最近添加
        sortedViewMap.put(4, viewBinding.llFavor);             // 最爱影片
        sortedViewMap.put(6, viewBinding.slFilter2);
        sortedViewMap.put(7, viewBinding.slMode2);

        sortedViewMap.put(0, viewBinding.llRecentlyWatchMain); // 最近观看

        // When the saved layout changes, reorderAllChildren is posted to the main Handler, so
        // views are re-added on the UI thread whatever thread calls changed.
        mHomeCustomLayoutTools = new CustomHomeManager(this);


        initScrollIndicator();


        mHomeCustomLayoutTools.setOnCustomLayoutChangeListener(new CustomHomeManager.LayoutChangeListener() {
            @Override
            public void changed(List<CustomGenres> customGenres) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reorderAllChildren();
                    }
                });
            }
        });

        // ScanReminder shows progress in mainTipsLayout. Its onRefresh reloads the home data
        // silently, with no dialog and no navigation tips.
        mBackgroundProgressObserver = new ScanReminder(findViewById(R.id.mainTipsLayout), R.id.mainText) {
            @Override
            protected void onRefresh() {
                initHomeData(false, false);
            }
        };

    }


    /**
     * Favourites get a horizontal list whose clicks and keys are routed through an
     * AggregationListener tagged FAVORITE.
     */
    private void initFavorAdapter() {
        mFavoriteAdapter = new HomePosterAdapter(this, -1, false, true, false);
        viewBinding.rvFavor.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvFavor.setAdapter(mFavoriteAdapter);
        mFavoriteAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.FAVORITE));
    }

    /**
     * Recently added gets a horizontal list tagged RECENTLY_ADDED for both the listener and the
     * adapter's navigation type.
     */
    private void initRecentlyAddAdapter() {

        mRecentlyAddedAdapter = new HomePosterAdapter(this, -1, false, true, false);

        mRecentlyAddedAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.RECENTLY_ADDED));
        mRecentlyAddedAdapter.setNavigation(NavigationInfo.Type.RECENTLY_ADDED);
        viewBinding.slRecentlyAdded.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.slRecentlyAdded.setAdapter(mRecentlyAddedAdapter);
    }


    /**
     * First-row filter list. filterModeList is passed in here, and notifyHomeFilterData later
     * refills that same list before notifying the adapter.
     */
    private void initFilterModelAdapter() {
        mHomeFilterAdapter = new CustomCategoryAdapter(filterModeList);
        mHomeFilterAdapter.setOnHomeFilterListener(onHomeFilterListener);
        viewBinding.slFilter.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.slFilter.addItemDecoration(new TopOffsetDecoration());
        viewBinding.slFilter.setAdapter(mHomeFilterAdapter);
    }

    /**
     * Second-row filter list. It is built the same way as the first row but backed by
     * filterModeList2 and the second listener.
     */
    private void initFilterModelAdapter2() {
        mHomeFilterAdapter2 = new CustomCategory2Adapter(filterModeList2);
        mHomeFilterAdapter2.setOnHomeFilterListener(onHomeFilterListener2);
        viewBinding.slFilter2.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.slFilter2.addItemDecoration(new TopOffsetDecoration());
        viewBinding.slFilter2.setAdapter(mHomeFilterAdapter2);

        applyStaleHomeFilterWidgetsIfAny();
    }

    /**
     * The video view is kept transparent until the player is ready, then fades in over 1000 ms
     * above the still backdrop.
     */
    private void onDynamicVideoPrepared(MediaPlayer oldMediaPlayer) {
        Log.i("poster_dbg", "HomeFragment - onDynamicVideoPrepared: ");
        viewBinding.backdropDynamicVideoTexture.animate().alpha(1).setDuration(1000).start();
    }

    /**
     * Returning true marks the error as handled by the MediaPlayer, so no completion callback
     * follows. The trailer manager fetches the video again instead.
     */
    private boolean onDynamicVideoError(MediaPlayer mp, int what, int extra) {
        mTrailerManager.reDownloadDynamicVideo();
        return true;
    }

    /**
     * The task is marked started before any check, so every path ends in markTaskFinished. The
     * query asks for 20 items, using sort code 104 when the configured recently-added sort is 1
     * and 102 otherwise. The row is shown only when the result is non-empty and the row is still
     * displayable.
     */
    private void getRecentlyAddData() {

        markTaskStart(TASK_RECENTLY_ADDED);
        boolean showDatabaseDialog = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();

        if (mRecentlyAddedDisplayable && !showDatabaseDialog) {


            int sort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort() == 1 ? 104 : 102;
            VideoInfoInsertTool.getInstance().getRecentlyAdded(sort, 20, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> mainVideoInfos) {
                    // Item decorations are invalidated before new data arrives, so spacing is
                    // measured again for the new item count.
                    viewBinding.slRecentlyAdded.invalidateItemDecorations();
                    boolean isHaveData = !mainVideoInfos.isEmpty();
                    if (isHaveData && mRecentlyAddedDisplayable) {
                        mRecentlyAddedAdapter.setAggregations(mainVideoInfos, true);
                        viewBinding.llRecentlyMain.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.llRecentlyMain.setVisibility(View.GONE);
                    }
                    markTaskFinished(TASK_RECENTLY_ADDED);
                }
            });

        } else {
            markTaskFinished(TASK_RECENTLY_ADDED);
        }

    }

    /**
     * The same pattern as the recently-added loader, limited to 9 favourites. An empty result or a
     * hidden setting hides llFavor.
     */
    private void getFavorData() {
        markTaskStart(TASK_FAVORITE);
        boolean showDatabaseDialog = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();

        if (mFavoriteDisplayable && !showDatabaseDialog) {

            VideoInfoInsertTool.getInstance().getFavorite(9, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> mainVideoInfos) {
                    viewBinding.rvFavor.invalidateItemDecorations();
                    boolean isHaveData = !mainVideoInfos.isEmpty();
                    if (isHaveData && mFavoriteDisplayable) {
                        mFavoriteAdapter.setAggregations(mainVideoInfos, true);
                        viewBinding.llFavor.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.llFavor.setVisibility(View.GONE);
                    }
                    markTaskFinished(TASK_FAVORITE);
                }
            });

        } else {
            markTaskFinished(TASK_FAVORITE);
        }
    }

    /**
     * Loads recommendations with no count argument. An empty list or a row switched off in
     * settings hides llRecommendMain, and the task is marked finished on every path.
     */
    private void getRecommendData() {
        markTaskStart(TASK_RECOMMEND);
        boolean showDatabaseDialog = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();

        if (mRecommendDisplayable && !showDatabaseDialog) {

            VideoInfoInsertTool.getInstance().getRecommend(new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> mainVideoInfos) {
                    boolean isHaveData = !mainVideoInfos.isEmpty();
                    if (isHaveData && mRecommendDisplayable) {
                        recommendAdapter.setAggregations(mainVideoInfos, true);
                        viewBinding.llRecommendMain.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.llRecommendMain.setVisibility(View.GONE);
                    }
                    markTaskFinished(TASK_RECOMMEND);
                }
            });

        } else {
            markTaskFinished(TASK_RECOMMEND);
        }
    }

    /**
     * The recommendation row is a horizontal list tagged RECOMMEND, so its listener checks the
     * right edge against recommendAdapter.
     */
    private void initRecommendAdapter() {
        recommendAdapter = new HomePosterAdapter(this, -1, false, true, false);
        viewBinding.rvRecommendList.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvRecommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.RECOMMEND));

    }

    /**
     * Also called from updatePlayInfo after playback changes. It asks for up to 8 recently watched
     * items; the container is shown before the data is set, and it is hidden when the list is
     * empty or the row is disabled.
     */
    private void refreshRecentlyWatched() {
        markTaskStart(TASK_RECENTLY_WATCHED);
        boolean showDatabaseDialog = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();

        if (mRecentlyWatchedDisplayable && !showDatabaseDialog) {

            VideoInfoInsertTool.getInstance().getRecentlyWatched(8, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> mainVideoInfos) {
                    boolean isHaveData = !mainVideoInfos.isEmpty();
                    if (isHaveData && mRecentlyWatchedDisplayable) {
                        viewBinding.llRecentlyWatchMain.setVisibility(View.VISIBLE);
                        mRecentlyAdapter.setAggregations(mainVideoInfos);
                    } else {
                        viewBinding.llRecentlyWatchMain.setVisibility(View.GONE);
                    }
                    markTaskFinished(TASK_RECENTLY_WATCHED);
                }
            });

        } else {
            markTaskFinished(TASK_RECENTLY_WATCHED);
        }
    }


    /**
     * Shared focus handler for poster and genre tiles. requestLoad switches the 1.08 scale
     * animation on and off, and isGenres chooses the genre styling. Losing focus only reverses the
     * scale and stops music. Gaining focus at position 8 or higher stops after the scale, so the
     * backdrop does not change; the genre listeners report their trailing add entry as 8 for this
     * reason.
     */
    private void onAggregationFocus(View view, int position, boolean hasFocus, MainVideoInfo v, boolean requestLoad, boolean isGenres) {
        if (hasFocus) {
            if (requestLoad) {
                ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.08f), PropertyValuesHolder.ofFloat("scaleY", 1.08f)).setDuration(300).start();
            }
            if (position >= 8) {
                return;
            }
            // The current backdrop video is stopped before anything else, because the new item's
            // trailer arrives later through fetchAggregation and the trailer manager.
            stopDynamicVideo();
            viewBinding.flMaskBg.setVisibility(View.VISIBLE);
            viewBinding.llFilterMain.setVisibility(View.GONE);
            // For posters the info panel is made visible but stays at alpha 0; setFocusPosterInfo
            // fades it in 150 ms after its data is set. Genre tiles hide the panel altogether.
            if (!isGenres) {
                viewBinding.vHomeZz.setBackgroundResource(2131231711);
                viewBinding.llAggFocusInfo.setVisibility(View.VISIBLE);

                viewBinding.llAggFocusInfo.animate().alpha(0).setDuration(300).start();
            } else {
                viewBinding.vHomeZz.setBackgroundResource(2131230895);
                viewBinding.llAggFocusInfo.setVisibility(View.GONE);
                viewBinding.llAggFocusInfo.animate().alpha(0).setDuration(300).start();


            }
            this.listFocus = view;

            // A tile with no item clears currentMainVideoInfo and schedules a check 500 ms later.
            // If focus lands on a real item first, the check is removed, so the video stops only
            // when focus stays on an empty tile.
            if (v == null) {
                currentMainVideoInfo = null;
                mHandler.removeCallbacks(CHECK_MASK_BG_RUNNABLE);
                mHandler.postDelayed(CHECK_MASK_BG_RUNNABLE, 500);
                return;
            }
            mHandler.removeCallbacks(CHECK_MASK_BG_RUNNABLE);
            currentMainVideoInfo = v;
            // fetchAggregation may call back at once with the cached aggregation, or later after
            // the 50 ms debounce. A null result fades the info panel out.
            focusLoadAggregation(currentMainVideoInfo, new Function<Aggregation>() {
                @Override
                public void invoke(Aggregation agg) {
                    if (agg != null) {
                        setFocusPosterInfo(agg);
                        setBackgroundAudio(agg);
                    } else {
                        viewBinding.llAggFocusInfo.animate().alpha(0).setDuration(300).start();
                    }
                }
            });
            // Shown once per activity. If a tip is already open when the first focus arrives, it
            // is dismissed and no new tip is created.
            if (!isRecommendTipsShowed) {
                isRecommendTipsShowed = true;
                if (mTipsDialog != null && mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                } else {
                    mTipsDialog = new TipsDialog.Builder(this, getLifecycle())
                            .setTipsContent(getString(2131755296))
                            .setType(0)
                            .setTipsTag(HomeActivityV3.class.getName() + "onFilterFocus").build();
                    mTipsDialog.show();
                }
            }
        } else {
            // Losing focus reverses the scale only when requestLoad is set, but music stops in
            // every case.
            if (requestLoad) {

                ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f)).setDuration(300).start();
            }

            stopPlayMusic();
        }
    }

    /**
     * The still backdrop changes at once. The detail request, title, rating icon and info fade-in
     * follow 150 ms later. The presenter's detail callbacks (onSeasonInfo, onMovieInfo,
     * onVideoInfo) then fill the overview, logo and tomato rating.
     */
    private void setFocusPosterInfo(Aggregation v) {
        mBackdropTool.setBackdrop(v, true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.async().loadDetail(HomeActivityV3.this, v);
                viewBinding.tvTitle.setText(v.getName());
                changeRatingIcon(v);
                viewBinding.llAggFocusInfo.animate().alpha(1).setDuration(300).start();
            }
        }, 150);
    }

    /**
     * Focus loads reuse the cached aggregation, wait 50 ms so quick D-pad moves cancel each other,
     * and never show the loading dialog.
     */
    protected void focusLoadAggregation(MainVideoInfo v, Function<Aggregation> function) {
        fetchAggregation(v, false, true, function);
    }

    /**
     * Click loads always go back to the data source, start at once, and show the loading dialog if
     * the load takes longer than 500 ms.
     */
    protected void clickLoadAggregation(MainVideoInfo agg2, Function<Aggregation> function) {
        fetchAggregation(agg2, true, false, function);
    }

    /**
     * With display-rating setting 0, the icon type comes from the data type of the show, season,
     * episode or movie; setting 1 forces type 2, setting 2 forces type 3, and anything else gives
     * 0. The switch below turns the type into an icon, and unmatched types hide it.
     */
    private void changeRatingIcon(Aggregation aggregation) {
        int type;
        int displayRatingType = HomeTheater.getTheater().getConfig().getDisplayRating();
        if (displayRatingType == 0) {
            // Each case casts getAggregation() to the class matching the aggregation type, so that
            // object must be of that class. Types not listed use type 0.
            switch (aggregation.getType()) {
                case Aggregation.TYPE_TV_SHOW:
                    type = ((TvShowInfo) aggregation.getAggregation()).getDataType();
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    type = ((SeasonInfo) aggregation.getAggregation()).getDataType();
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    type = ((EpisodeInfo) aggregation.getAggregation()).getDataType();
                    break;
                case Aggregation.TYPE_MOVIE:
                    type = ((MovieInfo) aggregation.getAggregation()).getDataType();
                    break;
                default:
                    type = 0;
                    break;
            }
        } else {
            if (displayRatingType == 1) {
                type = 2;
            } else if (displayRatingType == 2) {
                type = 3;
            } else {
                type = 0;
            }
        }
        if (!viewBinding.voteIcon.isShown()) {
            viewBinding.voteIcon.setVisibility(View.INVISIBLE);
        }

        switch (type) {
            case 0:
            case 1:
                viewBinding.voteIcon.setImageResource(2131231138);
                viewBinding.voteIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 1002:
                viewBinding.voteIcon.setImageResource(2131230990);
                viewBinding.voteIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 1003:
                viewBinding.voteIcon.setImageResource(2131231015);
                viewBinding.voteIcon.setVisibility(View.VISIBLE);
                break;
            case 12:
            case 13:
            case 1012:
                viewBinding.voteIcon.setImageResource(2131231147);
                viewBinding.voteIcon.setVisibility(View.VISIBLE);
                break;
            case 1001:
                viewBinding.voteIcon.setImageResource(2131231138);
                viewBinding.voteIcon.setVisibility(View.VISIBLE);
                break;
            default:
                viewBinding.voteIcon.setVisibility(View.GONE);
                break;
        }
        // A positive weighted vote is rounded to one decimal, for example 7.46 becomes round(74.6)
        // = 75 and then 7.5. A zero or negative vote gives an empty string, which hides the vote
        // text.
        double rate = aggregation.getWeightedVote();
        String ratingStr;
        if (rate > 0) {
            rate = Math.round(rate * 10.0) / 10.0;
            ratingStr = String.valueOf(rate);
        } else {
            ratingStr = "";
        }
        if (!TextUtils.isEmpty(ratingStr)) {
            viewBinding.vote.setText(ratingStr);
            viewBinding.vote.setVisibility(View.VISIBLE);
        } else {
            viewBinding.vote.setVisibility(View.GONE);
        }


    }


    /**
     * Only focus gain changes the UI: the filter panel replaces the poster info and the mask. The
     * icon comes from the custom type, and custom types -7 and -1 fall back to the navigation
     * type. Any unmapped type yields -1, which hides the icon.
     */
    private void onFilterFocusChange(boolean hasFocus, CustomCategory3 itemBean) {
        if (hasFocus) {

            viewBinding.llFilterMain.setVisibility(View.VISIBLE);
            viewBinding.llAggFocusInfo.setVisibility(View.GONE);
            viewBinding.flMaskBg.setVisibility(View.GONE);


            int iconId = switch (itemBean.getCustomType()) {
                case -9 -> 2131231698;
                case -8 -> 2131231688;
                case -7 -> getIconByNavigationType(itemBean);
                case -6 -> 2131231695;
                case -5 -> 2131231692;
                case -4 -> 2131231686;
                case -3 -> 2131231696;
                // Navigation type 20 and the hidden-space type get their own icons here. Other -1
                // entries use the same mapping as -7.
                case -1 -> {
                    if (itemBean.getNavigationInfoType() == 20) {
                        yield 2131231690;
                    } else if (itemBean.getNavigationInfoType() == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) {
                        yield 2131231701;
                    } else {
                        yield getIconByNavigationType(itemBean);
                    }
                }
                default -> -1;
            };
            if (iconId != -1) {
                viewBinding.ivFilterIcon.setImageResource(iconId);
                viewBinding.ivFilterIcon.setVisibility(View.VISIBLE);
            } else {
                viewBinding.ivFilterIcon.setVisibility(View.GONE);
            }


            // The name is set only when non-empty, so an item without a name leaves the previous
            // filter's name showing.
            String name = "";
            if (itemBean instanceof CustomCategory i) {
                name = PosterUtils.getName(this, i);
            } else if (itemBean instanceof CustomCategory2 i) {
                name = PosterUtils.getName(this, i);
            }
            if (!TextUtils.isEmpty(name)) {
                viewBinding.tvFilterName.setText(name);
            }
        }
    }

    /**
     * Converts the stored int to a NavigationInfo.Type and maps eleven of the types to icons. Any
     * other type returns -1, which tells the caller to hide the icon.
     */
    private int getIconByNavigationType(CustomCategory3 itemBean) {
        int iconId;
        NavigationInfo.Type type = itemBean.getNavigationType(itemBean.getNavigationInfoType());
        if (type == NavigationInfo.Type.ALL) {
            iconId = 2131231687;
        } else if (type == NavigationInfo.Type.MOVIE) {
            iconId = 2131231697;
        } else if (type == NavigationInfo.Type.TV) {
            iconId = 2131231702;
        } else if (type == NavigationInfo.Type.NOT_MATCHED) {
            iconId = 2131231699;
        } else if (type == NavigationInfo.Type.DOLBY_VISION) {
            iconId = 2131231694;
        } else if (type == NavigationInfo.Type.COLLECTION) {
            iconId = 2131231693;
        } else if (type == NavigationInfo.Type.BLU_RAY) {
            iconId = 2131231689;
        } else if (type == NavigationInfo.Type.VIDEO_4K) {
            iconId = 2131231685;
        } else if (type == NavigationInfo.Type.VIDEO_3D) {
            iconId = 2131231684;
        } else if (type == NavigationInfo.Type.SUITABLE_FOR_CHILDREN) {
            iconId = 2131231691;
        } else if (type == NavigationInfo.Type.NOT_WATCHED) {
            iconId = 2131231700;
        } else {
            iconId = -1;
        }
        return iconId;
    }

    /**
     * One instance serves each poster row. The type field chooses which adapter's bounds the key
     * and long-click checks use, and which navigation type the opening paths pass on.
     */
    class AggregationListener implements AggregationAdapter3.OnAggregationListener, AggregationPosterAdapter.OnAggregationActionListener {
        private NavigationInfo.Type type;

        AggregationListener(NavigationInfo.Type type) {
            this.type = type;
        }

        /**
         * Position 8 opens the full list for this row's type. Other positions load the aggregation
         * asynchronously and ignore a null result. The openPlay called here is this listener's own
         * method, which shadows the activity's, and it receives the enter-detail setting as a
         * boolean.
         */
        @Override
        public void onAggregationClick(int position, View view, MainVideoInfo agg) {
            if (position == 8) {
                startHomeActivity(type, null, false);
            } else {
                HomeTheater.getTheater().getDataPresenter().getAggregationAsync(agg.getAggregationId(),
                        new Function<Aggregation>() {
                            @Override
                            public void invoke(Aggregation param) {
                                if (param == null) {
                                    return;
                                }
                                openPlay(view, param, HomeTheater.getTheater().getConfig().getEnterDetail());

                            }
                        });

            }
        }

        /**
         * Only key-down events are handled. D-pad right on the last item of this row shakes it and
         * consumes the key, so focus cannot leave the row to the right. Play/pause and DVR keys
         * play the item, F12 opens its menu, and both return false so the key goes on.
         */
        @Override
        public boolean onAggregationKey(View v, int position, int keyCode, KeyEvent event, MainVideoInfo agg) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (type == NavigationInfo.Type.RECENTLY_ADDED) {
                        if (position == mRecentlyAddedAdapter.getItemCount() - 1) {
                            shakeKeyframe(v);
                            return true;
                        }
                    } else if (type == NavigationInfo.Type.RECOMMEND) {
                        if (position == recommendAdapter.getItemCount() - 1) {
                            shakeKeyframe(v);
                            return true;
                        }
                    } else if (type == NavigationInfo.Type.FAVORITE) {
                        if (position == mFavoriteAdapter.getItemCount() - 1) {
                            shakeKeyframe(v);
                            return true;
                        }
                    } else if (type == NavigationInfo.Type.HISTORY) {
                        if (position == mRecentlyAdapter.getItemCount() - 1) {
                            shakeKeyframe(v);
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_DVR) {
                    // A new DetailPresenter is created for each press, separate from the
                    // activity's mPresenter.
                    HomeTheater.getTheater().getDataPresenter().getAggregationAsync(agg.getAggregationId(),
                            new Function<Aggregation>() {
                                @Override
                                public void invoke(Aggregation param) {
                                    DetailPresenter mPresenter = new DetailPresenter();
                                    mPresenter.async().play(HomeActivityV3.this, param);
                                }
                            });

                } else if (keyCode == KeyEvent.KEYCODE_F12) {
                    // F12 on position 8 opens no menu, matching the way clicks treat that
                    // position.
                    if (position == 8) {
                        return false;
                    }
                    showAggregationMenuDialog(agg, type == NavigationInfo.Type.FAVORITE);
                }
            }
            return false;
        }


        /**
         * Poster rows always use the scale animation and non-genre styling.
         */
        @Override
        @SuppressLint("ObjectAnimatorBinding")
        public void onAggregationFocus(View view, int position, boolean hasFocus, MainVideoInfo v) {
            HomeActivityV3.this.onAggregationFocus(view, position, hasFocus, v, true, false);

        }

        @Override
        public void onSelect(int selectAreaId, int type) {
        }


        /**
         * In the recently added, recommendation and favourite rows, a long press on the item at
         * index 8 is ignored; indexOf uses equals and returns -1 when the item is missing. The
         * history row has no such check. The menu always opens with isFavor false, even in the
         * favourite row.
         */
        @Override
        public void onAggregationLongClick(MainVideoInfo v) {

            if (type == NavigationInfo.Type.RECENTLY_ADDED) {
                if (mRecentlyAddedAdapter.getList().indexOf(v) == 8) {
                    return;
                }
            } else if (type == NavigationInfo.Type.RECOMMEND) {

                if (recommendAdapter.getList().indexOf(v) == 8) {
                    return;
                }
            } else if (type == NavigationInfo.Type.FAVORITE) {
                if (mFavoriteAdapter.getList().indexOf(v) == 8) {
                    return;
                }
            }

            showAggregationMenuDialog(v, false);
        }

        /**
         * Direct playback happens only when enterDetail is off and the item is not a collection,
         * season, show or movie collection. Any other case opens the aggregation view with this
         * row's type.
         */
        public void openPlay(View view, Aggregation aggregation, boolean enterDetail) {
            HomeActivityV3 activity = HomeActivityV3.this;
            if (activity == null) {
                return;
            }
            if (!enterDetail && !aggregation.isCollection() && aggregation.getType() != Aggregation.TYPE_TV_SEASON && aggregation.getType() != Aggregation.TYPE_TV_SHOW
                    && aggregation.getType() != Aggregation.TYPE_MOVIE_COLLECTION) {
                // When posters from unconnected devices are displayed, the backing video is
                // checked first. An invalid video shows a single-button dialog instead of playing.
                if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                    // 未连接设备上的视频不能直接播放
                    VideoInfo videoInfo;
                    // A plain video holds its VideoInfo directly. Any other type takes the first
                    // child aggregation, so getAggregations() must not be empty on this path.
                    if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                        videoInfo = (VideoInfo) aggregation.getAggregation();
                    } else {
                        videoInfo = (VideoInfo) aggregation.getAggregations().get(0).getAggregation();
                    }
                    if (videoInfo != null
                            && !HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())) {
                        new ConformDialog(HomeActivityV3.this).setTip(2131756052).setSingle().setMessage(2131755736)
                                .show();
                        return;
                    }
                }
                PlayTool.play(activity, aggregation, false, 0);
            } else {
                FullScreenActivity fullScreenActivity = HomeActivityV3.this;
                if (fullScreenActivity instanceof HomeActivityV3) {
                    fullScreenActivity.openAggregationV2(view, aggregation, type);
                }
            }
        }
    }


    /**
     * Opens HomeActivity in merge-device mode. Only a CustomCategory or CustomCategory2 is
     * attached as mergeCustomCategory; any other CustomCategory3 opens it without that extra.
     */
    private void startHomeActivity(final CustomCategory3 itemBean) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("type", NavigationInfo.Type.MERGE_DEVICE);
        if (itemBean instanceof CustomCategory i) {
            intent.putExtra("mergeCustomCategory", i);
        } else if (itemBean instanceof CustomCategory2 i) {
            intent.putExtra("mergeCustomCategory", i);
        }
        intent.putExtra("isShowNavigation", false);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The private space opens at once while the lock is open, otherwise after the lock dialog.
     */
    private void startHiddenSpace(final NavigationInfo.Type navigation) {
        // While the write lock is open, the hidden space opens at once. Otherwise it opens only
        // from the dialog's unlock callback, and cancelling the dialog opens nothing.
        if (PosterUtils.checkWriteLock()) {
            startHomeActivity(navigation, null, false);
        } else {
            ChildrenLockDialog dialog = new ChildrenLockDialog(HomeActivityV3.this, true);
            dialog.setPrivate(true);
            dialog.setOnUnLockListener(new ChildrenLockDialog.OnUnLockListener() {
                @Override
                public void onUnLock() {
                    startHomeActivity(navigation, null, false);
                }
            });
            dialog.show();
        }
    }

    /**
     * sourceInfo is put explicitly as null, so the bundle always carries all three keys, whichever
     * arguments are null.
     */
    private void startHomeActivity(final NavigationInfo.Type navigationType, AlbumInfo albumInfo, boolean isShowNavigation) {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", navigationType);
        bundle.putSerializable("albumInfo", albumInfo);
        bundle.putSerializable("sourceInfo", null);
        intent.putExtras(bundle);

        intent.putExtra("isShowNavigation", isShowNavigation);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The full bundle, with type and album set to null and source, area and genre filled in, is
     * stored in the static App.mIntent. The intent actually started carries only fromHomeBundle
     * and isShowNavigation.
     */
    private void startHomeActivity(SourceInfo sourceInfo, AppArea area, GenreInfo genreInfo) {
        App.mIntent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", null);
        bundle.putSerializable("albumInfo", null);
        bundle.putSerializable("sourceInfo", sourceInfo);
        bundle.putSerializable("appArea", area);
        bundle.putSerializable("genreInfo", genreInfo);
        App.mIntent.putExtras(bundle);

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("fromHomeBundle", true);
        intent.putExtra("isShowNavigation", false);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The same as the album overload, except that the album travels under the albumInfo2 key.
     */
    private void startHomeActivity2(NavigationInfo.Type navigationType, AlbumInfo2 albumInfo2, boolean isShowNavigation) {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", navigationType);
        bundle.putSerializable("albumInfo2", albumInfo2);
        bundle.putSerializable("sourceInfo", null);
        intent.putExtras(bundle);

        intent.putExtra("isShowNavigation", isShowNavigation);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Protected so a subclass can inflate a different layout. viewBinding must be set before
     * setWallpaper and any other access in onCreate.
     */
    protected void setupLayout() {
        viewBinding = HomeScreenBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
    }

    /**
     * showDialog schedules the loading dialog and showNavTips is not read here. The filter lists
     * are built on the executor, the database check follows, and the four poster-row loaders are
     * then posted back to the main thread.
     */
    private void initHomeData(boolean showDialog, boolean showNavTips) {
        View focused = getCurrentFocus();
        // The scroll arrow is hidden at once unless focus is in the first visible row.
        // allTasksCompleted or checkScrollState later decides whether it returns.
        if (focused != null && !isFocusOnFirstRow(focused)) {
            updateIndicatorVisibility(false);
        }
        // The singleton category tools are re-bound to this context and theater on every reload,
        // and new genre managers are created with their listeners.
        initFetchDataTools();

        // Cached filters are applied first so both rows show something while the fresh lists are
        // being built.
        applyStaleHomeFilterWidgetsIfAny();

        // The dialog is posted with a 300 ms delay; hideLoadDialog removes it, so loads that
        // finish sooner never show it.
        if (showDialog) {
            mHandler.postDelayed(SHOW_LOAD_DIALOG, 300);
        }

        // Each filter result is posted to the main thread as soon as it is ready. The row loaders
        // are posted only after both lists and the device count are done, so they run after the
        // filter notifications in the Handler queue.
        mExecutor.execute(() -> {
            // 耗时任务1：获取第一行过滤器列表
            List<CustomCategory> filterList1 = mHomeCustomCategoryTools.getHomeFilterList();
            mHandler.post(() -> notifyHomeFilterData(filterList1));
            List<CustomCategory2> filterList2 = mHomeCustomCategoryTools2.getHomeFilterList();
            mHandler.post(() -> notifyHomeFilterData2(filterList2));
            checkHaveData();
            // 与 UI 相关的逻辑切换到主线程
            mHandler.post(() -> {

                // 初始化影片推荐
                getRecommendData();

                //初始化最近添加
                getRecentlyAddData();

                //初始化最爱影片
                getFavorData();

                //初始化最近观看
                refreshRecentlyWatched();
            });
        });
    }


    /**
     * The category tools report later changes through onCustomCategoryChangeListener and
     * onCustomCategoryChangeListener2, which both go through notifyHomeFilterData/2.
     */
    private void initFetchDataTools() {
        mHomeCustomCategoryTools = HomeCustomCategoryTools.getInstance().setContext(this, HomeTheater.getTheater());
        mHomeCustomCategoryTools.setOnCustomCategoryChangeListener(onCustomCategoryChangeListener);
        mHomeCustomCategoryTools2 = HomeCustomCategoryTools2.getInstance().setContext(this, HomeTheater.getTheater());
        mHomeCustomCategoryTools2.setOnCustomCategoryChangeListener(onCustomCategoryChangeListener2);
        mHomeCustomGenresTools = new GenreManager(onCustomGenresChangeListener);
        mHomeCustomGenresTools2 = new GenreManager2(onCustomGenresChangeListener2);
    }

    // 通知第一行过滤器数据变更
    private void notifyHomeFilterData(List<CustomCategory> itemBeanList) {
        // Can run on the executor thread or on the main thread. The old list is a snapshot taken
        // now, and the diff is computed on the calling thread; only the swap and the adapter
        // notification are posted to the main thread.
        List<CustomCategory> sortedList = sortList(itemBeanList);
        List<CustomCategory> newList = new ArrayList<>(sortedList);
        Log.i(TAG, "notifyHomeFilterData: " + newList.size());
        List<CustomCategory> oldList = new ArrayList<>(filterModeList);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            // Items count as the same only when their ids are equal, so an id change is shown as a
            // removal plus an insertion.
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                CustomCategory oldItem = oldList.get(oldItemPosition);
                CustomCategory newItem = newList.get(newItemPosition);
                return Objects.equals(oldItem.getId(), newItem.getId());
            }

            // Every field shown on a filter chip is compared. A new field read by the adapter must
            // be added here too, or changes to it will not rebind the chip.
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                CustomCategory oldItem = oldList.get(oldItemPosition);
                CustomCategory newItem = newList.get(newItemPosition);

                return Objects.equals(oldItem.getId(), newItem.getId()) && oldItem.getType() == newItem.getType() && oldItem.getIndex() == newItem.getIndex() && Objects.equals(oldItem.getName(), newItem.getName()) && Objects.equals(oldItem.getAlias(), newItem.getAlias()) && oldItem.getNavigationType() == newItem.getNavigationType() && oldItem.getEditable() == newItem.getEditable() && oldItem.getIconId() == newItem.getIconId() && oldItem.getDisplayable() == newItem.getDisplayable() && oldItem.getSourceId() == newItem.getSourceId() && Objects.equals(oldItem.getUrl(), newItem.getUrl()) && Objects.equals(oldItem.getCustomIconUrl(), newItem.getCustomIconUrl()) && Objects.equals(oldItem.getMergeSourceId(), newItem.getMergeSourceId());
            }
        });
        // If filterModeList changed after the snapshot, for example through another posted update,
        // the diff no longer matches and a full notifyDataSetChanged is used. Otherwise only the
        // computed changes are sent.
        mHandler.post(() -> {
            boolean listMoved = !filterModeList.equals(oldList);
            filterModeList.clear();
            filterModeList.addAll(newList);
            if (listMoved) {
                mHomeFilterAdapter.notifyDataSetChanged();
            } else {
                diffResult.dispatchUpdatesTo(mHomeFilterAdapter);
            }
        });
    }

    // 通知第二行过滤器数据变更
    private void notifyHomeFilterData2(List<CustomCategory2> itemBeanList) {
        // Second-row version of notifyHomeFilterData. It works the same way, but uses sortList2,
        // filterModeList2 and mHomeFilterAdapter2.
        List<CustomCategory2> sortedList = sortList2(itemBeanList);
        List<CustomCategory2> newList = new ArrayList<>(sortedList);
        List<CustomCategory2> oldList = new ArrayList<>(filterModeList2);

        // The id compares matches and the field-by-field content compare mirror the first-row
        // callback and must be kept in step with it.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                CustomCategory2 oldItem = oldList.get(oldItemPosition);
                CustomCategory2 newItem = newList.get(newItemPosition);
                return Objects.equals(oldItem.getId(), newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                CustomCategory2 oldItem = oldList.get(oldItemPosition);
                CustomCategory2 newItem = newList.get(newItemPosition);

                return Objects.equals(oldItem.getId(), newItem.getId()) && oldItem.getType() == newItem.getType() && oldItem.getIndex() == newItem.getIndex() && Objects.equals(oldItem.getName(), newItem.getName()) && Objects.equals(oldItem.getAlias(), newItem.getAlias()) && oldItem.getNavigationType() == newItem.getNavigationType() && oldItem.getEditable() == newItem.getEditable() && oldItem.getIconId() == newItem.getIconId() && oldItem.getDisplayable() == newItem.getDisplayable() && oldItem.getSourceId() == newItem.getSourceId() && Objects.equals(oldItem.getUrl(), newItem.getUrl()) && Objects.equals(oldItem.getCustomIconUrl(), newItem.getCustomIconUrl()) && Objects.equals(oldItem.getMergeSourceId(), newItem.getMergeSourceId());
            }
        });
        mHandler.post(() -> {
            boolean listMoved = !filterModeList2.equals(oldList);
            filterModeList2.clear();
            filterModeList2.addAll(newList);
            if (listMoved) {
                mHomeFilterAdapter2.notifyDataSetChanged();
            } else {
                diffResult.dispatchUpdatesTo(mHomeFilterAdapter2);
            }
        });
    }

    // 去掉空项并按 index 排序，只保留可显示项；相册图标在 icons 中循环取用
    private List<CustomCategory> sortList(List<CustomCategory> itemBeanList) {
        // Always returns a new list, empty for null or empty input. It changes the icon id of the
        // album entries passed in, so the caller's objects are altered.
        List<CustomCategory> result = new ArrayList<>();
        if (itemBeanList == null || itemBeanList.isEmpty()) {
            return result;
        }
        List<CustomCategory> nonNullList = new ArrayList<>();
        for (CustomCategory itemBean : itemBeanList) {
            if (itemBean != null) {
                nonNullList.add(itemBean);
            }
        }
        // Ascending by getIndex(). Collections.sort is stable, so entries with equal indexes keep
        // their input order.
        Collections.sort(nonNullList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        int iconIndex = 0;
        for (CustomCategory itemBean : nonNullList) {
            if (itemBean.getDisplayable()) {
                if (itemBean.getType() == -5) {
                    itemBean.setIconId(icons[iconIndex]);
                }
                result.add(itemBean);
                // The icon index moves on for every displayable entry, not only for albums. For
                // displayable types [-1, -5, -5] the indexes are 0, 1 and 2, so the two albums get
                // icons[1] = 14 and icons[2] = 15; after index 4 it wraps back to 0.
                if (iconIndex < 4) {
                    iconIndex++;
                } else {
                    iconIndex = 0;
                }
            }
        }
        return result;
    }

    /**
     * Second-row copy of sortList. It keeps only displayable, non-null entries in index order and
     * assigns album icons with the same cycling index.
     */
    private List<CustomCategory2> sortList2(List<CustomCategory2> itemBeanList) {
        List<CustomCategory2> result = new ArrayList<>();
        if (itemBeanList == null || itemBeanList.isEmpty()) {
            return result;
        }
        List<CustomCategory2> nonNullList = new ArrayList<>();
        for (CustomCategory2 itemBean : itemBeanList) {
            if (itemBean != null) {
                nonNullList.add(itemBean);
            }
        }
        Collections.sort(nonNullList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        int iconIndex = 0;
        for (CustomCategory2 itemBean : nonNullList) {
            if (itemBean.getDisplayable()) {
                if (itemBean.getType() == -5) {
                    itemBean.setIconId(icons[iconIndex]);
                }
                result.add(itemBean);
                if (iconIndex < 4) {
                    iconIndex++;
                } else {
                    iconIndex = 0;
                }
            }
        }
        return result;
    }

    /**
     * Runs on the executor thread: a missing session counts as zero devices. The result is posted
     * to the main thread, where zero shows the empty text and hides the mask; any other count only
     * hides the text.
     */
    private void checkHaveData() {

        DaoSession session = DatabaseManager.getSession();
        long count = 0;
        if (session != null) {
            count = session.getDeviceInfoDao().count();
        }

        long finalCount = count;
        mHandler.post(() -> {
            if (finalCount == 0) {
                viewBinding.tvEmptyText.setVisibility(View.VISIBLE);
                viewBinding.flMaskBg.setVisibility(View.GONE);
            } else {
                viewBinding.tvEmptyText.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Removes a dialog that is still only scheduled and dismisses one already showing, so no path
     * leaves a delayed dialog pending.
     */
    private void hideLoadDialog() {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }


    /**
     * Returns false when no list view has had focus yet or when the remembered view refuses focus,
     * so the key is not consumed.
     */
    public boolean findListFocus() {
        if (listFocus != null) {
            return listFocus.requestFocus();
        }
        return false;
    }



    /**
     * Over 600 ms the view moves 0, -15, +15, -15 and +15 pixels at 0, 60, 120, 180 and 300 ms,
     * then eases back to 0 at 600 ms.
     */
    public void shakeKeyframe(View view) {
        Property<View, Float> translationX = View.TRANSLATION_X;
        PropertyValuesHolder k1 = PropertyValuesHolder.ofKeyframe(translationX, Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(0.1f, -15), Keyframe.ofFloat(0.2f, 15), Keyframe.ofFloat(0.3f, -15), Keyframe.ofFloat(0.5f, 15), Keyframe.ofFloat(1f, 0));
        // One animator field is shared by every view, so a new shake cancels any shake still
        // running, even on another view.
        if (sShakeObjectAnimator != null) {
            sShakeObjectAnimator.cancel();
        }
        sShakeObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, k1).setDuration(600);
        sShakeObjectAnimator.start();
    }

    /**
     * Settings opens with request code 1 so onActivityResult can tell when it returns. The filter
     * button opens the category screen in filter mode, and the history button opens the history
     * list.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSetting -> {
                startActivityForResult(new Intent(this, SettingActivity.class), 1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            case R.id.ivSource -> startActivity(new Intent(this, SourceActivity.class));
            case R.id.ivFilter ->
                    CategoryActivity.startActionWithGenre(this, -1, -1, null, true, null, null);
            case R.id.ivHistory ->
                    startHomeActivity(NavigationInfo.Type.HISTORY, null, false);
            case R.id.ivSearch -> startActivity(new Intent(this, SearchActivity.class));

        }
    }

    /**
     * Must be called before a task's query starts. The loaders call it first so that an early
     * finish cannot run before the start.
     */
    private void markTaskStart(String taskName) {
        runningTasks.add(taskName);
    }


    /**
     * The shared set is thread-safe, and synchronized keeps the removal and the empty check
     * together. The completion steps run each time the set becomes empty, so how many times they
     * run depends on how the four loaders' starts and finishes interleave.
     */
    protected synchronized void markTaskFinished(String taskName) {
        // 1. 将任务标记为完成
        runningTasks.remove(taskName);

        // 2. 检查是否所有任务都已完成
        if (runningTasks.isEmpty()) {
            // The loading dialog is hidden and the scroll arrow decided before the scroll
            // alignment is posted.
            hideLoadDialog();
            allTasksCompleted();
            // Posted to the root view so alignment waits for the rows' new visibility to be laid
            // out. In the background the alignment is deferred to onResume through
            // mNeedScrollToTop.
            viewBinding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        Log.i(TAG, "markTaskFinished: 在前台，开始置顶");
                        viewBinding.nslList.alignScrollToFocusedRow();

                    } else {
                        mNeedScrollToTop = true;
                        Log.i(TAG, "markTaskFinished: 不在前台，即将在 onResume 中进行置顶");

                    }
                }
            });
        }
    }

    /**
     * With at most one visible row there is nothing to scroll to, so the arrow is hidden. With two
     * or more it is shown without checking the scroll position; checkScrollState corrects it on
     * the next scroll.
     */
    protected void allTasksCompleted() {


        // 业务逻辑：只有当可见children数　 <= 1时，隐藏它
        if (isSingleOrNoVisibleChild()) {
            updateIndicatorVisibility(false);
            return;
        }
        // 还有多个可见的， 显示箭头
        Log.i(TAG, "allTasksCompleted: 开始显示箭头");
        updateIndicatorVisibility(true);


    }

    /**
     * Counts visible children of nslList's content view and returns false as soon as a second one
     * is found. For three rows, the first two visible, it returns false at the second row without
     * looking at the third.
     */
    public boolean isSingleOrNoVisibleChild() {
        View child = viewBinding.nslList.getChildAt(0);
        if (child instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child;
            // 计数器：记录可见（VISIBLE）的children数量
            int visibleCount = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child2 = parent.getChildAt(i);
                // 只统计那些真正可见的children
                if (child2.getVisibility() == View.VISIBLE) {
                    visibleCount++;
                }
                // 只要可见children的数量超过1个，
                // 就直接可以判定为“不满足条件”，提前退出循环即可
                if (visibleCount > 1) {
                    return false;
                }
            }
            // 如果循环正常结束了，说明可见children数量VisibleCount <= 1，满足条件
            return true;
        }
        // A missing content view, or one that is not a ViewGroup, counts as having no visible
        // rows.
        return true;
    }


    /**
     * Acts only when the visibility actually changes. The bobbing animator (0 to 10 to 0 pixels
     * every 1500 ms, repeated forever) is created once and reused, and hiding cancels it.
     */
    protected void updateIndicatorVisibility(boolean isShow) {


        if (isShow) {
            if (viewBinding.ivScrollMoreIndicator.getVisibility() != View.VISIBLE) {
                viewBinding.ivScrollMoreIndicator.setVisibility(View.VISIBLE);
                if (arrowAnimator == null) {
                    arrowAnimator = ObjectAnimator.ofFloat(viewBinding.ivScrollMoreIndicator, "translationY", 0f, 10f, 0f);
                    arrowAnimator.setDuration(1500);
                    arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    arrowAnimator.setRepeatMode(ObjectAnimator.RESTART);
                }
                if (!arrowAnimator.isStarted()) {
                    arrowAnimator.start();
                }
            }
        } else {
            if (viewBinding.ivScrollMoreIndicator.getVisibility() != View.GONE) {
                viewBinding.ivScrollMoreIndicator.setVisibility(View.GONE);
                if (arrowAnimator != null) {
                    arrowAnimator.cancel();
                }
            }
        }
    }


    /**
     * Rows are direct children of llContentMain. The focused view's row must be the first child
     * that is VISIBLE; GONE rows in front of it are skipped, so a hidden top row does not count.
     */
    protected boolean isFocusOnFirstRow(View focusedChild) {
        if (focusedChild == null) return false;
        View directChildOfRoot = findDirectChildOfContent(focusedChild);
        if (directChildOfRoot == null) return false;
        View firstVisibleRow = null;
        ViewGroup contentParent = viewBinding.llContentMain;
        for (int i = 0; i < contentParent.getChildCount(); i++) {
            View child = contentParent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                firstVisibleRow = child;
                break;
            }
        }
        //直接引用判断
        return directChildOfRoot == firstVisibleRow;
    }


    /**
     * Walks up the parent chain and returns the ancestor whose parent is llContentMain. For a
     * poster inside a RecyclerView inside llRecentlyMain, that is llRecentlyMain. It returns null
     * when the chain reaches the root without passing through llContentMain.
     */
    protected View findDirectChildOfContent(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == viewBinding.llContentMain) {
                return view;
            }
            if (parent instanceof View) {
                view = (View) parent;
                parent = view.getParent();
            } else {
                break;
            }
        }
        return null;
    }


    /**
     * The filter type chooses the target: -5 album, -1 navigation, -7 navigation with the
     * navigation bar shown, -9 merged device category, -8 app area, -6 source, -3 sources screen,
     * -2 category screen, -4 the add-category dialog. Any other type does nothing.
     */
    private final CustomCategoryAdapter.CustomCategoryFilterListener onHomeFilterListener = new CustomCategoryAdapter.CustomCategoryFilterListener() {
        @Override
        public void onFilterClick(View view, final CustomCategory filterItemBean) {
            int type = filterItemBean.getType();
            switch (type) {
                case -5:
                    AlbumInfo albumInfo = mHomeCustomCategoryTools.findAlbumInfo(filterItemBean);
                    startHomeActivity(null, albumInfo, false);
                    break;
                case -1:
                    // Navigation type 20 opens the boring menu, and the hidden-space type goes
                    // through the children lock. Every other navigation type opens the home list
                    // for that type.
                    if (filterItemBean.getNavigationType() == 20) {
                        // 弹起 boring 菜单
                        showBoringMenuDialog();
                    } else if (filterItemBean.getNavigationType() == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) {
                        startHiddenSpace(filterItemBean.getNavigationType(filterItemBean.getNavigationType()));
                    } else {
                        startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, false);
                    }
                    break;
                case -7:
                    startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, true);
                    break;
                case -9:
                    startHomeActivity(filterItemBean);
                    break;
                case -8:
                    // The source id is cast from long to int before the AppArea is built with the
                    // filter's name.
                    final int mergeSourceId = (int) filterItemBean.getSourceId();
                    final String name = filterItemBean.getName();
                    AppArea area = new AppArea(mergeSourceId, name);
                    startHomeActivity(null, area, null);
                    break;
                case -6:
                    final String url = filterItemBean.getUrl();
                    SourceInfo sourceInfo = mHomeCustomCategoryTools.findSourceByUrl(url);
                    SharedPreferences sp = HomeTheater.getSharedPreferences(HomeActivityV3.this);
                    // The start_source_type preference chooses between the directory browser and
                    // the home list for the source. The source comes from looking up the filter's
                    // URL.
                    boolean isSourceType = sp.getBoolean("start_source_type", false);
                    if (isSourceType) {
                        Intent mIntent = new Intent(HomeActivityV3.this, DirectoryActivity.class);
                        mIntent.putExtra("source", sourceInfo);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        startHomeActivity(sourceInfo, null, null);
                    }
                    break;
                case -3:
                    startSourceActivity();
                    break;
                case -2:
                    startCategoryActivity(HomeActivityV3.this, false);
                    break;
                case -4:
                    addCategory();
                    break;
            }
        }

        @Override
        public void onSelect(int selectAreaId, int type) {

        }

        // Focus events for positions outside the adapter, such as -1 while views are recycled, are
        // dropped before getItem is called.
        @Override
        public void onFilterFocus(View view, int position, boolean hasFocus) {
            if (position == -1 || position >= mHomeFilterAdapter.getItemCount()) return;
            final CustomCategory itemBean = mHomeFilterAdapter.getItem(position);
            stopPlayMusic();
            if (hasFocus) {
                listFocus = view;
            }
            onFilterFocusChange(hasFocus, itemBean);
            // The tip shows on the first focus of either filter row. If a tip is already open at
            // that moment, it is dismissed and this row shows none.
            if (hasFocus && !isFilterTisShowed) {
                isFilterTisShowed = true;
                if (mTipsDialog != null && mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                } else {
                    mTipsDialog = new TipsDialog.Builder(HomeActivityV3.this, getLifecycle())
                            .setTipsContent(getString(2131755570))
                            .setType(0)
                            .setTipsTag(HomeActivityV3.class.getName() + "onFilterFocus").build();
                    mTipsDialog.show();
                }
            }
        }

        @Override
        public void onFilterLongClick(Aggregation agg) {

        }

        // The Menu key closes any open tip and opens the edit menu for the focused filter,
        // consuming the key. D-pad right on the last chip shakes it and consumes the key so focus
        // stays in the row.
        @Override
        public boolean onFilterKey(View view, int position, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (mTipsDialog != null && mTipsDialog.isShowing()) {
                        mTipsDialog.dismiss();
                    }
                    final CustomCategory itemBean = mHomeFilterAdapter.getItem(position);
                    new CustomCategoryMenuDialog(HomeActivityV3.this, mHomeCustomCategoryTools, itemBean).showDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (position == mHomeFilterAdapter.getItemCount() - 1) {
                        shakeKeyframe(view);
                        return true;
                    }
                }
            }
            return false;
        }

    };

    /**
     * Second-row copy of the filter listener. Albums are looked up through the second tools and
     * opened with startHomeActivity2, and the add entry opens addCategory2.
     */
    private final CustomCategory2Adapter.CustomCategory2FilterListener onHomeFilterListener2 = new CustomCategory2Adapter.CustomCategory2FilterListener() {
        @Override
        public void onFilterClick(View view, final CustomCategory2 filterItemBean) {
            int type = filterItemBean.getType();
            switch (type) {
                case -5:
                    AlbumInfo2 albumInfo2 = mHomeCustomCategoryTools2.findAlbumInfo(filterItemBean);
                    startHomeActivity2(null, albumInfo2, false);
                    break;
                case -1:
                    if (filterItemBean.getNavigationType() == 20) {
                        // 弹起 boring 菜单
                        showBoringMenuDialog();
                    } else if (filterItemBean.getNavigationType() == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) {
                        startHiddenSpace(filterItemBean.getNavigationType(filterItemBean.getNavigationType()));
                    } else {
                        startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, false);
                    }
                    break;
                case -7:
                    startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, true);
                    break;
                case -9:
                    startHomeActivity(filterItemBean);
                    break;
                case -8:
                    final int mergeSourceId = (int) filterItemBean.getSourceId();
                    final String name = filterItemBean.getName();
                    AppArea area = new AppArea(mergeSourceId, name);
                    startHomeActivity(null, area, null);
                    break;
                case -6:
                    final String url = filterItemBean.getUrl();
                    SourceInfo sourceInfo = mHomeCustomCategoryTools2.findSourceByUrl(url);
                    SharedPreferences sp = HomeTheater.getSharedPreferences(HomeActivityV3.this);
                    boolean isSourceType = sp.getBoolean("start_source_type", false);
                    if (isSourceType) {
                        Intent mIntent = new Intent(HomeActivityV3.this, DirectoryActivity.class);
                        mIntent.putExtra("source", sourceInfo);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        startHomeActivity(sourceInfo, null, null);
                    }
                    break;
                case -3:
                    startSourceActivity();
                    break;
                case -2:
                    startCategoryActivity(HomeActivityV3.this, false);
                    break;
                case -4:
                    addCategory2();
                    break;
            }
        }

        @Override
        public void onSelect(int selectAreaId, int type) {

        }

        @Override
        public void onFilterFocus(View view, int position, boolean hasFocus) {
            if (position == -1 || position >= mHomeFilterAdapter2.getItemCount()) return;
            final CustomCategory2 itemBean = mHomeFilterAdapter2.getItem(position);
            if (hasFocus) {
                listFocus = view;
            }
            stopPlayMusic();

            onFilterFocusChange(hasFocus, itemBean);
            // Unlike the first row, this row always builds and shows a fresh tip on the first
            // filter focus, even when one was just dismissed.
            if (hasFocus && !isFilterTisShowed) {
                isFilterTisShowed = true;
                if (mTipsDialog != null && mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                }
                mTipsDialog = new TipsDialog.Builder(HomeActivityV3.this, getLifecycle())
                        .setTipsContent(getString(2131755570))
                        .setType(0)
                        .setTipsTag(HomeActivityV3.class.getName() + "onFilterFocus").build();
                mTipsDialog.show();
            }
        }

        @Override
        public void onFilterLongClick(Aggregation agg) {

        }

        @Override
        public boolean onFilterKey(View view, int position, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (mTipsDialog != null && mTipsDialog.isShowing()) {
                        mTipsDialog.dismiss();
                    }
                    final CustomCategory2 itemBean = mHomeFilterAdapter2.getItem(position);
                    new CustomCategoryMenuDialog2(HomeActivityV3.this, mHomeCustomCategoryTools2, itemBean).showDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (position == mHomeFilterAdapter2.getItemCount() - 1) {
                        shakeKeyframe(view);
                        return true;
                    }
                }
            }
            return false;
        }


    };


    /**
     * Opens the sources screen with the same fade transition as the other launches.
     */
    private void startSourceActivity() {
        startActivity(new Intent(this, SourceActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * If the video is fully visible, the cover's top still image is hidden at once; otherwise it
     * fades out. The trailer is paused, then the video view fades out over BACKDROP_ANIM_DURATION
     * and stops in the end action.
     */
    private void stopDynamicVideo() {
        final int childCount = viewBinding.ivTopCover.getChildCount();
        View child = null;
        if (childCount > 0) {
            child = viewBinding.ivTopCover.getChildAt(childCount - 1);
        }
        if (child != null) {
            if (viewBinding.backdropDynamicVideoTexture.getAlpha() == 1) {
                child.setAlpha(0);
            } else {
                child.animate().alpha(0).setDuration(BACKDROP_ANIM_DURATION).start();
            }
        }
        mTrailerManager.pause();
        viewBinding.backdropDynamicVideoTexture.animate().alpha(0).setDuration(BACKDROP_ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewBinding.backdropDynamicVideoTexture.stop(true);
            }
        }).start();
    }


    /**
     * The genre, area and filter arguments are all left unset, so only isFilter chooses the mode.
     */
    private void startCategoryActivity(Context context, boolean isFilter) {
        CategoryActivity.startActionWithGenre(context, -1, -1, null, isFilter, null, null);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * A playing backdrop video is paused so onResume can resume it. The scan observer stops
     * reporting while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (viewBinding.backdropDynamicVideoTexture.isPlaying()) {
            viewBinding.backdropDynamicVideoTexture.pause();
        }
        if (mBackgroundProgressObserver != null) {
            mBackgroundProgressObserver.unregister();
        }

    }

    /**
     * With password protection on and the read lock still closed, the boring menu opens only after
     * a successful unlock. Otherwise it opens at once.
     */
    private void showBoringMenuDialog() {
        if (HomeTheater.sPasswordProtection && !HomeTheater.sReadLock) {
            ChildrenLockDialog dialog = new ChildrenLockDialog(this);
            dialog.setOnUnLockListener(new ChildrenLockDialog.OnUnLockListener() {
                @Override
                public void onUnLock() {
                    new BoringMenuDialog(HomeActivityV3.this).show();
                }
            });
            dialog.show();
        } else {
            new BoringMenuDialog(this).show();


        }
    }

    /**
     * Earlier music is stopped, and the video view is tagged with the aggregation id. The
     * soundtrack is loaded only when grid auto-play audio is enabled; otherwise the player is
     * started but nothing is loaded.
     */
    private void setBackgroundAudio(Aggregation aggregation) {
        stopPlayMusic();
        viewBinding.backdropDynamicVideoTexture.setTag(aggregation.getId());
        if (mMovieSoundTrackManager != null) {
            mMovieSoundTrackManager.start();
            if (HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio()) {
                mMovieSoundTrackManager.load(aggregation);
            }
        }
    }

    /**
     * The soundtrack player pauses on the calling thread, and PlayMusic is stopped on a pool
     * thread.
     */
    private void stopPlayMusic() {
        if (mMovieSoundTrackManager != null) {
            mMovieSoundTrackManager.pause();
        }
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
    }

    /**
     * The result callback is empty, so this method does nothing after the dialog closes.
     */
    private void addCategory() {
        new CustomCategoryDialog(this, mHomeCustomCategoryTools, result -> {
        }).show();
    }

    private void addCategory2() {
        new CustomCategoryDialog2(this, mHomeCustomCategoryTools2, result -> {
        }).show();
    }

    /**
     * An empty or null list hides the first genre row. Otherwise mFilterGenres is rebuilt from
     * displayable entries, each of which also starts a background load, and the result is sorted
     * by index.
     */
    private void sortGenres(List<CustomGenres> itemBeanList) {
        if (itemBeanList == null || itemBeanList.isEmpty()) {
            viewBinding.slMode.setVisibility(View.GONE);
            return;
        }
        viewBinding.slMode.setVisibility(View.VISIBLE);
        mFilterGenres.clear();
        final String language = HomeTheater.getTheater().getConfig().getLanguage();
        for (CustomGenres itemBean : itemBeanList) {
            // The configured language must not be null. For zh and zh-CN two English genre names
            // are replaced with Chinese names, and the change is made on the passed objects.
            if (language.equals("zh") || language.equals("zh-CN")) {
                if (itemBean.getName().equals("War & Politics")) {
                    itemBean.setName("战争与政治");
                } else if (itemBean.getName().equals("Sci-Fi & Fantasy")) {
                    itemBean.setName("科幻与奇幻");
                }
            }
            if (itemBean.getDisplayable()) {
                mFilterGenres.add(itemBean);
            }
            // 加载背景图
            if (itemBean.getDisplayable()) {
                loadGenrensBackground(itemBean);
            }
        }
        Collections.sort(mFilterGenres, (o1, o2) -> o1.getIndex() - o2.getIndex());
    }

    /**
     * The request is issued first and the placeholder is written after it. When the callback runs,
     * it stores the posters under the genre id and hands both maps to the adapter to redraw
     * backgrounds.
     */
    private synchronized void loadGenrensBackground(CustomGenres itemBean) {
        VideoInfoInsertTool.getInstance().getHomeGenres(String.valueOf(itemBean.getGenresId()), new Function<List<MainVideoInfo>>() {
            @Override
            public void invoke(List<MainVideoInfo> mainVideoInfos) {
                aggregationMap.put(itemBean.getGenresId(), mainVideoInfos);
                aggregationIdMap.put(itemBean.getGenresId(), -1);
                mHomeFilterGenresAdapter.setBackground(aggregationMap, aggregationIdMap);
            }
        });
        aggregationMap.put(itemBean.getGenresId(), new ArrayList<>());
        aggregationIdMap.put(itemBean.getGenresId(), -1);
    }

    /**
     * Second genre row version of sortGenres. It rebuilds mFilterGenres2 and hides slMode2 for
     * empty input.
     */
    private void sortGenres2(List<CustomGenres2> itemBeanList) {
        if (itemBeanList == null || itemBeanList.isEmpty()) {
            viewBinding.slMode2.setVisibility(View.GONE);
            return;
        }
        viewBinding.slMode2.setVisibility(View.VISIBLE);
        mFilterGenres2.clear();
        final String language = HomeTheater.getTheater().getConfig().getLanguage();
        for (CustomGenres2 itemBean : itemBeanList) {
            if (language.equals("zh") || language.equals("zh-CN")) {
                if (itemBean.getName().equals("War & Politics")) {
                    itemBean.setName("战争与政治");
                } else if (itemBean.getName().equals("Sci-Fi & Fantasy")) {
                    itemBean.setName("科幻与奇幻");
                }
            }
            if (itemBean.getDisplayable()) {
                mFilterGenres2.add(itemBean);
            }
            // 加载背景图
            if (itemBean.getDisplayable()) {
                loadGenrensBackground2(itemBean);
            }
        }
        Collections.sort(mFilterGenres2, (o1, o2) -> o1.getIndex() - o2.getIndex());
    }

    /**
     * Same as loadGenrensBackground, but fills the second-row maps and refreshes the second-row
     * adapter.
     */
    private synchronized void loadGenrensBackground2(final CustomGenres2 itemBean) {
        VideoInfoInsertTool.getInstance().getHomeGenres(String.valueOf(itemBean.getGenresId()), new Function<List<MainVideoInfo>>() {
            @Override
            public void invoke(List<MainVideoInfo> mainVideoInfos) {
                aggregationMap2.put(itemBean.getGenresId(), mainVideoInfos);
                aggregationIdMap2.put(itemBean.getGenresId(), -1);
                mHomeFilterGenresAdapter2.setBackground(aggregationMap2, aggregationIdMap2);
            }
        });
        aggregationMap2.put(itemBean.getGenresId(), new ArrayList<>());
        aggregationIdMap2.put(itemBean.getGenresId(), -1);
    }

    /**
     * Genre listener for the second row. Its click, focus and key logic matches the first-row
     * listener but reads mFilterGenres2, aggregationMap2 and mHomeFilterGenresAdapter2.
     */
    private final HomeGenresAdapter2.OnHomeGenresListener onHomeGenresListener2 = new HomeGenresAdapter2.OnHomeGenresListener() {
        @Override
        public void onSelect(int selectAreaId, int type) {

        }

        @Override
        public void onGenresClick(View view, int position) {
            // A position equal to the list size is the trailing add entry and opens the genre
            // editor. Any smaller position opens the home list filtered by that genre.
            if (position == mFilterGenres2.size()) {
                new CustomGenresDialog2(HomeActivityV3.this, mHomeCustomGenresTools2).show();
            } else {
                final GenreInfo genresInfo = new GenreInfo();
                genresInfo.setName(mFilterGenres2.get(position).getName());
                genresInfo.setId(mFilterGenres2.get(position).getGenresId());
                startHomeActivity(null, null, genresInfo);
            }
        }

        // Picks a backdrop for the focused genre. Among the cached posters it keeps the last one
        // the loop does not skip as hidden or locked under password protection; if that leaves
        // null, a random poster is used. No posters cached means a null item, which schedules the
        // backdrop check.
        @Override
        public void onGenresFocus(View view, int position, boolean hasFocus) {
            MainVideoInfo agg = null;
            if (position < mHomeFilterGenresAdapter2.getItemCount() - 1) {
                CustomGenres2 itemBean = mHomeFilterGenresAdapter2.getItem(position);
                List<MainVideoInfo> aggregations = aggregationMap2.get(itemBean.getGenresId());

                if (aggregations != null && !aggregations.isEmpty()) {

                    for (MainVideoInfo aggregation : aggregations) {
                        if (aggregation != null && (aggregation.getIsHideVideo() || (HomeTheater.sPasswordProtection && aggregation.isLock()))) {
                            continue;
                        }
                        agg = aggregation;
                    }
                    if (agg == null) {
                        agg = aggregations.get(new Random().nextInt(aggregations.size()));
                    }
                }
            } else {
                // 末尾的添加项：位置 8 让焦点处理不切换背景
                position = 8;
            }
            // requestLoad is false, so genre tiles never run the scale animation here.
            onAggregationFocus(view, position, hasFocus, agg, false, true);
        }

        // D-pad right on the last genre tile, the add entry, shakes it and consumes the key.
        @Override
        public boolean onGenresKey(View view, int position, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (position == mHomeFilterGenresAdapter2.getItemCount() - 1) {
                        shakeKeyframe(view);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onGenresLongClick(Aggregation agg) {

        }
    };

    /**
     * First genre row listener. It mirrors the second-row listener on mFilterGenres,
     * aggregationMap and mHomeFilterGenresAdapter.
     */
    private final HomeGenresAdapter.HomeGenresListener onHomeGenresListener = new HomeGenresAdapter.HomeGenresListener() {

        @Override
        public void onGenresClick(View view, int position) {
            // As in the second row, position == list size is the add entry, which opens the genre
            // editor for the first-row manager.
            if (position == mFilterGenres.size()) {
                new CustomGenresDialog(HomeActivityV3.this, mHomeCustomGenresTools).show();
            } else {
                final GenreInfo genresInfo = new GenreInfo();
                genresInfo.setName(mFilterGenres.get(position).getName());
                genresInfo.setId(mFilterGenres.get(position).getGenresId());
                startHomeActivity(null, null, genresInfo);
            }
        }

        // Uses the same backdrop selection as the second row: the last poster not skipped by the
        // hidden or locked check, otherwise a random one. The adapter's last position is treated
        // as the add entry.
        @Override
        public void onGenresFocus(View view, int position, boolean hasFocus) {

            MainVideoInfo agg = null;
            if (position < mHomeFilterGenresAdapter.getItemCount() - 1) {
                CustomGenres itemBean = mHomeFilterGenresAdapter.getItem(position);
                List<MainVideoInfo> aggregations = aggregationMap.get(itemBean.getGenresId());

                if (aggregations != null && !aggregations.isEmpty()) {

                    for (MainVideoInfo aggregation : aggregations) {
                        if (aggregation != null && (aggregation.getIsHideVideo() || (HomeTheater.sPasswordProtection && aggregation.isLock()))) {
                            continue;
                        }
                        agg = aggregation;
                    }
                    if (agg == null) {
                        agg = aggregations.get(new Random().nextInt(aggregations.size()));
                    }
                }
            } else {
                // 末尾的添加项：位置 8 让焦点处理不切换背景
                position = 8;
            }
            onAggregationFocus(view, position, hasFocus, agg, false, true);
        }

        @Override
        public boolean onGenresKey(View view, int position, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (position == mHomeFilterGenresAdapter.getItemCount() - 1) {
                        shakeKeyframe(view);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onSelect(int selectAreaId, int type) {

        }

        @Override
        public void onGenresLongClick(Aggregation agg) {

        }
    };


    /**
     * Returns true only when the list was scrolled down and has now been sent to the top.
     * onBackPressed uses that to spend a press on scrolling.
     */
    public boolean scrollTop() {
        if (viewBinding.nslList.getScrollY() > 0) {
            viewBinding.nslList.fullScrollToTop();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first press scrolls to the top if needed. After that, a press within 2000 ms of the
     * previous toast exits; for example, presses at 10 000 and 11 500 ms exit, while presses at 10
     * 000 and 12 500 ms show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (scrollTop()) {
            return;
        }
        long mNowTime = System.currentTimeMillis();
        if ((mNowTime - mLastPressTime) < 2000) {
            super.onBackPressed();
        } else {
            PosterUtils.toast(this, 2131755363);
            mLastPressTime = mNowTime;
        }

    }

    /**
     * The aggregation argument is not used; only the recently watched row is reloaded.
     */
    public void updatePlayInfo(Aggregation aggregation) {
        refreshRecentlyWatched();
    }

    public void onReset(boolean initLibrary) {
        PosterUtils.showResetDialog(this, initLibrary);
    }


    /**
     * Only sets a flag; the reload waits for the next onResume.
     */
    public void onAggregationScanned(Aggregation aggregation) {
        mPosterChanged=true;
    }


    /**
     * All three callbacks return early before initView has created the adapter, or while the first
     * genre row is hidden. Otherwise they rebuild the list on the main thread.
     */
    private final GenreManager.GenreChangeListener onCustomGenresChangeListener = new GenreManager.GenreChangeListener() {


        @Override
        public void changed(List<CustomGenres> itemBeanList) {
            if (mHomeFilterGenresAdapter == null) return;
            if (!mGenresDisplayable) {
                return;
            }

            mHandler.post(() -> {
                sortGenres(itemBeanList);
                mHomeFilterGenresAdapter.notifyItemRangeChanged(0, mHomeFilterGenresAdapter.getItemCount());
            });

        }

        @Override
        public void deleteChanged(List<CustomGenres> itemBeanList, int position) {
            if (mHomeFilterGenresAdapter == null) return;
            if (!mGenresDisplayable) {
                return;
            }

            mHandler.post(() -> {
                sortGenres(itemBeanList);
                mHomeFilterGenresAdapter.notifyItemRangeRemoved(position, 1);
                mHomeFilterGenresAdapter.notifyItemRangeChanged(position, mHomeFilterGenresAdapter.getItemCount());
            });


        }

        // Insertions refresh the whole genre row because the new item's sorted position is not
        // known here.
        @Override
        public void insertChanged(List<CustomGenres> itemBeanList) {
            if (mHomeFilterGenresAdapter == null) return;
            if (!mGenresDisplayable) {
                return;
            }

            mHandler.post(() -> {
                sortGenres(itemBeanList);
                final int filterCount = filterModeList.size();
                mHomeFilterGenresAdapter.notifyDataSetChanged();
            });
        }
    };
    /**
     * Second genre row counterpart, gated by mGenresDisplayable2 and mHomeFilterGenresAdapter2.
     */
    private final GenreManager2.GenreListener onCustomGenresChangeListener2 = new GenreManager2.GenreListener() {


        @Override
        public void changed(List<CustomGenres2> itemBeanList) {
            if (mHomeFilterGenresAdapter2 == null) return;
            if (!mGenresDisplayable2) {
                return;
            }

            mHandler.post(() -> {
                sortGenres2(itemBeanList);
                mHomeFilterGenresAdapter2.notifyItemRangeChanged(0, mHomeFilterGenresAdapter2.getItemCount());
            });

        }

        @Override
        public void deleteChanged(List<CustomGenres2> itemBeanList, int position) {
            if (mHomeFilterGenresAdapter2 == null) return;
            if (!mGenresDisplayable2) {
                return;
            }

            mHandler.post(() -> {
                sortGenres2(itemBeanList);
                mHomeFilterGenresAdapter2.notifyItemRangeRemoved(position, 1);
                mHomeFilterGenresAdapter2.notifyItemRangeChanged(position, mHomeFilterGenresAdapter2.getItemCount());
            });


        }

        @Override
        public void insertChanged(List<CustomGenres2> itemBeanList) {
            if (mHomeFilterGenresAdapter2 == null) return;
            if (!mGenresDisplayable2) {
                return;
            }

            mHandler.post(() -> {
                sortGenres2(itemBeanList);
                final int filterCount = filterModeList2.size();
                mHomeFilterGenresAdapter2.notifyDataSetChanged();
            });
        }
    };

    /**
     * Changes, deletions and insertions all rebuild the first filter row through
     * notifyHomeFilterData, whose diff works out the actual change. The delete position is not
     * used.
     */
    private final HomeCustomCategoryTools.OnCustomCategoryChangeListener onCustomCategoryChangeListener = new HomeCustomCategoryTools.OnCustomCategoryChangeListener() {

        @Override
        public void changed(List<CustomCategory> itemBeanList) {
            if (mHomeFilterAdapter != null) {
                notifyHomeFilterData(itemBeanList);
            }
        }

        @Override
        public void deleteChanged(List<CustomCategory> itemBeanList, int position) {
            if (mHomeFilterAdapter != null) {
                notifyHomeFilterData(itemBeanList);
            }
        }

        @Override
        public void insertChanged(List<CustomCategory> itemBeanList) {
            if (mHomeFilterAdapter != null) {
                Log.i(TAG, "insertChanged: " + itemBeanList.size());
                notifyHomeFilterData(itemBeanList);
            }

        }

    };

    /**
     * Second filter row counterpart that sends every change through notifyHomeFilterData2.
     */
    private final HomeCustomCategoryTools2.OnCustomCategoryChangeListener onCustomCategoryChangeListener2 = new HomeCustomCategoryTools2.OnCustomCategoryChangeListener() {

        @Override
        public void changed(List<CustomCategory2> itemBeanList) {
            if (mHomeFilterAdapter2 != null) {
                notifyHomeFilterData2(itemBeanList);
            }
        }

        @Override
        public void deleteChanged(List<CustomCategory2> itemBeanList, int position) {
            if (mHomeFilterAdapter2 != null) {
                notifyHomeFilterData2(itemBeanList);
            }
        }

        @Override
        public void insertChanged(List<CustomCategory2> itemBeanList) {
            if (mHomeFilterAdapter2 != null) {
                notifyHomeFilterData2(itemBeanList);
            }

        }

    };

    /**
     * Does nothing when the picture-title feature flag is off or the activity is finishing or
     * destroyed. Otherwise the logo is cross-faded in over 1200 ms.
     */
    private void setupLogo(Aggregation aggregation) {
        if (!TheaterConfig.IS_PICTURE_TITLE_FUNCTION) return;
        if (!isFinishing() && !isDestroyed()) {
            ImageLoader.with(this).asBitmap().load(ScrapRequest.logo(aggregation)).transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(1200)).into(viewBinding.logo);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * The list must actually be an ArrayList, because it is cast before being handed to PlayMusic
     * on a pool thread.
     */
    @Override
    public void onAudios(List<String> audios) {
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList<String>) audios);
            }
        });
    }

    @Override
    public void onAudio(String audio) {

    }


    /**
     * A null URL stops the backdrop video on the main thread. Any other URL is applied after
     * BACKDROP_ANIM_DURATION, so the previous video's fade-out can finish first.
     */
    @Override
    public void onDynamicPictureUrl(String url) {
        Log.i("poster_dbg", "HomeFragment - onDynamicPictureUrl: url = " + url);
        if (url == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewBinding.backdropDynamicVideoTexture.stop(false);
                }
            });
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewBinding.backdropDynamicVideoTexture.setDataSource(url, true, true);
                }
            }, BACKDROP_ANIM_DURATION);
        }

    }


    /**
     * Posts the dialog 500 ms ahead. fetchAggregation removes it when its result arrives, so only
     * slower loads show it.
     */
    private void showDelayLoading() {
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }


    /**
     * Any open tip is closed first. The item is then loaded as a click, which forces a fresh fetch
     * with the delayed loading dialog, and the menu dialog is built from the result.
     */
    private void showAggregationMenuDialog(final MainVideoInfo v, final boolean isFavor) {
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        clickLoadAggregation(v, new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation aggregation) {
                AggregationDialogBuilder builder = AggregationDialogBuilder.create(HomeActivityV3.this, aggregation);
                builder.setFavor(isFavor).setBlurLayoutId(R.id.blurLayout)
                        .show();
            }
        });


    }

    /**
     * Creates the dialog lazily on first use. It shows only when the dialog is not already visible
     * and the activity is alive; any exception is printed and ignored.
     */
    private final Runnable SHOW_LOAD_DIALOG = new Runnable() {
        @Override
        public void run() {
            try {
                if (mLoadDialog == null) {
                    mLoadDialog = new LoadDialog(HomeActivityV3.this);
                    mLoadDialog.setMessage(2131755621);
                    mLoadDialog.setCancellableDelayTime(-1);
                }
                if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                    mLoadDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A null item does nothing. A focus load for the id and type already held in currentAgg
     * answers at once. Otherwise any pending fetch is cancelled and a new one runs: a timer, a
     * database fetch on the IO scheduler, and a result on the main thread that updates currentAgg,
     * starts the dynamic pictures and invokes the callback.
     */
    private void fetchAggregation(final MainVideoInfo v, final boolean isShowLoadDialog, boolean isFocus, final Function<Aggregation> function) {
        if (v == null) return;
        if (currentAgg != null && Objects.equals(currentAgg.getId(), v.getAggregationId()) && currentAgg.getType() == v.getType() && !isShowLoadDialog) {
            function.invoke(currentAgg);
            return;
        }
        // Cancelling the pending fetch also hides its loading dialog. Without this, a dialog
        // scheduled by the cancelled click could appear later.
        if (focusDisposable != null && !focusDisposable.isDisposed()) {
            focusDisposable.dispose();
            hideLoadDialog();
        }
        if (isShowLoadDialog) {
            hideLoadDialog();
        }
        // Focus loads wait 50 ms, so moving across several posters quickly only fetches the last
        // one; click loads start at once. The loading dialog is scheduled when the subscription
        // starts.
        focusDisposable = Observable.timer(isFocus ? 50 : 0, TimeUnit.MILLISECONDS).doOnSubscribe(disposable -> {
            if (isShowLoadDialog) {
                showDelayLoading();
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(l -> {
            // A missing aggregation is replaced by an empty one, because RxJava's map cannot emit
            // null. Its null id is then treated as not found.
            Aggregation agg = HomeTheater.getTheater().getDataPresenter().fetchAggregation(v.getAggregationId());
            if (agg == null) {
                agg = new Aggregation();
            }
            return agg;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(a -> {
            mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
            // A real aggregation becomes currentAgg and triggers the trailer lookup. A not-found
            // result clears currentAgg and passes null, so callers must handle null.
            if (a.getId() != null) {
                currentAgg = a;
                if (mTrailerManager != null) {
                    mTrailerManager.loadDynamicPictures(a);
                }
                function.invoke(a);
            } else {
                currentAgg = null;
                function.invoke(null);
            }
            if (isShowLoadDialog) {
                hideLoadDialog();
            }
        }, e -> {
            mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
            currentAgg = null;
            function.invoke(null);
            if (isShowLoadDialog) {
                hideLoadDialog();
            }
        });
    }

    /**
     * The arrow is re-evaluated on every scroll of the home list.
     */
    protected void initScrollIndicator() {

        viewBinding.nslList.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> checkScrollState());
    }

    /**
     * Remaining scroll is the content height minus the viewport height minus the scroll offset.
     * For content 2000, viewport 1080 and offset 900 it is 20, which is not above 20, so the arrow
     * hides.
     */
    private void checkScrollState() {

        if (viewBinding.nslList.getChildCount() == 0) {
            updateIndicatorVisibility(false); // 没有内容，不显示
            return;
        }
        // 剩余可滚动距离大于 20 时显示箭头
        boolean isScrollable = viewBinding.nslList.getChildAt(0).getMeasuredHeight() - viewBinding.nslList.getMeasuredHeight() - viewBinding.nslList.getScrollY() > 20;
        Log.i(TAG, "checkScrollState: " + isScrollable);
        updateIndicatorVisibility(isScrollable);
    }

    /**
     * Only key-down counts. Down on the settings button, or right on any button that has this
     * listener, sends focus to the last focused list item; the key is consumed only if that item
     * takes focus.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        // 设置按钮按下键或任意按钮按右键时回到列表焦点
        boolean shouldFind = v.getId() == R.id.ivSetting && keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        boolean shouldFindR = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

        if (!shouldFind) {
            shouldFind = shouldFindR;
        }

        if (shouldFind) {
            return findListFocus();
        }
        return false;
    }


    /**
     * The service is unbound, the static read and write locks are reset so the next screen starts
     * locked, and animators, pending runnables, the fetch, the trailer, the video view, the
     * executor and the history adapter are all released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConnection != null) {
            unbindService(mConnection);
        }
        Mvp.unBind(this);
        HomeTheater.sReadLock = false;
        HomeTheater.sWriteLock = 0;
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
        hideLoadDialog();
        stopPlayMusic();
        mHandler.removeCallbacks(CHECK_MASK_BG_RUNNABLE);
        if (focusDisposable != null && !focusDisposable.isDisposed()) {
            focusDisposable.dispose();
        }
        if (mTrailerManager != null) {
            mTrailerManager.release();
        }
        viewBinding.backdropDynamicVideoTexture.stop(true);

        if (mExecutor != null && !mExecutor.isShutdown()) {
            // shutdownNow also interrupts a background initHomeData run that is still in progress.
            mExecutor.shutdownNow();
        }
        if (mRecentlyAdapter != null) {
            mRecentlyAdapter.release();
        }
    }

    @Override
    public void onTrailer(String url) {

    }

    /**
     * Shared by shakeKeyframe so a new shake can cancel the one before it.
     */
    private ObjectAnimator sShakeObjectAnimator;


    /**
     * Both filter rows prune entries whose sources were removed.
     */
    public void onSourceDataChanged() {
        if (mHomeCustomCategoryTools != null) {
            mHomeCustomCategoryTools.autoDeleteSource();
        }
        if (mHomeCustomCategoryTools2 != null) {
            mHomeCustomCategoryTools2.autoDeleteSource();
        }
    }

    /**
     * Posted 500 ms after focus lands on an empty tile. It stops the backdrop video only if no
     * item has been focused since.
     */
    private final Runnable CHECK_MASK_BG_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            if (currentMainVideoInfo == null) {
                stopDynamicVideo();
            }
        }
    };

    /**
     * Uses currentAgg. When the tomato display setting is on, the aggregation must not be null,
     * because the overload reads its rating directly.
     */
    public void updateRatingTomatoes() {
        updateRatingTomatoes(currentAgg);
    }

    /**
     * A value above 60 shows one tomato icon, a value from 1 to 60 shows the other, and 0 or text
     * that does not parse hides the rating; for example 85, 45 and an unparsable string give those
     * three results. An empty rating hides everything and asks AggregationPresenter to fetch it.
     */
    private void updateRatingTomatoes(Aggregation agg) {

        if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
            String rating = agg.getRatingTomatoes();
            if (!TextUtils.isEmpty(rating)) {
                viewBinding.ratingTomatoes.setText(rating);
                int value = 0;
                try {
                    value = Integer.parseInt(rating);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                if (value > 60) {
                    viewBinding.iconTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.ratingTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.iconTomatoes.setImageResource(2131231140);
                    viewBinding.voteLayout.setVisibility(View.VISIBLE);
                } else if (value > 0) {
                    viewBinding.iconTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.ratingTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.iconTomatoes.setImageResource(2131231141);
                    viewBinding.voteLayout.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.iconTomatoes.setVisibility(View.GONE);
                    viewBinding.ratingTomatoes.setVisibility(View.GONE);
                    viewBinding.iconTomatoes.setImageResource(0);
                    viewBinding.voteLayout.setVisibility(View.GONE);
                }
            } else {
                viewBinding.ratingTomatoes.setText("");
                viewBinding.iconTomatoes.setVisibility(View.GONE);
                viewBinding.ratingTomatoes.setVisibility(View.GONE);
                viewBinding.voteLayout.setVisibility(View.GONE);
                viewBinding.iconTomatoes.setImageResource(0);
                new AggregationPresenter(HomeTheater.getTheater()).ratingTomatoes(agg);
            }
        } else {
            viewBinding.ratingTomatoes.setVisibility(View.GONE);
            viewBinding.iconTomatoes.setVisibility(View.GONE);
            viewBinding.voteLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Turning the logo on reloads it for currentAgg through setupLogo, with its feature-flag and
     * lifecycle checks. Turning it off clears the image at once.
     */
    public void useClearLogo(boolean isUse) {
        if (isUse) {
            setupLogo(currentAgg);
        } else {
            viewBinding.logo.setImageDrawable(null);
        }
    }

    /**
     * The progress dialog is created on first use and reopened if hidden. A progress value of 101
     * closes it after the last update. While it is showing, the row loaders skip their queries.
     */
    public void onHandleVideoInfoProgress(UpdateDataMsgBean msg) {
        if (updateVideoIndoDialog == null) {
            updateVideoIndoDialog = new UpdateVideoIndoDialog(this);
        }
        if (!updateVideoIndoDialog.isShowing()) updateVideoIndoDialog.show();
        Log.i("poster_dbg", "HomeActivityV2 - onHandleVideoInfoProgress: " + "progress = " + msg.getProgress() + "    content = " + msg.getMsg());
        updateVideoIndoDialog.updateDataInfo(msg);


        if (msg.getProgress() == 101) {
            updateVideoIndoDialog.dismiss();
        }
    }

    /**
     * The filter lists are rebuilt by both tools, and their return values are not used here.
     */
    public void onAlbumsChanged() {
        PosterUtils.toast(this, 2131755735);
        mHomeCustomCategoryTools.getHomeFilterList();
        mHomeCustomCategoryTools2.getHomeFilterList();
    }

    /**
     * Runs the full reload with navigation tips and no loading dialog. reorderAllChildren calls
     * initHomeData only when the data presenter reports init complete.
     */
    public void onInitComplete() {
            initHomeData(false,true );
    }

    /**
     * Of the season details, only the info list, overview, logo and tomato rating are shown.
     * Title, genres and vote arguments are not used.
     */
    public void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> infos, String overview, double voteAverage, int voteCount, boolean isSupportBluRay) {
        mDetailAdapter.setInfos(infos);
        viewBinding.tvOverView.setText(overview);
        setupLogo(aggregation);
        updateRatingTomatoes(aggregation);
    }

    /**
     * Of the movie details, only the info list, overview, logo and tomato rating are shown; the
     * other arguments are not used.
     */
    public void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> infos, String genres, String voteAverage, String voteCount, String tagLine, String overview, boolean isSupportBluRay) {
        mDetailAdapter.setInfos(infos);
        viewBinding.tvOverView.setText(overview);
        setupLogo(aggregation);
        updateRatingTomatoes(aggregation);
    }

    /**
     * Media icons replace the previous set, and the list hides when there are none. The logo is
     * cleared, and the tomato rating is refreshed for this aggregation.
     */
    public void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> icons, String path, long size, int playPoint) {
        mLabelAdapter.setIcons(icons);
        viewBinding.logo.setImageDrawable(null);
        if (icons.isEmpty()) {
            viewBinding.mediaInfoList.setVisibility(View.GONE);
        } else {
            viewBinding.mediaInfoList.setVisibility(View.VISIBLE);
        }
        updateRatingTomatoes(aggregation);
    }

    /**
     * Only the first filter row's tools prune removed sources here; onSourceDataChanged does both
     * rows.
     */
    public void updateSource(SourceInfo source) {
        if (mHomeCustomCategoryTools != null) {
            mHomeCustomCategoryTools.autoDeleteSource();
        }
    }

    /**
     * The argument is not used; any call reorders every row again.
     */
    public void showRecommend(boolean data) {
        reorderAllChildren();
    }

    /**
     * For each saved layout entry, in order, the matching row flag is updated and the row is
     * detached and appended to llContentMain, so the final child order follows the settings.
     * Entries without a view in sortedViewMap are skipped.
     */
    protected void reorderAllChildren() {

        LinearLayout mRvMain1 = viewBinding.llContentMain;

        // 根据 settings 列表中的顺序重新添加 View
        List<CustomHomeLayout> sortHomeCustomLayoutList = mHomeCustomLayoutTools.getSortHomeCustomLayoutList();
        for (int i = 0; i < sortHomeCustomLayoutList.size(); i++) {
            CustomHomeLayout order = sortHomeCustomLayoutList.get(i);
            switch (order.getType()) {
                case 0:
                    mRecentlyWatchedDisplayable = order.getDisplayable();
                    break;
                case 1:
                    mGenresDisplayable = order.getDisplayable();
                    break;
                case 2:
                    mRecentlyAddedDisplayable = order.getDisplayable();
                    break;
                case 4:
                    mFavoriteDisplayable = order.getDisplayable();
                    break;
                case 5:
                    mRecommendDisplayable = order.getDisplayable();
                    break;
                case 7:
                    mGenresDisplayable2 = order.getDisplayable();
                    break;

            }
            // Removing the view from its current parent first is needed because addView fails for
            // a view that still has a parent.
            View entry = sortedViewMap.get(order.getType());
            if (entry != null) {
                // 如果 view 已经在其他地方，先移除
                if (entry.getParent() != null) {
                    ((ViewGroup) entry.getParent()).removeView(entry);
                }
                mRvMain1.addView(entry);
                if (order.getDisplayable()) {
                    entry.setVisibility(View.VISIBLE);
                } else {
                    entry.setVisibility(View.GONE);
                }
            }
        }
        viewBinding.nslList.setVisibility(View.VISIBLE);

        // Until the data presenter finishes its first init, only the loading dialog is shown.
        // Otherwise cached filters are applied and a full reload runs with the dialog and the
        // tips.
        if (!HomeTheater.getTheater().getDataPresenter().isInitComplete()) {
            mHandler.post(SHOW_LOAD_DIALOG);
        } else {
            applyStaleHomeFilterWidgetsIfAny();
            initHomeData(true, true);
        }
    }

    /**
     * 用已缓存的自定义分类刷新第一行/第二行过滤器，任一行有数据时返回 true。
     */
    private boolean applyStaleHomeFilterWidgetsIfAny() {
        // Copies each tool's cached categories and pushes them through the normal diff path. It
        // returns true when either row had cached data, although the callers do not use the
        // result.
        boolean shown = false;
        HomeCustomCategoryTools tools1 = HomeCustomCategoryTools.getInstance();
        if (tools1.mCustomCategories != null && !tools1.mCustomCategories.isEmpty()) {
            notifyHomeFilterData(new ArrayList<>(tools1.mCustomCategories));
            shown = true;
        }
        HomeCustomCategoryTools2 tools2 = HomeCustomCategoryTools2.getInstance();
        if (tools2.mCustomCategories != null && !tools2.mCustomCategories.isEmpty()) {
            notifyHomeFilterData2(new ArrayList<>(tools2.mCustomCategories));
            shown = true;
        }
        return shown;
    }


    /**
     * Finds the first second-row genre with the same id. isAdd renames it and saves the change,
     * and any other value removes it from the list and the database. Genres missing from the list
     * are ignored.
     */
    public void onGenresChange(GenreInfo result, boolean isAdd) {
        for (int i = 0; i < mFilterGenres2.size(); i++) {
            final CustomGenres2 itemBean0 = mFilterGenres2.get(i);
            if (itemBean0.getGenresId().equals(result.getId())) {
                if (isAdd) {
                    itemBean0.setName(result.getName());
                    mHomeFilterGenresAdapter2.notifyItemChanged(i);
                    DatabaseManager.getSession().getCustomGenres2Dao().update(itemBean0);
                } else {
                    mFilterGenres2.remove(i);
                    mHomeFilterGenresAdapter2.notifyItemRemoved(i);
                    DatabaseManager.getSession().getCustomGenres2Dao().delete(itemBean0);
                }
                break;
            }
        }
    }

    /**
     * Triggers a silent reload, with no loading dialog and with navigation tips.
     */
    public void updateAggregations() {
        Log.i(TAG, "updateAggregations: ");
        initHomeData(false, true);
    }

    /**
     * Both filter rows refresh their source links before the home data is reloaded, so the new
     * filters are used in the reload.
     */
    public void updateDisconnectCustomCategorySource() {
        mHomeCustomCategoryTools.updateCustomCategorySource();
        mHomeCustomCategoryTools2.updateCustomCategorySource();
        initHomeData(false, true);
    }


}

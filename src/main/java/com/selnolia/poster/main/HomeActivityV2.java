/*
 * Runs the home screen of a TV poster app. It binds to TheaterService, and only once the service
 * connects does it read config, inflate eight row views and order them by a stored layout list.
 * The rows are recently watched, recently added, favorites, recommended, two rows of mode widgets
 * and two rows of genres. Loads finish in callbacks and reach the views through mHandler posts,
 * which also keeps message order. Mode rows are updated by DiffUtil and genre rows by message
 * pairs. Each focus change animates the row container's translationY to keep the focused item near
 * the screen centre, and focusing a poster loads its background audio.
 */
package com.selnolia.poster.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.kelin.apkUpdater.bean.UpdateApkInfo;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.adapter.AggregationPosterAdapter;
import com.selnolia.poster.adapter.CustomCategory2Adapter;
import com.selnolia.poster.adapter.CustomCategoryAdapter;
import com.selnolia.poster.adapter.HomeGenresAdapter;
import com.selnolia.poster.adapter.HomeGenresAdapter2;
import com.selnolia.poster.adapter.HomePosterAdapter;
import com.selnolia.poster.bean.ApkUpdateContentsBean;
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
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.ApiUtils;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.CustomHomeManager;
import com.selnolia.poster.tool.GenreManager;
import com.selnolia.poster.tool.GenreManager2;
import com.selnolia.poster.tool.HomeNavigator;
import com.selnolia.poster.tool.ItemSpacingDecoration;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ScanReminder;
import com.selnolia.poster.tool.ToastUtils;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.VersionUtils;
import com.selnolia.poster.widget.PlayMusic;
import com.selnolia.poster.widget.ScrollLinearLayout;
import com.selnolia.poster.widget.WrapContentLinearLayoutManager;
import com.selnolia.zd.init.SelnoliaAppConfig;

import category.CustomCategory3;
import app.database.DatabaseManager;
import app.douban.parse.StringUtil;
import app.videoinfo.VideoInfoInsertTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public class HomeActivityV2 extends FullScreenActivity implements TrailerAudioPlayer.AudioListener {
    /**
     * Static, so it is shared by every instance: starting a shake on any view cancels the shake
     * still running on another view, and at most one shake animation is live at a time.
     */
    private static ObjectAnimator sShakeObjectAnimator;
    private SnapRecyclerView slRecentlyWatched;
    private SnapRecyclerView slRecentlyAdded;
    private SnapRecyclerView slFavorite;
    private SnapRecyclerView slRecommend;
    private SnapRecyclerView slMode;
    private SnapRecyclerView slMode2;
    private SnapRecyclerView slFilter;
    private SnapRecyclerView slFilter2;
    /**
     * Adapter for the recently watched row; unlike the other three poster rows it is an
     * AggregationPosterAdapter, and onDestroy releases it.
     */
    private AggregationPosterAdapter mRecentlyAdapter;
    private HomePosterAdapter mRecentlyAddedAdapter;
    private HomePosterAdapter mFavoriteAdapter;
    private HomePosterAdapter mRecommendAdapter;
    //模式
    private CustomCategoryAdapter mHomeFilterAdapter;
    private CustomCategory2Adapter mHomeFilterAdapter2;
    private HomeGenresAdapter mHomeFilterGenresAdapter;
    private HomeGenresAdapter2 mHomeFilterGenresAdapter2;
    /**
     * Read from the "show_recommend" preference in initData; when false, refreshRecommend skips
     * the recommend request and hides its block.
     */
    private boolean mShowRecommend;
    /**
     * The three display flags are fixed in initData (name shown, label and watched mark hidden)
     * and passed to every poster adapter built in preLoad.
     */
    private boolean mShowName;
    private boolean mShowLabel;
    private boolean mShowWatched;
    /**
     * Set in onServiceConnected and cleared on disconnect; onResume reads theater config only
     * while it is true, because HomeTheater holds no theater before that.
     */
    private boolean mServiceConnected;
    private ServiceConnection mConnection;
    /**
     * The poster whose audio was last started; focus on any widget row and onPause clear it, and
     * onResume restarts its audio when grid autoplay is on.
     */
    private Aggregation mAggregation;
    /**
     * Raised by onAggregationScanned and cleared by poster callbacks; onResume runs a full refresh
     * while it is set.
     */
    private boolean mPosterChanged = false;
    /**
     * True between onResume and onPause; CHECK_FOCUS keeps re-posting itself only while this
     * holds.
     */
    private boolean mIsActivityVisible = false;
    private BackdropLoader mBackdropTool;
    /**
     * The running scroll animation of myScrollView; pageScroll cancels it before starting the next
     * so two animations never fight over translationY.
     */
    private ObjectAnimator mPageDownObjectAnimator;
    /** 设置 */
    private SharedPreferences mSp;
    private TipsDialog mTipsDialog;
    /**
     * Last view that received focus, recorded by measureDistance; onResume re-centres on it and
     * CHECK_FOCUS asks it for focus again.
     */
    private View focusView;
    private HomeCustomCategoryTools mHomeCustomCategoryTools;
    /**
     * Backing list handed to mHomeFilterAdapter in preLoad; it is cleared and refilled only inside
     * applyHomeFilterData on the main thread, right before the diff is dispatched, so the adapter
     * and the diff agree on positions.
     */
    private final List<CustomCategory> filterModeList = new ArrayList<>();
    private HomeCustomCategoryTools2 mHomeCustomCategoryTools2;
    private final List<CustomCategory2> filterModeList2 = new ArrayList<>();
    /**
     * requestSize counts finished row loads plus loadFilterList calls and is reset to 0 by
     * refreshPoster; needRequestSize is the number of displayable layout entries, counted in
     * setLayoutIndex. findFocusDelay compares the two.
     */
    private int requestSize;
    private int needRequestSize;
    private GenreManager mHomeCustomGenresTools;
    private GenreManager2 mHomeCustomGenresTools2;
    private int filterCount;
    /**
     * Per genre id, the videos loaded for that genre tile's background, with a matching -1 entry
     * in aggregationIdMap; loadFilterList replaces both maps with empty ones.
     */
    Map<Long, List<MainVideoInfo>> aggregationMap;
    Map<Long, Integer> aggregationIdMap;
    private int filterCount2;
    /**
     * Same pair of maps as above, for the second genre row.
     */
    Map<Long, List<MainVideoInfo>> aggregationMap2;
    Map<Long, Integer> aggregationIdMap2;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    private boolean gridLayoutAutoPlayAudio;
    /**
     * Watches scan progress; it is built in preLoad, registered in onResume and unregistered in
     * onPause, and its onRefresh reloads posters and both widget lists.
     */
    private ScanReminder mBackgroundProgressObserver = null;
    /**
     * Genres shown in the first genre row, shared by reference with mHomeFilterGenresAdapter;
     * sortGenres rebuilds it in display order.
     */
    private final ArrayList<CustomGenres> mFilterGenres = new ArrayList<>();
    private final ArrayList<CustomGenres2> mFilterGenres2 = new ArrayList<>();
    private Context mContext;
    private boolean isRefreshPoster;
    private LoadDialog mLoadDialog;
    /**
     * Layout entries in display order from CustomHomeManager; entry i is placed at child i+1 of
     * myScrollView, after the fixed first child.
     */
    private List<CustomHomeLayout> mHomeCustomLayoutList;
    private CustomHomeManager mHomeCustomLayoutTools;
    private ScrollLinearLayout myScrollView;
    /**
     * Row views inflated once in initView without a parent; setLayoutIndex detaches and re-adds
     * them in layout order whenever the layout changes.
     */
    private View childRecentlyViewed;
    private View childMode;
    private View childMode2;
    private View childRecentlyAdded;
    private View childFavorite;
    private View childFilter;
    private View childFilter2;
    private View childRecommend;
    /**
     * Displayable flags copied from the layout entries by setLayoutIndex; each refresh method does
     * nothing when its row's flag is false, and loadFilterList uses mGenresDisplayable to decide
     * whether to start a GenreManager.
     */
    private boolean mRecommendDisplayable;
    private boolean mGenresDisplayable;
    private boolean mGenresDisplayable2;
    private boolean mRecentlyWatchedDisplayable;
    private boolean mFavoriteDisplayable;
    private boolean mRecentlyAddedDisplayable;
    /**
     * Positions of the two mode rows and the recently watched row in the layout list; showReminds
     * checks whether a mode row sits at position 1.
     */
    private int mFilterViewIndex2;
    private int mFilterViewIndex;
    private int mRecentlyWatchedViewIndex;
    /**
     * Cached sort setting for recently added; 1 selects one request code, any other value the
     * other, and onResume refreshes when the config no longer matches.
     */
    private int mRecentlyAddedSort;
    /**
     * Starts true and is cleared by the first key press; after that, findFocusDelay waits for all
     * rows to load before moving focus.
     */
    private boolean needFindFocus = true;
    /**
     * Becomes true once both mode rows have their adapters attached; findFocusDelay does nothing
     * before that.
     */
    private boolean filterLoaded;
    /**
     * preLoad runs on every layout change, so this flag keeps the global focus listener from being
     * added more than once.
     */
    private boolean mAutoScrollAdded;
    private com.kelin.apkUpdater.ApkUpdater apkUpdater;

    /**
     * Static handle to the latest created instance so finishSelf can close it from outside.
     */
    private static Activity myActivity;
    /**
     * Pixel defaults; onCreate replaces them with 250dp and 3000dp converted for the screen.
     * pageScroll ignores moves below minScroll and never scrolls past -maxScroll.
     */
    public int minScroll = 300;
    public int maxScroll = 3000;
    private boolean isFilterTisShowed = false;//判断有没有显示过模式的提示
    private boolean isAggregationTisShowed = false;//判断聚合的提示有没有显示

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 444:
                case 555:
                case 666:
                    // Refreshes every mode item in place; the shown listeners never send codes
                    // 444, 555 or 666.
                    mHomeFilterAdapter.notifyItemRangeChanged(0, filterModeList.size());
                    break;
                case 777:
                    // Unchecked cast: the sender puts the List<CustomGenres> from GenreManager
                    // into obj.
                    List<CustomGenres> genres = (List<CustomGenres>) msg.obj;
                    sortGenres(genres);
                    break;
                case 111:
                case 222:
                case 333:
                    // sortGenres (777, sent first) refilled the list.
                    mHomeFilterGenresAdapter.notifyDataSetChanged();
                    break;
                case 1212:
                    // Same as 777, for the second genre row and its own list.
                    List<CustomGenres2> genres2 = (List<CustomGenres2>) msg.obj;
                    sortGenres2(genres2);
                    break;
                case 1414:
                case 1313:
                case 1515:
                    // sortGenres2 (1212, sent first) refilled the list.
                    mHomeFilterGenresAdapter2.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Bridges GenreManager callbacks into handler messages. Every callback sends the new list
     * under 777 first and then a notify code, so the row list is rebuilt before the adapter is
     * told, whatever thread the manager calls from.
     */
    GenreManager.GenreChangeListener onCustomGenresChangeListener = new GenreManager.GenreChangeListener() {

        @Override
        public void changed(List<CustomGenres> list) {
            Message message = new Message();
            message.obj = list;
            message.what = 777;
            mHandler.sendMessage(message);
            // 111 falls into the shared notify case, which redraws the whole row.
            mHandler.sendEmptyMessage(111);
        }

        @Override
        public void insertChanged(List<CustomGenres> list) {
            Message message = new Message();
            message.obj = list;
            message.what = 777;
            mHandler.sendMessage(message);
            int index = filterModeList.size();
            Message indexMessage = new Message();
            indexMessage.what = 333;
            // The index travels in obj, but the 333 case reads no obj and just redraws the whole
            // row.
            indexMessage.obj = index;
            mHandler.sendMessage(indexMessage);
        }

        @Override
        public void deleteChanged(List<CustomGenres> list, int deleteIndex) {
            Message message = new Message();
            message.obj = list;
            message.what = 777;
            mHandler.sendMessage(message);
            Message deleteMessage = new Message();
            deleteMessage.what = 222;
            // The delete position is carried along, but case 222 redraws the whole row instead of
            // removing one item.
            deleteMessage.obj = deleteIndex;
            mHandler.sendMessage(deleteMessage);
        }
    };

    /**
     * Same two-message pattern for the second genre row: 1212 rebuilds mFilterGenres2, then 1515,
     * 1313 or 1414 redraws it.
     */
    GenreManager2.GenreListener onCustomGenresChangeListener2 = new GenreManager2.GenreListener() {

        @Override
        public void changed(List<CustomGenres2> list) {
            Message message = new Message();
            message.obj = list;
            message.what = 1212;
            mHandler.sendMessage(message);
            mHandler.sendEmptyMessage(1515);
        }

        @Override
        public void insertChanged(List<CustomGenres2> list) {
            Message message = new Message();
            message.obj = list;
            message.what = 1212;
            mHandler.sendMessage(message);
            int index = filterModeList.size();
            Message indexMessage = new Message();
            indexMessage.what = 1313;
            indexMessage.obj = index;
            mHandler.sendMessage(indexMessage);
        }

        @Override
        public void deleteChanged(List<CustomGenres2> list, int deleteIndex) {
            Message message = new Message();
            message.obj = list;
            message.what = 1212;
            mHandler.sendMessage(message);
            Message deleteMessage = new Message();
            deleteMessage.what = 1414;
            deleteMessage.obj = deleteIndex;
            mHandler.sendMessage(deleteMessage);
        }
    };

    /**
     * Rebuilds mFilterGenres from the manager's list. A non-empty list makes the row visible,
     * clears the old entries, renames two English genre names for Chinese locales, keeps
     * displayable genres, starts a background load for each kept genre and sorts by index. A null
     * or empty list hides the row and leaves mFilterGenres as it was. Example: kept genres with
     * indexes 3, 1, 2 end up ordered 1, 2, 3.
     */
    private void sortGenres(List<CustomGenres> list) {
        if (list != null && list.size() > 0) {
            findViewById(R.id.slMode).setVisibility(View.VISIBLE);
            mFilterGenres.clear();
            String currentLanguage = HomeTheater.getTheater().getConfig().getLanguage();
            for (CustomGenres genres : list) {
                // The rename changes the bean from the manager's list itself, not a copy, so the
                // localized name stays on that object.
                if (currentLanguage.equals("zh") || currentLanguage.equals("zh-CN")) {
                    if (genres.getName().equals("War & Politics")) {
                        genres.setName("战争与政治");
                    } else if (genres.getName().equals("Sci-Fi & Fantasy")) {
                        genres.setName("科幻与奇幻");
                    }
                }

                if (genres.getDisplayable()) {
                    mFilterGenres.add(genres);
                }
                // Only genres that will be shown get a background request; hidden ones never touch
                // aggregationMap.
                if (genres.getDisplayable())
                    loadGenrensBackground(genres);
            }
            //按照展示顺序排序
            Collections.sort(mFilterGenres, (o1, o2)
                    -> o1.getIndex() - o2.getIndex());
        } else {
            findViewById(R.id.slMode).setVisibility(View.GONE);
        }
    }

    /**
     * Second-row twin of sortGenres: same renaming, filtering, background loading and index sort,
     * but on mFilterGenres2, slMode2 and the second background maps.
     */
    private void sortGenres2(List<CustomGenres2> list) {
        if (list != null && list.size() > 0) {
            findViewById(R.id.slMode2).setVisibility(View.VISIBLE);
            mFilterGenres2.clear();
            String currentLanguage = HomeTheater.getTheater().getConfig().getLanguage();
            for (CustomGenres2 genres : list) {
                if (currentLanguage.equals("zh") || currentLanguage.equals("zh-CN")) {
                    if (genres.getName().equals("War & Politics")) {
                        genres.setName("战争与政治");
                    } else if (genres.getName().equals("Sci-Fi & Fantasy")) {
                        genres.setName("科幻与奇幻");
                    }
                }
                if (genres.getDisplayable()) {
                    mFilterGenres2.add(genres);
                }
                if (genres.getDisplayable())
                    loadGenrensBackground2(genres);
            }
            //按照展示顺序排序
            Collections.sort(mFilterGenres2, (o1, o2)
                    -> o1.getIndex() - o2.getIndex());
        } else {
            findViewById(R.id.slMode2).setVisibility(View.GONE);
        }
    }

    /**
     * 模式小组件的监听器
     */
    CustomCategoryAdapter.CustomCategoryFilterListener onHomeFilterListener = new CustomCategoryAdapter.CustomCategoryFilterListener() {
        @Override
        public void onFilterFocus(View parent, int position, boolean isFocus) {
            // Clearing mAggregation stops onResume from restarting a poster's audio once focus is
            // on a widget.
            mAggregation = null;
            stopPlayMusic(); //停止播放音乐
            // isFilterTisShowed is shared with the second mode row, so the mode tip appears once
            // per activity instance, on whichever row is focused first.
            if (isFocus && isFilterTisShowed == false) {
                isFilterTisShowed = true;
                mTipsDialog = new TipsDialog.Builder(HomeActivityV2.this, getLifecycle())
                        .setTipsContent(getString(R.string.key_filter_tis))
                        .setType(0)
                        .setTipsTag(HomeActivityV2.class.getName() + "onFilterFocus")
                        .build();
                mTipsDialog.show();
            }
        }

        @Override
        public boolean onFilterKey(View view, int position, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled. Returning true at either end consumes the press, so
            // focus stays put and the item shakes. Menu opens the edit dialog for the focused
            // category.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                        if (position == mHomeFilterAdapter.getItemCount() - 1) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                        if (position == 0) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_MENU: //菜单编辑
                        // The tip is closed first so it does not stay on screen under the edit
                        // dialog.
                        if (mTipsDialog != null && mTipsDialog.isShowing()) {
                            mTipsDialog.dismiss();
                        }

                        CustomCategory mCustomCategory = mHomeFilterAdapter.getItem(position);
                        CustomCategoryMenuDialog mCustomCategoryMenuDialog = new CustomCategoryMenuDialog(HomeActivityV2.this, mHomeCustomCategoryTools, mCustomCategory);
                        mCustomCategoryMenuDialog.showDialog();
                        return true;
                }
            }
            return false;
        }

        @Override
        public void onFilterLongClick(Aggregation aggregation) {

        }

        @Override
        public void onSelect(int from, int to) {

        }

        @Override
        public void onFilterClick(final View view, final CustomCategory filterItemBean) {
            // Chooses the target by the category's type code. An unknown type does nothing.
            switch (filterItemBean.getType()) {
                case -5://专辑点击事件
                    AlbumInfo albumInfo = mHomeCustomCategoryTools.findAlbumInfo(filterItemBean);
                    startHomeActivity(null, albumInfo, false);
                    break;
                case -7: //导航栏
                    // The navigation type number is turned into a NavigationInfo.Type and the
                    // screen opens with its navigation bar shown (true).
                    startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, true);
                    break;
                case -4: //添加模式
                    addCategory();
                    break;
                case -2: //分类
                    startCategoryActivity(mContext, false);
                    break;
                case -3://设备列表
                    startSourceActivity();
                    break;
                case -6://点击设备
                    // The device is found by the URL stored on the widget. The "start_source_type"
                    // preference picks between the folder browser and the poster screen limited to
                    // that source.
                    String source = filterItemBean.getUrl();
                    SourceInfo sourceInto = mHomeCustomCategoryTools.findSourceByUrl(source);
                    boolean startSourceType = mSp.getBoolean("start_source_type", false);
                    if (startSourceType) {
                        Intent intent1 = new Intent(HomeActivityV2.this, DirectoryActivity.class);
                        intent1.putExtra("source", sourceInto);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    } else {
                        startHomeActivity(sourceInto, null, null);
                    }
                    break;
                case -8://app分区
                    // The source id is cast to int, so any high bits of the long are dropped, and
                    // it is paired with the widget name to form the app area.
                    int distributionId = (int) filterItemBean.getSourceId();
                    String distributionName = filterItemBean.getName();
                    AppArea appArea = new AppArea(distributionId, distributionName);
                    startHomeActivity(null, appArea, null);
                    break;
                case -1:
                    // Navigation type 20 opens the boring menu, which may ask for the children
                    // lock first. The hidden-space type goes through startHiddenSpace, and
                    // anything else opens normally without the navigation bar.
                    if (filterItemBean.getNavigationType() == 20) {
                        showBoringMenuDialog();
                    } else if (filterItemBean.getNavigationType() == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) { //隐私空间
                        startHiddenSpace(filterItemBean.getNavigationType(filterItemBean.getNavigationType()));
                    } else {
                        startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, false);
                    }
                    break;
                case -9://合并分区
                    startHomeActivity(filterItemBean);
                    break;
                default:
            }
        }
    };

    /**
     * Opens the poster screen in merged-device mode. Either subtype of category goes under the
     * same "mergeCustomCategory" key, so the receiver reads one key for both rows. Any other
     * subtype is sent without that extra.
     */
    private void startHomeActivity(CustomCategory3 mergeCustomCategory) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("type", NavigationInfo.Type.MERGE_DEVICE);
        if (mergeCustomCategory instanceof CustomCategory) {
            intent.putExtra("mergeCustomCategory", (CustomCategory) mergeCustomCategory);
        } else if (mergeCustomCategory instanceof CustomCategory2)
            intent.putExtra("mergeCustomCategory", (CustomCategory2) mergeCustomCategory);
        intent.putExtra("isShowNavigation", false);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * 第二行模式小组件的监听器
     */
    CustomCategory2Adapter.CustomCategory2FilterListener onHomeFilterListener2 = new CustomCategory2Adapter.CustomCategory2FilterListener() {
        @Override
        public void onFilterFocus(View parent, int position, boolean isFocus) {
            mAggregation = null;
            stopPlayMusic(); //停止播放音乐
            if (isFocus && isFilterTisShowed == false) {
                isFilterTisShowed = true;
                mTipsDialog = new TipsDialog.Builder(HomeActivityV2.this, getLifecycle())
                        .setTipsContent(getString(R.string.key_filter_tis))
                        .setType(0)
                        .setTipsTag(HomeActivityV2.class.getName() + "onFilterFocus")
                        .build();
                mTipsDialog.show();
            }
        }

        @Override
        public boolean onFilterKey(View view, int position, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                        if (position == mHomeFilterAdapter2.getItemCount() - 1) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                        if (position == 0) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_MENU:
                        CustomCategory2 mCustomCategory = mHomeFilterAdapter2.getItem(position);
                        CustomCategoryMenuDialog2 mCustomCategoryMenuDialog = new CustomCategoryMenuDialog2(HomeActivityV2.this, mHomeCustomCategoryTools2, mCustomCategory);
                        mCustomCategoryMenuDialog.showDialog();
                        return true;
                }
            }
            return false;
        }

        @Override
        public void onFilterLongClick(Aggregation aggregation) {

        }

        @Override
        public void onSelect(int from, int to) {

        }

        @Override
        public void onFilterClick(final View view, CustomCategory2 filterItemBean) {
            switch (filterItemBean.getType()) {
                case -5: //专辑点击事件
                    AlbumInfo2 albumInfo2 = mHomeCustomCategoryTools2.findAlbumInfo(filterItemBean);
                    startHomeActivity2(null, albumInfo2, false);
                    break;
                case -7: //导航栏
                    startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, true);
                    break;
                case -4: //添加模式
                    addCategory2();
                    break;
                case -2: //分类
                    startCategoryActivity(mContext, false);
                    break;
                case -3: //设备列表
                    startSourceActivity();
                    break;
                case -6: //点击设备
                    String source = filterItemBean.getUrl();
                    SourceInfo sourceInto = mHomeCustomCategoryTools2.findSourceByUrl(source);
                    boolean startSourceType = mSp.getBoolean("start_source_type", false);
                    if (startSourceType) {
                        Intent intent1 = new Intent(HomeActivityV2.this, DirectoryActivity.class);
                        intent1.putExtra("source", sourceInto);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                    } else {
                        startHomeActivity(sourceInto, null, null);
                    }
                    break;
                case -8://app分区
                    int distributionId = (int) filterItemBean.getSourceId();
                    String distributionName = filterItemBean.getName();
                    AppArea appArea = new AppArea(distributionId, distributionName);
                    startHomeActivity(null, appArea, null);
                    break;
                case -1:
                    if (filterItemBean.getNavigationType() == 20) {
                        showBoringMenuDialog();
                    } else if (filterItemBean.getNavigationType() == NavigationInfo.Type.HIDDEN_SPACE.ordinal()) { //隐私空间
                        startHiddenSpace(filterItemBean.getNavigationType(filterItemBean.getNavigationType()));
                    } else {
                        startHomeActivity(filterItemBean.getNavigationType(filterItemBean.getNavigationType()), null, false);
                    }
                    break;
                case -9: //合并设备
                    startHomeActivity(filterItemBean);
                    break;
                default:
            }
        }
    };

    /**
     * The dialog's callback is empty; a new category reaches the screen through
     * onCustomCategoryChangeListener2 when the tools report the change.
     */
    private void addCategory2() {
        new CustomCategoryDialog2(mContext, mHomeCustomCategoryTools2, s -> {
        }).show();
    }

    /**
     * All three callbacks run the same full re-sort and diff, so the delete position is not used;
     * DiffUtil works out the removal itself.
     */
    HomeCustomCategoryTools.OnCustomCategoryChangeListener onCustomCategoryChangeListener = new HomeCustomCategoryTools.OnCustomCategoryChangeListener() {
        @Override
        public void changed(List<CustomCategory> list) {
            notifyHomeFilterData(list);
        }

        @Override
        public void insertChanged(List<CustomCategory> list) {
            notifyHomeFilterData(list);
        }

        @Override
        public void deleteChanged(List<CustomCategory> list, int position) {
            notifyHomeFilterData(list);
        }
    };

    HomeCustomCategoryTools2.OnCustomCategoryChangeListener onCustomCategoryChangeListener2 = new HomeCustomCategoryTools2.OnCustomCategoryChangeListener() {
        @Override
        public void changed(List<CustomCategory2> list) {
            notifyHomeFilterData2(list);
        }

        @Override
        public void insertChanged(List<CustomCategory2> list) {
            notifyHomeFilterData2(list);
        }

        @Override
        public void deleteChanged(List<CustomCategory2> list, int position) {
            notifyHomeFilterData2(list);
        }
    };

    /**
     * Real display height in pixels, set in setBackground; measureDistance compares a focused
     * view's centre with half of it.
     */
    private int mHeightPixel;
    /**
     * Target translationY of the scroll container, at most 0 and at least -maxScroll. A non-zero
     * value means the page is scrolled down, which onBackPressed checks.
     */
    private int mScreenInts;
    /**
     * Put on the top menu buttons: Up is consumed with a shake because there is nothing above
     * them.
     */
    View.OnKeyListener onUpKeyListener = (view, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: //往上键
                    shakeKeyframe(view);
                    return true;
            }
        }
        return false;
    };
    /**
     * Album icon ids used in turn by sortList; its five entries match the wrap at iconIndex 4.
     */
    private int[] icons = {7, 14, 15, 16, 17};
    /**
     * Time of the last Back press that showed the exit toast; starts at 0 so the first press only
     * shows the toast.
     */
    private long mLastPressTime = 0; // 初始化为0
    /**
     * Set when requestListFocus succeeds and stops findListFocus from moving on; onBackPressed
     * clears it so focus can be placed again.
     */
    private boolean isHasFocus;
    private View mMainFocusView;

    /**
     * Sends the async request for a genre's background videos, then adds an empty placeholder and
     * a -1 id for that genre. The callback replaces the placeholder with the loaded list and
     * passes both maps to the row adapter. Relies on loadFilterList having created the maps first.
     */
    private synchronized void loadGenrensBackground(CustomGenres filterGenres) {
        VideoInfoInsertTool.getInstance().getHomeGenres(String.valueOf(filterGenres.getGenresId()), new Function<List<MainVideoInfo>>() {
            @Override
            public void invoke(List<MainVideoInfo> audioInfos) {
                aggregationMap.put(filterGenres.getGenresId(), audioInfos);
                aggregationIdMap.put(filterGenres.getGenresId(), -1);

                mHomeFilterGenresAdapter.setBackground(aggregationMap, aggregationIdMap);
            }
        });

        aggregationMap.put(filterGenres.getGenresId(), new ArrayList<>());
        aggregationIdMap.put(filterGenres.getGenresId(), -1);
    }

    /**
     * Second-row version of loadGenrensBackground, writing to aggregationMap2 and
     * aggregationIdMap2 and updating the second genre adapter.
     */
    private synchronized void loadGenrensBackground2(CustomGenres2 filterGenres) {
        VideoInfoInsertTool.getInstance().getHomeGenres(String.valueOf(filterGenres.getGenresId()), new Function<List<MainVideoInfo>>() {
            @Override
            public void invoke(List<MainVideoInfo> audioInfos) {
                aggregationMap2.put(filterGenres.getGenresId(), audioInfos);
                aggregationIdMap2.put(filterGenres.getGenresId(), -1);
                mHomeFilterGenresAdapter2.setBackground(aggregationMap2, aggregationIdMap2);
            }
        });
        aggregationMap2.put(filterGenres.getGenresId(), new ArrayList<>());
        aggregationIdMap2.put(filterGenres.getGenresId(), -1);
    }

    /**
     * 类型小组件的监听器
     */
    HomeGenresAdapter.HomeGenresListener onHomeGenresListener = new HomeGenresAdapter.HomeGenresListener() {
        @Override
        public void onGenresFocus(View parent, int position, boolean isFocus) {
            mAggregation = null;
            stopPlayMusic(); //停止播放音乐
        }

        @Override
        public void onGenresLongClick(Aggregation aggregation) {

        }

        @Override
        public void onSelect(int from, int to) {

        }

        @Override
        public boolean onGenresKey(View view, int position, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                        if (position == mHomeFilterGenresAdapter.getItemCount() - 1) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                        if (position == 0) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                }
            }
            return false;
        }

        @Override
        public void onGenresClick(View view, int position) {

            // A position equal to the number of genres, one past the last one, opens the genre
            // editor dialog; any other position opens the screen filtered by that genre's id and
            // name.
            if (position == mFilterGenres.size()) {
                new CustomGenresDialog(mContext, mHomeCustomGenresTools).show();
            } else {
                GenreInfo info = new GenreInfo();
                info.setName(mFilterGenres.get(position).getName());
                info.setId(mFilterGenres.get(position).getGenresId());
                startHomeActivity(null, null, info);
            }
        }
    };

    /**
     * 第二行类型小组件的监听器
     */
    HomeGenresAdapter2.OnHomeGenresListener onHomeGenresListener2 = new HomeGenresAdapter2.OnHomeGenresListener() {
        @Override
        public void onGenresFocus(View parent, int position, boolean isFocus) {
            mAggregation = null;
            stopPlayMusic(); //停止播放音乐
        }

        @Override
        public void onGenresLongClick(Aggregation aggregation) {

        }

        @Override
        public void onSelect(int from, int to) {

        }

        @Override
        public boolean onGenresKey(View view, int position, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                        if (position == mHomeFilterGenresAdapter2.getItemCount() - 1) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                        if (position == 0) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                }
            }
            return false;
        }

        @Override
        public void onGenresClick(View view, int position) {

            if (position == mFilterGenres2.size()) {
                new CustomGenresDialog2(mContext, mHomeCustomGenresTools2).show();
            } else {
                GenreInfo info = new GenreInfo();
                info.setName(mFilterGenres2.get(position).getName());
                info.setId(mFilterGenres2.get(position).getGenresId());
                startHomeActivity(null, null, info);
            }
        }
    };

    /**
     * Used for source, app-area and genre targets. The extras, with type and album left null, are
     * stored on the static App.mIntent; the intent actually started carries only
     * fromHomeBundle=true and isShowNavigation=false.
     */
    private void startHomeActivity(SourceInfo sourceInfo, AppArea appArea, GenreInfo info) {
        App.mIntent = new Intent(mContext, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", (NavigationInfo.Type) null);
        bundle.putSerializable("albumInfo", (AlbumInfo) null);
        bundle.putSerializable("sourceInfo", sourceInfo);
        bundle.putSerializable("appArea", appArea);
        bundle.putSerializable("genreInfo", info);

        App.mIntent.putExtras(bundle);
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("fromHomeBundle", true);
        intent.putExtra("isShowNavigation", false);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * 记录当前聚合并按设置加载它的背景音频
     * @param aggregation
     */
    private void setBackgroundAudio(Aggregation aggregation) {
        // Records the poster, stops whatever plays, restarts the trailer player and loads the
        // poster's audio only when grid autoplay is on. If the player does not exist yet, only the
        // poster is recorded.
        mAggregation = aggregation;
        stopPlayMusic();
        if(mMovieSoundTrackManager!=null){
            mMovieSoundTrackManager.start();
            if (gridLayoutAutoPlayAudio)
                mMovieSoundTrackManager.load(aggregation);
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopPlayMusic() {
        // The trailer player is paused on the calling thread; PlayMusic is stopped on a pool
        // thread, so the two stops may finish in either order.
        if(mMovieSoundTrackManager !=null) {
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
     * Finishes the instance stored in onCreate and drops the static reference, so a second call
     * does nothing.
     */
    public static void finishSelf() {
        if (myActivity != null) {
            myActivity.finish();
            myActivity = null;
        }
    }

    /**
     * Re-asserts focus after resume. If anything under blFilter123 has focus it stops. If not and
     * focusView is set, it asks focusView for focus and stops on success. In every other case it
     * tries again after 100 ms while the screen is visible. Example: focus missing and focusView
     * null keeps retrying until the activity pauses.
     */
    private Runnable CHECK_FOCUS = new Runnable() {
        @Override
        public void run() {
            View cf = findViewById(R.id.blFilter123);
            boolean focus = cf.findFocus() != null;
            if ((!focus && focusView != null) ? !focusView.requestFocus() : !focus) {
                if (mIsActivityVisible) {
                    mHandler.postDelayed(CHECK_FOCUS, 100);
                }
            }
        }
    };

    /**
     * Listens on the scroll view's tree, so every focus change anywhere in the window re-centres
     * the page on the newly focused view.
     */
    private void autoScrollListener() {
        myScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(
                (oldFocus, newFocus) -> {
                    if (newFocus != null) {
                        measureDistance(newFocus);
                    }
                }
        );
    }

    /**
     * Finds the distance from the screen's vertical centre to the centre of the focused view and
     * passes it to pageScroll. Example: screen height 1080, view top 900, height 200 gives centre
     * 1000 and distance 1000 - 540 = 460, which scrolls the page up by 460.
     */
    private void measureDistance(View focusView) {

        this.focusView = focusView;

        int[] ints = new int[2];
        focusView.getLocationInWindow(ints);
        int y = Math.round((focusView.getHeight() >> 1) + ints[1]);

        int i = y - Math.round(mHeightPixel >> 1);

        // Both branches make the same call; the sign of the distance alone decides the direction.
        if (i < 0) { //上翻
            pageScroll(i);
        } else {
            pageScroll(i);
        }
        int[] location = new int[2];
        myScrollView.getLocationInWindow(location);
    }

    /**
     * Posted to the main queue. The new target is the container's current screen y minus distance,
     * clamped at -maxScroll, and any result above -minScroll snaps to 0, the top. Example:
     * minScroll 250, y 0, distance 460 gives -460; from -460, distance -460 gives 0.
     */
    private void pageScroll(int distance) {
        // Small moves are ignored so focus moving within a row that is already near the centre
        // does not jiggle the page.
        if (Math.abs(distance) < minScroll) return; //滑动的距离小于最小距离，则不滑动
        mHandler.post(() -> {
            if (mPageDownObjectAnimator != null && mPageDownObjectAnimator.isRunning()) {
                mPageDownObjectAnimator.cancel();
            }
            //当前y
            int[] ints = new int[2];
            myScrollView.getLocationOnScreen(ints);
            mScreenInts = ints[1] - distance;
            if (mScreenInts < -maxScroll) {
                mScreenInts = -maxScroll;
            } else if (mScreenInts > -minScroll) {
                // Snapping shallow targets to 0 keeps the page from resting just below its top.
                mScreenInts = 0;
            }
            // Animates from the current screen y, not the current translation, to the clamped
            // target over 250 ms.
            mPageDownObjectAnimator = ObjectAnimator.ofFloat(myScrollView, "translationY", ints[1], mScreenInts);
            mPageDownObjectAnimator.setDuration(250);
            mPageDownObjectAnimator.start();
        });
    }

    /**
     * Wires the top menu buttons. Search shakes on Left or Up and Settings on Right or Up, because
     * those buttons sit on the edges. Settings starts with request code 1, which onActivityResult
     * handles.
     */
    private void setMenuButtonListener() {

        //搜索
        findViewById(R.id.bnHomeMenuSearch).setOnClickListener(menuSearchOnClickListener);
        //设备列表
        findViewById(R.id.ivHomeMenuSource).setOnClickListener(v -> startSourceActivity());
        childRecentlyViewed.findViewById(R.id.bnHomeMenuSource2)
                .setOnClickListener(view -> startSourceActivity());

        findViewById(R.id.bnHomeMenuSearch).setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                    case KeyEvent.KEYCODE_DPAD_UP: //往上键
                        shakeKeyframe(v);
                        return true;
                }
            }
            return false;
        });
        //模式
        findViewById(R.id.bnHomeMenuFilter).setOnClickListener(v -> {
            startCategoryActivity(mContext, true);
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        });
        findViewById(R.id.bnHomeMenuFilter).setOnKeyListener(onUpKeyListener);
        findViewById(R.id.ivHomeMenuSource).setOnKeyListener(onUpKeyListener);
        //设置
        findViewById(R.id.bnHomeMenuSettings).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        });
        findViewById(R.id.bnHomeMenuSettings).setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                    case KeyEvent.KEYCODE_DPAD_UP: //往上键
                        shakeKeyframe(v);
                        return true;
                }
            }
            return false;
        });
    }

    /**
     * Rebuilds the row order. It removes the eight row views that follow child 0, so it assumes
     * exactly those eight were added there before. Then for each layout entry it sets the row's
     * flag and visibility and inserts the row at i+1. Rows are added even when hidden, which keeps
     * the count at eight for the next rebuild.
     */
    private void setLayoutIndex() {
        //移除之前添加在第一个子view之后的布局，再按排序重新添加
        mHomeCustomLayoutList = mHomeCustomLayoutTools.getSortHomeCustomLayoutList();
        // Reset here and counted up for every displayable entry; findFocusDelay compares it with
        // requestSize.
        needRequestSize = 0;
        if (myScrollView.getChildCount() > 1) {
            myScrollView.removeViews(1, 8);
        }
        Log.i("poster", "HomeActivityV2 - setLayoutIndex: mHomeCustomLayoutList.size() = " + mHomeCustomLayoutList.size());
        for(int i=0; i<mHomeCustomLayoutList.size(); i++){
            CustomHomeLayout bean = mHomeCustomLayoutList.get(i);
            int type = bean.getType();
            boolean displayable = bean.getDisplayable();
            if (displayable)
                needRequestSize++;
            View view = null;
            switch (type) {
                case 0: //最近观看
                    view = childRecentlyViewed;
                    mRecentlyWatchedViewIndex = i;
                    mRecentlyWatchedDisplayable = bean.getDisplayable();
                    break;
                case 2: //最近添加
                    view = childRecentlyAdded;
                    mRecentlyAddedDisplayable = bean.getDisplayable();
                    break;
                case 4: //我的收藏
                    view = childFavorite;
                    mFavoriteDisplayable = bean.getDisplayable();
                    break;
                case 5: //推荐
                    view = childRecommend;
                    mRecommendDisplayable = bean.getDisplayable();
                    break;
                case 1: //类型模块
                    view = childMode;
                    mGenresDisplayable = bean.getDisplayable();
                    break;
                case 7: //类型复选模块
                    view = childMode2;
                    mGenresDisplayable2 = bean.getDisplayable();
                    break;
                // The mode rows only record their position; whether they show is decided by their
                // visibility below and by the widget lists.
                case 3: //模式模块
                    view = childFilter;
                    mFilterViewIndex = i;
                    break;
                case 6: //模式复选模块
                    view = childFilter2;
                    mFilterViewIndex2 = i;
                    break;
                default:
                    break;
            }
            if (displayable) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            Log.i("poster", "HomeActivityV2 - setLayoutIndex: 添加布局 " + (i + 1));
            // Child 0 stays fixed, so layout entry i becomes child i+1.
            myScrollView.addView(view, i + 1);
        }
    }

    /**
     * Empty callback: new categories come back through onCustomCategoryChangeListener.
     */
    private void addCategory() {
        new CustomCategoryDialog(mContext, mHomeCustomCategoryTools, s -> {
        }).show();
    }

    /**
     * 搜索按钮
     */
    private View.OnClickListener menuSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }
    };

    /**
     * Sorting and filtering happen on the caller's thread. A copy of the result is then posted so
     * the diff and the list swap happen on the main thread after any updates queued earlier.
     */
    private void notifyHomeFilterData(List<CustomCategory> list) {
        list = sortList(list);
        final List<CustomCategory> mData = new ArrayList<>(list);
        mHandler.post(() -> applyHomeFilterData(mData));
    }

    /** Diffs against the row's list as it stands when applied, after any earlier change. */
    private void applyHomeFilterData(List<CustomCategory> mData) {
        // Snapshot taken because filterModeList is cleared below, before the diff is dispatched.
        List<CustomCategory> oldData = new ArrayList<>(filterModeList);

        //调用diff方法计算
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldData.size();
            }

            @Override
            public int getNewListSize() {
                return mData.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items with the same id count as the same item, so DiffUtil reports a change
                // rather than a remove and insert when fields differ.
                return Objects.equals(oldData.get(oldItemPosition).getId(), mData.get(newItemPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                CustomCategory oldBean = oldData.get(oldItemPosition);
                CustomCategory newBean = mData.get(newItemPosition);
                // Any difference in the listed fields redraws the item; a field not listed here
                // changes nothing on screen until another field differs too.
                boolean equal = Objects.equals(oldBean.getId(), newBean.getId()) &&
                        oldBean.getType() == newBean.getType() &&
                        oldBean.getIndex() == newBean.getIndex() &&
                        Objects.equals(oldBean.getName(), newBean.getName()) &&
                        Objects.equals(oldBean.getAlias(), newBean.getAlias()) &&
                        oldBean.getNavigationType() == newBean.getNavigationType() &&
                        oldBean.getEditable() == newBean.getEditable() &&
                        oldBean.getIconId() == newBean.getIconId() &&
                        oldBean.getDisplayable() == newBean.getDisplayable() &&
                        oldBean.getSourceId() == newBean.getSourceId() &&
                        Objects.equals(oldBean.getUrl(), newBean.getUrl()) &&
                        Objects.equals(oldBean.getCustomIconUrl(), newBean.getCustomIconUrl()) &&
                        Objects.equals(oldBean.getMergeSourceId(), newBean.getMergeSourceId());
                return equal;
            }
        });
        // The adapter holds this same list object, so it must hold the new contents before
        // dispatchUpdatesTo lets it bind new positions.
        filterModeList.clear();
        filterModeList.addAll(mData);
        diffResult.dispatchUpdatesTo(mHomeFilterAdapter);
    }

    /**
     * Second-row version of notifyHomeFilterData with the diff inline; it treats null entries as
     * equal only to null, although sortList2 has already dropped nulls.
     */
    private void notifyHomeFilterData2(List<CustomCategory2> list) {
        list = sortList2(list);
        final List<CustomCategory2> mData = new ArrayList<>(list);
        mHandler.post(() -> {
        List<CustomCategory2> oldData = new ArrayList<>(filterModeList2);
        //调用diff方法计算
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldData.size();
            }

            @Override
            public int getNewListSize() {
                return mData.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                CustomCategory2 oldBean = oldData.get(oldItemPosition);
                CustomCategory2 newBean = mData.get(newItemPosition);
                if (oldBean == null || newBean == null) {
                    return oldBean == newBean;
                }
                return Objects.equals(oldData.get(oldItemPosition).getId(), mData.get(newItemPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                CustomCategory2 oldBean = oldData.get(oldItemPosition);
                CustomCategory2 newBean = mData.get(newItemPosition);
                if (oldBean == null || newBean == null) {
                    return oldBean == newBean;
                } else {
                    return Objects.equals(oldBean.getId(), newBean.getId()) &&
                            oldBean.getType() == newBean.getType() &&
                            oldBean.getIndex() == newBean.getIndex() &&
                            Objects.equals(oldBean.getName(), newBean.getName()) &&
                            Objects.equals(oldBean.getAlias(), newBean.getAlias()) &&
                            oldBean.getNavigationType() == newBean.getNavigationType() &&
                            oldBean.getEditable() == newBean.getEditable() &&
                            oldBean.getIconId() == newBean.getIconId() &&
                            oldBean.getDisplayable() == newBean.getDisplayable() &&
                            oldBean.getSourceId() == newBean.getSourceId() &&
                            Objects.equals(oldBean.getUrl(), newBean.getUrl()) &&
                            Objects.equals(oldBean.getCustomIconUrl(), newBean.getCustomIconUrl()) &&
                            Objects.equals(oldBean.getMergeSourceId(), newBean.getMergeSourceId());
                }
            }
        });
            // Same rule as the first row: swap the shared list, then dispatch.
            filterModeList2.clear();
            filterModeList2.addAll(mData);
            diffResult.dispatchUpdatesTo(mHomeFilterAdapter2);
        });
    }

    /**
     * Returns a new list: nulls dropped, entries sorted by index, only displayable ones kept.
     * Albums (type -5) get icons in turn. The icon counter moves on for every displayable entry,
     * not just albums. Example: album, device, album get icons[0]=7 and then icons[2]=15. Null or
     * empty input gives an empty list. The icon ids are set on the passed-in beans.
     */
    private List<CustomCategory> sortList(List<CustomCategory> list) {
        List<CustomCategory> tempList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            List<CustomCategory> temp = new ArrayList<>();
            for (CustomCategory customCategory : list) {
                if (customCategory != null) {
                    temp.add(customCategory);
                }
            }
            //升序排序
            Collections.sort(temp, (o1, o2)
                    -> o1.getIndex() - o2.getIndex());
            int iconIndex = 0;
            for (CustomCategory bean : temp) {
                if (bean.getDisplayable()) {
                    if (bean.getType() == -5) {
                        bean.setIconId(icons[iconIndex]);
                    }
                    tempList.add(bean);
                    //图标循环使用
                    if (iconIndex < 4) {
                        iconIndex++;
                    } else {
                        iconIndex = 0;
                    }
                }
            }
        }
        return tempList;
    }

    /**
     * Same filtering, sorting and icon cycling for the second row's categories.
     */
    private List<CustomCategory2> sortList2(List<CustomCategory2> list) {
        List<CustomCategory2> tempList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            List<CustomCategory2> temp = new ArrayList<>();
            for (CustomCategory2 customCategory : list) {
                if (customCategory != null) {
                    temp.add(customCategory);
                }
            }
            //升序排序
            Collections.sort(temp, (o1, o2)
                    -> o1.getIndex() - o2.getIndex());
            int iconIndex = 0;
            for (CustomCategory2 bean : temp) {
                if (bean.getDisplayable()) {
                    if (bean.getType() == -5) {
                        bean.setIconId(icons[iconIndex]);
                    }
                    tempList.add(bean);
                    //图标循环使用
                    if (iconIndex < 4) {
                        iconIndex++;
                    } else {
                        iconIndex = 0;
                    }
                }
            }
        }
        return tempList;
    }

    /**
     * Runs on a new thread. It deletes the saved update package and fetches the update config,
     * which must have code 200 and an array keyed by this package name. It takes the first enabled
     * entry whose model field contains the device model and stops without an update if the version
     * check fails or the version was skipped. If it passes, it posts an update check with
     * localized text to the main thread. Any exception is printed and swallowed.
     */
    public static void checkUpdate(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apkPathFromSp = com.kelin.apkUpdater.UpdateHelper.getApkPathFromSp(context);
                Log.i("poster", "HomeActivityV2 - run: apkPathFromSp = " + apkPathFromSp);
                try {
                    // If no path was saved, new File(null) throws NullPointerException; the catch
                    // logs it and the check goes on.
                    File file = new File(apkPathFromSp);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String string = Toolc.httpGet("https://updates.example/config/update.txt?t=" + System.currentTimeMillis());
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        return;
                    }
                    if (!jsonObject.has(context.getPackageName())) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray(context.getPackageName());
                    ApkUpdateContentsBean bean;
                    JSONObject array;
                    String msg = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array = jsonArray.getJSONObject(i);

                        Gson gson = new Gson();
                        bean = gson.fromJson(array.toString(), ApkUpdateContentsBean.class);
                        if (!bean.isEnble()) {
                            continue;
                        }
                        if (bean.getModel().contains(Build.MODEL)) {
                            String url = bean.getDownurl();
                            int maxVer = 5088;
                            // VersionUtils.moreHigherVersion decides from the fixed number and the
                            // entry's version codes; false ends the check with no dialog.
                            if (!VersionUtils.moreHigherVersion(maxVer, bean.getVersionCodes())) return;
                            if (com.kelin.apkUpdater.UpdateHelper.getSkipVersions(context).contains("" + bean.getVersionCode())) {
                                Log.i("poster", "checkUpdate: 跳过这个版本");
                                return;
                            }
                            String versionName = bean.getVersionName();
                            //获取content
                            List<ApkUpdateContentsBean.MsgsDTO> msgs = bean.getMsgs();
                            // A message whose language matches the default locale wins; when none
                            // is enabled and matching, the enabled public message is used, else
                            // the message stays null.
                            String language = Locale.getDefault().getLanguage();
                            if (msgs != null && !msgs.isEmpty()) {
                                for (ApkUpdateContentsBean.MsgsDTO dto : msgs) {
                                    if (dto.isEnble() && dto.getLanguage().equals(language)) {
                                        msg = dto.getInfo();
                                        break;
                                    }
                                }

                            }
                            if (StringUtil.isEmpty(msg)) {
                                //验证通用信息
                                ApkUpdateContentsBean.PublicMsgDTO publicmsg = bean.getPublicmsg();
                                if (publicmsg != null && publicmsg.isEnble()) {
                                    msg = publicmsg.getInfo();
                                }
                            }
                            String updateMsg = msg;
                            com.kelin.apkUpdater.ApkUpdater apkUpdater = new com.kelin.apkUpdater.ApkUpdater.Builder(context, new com.kelin.apkUpdater.ApkUpdater.InstallPermissionChecker() {
                                @Override
                                public void checkInstallPermission(String apkFilePath, final com.kelin.apkUpdater.ApkUpdater.PermissionResultListener result) {
                                    // This permission checker reports granted on every call.
                                    result.permissionResult(true);
                                }
                            })
                                    .setDownloadDialogTitle(context.getString(R.string.str_version_title))
                                    .setDownloadDialogMessage(updateMsg)
                                    .setCheckWiFiState(false)
                                    .setIsTv(true)
                                    .setNotifyTitle(context.getString(R.string.app_name))
                                    .setCheckDialogTitle(context.getString(R.string.str_version_title))
                                    .setCheckDialogSubTitle(versionName).builder();
                            UpdateApkInfo updateInfo = new UpdateApkInfo();
                            updateInfo.setVersionCode(bean.getVersionCode());
                            updateInfo.setVersionName(versionName);
                            updateInfo.setDownloadUrl(url);
                            updateInfo.setUpdateMsg(updateMsg);
                            // The updater shows dialogs, so its check is posted to the main looper
                            // rather than run on this worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    apkUpdater.check(updateInfo, false, true, true);
                                }
                            });
                            // Only the first matching entry is used; later entries are never read.
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Back first returns a scrolled page to the top: -maxScroll always snaps the target to 0, and
     * focus is then placed again. At the top, two presses less than 2000 ms apart exit. Example:
     * press at 10000 shows the toast; 11500 exits; a press at 12500 instead would toast again and
     * reset the clock.
     */
    @Override
    public void onBackPressed() {
        if (mScreenInts != 0) {
            pageScroll(-maxScroll);
            isHasFocus = false;
            findListFocus();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastPressTime < 2000) {
                // 如果两次点击时间间隔小于2秒，则允许退出
                super.onBackPressed();
            } else {
                // 间隔超过2秒，提示并更新最后一次点击时间
                PosterUtils.toast(this, R.string.key_again);
                mLastPressTime = currentTime;
            }
        }
    }

    /**
     * Only sets the layout and scroll limits here; data, rows and listeners wait for the theater
     * service to connect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        myActivity = this;

        setContentView(R.layout.activity_home_v2);
        mContext = this;
        minScroll = PosterUtils.dp2px(this, 250);
        maxScroll = PosterUtils.dp2px(this, 3000);
        connectService();
    }

    /**
     * Shakes a view sideways to show the D-pad hit an edge. Over 600 ms translationX goes 0, -15
     * at 60 ms, 15 at 120 ms, -15 at 180 ms, 15 at 300 ms, then back to 0 at the end.
     */
    public static void shakeKeyframe(View view) {

        final Keyframe kf0 = Keyframe.ofFloat(0, 0);
        final Keyframe kf1 = Keyframe.ofFloat(.1f, -15);
        final Keyframe kf2 = Keyframe.ofFloat(.2f, 15);
        final Keyframe kf3 = Keyframe.ofFloat(.3f, -15);
        final Keyframe kf4 = Keyframe.ofFloat(.5f, 15);
        final Keyframe kf5 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder pvhShoJak = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5);
        if (sShakeObjectAnimator != null) {
            sShakeObjectAnimator.cancel();
        }
        sShakeObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhShoJak).setDuration(600);
        sShakeObjectAnimator.start();
    }

    /**
     * 显示封面聚合对话框
     *
     * @param aggregation 聚合
     * @param favor       是否收藏
     */
    private void showAggregationMenuDialog(Aggregation aggregation, boolean favor) {

        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        AggregationDialogBuilder
                .create(this, aggregation)
                .setFavor(favor)
                .setBlurLayoutId(R.id.blFilter123)
                .show();
    }

    /**
     * With password protection on and the read lock not yet opened, the menu shows only after the
     * children lock dialog reports an unlock; otherwise it opens at once.
     */
    private void showBoringMenuDialog() {
        if (HomeTheater.sPasswordProtection && HomeTheater.sReadLock == false) {
            ChildrenLockDialog dialog = new ChildrenLockDialog(this);
            dialog.setOnUnLockListener(new ChildrenLockDialog.OnUnLockListener() {
                @Override
                public void onUnLock() {
                    new BoringMenuDialog(HomeActivityV2.this).show();
                }
            });
            dialog.show();
        } else {
            new BoringMenuDialog(HomeActivityV2.this).show();
        }
    }

    /**
     * Re-centres on the last focus, removes the blur a dialog may have left and registers the scan
     * observer. It then refreshes everything when posters changed or the recently-added sort
     * changed elsewhere. Config-based steps run only while the service is connected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityVisible = true;
        if (focusView != null) {
            measureDistance(focusView);
        }
        BlurRelativeLayout filter = findViewById(R.id.blFilter123);
        if (filter != null) {
            filter.setBlur(false);
        }
        if (mBackgroundProgressObserver != null) {
            mBackgroundProgressObserver.register();
        }

        // Short-circuit order matters: the config is read only when mPosterChanged is false and
        // the service is connected. refreshPoster itself returns early until a layout list exists.
        if (mPosterChanged || (mServiceConnected && mRecentlyAddedSort != HomeTheater.getTheater().getConfig().getRecentlyAddedSort())) {
            mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
            mPosterChanged = false;
            hideLoadDialog();
            refreshPoster(true, true);
            loadFilterList();
            loadFilterList2();
        }
        if (mServiceConnected) {
            boolean grid = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
            if (grid != gridLayoutAutoPlayAudio) {
                gridLayoutAutoPlayAudio = grid;
                // Any change of the autoplay setting re-applies grid mode on the player, whatever
                // the new value.
                mMovieSoundTrackManager.setIsGridList(true, this);
            }

            if (gridLayoutAutoPlayAudio && mAggregation != null) {
                setBackgroundAudio(mAggregation);
            }
        }
        if (mServiceConnected) {
            // Focus checks and the background shade are only started once the service, and with it
            // the row views, exist.
            mHandler.postDelayed(CHECK_FOCUS, 100);
            updateDynamicBackground();
        }
    }

    /**
     * Starts the service and then binds to it. On connection the binder is cast to Theater and
     * published through HomeTheater; initData runs before initView because the adapters built
     * later read the flags initData sets. Disconnection clears the published theater.
     */
    private void connectService() {
        Intent intent = new Intent(this, TheaterService.class);
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mServiceConnected = false;
                HomeTheater.setTheater(mContext, null);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Theater theater = (Theater) service;
                HomeTheater.setTheater(mContext, theater);
                mServiceConnected = true;
                ApiUtils.checkUpdate(HomeActivityV2.this);
                initData();
                initView();
            }
        };

        SelnoliaAppConfig.startService(this, intent);
        SelnoliaAppConfig.bindService(this, intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Mvp.bind(this) is paired with Mvp.unBind in onDestroy. The rest reads preferences and
     * theater config into fields, so it needs the connected theater.
     */
    private void initData() {
        Mvp.bind(this);
        HomeTheater.initConfig();
        mSp = HomeTheater.getSharedPreferences(this);
        mShowRecommend = mSp.getBoolean("show_recommend", true);
        HomeTheater.sPasswordProtection = mSp.getBoolean("pp", false);
        mShowName = true;
        mShowLabel = false;
        mShowWatched = false;
        mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
        gridLayoutAutoPlayAudio = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
    }

    /**
     * Inflates the eight row views without attaching them. They reach the screen only when
     * CustomHomeManager reports a layout: its callback is posted to the main queue and runs
     * setLayoutIndex and then preLoad, in that order, so the rows exist before preLoad looks
     * inside them.
     */
    private void initView() {
        myScrollView = findViewById(R.id.myScrollView);
        childRecentlyViewed = LayoutInflater.from(this).inflate(R.layout.content_child_recently_viewed, myScrollView, false);
        childMode = LayoutInflater.from(this).inflate(R.layout.content_child_mode, myScrollView, false);
        childMode2 = LayoutInflater.from(this).inflate(R.layout.content_child_mode2, myScrollView, false);
        childRecentlyAdded = LayoutInflater.from(this).inflate(R.layout.content_child_recently_added, myScrollView, false);
        childFavorite = LayoutInflater.from(this).inflate(R.layout.content_child_favorite, myScrollView, false);
        childFilter = LayoutInflater.from(this).inflate(R.layout.content_child_filter, myScrollView, false);
        childFilter2 = LayoutInflater.from(this).inflate(R.layout.content_child_filter2, myScrollView, false);
        childRecommend = LayoutInflater.from(this).inflate(R.layout.content_child_recommend, myScrollView, false);

        mHomeCustomLayoutTools = new CustomHomeManager(mContext);
        mHomeCustomLayoutTools.setOnCustomLayoutChangeListener(new CustomHomeManager.LayoutChangeListener() {
            @Override
            public void changed(List<CustomGenres> list) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLayoutIndex();
                        preLoad();
                    }
                });
            }
        });
        //设置菜单按钮事件
        setMenuButtonListener();

        setBackground();
    }

    /**
     * Uses the real display size, system bars included, so the backdrop fills the whole screen;
     * the height is kept for focus centring.
     */
    private void setBackground() {
        RelativeLayout rlHomeBackdrop = findViewById(R.id.rlHomeBackdrop);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        mHeightPixel = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = rlHomeBackdrop.getLayoutParams();
        layoutParams.height = mHeightPixel;
        layoutParams.width = widthPixels;
        rlHomeBackdrop.setLayoutParams(layoutParams);
        setWallpaper(rlHomeBackdrop);
    }

    /**
     * Runs after each layout change. It finds the lists, builds fresh adapters and shows cached
     * widget lists at once. A worker thread loads fresh widget lists and then attaches the mode
     * adapters. Posters load now if the data presenter is ready, otherwise after onInitComplete,
     * with a loading dialog meanwhile. The trailer player is recreated each time.
     */
    private void preLoad() {

        slRecentlyWatched = childRecentlyViewed.findViewById(R.id.slRecentlyWatched);
        slRecentlyAdded = childRecentlyAdded.findViewById(R.id.slRecentlyAdded);
        slFavorite = childFavorite.findViewById(R.id.slFavorite);
        slMode = childMode.findViewById(R.id.slMode);
        slMode2 = childMode2.findViewById(R.id.slMode2);
        slFilter = childFilter.findViewById(R.id.slFilter);
        slFilter2 = childFilter2.findViewById(R.id.slFilter2);
        slRecommend = childRecommend.findViewById(R.id.slRecommend);

        //设置布局管理器
        slRecentlyWatched.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slRecentlyAdded.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slRecommend.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slFavorite.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slFilter2.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slFilter.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slMode2.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slMode.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slRecentlyWatched.setNestedScrollingEnabled(false);
        slRecentlyAdded.setNestedScrollingEnabled(false);
        slRecommend.setNestedScrollingEnabled(false);
        slFavorite.setNestedScrollingEnabled(false);
        slFilter2.setNestedScrollingEnabled(false);
        slFilter.setNestedScrollingEnabled(false);
        slMode2.setNestedScrollingEnabled(false);
        slMode.setNestedScrollingEnabled(false);
        //最近观看
        mRecentlyAdapter = new AggregationPosterAdapter(this, 0, mShowLabel, mShowName, mShowWatched);
        mRecentlyAdapter.setOnHorizontalAggregationListener(new AggregationListener(NavigationInfo.Type.HISTORY, mRecentlyAdapter));
        mRecentlyAdapter.setAggregations(new ArrayList<>());
        mRecentlyAdapter.setNavigation(NavigationInfo.Type.HISTORY);
        //最近添加
        mRecentlyAddedAdapter = new HomePosterAdapter(this, 0, mShowLabel, mShowName, mShowWatched);
        mRecentlyAddedAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.RECENTLY_ADDED, mRecentlyAddedAdapter));
        mRecentlyAddedAdapter.setAggregations(new ArrayList<>(), true);
        mRecentlyAddedAdapter.setNavigation(NavigationInfo.Type.RECENTLY_ADDED);
        //我的收藏
        mFavoriteAdapter = new HomePosterAdapter(this, 0, mShowLabel, mShowName, mShowWatched);
        mFavoriteAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.FAVORITE, mFavoriteAdapter));
        mFavoriteAdapter.setAggregations(new ArrayList<>(), true);
        mFavoriteAdapter.setNavigation(NavigationInfo.Type.FAVORITE);
        //推荐板块
        mRecommendAdapter = new HomePosterAdapter(this, 0, mShowLabel, mShowName, mShowWatched);
        mRecommendAdapter.setOnAggregationListener(new AggregationListener(NavigationInfo.Type.ALL, mRecommendAdapter));
        mRecommendAdapter.setAggregations(new ArrayList<>(), true);
        mRecommendAdapter.setNavigation(NavigationInfo.Type.ALL);
        //设置分隔线
        if (slRecentlyWatched.getItemDecorationCount() == 0) slRecentlyWatched.addItemDecoration(new ItemSpacingDecoration(this));
        slRecentlyWatched.setFocusable(false);
        slRecentlyWatched.setAdapter(mRecentlyAdapter);

        if (slRecentlyAdded.getItemDecorationCount() == 0) slRecentlyAdded.addItemDecoration(new ItemSpacingDecoration(this));
        slRecentlyAdded.setFocusable(false);
        slRecentlyAdded.setAdapter(mRecentlyAddedAdapter);

        if (slFavorite.getItemDecorationCount() == 0) slFavorite.addItemDecoration(new ItemSpacingDecoration(this));
        slFavorite.setFocusable(false);
        slFavorite.setAdapter(mFavoriteAdapter);

        if (slRecommend.getItemDecorationCount() == 0) slRecommend.addItemDecoration(new ItemSpacingDecoration(this));
        slRecommend.setFocusable(false);
        slRecommend.setAdapter(mRecommendAdapter);

        if (slFilter2.getItemDecorationCount() == 0) slFilter2.addItemDecoration(new ItemSpacingDecoration(this, PosterUtils.dp2px(this, 5)));
        slFilter2.setFocusable(false);

        if (slFilter.getItemDecorationCount() == 0) slFilter.addItemDecoration(new ItemSpacingDecoration(this, PosterUtils.dp2px(this, 5)));
        slFilter.setFocusable(false);

        if (slMode2.getItemDecorationCount() == 0) slMode2.addItemDecoration(new ItemSpacingDecoration(this));
        slMode2.setFocusable(false);

        if (slMode.getItemDecorationCount() == 0) slMode.addItemDecoration(new ItemSpacingDecoration(this));
        slMode.setFocusable(false);

        mHomeFilterAdapter = new CustomCategoryAdapter(filterModeList);
        mHomeFilterAdapter.setOnHomeFilterListener(onHomeFilterListener);
        mHomeFilterAdapter2 = new CustomCategory2Adapter(filterModeList2);
        mHomeFilterAdapter2.setOnHomeFilterListener(onHomeFilterListener2);
        //先用已缓存的模式数据显示
        boolean filterDataRefresh = applyStaleHomeFilterWidgetsIfAny();

        if (filterDataRefresh) {
            slFilter.setAdapter(mHomeFilterAdapter);
            slFilter2.setAdapter(mHomeFilterAdapter2);
            filterLoaded = true;
        }

        mHomeFilterGenresAdapter = new HomeGenresAdapter(this, mFilterGenres);
        mHomeFilterGenresAdapter.setOnHomeGenresListener(onHomeGenresListener);
        mHomeFilterGenresAdapter2 = new HomeGenresAdapter2(this, mFilterGenres2);
        mHomeFilterGenresAdapter2.setOnHomeGenresListener(onHomeGenresListener2);
        slMode.setAdapter(mHomeFilterGenresAdapter);
        slMode2.setAdapter(mHomeFilterGenresAdapter2);
        ((SimpleItemAnimator) slMode.getItemAnimator()).setSupportsChangeAnimations(false);//去掉动画效果。
        ((SimpleItemAnimator) slMode2.getItemAnimator()).setSupportsChangeAnimations(false);//去掉动画效果。

        //注册内容观察者
        mBackgroundProgressObserver = new ScanReminder(findViewById(R.id.pbReminder), R.id.reminder_text) {

            @Override
            protected void onRefresh() {
                refreshPoster(false, true);
                loadFilterList();
                loadFilterList2();
            }
        };
        //背景loader
        mBackdropTool = new BackdropLoader(this, (RelativeLayout) findViewById(R.id.rlHomeBackdrop));
        // When data is not ready, the loading dialog shows until onInitComplete refreshes and
        // hides it.
        if (HomeTheater.getTheater().getDataPresenter().isInitComplete()) {
            refreshPoster(true, false);
        } else {
            mHandler.post(SHOW_LOAD_DIALOG);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("poster", "HomeActivityV2 - run: 加载小组件");
                // The tool fields are set on this worker thread; loadFilterList and the public
                // callbacks return early or work only once they are non-null.
                mHomeCustomCategoryTools = HomeCustomCategoryTools.getInstance().setContext(mContext, HomeTheater.getTheater());
                List<CustomCategory> list = mHomeCustomCategoryTools.getHomeFilterList();
                // The post reaches notifyHomeFilterData, which posts again, so the diff is applied
                // after the adapter-attach post queued further down; the row is attached first and
                // then gets the new items as a diff.
                mHandler.post(() -> notifyHomeFilterData(list));

                mHomeCustomCategoryTools2 = HomeCustomCategoryTools2.getInstance().setContext(mContext, HomeTheater.getTheater());
                List<CustomCategory2> list2 = mHomeCustomCategoryTools2.getHomeFilterList();
                mHandler.post(() -> notifyHomeFilterData2(list2));

                // Called here so the change listeners and genre managers are registered only after
                // both tools exist.
                loadFilterList();
                loadFilterList2();
                Log.i("poster", "HomeActivityV2 - run: 加载小组件WAN");
                // Runs on the main thread after the notify posts above; setting filterLoaded here
                // is what lets findFocusDelay place the first focus.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("poster", "HomeActivityV2 - run: 显示小组件");
                        slFilter.setAdapter(mHomeFilterAdapter);
                        slFilter2.setAdapter(mHomeFilterAdapter2);
                        filterLoaded = true;
                        findFocusDelay();
                    }
                });
            }
        }).start();
        updateDynamicBackground();//设置背景透明度
        // preLoad can run more than once, so the old player is released before a new one is made.
        if (mMovieSoundTrackManager != null) {
            mMovieSoundTrackManager.release();
        }
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this);
        mMovieSoundTrackManager.setIsGridList(true, this);
        mMovieSoundTrackManager.start();
        if (!mAutoScrollAdded) {
            mAutoScrollAdded = true;
            autoScrollListener();
        }
        com.kelin.apkUpdater.UpdateHelper.startCheckUpdate(this);
    }

    /**
     * Does nothing until the tools exist. It resets the background maps, registers the category
     * listener and adds 1 to requestSize. If the genre row shows, it also starts a new
     * GenreManager, whose callbacks rebuild the row through the handler, posts a redraw of the
     * current genres and adds 1 more.
     */
    private void loadFilterList() {
        if (mHomeCustomCategoryTools == null) return;
        aggregationMap = new HashMap<>();
        aggregationIdMap = new HashMap<>();
        filterCount = filterModeList.size();
        mHomeCustomCategoryTools.setOnCustomCategoryChangeListener(onCustomCategoryChangeListener);
        requestSize++;
        if (mGenresDisplayable) {
            mHomeCustomGenresTools = new GenreManager(onCustomGenresChangeListener);
            if (mHomeFilterGenresAdapter != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHomeFilterGenresAdapter.setFilterList(mFilterGenres);
                        mHomeFilterGenresAdapter.notifyItemRangeChanged(0, mFilterGenres.size());
                    }
                });
            }
            requestSize++;
        }
    }

    /**
     * Second-row version of loadFilterList, using the second tools, maps, flag and GenreManager2.
     */
    private void loadFilterList2() {
        if (mHomeCustomCategoryTools2 != null) {
            aggregationMap2 = new HashMap<>();
            aggregationIdMap2 = new HashMap<>();
            filterCount2 = filterModeList2.size();
            mHomeCustomCategoryTools2.setOnCustomCategoryChangeListener(onCustomCategoryChangeListener2);
            requestSize++;
            if (mGenresDisplayable2) {
                mHomeCustomGenresTools2 = new GenreManager2(onCustomGenresChangeListener2);
                if (mHomeFilterGenresAdapter2 != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHomeFilterGenresAdapter2.setFilterList(mFilterGenres2);
                            mHomeFilterGenresAdapter2.notifyItemRangeChanged(0, mFilterGenres2.size());
                        }
                    });
                }
                requestSize++;
            }
        }
    }

    /**
     * Reads the singletons' cached lists straight from their fields and diffs copies of them into
     * the rows; returns true if either cache had entries.
     */
    private boolean applyStaleHomeFilterWidgetsIfAny() {
        HomeCustomCategoryTools h1 = HomeCustomCategoryTools.getInstance();
        boolean any = false;
        if (h1.mCustomCategories != null && !h1.mCustomCategories.isEmpty()) {
            notifyHomeFilterData(new ArrayList<>(h1.mCustomCategories));
            any = true;
        }
        HomeCustomCategoryTools2 h2 = HomeCustomCategoryTools2.getInstance();
        if (h2.mCustomCategories != null && !h2.mCustomCategories.isEmpty()) {
            notifyHomeFilterData2(new ArrayList<>(h2.mCustomCategories));
            any = true;
        }
        return any;
    }

    /**
     * Creates the dialog on first use; -1 is passed to setCancellableDelayTime as is. The dialog
     * is not shown when it is already up or the activity is finishing or destroyed, and any
     * exception is swallowed.
     */
    private final Runnable SHOW_LOAD_DIALOG = new Runnable() {
        @Override
        public void run() {
            try {
                if (mLoadDialog == null) {
                    mLoadDialog = new LoadDialog(mContext);
                    mLoadDialog.setMessage(R.string.key_load_message);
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
     * Removing the pending show means a load that finishes within the 500 ms delay never shows the
     * dialog. Example: show posted for +500 ms, data back at +200 ms, and the dialog never
     * appears.
     */
    private void hideLoadDialog() {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Uses the aggregation's own poster path; only when that is null does it cast the wrapped
     * object by type and read its path. Unknown types, or no wrapped object, return null.
     */
    private String getPosterPath(Aggregation aggregation) {
        String posterPath = aggregation.getPosterPath();
        if (posterPath == null && aggregation.getAggregation() != null) {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    posterPath = ((MovieInfo) aggregation.getAggregation()).getPosterPath();
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    posterPath = ((MovieCollection) aggregation.getAggregation()).getPosterPath();
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    posterPath = ((TvShowInfo) aggregation.getAggregation()).getPosterPath();
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    posterPath = ((SeasonInfo) aggregation.getAggregation()).getPosterPath();
                    break;
                case Aggregation.TYPE_COLLECTION:
                    posterPath = ((UserCollection) aggregation.getAggregation()).getPosterPath();
                    break;
                default:
                    break;
            }
        }
        return posterPath;
    }

    /**
     * Needs a layout list, else returns at once. Resets requestSize to 0 and starts the loads for
     * the four poster rows in layout order; genre and mode rows are loaded by loadFilterList
     * instead. Ends by trying to place focus.
     */
    private void refreshPoster(boolean reload, boolean reset) {
        if (mHomeCustomLayoutList == null) return;
        if (aggregationIdMap != null)
            aggregationIdMap.clear();
        requestSize = 0;
        for (CustomHomeLayout bean : mHomeCustomLayoutList) {
            int type = bean.getType();
            switch (type) {
                case 0: //最近观看
                    refreshRecentlyWatched(reload, reset);
                    break;
                case 2: //最近添加
                    refreshRecentlyAdded(reload, reset);
                    break;
                case 4: //我的收藏
                    refreshFavorite(reload, reset);
                    break;
                case 5: //推荐
                    refreshRecommend(reload, reset);
                    break;
                default:
                    break;
            }
        }
        findFocusDelay();
    }

    /**
     * Before the first key press it goes ahead even if rows are still loading; after one, it waits
     * until requestSize reaches needRequestSize. Example: need 5, done 3, no key yet, so it
     * proceeds. In all cases the mode rows must be attached first, and focus is placed 100 ms
     * later.
     */
    private void findFocusDelay() {
        if (requestSize < needRequestSize && !needFindFocus) {
            return;
        }
        if (!filterLoaded) { //小组件没初始化完成
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findListFocus();
            }
        }, 100);
    }

    /**
     * Walks the layout in order and offers first-item focus to each displayable row, stopping once
     * one takes it. With recently watched first and a mode row second, the first entry is skipped.
     * A layout list shorter than two entries throws at get(1), and the catch leaves focus
     * unchanged.
     */
    private synchronized void findListFocus() {
        try {
            //第一个是最近观看、第二个是模式时，不在第一个上请求焦点
            boolean skipFirst = mHomeCustomLayoutList.get(0).getType() == 0
                    && mHomeCustomLayoutList.get(1).getType() == 3;
            for (int i = 0; i < mHomeCustomLayoutList.size(); i++) {
                if (isHasFocus) {
                    return;
                }
                CustomHomeLayout item = mHomeCustomLayoutList.get(i);
                int type = item.getType();
                boolean displayable = item.getDisplayable();
                if (!skipFirst || i > 0) {
                    if (displayable) {
                        switch (type) {
                            case 0: //最近观看
                                requestListFocus(slRecentlyWatched);
                                break;
                            case 1: //类型模块
                                requestListFocus(slMode);
                                break;
                            case 2: //最近添加
                                requestListFocus(slRecentlyAdded);
                                break;
                            case 3: //模式模块
                                requestListFocus(slFilter);
                                break;
                            case 4: //我的收藏
                                requestListFocus(slFavorite);
                                break;
                            case 5: //推荐
                                requestListFocus(slRecommend);
                                break;
                            case 6: //模式复选模块
                                requestListFocus(slFilter2);
                                break;
                            case 7: //类型复选模块
                                requestListFocus(slMode2);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Targets adapter position 0 only. If that item is not laid out yet it returns without setting
     * isHasFocus, so findListFocus tries the next row.
     */
    private void requestListFocus(SnapRecyclerView rList) {
        int i = 0;
        if (rList.getVisibility() == View.VISIBLE) {
            if (rList.findViewHolderForAdapterPosition(i) == null) {
                return;
            }
            rList.findViewHolderForAdapterPosition(i).itemView.requestFocus();
            isHasFocus = true;
            mMainFocusView = rList.findViewHolderForAdapterPosition(i).itemView;
        }
    }

    /**
     * Skipped while the scan progress dialog is showing. The loading dialog is queued for 500 ms
     * and the callback cancels it. The callback shows or hides the row block, picks the
     * placeholder through showReminds, sets up to 8 items and counts the load as done.
     */
    private void refreshRecentlyWatched(boolean reload, boolean reset) {
        boolean showing = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();
        if (mRecentlyWatchedDisplayable && !showing) {
            mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);

            //最近观看
            VideoInfoInsertTool.getInstance().getRecentlyWatched(8, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> aggregations) {
                    slRecentlyWatched.invalidateItemDecorations(); //刷新emptyView
                    hideLoadDialog();
                    mPosterChanged = false;
                    boolean noData = aggregations.isEmpty();
                    findViewById(R.id.blRecentlyWatched).setVisibility(noData ? View.GONE : View.VISIBLE);
                    showReminds(noData);
                    mRecentlyAdapter.setAggregations(aggregations);
                    requestSize++;
                }
            });
        }
    }

    /**
     * Loads up to 9 favorites. An empty result hides both the list and its block. Unlike the
     * recently watched callback, this one also tries to place focus.
     */
    private void refreshFavorite(boolean reload, boolean reset) {
        boolean showing = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();
        if (mFavoriteDisplayable && !showing) {
            mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);

            //个人收藏
            VideoInfoInsertTool.getInstance().getFavorite(9, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> o) {
                    hideLoadDialog();
                    mPosterChanged = false;
                    slFavorite.invalidateItemDecorations();
                    if (!o.isEmpty()) {
                        mFavoriteAdapter.setAggregations(o, true);
                        slFavorite.setVisibility(View.VISIBLE);
                        findViewById(R.id.blFavorite).setVisibility(View.VISIBLE);
                    } else {
                        slFavorite.setVisibility(View.GONE);
                        findViewById(R.id.blFavorite).setVisibility(View.GONE);
                    }
                    requestSize++;

                    findFocusDelay();
                }
            });
        }
    }

    /**
     * The recommend block's visibility is set right away from mShowRecommend; when the request
     * runs, its callback can hide the block again for an empty result.
     */
    private void refreshRecommend(boolean reload, boolean reset) {
        boolean showing = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();
        if (mRecommendDisplayable && !showing) {
            mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
            if (mShowRecommend) {
                //推荐
                VideoInfoInsertTool.getInstance().getRecommend(new Function<List<MainVideoInfo>>() {
                    @Override
                    public void invoke(List<MainVideoInfo> o) {
                        hideLoadDialog();
                        slRecommend.invalidateItemDecorations();
                        if (!o.isEmpty()) {
                            mRecommendAdapter.setAggregations(o, true);
                            slRecommend.setVisibility(View.VISIBLE);
                            findViewById(R.id.blRecommend).setVisibility(View.VISIBLE);
                        } else {
                            slRecommend.setVisibility(View.GONE);
                            findViewById(R.id.blRecommend).setVisibility(View.GONE);
                        }
                        requestSize++;
                    }
                });
            }
            findViewById(R.id.blRecommend).setVisibility(mShowRecommend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads up to 20 items; mRecentlyAddedSort 1 sends request code 104, any other value 102. An
     * empty result hides the list and block.
     */
    private void refreshRecentlyAdded(boolean reload, boolean reset) {
        boolean showing = updateVideoIndoDialog != null && updateVideoIndoDialog.isShowing();
        if (mRecentlyAddedDisplayable && !showing) {
            mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);

            //最近添加
            int sortType;
            if (mRecentlyAddedSort == 1) {
                sortType = 104;
            } else {
                sortType = 102;
            }
            VideoInfoInsertTool.getInstance().getRecentlyAdded(sortType, 20, new Function<List<MainVideoInfo>>() {
                @Override
                public void invoke(List<MainVideoInfo> o) {
                    slRecentlyAdded.invalidateItemDecorations();
                    hideLoadDialog();
                    if (!o.isEmpty()) {
                        mRecentlyAddedAdapter.setAggregations(o, true);
                        slRecentlyAdded.setVisibility(View.VISIBLE);
                        findViewById(R.id.blRecentlyAdded).setVisibility(View.VISIBLE);
                    } else {
                        slRecentlyAdded.setVisibility(View.GONE);
                        findViewById(R.id.blRecentlyAdded).setVisibility(View.GONE);
                    }
                    mPosterChanged = false;
                    requestSize++;
                }
            });
        }
    }

    /**
     * 最近观看、未连接、暂无最近观看
     *
     * @param noData
     */
    private void showReminds(boolean noData) {
        if (noData) {
            if (mFilterViewIndex == 1 || mFilterViewIndex2 == 1) {
                childRecentlyViewed.setVisibility(mRecentlyWatchedDisplayable ? View.VISIBLE : View.GONE);
                List<MainVideoInfo> infos = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().limit(1).list();
                if (infos.isEmpty()) {
                    findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
                    findViewById(R.id.llHomeNoRecently).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.llEmpty).setVisibility(View.GONE);
                    findViewById(R.id.llHomeNoRecently).setVisibility(View.VISIBLE);
                }
            } else {
                childRecentlyViewed.setVisibility(View.GONE);
            }
        } else {
            childRecentlyViewed.setVisibility(mRecentlyWatchedDisplayable ? View.VISIBLE : View.GONE);
            findViewById(R.id.llHomeNoRecently).setVisibility(View.GONE);
            findViewById(R.id.llEmpty).setVisibility(View.GONE);
        }

    }

    /**
     * Shade and vacuity come from preferences "dbs" and "dbv", 30 and 10 when unset; nothing
     * happens before preLoad creates the backdrop loader.
     */
    private void updateDynamicBackground() {
        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        int shade = sp.getInt("dbs", 30);
        int vacuity = sp.getInt("dbv", 10);
        if(mBackdropTool != null) {
            mBackdropTool.setShadeAndVacuity(shade, vacuity);
        }
    }

    /**
     * Clearing mAggregation before stopping keeps onResume from restarting the audio of a poster
     * that lost focus while away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityVisible = false;

        /** 取消观察者 */
        if (mBackgroundProgressObserver != null) {
            mBackgroundProgressObserver.unregister();
        }
        mAggregation = null;
        stopPlayMusic();
    }

    /**
     * Unbinds the service, resets the static lock state so the next visit starts locked, and
     * releases the player and recently watched adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayMusic();
        if (null != mConnection) {
            unbindService(mConnection);
        }
        HomeTheater.sReadLock = false;
        HomeTheater.sWriteLock = 0;
        Mvp.unBind(this);
        if (mMovieSoundTrackManager != null) {
            mMovieSoundTrackManager.release();
        }
        if (mRecentlyAdapter != null) {
            mRecentlyAdapter.release();
        }
    }

    /**
     * The private space opens at once while the lock is open, otherwise after the lock dialog.
     */
    private void startHiddenSpace(final NavigationInfo.Type navigation) {
        if (PosterUtils.checkWriteLock()) {
            startHomeActivity(navigation, null, false);
        } else {
            ChildrenLockDialog dialog = new ChildrenLockDialog(HomeActivityV2.this, true);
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
     * Starts the poster screen directly with navigation type and album in the extras; sourceInfo
     * is written as null so the key is present.
     */
    private void startHomeActivity(NavigationInfo.Type navigation, AlbumInfo albumInfo, boolean isShowNavigation) {
        Intent intent = new Intent(mContext, HomeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("type", navigation);
        bundle.putSerializable("albumInfo", albumInfo);
        bundle.putSerializable("sourceInfo", (SourceInfo) null);
        intent.putExtras(bundle);

        intent.putExtra("isShowNavigation", isShowNavigation);

        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Same as the album version but stores the second-row album under "albumInfo2".
     */
    private void startHomeActivity2(NavigationInfo.Type navigation, AlbumInfo2 albumInfo2, boolean isShowNavigation) {

        Intent intent = new Intent(mContext, HomeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("type", navigation);
        bundle.putSerializable("albumInfo2", albumInfo2);
        bundle.putSerializable("sourceInfo", (SourceInfo) null);
        intent.putExtras(bundle);

        intent.putExtra("isShowNavigation", isShowNavigation);

        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Opens the category screen with no genre (-1, -1, nulls); mSettings is true only from the top
     * menu filter button.
     */
    private void startCategoryActivity(Context context, boolean mSettings) {
        CategoryActivity.startActionWithGenre(context, -1, -1, null, mSettings, null, null);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    private void startSourceActivity() {
        startActivity(new Intent(mContext, SourceActivity.class));
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Coming back from settings (request 1) runs HomeNavigator.navigationHomePage whatever the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) { //设置
            HomeNavigator.navigationHomePage(this);
        }
    }

    private UpdateVideoIndoDialog updateVideoIndoDialog;

    /**
     * Applies a rename or delete to the first genre with the matching id in each genre row: rename
     * updates the name, the item and the database row; delete removes it from the list, the
     * adapter and the database. At most one item per row changes. It notifies RecyclerView
     * adapters, so it must run on the main thread.
     */
    public void onGenresChange(GenreInfo info, boolean rename) {
        int index2 = 0;
        int index = 0;
        while (index < mFilterGenres.size()) {
            CustomGenres genres = mFilterGenres.get(index);
            if (!genres.getGenresId().equals(info.getId())) {
                index++;
                continue;
            }
            if (rename) {
                genres.setName(info.getName());
                mHomeFilterGenresAdapter.notifyItemChanged(index);
                DatabaseManager.getSession().getCustomGenresDao().update(genres);
            } else {
                mFilterGenres.remove(index);
                mHomeFilterGenresAdapter.notifyItemRemoved(index);
                DatabaseManager.getSession().getCustomGenresDao().delete(genres);
            }
            break;
        }
        while (index2 < mFilterGenres2.size()) {
            CustomGenres2 genres = mFilterGenres2.get(index2);
            if (!genres.getGenresId().equals(info.getId())) {
                index2++;
                continue;
            }
            if (rename) {
                genres.setName(info.getName());
                mHomeFilterGenresAdapter2.notifyItemChanged(index2);
                DatabaseManager.getSession().getCustomGenres2Dao().update(genres);
            } else {
                mFilterGenres2.remove(index2);
                mHomeFilterGenresAdapter2.notifyItemRemoved(index2);
                DatabaseManager.getSession().getCustomGenres2Dao().delete(genres);
            }
            break;
        }
    }

    /**
     * Shows the progress dialog on the first update and passes each update to it. A progress value
     * of 101 closes it; while it shows, the refresh methods skip their loads.
     */
    public void onHandleVideoInfoProgress(UpdateDataMsgBean bean) {
        if (updateVideoIndoDialog == null) {
            updateVideoIndoDialog = new UpdateVideoIndoDialog(this);
        }
        if (!updateVideoIndoDialog.isShowing()) {
            updateVideoIndoDialog.show();
        }
        Log.i("poster", "HomeActivityV2 - onHandleVideoInfoProgress: progress = " + bean.getProgress() + "    content = " + bean.getMsg());
        updateVideoIndoDialog.updateDataInfo(bean);
        if (bean.getProgress() == 101) {
            updateVideoIndoDialog.dismiss();
        }
    }

    public void onMessage(int msg) {
        PosterUtils.toast(this, R.string.key_jinx);
    }

    /**
     * Only raises the flag; the refresh waits for the next onResume.
     */
    public void onAggregationScanned(Aggregation aggregation) {
        mPosterChanged = true;
    }

    /**
     * The SourceInfo argument is not used; both widget tools remove entries for sources that are
     * gone.
     */
    public void updateSource(SourceInfo info) {
        mHomeCustomCategoryTools.autoDeleteSource();
        mHomeCustomCategoryTools2.autoDeleteSource();
    }

    public void onSourceDataChanged() {
        mHomeCustomCategoryTools.autoDeleteSource();
        mHomeCustomCategoryTools2.autoDeleteSource();
    }

    /**
     * The path preLoad waits on when data was not ready: loads posters, hides the loading dialog
     * and reloads both widget lists.
     */
    public void onInitComplete() {
        refreshPoster(true, false);
        hideLoadDialog();
        loadFilterList();
        loadFilterList2();
    }

    public void onScrapeStart() {

    }

    public void onScrapeStop() {

    }

    public void onReset(boolean initLibrary) {
        PosterUtils.showResetDialog(this, initLibrary);
    }

    /**
     * Turning protection on closes both locks again. All six adapters are redrawn so locked items
     * change; an adapter not yet built throws and the catch swallows it.
     */
    public void onProtection(boolean protection) {
        HomeTheater.sPasswordProtection = protection;
        if (protection) {
            HomeTheater.sReadLock = false;
            HomeTheater.sWriteLock = 0;
        }
        try {
            mRecentlyAdapter.notifyDataSetChanged();
            mRecentlyAddedAdapter.notifyDataSetChanged();
            mFavoriteAdapter.notifyDataSetChanged();
            mRecommendAdapter.notifyDataSetChanged();
            mHomeFilterGenresAdapter.notifyDataSetChanged();
            mHomeFilterGenresAdapter2.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the full rebuild: the layout order first, then posters and widgets, so refreshes use
     * the new displayable flags.
     */
    public void showRecommend(boolean show) {
        mShowRecommend = show;
        setLayoutIndex();
        refreshPoster(true, true);
        loadFilterList();
        loadFilterList2();
    }

    /**
     * Asks both tools to re-read their lists; the return values are discarded here.
     */
    public void onAlbumsChanged() {
        PosterUtils.toast(this, R.string.key_jinx);
        mHomeCustomCategoryTools.getHomeFilterList();
        mHomeCustomCategoryTools2.getHomeFilterList();
    }

    public void onDynamicBackground() {
        updateDynamicBackground();
    }

    public void onWallPaperChanged() {
        changeWallpaper();
    }

    public void updateAggregations() {
        /* 刷新界面 */
        refreshPoster(false, true);
        loadFilterList();
        loadFilterList2();
    }

    /**
     * Redraws the four poster rows without reloading any data.
     */
    public void refreshAggregations() {
        mRecentlyAdapter.notifyDataSetChanged();
        mFavoriteAdapter.notifyDataSetChanged();
        mRecommendAdapter.notifyDataSetChanged();
        mRecentlyAddedAdapter.notifyDataSetChanged();
    }

    public void updatePlayInfo(Aggregation aggregation) {
        refreshRecentlyWatched(true, true);
    }

    public void updateAggregationLock(Aggregation aggregation) {
        refreshPoster(false, true);
    }

    /**
     * Patches the changed item into each poster row's list and redraws the decorations.
     * isRefreshPoster lets one refresh request reach two calls. Example: call 1 has isRefresh
     * true, so adapters update and the flag becomes true; call 2 has false, but the flag still
     * makes adapters update and then clears; call 3 with false does nothing.
     */
    public void updateAggregation(Aggregation aggregation) {
        UpdateTool.updateAggregation(aggregation, mFavoriteAdapter.getAggregations());
        ScrapTool.invalidateItemDecorations(slFavorite);
        UpdateTool.updateAggregation(aggregation, mRecentlyAddedAdapter.getAggregations());
        ScrapTool.invalidateItemDecorations(slRecentlyAdded);
        ScrapTool.invalidateItemDecorations(slRecentlyWatched);
        UpdateTool.updateAggregation(aggregation, mRecommendAdapter.getAggregations());
        ScrapTool.invalidateItemDecorations(slRecommend);
        if (aggregation.isRefresh() || isRefreshPoster) {/* 刷新数据 */
            isRefreshPoster = aggregation.isRefresh();
            mRecentlyAddedAdapter.updateAggregation(aggregation);
            mFavoriteAdapter.updateAggregation(aggregation);
            mRecommendAdapter.updateAggregation(aggregation);
        }
    }

    /**
     * The recently watched adapter updates its item directly; the other rows only have their lists
     * patched.
     */
    public void updateBackdrop(Aggregation aggregation) {
        mRecentlyAdapter.updateAggregation(aggregation);
        UpdateTool.updateBackdrop(aggregation, mFavoriteAdapter.getAggregations());
        UpdateTool.updateBackdrop(aggregation, mRecentlyAddedAdapter.getAggregations());
        UpdateTool.updateBackdrop(aggregation, mRecommendAdapter.getAggregations());
    }

    /**
     * Each adapter updates the item's poster, the three HomePosterAdapter lists are patched, and
     * favorites also redraws its poster and decorations.
     */
    public void updatePoster(Aggregation aggregation) {
        UpdateTool.AggregationUpdate poster = UpdateTool.POSTER_UPDATE;
        mRecentlyAdapter.updateAggregation(aggregation, poster);
        mFavoriteAdapter.updateAggregation(aggregation, poster);
        mRecentlyAddedAdapter.updateAggregation(aggregation, poster);
        mRecommendAdapter.updateAggregation(aggregation, poster);

        UpdateTool.updatePoster(aggregation, mFavoriteAdapter.getAggregations());
        UpdateTool.updatePoster(aggregation, mRecentlyAddedAdapter.getAggregations());
        UpdateTool.updatePoster(aggregation, mRecommendAdapter.getAggregations());
        mFavoriteAdapter.updatePoster(aggregation);
        ScrapTool.invalidateItemDecorations(slFavorite);
    }

    public void invalidToken() {
        // new Handler() binds to the calling thread's looper and throws if that thread has none;
        // the toast is posted through it.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtils.toast(HomeActivityV2.this, R.string.toke_invalid_tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads posters, lets both tools refresh their source data, then reloads both widget rows.
     */
    public void updateDisconnectCustomCategorySource() {
        refreshPoster(true, true);
        mHomeCustomCategoryTools.updateCustomCategorySource();
        mHomeCustomCategoryTools2.updateCustomCategorySource();
        /* 更新小组件 */
        loadFilterList();
        loadFilterList2();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first key press marks that the user has started navigating, so later load
        // completions do not move focus until all rows are loaded.
        needFindFocus = false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAudio(String id) {
    }

    @Override
    public void onAudios(List<String> urlList) {
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Cast assumes the list from TrailerAudioPlayer is an ArrayList; playback starts
                // on a pool thread.
                PlayMusic.getInstance().playMusic((ArrayList<String>) urlList);
            }
        });
    }

    /**
     * One instance per poster row, holding the row's navigation type and adapter, so end-of-row
     * checks and "open full list" use that row's own count and type.
     */
    class AggregationListener implements AggregationAdapter3.OnAggregationListener, AggregationPosterAdapter.OnAggregationActionListener {

        private NavigationInfo.Type type;
        private RecyclerView.Adapter mAdapter;

        AggregationListener(NavigationInfo.Type type, RecyclerView.Adapter mAdapter) {
            this.type = type;
            this.mAdapter = mAdapter;
        }

        @Override
        public void onSelect(int from, int to) {

        }

        @Override
        public void onAggregationClick(int position, View item, MainVideoInfo info) {
            // Position 8 opens the full list for this row's type; other positions load the
            // aggregation asynchronously, ignore a null result and open it using the enter-detail
            // setting.
            if (position == 8) {
                startHomeActivity(type, null, false);
            } else {
                HomeTheater.getTheater().getDataPresenter().getAggregationAsync(info.getAggregationId(), new Function<Aggregation>() {
                    @Override
                    public void invoke(Aggregation aggregation) {
                        if (aggregation == null) return;
                        openPlay(item, aggregation, HomeTheater.getTheater().getConfig().getEnterDetail());
                    }
                });
            }
        }

        @Override
        public boolean onAggregationKey(View view, int position, int keyCode, KeyEvent event, MainVideoInfo info) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: //往左键，第一个
                        if (position == 0) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT: //往右键，最后一个
                        // The right edge is this row's own adapter count, so every row shakes at
                        // its last item.
                        if (position == mAdapter.getItemCount() - 1) {
                            shakeKeyframe(view);
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: //播放键
                    case KeyEvent.KEYCODE_DVR:
                        // The play key plays the aggregation straight away, skipping the detail
                        // page; the event is still not consumed.
                        HomeTheater.getTheater().getDataPresenter().getAggregationAsync(info.getAggregationId(), new Function<Aggregation>() {
                            @Override
                            public void invoke(Aggregation aggregation) {
                                if (aggregation == null) return;
                                new DetailPresenter().async().play(HomeActivityV2.this, aggregation);
                            }
                        });
                        break;

                    case KeyEvent.KEYCODE_F12: //聚合菜单
                        // The recently added item at position 8 has no menu; returning false
                        // leaves the key to the default handling.
                        if (type == NavigationInfo.Type.RECENTLY_ADDED && position == 8) {
                            return false;
                        }
                        HomeTheater.getTheater().getDataPresenter().getAggregationAsync(info.getAggregationId(), new Function<Aggregation>() {
                            @Override
                            public void invoke(Aggregation aggregation) {
                                if (aggregation == null) return;
                                showAggregationMenuDialog(aggregation, type == NavigationInfo.Type.FAVORITE);
                            }
                        });
                        break;
                }
            }
            return false;
        }

        @Override
        public void onAggregationLongClick(MainVideoInfo info) {
            // Same rule as F12: the item at position 8 of the recently added list gets no menu.
            if (type == NavigationInfo.Type.RECENTLY_ADDED && mRecentlyAddedAdapter.getList().indexOf(info) == 8) {
                return;
            }
            HomeTheater.getTheater().getDataPresenter().getAggregationAsync(info.getAggregationId(), new Function<Aggregation>() {
                @Override
                public void invoke(Aggregation aggregation) {
                    if (aggregation == null) return;
                    showAggregationMenuDialog(aggregation, type == NavigationInfo.Type.FAVORITE);
                }
            });
        }

        @SuppressLint("ObjectAnimatorBinding")
        @Override
        public void onAggregationFocus(View view, int position, boolean isFocus, MainVideoInfo info) {
            if (isFocus) {
                HomeTheater.getTheater().getDataPresenter().getAggregationAsync(info.getAggregationId(), new Function<Aggregation>() {
                    @Override
                    public void invoke(Aggregation aggregation) {
                        if (aggregation == null) return;
                        setBackgroundAudio(aggregation);
                    }
                });
                //focus
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
                ObjectAnimator.ofPropertyValuesHolder(view.getParent(), scaleX, scaleY).setDuration(200).start();

            } else {
                // 停止播放音乐
                stopPlayMusic();
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
                ObjectAnimator.ofPropertyValuesHolder(view.getParent(), scaleX, scaleY).setDuration(200).start();
            }
            if (isFocus && isAggregationTisShowed == false) {
                isAggregationTisShowed = true;
                mTipsDialog = new TipsDialog.Builder(HomeActivityV2.this, getLifecycle())
                        .setTipsContent(getString(R.string.recent_adminstration))
                        .setType(1)
                        .setTipsTag(HomeActivityV2.class.getName() + "onAggregationFocus")
                        .build();
                mTipsDialog.show();
            }
        }

        /**
         * Opens the detail page when show is true, for collections, TV seasons and shows, and for
         * movie collections. Anything else plays directly. If the setting to show posters from
         * unconnected devices is on, it first checks the video is still valid: its own video for
         * TYPE_VIDEO, else the first child's. An invalid video shows a single-button notice and
         * stops.
         */
        public void openPlay(View root, Aggregation aggregation, boolean show) {

            if (show || aggregation.isCollection() || aggregation.getType() == Aggregation.TYPE_TV_SEASON
                    || aggregation.getType() == Aggregation.TYPE_TV_SHOW
                    || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                openAggregationV2(root, aggregation, type);
            } else {

                if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                    VideoInfo videoInfo;
                    if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                        videoInfo = (VideoInfo) aggregation.getAggregation();
                    }else {
                        videoInfo = (VideoInfo) aggregation.getAggregations().get(0).getAggregation();
                    }
                    if (videoInfo != null && !HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())) {
                        new ConformDialog(HomeActivityV2.this)
                                .setTip(R.string.key_tip)
                                .setSingle()
                                .setMessage(R.string.disconnect_device)
                                .show();

                        return;
                    }
                }
                PlayTool.play(HomeActivityV2.this, aggregation, false, 0);
            }
        }
    }
}

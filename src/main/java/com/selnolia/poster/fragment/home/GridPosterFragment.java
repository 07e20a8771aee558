/*
 * Shows the media library as a poster grid for one navigation type or album, with an optional
 * horizontal favorite row above it, a letter index beside it, a menu row of layout, sort and
 * multi-select buttons, and a page indicator. Main results arrive in onList from the
 * PosterFragment filter pipeline, and favorites arrive in the sorter's onFilter. Both report to
 * checkState, a bit mask that runs the first slide-in once both lists have landed and a lighter
 * re-layout after later refreshes. Remote keys are split across dispatchKeyEvent, onKey for menu
 * buttons, onAggregationKey for grid posters, and FavoriteListener. Layout-dependent work is
 * posted to mHandler.
 */
package com.selnolia.poster.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.adapter.CharacterNavigationAdapter;
import com.selnolia.poster.adapter.PosterAdapter;
import com.selnolia.poster.bean.CharacterNavigation;
import com.selnolia.poster.bean.NotMatchedVideosAggregation;
import com.selnolia.poster.bean.RemindsBean;
import com.selnolia.poster.dialog.AggregationDialog;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.FocusToShowDetailPopWindow;
import com.selnolia.poster.fragment.setting.PreferenceFragment;
import com.selnolia.poster.main.HomeActivity;
import com.selnolia.poster.main.SourceActivity;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.CharacterSortTool;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.AggregationListSorter;
import com.selnolia.poster.tool.FocusSearchUtils;
import com.selnolia.poster.tool.PathOverlay;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.RemindsPresenter;
import com.selnolia.poster.tool.ToastUtils;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.widget.PlayMusic;
import com.selnolia.poster.widget.WrapContentGridLayoutManager;

import app.ui.detail.PosterListScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.douban.parse.StringUtil;

import app.filter.AggregationFilter;
import app.filter.AggregationsFilter;
import app.filter.ListChangeResult;
import app.filter.ListFilter;

import app.database.DatabaseManager;
import com.selnolia.poster.image.GlideRequest;
import app.poster.PosterRequests;
import app.videoinfo.VideoInfoInsertTool;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.tool.recycle.ListItemDecoration;

public class GridPosterFragment extends PosterFragment implements View.OnKeyListener, View.OnClickListener, AggregationAdapter3.OnAggregationListener {
    /**
     * Focus-area codes held in mFocus: grid focus sets FOCUS_LIST, favorite focus sets
     * FOCUS_FAVORITE, letter-index focus sets FOCUS_CHARACTER, and losing grid focus resets it to
     * FOCUS_OTHER.
     */
    private static final int FOCUS_OTHER = 0;
    private static final int FOCUS_FAVORITE = 1;//最上面的最爱列表
    private static final int FOCUS_LIST = 2;//主列表
    private static final int FOCUS_CHARACTER = 3;
    /**
     * Load-state bits OR-ed into mState by checkState: STATE_INIT is 1, STATE_POSTER is 2 and
     * STATE_FAVORITE is 4, so the fully loaded mask is 7. STATE_UN_INIT is 0, the empty mask.
     */
    private static final int STATE_UN_INIT = 0;
    private static final int STATE_INIT = 1;
    private static final int STATE_POSTER = 2;
    private static final int STATE_FAVORITE = 4;
    /**
     * Row-gap decoration shared by every adapter that resetAdapter installs; resetAdapter resets
     * its spacing for each list mode.
     */
    private AggregationItemDecoration mItemDecoration;
    private PosterListScreenBinding mView;
    /**
     * Grid density, from 0 down to -3; resetAdapter maps it to 5, 8, 11 or 14 columns. The small
     * and enlarge buttons keep it in that range and store it under "listMode".
     */
    private int mListMode;
    /**
     * Favorite row height in pixels, read from a dimension resource; every favorite slide
     * animation moves by this distance.
     */
    private int mFavoriteListHeight;
    private AggregationAdapter3 mMainAdapter;
    private PosterAdapter mFavoriteAdapter;
    /**
     * Letter-index adapter, created once and kept across resetAdapter, which only replaces the
     * main grid adapter.
     */
    private CharacterNavigationAdapter mCharacterAdapter = new CharacterNavigationAdapter();
    /**
     * Filter for the favorite row; initList sets FAVORITE_FILTER as its parent filter before the
     * first refreshFavorite.
     */
    private AggregationsFilter mFavoriteFilter = new AggregationsFilter();
    /**
     * Overlay that shows the focused entry's path. showControlPanel creates it on demand and
     * removeControlPanel detaches it and sets it back to null.
     */
    private PathOverlay mControlPanel = null;
    /**
     * Last focused poster view in the grid or favorite row; onNavigationHide returns focus here,
     * and onList uses it to re-read the grid's focused position.
     */
    private View mFocusItem = null;
    /**
     * Ids of menu views under the mouse pointer; hideMenuB is scheduled only once this set is
     * empty again.
     */
    private HashSet<Integer> mHoverIds = new HashSet<>();
    /**
     * True while the favorite row is slid into view; showFavorite, hideFavorite and the first-show
     * branch of checkState keep it in step with the animation.
     */
    private boolean mIsFavoriteShow = false;
    private boolean mIsPageShow = false;
    /**
     * True while the letter index is visible; letter keys and right-moves into the index act only
     * then.
     */
    private boolean mIsCharacterShowing = false;
    // 是否使用专辑
    private boolean mIsAlbumEnable = true;
    // 主列表列数
    private int mColumnCount = 5;
    // 当前状态
    private int mState = STATE_UN_INIT;
    // 当前焦点所在区域
    private int mFocus = FOCUS_OTHER;
    /**
     * Time of the last key-down on a grid poster; a new key-down within 100 ms counts as a quick
     * press, as when a key is held.
     */
    private long mPressRightTime = 0;
    /**
     * Stops Mvp.bind from running twice between attach and detach; onDetach clears it.
     */
    private boolean isBind = false;
    /**
     * Key gate: dispatchKeyEvent consumes every key until this is true. checkState sets it 500 ms
     * after any call, and init sets it after 10 s in case no list ever arrives.
     */
    private boolean mIsAnimEnd = false;
    /**
     * Last seen auto-play audio setting; onResume compares it with the live config to detect a
     * change made elsewhere.
     */
    private boolean gridLayoutAutoPlayAudio;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    private boolean mShowName;
    private FocusToShowDetailPopWindow focusToShowDetailPopWindow;
    private FocusPopRunnable mFocusPopRunnable;

    boolean isBottomReached = false;
    /**
     * Trailer audio callback: a single url is ignored, and a list is cast to ArrayList and handed
     * to PlayMusic on a pool thread rather than on the caller's thread.
     */
    TrailerAudioPlayer.AudioListener callback = new TrailerAudioPlayer.AudioListener() {
        @Override
        public void onAudio(String url) {
        }

        @Override
        public void onAudios(List<String> list) {
            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    PlayMusic.getInstance().playMusic((ArrayList<String>) list);
                }
            });
        }
    };
    /**
     * Hides the page indicator if shown; showPage posts it 2 s after the last page update, and
     * grid focus in the top rows runs it at once.
     */
    private final Runnable HIDE_PAGE = new Runnable() {
        @Override
        public void run() {
            if (mIsPageShow) {
                mIsPageShow = false;
                AnimationHelper.hide(mView.page);
            }
        }
    };
    /************************* Filter & Sort ************************/
    private AggregationListSorter mFavoriteFilterTask = new AggregationListSorter() {
        @Override
        protected void onFilter(ListChangeResult<Aggregation> result) {
            // Row decorations are invalidated first so offsets are recomputed for the changed
            // list. In album mode the adapter is not fed and the count is forced to zero, so the
            // row, its counter and the hide logic all treat favorites as empty.
            ScrapTool.invalidateItemDecorations(mView.favoriteList, result);
            int oldCount = mFavoriteAdapter.getItemCount();
            int count = result.getList().size();
            if (mIsAlbumEnable) {
                count = 0;
            } else {
                mFavoriteAdapter.setAggregations(result);
            }
            // checkState returns true only when all load bits were already set, which after a
            // refreshFavorite means a sort-only update. This block then handles transitions
            // itself: from some favorites to none hides the row, and from none to some only
            // updates the hint.
            if (checkState(STATE_FAVORITE)) {
                hideLoadDialog();
                mHandler.post(CHECK_FOCUS);
                if (oldCount > 0 && count == 0) {
                    hideFavorite();
                    updateFavoriteReminds();
                } else if (oldCount == 0 && count > 0) {
                    updateFavoriteReminds();
                }
            }
            mView.favoriteCount.setText(String.valueOf(count));
            // A result without animation is a fresh list, so the row returns to its first item.
            if (!result.isDoAnimation()) {
                mView.favoriteList.scrollToPosition(0);
            }
        }

        @Override
        protected List<Aggregation> getScrapList() {
            // The sorter re-sorts the favorites currently in the adapter.
            return mFavoriteAdapter.getAggregations();
        }
    };
    /**
     * Keeps the title and menu rows glued to the first grid row while scrolling. If the first
     * row's holder is gone (scrolled off and recycled), both are hidden. Otherwise showTitle moves
     * them by that row's top. An empty grid shows both at zero offset.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mMainAdapter.getItemCount() == 0) {
                mView.titleLayout.setVisibility(View.VISIBLE);
                mView.titleLayout.setTranslationY(0);
                mView.menuLayout.setVisibility(View.VISIBLE);
                mView.menuLayout.setTranslationY(0);
            } else {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder == null) {
                    mView.titleLayout.setVisibility(View.GONE);
                    mView.menuLayout.setVisibility(View.GONE);
                } else {
                    showTitle(holder.itemView.getTop());
                }
            }
        }
    };
    /**
     * Hides the five secondary menu buttons; posted 2 s after the pointer leaves the last hovered
     * menu view.
     */
    private Runnable hideMenuB = new Runnable() {
        @Override
        public void run() {
            mView.enlargeBtn.setVisibility(View.GONE);
            mView.smallBtn.setVisibility(View.GONE);
            mView.sortBtn.setVisibility(View.GONE);
            mView.viewBtn.setVisibility(View.GONE);
            mView.multiSelect.setVisibility(View.GONE);
        }
    };
    /**
     * Puts focus on the first poster of the favorite row (when shown and non-empty) or else of the
     * grid. It does so only when no view in the poster layout has focus and the parent activity
     * reports that navigation has focus. It retries every 100 ms until focus is found; onPause
     * removes pending runs.
     */
    private Runnable CHECK_FOCUS = new Runnable() {
        @Override
        public void run() {
            boolean hasFocus = mView.mainPosterLayout.findFocus() != null;
            if (!hasFocus) {
                if (mIsFavoriteShow && mFavoriteAdapter.getItemCount() > 0) {
                    View view = mView.favoriteList.getChildAt(0);
                    if (view != null && getParentActivity().navigationHaveFocus()) {
                        View cover = view.findViewById(R.id.poster_image);
                        hasFocus = cover.requestFocus();
                    }
                } else {
                    View view = mView.aggregationList.getChildAt(0);
                    if (view != null && getParentActivity().navigationHaveFocus()) {
                        View cover = view.findViewById(R.id.poster_image);
                        hasFocus = cover.requestFocus();
                    }
                }
            }
            // 没有拿到焦点时稍后重试
            if (!hasFocus) {
                mHandler.postDelayed(CHECK_FOCUS, 100);
            }
        }
    };

    public GridPosterFragment() {
    }

    public GridPosterFragment(ListFilter filter, AlbumInfo albumInfo, AlbumInfo2 albumInfo2, NavigationInfo.Type type,
                              String title, String extraFilterId, boolean showBack) {
        // All list parameters go to PosterFragment, which owns the filter, album and navigation
        // state used here.
        super(filter, albumInfo, albumInfo2, type, title, extraFilterId, showBack);
    }

    // 记录海报与最爱的加载状态，全部完成后返回 true
    private synchronized boolean checkState(int state) {

        // Every call, including calls that return early, schedules opening the key gate 500 ms
        // later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsAnimEnd = true;
            }
        },500);

        // Fully loaded: the caller must run its own incremental update, so true is returned
        // without touching layout.
        if (mState == (STATE_INIT | STATE_POSTER | STATE_FAVORITE)) {
            return true;
        }
        // A bit that is already set is a duplicate report and is ignored. Example: after init
        // mState is 7, refreshPoster(true,false) clears STATE_POSTER to give 5, and the next
        // onList sets it back to 7. Here STATE_INIT is already set, so the re-layout branch below
        // runs and the call returns false.
        if ((mState & state) == 0) {
            mState |= state;
            if ((mState & STATE_POSTER) != 0 && (mState & STATE_FAVORITE) != 0) {
                hideLoadDialog();
                if ((mState & STATE_INIT) == 0) {
                    mState |= STATE_INIT;
                    // First show with an empty grid: the empty-library reminder takes over and
                    // favorites stay hidden.
                    if (mMainAdapter.getItemCount() == 0) {
                        mView.allAggregationLayout.setVisibility(View.VISIBLE);
                        showReminds();
                        hideFavorite();
                        updateFavoriteReminds();
                    } else {
                        // First show without favorites: the grid starts pushed down by its own
                        // layout height. After the next layout pass it slides up to zero while the
                        // menu drops in from one row height above. The listener removes itself so
                        // the animation runs once.
                        if (mFavoriteAdapter.getItemCount() == 0) {
                            mIsFavoriteShow = false;
                            updateFavoriteReminds();
                            mView.allAggregationLayout.setVisibility(View.VISIBLE);
                            mView.allAggregationLayout.setTranslationY(mView.allAggregationLayout.getLayoutParams().height);
                            mView.allAggregationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    AnimationHelper.create(mView.menuLayout)
                                            .translationY(-mFavoriteListHeight, 0)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setDuration(360)
                                            .autoVisible()
                                            .start();
                                    AnimationHelper.create(mView.allAggregationLayout)
                                            .translationY(0)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setDuration(360)
                                            .start();
                                    mView.allAggregationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        } else {
                            // First show with favorites: the row and menu slide down from one row
                            // height above into place, while the grid settles one row height lower
                            // to leave room for the row.
                            mIsFavoriteShow = true;
                            updateFavoriteReminds();
                            mView.favoriteLayout.setVisibility(View.VISIBLE);
                            mView.allAggregationLayout.setVisibility(View.VISIBLE);
                            mView.allAggregationLayout.setTranslationY(mView.allAggregationLayout.getLayoutParams().height);
                            mView.allAggregationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    AnimationHelper.create(mView.favoriteLayout)
                                            .translationY(-mFavoriteListHeight, 0)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setDuration(360)
                                            .start();
                                    AnimationHelper.create(mView.menuLayout)
                                            .translationY(-mFavoriteListHeight, 0)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setDuration(360)
                                            .autoVisible()
                                            .start();
                                    AnimationHelper.create(mView.allAggregationLayout)
                                            .translationY(mFavoriteListHeight)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setDuration(360)
                                            .start();
                                    mView.allAggregationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                        // After either first-show layout, focus is pulled onto the first poster
                        // once views exist.
                        mHandler.post(CHECK_FOCUS);
                    }
                } else {
                    // Re-layout after a refresh: an empty grid brings back the reminder, and
                    // otherwise the favorite row follows isFavoriteEnable.
                    if (mMainAdapter.getItemCount() == 0) {
                        showReminds();
                        hideFavorite();
                    } else {
                        mView.aggregationRemindsLayout.setVisibility(View.GONE);
                        if (isFavoriteEnable()) {
                            mView.favoriteLayout.setVisibility(View.VISIBLE);
                            showFavorite();
                        } else {
                            hideFavorite();
                        }
                        mHandler.post(CHECK_FOCUS);
                    }
                    updateFavoriteReminds();
                }
            }
        }
        return false;
    }

    private boolean isFavoriteEnable() {
        // The favorite row exists only under the ALL navigation type and only with at least one
        // favorite loaded.
        return mNavigationType == NavigationInfo.Type.ALL && mFavoriteAdapter.getItemCount() > 0;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mMainAdapter;
    }

    @Override
    protected List<MainVideoInfo> onScrapList() {
        return mMainAdapter.getList();
    }

    @Override
    protected boolean onHistoryFilterRight() {
        return requestMenuFocus();
    }

    @Override
    protected boolean onHistoryFilterDown() {
        // Returns to the remembered grid position when it is still in range, else to the first
        // poster. With an empty grid, the reminder's operate button takes focus if it is showing.
        if (mMainAdapter.getItemCount() > 0) {
            int position = mPosterPosition >= 0 && mPosterPosition < mMainAdapter.getItemCount() ? mPosterPosition : 0;
            forceFocus(mView.aggregationList, position);
            return true;
        } else if (mView.operate.isShown() && mView.operate.requestFocus()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back from deep in the grid jumps to the top instead of leaving: to the first favorite if
        // the row is enabled, else to the first poster. The posted step re-shows the title and
        // repeats the scroll after the focus change has been handled.
        if (mFocus == FOCUS_LIST && isTitleShouldHide(mPosterPosition)) {
            mView.aggregationList.scrollToPosition(0);
            if (isFavoriteEnable()) {
                showFavorite();
                forceFocus(mView.favoriteList, 0);
            } else {
                forceFocus(mView.aggregationList, 0);
            }
            mHandler.post(() -> {
                mView.titleLayout.setVisibility(View.VISIBLE);
                mView.titleLayout.setTranslationY(0);
                mView.aggregationList.scrollToPosition(0);
            });
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is built once and kept, so recreating the view reuses the loaded lists.
        // Order matters: init reads preferences and creates mItemDecoration, initList's
        // resetAdapter needs both, and loadData needs the adapters.
        if (mView == null) {
            mView = PosterListScreenBinding.inflate(getLayoutInflater());
            init();
            initMenu();
            initList();
            loadData();
        }
        return mView.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binds once per attach; onResume repeats the same guarded bind.
        if (!isBind) {
            Mvp.bind(this);
            isBind = true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Until the first load has settled, every key is consumed so no focus move runs
        // mid-animation.
        if (!mIsAnimEnd){
            return true;
        }
        if (!isResumed()) {
            return false;
        }
        if (!mMainAdapter.isMultiSelect()) {
            // Each key restarts the reminder delay, except in multi-select mode.
            mRemindsTool.delayShowReminds();
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissPop();
            int keyCode = event.getKeyCode();
            // Letter keys jump through the index, mapping key code offset to a letter: KEYCODE_C
            // gives 'A' + 2 = 'C'. If focus is already in the index, focus moves to that letter.
            // Otherwise the grid scrolls near the letter's first poster, whose index becomes
            // mPosterPosition, and that poster is focused.
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                if (mIsCharacterShowing) {
                    int key = 'A' + keyCode - KeyEvent.KEYCODE_A;
                    int target = mCharacterAdapter.findCharacter((char) key);
                    if (target != -1) {
                        if (mFocus == FOCUS_CHARACTER) {
                            focusItem(mView.characterNavigationList, target);
                        } else {
                            mView.mainPosterLayout.setFocusable(true);
                            mView.mainPosterLayout.requestFocus();
                            scrollToCharacter(mCharacterAdapter.getItem(target));
                            forceFocus(mView.aggregationList, mView.mainPosterLayout, mPosterPosition);
                        }
                    }
                }
            } else {
                switch (event.getKeyCode()) {
                    // Digit 2 and digit 8 act as page up and page down for remotes without paging
                    // keys.
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_PAGE_UP:
                        pageUp();
                        break;
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        pageDown();
                        break;
                    case KeyEvent.KEYCODE_F12:
                    case KeyEvent.KEYCODE_INFO:
                        if (!mMainAdapter.isMultiSelect()) {
                            showInfo();
                        }
                        return true;
                    // Play checks the favorite row first. A focused favorite is played; otherwise
                    // the focused grid poster is played, and nothing happens when neither has
                    // focus.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_DVR:
                        boolean isVideo = false;
                        int pos = -1;
                        if (mFavoriteAdapter.getItemCount() > 0) {
                            pos = findFocusViewPosition(mView.favoriteList);
                            isVideo = pos >= 0;
                        }
                        if (isVideo) {
                            if (pos >= 0) {
                                new DetailPresenter().async().play(getContext(), mFavoriteAdapter.getItem(pos));
                            }

                        } else {
                            pos = findFocusViewPosition(mView.aggregationList);
                            if (pos >= 0) {
                                new DetailPresenter().async().play(getContext(), mMainAdapter.getAggregation(pos));
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        if (mMainAdapter.isMultiSelect()) {
                            showMultiMenu();
                        } else {
                            showMenu();
                        }
                        return true;
                    // Back inside the letter index first returns to its first letter. Back then
                    // leaves multi-select. Otherwise it returns false so other back handling runs.
                    case KeyEvent.KEYCODE_BACK:
                        if (mFocus == FOCUS_CHARACTER) {
                            if (mCharacterAdapter.getSelectedPosition() != 0) {
                                return focusItem(mView.characterNavigationList, 0);
                            }
                        }
                        if (mMainAdapter.isMultiSelect()) {
                            exitMultiModel();
                            return true;
                        }
                        return false;
                    default:
                        break;
                }
            }
        }
        return false;
    }
    /*****************************Callback*****************************/

    @Override
    public void onResume() {
        super.onResume();
        if (!isBind) {
            Mvp.bind(this);
            isBind = true;
        }
        if (mView != null) {
            // The menu redraw and navigation tip animation start 2 s after resume.
            mHandler.postDelayed(() -> {
                mView.menuLayout.invalidate();
                mView.navigationTip.start();
            }, 2000);
        }
        boolean update = false;
        boolean resort = false;
        // Settings may change while paused. A changed sort filter, recently-added order or scan
        // flag each trigger one refresh, and only the scan flag also re-sorts.
        if (!PosterUtils.isSame(mSortFilter, TheaterConfig.getInstance().getSortFilter())) {
            mSortFilter = TheaterConfig.getInstance().getSortFilter();
            update = true;
        }
        if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
            if (mRecentlyAddedSort != HomeTheater.getTheater().getConfig().getRecentlyAddedSort()) {
                mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
                resetComparator();
                update = true;
            }
        }
        // A changed auto-play setting re-applies grid mode on the player and reloads audio for
        // whatever is focused.
        boolean config = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
        if (config != gridLayoutAutoPlayAudio){
            gridLayoutAutoPlayAudio = config;
            mMovieSoundTrackManager.setIsGridList(true,getContext());
            setBackgroundAudio();
        }
        if (mPosterChanged) {
            mPosterChanged = false;
            update = true;
            resort = true;
        }
        if (update) {
            refresh(resort);
        }
        // Focus is re-taken shortly after resume.
        mHandler.postDelayed(CHECK_FOCUS, 100);
        updateDynamicBackground(true);
        mMovieSoundTrackManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Trailer audio pauses here and background music stops on a pool thread. Pending focus
        // retries are cancelled so they cannot run while paused.
        mMovieSoundTrackManager.pause();

        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
        mHandler.removeCallbacks(CHECK_FOCUS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exit();
                break;
            case R.id.navigationTip:
                showNavigation();
                break;
            case R.id.smallBtn:
                // Denser grid, down to -3. The new mode is stored and the adapter rebuilt: from -1
                // to -2 the grid goes from 8 to 11 columns.
                if (mListMode > -3) {
                    mListMode--;
                    HomeTheater.getSharedPreferences(getActivity()).edit().putInt("listMode", mListMode).apply();
                    resetAdapter();
                }
                break;
            case R.id.enlargeBtn:
                // Larger posters, up to 0; stored and applied the same way.
                if (mListMode < 0) {
                    mListMode++;
                    HomeTheater.getSharedPreferences(getActivity()).edit().putInt("listMode", mListMode).apply();
                    resetAdapter();
                }
                break;
            case 2131362471:
                // This view opens the main menu, as the MENU key does.
                showMenu();
                break;
            case R.id.sortBtn:
                sort();
                break;
            case R.id.multiSelect:
                // Entering multi-select fades out the menu and hides the navigation tip. It
                // focuses the first poster and slides the edit bar up from 68 dp below, then shows
                // 0 of N selected. Reminders and the control panel are removed while selecting. An
                // empty grid only shows a toast.
                if (mMainAdapter.getItemCount() > 0) {
                    mMainAdapter.setMultiSelect(true);
                    AnimationHelper.create(mView.menuLayout)
                            .ofFloat("alpha", 0)
                            .autoCancel()
                            .autoGone()
                            .start();
                    mView.navigationTip.setVisibility(View.GONE);
                    forceFocus(mView.aggregationList, 0);
                    float translation = 68 * getResources().getDisplayMetrics().density;
                    AnimationHelper.create(mView.editModel)
                            .ofFloat("translationY", translation, 0)
                            .autoVisible()
                            .autoCancel()
                            .start();
                    onSelect(0, mMainAdapter.getItemCount());
                    mRemindsTool.requestHide();
                    removeControlPanel();
                } else {
                    toast(R.string.msg_list_empty);
                }
                break;
            case R.id.viewBtn:
                getParentActivity().changeViewStyle();
                break;
            case R.id.operate:
                // showReminds marks this button selected when the database holds no videos, so it
                // then opens the source screen instead of the navigation.
                if (v.isSelected()) {
                    enterActivity(SourceActivity.class);
                } else {
                    showNavigation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // D-pad keys on menu buttons and the operate button go to per-direction handlers; other
        // keys and key-ups fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return keyDown(v);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return keyLeft(v);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return keyRight(v);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return keyUp(v);
                default:
                    break;
            }
        }
        return false;
    }

    private boolean keyUp(View v) {
        // The menu row is the top edge: up is consumed so focus cannot leave the screen, and from
        // the operate button up goes to the menu.
        switch (v.getId()) {
            case R.id.enlargeBtn:
            case 2131362471:
            case R.id.multiSelect:
            case R.id.smallBtn:
            case R.id.sortBtn:
            case R.id.viewBtn:
                return true;
            case R.id.operate:
                return requestMenuFocus();
        }
        return false;
    }

    private boolean keyDown(View v) {
        // Down from the menu enters the favorite row when it is shown. With 1 to 4 favorites the
        // row is asked for focus with FOCUS_LEFT. With more, the favorite lined up horizontally
        // with the button is searched. When the row is hidden, false lets the default focus search
        // run.
        switch (v.getId()) {
            case R.id.enlargeBtn:
            case 2131362471:
            case R.id.multiSelect:
            case R.id.smallBtn:
            case R.id.sortBtn:
            case R.id.viewBtn:
                if (mIsFavoriteShow) {
                    if (mFavoriteAdapter.getItemCount() > 0 && mFavoriteAdapter.getItemCount() < FavoriteListener.FAVORITE_MAX_COUNT) {
                        return mView.favoriteList.requestFocus(View.FOCUS_LEFT);
                    }
                    View target = FocusSearchUtils.searchHorizontalListFocusView(v, mView.favoriteList);
                    if (target != null) {
                        return target.requestFocus();
                    }
                }
                break;
        }
        return false;
    }

    private boolean keyLeft(View v) {
        // Left from the operate button opens the navigation. Left from the view button goes into
        // the favorite row by the same rule as down.
        switch (v.getId()) {
            case R.id.operate:
                showNavigation();
                return true;
            case R.id.viewBtn:
                if (mIsFavoriteShow) {
                    if (mFavoriteAdapter.getItemCount() > 0 && mFavoriteAdapter.getItemCount() < FavoriteListener.FAVORITE_MAX_COUNT) {
                        return mView.favoriteList.requestFocus(View.FOCUS_LEFT);
                    }
                    View target = FocusSearchUtils.searchHorizontalListFocusView(v, mView.favoriteList);
                    if (target != null) {
                        return target.requestFocus();
                    }
                }
                break;
        }
        return false;
    }

    private boolean keyRight(View v) {
        switch (v.getId()) {
            // Right from this view enters the letter index when it is shown; otherwise the key is
            // consumed so focus stays.
            case 2131362471:
                if (mIsCharacterShowing) {
                    return focusCharacterList();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onList(ListChangeResult<MainVideoInfo> result) {
        // Decorations are invalidated before the list is replaced so row offsets follow the new
        // count. mPosterChanged is cleared because this list already includes any scanned changes.
        ScrapTool.invalidateItemDecorations(mView.aggregationList);
        isBottomReached = false;
        mPosterChanged = false;
        mMainAdapter.setAggregations(result.getList());
        int count = result.getList().size();
        // True only for sort-only updates after init. This block then handles the empty and
        // non-empty cases itself; otherwise checkState did the layout.
        if (checkState(STATE_POSTER)) {
            hideLoadDialog();
            mHandler.post(CHECK_FOCUS);
            if (count == 0) {
                showReminds();
                hideFavorite();
                updateFavoriteReminds();
            } else {
                mView.aggregationRemindsLayout.setVisibility(View.GONE);
            }
        }
        mView.allCount.setText(String.valueOf(count));
        // A list without animation is a fresh result, so the grid returns to its top. An animated
        // list without a remembered position still focuses the first poster.
        if (!result.isDoAnimation()) {
            hideLoadDialog();
            mView.aggregationList.scrollToPosition(0);
            forceFocus(mView.aggregationList, 0);
        } else if (mPosterPosition == -1) {
            forceFocus(mView.aggregationList, 0);
        }
        // Items may have moved, so the focused child's new adapter position replaces the
        // remembered one.
        if (mFocusItem != null) {
            int position = mView.aggregationList.getChildAdapterPosition(mView.aggregationList.getFocusedChild());
            if (position != RecyclerView.NO_POSITION) {
                mPosterPosition = position;
            }
        }
        // Letters are gathered on a new thread; loadCharacterNavigation posts the result back to
        // the main thread.
        if (isCharacterEnable()) {
            new Thread(() -> loadCharacterNavigation(mMainAdapter.getList())).start();
        } else {
            hideCharacterNavigation();
        }
    }

    @Override
    protected void onComparator(int index) {
        // History and recently-added lists have fixed orders, so their sort label is hidden. Other
        // types show the label, and mSort values of 100 and above select the down icon.
        if (mNavigationType == NavigationInfo.Type.HISTORY) {
            mView.sortLayout.setVisibility(View.GONE);
        } else if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
            mView.sortLayout.setVisibility(View.GONE);
        } else {
            mView.sortLayout.setVisibility(View.VISIBLE);
            mView.sortIcon.setImageResource(mSort >= 100 ? R.drawable.sort_down_icon_radius : R.drawable.sort_up_icon_radius);
            mView.sort.setText(index);
        }
    }

    @Override
    public void onNavigation(NavigationInfo navigation, int position) {
        // A new navigation type resets everything tied to the list. It hides the letter index,
        // installs the type's filter (with the collection flag for COLLECTION) and resets the
        // comparator. It sets the title from the position, cancels the loader and reloads from the
        // top. Favorites reload only under ALL. Picking the current type just closes the
        // navigation.
        if (mNavigationType != navigation.getType()) {
            mNavigationType = navigation.getType();
            hideCharacterNavigation();
            AnimationHelper.show(mView.navigationTip);
            mMainAdapter.setNavigation(mNavigationType);
            setAggregationFilter(ScrapTool.getAggregationsFilter(mNavigationType, mNavigationType == NavigationInfo.Type.COLLECTION));
            resetComparator();
            // 特定机型使用单独的导航标题
            if (PreferenceFragment.getProp("persist.selnolia.haideli.model", "0").equals("1")) {
                mView.allTitle.setText(getResources().getStringArray(R.array.haideli_nav)[position]);
            } else {
                mView.allTitle.setText(getResources().getStringArray(R.array.nav)[position]);
            }
            cancelLoadDialog();
            refreshPoster(true, false);
            if (mNavigationType == NavigationInfo.Type.ALL) {
                refreshFavorite(true, false);
            }
        } else {
            onNavigationHide();
        }
    }

    @Override
    public void onNavigationHide() {
        // Focus returns in priority order: the history filter, then the operate button if the
        // empty reminder shows, then the last focused poster.
        AnimationHelper.show(mView.navigationTip);
        if (!requestHistoryFilterFocus()) {
            if (mView.aggregationRemindsLayout.isShown()) {
                mView.operate.requestFocus();
            } else if (mFocusItem != null) {
                mFocusItem.requestFocus();
            }
        }
    }

    @Override
    public void onNavigationShow() {
        AnimationHelper.hide(mView.navigationTip);
    }

    @Override
    protected boolean showNavigation() {
        AnimationHelper.hide(mView.navigationTip);
        return super.showNavigation();
    }

    @Override
    public void onDetach() {
        // Unbinding and clearing isBind let a later attach bind again; the audio player is
        // released because it is rebuilt only in init.
        super.onDetach();
        Mvp.unBind(this);
        mRemindsTool.requestHide();
        isBind = false;
        if (mMovieSoundTrackManager != null){
            mMovieSoundTrackManager.release();
        }
    }

    public void onInitComplete() {
        // Called once the data layer is ready; loadData only showed the loader in that case, so
        // both lists load from the top here.
        refreshPoster(true, false);
        refreshFavorite(true, false);
    }

    /******************************Present*****************************/

    public void onAggregationScanned(Aggregation aggregation) {
        // Only marks a change; onResume turns it into a re-sorting refresh, so scans never reload
        // a visible grid mid-use.
        mPosterChanged = true;
    }

    public void updateAggregations() {
        // sort=true keeps the load bits, so onList and onFilter take their own update paths
        // instead of re-running checkState layouts.
        dismissPop();
        refreshPoster(false, true);
        if (mNavigationType == NavigationInfo.Type.ALL) {
            refreshFavorite(false, true);
        }
    }

    public void updateDisconnectCustomCategorySource() {
        // Reloads from the top but keeps the load bits, since sort is true.
        refreshPoster(true,true);
    }


    public void updatePoster(Aggregation aggregation) {
        Log.i("dev", "updatePoster: ");
        // The adapter patches its matching item, and decorations are invalidated only when
        // something changed. UpdateTool then patches the same aggregation in the backing lists,
        // including favorites under ALL.
        if (mMainAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mView.aggregationList);
        }
        UpdateTool.updatePoster(aggregation, mMainAdapter.getAggregations());
        if (mNavigationType == NavigationInfo.Type.ALL) {
            mFavoriteAdapter.updatePoster(aggregation);
            ScrapTool.invalidateItemDecorations(mView.favoriteList);
            UpdateTool.updatePoster(aggregation, mFavoriteAdapter.getAggregations());
        }
    }

    public void updateAggregation(Aggregation aggregation) {
        // Favorites are patched first under ALL; the main list is patched in its backing list and
        // then in the adapter.
        if (mNavigationType == NavigationInfo.Type.ALL) {
            UpdateTool.updateAggregation(aggregation, mFavoriteAdapter.getAggregations());
            ScrapTool.invalidateItemDecorations(mView.favoriteList);
        }
        UpdateTool.updateAggregation(aggregation, mMainAdapter.getAggregations());
        ScrapTool.invalidateItemDecorations(mView.aggregationList);
        mMainAdapter.updateAggregation(aggregation);
    }

    public void updateAggregationLock(Aggregation aggregation) {
        // Outside the children category the lock is only a badge. The adapter is patched, then the
        // first list entry with the same aggregation id gets the new lock and is redrawn, ending
        // the search. In the children category the lock decides membership, so the list is
        // filtered again.
        if (mNavigationType != NavigationInfo.Type.SUITABLE_FOR_CHILDREN) {
            if (mMainAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE)) {
                ScrapTool.invalidateItemDecorations(mView.aggregationList);
            }
            for (int i = 0; i < mMainAdapter.getList().size(); i++) {
                MainVideoInfo mainVideoInfo = mMainAdapter.getList().get(i);
                if (mainVideoInfo.getAggregationId().equals(aggregation.getId())) {
                    mainVideoInfo.setLock(aggregation.getLock());
                    mMainAdapter.notifyItemChanged(i);
                    return;
                }
            }
        } else {
            refreshPoster(false, true);
        }
    }

    public void updatePlayInfo(Aggregation aggregation) {
        // History order depends on playback, so the list is filtered again from the top, which
        // clears STATE_POSTER. Not-watched lists re-sort because a played entry may leave them.
        // Other types patch history in both lists and redraw in place.
        if (mNavigationType == NavigationInfo.Type.HISTORY) {
            mMainAdapter.updateVideo(aggregation);
            refreshPoster(true, false);
        } else if (mNavigationType == NavigationInfo.Type.NOT_WATCHED) {
            mMainAdapter.updateVideo(aggregation);
            refreshPoster(true, true);
        } else {
            UpdateTool.updateHistory(aggregation, mMainAdapter.getAggregations());
            UpdateTool.updateHistory(aggregation, mFavoriteAdapter.getAggregations());
            ScrapTool.invalidateItemDecorations(mView.aggregationList);
            mMainAdapter.updateVideo(aggregation);
        }
    }

    public void updateVideoInfo(VideoInfo info) {
        // The video is wrapped into a one-item aggregation list and applied to the aggregation
        // that owns it in the main list. Its video types are copied over before the adapter
        // redraws; no owner means no change, and any exception is printed.
        List<VideoInfo> list = new ArrayList<>();
        list.add(info);
        try {
            Aggregation aggregation = ScrapTool.findVideoOfAggregation(info, mMainAdapter.getAggregations());
            if (aggregation != null) {
                ArrayList<Aggregation> aggregations = ScrapTool.toAggregations(list);
                UpdateTool.updateAggregation(aggregation, aggregations);
                UpdateTool.updateAggregation(aggregation, aggregations);
                ScrapTool.invalidateItemDecorations(mView.favoriteList);
                ScrapTool.invalidateItemDecorations(mView.aggregationList);
                aggregation.setVideoTypes(info.getTypes());
                mMainAdapter.updateAggregation(aggregation, UpdateTool.AGGREGATION_UPDATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRemoveFrom(long type, Aggregation aggregation) {
        // Removal from a category reloads with sort=true, keeping the load bits; favorites follow
        // only under ALL.
        dismissPop();
        refreshPoster(false, true);
        if (mNavigationType == NavigationInfo.Type.ALL) {
            refreshFavorite(false, true);
        }
    }

    public void onRatingChanged(Aggregation aggregation) {
        // Decorations are invalidated only when the adapter reports a changed item.
        if (mMainAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mView.aggregationList);
        }
    }

    public void updateBackdrop(Aggregation aggregation) {
        // The background switches at once, and both backing lists are patched so later focus
        // reuses the new backdrop.
        setDynamicBackground(aggregation);
        UpdateTool.updateBackdrop(aggregation, mMainAdapter.getAggregations());
        if (mNavigationType == NavigationInfo.Type.ALL) {
            UpdateTool.updateBackdrop(aggregation, mFavoriteAdapter.getAggregations());
        }
    }

    @Override
    public void refreshPoster(boolean top, boolean sort) {
        // A sort=false refresh is a new filtering pass, so STATE_POSTER is cleared and checkState
        // re-lays out the screen when onList reports. A sort=true refresh keeps the bit and onList
        // handles the update.
        super.refreshPoster(top, sort);
        dismissPop();
        if (!sort) {
            mState &= ~STATE_POSTER;
        }
    }

    private void refreshFavorite(boolean top, boolean sort) {
        // Same rule for favorites: only a new filtering pass clears STATE_FAVORITE.
        mFavoriteFilterTask.filter(mFavoriteFilter, top, sort);
        if (!sort) {
            mState &= ~STATE_FAVORITE;
        }
    }

    public void onAlbumChanged(AlbumInfo album) {
        // Acts only when this fragment shows the changed album (ids match); the stored album is
        // replaced before its filter is rebuilt.
        if (mAlbumInfo != null && mAlbumInfo.getId().equals(album.getId())) {
            mAlbumInfo = album;
            setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(mAlbumInfo));
            refreshPoster(true,true);
        }
    }

    public void onAlbumChanged(AlbumInfo2 album) {
        if (mAlbumInfo2 != null && mAlbumInfo2.getId().equals(album.getId())) {
            mAlbumInfo2 = album;
            setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(mAlbumInfo2));
            refreshPoster(true,true);
        }
    }

    public void onRatingChanged() {
        // A change in rating display applies to both adapters, then focus is re-checked because
        // the redraw may drop it.
        mMainAdapter.updateRating();
        mFavoriteAdapter.updateRating();
        mHandler.post(CHECK_FOCUS);
    }

    public void onWallPaperChanged() {
        getParentActivity().changeWallpaper();
    }

    public void onReset(boolean initLibrary) {
        PosterUtils.showResetDialog(getActivity(), initLibrary);
    }

    public void onProtection(boolean protection) {
        // Turning protection on clears the read and write locks. The adapter is rebuilt because
        // its lock badge flag depends on sPasswordProtection.
        HomeTheater.sPasswordProtection = protection;
        if (protection) {
            HomeTheater.sReadLock = false;
            HomeTheater.sWriteLock = 0;
        }
        resetAdapter();
    }

    public void refreshAggregations() {
        // Redraws every item of both lists without reloading data; an open popup is closed first
        // because its item may change.
        dismissPop();
        mMainAdapter.notifyDataSetChanged();
        mFavoriteAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        delayShowDialog();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    public void updateTheaterMessage(TheaterMessage message) {
        mTheaterMessageManager.handleMessage(message);
    }

    public void invalidToken() {
        // The toast is posted on a Handler bound to the calling thread's looper; any exception it
        // throws is printed, not raised.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtils.toast(getContext(), R.string.invalid_token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onDynamicBackground() {
        updateDynamicBackground(true);
    }


    @Override
    public void onAggregationFocus(View item, int position, boolean hasFocus, MainVideoInfo aggregation) {

        // Gaining focus enlarges the item's parent by 8% and remembers the position. When the
        // poster is in the first row, the title follows that row.
        if (hasFocus) {
            mFocus = FOCUS_LIST;
            AnimationHelper.create((View) item.getParent())
                    .scaleX(1.08f)
                    .scaleY(1.08f)
                    .setDuration(200)
                    .start();
            mPosterPosition = position;
            int columnCount = ((GridLayoutManager) mView.aggregationList.getLayoutManager()).getSpanCount();
            if (position / columnCount == 0) {
                RecyclerView.ViewHolder holder = mView.aggregationList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    showTitle(holder.itemView.getTop());
                }
            }
            // Past the title rows the page indicator shows "row / rows". With 5 columns and 23
            // posters, position 12 gives 12/5+1 = 3 and (23-1)/5+1 = 5, so "3 / 5". Otherwise the
            // indicator hides at once.
            if (isTitleShouldHide(position)) {
                String text = (position / mColumnCount + 1) + " / " + ((mMainAdapter.getItemCount() - 1) / mColumnCount + 1);
                mView.page.setText(text);
                showPage();
            } else {
                mHandler.removeCallbacks(HIDE_PAGE);
                HIDE_PAGE.run();
            }
            // The menu buttons hide and the favorite row slides away whenever a grid poster takes
            // focus.
            mFocusItem = item;
            setMenuDisable();
            hideFavorite();
            // delayBlockData resolves the full aggregation first. The callback then updates the
            // path panel, background and audio, shows the letter index when it has two or more
            // letters, and selects the focused poster's letter.
            delayBlockData(aggregation, new Function<Aggregation>() {
                @Override
                public void invoke(Aggregation entry) {
                    if (showControlPanel()) {
                        mControlPanel.showPath(entry);
                    }
                    setDynamicBackground(entry);
                    setBackgroundAudio(entry);
                    if (!mIsCharacterShowing && isCharacterEnable()) {
                        if (mCharacterAdapter.getItemCount() > 1) {
                            showCharacterNavigation();
                        }
                    }
                    if (mIsCharacterShowing && !entry.isOtherCollection()) {
                        if (entry.getAggregation() != null) {
                            // The letter comes from the list item's title with the same TYPE_OTHER
                            // rule loadCharacterNavigation uses, so it matches an index entry.
                            boolean isOther = aggregation.getVideoType() == VideoInfoInsertTool.TYPE_OTHER;
                            int key = CharacterSortTool.getFirstCharWithFilterTitle(aggregation.getTitle(), isOther);
                            setCharacterSelected((char) key);
                        }
                    }
                    // The detail popup appears only in the densest mode and when the config
                    // enables it, 1 s after focus; dismissPop cancels it if focus moves first.
                    if (mListMode == -3) {
                        if (TheaterConfig.getInstance().isGridLayoutAutoShowFloat()) {
                            mFocusPopRunnable = new FocusPopRunnable(item, position, entry);
                            mHandler.postDelayed(mFocusPopRunnable, 1000);
                        }
                    }
                }
            });
        } else {
            // Losing focus restores normal scale and closes or cancels the detail popup.
            mFocus = FOCUS_OTHER;
            AnimationHelper.create((View) item.getParent())
                    .ofFloat("scaleX", 1f)
                    .ofFloat("scaleY", 1f)
                    .setDuration(200)
                    .start();
            dismissPop();
        }
    }

    private void dismissPop() {
        // Cancels a popup still waiting to appear and closes one already showing.
        if (mFocusPopRunnable != null) {
            mHandler.removeCallbacks(mFocusPopRunnable);
        }
        if (focusToShowDetailPopWindow != null && focusToShowDetailPopWindow.isShowing()) {
            focusToShowDetailPopWindow.dismiss();
        }
    }

    @Override
    public boolean onAggregationKey(View item, int position, int keyCode, KeyEvent event, MainVideoInfo aggregation) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A key-down within 100 ms of the previous one is a quick press; the timestamp is
            // updated for every key-down, any direction.
            boolean isQuickPress = false;
            long curTimeMillis = System.currentTimeMillis();
            if (curTimeMillis - mPressRightTime < 100) {
                isQuickPress = true;
            }
            mPressRightTime = curTimeMillis;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A quick left steps back one poster unless the target is in the first column
                    // or the current poster is the last. With 5 columns, position 7 goes to 6, but
                    // position 6 targets 5, in column 0, and falls through.
                    if (isQuickPress) {
                        if (position == 0) {
                            return true;
                        }
                        int next = position - 1;
                        if (next % mColumnCount != 0 && position < mMainAdapter.getItemCount() - 1) {
                            mView.aggregationList.scrollToPosition(next);
                            forceFocus(mView.aggregationList, next);
                            return true;
                        }
                    }
                    // Without navigation, left on the first poster goes to the menu, and other
                    // lefts follow the same one-step rule. With navigation, left from the first
                    // column opens it, except in multi-select.
                    if (!isNavigationEnable()) {
                        if (position == 0) {
                            return requestMenuFocus();
                        }
                        int next = position - 1;
                        if (next % mColumnCount != 0 && position < mMainAdapter.getItemCount() - 1) {
                            mView.aggregationList.scrollToPosition(next);
                            forceFocus(mView.aggregationList, next);
                            return true;
                        }
                    } else {
                        if (!mMainAdapter.isMultiSelect() && position % mColumnCount == 0) {
                            showNavigation();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With favorites shown, right from the last column wraps to the next row's
                    // first poster when one exists, and is consumed either way. With 5 columns,
                    // position 4 gives next 5 and 5 % 5 == 0, so poster 5 takes focus.
                    if (mIsFavoriteShow) {
                        int next = position + 1;
                        if (next % mColumnCount == 0) {
                            if (position < mMainAdapter.getItemCount() - 1) {
                                mView.aggregationList.scrollToPosition(next);
                                forceFocus(mView.aggregationList, next);
                            }
                            return true;
                        }
                    } else {
                        // A lone short row without favorites sends right from its last poster to
                        // the letter index or the menu. Three posters in 5 columns: position 2 is
                        // the last and below 4.
                        if (!isFavoriteEnable() && position == mMainAdapter.getItemCount() - 1
                                && position < mColumnCount - 1) {
                            if (mIsCharacterShowing) {
                                return focusCharacterList();
                            }
                            return requestMenuFocus();
                        }
                        int next = position + 1;
                        // From the last column with a next row, a quick press wraps at once and
                        // refreshes the timestamp so holding keeps wrapping. A slow press enters
                        // the letter index if shown, otherwise it wraps.
                        if (next % mColumnCount == 0) {
                            if (next < mMainAdapter.getItemCount()) {
                                if (isQuickPress) {
                                    mPressRightTime = System.currentTimeMillis();
                                    mView.aggregationList.scrollToPosition(next);
                                    forceFocus(mView.aggregationList, next);
                                    return true;
                                }
                                if (mIsCharacterShowing) {
                                    return focusCharacterList();
                                }
                                mView.aggregationList.scrollToPosition(next);
                                forceFocus(mView.aggregationList, next);
                                return true;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the top row enters the favorite row, showing it first, and picks the
                    // favorite lined up with this poster. In mode -2 the poster sits one level
                    // deeper, so its grandparent is the item view. Without favorites, the history
                    // filter is tried, then the menu.
                    if (position < mColumnCount) {
                        if (isFavoriteEnable()) {
                            showFavorite();
                            View itemView;
                            if (mListMode == -2) {
                                itemView = (View) item.getParent().getParent();
                            } else {
                                itemView = (View) item.getParent();
                            }
                            View view = FocusSearchUtils.searchHorizontalListFocusView(itemView, mView.favoriteList);
                            if (view == null) {
                                forceFocus(mView.favoriteList, 0);
                            } else {
                                return view.requestFocus();
                            }
                            return true;
                        }
                        if (requestHistoryFilterFocus() || requestMenuFocus()) {
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onAggregationLongClick(MainVideoInfo aggregation) {
        // In multi-select a long press opens the batch menu; otherwise the full aggregation loads
        // and its menu opens, flagged as favorite under the FAVORITE type.
        if (mMainAdapter.isMultiSelect()) {
            showMultiMenu();
        } else {
            loadAggregation(aggregation, new Function<Aggregation>() {
                @Override
                public void invoke(Aggregation entry) {
                    showAggregationMenuDialog(entry, mNavigationType == NavigationInfo.Type.FAVORITE);
                }
            });
        }
    }

    @Override
    public void onSelect(int selected, int all) {
        mView.selectedPosters.setText(getString(R.string.selected_posters, selected, all));
    }

    @Override
    public void onSortChange(int sort) {
        // Passes the sort change to the main adapter.
        mMainAdapter.setSort(sort);
    }

    public void onScrapeStart() {
        // Reminders hide while a scrape runs and show again when it stops.
        mRemindsTool.requestHide();
    }

    public void onScrapeStop() {
        mRemindsTool.requestShow();

    }

    @Override
    public void onAggregationClick(int position, View view, MainVideoInfo aggregation) {
        // The full aggregation is loaded before opening, using the configured enter-detail setting
        // and the list item's hidden flag.
        loadAggregation(aggregation, new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation entry) {
                openPlay(view, entry, HomeTheater.getTheater().getConfig().getEnterDetail(), aggregation.getIsHideVideo());
            }
        });
    }

    public void onMessage(int message) {
        toast(R.string.operate_success);
    }

    /***************************MainMenu****************************/
    public void onPosterView(Integer listMode,
                             Boolean showName,
                             Boolean showRate,
                             Boolean showLabel,
                             Boolean showLock,
                             Boolean showWatched,
                             Boolean showControlPanel,
                             Boolean showContent,
                             Boolean showCharacterNav) {
        // Each null argument leaves that setting unchanged. The control panel and letter index
        // apply at once. The adapter is then always rebuilt so the display flags reach it; nothing
        // here is written to preferences.
        if (listMode != null) {
            mListMode = listMode;
        }
        if (showName != null) {
            mShowName = showName;
        }
        if (showRate != null) {
            mShowRate = showRate;
        }
        if (showLabel != null) {
            mShowLabel = showLabel;
        }
        if (showLock != null) {
            mShowLock = showLock;
        }
        if (showWatched != null) {
            mShowWatched = showWatched;
        }
        if (showControlPanel != null) {
            if (showControlPanel) {
                showControlPanel();
            } else {
                removeControlPanel();
            }
        }
        if (showCharacterNav != null) {
            if (showCharacterNav) {
                new Thread(() -> loadCharacterNavigation(mMainAdapter.getList())).start();
            } else {
                hideCharacterNavigation();
            }
        }
        resetAdapter();
    }

    private void resetAdapter() {
        // Carries the current list into a new adapter for the list mode. Modes map to columns and
        // dp spacing with and without names: 0 gives 5 and 16/0, -1 gives 8 and 10/-16, -2 gives
        // 11 and 4/-8, -3 gives 14 and -10. Negative spacing overlaps rows.
        isBottomReached = false;
        List<MainVideoInfo> list = mMainAdapter == null ? new ArrayList<>() : mMainAdapter.getList();
        int space = 0;
        switch (mListMode) {
            case 0:
                space = mShowName ? 16 : 0;
                mColumnCount = 5;
                break;
            case -1:
                space = mShowName ? 10 : -16;
                mColumnCount = 8;
                break;
            case -2:
                space = mShowName ? 4 : -8;
                mColumnCount = 11;
                break;
            case -3:
                space = -10;
                mColumnCount = 14;
                break;
        }
        // The old adapter's listener is cleared so it can no longer report focus or keys into this
        // fragment.
        if (mMainAdapter != null) {
            mMainAdapter.setOnAggregationListener(null);
        }
        // The lock badge shows only when both the lock setting and password protection are on.
        mMainAdapter = new AggregationAdapter3(getParentActivity(),
                mListMode,
                mShowName,
                mShowRate,
                mShowLabel,
                mShowLock && HomeTheater.sPasswordProtection,
                mShowWatched);
        mMainAdapter.setOnAggregationListener(this);
        mMainAdapter.setAggregations(list, true);
        mMainAdapter.setNavigation(mNavigationType);
        mView.aggregationList.setAdapter(mMainAdapter);
        // The compound assignment casts the product back to int: -16 dp at density 1.5 gives -24
        // px, and 10 dp gives 15 px.
        space *= getResources().getDisplayMetrics().density;
        mItemDecoration.setSpace(space);
        // A new grid layout manager is needed because the span count changes with the mode.
        mView.aggregationList.setLayoutManager(new WrapContentGridLayoutManager(getContext(), mColumnCount));
        mView.aggregationList.setOnFlingListener(null);
    }

    private void init() {
        // Reads the display settings from shared preferences, with defaults of mode -1 (8 columns)
        // and names, ratings, labels and locks shown. Watched marks default to hidden. Password
        // protection is kept in a static flag shared across screens.
        HomeActivity activity = getParentActivity();
        SharedPreferences sharedPreferences = HomeTheater.getSharedPreferences(activity);
        HomeTheater.sPasswordProtection = sharedPreferences.getBoolean("pp", false);
        mListMode = sharedPreferences.getInt("listMode", -1);
        mShowName = sharedPreferences.getBoolean("showName", true);
        mShowRate = sharedPreferences.getBoolean("showRate", true);
        mShowLabel = sharedPreferences.getBoolean("showLabel", true);
        mShowLock = sharedPreferences.getBoolean("showLock", true);
        mShowWatched = sharedPreferences.getBoolean("showWatched", false);
        mIsAlbumEnable = sharedPreferences.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
        mSortFilter = TheaterConfig.getInstance(getContext()).getSortFilter();
        mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
        mSort = sharedPreferences.getInt("sort", 0);
        gridLayoutAutoPlayAudio = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
        // Theater config is initialised here only when album mode is off.
        if (!mIsAlbumEnable) {
            HomeTheater.initConfig();
        }
        mItemDecoration = new AggregationItemDecoration(activity);
        mFavoriteListHeight = getResources().getDimensionPixelOffset(R.dimen.favorite_list_height);
        // The message manager draws into the poster layout, so it attaches once the binding
        // exists.
        mTheaterMessageManager.attach(mView.mainPosterLayout);

        mMovieSoundTrackManager = new TrailerAudioPlayer(getContext(), callback);
        mMovieSoundTrackManager.setIsGridList(true,activity);

        // 初始化Reminds工具类
        mRemindsTool = new RemindsPresenter(GridPosterFragment.class.getName(), getContext());
        mRemindsTool.setRootView(mView.mainPosterLayout);
        if (isNavigationEnable()) {
            mRemindsTool.showReminds(
                    new RemindsBean(R.string.move_focus_to_operate,
                            R.drawable.move_focus_to_operate),
                    new RemindsBean(R.string.click_the_return_to_show_navigation,
                            R.drawable.click_the_return_to_show_navigation),
                    new RemindsBean(R.string.short_press_to_configure_menu,
                            R.drawable.short_press_to_configure_menu)
            );
        } else {
            mRemindsTool.showReminds(
                    new RemindsBean(R.string.move_focus_to_operate,
                            R.drawable.move_focus_to_operate),
                    new RemindsBean(R.string.short_press_to_configure_menu,
                            R.drawable.short_press_to_configure_menu)
            );
        }

        // Fallback for the key gate, in case neither list ever reports to checkState.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsAnimEnd = true;
            }
        },10000);
    }

    private void initMenu() {
        // The menu button starts unfocusable so D-pad searches skip it; requestMenuFocus makes it
        // focusable only for explicit moves, and setMenuDisable reverses that.
        mView.allTitle.setText(title);
        mView.back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        setupHistoryFilter(mView.getRoot());
        mView.back.setOnClickListener(this);
        if (isNavigationEnable()) {
            mView.navigationTip.setVisibility(View.VISIBLE);
            mView.navigationTip.setImageResource(R.drawable.navigation_tip_down);
            mView.navigationTip.setOnClickListener(this);
        } else {
            mView.navigationTip.setVisibility(View.GONE);
        }
        mView.operate.setOnClickListener(this);
        mView.operate.setOnKeyListener(this);
        // The operate button taking focus hides the secondary menu buttons.
        mView.operate.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                setMenuDisable();
            }
        });

        setupListener(mView.enlargeBtn);
        setupListener(mView.smallBtn);
        setupListener(mView.sortBtn);
        setupListener(mView.viewBtn);
        setupListener(mView.multiSelect);
        // The same hover handler serves all five secondary buttons so the set tracks any of them.
        View.OnHoverListener hoverListener = this::onAggBtnHoverListener;
        mView.enlargeBtn.setOnHoverListener(hoverListener);
        mView.smallBtn.setOnHoverListener(hoverListener);
        mView.sortBtn.setOnHoverListener(hoverListener);
        mView.viewBtn.setOnHoverListener(hoverListener);
        mView.multiSelect.setOnHoverListener(hoverListener);

        setupListener(mView.menuBtn);
        mView.menuBtn.setFocusable(false);
        mView.menuBtn.setOnHoverListener(this::onAggMenuHover);
        mView.menuBtn.setOnFocusChangeListener(this::onAggMenuFocusChange);
    }

    public boolean onAggBtnHoverListener(View v, MotionEvent event) {
        // Entering cancels any pending hide; leaving the last hovered view schedules hideMenuB
        // after 2 s. Returning false leaves normal hover handling in place.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            mHoverIds.add(v.getId());
            mHandler.removeCallbacks(hideMenuB);
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            mHoverIds.remove(v.getId());
            if (mHoverIds.size() == 0) {
                mHandler.postDelayed(hideMenuB, 2000);
            }
        }
        return false;
    }

    public boolean onAggMenuHover(View v, MotionEvent event) {
        // Hovering the menu button reveals the secondary buttons. Sort stays hidden for
        // recently-added, view follows IS_LIST_MODE_FUNCTION, and multi-select appears only for
        // the four types showMultiMenu handles.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            mHoverIds.add(v.getId());
            mHandler.removeCallbacks(hideMenuB);
            mView.enlargeBtn.setVisibility(View.VISIBLE);
            mView.smallBtn.setVisibility(View.VISIBLE);
            if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
                mView.sortBtn.setVisibility(View.GONE);
            } else {
                mView.sortBtn.setVisibility(View.VISIBLE);
            }
            mView.viewBtn.setVisibility(TheaterConfig.IS_LIST_MODE_FUNCTION ? View.VISIBLE : View.GONE);
            if (mNavigationType == NavigationInfo.Type.FAVORITE
                    || mNavigationType == NavigationInfo.Type.HISTORY
                    || mNavigationType == NavigationInfo.Type.NOT_WATCHED
                    || mNavigationType == NavigationInfo.Type.NOT_MATCHED) {
                mView.multiSelect.setVisibility(View.VISIBLE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            mHoverIds.remove(v.getId());
            if (mHoverIds.size() == 0) {
                mHandler.postDelayed(hideMenuB, 2000);
            }
        }
        return false;
    }

    public void onAggMenuFocusChange(View v, boolean hasFocus) {
        // Focus reveals the buttons by the same rules. Losing it changes nothing; setMenuDisable
        // hides them when a poster or the operate button takes focus.
        if (hasFocus) {
            mView.enlargeBtn.setVisibility(View.VISIBLE);
            mView.smallBtn.setVisibility(View.VISIBLE);
            if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
                mView.sortBtn.setVisibility(View.GONE);
            } else {
                mView.sortBtn.setVisibility(View.VISIBLE);
            }
            if (mNavigationType == NavigationInfo.Type.FAVORITE
                    || mNavigationType == NavigationInfo.Type.HISTORY
                    || mNavigationType == NavigationInfo.Type.NOT_WATCHED
                    || mNavigationType == NavigationInfo.Type.NOT_MATCHED) {
                mView.multiSelect.setVisibility(View.VISIBLE);
            }
            mView.viewBtn.setVisibility(TheaterConfig.IS_LIST_MODE_FUNCTION ? View.VISIBLE : View.GONE);
        }
    }

    private void initList() {
        // The decoration is added before resetAdapter so spacing applies from the first layout.
        // The grid is not focusable itself, so focus always lands on a poster view.
        mView.aggregationList.addItemDecoration(mItemDecoration);
        mView.aggregationList.setFocusable(false);
        resetAdapter();
        mView.aggregationList.addOnScrollListener(mOnScrollListener);
        ((SimpleItemAnimator) mView.aggregationList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFavoriteFilter.setParentFilter(AggregationFilter.FAVORITE_FILTER);
        GlideRequest<Bitmap> posterRequestBuilder = PosterRequests.posterRequest(getParentActivity(), 2131230970, 8);

        // One listener handles clicks, focus, keys and long presses for the favorite row, so all
        // four share the same rules.
        FavoriteListener favoriteListener = new FavoriteListener();

        mFavoriteAdapter = new PosterAdapter(posterRequestBuilder);
        mFavoriteAdapter.setOnItemClickListener(favoriteListener);
        mFavoriteAdapter.setOnItemFocusChangeListener(favoriteListener);
        mFavoriteAdapter.setOnItemKeyListener(favoriteListener);
        mFavoriteAdapter.setOnItemLongClickListener(favoriteListener);
        mView.favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mView.favoriteList.setAdapter(mFavoriteAdapter);
        mView.favoriteList.addItemDecoration(ListItemDecoration.horizontal(44, 44, 3));
        mView.favoriteList.setFocusable(false);

        // The letter index is vertical and also has change animations off, so selection changes
        // redraw in place.
        mCharacterAdapter.setOnItemClickListener(this::onCharacterClick);
        mCharacterAdapter.setOnItemFocusChangeListener(this::onCharacterFocusChange);
        mCharacterAdapter.setOnItemKeyListener(this::onCharacterKey);
        mView.characterNavigationList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mView.characterNavigationList.setAdapter(mCharacterAdapter);
        ((SimpleItemAnimator) mView.characterNavigationList
                .getItemAnimator())
                .setSupportsChangeAnimations(false);
    }

    private void loadData() {
        // When the data layer is ready both lists load now. Otherwise only the loader shows, and
        // onInitComplete loads them later. The background is not updated yet because nothing has
        // focus.
        resetComparator();
        if (HomeTheater.getTheater().getDataPresenter().isInitComplete()) {
            refreshPoster(true, false);
            refreshFavorite(true, false);
        } else {
            delayShowDialog();
        }
        updateDynamicBackground(false);
        mMovieSoundTrackManager.start();
    }

    private void setupListener(View v) {
        v.setOnClickListener(this);
        v.setOnKeyListener(this);
    }

    private void setMenuDisable() {
        // Acts only after requestMenuFocus made the menu button focusable. It makes the button
        // unfocusable again and hides the secondary buttons, so the row collapses once focus
        // leaves.
        if (mView.menuBtn.isFocusable()) {
            mView.menuBtn.setFocusable(false);
            mView.enlargeBtn.setVisibility(View.GONE);
            mView.smallBtn.setVisibility(View.GONE);
            mView.sortBtn.setVisibility(View.GONE);
            mView.viewBtn.setVisibility(View.GONE);
            mView.multiSelect.setVisibility(View.GONE);
        }
    }

    private void setBackgroundAudio() {
        // The focused favorite wins while the row is shown; otherwise the focused grid poster is
        // used, and nothing happens without focus.
        if (mIsFavoriteShow) {
            int pos = findFocusViewPosition(mView.favoriteList);
            if (pos != -1) {
                setBackgroundAudio(mFavoriteAdapter.getItem(pos));
                return;
            }
        }
        int pos = findFocusViewPosition(mView.aggregationList);
        if (pos != -1) {
            setBackgroundAudio(mMainAdapter.getAggregation(pos));
        }

    }

    private void setBackgroundAudio(Aggregation aggregation) {
        // Background music stops on a pool thread and the trailer pauses before anything new
        // loads. With auto-play off, a focus change only silences audio.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
        mMovieSoundTrackManager.pause();
        if (gridLayoutAutoPlayAudio){
            mMovieSoundTrackManager.load(aggregation);
        }

    }

    private void updateDynamicBackground(boolean update) {
        // Does nothing when update is false or the dynamic background check fails; otherwise the
        // focused favorite or else the focused grid poster sets the background.
        if (checkDynamicBackground() && update) {
            if (mIsFavoriteShow) {
                int pos = findFocusViewPosition(mView.favoriteList);
                if (pos != -1) {
                    setDynamicBackground(mFavoriteAdapter.getItem(pos));
                    return;
                }
            }
            int pos = findFocusViewPosition(mView.aggregationList);
            if (pos != -1) {
                setDynamicBackground(mMainAdapter.getAggregation(pos));
            }
        }
    }

    private boolean showControlPanel() {
        // The panel shows only when the global flag is on and multi-select is off. It is created
        // once and attached to the poster layout. In any other case an existing panel is removed
        // and false is returned.
        if (HomeTheater.sShowControlPanel && !mMainAdapter.isMultiSelect()) {
            if (mControlPanel == null) {
                mControlPanel = new PathOverlay();
                mControlPanel.attach(mView.mainPosterLayout);
            }
            return true;
        }
        removeControlPanel();
        return false;
    }

    private void removeControlPanel() {
        if (mControlPanel != null) {
            mControlPanel.detach();
            mControlPanel = null;
        }
    }

    /**
     * Favorite row events: clicks open from favorites, focus updates background, audio and focus
     * area, keys link the row to the menu, grid and navigation, and long press opens the favorite
     * menu.
     */
    private class FavoriteListener implements BaseRecyclerAdapter.OnItemClickListener<Aggregation>,
            BaseRecyclerAdapter.OnItemFocusChangeListener<Aggregation>,
            BaseRecyclerAdapter.OnItemKeyListener<Aggregation>,
            BaseRecyclerAdapter.OnItemLongClickListener<Aggregation> {
        /**
         * Threshold used by the menu's down and left moves: below it the row gets focus by
         * FOCUS_LEFT, at or above it the aligned favorite is searched.
         */
        private static final int FAVORITE_MAX_COUNT = 5;

        @Override
        public void onItemClick(View v, List<Aggregation> data, int pos) {
            getParentActivity().openAggregationFromFavorite(v, data.get(pos));
        }

        @Override
        public void onItemFocusChange(View v, boolean hasFocus, List<Aggregation> data, int pos) {
            // The letter index covers only the grid, so it hides while a favorite has focus.
            if (hasFocus) {
                mFocus = FOCUS_FAVORITE;
                mFocusItem = v;
                setMenuDisable();
                setDynamicBackground(data.get(pos));
                setBackgroundAudio(data.get(pos));
                hideCharacterNavigation();
            }
        }

        @Override
        public boolean onItemKey(View v, int keyCode, KeyEvent event, List<Aggregation> data, int pos) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return requestMenuFocus();
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down looks for the grid poster below this favorite in the same column.
                        // If none is found the grid itself takes focus; otherwise the found item's
                        // poster image does.
                        View focus = FocusSearchUtils.searchGridFocusDownView((View) v.getParent(),
                                mView.aggregationList,
                                mColumnCount);
                        if (focus == null) {
                            return mView.aggregationList.requestFocus();
                        }
                        return focus.findViewById(R.id.poster_image).requestFocus();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right from the last favorite goes to the menu, and left from the first
                        // opens the navigation; other moves use default search.
                        if (pos == mFavoriteAdapter.getItemCount() - 1) {
                            return requestMenuFocus();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (pos == 0) {
                            showNavigation();
                            return true;
                        }
                        break;
                }
            }
            return false;
        }

        @Override
        public boolean onItemLongClick(View v, List<Aggregation> data, int pos) {
            // Long press always opens the menu with the favorite flag set.
            showAggregationMenuDialog(data.get(pos), true);
            return true;
        }
    }

    private void showFavorite() {
        // Does nothing if already shown. The row and menu slide from the grid's current offset
        // minus one row height down to 0, and the grid moves to one row height. With the grid at 0
        // and a 200 px row, both slide from -200 to 0. Using the current offset keeps the motion
        // smooth if an earlier animation is still running.
        if (!mIsFavoriteShow) {
            mIsFavoriteShow = true;
            float translationY = mView.allAggregationLayout.getTranslationY();
            AnimationHelper.create(mView.favoriteLayout)
                    .translationY(translationY - mFavoriteListHeight, 0)
                    .autoVisible()
                    .start();
            AnimationHelper.create(mView.menuLayout)
                    .translationY(translationY - mFavoriteListHeight, 0)
                    .autoVisible()
                    .start();
            AnimationHelper.create(mView.allAggregationLayout)
                    .translationY(mFavoriteListHeight)
                    .autoVisible()
                    .start();
            updateFavoriteReminds();
        }
    }

    private void hideFavorite() {
        // Does nothing if already hidden. The row slides up and goes away and the grid returns to
        // 0. The menu leaves with it only when favorites are enabled, matching showTitle, which
        // keeps the menu hidden in that state.
        if (mIsFavoriteShow) {
            mIsFavoriteShow = false;
            AnimationHelper.create(mView.favoriteLayout)
                    .translationY(-mFavoriteListHeight)
                    .autoGone()
                    .start();
            if (isFavoriteEnable()) {
                AnimationHelper.create(mView.menuLayout)
                        .translationY(-mFavoriteListHeight)
                        .autoGone()
                        .start();
            }
            AnimationHelper.create(mView.allAggregationLayout)
                    .translationY(0)
                    .autoVisible()
                    .start();
            updateFavoriteReminds();
        }
    }

    private void updateFavoriteReminds() {
        // The favorite hint shows only while the row is hidden but has content under ALL.
        boolean show = !mIsFavoriteShow && isFavoriteEnable();
        if (show) {
            AnimationHelper.show(mView.favoriteReminds, 200);
        } else {
            AnimationHelper.hide(mView.favoriteReminds, 200);
        }
    }

    private void showReminds() {
        // A one-row query checks whether the database holds any video. If it holds none, the
        // reminder switches to the add-source text and the operate button is marked selected, so
        // onClick opens the source screen. The operate button is shown and focused only when
        // navigation is enabled.
        if (mView.aggregationRemindsLayout.getVisibility() == View.GONE) {
            AnimationHelper.show(mView.aggregationRemindsLayout);
        }
        // 数据库中还没有任何影片时引导去添加片源
        if (DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().limit(1).list().isEmpty()) {
            mView.aggregationReminds.setText(2131755685);
            mView.operate.setText(2131755357);
            mView.operate.setSelected(true);
        } else {
            mView.aggregationReminds.setText(2131755686);
            mView.operate.setText(2131755895);
            mView.operate.setSelected(false);
        }
        if (isNavigationEnable()) {
            mView.operate.setVisibility(View.VISIBLE);
            mView.operate.requestFocus();
        } else {
            mView.operate.setVisibility(View.GONE);
        }
    }

    private void showPage() {
        // The hide is scheduled at an absolute uptime 2 s ahead and pushed back on every call, so
        // the indicator stays while focus keeps moving.
        mHandler.removeCallbacks(HIDE_PAGE);
        mHandler.postAtTime(HIDE_PAGE, SystemClock.uptimeMillis() + 2000);
        if (!mIsPageShow) {
            mIsPageShow = true;
            AnimationHelper.show(mView.page);
        }
    }

    private boolean isTitleShouldHide(int position) {
        // True when the list has more rows than the mode's limit and the position is past its
        // first `row` rows. Mode 0: 5 columns, 12 posters give (12-1)/5 = 2 > 0, so position 5 and
        // above qualify. Mode -3 needs at least 71 posters, since 70/14 = 5 > 4, and positions
        // from 28 up.
        int row = 0;
        int shouldHideRow = 0;
        switch (mListMode) {
            case -2:
                row = 2;
                shouldHideRow = 2;
                break;
            case -1:
                shouldHideRow = 1;
                row = 1;
                break;
            case 0:
                row = 1;
                shouldHideRow = 0;
                break;
            case -3:
                row = 2;
                shouldHideRow = 4;
                break;
        }
        return (mMainAdapter.getItemCount() - 1) / mColumnCount > shouldHideRow && position >= row * mColumnCount;
    }

    private void showTitle(int viewTop) {
        // Detached fragments have no resources, so nothing is moved then.
        if (getContext() == null) {
            return;
        }
        mView.titleLayout.setVisibility(View.VISIBLE);
        mHandler.post(() -> {
            mView.allCount.requestLayout();
            mView.allTitle.requestLayout();
        });
        // The title sits 74 dp above the first row's top, matching the 74 dp top offset the
        // decoration gives that row.
        float translationY = viewTop - 74 * getResources().getDisplayMetrics().density;
        mView.titleLayout.setTranslationY(translationY);
        // With the favorite row hidden the menu follows the title, unless favorites are enabled;
        // then the menu stays hidden until showFavorite brings it back.
        if (!mIsFavoriteShow) {
            if (isFavoriteEnable()) {
                if (mView.menuLayout.isShown()) {
                    mHandler.post(() -> mView.menuLayout.setVisibility(View.GONE));
                }
            } else {
                if (!mView.menuLayout.isShown()) {
                    mHandler.post(() -> mView.menuLayout.setVisibility(View.VISIBLE));
                }
                mView.menuLayout.setTranslationY(translationY);
            }
        }
    }

    private void refresh(boolean resort) {
        // Clears the popup, loader and empty reminder before reloading from the top; resort
        // decides whether the load bits are kept.
        dismissPop();
        hideLoadDialog();
        mView.aggregationRemindsLayout.setVisibility(View.GONE);
        refreshPoster(true, resort);
    }

    private void showInfo() {
        try {
            // The favorite row is checked first. The focused view is the poster image, so its
            // parent is used to find the adapter position. The aggregation is fetched
            // asynchronously and a null result is ignored. Without favorite focus the focused grid
            // poster is used; any exception is printed.
            View focus = mView.favoriteList.findFocus();
            if (focus != null) {
                int position = mView.favoriteList.getChildAdapterPosition((View) focus.getParent());
                if (position != -1) {
                    HomeTheater.getTheater().getDataPresenter().getAggregationAsync(mFavoriteAdapter.getItem(position).getId(),
                            new Function<Aggregation>() {
                                @Override
                                public void invoke(Aggregation entry) {
                                    if (entry == null) {
                                        return;
                                    }
                                    showAggregationMenuDialog(entry, true);
                                }
                            });
                }
            } else {
                View listFocus = mView.aggregationList.findFocus();
                if (listFocus != null) {
                    View parent = (View) listFocus.getParent();
                    int position = mView.aggregationList.getChildAdapterPosition(parent);
                    if (position != -1) {
                        loadAggregation(mMainAdapter.getList().get(position), new Function<Aggregation>() {
                            @Override
                            public void invoke(Aggregation entry) {
                                showAggregationMenuDialog(entry, mNavigationType == NavigationInfo.Type.FAVORITE);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************Multi Select******************************/

    private void exitMultiModel() {
        // Reverses entry into multi-select: the menu fades back in, the navigation tip returns,
        // the edit bar slides down 68 dp and goes away, and reminders resume.
        mMainAdapter.setMultiSelect(false);
        AnimationHelper.create(mView.menuLayout)
                .alpha(1)
                .setDuration(300)
                .autoVisible()
                .start();
        mView.navigationTip.setVisibility(View.VISIBLE);
        float translation = getResources().getDisplayMetrics().density * 68;
        AnimationHelper.create(mView.editModel)
                .translationY(0, translation)
                .setDuration(300)
                .autoGone()
                .start();
        mRemindsTool.requestShow();
    }

    private void getSelectedAggregations(Function<List<Aggregation>> onResult) {
        // Selected items are fetched one by one on a new thread and missing aggregations are
        // skipped. The result is delivered on the UI thread, then the loader hides. This happens
        // only if the fragment still has an activity.
        delayShowDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Aggregation> aggregations = new ArrayList<>();
                for (MainVideoInfo info : mMainAdapter.getSelectedAggregations()) {
                    Aggregation aggregation = HomeTheater.getTheater().getDataPresenter()
                            .fetchAggregation(info.getAggregationId());
                    if (aggregation != null) {
                        aggregations.add(aggregation);
                    }
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onResult.invoke(aggregations);
                            hideLoadDialog();
                        }
                    });
                }
            }
        }).start();
    }

    private void showMultiMenu() {
        // HISTORY, NOT_WATCHED and FAVORITE each confirm first, then delete history, mark watched
        // or cancel favorite for the fetched selection, and leave multi-select. NOT_MATCHED opens
        // an edit dialog instead, passing whether all posters are selected. Other types do
        // nothing.
        switch (mNavigationType) {
            case HISTORY:
                new ConformDialog(getParentActivity())
                        .setTip(R.string.deletion_history)
                        .setMessage(R.string.are_you_sure_to_delete_selected)
                        .setLeftClickListener(v -> {
                            getSelectedAggregations(new Function<List<Aggregation>>() {
                                @Override
                                public void invoke(List<Aggregation> entry) {
                                    new AggregationPresenter(HomeTheater.getTheater()).deleteHistory(entry);
                                    exitMultiModel();
                                }
                            });
                        })
                        .show();
                break;
            case NOT_WATCHED:
                new ConformDialog(getParentActivity())
                        .setTip(R.string.mark_as_watched)
                        .setMessage(R.string.are_you_sure_to_mark_delete_selected)
                        .setLeftClickListener(v -> {
                            getSelectedAggregations(new Function<List<Aggregation>>() {
                                @Override
                                public void invoke(List<Aggregation> entry) {
                                    new AggregationPresenter(HomeTheater.getTheater()).markAsWatched(true, entry);
                                    exitMultiModel();
                                }
                            });
                        })
                        .show();
                break;
            case FAVORITE:
                new ConformDialog(getParentActivity())
                        .setTip(R.string.cancel_favorite)
                        .setMessage(R.string.are_you_sure_to_cancel_favor)
                        .setLeftClickListener(v -> {
                            getSelectedAggregations(new Function<List<Aggregation>>() {
                                @Override
                                public void invoke(List<Aggregation> entry) {
                                    new AggregationPresenter(HomeTheater.getTheater()).cancelFavor(entry);
                                    exitMultiModel();
                                }
                            });
                        })
                        .show();
                break;
            case NOT_MATCHED:
                getSelectedAggregations(new Function<List<Aggregation>>() {
                    @Override
                    public void invoke(List<Aggregation> entry) {
                        AggregationDialogBuilder.create(getParentActivity(), new NotMatchedVideosAggregation(new ArrayList<>(entry)))
                                .setBlurLayoutId(R.id.fr_home_root_layout)
                                .setEditMode(true)
                                .setEmpty(entry.isEmpty())
                                .setAllSelected(entry.size() == mMainAdapter.getItemCount())
                                .setOnEditListener(new AggregationDialog.OnEditListener() {
                                    @Override
                                    protected void onExit() {
                                        exitMultiModel();
                                    }

                                    @Override
                                    protected void onSelectAll() {
                                        mMainAdapter.selectAll();
                                    }

                                    @Override
                                    protected void onSelectNothing() {
                                        mMainAdapter.selectNothing();
                                    }
                                })
                                .show();
                    }
                });
                break;
        }
    }


    /***************************Adapter******************************/

    private void showAggregationMenuDialog(Aggregation aggregation, boolean isFavorite) {
        // A null aggregation, as from a failed load, opens nothing. The map pairs the current
        // navigation type with its extra filter id for the dialog.
        if (aggregation == null) {
            return;
        }
        Map<NavigationInfo.Type, String> map = new HashMap<>();
        map.put(mNavigationType, extraFilterId);
        AggregationDialogBuilder.create(getParentActivity(), aggregation)
                .setFavor(isFavorite)
                .setAlbum(mAlbumInfo)
                .setAlbum2(mAlbumInfo2)
                .setWatchHistory(mNavigationType == NavigationInfo.Type.HISTORY)
                .setBlurLayoutId(R.id.fr_home_root_layout)
                .setNavigationInfoType(map)
                .show();
    }

    private void setupCharacterNavigation(List<CharacterNavigation> list) {
        // Runs on the main thread with letters built by loadCharacterNavigation. Two or more
        // letters are needed. The index shows when favorites are hidden or focus is in the grid.
        // The remembered poster's letter is selected unless its type is TYPE_OTHER; fewer letters
        // hide the index.
        mCharacterAdapter.setList(list);
        if (list.size() > 1) {
            if (!mIsFavoriteShow || mFocus == FOCUS_LIST) {
                showCharacterNavigation();
            }
            if (mPosterPosition >= 0 && mPosterPosition < mMainAdapter.getItemCount()) {
                MainVideoInfo aggregation = mMainAdapter.getList().get(mPosterPosition);
                if (aggregation.getVideoType() != VideoInfoInsertTool.TYPE_OTHER) {
                    setCharacterSelected((char) CharacterSortTool.getFirstChar(aggregation.getTitle()));
                }
            }
        } else {
            hideCharacterNavigation();
        }
    }

    /**
     * Pending deferred selection, kept so a newer letter can cancel it.
     */
    private CharacterSelectRunnable mCharacterSelectRunnable;

    private void setCharacterSelected(char character) {
        // Only the newest letter applies, because a pending selection is cancelled first. While
        // the index is computing layout the selection is deferred instead of applied at once.
        if (mCharacterSelectRunnable != null) {
            mHandler.removeCallbacks(mCharacterSelectRunnable);
        }
        if (mView.characterNavigationList.isComputingLayout()) {
            mCharacterSelectRunnable = new CharacterSelectRunnable(character);
            mHandler.postDelayed(mCharacterSelectRunnable, 100);
        } else {
            mCharacterAdapter.setSelectedCharacter(character);
        }
    }

    private void loadCharacterNavigation(List<MainVideoInfo> list) {
        // Runs off the main thread. The first poster for each first letter becomes an index entry:
        // titles Alpha, Avatar and Batman give A at 0 and B at 2. Null entries and empty titles
        // are skipped.
        List<CharacterNavigation> navigationList = new ArrayList<>();
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            MainVideoInfo aggregation = list.get(i);
            if (aggregation == null || StringUtil.isEmpty(aggregation.getTitle())) {
                continue;
            }
            int title = CharacterSortTool.getFirstCharWithFilterTitle(aggregation.getTitle(), aggregation.getVideoType() == VideoInfoInsertTool.TYPE_OTHER);
            if (!set.contains(title)) {

                CharacterNavigation characterNavigation = new CharacterNavigation((char) title, i);
                navigationList.add(characterNavigation);
                set.add(title);
            }
        }

        // The finished list is posted back so the adapter changes on the main thread.
        mHandler.post(() -> setupCharacterNavigation(navigationList));
    }

    private void onCharacterClick(View view, List<CharacterNavigation> data, int pos) {
        scrollToCharacter(data.get(pos));
    }

    private void onCharacterFocusChange(View view, boolean hasFocus, List<CharacterNavigation> data, int pos) {
        // The first focus entering the index only records the area, so arriving does not scroll
        // the grid. Later moves within the index scroll to each letter.
        if (hasFocus) {
            if (mFocus == FOCUS_CHARACTER) {
                scrollToCharacter(data.get(pos));
            } else {
                mFocus = FOCUS_CHARACTER;
            }
        }
    }

    private boolean onCharacterKey(View view, int keyCode, KeyEvent event, List<CharacterNavigation> data, int pos) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up from the first letter wraps to the last and down from the last wraps to the
            // first. Left returns to the remembered grid poster, which works only if its holder is
            // laid out.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (pos == 0) {
                        return focusItem(mView.characterNavigationList, mCharacterAdapter.getItemCount() - 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (pos == mCharacterAdapter.getItemCount() - 1) {
                        return focusItem(mView.characterNavigationList, 0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return focusItem(mView.aggregationList, mPosterPosition);
            }
        }
        return false;
    }

    /**
     * Retries a deferred letter selection every 100 ms while the index is computing layout, up to
     * 10 reposts (about 1 s), then gives up without selecting.
     */
    private class CharacterSelectRunnable implements Runnable {
        private char character;
        private int retryCount = 0;

        @Override
        public void run() {
            if (mView.characterNavigationList.isComputingLayout()) {
                if (retryCount++ < 10) {
                    mHandler.postDelayed(this, 100);
                }
            } else {
                mCharacterAdapter.setSelectedCharacter(character);
            }
        }

        private CharacterSelectRunnable(char character) {
            this.character = character;
        }
    }

    private void showCharacterNavigation() {
        // The flag flips before the fade, so repeated calls while shown do nothing.
        if (mView != null && !mIsCharacterShowing) {
            mIsCharacterShowing = true;
            AnimationHelper.create(mView.characterNavigationList)
                    .ofFloat("alpha", 1)
                    .autoVisible()
                    .autoCancel()
                    .setDuration(500)
                    .start();
        }
    }

    private void hideCharacterNavigation() {
        // The flag flips before the fade-out, so repeated calls while hidden do nothing.
        if (mIsCharacterShowing) {
            mIsCharacterShowing = false;
            AnimationHelper.create(mView.characterNavigationList)
                    .ofFloat("alpha", 0)
                    .autoGone()
                    .autoCancel()
                    .setDuration(500)
                    .start();
        }
    }

    private boolean requestMenuFocus() {
        // The menu button becomes focusable just before the request; setMenuDisable undoes it.
        // Multi-select keeps focus out of the menu.
        if (!mMainAdapter.isMultiSelect()) {
            mView.menuBtn.setFocusable(true);
            return mView.menuBtn.requestFocus();
        }
        return false;
    }

    private void scrollToCharacter(CharacterNavigation navigation) {
        // Scrolls 3 posters past the target in the direction of travel so the target is not left
        // at the edge. With mPosterPosition 10, target 40 and 42 posters, the scroll goes to
        // min(43, 41) = 41. The target becomes the remembered position for the focus calls that
        // follow.
        int position = navigation.getIndex();
        if (position > mPosterPosition) {
            int target = Math.min(position + 3, mMainAdapter.getItemCount() - 1);
            mView.aggregationList.scrollToPosition(target);
        } else if (position < mPosterPosition) {
            int target = Math.max(position - 3, 0);
            mView.aggregationList.scrollToPosition(target);
        }
        mPosterPosition = position;
    }

    private boolean focusCharacterList() {
        // Enters the index at its selected letter; no selection means no move.
        int position = mCharacterAdapter.getSelectedPosition();
        if (position != RecyclerView.NO_POSITION) {
            return focusItem(mView.characterNavigationList, position);
        }
        return false;
    }

    private boolean focusItem(RecyclerView list, int pos) {
        // Works only for items already laid out; an item off-screen gives false.
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(pos);
        if (vh != null) {
            return vh.itemView.requestFocus();
        }
        return false;
    }

    // 向下翻页
    private void pageDown() {
        // Only acts in the grid and is skipped while a fling is settling. It jumps 4 rows in mode
        // -3, 3 in mode -2 and 2 in modes -1 and 0, keeping the column and clamping to the last
        // row and the last poster. With 8 columns and 20 posters, position 6 gives row 2, column
        // 6, so 22, clamped to 19.
        if (mFocus == FOCUS_LIST) {
            if (mView.aggregationList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                return;
            }
            int columnCount = ((GridLayoutManager) mView.aggregationList.getLayoutManager()).getSpanCount();
            int page = 0;
            switch (mListMode) {
                case -2:
                    page = 3;
                    break;
                case -1:
                case 0:
                    page = 2;
                    break;
                case -3:
                    page = 4;
                    break;
            }
            int rows = (mMainAdapter.getItemCount() - 1) / columnCount;
            int row = mPosterPosition / columnCount;
            row = Math.min(row + page, rows);
            int column = mPosterPosition % columnCount;
            int scrollPos = row * columnCount + column;
            scrollPos = Math.min(scrollPos, mMainAdapter.getItemCount() - 1);
            mView.aggregationList.scrollToPosition(scrollPos);
            forceFocus(mView.aggregationList, scrollPos);
        }
    }

    // 向上翻页
    private void pageUp() {
        // Same page sizes moving up. Row 0 is the floor, and keeping the column at row 0 always
        // gives an existing poster, so no further clamp is needed.
        if (mFocus == FOCUS_LIST) {
            if (mView.aggregationList.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                return;
            }
            int columnCount = ((GridLayoutManager) mView.aggregationList.getLayoutManager()).getSpanCount();
            int page = 0;
            switch (mListMode) {
                case -2:
                    page = 3;
                    break;
                case -1:
                case 0:
                    page = 2;
                    break;
                case -3:
                    page = 4;
                    break;
            }
            int row = mPosterPosition / columnCount;
            row = Math.max(row - page, 0);
            int column = mPosterPosition % columnCount;
            int scrollPos = row * columnCount + column;
            mView.aggregationList.scrollToPosition(scrollPos);
            forceFocus(mView.aggregationList, scrollPos);
        }
    }

    /**
     * Vertical spacing for grid rows. The first row gets 74 dp above it for the title, and the
     * last row gets 30 dp below it. Each poster gets space on its inner sides, so rows are 2 ×
     * space apart, and negative space overlaps them.
     */
    private class AggregationItemDecoration extends RecyclerView.ItemDecoration {
        private int space, top, bottom;

        private AggregationItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            top = (int) (density * 74);
            bottom = (int) (density * 30);
        }

        private void setSpace(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Rows are taken from the adapter position and mColumnCount, so this must match the
            // layout manager's span count that resetAdapter sets.
            if (position < mColumnCount) {
                outRect.set(0, top, 0, space);
            } else if (position / mColumnCount == (mMainAdapter.getItemCount() - 1) / mColumnCount) {
                outRect.set(0, space, 0, bottom);
            } else {
                outRect.set(0, space, 0, space);
            }
        }
    }

    /**
     * Builds the 252 × 132 dp detail popup beside a focused poster, once the delayed run fires.
     */
    class FocusPopRunnable implements Runnable {

        private View view;
        private int position;
        private Aggregation aggregation;

        public FocusPopRunnable(View view, int position, Aggregation aggregation) {
            this.view = view;
            this.position = position;
            this.aggregation = aggregation;

        }

        @Override
        public void run() {
            boolean isRightFocus = false;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // A poster whose screen x is past 800 dp gets the popup on its left at x minus 2.26
            // poster widths. Otherwise the popup goes 3 dp inside the poster's right edge. Both
            // sit 9 dp below the poster's top, and gravity 0 places the popup by these
            // coordinates.
            if (location[0] > PosterUtils.dp2px(getContext(), 800)) {
                isRightFocus = true;
            } else {
                isRightFocus = false;
            }
            focusToShowDetailPopWindow = new FocusToShowDetailPopWindow(getActivity(), aggregation, isRightFocus);
            focusToShowDetailPopWindow.setWidth(PosterUtils.dp2px(getContext(), 252));
            focusToShowDetailPopWindow.setHeight(PosterUtils.dp2px(getContext(), 132));
            if (isRightFocus) {
                focusToShowDetailPopWindow.showAtLocation(view, 0, (int) (location[0] - view.getWidth() * 2.26), location[1] + PosterUtils.dp2px(getContext(), 9));
            } else {
                focusToShowDetailPopWindow.showAtLocation(view, 0, location[0] + view.getWidth() - PosterUtils.dp2px(getContext(), 3), location[1] + PosterUtils.dp2px(getContext(), 9));

            }
        }
    }

}

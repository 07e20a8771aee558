/*
 * Base fragment for the home poster screens: it loads the video list for the current navigation
 * type, sort code and media filter on a background thread, then passes it to subclasses through
 * onList and adapter notifications. Subclasses supply the adapter, the backing list and the list
 * update, and clone picks a subclass by view mode. currentRequestVersion stamps each list load so
 * that late results are dropped, while focusDisposable and currentAgg keep one aggregation lookup
 * running at a time and cache its last result. A radio group for all, movie and TV on the history
 * and not-watched screens stores its choice per navigation type and reloads on change. Sort
 * choices are kept in shared preferences, and resetComparator turns them back into comparators.
 */
package com.selnolia.poster.fragment.home;

import android.app.Activity;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.ListChangeResult;
import app.filter.ListFilter;
import app.douban.parse.StringUtil;
import app.videoinfo.VideoInfoInsertTool;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.MenuDialog;
import com.selnolia.poster.dialog.SortDialog;
import com.selnolia.poster.main.HomeActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.AggregationComparator;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.Function1;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.tool.MainVideoDiffCallback;
import com.selnolia.poster.tool.MessageBanner;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.RemindsPresenter;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import org.garrotec.tool.Toolc;

/**
 * Subclasses own the adapter and its backing list; this base drives loading, sorting, filtering,
 * aggregation lookup and D-pad focus around them, and expects to be hosted by HomeActivity.
 */
public abstract class PosterFragment extends Fragment {
    /**
     * Created with the fragment; every focus runnable is posted here, and onDetach clears all of
     * them at once.
     */
    protected Handler mHandler = new Handler();
    protected MessageBanner mTheaterMessageManager = new MessageBanner();
    protected RemindsPresenter mRemindsTool;
    /**
     * Picks the filter types for loadInfoData, the preference key that sort writes, and the branch
     * that each predicate in fetchAggregation takes.
     */
    protected NavigationInfo.Type mNavigationType;
    protected AlbumInfo mAlbumInfo;
    protected AlbumInfo2 mAlbumInfo2;
    protected String title;
    protected boolean showBack;
    protected boolean mShowWatched;
    protected boolean mShowLabel;
    protected boolean mShowLock;
    protected boolean mShowRate;
    private Comparator<Aggregation> mComparator = AggregationComparator.NAME_COMPARATOR;
    /**
     * Bumped by cancelPosterLoad; a load keeps the value it started with and drops its result if
     * the field has moved on. For example, load A captures 1, a refresh bumps it to 2, and A's
     * result is discarded.
     */
    private long currentRequestVersion = 0l;
    protected boolean mPosterChanged = false;
    protected String mSortFilter;
    /**
     * Sort code passed to executeFetchData; resetComparator maps 0 to 5 to ascending orders and
     * 100 to 105 to the same orders reversed.
     */
    protected int mSort = 0;
    /**
     * Value read from the theater config; resetComparator and sort treat 1 one way and any other
     * value another way.
     */
    protected int mRecentlyAddedSort = 0;
    protected int mPosterPosition = -1;
    private ListFilter mAggregationFilter;
    private RadioGroup mHistoryFilter;
    private View mHistoryFilterAll;
    private View mHistoryFilterMovie;
    private View mHistoryFilterTv;
    /**
     * Media filter chosen on the history screen; null means all types.
     */
    private NavigationInfo.Type mHistoryFilterType;
    /**
     * Kept apart from the history choice so that each screen remembers its own selection.
     */
    private NavigationInfo.Type mNotWatchedFilterType;
    /**
     * Set when the user changes the media filter, so that focus goes back to the radio button once
     * the reload has finished.
     */
    private boolean mRestoreHistoryFilterFocus;
    protected int currentPage = 1;
    /**
     * Aggregation lookup in flight; fetchAggregation disposes it before starting another, so only
     * the latest lookup reaches its callback.
     */
    protected Disposable focusDisposable = null;
    /**
     * True when the lookup in flight came from loadAggregation, which showed the loading dialog
     * and is responsible for hiding it.
     */
    private boolean focusShowsDialog;
    /**
     * Last aggregation found; fetchAggregation returns it straight away when the same id and type
     * are asked for again.
     */
    protected Aggregation currentAgg = null;
    private Disposable posterLoadDisposable;
    /**
     * Secondary filter value: an exact source id for SOURCE, a comma list for MERGE_DEVICE, and a
     * genre in the genre predicate; it is also sent to the data query.
     */
    protected String extraFilterId;

    /**
     * Leaves the filter, album info and navigation type null; Android uses a public no-arg
     * constructor when it recreates fragments.
     */
    public PosterFragment() {
    }

    public PosterFragment(ListFilter mAggregationFilter, AlbumInfo mAlbumInfo, AlbumInfo2 mAlbumInfo2, NavigationInfo.Type mNavigationType, String title, String extra, boolean backTo) {
        this.mAggregationFilter = mAggregationFilter;
        this.mAlbumInfo = mAlbumInfo;
        this.mAlbumInfo2 = mAlbumInfo2;
        this.mNavigationType = mNavigationType;
        this.title = title;
        this.showBack = backTo;
        this.extraFilterId = extra;
    }

    /**
     * View mode 1 gives the horizontal fragment, 2 the list fragment and any other value the grid.
     * Only the constructor arguments and both media filter choices are copied; sort and loaded
     * data come back when the new fragment loads.
     */
    public PosterFragment clone(int viewMode) {
        final PosterFragment clone;
        if (viewMode == 1) {
            clone = new HorizontalPosterFragment(mAggregationFilter, mAlbumInfo, mAlbumInfo2, mNavigationType, title, extraFilterId, showBack);
        } else if (viewMode == 2) {
            clone = new ListPosterFragment(mAggregationFilter, mAlbumInfo, mAlbumInfo2, mNavigationType, title, extraFilterId, showBack);
        } else {
            clone = new GridPosterFragment(mAggregationFilter, mAlbumInfo, mAlbumInfo2, mNavigationType, title, extraFilterId, showBack);
        }
        clone.mHistoryFilterType = mHistoryFilterType;
        clone.mNotWatchedFilterType = mNotWatchedFilterType;
        return clone;
    }

    /**
     * Goes straight to the activity without a null check, so callers must run it only while
     * attached; enterActivity and setBlur have the same rule.
     */
    void exit() {
        getParentActivity().exit();
    }

    boolean checkDynamicBackground() {
        if (getParentActivity() != null) {
            return getParentActivity().checkDynamicBackground();
        }
        return false;
    }

    void enterActivity(Class<? extends Activity> clazz) {
        getParentActivity().enterActivity(clazz);
    }

    /**
     * Returns null before attach and after detach, which is why most wrappers below check the
     * result first.
     */
    HomeActivity getParentActivity() {
        if (getActivity() != null) {
            return (HomeActivity) getActivity();
        }
        return null;
    }

    boolean isNavigationEnable() {
        if (getParentActivity() != null) {
            return getParentActivity().isNavigationEnable();
        }
        return false;
    }

    void setDynamicBackground(final Aggregation aggregation) {
        if (getParentActivity() != null) {
            getParentActivity().setDynamicBackground(aggregation);
        }
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract List<MainVideoInfo> onScrapList();

    protected abstract void onList(ListChangeResult<MainVideoInfo> data);

    protected void onComparator(int sort) {
    }

    public boolean isMultiSelect() {
        return false;
    }

    public void onNavigation(final NavigationInfo data, final int level) {
    }

    public void onNavigationHide() {
    }

    public void onNavigationShow() {
    }

    public void onSortChange(int sort) {
    }

    /**
     * @return 是否处理了事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    void setAggregationFilter(ListFilter filter) {
        mAggregationFilter = filter;
    }

    void setComparator(Comparator<Aggregation> comparator) {
        mComparator = comparator;
    }

    void setBlur(boolean blur) {
        getParentActivity().setBlur(blur);
    }

    /**
     * Blur is turned on after the dialog is shown and is turned off again only through the cancel
     * listener.
     */
    void showMenu() {
        MenuDialog menu = new MenuDialog(getParentActivity());
        menu.setOnCancelListener(l -> PosterFragment.this.setBlur(false));
        menu.show();
        setBlur(true);
    }

    /**
     * The dialog callback saves the chosen code under a history-only key or the shared sort key,
     * then rebuilds the comparator and reloads. resetComparator reads the code back from
     * preferences, so the saved value is the one that takes effect.
     */
    void sort() {
        new SortDialog(requireActivity(), mNavigationType, sort -> {
            mSort = sort;
            if (mNavigationType == NavigationInfo.Type.HISTORY) {
                HomeTheater.getSharedPreferences(getActivity()).edit().putInt("key_sort_history", sort).apply();
            } else {
                HomeTheater.getSharedPreferences(getActivity()).edit().putInt("sort", sort).apply();
            }
            PosterFragment.this.resetComparator();
            refreshPoster(true, false);
        }).show();
        // Runs as soon as the dialog is shown, not after a choice is made; it reports the config
        // value at that moment, 0 or 1, and shows no toast for any other value.
        if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
            mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
            if (mRecentlyAddedSort == 0) {
                toast(R.string.notify_recently_added_sort_added);
            } else if (mRecentlyAddedSort == 1) {
                toast(R.string.notify_recently_added_sort_watch);
            }
        }
    }

    void toast(int resId) {
        PosterUtils.toast(getContext(), resId);
    }

    /**
     * 返回true表示处理了返回事件
     *
     * @return 是否处理了事件
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void hideNavigation() {
    }

    /**
     * Does nothing when the layout has no radio group; if it does, the three buttons are assumed
     * to exist.
     */
    protected void setupHistoryFilter(View root) {
        mHistoryFilter = root.findViewById(R.id.history_filter);
        if (mHistoryFilter == null) {
            return;
        }
        mHistoryFilterAll = root.findViewById(R.id.history_filter_all);
        mHistoryFilterMovie = root.findViewById(R.id.history_filter_movie);
        mHistoryFilterTv = root.findViewById(R.id.history_filter_tv);
        mHistoryFilterAll.setOnKeyListener((v, keyCode, event) -> onHistoryFilterKey(v, keyCode, event));
        mHistoryFilterMovie.setOnKeyListener((v, keyCode, event) -> onHistoryFilterKey(v, keyCode, event));
        mHistoryFilterTv.setOnKeyListener((v, keyCode, event) -> onHistoryFilterKey(v, keyCode, event));
        // Checked before the listener is attached, so restoring the stored choice does not start a
        // reload.
        mHistoryFilter.check(getHistoryFilterViewId());
        mHistoryFilter.setOnCheckedChangeListener((group, checkedId) -> {
            final NavigationInfo.Type filterType;
            if (checkedId == R.id.history_filter_movie) {
                filterType = NavigationInfo.Type.MOVIE;
            } else if (checkedId == R.id.history_filter_tv) {
                filterType = NavigationInfo.Type.TV;
            } else {
                filterType = null;
            }
            // Only a real change reloads; updateHistoryFilterVisibility checks the same button
            // again, and that call falls through here.
            if (getCurrentMediaFilterType() != filterType) {
                setCurrentMediaFilterType(filterType);
                // A new filter starts again from the first page.
                currentPage = 1;
                mRestoreHistoryFilterFocus = true;
                refreshPoster(true, false);
            }
        });
        updateHistoryFilterVisibility();
    }

    /**
     * Subclass hook for D-pad down on a filter button; returning false leaves the key unhandled.
     */
    protected boolean onHistoryFilterDown() {
        return false;
    }

    protected boolean onHistoryFilterRight() {
        return false;
    }

    /**
     * Returns false off the history and not-watched screens, when there is no radio group, or
     * while it is hidden; otherwise it focuses the button for the stored choice.
     */
    protected boolean requestHistoryFilterFocus() {
        if (!isMediaFilterNavigation() || mHistoryFilter == null || !mHistoryFilter.isShown()) {
            return false;
        }
        View filterView = mHistoryFilter.findViewById(getHistoryFilterViewId());
        return filterView != null && filterView.requestFocus();
    }

    /**
     * Only key-down events count. Up is consumed, so focus cannot leave upward. Right walks all,
     * movie, TV and then calls the subclass hook; left walks back and opens navigation from the
     * all button.
     */
    private boolean onHistoryFilterKey(final View view, final int keyCode, final KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return onHistoryFilterDown();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (view == mHistoryFilterAll) {
                    return mHistoryFilterMovie.requestFocus();
                } else if (view == mHistoryFilterMovie) {
                    return mHistoryFilterTv.requestFocus();
                } else {
                    return onHistoryFilterRight();
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (view == mHistoryFilterMovie) {
                    return mHistoryFilterAll.requestFocus();
                } else if (view == mHistoryFilterTv) {
                    return mHistoryFilterMovie.requestFocus();
                } else {
                    return showNavigation();
                }
        }
        return false;
    }

    /**
     * One-shot: the flag is cleared before focus is requested, so later reloads do not take focus
     * again.
     */
    private void restoreHistoryFilterFocus() {
        if (!mRestoreHistoryFilterFocus) {
            return;
        }
        mRestoreHistoryFilterFocus = false;
        requestHistoryFilterFocus();
    }

    private boolean isMediaFilterNavigation() {
        return mNavigationType == NavigationInfo.Type.HISTORY
                || mNavigationType == NavigationInfo.Type.NOT_WATCHED;
    }

    /**
     * NOT_WATCHED reads its own field; every other navigation type shares the history field.
     */
    private NavigationInfo.Type getCurrentMediaFilterType() {
        return mNavigationType == NavigationInfo.Type.NOT_WATCHED
                ? mNotWatchedFilterType
                : mHistoryFilterType;
    }

    private void setCurrentMediaFilterType(NavigationInfo.Type filterType) {
        if (mNavigationType == NavigationInfo.Type.NOT_WATCHED) {
            mNotWatchedFilterType = filterType;
        } else {
            mHistoryFilterType = filterType;
        }
    }

    /**
     * A null choice maps to the all button.
     */
    private int getHistoryFilterViewId() {
        final NavigationInfo.Type filterType = getCurrentMediaFilterType();
        if (filterType == NavigationInfo.Type.MOVIE) {
            return R.id.history_filter_movie;
        } else if (filterType == NavigationInfo.Type.TV) {
            return R.id.history_filter_tv;
        } else {
            return R.id.history_filter_all;
        }
    }

    /**
     * Hides the group on other screens, and on the two media screens checks it again so that it
     * matches the stored choice after the navigation type has changed.
     */
    private void updateHistoryFilterVisibility() {
        if (mHistoryFilter == null) {
            return;
        }
        final boolean visible = isMediaFilterNavigation();
        mHistoryFilter.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mHistoryFilter.check(getHistoryFilterViewId());
        }
    }

    protected boolean showNavigation() {
        if (getParentActivity() != null) {
            return getParentActivity().showNavigation();
        }
        return false;
    }

    /**
     * Lookup for moving focus: it waits 50 ms with no loading dialog, so quick focus moves cancel
     * one another, and a null result is dropped without any message.
     */
    protected void delayBlockData(MainVideoInfo mainVideoInfo, Function<Aggregation> callBack) {
        fetchAggregation(mainVideoInfo, false, true, new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation data) {
                if (data == null) return;
                callBack.invoke(data);
            }
        });
    }

    /**
     * 显示loading并查询刮削媒体信息
     */
    protected void loadAggregation(MainVideoInfo mainVideoInfo, Function<Aggregation> callBack) {
        loadAggregation(true, mainVideoInfo, callBack);
    }

    /**
     * 显示loading并查询刮削媒体信息
     */
    protected void loadAggregation(boolean cancelTint, MainVideoInfo mainVideoInfo, Function<Aggregation> callBack) {
        delayShowDialog();
        fetchAggregation(mainVideoInfo, cancelTint,false, new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation data1) {
                hideLoadDialog();
                if (data1 == null) {
                    if (getContext() != null) {
                        if (mainVideoInfo.getVideoType().intValue() == VideoInfoInsertTool.TYPE_OTHER) {
                            return;
                        }
                        new ConformDialog(getContext())
                                .setTip(R.string.waring_tip)
                                .setMessage(R.string.video_any_filename_disable)
                                .setLeftClickListener(v -> {
                                    // Deletes the database record, then removes the row; the index
                                    // is taken before removal so the notifications point at the
                                    // old position.
                                    VideoInfoInsertTool.deleteMainVideoInfo(mainVideoInfo.getId());
                                    int index = onScrapList().indexOf(mainVideoInfo);
                                    onScrapList().remove(mainVideoInfo);
                                    getAdapter().notifyItemRemoved(index);
                                    // Rows after the removed one change position. For example,
                                    // removing index 2 from five rows leaves four and marks
                                    // positions 2 and 3 as changed; removing the last row skips
                                    // this.
                                    if (index != onScrapList().size()) {
                                        getAdapter().notifyItemRangeChanged(index, onScrapList().size() - index);
                                    }
                                    onList(new ListChangeResult<>(onScrapList(), new ArrayList<>(), new ArrayList<>(), true));
                                })
                                .show();
                    }
                    return;
                }
                callBack.invoke(data1);
            }
        });
    }

    /**
     * Callback receives null when nothing is found or on error; with a null video it returns
     * without calling the callback at all.
     */
    private void fetchAggregation(MainVideoInfo mainVideoInfo, boolean cancelTint, boolean delay, Function<Aggregation> callBack) {
        if (mainVideoInfo == null) return;
        // Cache hit needs the same aggregation id, the same type and cancelTint false.
        if (currentAgg != null && currentAgg.getId().equals(mainVideoInfo.getAggregationId()) && currentAgg.getType() == mainVideoInfo.getType() && !cancelTint) {
            callBack.invoke(currentAgg);
            return;
        }
        if (focusDisposable != null) {
            // A replaced lookup that had shown the dialog will never hide it, so it is hidden here
            // when the new lookup is a delayed one that will not show a dialog.
            if (!focusDisposable.isDisposed() && focusShowsDialog && delay) {
                hideLoadDialog();
            }
            focusDisposable.dispose();
        }
        focusShowsDialog = !delay;
        // The timer gives a 50 ms debounce for delayed lookups and none otherwise; the data query
        // then runs on the IO scheduler and the result comes back on the main thread.
        focusDisposable = Observable.timer(delay ? 50 : 0, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> Flowable.fromCallable(() -> {
                    // The presenter receives the aggregation id and two predicates built from
                    // mNavigationType and extraFilterId.
                    Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mainVideoInfo.getAggregationId(), true, new Function1<Boolean, Aggregation>() {
                        @Override
                        public Boolean invoke(Aggregation aggregation) {
                            // First predicate: no inner object means false; otherwise the
                            // navigation type chooses the test, and the casts expect the inner
                            // object to be a VideoInfo.
                            if (aggregation == null || aggregation.getAggregation() == null) {
                                return false;
                            }

                            switch (mNavigationType) {
                                case MERGE_DEVICE:
                                    // Sources are space-separated ids. extraFilterId counts only
                                    // if it contains a comma, and any of its ids matching gives
                                    // true: sources "a b" with extra "b,c" gives true, while extra
                                    // "b" alone gives false.
                                    HashSet<String> mergeSet = new HashSet<>();
                                    String mergeSources = ((VideoInfo) aggregation.getAggregation()).getSources();
                                    if (!StringUtil.isEmpty(mergeSources)) {
                                        String[] idArray = mergeSources.split(" ");
                                        for (String id : idArray) {
                                            if (!StringUtil.isEmpty(id)) {
                                                mergeSet.add(id);
                                            }
                                        }
                                    }
                                    if (!StringUtil.isEmpty(extraFilterId) && extraFilterId.contains(",")) {
                                        String[] ids = extraFilterId.split(",");
                                        for (String id : ids) {
                                            if (mergeSet.contains(id)) {
                                                return true;
                                            }
                                        }
                                    }
                                    return false;
                                case DOLBY_VISION:
                                    return aggregation.isDolby();
                                case VIDEO_3D:
                                    return aggregation.is3d();
                                case VIDEO_4K:
                                    return aggregation.is4k();
                                case BLU_RAY:
                                    return aggregation.isBluRay();
                                case SOURCE:
                                    // Here the whole of extraFilterId must equal one source token:
                                    // sources "x y" with extra "y" gives true.
                                    HashSet<String> sourcSet = new HashSet<>();
                                    String sources = ((VideoInfo) aggregation.getAggregation()).getSources();
                                    if (!StringUtil.isEmpty(sources)) {
                                        String[] idArray = sources.split(" ");
                                        for (String id : idArray) {
                                            if (!StringUtil.isEmpty(id)) {
                                                sourcSet.add(id);
                                            }
                                        }
                                    }
                                    if (sourcSet.contains(extraFilterId)) {
                                        return true;
                                    }
                                    return false;
                                case NOT_WATCHED:
                                    // A last watch time of -1 counts as not watched.
                                    return ((VideoInfo) aggregation.getAggregation()).getLastWatchTime() == -1;
                                default:
                                    return true;
                            }
                        }
                    }, new Function1<Boolean, Aggregation>() {
                        @Override
                        public Boolean invoke(Aggregation aggregation) {
                            if (aggregation == null) {
                                return false;
                            }

                            // Second predicate switches on the enum's ordinal position rather than
                            // on named constants, so reordering the enum changes which case
                            // applies; unlisted positions pass.
                            switch (mNavigationType.ordinal()) {
                                case 1:
                                    // Passes anything that is neither a movie nor a season, and
                                    // movies or seasons only when they are favourites.
                                    return aggregation.getType() != Aggregation.TYPE_MOVIE && aggregation.getType() != Aggregation.TYPE_TV_SEASON
                                            || aggregation.isFavor();
                                case 2:
                                    // Seasons pass when watched, meaning a time other than -1,
                                    // movies pass unless unwatched, and all other types pass.
                                    return !(aggregation.getType() == Aggregation.TYPE_TV_SEASON ? aggregation.getLastWatchTime() == -1 :
                                            aggregation.getType() == Aggregation.TYPE_MOVIE && aggregation.getLastWatchTime() == -1);
                                case 3:
                                    // Rejects seasons, episodes and shows.
                                    return aggregation.getType() != Aggregation.TYPE_TV_SEASON && aggregation.getType() != Aggregation.TYPE_TV_EPISODE && aggregation.getType() != Aggregation.TYPE_TV_SHOW;
                                case 4:
                                    // Rejects movies and movie collections.
                                    return aggregation.getType() != Aggregation.TYPE_MOVIE && aggregation.getType() != Aggregation.TYPE_MOVIE_COLLECTION;
                                case 15:
                                    // Operator precedence makes this three alternatives: not a
                                    // movie or show, or genres containing extraFilterId, or an
                                    // empty extraFilterId.
                                    return aggregation.getType() != Aggregation.TYPE_MOVIE && aggregation.getType() != Aggregation.TYPE_TV_SHOW
                                            || VideoInfoInsertTool.getGenresInfo(aggregation).contains(extraFilterId)
                                            || StringUtil.isEmpty(extraFilterId);
                                case 17:
                                    // Finds an area for movies from production countries and for
                                    // seasons from countries, then checks it against the video's
                                    // comma-separated area list. For example, list "a,b" and area
                                    // "b" passes; when no area could be found, the item passes.
                                    List<String> areaList = new ArrayList<>();
                                    String area = "";
                                    boolean isHaveArea = false;
                                    if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                                        MovieInfo movie = (MovieInfo) aggregation.getAggregation();
                                        if (movie != null) {
                                            area = VideoInfoInsertTool.getInstance().getAreaType(movie.getProductionCountries());
                                            isHaveArea = true;
                                        }
                                    } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                                        SeasonInfo tvSeason = (SeasonInfo) aggregation.getAggregation();
                                        if (tvSeason != null) {
                                            area = VideoInfoInsertTool.getInstance().getAreaType(tvSeason.getCountries());
                                            isHaveArea = true;
                                        }
                                    }
                                    if (!StringUtil.isEmpty(mainVideoInfo.getArea())) {
                                        areaList.addAll(Arrays.asList(mainVideoInfo.getArea().split(",")));
                                    }
                                    return areaList.contains(area) || !isHaveArea;
                                default:
                                    return true;
                            }
                        }
                    });
                    // RxJava does not allow null from a callable, so a null result becomes an
                    // empty Aggregation, and the subscriber treats one without an id as not found.
                    if (aggregation == null) {
                        return new Aggregation();
                    }
                    return aggregation;
                }).subscribeOn(Schedulers.io()).toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aggregation -> {
                    // The cache is set before the callback runs, so a nested lookup for the same
                    // item made inside the callback is served from cache.
                    if (aggregation == null || aggregation.getId() == null) {
                        callBack.invoke(null);
                        currentAgg = null;
                    } else {
                        currentAgg = aggregation;
                        callBack.invoke(aggregation);
                    }
                }, throwable -> {
                    // Errors are logged and then handled like not found: a null callback and a
                    // cleared cache.
                    Log.e("error", "fetchAggregation error: " + throwable.toString());
                    callBack.invoke(null);
                    currentAgg = null;
                });
    }

    /**
     * History always uses the reversed history comparator and only reloads mSort, from its own key
     * or else the shared key. Recently added uses config 1 for modified time, code 104, and any
     * other value for added date, code 102. Everything else maps the stored code, so for example
     * 103 gives reversed year with the year title.
     */
    void resetComparator() {
        Comparator<Aggregation> comparator;
        int title = R.string.sort_title;
        if (mNavigationType == NavigationInfo.Type.HISTORY) {
            comparator = AggregationComparator.HISTORY_COMPARATOR_REVERSE;

            final int currentSort = HomeTheater.getSharedPreferences(getContext()).getInt("key_sort_history", -1);
            if (currentSort != -1) {
                mSort = currentSort;
            } else {
                mSort = HomeTheater.getSharedPreferences(getContext()).getInt("sort", 0);
            }
            // A zero title tells onComparator these screens have no sort label.
            title = 0;
        } else if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
            mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
            if (mRecentlyAddedSort == 1) {
                comparator = AggregationComparator.MODIFIED_TIME_COMPARATOR_REVERSE;
                mSort = 104;
            } else {
                comparator = AggregationComparator.ADDED_DATE_COMPARATOR_REVERSE;
                mSort = 102;
            }
            title = 0;
        } else {
            mSort = HomeTheater.getSharedPreferences(getContext()).getInt("sort", 0);
            // Subclasses hear the code before the comparator is replaced.
            onSortChange(mSort);
            switch (mSort) {
                case 0:
                default:
                    title = R.string.name;
                    comparator = AggregationComparator.NAME_COMPARATOR;
                    break;
                case 1:
                    title = R.string.rate;
                    comparator = AggregationComparator.RATE_COMPARATOR;
                    break;
                case 2:
                    title = R.string.date_added;
                    comparator = AggregationComparator.ADDED_DATE_COMPARATOR;
                    break;
                case 3:
                    title = R.string.year;
                    comparator = AggregationComparator.YEAR_COMPARATOR;
                    break;
                case 4:
                    title = R.string.modified_time;
                    comparator = AggregationComparator.MODIFIED_TIME_COMPARATOR;
                    break;
                // Duration sorts keep the default sort_title label.
                case 5:
                    comparator = AggregationComparator.DURATION_COMPARATOR;
                    break;
                case 100:
                    title = R.string.name;
                    comparator = AggregationComparator.NAME_COMPARATOR_REVERSE;
                    break;
                case 101:
                    title = R.string.rate;
                    comparator = AggregationComparator.RATE_COMPARATOR_REVERSE;
                    break;
                case 102:
                    title = R.string.date_added;
                    comparator = AggregationComparator.ADDED_DATE_COMPARATOR_REVERSE;
                    break;
                case 103:
                    title = R.string.year;
                    comparator = AggregationComparator.YEAR_COMPARATOR_REVERSE;
                    break;
                case 104:
                    title = R.string.modified_time;
                    comparator = AggregationComparator.MODIFIED_TIME_COMPARATOR_REVERSE;
                    break;
                case 105:
                    comparator = AggregationComparator.DURATION_COMPARATOR_REVERSE;
                    break;
            }

        }
        onComparator(title);
        setComparator(comparator);
    }

    /**
     * Only name sorts, 0 or 100, outside history and recently added can enable it. The language
     * must match the whole regex, so "en_US" is true and "fr" is false.
     */
    protected boolean isCharacterEnable() {
        if ((mSort == 0 || mSort == 100) && mNavigationType != NavigationInfo.Type.HISTORY && mNavigationType != NavigationInfo.Type.RECENTLY_ADDED) {
            return HomeTheater.getTheater().getAppConfig().isCharacterEnable(HomeTheater.getTheater().getConfig().getLanguage().matches("(zh|en).*"));
        }
        return false;
    }

    /**
     * Posts a retrying focus attempt; the overload below also takes a temporary view that loses
     * focusability when the attempt ends.
     */
    void forceFocus(RecyclerView list, int position) {
        mHandler.post(new ForceFocusRunnable(list, null, position));
    }

    void forceFocus(RecyclerView list, View temp, int position) {
        mHandler.post(new ForceFocusRunnable(list, temp, position));
    }

    /**
     * Posts a single attempt with no retry.
     */
    void delayFocusList(RecyclerView list, int position) {
        mHandler.post(new FocusRunnable(list, position));
    }

    /**
     * Runs one turn of the message loop later, which gives the RecyclerView a chance to bind the
     * position first.
     */
    class FocusRunnable implements Runnable {
        private RecyclerView list;
        private int position;

        FocusRunnable(RecyclerView list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public void run() {
            focusList(list, position);
        }
    }

    /**
     * First try plus up to three retries 100 ms apart: attempts reads 0, 1 and 2 before retrying
     * and 3 when it stops, so there are four tries in all.
     */
    private class ForceFocusRunnable implements Runnable {
        private RecyclerView list;
        private View tempFocusView;
        private int position;
        private int attempts = 0; // 记录重试次数

        public ForceFocusRunnable(RecyclerView list, View temp, int position) {
            this.list = list;
            this.tempFocusView = temp;
            this.position = position;
        }

        private void checkFocusable() {
            if (tempFocusView != null) {
                tempFocusView.setFocusable(false);
            }
        }

        @Override
        public void run() {
            // Only bound positions have a holder, so a position not laid out yet returns null and
            // triggers a retry.
            RecyclerView.ViewHolder viewHolder = list.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
                checkFocusable();
                return;
            }
            // 最多重试三次
            if (attempts++ < 3) {
                mHandler.postDelayed(this, 100); // 100ms后再次尝试聚焦
            } else {
                checkFocusable(); // 超过重试次数
            }
        }
    }

    /**
     * False when the position has no bound view holder or the view refuses focus.
     */
    boolean focusList(RecyclerView list, int position) {
        RecyclerView.ViewHolder viewHolder = list.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            return viewHolder.itemView.requestFocus();
        }
        return false;
    }

    /**
     * Maps focus inside the list to an adapter position by walking up to the item view; -1 when
     * the list holds no focus or no item view is found.
     */
    int findFocusViewPosition(RecyclerView list) {
        int focusPosition = -1;
        View focusView = list.findFocus();
        if (focusView != null) {
            View focusItemView = findItem(focusView);
            if (focusItemView != null) {
                int position = list.getChildAdapterPosition(focusItemView);
                if (position >= 0 && position <= list.getAdapter().getItemCount()) {
                    focusPosition = position;
                }
            }
        }
        return focusPosition;
    }

    /**
     * Recurses until the parent is a RecyclerView and returns that child, or null once it passes
     * the root.
     */
    private View findItem(View view) {
        ViewParent tempList = view.getParent();
        if (tempList == null) {
            return null;
        } else if (tempList instanceof RecyclerView) {
            return view;
        } else if (tempList instanceof View) {
            return findItem((View) tempList);
        }
        return null;
    }

    /**
     * Collections, seasons, shows, movie collections, or a needDetail request open the detail
     * page. Other items play directly: the VideoInfo is the inner object for TYPE_VIDEO, and for
     * other types it comes from the first child aggregation, which must exist.
     */
    public void openPlay(View view, Aggregation data, boolean needDetail, boolean needBack) {
        if (needDetail || data.isCollection() || data.isOtherCollection() || data.getType() == Aggregation.TYPE_TV_SEASON || data.getType() == Aggregation.TYPE_TV_SHOW
                || data.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
            getParentActivity().openAggregation(view, data, mNavigationType, mAlbumInfo, mAlbumInfo2, needBack);
        } else {
            VideoInfo info = null;
            if (data.getType() == Aggregation.TYPE_VIDEO) {
                info = (VideoInfo) data.getAggregation();
            } else {
                info = (VideoInfo) data.getAggregations().get(0).getAggregation();

            }
            // Plays when there is no VideoInfo to check or the presenter still knows the id;
            // otherwise it shows a single-button warning.
            if (info == null || HomeTheater.getTheater().getDataPresenter().isValidVideo(info.getId())) {
                PlayTool.play(getContext(), data, false, 0);
            } else {
                new ConformDialog(requireContext()).setTip(R.string.waring_tip).setSingle().setMessage(R.string.video_detail_is_delete_tip).show();
            }
        }
    }

    /**
     * Updates filter visibility, shows the loading dialog and starts a load; cancelAnim makes the
     * load apply a DiffUtil result instead of a full refresh.
     */
    public void refreshPoster(boolean reloadData, boolean cancelAnim) {
        updateHistoryFilterVisibility();
        delayShowDialog();
        loadInfoData(cancelAnim);
    }

    /**
     * The version is bumped before disposal, so a result already queued on the main thread is also
     * dropped.
     */
    private void cancelPosterLoad() {
        currentRequestVersion++;
        if (posterLoadDisposable != null) {
            posterLoadDisposable.dispose();
            posterLoadDisposable = null;
        }
    }

    void delayShowDialog() {
        if (getParentActivity() != null) {
            getParentActivity().delayShowDialog();
        }
    }

    void hideLoadDialog() {
        if (getParentActivity() != null) {
            getParentActivity().hideLoadDialog();
        }
    }

    void cancelLoadDialog() {
        if (getParentActivity() != null) {
            getParentActivity().cancelLoadDialog();
        }
    }

    /**
     * Adds the formatted size when size is above 0, then keeps only the last maxLength characters
     * behind "..". For example, a 50-character path with maxLength 40 becomes ".." plus the last
     * 40 characters.
     */
    void setupPath(TextView pathView, String path, long size, int maxLength) {
        if (size > 0) {
            path = path + String.format(" (%s)", Toolc.formatFileSize(size));
        }
        pathView.setText(path.length() > maxLength ? ".." + path.substring(path.length() - maxLength) : path);
        pathView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the setText below does not trigger this listener again.
                pathView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = pathView.getLayout();
                // 超过两行时，从第三行倒数的位置开始截取，保留末尾部分
                if (layout != null && layout.getLineCount() > 2) {
                    float lineWidth = layout.getLineWidth(0);
                    // Cut ratio is one minus the last line's width over the first line's, minus
                    // 0.3, with a floor of 0. For example, 500 px and 100 px give 0.5, and a
                    // nearly full last line gives 0.
                    float cutRatio = Math.max(1.0f - layout.getLineWidth(layout.getLineCount() - 1) / lineWidth - 0.3f, 0.0f);
                    int line = layout.getLineCount() - 3;
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    String text = ".." + pathView.getText().toString().substring(lineEnd - (int) ((lineEnd - lineStart) * cutRatio));
                    pathView.setText(text);
                }
            }
        });
    }

    /**
     * The load takes its version, sort code, filter types and a copy of the current list on the
     * main thread, so later changes to the fields do not affect it.
     */
    protected void loadInfoData(boolean cancel) {
        cancelPosterLoad();
        final long requestVersion = currentRequestVersion;
        final int sort = mSort;
        // The copy lets the background diff compare against the list as it was, even if the
        // subclass changes it meanwhile.
        final List<MainVideoInfo> oldList = new ArrayList<>(onScrapList());
        final List<NavigationInfo.Type> filterTypes = new ArrayList<>();
        filterTypes.add(mNavigationType);
        final NavigationInfo.Type mediaFilterType = getCurrentMediaFilterType();
        // Adds the media filter as a second type only on history or not-watched with a choice set;
        // null means no second type.
        if (isMediaFilterNavigation() && mediaFilterType != null) {
            filterTypes.add(mediaFilterType);
        }
        Map<NavigationInfo.Type, String> extraFilterMap = new HashMap<>();
        extraFilterMap.put(mNavigationType, extraFilterId);
        posterLoadDisposable = Observable.fromCallable(() -> {
                    List<MainVideoInfo> data = VideoInfoInsertTool.getInstance().executeFetchData(filterTypes, sort, null, null, extraFilterMap);
                    List<MainVideoInfo> newList = data == null ? new ArrayList<>() : new ArrayList<>(data);
                    // A diff is computed only when cancel is set and the new list is not empty; an
                    // empty list goes through notifyDataSetChanged.
                    DiffUtil.DiffResult result = cancel && !newList.isEmpty() ? DiffUtil.calculateDiff(new MainVideoDiffCallback(oldList, newList)) : null;
                    return Pair.create(newList, result);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A newer load owns the loading dialog, so a stale result leaves it alone.
                    if (requestVersion != currentRequestVersion) {
                        Log.w("LoadInfoData", "Disregarding obsolete data fetching result.");
                        return;
                    }
                    try {
                        // Skips the update once the fragment has lost its activity or view; the
                        // finally block still hides the dialog.
                        if (getActivity() == null || isDetached() || getView() == null || getAdapter() == null) {
                            return;
                        }
                        // The subclass gets the new data before the adapter is notified, so the
                        // adapter reads the new rows.
                        onList(new ListChangeResult<>(result.first, new ArrayList<>(), new ArrayList<>(), true));
                        if (result.second != null) {
                            result.second.dispatchUpdatesTo(getAdapter());
                        } else {
                            getAdapter().notifyDataSetChanged();
                        }
                        // Runs after the adapter update, so the checked radio button can take
                        // focus again.
                        restoreHistoryFilterFocus();
                    } finally {
                        hideLoadDialog();
                    }
                }, throwable -> {
                    Log.e("LoadInfoData", "Unable to load posters, types=" + filterTypes + ", request=" + requestVersion, throwable);
                    // Only the current load hides the dialog and shows the toast; the toast also
                    // needs an attached fragment with a view.
                    if (requestVersion == currentRequestVersion) {
                        hideLoadDialog();
                        if (getActivity() != null && !isDetached() && getView() != null) {
                            PosterUtils.toast(getActivity(), R.string.unable_find_data);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stops the load so that no result reaches a destroyed view.
        cancelPosterLoad();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending aggregation lookup, so its callback does not run after destruction.
        if (focusDisposable != null) {
            focusDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears every focus runnable, including retry loops that repost themselves.
        mHandler.removeCallbacksAndMessages(null);
    }
}

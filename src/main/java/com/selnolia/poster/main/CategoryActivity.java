/*
 * Shows a full-screen grid of video items that the user narrows by source, video kind, movie or
 * TV, genre, area, year and sort order, and gives each item trailer audio and a menu. Each filter
 * callback edits the shared typeList set and its id string, then update() stores a label in
 * mFilterNames and starts a background query whose result only lands if no newer query began
 * meanwhile. Focus and click both load the item's full Aggregation through fetchAggregation on an
 * RxJava io thread: focus loads trailer audio, and click or menu opens a detail view or dialog.
 * onCreate must build the item decoration, sort builder and text views before initFilters runs,
 * because the first query and label update use all of them.
 */
package com.selnolia.poster.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.dialog.FilterDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.TipsDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.PathOverlay;
import com.selnolia.poster.tool.MainVideoDiffCallback;
import com.selnolia.poster.widget.PlayMusic;

import app.filter.SearchFilterBuilder;
import app.videoinfo.VideoInfoInsertTool;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.garrotec.mvp.Mvp;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Serves four callback roles: filter choices from FilterDialog, item click, focus and key events
 * from the adapter, clicks on the menu and close buttons, and audio lists from the trailer player.
 */
public class CategoryActivity extends FullScreenActivity implements FilterDialog.OnFilterListener, AggregationAdapter3.OnAggregationListener, View.OnClickListener, TrailerAudioPlayer.AudioListener {

    private Handler mHandler = new Handler();
    private FilterDialog mFilterDialog = null;
    /**
     * Filter labels by slot: 0 source, 1 video kind or movie/TV type (the two share a slot), 2
     * genre, 3 area, 4 year, 5 sort; a null slot means that filter is off.
     */
    private String[] mFilterNames = new String[6];
    /**
     * Passed to the query in getVideoData; values of 100 or more show a down arrow in the filter
     * label, smaller ones an up arrow.
     */
    private int mSort = 0;
    private long mGenreType = -1;
    /**
     * Read from the launching intent and handed to FilterDialog when it is first built.
     */
    private String mGenreName = "";

    /**
     * Display flags loaded from shared preferences by setLabel, changed by onPosterView, and only
     * applied when resetAdapter builds a new adapter; mShowName also sets the row spacing.
     */
    private boolean mShowName;
    private boolean mShowRate;
    private boolean mShowLabel;
    private boolean mShowLock;
    private boolean mShowWatched;

    private TextView mCountText;
    private TextView mFilterText;
    private RecyclerView mList;
    private AggregationAdapter3 mAdapter;

    private SourceInfo mSourceInfo;
    private SharedPreferences mSp;
    private PathOverlay mControlPanel = null;
    private AlbumInfo mAlbumInfo;

    private TrailerAudioPlayer mMovieSoundTrackManager;
    private Aggregation mAggregation;
    private SearchFilterBuilder mSortFilters;

    /**
     * Active filter kinds, starting with ALL; callbacks add or remove kinds, getVideoData copies
     * it for each query, and the predicates in fetchAggregation read it when they run.
     */
    private final HashSet<NavigationInfo.Type> typeList = new HashSet<>(Collections.singletonList(NavigationInfo.Type.ALL));
    /**
     * Id strings for the active filters; each is empty when its filter is cleared and only reaches
     * a query when its kind is in typeList.
     */
    private String genresId = "", sourceId = "", areaId = "", yearTag = "";

    /**
     * Pending fetch started by focus; the next fetch of either kind disposes it.
     */
    private io.reactivex.disposables.Disposable disposable = null;
    /**
     * Pending fetch started by a click or menu request; only the next manual fetch disposes it.
     */
    private io.reactivex.disposables.Disposable manualDisposable = null;
    /**
     * Raised by every query; a result applies only if its captured value still equals this.
     * Example: two quick filter changes start queries 1 and 2; if query 1 finishes last, its
     * result is dropped.
     */
    private int mFetchGeneration = 0;

    /**
     * Last aggregation with a non-null id that fetchAggregation delivered; cleared when a fetch
     * comes back empty.
     */
    protected Aggregation currentAgg = null;

    private LoadDialog mLoadDialog = null;
    /**
     * Posted with a 500 ms delay and removed on completion, so fast fetches never show the dialog;
     * the dialog is built once and not shown while the activity is finishing or destroyed.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
            mLoadDialog.setMessage(R.string.loading);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mLoadDialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_area);
        setWallpaper(R.id.wallpaper);
        setLabel();
        // The player is started here and paused on pause, and load() in setBackgroundAudio points
        // it at the focused item.
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this, true);
        mMovieSoundTrackManager.start();
        // Must exist before resetAdapter, which calls setSpace on it.
        mAggregationItemDecoration = new AggregationItemDecoration(this);
        // Assigns mList and mAdapter, which the following lines use.
        resetAdapter();
        mList.addItemDecoration(mAggregationItemDecoration);
        // Fades the header as the grid scrolls, based on where the first cell sits.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                float alpha = 1f;
                if (mAdapter.getItemCount() > 0) {
                    View view = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (view != null) {
                        int top = view.getTop();
                        float density = getResources().getDisplayMetrics().density;
                        // With density 2: a first-cell top below 20 px keeps alpha 1, and
                        // otherwise alpha = (204 - top) / 184, so top 112 gives 0.5 and top 204
                        // gives 0. If the first cell is scrolled out of view (null), alpha stays
                        // 1.
                        if (!(top < density * 10)) {
                            alpha = (density * 102 - top) / (density * 102 - density * 10);
                        }
                    }
                } else {
                    // An empty grid hides the header.
                    alpha = 0;
                }
                findViewById(R.id.header).setAlpha(alpha);
            }
        });
        // Created before initFilters, which writes the intent's source, album or genre into it.
        mSortFilters = new SearchFilterBuilder();
        // Both views must be found before initFilters, because update() writes the label into
        // mFilterText.
        mCountText = findViewById(R.id.count);
        mFilterText = findViewById(R.id.filter_name);
        // Gives the sort slot a label from the start; updateFilterNames relies on that slot being
        // set.
        mFilterNames[5] = getString(R.string.fast);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Starts the first query and returns the intent's showMenu flag.
        boolean showMenu = initFilters();
        // After 100 ms, either opens the filter dialog or focuses the first cell;
        // findViewHolderForLayoutPosition returns null if that cell is not laid out yet, and the
        // catch covers it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showMenu) {
                    showMenu();
                } else if (mAdapter.getItemCount() > 0) {
                    try {
                        mList.findViewHolderForLayoutPosition(0).itemView.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 100);
        Mvp.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the wallpaper blur on return and, if an item's aggregation was loaded before,
        // reloads its trailer audio.
        BlurRelativeLayout relativeLayout = findViewById(R.id.wallpaper);
        if (relativeLayout != null) {
            relativeLayout.setBlur(false);
        }
        if (mAggregation != null) {
            setBackgroundAudio(mAggregation);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground; the music stop runs on a pool
        // thread, not the UI thread.
        mMovieSoundTrackManager.pause();
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
        mMovieSoundTrackManager.release();
        // Disposing the pending fetches keeps their callbacks from running after destroy.
        if (disposable != null) disposable.dispose();
        if (manualDisposable != null) manualDisposable.dispose();
        // Removes a pending delayed show as well as dismissing a shown dialog.
        hideLoadDialog();
    }

    @Override
    public void onSort(int sort, String sortName) {
        // Stored before update() so both the arrow in the label and the new query use the new
        // sort.
        mSort = sort;
        update(5, sortName);
    }

    @Override
    public void onVideoType(String type, int index) {
        // Leaves at most one of the five video kinds in typeList: index 0 to 4 picks 4K, 3D,
        // Blu-ray, recently added or not watched, and any other index clears all five. Example:
        // index 2 then index 0 swaps BLU_RAY for VIDEO_4K. ALL, MOVIE and TV are not touched.
        switch (index){
            case 0:
                typeList.add(NavigationInfo.Type.VIDEO_4K);
                typeList.remove(NavigationInfo.Type.VIDEO_3D);
                typeList.remove(NavigationInfo.Type.BLU_RAY);
                typeList.remove(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.remove(NavigationInfo.Type.NOT_WATCHED);
                break;
            case 1:
                typeList.remove(NavigationInfo.Type.VIDEO_4K);
                typeList.add(NavigationInfo.Type.VIDEO_3D);
                typeList.remove(NavigationInfo.Type.BLU_RAY);
                typeList.remove(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.remove(NavigationInfo.Type.NOT_WATCHED);
                break;
            case 2:
                typeList.remove(NavigationInfo.Type.VIDEO_4K);
                typeList.remove(NavigationInfo.Type.VIDEO_3D);
                typeList.add(NavigationInfo.Type.BLU_RAY);
                typeList.remove(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.remove(NavigationInfo.Type.NOT_WATCHED);
                break;
            case 3:
                typeList.remove(NavigationInfo.Type.VIDEO_4K);
                typeList.remove(NavigationInfo.Type.VIDEO_3D);
                typeList.remove(NavigationInfo.Type.BLU_RAY);
                typeList.add(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.remove(NavigationInfo.Type.NOT_WATCHED);
                break;
            case 4:
                typeList.remove(NavigationInfo.Type.VIDEO_4K);
                typeList.remove(NavigationInfo.Type.VIDEO_3D);
                typeList.remove(NavigationInfo.Type.BLU_RAY);
                typeList.remove(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.add(NavigationInfo.Type.NOT_WATCHED);
                break;
            default:
                typeList.remove(NavigationInfo.Type.VIDEO_4K);
                typeList.remove(NavigationInfo.Type.VIDEO_3D);
                typeList.remove(NavigationInfo.Type.BLU_RAY);
                typeList.remove(NavigationInfo.Type.RECENTLY_ADDED);
                typeList.remove(NavigationInfo.Type.NOT_WATCHED);
                break;
        }
        mAdapter.setNavigationList(typeList);
        mSortFilters.setVideoType(index);
        update(1, type);
    }

    @Override
    public void onAggregationType(String type, int index) {
        // Keeps exactly one of ALL, MOVIE and TV: 1 selects MOVIE, 2 selects TV, and any other
        // index, 0 included, falls to default and restores ALL.
        switch (index) {
            default:
                typeList.add(NavigationInfo.Type.ALL);
                typeList.remove(NavigationInfo.Type.MOVIE);
                typeList.remove(NavigationInfo.Type.TV);
                break;
            case 1:
                typeList.remove(NavigationInfo.Type.ALL);
                typeList.remove(NavigationInfo.Type.TV);
                typeList.add(NavigationInfo.Type.MOVIE);
                break;
            case 2:
                typeList.remove(NavigationInfo.Type.ALL);
                typeList.add(NavigationInfo.Type.TV);
                typeList.remove(NavigationInfo.Type.MOVIE);
                break;
        }
        mAdapter.setNavigationList(typeList);
        mSortFilters.setType(index);
        update(1, type);
    }

    @Override
    public void onYear(String year) {
        // A null year clears the filter; otherwise the tag is a single year or a range with a
        // dash, which the year predicate in fetchAggregation parses.
        if (year == null) {
            yearTag = "";
            typeList.remove(NavigationInfo.Type.YEAR);
        } else {
            yearTag = year;
            typeList.add(NavigationInfo.Type.YEAR);
        }
        mAdapter.setNavigationList(typeList);
        mSortFilters.setYear(year);
        update(4, year);
    }

    @Override
    public void onGenre(GenreInfo genreInfo) {
        String genreName;
        // A null genre gives a null label, so slot 2 counts as empty; otherwise the id string goes
        // to the adapter and to the genre predicate.
        if (genreInfo == null) {
            genreName = null;
            mSortFilters.setGenreName("");
            genresId = "";
            typeList.remove(NavigationInfo.Type.GENRES);
            mAdapter.setGenres("");
        } else {
            mSortFilters.setGenreName(genreInfo.getName());
            genreName = genreInfo.getName();
            genresId = genreInfo.getId().toString();
            typeList.add(NavigationInfo.Type.GENRES);
            mAdapter.setGenres(genresId);
        }
        mAdapter.setNavigationList(typeList);
        update(2, genreName);
    }

    @Override
    public void onArea(AppArea appArea) {
        if (appArea == null) {
            areaId = "";
            typeList.remove(NavigationInfo.Type.AREA);
        } else {
            // The area code is turned into a string by concatenation, so areaId holds its decimal
            // text.
            areaId = appArea.getArea() + "";
            typeList.add(NavigationInfo.Type.AREA);
        }
        mAdapter.setNavigationList(typeList);
        mSortFilters.setArea(appArea);
        update(3, appArea == null? null : appArea.getName());
    }

    @Override
    public void onSource(SourceInfo sourceInfo) {
        if (sourceInfo == null) {
            sourceId = "";
            typeList.remove(NavigationInfo.Type.SOURCE);
        } else {
            // The id string feeds both the query's extraMap and the source predicate in
            // fetchAggregation.
            sourceId = sourceInfo.getId().toString();
            typeList.add(NavigationInfo.Type.SOURCE);
        }
        mSortFilters.setSource(sourceInfo);
        update(0, sourceInfo == null ? null : sourceInfo.getName());
    }

    @Override
    public void onAggregationClick(int position, View view, MainVideoInfo mainVideoInfo) {
        // Always refetches (manual), then opens the item with the sort builder's current source,
        // video type, genre, year and area.
        loadAggregation(mainVideoInfo, aggregation -> openAggregation(view, aggregation, mSortFilters.getSource(), mSortFilters.getVideoType(), mSortFilters.getGenreId(), mSortFilters.getGenreName(), mSortFilters.getYear(), mSortFilters.getArea()));
    }

    @Override
    public void onAggregationLongClick(MainVideoInfo mainVideoInfo) {
        showAggregationMenu(mainVideoInfo);
    }

    @Override
    public boolean onAggregationKey(View view, int position, int keyCode, KeyEvent event, MainVideoInfo mainVideoInfo) {
        // Returning false leaves every key to the default handling.
        return false;
    }

    @Override
    public void onAggregationFocus(View view, int position, boolean hasFocus, MainVideoInfo aggregation) {
        // On gaining focus, shows the item's path in the overlay when the control panel is
        // enabled, then starts a focus fetch that loads trailer audio; on losing focus, stops the
        // music on a pool thread.
        if (hasFocus) {
            Rect rect = new Rect();
            mList.getWindowVisibleDisplayFrame(rect);
            if (showControlPanel()) {
                mControlPanel.showPath(mAdapter.getAggregation(position));
            }
            delayBlockData(aggregation);
        } else {
            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    PlayMusic.getInstance().stopMusic();
                }
            });
        }
    }

    public void onRatingChanged(Aggregation aggregation) {
        // Item decorations are redrawn only when the adapter reports that the item changed.
        if (mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mList);
        }
    }

    /**
     * A null argument keeps the current value; the adapter is always rebuilt so that changed flags
     * take effect, keeping its current list.
     */
    public void onPosterView(Integer pos, Boolean showName, Boolean showRate, Boolean showLabel, Boolean showLock, Boolean showWatched, Boolean showPanel, Boolean showAlbum, Boolean showWatching) {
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
        if (showPanel != null) {
            if (showPanel) {
                // showControlPanel also detaches the overlay when the global setting is off, so a
                // true here only attaches it if that setting allows.
                showControlPanel();
            } else {
                removeControlPanel();
            }
        }
        resetAdapter();
    }

    @Override
    public void onAudio(String bgm) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, and both cases consume it: menu opens the filter dialog, while
        // info and F12 open the focused item's menu unless the filter dialog is showing. Key-up
        // falls through to the default.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    showMenu();
                    return true;
                case KeyEvent.KEYCODE_INFO:
                case KeyEvent.KEYCODE_F12:
                    if (mFilterDialog == null || !mFilterDialog.isShowing()) {
                        showPosterMenu();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu) {
            showMenu();
        } else if (id == R.id.close) {
            finish();
        }
    }

    @Override
    public void onAudios(List<String> useAudios) {
        // Playback runs on a pool thread, off the UI thread.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList<String>) useAudios);
            }
        });
    }

    @Override
    public void onSelect(int position, int length) {

    }

    /**
     * Spacing for the 8-column grid: the first row gets room for the header, the last row gets a
     * bottom margin, and other edges get the name-dependent space.
     */
    private class AggregationItemDecoration extends RecyclerView.ItemDecoration {

        private final int top;
        private int space;
        private final int bottom;

        private AggregationItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // top and bottom are in pixels, converted from 102 dp and 24 dp once; space is a raw
            // pixel value, 10 with names shown and -16 without, which pulls rows closer.
            top = (int) (density * 102);
            space = mShowName ? 10 : -16;
            bottom = (int) (density * 24);
        }

        /**
         * Called by resetAdapter so spacing follows a changed mShowName.
         */
        private void setSpace() {
            space = mShowName ? 10 : -16;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Positions 0 to 7 get the header offset on top. A cell whose row index (position / 8)
            // equals the last row's gets the bottom margin. Example: with 20 items, the last row
            // is 19 / 8 = 2, so positions 16 to 19 get it.
            rect.set(0, position < 8 ? top : space, 0, (position / 8) == ((state.getItemCount() - 1) / 8) ? bottom : space);
        }

    }

    /**
     * Created in onCreate before resetAdapter first runs.
     */
    private AggregationItemDecoration mAggregationItemDecoration;

    public void updatePoster(Aggregation aggregation) {
        // The grid is redrawn only when the adapter's copy changed; UpdateTool then applies the
        // new poster to the adapter's aggregation list.
        if (mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mList);
        }
        UpdateTool.updatePoster(aggregation, mAdapter.getAggregations());
    }

    public void updateAggregationLock(Aggregation aggregation) {
        if (mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mList);
        }
        UpdateTool.updateChildrenLock(aggregation, mAdapter.getAggregations());
    }

    /**
     * Limits filter labels to 16 characters plus "..". Example: "A very long genre name" becomes
     * "A very long genr..".
     */
    private String checkLength(String value) {
        if (value.length() > 16) {
            return value.substring(0, 16) + "..";
        }
        return value;
    }

    private void filter() {
        filter(false);
    }

    private Runnable dialogShowRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void filter(boolean animation) {
        // The delayed runnable is removed before it is posted again, so it is only pending once.
        mHandler.removeCallbacks(dialogShowRunnable);
        mHandler.postDelayed(dialogShowRunnable, 200);
        getVideoData(animation);
    }

    private void getVideoData(boolean animation) {
        // Only the ids of filters that are active in typeList go into the query.
        Map<NavigationInfo.Type, String> extraMap = new HashMap<>();
        if (typeList.contains(NavigationInfo.Type.GENRES)) {
            extraMap.put(NavigationInfo.Type.GENRES, genresId);
        }
        if (typeList.contains(NavigationInfo.Type.SOURCE)) {
            extraMap.put(NavigationInfo.Type.SOURCE, sourceId);
        }
        if (typeList.contains(NavigationInfo.Type.AREA)) {
            extraMap.put(NavigationInfo.Type.AREA, areaId);
        }
        if (typeList.contains(NavigationInfo.Type.YEAR)) {
            extraMap.put(NavigationInfo.Type.YEAR, yearTag);
        }
        // The generation, the types list and the old list are captured here on the UI thread, so
        // the worker does not read fields that later callbacks change.
        final int generation = ++mFetchGeneration;
        final List<NavigationInfo.Type> types = new ArrayList<>(typeList);
        // The old list is copied only for the animated path, where the diff needs a fixed
        // snapshot.
        final List<MainVideoInfo> oldList = animation ? new ArrayList<>(mAdapter.getList()) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter ids in extraMap were captured on the UI thread before this thread
                // started. This thread then runs the query and, when animating, the diff against a
                // copy of the list taken before it started.
                final List<MainVideoInfo> list = VideoInfoInsertTool.getInstance().executeFetchData(types, mSort, null, null, extraMap);
                final List<MainVideoInfo> newList = new ArrayList<>(list);
                if (animation) {
                    // The diff is computed on the worker thread; only dispatching it happens on
                    // the UI thread.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MainVideoDiffCallback(oldList, list));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A newer query has started, so this result is dropped.
                            if (generation != mFetchGeneration) return;
                            diffResult.dispatchUpdatesTo(mAdapter);
                            ScrapTool.invalidateItemDecorations(mList);
                            mAdapter.setAggregations(newList);
                            mCountText.setText(String.valueOf(mAdapter.getList().size()));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != mFetchGeneration) return;
                            ScrapTool.invalidateItemDecorations(mList);
                            mAdapter.setAggregations(newList);
                            // The non-animated path rebinds the whole grid instead of dispatching
                            // a diff.
                            mAdapter.notifyDataSetChanged();
                            mCountText.setText(String.valueOf(mAdapter.getList().size()));
                        }
                    });
                }
            }
        }).start();
    }

    public void updateAggregation(Aggregation aggregation) {
        UpdateTool.updateAggregation(aggregation, mAdapter.getAggregations());
    }

    public void updateAggregations() {
        // Refetches with a diff animation so changed items move instead of the grid being rebuilt.
        filter(true);
    }

    public void updateBackdrop(Aggregation aggregation) {
        UpdateTool.updateBackdrop(aggregation, mAdapter.getAggregations());
    }

    public void updatePlayInfo(Aggregation aggregation) {
        UpdateTool.updateHistory(aggregation, mAdapter.getAggregations());
    }

    public void updateDisconnectCustomCategorySource() {
        filter(true);
    }

    /**
     * index must be a slot from 0 to 5 (see mFilterNames); this stores the label, rebuilds the
     * label text and starts a non-animated query.
     */
    private void update(int index, String name) {
        mFilterNames[index] = name;
        updateFilterNames();
        filter();
    }

    private void updateFilterNames() {
        StringBuilder builder = new StringBuilder();
        int result = 0;
        // Counts empty slots and joins the set ones with " / ". Example: only slot 1 "Movie" and
        // the sort slot set, with mSort 0, gives " / Movie / <sort>↑".
        for (String name : mFilterNames) {
            if (name == null) {
                result++;
            } else {
                builder.append(" / ").append(checkLength(name));
            }
        }
        // the sort name in the last slot is always set, so five empty slots mean no filter
        if (result == 5) {
            builder.insert(0, " / " + getString(R.string.filter_no));
        }
        builder.append(mSort >= 100 ? "↓" : "↑");
        mFilterText.setText(builder.toString());
    }

    private void setLabel() {
        // mSp is assigned inside the first read; every flag defaults to true except showWatched.
        mShowName = (mSp = HomeTheater.getSharedPreferences(this)).getBoolean("showName", true);
        mShowRate = mSp.getBoolean("showRate", true);
        mShowLabel = mSp.getBoolean("showLabel", true);
        mShowLock = mSp.getBoolean("showLock", true);
        mShowWatched = mSp.getBoolean("showWatched", false);
    }

    private boolean showControlPanel() {
        // When the global setting is on, the overlay is attached to the wallpaper layout once and
        // reused; when it is off, any attached overlay is detached, so the change applies at the
        // next focus.
        if (HomeTheater.sShowControlPanel) {
            if (mControlPanel == null) {
                mControlPanel = new PathOverlay();
                RelativeLayout relativeLayout = findViewById(R.id.wallpaper);
                mControlPanel.attach(relativeLayout);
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

    private void showMenu() {
        // The dialog is built once and reused, so its listener and initial genre and source are
        // set only the first time.
        if (mFilterDialog == null) {
            mFilterDialog = new FilterDialog(this, mGenreName, mSourceInfo);
            mFilterDialog.setOnFilterListener(this);
            mFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The tip appears after the first dismissal in this activity's lifetime; the
                    // flag is not saved.
                    if (!isTisShowed) {
                        isTisShowed = true;
                        new TipsDialog.Builder(CategoryActivity.this, getLifecycle()).setTipsContent(getString(R.string.months_tip)).setType(0).setTipsTag(CategoryActivity.class.getName() + "onTisShowed").build().show();
                    }
                }
            });
        }
        if (!mFilterDialog.isShowing()) {
            mFilterDialog.show();
        }
    }

    private void showPosterMenu() {
        View view = mList.findFocus();
        if (view != null) {
            // The focused view's parent is taken as the grid cell, and its adapter position picks
            // the item; no menu opens if that parent is not a cell.
            int position = mList.getChildAdapterPosition((View) view.getParent());
            if (position != RecyclerView.NO_POSITION) {
                showAggregationMenu(mAdapter.getList().get(position));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition is set after super.finish() so it applies to this exit.
        overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    private void resetAdapter() {
        // On rebuild the current items are carried over; the first call starts with an empty list.
        List<MainVideoInfo> aggregations = mAdapter == null ? new ArrayList<>() : mAdapter.getList();
        // The lock badge shows only when the user flag and the global password protection are both
        // on.
        mAdapter = new AggregationAdapter3(this, -1, mShowName, mShowRate, mShowLabel, mShowLock && HomeTheater.sPasswordProtection, mShowWatched);
        mAdapter.setOnAggregationListener(this);
        mAdapter.setAggregations(aggregations, true);
        mList = findViewById(R.id.list);
        mAggregationItemDecoration.setSpace();
        // The 8 spans must match the 8-per-row arithmetic in AggregationItemDecoration.
        mList.setLayoutManager(new GridLayoutManager(this, 8));
        mList.setAdapter(mAdapter);
    }

    private boolean isTisShowed = false;

    private boolean initFilters() {
        // Intent precedence: a source sets slot 0; otherwise an album filters the query without a
        // label; otherwise an index or genre name sets that slot; otherwise the plain label is
        // drawn and everything is queried. The return value decides whether onCreate opens the
        // filter dialog, defaulting to true.
        Intent data = getIntent();
        boolean showMenu = data.getBooleanExtra("showMenu", true);
        String name = data.getStringExtra("name");
        mSourceInfo = (SourceInfo) data.getSerializableExtra("sourceInfo");
        mAlbumInfo = (AlbumInfo) data.getSerializableExtra("albumInfo");
        if (mSourceInfo != null) {
            mSortFilters.setSource(mSourceInfo);
            update(0, name);
        } else if (mAlbumInfo != null) {
            mSortFilters.setAlbum(mAlbumInfo);
            filter();
        } else {
            int index = data.getIntExtra("index", -1);
            mGenreName = data.getStringExtra("genreName");
            if (index != -1 || !TextUtils.isEmpty(mGenreName)) {
                mSortFilters.setGenreName(mGenreName);
                update(index, name);
            } else {
                updateFilterNames();
                filter();
            }
        }
        return showMenu;
    }

    public void delayShowDialog() {
        // The dialog appears only if the fetch takes longer than 500 ms.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    public void hideLoadDialog() {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    protected void loadAggregation(MainVideoInfo mainVideoInfo, Function<Aggregation> onResult) {
        // The dialog is hidden whatever the result; a null result, from an empty fetch or an
        // error, skips onResult.
        delayShowDialog();
        fetchAggregation(mainVideoInfo, false, true, aggregation -> {
            hideLoadDialog();
            if (aggregation == null) {
                return;
            }
            onResult.invoke(aggregation);
        });
    }

    private void delayBlockData(MainVideoInfo mainVideoInfo) {
        // A focus fetch waits 50 ms first and may reuse currentAgg, so moving quickly across cells
        // disposes earlier fetches before their query runs.
        fetchAggregation(mainVideoInfo, true, false, aggregation -> {
            if (aggregation == null) {
                return;
            }
            setBackgroundAudio(aggregation);
        });
    }

    private void setBackgroundAudio(Aggregation aggregation) {
        // Kept so onResume can reload this item's audio; music is stopped and the player paused
        // before the new item is loaded.
        mAggregation = aggregation;
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
        mMovieSoundTrackManager.pause();
        mMovieSoundTrackManager.load(aggregation);
    }

    private void showAggregationMenu(MainVideoInfo mainVideoInfo) {
        // Loads the item with a manual fetch, then shows its dialog with the current album and the
        // wallpaper as the blur layer.
        loadAggregation(mainVideoInfo, aggregation -> AggregationDialogBuilder.create(CategoryActivity.this, aggregation).setAlbum(mAlbumInfo).setBlurLayoutId(R.id.wallpaper).show());
    }

    public static void startActionWithGenre(Context context, int index, long type, String value, boolean showMenu, SourceInfo sourceInfo, AlbumInfo albumInfo) {
        // Packs the extras that initFilters reads: index, name, showMenu, sourceInfo and
        // albumInfo.
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        intent.putExtra("name", value);
        intent.putExtra("showMenu", showMenu);
        intent.putExtra("sourceInfo", sourceInfo);
        intent.putExtra("albumInfo", albumInfo);
        context.startActivity(intent);
    }

    public void onRatingChanged() {
        mAdapter.updateRating();
    }

    /**
     * A cached result is reused only for a non-manual request whose id and type match. Manual
     * requests always refetch. A manual call disposes any pending fetch, while a focus call
     * disposes only the pending focus fetch, so a click still reports back after focus moves.
     */
    private void fetchAggregation(MainVideoInfo info, boolean isTransport, boolean isManual, Function<Aggregation> onResult) {
        // Example: focusing the same movie twice returns currentAgg at once if its id and type
        // match, but a click on it still queries again.
        if (currentAgg != null && currentAgg.getId().equals(info.getAggregationId()) && currentAgg.getType() == info.getType() && !isManual) {
            onResult.invoke(currentAgg);
            return;
        }
        if (isManual && manualDisposable != null) manualDisposable.dispose();
        if (disposable != null) disposable.dispose();
        // Manual fetches start at once and focus fetches after 50 ms; the query runs on the io
        // scheduler and the result is delivered on the main thread.
        io.reactivex.disposables.Disposable fetch = Observable.timer(isTransport ? 50 : 0, TimeUnit.MILLISECONDS).flatMap(aLong -> Flowable.fromCallable(() -> {
            Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(info.getAggregationId(), true, aggregation1 -> {
                boolean result;
                // Only the first kind found in this order decides: Blu-ray, 4K, 3D, Dolby Vision,
                // not watched, history, source. Example: with VIDEO_4K and SOURCE both active,
                // only is4k() is checked.
                if (typeList.contains(NavigationInfo.Type.BLU_RAY)) {
                    result = aggregation1.isBluRay();
                } else if (typeList.contains(NavigationInfo.Type.VIDEO_4K)) {
                    result = aggregation1.is4k();
                } else if (typeList.contains(NavigationInfo.Type.VIDEO_3D)) {
                    result = aggregation1.is3d();
                } else if (typeList.contains(NavigationInfo.Type.DOLBY_VISION)) {
                    result = aggregation1.isDolby();
                } else if (typeList.contains(NavigationInfo.Type.NOT_WATCHED)) {
                    result = ((VideoInfo) aggregation1.getAggregation()).getLastWatchTime() == -1;
                } else if (typeList.contains(NavigationInfo.Type.HISTORY)) {
                    result = true;
                } else if (typeList.contains(NavigationInfo.Type.SOURCE)) {
                    // The sources string is split on spaces and empty tokens are skipped. Example:
                    // "3 7 12" passes when sourceId is "7", and an empty string fails.
                    HashSet<String> sourceList = new HashSet<>();
                    result = false;
                    String sources = ((VideoInfo) aggregation1.getAggregation()).getSources();
                    if (!org.apache.commons.lang3.StringUtils.isEmpty(sources)) {
                        for (String source : sources.split(" ")) {
                            if (!org.apache.commons.lang3.StringUtils.isEmpty(source)) {
                                sourceList.add(source);
                            }
                        }
                        if (sourceList.contains(sourceId)) {
                            result = true;
                        }
                    }
                } else {
                    result = true;
                }
                return result;
            }, aggregation1 -> {
                // Starts true, and each active filter below can set it to false for the item types
                // it checks; other types pass that check.
                boolean result = true;
                if (typeList.contains(NavigationInfo.Type.FAVORITE)) {
                    if (aggregation1.getType() == Aggregation.TYPE_MOVIE || aggregation1.getType() == Aggregation.TYPE_TV_SEASON) {
                        result = aggregation1.isFavor();
                    }
                }
                if (typeList.contains(NavigationInfo.Type.HISTORY)) {
                    if (aggregation1.getType() == Aggregation.TYPE_TV_SEASON) {
                        if (aggregation1.getLastWatchTime() == -1) {
                            result = false;
                        }
                    } else if (aggregation1.getType() == Aggregation.TYPE_MOVIE) {
                        if (aggregation1.getLastWatchTime() == -1) {
                            result = false;
                        }
                    }
                }
                // An empty genresId does not reject anything, even when the genre filter is
                // active.
                if (typeList.contains(NavigationInfo.Type.GENRES) && (aggregation1.getType() == Aggregation.TYPE_MOVIE || aggregation1.getType() == Aggregation.TYPE_TV_SHOW) && !VideoInfoInsertTool.getGenresInfo(aggregation1).contains(genresId) && !TextUtils.isEmpty(genresId)) {
                    result = false;
                }
                // Applies only to movies and shows whose year is known. A "from-to" tag matches
                // each year in the range, in either order: "2005-2000" accepts 2000 through 2005.
                // A tag without a dash must equal the year exactly, and a parse error leaves
                // result unchanged.
                if (typeList.contains(NavigationInfo.Type.YEAR) && (aggregation1.getType() == Aggregation.TYPE_MOVIE || aggregation1.getType() == Aggregation.TYPE_TV_SHOW)) {
                    String year = VideoInfoInsertTool.getYear(aggregation1);
                    if (year != null) {
                        try {
                            if (yearTag.contains("-")) {
                                String[] split = yearTag.split("-");
                                String firstText = split[0].trim(), lastText = split.length > 1 ? split[1].trim() : "";
                                Integer firstYear = firstText.isEmpty() ? null : Integer.parseInt(firstText);
                                Integer lastYear = lastText.isEmpty() ? null : Integer.parseInt(lastText);
                                if (firstYear != null && lastYear != null) {
                                    int min = Math.min(firstYear, lastYear), max = Math.max(firstYear, lastYear);
                                    result = false;
                                    int candidate = min;
                                    while (candidate <= max) {
                                        if (year.equals("" + candidate)) {
                                            result = true;
                                            break;
                                        }
                                        candidate++;
                                    }
                                } else if (firstYear != null) {
                                    // an open upper bound keeps only the older years
                                    if (!(year.startsWith(("1990")) ||
                                            year.startsWith("198") ||
                                            year.startsWith("197") ||
                                            year.startsWith("196") ||
                                            year.startsWith("195") ||
                                            year.startsWith("194") ||
                                            year.startsWith("193") ||
                                            year.startsWith("192") ||
                                            year.startsWith("191") ||
                                            year.startsWith("190") ||
                                            year.startsWith("18"))) {
                                        result = false;
                                    }
                                }
                            } else {
                                if (!year.equals(yearTag.trim())) {
                                    result = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The movie's production countries or the season's countries are mapped to an area
                // type, which must be in this item's comma-separated area list. Example: a list
                // "1,4" keeps an item whose type is "4". Other aggregation types are not checked.
                if (typeList.contains(NavigationInfo.Type.AREA)) {
                    String aggArea = "";
                    List<String> areaList = new ArrayList<>();
                    boolean hasArea = false;
                    if (aggregation1.getType() == Aggregation.TYPE_MOVIE) {
                        MovieInfo movieInfo = (MovieInfo) aggregation1.getAggregation();
                        aggArea = VideoInfoInsertTool.getInstance().getAreaType(movieInfo.getProductionCountries());
                        hasArea = true;
                    } else if (aggregation1.getType() == Aggregation.TYPE_TV_SEASON) {
                        SeasonInfo seriesInfo = (SeasonInfo) aggregation1.getAggregation();
                        aggArea = VideoInfoInsertTool.getInstance().getAreaType(seriesInfo.getCountries());
                        hasArea = true;
                    }
                    if (!TextUtils.isEmpty(info.getArea())) {
                        areaList.addAll(Arrays.asList(info.getArea().split(",")));
                    }
                    if (!areaList.contains(aggArea) && hasArea) {
                        result = false;
                    }
                }
                // MOVIE rejects seasons, episodes and shows, and TV rejects movies and movie
                // collections.
                if (typeList.contains(NavigationInfo.Type.MOVIE)) {
                    if (aggregation1.getType() == Aggregation.TYPE_TV_SEASON || aggregation1.getType() == Aggregation.TYPE_TV_EPISODE || aggregation1.getType() == Aggregation.TYPE_TV_SHOW) {
                        result = false;
                    }
                }
                if (typeList.contains(NavigationInfo.Type.TV)) {
                    if (aggregation1.getType() == Aggregation.TYPE_MOVIE || aggregation1.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                        result = false;
                    }
                }
                return result;
            });
            // RxJava cannot emit a null, so a missing result becomes an empty Aggregation, which
            // the subscriber recognises by its null id.
            return aggregation == null ? new Aggregation() : aggregation;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).toObservable()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((aggregation) -> {
            // Only a real result is cached; an empty one clears the cache and reports null.
            if (aggregation.getId() != null){
                currentAgg = aggregation;
                onResult.invoke(aggregation);
            } else {
                currentAgg = null;
                onResult.invoke(null);
            }
        }, e -> {
            Log.i("zzz", e.toString());
            onResult.invoke(null);
        });
        // The handle is stored by kind so the next call can dispose it as described above.
        if (isManual) manualDisposable = fetch; else disposable = fetch;
    }
}

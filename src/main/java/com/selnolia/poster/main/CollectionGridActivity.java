/*
 * Shows the members of one collection as an eight-column poster grid built for D-pad navigation,
 * set up from the intent that opened it. onCreate loads the collection through DataParcelTool,
 * picks a ListFilter from the "itf" and "navigation" extras, and fills AggregationAdapter6 in
 * PosterUtils.sortCollection order. Focus callbacks from the adapter then update the backdrop and
 * the background audio. A two-level sort mode (isSortable, then isSorting) lets the D-pad move the
 * focused poster inside the adapter's list, and each move is saved through AggregationPresenter.
 * The public update and on... methods patch that same list in place and close the screen or show a
 * notice when too few items remain. While the entry or exit animation runs, mIsAnimating swallows
 * touch, generic motion and key input.
 */
package com.selnolia.poster.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.AggregationAdapter6;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.PlayMusic;

import app.filter.ListFilter;
import app.videoinfo.VideoInfoInsertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.garrotec.api.R;
import org.garrotec.mvp.Mvp;
import org.garrotec.widget.other.BlurRelativeLayout;

public class CollectionGridActivity extends FullScreenActivity implements AggregationAdapter6.OnMovieListener, TrailerAudioPlayer.AudioListener {

    /**
     * Display flags read from HomeTheater's preferences in onCreate and replaced in onPosterView;
     * each is copied into the adapter whenever it changes.
     */
    private boolean mShowLabel;
    private RecyclerView mList;
    /**
     * The collection on screen, loaded from DataParcelTool in onCreate. Its id is cached in
     * mAggregationId, and saveSort stores the new order against it.
     */
    private Aggregation mCollection;
    /**
     * Chosen in onCreate by the "itf" extra: a navigation or album filter, a favored filter, a
     * source/type/genre/year/area filter, or the plain collection filter.
     */
    private ListFilter mFilter;
    private boolean mShoWatched;
    /**
     * Set at the start of both animations and cleared only when the enter animation ends. Touch,
     * generic motion and key handlers return true while it is set.
     */
    private boolean mIsAnimating = false;
    private AggregationAdapter6 mAdapter;
    private boolean mShowTitle;
    private BackdropLoader mBackdropTool;
    /**
     * The item last passed to setBackgroundAudio. onResume reloads its audio, and the play/pause
     * and DVR keys play it.
     */
    private Aggregation mAggregation;
    private long mAggregationId;
    //整理
    private ImageButton mSort;
    /**
     * The sort mode has two levels. The sort button sets isSortable and shows the tips overlay. A
     * poster click while sortable sets isSorting, which lets the D-pad move that poster.
     * onBackPressed clears them in reverse order.
     */
    private boolean isSortable = false;
    private boolean isSorting = false;
    /**
     * Adapter position of the poster focused last, updated by onMovieFocus and by each successful
     * move in customSort. The sort button's DPAD_DOWN handler and setPositionFocus send focus back
     * here.
     */
    private int currentPosition;
    /**
     * Ordinal of NavigationInfo.Type from the "navigation" extra, with 0 as the default. It is
     * compared with the FAVORITE and ALBUM ordinals in the update callbacks.
     */
    private int navigationType = 0;

    private View titleAndCount;
    /**
     * Passed to PosterUtils.sortCollection each time the list is rebuilt. customSort sets it to
     * true after a move, so later rebuilds in onRematchInfo get true.
     */
    private boolean isCollectionCustomSort;
    /**
     * Holds the refresh flag of the previous updateAggregation call, so one more redraw happens
     * after a refresh stops. Trace: refresh true redraws and stores true; the next call with false
     * still redraws and stores false; the call after that with false skips the redraw.
     */
    private boolean isRefreshPoster;
    private LoadDialog mLoadDialog = null;
    private View mSorShadow;
    private TextView mSortTips;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    private AlbumInfo mAlbumInfo;
    private AlbumInfo2 mAlbumInfo2;
    /**
     * Bound to the looper of the thread that constructs the activity. SHOW_LOAD_DIALOG is posted
     * to it and removed from it.
     */
    private Handler mHandler = new Handler();
    /**
     * Creates the LoadDialog once and shows it unless it is already showing or the activity is
     * finishing or destroyed. Because it is posted with a 500 ms delay, a load that calls
     * hideLoadDialog sooner never shows the dialog.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
            mLoadDialog.setMessage(R.string.searching);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mLoadDialog.show();
        }

    };

    /**
     * Builds the screen from the intent. mCollection has to be loaded before its id, name and
     * custom-sort flag are read. The grid also needs its adapter before startEnterAnim, whose end
     * callback focuses position 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_grid);
        // The trailer player starts once here. Each focused item is paused and loaded in
        // setBackgroundAudio, and the player is released in onDestroy.
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this, true);
        mMovieSoundTrackManager.start();
        Intent intent = getIntent();
        // With "fromHomeBundle" set, every extra below comes from the intent held in App.mIntent
        // and not from this activity's own intent.
        if (intent.getBooleanExtra("fromHomeBundle", false)) {
            intent = App.mIntent;
        }
        // The collection does not arrive as a parcelled extra; the "dpi" extra is the key handed
        // to DataParcelTool.getData. The result must not be null, because its id is read on the
        // next line.
        int dpi = intent.getIntExtra("dpi", -1);
        mCollection = (Aggregation) DataParcelTool.getData(dpi);
        mAggregationId = mCollection.getId();
        isCollectionCustomSort = mCollection.getCollectionCustomSort();
        mSort = findViewById(R.id.sort);
        mSortTips = findViewById(R.id.sort_tips);
        mSorShadow = findViewById(R.id.sort_shadow);
        titleAndCount = findViewById(R.id.title_and_count);
        ((TextView) findViewById(R.id.title)).setText(mCollection.getName());
        // "itf" picks the filter: 1 uses navigation with an optional album, 2 the favored filter,
        // 3 source/type/genre/year/area, and any other value the plain collection filter. Only
        // branches 1 and the last one set the sort button's visibility; 2 and 3 leave the layout
        // default.
        int itf = intent.getIntExtra("itf", 0);
        navigationType = intent.getIntExtra("navigation", 0);
        if (itf == 1) {//From Navigation
            // Indexing values() throws if the extra is outside the enum's range. The default 0
            // selects the first constant.
            NavigationInfo.Type type = NavigationInfo.Type.values()[navigationType];
            mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("album");
            mAlbumInfo2 = (AlbumInfo2) intent.getSerializableExtra("album2");
            // An AlbumInfo wins over an AlbumInfo2. The navigation type alone is used only when
            // neither extra is present.
            if (mAlbumInfo != null) {
                mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo, mAggregationId);
            } else if (mAlbumInfo2 != null) {
                mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo2, mAggregationId);
            } else {
                mFilter = ScrapTool.getCollectionFilter(type, mAggregationId);
            }
            // Sorting is offered only for these nine navigation types. For example, FAVORITE
            // navigation hides the button.
            mSort.setVisibility(type == NavigationInfo.Type.ALL
                    || type == NavigationInfo.Type.COLLECTION
                    || type == NavigationInfo.Type.MOVIE
                    || type == NavigationInfo.Type.TV
                    || type == NavigationInfo.Type.ALBUM
                    || type == NavigationInfo.Type.GENRES
                    || type == NavigationInfo.Type.SOURCE
                    || type == NavigationInfo.Type.AREA
                    || type == NavigationInfo.Type.MERGE_DEVICE
                    ? View.VISIBLE : View.GONE);
        } else if (itf == 2) {
            mFilter = ScrapTool.getFavoredCollectionFilter(mAggregationId);
        } else if (itf == 3) {
            SourceInfo source = (SourceInfo) intent.getSerializableExtra("source");
            int movieType = intent.getIntExtra("videoType", -1);
            int genreId = intent.getIntExtra("genre", -1);
            String year = intent.getStringExtra("year");
            String genreName = intent.getStringExtra("genreName");
            AppArea appArea = (AppArea) intent.getSerializableExtra("area");
            mFilter = ScrapTool.getCollectionFilter(source, movieType, genreName, year, mAggregationId, appArea);
        } else {
            mSort.setVisibility(View.VISIBLE);
            mFilter = ScrapTool.getCollectionFilter(mAggregationId);
        }
        mBackdropTool = new BackdropLoader(this, (RelativeLayout) findViewById(R.id.backdrop_layout));
        // With no stored value, labels and titles are shown and watched marks are hidden.
        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        mShowLabel = sp.getBoolean("showLabel", true);
        mShoWatched = sp.getBoolean("showWatched", false);
        mShowTitle = sp.getBoolean("showName", true);

        // The grid below has 8 columns. customSort reads that span count from the layout manager,
        // so up and down moves step by 8 positions.
        mAdapter = new AggregationAdapter6(this, true, 8);
        mAdapter.setShowLabel(mShowLabel);
        mAdapter.setShowWatched(mShoWatched);
        mAdapter.setShowTitle(mShowTitle);
        // The first order comes from PosterUtils.sortCollection with the collection's own
        // custom-sort flag.
        mAdapter.setAggregations(PosterUtils.sortCollection(mCollection.getAggregations(), isCollectionCustomSort));
        mAdapter.setListener(this);
        mList = findViewById(R.id.list);
        mList.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        mList.setAdapter(mAdapter);
        Mvp.bind(this);
        startEnterAnim(mList);
        // The first press enters sortable mode: it shows the save icon, the tips and the shadow,
        // and hides the title/count and the button itself. When the mode is already sortable, a
        // press ends it through sortingCompleted.
        mSort.setOnClickListener(view -> {
            if (isSortable) {
                sortingCompleted();
            } else {
                mSort.setImageResource(R.drawable.logo_save);
                mSortTips.setVisibility(View.VISIBLE);
                mSorShadow.setVisibility(View.VISIBLE);
                titleAndCount.setVisibility(View.INVISIBLE);
                mSort.setVisibility(View.INVISIBLE);
                isSortable = true;
            }
        });
        // DPAD_DOWN on the sort button moves focus to the poster at currentPosition. If that item
        // has no view holder, findViewHolderForAdapterPosition returns null and the
        // NullPointerException is caught. The key then falls through to normal focus search.
        mSort.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_DOWN) {
                    try {
                        if (mList.findViewHolderForAdapterPosition(currentPosition).itemView != null) {
                            mList.findViewHolderForAdapterPosition(currentPosition).itemView.requestFocus();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });
    }

    /**
     * Unbinds the Mvp binding made in onCreate and releases the trailer player. It also removes
     * any pending SHOW_LOAD_DIALOG, so the delayed runnable cannot open a dialog after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
        mMovieSoundTrackManager.release();
        hideLoadDialog();
    }

    /**
     * Every finish goes through the exit animation, including those from back presses, album
     * changes and dialog dismissals. The real super.finish runs 300 ms later inside startExitAnim.
     */
    @Override
    public void finish() {
        startExitAnim();
    }

    /**
     * Back unwinds one level per press: moving becomes sortable, sortable becomes normal, and
     * normal leaves through finish and the exit animation.
     */
    @Override
    public void onBackPressed() {
        if (isSorting) {
            cancelSorting();
        } else if (isSortable) {
            sortingCompleted();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In sortable mode a click toggles moving, and outside it the click opens the item. Change
     * animations are off while moving. Every item is re-notified with payload 1 after the
     * adapter's sorting flag changes, so each one redraws in its new state.
     */
    @Override
    public void onMovieClick(View v, Aggregation item, int position) {
        if (isSortable) {
            if (isSorting) {
                cancelSorting();
            } else {
                isSorting = true;
                mAdapter.setIsSorting(true);
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mList.getItemAnimator();
                // The cast requires the grid's item animator to be a SimpleItemAnimator; the
                // default RecyclerView animator is one.
                itemAnimator.setSupportsChangeAnimations(false);
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);
            }
        } else {
            openAggregation(v, item);
        }

    }


    @Override
    public void onMovieLongClick(Aggregation item) {
        showAggregationMenu(item);
    }

    /**
     * Each focus change records the position and refreshes the backdrop and the audio. While
     * moving, the focused item is re-notified so its moving look follows focus. setBackgroundAudio
     * returns at once in that state.
     */
    @Override
    public void onMovieFocus(Aggregation item, int position) {
        currentPosition = position;
        setupBackdrop(item, false);
        setBackgroundAudio(item);
        if (isSorting) {
            mAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Clears the blur on R.id.blur, the layout that showAggregationMenu passes to the dialog
     * builder. It then reloads the soundtrack of the last focused item, which onPause had paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BlurRelativeLayout blurLayout = findViewById(R.id.blur);
        if (blurLayout != null) {
            blurLayout.setBlur(false);
        }
        if (mAggregation != null) {
            setBackgroundAudio(mAggregation);
        }
    }

    /**
     * Pauses the trailer player on the main thread, while stopping PlayMusic runs on a pool
     * thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMovieSoundTrackManager.pause();
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
    }

    //设置音乐
    private void setBackgroundAudio(Aggregation aggregation) {
        // Audio does not change while posters are being moved. mAggregation therefore keeps the
        // item focused before moving began.
        if (isSorting) {
            return;
        }
        this.mAggregation = aggregation;
        // PlayMusic is stopped off the main thread before the trailer player is paused and loaded
        // with the new item. onAudios, the AudioListener callback, later hands any URL list back
        // to PlayMusic.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
        mMovieSoundTrackManager.pause();
        mMovieSoundTrackManager.load(aggregation);
    }

    /**
     * Moves the focused poster one step in the D-pad direction within the adapter's list and
     * returns true to consume the key. It returns false, so normal focus moves happen, when not
     * moving, when the grid has no focus, or for other keys. At an edge the key is still consumed,
     * so focus stays. Example with 8 columns and 20 items: UP from 13 goes to 5; DOWN from 13
     * gives 21, which is 20 or more, so it stays at 13.
     */
    private boolean customSort(int action_code) {
        try {
            RecyclerView.LayoutManager lm = mList.getLayoutManager();
            View focus = mList.findFocus();
            if (focus != null && lm instanceof GridLayoutManager) {
                View view = mList.findContainingItemView(focus);
                if (view == null) {
                    return false;
                }
                // This local shadows the field. The field changes only after a successful move.
                int currentPosition = mList.getChildAdapterPosition(view);
                if (currentPosition != -1 && isSorting) {
                    int spanCount = ((GridLayoutManager) lm).getSpanCount();
                    int itemCount = mAdapter.getItemCount();
                    int newPosition;
                    switch (action_code) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            newPosition = currentPosition - 1;
                            if (newPosition < 0) {
                                newPosition = currentPosition;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            newPosition = currentPosition + 1;
                            if (newPosition > (itemCount - 1)) {
                                newPosition = currentPosition;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            newPosition = currentPosition - spanCount;
                            if (newPosition < 0) {
                                newPosition = currentPosition;
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            newPosition = currentPosition + spanCount;
                            if (newPosition >= itemCount) {
                                newPosition = currentPosition;
                            }
                            break;
                        default:
                            return false;
                    }

                    if (newPosition != currentPosition) {
                        if (newPosition >= 0 && newPosition < mAdapter.getItemCount()) {
                            List<Aggregation> aggregations = mAdapter.getAggregations();
                            // Remove-then-insert: a left or right move swaps neighbours, while an
                            // up or down move shifts the items in between. Example: moving 13 up
                            // to 5 puts that item at 5 and shifts items 5..12 to 6..13.
                            aggregations.add(newPosition, aggregations.remove(currentPosition));
                            // notifyItemMoved keeps the moved view, and its focus, with the item.
                            // A change carrying "MOVE_PAYLOAD" then follows for the new position.
                            mAdapter.notifyItemMoved(currentPosition, newPosition);
                            mAdapter.notifyItemChanged(newPosition, "MOVE_PAYLOAD");
                            this.currentPosition = newPosition;
                            // Each move is saved at once, so sortingCompleted has nothing left to
                            // store.
                            isCollectionCustomSort = true;
                            saveSort(mCollection);
                            return true;
                        }
                    } else {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Each call starts a new thread, because the parent may be looked up through the data
     * presenter. The cast requires a TYPE_TV_SEASON item to wrap a SeasonInfo. The recursive call
     * for the parent starts another thread and always passes false. If no parent is found, the
     * season itself is handed to the loader.
     */
    private void setupBackdrop(Aggregation aggregation, boolean generateAbsolutely) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // a season without its own backdrop uses its parent's
                if (aggregation.getType() == Aggregation.TYPE_TV_SEASON
                    && aggregation.getBackdropPath() == null
                    && ((SeasonInfo) aggregation.getAggregation()).getBackdropPath() == null) {
                    Aggregation parent = HomeTheater.getTheater().getDataPresenter().getAggregation(aggregation.getParentId());
                    if (parent != null) {
                        setupBackdrop(parent, false);
                        return;
                    }
                }
                mBackdropTool.setBackdrop(aggregation, generateAbsolutely);
            }
        }).start();
    }

    /**
     * Leaves moving but stays sortable. It undoes onMovieClick's change: the adapter flag is
     * cleared, change animations come back on, and every item is re-notified with payload 1.
     */
    private void cancelSorting() {
        isSorting = false;
        mAdapter.setIsSorting(false);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(true);
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);
    }

    /**
     * A one-button notice that cannot be cancelled and dismisses itself through autoDismiss. Any
     * dismissal finishes the activity, so this is the way out when the grid empties.
     */
    private void showEmptyNoticeDialog() {
        ConformDialog dialog = new ConformDialog(this);
        dialog.setTip(R.string.notice);
        dialog.setMessage(R.string.no_movie_in_album);
        dialog.setOnDismissListener(dialog1 -> {
            finish();
        });
        dialog.setCancelable(false);
        dialog.autoDismiss(9)
                .setSingle()
                .show();
    }

    /**
     * Takes the parent of the focused view as the grid item, so it matches only when focus sits on
     * a direct child of the item's root view. Position -1 means the view is not bound, and then no
     * menu is shown.
     */
    private void showPosterMenu() {
        RecyclerView grid = findViewById(R.id.list);
        View focusWrapper = grid.findFocus();
        if (focusWrapper != null) {
            View focus = (View) focusWrapper.getParent();
            int position = grid.getChildAdapterPosition(focus);
            if (position != -1) {
                showAggregationMenu(mAdapter.getAggregation(position));
            }
        }
    }

    /**
     * Touch is consumed while an animation runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsAnimating || super.onTouchEvent(event);
    }

    /**
     * Generic motion, such as scroll or hover, is consumed while an animation runs.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mIsAnimating || super.onGenericMotionEvent(event);
    }

    /**
     * Every key is swallowed during an animation. On key down, D-pad keys go to customSort first,
     * which consumes them only while moving. F12, INFO and MENU open the menu for the focused
     * poster. PLAY_PAUSE and DVR play mAggregation asynchronously and still pass the event on.
     * Key-up and all other keys reach default dispatch.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mIsAnimating) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int actionCode = event.getKeyCode();
            switch (actionCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_LEFT)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (customSort(KeyEvent.KEYCODE_DPAD_UP)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (customSort(KeyEvent.KEYCODE_DPAD_DOWN)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_F12:
                case KeyEvent.KEYCODE_INFO:
                case KeyEvent.KEYCODE_MENU:
                    showPosterMenu();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DVR:
                    if (mAggregation != null) {
                        new DetailPresenter().async().play(this, mAggregation);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Stores the adapter's current list order for the given collection, creating a new
     * AggregationPresenter on each call.
     */
    private void saveSort(Aggregation aggregation) {
        new AggregationPresenter(HomeTheater.getTheater()).sortCollection(mAdapter.getAggregations(), aggregation, true);
    }

    /**
     * Either album info may be null. The blur layout id is the one onResume clears when the
     * activity comes back.
     */
    private void showAggregationMenu(Aggregation aggregation) {
        AggregationDialogBuilder.create(this, aggregation)
                .setAlbum(mAlbumInfo)
                .setAlbum2(mAlbumInfo2)
                .setBlurLayoutId(R.id.blur)
                .show();
    }

    public void updateAggregations() {
    }

    /**
     * UpdateTool merges the changed item into the adapter's list; the adapter redraw runs only
     * when this call or the last one asked for a refresh (see isRefreshPoster).
     */
    public void updateAggregation(Aggregation aggregation) {
        UpdateTool.updateAggregation(aggregation, mAdapter.getAggregations());
        if (aggregation.isRefresh() || isRefreshPoster) {
            isRefreshPoster = aggregation.isRefresh();
            mAdapter.updateAggregation(aggregation, UpdateTool.AGGREGATION_UPDATE, true);
        }
    }

    /**
     * resetList turns on the layout manager's measurement cache before the adapter applies the
     * lock change.
     */
    public void updateAggregationLock(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE, false);
    }

    /**
     * Ids are compared as long values, so two different Long objects with equal values still
     * match. Only the first match gets the new backdrop path, and it is reloaded with
     * generateAbsolutely set.
     */
    public void updateBackdrop(Aggregation aggregation) {
        List<Aggregation> aggregations = mAdapter.getAggregations();
        for (Aggregation i : aggregations) {
            if (i.getId().longValue() == aggregation.getId().longValue()) {
                i.setBackdropPath(aggregation.getBackdropPath());
                setupBackdrop(i, true);
                break;
            }
        }
    }

    /**
     * Same order as updateAggregationLock: the measurement cache is turned on, then the poster
     * update is applied.
     */
    public void updatePoster(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE, true);
    }

    /**
     * Only the list data changes here. No adapter notification is sent.
     */
    public void updatePlayInfo(Aggregation aggregation) {
        UpdateTool.updateHistory(aggregation, mAdapter.getAggregations());
    }

    /**
     * Acts only in FAVORITE navigation. Every shown item whose id matches an entry no longer
     * favored is removed. Each index is taken after earlier removals, so notifying in the same
     * order matches the adapter. Example with A..H, unfavoring C and F: C leaves at 2, F at 4, and
     * items 2..5 are re-bound. An empty list leads to the closing notice.
     */
    public void onUpdateFavor(List<Aggregation> list) {
        if (navigationType == NavigationInfo.Type.FAVORITE.ordinal()) {
            List<Aggregation> aggregations = mAdapter.getAggregations();
            List<Integer> removedPositions = new ArrayList<>();
            for (Aggregation aggregation : list) {
                if (!aggregation.isFavor()) {
                    Iterator<Aggregation> iterator = aggregations.iterator();
                    while (iterator.hasNext()) {
                        Aggregation item = iterator.next();
                        if (aggregation.getId().equals(item.getId())) {
                            int index = aggregations.indexOf(item);
                            iterator.remove();
                            removedPositions.add(index);
                        }
                    }
                }
            }
            if (!removedPositions.isEmpty()) {
                for (Integer position : removedPositions) {
                    mAdapter.notifyItemRemoved(position);
                }
                int firstRemoved = Collections.min(removedPositions);
                if (firstRemoved != aggregations.size()) {
                    mAdapter.notifyItemRangeChanged(firstRemoved, aggregations.size() - firstRemoved);
                }
            }
            if (aggregations.isEmpty()) {
                showEmptyNoticeDialog();
            }
        }
    }

    /**
     * Of the nine values, only showTitle, showLabel and showWatched are used. The style and other
     * flags are ignored here.
     */
    public void onPosterView(Integer style, Boolean showTitle, Boolean secondFlag, Boolean showLabel, Boolean fourthFlag,
            Boolean showWatched, Boolean sixthFlag, Boolean seventhFlag, Boolean eighthFlag) {
        mShowLabel = showLabel;
        mShoWatched = showWatched;
        mShowTitle = showTitle;
        mAdapter.setShowLabel(showLabel);
        mAdapter.setShowWatched(showWatched);
        mAdapter.setShowTitle(showTitle);
        refreshAdapter();
    }

    /**
     * Rebinds each position from 0 to count-1 with its own notifyItemChanged call.
     */
    private void refreshAdapter() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            mAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Leaves both sort levels, restores the button icon and the title/count, and turns change
     * animations back on. No save happens here, because customSort saves after each move.
     */
    private void sortingCompleted() {
        mSort.setImageResource(R.drawable.logo_activity_poster_grid_sort);
        isSorting = false;
        isSortable = false;
        mSortTips.setVisibility(View.GONE);
        mSorShadow.setVisibility(View.GONE);
        mAdapter.setIsSorting(false);
        titleAndCount.setVisibility(View.VISIBLE);
        mSort.setVisibility(View.VISIBLE);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(true);
    }


    /**
     * In ALBUM navigation, any AlbumInfo change closes the screen, whichever album it is.
     */
    public void onAlbumChanged(AlbumInfo album) {
        if (NavigationInfo.Type.ALBUM.ordinal() == navigationType) {
            finish();
        }
    }

    /**
     * Same rule for AlbumInfo2.
     */
    public void onAlbumChanged(AlbumInfo2 album) {
        if (NavigationInfo.Type.ALBUM.ordinal() == navigationType) {
            finish();
        }
    }

    /**
     * Redraws the matching item through the adapter with the RATING_UPDATE kind.
     */
    public void onRatingChanged(Aggregation aggregation) {
        mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE, true);
    }

    public void onRatingChanged() {

    }

    /**
     * Two cases, keyed on whether this collection's id is in the map. If it is and its entry has
     * children, shown items that are not among those children are removed. If one item is left
     * with collection id -1, the collection's main video info is deleted and a notice shown
     * without closing. A null entry, or no children, closes only below 2 items. Otherwise a
     * matching item is removed only when the map has one key.
     */
    public void onCleanMatchInfo(Map<Long, Aggregation> ids) {
        List<Aggregation> aggregations = mAdapter.getAggregations();
        Aggregation emptyAggregation = null;
        boolean isModify = false;
        if (ids.containsKey(mAggregationId)) {
            //对于自定义、电影、电视剧合集等包含多个影片合集进行判断
            Aggregation aggregation = ids.get(mAggregationId);
            if (aggregation != null && aggregation.getAggregations() != null) {
                ListIterator<Aggregation> iterator = aggregations.listIterator();
                Aggregation moveAggregation;
                while (iterator.hasNext()) {
                    moveAggregation = iterator.next();
                    boolean isNeedCheck = false;
                    for (Aggregation a : aggregation.getAggregations()) {
                        if (Objects.equals(moveAggregation.getId(), a.getId())) {
                            isNeedCheck = true;
                            break;
                        }
                    }
                    if (!isNeedCheck) {
                        int index = aggregations.indexOf(moveAggregation);

                        if (index != -1) {
                            iterator.remove();
                            isModify = true;
                            mAdapter.notifyItemRemoved(index);

                            // Items from the removed index to the end are re-bound so their
                            // positions update. This is skipped when the removed item was last.
                            if (index != aggregations.size()) {
                                mAdapter.notifyItemRangeChanged(index, aggregations.size() - index);
                            }

                        }
                    }
                }
                if (aggregations.size() == 1) {
                    // The same single-item rule appears in onRemoveFrom and onRematchInfo: one
                    // remaining item whose collection id is -1 brings the notice.
                    if (aggregations.get(0).getCollectionId() == -1) {
                        VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                        new ConformDialog(this)
                                .setTip(R.string.notice)
                                .setMessage(R.string.no_movie_in_collection)
                                .setSingle()
                                .show();
                    }
                }
            } else {
                if (aggregations.size() < 2) {
                    showEmptyNoticeDialog();
                }
            }
        } else {
            for (Aggregation aggregation : aggregations) {
                if (ids.containsKey(aggregation.getId())) {
                    isModify = true;
                    emptyAggregation = aggregation;
                    break;
                }
            }
            // With exactly one key, the first matching item is removed and the whole adapter
            // refreshed. With more keys, only the size check below applies.
            if (isModify && ids.size() == 1) {
                aggregations.remove(emptyAggregation);
                mAdapter.notifyDataSetChanged();
                new ConformDialog(this)
                        .setTip(R.string.notice)
                        .setMessage(R.string.no_movie_in_collection)
                        .setSingle()
                        .show();
            } else {
                if (isModify && aggregations.size() < 2) {
                    showEmptyNoticeDialog();
                }
            }
        }
    }

    /**
     * Acts only for this collection. Every item with the given id is removed. previousIndex gives
     * its position just before iterator.remove, and the later items are re-bound. One item left
     * triggers the single-item check; none left closes the screen.
     */
    public void onRemoveFrom(long aggregationId, Aggregation aggregation) {
        if (aggregationId == mAggregationId) {
            List<Aggregation> aggregations = mAdapter.getAggregations();
            ListIterator<Aggregation> iterator = aggregations.listIterator();
            while (iterator.hasNext()) {
                Aggregation item = iterator.next();
                if (Objects.equals(item.getId(), aggregation.getId())) {
                    int position = iterator.previousIndex();
                    iterator.remove();
                    mAdapter.notifyItemRemoved(position);
                    if (position != aggregations.size()) {
                        mAdapter.notifyItemRangeChanged(position, aggregations.size() - position);
                    }
                }
            }
            if (aggregations.size() == 1) {
                if (aggregations.get(0).getCollectionId() == -1) {
                    VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                    new ConformDialog(this)
                            .setTip(R.string.notice)
                            .setMessage(R.string.no_movie_in_collection)
                            .setSingle()
                            .show();
                }
            } else {
                if (aggregations.isEmpty()) {
                    showEmptyNoticeDialog();
                }
            }

        }
    }

    /**
     * Returns at once if checkModify or searchAggregation is null. Three branches depend on
     * searchAggregation's type. For other types, checkModify is replaced in place when the ids
     * match and removed otherwise. Movies and TV seasons rebuild a copy of the list. Collections,
     * movie collections and TV shows keep only their own children. The two rebuilding branches
     * re-sort, set the list on the adapter and restore focus 100 ms later, once the new items can
     * be laid out.
     */
    public void onRematchInfo(Aggregation checkModify, Aggregation searchAggregation, Aggregation setCollectionAggregation, Aggregation newModifyAggregation) {
        if (checkModify == null || searchAggregation == null) {
            return;
        }
        List<Aggregation> aggregations = mAdapter.getAggregations();
        if (searchAggregation.getType() != Aggregation.TYPE_COLLECTION
                && searchAggregation.getType() != Aggregation.TYPE_MOVIE_COLLECTION
                && searchAggregation.getType() != Aggregation.TYPE_TV_SHOW
                && searchAggregation.getType() != Aggregation.TYPE_MOVIE
                && searchAggregation.getType() != Aggregation.TYPE_TV_SEASON) {
            int index = aggregations.indexOf(checkModify);
            if (checkModify.getId().equals(searchAggregation.getId())) {
                aggregations.set(index, searchAggregation);
                mAdapter.notifyItemChanged(index);
            } else {
                aggregations.remove(checkModify);
                mAdapter.notifyItemRemoved(index);
                if (index != aggregations.size()) {
                    mAdapter.notifyItemRangeChanged(index, aggregations.size() - index);
                }
            }
        } else if (searchAggregation.getType() == Aggregation.TYPE_MOVIE
                || searchAggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            ArrayList<Aggregation> list = new ArrayList<>(aggregations);
            if (setCollectionAggregation != null) {
                // setCollectionAggregation is added, or replaces its entry in the copy, only when
                // its parent collection equals searchAggregation's id. Replacing keeps the
                // position found by id.
                if (setCollectionAggregation.getParentCollection() == searchAggregation.getId()) {
                    boolean isNeedCheck = false;
                    int tag = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (Objects.equals(list.get(i).getId(), setCollectionAggregation.getId())) {
                            tag = i;
                            isNeedCheck = true;
                            break;
                        }
                    }
                    if (!isNeedCheck) {
                        list.add(setCollectionAggregation);
                    } else {
                        list.set(tag, setCollectionAggregation);
                    }
                }

                // The collection is read fresh from the data presenter, and the result must not be
                // null because its type is read. Only collection, movie collection and TV show
                // types supply a child list.
                Aggregation collection = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mAggregationId);
                List<Aggregation> dataAggregations = new ArrayList<>();
                if (collection.getType() == Aggregation.TYPE_COLLECTION
                        || collection.getType() == Aggregation.TYPE_MOVIE_COLLECTION
                        || collection.getType() == Aggregation.TYPE_TV_SHOW) {
                    if (collection.getAggregations() != null) {
                        dataAggregations.addAll(collection.getAggregations());
                    }
                }
                // When newModifyAggregation differs from setCollectionAggregation, its entry is
                // swapped for the fresh copy from the collection's children. If it is no longer a
                // child, it is dropped. This step runs only when setCollectionAggregation is not
                // null.
                if (newModifyAggregation != null && !Objects.equals(setCollectionAggregation.getId(), newModifyAggregation.getId())) {
                    for (int i = 0; i < list.size(); i++) {
                        Aggregation listAggregation = list.get(i);
                        if (Objects.equals(listAggregation.getId(), newModifyAggregation.getId())) {
                            Aggregation replaceAggregation = null;
                            boolean isRemove = true;
                            if (!dataAggregations.isEmpty()) {
                                for (Aggregation aggregation : dataAggregations) {
                                    if (listAggregation.getId().equals(aggregation.getId())) {
                                        replaceAggregation = aggregation;
                                        isRemove = false;
                                        break;
                                    }
                                }
                            }
                            if (replaceAggregation != null) {
                                list.set(i, replaceAggregation);
                            }
                            if (isRemove) {
                                list.remove(listAggregation);
                            }
                            break;
                        }
                    }
                }
            }
            if (list.size() == 1) {
                if (list.get(0).getCollectionId() == -1) {
                    new ConformDialog(this)
                            .setTip(R.string.notice)
                            .setMessage(R.string.no_movie_in_collection)
                            .setSingle()
                            .show();
                }
            }
            mAdapter.setAggregations(PosterUtils.sortCollection(list, isCollectionCustomSort));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            }, 100);
        } else {
            // The new list keeps the shown order of items whose id is among searchAggregation's
            // children. An item is added once for each matching child.
            ArrayList<Aggregation> list = new ArrayList<>();
            Iterator<Aggregation> iterator = aggregations.iterator();
            while (iterator.hasNext()) {
                Aggregation item = iterator.next();
                for (Aggregation check : searchAggregation.getAggregations()) {
                    if (Objects.equals(item.getId(), check.getId())) {
                        list.add(item);
                    }
                }
            }
            if (setCollectionAggregation != null) {
                if (setCollectionAggregation.getParentCollection() == searchAggregation.getId()) {
                    boolean isNeedCheck = false;
                    for (Aggregation l : list) {
                        if (Objects.equals(l.getId(), setCollectionAggregation.getId())) {
                            isNeedCheck = true;
                            break;
                        }
                    }
                    if (!isNeedCheck) {
                        list.add(setCollectionAggregation);
                    }
                }
                // Removal here uses the list's equals, not an id comparison as in the branch
                // above.
                if (newModifyAggregation != null && !Objects.equals(setCollectionAggregation.getId(), newModifyAggregation.getId())) {
                    list.remove(newModifyAggregation);
                }
            }
            if (list.size() == 1) {
                if (list.get(0).getCollectionId() == -1) {
                    new ConformDialog(this)
                            .setTip(R.string.notice)
                            .setMessage(R.string.no_movie_in_collection)
                            .setSingle()
                            .show();
                }
            }
            mAdapter.setAggregations(PosterUtils.sortCollection(list, isCollectionCustomSort));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            }, 100);
        }

        if (aggregations.isEmpty()) {
            showEmptyNoticeDialog();
        }
    }


    /**
     * requireNonNull throws if the grid has no layout manager. Otherwise it turns on the manager's
     * measurement cache.
     */
    private void resetList() {
        RecyclerView grid = findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = grid.getLayoutManager();
        Objects.requireNonNull(layoutManager);
        layoutManager.setMeasurementCacheEnabled(true);
    }

    /**
     * If the list has shrunk below currentPosition, this steps back one position per recursive
     * call until the position is valid. It then focuses the R.id.grip view inside that item if the
     * item is laid out. Example with 10 items and position 12: 11, 10, then 9 gets focus. An empty
     * list changes nothing.
     */
    private void setPositionFocus() {
        if (currentPosition <= mAdapter.getAggregations().size() - 1) {
            View v = mList.getLayoutManager().findViewByPosition(currentPosition);
            if (v != null) {
                View grip = v.findViewById(R.id.grip);
                if (grip != null) {
                    grip.requestFocus();
                }
            }
        } else if (!mAdapter.getAggregations().isEmpty()) {
            currentPosition = currentPosition - 1;
            setPositionFocus();
        }
    }

    /**
     * The grid fades in and shrinks from 1.36x to normal over 200 ms after a 500 ms delay. The
     * title rises 24 dp and fades in from 700 ms to 900 ms; at density 2.0 that is 48 px. When the
     * grid finishes, input unlocks and finishOther runs with this activity and the four classes
     * listed. Position 0 then gets focus, and a missing view holder is caught.
     */
    private void startEnterAnim(View transAnimView) {
        mIsAnimating = true;

        transAnimView.setAlpha(0);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.36f, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.36f, 1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(transAnimView, alpha, scaleX, scaleY);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setStartDelay(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                finishOther(CollectionGridActivity.this,
                        CollectionGridActivity.class,
                        MovieActivity.class,
                        TvShowActivity.class,
                        PersonDetailActivity.class);
                try {
                    if (mList.findViewHolderForAdapterPosition(0).itemView != null) {
                        mList.findViewHolderForAdapterPosition(0).itemView.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(200).start();

        View title = findViewById(R.id.title);
        title.setAlpha(0);
        float density = getResources().getDisplayMetrics().density;
        PropertyValuesHolder trans = PropertyValuesHolder.ofFloat("translationY", 24 * density, 0f);
        PropertyValuesHolder alphaT = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(title, alphaT, trans);
        oa.setStartDelay(700);
        oa.setDuration(200).start();
    }

    /**
     * Locks input for good: mIsAnimating is never cleared after this. The root view fades and
     * scales to 0.48 over 300 ms while the title fades over 180 ms. super.finish and the
     * zoom_in/fade_out transition run after 300 ms on a Handler bound to the calling thread.
     */
    private void startExitAnim() {
        mIsAnimating = true;
        View v = findViewById(R.id.m_poster_grid);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 0.48f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0.48f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, alpha, scaleX, scaleY);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CollectionGridActivity.super.finish();
                overridePendingTransition(R.anim.zoom_in, R.anim.fade_out);
            }
        }, 300);
        objectAnimator.setDuration(300).start();
        ObjectAnimator.ofFloat(findViewById(R.id.title), "alpha", 0).setDuration(180).start();
    }

    /**
     * Shows the dialog only if hideLoading does not follow within 500 ms.
     */
    public void showLoading() {
        delayShowDialog();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    /**
     * Each call posts another delayed show, and hideLoadDialog cancels every pending one at once.
     * removeCallbacks drops every posting of the same Runnable instance.
     */
    public void delayShowDialog() {
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    /**
     * Removes the pending show before dismissing, so a dialog cannot appear after this call.
     */
    public void hideLoadDialog() {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void onAudio(String url) {

    }

    /**
     * The raw cast needs the player to pass an ArrayList. Playback then starts on a pool thread.
     */
    @Override
    public void onAudios(List<String> urlList) {
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList) urlList);
            }
        });
    }

    /**
     * Gives every item a 32 dp bottom offset, the R.dimen.bord left offset only at position 0, and
     * the right offset only at the last position. A single item gets both side offsets. Example:
     * at density 1.5 the bottom is 48 px.
     */
    private static class MovieItemDecoration extends RecyclerView.ItemDecoration {
        private final int bord;
        private final int bottom;

        MovieItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            bord = context.getResources().getDimensionPixelOffset(R.dimen.bord);
            bottom = (int) (density * 32);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == 0) {
                if (count == 1) {
                    outRect.set(bord, 0, bord, bottom);
                } else {
                    outRect.set(bord, 0, 0, bottom);
                }
            } else if (position == count - 1) {
                outRect.set(0, 0, bord, bottom);
            } else {
                outRect.set(0, 0, 0, bottom);
            }
        }
    }
}

/*
 * Shows the children of one collection as a horizontal poster row driven by a remote, with the
 * title, backdrop and background audio following the focused poster. onCreate reads the collection
 * from DataParcelTool using an int key taken from the intent. It chooses a ListFilter from the
 * "itf" extra and fills the adapter with the children, ordered by PosterUtils.sortCollection.
 * Sorting has two stages: the sort button turns on isSortable, and clicking a poster turns on
 * isSorting, after which left and right keys swap it with a neighbour and save the order at once.
 * The public update and on* methods change the adapter's list in place when data changes
 * elsewhere, and show a dialog when the collection is split or empty. finish() is replaced by an
 * exit animation, and all input is swallowed while an animation runs.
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.widget.CenterScrollRecyclerView;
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

public class CollectionActivity extends FullScreenActivity implements AggregationAdapter6.OnMovieListener, TrailerAudioPlayer.AudioListener {

    /**
     * Last focused poster. The play key uses it, and onResume reloads its audio. It is only
     * updated by setBackgroundAudio, which does nothing while an item is being moved.
     */
    private Aggregation mAggregation;
    private CenterScrollRecyclerView mList;
    private BackdropLoader mBackdropTool;
    private AggregationAdapter6 mAdapter;
    /**
     * Collection this screen was opened for. Its children seed the list, it is the target passed
     * to saveSort, and its main video info is deleted when only one item is left in it.
     */
    private Aggregation mCollection;
    private ListFilter mFilter;
    private boolean mShoWatched, mShowLabel, mShowTitle;
    private AggregationPresenter aggregationPresenter;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    /**
     * True from the start of the enter animation until it ends, and again from the start of the
     * exit animation onward. While true, keys, touch and generic motion events are consumed and
     * nothing else happens.
     */
    private boolean mIsAnimating = false;
    /**
     * Ordinal of a NavigationInfo.Type read from the "navigation" extra. onUpdateFavor and
     * onAlbumChanged compare it with FAVORITE and ALBUM.
     */
    private int navigationType = 0;
    private long mAggregationId;
    private AlbumInfo mAlbumInfo;
    private AlbumInfo2 mAlbumInfo2;
    /**
     * Passed to every PosterUtils.sortCollection call when the list is rebuilt. It becomes true
     * after the first manual move.
     */
    private boolean isCollectionCustomSort;
    /**
     * True only while one poster is picked up. Left and right keys then move that poster instead
     * of moving focus.
     */
    private boolean isSorting = false;
    private ImageButton mSort;
    private TextView mSortTips;
    private View mSorShadow;
    /**
     * Adapter position of the focused poster. Focus changes and moves update it, and it is used to
     * put focus back after the sort button or after the list is rebuilt.
     */
    private int currentPosition;
    /**
     * Sort mode entered with the sort button. In this mode a click picks a poster up or puts it
     * down instead of opening it.
     */
    private boolean isSortable = false;
    private boolean isRefreshPoster;//上次更新是否要求刷新海报
    private LoadDialog mLoadDialog = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * SHOW_LOAD_DIALOG runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Builds the dialog once and reuses it. Skipping show() when the activity is finishing or
     * destroyed avoids adding a window to a dead activity.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
            mLoadDialog.setMessage(R.string.one_key_scrap_wait_now);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mLoadDialog.show();
        }
    };

    //延迟500毫秒再显示Loading效果
    public void delayShowDialog() {
        // If hideLoadDialog runs before the delay ends, the posted runnable is removed and the
        // dialog never appears, so short loads do not flash it.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    public void hideLoadDialog() {
        // The pending show is removed first, so it cannot fire after the dismiss and leave the
        // dialog up.
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Passes the adapter's list in its current order, as already changed by the swaps, so each
     * single move is saved at once.
     */
    private void saveSort(Aggregation aggregation) {
        getAggregationPresenter().sortCollection(mAdapter.getAggregations(), aggregation, true);
    }

    /**
     * Returns true to consume a left or right key. The focused adapter position comes from the
     * view that contains the current focus. At the first or last poster the key is always
     * consumed, so focus cannot leave the row. In other positions it is consumed only while a
     * poster is picked up. Any exception returns false, so normal focus movement goes ahead.
     */
    private boolean customSort(int keyCode) {
        try {
            RecyclerView list = findViewById(R.id.video_list);
            View focusedView = list.findFocus();
            if (focusedView == null) return false;
            View focusedItemView = list.findContainingItemView(focusedView);
            if (focusedItemView == null) return false;
            int currentFocusedPosition = list.getChildAdapterPosition(focusedItemView);
            if (currentFocusedPosition == -1) return false;
            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) { //按了右键
                // The picked poster is already last, so there is nothing to swap with.
                if (currentFocusedPosition >= mAdapter.getItemCount() - 1) {
                    return true;
                }
                if (isSorting) {
                    // The backing list is swapped first, then the adapter is told about the move
                    // and rebinds both positions with a payload. Example: focus at 3 swaps items 3
                    // and 4, rebinds positions 3 and 4, and currentPosition becomes 4.
                    Collections.swap(mAdapter.getAggregations(), currentFocusedPosition, currentFocusedPosition + 1);
                    mAdapter.notifyItemMoved(currentFocusedPosition, currentFocusedPosition + 1);
                    mAdapter.notifyItemRangeChanged(currentFocusedPosition, 2, "MOVE_PAYLOAD");
                    currentPosition = currentFocusedPosition + 1;
                    // The scroll is posted so it runs after the move has been laid out, which
                    // keeps the moved poster centred.
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            mList.scrollToPositionCenter(currentPosition);
                        }
                    });
                    // Once any manual move has happened, later rebuilds keep the user's order
                    // instead of the default one.
                    isCollectionCustomSort = true;
                    saveSort(mCollection);
                    return true;
                }
            } else { //按了左键
                if (currentFocusedPosition <= 0) return true;//返回true的话就不会执行焦点切换
                if (isSorting) {
                    // Mirror of the right-key case. Example: focus at 2 swaps items 2 and 1,
                    // rebinds positions 1 and 2, and currentPosition becomes 1.
                    Collections.swap(mAdapter.getAggregations(), currentFocusedPosition, currentFocusedPosition - 1);
                    mAdapter.notifyItemMoved(currentFocusedPosition, currentFocusedPosition - 1);
                    mAdapter.notifyItemRangeChanged(currentFocusedPosition - 1, 2, "MOVE_PAYLOAD");
                    currentPosition = currentFocusedPosition - 1;
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            mList.scrollToPositionCenter(currentPosition);
                        }
                    });
                    isCollectionCustomSort = true;
                    saveSort(mCollection);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Created lazily on the first save, bound to the shared HomeTheater instance.
     */
    private AggregationPresenter getAggregationPresenter() {
        if (aggregationPresenter == null) {
            aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        }
        return aggregationPresenter;
    }

    /**
     * Rebinds every visible item one by one without a payload, so changed label, watched and title
     * settings show at once.
     */
    private void refreshAdapter() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            mAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Fades and shrinks the root over 300 ms, and posts super.finish for the same 300 ms so the
     * activity closes as the animation ends. Calling super avoids the overridden finish, which
     * would start this animation again. mIsAnimating is never cleared here, so input stays blocked
     * until the activity closes.
     */
    private void startExitAnim() {
        mIsAnimating = true;
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.root),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.48f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.48f));
        new Handler().postDelayed(() -> {
            super.finish();
            overridePendingTransition(R.anim.wesk_scale_in, R.anim.wesk_scale_out);
        }, 300);
        o.setDuration(300).start();
        // The title fades faster, in 180 ms, so it is gone before the posters.
        ObjectAnimator.ofFloat(findViewById(R.id.title), "alpha", 0).setDuration(180).start();
    }

    /**
     * The list starts invisible, then after 500 ms it grows from 1.36x to normal size over 200 ms.
     * The title slides up 24 dp and fades in after 700 ms. When the list animation ends, input is
     * unlocked, finishOther is called with this activity and the listed activity classes, and the
     * first poster takes focus.
     */
    private void startEnterAnim(View view) {
        mIsAnimating = true;
        view.setAlpha(0f);
        ObjectAnimator o = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1.36f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.36f, 1f));
        o.setInterpolator(new DecelerateInterpolator());
        o.setStartDelay(500);
        o.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                finishOther(CollectionActivity.this, CollectionActivity.class, MovieActivity.class, TvShowActivity.class, PersonDetailActivity.class);
                try {
                    // findViewHolderForAdapterPosition returns null when position 0 is not laid
                    // out. The resulting exception is caught, and focus is left alone.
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
        o.setDuration(200).start();
        View title = findViewById(R.id.title);
        title.setAlpha(0);
        ObjectAnimator title1 = ObjectAnimator.ofPropertyValuesHolder(title,
                PropertyValuesHolder.ofFloat("alpha", 0, 1f),
                PropertyValuesHolder.ofFloat("translationY", 24 * getResources().getDisplayMetrics().density, 0f));
        title1.setStartDelay(700);
        title1.setDuration(200).start();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key is swallowed during the enter and exit animations, including back.
        if (mIsAnimating) return true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Menu, F12 and info keys open the menu for the poster that has focus.
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_F12:
                case KeyEvent.KEYCODE_INFO:
                    showPosterMenu();
                    return true;
                // Play starts the last focused poster. It breaks instead of returning, so the key
                // still reaches super.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DVR:
                    if (mAggregation != null)
                        new DetailPresenter().async().play(CollectionActivity.this, mAggregation);
                    break;
                // Left and right keys that customSort does not consume fall through to super for
                // normal focus movement.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_LEFT)) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mIsAnimating ? true : super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsAnimating ? true : super.onTouchEvent(event);
    }

    /**
     * Every finish request, whether from back, a dialog dismissal or an album change, runs the
     * exit animation. The animation then calls super.finish.
     */
    @Override
    public void finish() {
        startExitAnim();
    }

    /**
     * Takes the parent of the focused view as the item view. If no adapter position is found (-1),
     * no menu is shown.
     */
    private void showPosterMenu() {
        RecyclerView posterList = (RecyclerView) findViewById(R.id.video_list);
        View focus = posterList.findFocus();
        if (focus != null) {
            View actionView = (View) focus.getParent();
            int position = posterList.getChildAdapterPosition(actionView);
            if (position != -1)
                showAggregationMenu(mAdapter.getAggregation(position));
        }
    }

    /**
     * Does nothing while a poster is picked up, so moving posters does not restart audio.
     * Otherwise it stops PlayMusic on a pool thread, pauses the trailer player and loads the new
     * poster. Results come back through the AudioListener callbacks this activity implements.
     */
    private void setBackgroundAudio(Aggregation aggregation) {
        if (isSorting) return;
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

    /**
     * Enables the layout manager's measurement cache before a poster or lock update.
     * requireNonNull throws if there is no layout manager, but onCreate always sets one.
     */
    private void resetList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_list);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        Objects.requireNonNull(manager).setMeasurementCacheEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // The player gets this activity as both context and audio listener, which is how onAudios
        // receives URL lists.
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this, true);
        mMovieSoundTrackManager.start();
        Intent intent = getIntent();
        // When "fromHomeBundle" is set, every later extra is read from App.mIntent instead of the
        // launch intent.
        if (intent.getBooleanExtra("fromHomeBundle", false)) {
            intent = App.mIntent;
        }
        // "dpi" is a key into DataParcelTool. If nothing is stored under it, requireNonNull throws
        // and onCreate fails.
        Aggregation aggregation = (Aggregation) DataParcelTool.getData(
                intent.getIntExtra("dpi", -1));
        mCollection = Objects.requireNonNull(aggregation);
        mAggregationId = Objects.requireNonNull(aggregation).getId();
        isCollectionCustomSort = Objects.requireNonNull(aggregation).getCollectionCustomSort();
        mSort = findViewById(R.id.sort);
        mSortTips = findViewById(R.id.sort_tips);
        mSorShadow = findViewById(R.id.sort_shadow);
        // itf 1 builds the filter from the navigation type, with an optional album; 2 uses
        // favourites; 3 uses source, video type, genre, year and area; any other value uses the
        // collection alone. Only case 1 and the default touch the sort button's visibility.
        int itf = intent.getIntExtra("itf", 0);
        navigationType = intent.getIntExtra("navigation", 0);
        switch (itf) {
            case 1:
                // values()[...] throws if the "navigation" extra is outside the enum's range.
                NavigationInfo.Type dataType = NavigationInfo.Type.values()[navigationType];
                mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("album");
                mAlbumInfo2 = (AlbumInfo2) intent.getSerializableExtra("album2");
                // When both album extras are present, AlbumInfo takes precedence over AlbumInfo2.
                if (mAlbumInfo != null) {
                    mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo, mAggregationId);
                } else if (mAlbumInfo2 != null) {
                    mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo2, mAggregationId);
                } else {
                    mFilter = ScrapTool.getCollectionFilter(dataType, mAggregationId);
                }
                mSort.setVisibility(dataType == NavigationInfo.Type.ALL
                        || dataType == NavigationInfo.Type.COLLECTION || dataType == NavigationInfo.Type.MOVIE || dataType == NavigationInfo.Type.TV
                        || dataType == NavigationInfo.Type.ALBUM || dataType == NavigationInfo.Type.GENRES
                        || dataType == NavigationInfo.Type.SOURCE || dataType == NavigationInfo.Type.AREA || dataType == NavigationInfo.Type.MERGE_DEVICE ? View.VISIBLE : View.GONE);
                break;
            case 2:
                mFilter = ScrapTool.getFavoredCollectionFilter(mAggregationId);
                break;
            case 3:
                SourceInfo sourceInfo = (SourceInfo) intent.getSerializableExtra("source");
                int videoType = intent.getIntExtra("videoType", -1);
                int genres = intent.getIntExtra("genre", -1);
                String year = intent.getStringExtra("year");
                String genresName = intent.getStringExtra("genreName");
                AppArea appArea = (AppArea) intent.getSerializableExtra("area");
                mFilter = ScrapTool.getCollectionFilter(sourceInfo, videoType, genresName, year, mAggregationId, appArea);
                break;
            default:
                mSort.setVisibility(View.VISIBLE);
                mFilter = ScrapTool.getCollectionFilter(mAggregationId);
                break;
        }
        mBackdropTool = new BackdropLoader(this, (RelativeLayout) findViewById(R.id.backdrop));
        // Defaults: labels and titles are shown, watched marks are hidden.
        final SharedPreferences s = HomeTheater.getSharedPreferences(this);
        mShowLabel = s.getBoolean("showLabel", true);
        mShoWatched = s.getBoolean("showWatched", false);
        mShowTitle = s.getBoolean("showName", true);
        mAdapter = new AggregationAdapter6(this, false);
        mAdapter.setShowLabel(mShowLabel);
        mAdapter.setShowWatched(mShoWatched);
        mAdapter.setShowTitle(mShowTitle);
        List<Aggregation> collections = mCollection.getAggregations();
        mAdapter.setAggregations(PosterUtils.sortCollection(collections, isCollectionCustomSort));
        mAdapter.setListener(this);
        mList = (CenterScrollRecyclerView) findViewById(R.id.video_list);
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(new MovieItemDecoration(this));
        // Paired with Mvp.unBind in onDestroy.
        Mvp.bind(this);
        startEnterAnim(mList);
        // The first click enters sort mode and shows the tips and the shadow. A second click ends
        // it through sortingCompleted.
        mSort.setOnClickListener(view -> {
            if (isSortable) {
                sortingCompleted();
            } else {
                mSort.setImageResource(R.drawable.sort_done);
                mSortTips.setVisibility(View.VISIBLE);
                mSorShadow.setVisibility(View.VISIBLE);
                isSortable = true;
            }
        });
        // Pressing down on the sort button puts focus back on the poster at currentPosition. It
        // returns false so default key handling still runs.
        mSort.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        try {
                            if (mList.findViewHolderForAdapterPosition(currentPosition).itemView != null) {
                                mList.findViewHolderForAdapterPosition(currentPosition).itemView.requestFocus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Leaves both sort stages and turns change animations back on, after onMovieClick turned them
     * off when a poster was picked up. The order was already saved with each move.
     */
    private void sortingCompleted() {
        mSort.setImageResource(R.drawable.sort_off);
        isSorting = false;
        isSortable = false;
        mSortTips.setVisibility(View.GONE);
        mSorShadow.setVisibility(View.GONE);
        mAdapter.setIsSorting(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) mList.getItemAnimator();
        animator.setSupportsChangeAnimations(true);
    }

    /**
     * Back first puts down a picked-up poster, then leaves sort mode. Only after that does it run
     * the normal back, which leads to the exit animation.
     */
    @Override
    public void onBackPressed() {
        if (isSorting) {
            cancelSorting();
        } else {
            if (isSortable) {
                sortingCompleted();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Puts the picked-up poster down but stays in sort mode. Moves already saved are kept. Every
     * item is rebound with payload 1 to drop the picked-up look.
     */
    private void cancelSorting() {
        isSorting = false;
        mAdapter.setIsSorting(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) mList.getItemAnimator();
        animator.setSupportsChangeAnimations(true);
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);
    }

    /**
     * Releases the trailer player and removes any pending loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
        mMovieSoundTrackManager.release();
        hideLoadDialog();
    }

    @Override
    public void onAudio(String url0) {

    }

    /**
     * The URL list is handed to PlayMusic on a pool thread, off the UI thread.
     */
    @Override
    public void onAudios(List<String> urlList) {
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList<String>) urlList);
            }
        });
    }

    /**
     * Turns off blur on blur_layout, the blur target passed to the menu builder, and resumes audio
     * for the last focused poster.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BlurRelativeLayout layout = (BlurRelativeLayout) findViewById(R.id.blur_layout);
        if (layout != null) {
            layout.setBlur(false);
        }
        if (mAggregation != null) {
            setBackgroundAudio(mAggregation);
        }
    }

    /**
     * Pauses the trailer player and stops PlayMusic on a pool thread, so no audio keeps playing in
     * the background.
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

    /**
     * In sort mode a click toggles picking up the poster. Change animations are turned off while
     * picked, so payload rebinds do not crossfade. Outside sort mode the click opens the poster.
     */
    @Override
    public void onMovieClick(View v, Aggregation m, int position) {
        if (isSortable) {
            if (isSorting) {
                cancelSorting();
            } else {
                isSorting = true;
                mAdapter.setIsSorting(true);
                SimpleItemAnimator animator = (SimpleItemAnimator) mList.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);
            }
        } else {
            openAggregation(v, m);
        }
    }

    /**
     * Updates currentPosition, the title, the backdrop and the audio. While a poster is picked up,
     * it also rebinds the focused item so the picked-up look follows focus.
     */
    @Override
    public void onMovieFocus(Aggregation m, int position) {
        currentPosition = position;
        if (mShowTitle) {
            ((TextView) findViewById(R.id.title)).setText(m.getName());
        } else {
            ((TextView) findViewById(R.id.title)).setText("");
        }
        setupBackdrop(m, false);
        setBackgroundAudio(m);
        if (isSorting) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onMovieLongClick(Aggregation aggregation) {
        showAggregationMenu(aggregation);
    }

    /**
     * Runs on a new thread. For a season with no backdrop on either the aggregation or its
     * SeasonInfo, it recurses with the parent show, which starts another thread. If the parent is
     * not found, the season itself is passed on.
     */
    private void setupBackdrop(Aggregation a, boolean force) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 季没有背景图时使用所属剧集的背景图
                if (a.getType() == Aggregation.TYPE_TV_SEASON
                        && a.getBackdropPath() == null
                        && ((SeasonInfo) a.getAggregation()).getBackdropPath() == null) {
                    Aggregation tvShow = HomeTheater.getTheater().getDataPresenter().getAggregation(a.getParentId());
                    if (tvShow != null) {
                        setupBackdrop(tvShow, false);
                        return;
                    }
                }
                mBackdropTool.setBackdrop(a, force);
            }
        }).start();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    public void showLoading() {
        delayShowDialog();
    }

    /**
     * Writes the play history into whichever listed items UpdateTool matches.
     */
    public void updatePlayInfo(Aggregation aggregation) {
        UpdateTool.updateHistory(aggregation, mAdapter.getAggregations());
    }

    /**
     * The data is always merged into the list, but the poster is redrawn only when this update or
     * the previous one asked for a refresh. Example: refresh true redraws and sets the flag; a
     * following false still redraws and clears the flag; a third false skips.
     */
    public void updateAggregation(Aggregation aggregation) {
        UpdateTool.updateAggregation(aggregation, mAdapter.getAggregations());
        if (aggregation.isRefresh() || isRefreshPoster) {
            isRefreshPoster = aggregation.isRefresh();
            mAdapter.updateAggregation(aggregation, UpdateTool.AGGREGATION_UPDATE, true);
        }
    }

    /**
     * Matches by id value, copies the new path into the listed item and forces the backdrop to
     * reload. Only the first match is handled.
     */
    public void updateBackdrop(Aggregation aggregation) {
        List<Aggregation> aggregationList = mAdapter.getAggregations();
        for (Aggregation tempUp : aggregationList) {
            if (tempUp.getId().longValue() == aggregation.getId().longValue()) {
                tempUp.setBackdropPath(aggregation.getBackdropPath());
                setupBackdrop(tempUp, true);
                break;
            }
        }
    }

    /**
     * The third argument is true here and false in the lock update. Both refresh the measurement
     * cache first.
     */
    public void updatePoster(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE, true);
    }

    public void updateAggregationLock(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE, false);
    }

    public void updateAggregations() {

    }

    /**
     * Only showTitle, showLabel and showWatched are used; the other arguments are ignored. Every
     * item is rebound afterwards.
     */
    public void onPosterView(Integer integer, Boolean showTitle, Boolean b2, Boolean showLabel, Boolean b4, Boolean showWatched, Boolean b6,
            Boolean b7, Boolean b8) {
        mShowLabel = showLabel;
        mShoWatched = showWatched;
        mShowTitle = showTitle;
        mAdapter.setShowLabel(showLabel);
        mAdapter.setShowWatched(showWatched);
        mAdapter.setShowTitle(showTitle);
        refreshAdapter();
    }

    public void onRatingChanged(Aggregation aggregation) {
        mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE, true);
    }

    public void onRatingChanged() {
    }

    /**
     * Handles a rematch of one item. For a collection or show, it rebuilds the list from items
     * still in the new children. For a movie or season, it patches a copy of the list. For other
     * types, it replaces or removes the item in place. Dialogs report a split or empty collection.
     */
    public void onRematchInfo(Aggregation oldAggregation, Aggregation newAggregation, Aggregation up, Aggregation down) {

        if (oldAggregation == null || newAggregation == null) {
            return;
        }
        List<Aggregation> aggregationList = mAdapter.getAggregations();
        if (newAggregation.getType() == Aggregation.TYPE_COLLECTION
                || newAggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION
                || newAggregation.getType() == Aggregation.TYPE_TV_SHOW) {
            List<Aggregation> resultAggregation = new ArrayList<>();
            // Old objects are kept in their old order. An old item appears once for each matching
            // id in the new children.
            for (Aggregation oldAggr : aggregationList) {
                // 找出在原合集内且不需要重新匹配的
                for (Aggregation newAggr : newAggregation.getAggregations()) {
                    if (Objects.equals(oldAggr.getId(), newAggr.getId())) {
                        resultAggregation.add(oldAggr);
                    }
                }
            }

            if (up != null) {
                // 找出原合集内且重新匹配的
                if (up.getParentCollection() == newAggregation.getId()) {
                    boolean hasUp = false;
                    for (Aggregation aggr : resultAggregation) {
                        if (Objects.equals(aggr.getId(), up.getId())) {
                            hasUp = true;
                            break;
                        }
                    }
                    if (!hasUp) {
                        resultAggregation.add(up);
                    }
                }
                // 删除重新匹配的
                if (down != null && !Objects.equals(up.getId(), down.getId())) {
                    // remove(down) removes by equals, not by id, so it only takes effect if an
                    // equal object is in the list.
                    resultAggregation.remove(down);
                }
            }
            // 当前集合只剩下一个时，提示合集已拆分
            if (resultAggregation.size() == 1
                    && resultAggregation.get(0).getCollectionId() == -1) {
                new ConformDialog(this).setTip(R.string.wesk_caution).setMessage(R.string.collection_torn).setSingle().show();
            }
            // Focus is restored 100 ms later so the rebuilt list has time to lay out first.
            mAdapter.setAggregations(PosterUtils.sortCollection(resultAggregation, isCollectionCustomSort));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            }, 100);
        } else if (newAggregation.getType() == Aggregation.TYPE_MOVIE
                || newAggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            // Works on a copy, so the adapter's list is untouched until setAggregations runs.
            List<Aggregation> resultAggregation = new ArrayList<>(aggregationList);
            if (up != null) {
                // 重新匹配后仍属于当前合集的，替换或添加
                if (up.getParentCollection() == newAggregation.getId()) {
                    int upPosition = -1;
                    for (int i = 0; i < resultAggregation.size(); i++) {
                        if (Objects.equals(resultAggregation.get(i).getId(), up.getId())) {
                            upPosition = i;
                            break;
                        }
                    }
                    if (upPosition == -1) {
                        resultAggregation.add(up);
                    } else {
                        resultAggregation.set(upPosition, up);
                    }
                }
                // Fresh data is used so that down is replaced by the collection's current version
                // of that child.
                Aggregation collection = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mAggregationId);
                List<Aggregation> collectionChildren = new ArrayList<>();
                if ((collection.getType() == Aggregation.TYPE_COLLECTION || collection.getType() == Aggregation.TYPE_MOVIE_COLLECTION || collection.getType() == Aggregation.TYPE_TV_SHOW)
                        && collection.getAggregations() != null) {
                    collectionChildren.addAll(collection.getAggregations());
                }
                // 被重新匹配的用合集内最新的数据替换，合集内已没有则删除
                if (down != null && !Objects.equals(up.getId(), down.getId())) {
                    for (int i = 0; i < resultAggregation.size(); i++) {
                        Aggregation aggr = resultAggregation.get(i);
                        if (Objects.equals(aggr.getId(), down.getId())) {
                            Aggregation replacement = null;
                            for (Aggregation child : collectionChildren) {
                                if (aggr.getId().equals(child.getId())) {
                                    replacement = child;
                                    break;
                                }
                            }
                            if (replacement != null) {
                                resultAggregation.set(i, replacement);
                            } else {
                                resultAggregation.remove(aggr);
                            }
                            break;
                        }
                    }
                }
            }
            if (resultAggregation.size() == 1
                    && resultAggregation.get(0).getCollectionId() == -1) {
                new ConformDialog(this).setTip(R.string.wesk_caution).setMessage(R.string.collection_torn).setSingle().show();
            }
            mAdapter.setAggregations(PosterUtils.sortCollection(resultAggregation, isCollectionCustomSort));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            }, 100);
        } else {
            // For other types the adapter list is changed directly, and only the affected
            // positions are notified.
            int position = aggregationList.indexOf(oldAggregation);
            if (oldAggregation.getId().equals(newAggregation.getId())) {
                aggregationList.set(position, newAggregation);
                mAdapter.notifyItemChanged(position);
            } else {
                aggregationList.remove(oldAggregation);
                mAdapter.notifyItemRemoved(position);
                // When the removed item was not last, the items after it are rebound so their
                // positions update.
                if (position != aggregationList.size()) {
                    mAdapter.notifyItemRangeChanged(position, aggregationList.size() - position);
                }
            }
        }

        if (aggregationList.isEmpty()) {
            showEmptyNoticeDialog();
        }
    }

    /**
     * Cannot be cancelled, and closes itself after autoDismiss(9). Dismissing it calls finish,
     * which runs the exit animation.
     */
    private void showEmptyNoticeDialog() {
        ConformDialog conformDialog = new ConformDialog(this);
        conformDialog.setTip(R.string.wesk_caution).setMessage(R.string.index_empty).setOnDismissListener(di -> finish());
        conformDialog.setCancelable(false);
        conformDialog.autoDismiss(9).setSingle().show();
    }

    /**
     * If currentPosition is past the end, it steps back one at a time until it is in range.
     * Example: size 3 and position 5 go to 4, then 3, then 2, and the container at 2 gets focus.
     * An empty list or a poster that is not laid out gets no focus.
     */
    private void setPositionFocus() {
        if (currentPosition > mAdapter.getAggregations().size() - 1) {
            if (!mAdapter.getAggregations().isEmpty()) {
                currentPosition--;
                setPositionFocus();
            }
        } else {
            View view = mList.getLayoutManager().findViewByPosition(currentPosition);
            if (view != null) {
                View container = view.findViewById(R.id.container);
                if (container != null) {
                    container.requestFocus();
                }
            }
        }
    }

    /**
     * Acts only on removals from this collection. Every item with a matching id is removed.
     * previousIndex gives the position of the item just returned, read before it is removed.
     */
    public void onRemoveFrom(long collectionId, Aggregation aggregation) {
        if (collectionId == mAggregationId) {
            List<Aggregation> aggregationList = mAdapter.getAggregations();
            ListIterator<Aggregation> iterator = aggregationList.listIterator();
            while (iterator.hasNext()) {
                Aggregation aggre = iterator.next();
                if (Objects.equals(aggre.getId(), aggregation.getId())) {
                    int position = iterator.previousIndex();
                    iterator.remove();
                    mAdapter.notifyItemRemoved(position);
                    if (position != aggregationList.size()) {
                        mAdapter.notifyItemRangeChanged(position, aggregationList.size() - position);
                    }
                }
            }
            // With one item left that belongs to no collection (-1), the collection's main video
            // info is deleted and a split dialog is shown.
            if (aggregationList.size() == 1 && aggregationList.get(0).getCollectionId() == -1) {
                VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                new ConformDialog(this).setTip(R.string.wesk_caution).setMessage(R.string.collection_torn).setSingle().show();
            }else if (aggregationList.isEmpty()) {
                showEmptyNoticeDialog();
            }
        }
    }

    /**
     * If the map has no entry for this collection, only the first listed item found in the map is
     * considered. It is removed only when the map has a single entry, which gives a full refresh
     * and a split dialog. With more entries and fewer than two items, the empty dialog is shown.
     */
    public void onCleanMatchInfo(Map<Long, Aggregation> beanMap) {
        List<Aggregation> aggregationList = mAdapter.getAggregations();
        if (!beanMap.containsKey(mAggregationId)) {
            boolean hasDelete = false;
            for (Aggregation aggregation : aggregationList) {
                if (beanMap.containsKey(aggregation.getId())) {
                    if (beanMap.size() == 1) {
                        // The loop breaks right after the removal, so the iterator is never used
                        // on the changed list.
                        aggregationList.remove(aggregation);
                    }
                    hasDelete = true;
                    break;
                }
            }
            if (hasDelete && beanMap.size() == 1) {
                //提示合集已被删除
                mAdapter.notifyDataSetChanged();
                new ConformDialog(this).setTip(R.string.wesk_caution).setMessage(R.string.collection_torn).setSingle().show();
            } else if (hasDelete && aggregationList.size() < 2) {
                showEmptyNoticeDialog();
            }
        } else {
            // The map's entry for this collection gives its new children. Listed items missing
            // from them are removed through the iterator, and the items after each removal are
            // rebound.
            Aggregation updateTv = beanMap.get(mAggregationId);
            if (updateTv != null
                    && updateTv.getAggregations() != null) {
                Iterator<Aggregation> iterator = aggregationList.iterator();
                while (iterator.hasNext()) {
                    Aggregation aggregation = iterator.next();
                    boolean isExit = false;
                    for (Aggregation newAggregation : updateTv.getAggregations()) {
                        if (Objects.equals(aggregation.getId(), newAggregation.getId())) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        int position = aggregationList.indexOf(aggregation);
                        if (position != -1) {
                            iterator.remove();
                            mAdapter.notifyItemRemoved(position);
                            if (position != aggregationList.size()) {
                                mAdapter.notifyItemRangeChanged(position, aggregationList.size() - position);
                            }
                        }
                    }
                }
                if (aggregationList.size() == 1 && aggregationList.get(0).getCollectionId() == -1) {
                    //合集内只剩一个单元时，删除合集
                    VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                    new ConformDialog(this).setTip(R.string.wesk_caution).setMessage(R.string.collection_torn).setSingle().show();
                }
            } else if (aggregationList.size() < 2) {
                showEmptyNoticeDialog();
            }
        }
    }

    /**
     * Acts only on the favourites screen. Items that are no longer favoured are removed, and each
     * position is recorded at the moment of removal. Notifying in that same order matches the list
     * as it shrank. Items from the smallest removed position to the end are then rebound.
     */
    public void onUpdateFavor(List<Aggregation> favorBeens) {
        if (navigationType == NavigationInfo.Type.FAVORITE.ordinal()) {
            List<Aggregation> aggregationList = mAdapter.getAggregations();
            List<Integer> removePositionList = new ArrayList<>();
            for (Aggregation aggregation : favorBeens) {
                if (!aggregation.isFavor()) {
                    Iterator<Aggregation> iterator = aggregationList.iterator();
                    while (iterator.hasNext()) {
                        Aggregation item = iterator.next();
                        if (aggregation.getId().equals(item.getId())) {
                            int position = aggregationList.indexOf(item);
                            iterator.remove();
                            removePositionList.add(position);
                        }
                    }
                }
            }
            if (!removePositionList.isEmpty()) {
                for (int position : removePositionList) {
                    mAdapter.notifyItemRemoved(position);
                }
                // Example: removing index 1 and then index 2 from A,B,C,D leaves A,C and rebinds
                // from position 1.
                int min = Collections.min(removePositionList);
                if (min != aggregationList.size()) {
                    mAdapter.notifyItemRangeChanged(min, aggregationList.size() - min);
                }
            }
            if (aggregationList.isEmpty()) {
                showEmptyNoticeDialog();
            }
        }
    }

    /**
     * An album screen closes on any album change, since its contents may no longer match.
     */
    public void onAlbumChanged(AlbumInfo albumInfo) {
        if (navigationType == NavigationInfo.Type.ALBUM.ordinal()) {
            finish();
        }
    }

    public void onAlbumChanged(AlbumInfo2 albumInfo) {
        if (navigationType == NavigationInfo.Type.ALBUM.ordinal()) {
            finish();
        }
    }

    /**
     * The album info goes to the menu with the poster, and blur_layout is named as the view to
     * blur.
     */
    private void showAggregationMenu(Aggregation aggregation) {
        AggregationDialogBuilder.create(this, aggregation)
                .setAlbum(mAlbumInfo)
                .setAlbum2(mAlbumInfo2)
                .setBlurLayoutId(R.id.blur_layout)
                .show();
    }

    /**
     * 间隙样式
     */
    private static class MovieItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 最左侧和最右侧距离
         */
        private final int bord;
        /**
         * 32 dp in pixels, applied below every poster.
         */
        private final int bottom;

        MovieItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            bord = context.getResources().getDimensionPixelOffset(R.dimen.px50);
            bottom = (int) (32 * density);
        }

        /**
         * The first poster gets the side margin on its left, the last on its right, and a single
         * poster on both sides. Example: with 5 items, position 0 gives (bord,0,0,bottom), 4 gives
         * (0,0,bord,bottom), and 2 gives (0,0,0,bottom).
         */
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

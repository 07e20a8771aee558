/*
 * Shows the children of one collection aggregation as a seven-column poster grid, and the
 * backdrop, title, rating, detail rows and background audio follow whichever poster has focus.
 * onCreate takes the collection from DataParcelTool using the "dpi" extra. It picks a ListFilter
 * from the "itf" extra and hands the sorted children to AggregationAdapter6. The adapter's focus
 * and click callbacks then drive backdrop loading, the trailer audio player and DetailPresenter
 * detail loading; onMovieInfo, onSeasonInfo and onVideoInfo fill the detail area. A two-stage sort
 * mode (isSortable, then isSorting) lets the D-pad move the picked-up poster and saves each move.
 * Public callbacks such as onRemoveFrom, onRematchInfo, onCleanMatchInfo and onUpdateFavor edit or
 * replace the adapter's list, and they show a notice when too few items remain. Every finish goes
 * through an exit animation, and input is swallowed while mIsAnimating is set.
 */
package com.selnolia.poster.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import app.filter.ListFilter;
import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import app.ui.detail.PosterDetailBinding;
import app.videoinfo.VideoInfoInsertTool;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter6;
import com.selnolia.poster.adapter.DetailInfoListAdapter;
import com.selnolia.poster.adapter.MediaIconAdapter;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.recycle.GridItemDecoration;
import org.garrotec.widget.other.BlurRelativeLayout;

public class CollectionHActivity extends FullScreenActivity implements AggregationAdapter6.OnMovieListener, TrailerAudioPlayer.AudioListener {

    /**
     * Column count of the poster grid. onCreate also uses it as a threshold: with more than 7
     * items there is a second row, so the scroll indicator is shown before the first layout.
     */
    private final int                    LIST_ITEM_SPAN_COUNT = 7;
    private       AggregationAdapter6     mAdapter;
    private       BackdropLoader         mBackdropTool;
    private       CenterScrollRecyclerView mList;
    /**
     * The collection whose children are listed; onCreate requires it to be non-null. saveSort
     * passes it together with the reordered list, and onRemoveFrom passes it to
     * VideoInfoInsertTool when only a single item is left.
     */
    private       Aggregation             mCollection;
    /**
     * Last focused child, assigned only by setBackgroundAudio and so never while sorting. The play
     * key, onResume audio reload and updateRatingTomatoes all read it.
     */
    private       Aggregation             mAggregation;
    private       ListFilter             mFilter;
    /**
     * Id of mCollection, fixed in onCreate. Callbacks compare incoming ids against it, and
     * onRematchInfo uses it to fetch the collection again.
     */
    private       long                   mAggregationId;
    private       boolean                mShowLabel;
    private       boolean                mShoWatched;
    private       boolean                mShowTitle;
    private       TrailerAudioPlayer mMovieSoundTrackManager;
    /**
     * Starts from the collection's stored flag and is passed to PosterUtils.sortCollection each
     * time the list is rebuilt. customSort sets it to true on the first manual move.
     */
    private       boolean            isCollectionCustomSort;
    /**
     * Remembers whether the previous updateAggregation call carried the refresh flag, so that one
     * more adapter update is pushed after a refreshed one.
     */
    private       boolean            isRefreshPoster;
    /**
     * True while the enter or exit animation runs. dispatchKeyEvent, onTouchEvent and
     * onGenericMotionEvent consume all input while it is set; after the exit animation it stays
     * true until the activity closes.
     */
    private       boolean             mIsAnimating         = false;
    private       ImageButton         mSort;
    private       View                mSorShadow;
    /**
     * Adapter position of the last focused poster, updated by onMovieFocus and customSort. The
     * sort button's DOWN key and setPositionFocus return focus to it.
     */
    private       int                 currentPosition;
    private       TextView            mSortTips;
    /**
     * First sort stage, toggled by the sort button: the grid is in sort mode, but no poster has
     * been picked up yet.
     */
    private       boolean             isSortable           = false;
    /**
     * Second sort stage, set only by onMovieClick while isSortable is true: the focused poster is
     * picked up, and arrow keys move it. sortingCompleted clears both flags; cancelSorting clears
     * only this one.
     */
    private       boolean             isSorting            = false;
    private       PosterDetailBinding viewBinding;
    /**
     * Created lazily by updateIndicatorVisibility, then reused for every show. onDestroy cancels
     * it.
     */
    protected     ObjectAnimator      arrowAnimator;

    /**
     * Puts the picked-up poster down but stays in sortable mode. It turns change animations back
     * on (onMovieClick turned them off when sorting began) and rebinds every item with payload 1
     * so each one redraws without the sorting state.
     */
    private void cancelSorting() {
        isSorting = false;
        mAdapter.setIsSorting(false);
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(true);
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);

    }

    /**
     * Turns the configured rating display into an icon code. Config 0 uses the data type of the
     * item's own info object; config 1 maps to 2, config 2 maps to 3, and any other value maps to
     * 0. Example: config 1 gives 2, which picks the icon in the 2/1002 branch. With config 0 and
     * an item whose type matches none of the four cases, dataType stays 0 and the 0/1/1001 icon is
     * used.
     */
    private void changeRatingIcon(Aggregation aggregation) {
        int rating = HomeTheater.getTheater().getConfig().getDisplayRating();
        switch (rating) {
            case 0:
                int dataType = 0;
                switch (aggregation.getType()) {
                    case Aggregation.TYPE_MOVIE:
                        dataType = ((MovieInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_SHOW:
                        dataType = ((TvShowInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_SEASON:
                        dataType = ((SeasonInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_EPISODE:
                        dataType = ((EpisodeInfo) aggregation.getAggregation()).getDataType();
                        break;
                }
                rating = dataType;
                break;
            case 1:
                rating = 2;
                break;
            case 2:
                rating = 3;
                break;
            default:
                rating = 0;
                break;
        }
        ImageView voteIcon = viewBinding.voteIcon;
        if (!voteIcon.isShown()) {
            voteIcon.setVisibility(View.INVISIBLE);
        }
        // Each code group picks one icon resource. Any code not listed, for example a data type
        // that matches no group, hides the icon.
        switch (rating) {
            case 12:
            case 13:
            case 1012:
                voteIcon.setImageResource(2131231147);
                voteIcon.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 1:
            case 1001:
                voteIcon.setImageResource(2131231138);
                voteIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 1002:
                voteIcon.setImageResource(2131230990);
                voteIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 1003:
                voteIcon.setImageResource(2131231015);
                voteIcon.setVisibility(View.VISIBLE);
                break;
            default:
                voteIcon.setVisibility(View.GONE);
                break;
        }
        // The weighted vote is rounded to one decimal: 7.46 becomes round(74.6) = 75, then 7.5. A
        // vote of zero or below leaves the text empty, which hides the vote view.
        String text = "";
        if (aggregation.getWeightedVote() > 0) {
            double v = aggregation.getWeightedVote();
            text = String.valueOf(Math.round(v * 10) / 10.0);
        }
        if (!TextUtils.isEmpty(text)) {
            viewBinding.vote.setText(text);
            viewBinding.vote.setVisibility(View.VISIBLE);
        } else {
            viewBinding.vote.setVisibility(View.GONE);
        }
    }
    /**
     * The scroll indicator is shown only when the list has a layout manager and an adapter, sort
     * mode is off, and more than 20 px of content lie below the visible part. Example: range 1200,
     * extent 800 and offset 390 leave 10 px, so the indicator is hidden.
     */
    private void checkRecyclerScrollState(RecyclerView recyclerView) {
        boolean canScrollVertically = recyclerView.getLayoutManager() != null &&
                recyclerView.getAdapter() != null &&
                !isSortable &&
                (recyclerView.computeVerticalScrollRange() -
                        recyclerView.computeVerticalScrollExtent() -
                        recyclerView.computeVerticalScrollOffset()) > 20;
        updateIndicatorVisibility(canScrollVertically);
    }

    // Moves the focused poster one step in the direction of the key while sorting.
    private boolean customSort(int keyCode) {
        // Returns true when the key was consumed by a move (or by a blocked move at an edge).
        // Returns false otherwise, so dispatchKeyEvent passes the key on and normal focus
        // navigation runs.
        try {
            RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
            final View focusedView = mList.findFocus();
            if (focusedView == null || !(layoutManager instanceof GridLayoutManager)) {
                return false;
            }
            View view = mList.findContainingItemView(focusedView);
            if (view == null) {
                return false;
            }
            int pos = mList.getChildAdapterPosition(view);
            // Outside the isSorting stage every arrow key falls through here, so the grid
            // navigates as usual.
            if (pos == RecyclerView.NO_POSITION || !isSorting) {
                return false;
            }
            int itemPos = pos;
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            final int itemCount = mAdapter.getItemCount();
            // Positions are linear, so LEFT and RIGHT can cross row ends, while UP and DOWN jump
            // by spanCount. At a list edge the position is clamped, with no wrapping. Example with
            // 7 columns and 10 items: DOWN from 2 goes to 9; DOWN from 4 would reach 11, which is
            // not below 10, so it stays at 4; LEFT from 7 goes to 6 at the end of the row above.
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    itemPos = pos - 1;
                    if (itemPos < 0) {
                        itemPos = pos;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    itemPos = pos + 1;
                    if (itemPos > itemCount - 1) {
                        itemPos = pos;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    itemPos = pos - spanCount;
                    if (itemPos < 0) {
                        itemPos = pos;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    itemPos = pos + spanCount;
                    if (itemPos >= itemCount) {
                        itemPos = pos;
                    }
                    break;
                default:
                    return false;

            }
            // At an edge the key is still consumed, so focus cannot leave the picked-up poster.
            if (itemPos == pos) {
                return true;
            }
            if (itemPos < 0 || itemPos >= mAdapter.getItemCount()) {
                return false;
            }
            // Removing and then inserting in the adapter's own list shifts every item between the
            // two positions by one, which matches what notifyItemMoved reports.
            List<Aggregation> aggregations = mAdapter.getAggregations();
            Aggregation remove = aggregations.remove(pos);
            aggregations.add(itemPos, remove);

            mAdapter.notifyItemMoved(pos, itemPos);
            // The payload lets the adapter rebind only the moved item partially; change animations
            // are off while sorting.
            mAdapter.notifyItemChanged(itemPos, "MOVE_PAYLOAD");
            currentPosition = itemPos;

            // The first move switches the collection to custom order, so later rebuilds through
            // PosterUtils.sortCollection keep the user's order. Every single move is saved
            // immediately.
            isCollectionCustomSort = true;
            saveSort(mCollection);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebinds every item after the display options change, sending one notification per position.
     */
    private void refreshAdapter() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            mAdapter.notifyItemChanged(i);
        }
    }

    /**
     * While sorting, focus changes caused by moving posters must not change the tracked item or
     * restart audio, so nothing happens. Otherwise PlayMusic is stopped on a pool thread, the
     * trailer player is paused, and the new item is loaded. This activity is the player's
     * AudioListener.
     */
    private void setBackgroundAudio(Aggregation p) {
        if (!isSorting) {
            mAggregation = p;
            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    PlayMusic.getInstance().stopMusic();
                }
            });
            mMovieSoundTrackManager.pause();
            mMovieSoundTrackManager.load(p);
        }
    }

    /**
     * Loads the backdrop with info and starts the asynchronous detail load. Season titles are
     * prefixed with the collection name, so collection "Show" and season "Season 2" display as
     * "Show Season 2".
     */
    private void setFocusPosterInfo(Aggregation p) {
        mBackdropTool.setBackdrop(p, true);
        mPresenter.async().loadDetail(this, p);

        if (p.getType() == Aggregation.TYPE_TV_SEASON) {
            ((TextView) findViewById(R.id.f_name)).setText(mCollection.getName() + " " + p.getName());
        } else {
            ((TextView) findViewById(R.id.f_name)).setText(p.getName());
        }
        changeRatingIcon(p);
    }

    /**
     * Focuses the poster_play child of the item at currentPosition. If the list has shrunk below
     * that position, it steps back one at a time and retries. Example: with 3 items and
     * currentPosition 5, it tries 4, then 3, then focuses 2. Nothing is focused if the list is
     * empty or the item has no laid-out view yet.
     */
    private void setPositionFocus() {
        if (currentPosition <= mAdapter.getAggregations().size() - 1) {
            View view = mList.getLayoutManager().findViewByPosition(currentPosition);
            if (view != null) {
                view = view.findViewById(R.id.poster_play);
                if (view != null) {
                    view.requestFocus();
                }
            }
        } else {
            if (!mAdapter.getAggregations().isEmpty()) {
                currentPosition--;
                setPositionFocus();
            }
        }
    }

    /**
     * Runs on a new thread. A season with no backdrop on either the aggregation or its SeasonInfo
     * borrows its parent's backdrop, looked up by parent id, and the recursive call passes
     * needInfo as false. If the parent is not found, the season itself is passed to the loader.
     */
    private void setupBackdrop(Aggregation aggregation, boolean needInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (aggregation.getType() == Aggregation.TYPE_TV_SEASON && aggregation.getBackdropPath() == null) {
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    if (seasonInfo.getBackdropPath() == null) {
                        Aggregation parent = HomeTheater.getTheater().getDataPresenter().getAggregation(aggregation.getParentId());
                        if (parent != null) {
                            setupBackdrop(parent, false);
                            return;
                        }
                    }
                }
                mBackdropTool.setBackdrop(aggregation, needInfo);
            }
        }).start();
    }

    /**
     * Runs only when the picture-title function is enabled, and skips loading into an activity
     * that is finishing. The logo appears with a 1200 ms crossfade.
     */
    private void setupLogo(Aggregation p) {
        if (!TheaterConfig.IS_PICTURE_TITLE_FUNCTION) {
            return;
        }

        if (!CollectionHActivity.this.isFinishing()) {
            ImageLoader.with(CollectionHActivity.this).asBitmap().load(ScrapRequest.logo(p))
                    .transition(BitmapTransitionOptions.withCrossFade(1200))
                    .into(viewBinding.logo);
        }
    }

    /**
     * A single-button notice that cannot be cancelled. However it is dismissed, the activity
     * closes through the overridden finish and its exit animation.
     */
    private void showEmptyNoticeDialog() {
        ConformDialog dialog = new ConformDialog(this)
                .setTip(2131756052)
                .setMessage(2131755599);
        dialog.setOnDismissListener(dialogInterface -> finish());
        dialog.setCancelable(false);
        dialog.autoDismiss(9).setSingle().show();
    }

    /**
     * Expects the focused view to be a direct child of an item view, such as poster_play. Its
     * parent is treated as the item view, and that item's adapter position selects the aggregation
     * for the menu.
     */
    private void showPosterMenu() {
        RecyclerView recyclerView = findViewById(R.id.recycler_movie);
        View focus = recyclerView.findFocus();
        if (focus != null) {
            View f = (View) focus.getParent();
            int position = recyclerView.getChildAdapterPosition(f);
            if (position != RecyclerView.NO_POSITION) {
                Aggregation aggregation = mAdapter.getAggregation(position);
                showAggregationMenu(aggregation);
            }
        }
    }

    /**
     * Leaves both sort stages: restores the sort icon, hides the tips and the shadow, and turns
     * change animations back on. Unlike cancelSorting, it does not rebind the items.
     */
    private void sortingCompleted() {
        mSort.setImageResource(2131231519);
        isSorting = false;
        isSortable = false;
        mSortTips.setVisibility(View.GONE);
        mSorShadow.setVisibility(View.GONE);
        mAdapter.setIsSorting(false);
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(true);
    }

    /**
     * The list fades in from 0 and shrinks from scale 1.36 to 1 over 200 ms, starting after 500
     * ms. The title fades in and slides up from 24 dp after 700 ms. When the list animation ends,
     * input is unblocked, other instances of the listed detail activities are closed, and the
     * first poster takes focus.
     */
    private void startEnterAnim(View v) {
        mIsAnimating = true;
        v.setAlpha(0.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.36f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.36f, 1.0f));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                finishOther(CollectionHActivity.this, CollectionHActivity.class, MovieActivity.class, TvShowActivity.class, PersonDetailActivity.class);
                // findViewHolderForAdapterPosition returns null when position 0 is not laid out,
                // for example with an empty list. The resulting exception is caught and only
                // logged.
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
        animator.setDuration(200).start();

        View view = findViewById(R.id.f_name);
        view.setAlpha(0.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("translationY", 24 * getResources().getDisplayMetrics().density, 0f));
        animator1.setStartDelay(700);
        animator1.setDuration(200).start();
    }

    /**
     * The root shrinks to 0.48 and fades out over 300 ms while the title fades out in 180 ms.
     * After 300 ms the real close runs with the zoom_in and fade_out transitions. mIsAnimating is
     * never cleared here, so input stays blocked until the activity is gone.
     */
    private void startExitAnim() {
        mIsAnimating = true;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.relative),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.48f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.48f));
        new Handler().postDelayed(() -> {
            // super.finish bypasses the overridden finish, which would otherwise start this
            // animation again.
            super.finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.fade_out);
        }, 300);
        animator.setDuration(300).start();

        View view = findViewById(R.id.f_name);
        ObjectAnimator.ofFloat(view, "alpha", 0.0f).setDuration(180).start();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mIsAnimating) {
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (customSort(KeyEvent.KEYCODE_DPAD_UP)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (customSort(KeyEvent.KEYCODE_DPAD_DOWN)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_LEFT)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (customSort(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_F12:
                case KeyEvent.KEYCODE_INFO:
                    showPosterMenu();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DVR:
                    if (mAggregation != null) {
                        new DetailPresenter().async().play(this, mAggregation);
                    }
                    break;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Ordinal of NavigationInfo.Type taken from the "navigation" extra. onAlbumChanged and
     * onUpdateFavor compare against it to decide whether they apply.
     */
    private       int                 navigationType       = 0;
    /**
     * Album info, read only in the itf 1 branch of onCreate and passed to the aggregation menu.
     */
    private       AlbumInfo           mAlbumInfo;
    private       AlbumInfo2          mAlbumInfo2;
    private       LoadDialog          mLoadDialog          = null;
    /**
     * Created with the activity, so delayed loading-dialog posts run on the thread that created
     * it.
     */
    private       Handler             mHandler             = new Handler();
    private       DetailPresenter     mPresenter           = new DetailPresenter();
    private       DetailInfoListAdapter mDetailAdapter       = new DetailInfoListAdapter();
    private       MediaIconAdapter    mLabelAdapter        = new MediaIconAdapter();

    /**
     * Opens the per-item menu with both album infos and the blur layout, which onResume un-blurs
     * again.
     */
    private void showAggregationMenu(final Aggregation aggregation) {
        AggregationDialogBuilder builder = AggregationDialogBuilder.create(CollectionHActivity.this, aggregation);
        builder.setAlbum(mAlbumInfo).setAlbum2(mAlbumInfo2).setBlurLayoutId(R.id.blur_layout).show();
    }

    /**
     * Creates the loading dialog once and reuses it. It is shown only when not already visible and
     * the activity is still alive. It runs 500 ms after showLoading, and hideLoadDialog removes
     * the pending run, so loads that finish quickly never show the dialog.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(CollectionHActivity.this);
            mLoadDialog.setMessage(2131755621);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mLoadDialog.show();
        }
    };

    /**
     * Rechecks the indicator on every scroll, and once after the first layout via post, because
     * scroll range and extent are only meaningful once the list is laid out.
     */
    protected void initRecyclerScrollIndicator() {
        viewBinding.movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkRecyclerScrollState(recyclerView);
            }

        });
        viewBinding.movieList.post(() -> checkRecyclerScrollState(viewBinding.movieList));
    }

    /**
     * Only a screen opened from album navigation closes when an album changes.
     */
    public void onAlbumChanged(AlbumInfo albumInfo) {
        if (navigationType == NavigationInfo.Type.ALBUM.ordinal()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one stage at a time: picked-up poster, then sortable mode, then leaving the
        // screen.
        if (isSorting) {
            cancelSorting();
        } else if (isSortable) {
            sortingCompleted();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The map is keyed by aggregation id. If it holds this collection, list items missing from the
     * collection's new children are removed. If it does not, only the first list item found in the
     * map matters, and that item is removed only when the map has exactly one entry.
     */
    public void onCleanMatchInfo(Map<Long, Aggregation> map) {
        List<Aggregation> aggregations = mAdapter.getAggregations();
        boolean found = false;
        if (map.containsKey(mAggregationId)) {
            Aggregation aggregation = map.get(mAggregationId);
            // A null entry, or a collection without children, leaves the list untouched. The empty
            // notice appears only when fewer than 2 items are listed.
            if (aggregation == null || aggregation.getAggregations() == null) {
                if (aggregations.size() < 2) {
                    showEmptyNoticeDialog();
                }
                return;
            }
            Iterator<Aggregation> iterator = aggregations.iterator();
            while (iterator.hasNext()) {
                Aggregation next = iterator.next();
                boolean find = false;
                for (final Aggregation ag : aggregation.getAggregations()) {
                    if (Objects.equals(next.getId(), ag.getId())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    // The index is taken before iterator.remove, so it is the removed item's
                    // position. The range change then rebinds every item after it, whose positions
                    // shifted, and it is skipped when the removed item was last. Example: with 5
                    // items, removing position 1 leaves 4, so positions 1 to 3 are rebound.
                    int pos = aggregations.indexOf(next);
                    if (pos != -1) {
                        iterator.remove();
                        mAdapter.notifyItemRemoved(pos);
                        if (pos != aggregations.size()) {
                            mAdapter.notifyItemRangeChanged(pos, aggregations.size() - pos);
                        }
                    }
                }
            }
            // When only one item with collection id -1 remains, the collection's main video info
            // is deleted and a notice is shown; the screen stays open.
            if (aggregations.size() == 1 && aggregations.get(0).getCollectionId() == -1) {
                VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setMessage(2131755616)
                        .setSingle().show();
            }
        } else {
            for (Aggregation aggregation : aggregations) {
                if (map.containsKey(aggregation.getId())) {
                    found = true;
                    if (map.size() == 1) {
                        // The loop breaks straight after removing, so the for-each iterator is
                        // never advanced past the change.
                        aggregations.remove(aggregation);
                    }
                    break;
                }
            }
            // A single-entry match rebinds the whole list and shows the notice instead of the
            // empty dialog.
            if (found && map.size() == 1) {
                mAdapter.notifyDataSetChanged();
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setMessage(2131755616)
                        .setSingle().show();
                return;
            }
            if (found && aggregations.size() < 2) {
                showEmptyNoticeDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the audio player is started before the extras are read, and the
        // adapter must exist before the grid gets it and before Mvp.bind.
        super.onCreate(savedInstanceState);
        viewBinding = PosterDetailBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this, true);
        mMovieSoundTrackManager.start();

        Intent intent = getIntent();
        // Intents from the home bundle carry no data of their own, so every extra below is read
        // from App.mIntent instead.
        if (intent.getBooleanExtra("fromHomeBundle", false)) {
            intent = App.mIntent;
        }
        mCollection = (Aggregation) DataParcelTool.getData(intent.getIntExtra("dpi", -1));
        // The screen cannot work without its collection, so it fails immediately when the "dpi"
        // data cannot be found.
        Objects.requireNonNull(mCollection);
        mAggregationId = mCollection.getId();
        isCollectionCustomSort = mCollection.getCollectionCustomSort();
        mSort = findViewById(R.id.sort);
        mSortTips = findViewById(R.id.sort_tips);
        mSorShadow = findViewById(R.id.sort_shadow);
        int itf = intent.getIntExtra("itf", 0);
        navigationType = intent.getIntExtra("navigation", 0);
        // itf 1 builds the filter from album, then album2, then the navigation type, and shows the
        // sort button only for the listed types. itf 2 uses the favored filter and leaves the sort
        // button as laid out. itf 3 uses source, video type, genre name, year and area. Any other
        // value uses the plain collection filter with sorting available.
        switch (itf) {
            case 1:
                // The "navigation" extra must be a valid ordinal of NavigationInfo.Type, otherwise
                // the array lookup throws.
                NavigationInfo.Type type = NavigationInfo.Type.values()[navigationType];
                mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("album");
                mAlbumInfo2 = (AlbumInfo2) intent.getSerializableExtra("album2");
                if (mAlbumInfo != null) {
                    mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo, mAggregationId);
                } else if (mAlbumInfo2 != null) {
                    mFilter = ScrapTool.getAlbumAggregationsCollectionFilter(mAlbumInfo2, mAggregationId);
                } else {
                    mFilter = ScrapTool.getCollectionFilter(type, mAggregationId);
                }
                mSort.setVisibility(type == NavigationInfo.Type.ALL ||
                        type == NavigationInfo.Type.COLLECTION ||
                        type == NavigationInfo.Type.MOVIE ||
                        type == NavigationInfo.Type.TV ||
                        type == NavigationInfo.Type.ALBUM ||
                        type == NavigationInfo.Type.GENRES ||
                        type == NavigationInfo.Type.SOURCE ||
                        type == NavigationInfo.Type.AREA ||
                        type == NavigationInfo.Type.MERGE_DEVICE ? View.VISIBLE : View.GONE);
                break;
            case 2:
                mFilter = ScrapTool.getFavoredCollectionFilter( mAggregationId);
                break;
            case 3:
                SourceInfo source = (SourceInfo) intent.getSerializableExtra("source");
                int videoType = intent.getIntExtra("videoType", -1);
                intent.getIntExtra("genre", -1);
                String year = intent.getStringExtra("year");
                String genreName = intent.getStringExtra("genreName");
                AppArea area  = (AppArea) intent.getSerializableExtra("area");
                mFilter = ScrapTool.getCollectionFilter(source, videoType, genreName, year, mAggregationId, area);
                break;
            default:
                mSort.setVisibility(View.VISIBLE);
                mFilter = ScrapTool.getCollectionFilter( mAggregationId);
                break;
        }

        mBackdropTool = new BackdropLoader(this, (RelativeLayout) findViewById(2131362293));
        SharedPreferences s = HomeTheater.getSharedPreferences(this);
        // Display preferences are read with defaults: labels on, watched marks off, titles on.
        // onPosterView can change them later.
        mShowLabel = s.getBoolean("showLabel", true);
        mShoWatched = s.getBoolean("showWatched", false);
        mShowTitle = s.getBoolean("showName", true);
        mAdapter = new AggregationAdapter6(this,true,7);
        mAdapter.setShowLabel(mShowLabel);
        mAdapter.setShowWatched(mShoWatched);
        mAdapter.setShowTitle(mShowTitle);
        // The children are shown in stored custom order when the collection has one, and in the
        // default order otherwise.
        mAdapter.setAggregations(PosterUtils.sortCollection(mCollection.getAggregations(), isCollectionCustomSort));
        mAdapter.setListener(this);
        // Decides the initial indicator before any layout. checkRecyclerScrollState refines it
        // after the list is laid out.
        boolean canScrollVertically = mAdapter.getItemCount() > LIST_ITEM_SPAN_COUNT;
        if (canScrollVertically) {
            updateIndicatorVisibility(true);
        }
        mList = findViewById(R.id.recycler_movie);
        mList.setLayoutManager(new GridLayoutManager(this, LIST_ITEM_SPAN_COUNT, RecyclerView.VERTICAL, false));
        mList.setAdapter(mAdapter);
        // Adds a 32 dp gap below every poster.
        mList.addItemDecoration(new MovieItemDecoration(this));

        viewBinding.infoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewBinding.infoList.setAdapter(mDetailAdapter);
        viewBinding.infoList.setFocusable(false);

        // Media info icons are laid out five per row.
        viewBinding.mediaInfoList.setLayoutManager(new GridLayoutManager(this, 5));
        viewBinding.mediaInfoList.addItemDecoration(new GridItemDecoration(5, 0, 0, 0, 0, 4, 0));
        viewBinding.mediaInfoList.setAdapter(mLabelAdapter);
        viewBinding.mediaInfoList.setFocusable(false);

        // Bound here and unbound in onDestroy.
        Mvp.bind(this);
        startEnterAnim(mList);
        // The sort button toggles sortable mode. Entering it hides the scroll indicator;
        // checkRecyclerScrollState also keeps it hidden while isSortable is set.
        mSort.setOnClickListener(v -> {
            if (isSortable) {
                sortingCompleted();
                updateIndicatorVisibility(true);
            } else {
                updateIndicatorVisibility(false);
                mSort.setImageResource(2131231520);
                mSortTips.setVisibility(View.VISIBLE);
                mSorShadow.setVisibility(View.VISIBLE);
                isSortable = true;
            }

        });
        // DOWN on the sort button returns focus to the last focused poster. If that holder is not
        // laid out, the exception is caught and the key goes on to default navigation.
        mSort.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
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
        initRecyclerScrollIndicator();
    }

    @Override
    protected void onDestroy() {
        // Releases the trailer player, drops any pending loading dialog, and stops the infinite
        // arrow animation so it does not outlive the activity.
        super.onDestroy();
        Mvp.unBind(this);
        mMovieSoundTrackManager.release();
        hideLoadDialog();
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }

    }

    @Override
    public void onMovieClick(View v, Aggregation aggregation, int type) {
        if (isSortable) {
            if (isSorting) {
                cancelSorting();
            } else {
                isSorting = true;
                mAdapter.setIsSorting(true);
                ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), 1);
            }
            return;
        }
        openAggregation(v, aggregation);
    }

    @Override
    public void onMovieFocus(Aggregation aggregation, int i) {
        currentPosition = i;
        setupBackdrop(aggregation, false);
        setBackgroundAudio(aggregation);
        if (isSorting) {
            mAdapter.notifyItemChanged(i);
        }
        setFocusPosterInfo(aggregation);
    }

    /**
     * Fills the info row and overview, loads the logo, and refreshes the rating from mAggregation.
     */
    public void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> list, String genres, String voteAverage, String voteCount, String tagLine, String overview, boolean isSupportBluRay) {
        mDetailAdapter.setInfos(list);
        viewBinding.tvOverView.setText(overview);
        setupLogo(aggregation);
        updateRatingTomatoes();
    }

    @Override
    protected void onPause() {
        // Stops both trailer and music playback when leaving; onResume restarts it for
        // mAggregation.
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
     * The Boolean arguments are unboxed, so showLabel, showWatched and showTitle must not be null.
     * Only these three options change the grid.
     */
    public void onPosterView(Integer posterView, Boolean showTitle, Boolean showYear, Boolean showLabel, Boolean showOverview, Boolean showWatched, Boolean useDot, Boolean showNotWatched, Boolean bigPoster) {
        mShowLabel = showLabel;
        mShoWatched = showWatched;
        mShowTitle = showTitle;
        mAdapter.setShowLabel(showLabel);
        mAdapter.setShowWatched(showWatched);
        mAdapter.setShowTitle(showTitle);
        refreshAdapter();
    }

    /**
     * Nothing happens unless both the rematched item and its new aggregation are known. The branch
     * depends on the new aggregation's type: container types rebuild the list from its children,
     * movies and seasons patch a copy of the list, and any other type replaces or removes the
     * single entry in place.
     */
    public void onRematchInfo(Aggregation rematchingInfoById, Aggregation aggregationById, Aggregation deleteAggregationById, Aggregation aggregationById1) {
        if (rematchingInfoById == null || aggregationById == null) {
            return;
        }
        List<Aggregation> aggregations = mAdapter.getAggregations();
        if (aggregationById.getType() == Aggregation.TYPE_COLLECTION ||
                aggregationById.getType() == Aggregation.TYPE_MOVIE_COLLECTION ||
                aggregationById.getType() == Aggregation.TYPE_TV_SHOW) {
            // Keeps current items, in their current order, whose ids appear among the new
            // children. Duplicate child ids would add an item more than once.
            List<Aggregation> list = new ArrayList<>();
            for (Aggregation item : aggregations) {
                for (Aggregation a : aggregationById.getAggregations()) {
                    if (Objects.equals(item.getId(), a.getId())) {
                        list.add(item);
                    }
                }
            }
            if (deleteAggregationById != null) {
                // The deleted item is added back when it belongs to this aggregation and is not
                // already listed. The fourth aggregation is then removed unless it has the same id
                // as the deleted one.
                if (deleteAggregationById.getParentCollection() == aggregationById.getId()) {
                    boolean isFind = false;
                    for (Aggregation aggregation : list) {
                        if (Objects.equals(aggregation.getId(), deleteAggregationById.getId())) {
                            isFind = true;
                        }
                    }
                    if (!isFind) {
                        list.add(deleteAggregationById);
                    }

                }
                if (aggregationById1 != null && !Objects.equals(deleteAggregationById.getId(), aggregationById1.getId())) {
                    list.remove(aggregationById1);
                }
            }
            if (list.size() == 1 && list.get(0).getCollectionId() == -1) {
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setMessage(2131755616)
                        .setSingle().show();
            }
            mAdapter.setAggregations(PosterUtils.sortCollection(list, isCollectionCustomSort));
            // The 100 ms delay lets the grid lay out the new data before setPositionFocus looks up
            // the item view.
            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            },100);
        } else if (aggregationById.getType() == Aggregation.TYPE_MOVIE || aggregationById.getType() == Aggregation.TYPE_TV_SEASON) {
            ArrayList<Aggregation> list = new ArrayList<>(aggregations);
            if (deleteAggregationById != null) {
                // A deleted item belonging to this aggregation replaces a list entry with the same
                // id, or is appended when none exists.
                if (deleteAggregationById.getParentCollection() == aggregationById.getId()) {
                    boolean isAdd = true;
                    int index = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (Objects.equals(list.get(i).getId(), deleteAggregationById.getId())) {
                            isAdd = false;
                            index = i;
                            break;
                        }
                    }
                    if (isAdd) {
                        list.add(deleteAggregationById);
                    } else {
                        list.set(index, deleteAggregationById);
                    }
                }
                // The collection is fetched again so that the fourth aggregation's entry can be
                // swapped for the fresh child with the same id. If no such child exists, the entry
                // is removed.
                Aggregation collection = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mAggregationId);
                List<Aggregation> temp = new ArrayList<>();
                if ((collection.getType() == Aggregation.TYPE_COLLECTION ||
                        collection.getType() == Aggregation.TYPE_MOVIE_COLLECTION ||
                        collection.getType() == Aggregation.TYPE_TV_SHOW) && collection.getAggregations() != null) {
                    temp.addAll(collection.getAggregations());
                }
                if (aggregationById1 != null && !Objects.equals(deleteAggregationById.getId(), aggregationById1.getId())) {
                    boolean isOut = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (Objects.equals(list.get(i).getId(), aggregationById1.getId())) {
                            Aggregation ag = null;
                            if (!temp.isEmpty()) {
                                for (Aggregation aggregation : temp) {
                                    if (list.get(i).getId().equals(aggregation.getId())) {
                                        ag = aggregation;
                                        isOut = false;
                                        break;
                                    }
                                }
                            }
                            if (ag != null) {
                                list.set(i, ag);
                            }
                            if (isOut) {
                                list.remove(list.get(i));
                            }
                            break;
                        }
                    }
                }
            }
            if (list.size() == 1 && list.get(0).getCollectionId() == -1) {
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setMessage(2131755616)
                        .setSingle().show();
            }
            mAdapter.setAggregations(PosterUtils.sortCollection(list, isCollectionCustomSort));
            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPositionFocus();
                }
            },100);
        } else {
            // Same id means the entry is replaced and rebound; a different id means it is removed
            // and the following items are rebound.
            int index = aggregations.indexOf(rematchingInfoById);
            if (rematchingInfoById.getId().equals(aggregationById.getId())) {
                aggregations.set(index, aggregationById);
                mAdapter.notifyItemChanged(index);
            } else {
                aggregations.remove(rematchingInfoById);
                mAdapter.notifyItemRemoved(index);
                if (index != aggregations.size()) {
                    mAdapter.notifyItemRangeChanged(index, aggregations.size() - index);
                }
            }
        }
        if (aggregations.isEmpty()) {
            showEmptyNoticeDialog();
        }
    }

    /**
     * Applies only when the removal is from this collection. Every item with a matching id is
     * removed, because the loop keeps going after a match. previousIndex after next is the index
     * of the element just returned, for example 2 for the third item.
     */
    public void onRemoveFrom(long l, Aggregation aggregation) {
        if (l == mAggregationId) {
            List<Aggregation> aggregations = mAdapter.getAggregations();
            ListIterator<Aggregation> it = aggregations.listIterator();
            while (it.hasNext()) {
                final Aggregation ag = it.next();
                if (Objects.equals(ag.getId(), aggregation.getId())) {
                    int pos = it.previousIndex();
                    it.remove();
                    mAdapter.notifyItemRemoved(pos);
                    if (pos != aggregations.size()) {
                        mAdapter.notifyItemRangeChanged(pos, aggregations.size() - pos);
                    }
                }
            }
            // A single remaining item with collection id -1 triggers the main video info delete
            // and the notice. An empty list shows the notice that closes the screen.
            if (aggregations.size() == 1 && aggregations.get(0).getCollectionId() == -1) {
                VideoInfoInsertTool.deleteMainVideoInfo(mCollection);
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setMessage(2131755616)
                        .setSingle().show();
            } else if (aggregations.isEmpty()) {
                showEmptyNoticeDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the blur on the layout given to the aggregation menu, then restarts audio for
        // the last focused item.
        BlurRelativeLayout blurLayout = findViewById(R.id.blur_layout);
        if (blurLayout != null) {
            blurLayout.setBlur(false);
        }
        if (mAggregation != null) {
            setBackgroundAudio(mAggregation);
        }
    }

    /**
     * Same handling as onMovieInfo, applied to season details.
     */
    public void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> infoBeans, String overview, double voteAverage, int voteCount, boolean isSupportBluRay) {
        mDetailAdapter.setInfos(infoBeans);
        viewBinding.tvOverView.setText(overview);
        setupLogo(aggregation);
        updateRatingTomatoes();
    }

    /**
     * Applies only on the favorites screen. Items whose new state is not favored are removed.
     */
    public void onUpdateFavor(List<Aggregation> list) {
        if (navigationType == NavigationInfo.Type.FAVORITE.ordinal()) {
            List<Aggregation> aggregations = mAdapter.getAggregations();
            List<Integer> low = new ArrayList<>();
            for (Aggregation aggregation : list) {
                if (!aggregation.isFavor()) {
                    Iterator<Aggregation> iterator = aggregations.iterator();
                    while (iterator.hasNext()) {
                        Aggregation next = iterator.next();
                        if (aggregation.getId().equals(next.getId())) {
                            // Each recorded index refers to the list as it stands at that removal,
                            // which is the same order the removals are reported to the adapter.
                            // Example: A B C D with B and D unfavored gives indices 1 and then 2,
                            // and rebinding starts from 1.
                            int pos = aggregations.indexOf(next);
                            iterator.remove();
                            low.add(pos);
                        }
                    }
                }
            }
            if (!low.isEmpty()) {
                for (Integer integer : low) {
                    mAdapter.notifyItemRemoved(integer);
                }
                int low1 = Collections.min(low);
                if (low1 != aggregations.size()) {
                    mAdapter.notifyItemRangeChanged(low1, aggregations.size() - low1);
                }
            }
            if (aggregations.isEmpty()) {
                showEmptyNoticeDialog();
            }

        }
    }

    /**
     * Clears the logo, which setupLogo may set again, and shows the icon grid only when there are
     * icons. icons must not be null.
     */
    public void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> icons, String path, long size, int playPoint) {
        mLabelAdapter.setIcons(icons);
        viewBinding.logo.setImageDrawable(null);
        if (icons.isEmpty()) {
            viewBinding.mediaInfoList.setVisibility(View.GONE);
        } else {
            viewBinding.mediaInfoList.setVisibility(View.VISIBLE);
        }
        updateRatingTomatoes();
    }

    /**
     * UpdateTool applies the change to the listed items. The adapter update is pushed when this
     * update, or the previous one, carried the refresh flag.
     */
    public void updateAggregation(Aggregation aggregation) {
        UpdateTool.updateAggregation(aggregation, mAdapter.getAggregations());
        if (aggregation.isRefresh() || isRefreshPoster) {
            isRefreshPoster = aggregation.isRefresh();
            mAdapter.updateAggregation(aggregation, UpdateTool.AGGREGATION_UPDATE, true);
        }
    }

    /**
     * resetList turns the measurement cache on before the lock state is applied.
     */
    public void updateAggregationLock(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE, false);
    }

    /**
     * Only the first item with the same id gets the new backdrop path and reloads its backdrop.
     */
    public void updateBackdrop(Aggregation aggregation) {

        List<Aggregation> aggregations = mAdapter.getAggregations();

        for (Aggregation a : aggregations) {
            if (a.getId() == aggregation.getId().longValue()) {
                a.setBackdropPath(aggregation.getBackdropPath());
                setupBackdrop(a, true);
                break;
            }
        }
    }

    /**
     * Calls that would not change the indicator's visibility do nothing. The animator bounces the
     * arrow 10 px down and back every 1500 ms, restarting forever. Hiding cancels it, and a later
     * show starts it again.
     */
    protected void updateIndicatorVisibility(boolean show) {
        if (show) {
            if (viewBinding.ivScrollMoreIndicator.getVisibility() != View.VISIBLE) {
                viewBinding.ivScrollMoreIndicator.setVisibility(View.VISIBLE);
                if (arrowAnimator == null) {
                    arrowAnimator = ObjectAnimator.ofFloat(viewBinding.ivScrollMoreIndicator, "translationY", 0, 10, 0);
                    arrowAnimator.setDuration(1500);
                    arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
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
     * resetList turns the measurement cache on before the poster update is applied.
     */
    public void updatePoster(Aggregation aggregation) {
        resetList();
        mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE, true);
    }

    /**
     * Uses mAggregation, the last focused item, so a focus change must come before any detail
     * callback. The value is parsed as an integer: "75" shows the first icon, "45" shows the
     * second, and "0", negative numbers or non-numeric text hide the rating. An empty value hides
     * the rating and asks AggregationPresenter to fetch it.
     */
    public void updateRatingTomatoes() {
        if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
            String value = mAggregation.getRatingTomatoes();
            if (!TextUtils.isEmpty(value)) {
                viewBinding.ratingTomatoes.setText(value);
                int v = 0;
                try {
                    v = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (v > 60) {
                    viewBinding.iconTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.ratingTomatoes.setVisibility(View.VISIBLE);
                    viewBinding.iconTomatoes.setImageResource(2131231140);
                    viewBinding.voteLayout.setVisibility(View.VISIBLE);
                } else if (v > 0) {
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
                viewBinding.iconTomatoes.setImageResource(0);
                viewBinding.voteLayout.setVisibility(View.GONE);
                new AggregationPresenter(HomeTheater.getTheater()).ratingTomatoes(mAggregation);
            }
        } else {
            viewBinding.ratingTomatoes.setVisibility(View.GONE);
            viewBinding.iconTomatoes.setVisibility(View.GONE);
            viewBinding.voteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the AlbumInfo overload, for the second album type.
     */
    public void onAlbumChanged(AlbumInfo2 albumInfo) {
        if (navigationType == NavigationInfo.Type.ALBUM.ordinal()) {
            finish();
        }
    }

    @Override
    public void onAudio(String url) {

    }

    /**
     * The cast requires that the player delivers an ArrayList. Playback starts on a pool thread.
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

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Swallows motion input while an animation runs.
        return mIsAnimating || super.onGenericMotionEvent(event);
    }

    @Override
    public void onMovieLongClick(Aggregation aggregation) {
        // Long-press opens the same menu as the menu key.
        showAggregationMenu(aggregation);
    }

    public void onRatingChanged() {

    }

    /**
     * Pushes only the rating change for this item to the adapter.
     */
    public void onRatingChanged(Aggregation aggregation) {
        mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsAnimating || super.onTouchEvent(event);
    }

    public void updateAggregations() {

    }

    /**
     * UpdateTool applies the play history to the matching listed items.
     */
    public void updatePlayInfo(Aggregation aggregation) {
        UpdateTool.updateHistory(aggregation, mAdapter.getAggregations());
    }

    /**
     * Every branch sets the same offsets: no side or top gap, and a 32 dp bottom gap, so rows are
     * separated vertically only.
     */
    private static class MovieItemDecoration extends RecyclerView.ItemDecoration {
        private final int bord;
        private final int bottom;

        MovieItemDecoration(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            bord = 0;
            bottom = (int) (32 * dm.density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPos = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            if (itemPos == 0) {
                if (itemCount == 1) {
                    outRect.set(bord, bord, bord, bottom);
                } else {
                    outRect.set(bord, bord, bord, bottom);
                }
            } else if (itemPos == itemCount - 1) {
                outRect.set(bord, bord, bord, bottom);
            } else {
                outRect.set(bord, bord, bord, bottom);
            }
        }
    }

    public void hideLoadDialog() {
        // Cancels a pending show as well as dismissing a visible dialog.
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    private void resetList() {
        // Requires the grid to have a layout manager; it turns that manager's measurement cache
        // on.
        RecyclerView listView = findViewById(R.id.recycler_movie);
        RecyclerView.LayoutManager manager = listView.getLayoutManager();
        Objects.requireNonNull(manager);
        manager.setMeasurementCacheEnabled(true);

    }

    private void saveSort(Aggregation aggregation) {
        // Sends the adapter's whole current order, together with the collection, to
        // AggregationPresenter.sortCollection.
        List<Aggregation> aggregations = mAdapter.getAggregations();
        new AggregationPresenter(HomeTheater.getTheater())
                .sortCollection(aggregations, aggregation, true);
    }

    public void delayShowDialog() {
        // Shows the loading dialog only if hideLoadDialog is not called within 500 ms.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    @Override
    public void finish() {
        startExitAnim();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    public void showLoading() {
        delayShowDialog();
    }
}

/*
 * Builds a popup card with quick details for one library item: title, weighted rating with a
 * source icon, a tomato score, year, certification, genres and tags, running time and media
 * badges. The constructor fills most widgets synchronously from the item's stored metadata. It
 * then starts a background thread that may probe the video file, save the result, and post the
 * running time and badge grid back to the main thread. Dismissing the popup cancels that thread,
 * and a slide-in animation runs once the card is first laid out.
 */
package com.selnolia.poster.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.MediaInfoAdapter;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.MediaIconHelper;
import com.selnolia.poster.tool.MetadataLoader;
import com.selnolia.poster.tool.PosterUtils;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Locale;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.recycle.GridItemDecoration;

import app.scrap.guess.MediaInfoParser;

/**
 * A popup that is built fully in its constructor, so callers only need to show or dismiss it.
 */
public class FocusToShowDetailPopWindow extends PopupWindow {
    private final ImageView iconTomatoes;
    private final TextView ratingTomatoes;
    private final TextView infos;
    private final ImageView iconVote;
    private final TextView vote;
    private final RecyclerView badgeList;
    /**
     * Chooses both the background image and the side from which the card slides in.
     */
    private final boolean isLeft;
    private View mContentView;
    private Activity activity;
    private Aggregation mAggregation;
    /**
     * Bound to the main looper so the loader thread can hand view updates to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaInfoAdapter mMediaInfoAdapter;
    /**
     * Runtime taken from metadata, written on the UI thread before the loader starts, and used by
     * the loader when the probed duration is not positive.
     */
    private int movieDuration;
    private TextView mDuration;
    private TextView mYear;
    private TextView mCertification;
    /**
     * Uses 6, the same number as the grid's span count in MediaInfoSetRunnable.
     */
    GridItemDecoration gridItemDecoration;
    private PathTool mPathTool;
    /**
     * Set only when loadAggregationInfo gets far enough to start it; the dismiss listener checks
     * it for null.
     */
    private MediaInfoLoader mediaInfoLoader;

    public FocusToShowDetailPopWindow(Activity context, Aggregation aggregation, boolean isLeft) {
        super(context);
        this.isLeft = isLeft;
        activity = context;
        mAggregation = aggregation;
        gridItemDecoration = new GridItemDecoration(6, 0, 0, 0, 0,
                PosterUtils.dp2px(activity, 2), 0);
        // The content view must be inflated and set before setAnim and the view lookups below,
        // since both use mContentView.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_quick_to_show_detail, null, false);
        setBackgroundDrawable(null);
        setContentView(mContentView);
        setAnim();
        TextView title = mContentView.findViewById(R.id.title);
        iconTomatoes = mContentView.findViewById(R.id.iconTomatoes);
        ratingTomatoes = mContentView.findViewById(R.id.ratingTomatoes);
        infos = mContentView.findViewById(R.id.infos);
        iconVote = mContentView.findViewById(R.id.iconVote);
        vote = mContentView.findViewById(R.id.vote);
        mDuration = mContentView.findViewById(R.id.duration);
        badgeList = mContentView.findViewById(R.id.mediaInfoList);
        mYear = mContentView.findViewById(R.id.year);
        mCertification = mContentView.findViewById(R.id.certification);
        mContentView.setBackgroundResource(isLeft ? R.mipmap.ic_detail_bg_left : R.mipmap.ic_detail_bg_right);
        title.setSelected(true);
        title.setText(aggregation.getName());
        // Runs after every widget field is assigned, because loading writes straight into those
        // widgets.
        initData(aggregation);
        // Stops the background probe so it posts no further updates once the popup is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mediaInfoLoader != null) {
                    mediaInfoLoader.cancel();
                }
            }
        });
    }

    private void initData(Aggregation aggregation) {
        // PathTool must exist before loadAggregationInfo starts the loader thread, which reads
        // mPathTool.
        mPathTool = new PathTool(mContentView.getContext());
        loadAggregationInfo(aggregation);
        setRatingTomatoes(aggregation);
    }

    /**
     * Dims the whole activity window by setting its alpha to 0.8.
     */
    private void lightOff() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Collects the source type, release date, certification, genres, tags and runtime from the
     * item's metadata, then writes them to the widgets and starts the media loader. Any exception
     * lands in the outer catch and skips every step after it.
     */
    private void loadAggregationInfo(Aggregation aggregation) {
        try {
            StringBuilder masker = new StringBuilder();
            DetailPresenter presenter = new DetailPresenter();
            int dataType = -1;
            String releaseDate = null;
            String certification = null;
            String genre = null;
            String tag = null;
            int type = aggregation.getType();
            switch (type) {
                case Aggregation.TYPE_VIDEO:
                case Aggregation.TYPE_MOVIE_COLLECTION:
                case Aggregation.TYPE_TV_EPISODE:
                // Container types show their first child instead: the recursive call fills all
                // widgets and starts the loader, then this call returns. With no children, every
                // field stays null and only the container's own vote is shown.
                case Aggregation.TYPE_COLLECTION: {
                    ArrayList<Aggregation> aggregations = aggregation.getAggregations();
                    if (aggregations != null && aggregations.size() > 0) {
                        loadAggregationInfo(aggregations.get(0));
                        return;
                    }
                    break;
                }
                case Aggregation.TYPE_MOVIE: {
                    MovieInfo movieInfo;
                    // A movie is expected to hold a MovieInfo. Any exception is caught by the outer
                    // catch, which leaves the remaining widgets unchanged.
                    movieInfo = (MovieInfo) aggregation.getAggregation();
                    dataType = movieInfo.getDataType();
                    releaseDate = movieInfo.getReleaseDate();
                    genre = movieInfo.getGenres();
                    tag = movieInfo.getTags();
                    certification = movieInfo.getCertification();
                    movieDuration = movieInfo.getRuntime();
                    break;
                }
                case Aggregation.TYPE_TV_SHOW:
                case Aggregation.TYPE_TV_SEASON: {
                    TvShowInfo tvShowInfo = null;
                    // A season first tries the show of the last watched child, then falls back to its own info
                    if (type == 4) {
                        try {
                            tvShowInfo = MetadataLoader.getLoader(aggregation, presenter
                                            .findLastWatchedAggregation(presenter.getChildAggregations(aggregation)))
                                    .getTvShow();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvShowInfo = null;
                        }
                    }
                    if (tvShowInfo == null) {
                        tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                    }
                    dataType = tvShowInfo.getDataType();
                    releaseDate = tvShowInfo.getFirstAirDate();
                    genre = tvShowInfo.getGenres();
                    tag = tvShowInfo.getTags();
                    // The first space-separated value is used as the runtime, for example "45 30"
                    // gives 45; a non-numeric value leaves movieDuration unchanged.
                    String episodeRunTime = tvShowInfo.getEpisodeRunTimes();
                    if (!TextUtils.isEmpty(episodeRunTime)) {
                        String[] times = episodeRunTime.split(" ");
                        try {
                            movieDuration = Integer.parseInt(times[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // A vote of zero or less leaves the vote widgets at their layout defaults. Otherwise
            // it is rounded to one decimal, for example 7.46 becomes Math.round(74.6) = 75, then
            // 7.5.
            if (aggregation.getWeightedVote() > 0) {
                String weightedVote = String.valueOf(Math.round(aggregation.getWeightedVote() * 10.0) / 10.0);
                if (!TextUtils.isEmpty(weightedVote)) {
                    vote.setVisibility(View.VISIBLE);
                    iconVote.setVisibility(View.VISIBLE);
                    vote.setText(weightedVote);
                    // Setting 0 picks the icon from the metadata's dataType, and the other
                    // settings force a fixed icon. A dataType not listed keeps whatever image the
                    // layout had.
                    if (HomeTheater.getTheater().getConfig().getDisplayRating() == 0) {
                        if (dataType == 0 || dataType == 1 || dataType == 1001) {
                            iconVote.setImageResource(R.mipmap.ic_tmdb);
                        } else if (dataType == 2 || dataType == 1002) {
                            iconVote.setImageResource(R.mipmap.ic_imdb);
                        } else if (dataType == 3 || dataType == 1003) {
                            iconVote.setImageResource(R.mipmap.ic_douban);
                        } else if (dataType == 12 || dataType == 13 || dataType == 1012) {
                            iconVote.setImageResource(R.mipmap.ic_myanimelsit);
                        }
                    } else if (HomeTheater.getTheater().getConfig().getDisplayRating() == 1) {
                        iconVote.setImageResource(R.mipmap.ic_imdb);
                    } else if (HomeTheater.getTheater().getConfig().getDisplayRating() == 2) {
                        iconVote.setImageResource(R.mipmap.ic_douban);
                    }
                } else {
                    vote.setVisibility(View.GONE);
                    iconVote.setVisibility(View.GONE);
                }
            }
            if (releaseDate != null) {
                // Only dates that start with four digits show a year, for example "2019-05-03"
                // gives "2019".
                if (releaseDate.matches("\\d{4}.*")) {
                    String year = releaseDate.substring(0, 4);
                    mYear.setVisibility(View.VISIBLE);
                    mYear.setText(year);
                }
            }
            if (!TextUtils.isEmpty(certification)) {
                mCertification.setVisibility(View.VISIBLE);
                mCertification.setText(certification);
            }
            ArrayList<GenreInfo> genreInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(genre)) {
                // Genres are stored as space-separated numeric ids, each loaded from the database.
                // A non-numeric id throws, which skips the text, the loader and everything after
                // it.
                String[] genreIds = genre.split(" ");
                for (String genreId : genreIds) {
                    GenreInfo genreInfo = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(genreId));
                    genreInfos.add(genreInfo);
                }
            }
            // Genre names are joined with " , ", for example ids "12 16" produce two names joined
            // this way, placed after a leading newline.
            String genres = Toolc.toString(" , ", genreInfos, GenreInfo::getName);
            masker.append("\n");
            masker.append(genres);
            if (!TextUtils.isEmpty(tag)) {
                // Tags are stored as "|"-separated and shown comma-separated, for example "a|b"
                // becomes "a , b".
                tag = tag.replace("|", " , ");
                masker.append("\n");
                masker.append(tag);
            }
            // A separate catch keeps a failure to find or start the video loader from stopping the
            // info text from being set.
            try {
                Aggregation videoAggregation = presenter.findLastWatchedVideoAggregation(aggregation);
                mediaInfoLoader = new MediaInfoLoader(videoAggregation);
                mediaInfoLoader.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            infos.setText(masker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread, so every view change it makes is posted through mHandler.
     */
    private class MediaInfoLoader extends Thread {
        /**
         * Volatile so the flag set by cancel() on the UI thread is seen by this thread before each
         * post.
         */
        private volatile boolean cancel = false;
        private Aggregation videoAggregation;

        MediaInfoLoader(Aggregation videoAggregation) {
            this.videoAggregation = videoAggregation;
        }

        /**
         * Sets the flag before interrupting, so any later check in run() already sees the cancel.
         */
        void cancel() {
            cancel = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // The found video aggregation is expected to hold a VideoInfo.
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            // Probes the file only when the video is valid, has no stored media tag yet (tag at or
            // below zero) and media info is enabled. A result is saved to the database, so later
            // popups skip the probe.
            if (HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId()) &&
                    videoInfo.getMediaJsonTag() <= 0 && TheaterConfig.getInstance().isUseMediaInfo()) {
                app.scrap.guess.MediaInfoLoader.MediaInfoResult result = app.scrap.guess.MediaInfoLoader.getMediaInfoFromPath(
                        mContentView.getContext(), mPathTool.getVideoAbsolutePath(videoInfo));
                if (result != null) {
                    videoInfo.setMediaJsonTag(result.getTag());
                    videoInfo.setMediaJson(result.getMediaInfo());
                    DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
                }
            }
            // The second argument is true only when the popup's own item is a TV season.
            ArrayList<MediaInfoIcon> mediaInfoIcons = MediaIconHelper.toMediaIcons(videoInfo,
                    mAggregation.getType() == Aggregation.TYPE_TV_SEASON);
            try {
                MediaInfoParser parser = new MediaInfoParser(new app.scrap.guess.MediaInfoLoader.MediaInfoResult(
                        videoInfo.getMediaJsonTag(), videoInfo.getMediaJson()));
                // The parsed duration is divided by 60 and shown as minutes, for example 5400
                // gives 90. When that is not positive, the metadata runtime is used instead.
                int duration = parser.duration / 60;
                if (duration <= 0) {
                    duration = movieDuration;
                }
                if (duration > 0 && !cancel) {
                    int finalDuration = duration;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDuration.setVisibility(View.VISIBLE);
                            // Chinese locales use a string resource, and all others a fixed
                            // format, for example 90 shows "90 min".
                            if (Locale.getDefault().getLanguage().contains("zh")) {
                                mDuration.setText(mContentView.getContext().getString(R.string.detail_minute, finalDuration));
                            } else {
                                mDuration.setText(String.format("%s min", finalDuration));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Badges are posted even when the duration step failed, unless the loader was
            // cancelled.
            if (!cancel) {
                mHandler.post(new MediaInfoSetRunnable(mediaInfoIcons, videoAggregation));
            }
        }
    }

    /**
     * Applies the badge list on the UI thread, building the layout manager and adapter only once
     * icons are ready.
     */
    private class MediaInfoSetRunnable implements Runnable {
        private ArrayList<MediaInfoIcon> icons;
        private Aggregation videoAggregation;

        MediaInfoSetRunnable(ArrayList<MediaInfoIcon> icons, Aggregation videoAggregation) {
            this.icons = icons;
            this.videoAggregation = videoAggregation;
        }

        @Override
        public void run() {
            GridLayoutManager layoutManager = new GridLayoutManager(mContentView.getContext(), 6);
            badgeList.setLayoutManager(layoutManager);
            mMediaInfoAdapter = new MediaInfoAdapter(icons, true);
            // Removing before adding keeps the decoration from being stacked if this runs again on
            // the same list.
            badgeList.removeItemDecoration(gridItemDecoration);
            badgeList.addItemDecoration(gridItemDecoration);
            badgeList.setAdapter(mMediaInfoAdapter);
            badgeList.setVisibility(View.VISIBLE);
            badgeList.setFocusable(false);
        }
    }

    /**
     * Shows the tomato score only when enabled in the config. Above 60 it gets the fresh icon, 1
     * to 60 the rotten icon, and zero, negative or unparsable values hide both views, for example
     * "85" is fresh, "40" rotten and "abc" hidden.
     */
    private void setRatingTomatoes(Aggregation aggregation) {
        if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
            String rating = aggregation.getRatingTomatoes();
            ((TextView) mContentView.findViewById(R.id.ratingTomatoes)).setText(rating);
            if (!TextUtils.isEmpty(rating)) {
                int rt = 0;
                try {
                    rt = Integer.parseInt(rating);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (rt > 60) {
                    mContentView.findViewById(R.id.iconTomatoes).setVisibility(View.VISIBLE);
                    ratingTomatoes.setVisibility(View.VISIBLE);
                    iconTomatoes.setImageResource(R.mipmap.ic_tomatoes);
                } else if (rt > 0) {
                    iconTomatoes.setVisibility(View.VISIBLE);
                    ratingTomatoes.setVisibility(View.VISIBLE);
                    iconTomatoes.setImageResource(R.mipmap.ic_tomatoes_rotten);
                } else {
                    iconTomatoes.setVisibility(View.GONE);
                    ratingTomatoes.setVisibility(View.GONE);
                    iconTomatoes.setImageResource(0);
                }
            } else {
                ratingTomatoes.setText("");
                ratingTomatoes.setVisibility(View.GONE);
                iconTomatoes.setVisibility(View.GONE);
                iconTomatoes.setImageResource(0);
            }
        } else {
            ratingTomatoes.setVisibility(View.GONE);
            iconTomatoes.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the entry animation after the first layout, because the slide distance needs the
     * measured width.
     */
    private void setAnim() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the animation run only once, even though later
                // layouts call this listener again.
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = mContentView.getWidth();
                ObjectAnimator translationX;
                ObjectAnimator scaleAnimX;
                ObjectAnimator scaleAnimY;
                if (isLeft) {
                    // A left-side card slides in from its own width to the right, and a right-side
                    // card from the same distance on the left, both ending at 0.
                    translationX = ObjectAnimator.ofFloat(mContentView, "translationX", w, 0);
                    scaleAnimX = ObjectAnimator.ofFloat(mContentView, "scaleX", 0, 1);
                    scaleAnimY = ObjectAnimator.ofFloat(mContentView, "scaleY", 0, 1);
                } else {
                    translationX = ObjectAnimator.ofFloat(mContentView, "translationX", -w, 0);
                    scaleAnimX = ObjectAnimator.ofFloat(mContentView, "scaleX", 0, 1);
                    scaleAnimY = ObjectAnimator.ofFloat(mContentView, "scaleY", 0, 1);
                }
                // The slide and the horizontal scale each run for 500 ms, started together.
                translationX.setDuration(500);
                translationX.start();
                scaleAnimX.setDuration(500);
                scaleAnimX.start();
            }
        });
    }
}

/*
 * Backs an abstract detail screen for one media aggregation (a movie, show or season and its child
 * videos), with the concrete screen supplying onPlay, onSkipStart and the selected video position.
 * onCreate runs in a fixed order: it inflates the binding, init reads the intent extras into
 * mAggregation, initView wires views and listeners, loadData starts poster, logo, trailer,
 * soundtrack and the staggered intro animations, and initStyleManager comes last. Background work
 * (media info parsing, path lookup, subtitle scanning, an extra movie lookup) runs on threads or a
 * pool and posts its results to mHandler, so views are only touched from the main thread.
 * mIsAnimating swallows all input until the intro finishes. The activity is its own listener for
 * clicks, keys, focus, layout, trailer and media callbacks.
 */
package com.selnolia.poster.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import app.database.DatabaseManager;
import app.ui.detail.MovieDetailBinding;
import app.douban.WebDoubanSource;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.scrap.guess.MediaInfoParser;
import app.data.AppSettings;
import ui.detail.DetailStyleExtras;
import ui.detail.StyleController;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.ActorAdapter;
import com.selnolia.poster.adapter.DetailInfoAdapter;
import com.selnolia.poster.adapter.DirectorAdapter;
import com.selnolia.poster.adapter.MediaInfoAdapter;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadingDialog;
import com.selnolia.poster.dialog.MediaChooseAudioPopWindow;
import com.selnolia.poster.dialog.MediaChooseSubtitlePopWindow;
import com.selnolia.poster.dialog.MediaInfoDialog;
import com.selnolia.poster.dialog.TrailerDialogActivity;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.mvp.present.AsyncAggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.scrap.tool.Utils;
import com.selnolia.poster.tool.AudioSubtitleTool;
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.MediaIconHelper;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.SubtitleLoader;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.TrailerPlayer;
import com.selnolia.poster.widget.PlayMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.talderex.movie.Movie;
import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.GridItemDecoration;

/**
 * Abstract base for the detail screens. It registers itself as the click, key and focus listener
 * for its buttons, as the layout listener for overview measuring, and as the callback for the
 * actor and director adapters, the trailer player, the soundtrack player and the trailer video's
 * completion.
 */
public abstract class DetailActivity extends FullScreenActivity implements View.OnClickListener, View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, ActorAdapter.OnActorListener, DirectorAdapter.DirectorListener, MediaPlayer.OnCompletionListener, TrailerPlayer.TrailerCallback, TrailerAudioPlayer.AudioListener, View.OnFocusChangeListener {
    /**
     * Video whose details are shown now. setupVideo sets it and returns early when it is handed
     * the same aggregation again, and the audio and subtitle popups write the user's choice into
     * its VideoInfo.
     */
    private Aggregation currentVideoAggregation;
    private ActorAdapter mActorAdapter;
    /**
     * Aggregation shown by the screen, restored in init from DataParcelTool using the int extra
     * "dpi". Nearly every method reads it, so init must run before initView and loadData.
     */
    protected Aggregation mAggregation;
    AggregationPresenter mAggregationPresenter;
    private BackdropLoader mBackdropTool;
    private DetailInfoAdapter mDetailAdapter;
    private DirectorAdapter mDirectorAdapter;
    private MediaInfoAdapter mMediaInfoAdapter;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    private PathTool mPathTool;
    private StyleController mStyleManager;
    private TrailerDialogActivity mTrailerDialog;
    private TrailerPlayer mTrailerManager;
    /**
     * View binding inflated in onCreate. Every view access in this class goes through it.
     */
    protected MovieDetailBinding mView;
    private DetailPresenter mPresenter = new DetailPresenter();
    /**
     * Created with the no-argument Handler constructor, which binds it to the thread that
     * constructs the activity, the main thread. Worker threads post UI updates here, and finish()
     * drops everything still queued.
     */
    Handler mHandler = new Handler();
    /**
     * Media info worker for the current video. setupVideo cancels it before starting a new one so
     * a slow result for an older video is not posted.
     */
    private MediaInfoLoader mMediaInfoLoader = null;
    private DetailView detailView = new DetailView();
    /**
     * True from loadData until the last intro animation ends. The three dispatch methods return
     * true while it is set, so keys, touches and generic motion events are consumed without
     * reaching any view.
     */
    private boolean mIsAnimating = false;
    /**
     * Set from the "thp" extra. It is passed on to the poster and backdrop requests, and
     * onBackPressed finishes directly with its own transition when it is true.
     */
    private boolean mIsThirdParty = false;
    /**
     * Set from the "edi" extra, 0 when missing. Any nonzero value makes onBackPressed call
     * finish() with the scale and fade transition instead of the default back handling.
     */
    private int mInterface = 0;
    private ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("theater-mediaInfo-pool-%d")
            .daemon(true).build());
    /**
     * One decoration instance is shared by every MediaInfoSetRunnable run. The runnable removes it
     * before adding it, so repeated runs do not stack several copies on the list.
     */
    GridItemDecoration gridItemDecoration = new GridItemDecoration(6, 0,
            0, 0,
            0, 5, 0);
    /**
     * Fallback duration in minutes, set through setMovieDuration. MediaInfoLoader uses it when the
     * parsed duration gives 0 minutes or less, and -1 means nothing is known, so no duration entry
     * is added.
     */
    private int movieDuration = -1;
    /**
     * Scroll position that SCROLL saw on its last pass. setupVideo resets it to -1 so the next
     * SCROLL pass always runs its body.
     */
    private int mOverviewScrollY = -1;
    /**
     * Audio tracks of the current video, rebuilt on each refresh of the audio and subtitle labels
     * and handed to the audio popup together with audioPosition.
     */
    private List<AudioSubtitleInfo> audioList = new ArrayList<>();
    private List<AudioSubtitleInfo> subtitleList = new ArrayList<>();
    /**
     * audioPosition and subtitlePosition are indices into audioList and subtitleList. The refresh
     * code clamps them to 0 when a saved index is out of range, so the popups always receive a
     * valid index for a non-empty list.
     */
    private int audioPosition = 0;
    private int subtitlePosition = 0;
    /**
     * Gate for the audio and subtitle refresh. The subtitle loader callback clears it, and new
     * video info (updatePlayInfo, loadMediaInfo) sets it again so the next refresh actually
     * reloads.
     */
    public boolean isNeedLoadSub = true;
    /**
     * Makes the very first audio and subtitle refresh run at once even when the caller asks for a
     * delay.
     */
    private boolean isFirsrtLoad = true;
    private PathSetThread mPathSetThread = null;
    /**
     * Pending delayed audio and subtitle refresh. Keeping it lets a newer delayed request remove
     * only this callback from mHandler.
     */
    private Runnable mAudioSubtitleRunnable = null;
    /**
     * Computed in init from the model check and the theater setting. It controls whether the audio
     * and subtitle row is visible and whether those buttons join the D-pad chains in onKey.
     */
    protected boolean isShowSubtitle = false;

    /**
     * Slowly scrolls the overview by one pixel every 150 ms after setupVideo posts it with an 8
     * second delay. Trace: stored -1 and y 0 gives -1 < 0, so it expands to 100 lines, scrolls to
     * 1, stores 0 and reposts. It keeps going while the view advances. Once y stops growing and
     * the stored value is 3 or more, the test fails and it stops. While the stored value is below
     * 3 it reposts even if the view did not move.
     */
    Runnable SCROLL = new Runnable() {
        @Override
        public void run() {
            int y = DetailActivity.this.mView.detailScrollView.getScrollY();
            if (DetailActivity.this.mOverviewScrollY < y || DetailActivity.this.mOverviewScrollY < 3) {
                DetailActivity.this.mView.detailsOverview.setMaxLines(100);
                DetailActivity.this.mView.detailsOverview.setTag(100);
                DetailActivity.this.mView.detailScrollView.smoothScrollTo(0, y + 1);
                DetailActivity.this.mOverviewScrollY = y;
                DetailActivity.this.mHandler.postDelayed(this, 150);
            }
        }
    };
    /**
     * Loads the logo with disk caching turned off and a 2000 ms cross-fade into the logo view.
     * setupLogo posts it 1200 ms after being called.
     */
    Runnable LOGO_ANI = new Runnable() {
        @Override
        public void run() {
            ImageLoader.with(DetailActivity.this).asBitmap().load(ScrapRequest.logo(DetailActivity.this.mAggregation)).diskCacheStrategy(DiskCacheStrategy.NONE).transition(BitmapTransitionOptions.withCrossFade(2000)).into(DetailActivity.this.mView.logo);
        }
    };
    /**
     * Fades the director list to alpha 0, makes it INVISIBLE when the fade ends, and hides the
     * actor list over 300 ms. loadDirectorAndActors posts it 500 ms ahead, and
     * onDirectorsAndActors removes it, so the lists blank out only when loading takes longer than
     * half a second.
     */
    private final Runnable CLEAR_LIST = () -> {
        AnimationHelper.create(mView.directorList).ofFloat("alpha", 0).whenEnd((view, animator) -> view.setVisibility(View.INVISIBLE)).setDuration(300).start();
        AnimationHelper.hide(mView.actorsList, 300);
    };

    /**
     * Called on the main thread once the subtitle list and label have been applied. loadMediaInfo
     * uses it to open the requested popup only after the lists are filled.
     */
    public interface OnSubtitleLoadListener {
        void onLoadSuccess();
    }

    /**
     * Background thread that fills in a missing IMDb id and runtime for a movie from
     * WebDoubanSource and writes the movie row back through the DAO. It does nothing when the
     * lookup returns null.
     */
    private class DoubanUpdateThread extends Thread {
        private MovieInfo movie;

        private DoubanUpdateThread(MovieInfo movie) {
            this.movie = movie;
        }

        @Override
        public void run() {
            boolean isLogoUpdate = false;
            Movie diskMovie = new WebDoubanSource().getMovie(this.movie.getDoubanId());
            if (diskMovie != null) {
                // An existing IMDb id is never replaced, and only a newly filled id asks for a
                // logo reload.
                if (this.movie.getImdbId() == null && diskMovie.getImdbId() != null) {
                    isLogoUpdate = true;
                    this.movie.setImdbId(diskMovie.getImdbId());
                }
                // Runtime is taken only when the stored one is 0, and only from the first
                // durations entry. Example: {"118"} sets 118. A non-numeric entry throws, is
                // printed, and the runtime stays 0.
                if (this.movie.getRuntime() == 0 && !Toolc.isEmpty(diskMovie.getDurations())) {
                    try {
                        this.movie.setRuntime(Integer.parseInt(diskMovie.getDurations()[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whenever the lookup returned a movie, even if neither field changed.
                DatabaseManager.getSession().getMovieInfoDao().update(this.movie);
                if (isLogoUpdate) {
                    // setupLogo only posts LOGO_ANI to mHandler, so the image load itself runs on
                    // the main thread, not on this worker.
                    DetailActivity.this.setupLogo();
                }
            }
        }
    }

    /**
     * Receiver bound with Mvp.bind and attached to mPresenter in loadData. Presenter results
     * arrive through these methods and are applied to the matching child video or to mAggregation.
     */
    private class DetailView {

        /**
         * Copies the new inner data into the child with the same id. When that child is the
         * selected video, it also refreshes the resume display, forces a subtitle reload by
         * setting isNeedLoadSub, and restarts media info parsing.
         */
        public void updatePlayInfo(Aggregation aggregation) {
            for (Aggregation aggregation1 : ScrapTool.getVideoAggregations(mAggregation)) {
                // Ids are boxed Longs, so they are compared as long values; == on the boxed
                // objects would compare references.
                if (aggregation1.getId().longValue() == aggregation.getId().longValue()) {
                    aggregation1.setAggregation((IAggregation) aggregation.getAggregation());
                    break;
                }
            }
            // getSelectedVideo uses getSelectedPosition, so this branch depends on the concrete
            // screen's selection.
            if (aggregation.getId().longValue() == getSelectedVideo().getId().longValue()) {
                VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
                updateVideoHistory(videoInfo);
                isNeedLoadSub = true;
                updateAudioAndSubTitleDisplay(videoInfo);
                updateMediaInfo(aggregation);
            }

        }

        public void updateRatingTomatoes() {
            updateRating();
        }

        /**
         * Only updates for this screen's own aggregation. The backdrop is redrawn immediately only
         * for movies; other types just keep the new path.
         */
        public void updateBackdrop(Aggregation aggregation) {
            if (aggregation.getId().longValue() == mAggregation.getId().longValue()) {
                mAggregation.setBackdropPath(aggregation.getBackdropPath());
                if (mAggregation.getType() == Aggregation.TYPE_MOVIE) {
                    mBackdropTool.setBackdrop(aggregation, true);
                }
            }
        }

        /**
         * Takes the new poster path only for this screen's aggregation, then reloads the poster
         * view through setupPoster.
         */
        public void updatePoster(Aggregation aggregation) {
            if (aggregation.getId().longValue() == mAggregation.getId().longValue()) {
                mAggregation.setPosterPath(aggregation.getPosterPath());
                setupPoster();
            }
        }


        /**
         * Merges the update into the child list and then calls the updateAggregationInfo hook,
         * which is empty here.
         */
        public void updateAggregation(Aggregation aggregation) {
            UpdateTool.updateAggregation(aggregation, mAggregation.getAggregations());
            updateAggregationInfo();
        }

        /**
         * Wraps the single VideoInfo in a list so ScrapTool can turn it into an aggregation. The
         * conversion runs twice, once for the merge and once for setupVideo. Any exception, such
         * as an empty conversion result, is printed and nothing changes.
         */
        public void updateVideoInfo(VideoInfo videoInfo) {
            List videoInfos = new ArrayList<>();
            videoInfos.add(videoInfo);
            try {
                UpdateTool.updateAggregation((Aggregation) ScrapTool.toAggregations(videoInfos).get(0), mAggregation.getAggregations());
                setupVideo((Aggregation) ScrapTool.toAggregations(videoInfos).get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onDirectorsAndActors(ArrayList<CrewInfo> directors, ArrayList<CastInfo> mCastInfos, ArrayList<GuestStarInfo> guestStars) {
            // Removes the pending CLEAR_LIST first, so lists that are about to be refilled are not
            // faded out afterwards.
            mHandler.removeCallbacks(CLEAR_LIST);
            AnimationHelper.show(mView.directorList, 300);
            AnimationHelper.show(mView.actorsList, 300);
            mDirectorAdapter.setDirectors(directors);
            mActorAdapter.setActors(mCastInfos, guestStars);
        }

        public void onPosterView(Integer posterType, Boolean isVideoName, Boolean isPosterInfo, Boolean isHiddenInfo,
                                 Boolean isHiddenFavorite, Boolean isHiddenWatched, Boolean isHiddenView, Boolean isPathVisible, Boolean isVideoNum) {
            // Only isPathVisible is read. When it is non-null, the path row's height is forced to
            // 1 and its visibility follows the flag; null leaves the row alone.
            if (isPathVisible != null) {
                ViewGroup.LayoutParams p = mView.pathLayout.getLayoutParams();
                p.height = 1;
                mView.pathLayout.setLayoutParams(p);
                mView.pathLayout.setVisibility(isPathVisible? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Vertical spacing for the director and actor lists, one density-scaled pixel per side. With 3
     * items, item 0 gets bottom 1 dp, item 1 top and bottom, and item 2 top, so neighbours are 2
     * dp apart. A single item gets no offsets.
     */
    private static class PersonItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Uses the system display density, not the activity's resources. Example: density 2.0
         * gives a space of 2 px.
         */
        private int space = (int) (Resources.getSystem().getDisplayMetrics().density * 1f);

        PersonItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A position of -1 (a view no longer bound to the adapter) falls through to the last
            // branch and gets both offsets.
            if (position == 0) {
                if (state.getItemCount() == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, this.space);
                }
            } else if (position == state.getItemCount() - 1) {
                outRect.set(0, this.space, 0, 0);
            } else {
                outRect.set(0, this.space, 0, this.space);
            }
        }
    }

    /**
     * Starts the external lookup only for movies that still lack an IMDb id or have a runtime of
     * 0. Other types never trigger it.
     */
    private void checkDouban() {
        if (mAggregation.getType() == Aggregation.TYPE_MOVIE) {
            MovieInfo movie = (MovieInfo) mAggregation.getAggregation();
            if (movie.getImdbId() == null || movie.getRuntime() == 0) {
                new DoubanUpdateThread(movie).start();
            }
        }
    }

    /**
     * The field is cleared only when the dialog is showing. A dialog that exists but is not
     * showing stays referenced.
     */
    final void dismissProgressDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**
     * Gives the style controller mHandler and SCROLL so it can post or cancel the overview
     * auto-scroll itself. It is created last in onCreate, and dispatchKeyEvent consults it on
     * every key that gets past the intro check.
     */
    private void initStyleManager() {
        mStyleManager = new StyleController(this, mView);
        mStyleManager.init();
        DetailStyleExtras extras = new DetailStyleExtras();
        extras.setHandler(mHandler);
        extras.setScrollRunnable(SCROLL);
        mStyleManager.setDetailStyleExtras(extras);
    }
    private LoadingDialog loadingDialog = null;
    /**
     * Parses media info for one file and then opens a popup. It shows the loading dialog, runs the
     * reader on the shared pool, and on load posts back to the main thread. There it stores the
     * JSON and tag on the VideoInfo, persists them with mode 1, forces a subtitle reload, and
     * opens the audio popup for type 1 or the subtitle popup otherwise. The dialog is dismissed
     * only inside that callback.
     */
    private void loadMediaInfo(String path,final VideoInfo videoInfo, final int type) {
        showProgressDialog();
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Written fully qualified because this class has its own inner MediaInfoLoader
                // with the same simple name.
                app.scrap.guess.MediaInfoLoader mediaInfoReader = new app.scrap.guess.MediaInfoLoader(path,videoInfo);
                mediaInfoReader.setOnMediaInfoLoadedListener(new app.scrap.guess.MediaInfoLoader.OnMediaInfoLoadedListener() {
                    @Override
                    public void onLoaded(app.scrap.guess.MediaInfoLoader.MediaInfoResult mediaInfoBean) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                videoInfo.setMediaJson(mediaInfoBean.getMediaInfo());
                                videoInfo.setMediaJsonTag(mediaInfoBean.getTag());
                                AsyncAggregationPresenter presenter = mAggregationPresenter.async();
                                presenter.updateVideoInfoAllEp(mAggregation,videoInfo,1);
                                isNeedLoadSub = true;
                                updateAudioAndSubTitleDisplay(videoInfo, new OnSubtitleLoadListener() {
                                    @Override
                                    public void onLoadSuccess() {
                                        if(type == 1){
                                            showAudioPopWindow();
                                        }else{
                                            showSubtitlePopwindow();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                mediaInfoReader.execute(path);
            }
        });
    }

    /**
     * Cross-fades from the static backdrop to the dynamic one over 500 ms; the static layout is
     * set GONE when its fade ends.
     */
    private void onDynamicPicturePrepared(MediaPlayer mp) {
        Log.i("zxs", "DetailActivity - onDynamicPicturePrepared: ");
        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 0)
                .autoGone().autoCancel().setDuration(500).start();
        AnimationHelper.create(mView.backdropDynamicLayout).ofFloat("alpha", 1)
                .autoCancel().setDuration(500).start();
    }

    /**
     * Pauses the dynamic backdrop and fades both backdrop layers out and the trailer layer in, all
     * over 1000 ms, so only the trailer is visible once it plays.
     */
    private void onTrailerPrepared(MediaPlayer mp) {
        stopDynamicVideo();
        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 0)
                .autoGone().autoCancel().setDuration(1000).start();
        mView.backdropDynamicVideoTexture.pause();
        AnimationHelper.create(mView.backdropDynamicLayout).ofFloat("alpha", 0)
                .autoCancel().setDuration(1000).start();
        AnimationHelper.create(mView.trailerLayout).ofFloat("alpha", 1)
                .autoCancel().setDuration(1000).start();
    }

    /**
     * Fades the trailer out over 500 ms and stops the background music on a pool thread instead of
     * the main thread.
     */
    private void pauseTrailer() {
        stopTrailer(500);
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
    }

    /**
     * Scales both axes to the given factor in 100 ms with deceleration. onFocusChange calls it
     * with 1.1 on focus and 1 on blur.
     */
    public static void setScaleViewAnimation(View view, float scale) {
        AnimationHelper.create(view)
                .ofFloat("scaleX", scale)
                .ofFloat("scaleY", scale)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator())
                .autoCancel()
                .start();
    }

    private void setupLogo() {
        // The logo feature flag turns the whole reload off, and a finishing activity schedules
        // nothing, so no load starts after the screen is closing.
        if (!TheaterConfig.IS_PICTURE_TITLE_FUNCTION) {
            return;
        }
        if (!isFinishing()) {
            mHandler.postDelayed(LOGO_ANI, 1200);
        }
    }

    /**
     * Loads the poster for mAggregation into the poster view, passing the third-party flag to the
     * request.
     */
    private void setupPoster() {
        PosterRequests.posterRequest(this, 2131230969, 8).load(new ScrapRequest(mAggregation, true, mIsThirdParty)).into(mView.poster);
    }

    /**
     * Opens the audio popup with the current list and index. On a choice it updates the label and
     * index and writes the track's pid and index into the current VideoInfo. It persists them with
     * mode 1, while the subtitle popup uses mode 2.
     */
    final void showAudioPopWindow() {
        MediaChooseAudioPopWindow mediaChooseAudioPopWindow = new MediaChooseAudioPopWindow(
                DetailActivity.this, audioList, audioPosition);
        mediaChooseAudioPopWindow.setOnAudioChoosedListener(new MediaChooseAudioPopWindow.OnAudioChoosedListener() {
            @Override
            public void onChoosed(AudioSubtitleInfo audioInfo, int position) {
                audioPosition = position;
                mView.tvAudio
                        .setText(audioInfo.getTitle());
                VideoInfo videoInfo1 = (VideoInfo) currentVideoAggregation
                        .getAggregation();
                if (videoInfo1 != null) {
                    videoInfo1.setAudioPid(audioInfo.getId());
                    videoInfo1.setAudioIndex(position);
                    AsyncAggregationPresenter presenter = mAggregationPresenter.async();
                    presenter.updateVideoInfoAllEp(mAggregation,videoInfo1,1);
                }
            }
        });
        mediaChooseAudioPopWindow.showBottomCenter(mView.tvAudio);
    }

    /**
     * Type 1 means audio and anything else means subtitles. A media JSON tag of 0 or less means no
     * parsed media info is stored yet, so the file is parsed first, and only if the video is valid
     * and its path is not empty. Otherwise the popup opens at once. An empty path leaves the click
     * without effect.
     */
    private void showPopWindowByType(final int type) {
        VideoInfo videoInfo = (VideoInfo) currentVideoAggregation.getAggregation();
        if (videoInfo != null) {
            if (videoInfo.getMediaJsonTag() <= 0) {
                if(isVideoInfoValid(videoInfo.getId())){
                    String path = mPathTool.getVideoAbsolutePath(videoInfo);
                    if(!TextUtils.isEmpty(path)){
                        loadMediaInfo(path,videoInfo,type);
                    }
                }
            } else {
                if(type == 1){
                    showAudioPopWindow();
                }else{
                    showSubtitlePopwindow();
                }
            }
        }
    }

    /**
     * A new dialog is created only when the field ends up null: when none existed, or when the old
     * one was showing and has just been dismissed.
     */
    private void showProgressDialog() {
        dismissProgressDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(2131755776));
            loadingDialog.show();
        }
    }

    /**
     * Same flow as the audio popup, for the subtitle list. The pid and index go to the subtitle
     * fields and are persisted with mode 2.
     */
    final void showSubtitlePopwindow() {
        MediaChooseSubtitlePopWindow mediaChooseSubtitlePopWindow = new MediaChooseSubtitlePopWindow(
                DetailActivity.this, subtitleList, subtitlePosition);
        mediaChooseSubtitlePopWindow
                .setOnSubTitleChoosedListener(new MediaChooseSubtitlePopWindow.OnSubTitleChoosedListener() {
                    @Override
                    public void onChoosed(AudioSubtitleInfo subtitleInfo, int position) {
                        subtitlePosition = position;
                        mView.tvSubtitle.setText(subtitleInfo
                                .getTitle());
                        VideoInfo videoInfo1 = (VideoInfo) currentVideoAggregation
                                .getAggregation();
                        if (videoInfo1 != null) {
                            videoInfo1.setSubtitlePid(subtitleInfo.getId());
                            videoInfo1.setSubtitleIndex(position);
                            AsyncAggregationPresenter presenter = mAggregationPresenter.async();
                            presenter.updateVideoInfoAllEp(mAggregation,videoInfo1,2);
                        }
                    }
                });
        mediaChooseSubtitlePopWindow.showBottomCenter(mView.tvSubtitle);
    }

    /**
     * Runs the show animation without an interpolator or end listener.
     */
    private void startShowAnimation(int viewId, int delay, float translountionY) {
        startShowAnimation(viewId, delay, translountionY, null, null);
    }

    /**
     * Fades the static backdrop back in and stops the trailer video when that fade ends, and hides
     * the trailer layer after its own fade. The dynamic backdrop always takes 1000 ms to return,
     * whatever value is passed in.
     */
    private void stopTrailer(int during) {
        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 1)
                .autoVisible().whenEnd((view, animator) -> mView.videoTexture.stop()).setDuration(during).start();
        AnimationHelper.create(mView.trailerLayout).ofFloat("alpha", 0)
                .whenEnd((view, animator) -> mView.trailerLayout.setVisibility(View.INVISIBLE))
                .setDuration(during).start();
        AnimationHelper.create(mView.backdropDynamicLayout).ofFloat("alpha", 1).autoCancel().setDuration(1000).start();
    }

    /**
     * Refresh that asks for no delay.
     */
    private void updateAudioAndSubTitleDisplay(VideoInfo videoInfo) {
        updateAudioAndSubTitleDisplay(videoInfo,false);
    }

    /**
     * Each call starts a new thread. Callers that need the previous loader stopped cancel it
     * first, as setupVideo does.
     */
    private void updateMediaInfo(Aggregation aggregation) {
        mMediaInfoLoader = new MediaInfoLoader(aggregation);
        mMediaInfoLoader.start();
    }

    private void updateVideoHistory(VideoInfo videoInfo) {
        // A play point above 1 counts as a resume point: the play button gets the resume
        // background and the formatted time is shown. A play point of 0 or 1 shows the plain
        // button and hides the time.
        if (videoInfo.getPlayPoint() > 1) {
            mView.play.setBackgroundResource(2131231517);
            mView.currentTime.setVisibility(View.VISIBLE);
            mView.currentTime.setText(PosterUtils.formatTime(Math.abs(videoInfo.getPlayPoint())));
        } else {
            mView.play.setBackgroundResource(2131231620);
            mView.currentTime.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the rating icon. Display setting 0 uses the data type of the aggregation's inner
     * info; settings 1 and 2 force codes 2 and 3; anything else uses 0. The codes are the same
     * ones setInfoFrom turns into source labels. Example: setting 0 and a movie with data type
     * 1002 gets the same icon as code 2. An unlisted code sets the icon GONE.
     */
    void changeRatingIcon(Aggregation aggregation) {
        int logo;
        int theaterLogo = HomeTheater.getTheater().getConfig().getDisplayRating();
        switch (theaterLogo) {
            case 0:
                switch (aggregation.getType()) {
                    case Aggregation.TYPE_MOVIE:
                        logo = ((MovieInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_SHOW:
                        logo = ((TvShowInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_SEASON:
                        logo = ((SeasonInfo) aggregation.getAggregation()).getDataType();
                        break;
                    case Aggregation.TYPE_TV_EPISODE:
                        logo = ((EpisodeInfo) aggregation.getAggregation()).getDataType();
                        break;
                    default:
                        logo = 0;
                        break;
                }
                break;
            case 1:
                logo = 2;
                break;
            case 2:
                logo = 3;
                break;
            default:
                logo = 0;
                break;
        }
        final ImageView voteIcon = mView.voteIcon;
        // An icon not on screen is made INVISIBLE first. The posted step below then makes it
        // VISIBLE unless the switch set it GONE.
        if (!voteIcon.isShown()) {
            voteIcon.setVisibility(View.INVISIBLE);
        }
        switch (logo) {
            case 0:
            case 1:
            case 1001:
                voteIcon.setImageResource(2131231138);
                break;
            case 2:
            case 1002:
                voteIcon.setImageResource(2131230990);
                break;
            case 3:
            case 1003:
                voteIcon.setImageResource(2131231015);
                break;
            case 12:
            case 13:
            case 1012:
                voteIcon.setImageResource(2131231147);
                break;
            default:
                voteIcon.setVisibility(View.GONE);
                break;
        }
        // Posted so the reveal runs after the current pass through the main queue, when the vote
        // views have been laid out.
        getHandler().post(() -> {
            float p = getResources().getDisplayMetrics().density;
            final View vote = mView.vote;
            View parent = (View) vote.getParent();
            float pl = parent.getX();
            float cl = vote.getX();
            int pw = vote.getWidth();
            float pt = parent.getY();
            float ct = vote.getY();
            int ph = vote.getHeight();
            int ch = voteIcon.getHeight();
            if (voteIcon.getVisibility() != View.GONE) {
                voteIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Input is swallowed while the intro animation runs, and the style manager then gets the first
     * look. Only ACTION_DOWN acts, so each press acts once.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mIsAnimating) {
            return true;
        } else if (mStyleManager.dispatchKeyEvent(event)) {
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || event.getKeyCode() == KeyEvent.KEYCODE_P)) {
            onPlay();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Stop key: ends the trailer, restarts dynamic pictures if that backdrop is not
            // playing, pauses the soundtrack and fades the trailer layer out.
            mView.videoTexture.stop();
            if (!mView.backdropDynamicVideoTexture.isPlaying()) {
                mTrailerManager.loadDynamicPictures(mAggregation);
            }
            mMovieSoundTrackManager.pause();
            pauseTrailer();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void finish() {
        // Drops every pending post on mHandler (SCROLL, LOGO_ANI, delayed refreshes and worker
        // results) so none touch views after closing.
        mHandler.removeCallbacksAndMessages(null);
        mDirectorAdapter.hideDirector();
        mActorAdapter.hideActor();
        if (mMediaInfoAdapter != null) {
            mMediaInfoAdapter.stopAni();
        }
        // Repeated calls reach Activity.finish only once.
        if (!isFinishing()) {
            super.finish();
        }
    }

    protected void init() {
        // The audio and subtitle row appears only when both the model check and the theater
        // setting agree. GONE keeps the row out of the layout.
        isShowSubtitle = AppSettings.is928Model() && TheaterConfig.getInstance().isShowSubtitleAudioSetting();
        mView.subtitleLayout.setVisibility(isShowSubtitle?View.VISIBLE:View.GONE);
        Intent intent = getIntent();
        // The "dpi" extra is an int key into DataParcelTool, with -1 when the extra is missing.
        // The click that opens the trailer dialog creates such a key with saveData.
        mAggregation = (Aggregation) DataParcelTool.getData(getIntent().getIntExtra("dpi", -1));
        mIsThirdParty = intent.getBooleanExtra("thp", false);
        mBackdropTool = new BackdropLoader(this, mView.backdropLayout);
        mPathTool = new PathTool(this);
        mActorAdapter = new ActorAdapter(this);
        mActorAdapter.setOnActorListener(this);
        mDirectorAdapter = new DirectorAdapter(this);
        mDirectorAdapter.setOnDirectorListener(this);
        mInterface = getIntent().getIntExtra("edi", 0);
        // Both players get this activity as context and as their callback, so trailer URLs,
        // dynamic picture URLs and audio lists come back through onTrailer, onDynamicPictureUrl
        // and onAudios.
        mTrailerManager = new TrailerPlayer(this, this);
        mMovieSoundTrackManager = new TrailerAudioPlayer(this, this);
    }

    protected void initView() {
        // In dynamic picture mode the backdrop is resized to 960 x 540 dp and pinned to the
        // parent's end (-1 is RelativeLayout.TRUE), and the info area gets a solid color.
        // Otherwise the button row is moved down 264 dp and the backdrop mask is hidden.
        if(TheaterConfig.getInstance().getDynamicPicture()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.backdropLayout.getLayoutParams();
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,960,mView.backdropLayout.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,540,mView.backdropLayout.getResources().getDisplayMetrics());
            params.width = width;
            params.height = height;
            params.addRule(RelativeLayout.ALIGN_PARENT_END,-1);
            mView.backdropLayout.setLayoutParams(params);
            mView.infoLayout.setBackgroundColor(getResources().getColor(2131099850));
        }else{
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.llButton.getLayoutParams();
            params.topMargin = Utils.dp2px(this,264);
            mView.llButton.setLayoutParams(params);
            mView.ivBackdropMask.setVisibility(View.GONE);
        }
        // The first two ids are the ones onClick maps to the audio and subtitle popups; the view
        // used for D-pad Up is registered later, in setupVideo.
        setupListener(2131362908);
        setupListener(2131362938);
        setupListener(2131362059);
        // Play starts with focus, so the onKey chains begin from it.
        mView.play.requestFocus();
        mView.videoTexture.setOnCompletionListener(this);
        mView.videoTexture.setOnPreparedListener((mp) -> {onTrailerPrepared(mp);});
        mView.backdropDynamicVideoTexture.setOnPreparedListener((mp) -> {onDynamicPicturePrepared(mp);});
        mView.backdropDynamicVideoTexture.setOnErrorListener((mp, what, extra) -> onDynamicVideoError(mp, what, extra));
        mView.trailer.setVisibility(View.VISIBLE);
        mDetailAdapter = new DetailInfoAdapter();
        mView.infoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mView.infoList.setAdapter(mDetailAdapter);
        mView.infoList.setFocusable(false);
        PersonItemDecoration decoration = new PersonItemDecoration();
        mView.directorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mView.directorList.setAdapter(mDirectorAdapter);
        mView.directorList.setFocusable(false);
        mView.directorList.addItemDecoration(decoration);
        mView.actorsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mView.actorsList.setAdapter(mActorAdapter);
        mView.actorsList.setFocusable(false);
        mView.actorsList.addItemDecoration(decoration);
        // Clicking the overview opens the full-text screen with the current overview and title,
        // using a fade-in transition.
        mView.detailScrollView.setOnClickListener(v -> {
                Intent intent = new Intent(this, OverViewActivity.class);
                intent.putExtra("overview", mView.detailsOverview.getText().toString());
                intent.putExtra("title", mView.title.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, 0);
        });
        // The background depends on isDvd. The button is hidden unless the theater supports disc
        // navigation and bit 0 of the video types is set; loadData uses the same test to pick its
        // animation set.
        mView.bluRay.setBackgroundResource(mAggregation.isDvd()?2131231621:2131231497);
        if(!HomeTheater.getTheater().getConfig().isSupportBluRayNavigation()||(mAggregation.getVideoTypes()&1)==0){
            mView.bluRay.setVisibility(View.GONE);
        }
        // When hidden, the path row keeps a height of 1 and is INVISIBLE rather than GONE, so it
        // still takes part in layout.
        if(HomeTheater.getTheater().getAppConfig().isShowDetailPath()){
            mView.pathLayout.setVisibility(View.VISIBLE);
        }else{
            ViewGroup.LayoutParams layoutParams = mView.pathLayout.getLayoutParams();
            layoutParams.height = 1;
            mView.pathLayout.setLayoutParams(layoutParams);
            mView.pathLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a single-button dialog and returns false when the data presenter rejects the id.
     * Callers then stop before touching the file.
     */
    protected boolean isVideoInfoValid(Long id){
        if (!HomeTheater.getTheater().getDataPresenter().isValidVideo(id)) {
            new ConformDialog(this).setTip(2131756052).setSingle().setMessage(2131755736).show();
            return false;
        }
        return true;
    }

    /**
     * Gives focus to the item at getSelectedPosition, trying the version list before the video
     * list. It returns false when neither list is shown or the item has no view holder yet, such
     * as when it is scrolled off screen.
     */
    boolean listFocus() {
        if (mView.videoVersionList.isShown()) {
            int position = getSelectedPosition();
            RecyclerView.ViewHolder viewHolder = mView.videoVersionList.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView.requestFocus();
            }
        }
        if (mView.videoList.isShown()) {
            int position2 = getSelectedPosition();
            RecyclerView.ViewHolder viewHolder2 = mView.videoList.findViewHolderForAdapterPosition(position2);
            if (viewHolder2 != null) {
                return viewHolder2.itemView.requestFocus();
            }
        }
        return false;
    }

    /**
     * The order matters: the view is bound and attached before any async work can report back, and
     * mIsAnimating is set before the animations start so input is blocked for the whole intro.
     */
    protected void loadData() {

        Mvp.bind(detailView);
        mPresenter.attach(detailView);
        checkDouban();
        setupPoster();
        setupLogo();
        mTrailerManager.load(mAggregation);
        mMovieSoundTrackManager.load(mAggregation);
        mIsAnimating = true;
        // Offsets are in pixels from density. At density 2.0 the first view rises from 136 px
        // below, and the later views drop from 40 px above (-20 dp).
        float px = getResources().getDisplayMetrics().density * 68;
        startShowAnimation(2131362248, 400, px, new DecelerateInterpolator(), null);
        // Attached only to the last animation to start, so the intro counts as finished when that
        // one ends.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                finishOther(DetailActivity.this, MovieActivity.class, TvShowActivity.class, PersonDetailActivity.class);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };
        px = getResources().getDisplayMetrics().density * -20;
        // Disc-capable videos add one more view, giving start delays of 380, 460, 540 and 620 ms.
        // With 500 ms runs the intro ends at 1120 ms, and at 1100 ms for the three-view set
        // starting at 400, 500 and 600 ms.
        if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation() && (mAggregation.getVideoTypes() & 1) != 0) {
            startShowAnimation(2131362567, 380, px);
            startShowAnimation(2131361937, 460, px);
            startShowAnimation(2131362889, 540, px, null, null);
            startShowAnimation(2131362144, 620, px, null, listener);
        } else {
            startShowAnimation(2131362567, 400, px);
            startShowAnimation(2131362889, 500, px, null, null);
            startShowAnimation(2131362144, 600, px, null, listener);
        }
        mTrailerManager.start();
        mMovieSoundTrackManager.start();
    }

    /**
     * Schedules CLEAR_LIST 500 ms out before the async load. Results that arrive first remove it,
     * so quick loads never blank the lists.
     */
    void loadDirectorAndActors(Aggregation... aggregations) {
        mHandler.postDelayed(CLEAR_LIST, 500);
        mPresenter.async().loadDirectorAndActors(aggregations);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when the trailer dialog is opened, so the dynamic backdrop
        // restarts on return if it is not already playing.
        if (requestCode == 100 && !mView.backdropDynamicVideoTexture.isPlaying()) {
            mView.backdropDynamicVideoTexture.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The "pet" extra tells the person screen which kind of record it gets. Cast with data type 0
     * in a season gets 4 when the season's data type is 12 or 13, and every other cast case gets
     * 1. Directors send 0 and guest stars 2.
     */
    @Override
    public void onActor(CastInfo castInfo) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("cast", castInfo);
        int type = 0;
        if (mAggregation.getType() == Aggregation.TYPE_TV_SEASON && castInfo.getDataType() == 0) {
            SeasonInfo seasonInfo = (SeasonInfo) mAggregation.getAggregation();
            if (seasonInfo.getDataType() == 12 || seasonInfo.getDataType() == 13) {
                type = 4;
            } else {
                type = 1;
            }
        } else {
            type = 1;
        }
        intent.putExtra("pet", type);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public boolean onActorItemKey(View v, int pos, KeyEvent event) {
        // Up from the first actor goes to play only when no directors are listed above. Left
        // tries more info, then the overview, then the video lists.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (pos == 0 && mDirectorAdapter.getItemCount() == 0) {
                        return mView.play.requestFocus() || listFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mView.moreInfo.requestFocus() || mView.detailScrollView.requestFocus() || listFocus()) {
                        return true;
                    }
                    return false;
            }
        }
        return false;
    }

    /**
     * Stops both video layers and hides the person lists before leaving. A nonzero "edi" extra or
     * the third-party flag finishes with the scale and fade transition; otherwise default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        mView.videoTexture.stop();
        stopDynamicVideo();
        mDirectorAdapter.hideDirector();
        mActorAdapter.hideActor();
        if (mMediaInfoAdapter != null) {
            mMediaInfoAdapter.stopAni();
        }
        if (mInterface != 0 || mIsThirdParty) {
            finish();
            overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the favorite state, saves it through a new presenter, shows the matching toast
            // and mirrors the state in the view's selected flag.
            case 2131362144:
                boolean isFavor = !mAggregation.isFavor();
                mAggregation.setFavor(isFavor);
                AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
                presenter.favor(mAggregation, isFavor);
                PosterUtils.toast(this, mAggregation.isFavor() ? 2131755047 : 2131755632);
                v.setSelected(mAggregation.isFavor());
                return;
            // Stops the trailer video. With ExoPlayer in use it only pauses the dynamic backdrop,
            // otherwise it stops it with false. The players are paused before onPlay, and a
            // failure while stopping is printed without blocking playback.
            case 2131362565:
                try {
                    mView.videoTexture.stop();
                    if (AppSettings.isUseExo()) {
                        stopDynamicVideo();
                    } else {
                        mView.backdropDynamicVideoTexture.stop(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTrailerManager.pause();
                mMovieSoundTrackManager.pause();
                onPlay();
                return;
            case 2131361937:
                try {
                    mView.videoTexture.stop();
                    stopDynamicVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Plays the selected child video directly with PlayTool, but only after the
                // validity check passes.
                Aggregation aggregation = getSelectedVideo();
                if(isVideoInfoValid(((VideoInfo) aggregation.getAggregation()).getId())){
                    PlayTool.play(this, aggregation, true);
                }
                return;
            case 2131362908:
                showPopWindowByType(1);
                return;
            case 2131362938:
                showPopWindowByType(2);
                return;
            // Stops all playback and opens the trailer dialog for result 100, passing the
            // aggregation under the same "dpi" key init reads.
            case 2131362889:
                mView.videoTexture.stop();
                stopDynamicVideo();
                mTrailerManager.pause();
                mMovieSoundTrackManager.pause();
                pauseTrailer();
                startActivityForResult(new Intent(this, TrailerDialogActivity.class)
                        .putExtra("dpi", DataParcelTool.saveData(mAggregation)), 100);
                return;
            case 2131362769:
                onSkipStart();
                return;
            default:
                return;
        }
    }

    /**
     * One trailer has ended: fade it out over 1000 ms, ask the player for the next one, and
     * restart dynamic pictures if that backdrop is idle.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("zxs", "DetailActivity - onCompletion: ");
        stopTrailer(1000);
        mTrailerManager.next();
        if (!mView.backdropDynamicVideoTexture.isPlaying()) {
            mTrailerManager.loadDynamicPictures(mAggregation);
        }

    }

    /**
     * The call order matters: init fills mAggregation and the helpers that initView and loadData
     * use, and the style manager comes after the intro has started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = MovieDetailBinding.inflate(getLayoutInflater());
        setContentView(mView.getRoot());
        setWallpaper(2131362445);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mAggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        init();
        initView();
        loadData();
        initStyleManager();
    }

    @Override
    protected void onDestroy() {
        // Detaches and unbinds the presenter view before cancelling its jobs, then releases both
        // players and fully stops the dynamic backdrop with true.
        super.onDestroy();
        if(mStyleManager != null)
            mStyleManager.onDestroy();
        mPresenter.detach(detailView);
        mView.trailerLayout.removeCallbacks(null);
        Mvp.unBind(detailView);
        mPresenter.cancelAll();
        mTrailerManager.release();
        mMovieSoundTrackManager.release();
        mView.backdropDynamicVideoTexture.stop(true);
    }

    @Override
    public void onDirector(CrewInfo crewInfo) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("crew", crewInfo);
        intent.putExtra("pet", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Left from a director tries the video lists first and falls back to the overview.
     */
    @Override
    public boolean onDirectorItemKey(View v, int pos, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (listFocus() || mView.detailScrollView.requestFocus()) {
                        return true;
                    }
                    return false;
            }
        }
        return false;
    }

    /**
     * Called from the play button, the play/pause and P keys. The concrete screen decides what
     * gets played.
     */
    protected abstract void onPlay();

    @Override
    public void onDynamicPictureUrl(String url) {
        // Ignored while a trailer dialog is alive or the trailer video is not idle. For a URL, the
        // trailer layer is hidden and the dynamic layer shown at alpha 0, and
        // onDynamicPicturePrepared fades it in.
        if ((this.mTrailerDialog == null || this.mTrailerDialog.isDestroyed()) && this.mView.videoTexture.isIdle()) {
            Log.v("zxs", "detail onDynamicPictureUrl = url = " + url);
            if (url == null) {
                mView.backdropDynamicVideoTexture.setDataSource(url, true, true);
            } else {
                mView.trailerLayout.setVisibility(View.INVISIBLE);
                mView.backdropDynamicLayout.setVisibility(View.VISIBLE);
                mView.backdropDynamicLayout.setAlpha(0);
                mView.backdropDynamicVideoTexture.setDataSource(url, true, true);
            }
        }
    }

    /**
     * Runs once after setOverView registers it and removes itself at once. It copies the measured
     * text into the visible overview with the line limit stored in the measure view's tag, or no
     * limit when there is no tag. An empty overview also makes the scroll view unfocusable, so
     * D-pad chains skip it.
     */
    @Override
    public void onGlobalLayout() {
        int maxLines;
        TextView overviewMeasure = this.mView.overviewMeasure;
        if (overviewMeasure.getTag() == null) {
            maxLines = Integer.MAX_VALUE;
        } else {
            maxLines = ((Integer) overviewMeasure.getTag()).intValue();
        }
        overviewMeasure.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String overview = overviewMeasure.getText().toString();
        this.mView.detailScrollView.setFocusable(!TextUtils.isEmpty(overview));
        this.mView.detailsOverview.setText(overview);
        this.mView.detailsOverview.setMaxLines(maxLines);
        this.mView.detailsOverview.setTag(maxLines);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each chain tries targets in order and stops at the first view that takes focus. The
        // audio and subtitle buttons take part only when isShowSubtitle is set.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is handled only from the view that setupVideo registers. It goes to the
                // overview, then the video lists, and with subtitles shown, then the audio and
                // subtitle buttons.
                if (v.getId() != 2131362484) {
                    return false;
                }
                if(isShowSubtitle){
                    return this.mView.detailScrollView.requestFocus() || listFocus() || this.mView.tvAudio.requestFocus() || this.mView.tvSubtitle.requestFocus();
                }else{
                    return this.mView.detailScrollView.requestFocus() || listFocus();
                }
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from the view whose click starts playback goes to the lists first, then the
                // audio and subtitle buttons when shown, then the overview, then the more-info
                // button.
                if (v.getId() == 2131362565) {
                    if (!isShowSubtitle) {
                        if (listFocus() || this.mView.detailScrollView.requestFocus() || this.mView.moreInfo.requestFocus()){
                            return true;
                        }
                    } else if (listFocus() || this.mView.tvAudio.requestFocus() || this.mView.tvSubtitle.requestFocus()
                            || this.mView.detailScrollView.requestFocus() || this.mView.moreInfo.requestFocus()) {
                        return true;
                    }
                } else if(isShowSubtitle){
                    if((v.getId() == 2131362908||v.getId() == 2131362938)){
                        return listFocus() || this.mView.detailScrollView.requestFocus() || this.mView.moreInfo.requestFocus();
                    }
                }
                // Fallback for Down from any other registered view: the video lists, but only when
                // no directors are listed.
                if(mDirectorAdapter.getItemCount() == 0 && listFocus()){
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left is handled only from the view whose click starts playback.
                if (v.getId() != 2131362565) {
                    return false;
                }
                if(isShowSubtitle){
                    return this.mView.tvAudio.requestFocus() || this.mView.tvSubtitle.requestFocus()|| listFocus();
                }else{
                    return listFocus();
                }
            default:
                return false;
        }
    }

    /**
     * Called by the click on the view whose id is checked last in onClick. The concrete screen
     * implements it.
     */
    protected abstract void onSkipStart();

    /**
     * Leaving the screen stops the trailer, pauses the dynamic backdrop and the soundtrack, and
     * stops the music on a pool thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mView.videoTexture.stop();
        stopDynamicVideo();
        mMovieSoundTrackManager.pause();
        pauseTrailer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without ExoPlayer the dynamic pictures are requested again, and the URL callback resets
        // the source. With ExoPlayer a paused backdrop video is simply resumed.
        if (!AppSettings.isUseExo() && mAggregation != null) {
            mTrailerManager.loadDynamicPictures(mAggregation);
        } else if (mView.backdropDynamicVideoTexture.isPaused()) {
            mView.backdropDynamicVideoTexture.start();
        }
    }

    @Override
    public void onTrailer(String url) {
        // Ignored while a trailer dialog is alive. The layer starts at alpha 0, and
        // onTrailerPrepared fades it in once the video is ready.
        if (this.mTrailerDialog == null || this.mTrailerDialog.isDestroyed()) {
            Log.v("zxs", "detail onTrailer = url = " + url);
            this.mView.trailerLayout.setVisibility(View.VISIBLE);
            this.mView.trailerLayout.setAlpha(0);
            this.mView.videoTexture.setDataSource(url);
        }
    }

    /**
     * Maps the inner info's data type to a source label after a fixed prefix string. Types not
     * handled by the switch keep -1 and unlisted codes hide the label. Example: 1012 gets the same
     * label as 0, and 12 and 13 share one label.
     */
    void setInfoFrom(Aggregation aggregation) {
        long dataType = -1;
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
        TextView support = mView.support;
        if (dataType == 0) {
            support.setText(getString(2131755437) + " NFO");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 1) {
            support.setText(getString(2131755437) + " TMDB");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 2) {
            support.setText(getString(2131755437) + " douban.com");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 3) {
            support.setText(getString(2131755437) + " imdb.com");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 12 || dataType == 13) {
            support.setText(getString(2131755437) + " TheTVDB.com");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 20) {
            support.setText(getString(2131755437) + " tvmaze.com");
            support.setVisibility(View.VISIBLE);
        } else if (dataType == 1012 || dataType == 1013) {
            support.setText(getString(2131755437) + " NFO");
            support.setVisibility(View.VISIBLE);
        } else {
            switch ((int) dataType) {
                case 1000:
                case 1001:
                case 1002:
                case 1003:
                    support.setText(getString(2131755437) + " NFO");
                    support.setVisibility(View.VISIBLE);
                    return;
                default:
                    support.setVisibility(View.GONE);
                    return;
            }
        }
    }

    /**
     * Adds 2 lines when media info is disabled and removes 1 when the tag view has text. Example:
     * 5 lines, disabled and tags shown gives 6. Tags should be set before this call, since the tag
     * text is read here. The text and limit go to the hidden measure view, and onGlobalLayout
     * applies them after layout.
     */
    void setOverView(String overview, int maxLines) {
        if (!MediaInfoUtils.isMediaInfoEnable()) {
            maxLines += 2;
        }
        if (overview == null) {
            overview = "";
        }
        if (this.mView.tag.getText().length() > 0) {
            maxLines--;
        }
        this.mView.overviewMeasure.setText(overview);
        this.mView.overviewMeasure.setTag(maxLines);
        this.mView.overviewMeasure.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * A null or empty tagline hides the line.
     */
    void setTagLine(String tagLine) {
        if (!TextUtils.isEmpty(tagLine)) {
            this.mView.tagLine.setText(tagLine);
            this.mView.tagLine.setVisibility(View.VISIBLE);
            return;
        }
        this.mView.tagLine.setVisibility(View.GONE);
    }

    public void setTags(String tags) {
        // Reposts itself to the main thread when called from another thread, so it can be called
        // from workers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> setTags(tags));
        } else if (TextUtils.isEmpty(tags)) {
            mView.tag.setVisibility(View.GONE);
        } else {
            mView.tag.setVisibility(View.VISIBLE);
            mView.tag.setText(tags);
        }
    }


    /**
     * Every registered view gets this activity as click and key listener. The five listed ids also
     * get the focus scale animation.
     */
    View setupListener(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        view.setOnKeyListener(this);
        if (id == 2131362565 || id == 2131361937 || id == 2131362889 || id == 2131362769
                || id == 2131362144) {
            view.setOnFocusChangeListener(this);
        }
        return view;
    }

    void setupVideo(Aggregation aggregation) {
        // Relies on Aggregation.equals, so re-selecting the same video keeps its running loaders
        // and scroll state.
        if (aggregation.equals(this.currentVideoAggregation)) {
            return;
        }
        this.currentVideoAggregation = aggregation;
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
        // The delayed branch of this call replaces only its own pending refresh, so other posts on
        // mHandler, such as SCROLL below, are kept.
        updateAudioAndSubTitleDisplay(videoInfo,true);
        if (mMediaInfoLoader != null) {
            mMediaInfoLoader.cancel();
        }
        // More-info stays hidden until MediaInfoSetRunnable shows it for the new video.
        mView.moreInfo.setVisibility(View.GONE);
        setupListener(2131362484);
        updateMediaInfo(aggregation);
        // The old path worker is cancelled so its path is not posted over the new one.
        if (mPathSetThread != null) {
            mPathSetThread.cancel();
        }
        mPathSetThread = new PathSetThread(aggregation);
        mPathSetThread.start();
        // Bit 0 of the video's types enables and makes focusable the disc navigation button.
        // Without it the button stays visible but cannot take focus.
        boolean hasBlueRay = (((VideoInfo) aggregation.getAggregation()).getTypes() & 1) != 0;
        mView.bluRay.setEnabled(hasBlueRay);
        mView.bluRay.setFocusable(hasBlueRay);
        updateVideoHistory(videoInfo);
        // Resets the scroll state so SCROLL's first pass runs, and restarts the 8 second wait from
        // this selection.
        mOverviewScrollY = -1;
        mHandler.removeCallbacks(SCROLL);
        mHandler.postDelayed(SCROLL, 8000);
    }

    /**
     * Animates alpha from 0 to 1 and translationY from the offset to 0 over 500 ms. Only delayed
     * views are set to alpha 0 first, so they are not seen at full opacity while waiting for the
     * start.
     */
    private void startShowAnimation(int viewId, int delay, float translountionY, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        View view = findViewById(viewId);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f}), PropertyValuesHolder.ofFloat("translationY", new float[]{translountionY, 0.0f})});
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        if (delay > 0) {
            view.setAlpha(0.0f);
            animator.setStartDelay((long) delay);
        }
        animator.setDuration(500).start();
    }

    private void updateAudioAndSubTitleDisplay(final VideoInfo video,boolean isDelay) {
        boolean delay;
        // The first call ever runs at once. After that a delayed call waits 1500 ms, and a newer
        // delayed call replaces the pending one. Example: three video switches within a second
        // cause only one refresh, for the last video.
        if(isFirsrtLoad){
            delay = false;
        }else{
            delay = isDelay;
        }
        isFirsrtLoad = false;
        if(delay){
            // Clears only an earlier pending refresh; other callbacks on mHandler keep running.
            if (mAudioSubtitleRunnable != null) {
                mHandler.removeCallbacks(mAudioSubtitleRunnable);
            }
            mAudioSubtitleRunnable = new Runnable() {
                @Override
                public void run() {
                    // null cannot be a boolean, so this resolves to the overload that takes a
                    // listener.
                    updateAudioAndSubTitleDisplay(video,null);
                }
            };
            mHandler.postDelayed(mAudioSubtitleRunnable, 1500);
        }else{
            updateAudioAndSubTitleDisplay(video,null);
        }
    }

    /**
     * Reloads the VideoInfo from the DAO by id to read the saved pid and index. The audio list is
     * built here on the calling thread, while subtitles are scanned by SubtitleLoader and applied
     * in a post to mHandler. Any exception is printed and leaves the labels as they were.
     */
    private void updateAudioAndSubTitleDisplay(final VideoInfo video, final OnSubtitleLoadListener onSubtitleLoadListener){
        try{
            if(!isShowSubtitle||!isNeedLoadSub){
                return;
            }
            if(video != null){
                final VideoInfo finalVideo = DatabaseManager.getSession().getVideoInfoDao().load(video.getId());
                audioList = AudioSubtitleTool.getMediaInfoAudioInfoList(DetailActivity.this,finalVideo);
                if(HomeTheater.getTheater().getDataPresenter().isValidVideo(finalVideo.getId())){
                    String videoAbsolutePath = mPathTool.getVideoAbsolutePath(finalVideo);
                    if(!TextUtils.isEmpty(videoAbsolutePath)){
                        // The season flag changes how subtitles are searched for episode files.
                        SubtitleLoader subtitleLoader = new SubtitleLoader(DetailActivity.this,videoAbsolutePath,finalVideo, mAggregation.getType() == Aggregation.TYPE_TV_SEASON);
                        subtitleLoader.setOnSubtitleInfoLoadListener(new SubtitleLoader.OnSubtitleInfoLoadListener() {
                            @Override
                            public void onLoaded(final List<AudioSubtitleInfo> subtitleList) {
                                // Cleared before the post, so a refresh that runs before the post
                                // lands returns early.
                                isNeedLoadSub = false;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DetailActivity.this.subtitleList = subtitleList;
                                        // The subtitle pid is tried first, then the saved index.
                                        // An index past the end falls back to 0. Example: 3
                                        // subtitles, no pid match and saved index 5 gives index 0
                                        // and the first title; an empty list gives an empty label.
                                        int subtitlePosition1 = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(subtitleList, finalVideo.getSubtitlePid());
                                        if (subtitlePosition1 != -1) {
                                            subtitlePosition = subtitlePosition1;
                                        } else {
                                            subtitlePosition = finalVideo.getSubtitleIndex();
                                        }
                                        if (subtitlePosition < DetailActivity.this.subtitleList.size()) {
                                            DetailActivity.this.mView.tvSubtitle.setText(DetailActivity.this.subtitleList.get(subtitlePosition).getTitle());
                                        } else {
                                            subtitlePosition = 0;
                                            DetailActivity.this.mView.tvSubtitle.setText(DetailActivity.this.subtitleList.isEmpty() ? "" : DetailActivity.this.subtitleList.get(0).getTitle());
                                        }
                                        if(onSubtitleLoadListener != null){
                                            onSubtitleLoadListener.onLoadSuccess();
                                        }
                                    }
                                });
                            }
                        });
                        subtitleLoader.execute(videoAbsolutePath);
                    }
                }
                // Same rule as for subtitles: pid first, then saved index, then 0. An empty audio
                // list empties the label.
                int pos = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(audioList,finalVideo.getAudioPid());
                if(pos != -1){
                    audioPosition = pos;
                }else{
                    audioPosition = finalVideo.getAudioIndex();
                }
                if (audioPosition < audioList.size()) {
                    mView.tvAudio.setText(audioList.get(audioPosition).getTitle());
                } else {
                    audioPosition = 0;
                    mView.tvAudio.setText(audioList.isEmpty() ? "" : audioList.get(0).getTitle());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guest stars open the person screen with "pet" 2.
     */
    @Override
    public void onActor(GuestStarInfo info) {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("star", info);
        intent.putExtra("pet", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private boolean onDynamicVideoError(MediaPlayer mp, int what, int extra) {
        // A playback error of the dynamic backdrop asks the trailer player to download the video
        // again; returning true marks the error as handled.
        mTrailerManager.reDownloadDynamicVideo();
        return true;
    }

    private void stopDynamicVideo() {
        // Only pauses, so onResume can resume a paused backdrop under ExoPlayer.
        mView.backdropDynamicVideoTexture.pause();
    }

    void addInfo(DetailInfoItemBean.DetailInfoItemType type, String value) {
        mDetailAdapter.addInfo(new DetailInfoItemBean(type, value));
    }

    void clearInfo() {
        mDetailAdapter.clear();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Same intro gate as dispatchKeyEvent, for joystick and mouse events.
        if (this.mIsAnimating) {
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.mIsAnimating) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public Handler getHandler() {
        return mHandler;
    }

    protected int getSelectedPosition() {
        // 0 here, so the first child is the selected video unless the concrete screen overrides
        // it. getSelectedVideo and listFocus both rely on it.
        return 0;
    }

    protected Aggregation getSelectedVideo() {
        // Indexes the child list directly, so an empty list throws.
        return mAggregation.getAggregations().get(getSelectedPosition());
    }

    boolean isInfoListEmpty() {
        return mDetailAdapter.getItemCount() == 0;
    }

    @Override
    public void onAudio(String type) {

    }

    @Override
    public void onAudios(List<String> urlList) {
        // Music starts on a pool thread. The cast requires the player to deliver an ArrayList.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList<String>) urlList);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus grows the view to 110% and blur returns it to 100%.
        float scale = 1;
        if (hasFocus) {
            scale = 1.1f;
        } else {
            scale = 1;
        }
        setScaleViewAnimation(v, scale);
    }

    public void setMovieDuration(int duration) {
        movieDuration = duration;
    }

    public void setTvShowName(final String name) {
        // Posted to the title view, so it can be called from any thread.
        mView.tvTitle.post(new Runnable() {
            @Override
            public void run() {
                mView.tvTitle.setText(name);
            }
        });
    }

    /**
     * Hook called after DetailView merges an updated aggregation; it does nothing here.
     */
    public void updateAggregationInfo(){}

    void setupBackdrop(Aggregation aggregation) {
        mBackdropTool.setBackdrop(aggregation, false, mIsThirdParty);
    }

    /**
     * Hook called by DetailView.updateRatingTomatoes; it does nothing here.
     */
    void updateRating() {
    }

    /**
     * Builds the media info icons and duration for one video off the main thread. The cancel flag
     * is what keeps a superseded loader from posting; interrupt does not undo work already done.
     */
    private class MediaInfoLoader extends Thread {
        private Aggregation videoAggregation;
        private boolean cancel = false;

        MediaInfoLoader(Aggregation aggregation) {
            videoAggregation = aggregation;
        }

        void cancel() {
            cancel = true;
            try {
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            // Parses only when the video is valid, has no stored media JSON (tag 0 or less) and
            // the setting allows it. A result is stored on the object and written to the database.
            if (HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())
                    && videoInfo.getMediaJsonTag() <= 0 && TheaterConfig.getInstance().isUseMediaInfo()) {
                app.scrap.guess.MediaInfoLoader.MediaInfoResult mediaInfoResult = app.scrap.guess.MediaInfoLoader.getMediaInfoFromPath(getApplicationContext(), mPathTool.getVideoAbsolutePath(videoInfo));
                if (mediaInfoResult != null) {
                    videoInfo.setMediaJsonTag(mediaInfoResult.getTag());
                    videoInfo.setMediaJson(mediaInfoResult.getMediaInfo());
                    DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
                }
            }
            ArrayList<MediaInfoIcon> mediaInfoIcons = MediaIconHelper.toMediaIcons(videoInfo, mAggregation.getType() == Aggregation.TYPE_TV_SEASON);
            try {
                // duration is divided by 60 to give minutes. Example: 5430 gives 90, while 59 or
                // less gives 0 and falls back to movieDuration. A result of 0 or less adds no
                // entry.
                MediaInfoParser mediaInfo = new MediaInfoParser(new app.scrap.guess.MediaInfoLoader.MediaInfoResult(videoInfo.getMediaJsonTag(),videoInfo.getMediaJson()));
                int minutes = mediaInfo.duration / 60;
                if (minutes <= 0) {
                    minutes = movieDuration;
                }
                if (minutes > 0 && !cancel) {
                    int finalMinutes = minutes;
                    mHandler.post(() -> addInfo(DetailInfoItemBean.DetailInfoItemType.DURATION, getString(2131755775, finalMinutes)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Icons are posted even when parsing failed, so the grid still shows what
            // MediaIconHelper produced.
            if (!cancel) {
                mHandler.post(new MediaInfoSetRunnable(mediaInfoIcons, videoAggregation));
            }

        }
    }

    /**
     * Shows the icon grid (6 columns) on the main thread. A new adapter is stored in
     * mMediaInfoAdapter each time, which finish and onBackPressed use to stop its animations.
     */
    private class MediaInfoSetRunnable implements Runnable {
        private ArrayList<MediaInfoIcon> icons;
        private Aggregation videoAggregation;

        MediaInfoSetRunnable(ArrayList<MediaInfoIcon> arrayList, Aggregation aggregation) {
            icons = arrayList;
            videoAggregation = aggregation;
        }

        @Override
        public void run() {
            RecyclerView mediaInfoList = mView.mediaInfoList;
            mediaInfoList.setLayoutManager(new GridLayoutManager(getBaseContext(), 6));
            mMediaInfoAdapter = new MediaInfoAdapter(icons,false);
            // More-info becomes visible and clickable only when media info is enabled. The dialog
            // gets its data through static fields, and FLAG_ACTIVITY_NEW_TASK is needed because it
            // is started from the application context.
            if (MediaInfoUtils.isMediaInfoEnable()) {
                mView.moreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                        if (!isVideoInfoValid(videoInfo.getId())) {
                            return;
                        }
                        MediaInfoDialog.aggregation = mAggregation;
                        MediaInfoDialog.videoInfo = videoInfo;
                        Intent intent = new Intent(getApplicationContext(), MediaInfoDialog.class);
                        intent.putExtra("title", mAggregation.getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                });
                mView.moreInfo.setVisibility(View.VISIBLE);
            }
            // Removing before adding keeps a single copy of the shared decoration.
            mediaInfoList.removeItemDecoration(gridItemDecoration);
            mediaInfoList.addItemDecoration(gridItemDecoration);
            mediaInfoList.setAdapter(mMediaInfoAdapter);
            mediaInfoList.setVisibility(View.VISIBLE);
            mediaInfoList.setFocusable(false);
        }
    }

    /**
     * Shows the path row with the resolved path. It runs on the main thread through mHandler.
     */
    private class PathSetRunnable implements Runnable {
        private String path;
        private PathSetRunnable(String pathx) {
            path = pathx;
        }

        @Override
        public void run() {
            mView.pathLayout.setVisibility(View.VISIBLE);
            mView.path.setText(path);
        }
    }
    /**
     * Resolves the video's path off the main thread. setupVideo cancels the previous worker, and
     * the flag keeps a stale path from being posted.
     */
    private class PathSetThread extends Thread {
        private Aggregation aggregation;
        private boolean cancel = false;

        private PathSetThread(Aggregation aggregationx) {
            this.aggregation = aggregationx;
        }
        public void cancel() {
            cancel = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void run() {
            VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
            String path = mPathTool.getVideoPath(videoInfo);
            if (!cancel) {
                mHandler.post(new PathSetRunnable(path));
            }
        }
    }
}

/*
 * Shows the media library as a horizontal row of posters on a TV-style home screen, with a detail
 * pane above the row for whichever poster has focus. onCreateView builds the view and its adapters
 * once, then loadData asks the base class to refresh the posters, and the resulting list is handed
 * to onList. When a poster gains focus, onAggregationFocus resolves its Aggregation and loadDetail
 * posts a DetailLoadTask 300 ms later. That task asks DetailPresenter for details, and the
 * presenter answers through the public callbacks such as onMovieInfo, onSeasonInfo, onVideoInfo
 * and onDirectorsAndActors. The trailer player, soundtrack player, static backdrop and dynamic
 * backdrop video share one area and hand it over with alpha fades, while the shared fields
 * mAggregation, mVideoAggregation and mPosterPosition tie the pane, the buttons and the key
 * handlers to the current poster. D-pad focus between the buttons, the poster row and the episode
 * pop window is routed by hand in the key methods.
 */
package com.selnolia.poster.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.AggregationAdapter2;
import com.selnolia.poster.adapter.AggregationAdapter3;
import com.selnolia.poster.adapter.DetailInfoListAdapter;
import com.selnolia.poster.adapter.MediaIconAdapter;
import com.selnolia.poster.adapter.NameVideoAdapter;
import com.selnolia.poster.adapter.PersonAdapter;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.bean.RemindsBean;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.EpisodeCutPopWindow;
import com.selnolia.poster.dialog.LoadingDialog;
import com.selnolia.poster.dialog.MediaChooseAudioPopWindow;
import com.selnolia.poster.dialog.MediaChooseSubtitlePopWindow;
import com.selnolia.poster.dialog.MediaInfoDialog;
import com.selnolia.poster.dialog.TVSkipStartDialog;
import com.selnolia.poster.dialog.TrailerDialogActivity;
import com.selnolia.poster.main.HomeActivity;
import com.selnolia.poster.main.SourceActivity;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.AudioSubtitleTool;
import com.selnolia.poster.tool.PathOverlay;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.RemindsPresenter;
import com.selnolia.poster.tool.SubtitleLoader;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.TrailerPlayer;
import com.selnolia.poster.widget.PlayMusic;

import app.ui.detail.PosterDetailBinding2;

import app.data.AppSettings;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;

import app.database.DatabaseManager;

import app.filter.ListChangeResult;
import app.filter.ListFilter;

import app.scrap.guess.MediaInfoLoader;

import app.videoinfo.VideoInfoInsertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.GridItemDecoration;
import org.garrotec.tool.recycle.ListItemDecoration;

public class HorizontalPosterFragment extends PosterFragment
        implements AggregationAdapter3.OnAggregationListener, TrailerPlayer.TrailerCallback,
        TrailerAudioPlayer.AudioListener {
    /**
     * Inflated only once, in onCreateView, and then kept, so returning to this fragment reuses the
     * same view tree, adapters and players instead of building new ones.
     */
    private PosterDetailBinding2 mView;
    /**
     * Attached in onAttach, then detached and cancelled in onDetach. Its async() calls report back
     * through the public on* methods of this class.
     */
    private DetailPresenter mPresenter = new DetailPresenter();
    private DetailInfoListAdapter mDetailAdapter = new DetailInfoListAdapter();
    /**
     * Built in initList rather than here because it needs the activity and the show flags that
     * onCreate reads from preferences.
     */
    private AggregationAdapter3 mAdapter;
    private MediaIconAdapter mLabelAdapter = new MediaIconAdapter();
    /**
     * Emptied by onVideo and filled by onDirectorsAndActors whenever the presenter delivers crew
     * and cast for the focused item.
     */
    private PersonAdapter mDirectorActorAdapter;
    /**
     * Season list and episode list adapters, handed to a new EpisodeCutPopWindow each time
     * showEpisodes opens it.
     */
    private AggregationAdapter2 mAggAdapter = new AggregationAdapter2();
    private NameVideoAdapter mEpisodeAdapter = new NameVideoAdapter();
    /**
     * Created lazily by showControlPanel while HomeTheater.sShowControlPanel is set;
     * removeControlPanel detaches it and sets it back to null.
     */
    private PathOverlay mControlPanel = null;
    private TrailerPlayer mTrailerManager;
    private TrailerAudioPlayer mMovieSoundTrackManager;
    /**
     * Aggregation of the poster that currently has focus. Play, favor, skip time, trailer and
     * rating code call methods on it directly, so they expect a poster to have been focused first.
     */
    Aggregation mAggregation = null;
    /**
     * Set by onVideoInfo. Its payload is cast to VideoInfo to list and save the audio and subtitle
     * tracks shown in the pane.
     */
    private Aggregation mVideoAggregation = null;
    /**
     * Most recently posted detail task, kept so that loadDetail can remove it from the handler
     * before it posts a newer one.
     */
    private DetailLoadTask mDetailTask = null;
    /**
     * Poster view most recently enlarged by onItemSelected. onBackPressed checks whether it still
     * has focus to decide how far Back should jump.
     */
    private View mFocusItem = null;
    private EpisodeCutPopWindow mEpisodeCutPopWindow;
    /**
     * Stops showEpisodes from opening a second pop window. The window's dismiss listener and
     * hideEpisodes clear it.
     */
    private boolean mIsEpisodeShowing = false;
    private PathTool mPathTool;
    /**
     * Last focused rows in the season list and the episode list. The D-pad handlers use them to
     * return focus to the same row, and they are reset to 0 when the window opens or a different
     * season gains focus.
     */
    private int mAggEpisodePosition = 0;
    private int mEpisodePosition = 0;

    /**
     * Current track lists and selected indices behind the tvAudio and tvSubtitle labels.
     * updateAudioAndSubTitleDisplay replaces them, and they are passed to the choose pop windows.
     */
    private List<AudioSubtitleInfo> audioList = new ArrayList<>();
    private List<AudioSubtitleInfo> subtitleList = new ArrayList<>();
    private int audioPosition = 0;
    private int subtitlePosition = 0;
    /**
     * Gate for the track reload. Focusing a poster, reloading media info or updating play info
     * sets it to true, and the subtitle loader's result sets it to false, so repeated calls for
     * the same video skip the reload.
     */
    boolean isNeedLoadSub = true;
    /**
     * Stays true only until the first updateAudioAndSubTitleDisplay call, which therefore always
     * runs without the 1.5 s delay.
     */
    private boolean isFirsrtLoad = true;
    /**
     * Pending delayed track reload, kept so that a newer request can remove it from the handler.
     */
    private Runnable mSubtitleLoadTask = null;
    /**
     * Fixed once in initView. While it is false, the track update returns at once and the up, down
     * and left key chains skip the audio and subtitle buttons.
     */
    private boolean isShowSubtitle = false;// 是否显示音轨字幕
    boolean isBottomReached = false;
    /**
     * Only one loading dialog exists at a time, because showProgressDialog dismisses any earlier
     * one and dismissProgressDialog always sets this field back to null.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Created in onCreateView for the current theater. It saves audio choices, subtitle choices
     * and probed media info through updateVideoInfoAllEp.
     */
    AggregationPresenter mAggregationPresenter;

    // Retries every 100 ms until some view of the poster layout holds the focus
    private Runnable CHECK_FOCUS = new Runnable() {
        @Override
        public void run() {
            // Focus already inside the poster layout ends the loop at once.
            boolean focused = mView.mainPosterLayout.findFocus() != null;
            // Focus is pulled back only while the activity's navigation holds it: to the poster at
            // mPosterPosition when the main list is shown, otherwise to the operate button.
            if (!focused && getParentActivity().navigationHaveFocus()) {
                if (mView.main.isShown()) {
                    focused = focusList();
                } else {
                    focused = mView.operate.requestFocus();
                }
            }
            if (!focused) {
                // The loop stops only after a successful focus request; onDetach clears every
                // pending handler message, and this one with them.
                mHandler.postDelayed(CHECK_FOCUS, 100);
            }
        }
    };

    /**
     * Android re-creates fragments through a public no-argument constructor, so one must exist
     * alongside the filtering constructor.
     */
    public HorizontalPosterFragment() {
    }

    public HorizontalPosterFragment(ListFilter listFilter, AlbumInfo album, AlbumInfo2 albumInfo2, NavigationInfo.Type navigationType, String filterId, String sort, boolean enableFilter) {
        // All filter, album, sort and navigation arguments go straight to PosterFragment, which
        // owns those fields.
        super(listFilter, album, albumInfo2, navigationType, filterId, sort, enableFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding here and unbinding in onDetach keeps the Mvp registration and the presenter
        // attachment in step with the fragment's attachment.
        Mvp.bind(this);
        mPresenter.attach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display flags are read before onCreateView because initList builds the poster adapter
        // from them. By default rating, labels and lock are shown and watched marks are hidden.
        SharedPreferences sharedPreferences = HomeTheater.getSharedPreferences(getContext());
        mShowRate = sharedPreferences.getBoolean("showRate", true);
        mShowLabel = sharedPreferences.getBoolean("showLabel", true);
        mShowLock = sharedPreferences.getBoolean("showLock", true);
        mShowWatched = sharedPreferences.getBoolean("showWatched", false);
        boolean mainStyle = sharedPreferences.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
        mSort = sharedPreferences.getInt("sort", 0);
        // HomeTheater.initConfig runs only when the main_style preference is false; the
        // preference's default comes from TheaterConfig.
        if (!mainStyle) {
            HomeTheater.initConfig();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated onCreateView the existing root is returned without running setup again.
        // The order matters: initView creates the players and the reminds tool, initList creates
        // mAdapter, and loadData comes last because the list it may trigger arrives in onList,
        // which fills mAdapter.
        if (mView == null) {
            mView = PosterDetailBinding2.inflate(inflater);
            HomeActivity activity = getParentActivity();
            // Created before initView and initList so that every later callback that saves track
            // choices finds it ready.
            mAggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
            initView(activity);
            initList(activity);
            loadData();
        }
        return mView.getRoot();
    }

    @Override
    public void onAggregationClick(int position, final View view, final MainVideoInfo mainVideoInfo) {
        loadAggregation(mainVideoInfo, new Function<Aggregation>() {
            @Override
            public void invoke(final Aggregation aggregation) {
                if (HomeTheater.getTheater().getConfig().getEnterDetail() || aggregation.isCollection() || aggregation.getType() == Aggregation.TYPE_TV_SEASON || aggregation.getType() == Aggregation.TYPE_TV_SHOW || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                    getParentActivity().openAggregation(view, aggregation, mNavigationType, mainVideoInfo.getIsHideVideo());
                } else {
                    play(aggregation, false);
                }
            }
        });
    }

    @Override
    public void onAggregationLongClick(MainVideoInfo mainVideoInfo) {
        loadAggregation(mainVideoInfo, new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation aggregation) {
                showAggregationMenuDialog(aggregation);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, releases included, pushes back the on-screen reminders before any other
        // handling.
        mRemindsTool.delayShowReminds();
        // Only key-down events are handled. Returning true consumes the key, and false leaves it
        // to the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    showMenu();
                    return true;
                case KeyEvent.KEYCODE_F12:
                case KeyEvent.KEYCODE_INFO:
                    showInfo();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DVR:
                    // Play/pause and DVR first stop the trailer texture, and any failure to stop
                    // is only printed.
                    try {
                        mView.videoTexture.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Playback starts only when focus is on a poster in the list. Focus on a
                    // button gives -1, and the key is still consumed.
                    int focusViewPosition = findFocusViewPosition(mView.list);
                    if (focusViewPosition >= 0) {
                        play(mAggregation, false);
                    }
                    return true;
            }
        }
        return false;
    }

    private void showInfo() {
        // Nothing happens unless mPosterPosition is a valid index into the adapter list.
        if (mPosterPosition < 0 || mPosterPosition >= mAdapter.getList().size()) {
            return;
        }
        // Looks up the item by the stored position, not by the view that has focus, then shows its
        // menu dialog.
        loadAggregation(mAdapter.getList().get(mPosterPosition), new Function<Aggregation>() {
            @Override
            public void invoke(Aggregation aggregation) {
                showAggregationMenuDialog(aggregation);
            }
        });
    }

    @Override
    public void onSelect(int from, int to) {
    }

    public void onAggregationScanned(Aggregation aggregation) {
        // Only marks the list as stale. The next onResume sees the flag and refreshes with the
        // storyboard animation.
        mPosterChanged = true;
    }

    @Override
    public void onAggregationFocus(final View view, final int position, boolean focus, MainVideoInfo mainVideoInfo) {
        // Only gaining focus does anything. The subtitle gate is reopened, sort and view-style are
        // hidden because they belong to the menu button, and the episode panel is closed.
        if (focus) {
            isNeedLoadSub = true;
            mPosterPosition = position;
            mView.sort.setVisibility(View.GONE);
            mView.viewStyle.setVisibility(View.GONE);
            hideEpisodes();
            // The counter is 1-based: position 4 in a list of 20 shows "5 / 20".
            mView.page.setText(String.format("%s / %s", position + 1, mAdapter.getItemCount()));

            // The base class resolves the poster to its Aggregation. The poster is enlarged and
            // the detail reloaded only when the result differs from the current one, so refocusing
            // the same poster does not restart the detail load or the trailer.
            delayBlockData(mainVideoInfo, new Function<Aggregation>() {
                @Override
                public void invoke(final Aggregation aggregation) {
                    if (!aggregation.equals(mAggregation)) {
                        mAggregation = aggregation;
                        onItemSelected(view);
                        loadDetail(aggregation);
                    }
                    // The navigation tip shows only on the first poster, where pressing Left opens
                    // navigation.
                    mView.navigationTip.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onAggregationKey(final View view, final int position, int keyCode, KeyEvent keyEvent, MainVideoInfo mainVideoInfo) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_PAGE_UP:
                    pageUp();
                    break;
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    pageDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return mView.play.requestFocus();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (position == 0) {
                        showNavigation();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (position == mAdapter.getItemCount() - 1) {
                        mView.list.scrollToPosition(0);
                        forceFocus(mView.list, 0);
                        return true;
                    }
                    return false;
            }
        }
        return false;
    }

    @Override
    protected boolean onHistoryFilterRight() {
        // Right from the history filter moves focus to the menu button.
        return mView.menu.requestFocus();
    }

    @Override
    protected boolean onHistoryFilterDown() {
        // Down from the history filter lands on the remembered poster if mPosterPosition is a
        // valid index, otherwise on poster 0; for example -1 gives 0. With the list hidden it goes
        // to the operate button, and otherwise the key is not consumed.
        if (mView.main.isShown() && mAdapter.getItemCount() > 0) {
            int position = 0;
            if (mPosterPosition >= 0 && mPosterPosition < mAdapter.getItemCount()) {
                position = mPosterPosition;
            }
            forceFocus(mView.list, position);
            return true;
        }
        if (mView.operate.isShown()) {
            return mView.operate.requestFocus();
        }
        return false;
    }

    @Override
    protected void onList(ListChangeResult<MainVideoInfo> result) {
        // Decorations are invalidated before the data is swapped so spacing is recomputed for the
        // new items, and the poster-changed flag is cleared because this list already includes the
        // change.
        ScrapTool.invalidateItemDecorations(mView.list);
        isBottomReached = false;
        hideLoadDialog();
        mPosterChanged = false;
        mAdapter.setAggregations(result.getList());
        // An empty result switches to the reminders screen instead of the poster row.
        if (result.getList().isEmpty()) {
            showReminds();
        } else {
            showMain();
            // A result without animation scrolls back to the start and focuses the first poster.
            // An animated result moves focus only when no poster has been selected yet, that is
            // when mPosterPosition is -1.
            if (!result.isDoAnimation()) {
                hideLoadDialog();
                mView.list.scrollToPosition(0);
                forceFocus(mView.list, 0);
            } else if (mPosterPosition == -1) {
                forceFocus(mView.list, 0);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always stops the trailer first. With focus on the selected poster, Back from poster
        // 0 stops the dynamic backdrop and goes to the base class, while Back from a later poster
        // jumps to poster 0 and is consumed. For example, from poster 5 the first Back goes to
        // poster 0 and the second reaches the base class. With focus on a button, Back returns
        // focus to the poster row.
        stopTrailer();
        if (mFocusItem != null && mFocusItem.isFocused()) {
            if (mPosterPosition == 0) {
                stopDynamicPictue();
                return super.onBackPressed();
            }
            if (mPosterPosition > 0) {
                mView.list.scrollToPosition(0);
                forceFocus(mView.list, 0);
                return true;
            }
        } else if (mView.main.isShown()) {
            return focusList();
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Trailer, soundtrack and backdrop video are paused here, and onResume starts them again.
        stopTrailer();
        mView.backdropDynamicVideoTexture.pause();
    }

    @Override
    public void onDetach() {
        // Releases both players and stops the backdrop video. It also removes every pending
        // handler runnable, such as the focus check, the detail task and the delayed track reload,
        // so none of them runs after detach.
        super.onDetach();
        mRemindsTool.requestHide();
        Mvp.unBind(this);
        mPresenter.detach(this);
        mPresenter.cancelAll();
        mTrailerManager.release();
        mMovieSoundTrackManager.release();
        mView.backdropDynamicVideoTexture.stop(true);
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Presenter callback with season details. It loads the logo, trailer and soundtrack for the
     * season and fills the info list, genres and overview.
     */
    public void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> detailInfoItemBeans, String overView, double voteAverage, int voteCount, boolean bluRaySeason) {
        mView.bluRay.setVisibility(bluRaySeason ? View.VISIBLE : View.GONE);
        setupLogo(aggregation);
        mTrailerManager.load(aggregation);
        mMovieSoundTrackManager.load(aggregation);

        mDetailAdapter.setInfos(detailInfoItemBeans);
        setup(mView.genres, genres);
        // The rating appears only when both the average and the count are positive. The weighted
        // value is rounded to one decimal: a weighted 7.46 times 10 is 74.6, which rounds to 75,
        // and 75 divided by 10.0 shows as 7.5.
        if (voteAverage > 0 && voteCount > 0) {
            double weightingVote = ScrapTool.weightingVote(voteAverage, voteCount);
            mView.vote.setText(String.valueOf(Math.round(weightingVote * 10.0) / 10.0));
            mView.voteLayout.setVisibility(View.VISIBLE);
            mPresenter.changeRatingIcon(mView.voteIcon, aggregation);
        } else {
            mView.vote.setText("");
            mView.voteIcon.setVisibility(View.GONE);
            mView.voteLayout.setVisibility(View.GONE);
        }
        // The tag line is cleared so the text from a movie focused earlier does not remain.
        mView.tagLine.setText("");
        setup(mView.overView, overView);
        updateRatingTomatoes();
    }


    /**
     * The vote shows only when voteCount is a non-empty string, and voteCount must not be null.
     */
    public void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> detailInfoItemBeans, String genres, String vote, String voteCount, String tagLine, String overView, boolean bluRay) {
        // Unlike onSeasonInfo, the vote string is shown exactly as the presenter passes it,
        // without weighting or rounding.
        mTrailerManager.load(aggregation);
        mMovieSoundTrackManager.load(aggregation);
        mView.bluRay.setVisibility(bluRay ? View.VISIBLE : View.GONE);
        setupLogo(aggregation);
        // An empty tag line is cleared so the previous poster's tag line does not stay on screen.
        if (!TextUtils.isEmpty(tagLine)) {
            mView.tagLine.setText(tagLine);
        } else {
            mView.tagLine.setText("");
        }

        mDetailAdapter.setInfos(detailInfoItemBeans);

        setup(mView.genres, genres);

        if (voteCount.length() > 0) {
            mView.vote.setText(vote);
            mPresenter.changeRatingIcon(mView.voteIcon, aggregation);
            mView.voteLayout.setVisibility(View.VISIBLE);
        } else {
            mView.voteLayout.setVisibility(View.GONE);
        }

        updateRatingTomatoes();
        setup(mView.overView, overView);
    }


    public void onVideo(boolean bluRay) {
        // Clears every metadata field that an earlier movie or season filled, keeps only the
        // Blu-ray badge, and then recomputes the tomato rating.
        mView.logo.setImageDrawable(null);
        mDetailAdapter.setInfos(Collections.emptyList());
        mView.genres.setVisibility(View.GONE);
        mDirectorActorAdapter.setEmpty();
        mView.tagLine.setText("");
        mView.vote.setText("");
        mView.overView.setText("");
        mView.voteIcon.setVisibility(View.GONE);
        mView.voteLayout.setVisibility(View.GONE);
        mView.bluRay.setVisibility(bluRay ? View.VISIBLE : View.GONE);
        updateRatingTomatoes();
    }

    public void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> labelList, String path, long length, int playPoint) {
        // Stored so the audio and subtitle pop windows and updatePlayInfo know which video the
        // pane shows. The payload is cast to VideoInfo without a check.
        mVideoAggregation = aggregation;
        final VideoInfo video = (VideoInfo) aggregation.getAggregation();
        // Passing true delays the track reload by 1.5 s, except on the very first call, so quick
        // scrolling does not load tracks for every poster it passes.
        updateAudioAndSubTitleDisplay(video, true);
        mLabelAdapter.setIcons(labelList);
        // The label list decides the visibility of the icon grid. The moreInfo button is set again
        // a few lines below, so its final state depends only on
        // MediaInfoUtils.isMediaInfoEnable().
        if (labelList.isEmpty()) {
            mView.mediaInfoList.setVisibility(View.GONE);
            mView.moreInfo.setVisibility(View.GONE);
        } else {
            mView.mediaInfoList.setVisibility(View.VISIBLE);
            mView.moreInfo.setVisibility(View.VISIBLE);
        }
        // A play point of 0 hides the resume line. Any other value is shown as a time of its
        // absolute value, so a negative point displays like a positive one.
        if (playPoint == 0) {
            mView.historyLayout.setVisibility(View.GONE);
        } else {
            mView.historyLayout.setVisibility(View.VISIBLE);
            mView.playPosition.setText(PosterUtils.formatTime(Math.abs(playPoint)));
        }

        if (MediaInfoUtils.isMediaInfoEnable()) {
            mView.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog activity receives its data through static fields, not extras. The
                    // title and the static aggregation come from mAggregation at click time, while
                    // the video comes from the aggregation captured when this info arrived.
                    VideoInfo tempVideo = (VideoInfo) aggregation.getAggregation();
                    MediaInfoDialog.aggregation = mAggregation;
                    MediaInfoDialog.videoInfo = tempVideo;
                    Intent intent = new Intent(getContext(), MediaInfoDialog.class);
                    intent.putExtra("title", mAggregation.getName());
                    // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a context
                    // taken from the fragment rather than from the fragment itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
            mView.moreInfo.setVisibility(View.VISIBLE);
        } else {
            mView.moreInfo.setVisibility(View.GONE);
        }

        setupPath(mView.path, path, length, 140);

        updateRatingTomatoes();
    }

    @Override
    public void onTrailer(String url) {
        // The trailer layer is made visible but fully transparent, and onTrailerPrepared fades it
        // in once the player is ready.
        mView.trailerLayout.setVisibility(View.VISIBLE);
        mView.trailerLayout.setAlpha(0f);

        mView.videoTexture.setDataSource(url);
    }

    @Override
    public void onAudios(List<String> urlList) {
        // The soundtrack URLs are played on a pool thread. The cast expects the presenter to pass
        // an ArrayList.
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().playMusic((ArrayList<String>) urlList);
            }
        });
    }

    @Override
    public void onAudio(String url) {
    }

    public void onAlbumChanged(AlbumInfo albumInfo) {
        // Reacts only when the changed album has the same id as the album this fragment filters
        // by. It then rebuilds the filter from the new album and refreshes with the storyboard
        // animation.
        if (mAlbumInfo == null || !mAlbumInfo.getId().equals(albumInfo.getId())) {
            return;
        }
        mAlbumInfo = albumInfo;
        setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(albumInfo));
        refreshPoster(true, true);

    }

    public void onAlbumChanged(AlbumInfo2 albumInfo) {
        // Same as the AlbumInfo overload, for the second album type.
        if (mAlbumInfo2 == null || !mAlbumInfo2.getId().equals(albumInfo.getId())) {
            return;
        }
        mAlbumInfo2 = albumInfo;
        setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(albumInfo));
        refreshPoster(true, true);

    }

    @Override
    protected List<MainVideoInfo> onScrapList() {
        // Gives the base class the adapter's own list, not a copy.
        return mAdapter.getList();
    }

    private void onAggEpisodeClick(final View view, final List<Aggregation> lists, final int position) {
        // A season that has episodes loads its episode list, with cancelLast() chained before the
        // request. Any other entry is played at once.
        final Aggregation aggregation = lists.get(position);
        if (mAggAdapter.hasEpisodes(aggregation)) {
            mPresenter.async().cancelLast().loadEpisodes(aggregation);
        } else {
            mPresenter.async().play(getContext(), aggregation);
        }
    }

    private void onAggEpisodeFocusChange(final View view, boolean focus, final List<Aggregation> lists, final int position) {
        // Every focus gain updates the pop window's position and the highlighted row. The episode
        // index is reset, the episode list emptied and a new load started only when a different
        // season gains focus, so returning to the same season does not reload it.
        if (focus) {
            mEpisodeCutPopWindow.setAggEpisodePosition(position);
            mAggAdapter.setSelectedItem(view);

            if (mAggEpisodePosition != position) {
                mAggEpisodePosition = position;
                mEpisodePosition = 0;
                mEpisodeCutPopWindow.setList(new ArrayList<>());
                onAggEpisodeChanged(lists.get(position));
            }
        }
    }

    private boolean onAggEpisodeKey(View view, int keyCode, KeyEvent keyEvent, List<Aggregation> lists, int position) {
        // Up goes to the episodes button. Down goes to the last focused episode if the episode
        // list is shown, otherwise to the poster row.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return mView.episodes.requestFocus();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mView.episodeList.isShown()) {
                        return focusList(mView.episodeList, mEpisodePosition);
                    } else {
                        return focusList();
                    }
            }
        }
        return false;
    }

    private void onAggEpisodeChanged(Aggregation aggregation) {
        // Does nothing for a season without episodes. Otherwise cancelLast() is chained before the
        // load, as in onAggEpisodeClick.
        if (mAggAdapter.hasEpisodes(aggregation))
            mPresenter.async().cancelLast().loadEpisodes(aggregation);
    }

    private void onEpisodeClick(View view, List<NameVideo> lists, int position) {
        // Plays the chosen episode and also loads its video info, so the pane's tracks and resume
        // time follow that episode.
        Aggregation video = lists.get(position).getVideo();
        mPresenter.async().playVideo(getContext(), video);
        mPresenter.async().loadVideoInfo(getContext(), video);
    }

    private void onEpisodeFocusChange(View view, boolean focus, List<NameVideo> list, int position) {
        if (focus) {
            // Remembers the focused episode so that Down from the season list returns to it.
            mEpisodePosition = position;
        }
    }

    private boolean onEpisodeKey(View view, int keyCode, KeyEvent keyEvent, List<NameVideo> lists, int position) {
        // Up goes to the season list at its remembered row when that list is shown, otherwise to
        // the episodes button.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mView.aggEpisodeList.isShown()) {
                        return focusList(mView.aggEpisodeList, mAggEpisodePosition);
                    } else {
                        return mView.episodes.requestFocus();
                    }
            }
        }
        return false;
    }

    /**
     * One task is created for each focus change and posted 300 ms later by loadDetail. It fills
     * the parts of the pane that need no presenter call, then requests the rest of the detail.
     */
    private class DetailLoadTask implements Runnable {
        private Aggregation aggregation;

        public DetailLoadTask(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        @Override
        public void run() {
            if (showControlPanel()) {
                mControlPanel.showPath(aggregation);
            }

            // Plain videos and other-collection items have no favor button. For the rest, its
            // selected state and label follow isFavor.
            if (aggregation.isOtherCollection() || aggregation.getType() == Aggregation.TYPE_VIDEO) {
                mView.favor.setVisibility(View.GONE);
            } else {
                mView.favor.setVisibility(View.VISIBLE);
                mView.favor.setSelected(aggregation.isFavor());
                mView.favor.setText(aggregation.isFavor() ? 2131755421 : 2131755420);
            }

            List<Aggregation> aggregations = aggregation.getAggregations();
            // The episodes button shows when there is more than one child, or exactly one child
            // that has children of its own. A show with one season of ten episodes shows it; a
            // single child with no children hides it.
            boolean enableEpisodes = aggregations != null && (aggregations.size() > 1 || (aggregations.size() == 1 && !Toolc.isEmpty(aggregations.get(0).getAggregations())));
            mView.episodes.setVisibility(enableEpisodes ? View.VISIBLE : View.GONE);
            mView.skipTime.setVisibility(aggregation.getType() == Aggregation.TYPE_TV_SEASON ? View.VISIBLE : View.GONE);
            setSkipTimeDetail();
            mView.title.setText(aggregation.getName());
            // Old playback is stopped before the detail request, so the previous poster's trailer
            // or moving backdrop does not keep playing over the new poster's data.
            updateDynamicBackground(true);
            stopTrailer();
            stopDynamicPictue();
            mPresenter.async().loadDetail(getContext(), aggregation);
        }
    }

    private boolean showControlPanel() {
        // Returns whether the panel is shown. It is attached to the poster layout at most once
        // while the static flag stays set, and removed when the flag is cleared.
        if (HomeTheater.sShowControlPanel) {
            if (mControlPanel == null) {
                mControlPanel = new PathOverlay();
                mControlPanel.attach(mView.mainPosterLayout);
            }
            return true;
        } else {
            removeControlPanel();
            return false;
        }
    }

    private void removeControlPanel() {
        if (mControlPanel != null) {
            mControlPanel.detach();
            mControlPanel = null;
        }
    }

    private void updateDynamicBackground(boolean force) {
        // checkDynamicBackground runs on every call. With force set, the background of the focused
        // poster is applied; the step is skipped when no poster has focus and the lookup returns
        // -1.
        checkDynamicBackground();
        if (force) {
            int position = findFocusViewPosition(mView.list);
            if (position != -1) {
                setDynamicBackground(mAdapter.getAggregation(position));
            }
        }
    }

    private void resetAdapter() {
        // Pushes the current show flags into the adapter, then rebinds all items. An empty list is
        // not notified.
        mAdapter.reset(mShowRate, mShowLabel, mShowLock, mShowWatched);
        if (mAdapter.getItemCount() > 0) {
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
    }

    final void dismissProgressDialog() {
        // Can be called when no dialog exists, and the field always ends as null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onNavigation(NavigationInfo filter, int position) {
        // Choosing a different navigation type stops playback, resets sorting, rebuilds the filter
        // for that type, with the collection flag set only for COLLECTION, and reloads the list.
        // Choosing the current type again only closes navigation and returns focus.
        if (mNavigationType != filter.getType()) {
            mNavigationType = filter.getType();
            cancelLoadDialog();
            stopTrailer();
            stopDynamicPictue();
            resetComparator();
            mAdapter.setNavigation(mNavigationType);
            setAggregationFilter(ScrapTool.getAggregationsFilter(mNavigationType, mNavigationType == NavigationInfo.Type.COLLECTION));
            refreshPoster(true, false);
        } else {
            onNavigationHide();
        }
    }

    @Override
    public void onNavigationHide() {
        // Focus goes first to the history filter if it accepts focus, then to the poster row if it
        // is shown, otherwise to the operate button.
        if (requestHistoryFilterFocus()) {
            return;
        }
        if (mView.main.isShown()) {
            focusList();
        } else {
            mView.operate.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // Redraws the menu layout and restarts the navigation tip when the view already
            // exists.
            mView.menuLayout.invalidate();
            mView.navigationTip.start();
        }
        // The trailer restarts only if the player reports it enabled for this context.
        if (mTrailerManager.checkEnable(getContext())) {
            mTrailerManager.start();
        }

        // With Exo playback, or with no focused item yet, a paused backdrop video is resumed.
        // Otherwise the trailer player is asked to load the dynamic pictures for the current item
        // again.
        if (AppSettings.isUseExo() || mAggregation == null) {
            if (mView.backdropDynamicVideoTexture.isPaused()) {
                mView.backdropDynamicVideoTexture.start();
            }
        } else {
            mTrailerManager.loadDynamicPictures(mAggregation);
        }

        if (mMovieSoundTrackManager.checkEnable(getContext())) {
            mMovieSoundTrackManager.start();
        }


        // Three reasons can trigger a refresh: the configured sort filter changed, the
        // recently-added sort changed while that tab is open, or onAggregationScanned flagged new
        // posters. Only the last reason asks for the storyboard animation.
        boolean refresh = false;
        boolean needStoryboard = false;
        if (!PosterUtils.isSame(mSortFilter, TheaterConfig.getInstance().getSortFilter())) {
            mSortFilter = TheaterConfig.getInstance().getSortFilter();
            refresh = true;
        }
        if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED && mRecentlyAddedSort != HomeTheater.getTheater().getConfig().getRecentlyAddedSort()) {
            mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
            resetComparator();
            refresh = true;
        }
        if (mPosterChanged) {
            mPosterChanged = false;
            refresh = true;
            needStoryboard = true;
        }
        if (refresh) {
            refresh(needStoryboard);
        }
        // Starts the focus check loop, because focus can be lost while another screen was in
        // front.
        mHandler.postDelayed(CHECK_FOCUS, 100);
        updateDynamicBackground(true);
    }

    private void refresh(boolean needStoryboard) {
        // Hides the loader and the reminders screen before the poster list is rebuilt.
        hideLoadDialog();
        mView.remindsLayout.setVisibility(View.GONE);
        refreshPoster(true, needStoryboard);
    }

    private void showMain() {
        mView.remindsLayout.setVisibility(View.GONE);
        AnimationHelper.show(mView.main);
    }

    private void showEpisodes() {
        // A new pop window is built on each opening, anchored under the episodes button with -305
        // dp converted to pixels sideways and 20 pixels down. Its dismiss listener clears the
        // showing flag.
        if (mIsEpisodeShowing) {
            return;
        }
        mIsEpisodeShowing = true;

        mEpisodeCutPopWindow = new EpisodeCutPopWindow(getContext(), mAggAdapter, mEpisodeAdapter, false);
        mEpisodeCutPopWindow.showAsDropDown(mView.episodes, PosterUtils.dp2px(getContext(), -305), 20);
        mEpisodeCutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsEpisodeShowing = false;
            }
        });

        // Both row indices start at 0 for a fresh window, and the listeners are bound again to the
        // shared adapters.
        mAggEpisodePosition = 0;
        mEpisodePosition = 0;

        mAggAdapter.setOnItemFocusChangeListener((view, hasFocus, list, position) -> onAggEpisodeFocusChange(view, hasFocus, list, position));
        mAggAdapter.setOnItemClickListener((view, list, position) -> onAggEpisodeClick(view, list, position));
        ((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
        mEpisodeAdapter.setOnItemFocusChangeListener((view, hasFocus, list, position) -> onEpisodeFocusChange(view, hasFocus, list, position));
        mEpisodeAdapter.setOnItemClickListener((view, list, position) -> onEpisodeClick(view, list, position));
        ((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
        // Requests the season list for the focused item, and onAggregationEpisodes fills the
        // window with the result.
        mPresenter.async().loadAggregationEpisodes(mAggregation);
    }

    private void hideEpisodes() {
        // Runs only while the flag is set. It clears the flag and animates episodeLayout out and
        // historyLayout back in.
        if (mIsEpisodeShowing) {
            mIsEpisodeShowing = false;
            AnimationHelper.hide(mView.episodeLayout);
            AnimationHelper.show(mView.historyLayout);
        }
    }

    private void pageUp() {
        // Jumps eight posters back, stopping at 0: position 20 goes to 12, and position 5 goes to
        // 0.
        int position = Math.max(0, mPosterPosition - 8);
        mView.list.scrollToPosition(position);
        forceFocus(mView.list, position);
    }

    private void pageDown() {
        // Jumps eight posters forward, stopping at the last item: with 30 posters, position 25
        // goes to 29.
        int position = Math.min(mAdapter.getItemCount() - 1, mPosterPosition + 8);
        mView.list.scrollToPosition(position);
        forceFocus(mView.list, position);
    }

    private void showReminds() {
        mView.main.setVisibility(View.GONE);
        AnimationHelper.show(mView.remindsLayout);
        // Fetching at most one row tells an empty library from a filter with no matches. An empty
        // library selects the operate button, which onClick then treats as opening SourceActivity;
        // otherwise the button is unselected and opens navigation.
        if (DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().limit(1).list().isEmpty()) {
            mView.aggregationReminds.setText(2131755685);
            mView.operate.setText(2131755357);
            mView.operate.setSelected(true);
        } else {
            mView.aggregationReminds.setText(2131755686);
            mView.operate.setText(2131755895);
            mView.operate.setSelected(false);
        }
        // The operate button is shown and focused only when navigation is enabled.
        if (isNavigationEnable()) {
            mView.operate.setVisibility(View.VISIBLE);
            mView.operate.requestFocus();
        } else {
            mView.operate.setVisibility(View.GONE);
        }
    }

    private void initList(Activity activity) {
        // The lock badge appears only when both the lock preference and password protection are
        // on.
        mAdapter = new AggregationAdapter3(activity, -1, true, mShowRate, mShowLabel, mShowLock && HomeTheater.sPasswordProtection, mShowWatched);
        mAdapter.setOnAggregationListener(this);
        mAdapter.setNavigation(mNavigationType);
        mAdapter.setSort(mSort);
        mView.list.addItemDecoration(ListItemDecoration.horizontal(30, 30, 0));
        ((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
        mView.list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mView.list.setAdapter(mAdapter);
        mDirectorActorAdapter = new PersonAdapter(activity, 6);
        mView.peopleList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mView.peopleList.setAdapter(mDirectorActorAdapter);
        // The people, media-icon and info lists are made non-focusable so the D-pad skips them;
        // the media icons use a five-column grid.
        mView.peopleList.setFocusable(false);
        mView.mediaInfoList.setLayoutManager(new GridLayoutManager(activity, 5));
        mView.mediaInfoList.addItemDecoration(new GridItemDecoration(5, 0, 0, 0, 0, 4, 0));
        mView.mediaInfoList.setAdapter(mLabelAdapter);
        mView.mediaInfoList.setFocusable(false);
        mView.infoList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mView.infoList.setAdapter(mDetailAdapter);
        mView.infoList.setFocusable(false);
    }

    private void initView(Activity activity) {
        // All buttons share the same click, key and focus handlers through setupListener, and
        // those handlers tell the buttons apart by view id.
        setupHistoryFilter(mView.getRoot());
        setupListener(mView.menu);
        setupListener(mView.sort);
        setupListener(mView.viewStyle);
        setupListener(mView.play);
        setupListener(mView.bluRay);
        setupListener(mView.trailer);
        setupListener(mView.favor);
        setupListener(mView.operate);
        setupListener(mView.episodes);
        setupListener(mView.skipTime);
        setupListener(mView.moreInfo);
        setupListener(mView.tvAudio);
        setupListener(mView.tvSubtitle);

        //只允许928显示音轨字幕
        isShowSubtitle = AppSettings.is928Model() && TheaterConfig.getInstance().isShowSubtitleAudioSetting();
        mView.subtitleLayout.setVisibility(isShowSubtitle ? View.VISIBLE : View.GONE);

        // The trailer texture's prepared and completion events drive the fades between trailer and
        // backdrop. The backdrop video's prepared and error events drive its own fade-in and
        // re-download.
        mView.videoTexture.setOnCompletionListener(mp -> onTrailerCompletion(mp));
        mView.videoTexture.setOnPreparedListener(mp -> onTrailerPrepared(mp));
        mView.backdropDynamicVideoTexture.setOnPreparedListener(mp -> onDynamicVideoPrepared(mp));
        mView.backdropDynamicVideoTexture.setOnErrorListener((mp, what, extra) -> onDynamicVideoError(mp, what, extra));

        if (isNavigationEnable()) {
            mView.navigationTip.setVisibility(View.VISIBLE);
            mView.navigationTip.setImageResource(2131231237);
        } else {
            mView.navigationTip.setVisibility(View.GONE);
        }
        mPathTool = new PathTool(getParentActivity());
        mRemindsTool = new RemindsPresenter(HorizontalPosterFragment.class.getName(), getContext());
        mRemindsTool.setRootView(mView.mainPosterLayout);

        // The navigation reminder is added only when navigation is enabled.
        if (isNavigationEnable()) {
            mRemindsTool.showReminds(new RemindsBean(2131755570, 2131231355), new RemindsBean(2131755903, 2131231673), new RemindsBean(2131755296, 2131231354));
        } else {
            mRemindsTool.showReminds(new RemindsBean(2131755570, 2131231355), new RemindsBean(2131755296, 2131231354));
        }
        mTheaterMessageManager.attach(mView.mainPosterLayout);

        // Both players report back to this fragment through the TrailerCallback and AudioListener
        // callbacks it implements.
        mTrailerManager = new TrailerPlayer(activity, this);
        mMovieSoundTrackManager = new TrailerAudioPlayer(activity, this);

        if (HomeTheater.getTheater().getAppConfig().isShowDetailPath()) {
            mView.pathLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the path row's space, so the layout below it does
            // not move.
            mView.pathLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadData() {
        resetComparator();
        // If the theater data is ready, the list is loaded at once. Otherwise a loading dialog is
        // shown, and onInitComplete starts the load later.
        if (HomeTheater.getTheater().getDataPresenter().isInitComplete()) {
            refreshPoster(true, false);
        } else {
            delayShowDialog();
        }
        updateDynamicBackground(false);
    }

    private boolean focus(View view) {
        // Requests focus only on a view that is shown, so chains like focus(a) || focus(b) skip
        // hidden buttons.
        return view.isShown() && view.requestFocus();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    private boolean focusList() {
        // Works only while the selected poster's view holder is laid out. A poster scrolled out of
        // view gives false.
        RecyclerView.ViewHolder holder = mView.list.findViewHolderForAdapterPosition(mPosterPosition);
        if (holder != null) {
            return holder.itemView.requestFocus();
        }
        return false;
    }

    private boolean onKey(final View view, int keyCode, KeyEvent keyEvent) {
        // Only D-pad key-down events are routed, by direction. Every other key is left unhandled.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return keyUp(view);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return keyDown(view);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return keyLeft(view);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return keyRight(view);
            }
        }
        return false;
    }

    private boolean keyUp(View view) {
        // Up from the action row goes to the history filter first, then to the first top-row
        // button that accepts focus: audio, subtitle, moreInfo, menu with tracks shown, or
        // moreInfo, menu without. Up on menu, sort or view-style is consumed so focus stays on
        // that row.
        switch (view.getId()) {
            case R.id.bluRay:
            case R.id.episodes:
            case R.id.favor:
            case R.id.play:
            case R.id.skipTime:
            case R.id.trailer:
                if (requestHistoryFilterFocus()) {
                    return true;
                }
                if (isShowSubtitle) {
                    return mView.tvAudio.requestFocus()
                            || mView.tvSubtitle.requestFocus()
                            || mView.moreInfo.requestFocus()
                            || mView.menu.requestFocus();
                } else {
                    return mView.moreInfo.requestFocus()
                            || mView.menu.requestFocus();
                }
            case R.id.menu:
            case R.id.sort:
            case R.id.viewStyle:
                return true;
            case R.id.moreInfo:
                return mView.menu.requestFocus();
        }
        return false;
    }

    private boolean keyDown(View view) {
        // Down from the action row goes to the selected poster. Down from the top row goes to the
        // audio button, the subtitle layout or play, or only to play when tracks are hidden. When
        // the main list is hidden it goes to operate instead. Down from episodes enters the open
        // pop window's visible list.
        switch (view.getId()) {
            case R.id.bluRay:
            case R.id.favor:
            case R.id.play:
            case R.id.skipTime:
            case R.id.trailer:
                return focusList();
            case R.id.menu:
            case R.id.moreInfo:
            case R.id.sort:
            case R.id.viewStyle:
                if (mView.main.isShown()) {
                    if (isShowSubtitle) {//音轨字幕
                        if (!mView.tvAudio.requestFocus()) {
                            if (!mView.subtitleLayout.requestFocus()) {
                                if (!mView.play.requestFocus()) {
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                    return mView.play.requestFocus();
                } else {
                    return mView.operate.requestFocus();
                }
            case R.id.episodes:
                if (mIsEpisodeShowing) {
                    if (mView.aggEpisodeList.isShown()) {
                        return focusList(mView.aggEpisodeList, mAggEpisodePosition);
                    } else {
                        return focusList(mView.episodeList, mEpisodePosition);
                    }
                }
                return focusList();
        }
        return false;
    }

    private boolean keyLeft(View view) {
        // Left from moreInfo or view-style goes to the first of audio, subtitle and play that
        // accepts focus. Left from operate or play opens navigation.
        switch (view.getId()) {
            case R.id.moreInfo:
            case R.id.viewStyle:
                if (isShowSubtitle) {// 音轨字幕
                    if (!mView.tvAudio.requestFocus()) {
                        if (!mView.tvSubtitle.requestFocus()) {
                            if (!mView.play.requestFocus()) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                return mView.play.requestFocus();
            case R.id.operate:
            case R.id.play:
                showNavigation();
                return true;
        }
        return false;
    }

    private boolean keyRight(View view) {
        // Right moves along the action row and skips hidden buttons, ending on the poster row.
        // Right on menu is consumed because menu is the last button of the top row.
        switch (view.getId()) {
            case R.id.episodes:
                return focus(mView.skipTime) || focusList();
            case R.id.favor:
                return focus(mView.episodes) || focus(mView.skipTime) || focusList();
            case R.id.menu:
                return true;
            case R.id.moreInfo:
                return mView.menu.requestFocus();
            case R.id.skipTime:
                return focusList();
            case R.id.trailer:
                return focus(mView.favor) || focus(mView.episodes) || focusList();
        }
        return false;
    }

    private void setupListener(View view) {
        // Each lambda passes the view that was registered rather than its own argument, so the
        // same view reaches the id switches.
        view.setOnClickListener((v) -> onClick(view));
        view.setOnKeyListener((v, keyCode, keyEvent) -> onKey(view, keyCode, keyEvent));
        view.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(view, hasFocus));
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.trailer:
                // The trailer is stopped before its dialog opens, and the current item is passed
                // as parcel data under "dpi".
                stopTrailer();
                startActivity(new Intent(getContext(), TrailerDialogActivity.class).
                        putExtra("dpi", DataParcelTool.saveData(mAggregation)));
                break;
            case R.id.bluRay:
                try {
                    mView.videoTexture.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both play buttons stop the trailer texture first; the Blu-ray one passes true so
                // play takes the Blu-ray path.
                play(mAggregation, true);
                break;
            case R.id.play:
                try {
                    mView.videoTexture.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                play(mAggregation, false);
                break;
            case R.id.favor:
                Aggregation aggregation = mAggregation;
                // The favor flag is flipped on the shared item, saved through a new presenter, and
                // reflected in the toast, the selected state and the button label.
                boolean favor = !aggregation.isFavor();
                aggregation.setFavor(favor);
                new AggregationPresenter(HomeTheater.getTheater()).favor(aggregation, favor);
                toast(aggregation.isFavor() ? 2131755047 : 2131755632);
                view.setSelected(aggregation.isFavor());
                mView.favor.setText(aggregation.isFavor() ? 2131755421 : 2131755420);
                break;
            case R.id.menu:
                showMenu();
                break;
            case R.id.viewStyle:
                getParentActivity().changeViewStyle();
                break;
            case R.id.sort:
                sort();
                break;
            case R.id.operate:
                // The selected state set in showReminds separates the two meanings of operate:
                // selected opens SourceActivity, unselected opens navigation.
                if (view.isSelected()) {
                    enterActivity(SourceActivity.class);
                } else {
                    showNavigation();
                }
                break;
            case R.id.tvAudio:
                // Type 1 means audio, and any other type means subtitles.
                showPopWindowByType(1);
                break;
            case R.id.tvSubtitle:
                showPopWindowByType(2);
                break;
            case R.id.episodes:
                showEpisodes();
                break;
            case R.id.skipTime:
                Dialog dialog = new TVSkipStartDialog(getContext(), mAggregation);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The skip times are read again after the dialog closes, because the
                        // dialog can change them.
                        setSkipTimeDetail();
                    }
                });
                dialog.show();
                break;
        }
    }

    private void showPopWindowByType(final int type) {
        // Expects onVideoInfo to have set mVideoAggregation already.
        VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
        if (videoInfo != null) {
            // A media tag of zero or below sends the request through loadMediaInfo first, and the
            // pop window opens only after that load. Videos that the data presenter does not
            // report as valid get no pop window at all.
            if (videoInfo.getMediaJsonTag() <= 0) {
                if (HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())) {
                    String path = mPathTool.getVideoAbsolutePath(videoInfo);
                    loadMediaInfo(path, videoInfo, type);
                }
            } else {
                if (type == 1) {
                    showAudioPopWindow();
                } else {
                    showSubtitlePopwindow();
                }
            }
        }
    }

    private void setSkipTimeDetail() {
        try {
            // Applies only to seasons. It shows "start | end" when either time is positive and
            // clears the text otherwise. Any exception, including one raised with no focused item
            // yet, is printed and ignored.
            if (mAggregation.getAggregation() instanceof SeasonInfo) {
                SeasonInfo seasonInfo = (SeasonInfo) mAggregation.getAggregation();
                if (seasonInfo.getSkipEndTime() > 0 || seasonInfo.getSkipStartTime() > 0) {
                    String startTime = PosterUtils.formatTime(seasonInfo.getSkipStartTime());
                    String endTime = PosterUtils.formatTime(seasonInfo.getSkipEndTime());
                    mView.skipTimeDetail.setText(startTime + " | " + endTime);
                } else {
                    mView.skipTimeDetail.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemSelected(View selectView) {
        // The parent of the previously enlarged poster returns to scale 1, and the parent of the
        // new one grows to 1.18, both over 200 ms.
        if (null != mFocusItem) {
            AnimationHelper.create((View) (mFocusItem.getParent())).scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        mFocusItem = selectView;
        AnimationHelper.create((View) (selectView.getParent())).scaleX(1.18f).scaleY(1.18f).setDuration(200).start();
    }

    private void play(Aggregation aggregation, boolean isBluRay) {
        MainVideoInfo mainVideoInfo = null;
        try {
            // A TV show is checked through the first main entry whose parent id is the show's id.
            // Other items go through VideoInfoInsertTool. A failed lookup is printed, and the
            // entry counts as null.
            if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
                mainVideoInfo = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().where(MainVideoInfoDao.Properties.ParentId.eq(aggregation.getId())).limit(1).unique();
            } else {
                mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The child lock dialog appears when the entry is hidden, or when the item is locked while
        // protection is on and the read lock is not open. Playback then starts only after
        // unlocking.
        if ((mainVideoInfo != null && mainVideoInfo.getIsHideVideo()) || (aggregation.isLock() && HomeTheater.sPasswordProtection && !HomeTheater.sReadLock)) {
            ChildrenLockDialog dialog = new ChildrenLockDialog(getParentActivity());
            dialog.setOnUnLockListener(() -> {
                if (!AppSettings.isUseExo()) {
                    mView.backdropDynamicVideoTexture.stop(false);
                }
                if (isBluRay) {
                    mPresenter.playBluRay(getActivity(), aggregation);
                } else {
                    mPresenter.async().play(getActivity(), aggregation);
                }
            });
            dialog.show();
        } else {
            // Without Exo the backdrop video is stopped before playback starts. Blu-ray playback
            // is called directly, while normal playback goes through async().
            if (!AppSettings.isUseExo()) {
                mView.backdropDynamicVideoTexture.stop(false);
            }
            if (isBluRay) {
                mPresenter.playBluRay(getActivity(), aggregation);

            } else {
                mPresenter.async().play(getActivity(), aggregation);
            }
        }
    }

    private void setup(TextView textView, String string) {
        // A non-empty string shows the view. An empty or null one only clears the text and leaves
        // the visibility as it was.
        if (!TextUtils.isEmpty(string)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else {
            textView.setText("");
        }
    }

    private void onFocusChange(View view, boolean focus) {
        // Sort and view-style are shown only while the menu button has focus, and view-style also
        // needs the list-mode feature. Focus on any button other than episodes closes the episode
        // panel.
        if (focus) {
            switch (view.getId()) {
                case R.id.bluRay:
                case R.id.favor:
                case R.id.moreInfo:
                case R.id.operate:
                case R.id.play:
                case R.id.trailer:
                    mView.sort.setVisibility(View.GONE);
                    mView.viewStyle.setVisibility(View.GONE);
                    break;
                case R.id.menu:
                    mView.sort.setVisibility(View.VISIBLE);
                    mView.viewStyle.setVisibility(TheaterConfig.IS_LIST_MODE_FUNCTION ? View.VISIBLE : View.GONE);
                    break;
            }
            if (view.getId() != R.id.episodes) {
                hideEpisodes();
            }
        }
    }

    final void showAudioPopWindow() {
        final MediaChooseAudioPopWindow popWindow = new MediaChooseAudioPopWindow(getParentActivity(), audioList, audioPosition);
        popWindow.setOnAudioChoosedListener(new MediaChooseAudioPopWindow.OnAudioChoosedListener() {
            @Override
            public void onChoosed(AudioSubtitleInfo audioInfo, int position) {
                audioPosition = position;
                mView.tvAudio.setText(audioInfo.getTitle());
                VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
                if (videoInfo != null) {
                    videoInfo.setAudioPid(audioInfo.getId());
                    videoInfo.setAudioIndex(position);
                    mAggregationPresenter.async().updateVideoInfoAllEp(mAggregation, videoInfo, 1);
                }
            }
        });
        popWindow.showBottomCenter(mView.tvAudio);
    }

    private void loadMediaInfo(final String videoPath, final VideoInfo videoInfo, final int type) {
        // The dialog appears on the main thread, and the probe runs on a pool thread. The result
        // is posted back through mHandler, because the dialog, the views and the track lists are
        // changed only on the main thread.
        showProgressDialog();
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MediaInfoLoader mediaInfoLoader = new MediaInfoLoader(videoPath, videoInfo);
                mediaInfoLoader.setOnMediaInfoLoadedListener(new MediaInfoLoader.OnMediaInfoLoadedListener() {
                    @Override
                    public void onLoaded(MediaInfoLoader.MediaInfoResult mediaInfoBean) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // The probed data is stored on the video and saved. The gate is
                                // reopened so the track reload runs, and the pop window opens only
                                // once the subtitle loader reports success.
                                videoInfo.setMediaJson(mediaInfoBean.getMediaInfo());
                                videoInfo.setMediaJsonTag(mediaInfoBean.getTag());
                                mAggregationPresenter.async().updateVideoInfoAllEp(mAggregation, videoInfo, 1);
                                isNeedLoadSub = true;
                                updateAudioAndSubTitleDisplay(videoInfo, new OnSubtitleLoadListener() {

                                    @Override
                                    public void onLoadSuccess() {
                                        if (type == 1) {
                                            showAudioPopWindow();
                                        } else {
                                            showSubtitlePopwindow();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                mediaInfoLoader.execute(videoPath);
            }
        });
    }

    final void showSubtitlePopwindow() {
        final MediaChooseSubtitlePopWindow popWindow = new MediaChooseSubtitlePopWindow(getParentActivity(), subtitleList, subtitlePosition);
        popWindow.setOnSubTitleChoosedListener(new MediaChooseSubtitlePopWindow.OnSubTitleChoosedListener() {
            @Override
            public void onChoosed(AudioSubtitleInfo subtitleInfo, int position) {
                subtitlePosition = position;
                mView.tvSubtitle.setText(subtitleInfo.getTitle());
                VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
                if (videoInfo != null) {
                    videoInfo.setSubtitlePid(subtitleInfo.getId());
                    videoInfo.setSubtitleIndex(position);
                    mAggregationPresenter.async().updateVideoInfoAllEp(mAggregation, videoInfo, 2);
                }
            }
        });
        popWindow.showBottomCenter(mView.tvSubtitle);
    }

    private void showAggregationMenuDialog(Aggregation aggregation) {
        // A null item shows nothing. The current navigation type is mapped to its extra filter id,
        // and the favorite and history flags come from the current tab.
        if (aggregation == null) {
            return;
        }
        Map<NavigationInfo.Type, String> navigationInfoType = new HashMap<>();
        navigationInfoType.put(mNavigationType, extraFilterId);
        AggregationDialogBuilder.create(getParentActivity(), aggregation)
                .setFavor(mNavigationType == NavigationInfo.Type.FAVORITE).setAlbum(mAlbumInfo)
                .setAlbum2(mAlbumInfo2).setNavigationInfoType(navigationInfoType)
                .setWatchHistory(mNavigationType == NavigationInfo.Type.HISTORY)
                .setBlurLayoutId(2131362445).show();
    }

    private void loadDetail(Aggregation aggregation) {
        // Debounces detail loading: each call removes the pending task and posts a new one 300 ms
        // later. Moving across five posters with less than 300 ms between moves loads only the
        // last one's detail.
        if (mDetailTask != null) {
            mHandler.removeCallbacks(mDetailTask);
        }
        mDetailTask = new DetailLoadTask(aggregation);
        mHandler.postDelayed(mDetailTask, 300);
    }

    /**
     * One shared instance, so removeCallbacks in onDynamicVideoPrepared can cancel a fade-in that
     * is still pending.
     */
    Runnable showOverviewLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.create(mView.overviewLayout).ofFloat("alpha", 1).autoVisible().autoCancel().setDuration(500).start();
        }
    };

    private void setupLogo(Aggregation aggregation) {
        // Skipped when the picture-title feature is off, or when the fragment is detached and its
        // activity may no longer be usable for image loading. The logo cross-fades over 1200 ms.
        if (!TheaterConfig.IS_PICTURE_TITLE_FUNCTION) {
            return;
        }
        if (isDetached()) {
            return;
        }
        ImageLoader.with(getParentActivity()).
                asBitmap()
                .load(ScrapRequest.logo(aggregation))
                .transition(BitmapTransitionOptions.withCrossFade(1200))
                .into(mView.logo);
    }

    private void onDynamicVideoPrepared(MediaPlayer mp) {
        // When the moving backdrop is ready, a pending overview fade-in is cancelled, the overview
        // fades out and the video layer fades in over 500 ms.
        mView.overviewLayout.removeCallbacks(showOverviewLayoutRunnable);
        AnimationHelper.create(mView.overviewLayout).ofFloat("alpha", 0).autoGone().setDuration(500).start();
        AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 1).autoCancel().setDuration(500).start();
    }


    private boolean onDynamicVideoError(MediaPlayer mp, int what, int extra) {
        // On a playback error the trailer player re-downloads the dynamic video, and the listener
        // reports the error as handled.
        mTrailerManager.reDownloadDynamicVideo();
        return true;
    }

    private void onTrailerPrepared(MediaPlayer mp) {
        //防止动态背景视频和预告冲突
        mView.backdropDynamicVideoTexture.pause();
        // All four fades last 1000 ms and leave the trailer as the only visible layer.
        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 0).autoGone().autoCancel().setDuration(1000).start();
        AnimationHelper.create(mView.overviewLayout).ofFloat("alpha", 0).autoGone().setDuration(1000).start();
        AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 0).autoCancel().setDuration(1000).start();
        AnimationHelper.create(mView.trailerLayout).ofFloat("alpha", 1).autoCancel().setDuration(1000).start();
    }

    private void onTrailerCompletion(MediaPlayer mp) {
        // After a trailer ends, the view fades back to the backdrop, the player moves to the next
        // trailer, and a paused backdrop video resumes.
        hideTrailer(1000);
        mTrailerManager.next();
        if (mView.backdropDynamicVideoTexture.isPaused()) {
            mView.backdropDynamicVideoTexture.start();
        }
    }

    private void hideTrailer(int duration) {
        // The trailer layer becomes INVISIBLE and the trailer player is stopped only when their
        // fades end. A backdrop video that is paused or playing fades back in over 200 ms;
        // otherwise the overview reappears after 1 s.
        AnimationHelper.create(mView.trailerLayout).
                ofFloat("alpha", 0).
                whenEnd((view, animator) -> mView.trailerLayout.setVisibility(View.INVISIBLE)).
                setDuration(duration).start();

        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 1).
                autoVisible().whenEnd((view, animator) -> mView.videoTexture.stop()).setDuration(duration).start();
        if (mView.backdropDynamicVideoTexture.isPaused() || mView.backdropDynamicVideoTexture.isPlaying()) {
            AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 1).autoCancel().setDuration(200).start();
        } else {
            mView.overviewLayout.postDelayed(showOverviewLayoutRunnable, 1000);
        }
    }

    private void showProgressDialog() {
        // Any earlier dialog is dismissed and set to null first, so the null check below always
        // passes.
        dismissProgressDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getParentActivity());
            loadingDialog.setMessage(getString(2131755776));
            loadingDialog.show();
        }
    }

    private void stopTrailer() {
        // Pauses both players. Stops the soundtrack music on a pool thread, as onAudios started it
        // there, and fades the trailer out over 500 ms.
        mTrailerManager.pause();
        mMovieSoundTrackManager.pause();
        ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PlayMusic.getInstance().stopMusic();
            }
        });
        hideTrailer(500);
    }

    private void stopDynamicPictue() {
        // Changes visibility only: the static backdrop fades in, the video layer fades out and the
        // overview returns after 1 s. The backdrop video player itself is not stopped here.
        Log.i("zxs", "HorizontalPosterFragment - stopDynamicPictue: ");
        AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 1).autoVisible().setDuration(500).start();
        AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 0).autoCancel().setDuration(1000).start();
        mView.overviewLayout.postDelayed(showOverviewLayoutRunnable, 1000);
    }

    private void updateAudioAndSubTitleDisplay(final VideoInfo videoInfo) {
        // Immediate variant, used when play info changes and the tracks must be shown again at
        // once.
        updateAudioAndSubTitleDisplay(videoInfo, false);
    }

    private void updateAudioAndSubTitleDisplay(final VideoInfo videoInfo, boolean isDeray) {
        // The very first call ignores isDeray and runs at once, so the first poster's tracks
        // appear without waiting.
        if (isFirsrtLoad) {
            isDeray = false;
        }
        isFirsrtLoad = false;
        if (isDeray) {
            // only the last call within 1.5 s is carried out
            if (mSubtitleLoadTask != null) {
                mHandler.removeCallbacks(mSubtitleLoadTask);
            }
            mSubtitleLoadTask = new Runnable() {
                @Override
                public void run() {
                    updateAudioAndSubTitleDisplay(videoInfo, null);
                }
            };
            mHandler.postDelayed(mSubtitleLoadTask, 1500);
        } else {
            updateAudioAndSubTitleDisplay(videoInfo, null);
        }
    }

    private void updateAudioAndSubTitleDisplay(VideoInfo videoInfo, OnSubtitleLoadListener listener) {
        try {
            // Returns without work when track display is off or the gate has been closed by a
            // finished subtitle load.
            if (!isShowSubtitle || !isNeedLoadSub) {
                return;
            }
            if (videoInfo != null) {
                // The video is loaded again from the database by id so that the most recently
                // saved track pids and indices are used.
                VideoInfo finalVideo = DatabaseManager.getSession().getVideoInfoDao().load(videoInfo.getId());
                audioList = AudioSubtitleTool.getMediaInfoAudioInfoList(getParentActivity(), finalVideo);
                // Subtitles load asynchronously, and only for videos the data presenter reports as
                // valid. For any other video no subtitle load starts and the listener is never
                // called.
                if (HomeTheater.getTheater().getDataPresenter().isValidVideo(finalVideo.getId())) {
                    String videoAbsolutePath = mPathTool.getVideoAbsolutePath(finalVideo);
                    SubtitleLoader subtitleLoader = new SubtitleLoader(getParentActivity(), videoAbsolutePath, finalVideo, mAggregation.getType() == Aggregation.TYPE_TV_SEASON);
                    subtitleLoader.setOnSubtitleInfoLoadListener(new SubtitleLoader.OnSubtitleInfoLoadListener() {
                        @Override
                        public void onLoaded(List<AudioSubtitleInfo> subList) {
                            // The gate closes on the loader's callback thread; the list and label
                            // updates are posted to the main thread.
                            isNeedLoadSub = false;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    subtitleList = subList;
                                    // The index comes from a matching subtitle pid, falls back to
                                    // the stored index, and becomes 0 when out of range. A stored
                                    // index of 3 with two tracks shows the first title, and an
                                    // empty list shows nothing.
                                    int subtitleIndex = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(subList, finalVideo.getSubtitlePid());
                                    if (subtitleIndex != -1) {
                                        subtitlePosition = subtitleIndex;
                                    } else {
                                        subtitlePosition = finalVideo.getSubtitleIndex();
                                    }
                                    if (subtitlePosition < subtitleList.size()) {
                                        mView.tvSubtitle.setText(subtitleList.get(subtitlePosition).getTitle());
                                    } else {
                                        subtitlePosition = 0;
                                        mView.tvSubtitle.setText(subtitleList.isEmpty() ? "" : subtitleList.get(0).getTitle());
                                    }
                                    if (listener != null) {
                                        listener.onLoadSuccess();
                                    }
                                }
                            });
                        }
                    });
                    subtitleLoader.execute(videoAbsolutePath);
                }
                // The audio index follows the same rule as the subtitles, but runs at once on the
                // calling thread because the audio list is built without waiting for a loader.
                int audioIndex = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(audioList, finalVideo.getAudioPid());
                if (audioIndex != -1) {
                    audioPosition = audioIndex;
                } else {
                    audioPosition = finalVideo.getAudioIndex();
                }
                if (audioPosition < audioList.size()) {
                    mView.tvAudio.setText(audioList.get(audioPosition).getTitle());
                } else {
                    audioPosition = 0;
                    mView.tvAudio.setText(audioList.isEmpty() ? "" : audioList.get(0).getTitle());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useClearLogo(boolean useStorage) {
        // True loads the logo for the focused item again, and false clears it.
        if (useStorage) {
            setupLogo(mAggregation);
        } else {
            mView.logo.setImageDrawable(null);
        }
    }

    public void updateAggregation(Aggregation aggregation) {
        // Merges the new data into the adapter's items and rebinds them. If it is the focused
        // item, its cached state is reset and its detail reloaded.
        UpdateTool.updateAggregation(aggregation, mAdapter.getAggregations());
        ScrapTool.invalidateItemDecorations(mView.list);
        mAdapter.updateAggregation(aggregation);
        if (mAggregation != null && Objects.equals(aggregation.getId(), mAggregation.getId())) {
            aggregation.reset();
            loadDetail(aggregation);
        }
    }

    public void onRatingChanged(Aggregation aggregation) {
        // Decorations are invalidated only when the adapter reports that the rating update changed
        // an item.
        if (mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mView.list);
        }
    }

    public void updateRatingTomatoes() {
        // Reads the rating from the focused item. Above 60 one icon is shown, 1 to 60 the other,
        // and 0 or an unparsable value hides both: "75" and "45" pick different icons, and "N/A"
        // hides them.
        if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
            String ratingTomatoes = mAggregation.getRatingTomatoes();
            if (!TextUtils.isEmpty(ratingTomatoes)) {
                mView.ratingTomatoes.setText(ratingTomatoes);
                int tomatoes = 0;
                try {
                    tomatoes = Integer.parseInt(ratingTomatoes);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (tomatoes > 60) {
                    mView.iconTomatoes.setVisibility(View.VISIBLE);
                    mView.ratingTomatoes.setVisibility(View.VISIBLE);
                    mView.iconTomatoes.setImageResource(2131231140);
                } else if (tomatoes > 0) {
                    mView.iconTomatoes.setVisibility(View.VISIBLE);
                    mView.ratingTomatoes.setVisibility(View.VISIBLE);
                    mView.iconTomatoes.setImageResource(2131231141);
                } else {
                    mView.iconTomatoes.setVisibility(View.GONE);
                    mView.ratingTomatoes.setVisibility(View.GONE);
                    mView.iconTomatoes.setImageResource(0);
                }
            } else {
                mView.ratingTomatoes.setText("");
                mView.iconTomatoes.setVisibility(View.GONE);
                mView.ratingTomatoes.setVisibility(View.GONE);
                mView.iconTomatoes.setImageResource(0);
                // An empty rating hides both views and asks a presenter to fetch it for the
                // focused item.
                new AggregationPresenter(HomeTheater.getTheater()).ratingTomatoes(mAggregation);
            }
        } else {
            mView.ratingTomatoes.setVisibility(View.GONE);
            mView.iconTomatoes.setVisibility(View.GONE);
        }
    }

    public void updateVideoInfo(VideoInfo info) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        videoInfos.add(info);
        try {
            // Finds the item in the row that holds this video, merges the updated video into it,
            // copies the video types and rebinds it. The focused item's detail is reloaded even
            // when no item holds the video.
            Aggregation tempAggregation = ScrapTool.findVideoOfAggregation(info, mAdapter.getAggregations());
            if (tempAggregation != null) {
                ArrayList<Aggregation> updated = ScrapTool.toAggregations(videoInfos);
                UpdateTool.updateAggregation(tempAggregation, updated);
                UpdateTool.updateAggregation(tempAggregation, updated);
                ScrapTool.invalidateItemDecorations(mView.list);
                tempAggregation.setVideoTypes(info.getTypes());
                mAdapter.updateAggregation(tempAggregation, UpdateTool.AGGREGATION_UPDATE);
            }
            loadDetail(mAggregation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAggregationLock(Aggregation aggregation) {
        // On the children tab a lock change can change which items belong there, so the whole list
        // is rebuilt. Otherwise the first poster with the same id gets the new lock and is
        // rebound.
        if (mNavigationType == NavigationInfo.Type.SUITABLE_FOR_CHILDREN) {
            refreshPoster(false, true);
        } else {
            int position = 0;
            for (; position < mAdapter.getList().size(); position += 1) {
                MainVideoInfo item = mAdapter.getList().get(position);
                if (item.getAggregationId().equals(aggregation.getId())) {
                    item.setLock(aggregation.getLock());
                    mAdapter.notifyItemChanged(position);
                    break;
                }
            }
            if (mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE)) {
                ScrapTool.invalidateItemDecorations(mView.list);
            }
            UpdateTool.updateChildrenLock(aggregation, mAdapter.getAggregations());
        }
    }

    public void updatePlayInfo(Aggregation aggregation) {
        // The history tab reloads because play changes its contents, and the not-watched tab
        // reloads with the storyboard animation. Other tabs update the item in place.
        if (mNavigationType == NavigationInfo.Type.HISTORY) {
            mAdapter.updateVideo(aggregation);
            refreshPoster(true, false);
        } else if (mNavigationType == NavigationInfo.Type.NOT_WATCHED) {
            mAdapter.updateVideo(aggregation);
            refreshPoster(true, true);
        } else {
            UpdateTool.updateHistory(aggregation, mAdapter.getAggregations());
            ScrapTool.invalidateItemDecorations(mView.list);
            mAdapter.updateVideo(aggregation);
        }
        // When the played video is the one in the pane, its resume time and tracks are refreshed
        // at once.
        if (mVideoAggregation != null && Objects.equals(mVideoAggregation.getId(), aggregation.getId())) {
            VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
            // update PlayPosition
            int playPosition = videoInfo.getPlayPoint();
            if (playPosition == 0) {
                mView.historyLayout.setVisibility(View.GONE);
            } else {
                mView.historyLayout.setVisibility(View.VISIBLE);
                mView.playPosition.setText(PosterUtils.formatTime(Math.abs(playPosition)));
            }
            isNeedLoadSub = true;
            updateAudioAndSubTitleDisplay(videoInfo);
        }
    }

    public void updatePoster(Aggregation aggregation) {
        // Decorations are invalidated only when the adapter reports a change, then the poster is
        // merged into the shared items.
        if (mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE)) {
            ScrapTool.invalidateItemDecorations(mView.list);
        }
        UpdateTool.updatePoster(aggregation, mAdapter.getAggregations());
    }

    public void updateBackdrop(Aggregation aggregation) {
        UpdateTool.updateBackdrop(aggregation, mAdapter.getAggregations());
        // Only the focused item's backdrop path is copied, and the dynamic background is refreshed
        // only for movies.
        if (aggregation.getId().longValue() == mAggregation.getId().longValue()) {
            mAggregation.setBackdropPath(aggregation.getBackdropPath());
            if (mAggregation.getType() == Aggregation.TYPE_MOVIE) {
                updateDynamicBackground(true);
            }
        }
    }

    public void onMessage(int type) {
        // Shows the same toast for every message type.
        toast(2131755735);
    }

    public void onReset(boolean initLibrary) {
        // Shows the reset dialog with the given flag.
        PosterUtils.showResetDialog(getActivity(), initLibrary);
    }

    public void updateDisconnectCustomCategorySource() {
        // Rebuilds the list with animation after a custom category source disconnects.
        refreshPoster(true, true);
    }

    public void onRatingChanged() {
        // Rebinds the ratings and then runs the focus check, which brings focus back if the rebind
        // left it outside the poster layout.
        mAdapter.updateRating();
        mHandler.post(CHECK_FOCUS);
    }

    public void onRemoveFrom(long mediaId, Aggregation aggregation) {
        // Ignores its arguments and rebuilds the whole list without moving focus to the start.
        refreshPoster(false, true);
    }

    public void onInitComplete() {
        // Completes the deferred load that loadData started when the theater data was not ready.
        refreshPoster(true, false);
    }

    public void onDynamicBackground() {
        updateDynamicBackground(true);
    }

    public void onAggregationEpisodes(List<Aggregation> aggregationList) {
        // Shows the season list in the open window, focuses its first row after a delay and loads
        // that season's episodes. The list must have at least one entry.
        mEpisodeCutPopWindow.setAggregationList(aggregationList);
        mView.aggEpisodeList.setVisibility(View.VISIBLE);
        delayFocusList(mView.aggEpisodeList, 0);
        onAggEpisodeChanged(aggregationList.get(0));
    }

    public void onEpisodes(List<NameVideo> nameVideoList) {
        // Fills the open window's episode list and shows it.
        mEpisodeCutPopWindow.setList(nameVideoList);
        mView.episodeList.setVisibility(View.VISIBLE);
    }

    public void updateAggregationDirectorsAndActors(Aggregation... aggregations) {
        // Asks for crew and cast without refreshing the rest of the detail; results arrive in
        // onDirectorsAndActors.
        mPresenter.async().loadDirectorAndActorsNotRefresh(aggregations);
    }

    public void onDirectorsAndActors(ArrayList<CrewInfo> crewInfos, ArrayList<CastInfo> castInfos, ArrayList<GuestStarInfo> guestStarInfos) {
        mDirectorActorAdapter.setDirectorsAndActors(crewInfos, castInfos, guestStarInfos);
    }

    public void onPosterView(Integer orientation, Boolean changeOrientation, Boolean showRate, Boolean showLabel, Boolean showLock, Boolean showWatched, Boolean showPanel, Boolean showPath, Boolean postEnable) {
        // A null argument keeps the current setting. Panel and path visibility change at once, and
        // the adapter is always reset so the flags take effect.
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
                showControlPanel();
            } else {
                removeControlPanel();
            }
        }
        if (showPath != null) {
            mView.pathLayout.setVisibility(showPath ? View.VISIBLE : View.INVISIBLE);
        }
        resetAdapter();
    }

    public void onProtection(boolean protection) {
        // Turning protection on also closes the read lock and clears the write lock, so locked
        // items ask for the password again.
        HomeTheater.sPasswordProtection = protection;
        if (protection) {
            HomeTheater.sReadLock = false;
            HomeTheater.sWriteLock = 0L;
        }
        resetAdapter();
    }

    public void onWallPaperChanged() {
        getParentActivity().changeWallpaper();
    }

    public void updateAggregations() {
        // Rebuilds the list with animation.
        refreshPoster(false, true);
    }

    public void refreshAggregations() {
        // Rebinds every poster without reloading the list.
        mAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        // Shows the loading dialog through the base class's delay.
        delayShowDialog();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    public void onScrapeStart() {
        // Reminders are hidden while a scrape runs and shown again when it stops.
        mRemindsTool.requestHide();
    }

    public void onScrapeStop() {
        mRemindsTool.requestShow();
    }

    @Override
    public void onSortChange(int sort) {
        // Passes the new sort to the adapter only; the list is not reloaded here.
        mAdapter.setSort(sort);
    }


    @Override
    public void onDynamicPictureUrl(String path) {
        Log.i("zxs", "HorizontalPosterFragment - onDynamicPictureUrl: url = " + path);
        // Work is posted to the texture's thread. A null path stops the current video and passes
        // null on. A real path makes the layer visible but transparent, and onDynamicVideoPrepared
        // fades it in.
        mView.backdropDynamicVideoTexture.post(new Runnable() {
            @Override
            public void run() {
                if (path == null) {
                    mView.backdropDynamicVideoTexture.stop(false);
                    mView.backdropDynamicVideoTexture.setDataSource(path, true, true);
                } else {
                    mView.backdropDynamicVideoLayout.setVisibility(View.VISIBLE);
                    mView.backdropDynamicVideoLayout.setAlpha(0f);
                    mView.backdropDynamicVideoTexture.setDataSource(path, true, true);
                }
            }
        });
    }

    public void updateTheaterMessage(TheaterMessage theaterMessage) {
        // Passes the message to the theater message manager attached in initView.
        mTheaterMessageManager.handleMessage(theaterMessage);
    }

    /**
     * Called on the main thread once the subtitle list and label have been applied, and only for
     * videos the data presenter reports as valid.
     */
    public interface OnSubtitleLoadListener {
        void onLoadSuccess();
    }

}

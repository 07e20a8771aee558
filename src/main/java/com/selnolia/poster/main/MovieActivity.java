/*
 * Shows the details of one movie aggregation and lets the user pick and play one of its videos.
 * loadData starts loadMovieInfo on a new thread, which builds display strings from the movie
 * record, the genre table and the votes, then posts setInfoFrom and a SetupMovieInfo to the
 * handler, which fill the views. When the aggregation holds more than one video, SetupMovieInfo
 * builds a horizontal list whose adapter calls back into this activity for focus, click and key
 * events. Otherwise mAdapter stays null, and getSelectedPosition, onPlay and getSelectedVideo fall
 * back to the first video.
 */
package com.selnolia.poster.main;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.NameListAdapter;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.DisplayHelpDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.tool.VideoNameAssigner;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class MovieActivity extends DetailActivity implements BaseRecyclerAdapter.OnItemFocusChangeListener<NameVideo>, BaseRecyclerAdapter.OnItemClickListener<NameVideo>, BaseRecyclerAdapter.OnItemKeyListener<NameVideo> {
    /**
     * Created only in SetupMovieInfo.run when there is more than one video, so null means
     * single-video mode; the adapter callbacks below can use it unchecked because only that
     * adapter calls them.
     */
    private NameListAdapter mAdapter = null;
    /**
     * Hold the popup currently shown so the matching hide method can dismiss it; null when none is
     * shown.
     */
    private PopupWindow mDisplayHelpPop = null;
    private PopupWindow mDisplayVideoInfoPop = null;

    /**
     * Called from the thread started in loadData; the views are filled through the two runnables
     * posted to the handler at the end.
     */
    private void loadMovieInfo() {
        MovieInfo tmdbMovie = (MovieInfo) this.mAggregation.getAggregation();
        String country = null;
        String productionCountries = tmdbMovie.getProductionCountries();
        // Only the first comma-separated country is kept, e.g. "US,GB" gives "US".
        if (!productionCountries.isEmpty()) {
            String[] sp = productionCountries.split(",");
            country = sp[0];
        }
        String countryItem = country;
        String year = null;
        String releaseDate = tmdbMovie.getReleaseDate();
        // A year is taken only when the date starts with four digits, e.g. "1999-03-31" gives
        // "1999"; any other form leaves year null.
        if (releaseDate != null && releaseDate.matches("\\d{4}.*")) {
            year = releaseDate.substring(0, 4);
        }
        String yearItem = year;
        String duration = null;
        int durationBy = tmdbMovie.getRuntime();
        // A runtime of zero or less leaves duration null, but setMovieDuration still gets the raw
        // value.
        if (durationBy > 0) {
            duration = getString(R.string.runtime, durationBy);
        }
        setMovieDuration(durationBy);
        String durationItem = duration;

        String certification = tmdbMovie.getCertification();
        String genres = tmdbMovie.getGenres();
        List<GenreInfo> infos = new ArrayList<>();
        // genres holds space-separated numeric ids; each is loaded from the genre table and ids
        // with no row are dropped, so "28 12" with one unknown id yields a single GenreInfo.
        if (!TextUtils.isEmpty(genres)) {
            String[] split = genres.split(" ");
            for (String genre : split) {
                GenreInfo load = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(genre));
                if (load != null) {
                    infos.add(load);
                }
            }
        }
        // Toolc.toString receives the genre names and " , " to build the text shown in the genres
        // view.
        String genresText = Toolc.toString(" , ", infos, GenreInfo::getName);

        if (!TextUtils.isEmpty(tmdbMovie.getTags())) {
            // Tags are stored "|"-separated and shown with " , ", e.g. "a|b" becomes "a , b".
            String tags = tmdbMovie.getTags().replace("|", " , ");
            setTags(tags);
        }

        String vote = "";
        String voteCount = "";
        // The weighted vote is rounded to one decimal, e.g. 7.46 gives round(74.6) = 75, then 7.5;
        // without a positive vote both strings stay "", so voteCount.length() in
        // SetupMovieInfo.run never sees null.
        if (this.mAggregation.getWeightedVote() > 0.0) {
            double weightedVote = Math.round(this.mAggregation.getWeightedVote() * 10.0) / 10.0;
            vote = String.valueOf(weightedVote);
            int voteByCount = this.mAggregation.getVoter().getCount();
            voteCount = voteByCount > 0 ? getString(R.string.vote_count, voteByCount) : "";
        }
        String voteItem = vote;
        String voteCountItem = voteCount;
        String overviewItem = tmdbMovie.getOverview();
        String tagLineItem = tmdbMovie.getTagLine();
        List<Aggregation> aggregations = mAggregation.getAggregations();
        // With no videos nothing is posted, so neither setInfoFrom nor SetupMovieInfo runs.
        if (aggregations == null || aggregations.isEmpty()) {
            return;
        }
        VideoNameAssigner assigner = new VideoNameAssigner(aggregations);
        boolean displayed = assigner.display();
        List<NameVideo> nameVideos = assigner.getNameVideos();
        // Both runnables go to the same handler, so setInfoFrom runs before SetupMovieInfo.
        getHandler().post(()->setInfoFrom(mAggregation));
        getHandler().post(new SetupMovieInfo(nameVideos, tmdbMovie.getTitle(), countryItem, yearItem, durationItem, certification, genresText, voteItem, voteCountItem, mAggregation.getRatingTomatoes(), overviewItem, tagLineItem, displayed));
    }

    private void updateVideoInfo(Aggregation aggregation) {
        setupVideo(aggregation);
    }

    /**
     * Returns 0 when no list exists, which matches the single video used in that mode.
     */
    protected int getSelectedPosition() {
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getSelectedPosition();
    }

    /**
     * Carries the values computed on the background thread so run can apply them to the views on
     * the handler's thread.
     */
    private class SetupMovieInfo implements Runnable {

        private List<NameVideo> nameVideos;
        private String title;
        private String country;
        private String year;
        private String duration;
        private String certification;
        private String genres;
        private String vote;
        private String voteCount;
        private String overview;
        private String tagLine;
        private String ratingTomatoes;

        private boolean displayed = false;

        /**
         * A null or empty string leaves the view's current text unchanged.
         */
        private void setup(int id, String string) {
            if (!TextUtils.isEmpty(string)) {
                TextView textView = (TextView) findViewById(id);
                textView.setText(string);
            }
        }

        public void run() {
            setup(R.id.title, title);
            addInfo(DetailInfoItemBean.DetailInfoItemType.COUNTRY, country);
            addInfo(DetailInfoItemBean.DetailInfoItemType.YEAR, year);
            addInfo(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, certification);

            setup(R.id.genres, genres);
            setup(R.id.vote, vote);
            setup(R.id.voteCount, voteCount);
            if (voteCount.length() > 0) {
                changeRatingIcon(mAggregation);
            }
            if (TextUtils.isEmpty(vote)) {
                mView.vote.setVisibility(View.GONE);
            } else {
                mView.vote.setVisibility(View.VISIBLE);
            }
            updateRating();

            // sub is the value handed to setOverView: 6 without a video list, 4 with it, then one
            // less for a non-empty info list and one less for a tagline, e.g. list, info and
            // tagline give 4 - 1 - 1 = 2.
            int sub = 6;
            int position = 0;
            // With a single video no list is built, mAdapter stays null and position stays 0.
            if (mAggregation.getAggregations().size() > 1) {
                mView.videoLayout.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = findViewById(R.id.videoList);
                recyclerView.setLayoutManager(new LinearLayoutManager(MovieActivity.this, LinearLayoutManager.HORIZONTAL, false));
                mAdapter = new NameListAdapter(nameVideos, displayed);
                mAdapter.setOnItemClickListener(MovieActivity.this);
                mAdapter.setOnItemFocusChangeListener(MovieActivity.this);
                mAdapter.setOnItemKeyListener(MovieActivity.this);
                recyclerView.setAdapter(mAdapter);
                recyclerView.addItemDecoration(new VideoItemDecoration());
                recyclerView.setVisibility(View.VISIBLE);
				// Turning off change animations keeps items from cross-fading when their contents
				// change.
				SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                itemAnimator.setSupportsChangeAnimations(false);
                // Preselect the most recently watched version
                int lastWatchedPosition = 0;
                // The index with the largest lastWatchTime wins and ties keep the earlier one,
                // e.g. times [0, 500, 300] select 1; if no video has a time above 0, index 0 stays
                // selected.
                long lastWatchTime = 0;
                for (int i = 0; i < nameVideos.size(); i++) {
                    Aggregation video = nameVideos.get(i).getVideo();
                    VideoInfo videoInfo = (VideoInfo) video.getAggregation();
                    if (videoInfo.getLastWatchTime() > lastWatchTime) {
                        lastWatchTime = videoInfo.getLastWatchTime();
                        lastWatchedPosition = i;
                    }
                }

                position = lastWatchedPosition;
                mAdapter.setSelectedPosition(position);
                recyclerView.scrollToPosition(position);
                sub = 4;
            }
            updateVideoInfo(nameVideos.get(position).getVideo());

            if (!isInfoListEmpty()) {
                sub--;
            }
            if (!TextUtils.isEmpty(tagLine)) {
                sub--;
            }
            setOverView(overview, sub);
            setTagLine(tagLine);
        }

        private SetupMovieInfo(List<NameVideo> nameVideos, String title, String country, String year, String duration, String certification, String genres, String vote, String voteCount, String ratingTomatoes, String overview, String tagLine, boolean displayed) {
            this.nameVideos = nameVideos;
            this.title = title;
            this.country = country;
            this.year = year;
            this.duration = duration;
            this.certification = certification;
            this.genres = genres;
            this.vote = vote;
            this.voteCount = voteCount;
            this.overview = overview;
            this.tagLine = tagLine;
            this.ratingTomatoes = ratingTomatoes;
            this.displayed = displayed;
        }
    }

    /**
     * The favor button starts selected when the aggregation is a favourite, and
     * updateAggregationInfo sets the skip button picture from the watched state.
     */
    protected void initView() {
        super.initView();
        setupListener(R.id.play);
        setupListener(R.id.bluRay);
        setupListener(R.id.trailer);
        setupListener(R.id.skipTime);
        setupListener(R.id.favor).setSelected(this.mAggregation.isFavor());
        setupBackdrop(mAggregation);
        mView.skipTime.setVisibility(View.VISIBLE);
        // On a movie the button marks it watched; its picture shows the state.
        mView.skipTimeDetail.setText(R.string.watched);
        updateAggregationInfo();
    }

    /**
     * loadDirectorAndActors is called right after the thread starts, so it does not wait for
     * loadMovieInfo.
     */
    protected void loadData() {
        super.loadData();
        new Thread(() -> loadMovieInfo()).start();
        loadDirectorAndActors(mAggregation);
    }

    @Override
    public void onItemFocusChange(View view, boolean hasFocus, List<NameVideo> dataList, int position) {
        mAdapter.setSelectedPosition(mAdapter.getSelectedPosition());
        if (position < dataList.size()) {
            if (hasFocus) {
                isNeedLoadSub = true;
                mAdapter.setSelectedPosition(position);
                updateVideoInfo(dataList.get(position).getVideo());
            }
        } else {
            if (hasFocus) {
                showDisplayHelp(view);
            } else {
                hideDisplayHelp();
            }
        }
    }

    /**
     * Each call makes a new popup placed -67 dp across and -2 dp down from the anchor, e.g.
     * density 2 gives -134 and -4 pixels.
     */
    private void showDisplayHelp(View parent) {
        PopupWindow pop = new PopupWindow();
        View inflate = LayoutInflater.from(this).inflate(R.layout.display_help_dialog, new RelativeLayout(this), false);
        pop.setContentView(inflate);
        pop.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        pop.showAsDropDown(parent, (int) (-67 * density), (int) (-2 * density));
        mDisplayHelpPop = pop;
    }

    private void hideDisplayHelp() {
        if (mDisplayHelpPop != null) {
            mDisplayHelpPop.dismiss();
            mDisplayHelpPop = null;
        }
    }

    /**
     * Lists the name of each distinct source id found in the source table, skipping ids with no
     * row, then the video URI, each after a fixed label; the HashSet removes duplicates and does
     * not keep the stored order.
     */
    private void showDisplayVideoInfo(View parent, Aggregation aggregation) {
        PopupWindow pop = new PopupWindow();
        View inflate = LayoutInflater.from(this).inflate(2131558701, new RelativeLayout(this), false);
        pop.setContentView(inflate);
        TextView info = (TextView) inflate.findViewById(R.id.info);
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
        String sources = videoInfo.getSources();
        HashSet<String> sourceIds = new HashSet<>();
        if (!TextUtils.isEmpty(sources)) {
            Collections.addAll(sourceIds, sources.split(" "));
        }
        StringBuilder builder = new StringBuilder("");
        builder.append("\u6240\u5c5e\u8bbe\u5907\uff1a\n");
        org.greenrobot.greendao.AbstractDao sourceInfoDao = DatabaseManager.getSession().getSourceInfoDao();
        for (String sourceId : sourceIds) {
            SourceInfo sourceInfo = (SourceInfo) sourceInfoDao.load(Long.valueOf(sourceId));
            if (sourceInfo == null) {
                continue;
            }
            builder.append(sourceInfo.getName());
            builder.append("\n");
        }
        info.setText(builder.append("\n").append("\u8def\u5f84\uff1a\n").append(videoInfo.getUri()).append("\n").toString());
        pop.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        // The popup starts 80 dp left of the anchor's centre, e.g. width 400 and density 2 give
        // 200 - 160 = 40 pixels.
        pop.showAsDropDown(parent, (int) (parent.getWidth() / 2 - density * 80), 0);
        mDisplayVideoInfoPop = pop;
    }

    private void hideDisplayVideoInfo() {
        if (mDisplayVideoInfoPop != null) {
            mDisplayVideoInfoPop.dismiss();
            mDisplayVideoInfoPop = null;
        }
    }

    @Override
    public void onItemClick(View view, List<NameVideo> dataList, int position) {
        if (position < dataList.size()) {
            play(position);
        } else {
            hideDisplayHelp();
            new DisplayHelpDialog(this).show();
        }
    }

    @Override
    public boolean onItemKey(View v, int keyCode, KeyEvent event, List<NameVideo> dataList, int position) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (isShowSubtitle) {
                    if (mView.tvAudio.requestFocus()) {
                        return true;
                    }
                    if (mView.tvSubtitle.requestFocus()) {
                        return true;
                    }
                    if (mView.play.requestFocus()) {
                        return true;
                    }
                } else {
                    if (mView.play.requestFocus()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The adapter position is mapped to the index of the same video in
     * mAggregation.getAggregations() by equals, because PlayTool.play takes that index; if no
     * match is found the adapter position is used as is.
     */
    private void play(int position) {
        Aggregation video = mAdapter.getItem(position).getVideo();
        List<Aggregation> aggregations = mAggregation.getAggregations();
        for (int i = 0; i < aggregations.size(); i++) {
            if (video.equals(aggregations.get(i))) {
                position = i;
                break;
            }
        }
        // When posters of unconnected devices are shown, play goes ahead only if isVideoInfoValid
        // accepts the video's id; otherwise nothing happens.
        if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
            Aggregation aggregation = mAggregation.getAggregations().get(position);
            VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
            if (videoInfo != null && isVideoInfoValid(videoInfo.getId())) {
                PlayTool.play(this, mAggregation, false, position);
            }
        } else {
            PlayTool.play(this, mAggregation, false, position);
        }
    }

    /**
     * Without a list the first video is played, with the same validity check as play; the
     * empty-list return happens only when that check is on.
     */
    protected void onPlay() {
        if (mAdapter == null) {
            if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                if (mAggregation.getAggregations() == null || mAggregation.getAggregations().isEmpty()) {
                    return;
                }
                VideoInfo videoInfo = (VideoInfo) mAggregation.getAggregations().get(0).getAggregation();
                if (videoInfo != null&&isVideoInfoValid(videoInfo.getId())) {
                    PlayTool.play(this, mAggregation, false, 0);
                }
            } else {
                PlayTool.play(this, mAggregation, false,0);
            }
        } else {
            play(mAdapter.getSelectedPosition());
        }
    }

    /**
     * watched is read when the dialog opens, so the left button sets the opposite of that state
     * through the async presenter.
     */
    protected void onSkipStart() {
        boolean watched = mAggregation.isWatched();
        new ConformDialog(this).setTip(mAggregation.getName()).setMessage(watched ? R.string.mark_as_unwatched : R.string.mark_as_watched).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AggregationPresenter(HomeTheater.getTheater()).async().markAsWatched(mAggregation, !watched);
            }
        }).show();
    }

    /**
     * The display help popup is dismissed before the activity finishes.
     */
    public void finish() {
        hideDisplayHelp();
        super.finish();
    }

    /**
     * Without a list the first video is the selected one.
     */
    @Override
    protected Aggregation getSelectedVideo() {
        if (mAdapter == null) {
            return mAggregation.getAggregations().get(0);
        }
        return mAdapter.getItem(getSelectedPosition()).getVideo();
    }

    /**
     * Puts 5 dp on each inner side: the first item gets only a right gap, the last only a left
     * gap, middle items both, so neighbours sit 10 dp apart; a lone item takes the first case.
     */
    private class VideoItemDecoration extends RecyclerView.ItemDecoration {
        private final int space = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (position == 0) {
                outRect.set(0, 0, space, 0);
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.set(space, 0, 0, 0);
            } else {
                outRect.set(space, 0, space, 0);
            }
        }
    }

    @Override
    public void updateRating() {
        if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
            String tomatoes = mAggregation.getRatingTomatoes();
            TextView ratingTomatoes = findViewById(R.id.ratingTomatoes);
            ratingTomatoes.setText(tomatoes);
            if (!TextUtils.isEmpty(tomatoes)) {
                int num = 0;
                try {
                    num = Integer.parseInt(tomatoes);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (num > 60) {
                    mView.iconTomatoes.setVisibility(View.VISIBLE);
                    mView.ratingTomatoes.setVisibility(View.VISIBLE);

                    mView.iconTomatoes.setImageResource(R.drawable.ic_spr);
                } else if (num > 0) {
                    mView.iconTomatoes.setVisibility(View.VISIBLE);
                    mView.ratingTomatoes.setVisibility(View.VISIBLE);

                    mView.iconTomatoes.setImageResource(R.drawable.ic_rr);

                } else {
                    mView.iconTomatoes.setVisibility(View.GONE);
                    mView.ratingTomatoes.setVisibility(View.GONE);

                    mView.iconTomatoes.setImageResource(0);
                }
            } else {
                mView.ratingTomatoes.setText("");
                mView.ratingTomatoes.setVisibility(View.GONE);
                mView.iconTomatoes.setVisibility(View.GONE);

                mView.iconTomatoes.setImageResource(0);
                new AggregationPresenter(HomeTheater.getTheater()).ratingTomatoes(mAggregation);
            }
        } else {
            mView.ratingTomatoes.setVisibility(View.GONE);
            mView.iconTomatoes.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAggregationInfo() {
        mView.skipTime.setImageResource(mAggregation.isWatched() ? R.drawable.ic_active_skip_start : R.drawable.ic_skip_start);
    }
}

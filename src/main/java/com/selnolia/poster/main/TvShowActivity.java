/*
 * Shows the detail page for one TV season. A background loader reads the show record, genres and
 * episode list from the database. It then posts a setup runnable to the main thread, which builds
 * the version, page and episode lists and fills the detail panel for the chosen episode. Focus and
 * key callbacks from those lists call setupEpisodes, which picks a rating source and then a layout
 * method by the season's data type. Choosing a version stores its path in selectPath and restarts
 * the loader, which rebuilds the page and episode adapters; the version adapter is built only
 * once. Play, skip-time and watched-state actions read the episode adapter's current selection, so
 * they need a completed setup run.
 */
package com.selnolia.poster.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.EpisodeAdapter;
import com.selnolia.poster.adapter.EpisodeAdapter3;
import com.selnolia.poster.adapter.EpisodeRangeAdapter;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.EpisodeSkipItem;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.TVAllEpisodesSkipDialog;
import com.selnolia.poster.dialog.TVSkipModeDialog;
import com.selnolia.poster.dialog.TVSkipStartDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.EpisodeSkipTimeTool;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.EpisodeListView;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.recycle.ListItemDecoration;
import org.garrotec.widget.old.SnapRecyclerView;

/**
 * Implements EpisodeAdapter.OnEpisodeListener so the episode list reports its click, focus and key
 * events here; the inherited mAggregation is the season being shown and mView holds the layout's
 * views.
 */
public class TvShowActivity extends DetailActivity implements EpisodeAdapter.OnEpisodeListener {
    private TvShowInfo mTvShow = null;
    private EpisodeAdapter mAdapter = null;
    private EpisodeRangeAdapter mPageAdapter = null;
    private EpisodeAdapter3 mEpisodeVersionAdapter;
    /**
     * Index of the page-list entry last synced with the episode list; it stays -1 until a focus
     * event sets it, so the first page focus always counts as a change.
     */
    private int mPagePosition = -1;
    /**
     * Adapter position of the last focused episode, which updateAggregationInfo rebinds; it stays
     * -1 until an episode gains focus or receives the menu key.
     */
    private int mEpisodeFocusPosition = -1;
    private Aggregation mEpisodeVideoVideo;
    private PathTool mPathTool;
    /**
     * Path of the chosen video version; null means the full episode list shown under the
     * recently-scanned entry. The version list's listeners write it on the main thread, and
     * DetailLoader reads it when it runs.
     */
    private String selectPath = null;
    /**
     * Each DetailSetupRunnable holds this for its whole run, so two posted setups never rebuild
     * the adapters at the same time.
     */
    private final Object LOCK = new Object();
    /**
     * Decorations are kept as fields so each setup run can remove the same instance before adding
     * it again, which stops item spacing from stacking when the lists are rebuilt.
     */
    private ListItemDecoration listItemDecoration4 = ListItemDecoration.horizontal(4);
    private ListItemDecoration listItemDecoration5 = ListItemDecoration.horizontal(5);

    /**
     * Makes one skip item per episode that has a video with a VideoInfo, in adapter order, for the
     * all-episodes skip dialog. Returns an empty list while the episode adapter is missing or
     * empty.
     */
    private List<EpisodeSkipItem> buildEpisodeSkipItems() {
        List<EpisodeSkipItem> items = new ArrayList<>();
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return items;
        }
        for (EpisodeVideo ev : mAdapter.getAggregations()) {
            if (ev == null || ev.getVideo() == null) continue;
            VideoInfo info = (VideoInfo) ev.getVideo().getAggregation();
            if (info == null) continue;
            // The selected flag compares the adapter's selected position with items.size(), which
            // is the index this item gets in the filtered list; with no skipped entries, selected
            // position 3 marks the fourth item.
            items.add(new EpisodeSkipItem(
                    ev.getEpisode().getName(),
                    info,
                    mAdapter.getSelectedPosition() == items.size()
            ));
        }
        return items;
    }

    /**
     * Returns true at the first episode whose video file has an existing sidecar file, as located
     * by EpisodeSkipTimeTool. Returns false when the adapter is empty or PathTool has not yet been
     * created in loadData.
     */
    private boolean hasEpisodeSidecar() {
        if (mAdapter == null || mAdapter.getItemCount() <= 0 || mPathTool == null) {
            return false;
        }
        for (EpisodeVideo ev : mAdapter.getAggregations()) {
            if (ev == null || ev.getVideo() == null) continue;
            VideoInfo info = (VideoInfo) ev.getVideo().getAggregation();
            if (info == null) continue;
            String path = mPathTool.getVideoAbsolutePath(info);
            File sidecar = EpisodeSkipTimeTool.getSidecarFile(path);
            if (sidecar != null && sidecar.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the season's skip start and end times into the summary text only when at least one of
     * them is above zero; otherwise the view keeps its current text. Any exception, such as a
     * failed cast of the season aggregation, is printed and ignored.
     */
    private void setSkipTimeDetail() {
        try {
            SeasonInfo seasonInfo = (SeasonInfo) mAggregation.getAggregation();
            if (seasonInfo.getSkipEndTime() > 0 || seasonInfo.getSkipStartTime() > 0) {
                String startSkipTime = PosterUtils.formatTime(seasonInfo.getSkipStartTime());
                String endSkipTime = PosterUtils.formatTime(seasonInfo.getSkipEndTime());
                mView.skipTimeDetail.setText(getString(R.string.skip_time_detail, startSkipTime, endSkipTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail panel for one episode. With a non-zero rating setting, the episode's rating
     * is used when its display rating type matches the setting, else the season's. hasRating then
     * tells the layout method whether to skip its own rating. A zero setting sets hasRating to
     * true, so the layout methods never make their own rating call.
     */
    private void setupEpisodes(EpisodeVideo episodeVideo) {
        boolean hasRating = false;
        SeasonInfo season = (SeasonInfo) mAggregation.getAggregation();
        int type = HomeTheater.getTheater().getConfig().getDisplayRating();
        if (type != 0) {
            double vote = 0d;
            int count = 0;
            Aggregation episode = episodeVideo.getEpisode();
            EpisodeInfo episodeInfo = (EpisodeInfo) episode.getAggregation();
            if (episodeInfo.getDisplayRatingType() == type) {
                hasRating = true;
                vote = episode.getWeightedVote();
                count = episode.getVoter().getCount();
            }
            if (!hasRating) {
                if (season.getDisplayRatingType() == type) {
                    hasRating = true;
                    vote = mAggregation.getWeightedVote();
                    count = mAggregation.getVoter().getCount();
                }
            }
            if (hasRating) {
                setupRating(vote, count);
            }
        } else {
            hasRating = true;
        }
        // choose the layout by the season's metadata source
        switch (season.getDataType()) {
            case 2:
                setupEpisodesByDouBan(episodeVideo, hasRating);
                break;
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1012:
            case 1013:
                setupEpisodesByNfo(episodeVideo, hasRating);
                break;
            case 12:
                setupEpisodesByTVDb(episodeVideo, hasRating, false);
                break;
            // Types 13 and 20 pass true, so setupRating shows the raw average even with zero
            // voters; type 12 uses the weighted vote.
            case 13:
            case 20:
                setupEpisodesByTVDb(episodeVideo, hasRating, true);
                break;
            // Any data type not listed above, including 0, uses the TMDb layout.
            default:
                setupEpisodesByTMDb(episodeVideo, hasRating);
                break;
        }
    }

    /**
     * Layout that draws almost everything from the season record: air date, countries, run time,
     * fallback rating and overview. The backdrop comes from the season rather than the episode.
     */
    private void setupEpisodesByDouBan(EpisodeVideo episodeVideo, boolean hasRating) {
        SeasonInfo season = (SeasonInfo) mAggregation.getAggregation();
        String title;
        // A one-season show, or season 1, is titled with the tv name plus the episode name, e.g.
        // "Show Episode 3". Any other season uses the tv name plus the season name.
        if ((mTvShow != null && mTvShow.getNumberOfSeasons() == 1)
                || season.getSeasonNumber() == 1) {
            title = season.getTvName() + " " + episodeVideo.getEpisode().getName();
        } else {
            title = season.getTvName() + " " + season.getName();
        }
        TextView name = findViewById(R.id.title);
        name.setText(title);
        setupBackdrop(mAggregation);
        clearInfo();
        // The value handed to setOverView starts at 4 and drops by one for a non-empty info list
        // and by one for a visible page list, so with both present it is 2.
        int layout = 4;
        String airDate = season.getAirDate();
        // Accepts a bare year or a date followed by any text, so "2019" and "2019-05-01 20:00"
        // both add the year 2019; the other layouts need an exact yyyy-mm-dd.
        if (airDate != null && airDate.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
            addInfo(DetailInfoItemBean.DetailInfoItemType.YEAR, airDate.substring(0, 4));
        }
        String countries = season.getCountries();
        if (!TextUtils.isEmpty(countries)) {
            // Only the first code in a comma list is used. It is joined with the configured
            // language into a tag, so language en and code US give "en-US" and the display country
            // "United States". A value that is not a valid region subtag leaves the country empty,
            // and the raw value is shown instead.
            countries = countries.split(",")[0];
            Locale language = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
            String country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), countries)).getDisplayCountry(language);
            addInfo(DetailInfoItemBean.DetailInfoItemType.COUNTRY, !country.isEmpty() ? country : countries);
        }
        if (!TextUtils.isEmpty(season.getRunTime())) {
            // The run time must be a plain integer here; any other text is logged and no duration
            // is set.
            try {
                int runTime = Integer.parseInt(season.getRunTime());
                setMovieDuration(runTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!hasRating) {
            setupRating(season.getVoteAverage(), season.getVoteCount());
        }
        loadDirectorAndActors(mAggregation, episodeVideo.getEpisode());
        setInfoFrom(mAggregation);
        setupVideo(episodeVideo.getVideo());
        if (!isInfoListEmpty()) {
            layout -= 1;
        }
        if (mView.videoPageList.isShown()) {
            layout -= 1;
        }
        String overview = season.getOverview();
        setOverView(overview, layout);
    }

    /**
     * Layout for the locally stored metadata types. Episode fields come first. When the show
     * record has loaded, empty text falls back to the show's text through oneOf, and a zero or
     * negative vote falls back to the show's vote.
     */
    private void setupEpisodesByNfo(EpisodeVideo episodeVideo, boolean hasRating) {
        Aggregation episode = episodeVideo.getEpisode();
        EpisodeInfo episodeInfo = (EpisodeInfo) episode.getAggregation();
        String title = episodeInfo.getName();
        TextView name = findViewById(R.id.title);
        name.setText(title);
        // Uses the episode's own backdrop only when it has a backdrop or still path; otherwise it
        // uses the season backdrop.
        if (episode.getBackdropPath() != null || episodeInfo.getStillPath() != null) {
            setupBackdrop(episodeVideo.getEpisode());
        } else {
            setupBackdrop(mAggregation);
        }
        clearInfo();
        String airDate;
        String overview;
        double voteAverage;
        int voteCount;
        if (mTvShow != null) {
            airDate = oneOf(episodeInfo.getAirDate(), mTvShow.getFirstAirDate());
            overview = oneOf(episodeInfo.getOverview(), mTvShow.getOverview());
            voteAverage = episodeInfo.getVoteAverage() > 0 ? episodeInfo.getVoteAverage() : mTvShow.getVoteAverage();
            voteCount = episodeInfo.getVoteCount() > 0 ? episodeInfo.getVoteCount() : mTvShow.getVoteCount();
            String countries = mTvShow.getOriginCountries();
            if (!TextUtils.isEmpty(countries)) {
                countries = countries.split(",")[0];
                Locale language = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
                String country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), countries)).getDisplayCountry(language);
                addInfo(DetailInfoItemBean.DetailInfoItemType.COUNTRY, !country.isEmpty() ? country : countries);
            }
            if (!TextUtils.isEmpty(mTvShow.getEpisodeRunTimes())) {
                try {
                    // Unlike the TMDb and TVDb layouts, the whole run-time string must parse, so
                    // "45 50" is logged and skipped here.
                    int runTime = Integer.parseInt(mTvShow.getEpisodeRunTimes());
                    setMovieDuration(runTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addInfo(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, mTvShow.getCertification());
        } else {
            // Without a show record only the episode's values are used, and no country, run time
            // or certification is added.
            airDate = episodeInfo.getAirDate();
            overview = episodeInfo.getOverview();
            voteAverage = episodeInfo.getVoteAverage();
            voteCount = episodeInfo.getVoteCount();
        }
        int layout = 4;
        if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            addInfo(DetailInfoItemBean.DetailInfoItemType.YEAR, airDate.substring(0, 4));
        }
        loadDirectorAndActors(mAggregation, episodeVideo.getEpisode());
        if (!hasRating) {
            setupRating(voteAverage, voteCount);
        }
        setupVideo(episodeVideo.getVideo());
        if (!isInfoListEmpty()) {
            layout -= 1;
        }
        if (mView.videoPageList.isShown()) {
            layout -= 1;
        }
        setOverView(overview, layout);
    }

    /**
     * Layout for the default data types. The air date falls back from the episode to the season.
     * Country, run time and certification come from the show record when it has loaded.
     */
    private void setupEpisodesByTMDb(EpisodeVideo episodeVideo, boolean hasRating) {
        EpisodeInfo episodeInfo = (EpisodeInfo) episodeVideo.getEpisode().getAggregation();
        SeasonInfo season = (SeasonInfo) mAggregation.getAggregation();
        String title = episodeInfo.getName();
        TextView name = findViewById(R.id.title);
        name.setText(title);
        setupBackdrop(episodeVideo.getEpisode());
        clearInfo();
        String airDate;
        if (episodeInfo.getAirDate() != null) {
            airDate = episodeInfo.getAirDate();
        } else {
            airDate = season.getAirDate();
        }
        int layout = 4;
        if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            addInfo(DetailInfoItemBean.DetailInfoItemType.YEAR, airDate.substring(0, 4));
        }
        if (mTvShow != null) {
            String countries = mTvShow.getOriginCountries();
            if (!TextUtils.isEmpty(countries)) {
                countries = countries.split(",")[0];
                Locale language = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
                String country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), countries)).getDisplayCountry(language);
                addInfo(DetailInfoItemBean.DetailInfoItemType.COUNTRY, !country.isEmpty() ? country : countries);
            }
            String episodeRunTimes = mTvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(episodeRunTimes)) {
                // Only the first space-separated run time counts, so "45 50" sets a duration of
                // 45.
                String[] split = episodeRunTimes.split(" ");
                try {
                    int runTime = Integer.parseInt(split[0]);
                    setMovieDuration(runTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addInfo(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, mTvShow.getCertification());
        }
        loadDirectorAndActors(mAggregation, episodeVideo.getEpisode());
        if (!hasRating) {
            setupRating(episodeInfo.getVoteAverage(), episodeInfo.getVoteCount());
        }
        String overview = episodeInfo.getOverview();
        // Info is taken from the episode adapter's current selection, not from the episodeVideo
        // parameter, so mAdapter must already be set.
        setInfoFrom(mAdapter.getSelectedVideo().getEpisode());
        setupVideo(episodeVideo.getVideo());
        if (!isInfoListEmpty()) {
            layout -= 1;
        }
        if (mView.videoPageList.isShown()) {
            layout -= 1;
        }
        setOverView(overview, layout);
    }

    /**
     * Works like the TMDb layout, except that the air date falls back to the show's first air date
     * and the rating can skip vote weighting through isUseLibrarySetting.
     */
    private void setupEpisodesByTVDb(EpisodeVideo episodeVideo, boolean hasRating, boolean isUseLibrarySetting) {
        EpisodeInfo episodeInfo = (EpisodeInfo) episodeVideo.getEpisode().getAggregation();
        String title = episodeInfo.getName();
        TextView name = findViewById(R.id.title);
        name.setText(title);
        setupBackdrop(episodeVideo.getEpisode());
        clearInfo();
        String airDate;
        if (episodeInfo.getAirDate() != null) {
            airDate = episodeInfo.getAirDate();
        } else {
            airDate = mTvShow != null ? mTvShow.getFirstAirDate() : null;
        }
        int layout = 4;
        if (airDate != null && airDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            addInfo(DetailInfoItemBean.DetailInfoItemType.YEAR, airDate.substring(0, 4));
        }
        if (mTvShow != null) {
            String countries = mTvShow.getOriginCountries();
            if (!TextUtils.isEmpty(countries)) {
                countries = countries.split(",")[0];
                Locale language = Locale.forLanguageTag(HomeTheater.getTheater().getConfig().getLanguage());
                String country = Locale.forLanguageTag(String.format("%s-%s", language.getLanguage(), countries)).getDisplayCountry(language);
                addInfo(DetailInfoItemBean.DetailInfoItemType.COUNTRY, !country.isEmpty() ? country : countries);
            }
            String episodeRunTimes = mTvShow.getEpisodeRunTimes();
            if (!TextUtils.isEmpty(episodeRunTimes)) {
                String[] split = episodeRunTimes.split(" ");
                try {
                    int runTime = Integer.parseInt(split[0]);
                    setMovieDuration(runTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addInfo(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, mTvShow.getCertification());
        }
        loadDirectorAndActors(mAggregation, episodeVideo.getEpisode());
        if (!hasRating) {
            setupRating(episodeInfo.getVoteAverage(), episodeInfo.getVoteCount(), isUseLibrarySetting);
        }
        setInfoFrom(mAggregation);
        setupVideo(episodeVideo.getVideo());
        String overview = episodeInfo.getOverview();
        if (!isInfoListEmpty()) {
            layout -= 1;
        }
        if (mView.videoPageList.isShown()) {
            layout -= 1;
        }
        setOverView(overview, layout);
    }

    /**
     * The two-argument form always weights the vote by its count.
     */
    private void setupRating(double voteAverage, int voteCount) {
        setupRating(voteAverage, voteCount, false);
    }

    /**
     * Shows a rating when the average is above zero and there are voters, or when
     * isUseLibrarySetting allows zero voters. Ratings are rounded to one decimal: 7.46 becomes
     * Math.round(74.6) / 10.0 = 7.5. Without the library flag, the value is first passed through
     * ScrapTool.weightingVote with the count.
     */
    private void setupRating(double voteAverage, int voteCount, boolean isUseLibrarySetting) {
        if (voteAverage > 0 && (voteCount > 0 || isUseLibrarySetting)) {
            String rating;
            if (isUseLibrarySetting) {
                rating = String.valueOf(Math.round(voteAverage * 10) / 10.0);
            } else {
                rating = String.valueOf(Math.round(ScrapTool.weightingVote(voteAverage, voteCount) * 10) / 10.0);
            }
            TextView vote = findViewById(R.id.vote);
            vote.setText(rating);
            TextView voter = findViewById(R.id.voter);
            String votes = "";
            // With zero voters the count text is left empty; this only happens on the
            // library-setting path.
            if (voteCount > 0) {
                votes = getString(R.string.format_votes, voteCount);
            }
            voter.setText(votes);
            findViewById(R.id.vote).setVisibility(View.VISIBLE);
            changeRatingIcon(mAggregation);
        } else {
            // Any other case clears both texts and hides the rating logo.
            TextView vote = findViewById(R.id.vote);
            vote.setText("");
            TextView voter = findViewById(R.id.voter);
            voter.setText("");
            findViewById(R.id.vote_logo).setVisibility(View.GONE);
        }
    }

    /**
     * Returns s2 when s1 is null or empty, otherwise s1.
     */
    private String oneOf(String s1, String s2) {
        return TextUtils.isEmpty(s1) ? s2 : s1;
    }

    /**
     * Moves focus to the page entry that contains the given episode position. Returns false when
     * the page list is hidden or that entry has no bound view holder yet.
     */
    boolean focusEpisodePageList(int position) {
        if (mView.videoPageList.isShown()) {
            int i = mPageAdapter.findPage(position);
            RecyclerView.ViewHolder viewHolder = mView.videoPageList.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                return viewHolder.itemView.requestFocus();
            }
        }
        return false;
    }

    @Override
    protected int getSelectedPosition() {
        // While the version list is shown, the selection reported to the base class is the chosen
        // version, not the episode; it is 0 when the matching adapter is missing.
        if (mView.videoVersionList.isShown()) {
            return mEpisodeVersionAdapter != null ?
                    mEpisodeVersionAdapter.getSelectedPosition() : 0;
        }
        return mAdapter != null ? mAdapter.getSelectedPosition() : 0;
    }

    @Override
    protected Aggregation getSelectedVideo() {
        // Returns the video aggregation of the selected episode; it dereferences mAdapter, so a
        // setup run must have finished.
        return mAdapter.getSelectedVideo().getVideo();
    }

    @Override
    public void updateAggregationInfo() {
        // Rebinds only the last focused episode; before any focus the position is still -1.
        mAdapter.notifyItemChanged(mEpisodeFocusPosition);
    }

    @Override
    protected void loadData() {
        // The loader thread works in the background and posts its results, so the lists appear
        // later; the skip-time summary is filled at once from the season record.
        super.loadData();
        mPathTool = new PathTool(this);
        new DetailLoader(mAggregation).start();
        mView.skipTime.setVisibility(View.VISIBLE);
        setSkipTimeDetail();
    }

    @Override
    public void onEpisodeClick(List<EpisodeVideo> data, int position) {
        // The clicked episode is marked as playing before the play check, so it stays marked even
        // when playback is refused.
        mAdapter.setPlayingPosition(position);
        // When posters for unconnected devices are shown, playback starts only if the episode has
        // a VideoInfo and isVideoInfoValid accepts its id; otherwise playback always starts.
        // PlayTool receives the whole list and the position.
        if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
            EpisodeVideo episodeVideo = data.get(position);
            VideoInfo videoInfo = (VideoInfo) episodeVideo.getVideo().getAggregation();
            if (videoInfo != null && isVideoInfoValid(videoInfo.getId())) {
                PlayTool.play(this, mAggregation, data, position);
            }
        } else {
            PlayTool.play(this, mAggregation, data, position);
        }
    }

    @Override
    public void onEpisodeFocus(EpisodeVideo data, int position) {
        // Refreshes the panel, then keeps the page list on the page that holds the focused
        // episode.
        setupEpisodes(data);
        mEpisodeFocusPosition = position;
        mEpisodeVideoVideo = data.getVideo();
        if (mView.videoPageList.isShown()) {
            mPagePosition = mPageAdapter.findPage(position);
            mView.videoPageList.scrollToPosition(mPagePosition);
        }
    }

    @Override
    public boolean onEpisodeKey(View view, int position, KeyEvent event) {
        // The menu key opens a confirmation that flips the episode's watched state: the left
        // button runs markAsWatched asynchronously with the inverse of the state read now. The key
        // event is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            mEpisodeFocusPosition = position;
            EpisodeVideo episodeVideo = mAdapter.getAggregations().get(position);
            boolean isWatched = episodeVideo.getEpisode().isWatched();
            new ConformDialog(this)
                    .setTip(episodeVideo.getEpisode().getName())
                    .setMessage(isWatched ? R.string.mark_unwatched_message
                            : R.string.mark_watched_message)
                    .setLeftClickListener(v -> new AggregationPresenter(HomeTheater.getTheater()).async().
                            markAsWatched(episodeVideo.getEpisode(), !isWatched))
                    .show();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up goes to the page list if it is shown. Otherwise, while the version list is
            // hidden, it goes to audio, subtitle or play, whichever first accepts focus. Otherwise
            // it goes to the selected version entry.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (mView.videoPageList.isShown()) {
                    return focusEpisodePageList(position);
                }
                if (mView.videoVersionList.getVisibility() != View.VISIBLE) {
                    if (isShowSubtitle) {
                        return mView.tvAudio.requestFocus() || mView.tvSubtitle.requestFocus()
                                || mView.play.requestFocus();
                    } else {
                        return mView.play.requestFocus();
                    }
                }
                RecyclerView.ViewHolder viewHolder = mView.videoVersionList.findViewHolderForAdapterPosition(mEpisodeVersionAdapter.getSelectedPosition());
                if (viewHolder != null) {
                    return viewHolder.itemView.requestFocus();
                }
            }
        }
        return false;
    }

    @Override
    protected void onPlay() {
        // Applies the same play rule as onEpisodeClick, but to the adapter's selected episode; it
        // does nothing before the episode adapter exists.
        if (mAdapter != null) {
            if (HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                EpisodeVideo episodeVideo = mAdapter.getSelectedVideo();
                VideoInfo videoInfo = (VideoInfo) episodeVideo.getVideo().getAggregation();
                if (videoInfo != null && isVideoInfoValid(videoInfo.getId())) {
                    PlayTool.play(this, mAggregation, mAdapter.getAggregations(),
                            mAdapter.getSelectedPosition());
                }
            } else {
                PlayTool.play(this, mAggregation, mAdapter.getAggregations(),
                        mAdapter.getSelectedPosition());
            }
        }
    }

    @Override
    protected void onSkipStart() {
        // Lets the user choose between one skip time for the whole season and per-episode times.
        // The per-episode dialog gets the items from buildEpisodeSkipItems together with the
        // current selection.
        TVSkipModeDialog modeDialog = new TVSkipModeDialog(this);
        modeDialog.setOnModeSelectListener(new TVSkipModeDialog.OnModeSelectListener() {
            @Override
            public void onSelectSeason() {
                showSeasonSkipDialog();
            }

            @Override
            public void onSelectAllEpisodes() {
                new TVAllEpisodesSkipDialog(TvShowActivity.this, buildEpisodeSkipItems(),
                        mAdapter.getSelectedPosition()).show();
            }
        });
        modeDialog.show();
    }

    private void showSeasonSkipDialog() {
        Dialog dialog = new TVSkipStartDialog(this, mAggregation);
        // The summary is re-read from the season after the dialog closes, so it reflects whatever
        // the dialog left there.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSkipTimeDetail();
            }
        });
        dialog.show();
    }

    /**
     * Main-thread step that turns one loader result into the three lists and the detail panel. The
     * loader can post it twice per load, so each run replaces mPageAdapter and mAdapter and
     * re-adds decorations rather than stacking them.
     */
    private class DetailSetupRunnable implements Runnable {
        private String genres;
        private ArrayList<EpisodeVideo> episodesAll;
        private Map<String, List<EpisodeVideo>> episodeVideosGroupByPath;
        private int selectedPosition;
        private ArrayList<EpisodeVideo> episodeVideos;
        /**
         * Snapshot of the activity's selectPath, taken when the loader posted this runnable.
         */
        private String selectPath;

        private DetailSetupRunnable(String genres,
                                    ArrayList<EpisodeVideo> episodesAll,
                                    Map<String, List<EpisodeVideo>> episodeVideosGroupByPath,
                                    int selectedPosition, String selectPath) {
            this.genres = genres;
            this.episodesAll = episodesAll;
            this.episodeVideosGroupByPath = episodeVideosGroupByPath;
            this.selectedPosition = selectedPosition;
            this.selectPath = selectPath;
        }

        @Override
        public void run() {
            synchronized (LOCK) {
                List<EpisodeVideo> episodeVideos1 = null;
                if (selectPath != null && episodeVideosGroupByPath != null) {
                    episodeVideos1 = episodeVideosGroupByPath.get(selectPath);
                }
                // A chosen path uses a copy of that path's group; with no path, or no group for
                // it, all episodes are used.
                episodeVideos = episodeVideos1 != null ? new ArrayList<>(episodeVideos1) : episodesAll;
                if (!TextUtils.isEmpty(genres)) {
                    TextView genresV = findViewById(R.id.genres);
                    genresV.setText(genres);
                }
                boolean isPage = true;
                // The version list is built once, and only when the episodes come from more than
                // one path. The first post of a load carries an empty map, so the version list
                // appears with the second post.
                if ((mEpisodeVersionAdapter == null)) {
                    if (episodeVideosGroupByPath != null && episodeVideosGroupByPath.size() > 1) {
                        SnapRecyclerView v = mView.videoVersionList;
                        v.setLayoutManager(new LinearLayoutManager(TvShowActivity.this, RecyclerView.HORIZONTAL, false));
                        mEpisodeVersionAdapter = new EpisodeAdapter3();
                        // Entry 0 is the recently-scanned label, which stands for all episodes;
                        // each path key follows in map order. With selectPath null the selection
                        // stays at 0.
                        List<String> list = new ArrayList<>();
                        list.add(getString(R.string.recently_scanned));
                        list.addAll(episodeVideosGroupByPath.keySet());
                        int position = 0;
                        if (selectPath != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (selectPath.equals(list.get(i))) {
                                    position = i;
                                }
                            }
                        }
                        mEpisodeVersionAdapter.setAggregations(list);
                        mEpisodeVersionAdapter.setSelectedPosition(position);
                        mEpisodeVersionAdapter.setOnEpisodeListener(new EpisodeAdapter3.EpisodeListener() {
                            @Override
                            public void onEpisodeClick(List<String> data, int position) {
                                // Clicking or focusing a version sets selectPath (null for the
                                // label) and starts a fresh loader, so just moving focus across
                                // versions reloads the episodes.
                                if (getString(R.string.recently_scanned).equals(data.get(position))) {
                                    TvShowActivity.this.selectPath = null;
                                } else {
                                    TvShowActivity.this.selectPath = data.get(position);
                                }
                                new DetailLoader(mAggregation).start();
                            }

                            @Override
                            public void onEpisodeFocus(String episode1, int position) {
                                if (getString(R.string.recently_scanned).equals(episode1)) {
                                    TvShowActivity.this.selectPath = null;
                                } else {
                                    TvShowActivity.this.selectPath = episode1;
                                }
                                new DetailLoader(mAggregation).start();
                            }

                            @Override
                            public boolean onEpisodeKey(View v, int position, KeyEvent event) {
                                // Down from a version entry goes to the page list, at the page of
                                // the selected episode.
                                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN &&
                                        mView.videoPageList.isShown()) {
                                    return focusEpisodePageList(mAdapter.getSelectedPosition());
                                }
                                return false;
                            }
                        });
                        v.setAdapter(mEpisodeVersionAdapter);
                        v.removeItemDecoration(listItemDecoration4);
                        v.addItemDecoration(listItemDecoration4);
                        v.setVisibility(View.VISIBLE);
                        // Change animations are turned off so notifyItemChanged rebinds items in
                        // place without the default cross-fade; requireNonNull fails at once if
                        // the list has no animator.
                        RecyclerView.ItemAnimator anim = v.getItemAnimator();
                        Objects.requireNonNull(anim);
                        ((SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
                    }
                }
                mView.videoLayout.setVisibility(View.VISIBLE);
                // More than ten episodes turns on the page list: 10 episodes show none, 11 show
                // one.
                if (!(episodeVideos.size() > 10)) {
                    isPage = false;
                }
                if (isPage) {
                    SnapRecyclerView v = mView.videoPageList;
                    v.setLayoutManager(new LinearLayoutManager(TvShowActivity.this, RecyclerView.HORIZONTAL, false));
                    mPageAdapter = new EpisodeRangeAdapter(episodeVideos);
                    // expand the hundred-block of the selected episode and select its ten-block page
                    int blockPosition = selectedPosition / 100;
                    // For selected position 234: block = 234 / 100 = 2, and page = 234 % 100 / 10
                    // + 2 = 3 + 2 = 5; the page list is then scrolled to 5.
                    int pagePosition = (selectedPosition % 100 / 10) + blockPosition;
                    mPageAdapter.expand(blockPosition);
                    mPageAdapter.setSelectedPosition(pagePosition);
                    mPageAdapter.setOnItemClickListener(this::onEpisodePageItemClick);
                    mPageAdapter.setOnItemFocusChangeListener(this::onEpisodePageItemFocusChange);
                    mPageAdapter.setOnItemKeyListener(this::onEpisodePageItemKey);
                    v.setAdapter(mPageAdapter);
                    v.removeItemDecoration(listItemDecoration4);
                    v.addItemDecoration(listItemDecoration4);
                    v.setVisibility(View.VISIBLE);
                    RecyclerView.ItemAnimator anim = v.getItemAnimator();
                    Objects.requireNonNull(anim);
                    ((SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
                    v.scrollToPosition(pagePosition);
                } else {
                    mView.videoPageList.setVisibility(View.GONE);
                }
                EpisodeListView v = mView.videoList;
                v.setLayoutManager(new LinearLayoutManager(TvShowActivity.this, RecyclerView.HORIZONTAL, false));
                mAdapter = new EpisodeAdapter(episodeVideos, isPage);
                mAdapter.setOnEpisodeListener(TvShowActivity.this);
                v.setAdapter(mAdapter);
                v.removeItemDecoration(listItemDecoration5);
                v.addItemDecoration(listItemDecoration5);
                v.setVisibility(View.VISIBLE);
                RecyclerView.ItemAnimator anim = v.getItemAnimator();
                Objects.requireNonNull(anim);
                ((SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
                // The selection and the playing mark both start at the loader's pick, and the
                // panel is filled for that episode.
                mAdapter.setPlayingPosition(selectedPosition);
                mAdapter.setSelectedPosition(selectedPosition);
                v.scrollToPosition(selectedPosition);
                // Button listeners are attached again on every run; the favor button shows the
                // season's favorite state.
                setupListener(R.id.play);
                setupListener(R.id.bluRay);
                setupListener(R.id.trailer);
                setupListener(R.id.skipTime);
                setupListener(R.id.favor).setSelected(mAggregation.isFavor());
                setupEpisodes(episodeVideos.get(selectedPosition));
            }
        }

        /**
         * Clicking a page moves focus to the episode index that the page adapter maps the page to.
         */
        public void onEpisodePageItemClick(View v, List<Integer> pays, int position) {
            focusVideoList(position);
        }

        /**
         * Focuses the episode the page maps to; returns false when that episode's view holder is
         * not bound, e.g. when it is off screen.
         */
        private boolean focusVideoList(int position) {
            int i = mPageAdapter.getVideoIndex(position);
            RecyclerView.ViewHolder viewHolder = mView.videoList.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                return viewHolder.itemView.requestFocus();
            }
            return false;
        }

        /**
         * Acts only when focus reaches a page other than mPagePosition. It clears the old selected
         * episode view, clamps the page's episode index, selects that episode through
         * setSelectedPositionX, scrolls to it and shows it in the panel.
         */
        private void onEpisodePageItemFocusChange(View v, boolean hasFocus, List<Integer> payloads,
                                                  int position) {
            if (mPagePosition != position) {
                int videoIndex = mPageAdapter.getVideoIndex(position);
                int selectedPosition = mAdapter.getSelectedPosition();
                RecyclerView.ViewHolder vSelected = mView.videoList.findViewHolderForAdapterPosition(selectedPosition);
                if (vSelected != null) {
                    vSelected.itemView.setSelected(false);
                }
                // The clamp keeps the index within the list: with 25 episodes, an index of 30
                // becomes 24.
                int scrollTo = Math.min(videoIndex, mAdapter.getItemCount() - 1);
                mAdapter.setSelectedPositionX(scrollTo);
                mView.videoList.scrollToPosition(scrollTo);
                mPagePosition = position;

                EpisodeVideo episodeVideo = mAdapter.getAggregations().get(scrollTo);
                setupEpisodes(episodeVideo);
                // The selection highlight is applied in a posted task, after the scroll has had a
                // chance to bind the holder; if the holder is still unbound, nothing is marked.
                getHandler().post(() -> {
                    RecyclerView.ViewHolder viewHolder = mView.videoList.findViewHolderForAdapterPosition(scrollTo);
                    if (viewHolder != null) {
                        viewHolder.itemView.setSelected(true);
                    }
                });
            }
        }

        /**
         * Up leaves the page list for the selected version entry when that list is visible and
         * bound, otherwise for audio, subtitle or play. Down goes to the selected episode, or
         * failing that to the episode this page maps to.
         */
        private boolean onEpisodePageItemKey(View v, int keyCode, KeyEvent event,
                                             List<Integer> payloads, int position) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mView.videoVersionList.getVisibility() == View.VISIBLE) {
                        RecyclerView.ViewHolder viewHolder = mView.videoVersionList.findViewHolderForAdapterPosition(mEpisodeVersionAdapter.getSelectedPosition());
                        if (viewHolder != null) {
                            return viewHolder.itemView.requestFocus();
                        }
                    }
                    if (isShowSubtitle) {
                        return mView.tvAudio.requestFocus() || mView.tvSubtitle.requestFocus()
                                || mView.play.requestFocus();
                    } else {
                        return mView.play.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mView.videoList.isShown()) {
                        RecyclerView.ViewHolder viewHolder = mView.videoList.findViewHolderForAdapterPosition(mAdapter.getSelectedPosition());
                        if (viewHolder != null) {
                            return viewHolder.itemView.requestFocus();
                        }
                    }
                    return focusVideoList(position);
                }
            }
            return false;
        }
    }

    /**
     * Background thread that loads the show record, tags, genres and episodes for a season, then
     * posts DetailSetupRunnable to the main thread with the episode to select. It also writes
     * mTvShow, which the layout methods read later.
     */
    private class DetailLoader extends Thread {
        private Aggregation seasonAggregation;

        private DetailLoader(Aggregation seasonAggregation) {
            this.seasonAggregation = seasonAggregation;
        }

        @Override
        public void run() {
            // The atomic holders let the same selection and watch time carry from the all-episodes
            // scan into the later posts; both start at 0.
            AtomicInteger selectedPosition = new AtomicInteger();
            AtomicLong watchTime = new AtomicLong();
            SeasonInfo season = (SeasonInfo) seasonAggregation.getAggregation();
            mTvShow = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
            setTvName(season);
            // Tags are stored with | separators and shown with " , ", so "a|b" becomes "a , b".
            if (mTvShow != null && !TextUtils.isEmpty(mTvShow.getTags())) {
                String tags = mTvShow.getTags();
                tags = tags.replace("|"," , ");
                setTags(tags);
            }
            String genres1 = mTvShow != null ? mTvShow.getGenres() : null;
            List<GenreInfo> genres = new ArrayList<>();
            // Genres are stored as space-separated numeric ids, so "18 35" loads two GenreInfo
            // rows. Ids with no matching row are dropped, and the remaining names are joined with
            // " , ".
            if (!TextUtils.isEmpty(genres1)) {
                String[] split = genres1.split(" ");
                for (String genre : split) {
                    GenreInfo load = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(genre));
                    if (load != null) {
                        genres.add(load);
                    }
                }
            }
            String genresS = Toolc.toString(" , ", genres, GenreInfo::getName);
            ArrayList<EpisodeVideo> episodesAll = ScrapTool.getEpisodeVideos(seasonAggregation);
            // start at the last watched episode, or the one after a watched episode
            if (selectPath == null) {
                // The scan runs in order and a later hit wins: an episode with a newer last watch
                // time is selected, and a watched episode selects the next one, clamped to the
                // last. With episode 1 watched and episode 3 watched most recently, position 1
                // gives 2, then position 3 gives 3. If episode 3 is also watched the pick becomes
                // 4, or stays 3 when 3 is the last episode.
                for (int position = 0; position < episodesAll.size(); position++) {
                    EpisodeVideo episodeVideo = episodesAll.get(position);
                    VideoInfo videoInfo = (VideoInfo) episodeVideo.getVideo().getAggregation();
                    if (videoInfo.getLastWatchTime() > watchTime.get()) {
                        selectedPosition.set(position);
                        watchTime.set(videoInfo.getLastWatchTime());
                    }
                    if (videoInfo.isWatched()) {
                        selectedPosition.set(Math.min(position + 1, episodesAll.size() - 1));
                    }
                }
                // This first post carries an empty map, so the episodes show before the path
                // grouping is computed; the version list waits for the second post.
                Map<String, List<EpisodeVideo>> episodeVideosGroupByPath = new HashMap<>();
                getHandler().post(new DetailSetupRunnable(genresS, episodesAll,
                        episodeVideosGroupByPath, selectedPosition.get(), selectPath));
            }
            // Grouping runs on every load. With a chosen path, the selection is recomputed within
            // that path's group by the same rule, starting from 0.
            Map<String, List<EpisodeVideo>> episodeVideosGroupByPath = ScrapTool.getEpisodeVideosGroupByPath(seasonAggregation);
            if (selectPath != null) {
                List<EpisodeVideo> episodeVideos = episodeVideosGroupByPath.get(selectPath);
                if (episodeVideos != null) {
                    for (int position = 0; position < episodeVideos.size(); position++) {
                        EpisodeVideo episodeVideo = episodeVideos.get(position);
                        VideoInfo videoInfo = (VideoInfo) episodeVideo.getVideo().getAggregation();
                        if (videoInfo.getLastWatchTime() > watchTime.get()) {
                            selectedPosition.set(position);
                            watchTime.set(videoInfo.getLastWatchTime());
                        }
                        if (videoInfo.isWatched()) {
                            selectedPosition.set(Math.min(position + 1, episodeVideos.size() - 1));
                        }
                    }
                }
            }
            // This second post carries the grouped map, so a load without a chosen path sets up
            // the lists twice.
            getHandler().post(new DetailSetupRunnable(genresS, episodesAll,
                    episodeVideosGroupByPath, selectedPosition.get(), selectPath));
        }

        /**
         * A show with exactly one season, when that season is numbered 1, is named after the show.
         * Otherwise the season name is used, prefixed with the show name when it matches the
         * season-label pattern or a special-episodes name; for example "Season 2" becomes "Show
         * Season 2".
         */
        private void setTvName(SeasonInfo season) {
            String tvName = null;
            if (mTvShow != null && season.getSeasonNumber() == 1 &&
                    mTvShow.getNumberOfSeasons() == 1) {
                tvName = season.getTvName();
            }
            if (tvName == null) {
                tvName = season.getName();
                if (season.getTvName() != null && (tvName.matches("第\\s?[零一二三四五六七八九十0-9]+\\s?[季部]||(Season \\d+)") ||
                        tvName.equals("特别篇") || tvName.equalsIgnoreCase("special"))) {
                    tvName = season.getTvName() + " " + tvName;
                }
            }
            setTvShowName(tvName);
        }
    }
}

/*
 * Builds the detail screen for an Aggregation node and starts playback from it. The entry points
 * loadDetail and play switch on the node type and walk down through child aggregations with
 * getChildAggregations and findLastWatchedAggregation, so a show resolves to a season, a
 * collection to a movie or season, and a movie to one of its video children. Each loader gathers
 * labels from the node's info bean, MetadataLoader and greenDAO lookups, and hands them to view
 * callbacks reached through postViews(). It then chains into loadVideoInfo for the chosen video
 * and loadDirectorAndActors for the credits. The lazily built PathTool is the only state kept
 * between calls.
 */
package com.selnolia.poster.present;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.CharacterNavigation;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.mvp.present.DetailMvpPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.CharacterSortTool;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.Scrap;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.MediaIconHelper;
import com.selnolia.poster.tool.MetadataLoader;
import com.selnolia.poster.tool.VideoNameAssigner;
import com.selnolia.poster.tool.PosterUtils;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

import org.garrotec.mvp.async.Async;
import org.garrotec.tool.Toolc;

import app.scrap.guess.MediaInfoLoader;
import app.scrap.guess.MediaInfoParser;

@SuppressWarnings("unchecked")
public class DetailPresenter extends DetailMvpPresenter {

    /**
     * Stays null until a method that needs file paths calls getPathTool, and is then reused for
     * the life of the presenter.
     */
    private PathTool pathTool = null;

    /**
     * Creates the PathTool with the first Context passed in; later calls ignore their context
     * argument and return that same instance.
     */
    private PathTool getPathTool(Context context) {
        if (pathTool == null) {
            pathTool = new PathTool(context);
        }
        return pathTool;
    }

    /**
     * Dispatches on the aggregation type to the matching loader. Other types, such as a single
     * episode node, do nothing. Any exception from a loader is printed and swallowed, so the view
     * simply gets no detail callback. This includes the empty-child exceptions thrown by
     * getChildAggregations and findLastWatchedAggregation.
     */
    @Async(cancelLast = true)
    public void loadDetail(Context context, Aggregation aggregation) {
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    loadMovieInfo(context, aggregation);
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    loadTvShow(context, aggregation);
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    loadSeasonInfo(context, aggregation);
                    break;
                case Aggregation.TYPE_VIDEO:
                    loadVideo(context, aggregation);
                    break;
                case Aggregation.TYPE_COLLECTION:
                    loadCollectionDetail(context, aggregation);
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    loadMovieCollection(context, aggregation);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the playable list for a movie or a season and posts it through onEpisodes; any other
     * type posts nothing. For a movie, the video children go through VideoNameAssigner, and
     * display() is called before getNameVideos() is read. For a season, each EpisodeVideo from
     * ScrapTool is wrapped with its own name, in the order ScrapTool returns them.
     */
    @Async
    public void loadEpisodes(Aggregation aggregation) {
        if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
            ArrayList<Aggregation> aggregations = aggregation.getAggregations();
            VideoNameAssigner assigner = new VideoNameAssigner(aggregations);
            assigner.display();
            List<NameVideo> nameVideos = assigner.getNameVideos();
            postViews().onEpisodes(nameVideos);
        } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            ArrayList<EpisodeVideo> episodeVideos = ScrapTool.getEpisodeVideos(aggregation);
            List<NameVideo> nameVideos = new ArrayList<>();
            for (EpisodeVideo video : episodeVideos) {
                nameVideos.add(NameVideo.name(video.getVideo(), video.getName()));
            }
            postViews().onEpisodes(nameVideos);
        }
    }

    /**
     * Chooses between two view callbacks. Movies and seasons get a flat named video list through
     * loadEpisodes. Shows and movie collections get their children, sorted by the one-argument
     * PosterUtils.sortCollection, through onAggregationEpisodes.
     */
    @Async
    public void loadAggregationEpisodes(Aggregation aggregation) {
        switch (aggregation.getType()) {
            case Aggregation.TYPE_TV_SEASON:
            case Aggregation.TYPE_MOVIE:
                loadEpisodes(aggregation);
                break;
            case Aggregation.TYPE_TV_SHOW:
            case Aggregation.TYPE_MOVIE_COLLECTION:
                postViews().onAggregationEpisodes(PosterUtils.sortCollection(aggregation.getAggregations()));
                break;
            case Aggregation.TYPE_COLLECTION:
                // An other-collection is listed as named videos, each child under its own name,
                // like episodes. A regular collection is posted as sorted child aggregations.
                if (aggregation.isOtherCollection()) {
                    List<Aggregation> aggregations = aggregation.getAggregations();
                    List<NameVideo> nameVideos = new ArrayList<>();
                    for (Aggregation videoAggregation : aggregations) {
                        nameVideos.add(NameVideo.name(videoAggregation, videoAggregation.getName()));
                    }
                    postViews().onEpisodes(nameVideos);
                } else {
                    postViews().onAggregationEpisodes(PosterUtils.sortCollection(aggregation.getAggregations()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts media icons, display path, file size and play point for one video node, whose payload
     * must be a VideoInfo. It returns without any callback when the data presenter reports the
     * video id as invalid.
     */
    @Async
    public void loadVideoInfo(Context context, Aggregation aggregation) {
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();

        if (!HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())) {
            return;
        }
        // Media info is probed from the file only when its tag is zero or less and the theater
        // config enables media info. The result is written back through the VideoInfo DAO, so the
        // stored positive tag skips the probe on later visits. A null probe result leaves the
        // record unchanged.
        if (videoInfo.getMediaJsonTag() <= 0 && TheaterConfig.getInstance().isUseMediaInfo()) {
            String absolutePath = getPathTool(context).getVideoAbsolutePath(videoInfo);
            MediaInfoLoader.MediaInfoResult mediaInfo = MediaInfoLoader.getMediaInfoFromPath(context, absolutePath);
            if (mediaInfo != null) {
                videoInfo.setMediaJsonTag(mediaInfo.getTag());
                videoInfo.setMediaJson(mediaInfo.getMediaInfo());
                DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
            }
        }
        // The second argument is true only when the aggregation passed in has the season type.
        ArrayList<MediaInfoIcon> icons = MediaIconHelper.toMediaIcons(videoInfo, aggregation.getType() == Aggregation.TYPE_TV_SEASON);
        String path = getPathTool(context).getVideoPath(videoInfo);

        String filepath = getPathTool(context).getVideoAbsolutePath(videoInfo);
        // Size stays 0 when the absolute path is null or the file does not exist, so an
        // unreachable file is reported as zero bytes instead of failing.
        long size = 0;
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                size = file.length();
            }
        }
        postViews().onVideoInfo(aggregation, icons, path, size, videoInfo.getPlayPoint());
    }

    /**
     * Same type dispatch as loadDetail, but for playback; a bare video is played directly.
     * Exceptions, including those for nodes without children, are printed and swallowed.
     */
    @Async(cancelLast = true)
    public void play(Context context, Aggregation aggregation) {
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    playMovie(context, aggregation);
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    playTvShow(context, aggregation);
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    playSeason(context, aggregation);
                    break;
                case Aggregation.TYPE_VIDEO:
                    PlayTool.play(context, aggregation, false);
                    break;
                case Aggregation.TYPE_COLLECTION:
                    playCollection(context, aggregation);
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    playMovieCollection(context, aggregation);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBluRay(Context context, Aggregation aggregation) {
        try {
            Aggregation lastWatchedRoad = findLastWatchedVideoAggregation(aggregation);
            PlayTool.play(context, lastWatchedRoad, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getParent must return a node here. When that parent is an episode, the grandparent season's
     * full episode list is passed with the index of this video. The loop keeps the last index
     * whose video equals the given node, or 0 if none matches.
     */
    @Async(cancelLast = true)
    public void playVideo(Context context, Aggregation aggregation) {
        Aggregation parent = aggregation.getParent();
        if (parent.getType() == Aggregation.TYPE_TV_EPISODE) {
            Aggregation season = parent.getParent();
            ArrayList<EpisodeVideo> episodeVideos = ScrapTool.getEpisodeVideos(season);
            int position = 0;
            for (int i = 0; i < episodeVideos.size(); i++) {
                if (aggregation.equals(episodeVideos.get(i).getVideo())) {
                    position = i;
                }
            }
            PlayTool.play(context, season, episodeVideos, position);
        } else {
            PlayTool.play(context, aggregation, false);
        }
    }

    /**
     * Credits path that first runs AggregationPresenter.loadDirectorsAndActors on each node before
     * reading stored credits. loadDirectorAndActorsNotRefresh is the variant that skips that step.
     */
    @Async(cancelLast = true)
    public void loadDirectorAndActors(Aggregation... aggregations) {
        this.loadDirectorAndActors(aggregations, true);
    }

    /**
     * Callback pair around a movie-list playback call: onStart runs just before PlayTool is called
     * and onStop just after it returns.
     */
    public interface OnPlayMovieListListener {
        void onStart();

        void onStop();
    }

    /**
     * Starts the list at index 0. onStop runs only if PlayTool returns normally, because it is not
     * in a finally block.
     */
    @Async(cancelLast = true)
    public void playMovieList(Context context, List<Aggregation> aggregations, OnPlayMovieListListener listener) {
        listener.onStart();
        PlayTool.playForMovieList(context, aggregations, 0);
        listener.onStop();
    }

    /**
     * Same bracketing as playMovieList, but it calls PlayTool.playForMovieListWithoutPoster.
     */
    @Async(cancelLast = true)
    public void playMovieListWithoutPoster(Context context, List<Aggregation> aggregations, OnPlayMovieListListener listener) {
        listener.onStart();
        PlayTool.playForMovieListWithoutPoster(context, aggregations, 0);
        listener.onStop();
    }

    /**
     * Builds the letter jump list for a sorted grid. It adds one CharacterNavigation for each run
     * of equal first characters, holding that character and the run's first index in the full
     * list. Other collections are skipped without touching lastChar, so indexes still point into
     * the original list. Example: first chars A, A, B, A give (A,0), (B,2), (A,3).
     */
    @Async(cancelLast = true)
    public void loadCharacterNavigation(List<Aggregation> aggregations) {
        List<CharacterNavigation> navigationList = new ArrayList<>();
        // Starting at -1 makes the first kept item open an entry whenever getFirstChar returns any
        // other value.
        int lastChar = -1;
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation aggregation = aggregations.get(i);

            // 跳过其他合集
            if (aggregation.isOtherCollection()) {
                continue;
            }

            int firstChar = CharacterSortTool.getFirstChar(aggregation);
            if (firstChar != lastChar) {
                // The int from CharacterSortTool is narrowed to char for the navigation entry.
                navigationList.add(new CharacterNavigation((char) firstChar, i));
                lastChar = firstChar;
            }
        }
        postViews().onCharacters(navigationList);
    }

    /**
     * Collects and posts the movie header, then loads the chosen video's info and the credits. It
     * throws when the movie has no video children, because findLastWatchedAggregation rejects an
     * empty list; loadDetail catches that.
     */
    private void loadMovieInfo(Context context, Aggregation aggregation) throws Exception {
        MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
        String country = null;
        String movieCountries = movieInfo.getProductionCountries();
        // isEmpty is called directly, so the countries string must be non-null. Only the part
        // before the first comma is shown, and an empty string leaves country null.
        if (!movieCountries.isEmpty()) {
            String[] split = movieCountries.split(",");
            country = split[0];
        }
        String year = null;
        String releaseDate = movieInfo.getReleaseDate();
        // The year is taken only when the release date begins with four digits; those four digits
        // become the year. Any other form, or a null date, leaves it null.
        if (releaseDate != null && releaseDate.matches("\\d{4}.*")) {
            year = releaseDate.substring(0, 4);
        }
        String genresLabel = null;
        String genre = movieInfo.getGenres();
        List<GenreInfo> genreInfos = new ArrayList<>();
        // Genres are stored as space-separated numeric ids, each loaded from the GenreInfo DAO. A
        // non-numeric token throws NumberFormatException, which aborts the whole load.
        if (!TextUtils.isEmpty(genre)) {
            String[] genres = genre.split(" ");


            for (String s : genres) {
                GenreInfo genreInfo = DatabaseManager.getSession().getGenreInfoDao().load(Long.valueOf(s));
                genreInfos.add(genreInfo);
            }
        }

        // Joins the genre names, in id order, with a spaced slash separator.
        genresLabel = Toolc.toString("  /  ", genreInfos, GenreInfo::getName);

        String voteAverage = "";
        String voteCount = "";
        // Rating text appears only for a positive weighted vote, rounded to one decimal: 7.46
        // becomes round(74.6) / 10 = 7.5.
        if (aggregation.getWeightedVote() > 0) {
            double VoteAverage = Math.round(aggregation.getWeightedVote() * 10.0) / 10.0;
            voteAverage = String.valueOf(VoteAverage);
            int VoteCount = aggregation.getVoter().getCount();
            if (VoteCount > 0) {
                // Counts above 99999 are shown as a bare number. Otherwise a Chinese locale always
                // uses the R.string.likes format, and other locales use it only below 10. For
                // 1500, English shows "1500" while Chinese uses the formatted string.
                if (VoteCount > 99999 || (VoteCount >= 10 && !Locale.getDefault().getLanguage().startsWith("zh"))) {
                    voteCount = String.valueOf(VoteCount);
                } else {
                    voteCount = context.getString(R.string.likes, VoteCount);
                }
            }
        }
        boolean isSupportBluRay = false;
        Aggregation videoAggregation = findLastWatchedAggregation(aggregation.getAggregations());
        // Blu-ray navigation is offered only when the config enables it and bit 0 of the chosen
        // video's type flags is set.
        if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation() && (videoAggregation.getVideoTypes() & 1) != 0) {
            isSupportBluRay = true;
        }

        // Duration prefers the parsed media info divided by 60, so 5400 gives 90. Integer division
        // turns anything under 60 into 0, and the scraped runtime is then used. A result of 0 or
        // less leaves mDuration null.
        int duration = -1;
        if (videoAggregation != null) {
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            MediaInfoParser mediaInfoParser = new MediaInfoParser(new MediaInfoLoader.MediaInfoResult(videoInfo.getMediaJsonTag(), videoInfo.getMediaJson()));
            duration = mediaInfoParser.duration / 60;
        }
        if (duration <= 0) {
            duration = movieInfo.getRuntime();
        }
        String mDuration = null;
        if (duration > 0) {
            mDuration = context.getString(R.string.runtime, duration);
        }
        // Items keep the fixed order country, year, duration, certification, and toList drops any
        // item whose getTitle() is empty.
        List<DetailInfoItemBean> itemBeans = toList(new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.COUNTRY, country),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.YEAR, year),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.DURATION, mDuration),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, movieInfo.getCertification()));

        // The header is posted before the video info and the credits below, so the view receives
        // these three callbacks in that order.
        postViews().onMovieInfo(aggregation, movieInfo.getTitle(), itemBeans, genresLabel, voteAverage, voteCount
                , movieInfo.getTagLine(), movieInfo.getOverview(), isSupportBluRay);

        // 视频信息
        loadVideoInfo(context, videoAggregation);

        // 导演和演员
        loadDirectorAndActors(aggregation);
    }

    /**
     * A bare video gets no header text, only the Blu-ray flag, followed by its video info.
     */
    private void loadVideo(Context context, Aggregation aggregation) {
        boolean isSupportBluRay = false;
        if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation()) {
            if ((aggregation.getVideoTypes() & 1) != 0) {
                isSupportBluRay = true;
            }
        }
        postViews().onVideo(isSupportBluRay);

        // 视频信息
        loadVideoInfo(context, aggregation);
    }

    /**
     * A show's detail is the detail of the season chosen by findLastWatchedAggregation. It throws
     * if the show has no seasons.
     */
    private void loadTvShow(Context context, Aggregation aggregation) throws Exception {
        Aggregation lastWatchSeason = findLastWatchedAggregation(getChildAggregations(aggregation));
        loadSeasonInfo(context, lastWatchSeason);
    }

    /**
     * Regular collections show the chosen child's detail. A chosen child that is neither a movie
     * nor a season posts nothing.
     */
    private void loadCollectionDetail(Context context, Aggregation aggregation) throws Exception {
        if (aggregation.isOtherCollection()) {
            loadOtherCollection(context, aggregation);
        } else {
            Aggregation lastWatched = findLastWatchedAggregation(getChildAggregations(aggregation));
            switch (lastWatched.getType()) {
                case Aggregation.TYPE_MOVIE:
                    loadMovieInfo(context, lastWatched);
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    loadSeasonInfo(context, lastWatched);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks among the direct children only, not a nested video search, and shows the pick as a
     * plain video: Blu-ray flag first, then video info.
     */
    private void loadOtherCollection(Context context, Aggregation aggregation) throws Exception {
        Aggregation lastWatched = findLastWatchedAggregation(getChildAggregations(aggregation));

        boolean isSupportBluRay = false;
        if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation()) {
            if ((lastWatched.getVideoTypes() & 1) != 0) {
                isSupportBluRay = true;
            }
        }
        postViews().onVideo(isSupportBluRay);

        // 视频信息
        loadVideoInfo(context, lastWatched);
    }

    /**
     * Posts the season header from metadata resolved from the season and its chosen episode. It
     * then loads the info of that episode's chosen video, and the credits for the season and
     * episode pair. It throws when the season has no children or the chosen episode's child list
     * is empty.
     */
    private void loadSeasonInfo(Context context, Aggregation aggregation) throws Exception {
        SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
        Aggregation lastWatch = findLastWatchedAggregation(getChildAggregations(aggregation));

        boolean exportVote = false;
        double voteAverage = 0;
        int voteCount = 0;
        // 按用户选择的评分类型，优先显示剧集的评分，其次显示季的评分
        int preferredRatingType = HomeTheater.getTheater().getConfig().getDisplayRating();
        // A preferred type of 0 skips both checks. In that case, or when neither the episode nor
        // the season matches with a positive count, the vote comes from the MetadataLoader.
        if (preferredRatingType != 0) {
            // The chosen child's payload is cast to EpisodeInfo, so season children must be
            // episode nodes.
            EpisodeInfo episodeInfo = (EpisodeInfo) lastWatch.getAggregation();
            if (episodeInfo.getDisplayRatingType() == preferredRatingType && episodeInfo.getDisplayRatingCount() > 0) {
                voteAverage = lastWatch.getWeightedVote();
                voteCount = lastWatch.getVoter().getCount();
                exportVote = true;
            }
            if (!exportVote && seasonInfo.getDisplayRatingType() == preferredRatingType && seasonInfo.getDisplayRatingCount() > 0) {
                voteAverage = aggregation.getWeightedVote();
                voteCount = aggregation.getVoter().getCount();
                exportVote = true;
            }
        }

        // MetadataLoader is built from the season and its chosen episode; its getters supply every
        // header field below.
        MetadataLoader loader = MetadataLoader.getLoader(aggregation, lastWatch);
        String title = loader.getTitle();
        String genre = loader.getGenres();
        String year = loader.getYear();
        String countries = loader.getCountries();
        int duration = loader.getDuration();
        String mDuration = null;
        if (duration > 0) {
            // A duration of 0 or less leaves mDuration null, and toList then drops the duration
            // item.
            mDuration = context.getString(R.string.runtime, duration);
        }
        String certification = loader.getCertification();
        if (!exportVote) {
            voteAverage = loader.getVoteAverage();
            voteCount = loader.getVoteCount();
        }
        String overview = loader.getOverview();

        List<DetailInfoItemBean> itemBeans = toList(new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.COUNTRY, countries),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.YEAR, year),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.DURATION, mDuration),
                new DetailInfoItemBean(DetailInfoItemBean.DetailInfoItemType.CERTIFICATION, certification));

        // The video is picked among the chosen episode's children using the same last-watched
        // rule.
        Aggregation videoAggregation = findLastWatchedAggregation(lastWatch.getAggregations());

        boolean isSupportBluRay = false;
        if (HomeTheater.getTheater().getConfig().isSupportBluRayNavigation() && (videoAggregation.getVideoTypes() & 1) != 0) {
            isSupportBluRay = true;
        }
        postViews().onSeasonInfo(aggregation, title, genre, itemBeans, overview, voteAverage, voteCount, isSupportBluRay);

        // 视频信息
        loadVideoInfo(context, videoAggregation);

        // 导演和演员
        loadDirectorAndActors(aggregation, lastWatch);
    }

    /**
     * A single video child is played directly. Otherwise the movie node and a start index go to
     * PlayTool. Unlike findLastWatchedAggregation, this never advances past a watched video.
     */
    private void playMovie(Context context, Aggregation aggregation) {
        ArrayList<Aggregation> aggregations = aggregation.getAggregations();
        if (aggregations.size() == 1) {
            PlayTool.play(context, aggregations.get(0), false);
        } else {
            int position = 0;
            long lastWatchTime = -3;
            for (int i = 0; i < aggregations.size(); i++) {
                Aggregation videoAggregation = aggregations.get(i);
                // Position ends at the index with the greatest last-watch time above -3; on equal
                // times the earlier index wins. With no such index it stays 0.
                if (videoAggregation.getLastWatchTime() > lastWatchTime) {
                    lastWatchTime = videoAggregation.getLastWatchTime();
                    position = i;
                }
            }
            PlayTool.play(context, aggregation, false, position);
        }
    }

    /**
     * Resolves the chosen season and plays it as a season; throws if the show has no seasons.
     */
    private void playTvShow(Context context, Aggregation aggregation) throws Exception {
        Aggregation lastWatchSeason = findLastWatchedAggregation(getChildAggregations(aggregation));
        playSeason(context, lastWatchSeason);
    }

    /**
     * The start index comes from the episode with the greatest last-watch time above 0, with the
     * earlier index winning on ties. An unfinished episode resumes itself; a finished one advances
     * to the next, clamped to the last index. With four episodes and watched index 3 as the
     * latest, min(3, 4) keeps 3. If no time is above 0, playback starts at 0.
     */
    private void playSeason(Context context, Aggregation aggregation) {
        ArrayList<EpisodeVideo> episodeVideos = ScrapTool.getEpisodeVideos(aggregation);
        long lastWatchTime = 0;
        int position = 0;
        for (int i = 0; i < episodeVideos.size(); i++) {
            EpisodeVideo episodeVideo = episodeVideos.get(i);
            VideoInfo videoInfo = (VideoInfo) episodeVideo.getVideo().getAggregation();
            if (videoInfo.getLastWatchTime() > lastWatchTime) {
                lastWatchTime = videoInfo.getLastWatchTime();
                if (videoInfo.isWatched()) { // 已经看完了从下一集开始
                    position = Math.min(episodeVideos.size() - 1, i + 1);
                    lastWatchTime = videoInfo.getLastWatchTime();
                } else {
                    position = i;
                }
            }
        }
        PlayTool.play(context, aggregation, episodeVideos, position);
    }

    /**
     * An other-collection flattens all videos below it through ScrapTool and plays the chosen one
     * directly. A regular collection picks a child from its custom-sorted list and calls play
     * again, which dispatches on that child's type.
     */
    private void playCollection(Context context, Aggregation aggregation) throws Exception {
        if (aggregation.isOtherCollection()) {
            Aggregation lastWatched = findLastWatchedVideoAggregation(aggregation);
            PlayTool.play(context, lastWatched, false);
        } else {
            Aggregation lastWatched = findLastWatchedAggregation(PosterUtils.sortCollection(getChildAggregations(aggregation), aggregation.getCollectionCustomSort()));
            play(context, lastWatched);
        }
    }

    /**
     * Movie collections show the chosen child's detail, and loadMovieInfo casts that child's
     * payload to MovieInfo.
     */
    private void loadMovieCollection(Context context, Aggregation aggregation) throws Exception {
        Aggregation lastWatched = findLastWatchedAggregation(getChildAggregations(aggregation));
        loadMovieInfo(context, lastWatched);
    }

    /**
     * Children are sorted with the collection's custom sort before selection, so on equal watch
     * times the sorted order decides which movie plays.
     */
    private void playMovieCollection(Context context, Aggregation aggregation) throws Exception {
        Aggregation lastWatched = findLastWatchedAggregation(PosterUtils.sortCollection(getChildAggregations(aggregation), aggregation.getCollectionCustomSort()));
        playMovie(context, lastWatched);
    }

    /**
     * Keeps the beans in argument order and drops each one whose title is null or empty according
     * to TextUtils.isEmpty. The result may be empty.
     */
    private List<DetailInfoItemBean> toList(DetailInfoItemBean... beans) {
        List<DetailInfoItemBean> list = new ArrayList<>();
        for (DetailInfoItemBean bean : beans) {
            if (!TextUtils.isEmpty(bean.getTitle())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Shows the rating-source badge. A non-zero display-rating setting overrides the node's own
     * data type: 1 maps to type 2, 2 maps to type 3, and any other non-zero value leaves 0. With
     * setting 0, the type comes from the info bean of a movie, show, season or episode node; other
     * node types keep 0.
     */
    public void changeRatingIcon(ImageView icon, Aggregation aggregation) {
        int dataType = 0;
        int preferredRatingType = HomeTheater.getTheater().getConfig().getDisplayRating();
        if (preferredRatingType != 0) {
            if (preferredRatingType == 1) {
                dataType = 2;
            } else if (preferredRatingType == 2) {
                dataType = 3;
            }
        } else {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    dataType = movieInfo.getDataType();
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                    dataType = tvShowInfo.getDataType();
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    dataType = seasonInfo.getDataType();
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
                    dataType = episodeInfo.getDataType();
                    break;
                default:
                    break;
            }
        }
        // The icon is made visible first. Types are grouped so that 0, 1 and 1001 share one image,
        // 2 and 1002 another, 3 and 1003 another, and 12, 13 and 1012 another. Every other value
        // hides the icon.
        icon.setVisibility(View.VISIBLE);
        switch (dataType) {
            case 0:
            case 1:
            case 1001:
                icon.setImageResource(2131231138);
                break;
            case 2:
            case 1002:
                icon.setImageResource(2131230990);
                break;
            case 3:
            case 1003:
                icon.setImageResource(2131231015);
                break;
            case 12:
            case 13:
            case 1012:
                icon.setImageResource(2131231147);
                break;
            default:
                icon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the item to show or play. The item with the greatest last-watch time above -1 wins,
     * with the earlier one winning ties. If that item is watched, the next item is taken instead,
     * clamped to the last. Example: times 5, 9, 2 with index 1 watched give index 2. It throws
     * when Toolc.isEmpty reports the list empty.
     */
    public Aggregation findLastWatchedAggregation(List<Aggregation> aggregations) throws Exception {
        if (Toolc.isEmpty(aggregations)) {
            throw new Exception("Empty list Error!!");
        }
        Aggregation result = null;
        long time = -1;
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation aggregation = aggregations.get(i);
            // Seeds the result with the first item, so a list whose times are all -1 or less still
            // returns that first item.
            if (result == null) {
                result = aggregation;
            }
            long lastWatchTime = aggregation.getLastWatchTime();
            if (lastWatchTime > time) {
                if (aggregation.isWatched()) {
                    result = aggregations.get(Math.min(i + 1, aggregations.size() - 1));
                } else {
                    result = aggregation;
                }
                time = lastWatchTime;
            }
        }
        return result;
    }

    /**
     * Flattens the node to its video aggregations through ScrapTool and applies the same
     * selection; it throws if that list is empty.
     */
    public Aggregation findLastWatchedVideoAggregation(Aggregation aggregation) throws Exception {
        ArrayList<Aggregation> videoList = ScrapTool.getVideoAggregations(aggregation);
        return findLastWatchedAggregation(videoList);
    }

    /**
     * Throws with the node's type and name when the child list is empty. Callers rely on this to
     * abort a load or play, which the outer catch blocks then swallow.
     */
    public List<Aggregation> getChildAggregations(Aggregation aggregation) throws Exception {
        ArrayList<Aggregation> aggregations = aggregation.getAggregations();
        if (Toolc.isEmpty(aggregations)) {
            throw new Exception(String.format("The aggregation[type = %s, name = %s]  has no child!", aggregation.getType(), aggregation.getName()));
        }
        return aggregations;
    }

    /**
     * Gathers credits for one movie node or for a season and episode pair, and always posts them,
     * even after an exception, with whatever was collected. With refresh, each node is first
     * passed to AggregationPresenter. For a pair, the season's parent show is loaded, attached and
     * refreshed, and its TvShowInfo becomes the fallback credits. That fallback exists only on the
     * refresh path.
     */
    @Async(cancelLast = true)
    private void loadDirectorAndActors(Aggregation[] aggregations, boolean refresh) {
        ArrayList<CrewInfo> directors = new ArrayList<>();
        ArrayList<CastInfo> actors = new ArrayList<>();
        ArrayList<GuestStarInfo> guestStars = new ArrayList<>();
        TvShowInfo tvShow = null;
        try {
            if (refresh) {
                if (aggregations.length == 2) {
                    Aggregation aggregation = aggregations[0];
                    Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentId());
                    if (parent != null) {
                        tvShow = DatabaseManager.getSession().getTvShowInfoDao().load(parent.getAggregationId());
                        if (tvShow != null) {
                            parent.setAggregation(tvShow);
                            new AggregationPresenter(HomeTheater.getTheater()).loadDirectorsAndActors(parent, false);
                        }
                    }
                }

                for (Aggregation aggregation : aggregations) {
                    new AggregationPresenter(HomeTheater.getTheater()).loadDirectorsAndActors(aggregation, false);
                }
            }
            // Array length picks the payload. A single element must hold a MovieInfo; otherwise
            // elements 0 and 1 must hold a SeasonInfo and an EpisodeInfo. A wrong type throws
            // ClassCastException, which is caught, and the lists filled so far are posted.
            if (aggregations.length == 1) {
                MovieInfo movieInfo = (MovieInfo) aggregations[0].getAggregation();
                directors.addAll(loadDirectors(movieInfo.getDirectors()));
                actors.addAll(loadActors(movieInfo.getActors()));
            } else {
                SeasonInfo seasonInfo = (SeasonInfo) aggregations[0].getAggregation();
                EpisodeInfo episodeInfo = (EpisodeInfo) aggregations[1].getAggregation();
                // Show credits are used only when the season has neither directors nor actors. If
                // the season has either one, the show is not consulted.
                if (TextUtils.isEmpty(seasonInfo.getDirectors()) && TextUtils.isEmpty(seasonInfo.getActors())) {
                    if (tvShow != null) {
                        directors.addAll(loadDirectors(tvShow.getDirectors()));
                        actors.addAll(loadActors(tvShow.getActors()));
                    }
                } else {
                    directors.addAll(loadDirectors(seasonInfo.getDirectors()));
                    actors.addAll(loadActors(seasonInfo.getActors()));
                }
                if (episodeInfo.getDataType() != 12 && episodeInfo.getDataType() != 13) { // 数据类型为12(TVDB)和13的剧集只使用上级的演职员信息
                    directors.addAll(loadDirectors(episodeInfo.getDirectors()));
                    actors.addAll(loadActors(episodeInfo.getActors()));
                    // Guest stars come only from the episode, so they stay empty for data types 12
                    // and 13.
                    guestStars.addAll(loadGuestStars(episodeInfo.getStarts()));
                }

                if (Scrap.isNfo(episodeInfo.getDataType())) { // nfo刮削：导演按id去重，演员按buildActorDedupKey去重
                    Set<Long> crewHashSet = new HashSet<>();
                    ArrayList<CrewInfo> dirList = new ArrayList<>();
                    for (CrewInfo crewInfo : directors) {
                        // HashSet.add returns false for an id already seen, so the first
                        // occurrence wins; season or show directors come before the episode's.
                        if (crewHashSet.add(crewInfo.getId())) {
                            dirList.add(crewInfo);
                        }
                    }
                    crewHashSet.clear();
                    directors = dirList;

                    Set<String> castHashSet = new HashSet<>();
                    ArrayList<CastInfo> actorList = new ArrayList<>();
                    for (CastInfo castInfo : actors) {
                        if (castHashSet.add(buildActorDedupKey(castInfo))) {
                            actorList.add(castInfo);
                        }
                    }
                    actors = actorList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postViews().onDirectorsAndActors(directors, actors, guestStars);
    }

    /**
     * Prefers the most specific id in a fixed order. A positive TMDB id comes first. Then come the
     * cast id for data type 12, getDId for type 1 and getCreditId for type 3. The local database
     * id is last. Example: TMDB id 0, data type 12 and cast id 7 give tvdb-7. One person with
     * different id sources gets different keys, so both entries survive.
     */
    private String buildActorDedupKey(CastInfo castInfo) {
        if (castInfo == null) {
            return "null";
        }
        if (castInfo.getTmdbId() > 0) {
            return "tmdbid-" + castInfo.getTmdbId();
        }
        int dataType = castInfo.getDataType();
        if (dataType == 12 && castInfo.getCastId() > 0) {
            return "tvdb-" + castInfo.getCastId();
        }
        if (dataType == 1 && !TextUtils.isEmpty(castInfo.getDId())) {
            return "douban-" + castInfo.getDId();
        }
        if (dataType == 3 && !TextUtils.isEmpty(castInfo.getCreditId())) {
            return "imdb-" + castInfo.getCreditId();
        }
        // A null local id becomes id-null, so all entries with no usable id share that key and
        // only the first is kept. A null CastInfo maps separately to the key null.
        Long id = castInfo.getId();
        return "id-" + (id != null ? id : "null");
    }

    /**
     * Posts stored credits without the AggregationPresenter refresh. For a season pair, no show
     * fallback is loaded on this path.
     */
    @Async(cancelLast = true)
    public void loadDirectorAndActorsNotRefresh(Aggregation... aggregations) {
        this.loadDirectorAndActors(aggregations, false);
    }

    /**
     * Ids are space-separated decimal longs. Each is loaded from the CrewInfo DAO, and missing
     * rows are skipped. The empty result is an immutable list, which works because callers only
     * addAll from it.
     */
    private List<CrewInfo> loadDirectors(String directorIds) {
        // id串为空时返回空列表
        if (!TextUtils.isEmpty(directorIds)) {
            String[] ids = directorIds.split(" ");
            List<CrewInfo> directors = new ArrayList<>(ids.length);
            AbstractDao dao = DatabaseManager.getSession().getCrewInfoDao();

            for (String id : ids) {
                // String.split keeps inner empty tokens, so two spaces in a row give an empty id
                // and parseLong throws NumberFormatException, caught by the caller's catch.
                Long did = Long.parseLong(id);
                CrewInfo info = (CrewInfo) dao.load(did);

                if (info != null) {
                    directors.add(info);
                }
            }
            return directors;
        }

        return Collections.emptyList();
    }

    /**
     * Same parsing as loadDirectors but against the CastInfo DAO; the id string's order is the
     * order the actors are posted to the view.
     */
    private List<CastInfo> loadActors(String actorIds) {
        // id串为空时返回空列表
        if (!TextUtils.isEmpty(actorIds)) {
            String[] ids = actorIds.split(" ");
            List<CastInfo> actors = new ArrayList<>(ids.length);
            AbstractDao dao = DatabaseManager.getSession().getCastInfoDao();
            for (String id : ids) {
                Long aid = Long.parseLong(id);
                CastInfo info = (CastInfo) dao.load(aid);

                if (info != null) {
                    actors.add(info);
                }
            }
            return actors;
        }

        return Collections.emptyList();
    }

    /**
     * Same parsing for the episode's getStarts ids, loaded from the GuestStarInfo DAO; unknown ids
     * are skipped and a bad token throws.
     */
    private List<GuestStarInfo> loadGuestStars(String starsIds) {
        if (!TextUtils.isEmpty(starsIds)) {
            String[] ids = starsIds.split(" ");
            List<GuestStarInfo> guests = new ArrayList<>(ids.length);
            AbstractDao dao = DatabaseManager.getSession().getGuestStarInfoDao();

            for (String id : ids) {
                Long gid = Long.parseLong(id);
                GuestStarInfo info = (GuestStarInfo) dao.load(gid);

                if (info != null) {
                    guests.add(info);
                }
            }
            return guests;
        }

        return Collections.emptyList();
    }
}

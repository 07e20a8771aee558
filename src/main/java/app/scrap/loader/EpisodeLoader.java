/*
 * Resolves one episode record for a show, season and episode number. It reuses a row already in
 * the episode table when one matches that triple, and otherwise builds a record and usually
 * inserts it. Each constructor stores its inputs, builds a "tvId-season-episode" key and picks a
 * load mode, and load() dispatches on that mode to one strategy. The strategies cover a numbered
 * stub linked into a season row, an IMDb lookup, a supplied guessed or cached record, a given TMDB
 * episode object, and a fetch from the source named by the show's data type with optional
 * placeholder creation and a season 0 to season 1 retry. TMDB cast and crew are resolved through
 * CastLoader and CrewLoader and stored as id lists.
 */
package app.scrap.loader;

import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import app.database.DatabaseManager;
import episode.Episode2;
import app.imdb.ImdbFacade;
import app.scrape.MatchRecord;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import tvdb.TvdbApi;
import org.zalmeren.TvdbV4Api;
import app.tvmaze.TvMazeApi;
import app.tvshow.source.TvShowDetail;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.selmeza.credit.Cast;
import org.selmeza.credit.Crew;
import org.solvavik.bean.Episode;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.EpisodeDetail;
import org.zalmeren.bean.SeasonDetail;
import org.zalmeren.bean.TranslationsBean;
import org.dorreria.bean.Episodes;

/**
 * Caution: This class is not thread-safe
 */
public class EpisodeLoader implements Loader<EpisodeInfo> {

    /**
     * Show used by modes 2, 3 and 5; its id keys the database query in those modes, and in mode 3
     * its data type picks the remote source.
     */
    private TvShowInfo tvShow;

    /**
     * Season row used by modes 0 and 4; it supplies tvId and season number, and mode 0 also
     * appends the episode id to it.
     */
    private SeasonInfo season;

    /**
     * Season number for modes 2, 3 and 5; mode 3 may rewrite it from 0 to 1 during its fallback
     * retry, so a later load() on the same loader uses season 1.
     */
    private int seasonNumber;

    /**
     * Requested 1-based episode number; the mode 3 TMDB path also uses it as array index plus one,
     * or as an absolute number across seasons for cartoons.
     */
    private int episodeNumber;

    /**
     * Read only by mode 4; when null, no IMDb request is made and a missing row yields null.
     */
    private String imdbId;

    /**
     * Returned by getKey; loaders for the same triple share a key, e.g. show 42, season 1, episode
     * 3 gives "42-1-3".
     */
    private String key;

    private int extra;

    /**
     * Prebuilt record: mode 6 inserts it, and mode 5 inserts it when no row exists yet.
     */
    private EpisodeInfo cachedEpisode;

    /**
     * Source for mode 2; its own episode number is used for both the query and the key.
     */
    private Episode2 tmdbEpisode;

    /**
     * Mode 3 only: when the chosen source yields nothing, a placeholder record is returned instead
     * of null.
     */
    private boolean createIfMissing;

    /**
     * Mode 3 only: when true, a failed lookup for season 0 is retried once as season 1.
     */
    private boolean allowSeasonFallback;

    /**
     * Chooses the strategy in load(); each constructor sets it once, and an unmatched value makes
     * load() return null.
     */
    private int loadMode;

    /**
     * Mode 5 writes the inserted record's season and episode numbers back into its guess.
     */
    private MatchRecord guessHolder;

    /**
     * Mode 3 only: when false, a fetched or placeholder record is returned without being inserted.
     */
    private boolean saveToDb;

    /**
     * Mode 0: find or create the episode under an existing season row, then link it into that
     * season.
     */
    public EpisodeLoader(SeasonInfo _season, int episode) {
        allowSeasonFallback = true;
        saveToDb = true;
        season = _season;
        episodeNumber = episode;
        key = String.format("%s-%s-%s", _season.getTvId(), _season.getSeasonNumber(), episode);
        loadMode = 0;
    }

    /**
     * Mode 4: same lookup as mode 0, but a miss is filled from IMDb by id, with no stub and no
     * season linking.
     */
    public EpisodeLoader(SeasonInfo _season, int episode, String _imdbId) {
        allowSeasonFallback = true;
        saveToDb = true;
        season = _season;
        episodeNumber = episode;
        imdbId = _imdbId;
        key = String.format("%s-%s-%s", _season.getTvId(), _season.getSeasonNumber(), episode);
        loadMode = 4;
    }

    /**
     * Mode 6: the key and the lookup triple come from the record itself.
     */
    public EpisodeLoader(EpisodeInfo ep) {
        allowSeasonFallback = true;
        saveToDb = true;
        cachedEpisode = ep;
        key = String.format("%s-%s-%s", ep.getTvId(), ep.getSeasonNumber(), ep.getEpisodeNumber());
        loadMode = 6;
    }

    /**
     * Mode 5: the query uses the given season and episode, while the record inserted on a miss
     * keeps its own numbers.
     */
    public EpisodeLoader(MatchRecord guessHolder, TvShowInfo tvShow, int season, int episode, int
            extra, EpisodeInfo cachedEpisode) {
        allowSeasonFallback = true;
        saveToDb = true;
        this.guessHolder = guessHolder;
        this.tvShow = tvShow;
        this.seasonNumber = season;
        this.episodeNumber = episode;
        this.extra = extra;
        this.cachedEpisode = cachedEpisode;
        key = String.format("%s-%s-%s", tvShow.getId(), season, episode);
        loadMode = 5;
    }

    /**
     * Delegates with extra -1, season fallback on and saving on.
     */
    public EpisodeLoader(TvShowInfo tvShow, int season, int episode, boolean
            createIfLoadFailed) {
        this(tvShow, season, episode, -1, createIfLoadFailed, true);
    }

    /**
     * Same as above with a caller-chosen extra value.
     */
    public EpisodeLoader(TvShowInfo tvShow, int season, int episode, int extra, boolean
            createIfLoadFailed) {
        this(tvShow, season, episode, extra, createIfLoadFailed, true);
    }

    /**
     * @param createIfLoadFailed 当从数据源获取剧集失败时，自动创建一个剧集
     */
    public EpisodeLoader(TvShowInfo tvShow, int season, int episode, int extra, boolean
            createIfLoadFailed, boolean allowSeasonFallback) {
        // Delegates with saveToDb true.
        this(tvShow, season, episode, extra, createIfLoadFailed, allowSeasonFallback, true);
    }

    /**
     * Mode 2: episodeNumber is not set here and stays 0; the TMDB object supplies the number
     * instead.
     */
    public EpisodeLoader(TvShowInfo tvShow, int season, Episode2 episode) {
        allowSeasonFallback = true;
        saveToDb = true;
        this.tvShow = tvShow;
        this.seasonNumber = season;
        this.tmdbEpisode = episode;
        key = String.format("%s-%s-%s", tvShow.getId(), season, episode.getEpisodeNumber());
        loadMode = 2;
    }

    /**
     * Mode 3. This is the only constructor that sets createIfMissing; all other paths leave it
     * false.
     */
    public EpisodeLoader(TvShowInfo tvShow, int season, int episode, int extra, boolean
            createIfLoadFailed, boolean allowSeasonFallback, boolean saveToDb) {
        this.tvShow = tvShow;
        this.seasonNumber = season;
        this.episodeNumber = episode;
        this.extra = extra;
        this.createIfMissing = createIfLoadFailed;
        this.allowSeasonFallback = allowSeasonFallback;
        this.saveToDb = saveToDb;
        key = String.format("%s-%s-%s", tvShow.getId(), season, episode);
        loadMode = 3;
    }

    @Override
    public int getId() {
        return 11;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public EpisodeInfo load() {
        switch (loadMode) {
            case 0: return loadFromSeason();
            case 2: return loadFromTmdbEpisode();
            case 3: return loadAutoCreate();
            case 4: return loadFromImdb();
            case 5: return loadGuess();
            case 6: return saveEpisode(cachedEpisode);
            default: return null;
        }
    }

    /**
     * Looks up by the season's tvId and number plus episodeNumber. A miss inserts a bare record
     * whose only data is a name built from Toolc.numberToChinese(episodeNumber) between 第 and 集.
     * The found or new record is then linked into the season.
     */
    private EpisodeInfo loadFromSeason() {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(season.getTvId()), EpisodeInfoDao.Properties
                        .SeasonNumber.eq(season.getSeasonNumber()), EpisodeInfoDao.Properties
                        .EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            episodeInfo = new EpisodeInfo();
            episodeInfo.setTvId(season.getTvId());
            episodeInfo.setSeasonNumber(season.getSeasonNumber());
            episodeInfo.setEpisodeNumber(episodeNumber);
            episodeInfo.setName("第" + Toolc.numberToChinese(episodeNumber) + "集");
            episodeInfoDao.insert(episodeInfo);
        }
        // Linking comes after the insert because linkEpisode stores episode.getId() in the
        // season's list.
        linkEpisode(season, episodeInfo);
        return episodeInfo;
    }

    /**
     * Returns the stored row if one exists. Otherwise a record is produced only when imdbId is
     * non-null and ImdbFacade returns an episode; it is converted, given the season's tvId, season
     * and episode numbers, and inserted. Any miss returns null.
     */
    private EpisodeInfo loadFromImdb() {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(season.getTvId()), EpisodeInfoDao.Properties
                        .SeasonNumber.eq(season.getSeasonNumber()), EpisodeInfoDao.Properties
                        .EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            if (imdbId != null) {
                org.jaltetor.bean.Episode episode = ImdbFacade.getEpisode(imdbId);
                if (episode != null) {
                    episodeInfo = DataTransformer.toEpisode(episode);
                    episodeInfo.setTvId(season.getTvId());
                    episodeInfo.setSeasonNumber(season.getSeasonNumber());
                    episodeInfo.setEpisodeNumber(episodeNumber);
                    episodeInfoDao.insert(episodeInfo);
                }
            }
        }
        return episodeInfo;
    }

    /**
     * Returns an existing row for the show, season and episode. Otherwise cachedEpisode becomes
     * the new row: a data type of 1000 is replaced by the show's data type, and tvId is forced to
     * the show before the insert.
     */
    private EpisodeInfo loadGuess() {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(tvShow.getId()), EpisodeInfoDao.Properties
                                .SeasonNumber.eq(seasonNumber),
                        EpisodeInfoDao.Properties.EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            episodeInfo = cachedEpisode;
            if (episodeInfo.getDataType() == 1000) {
                episodeInfo.setDataType(tvShow.getDataType());
            }
            episodeInfo.setTvId(tvShow.getId());
            episodeInfoDao.insert(episodeInfo);
            // The guess is updated after the insert, using the record's own numbers, which are not
            // set from seasonNumber or episodeNumber here.
            guessHolder.getGuess().setSeasonNumber(episodeInfo.getSeasonNumber());
            guessHolder.getGuess().setEpisodeNumber(episodeInfo.getEpisodeNumber());
        }
        return episodeInfo;
    }

    /**
     * Queries by the TMDB object's episode number; on a miss it converts that object and inserts
     * the result.
     */
    private EpisodeInfo loadFromTmdbEpisode() {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(tvShow.getId()), EpisodeInfoDao.Properties
                        .SeasonNumber.eq(seasonNumber), EpisodeInfoDao.Properties.EpisodeNumber.eq
                        (tmdbEpisode.getEpisodeNumber())));
        if (episodeInfo == null) {
            episodeInfo = toEpisodeFromTmdb(tvShow.getId(), seasonNumber, tmdbEpisode);
            episodeInfoDao.insert(episodeInfo);
        }
        return episodeInfo;
    }

    /**
     * Converts a TMDB episode and stamps data type 1, which is the TMDB case in loadAutoCreate's
     * switch, plus the show id and the given season. The episode number is whatever
     * DataTransformer set, which the cartoon path later overrides.
     */
    private EpisodeInfo toEpisodeFromTmdb(long tvShowId, int seasonNumber, Episode2 tmdbEpisode) {
        EpisodeInfo episodeInfo = DataTransformer.toEpisode(tmdbEpisode);
        episodeInfo.setDataType(1);
        episodeInfo.setTvId(tvShowId);
        episodeInfo.setSeasonNumber(seasonNumber);
        Crew[] crews = tmdbEpisode.getCrews();
        if (!Toolc.isEmpty(crews)) {
            // Only crew whose job is exactly "Director" are kept; each is resolved through
            // CrewLoader, and their ids are joined with single spaces in crew order, e.g. ids 5
            // and 9 give "5 9".
            List<CrewInfo> directors = new ArrayList<>(4);
            for (Crew crew : crews) {
                if (crew.getJob().equals("Director")) {
                    directors.add(CrewLoader.loadByTmdb(crew));
                }
            }
            episodeInfo.setDirectors(Toolc.toString(" ", directors, new ValueGetter<CrewInfo>() {
                @Override
                public Object getValue(CrewInfo target) {
                    return target.getId();
                }
            }));
        }
        Cast[] casts = tmdbEpisode.getCasts();
        if (!Toolc.isEmpty(casts)) {
            // Every cast member is kept in source order and resolved through CastLoader; the ids
            // are joined with single spaces like the directors.
            List<CastInfo> castInfos = new ArrayList<>(casts.length);
            for (Cast cast : casts) {
                castInfos.add(CastLoader.loadByTmdb(cast));
            }
            episodeInfo.setActors(Toolc.toString(" ", castInfos, new ValueGetter<CastInfo>() {
                @Override
                public Object getValue(CastInfo target) {
                    return target.getId();
                }
            }));
        }
        return episodeInfo;
    }

    /**
     * Stored row first. On a miss it fetches from the source named by the show's data type, builds
     * a placeholder if createIfMissing is set, and inserts whatever it has when saveToDb is set.
     */
    private EpisodeInfo loadAutoCreate() {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(tvShow.getId()), EpisodeInfoDao.Properties
                        .SeasonNumber.eq(seasonNumber), EpisodeInfoDao.Properties.EpisodeNumber.eq
                        (episodeNumber)));
        // 判断是否为动画（TMDB 类型 id 16）
        boolean isCartoon = false;
        // The show's genres field holds space-separated genre row ids; each id is loaded by
        // primary key, and the scan stops at the first genre with TMDB id 16.
        AbstractDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
        String genres = tvShow.getGenres();
        if (!TextUtils.isEmpty(tvShow.getGenres())) {
            String[] genreIds = genres.split(" ");
            for (String id : genreIds) {
                GenreInfo genreInfo = (GenreInfo) genreInfoDao.load(Long.parseLong(id));
                if (genreInfo != null) {
                    if (genreInfo.getTmdbId() == 16) {
                        isCartoon = true;
                        break;
                    }
                }
            }
        }
        Log.i("ScrapDebug", "EpisodeLoader - loadAutoCreate: " + ((episodeInfo == null) ? "数据库中无此剧集" :
                "数据库中有此剧集"));
        if (episodeInfo == null) {
            // Any data type not listed below leaves episodeInfo null, so only the placeholder can
            // fill it.
            switch (tvShow.getDataType()) {
                // TMDB
                case 1: {
                    Log.i("ScrapDebug", "EpisodeLoader - loadAutoCreate: episode == null " + (true));
                    // 动画第一季：按累计集数定位所在的季，再在该季中查找此集
                    if (isCartoon && seasonNumber == 1) {
                        Log.i("ScrapDebug", "EpisodeLoader - loadAutoCreate: 未找到剧集，动画单独处理");
                        // tmdb detail
                        TvShowDetail tvDetail = DetailCache.getTvDetail(tvShow.getTmdbId());
                        // The absolute episode number must not exceed the show's total episode
                        // count, and the show must have at least the requested number of seasons.
                        if (tvDetail != null && tvDetail.getSeasons() != null && tvDetail
                                .getNumberOfEpisodes() >= episodeNumber && tvDetail
                                .getNumberOfSeasons() >= seasonNumber) {
                            SeasonBase[] seasonBases = tvDetail.getSeasons();
                            // over adds up the episode counts of regular seasons, skipping season
                            // 0, until it reaches the absolute number. The target is then
                            // episodeNumber minus the episodes before that season. Example:
                            // seasons of 12 and 13 episodes and episode 20 give over 12, then 25
                            // >= 20, so episode 20-(25-13)=8 of season 2 is fetched.
                            int over = 0;
                            for (SeasonBase seasonBase : seasonBases) {
                                if (seasonBase.getSeasonNumber() > 0) {
                                    over += seasonBase.getEpisodeCount();
                                    if (over >= episodeNumber) {
                                        seasonBase.getEpisodeCount();
                                        // season detail
                                        SeasonDetail2 seasonDetail2 = DetailCache
                                                .getSeasonDetail(tvShow.getTmdbId(), seasonBase
                                                        .getSeasonNumber());
                                        if (seasonDetail2 != null) {
                                            Episode2[] episodeList = seasonDetail2.getEpisodes();
                                            for (Episode2 e : episodeList) {
                                                if (e != null) {
                                                    if (e.getEpisodeNumber() == episodeNumber
                                                            - (over - seasonBase.getEpisodeCount())) {
                                                        // The record is stamped with season 1 and the
                                                        // absolute number, so it stays keyed as requested
                                                        // although its data comes from a later season.
                                                        episodeInfo = toEpisodeFromTmdb(tvShow
                                                                .getId(), seasonNumber, e);
                                                        episodeInfo.setEpisodeNumber(episodeNumber);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // The search stops at the season that covers the number,
                                        // whether or not the episode was found in it.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Reached for non-cartoons, for seasons other than 1, and when the cartoon
                    // search found nothing.
                    if (episodeInfo == null) {
                        // Any exception, including one from a null season detail, is printed and
                        // leaves episodeInfo null.
                        try {
                            Log.i("ScrapDebug", "EpisodeLoader - loadAutoCreate: 使用季查找剧集");
                            SeasonDetail2 seasonDetail2 = DetailCache.getSeasonDetail(tvShow
                                    .getTmdbId(), seasonNumber);
                            Episode2[] episodeList = seasonDetail2.getEpisodes();
                            // 按下标取第 episodeNumber 集
                            for (int i = 0, n = episodeList.length; i < n; ++i) {
                                // Matching is by position, not by the episode's own number.
                                // Episode 3 takes index 2, and a number beyond the array length
                                // finds nothing.
                                if (episodeNumber - 1 == i) {
                                    episodeInfo = toEpisodeFromTmdb(tvShow.getId(), seasonNumber,
                                            episodeList[i]);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // TVDB
                case 12: {
                    episodeInfo = loadFromTvdb(seasonNumber, episodeNumber);
                    break;
                }
                // TVDB v4
                case 13: {
                    episodeInfo = loadFromZalmeRen(seasonNumber, episodeNumber);
                    break;
                }
                // TVMaze
                case 20: {
                    episodeInfo = loadFromTvMaze(seasonNumber, episodeNumber);
                    break;
                }
            }
            // The placeholder is made only after the source returned nothing; when saveToDb is set
            // it is inserted like a fetched record.
            if (episodeInfo == null && createIfMissing) {
                episodeInfo = createPlaceholder();
            }
            if (episodeInfo != null && saveToDb) {
                episodeInfoDao.insert(episodeInfo);
            }
        }
        // 第0季未找到时，改用第1季重新查找
        if (episodeInfo == null && seasonNumber == 0 && allowSeasonFallback) {
            // seasonNumber is changed on the loader before the recursive call, so the retry's
            // query, fetch, placeholder and insert all use season 1. The recursion stops because
            // season 1 cannot trigger it again. With createIfMissing set, a season 0 placeholder
            // is made first, so no retry happens.
            seasonNumber = 1;
            return loadAutoCreate();
        }
        Log.i("ScrapDebug", "EpisodeLoader - loadAutoCreate: episodeInfo  " + (episodeInfo == null ? "未匹配到剧集" :
                "已匹配到剧集"));
        return episodeInfo;
    }

    /**
     * Returns null if the TVDB client cannot connect or finds no episode by aired number.
     * Otherwise it takes the first match and refetches it by id, using the search result when that
     * refetch returns null. The season comes from the argument; the episode number comes from the
     * converted data.
     */
    private EpisodeInfo loadFromTvdb(int season, int episode) {
        TvdbApi api = TvdbApi.getApi();
        if (api.connect()) {
            Episode[] episodes = api.querySeriesEpisodesByAiredNumber(tvShow.getTvdbId(),
                    season, episode);
            if (!Toolc.isEmpty(episodes)) {
                Episode t = api.getEpisode(episodes[0].getId());
                EpisodeInfo episodeInfo = DataTransformer.toEpisode(t != null ? t : episodes[0]);
                episodeInfo.setTvId(tvShow.getId());
                episodeInfo.setSeasonNumber(season);
                return episodeInfo;
            }
        }
        return null;
    }

    /**
     * Works through the v4 client in steps. An aired-number query returns the series detail. The
     * series' full episode list is then scanned for the entry with the wanted season and number,
     * and that entry's translated name and overview are fetched. A match needs season to be below
     * the size of the detail's season list and a season entry with that number; otherwise null is
     * returned.
     */
    private EpisodeInfo loadFromZalmeRen(int season, int episode) {
        EpisodeInfo episodeInfo = null;
        TvdbV4Api api = TvdbV4Api.getApi();
        if (api.connect()) {
            Detail detail = api.querySeriesEpisodesByAiredNumber(tvShow.getTvdbId(), season,
                    episode);
            if (detail != null) {
                SeasonDetail.EpisodesBean episodesBean = null;
                //①使用seasons判断季并循环匹配分集
                List<EpisodeDetail.SeasonsBean> seasons = detail.getSeasons();
                if (season < seasons.size()) {
                    for (EpisodeDetail.SeasonsBean s : seasons) {
                        if (season == s.getNumber()) {
                            //②使用episodes匹配到集
                            //①获取到包括了季在内的所有剧集信息
                            org.zalmeren.bean.Episode episodes = api.querySeriesEpisodes(tvShow
                                    .getTvdbId(),detail.getNameTranslations());
                            if (episodes != null) {
                                List<SeasonDetail.EpisodesBean> episodesList = episodes
                                        .getEpisodes();
                                for (SeasonDetail.EpisodesBean e : episodesList) {
                                    if (season == e.getSeasonNumber()) {
                                        //②判断是否是要求的剧集
                                        if (e.getNumber() == episode) {
                                            //②如果是获取要求的剧集
                                            episodesBean = e;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // 根据id获取overview简介信息
                if (episodesBean != null) {
                    // The name and overview are replaced only when the translation lookup returns
                    // something.
                    TranslationsBean episodeOverView = api.getEpisodeOverView(episodesBean.getId
                            (), detail.getOverviewTranslations());
                    if (episodeOverView != null) {
                        episodesBean.setOverview(episodeOverView.getOverview());
                        episodesBean.setName(episodeOverView.getName());
                    }
                }
                if (episodesBean != null) {
                    // The characters and score come from the series detail, not from the episode
                    // entry.
                    episodeInfo = DataTransformer.toEpisode(episodesBean, detail.getCharacters());
                    episodeInfo.setTvId(tvShow.getId());
                    episodeInfo.setSeasonNumber(season);
                    episodeInfo.setVoteAverage(detail.getScore());
                }
            }
        }
        return episodeInfo;
    }

    /**
     * Queries by the show's TVMaze id narrowed to int. A null result, a 404 status or any
     * exception gives null.
     */
    private EpisodeInfo loadFromTvMaze(int season, int episode) {
        EpisodeInfo episodeInfo;
        TvMazeApi api = TvMazeApi.getApi();
        try {
            Episodes episode1 = api.searchEpisodesByNumber((int) tvShow.getTvMazeId(), season,
                    episode);
            if (episode1 == null || episode1.getStatus() == 404) {
                return null;
            }
            episodeInfo = DataTransformer.toEpisode(episode1);
            episodeInfo.setTvId(tvShow.getId());
            episodeInfo.setSeasonNumber(season);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return episodeInfo;
    }

    /**
     * Builds a record that is not saved here, from the show and the requested numbers, carrying
     * the show's data type. The final name depends on the configured language: a code starting
     * with "zh" gives 第…集 via numberToChinese, and anything else gives e.g. "Episode 7".
     */
    private EpisodeInfo createPlaceholder() {
        EpisodeInfo episodeInfo = new EpisodeInfo();
        episodeInfo.setTvId(tvShow.getId());
        episodeInfo.setSeasonNumber(seasonNumber);
        episodeInfo.setEpisodeNumber(episodeNumber);
        episodeInfo.setName(String.valueOf(episodeNumber));
        episodeInfo.setDataType(tvShow.getDataType());
        if (TheaterConfig.getInstance().getLanguage().startsWith("zh")) {
            episodeInfo.setName("第" + Toolc.numberToChinese(episodeNumber) + "集");
        } else {
            episodeInfo.setName("Episode " + episodeNumber);
        }
        return episodeInfo;
    }

    /**
     * An existing row with the same triple wins and ep is discarded; otherwise ep itself is
     * inserted and returned.
     */
    private EpisodeInfo saveEpisode(EpisodeInfo ep) {
        AbstractDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        EpisodeInfo episodeInfo = (EpisodeInfo) ScrapTool.query(episodeInfoDao.queryBuilder().where
                (EpisodeInfoDao.Properties.TvId.eq(ep.getTvId()), EpisodeInfoDao.Properties
                        .SeasonNumber.eq(ep.getSeasonNumber()), EpisodeInfoDao.Properties
                        .EpisodeNumber.eq(ep.getEpisodeNumber())));
        if (episodeInfo != null) {
            return episodeInfo;
        }
        episodeInfoDao.insert(ep);
        return ep;
    }

    /**
     * The season's episodes field is a space-separated id list. The id is appended and the season
     * row updated only if it is absent, e.g. "4 7" with episode 9 becomes "4 7 9", while episode 7
     * writes nothing.
     */
    private void linkEpisode(SeasonInfo season, EpisodeInfo episode) {
        String episodesOfTheSeason = season.getEpisodes();
        if (!TextUtils.isEmpty(episodesOfTheSeason)) {
            String[] episodeIds = episodesOfTheSeason.split(" ");
            boolean hasThisEpisode = false;
            String episodeId = String.valueOf(episode.getId());
            for (String id : episodeIds) {
                if (id.equals(episodeId)) {
                    hasThisEpisode = true;
                    break;
                }
            }
            if (!hasThisEpisode) {
                String episodes = episodesOfTheSeason + " " + episodeId;
                season.setEpisodes(episodes);
                DatabaseManager.getSession().getSeasonInfoDao().update(season);
            }
        } else {
            // An empty or null list is replaced by this id alone.
            season.setEpisodes(String.valueOf(episode.getId()));
            DatabaseManager.getSession().getSeasonInfoDao().update(season);
        }
    }
}

/*
 * Resolves one episode record for a show, season and episode number. It first looks the record up
 * in the local greenDAO episode table; only when that finds nothing does it build the record from
 * a remote source or a supplied object and insert it. Each constructor fixes the inputs, builds
 * the key that getKey() returns and sets a model code that load() dispatches on. Every path
 * matches on tv id, season number and episode number, so an existing row is returned ahead of any
 * fresh fetch. The model 0 path also adds the episode id to its SeasonInfo's space-separated
 * episode list.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.GenreInfoDao;
import com.selnolia.poster.scrap.scrape.AggregationTask;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.jaltetor.html.IMDbHtml;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.selmeza.credit.Cast;
import org.selmeza.credit.Crew;
import org.selmeza.kernel.tv.TMDbTvShow;
import app.tvshow.source.TvShowDetail;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import org.selmeza.kernel.tv.season.TMDbSeason;
import episode.Episode2;
import org.selmeza.kernel.tv.season.episode.TMDbEpisode;
import org.solvavik.TvdbApi;
import org.zalmeren.TvdbV4Api;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.EpisodeDetail;
import org.zalmeren.bean.TranslationsBean;
import org.dorreria.TvmazeApi;
import org.dorreria.bean.Episodes;

public class EpisodeLoader implements DataLoader<EpisodeInfo> {
    private TvShowInfo tv;
    private SeasonInfo season;
    private int seasonNumber;
    private int episodeNumber;
    private Episode2 episode;
    private String key;
    /**
     * The constructors set this to 0, 2, 3, 4 or 5, so load() always reaches one of its branches;
     * it returns null only when that branch yields nothing.
     */
    private int model;
    /**
     * Only the first constructor sets this. When it is true, loadAutoCreate builds a placeholder
     * record if no remote source produced one.
     */
    private boolean autoCreate;
    /**
     * Passed to IMDbHtml.getEpisode. When it is null, the model 4 path can only return an existing
     * row.
     */
    private String iId;
    /**
     * Only loadByNfo reads this. When no row exists it inserts this same object, so the caller's
     * instance gains the database id and tvId.
     */
    private EpisodeInfo nfo;
    private AggregationTask task;

    /**
     * Model 3 path. The key uses tv.getId(), so show 42, season 1, episode 7 gives the key
     * "42-1-7".
     */
    public EpisodeLoader(TvShowInfo tv, int sNumber, int eNumber, boolean autoCreate) {
        this.tv = tv;
        this.seasonNumber = sNumber;
        this.episodeNumber = eNumber;
        this.autoCreate = autoCreate;
        this.key = String.format("%s-%s-%s", tv.getId(), sNumber, eNumber);
        model = 3;
    }

    /**
     * Model 2 path. The episode number comes from the episode object, so episode must be non-null.
     */
    public EpisodeLoader(TvShowInfo tv, int seasonNumber, Episode2 episode) {
        this.tv = tv;
        this.seasonNumber = seasonNumber;
        this.episode = episode;
        this.key = String.format("%s-%s-%s", tv.getId(), seasonNumber, episode.getEpisodeNumber());
        model = 2;
    }

    /**
     * Model 0 path. The tv field stays null here, so that path uses season only.
     */
    public EpisodeLoader(SeasonInfo season, int episodeNumber) {
        this.season = season;
        this.episodeNumber = episodeNumber;
        this.key = String.format("%s-%s-%s", season.getTvId(), season.getSeasonNumber(), episodeNumber);
        model = 0;
    }

    public EpisodeLoader(SeasonInfo season, int episodeNumber, String iId) {
        this.season = season;
        this.episodeNumber = episodeNumber;
        this.iId = iId;
        this.key = String.format("%s-%s-%s", season.getTvId(), season.getSeasonNumber(), episodeNumber);
        model = 4;
    }

    /**
     * Model 5 path. When no row matches, nfo is dereferenced and task.getGuess() is called, so
     * both must be non-null.
     */
    public EpisodeLoader(AggregationTask task, TvShowInfo tv, int seasonNumber, int episodeNumber, EpisodeInfo nfo) {
        this.task = task;
        this.tv = tv;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.nfo = nfo;
        this.key = String.format("%s-%s-%s", tv.getId(), seasonNumber, episodeNumber);
        model = 5;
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
        EpisodeInfo episodeInfo = null;
        switch (model) {
            case 0:
                //豆瓣
                episodeInfo = loadByDouBan();
                break;
            case 2:
                //TMDb 集信息
                episodeInfo = loadByTMDb();
                break;
            case 3:
                episodeInfo = loadAutoCreate();
                break;
            case 4:
                //IMDb
                episodeInfo = loadByIMDb();
                break;
            case 5:
                //Nfo
                episodeInfo = loadByNfo();
                break;
        }
        return episodeInfo;
    }

    /**
     * Returns an existing row without any remote call or insert. Otherwise it tries the source
     * chosen by tv.getDataType(), then the optional placeholder, and inserts the result if there
     * is one.
     */
    private EpisodeInfo loadAutoCreate() {
        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        QueryBuilder<EpisodeInfo> queryBuilder = episodeInfoDao.queryBuilder();
        EpisodeInfo episodeInfo = ScrapTool.query(queryBuilder.where(EpisodeInfoDao.Properties.TvId.eq(tv.getId())
                , EpisodeInfoDao.Properties.SeasonNumber.eq(seasonNumber)
                , EpisodeInfoDao.Properties.EpisodeNumber.eq(episodeNumber)));
        // isAnim is set when any of the show's space-separated genre ids loads a GenreInfo whose
        // TmdbId is 16. An empty or non-numeric token makes Long.parseLong throw.
        boolean isAnim = false;
        GenreInfoDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
        if (!TextUtils.isEmpty(tv.getGenres())) {
            String[] gIds = tv.getGenres().split(" ");
            for (String gId : gIds) {
                GenreInfo genre = genreInfoDao.load(Long.parseLong(gId));
                if (genre != null && genre.getTmdbId() == 16) {
                    isAnim = true;
                    break;
                }
            }
        }
        if (episodeInfo == null) {
            switch (tv.getDataType()) {
                case 1:
                    // An episode number of 0 or less counts the same as no result.
                    Episode2 episode = TMDbEpisode.getDetail(tv.getTmdbId(), seasonNumber, episodeNumber);
                    if (episode != null && episode.getEpisodeNumber() > 0) {
                        episodeInfo = createByTMDb(tv.getId(), seasonNumber, episode);
                    } else if (isAnim && seasonNumber == 1) {
                        TvShowDetail detail = TMDbTvShow.getDetail(tv.getTmdbId());
                        // The check against the show's total episodes and seasons rules out
                        // positions beyond the end before any season details are fetched.
                        if (detail != null && detail.getNumberOfEpisodes() >= episodeNumber && detail.getNumberOfSeasons() >= seasonNumber) {
                            int count = 0;
                            SeasonBase[] seasons = detail.getSeasons();
                            for (SeasonBase season : seasons) {
                                if (season.getSeasonNumber() > 0) {
                                    count += season.getEpisodeCount();
                                    // Example: for season counts 12 and 13 and episodeNumber 20,
                                    // count goes to 12 (below 20) and then 25. The second season
                                    // holds the target, and er = 20 - (25 - 13) = 8.
                                    if (count >= episodeNumber) {
                                        // episode number relative to the start of this season
                                        int er = episodeNumber - (count - season.getEpisodeCount());
                                        SeasonDetail2 sDetail = TMDbSeason.getDetail(tv.getTmdbId(), season.getSeasonNumber());
                                        if (sDetail != null) {
                                            Episode2[] episodes = sDetail.getEpisodes();
                                            for (Episode2 tempEpisode : episodes) {
                                                if (tempEpisode != null && tempEpisode.getEpisodeNumber() == er) {
                                                    // The record keeps season 1 and the absolute episode
                                                    // number, so a later lookup for (1, episodeNumber)
                                                    // finds it. If several entries share er, the last
                                                    // one wins.
                                                    episodeInfo = createByTMDb(tv.getId(), seasonNumber, tempEpisode);
                                                    episodeInfo.setEpisodeNumber(episodeNumber);
                                                }
                                            }
                                        }
                                        // Stops at the first season whose running total reaches
                                        // episodeNumber, whether or not an episode matched.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 12:
                    episodeInfo = createByTVDb(seasonNumber, episodeNumber);
                    break;
                case 13:
                    episodeInfo = createByZalmeRen(seasonNumber, episodeNumber);
                    break;
                case 20:
                    episodeInfo = createByTVMaze(seasonNumber, episodeNumber);
                    break;
            }
            // Data types not listed in the switch reach this point with no record, and then only
            // autoCreate decides whether one is built.
            if (episodeInfo == null) {
                if (autoCreate) episodeInfo = create();
            }
            // greenDAO's insert assigns the row id to the entity.
            if (episodeInfo != null) {
                episodeInfoDao.insert(episodeInfo);
            }
        }
        return episodeInfo;
    }

    /**
     * The TMDb episode is already supplied, so this path makes no lookup of its own. The episode
     * is converted and inserted only when no matching row exists.
     */
    private EpisodeInfo loadByTMDb() {
        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        QueryBuilder<EpisodeInfo> queryBuilder = episodeInfoDao.queryBuilder();
        EpisodeInfo episodeInfo = ScrapTool.query(queryBuilder.where(EpisodeInfoDao.Properties.TvId.eq(tv.getId())
                , EpisodeInfoDao.Properties.SeasonNumber.eq(seasonNumber)
                , EpisodeInfoDao.Properties.EpisodeNumber.eq(episode.getEpisodeNumber())));
        if (episodeInfo == null) {
            episodeInfo = createByTMDb(tv.getId(), seasonNumber, episode);
            episodeInfoDao.insert(episodeInfo);
        }
        return episodeInfo;
    }

    /**
     * Converts the episode and stores people as ids of the CrewInfo and CastInfo rows resolved
     * through CrewLoader and CastLoader. Toolc.toString combines those ids with a space separator.
     */
    private EpisodeInfo createByTMDb(long id, int seasonNumber, Episode2 tmEpisode) {
        EpisodeInfo episodeInfo = DataTransformer.toEpisode(tmEpisode);
        episodeInfo.setDataType(1);
        episodeInfo.setTvId(id);
        episodeInfo.setSeasonNumber(seasonNumber);
        Crew[] crews = tmEpisode.getCrews();
        if (!Toolc.isEmpty(crews)) {
            List<CrewInfo> crewInfos = new ArrayList<>(4);
            for (Crew crew : crews) {
                // Only crew whose job is exactly "Director" become directors. getJob() must not
                // return null.
                if (crew.getJob().equals("Director")) {
                    CrewInfo crewInfo = CrewLoader.loadByTmdb(crew);
                    crewInfos.add(crewInfo);
                }
            }
            String directors = Toolc.toString(" ", crewInfos, new ValueGetter<CrewInfo>() {
                @Override
                public Object getValue(CrewInfo arg) {
                    return arg.getId();
                }
            });
            episodeInfo.setDirectors(directors);
        }
        Cast[] stars = tmEpisode.getCasts();
        if (!Toolc.isEmpty(stars)) {
            List<CastInfo> castInfos = new ArrayList<>(stars.length);
            // Every cast entry becomes an actor, in the order the array gives.
            for (Cast star : stars) {
                CastInfo gInfo = CastLoader.loadByTmdb(star);
                castInfos.add(gInfo);
            }
            String guestStars = Toolc.toString(" ", castInfos, new ValueGetter<CastInfo>() {
                @Override
                public Object getValue(CastInfo arg) {
                    return arg.getId();
                }
            });
            episodeInfo.setActors(guestStars);
        }
        return episodeInfo;
    }

    /**
     * Never fetches remotely. A missing row gets only its ids and a Chinese-numeral name; for
     * example, episode 3 gets "第" + numberToChinese(3) + "集".
     */
    private EpisodeInfo loadByDouBan() {
        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        QueryBuilder<EpisodeInfo> queryBuilder = episodeInfoDao.queryBuilder();
        EpisodeInfo episodeInfo = ScrapTool.query(queryBuilder.where(EpisodeInfoDao.Properties.TvId.eq(season.getTvId())
                , EpisodeInfoDao.Properties.SeasonNumber.eq(season.getSeasonNumber())
                , EpisodeInfoDao.Properties.EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            episodeInfo = new EpisodeInfo();
            episodeInfo.setTvId(season.getTvId());
            episodeInfo.setSeasonNumber(season.getSeasonNumber());
            episodeInfo.setEpisodeNumber(episodeNumber);
            episodeInfo.setName("第" + Toolc.numberToChinese(episodeNumber) + "集");
            // The insert must come before save, because save reads getId(), which greenDAO sets on
            // insert.
            episodeInfoDao.insert(episodeInfo);
        }
        // Runs for found and new rows alike, so the season list gains the id either way.
        save(season, episodeInfo);
        return episodeInfo;
    }

    /**
     * Returns null when connect() fails or no episode matches. The record is not inserted here;
     * loadAutoCreate does that.
     */
    private EpisodeInfo createByTVDb(int seasonNumber, int episodeNumber) {
        TvdbApi api = TvdbApi.getApi();
        EpisodeInfo episodeInfo = null;
        if (api.connect()) {
            org.solvavik.bean.Episode[] episodes = api.querySeriesEpisodesByAiredNumber(tv.getTvdbId(), seasonNumber, episodeNumber);
            if (!Toolc.isEmpty(episodes)) {
                org.solvavik.bean.Episode episode = episodes[0];
                org.solvavik.bean.Episode detail = api.getEpisode(episode.getId());
                // Prefers the full getEpisode result and falls back to the search entry when that
                // result is null.
                episodeInfo = DataTransformer.toEpisode(detail == null ? episode : detail);
                episodeInfo.setTvId(tv.getId());
                episodeInfo.setSeasonNumber(seasonNumber);
            }
        }
        return episodeInfo;
    }

    private EpisodeInfo createByTVMaze(int seasonNumber, int episodeNumber) {
        TvmazeApi api = TvmazeApi.getApi();
        EpisodeInfo episodeInfo = null;
        // Any exception is printed and swallowed, so the method returns null. A response with
        // status 404 also counts as not found.
        try {
            Episodes episodes = api.searchEpisodesByNumber((int) tv.getTvMazeId(), seasonNumber,
                    episodeNumber);
            if (episodes != null && episodes.getStatus() != 404) {
                episodeInfo = DataTransformer.toEpisode(episodes);
                episodeInfo.setTvId(tv.getId());
                episodeInfo.setSeasonNumber(seasonNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return episodeInfo;
    }

    /**
     * Finds the season entry in detail, then lists the show's episodes and picks the one whose
     * season and episode numbers both match. Any translated name and overview are laid over it
     * before conversion.
     */
    private EpisodeInfo createByZalmeRen(int seasonNumber, int episodeNumber) {
        TvdbV4Api api = TvdbV4Api.getApi();
        EpisodeInfo episodeInfo = null;
        if (api.connect()) {
            Detail detail = api.querySeriesEpisodesByAiredNumber(tv.getTvdbId(), seasonNumber, episodeNumber);
            if (detail != null) {
                org.zalmeren.bean.SeasonDetail.EpisodesBean episode = null;
                List<EpisodeDetail.SeasonsBean> seasons = detail.getSeasons();
                // seasonNumber must be below the size of the season list. With 3 entries, season 3
                // is never searched and the method returns null.
                if (seasonNumber < seasons.size()) {
                    for (EpisodeDetail.SeasonsBean seasonsBean : seasons) {
                        if (seasonNumber == seasonsBean.getNumber()) {
                            org.zalmeren.bean.Episode episodesBean = api.querySeriesEpisodes(tv.getTvdbId(), detail.getNameTranslations());
                            if (episodesBean != null) {
                                List<org.zalmeren.bean.SeasonDetail.EpisodesBean> episodes = episodesBean.getEpisodes();
                                for (org.zalmeren.bean.SeasonDetail.EpisodesBean episodesBean1 : episodes) {
                                    if (seasonNumber == episodesBean1.getSeasonNumber() &&
                                            episodesBean1.getNumber() == episodeNumber) {
                                        episode = episodesBean1;
                                        break;
                                    }
                                }
                            }
                            // Stops after the first season entry with a matching number, whether
                            // or not an episode matched.
                            break;
                        }
                    }
                }
                if (episode != null) {
                    TranslationsBean episodeOverView = api.getEpisodeOverView(episode.getId(), detail.getOverviewTranslations());
                    if (episodeOverView != null) {
                        episode.setOverview(episodeOverView.getOverview());
                        episode.setName(episodeOverView.getName());
                    }
                }
                if (episode != null) {
                    episodeInfo = DataTransformer.toEpisode(episode, detail.getCharacters());
                    episodeInfo.setTvId(tv.getId());
                    episodeInfo.setSeasonNumber(seasonNumber);
                    episodeInfo.setVoteAverage(detail.getScore());
                }
            }
        }
        return episodeInfo;
    }

    /**
     * Builds a placeholder with no remote data. The numeric name is always overwritten below: a
     * language starting with "zh" gives the Chinese-numeral form, and any other language gives,
     * for example, "Episode 4".
     */
    private EpisodeInfo create() {
        EpisodeInfo episodeInfo = new EpisodeInfo();
        episodeInfo.setTvId(tv.getId());
        episodeInfo.setSeasonNumber(seasonNumber);
        episodeInfo.setEpisodeNumber(episodeNumber);
        episodeInfo.setName(String.valueOf(episodeNumber));
        episodeInfo.setDataType(tv.getDataType());
        // getLanguage() must not return null.
        if (TheaterConfig.getInstance().getLanguage().startsWith("zh")) {
            episodeInfo.setName("第" + Toolc.numberToChinese(episodeNumber) + "集");
        } else {
            episodeInfo.setName("Episode " + episodeNumber);
        }
        return episodeInfo;
    }

    /**
     * Keeps SeasonInfo.episodes a space-separated id list without duplicates. For example, "3 7"
     * with id 9 becomes "3 7 9" and is written back, while id 7 writes nothing. A null or empty
     * list becomes the single id.
     */
    private void save(SeasonInfo seasonInfo, EpisodeInfo episodeInfo) {
        String episodes = seasonInfo.getEpisodes();
        if (!TextUtils.isEmpty(episodes)) {
            boolean isExist = false;
            String[] episodeIds = episodes.split(" ");
            String id = String.valueOf(episodeInfo.getId());
            for (String eId : episodeIds) {
                if (eId.equals(id)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                episodes = episodes + " " + id;
                seasonInfo.setEpisodes(episodes);
                DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);
            }
        } else {
            episodes = String.valueOf(episodeInfo.getId());
            seasonInfo.setEpisodes(episodes);
            DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);
        }
    }

    /**
     * Fetches only when no row exists and iId is set. Otherwise it returns the existing row or
     * null and inserts nothing.
     */
    private EpisodeInfo loadByIMDb() {
        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        QueryBuilder<EpisodeInfo> queryBuilder = episodeInfoDao.queryBuilder();
        EpisodeInfo episodeInfo = ScrapTool.query(queryBuilder.where(EpisodeInfoDao.Properties.TvId.eq(season.getTvId())
                , EpisodeInfoDao.Properties.SeasonNumber.eq(season.getSeasonNumber())
                , EpisodeInfoDao.Properties.EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            if (iId != null) {
                org.jaltetor.bean.Episode episode = IMDbHtml.getEpisode(iId);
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
     * The inserted nfo keeps its own season and episode numbers, which may differ from the queried
     * ones. Data type 1000 is replaced by the show's data type.
     */
    private EpisodeInfo loadByNfo() {
        EpisodeInfoDao episodeInfoDao = DatabaseManager.getSession().getEpisodeInfoDao();
        QueryBuilder<EpisodeInfo> queryBuilder = episodeInfoDao.queryBuilder();
        EpisodeInfo episodeInfo = ScrapTool.query(queryBuilder.where(EpisodeInfoDao.Properties.TvId.eq(tv.getId())
                , EpisodeInfoDao.Properties.SeasonNumber.eq(seasonNumber)
                , EpisodeInfoDao.Properties.EpisodeNumber.eq(episodeNumber)));
        if (episodeInfo == null) {
            episodeInfo = nfo;
            if (episodeInfo.getDataType() == 1000) {
                episodeInfo.setDataType(tv.getDataType());
            }
            episodeInfo.setTvId(tv.getId());
            episodeInfoDao.insert(episodeInfo);
            // The task's guess is updated only on insert. When a row already exists, the guess is
            // left untouched.
            task.getGuess().setSeasonNumber(episodeInfo.getSeasonNumber());
            task.getGuess().setEpisodeNumber(episodeInfo.getEpisodeNumber());
        }
        return episodeInfo;
    }
}

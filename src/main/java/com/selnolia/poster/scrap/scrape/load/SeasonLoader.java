/*
 * Produces the SeasonInfo for one season of a show. When a row already exists for the show id and
 * season number it returns that row; otherwise it builds one from Douban, TMDb, TVmaze, an IMDb
 * page or a locally named placeholder. Each constructor fixes its inputs and a model code, and
 * load() dispatches on that code. The key tvId-seasonNumber, together with getId(), lets
 * SyncDataLoader run loads for the same season one at a time. On several paths a new season is
 * inserted through SeasonInfoDao, and the show's space-separated season id list is extended and
 * saved; the Douban path also merges the season's facts into the show.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.Collections;
import java.util.HashSet;

import org.talderex.Douban;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.talderex.tool.DoubanUtils;
import org.jaltetor.html.IMDbHtml;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import org.selmeza.kernel.tv.season.TMDbSeason;
import episode.Episode2;
import org.zalmeren.bean.EpisodeDetail;
import org.dorreria.TvmazeApi;

public class SeasonLoader implements DataLoader<SeasonInfo> {
    /**
     * Only the model 0 and 3 constructors set this. create() reads the locale from it, so only
     * those paths reach create().
     */
    private Context context;
    private TvShowInfo tv;

    private int seasonNumber;
    /**
     * Consulted only by loadAutoCreate, after every remote source has come back empty.
     */
    private boolean autoCreate;
    private Movie movie;
    private SimpleMovie simpleMovie;
    private String id;
    private String key;
    private String year;
    /**
     * Remote season summary, set only by the model 2 constructor and passed to loadByTMDb.
     */
    private SeasonBase season;
    /**
     * Selects the load() branch. Every constructor sets it: 0 and 3 build placeholders, 1, 5 and
     * 11 use Douban, 2 uses TMDb, and 4 searches by the show's data type.
     */
    private int model;

    SeasonLoader(TvShowInfo tv, SeasonBase season) {
        this.tv = tv;
        this.season = season;
        // Every constructor uses the same key form, so loaders built in different ways for one
        // season share a SyncDataLoader entry; for example, show id 7 and season 2 give "7-2".
        key = String.format("%s-%s", tv.getId(), season.getSeasonNumber());
        model = 2;
    }

    public SeasonLoader(Context context, TvShowInfo show, int seasonNumber, boolean autoCreate) {
        this(context, show, seasonNumber, null, autoCreate);
    }

    public SeasonLoader(Context context, TvShowInfo show, int seasonNumber, String year, boolean autoCreate) {
        this.context = context;
        this.tv = show;
        // A season number of -1 is treated as season 1, and the key below is built from the
        // adjusted number.
        this.seasonNumber = seasonNumber == -1 ? 1 : seasonNumber;
        this.autoCreate = autoCreate;
        this.year = year;
        key = String.format("%s-%s", tv.getId(), this.seasonNumber);
        model = 0;
    }

    public SeasonLoader(Context context, TvShowInfo show, int seasonNumber) {
        this.context = context;
        this.tv = show;
        this.seasonNumber = seasonNumber == -1 ? 1 : seasonNumber;
        key = String.format("%s-%s", tv.getId(), this.seasonNumber);
        model = 3;
    }

    public SeasonLoader(TvShowInfo tv, Movie movie) {
        this.tv = tv;
        this.movie = movie;
        // The season number is taken from the Douban movie, so the stored-row lookup and
        // createDouBanSeason both use that same number.
        seasonNumber = movie.getCurrentSeason();
        key = String.format("%s-%s", tv.getId(), seasonNumber);
        model = 1;
    }

    public SeasonLoader(TvShowInfo tv, SimpleMovie movie, int season) {
        this.tv = tv;
        this.simpleMovie = movie;
        this.seasonNumber = season;
        key = String.format("%s-%s", tv.getId(), seasonNumber);
        model = 11;
    }

    public SeasonLoader(TvShowInfo tv, int seasonNumber) {
        this.tv = tv;
        this.seasonNumber = seasonNumber;
        key = String.format("%s-%s", tv.getId(), seasonNumber);
        model = 4;
    }

    public SeasonLoader(TvShowInfo tv, int seasonNumber, String id) {
        this.tv = tv;
        this.seasonNumber = seasonNumber;
        this.id = id;
        key = String.format("%s-%s", tv.getId(), seasonNumber);
        model = 5;
    }

    @Override
    public int getId() {
        // Group id under which SyncDataLoader files this loader's keys, which keeps them apart
        // from other loader types.
        return 14;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public SeasonInfo load() {
        SeasonInfo info = null;
        // Every branch first looks for a stored row for this show and season before fetching
        // anything.
        switch (model) {
            case 0: {
                info = loadAutoCreate();
                break;
            }
            case 1: {
                info = loadByDouBan(movie);
                break;
            }
            case 2: {
                info = loadByTMDb(season);
                break;
            }
            case 3: {
                info = loadAutoCreateWithoutSearch();
                break;
            }
            case 4: {
                info = search();
                break;
            }
            case 5: {
                info = loadByDouBan(id);
                break;
            }
            case 11: {
                info = loadByDouBan(simpleMovie);
                break;
            }
        }
        return info;
    }

    private SeasonInfo loadAutoCreate() {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        // Everything below runs only when no stored row exists for this show and season.
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
        if (info == null) {
            // Data type 2 searches Douban by name, year and season. When that search finds
            // nothing, control falls through to the autoCreate check.
            if (tv.getDataType() == 2) {
                SimpleMovie search = ScrapTool.searchForDoubanTv(tv.getName(), year, seasonNumber);
                if (search != null) {
                    // If the full movie fetch returns null, a Movie built from the search hit is
                    // used instead.
                    Movie movie = Douban.getApi().getMovie(search.getId());
                    if (movie == null) {
                        movie = new Movie(search);
                    }
                    // createDouBanSeason already stores the season and updates the show
                    return createDouBanSeason(movie);
                }
            } else if (tv.getDataType() == 20) {
                // The stored TVmaze id is narrowed to int for this API call.
                org.dorreria.bean.Season search = TvmazeApi.getApi().searchSeriesById((int) tv.getTvMazeId(), seasonNumber);
                if (search != null) {
                    info = createTvMazeSeason(search);
                }
            } else if (tv.getDataType() == 1 || tv.getDataType() == 0) {
                SeasonDetail2 search = TMDbSeason.getDetail(tv.getTmdbId(), seasonNumber);
                // A TMDb detail that has no episode array is treated as not found.
                if (search != null && search.getEpisodes() != null) {
                    info = createTMDbSeason(search);
                }
            } else if (tv.getDataType() == 1000) {
                // Data type 1000 always gets a placeholder season, whatever the value of
                // autoCreate.
                info = create();
            }
            // When nothing was found and autoCreate is false, null is returned and nothing is
            // stored.
            if (info == null && autoCreate) {
                info = create();
            }
            if (info != null) {
                seasonInfoDao.insert(info);
                // The new id is appended with a space, so an empty list becomes "42" and "42"
                // becomes "42 57".
                tv.setSeasons(TextUtils.isEmpty(tv.getSeasons()) ? String.valueOf(info.getId()) : tv.getSeasons() + " " + info.getId());
                DatabaseManager.getSession().getTvShowInfoDao().update(tv);
            }
        }
        return info;
    }

    private SeasonInfo loadAutoCreateWithoutSearch() {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
        if (info == null) {
            // No remote lookup is made here: whenever no row exists, a placeholder is built and
            // stored.
            info = create();
            seasonInfoDao.insert(info);
            tv.setSeasons(TextUtils.isEmpty(tv.getSeasons()) ? String.valueOf(info.getId()) : tv.getSeasons() + " " + info.getId());
            DatabaseManager.getSession().getTvShowInfoDao().update(tv);
        }
        return info;
    }

    /**
     * Builds a placeholder season that copies the show's id, name, data type, directors and
     * actors. Its display name follows the device language.
     */
    private SeasonInfo create() {
        SeasonInfo season = new SeasonInfo();
        season.setTvId(tv.getId());
        season.setTvName(tv.getName());
        season.setSeasonNumber(seasonNumber);
        season.setDataType(tv.getDataType());
        season.setDirectors(tv.getDirectors());
        season.setActors(tv.getActors());
        season.setTag(4);
        String language;
        // On Android N and later the first locale of the locale list is used; older versions read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        // Any language code starting with "zh" gets a Chinese season name; all other languages
        // get, for example, "Season 3".
        if (language.startsWith("zh")) {
            season.setName("第" + Toolc.numberToChinese(seasonNumber) + "季");
        } else {
            season.setName("Season " + seasonNumber);
        }
        return season;
    }

    private SeasonInfo loadByTMDb(SeasonBase season) {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(season.getSeasonNumber())));
        if (info == null) {
            // TMDb is asked for the detail by the show's TMDb id. When it returns null, the detail
            // is rebuilt from the summary passed in.
            SeasonDetail2 detail = TMDbSeason.getDetail(tv.getTmdbId(), season.getSeasonNumber());
            if (detail == null) {
                detail = new SeasonDetail2(season);
            } else {
                // The larger of the two episode counts is kept, so a summary with 10 episodes and
                // a detail with 8 keep 10.
                detail.setEpisodeCount(Math.max(season.getEpisodeCount(), detail.getEpisodeCount()));
            }
            info = createTMDbSeason(detail);
        }
        return info;
    }

    private SeasonInfo createTMDbSeason(SeasonDetail2 detail) {
        SeasonInfo info = DataTransformer.toSeason(detail);
        // The data type is always set to 1, even when the show itself has type 0.
        info.setDataType(1);
        info.setTvId(tv.getId());
        info.setTvName(tv.getName());
        Episode2[] episodes = detail.getEpisodes();
        if (!Toolc.isEmpty(episodes)) {
            SyncDataLoader loader = SyncDataLoader.getInstance();
            EpisodeInfo[] episodeInfos = new EpisodeInfo[episodes.length];
            for (int i = 0; i < episodes.length; i++) {
                // Each episode is loaded through SyncDataLoader, so concurrent requests for the
                // same episode run one at a time.
                EpisodeLoader episodeLoader = new EpisodeLoader(tv, info.getSeasonNumber(), episodes[i]);
                episodeInfos[i] = loader.load(episodeLoader);
            }
            // The episode ids are passed to Toolc.toString with a space separator and the result
            // is stored as the season's episode list.
            info.setEpisodes(Toolc.toString(" ", episodeInfos, new ValueGetter<EpisodeInfo>() {
                @Override
                public Long getValue(EpisodeInfo episodeInfo) {
                    return episodeInfo.getId();
                }
            }));
        }
        return info;
    }

    private SeasonInfo createTvMazeSeason(org.dorreria.bean.Season detail) {
        SeasonInfo info = DataTransformer.toSeason(detail);
        info.setDataType(20);
        info.setTvId(tv.getId());
        info.setTvName(tv.getName());
        return info;
    }

    private SeasonInfo createTvdbSeason(EpisodeDetail.SeasonsBean detail) {
        SeasonInfo info = DataTransformer.toSeason(detail);
        info.setDataType(13);
        info.setTvId(tv.getId());
        info.setTvName(tv.getName());
        return info;
    }

    private SeasonInfo loadByDouBan(Movie movie) {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        // The lookup uses the movie's current season, which the model 1 constructor also copied
        // into seasonNumber.
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(movie.getCurrentSeason())));
        if (info == null) {
            info = createDouBanSeason(movie);
        }
        return info;
    }

    private SeasonInfo loadByDouBan(SimpleMovie simpleMovie) {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
        if (info != null) {
            return info;
        }
        // If the full fetch returns null, a Movie is built from the summary so a season can still
        // be created.
        Movie movie = Douban.getApi().getMovie(simpleMovie.getId());
        if (movie == null) {
            movie = new Movie(simpleMovie);
        }
        info = createDouBanSeason(movie);
        return info;
    }

    private SeasonInfo search() {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
        if (info == null) {
            int dataType = tv.getDataType();
            // Only data types 2 (Douban) and 3 (IMDb) are searched; any other type returns null.
            if (dataType == 2) {
                info = searchDouBan();
            } else if (dataType == 3) {
                info = searchImdb();
            }
        }
        return info;
    }

    private SeasonInfo searchDouBan() {
        SeasonInfo info = null;
        // Builds a Douban query from the show name followed by 第, the season number converted by
        // Toolc.numberToChinese, and 季.
        String key = String.format("%s 第%s季", tv.getName(), Toolc.numberToChinese(seasonNumber));
        MovieResults results = ScrapTool.searchMovie(key);
        if (results != null && !Toolc.isEmpty(results.getMovies())) {
            // Only the first search hit is used. If its detail fetch returns null, no season is
            // created.
            SimpleMovie simpleMovie = results.getMovies()[0];
            Movie movie = Douban.getApi().getMovie(simpleMovie.getId());
            if (movie != null) {
                info = createDouBanSeason(movie);
            }
        }
        return info;
    }

    private SeasonInfo searchImdb() {
        SeasonInfo info = null;
        org.jaltetor.bean.Season season = IMDbHtml.getSeason(tv.getImdb(), seasonNumber);
        if (season != null) {
            // The IMDb season is converted together with the show and the season number, and the
            // result is stored directly.
            info = DataTransformer.toSeason(tv, season, seasonNumber);
            DatabaseManager.getSession().getSeasonInfoDao().insert(info);
        }
        return info;
    }

    private SeasonInfo loadByDouBan(String id) {
        SeasonInfoDao seasonInfoDao = DatabaseManager.getSession().getSeasonInfoDao();
        SeasonInfo info = ScrapTool.query(seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.TvId.eq(tv.getId()), SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
        if (info == null) {
            // Fetches the Douban movie by the id given to the model 5 constructor. A null result
            // leaves info null.
            Movie movie = Douban.getApi().getMovie(id);
            if (movie != null) {
                info = createDouBanSeason(movie);
            }
        }
        return info;
    }

    private SeasonInfo createDouBanSeason(Movie season) {
        SeasonInfo info;
        // The conversion uses the seasonNumber field, not the movie's own season value.
        info = DataTransformer.toSeason(season, seasonNumber);
        info.setTvId(tv.getId());
        info.setTvName(tv.getName());
        info.setDataType(2);
        // The insert runs before info.getId() is read for the show's season list below.
        DatabaseManager.getSession().getSeasonInfoDao().insert(info);
        // Merging into the show is best effort: any exception is printed, and the show is still
        // saved after the block.
        try {
            tv.setSeasons(TextUtils.isEmpty(tv.getSeasons()) ? String.valueOf(info.getId()) : tv.getSeasons() + " " + info.getId());
            // The publication date is used when present, otherwise the year.
            String date = season.getPubdate() == null ? season.getYear() : season.getPubdate();
            // The show keeps its earliest first-air date and its latest last-air date across
            // seasons.
            tv.setFirstAirDate(minMaxDate(tv.getFirstAirDate(), date, true));
            tv.setLastAirDate(minMaxDate(tv.getLastAirDate(), date, false));
            tv.setOriginCountries(merge(tv.getOriginCountries(), info.getCountries(), ","));
            // Each genre name is mapped to its id through DataTool.getGenre, and the ids are
            // merged into the show's space-separated genre list.
            String genreIds = Toolc.toString(" ", season.getGenres(), new ValueGetter<String>() {
                @Override
                public Object getValue(String genres) {
                    return DataTool.getGenre(genres).getId();
                }
            });
            tv.setGenres(merge(tv.getGenres(), genreIds, " "));
            // This local variable shadows the field and holds the season number of the converted
            // row.
            int seasonNumber = info.getSeasonNumber();
            // The season count is set only when the show has none yet; for example, Douban
            // reporting 3 seasons while this is season 2 gives 3.
            if (tv.getNumberOfSeasons() == 0) {
                tv.setNumberOfSeasons(Math.max(Math.max(season.getSeasonsCount(), seasonNumber), tv.getNumberOfSeasons()));
            }
            tv.setNumberOfEpisodes(tv.getNumberOfEpisodes() + info.getEpisodeCount());
            tv.setLanguages(merge(tv.getLanguages(), info.getLanguages(), ","));
            int voteCount = tv.getVoteCount() + info.getVoteCount();
            // This is a vote-weighted average. A show at 8.0 over 100 votes plus a season at 6.0
            // over 300 votes gives (800 + 1800) / 400 = 6.5; when there are no votes at all the
            // average is 0.
            double vote = voteCount > 0 ? (tv.getVoteAverage() * tv.getVoteCount() + info.getVoteAverage() * info.getVoteCount()) / voteCount : 0;
            tv.setVoteAverage(vote);
            tv.setVoteCount(voteCount);
            if (TextUtils.isEmpty(tv.getEpisodeRunTimes()) && !TextUtils.isEmpty(info.getRunTime())) {
                tv.setEpisodeRunTimes(info.getRunTime());
            }
            // Season 1 supplies the show's poster, backdrop and original language.
            if (seasonNumber == 1) {
                tv.setPosterPath(info.getPosterPath());
                tv.setBackdropPath(info.getBackdropPath());
                tv.setOriginalLanguage(info.getLanguages());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatabaseManager.getSession().getTvShowInfoDao().update(tv);

        return info;
    }

    /**
     * Picks the earlier date when min is true and the later one otherwise. A null on one side
     * returns the other side.
     */
    private String minMaxDate(String ld, String rd, boolean min) {
        if (ld == null) {
            return rd;
        } else if (rd == null) {
            return ld;
        } else {
            long lt = DoubanUtils.getDataTime(ld);
            long rt = DoubanUtils.getDataTime(rd);
            // Java evaluates > before ^. For ld 2010, rd 2012 and min true, false ^ true selects
            // ld; on equal times min returns ld and max returns rd.
            return lt > rt ^ min ? ld : rd;
        }
    }

    /**
     * Appends to arrayStr only those parts of item that it does not already contain, keeping
     * arrayStr's original text and order.
     */
    private String merge(String arrayStr, String item, String split) {
        if (TextUtils.isEmpty(item)) {
            return arrayStr;
        } else if (TextUtils.isEmpty(arrayStr)) {
            return item;
        }
        String[] array = arrayStr.split(split);
        HashSet<String> hs = new HashSet<>();
        Collections.addAll(hs, array);
        StringBuilder sb = new StringBuilder(arrayStr);
        String[] ss = item.split(split);
        // For example, "CN,US" merged with "US,JP" on "," gives "CN,US,JP". Only entries already
        // in arrayStr are checked, not entries added during this loop.
        for (String s : ss) {
            if (!hs.contains(s)) {
                sb.append(split).append(s);
            }
        }
        return sb.toString();
    }
}

/*
 * Sets the display rating of movies, TV shows, seasons and episodes from the rating source chosen
 * in TheaterConfig. ratingAggregation unpacks an Aggregation by type and calls the matching
 * ratingX method. It saves that record through DatabaseManager only when the method returns true.
 * Each ratingX method compares the record's stored display rating type with the configured one, so
 * a record is refetched only when the setting differs from what it was rated with. Source 0 copies
 * the record's own votes and adds a Rotten Tomatoes value. Sources 1 and 2 use private Douban and
 * IMDb lookups that load through LoaderCache and set rating and count to 0 when nothing is found.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import app.database.DatabaseManager;
import org.jsoup.UncheckedIOException;
import app.imdb.ImdbFacade;
import app.movies.MovieDatabaseApi;
import app.scrap.loader.EpisodeLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.MovieInfoLoader;
import app.scrap.loader.SeasonLoader;
import app.scrap.loader.TvShowLoader;

import java.util.List;

import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.person.SearchDetailBean;
import org.garrotec.tool.Toolc;

public class RatingTool {

    /**
     * Loads the show by IMDb id when one is known. Otherwise it searches by the original name,
     * falling back to the display name, with the loader's second argument set to true.
     */
    private static TvShowInfo getTvShow(String imdb, String originName, String name, int dataType) {
        if (imdb != null) {
            return LoaderCache.getInstance().load(new TvShowLoader(imdb, false, dataType));
        } else {
            return LoaderCache.getInstance().load(new TvShowLoader(originName == null ? name : originName, true, dataType));
        }
    }


    /**
     * Records that are null or have a null id are skipped without any lookup. Only the movie
     * branch catches exceptions; in the other branches an exception from a lookup reaches the
     * caller.
     */
    public static void ratingAggregation(Aggregation aggregation) {
        int type = aggregation.getType();
        switch (type) {
            case Aggregation.TYPE_MOVIE:
                try {
                    MovieInfo aggregationView = (MovieInfo) aggregation.getAggregation();
                    if (aggregationView == null || aggregationView.getId() == null) {
                        return;
                    }
                    if (RatingTool.ratingMovie(aggregationView)) {
                        DatabaseManager.getSession().getMovieInfoDao().update(aggregationView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                if (tvShowInfo == null || tvShowInfo.getId() == null) {
                    return;
                }
                if (RatingTool.ratingTvShow(tvShowInfo)) {
                    DatabaseManager.getSession().getTvShowInfoDao().update(tvShowInfo);
                }
                break;
            case Aggregation.TYPE_TV_EPISODE:
                EpisodeInfo aggregationEpisode = (EpisodeInfo) aggregation.getAggregation();
                if (aggregationEpisode == null || aggregationEpisode.getId() == null) {
                    return;
                }
                if (RatingTool.ratingEpisode(aggregationEpisode)) {
                    DatabaseManager.getSession().getEpisodeInfoDao().update(aggregationEpisode);
                }
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                if (seasonInfo == null || seasonInfo.getId() == null) {
                    return;
                }
                if (RatingTool.ratingSeason(seasonInfo)) {
                    DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);
                }
                break;
        }
    }

    /**
     * Returns true after storing the new type and rating when the configured rating type differs
     * from the record's. False means the record is untouched and needs no saving.
     */
    public static boolean ratingMovie(MovieInfo info) throws UncheckedIOException {
        int ratingType = TheaterConfig.getInstance().getDisplayRating();
        if (info.getDisplayRatingType() != ratingType) {
            info.setDisplayRatingType(ratingType);
            switch (ratingType) {
                // The Tomatoes value is fetched by IMDb id and is null when that id is missing or
                // has no such rating.
                case 0:
                    info.setDisplayRating(info.getVoteAverage());
                    info.setDisplayRatingCount(info.getVoteCount());
                    info.setRatingTomatoes(RatingTool.ratingTomatoes(info.getImdbId()));
                    break;
                case 1:
                    RatingTool.ratingMovieByDouBan(info);
                    break;
                case 2:
                    RatingTool.ratingMovieByIMDb(info);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Same contract as ratingMovie. Shows have no Douban lookup, so source 1 sets rating and count
     * to 0.
     */
    public static boolean ratingTvShow(TvShowInfo info) {
        int ratingType = TheaterConfig.getInstance().getDisplayRating();
        if (info.getDisplayRatingType() != ratingType) {
            info.setDisplayRatingType(ratingType);
            switch (ratingType) {
                case 0:
                    info.setDisplayRating(info.getVoteAverage());
                    info.setDisplayRatingCount(info.getVoteCount());
                    info.setRatingTomatoes(RatingTool.ratingTomatoes(info.getImdb()));
                    break;
                case 1:
                    info.setDisplayRating(0);
                    info.setDisplayRatingCount(0);
                    break;
                case 2:
                    RatingTool.ratingTvShowByIMDb(info);
                    break;

            }
            return true;
        }
        return false;
    }

    /**
     * Seasons have no IMDb lookup, so source 2 sets rating and count to 0, while source 1 goes
     * through Douban.
     */
    public static boolean ratingSeason(SeasonInfo info) {
        int ratingType = TheaterConfig.getInstance().getDisplayRating();
        if (info.getDisplayRatingType() != ratingType) {
            info.setDisplayRatingType(ratingType);
            switch (ratingType) {
                case 0:
                    info.setDisplayRating(info.getVoteAverage());
                    info.setDisplayRatingCount(info.getVoteCount());
                    info.setRatingTomatoes(RatingTool.ratingTomatoes(info.getImdbId()));
                    break;
                case 1:
                    RatingTool.ratingSeasonByDouBan(info);
                    break;
                case 2:
                    info.setDisplayRating(0);
                    info.setDisplayRatingCount(0);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Episodes have no Douban lookup, so source 1 sets rating and count to 0. Source 2 reaches the
     * episode through its show and season.
     */
    public static boolean ratingEpisode(EpisodeInfo info) {
        int ratingType = TheaterConfig.getInstance().getDisplayRating();
        if (info.getDisplayRatingType() != ratingType) {
            info.setDisplayRatingType(ratingType);
            switch (ratingType) {
                case 0:
                    info.setDisplayRating(info.getVoteAverage());
                    info.setDisplayRatingCount(info.getVoteCount());
                    info.setRatingTomatoes(RatingTool.ratingTomatoes(info.getImdb()));
                    break;
                case 1:
                    info.setDisplayRating(0);
                    info.setDisplayRatingCount(0);
                    break;
                case 2:
                    RatingTool.ratingEpisodeByIMDb(info);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * The matched show supplies its vote average and count, and its IMDb id is written back onto
     * the record; with no match, both values are set to 0.
     */
    private static void ratingTvShowByIMDb(TvShowInfo info) {
        TvShowInfo tvShowInfo = getTvShow(info.getImdb(), info.getOriginalName(), info.getName(), Scrap.DATA_IMDB);
        if (tvShowInfo == null) {
            info.setDisplayRating(0);
            info.setDisplayRatingCount(0);
        } else {
            info.setImdb(tvShowInfo.getImdb());
            info.setDisplayRating(tvShowInfo.getVoteAverage());
            info.setDisplayRatingCount(tvShowInfo.getVoteCount());
        }
    }

    private static void ratingMovieByDouBan(MovieInfo info) {
        // Records whose data already came from Douban, directly or through an NFO, keep their own
        // votes without any lookup.
        if (info.getDataType() == Scrap.DATA_DOU_BAN || info.getDataType() == Scrap.DATA_NFO_DOUBAN) {
            info.setDisplayRating(info.getVoteAverage());
            info.setDisplayRatingCount(info.getVoteCount());
        }  else {
            MovieInfo movieInfo = null;
            String doubanId = info.getDoubanId();
            // Without a stored Douban id, the first search result is used and its id is saved on
            // the record. A null or empty result leaves movieInfo null, so the rating becomes 0.
            if (doubanId == null) {
                MovieResults movieResults = ScrapTool.searchMovie(info.getTitle());
                if (movieResults != null && !Toolc.isEmpty(movieResults.getMovies())) {
                    SimpleMovie simpleMovie = movieResults.getMovies()[0];
                    info.setDoubanId(simpleMovie.getId());
                    movieInfo = LoaderCache.getInstance().load(new MovieInfoLoader(simpleMovie));
                }
            } else {
                movieInfo = LoaderCache.getInstance().load(new MovieInfoLoader(doubanId, true));
            }
            if (movieInfo == null) {
                info.setDisplayRating(0);
                info.setDisplayRatingCount(0);
            } else {
                info.setDisplayRating(movieInfo.getVoteAverage());
                info.setDisplayRatingCount(movieInfo.getVoteCount());
            }
        }
    }

    private static void ratingMovieByIMDb(MovieInfo info) throws UncheckedIOException {
        MovieInfo movieInfo = null;
        String imdbId = info.getImdbId();
        // Without an IMDb id, the first search hit is used and its id stored. Otherwise the movie
        // is loaded by id with the loader's flag false.
        if (imdbId == null) {
            List<Movie> list = ImdbFacade.searchMovie(info.getTitle());
            if (list.size() > 0) {
                Movie movie = list.get(0);
                info.setImdbId(movie.getId());
                movieInfo = LoaderCache.getInstance().load(new MovieInfoLoader(movie));
            }
        } else {
            movieInfo = LoaderCache.getInstance().load(new MovieInfoLoader(imdbId, false));
        }
        if (movieInfo == null) {
            info.setDisplayRating(0);
            info.setDisplayRatingCount(0);
        } else {
            info.setDisplayRating(movieInfo.getVoteAverage());
            info.setDisplayRatingCount(movieInfo.getVoteCount());
        }
    }

    private static void ratingSeasonByDouBan(SeasonInfo info) {
        if (info.getDataType() == Scrap.DATA_DOU_BAN || info.getDataType() == Scrap.DATA_NFO_DOUBAN) {
            info.setDisplayRating(info.getVoteAverage());
            info.setDisplayRatingCount(info.getVoteCount());
        } else {
            SeasonInfo seasonInfo = null;
            // The parent show is read from the database by the season's tv id. Its Douban id is
            // used when present; otherwise Douban is searched by original name, falling back to
            // name.
            TvShowInfo tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(info.getTvId());
            TvShowInfo douTvShowInfo = null;
            if (tvShowInfo.getDouBanId() != null) {
                douTvShowInfo = TvShowLoader.loadByDouban(tvShowInfo.getDouBanId());
            } else {
                String name = tvShowInfo.getName();
                String originalName = tvShowInfo.getOriginalName();
                douTvShowInfo = TvShowLoader.searchDouban(originalName == null ? name : originalName);
            }
            if (douTvShowInfo != null) {
                // A stored Douban season id is passed to the loader; without one, the season is
                // found by number alone.
                if (info.getDoubanId() == null) {
                    seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(douTvShowInfo, info.getSeasonNumber()));
                } else {
                    seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(douTvShowInfo, info.getSeasonNumber(), info.getDoubanId()));
                }
            }
            if (seasonInfo == null) {
                info.setDisplayRating(0);
                info.setDisplayRatingCount(0);
            } else {
                // The Douban id of the loaded season is copied back, so it is available to the
                // next lookup.
                info.setDoubanId(seasonInfo.getDoubanId());
                info.setDisplayRating(seasonInfo.getVoteAverage());
                info.setDisplayRatingCount(seasonInfo.getVoteCount());
            }
        }
    }

    private static void ratingEpisodeByIMDb(EpisodeInfo info) {
        EpisodeInfo episodeInfo = null;
        // The show is loaded from IMDb data, then the season by number, then the episode; a null
        // at any step sets rating and count to 0.
        TvShowInfo show = DatabaseManager.getSession().getTvShowInfoDao().load(info.getTvId());
        TvShowInfo tvShowInfo = getTvShow(show.getImdb(), show.getOriginalName(), show.getName(), Scrap.DATA_IMDB);
        if (tvShowInfo != null) {
            SeasonInfo seasonInfo = LoaderCache.getInstance().load(new SeasonLoader(tvShowInfo, info.getSeasonNumber()));
            if (seasonInfo != null) {
                String imdb = info.getImdb();
                if (imdb == null) {
                    // Without an episode IMDb id, one is taken from the season's detailId, read as
                    // space-separated ids in episode order. For detailId "a b c" and episode 2 the
                    // index is 1, giving "b". Episode 0 or 4 leaves imdb null.
                    String detailId = seasonInfo.getDetailId();
                    if (!TextUtils.isEmpty(detailId)) {
                        String[] split = detailId.split(" ");
                        int number = info.getEpisodeNumber() - 1;
                        if (number >= 0 && number < split.length) {
                            imdb = split[number];
                        }
                    }
                }
                episodeInfo = LoaderCache.getInstance().load(new EpisodeLoader(seasonInfo, info.getEpisodeNumber(), imdb));
            }
        }
        if (episodeInfo == null) {
            info.setDisplayRating(0);
            info.setDisplayRatingCount(0);
        } else {
            info.setDisplayRating(episodeInfo.getVoteAverage());
            info.setDisplayRatingCount(episodeInfo.getVoteCount());
        }
    }

    /**
     * Returns the Rotten Tomatoes entry's value as the API gives it. It returns null for an empty
     * id, a null result or ratings list, no entry with that source, or an exception.
     */
    public static String ratingTomatoes(String imdb) {
        if (!TextUtils.isEmpty(imdb)) {
            try {
                SearchDetailBean searchDetailBean = MovieDatabaseApi.getApi().searchByImdbId(imdb);
                if (searchDetailBean != null) {
                    List<SearchDetailBean.RatingsBean> ratings = searchDetailBean.getRatings();
                    if (ratings == null) {
                        return null;
                    }
                    for (SearchDetailBean.RatingsBean ratingsBean : ratings) {
                        if ("Rotten Tomatoes".equals(ratingsBean.getSource())) {
                            return ratingsBean.getValue();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}

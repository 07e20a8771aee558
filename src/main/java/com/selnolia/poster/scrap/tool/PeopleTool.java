/*
 * Fills in the director and actor id lists of stored movies and TV shows and writes them back
 * through the greenDAO session. Each CreditsLoader subclass reports through needUpdate which
 * sources are still needed, as bit flags. loadDirectorsAndActors then tries the flagged sources in
 * a fixed order and stops at the first one that reports success. The TMDb credits path turns each
 * credit into a CrewInfo or CastInfo and stores their ids as strings. The TVDB path first looks
 * for a matching TMDb show and otherwise asks a TVDB API directly. merge joins id lists without
 * re-adding ids already present, and a deprecated method swaps names for an alias containing a CJK
 * ideograph.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.scrap.loader.CastLoader;
import app.scrap.loader.CrewLoader;
import app.scrap.loader.Loaders;

import api.movie.MovieApi;

import org.greenrobot.greendao.AbstractDao;

import org.selmeza.find.FindResults;
import org.selmeza.find.TMDbFind;

import app.tvshow.source.TvShowApi;

import tvdb.TvdbApi;
import org.zalmeren.TvdbV4Api;

import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.selmeza.credit.Cast;
import org.selmeza.credit.Credits;
import org.selmeza.credit.Crew;
import org.solvavik.bean.Actor;
import org.zalmeren.bean.Detail;

/**
 * Holds one static loader each for movies, seasons and TV shows; the public static entry points
 * pick the movie or TV loader by Aggregation type.
 */
public class PeopleTool {
    /**
     * Returns the first comma-separated alias that has at least one character in U+4E00–U+9FA5 or
     * U+2160–U+2169. Returns null when the person is null, has no aliases, or none qualify. An
     * empty entry, as in "a,,b", is skipped.
     */
    private String findBestName(PersonInfo personInfo) {
        String alsoKnownAs = personInfo != null ? personInfo.getAlsoKnownAs() : null;
        if (!TextUtils.isEmpty(alsoKnownAs)) {
            String[] otherNames = alsoKnownAs.split(",");
            for (String i : otherNames) {
                i = i.trim();
                if (!i.isEmpty() && !i.matches("[^\\u4e00-\\u9fa5\\u2160-\\u2169]+")) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * The movie needUpdate only ever returns the DOB and TMDb flags or TAG_LOADED, so a movie
     * never reaches updateByTVDb, which casts its item to TvShowInfo.
     */
    private static final CreditsLoader<MovieInfo> MOVIE_CREDITS_LOADER
            = new CreditsLoader<MovieInfo>() {
        @Override
        protected int needUpdate(MovieInfo movie) {
            // When Scrap.isNfo accepts the data type, a list counts as done only if isLoaded
            // accepts it; type 1002 gets only the DOB flag, any other such type gets both flags.
            if (Scrap.isNfo(movie.getDataType())) {
                if (!isLoaded(movie.getActors()) || !isLoaded(movie.getDirectors())) {
                    return movie.getDataType() == 1002 ? TAG_NEED_LOAD_DOB
                            : TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                } else {
                    return TAG_LOADED;
                }
            } else {
                // Outside that branch a null list, not an empty one, means not yet loaded; type 2
                // gets only DOB, matching updateByCredits, which fetches no credits for type 2.
                if (movie.getDirectors() == null || movie.getActors() == null) {
                    return movie.getDataType() == 2 ? TAG_NEED_LOAD_DOB
                            : TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                }
                // Type 0 asks for both sources once its lists are non-null; updateDatabase moves
                // type 0 to 1 on save, so this holds only until the first write.
                if (movie.getDataType() == 0) {
                    return TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                }
                // Otherwise the tag alone decides, through Scrap.isLoadDouBanCelebrity, whether
                // the DOB source is still needed.
                if (!Scrap.isLoadDouBanCelebrity(movie.getTag())) {
                    return TAG_NEED_LOAD_DOB;
                } else {
                    return TAG_LOADED;
                }
            }
        }

        @Override
        protected SimpleMovie searchDouBan(MovieInfo movie) {
            MovieResults results = ScrapTool.searchMovie(movie.getTitle());
            if (null != results) {
                String year = movie.getReleaseDate();
                // Any date that starts with four digits yields its year: "2009-05-29" gives
                // "2009", while "May 2009" gives null, and findBestMovie then matches on title
                // alone.
                if (year != null && year.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
                    year = year.substring(0, 4);
                } else {
                    year = null;
                }
                return findBestMovie(movie.getTitle(), results.getMovies(), year);
            }
            return null;
        }

        @Override
        protected void setActors(MovieInfo movie, String actors) {
            // An empty result keeps the stored actor list instead of clearing it, where the TV and
            // season loaders merge instead.
            if (!TextUtils.isEmpty(actors)) {
                movie.setActors(actors);
            }
        }

        @Override
        protected void setDirectors(MovieInfo movie, String directors) {
            if (!TextUtils.isEmpty(directors)) {
                movie.setDirectors(directors);
            }
        }

        @Override
        protected void updateDatabase(MovieInfo movie) {
            // Moving type 0 to 1 stops needUpdate from asking for both sources again next time;
            // tag bit 2 is set on every save.
            if (movie.getDataType() == 0) {
                movie.setDataType(1);
            }
            movie.setTag(movie.getTag() | 2);
            DatabaseManager.getSession().getMovieInfoDao().update(movie);
        }

        @Override
        protected Credits getCredits(MovieInfo movie) {
            return MovieApi.getCredits(movie.getTmdbId());
        }

        @Override
        protected int getDataType(MovieInfo movie) {
            return movie.getDataType();
        }

        @Override
        protected String getDouBanId(MovieInfo movie) {
            return movie.getDoubanId();
        }

        @Override
        protected void saveDouBan(MovieInfo movie, String id) {
            movie.setDoubanId(id);
        }
    };

    /**
     * Picks in this order: same title and year, a title containing name with the same year, same
     * title in any year, then any entry of that year; null when none fit. For name "Up", year
     * "2009" and entries ("Up 2", 2009) and ("Up", 1985), the second pass returns "Up 2"; with
     * year null the third pass returns ("Up", 1985).
     */
    private static SimpleMovie findBestMovie(String name, SimpleMovie[] movies, String year) {
        if (year != null) {
            for (SimpleMovie movie : movies) {
                if (name.equals(movie.getTitle()) && year.equals(movie.getYear())) {
                    return movie;
                }
            }

            for (SimpleMovie movie : movies) {
                if (movie.getTitle().contains(name) && year.equals(movie.getYear())) {
                    return movie;
                }
            }
        }

        for (SimpleMovie movie : movies) {
            if (name.equals(movie.getTitle())) {
                return movie;
            }
        }

        if (year != null) {
            for (SimpleMovie movie : movies) {
                if (year.equals(movie.getYear())) {
                    return movie;
                }
            }
        }
        return null;
    }

    private static final CreditsLoader<SeasonInfo> SEASON_LOADER = new CreditsLoader<SeasonInfo>() {
        @Override
        protected int needUpdate(SeasonInfo season) {
            if (Scrap.isNfo(season.getDataType())) {
                if (!isLoaded(season.getActors()) || !isLoaded(season.getDirectors())) {
                    switch (season.getDataType()) {
                        case 1001:
                            return TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                        case 1002:
                            return TAG_NEED_LOAD_DOB;
                        default:
                            return TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                    }
                } else {
                    return TAG_LOADED;
                }
            } else {
                // Tag bit 4 marks the season as done whatever its lists hold.
                if ((season.getTag() & 4) != 0) {
                    return TAG_LOADED;
                }
                if (season.getDirectors() == null || season.getActors() == null) {
                    return season.getDataType() == 2 ? TAG_NEED_LOAD_DOB
                            : TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                }
                // Types 12 and 13 count as done once both lists are non-null.
                if (season.getDataType() == 12 || season.getDataType() == 13) {
                    return TAG_LOADED;
                }
                if (season.getDataType() == 0) {
                    return TAG_NEED_LOAD_DOB | TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                }
                if (!Scrap.isLoadDouBanCelebrity(season.getTag())) {
                    return TAG_NEED_LOAD_DOB;
                } else {
                    return TAG_LOADED;
                }
            }
        }

        @Override
        protected SimpleMovie searchDouBan(SeasonInfo season) {
            MovieResults results = ScrapTool.searchMovie(String.format("%s 第%s季", season.getTvName(),
                    Toolc.numberToChinese(season.getSeasonNumber())));
            if (null != results && !Toolc.isEmpty(results.getMovies())) {
                SimpleMovie movie = results.getMovies()[0];
                // Only the first hit is considered, and only if its title starts with the show
                // name.
                if (movie.getTitle().startsWith(season.getTvName())) {
                    return movie;
                }
            }
            return null;
        }

        @Override
        protected void updateDatabase(SeasonInfo season) {
            if (season.getDataType() == 0) {
                season.setDataType(1);
            }
            season.setTag(season.getTag() | 2);
            DatabaseManager.getSession().getSeasonInfoDao().update(season);
        }

        @Override
        protected Credits getCredits(SeasonInfo item) {
            // With null credits updateByCredits writes nothing for a season but still reports
            // success.
            return null;
        }

        @Override
        protected int getDataType(SeasonInfo item) {
            return item.getDataType();
        }

        @Override
        protected String getDouBanId(SeasonInfo item) {
            return item.getDoubanId();
        }

        @Override
        protected void saveDouBan(SeasonInfo item, String id) {
            item.setDoubanId(id);
        }

        @Override
        protected void setActors(SeasonInfo item, String actors) {
            // Seasons add new ids to the stored list instead of replacing it.
            item.setActors(merge(item.getActors(), actors));
        }

        @Override
        protected void setDirectors(SeasonInfo item, String directors) {
            item.setDirectors(merge(item.getDirectors(), directors));
        }

    };

    private static final CreditsLoader<TvShowInfo> TV_CREDITS_LOADER = new CreditsLoader<TvShowInfo>() {
        @Override
        protected int needUpdate(TvShowInfo tv) {
            // Both lists must pass isLoaded; otherwise data types 12, 13, 1012, 1013 and 20 go to
            // the TVDB path and every other type goes to TMDb credits.
            if (isLoaded(tv.getDirectors()) && isLoaded(tv.getActors())) {
                return TAG_LOADED;
            } else {
                switch (tv.getDataType()) {
                    case 12:
                    case 13:
                    case 1012:
                    case 1013:
                        return TAG_NEED_LOAD_THE_TELEVISION_DATABASE;
                    case 20:
                        return TAG_NEED_LOAD_THE_TELEVISION_DATABASE;
                    default:
                        return TAG_NEED_LOAD_THE_MOVIE_DATABASE;
                }
            }
        }

        @Override
        protected SimpleMovie searchDouBan(TvShowInfo tv) {
            return null;
        }

        @Override
        protected void setActors(TvShowInfo tv, String actors) {
            // Merging means a source that returns an empty list leaves the stored ids in place.
            tv.setActors(PeopleTool.merge(tv.getActors(), actors));
        }

        @Override
        protected void setDirectors(TvShowInfo tv, String directors) {
            tv.setDirectors(merge(tv.getDirectors(), directors));
        }

        @Override
        protected void updateDatabase(TvShowInfo tv) {
            // Unlike the movie loader, data type and tag are left unchanged, so needUpdate relies
            // only on isLoaded accepting the saved lists.
            DatabaseManager.getSession().getTvShowInfoDao().update(tv);
        }

        @Override
        protected Credits getCredits(TvShowInfo item) {
            return TvShowApi.getCredits(item.getTmdbId());
        }

        @Override
        protected int getDataType(TvShowInfo item) {
            return item.getDataType();
        }

        @Override
        protected String getDouBanId(TvShowInfo item) {
            return item.getDouBanId();
        }

        @Override
        protected void saveDouBan(TvShowInfo item, String id) {
        }
    };

    /**
     * Only movie and TV show aggregations are handled; any other type returns false without
     * touching the database. The cast assumes getAggregation holds the entity matching getType.
     */
    public static boolean loadDirectorsAndActors(Aggregation aggregation) {
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                return PeopleTool.MOVIE_CREDITS_LOADER.loadDirectorsAndActors((MovieInfo) aggregation.getAggregation());
            case Aggregation.TYPE_TV_SHOW:
                return PeopleTool.TV_CREDITS_LOADER.loadDirectorsAndActors((TvShowInfo) aggregation.getAggregation());
        }
        return false;
    }

    /**
     * Same dispatch as loadDirectorsAndActors, plus seasons: a season is resolved to its parent
     * aggregation, fetched through the theater's data presenter when none is attached, and loaded
     * as that parent, so the season's own lists are not written here.
     */
    public static boolean loadDirectorsAndActorsFromServer(Aggregation aggregation) {
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                return PeopleTool.MOVIE_CREDITS_LOADER.loadDirectorsAndActors((MovieInfo) aggregation.getAggregation());
            case Aggregation.TYPE_TV_SHOW:
                return PeopleTool.TV_CREDITS_LOADER.loadDirectorsAndActors((TvShowInfo) aggregation.getAggregation());
            case Aggregation.TYPE_TV_SEASON:
                Aggregation parent = aggregation.getParent();
                if (parent == null) {
                    parent = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getParentCollection());
                }
                return loadDirectorsAndActorsFromServer(parent);
        }
        return false;
    }

    /**
     * Subclasses supply the per-type parts: which sources are needed, how TMDb credits are
     * fetched, how id strings are stored and how the row is persisted. The flag values use
     * disjoint bits (240 is 0xF0, 3840 is 0xF00, 61440 is 0xF000, 983040 is 0xF0000), so
     * needUpdate can OR them and each can be tested alone; TAG_LOADED, being 0, matches none.
     */
    public static abstract class CreditsLoader<T> {
        public static final int TAG_NEED_LOAD_DOB = 240;
        public static final int TAG_LOADED = 0;
        public static final int TAG_NEED_LOAD_THE_MOVIE_DATABASE = 3840;
        public static final int TAG_NEED_LOAD_THE_TELEVISION_DATABASE = 61440;
        public static final int TAG_NEED_LOAD_THE_TELEVISION_MAZE = 983040;

        /**
         * Sources are tried in the order DOB, TMDb credits, then TVDB, and && with ||
         * short-circuit, so a source runs only if its flag is set and no earlier source returned
         * true. With DOB | TMDb flags and loadByDouBan returning false, updateByCredits runs and
         * its true ends the chain; TAG_LOADED returns false without calling any source.
         */
        boolean loadDirectorsAndActors(T movie) {
            int needLoad = needUpdate(movie);
            return (needLoad & TAG_NEED_LOAD_DOB) != 0 && loadByDouBan(movie)
                    || (needLoad & TAG_NEED_LOAD_THE_MOVIE_DATABASE) != 0 && updateByCredits(movie)
                    || (needLoad & TAG_NEED_LOAD_THE_TELEVISION_MAZE) != 0 && updateByTVDb(movie)
                    || (needLoad & TAG_NEED_LOAD_THE_TELEVISION_DATABASE) != 0 && updateByTVDb(movie);
        }

        protected abstract int needUpdate(T item);

        protected abstract int getDataType(T item);

        private boolean loadByDouBan(T movie) {
            return false;
        }

        protected abstract SimpleMovie searchDouBan(T movie);

        protected abstract String getDouBanId(T movie);

        protected abstract void saveDouBan(T movie, String id);

        protected abstract void setDirectors(T movie, String directors);

        protected abstract void setActors(T movie, String actors);

        /**
         * Data type 2 skips the credits request, so both lists stay empty and nothing is saved.
         * Directors are the crew whose job is exactly "Director"; every cast entry becomes an
         * actor. Each credit goes through CrewLoader or CastLoader, and the resulting entity ids
         * are passed to Toolc.toString with " " as separator. The method returns true in every
         * case, which ends the chain in loadDirectorsAndActors.
         */
        private boolean updateByCredits(T movie) {
            Credits credits = null;
            int type = getDataType(movie);
            if (type != 2) {
                credits = getCredits(movie);
            }
            String directors = "";
            String actors = "";
            if (credits != null) {
                Crew[] allCrews = credits.getCrews();
                List<CrewInfo> crews = new ArrayList<CrewInfo>();
                if (!Toolc.isEmpty(allCrews)) {
                    for (Crew crew : allCrews) {
                        if (crew.getJob().equals("Director")) {
                            crews.add(CrewLoader.loadByTmdb(crew));
                        }
                    }
                }
                directors = Toolc.toString(" ", crews, new ValueGetter<CrewInfo>() {
                    @Override
                    public Object getValue(CrewInfo item) {
                        return item.getId();
                    }
                });
                Cast[] fullCast = credits.getCasts();
                List<CastInfo> casts = new ArrayList<CastInfo>();
                if (!Toolc.isEmpty(fullCast)) {
                    for (Cast cast : fullCast) {
                        casts.add(CastLoader.loadByTmdb(cast));
                    }
                }
                actors = Toolc.toString(" ", casts, new ValueGetter<CastInfo>() {
                    @Override
                    public Object getValue(CastInfo item) {
                        return item.getId();
                    }
                });
            }
            // Both setters run even if one list is empty; the movie setters ignore an empty string
            // and the TV and season setters merge it away, so an empty list never wipes stored
            // ids.
            if (!TextUtils.isEmpty(directors) || !TextUtils.isEmpty(actors)) {
                setDirectors(movie, directors);
                setActors(movie, actors);
                updateDatabase(movie);
            }
            return true;
        }

        /**
         * The cast makes this valid only for TvShowInfo items; among the shown loaders only the TV
         * loader returns the TVDB flags. It first asks TMDbFind for a show with this TVDB id.
         */
        private boolean updateByTVDb(T item) {
            TvShowInfo tv = (TvShowInfo) item;
            FindResults tvResult = TMDbFind.findById(String.valueOf(tv.getTvdbId()), "tvdb_id");
            String directors;
            String actors;
            // Without a TMDb match it goes to TVDB directly: the v4 API when
            // TheaterConfig.IS_USE_TVDB_V4 is set, else the older API, which supplies actors only.
            // A failed connect leaves both lists empty.
            if (tvResult == null || Toolc.isEmpty(tvResult.getTvShows())) {
                if (TheaterConfig.IS_USE_TVDB_V4) {
                    final TvdbV4Api api = TvdbV4Api.getApi();
                    if (api.connect()) {
                        List<Detail.CharactersBean> characters = api.getSeries(tv.getTvdbId(), false).getCharacters();
                        // DataTransformer.getPeoples is called with 3 for the actor list and 1 for
                        // the director list; each kept character is stored through CastLoader or
                        // CrewLoader and its id goes into the string.
                        actors = Toolc.toString(" ", DataTransformer.getPeoples(characters, 3), new ValueGetter<Detail.CharactersBean>() {
                            @Override
                            public Object getValue(Detail.CharactersBean item) {
                                return CastLoader.loadByZalmeRen(item).getId();
                            }
                        });
                        directors = Toolc.toString(" ", DataTransformer.getPeoples(characters, 1), new ValueGetter<Detail.CharactersBean>() {
                            @Override
                            public Object getValue(Detail.CharactersBean item) {
                                return CrewLoader.loadByZalmeRen(item).getId();
                            }
                        });
                    } else {
                        directors = "";
                        actors = "";
                    }
                } else {
                    directors = "";
                    TvdbApi tvdb = TvdbApi.getApi();
                    if (tvdb.connect()) {
                        Actor[] tvActors = tvdb.getSeriesActors(tv.getTvdbId());
                        actors = Toolc.toString(" ", tvActors, new ValueGetter<Actor>() {
                            @Override
                            public Object getValue(Actor item) {
                                return CastLoader.loadByTvdb(item).getId();
                            }
                        });
                    } else {
                        actors = "";
                    }
                }
            } else {
                // A TMDb match becomes its own TvShowInfo and runs through this same TV loader,
                // which may save it; its lists are then copied onto this item.
                TvShowInfo imdbTV = Loaders.getTvShow(tvResult.getTvShows()[0]);
                PeopleTool.TV_CREDITS_LOADER.loadDirectorsAndActors(imdbTV);
                directors = imdbTV.getDirectors();
                actors = imdbTV.getActors();
            }
            // Runs even when both lists are empty; the merging setters then keep the stored ids,
            // but updateDatabase still writes the row and true is returned.
            setDirectors(item, directors);
            setActors(item, actors);
            updateDatabase(item);
            return true;
        }

        protected abstract void updateDatabase(T item);

        protected abstract Credits getCredits(T item);
    }

    /**
     * Appends the ids from input that are not already in source, after source's own ids: "1 2"
     * merged with "2 3" gives "1 2 3". An empty input returns source, or "" for null; an empty
     * source returns input unchanged. Only source ids are checked, so an id repeated inside input
     * is appended each time: "1" with "3 3" gives "1 3 3".
     */
    private static String merge(String source, String input) {
        if (TextUtils.isEmpty(input)) {
            return source == null ? "" : source;
        }
        if (TextUtils.isEmpty(source)) {
            return input;
        }
        Set<String> sourceSet = new HashSet<>();
        Collections.addAll(sourceSet, source.split(" "));
        String[] inputs = input.split(" ");
        StringBuilder builder = new StringBuilder(source);
        for (String id : inputs) {
            if (!sourceSet.contains(id)) {
                builder.append(" ");
                builder.append(id);
            }
        }
        return builder.toString();
    }

    /**
     * Changes names only when the configured language starts with "zh"; otherwise each row is
     * still loaded but nothing is written. For each crew, cast and guest-star id (parsed with
     * Long.parseLong, so a non-numeric id throws) whose row is not yet loaded and whose name
     * passes the check below, it fetches the person by TMDb id and takes the first qualifying
     * alias. The row is marked loaded even without an alias, so it is not looked up again, and
     * each group's changed rows go out in one updateInTx transaction.
     */
    @Deprecated
    public void loadDirectorsAndActors(String crewCelebrities, String castCelebrities, String guestCelebrities) {
        boolean loadChinese = TheaterConfig.getInstance().getLanguage().startsWith("zh");
        if (!TextUtils.isEmpty(crewCelebrities)) {
            String[] crewIds = crewCelebrities.split(" ");
            AbstractDao<CrewInfo, Long> crewInfoDao = DatabaseManager.getSession().getCrewInfoDao();
            List<CrewInfo> needUpdate = new ArrayList<>(crewIds.length);
            for (String id : crewIds) {
                CrewInfo crewInfo = crewInfoDao.load(Long.parseLong(id));
                if (!crewInfo.isLoad()) {
                    if (loadChinese) {
                        String name = crewInfo.getName();
                        // The negated class matches only when no character lies in U+4E00–U+9FA5
                        // or U+2160–U+2169, as for "Tom Hanks"; an empty name does not match,
                        // since + needs one character.
                        boolean noLoadName = name.matches("[^\\u4e00-\\u9fa5\\u2160-\\u2169]+");
                        if (noLoadName) {
                            PersonInfo person = Loaders.getPerson(crewInfo.getTmdbId());
                            String alsoKnownAs = findBestName(person);
                            if (alsoKnownAs != null) {
                                crewInfo.setName(alsoKnownAs);
                            }
                            crewInfo.setLoad(true);
                            needUpdate.add(crewInfo);
                        }
                    }
                }
            }
            if (!needUpdate.isEmpty()) {
                crewInfoDao.updateInTx(needUpdate);
            }
        }
        if (!TextUtils.isEmpty(castCelebrities)) {
            String[] castIds = castCelebrities.split(" ");
            AbstractDao<CastInfo, Long> castInfoDao = DatabaseManager.getSession().getCastInfoDao();
            List<CastInfo> needUpdate = new ArrayList<>(castIds.length);
            for (String id : castIds) {
                CastInfo castInfo = castInfoDao.load(Long.parseLong(id));
                if (!castInfo.isLoad()) {
                    if (loadChinese) {
                        boolean noLoadName = castInfo.getName().matches("[^\\u4e00-\\u9fa5\\u2160-\\u2169]+");
                        if (noLoadName) {
                            PersonInfo person = Loaders.getPerson(castInfo.getTmdbId());
                            String alsoKnownAs = findBestName(person);
                            if (alsoKnownAs != null) {
                                castInfo.setName(alsoKnownAs);
                            }
                            castInfo.setLoad(true);
                            needUpdate.add(castInfo);
                        }
                    }
                }
            }
            if (!needUpdate.isEmpty()) {
                castInfoDao.updateInTx(needUpdate);
            }
        }
        if (!TextUtils.isEmpty(guestCelebrities)) {
            String[] guestIds = guestCelebrities.split(" ");
            AbstractDao<GuestStarInfo, Long> guestStarInfoDao = DatabaseManager.getSession().getGuestStarInfoDao();
            List<GuestStarInfo> needUpdate = new ArrayList<>(guestIds.length);
            for (String id : guestIds) {
                GuestStarInfo guestStarInfo = guestStarInfoDao.load(Long.parseLong(id));
                if (!guestStarInfo.isLoad()) {
                    if (loadChinese) {
                        boolean noLoadName = guestStarInfo.getName().matches("[^\\u4e00-\\u9fa5\\u2160-\\u2169]+");
                        if (noLoadName) {
                            PersonInfo person = Loaders.getPerson(guestStarInfo.getTmdbId());
                            String alsoKnownAs = findBestName(person);
                            if (alsoKnownAs != null) {
                                guestStarInfo.setName(alsoKnownAs);
                            }
                            guestStarInfo.setLoad(true);
                            needUpdate.add(guestStarInfo);
                        }
                    }
                }
            }
            if (!needUpdate.isEmpty()) {
                guestStarInfoDao.updateInTx(needUpdate);
            }
        }
    }

    /**
     * null means not loaded, "" counts as loaded, and otherwise only digit runs separated by
     * single whitespace characters pass: "12 345" is loaded, while "12  345" and "Tom" are not.
     */
    private static boolean isLoaded(String source) {
        return source != null && (source.isEmpty() || source.matches("\\d+(\\s\\d+)*"));
    }
}

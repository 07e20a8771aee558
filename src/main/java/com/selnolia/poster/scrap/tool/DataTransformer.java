/*
 * Converts records from many different source bean types into the app's own aggregation records:
 * MovieInfo, TvShowInfo, SeasonInfo, EpisodeInfo, CastInfo, PersonInfo, GenreInfo and
 * MovieCollection. Most overloaded to* methods copy fields into a new record and tag it with an
 * integer data type. Nested lists go into one string through Toolc.toString. People and genres are
 * often first resolved through a loader (Loaders, CrewLoader, CastLoader, LoaderCache), and their
 * ids are what get stored. The to*Array methods then index lists of stored records by their own id
 * in a LongSparseArray through the shared KeyedArrayBuilder. Small private helpers normalise
 * dates, runtimes and null fallbacks.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.selmeza.TMDb;

import org.selmeza.kernel.movie.collection.CollectionDetail;
import app.douban.DoubanConfig;
import episode.Episode2;
import app.scrap.loader.CastLoader;
import app.scrap.loader.CrewLoader;
import app.scrap.loader.GenreLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.Loaders;
import api.movie.MovieDetails;
import org.selmeza.kernel.person.PersonDetail;
import app.tv.SeasonDetail2;
import app.tvshow.source.TvShowDetail;

import org.talderex.movie.Movie;
import org.talderex.movie.Rate;
import org.talderex.person.Person;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.person.SearchDetailBean;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.dravenix.wrap.VideoResult;
import org.selmeza.company.Company;
import org.selmeza.credit.Crew;
import org.selmeza.credit.GuestStar;
import org.selmeza.genre.Genre;
import org.selmeza.network.Network;
import org.selmeza.other.LanguageName;
import org.selmeza.other.RegionName;
import org.solvavik.bean.Actor;
import org.solvavik.bean.Episode;
import org.solvavik.bean.Series;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.EpisodeDetail;
import org.zalmeren.bean.SeasonDetail;
import org.dorreria.bean.Episodes;
import org.dorreria.bean.Season;

/**
 * All members are static and each converter builds a fresh record per call, so no instance is
 * needed. The only shared value read here is TMDb.sLanguage, in toMovie(MovieDetails).
 */
public class DataTransformer {

    // Builds a LongSparseArray keyed by the value returned from getKey.
    private abstract static class KeyedArrayBuilder<V> {

        /**
         * Supplies the long key for one element; each anonymous subclass below returns the
         * record's getId().
         */
        abstract long getKey(V value);

        /**
         * Puts elements in list order, so when two share a key the later one replaces the earlier;
         * an empty list gives an empty array. Example: ids 5, 9, 5 leave two entries, and key 5
         * holds the third element.
         */
        LongSparseArray<V> toSparseArray(List<V> values) {
            LongSparseArray<V> array = new LongSparseArray<>();
            for (V value : values) {
                array.put(getKey(value), value);
            }
            return array;
        }
    }

    /**
     * Scans the remote ids in order and returns the id of the first bean whose type is 2. Returns
     * null when none match or the list is empty. toTvShow(Detail) uses this to fill the imdb
     * field.
     */
    public static String getImdbId(List<Detail.RemoteIdsBean> beans) {
        for (Detail.RemoteIdsBean bean : beans) {
            if (bean.getType() == 2)
                return bean.getId();
        }
        return null;
    }

    /**
     * Filters by exact type into a fresh list, keeping input order. For type 1 only the first two
     * matches are kept, so five type-1 beans give the first two; other types are returned whole.
     * The trimmed result is a subList view of that fresh list.
     */
    public static List<Detail.CharactersBean> getPeoples(List<Detail.CharactersBean> peoples, int type) {
        List<Detail.CharactersBean> list = new ArrayList<>();
        for (Detail.CharactersBean people : peoples) {
            if (people.getType() == type) {
                list.add(people);
            }
        }
        if (type == 1)
            if (list.size() > 2)
                list = list.subList(0, 2);
        return list;
    }

    /**
     * The image becomes the profile path, the role the character, and the sort order the order.
     * The series id, as a string, records which show the cast belongs to. The long id is narrowed
     * to int by the cast.
     */
    public static CastInfo toCast(Actor actor) {
        CastInfo info = new CastInfo();
        info.setProfilePath(actor.getImage());
        info.setName(actor.getName());
        info.setCastId((int) actor.getId());
        info.setCharacter(actor.getRole());
        info.setOrder(actor.getSortOrder());
        info.setBelong(String.valueOf(actor.getSeriesId()));
        // Data type 12 is shared with toCastV4, toEpisode(Episode) and toTvShow(Series).
        info.setDataType(12);
        return info;
    }

    /**
     * For CharactersBean, the name, id and image come from the nested person, while the character
     * name comes from the bean itself.
     */
    public static CastInfo toCastV4(Detail.CharactersBean actor) {
        CastInfo info = new CastInfo();
        // The image path is relative, so a fixed artwork base address is prepended. A null image
        // stays null instead of becoming the bare base address.
        info.setProfilePath(actor.getPerson().getImage() == null ? null : "https://artworks.thetvdb.com" + actor.getPerson().getImage());
        info.setName(actor.getPerson().getName());
        info.setCastId(actor.getPerson().getId());
        info.setCharacter(actor.getName());
        info.setOrder(actor.getSort());
        info.setBelong(String.valueOf(actor.getSeriesId()));
        info.setDataType(12);
        return info;
    }

    /**
     * Turns an eight-digit compact date into dashed form, e.g. 20200315 becomes 2020-03-15. Any
     * other text, including dates that already have dashes, is returned unchanged. The input must
     * be non-null because matches is called on it.
     */
    private static String toDate(String date) {
        if (date.matches("\\d{8}")) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        } else
            return date;
    }

    /**
     * Copies an Episode2 field by field, tagged data type 1. Crews and guest stars are resolved to
     * stored records before their ids are written.
     */
    public static EpisodeInfo toEpisode(Episode2 episode) {
        EpisodeInfo info = new EpisodeInfo();
        info.setAirDate(episode.getAirDate());
        info.setEpisodeNumber(episode.getEpisodeNumber());
        info.setName(episode.getName());
        info.setOverview(episode.getOverview());
        info.setTmdbId(episode.getTmdbId());
        info.setProductionCode(episode.getProductionCode());
        info.setSeasonNumber(episode.getSeasonNumber());
        info.setStillPath(episode.getStillPath());
        info.setVoteAverage(episode.getVoteAverage());
        info.setVoteCount(episode.getVoteCount());
        info.setShowId(episode.getShowId());
        // Each crew entry goes through CrewLoader.loadByTmdb, and its id is handed to
        // Toolc.toString with a space separator. The crews field therefore holds ids rather than
        // names.
        info.setCrews(Toolc.toString(" ", episode.getCrews(), new ValueGetter<Crew>() {
            @Override
            public Long getValue(Crew value) {
                return CrewLoader.loadByTmdb(value).getId();
            }
        }));
        // Guest stars take the same path through Loaders.getGuestStar, and the result goes into
        // setStarts.
        info.setStarts(Toolc.toString(" ", episode.getStars(), new ValueGetter<GuestStar>() {
            @Override
            public Long getValue(GuestStar value) {
                return Loaders.getGuestStar(value).getId();
            }
        }));
        info.setDirectors(episode.getDirectors());
        info.setActors(episode.getActors());
        info.setDataType(1);
        return info;
    }

    /**
     * Indexes stored episodes by their local getId rather than by the tmdb id; a duplicate id
     * keeps the last episode.
     */
    public static LongSparseArray<EpisodeInfo> toEpisodeArray(List<EpisodeInfo> infos) {
        return new KeyedArrayBuilder<EpisodeInfo>() {
            @Override
            long getKey(EpisodeInfo value) {
                return value.getId();
            }
        }.toSparseArray(infos);
    }

    /**
     * Copies only the tmdb id and name; unlike most converters, no data type is set.
     */
    public static GenreInfo toGenre(Genre genre) {
        GenreInfo info = new GenreInfo();
        info.setTmdbId(genre.getTmdbId());
        info.setName(genre.getName());
        return info;
    }

    /**
     * Maps MovieDetails into a MovieInfo tagged data type 1. Genres are stored as space-separated
     * loader ids. Companies, countries and spoken languages are stored as comma-separated display
     * names.
     */
    public static MovieInfo toMovie(MovieDetails movie) {
        MovieInfo info = new MovieInfo();
        info.setDataType(1);
        info.setPosterPath(movie.getPosterPath());
        info.setAdult(movie.isAdult());
        info.setOverview(movie.getOverview());
        info.setReleaseDate(movie.getReleaseDate());
        // Each genre is resolved through Loaders.getGenre, so the field refers to stored genre
        // record ids.
        info.setGenres(Toolc.toString(" ", movie.getGenres(), new ValueGetter<Genre>() {
            @Override
            public Long getValue(Genre value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setTmdbId(movie.getTmdbId());
        info.setOriginalTitle(movie.getOriginalTitle());
        info.setOriginalLanguage(movie.getOriginalLanguage());
        info.setTitle(movie.getTitle());
        info.setBackdropPath(movie.getBackdropPath());
        info.setPopularity(movie.getPopularity());
        info.setVoteCount(movie.getVoteCount());
        info.setVideo(movie.isVideo());
        info.setVoteAverage(movie.getVoteAverage());
        info.setBudget(movie.getBudget());
        info.setHomepage(movie.getHomepage());
        info.setImdbId(movie.getImdbId());
        info.setProductionCompanies(Toolc.toString(",", movie.getProductionCompanies(),
                new ValueGetter<Company>() {
                    @Override
                    public String getValue(Company value) {
                        return value.getName();
                    }
                }));
        info.setProductionCountries(Toolc.toString(",", movie.getProductionCountries(),
                new ValueGetter<RegionName>() {
                    // The locale is built once per getter from TMDb.sLanguage and reused for every
                    // region in this call.
                    private Locale locale = Locale.forLanguageTag(TMDb.sLanguage);

                    @Override
                    public String getValue(RegionName value) {
                        // Builds a language-region tag and asks for its country name in that
                        // locale. For example, language en and region FR give the tag en-FR, whose
                        // display country in English is France.
                        return Locale.forLanguageTag(String.format("%s-%s", locale.getLanguage(), value.getRegion()))
                                .getDisplayCountry(locale);
                    }
                }));
        info.setRevenue(movie.getRevenue());
        info.setRuntime(movie.getRuntime());
        info.setSpokenLanguages(Toolc.toString(",", movie.getSpokenLanguages(),
                new ValueGetter<LanguageName>() {
                    @Override
                    public String getValue(LanguageName value) {
                        return value.getName();
                    }
                }));
        info.setStatus(movie.getStatus());
        info.setTagLine(movie.getTagLine());
        info.setCertification(movie.getCertification());
        info.setOrder(movie.getOrder());
        info.setDirectors(movie.getDirectors());
        info.setActors(movie.getActors());
        return info;
    }

    public static LongSparseArray<MovieInfo> toMovieArray(List<MovieInfo> movies) {
        return new KeyedArrayBuilder<MovieInfo>() {
            @Override
            long getKey(MovieInfo value) {
                return value.getId();
            }
        }.toSparseArray(movies);
    }

    /**
     * Maps a Movie into a MovieInfo tagged data type 2. Unlike toMovie(Movie), image paths are
     * kept as given and the first photo supplies a backdrop. The release date comes only from
     * getPubdate, and the rating's star count replaces the ratings count.
     */
    public static MovieInfo toMovieByHtml(Movie movie) {
        MovieInfo info = new MovieInfo();
        // Arrays are checked with Toolc.isEmpty before element 0 is read, so a missing or empty
        // array leaves the field unset.
        if (!Toolc.isEmpty(movie.getImages()))
            info.setPosterPath(movie.getImages()[0]);
        if (!Toolc.isEmpty(movie.getPhotos()))
            info.setBackdropPath(movie.getPhotos()[0].getImage());
        info.setAdult(false);
        info.setOverview(movie.getSummary());
        info.setReleaseDate(movie.getPubdate());
        info.setMainlandReleaseDate(movie.getMainlandPubdate());
        // Genres here are plain strings, each resolved by Loaders.getGenre to a stored id.
        info.setGenres(Toolc.toString(" ", movie.getGenres(), new ValueGetter<String>() {
            @Override
            public Object getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setDoubanId(movie.getId());
        info.setOriginalTitle(movie.getOriginalTitle());
        // Only the first language becomes the original language; the whole list is written to
        // spoken languages further down.
        if (!Toolc.isEmpty(movie.getLanguages())) {
            info.setOriginalLanguage(movie.getLanguages()[0]);
        }
        info.setTitle(movie.getTitle());
        // Set first as a fallback; when a Rate is present, the next block overwrites it with
        // rate.getStars().
        info.setVoteCount(movie.getRatingsCount());
        info.setVideo(false);
        Rate rate = movie.getRate();
        if (rate != null) {
            info.setVoteAverage(rate.getAverage());
            info.setVoteCount(rate.getStars());
        }
        info.setHomepage(movie.getWebsite());
        info.setProductionCountries(Toolc.toString(",", movie.getCountries()));
        // Only the first duration is used, and it must be a bare integer. Text such as a number
        // with a unit makes parseInt throw; the exception is printed and the runtime stays unset.
        if (!Toolc.isEmpty(movie.getDurations())) {
            try {
                info.setRuntime(Integer.parseInt(movie.getDurations()[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.setSpokenLanguages(Toolc.toString(",", movie.getLanguages()));
        // Captured as final so the anonymous getters can pass it to the loaders together with each
        // person.
        final String doubanId = movie.getId();
        // Directors go through CrewLoader.loadByDouban and casts through CastLoader.loadByDouban.
        // Both fields end up holding space-separated ids of the loaded records.
        info.setDirectors(Toolc.toString(" ", movie.getDirectors(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CrewLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setActors(Toolc.toString(" ", movie.getCasts(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CastLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setDataType(2);
        return info;
    }

    /**
     * Maps a collection detail into a MovieCollection tagged data type 1. Parts are stored as the
     * space-joined tmdb ids of the member movies, not as local ids.
     */
    public static MovieCollection toMovieCollection(CollectionDetail collection) {
        MovieCollection collection1 = new MovieCollection();
        collection1.setDataType(1);
        collection1.setBackdropPath(collection.getBackdropPath());
        collection1.setTmdbId(collection.getTmdbId());
        collection1.setName(collection.getName());
        collection1.setPosterPath(collection.getPosterPath());
        collection1.setOverview(collection.getOverview());
        collection1.setParts(Toolc.toString(" ", collection.getParts(), new ValueGetter<org.selmeza.kernel.movie.Movie>() {
            @Override
            public Integer getValue(org.selmeza.kernel.movie.Movie value) {
                return value.getTmdbId();
            }
        }));
        return collection1;
    }

    /**
     * Same id indexing as the other array builders: a later duplicate key wins.
     */
    public static LongSparseArray<MovieCollection> toMovieCollectionArray(List<MovieCollection> collections) {
        return new KeyedArrayBuilder<MovieCollection>() {
            @Override
            long getKey(MovieCollection value) {
                return value.getId();
            }
        }.toSparseArray(collections);
    }

    /**
     * Copies a PersonDetail, taking the tmdb id from getId and comma-joining the alias list. No
     * data type or person type is set, unlike toPerson(Person).
     */
    public static PersonInfo toPerson(PersonDetail personDetail) {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setPlaceOfBirth(personDetail.getPlaceOfBirth());
        personInfo.setAdult(personDetail.isAdult());
        personInfo.setTmdbId(personDetail.getId());
        personInfo.setName(personDetail.getName());
        personInfo.setAlsoKnownAs(Toolc.toString(",", personDetail.getAlsoKnownAs()));
        personInfo.setBiography(personDetail.getBiography());
        personInfo.setBirthDay(personDetail.getBirthDay());
        personInfo.setDeathDay(personDetail.getDeathDay());
        personInfo.setGender(personDetail.getGender());
        personInfo.setHomepage(personDetail.getHomepage());
        personInfo.setImdbId(personDetail.getImdbId());
        personInfo.setPlaceOfBirth(personDetail.getPlaceOfBirth());
        personInfo.setPopularity(personDetail.getPopularity());
        return personInfo;
    }

    /**
     * Maps SeasonDetail2 into a SeasonInfo tagged data type 1. Episodes are listed by their tmdb
     * ids, separated by spaces.
     */
    public static SeasonInfo toSeason(SeasonDetail2 season) {
        SeasonInfo seasonInfo = new SeasonInfo();
        seasonInfo.setAirDate(season.getAirDate());
        seasonInfo.setEpisodeCount(season.getEpisodeCount());
        seasonInfo.setTmdbId(season.getTmdbId());
        seasonInfo.setPosterPath(season.getPosterPath());
        seasonInfo.setSeasonNumber(season.getSeasonNumber());
        seasonInfo.setDetailId(season.getDetailId());
        seasonInfo.setEpisodes(Toolc.toString(" ", season.getEpisodes(), new ValueGetter<Episode2>() {
            @Override
            public Integer getValue(Episode2 value) {
                return value.getTmdbId();
            }
        }));
        seasonInfo.setName(season.getName());
        seasonInfo.setOverview(season.getOverview());
        seasonInfo.setDataType(1);
        return seasonInfo;
    }

    /**
     * Indexes seasons by local id; an empty list yields an empty array.
     */
    public static LongSparseArray<SeasonInfo> toSeasonArray(List<SeasonInfo> seasons) {
        return new KeyedArrayBuilder<SeasonInfo>() {
            @Override
            long getKey(SeasonInfo value) {
                return value.getId();
            }
        }.toSparseArray(seasons);
    }

    /**
     * Parses runtime text into whole minutes. Only text that is all digits, optionally followed by
     * a fixed suffix, is accepted; its digits are collected and parsed, so 120 with or without the
     * suffix gives 120. Anything else returns 0. A null input or a digit run too large for int
     * also returns 0, because the exception is caught and printed.
     */
    private static int toTime(String time) {
        try {
            if (time.matches("\\d+(分钟)?")) {
                StringBuilder sb = new StringBuilder();
                // Keeps only the ASCII digits, which drops the suffix; the regex has already
                // ensured there is at least one digit.
                for (int i = 0; i < time.length(); i++) {
                    char c = time.charAt(i);
                    if (c >= '0' && c <= '9') {
                        sb.append(c);
                    }
                }
                return Integer.parseInt(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Indexes shows by the local id from getId, not by any source id.
     */
    public static LongSparseArray<TvShowInfo> toTvArray(List<TvShowInfo> tvShows) {
        return new KeyedArrayBuilder<TvShowInfo>() {
            @Override
            long getKey(TvShowInfo value) {
                return value.getId();
            }
        }.toSparseArray(tvShows);
    }

    /**
     * Maps TvShowDetail into a TvShowInfo tagged data type 1. Genres are stored as loader ids,
     * creators and networks keep their source ids, and companies keep their names.
     */
    public static TvShowInfo toTvShow(TvShowDetail tvShow) {
        TvShowInfo info = new TvShowInfo();
        info.setDataType(1);
        info.setPosterPath(tvShow.getPosterPath());
        info.setPopularity(tvShow.getPopularity());
        info.setTmdbId(tvShow.getTmdbId());
        info.setBackdropPath(tvShow.getBackdropPath());
        info.setVoteAverage(tvShow.getVoteAverage());
        info.setOverview(tvShow.getOverview());
        info.setFirstAirDate(tvShow.getFirstAirDate());
        // Countries, languages and run times are lists of plain values, joined directly with the
        // separator shown.
        info.setOriginCountries(Toolc.toString(",", tvShow.getOriginCountries()));
        info.setGenres(Toolc.toString(" ", tvShow.getGenres(), new ValueGetter<Genre>() {
            @Override
            public Long getValue(Genre value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setOriginalLanguage(tvShow.getOriginalLanguage());
        info.setVoteCount(tvShow.getVoteCount());
        info.setName(tvShow.getName());
        info.setOriginalName(tvShow.getOriginalName());
        // Creators skip the loaders: each source person id is stored as it is.
        info.setCreatedBy(Toolc.toString(" ", tvShow.getCreatedBy(), new ValueGetter<org.selmeza.kernel.person.Person>() {
            @Override
            public Integer getValue(org.selmeza.kernel.person.Person value) {
                return value.getId();
            }
        }));
        info.setEpisodeRunTimes(Toolc.toString(" ", tvShow.getEpisodeRunTimes()));
        info.setHomepage(tvShow.getHomepage());
        info.setInProduction(tvShow.isInProduction());
        info.setLanguages(Toolc.toString(",", tvShow.getLanguages()));
        info.setLastAirDate(tvShow.getLastAirDate());
        info.setNetworks(Toolc.toString(" ", tvShow.getNetworks(), new ValueGetter<Network>() {
            @Override
            public Integer getValue(Network value) {
                return value.getId();
            }
        }));
        info.setNumberOfSeasons(tvShow.getNumberOfSeasons());
        info.setNumberOfEpisodes(tvShow.getNumberOfEpisodes());
        info.setProductionCompanies(Toolc.toString(",", tvShow.getProductionCompanies(),
                new ValueGetter<Company>() {
                    @Override
                    public String getValue(Company value) {
                        return value.getName();
                    }
                }));
        info.setStatus(tvShow.getStatus());
        info.setType(tvShow.getType());
        info.setCertification(tvShow.getCertification());
        info.setOrder(tvShow.getOrder());
        info.setDirectors(tvShow.getDirectors());
        info.setActors(tvShow.getActors());
        return info;
    }

    /**
     * Indexes user collections by local id, with the same later-wins rule for duplicate keys.
     */
    public static LongSparseArray<UserCollection> toUserArray(List<UserCollection> users) {
        return new KeyedArrayBuilder<UserCollection>() {
            @Override
            long getKey(UserCollection value) {
                return value.getId();
            }
        }.toSparseArray(users);
    }

    /**
     * Builds a minimal SeasonInfo from a SeasonsBean, holding only the image as poster, the season
     * number and data type 1.
     */
    public static SeasonInfo toSeason(EpisodeDetail.SeasonsBean value) {
        SeasonInfo info = new SeasonInfo();
        info.setPosterPath(value.getImage());
        info.setSeasonNumber(value.getNumber());
        info.setDataType(1);
        return info;
    }

    /**
     * Stores the person's id as the doubanId, its alt value as the homepage, and the first avatar,
     * if any, as the profile path. Person type 17 is set instead of a data type.
     */
    public static PersonInfo toPerson(Person person) {
        PersonInfo info = new PersonInfo();
        info.setDoubanId(person.getId());
        info.setName(person.getName());
        info.setHomepage(person.getAlt());
        if (!Toolc.isEmpty(person.getAvatars())) {
            info.setProfilePath(person.getAvatars()[0]);
        }
        info.setPersonType(17);
        return info;
    }

    /**
     * Maps a Season into a SeasonInfo tagged data type 20. The poster is the original image, and
     * it is set only when an image object exists.
     */
    public static SeasonInfo toSeason(Season season) {
        SeasonInfo info = new SeasonInfo();
        info.setAirDate(season.getPremiereDate());
        if (season.getImage() != null) {
            info.setPosterPath(season.getImage().getOriginal());
        }
        info.setSeasonNumber(season.getNumber());
        info.setName(season.getName());
        info.setOverview(season.getSummary());
        info.setDataType(20);
        return info;
    }

    /**
     * Maps an Episode into an EpisodeInfo tagged data type 12, using the aired season and episode
     * numbers. Directors and guest stars are comma-joined as given rather than resolved through
     * loaders.
     */
    public static EpisodeInfo toEpisode(final Episode episode) {
        EpisodeInfo info = new EpisodeInfo();
        info.setAirDate(episode.getFirstAired());
        info.setEpisodeNumber(episode.getAiredEpisodeNumber());
        info.setName(episode.getEpisodeName());
        info.setOverview(episode.getOverview());
        info.setImdb(episode.getImdbId());
        info.setEpisodeId(episode.getId());
        info.setProductionCode(episode.getProductionCode());
        info.setSeasonNumber(episode.getAiredSeason());
        info.setStillPath(episode.getFilename());
        info.setVoteAverage(episode.getSiteRating());
        info.setVoteCount(episode.getSiteRatingCount());
        info.setShowId(episode.getSeriesId());
        info.setDirectors(Toolc.toString(",", episode.getDirectors()));
        info.setActors(Toolc.toString(",", episode.getGuestStars()));
        info.setDataType(12);
        return info;
    }

    /**
     * Builds one SeasonInfo from a Movie record, tagged data type 2. The season argument is only a
     * fallback: a nonzero current season on the movie replaces it. For example, currentSeason 3
     * with season 1 gives 3, while currentSeason 0 keeps the argument.
     */
    public static SeasonInfo toSeason(Movie movie, int season) {
        SeasonInfo info = new SeasonInfo();
        int currentSeason = movie.getCurrentSeason();
        if (currentSeason != 0 || (currentSeason == season)) {
            season = currentSeason;
        }
        // When no season name is present, one is formatted from a fixed template using
        // Toolc.numberToChinese of the season number. That number must already be final, so this
        // has to follow the override above.
        String seasonName = movie.getSeasonName();
        if (seasonName == null) {
            seasonName = String.format("第%s季", Toolc.numberToChinese(season));
        }
        info.setName(seasonName);
        // This air date is replaced further down, where a null pubdate falls back to the year.
        info.setAirDate(movie.getPubdate());
        info.setEpisodeCount(movie.getEpisodesCount());
        info.setDoubanId(movie.getId());
        // Poster and backdrop go through DoubanConfig.toLargeImage, and only when their arrays are
        // non-empty.
        if (!Toolc.isEmpty(movie.getImages())) {
            info.setPosterPath(DoubanConfig.toLargeImage(movie.getImages()[0]));
        }
        if (!Toolc.isEmpty(movie.getPhotos())) {
            info.setBackdropPath(DoubanConfig.toLargeImage(movie.getPhotos()[0].getImage()));
        }
        info.setSeasonNumber(season);
        info.setAirDate(movie.getPubdate() == null ? movie.getYear() : movie.getPubdate());
        info.setOverview(movie.getSummary());
        final String doubanId = movie.getId();
        // People are resolved with this movie's id, as in toMovieByHtml, and stored as
        // space-separated ids.
        info.setDirectors(Toolc.toString(" ", movie.getDirectors(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CrewLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setActors(Toolc.toString(" ", movie.getCasts(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CastLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setTvName(movie.getTitle());
        info.setDoubanId(movie.getId());
        info.setDataType(2);
        info.setCountries(Toolc.toString(",", movie.getCountries()));
        info.setLanguages(Toolc.toString(",", movie.getLanguages()));
        // The vote average is set only when a Rate exists; the vote count always comes from the
        // ratings count.
        Rate rate = movie.getRate();
        if (rate != null) {
            info.setVoteAverage(rate.getAverage());
        }
        info.setVoteCount(movie.getRatingsCount());
        // The first duration is stored as text without parsing, unlike in the movie converters.
        if (!Toolc.isEmpty(movie.getDurations()))
            info.setRunTime(movie.getDurations()[0]);
        info.setImdbId(movie.getImdbId());
        return info;
    }

    /**
     * Maps a Movie into a MovieInfo tagged data type 2; toMovieByDouban takes this same path. The
     * poster goes through DoubanConfig.toLargeImage, and no backdrop is set.
     */
    public static MovieInfo toMovie(Movie movie) {
        MovieInfo info = new MovieInfo();
        if (!Toolc.isEmpty(movie.getImages()))
            info.setPosterPath(DoubanConfig.toLargeImage(movie.getImages()[0]));
        info.setAdult(false);
        info.setOverview(movie.getSummary());
        // The release date takes the first non-empty value among pubdate, the first entry of
        // pubdates, the mainland pubdate, and the year. For example, an empty pubdate with
        // pubdates starting 2019-05-01 gives 2019-05-01; with no dates at all, the year is stored.
        String pubDate = movie.getPubdate();
        if (TextUtils.isEmpty(pubDate) && !Toolc.isEmpty(movie.getPubdates())) {
            pubDate = movie.getPubdates()[0];
        }
        if (TextUtils.isEmpty(pubDate)) {
            pubDate = movie.getMainlandPubdate();
        }
        pubDate = TextUtils.isEmpty(pubDate) ? movie.getYear() : pubDate;
        info.setReleaseDate(pubDate);
        info.setMainlandReleaseDate(movie.getMainlandPubdate());
        info.setGenres(Toolc.toString(" ", movie.getGenres(), new ValueGetter<String>() {
            @Override
            public Object getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setDoubanId(movie.getId());
        info.setOriginalTitle(movie.getOriginalTitle());
        if (!Toolc.isEmpty(movie.getLanguages())) {
            info.setOriginalLanguage(movie.getLanguages()[0]);
        }
        info.setTitle(movie.getTitle());
        // Only the ratings count feeds the vote count here; the rate supplies just the average.
        info.setVoteCount(movie.getRatingsCount());
        info.setVideo(false);
        Rate rate = movie.getRate();
        if (rate != null) {
            info.setVoteAverage(rate.getAverage());
        }
        info.setHomepage(movie.getWebsite());
        info.setImdbId(movie.getImdbId());
        info.setProductionCountries(Toolc.toString(",", movie.getCountries()));
        // As in toMovieByHtml, a duration that is not a bare integer is printed and skipped.
        if (!Toolc.isEmpty(movie.getDurations())) {
            try {
                info.setRuntime(Integer.parseInt(movie.getDurations()[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.setSpokenLanguages(Toolc.toString(",", movie.getLanguages()));
        final String doubanId = movie.getId();
        info.setDirectors(Toolc.toString(" ", movie.getDirectors(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CrewLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setActors(Toolc.toString(" ", movie.getCasts(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CastLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setDataType(2);
        return info;
    }

    /**
     * Maps a Movie into a TvShowInfo tagged data type 2, treating it as a single season. The
     * season count is fixed at 1, and the episode count comes from the movie.
     */
    public static TvShowInfo toTvShow(Movie movie) {
        TvShowInfo info = new TvShowInfo();
        if (!Toolc.isEmpty(movie.getImages()))
            info.setPosterPath(movie.getImages()[0]);
        info.setDouBanId(movie.getId());
        if (!Toolc.isEmpty(movie.getPhotos()))
            info.setBackdropPath(movie.getPhotos()[0].getImage());
        Rate rate = movie.getRate();
        if (rate != null) {
            info.setVoteAverage(rate.getAverage());
        }
        info.setOverview(movie.getSummary());
        // The first air date is the pubdate, or the year when pubdate is null. The last air date
        // below takes the pubdate alone and may be null.
        info.setFirstAirDate(movie.getPubdate() == null ? movie.getYear() : movie.getPubdate());
        info.setOriginCountries(Toolc.toString(",", movie.getCountries()));
        info.setGenres(Toolc.toString(" ", movie.getGenres(), new ValueGetter<String>() {
            @Override
            public Object getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        // The original language field receives every language, comma-joined, not only the first.
        info.setOriginalLanguage(Toolc.toString(",", movie.getLanguages()));
        info.setVoteCount(movie.getRatingsCount());
        info.setName(movie.getTitle());
        info.setOriginalName(movie.getOriginalTitle());
        info.setEpisodeRunTimes(Toolc.toString(" ", movie.getDurations()));
        info.setHomepage(movie.getWebsite());
        info.setLanguages(Toolc.toString(",", movie.getLanguages()));
        info.setLastAirDate(movie.getPubdate());
        info.setNumberOfSeasons(1);
        info.setNumberOfEpisodes(movie.getEpisodesCount());
        final String doubanId = movie.getId();
        info.setDirectors(Toolc.toString(" ", movie.getDirectors(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CrewLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setActors(Toolc.toString(" ", movie.getCasts(), new ValueGetter<Person>() {
            @Override
            public Object getValue(Person value) {
                return CastLoader.loadByDouban(value, doubanId).getId();
            }
        }));
        info.setDataType(2);
        return info;
    }

    /**
     * Maps an Episodes record into an EpisodeInfo tagged data type 20. The still is the original
     * image, set only when an image object is present.
     */
    public static EpisodeInfo toEpisode(Episodes episodes) {
        EpisodeInfo info = new EpisodeInfo();
        info.setAirDate(episodes.getAirdate());
        info.setEpisodeNumber(episodes.getNumber());
        info.setName(episodes.getName());
        info.setOverview(episodes.getSummary());
        info.setEpisodeId(episodes.getId());
        info.setSeasonNumber(episodes.getSeason());
        if (episodes.getImage() != null) {
            info.setStillPath(episodes.getImage().getOriginal());
        }
        info.setDataType(20);
        return info;
    }

    /**
     * Maps one season-detail episode into an EpisodeInfo tagged data type 13, copying the air
     * date, numbers, name, overview, image and series id.
     */
    public static EpisodeInfo toEpisode(SeasonDetail.EpisodesBean episode, List<Detail.CharactersBean> charactersBeans) {
        EpisodeInfo info = new EpisodeInfo();
        info.setAirDate(episode.getAired());
        info.setEpisodeNumber(episode.getNumber());
        info.setName(episode.getName());
        info.setOverview(episode.getOverview());
        info.setEpisodeId(episode.getId());
        info.setSeasonNumber(episode.getSeasonNumber());
        info.setStillPath(episode.getImage());
        info.setShowId(episode.getSeriesId());
        info.setDataType(13);
        return info;
    }

    /**
     * Builds a SeasonInfo tagged data type 3 for tvShow, using the season number sN passed in
     * rather than one read from the season. The season's series id goes into the imdb field, and
     * the show's local id and name link the season back to its show.
     */
    public static SeasonInfo toSeason(TvShowInfo tvShow, org.jaltetor.bean.Season season, int sN) {
        SeasonInfo season1 = new SeasonInfo();
        season1.setDataType(3);
        season1.setSeasonNumber(sN);
        season1.setTvId(tvShow.getId());
        season1.setTvName(tvShow.getName());
        season1.setImdbId(season.getSeriesId());
        season1.setPosterPath(season.getPosterPath());
        org.jaltetor.bean.Episode[] episodes = season.getEpisodes();
        // With at least one episode, the first episode's publish date becomes the season air date
        // and the episode count is the array length. The space-joined episode ids are stored as
        // the detail id. With no episodes, those fields stay unset.
        if (!Toolc.isEmpty(episodes)) {
            season1.setAirDate(episodes[0].getPublishDate());
            season1.setEpisodeCount(episodes.length);
            season1.setDetailId(Toolc.toString(" ", episodes, new ValueGetter<org.jaltetor.bean.Episode>() {
                @Override
                public Object getValue(org.jaltetor.bean.Episode value) {
                    return value.getId();
                }
            }));
        }
        // The name is always built from sN, e.g. sN 3 gives Season 3.
        season1.setName("Season " + sN);
        return season1;
    }

    /**
     * Maps an episode into an EpisodeInfo tagged data type 3, storing its id in the imdb field and
     * the first image url as the still.
     */
    public static EpisodeInfo toEpisode(org.jaltetor.bean.Episode episode) {
        EpisodeInfo info = new EpisodeInfo();
        info.setDataType(3);
        info.setImdb(episode.getId());
        info.setName(episode.getTitle());
        if (!Toolc.isEmpty(episode.getImages())) {
            info.setStillPath(episode.getImages()[0].getUrl());
        }
        info.setVoteAverage(episode.getRating());
        info.setVoteCount(episode.getRatingCount());
        // Storyline is preferred; the summary is used only when storyline is null, not when it is
        // empty.
        info.setOverview(episode.getStoryline() == null ? episode.getSummary() : episode.getStoryline());
        info.setDirectors(Toolc.toString(",", episode.getDirectors()));
        info.setActors(Toolc.toString(",", episode.getActors()));
        return info;
    }

    /**
     * Maps a Series into a TvShowInfo tagged data type 12, copying the poster, the fanart as
     * backdrop, and the banner.
     */
    public static TvShowInfo toTvShow(Series series) {
        TvShowInfo info = new TvShowInfo();
        info.setTvdbId(series.getId());
        info.setPosterPath(series.getPoster());
        info.setBackdropPath(series.getFanart());
        info.setBanner(series.getBanner());
        info.setVoteAverage(series.getSiteRating());
        info.setOverview(series.getOverview());
        info.setFirstAirDate(series.getFirstAired());
        info.setGenres(Toolc.toString(" ", series.getGenre(), new ValueGetter<String>() {
            @Override
            public Long getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setVoteCount(series.getSiteRatingCount());
        info.setName(series.getSeriesName());
        info.setEpisodeRunTimes(series.getRuntime());
        // In production is true only for status Continuing; the raw status is also stored below.
        info.setInProduction(series.getStatus().equals("Continuing"));
        // The last-updated value is given to Date as milliseconds since the epoch and formatted as
        // yyyy-MM-dd in the default time zone. The result is stored as the last air date.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        info.setLastAirDate(f.format(new Date(series.getLastUpdated())));
        info.setNetworks(series.getNetwork());
        info.setImdb(series.getImdbId());
        info.setStatus(series.getStatus());
        info.setCertification(series.getRating());
        info.setDataType(12);
        return info;
    }

    /**
     * Maps a movie into a MovieInfo tagged data type 3, with its id stored in the imdb field.
     * Countries, languages and companies are stored as comma-joined names.
     */
    public static MovieInfo toMovie(org.jaltetor.bean.Movie movie) {
        MovieInfo info = new MovieInfo();
        info.setDataType(3);
        info.setImdbId(movie.getId());
        info.setTitle(movie.getTitle());
        // The year is the first release date; a non-null publish date below overwrites it.
        info.setReleaseDate(movie.getYear());
        info.setVoteAverage(movie.getRating());
        info.setVoteCount(movie.getRatingCount());
        info.setRuntime(movie.getDuration());
        info.setCertification(movie.getCertification());
        String genre = movie.getGenres();
        // Genres arrive as one comma-separated string; each piece is resolved by Loaders.getGenre
        // and the ids are joined with spaces. Pieces are not trimmed, so a space after a comma
        // stays in the name passed to the loader.
        if (!TextUtils.isEmpty(genre)) {
            info.setGenres(Toolc.toString(" ", genre.split(","), new ValueGetter<String>() {
                @Override
                public Long getValue(String value) {
                    return Loaders.getGenre(value).getId();
                }
            }));
        }
        if (movie.getPublishDate() != null) {
            info.setReleaseDate(movie.getPublishDate());
        }
        info.setPosterPath(movie.getPosterPath());
        info.setOverview(movie.getStoryline());
        // No backdrop image is available, so a media index page address built from the id is
        // stored in this field.
        info.setBackdropPath("https://www.imdb.com/title/" + movie.getId() + "/mediaindex");
        info.setProductionCountries(Toolc.toString(",", movie.getCountries(), new ValueGetter<Country>() {
            @Override
            public Object getValue(Country value) {
                return value.getName();
            }
        }));
        info.setOriginalLanguage(Toolc.toString(",", movie.getLanguages(), new ValueGetter<Language>() {
            @Override
            public Object getValue(Language value) {
                return value.getName();
            }
        }));
        // The first alternate title, if any, becomes the original title.
        if (!Toolc.isEmpty(movie.getAlsoKnownAs())) {
            info.setOriginalTitle(movie.getAlsoKnownAs()[0]);
        }
        info.setProductionCompanies(Toolc.toString(",", movie.getCompanies(),
                new ValueGetter<org.jaltetor.bean.Company>() {
                    @Override
                    public Object getValue(org.jaltetor.bean.Company value) {
                        return value.getName();
                    }
                }));
        return info;
    }

    /**
     * Maps a wrapped show into a TvShowInfo tagged data type 20, taking all fields from the nested
     * show bean.
     */
    public static TvShowInfo toTvShow(org.dorreria.bean.Series tvd) {
        TvShowInfo info = new TvShowInfo();
        org.dorreria.bean.Series.ShowBean bean = tvd.getShow();
        info.setTvMazeId(bean.getId());
        if (bean.getImage() != null) {
            info.setPosterPath(bean.getImage().getOriginal());
        }
        // The rating, status and externals objects are read directly, so each must be present.
        info.setVoteAverage(bean.getRating().getAverage());
        info.setOverview(bean.getSummary());
        info.setFirstAirDate(bean.getPremiered());
        info.setGenres(Toolc.toString(" ", bean.getGenres(), new ValueGetter<String>() {
            @Override
            public Long getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setName(bean.getName());
        info.setEpisodeRunTimes(bean.getRuntime());
        // Status Running marks the show as in production.
        info.setInProduction(bean.getStatus().equals("Running"));
        info.setImdb(bean.getExternals().getImdb());
        info.setTvdbId(bean.getExternals().getThetvdb());
        info.setStatus(bean.getStatus());
        info.setDataType(20);
        return info;
    }

    /**
     * Maps a search detail into a MovieInfo tagged data type 3.
     */
    public static MovieInfo toMovie(SearchDetailBean bean) {
        MovieInfo info = new MovieInfo();
        info.setDataType(3);
        info.setImdbId(bean.getImdbID());
        info.setTitle(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getReleased()))
            try {
                // Keeps the last four characters of the released text, e.g. 15 Mar 2020 gives
                // 2020. A shorter string throws; the exception is printed and the date is left
                // unset.
                info.setReleaseDate(bean.getReleased().substring(bean.getReleased().length() - 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        info.setVoteAverage(bean.getImdbRating());
        info.setVoteCount(bean.getIntegerImdbVotes());
        info.setRuntime(bean.getIntegerRuntime());
        info.setCertification(bean.getRated());
        String genre = bean.getGenre();
        if (!TextUtils.isEmpty(genre)) {
            info.setGenres(Toolc.toString(" ", genre.split(","), new ValueGetter<String>() {
                @Override
                public Long getValue(String value) {
                    return Loaders.getGenre(value).getId();
                }
            }));
        }
        // A non-null year replaces the value taken from the released text, so the released text
        // counts only when the year is null.
        if (bean.getYear() != null) {
            info.setReleaseDate(bean.getYear());
        }
        info.setPosterPath(bean.getPoster());
        info.setOverview(bean.getPlot());
        info.setBackdropPath("https://www.imdb.com/title/" + bean.getImdbID() + "/mediaindex");
        // Country and language are copied as the given strings, without splitting.
        info.setProductionCountries(bean.getCountry());
        info.setOriginalLanguage(bean.getLanguage());
        return info;
    }

    /**
     * Follows toTvShow(Series) for this bean type, but the tvdb id, backdrop and name come from
     * differently named getters, and the data type is 13.
     */
    public static TvShowInfo toTvShow(org.zalmeren.bean.Series series) {
        TvShowInfo info = new TvShowInfo();
        info.setTvdbId(series.getTvdb_id());
        info.setPosterPath(series.getPoster());
        info.setBackdropPath(series.getImage_url());
        info.setBanner(series.getBanner());
        info.setVoteAverage(series.getSiteRating());
        info.setOverview(series.getOverview());
        info.setFirstAirDate(series.getFirstAired());
        info.setGenres(Toolc.toString(" ", series.getGenre(), new ValueGetter<String>() {
            @Override
            public Long getValue(String value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setVoteCount(series.getSiteRatingCount());
        info.setName(series.getName());
        info.setEpisodeRunTimes(series.getRuntime());
        info.setInProduction(series.getStatus().equals("Continuing"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        info.setLastAirDate(f.format(new Date(series.getLastUpdated())));
        info.setNetworks(series.getNetwork());
        info.setImdb(series.getImdbId());
        info.setStatus(series.getStatus());
        info.setCertification(series.getRating());
        info.setDataType(13);
        return info;
    }

    /**
     * Maps a basic video record into a MovieInfo tagged data type 4, storing the movie id as the
     * string mid.
     */
    public static MovieInfo toMovie(VideoResult.DataBean.BasicBean basic) {
        MovieInfo info = new MovieInfo();
        info.setDataType(4);
        info.setMid(String.valueOf(basic.getMovieId()));
        // Prefers the big image and falls back to img, through getNotNull, only when the big image
        // is null.
        info.setPosterPath(getNotNull(basic.getBigImage(), basic.getImg()));
        info.setOverview(basic.getStory());
        // The release date goes through toDate, so a compact eight-digit date gains dashes.
        info.setReleaseDate(toDate(basic.getReleaseDate()));
        if (!Toolc.isEmpty(basic.getType())) {
            info.setGenres(Toolc.toString(" ", basic.getType(), new ValueGetter<String>() {
                @Override
                public Long getValue(String value) {
                    // Genres here go through LoaderCache.execute with a GenreLoader instead of
                    // Loaders.getGenre.
                    return LoaderCache.execute(new GenreLoader(value)).getId();
                }
            }));
        }
        info.setTitle(basic.getName());
        // The backdrop is the first stage image url, set only when the stage image holder exists
        // and its list is non-empty.
        if (basic.getStageImg() != null) {
            List<VideoResult.DataBean.BasicBean.StageImgBean.ListBean> list = basic.getStageImg().getList();
            if (!Toolc.isEmpty(list)) {
                info.setBackdropPath(list.get(0).getImgUrl());
            }
        }
        info.setVoteCount(basic.getRatingCount());
        info.setVoteAverage(basic.getOverallRating());
        // Runtime text is converted by toTime, which gives 0 for anything it cannot read.
        info.setRuntime(toTime(basic.getMins()));
        info.setStatus(String.valueOf(basic.getMovieStatus()));
        // Only one director is stored, as its loaded id turned into a string. Actors are resolved
        // through CastLoader.loadByMtime and joined with spaces.
        if (basic.getDirector() != null) {
            info.setDirectors(String.valueOf(CrewLoader.loadByMtime(basic.getDirector()).getId()));
        }
        info.setActors(Toolc.toString(" ", basic.getActors(), new ValueGetter<org.dravenix.bean.Actor>() {
            @Override
            public Object getValue(org.dravenix.bean.Actor value) {
                return CastLoader.loadByMtime(value).getId();
            }
        }));
        return info;
    }

    /**
     * Maps a Detail into a TvShowInfo tagged data type 13. The single image fills both poster and
     * backdrop, and getImdbId picks the imdb id from the remote ids.
     */
    public static TvShowInfo toTvShow(Detail series) {
        TvShowInfo info = new TvShowInfo();
        info.setTvdbId(series.getId());
        info.setPosterPath(series.getImage());
        info.setBackdropPath(series.getImage());
        info.setVoteAverage(series.getScore());
        info.setOverview(series.getOverview());
        info.setFirstAirDate(series.getFirstAired());
        info.setGenres(Toolc.toString(" ", series.getGenres(), new ValueGetter<Detail.GenresBean>() {
            @Override
            public Object getValue(Detail.GenresBean value) {
                return Loaders.getGenre(value).getId();
            }
        }));
        info.setName(series.getName());
        // Status is an object: its name decides whether the show is in production (Continuing),
        // and it is also stored as the status.
        info.setInProduction(series.getStatus().getName().equals("Continuing"));
        info.setLastAirDate(series.getLastAired());
        info.setImdb(getImdbId(series.getRemoteIds()));
        info.setStatus(series.getStatus().getName());
        info.setDataType(13);
        return info;
    }

    /**
     * Maps a series into a TvShowInfo tagged data type 3, storing its id in the imdb field, in the
     * same steps as toMovie for the matching movie bean.
     */
    public static TvShowInfo toTvShow(org.jaltetor.bean.Series series) {
        TvShowInfo info = new TvShowInfo();
        info.setDataType(3);
        info.setImdb(series.getId());
        info.setName(series.getTitle());
        // The year is the first air date until a non-null publish date replaces it below.
        info.setFirstAirDate(series.getYear());
        info.setVoteAverage(series.getRating());
        info.setVoteCount(series.getRatingCount());
        info.setEpisodeRunTimes(String.valueOf(series.getDuration()));
        info.setCertification(series.getCertification());
        String genre = series.getGenres();
        if (!TextUtils.isEmpty(genre)) {
            info.setGenres(Toolc.toString(" ", genre.split(","), new ValueGetter<String>() {
                @Override
                public Long getValue(String value) {
                    return Loaders.getGenre(value).getId();
                }
            }));
        }
        if (series.getPublishDate() != null) {
            info.setFirstAirDate(series.getPublishDate());
        }
        info.setPosterPath(series.getPosterPath());
        // As in the matching movie converter, an address built from the id fills the backdrop
        // field.
        info.setBackdropPath("https://www.imdb.com/title/" + series.getId() + "/mediaindex");
        info.setOverview(series.getStoryline());
        info.setOriginCountries(Toolc.toString(",", series.getCountries(), new ValueGetter<Country>() {
            @Override
            public Object getValue(Country value) {
                return value.getName();
            }
        }));
        info.setOriginalLanguage(Toolc.toString(",", series.getLanguages(), new ValueGetter<Language>() {
            @Override
            public Object getValue(Language value) {
                return value.getName();
            }
        }));
        if (!Toolc.isEmpty(series.getAlsoKnownAs())) {
            info.setOriginalName(series.getAlsoKnownAs()[0]);
        }
        info.setProductionCompanies(Toolc.toString(",", series.getCompanies(),
                new ValueGetter<org.jaltetor.bean.Company>() {
                    @Override
                    public Object getValue(org.jaltetor.bean.Company value) {
                        return value.getName();
                    }
                }));
        info.setNumberOfEpisodes(series.getNumberOfEpisodes());
        // The season count is the length of the season numbers array, or 1 when that array is
        // null; an empty array gives 0.
        info.setNumberOfSeasons(series.getSeasonNumbers() != null ? series.getSeasonNumbers().length : 1);
        // Must run after the storyline is copied: the summary fills the overview only when the
        // storyline was null.
        if (info.getOverview() == null) {
            info.setOverview(series.getSummary());
        }
        return info;
    }

    /**
     * Returns value1 unless it is null, otherwise value2, which may itself be null.
     */
    private static String getNotNull(String value1, String value2) {
        return value1 == null ? value2 : value1;
    }

    /**
     * Delegates to toMovie(Movie), so it uses that method's date fallback chain and large-image
     * handling rather than the toMovieByHtml mapping.
     */
    public static MovieInfo toMovieByDouban(Movie movie) {
        return toMovie(movie);
    }
}

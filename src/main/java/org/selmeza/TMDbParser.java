/*
 * Converts JSON objects from a movie and TV web API into the app's model objects, with one static
 * method per kind of entity. Larger parsers build on smaller ones: parseMovieDetail calls
 * parseCollection, parseGenre, parseCompany, parseRegion, parseLanguage and parseReleaseDates, and
 * parseReleaseDates in turn calls parseReleaseDate for each entry. Plain fields are read with the
 * opt accessors, so a missing key gives a default instead of an error. Each nested array is read
 * in its own try block, so a missing array leaves only that one field unset. Any exception that
 * reaches a method's outer catch is printed, and the method returns null, so callers have to
 * handle a null result. The class keeps no state, and its methods can be called in any order.
 */
package org.selmeza;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.account.AccountStates;
import org.selmeza.account.Rate;
import org.selmeza.certification.Certification;
import org.selmeza.change.Change;
import org.selmeza.company.Company;
import org.selmeza.credit.Cast;
import org.selmeza.credit.CombinedCredits;
import org.selmeza.credit.Credits;
import org.selmeza.credit.Crew;
import org.selmeza.credit.GuestStar;
import org.selmeza.credit.MovieCast;
import org.selmeza.credit.MovieCredits;
import org.selmeza.credit.MovieCrew;
import org.selmeza.credit.TvShowCast;
import org.selmeza.credit.TvShowCredits;
import org.selmeza.credit.TvShowCrew;
import org.selmeza.genre.Genre;
import org.selmeza.kernel.AlternativeTitles;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.kernel.movie.Movie;
import api.movie.ReleaseDate;
import api.movie.RegionReleases;
import api.movie.MovieDetails;
import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.collection.CollectionDetail;
import org.selmeza.kernel.person.Person;
import org.selmeza.kernel.person.PersonDetail;
import org.selmeza.kernel.person.PublicFigure;
import org.selmeza.kernel.person.TaggedImage;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowDetail;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import episode.Episode2;
import org.selmeza.keyword.Keyword;
import org.selmeza.list.UserList;
import org.selmeza.network.Network;
import org.selmeza.other.LanguageName;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;
import org.selmeza.review.Review;

/**
 * Has only static methods and no fields, so no instance is needed and calls share nothing.
 */
public class TMDbParser {

    /**
     * Builds a Movie from a movie entry as it appears in a list. A missing string becomes "", a
     * missing int 0 and a missing boolean false. Popularity and vote average get an explicit 0.0
     * default because optDouble would otherwise give NaN. A null argument makes the first opt call
     * throw, and the catch turns that into a null result.
     */
    public static Movie parseMovie(JSONObject jsonObject) {
        try {
            Movie movie = new Movie();
            movie.setPosterPath(jsonObject.optString("poster_path"));
            movie.setAdult(jsonObject.optBoolean("adult"));
            movie.setOverview(jsonObject.optString("overview"));
            movie.setReleaseDate(jsonObject.optString("release_date"));
            // parseIntegerArray gives null rather than an empty array when genre_ids is absent or
            // any element is not an int, so readers of the genre ids must check for null.
            movie.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            movie.setTmdbId(jsonObject.optInt("id"));
            movie.setOriginalTitle(jsonObject.optString("original_title"));
            movie.setOriginalLanguage(jsonObject.optString("original_language"));
            movie.setTitle(jsonObject.optString("title"));
            movie.setBackdropPath(jsonObject.optString("backdrop_path"));
            movie.setPopularity(jsonObject.optDouble("popularity", 0.0));
            movie.setVoteCount(jsonObject.optInt("vote_count"));
            movie.setVideo(jsonObject.optBoolean("video"));
            movie.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            return movie;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a TvShow from a list entry using the same defaults as parseMovie. For example,
     * origin_country ["US","GB"] becomes a two-element String array, and a missing origin_country
     * gives null.
     */
    public static TvShow parseTvShow(JSONObject jsonObject) {
        try {
            TvShow tvShow = new TvShow();
            tvShow.setPosterPath(jsonObject.optString("poster_path"));
            tvShow.setPopularity(jsonObject.optDouble("popularity", 0.0));
            tvShow.setTmdbId(jsonObject.optInt("id"));
            tvShow.setBackdropPath(jsonObject.optString("backdrop_path"));
            tvShow.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            tvShow.setOverview(jsonObject.optString("overview"));
            tvShow.setFirstAirDate(jsonObject.optString("first_air_date"));
            tvShow.setOriginCountries(parseStringArray(jsonObject, "origin_country"));
            tvShow.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            tvShow.setOriginalLanguage(jsonObject.optString("original_language"));
            tvShow.setVoteCount(jsonObject.optInt("vote_count"));
            tvShow.setName(jsonObject.optString("name"));
            tvShow.setOriginalName(jsonObject.optString("original_name"));
            return tvShow;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a PublicFigure whose known-for list mixes movies and TV shows. Scalar fields are
     * filled around the nested array, so they are set even when known_for can't be read.
     */
    public static PublicFigure parsePerson(JSONObject jsonObject) {
        try {
            PublicFigure person = new PublicFigure();
            person.setProfilePath(jsonObject.optString("profile_path"));
            person.setAdult(jsonObject.optBoolean("adult"));
            person.setId(jsonObject.optInt("id"));
            try {
                // getJSONArray throws when known_for is missing or is not an array. The inner
                // catch then prints the error, and known-for stays unset while name and popularity
                // are still read below.
                JSONArray array = jsonObject.getJSONArray("known_for");
                Object[] knownFor = new Object[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // If an element is not an object, getJSONObject throws and the whole known-for
                    // array is dropped, not just that element.
                    JSONObject item = array.getJSONObject(i);
                    // The fallback is "movie", so an item with no media_type is parsed as a Movie.
                    // Any other value, for example "tv", goes to parseTvShow. The result therefore
                    // holds Movie and TvShow objects side by side, which is why it is an Object
                    // array.
                    String type = item.optString("media_type", "movie");
                    if (type.equals("movie")) {
                        knownFor[i] = parseMovie(item);
                    } else {
                        knownFor[i] = parseTvShow(item);
                    }
                }
                person.setKnownFor(knownFor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            person.setName(jsonObject.optString("name"));
            // There is no default here, so a missing popularity becomes NaN, unlike the 0.0
            // default used in parseMovie.
            person.setPopularity(jsonObject.optDouble("popularity"));
            return person;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Reads only id and name. A missing id gives 0 and a missing name gives "".
     */
    public static Keyword parseKeyword(JSONObject jsonObject) {
        try {
            Keyword keyword = new Keyword();
            keyword.setId(jsonObject.optInt("id"));
            keyword.setName(jsonObject.optString("name"));
            return keyword;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the short form of a movie collection. parseMovieDetail uses it for
     * belongs_to_collection. parseCollectionDetail reads the same four keys and adds overview and
     * parts.
     */
    public static Collection parseCollection(JSONObject jsonObject) {
        try {
            Collection collection = new Collection();
            collection.setTmdbId(jsonObject.optInt("id"));
            collection.setName(jsonObject.optString("name"));
            collection.setBackdropPath(jsonObject.optString("backdrop_path"));
            collection.setPosterPath(jsonObject.optString("poster_path"));
            return collection;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads id, name and logo path for one production company. Both detail parsers use it for
     * their production_companies arrays.
     */
    public static Company parseCompany(JSONObject jsonObject) {
        try {
            Company company = new Company();
            company.setId(jsonObject.optInt("id"));
            company.setName(jsonObject.optString("name"));
            company.setLogoPath(jsonObject.optString("logo_path"));
            return company;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a full MovieDetails object, including its nested collection, genres, companies,
     * countries, languages and per-region release dates. Each nested array has its own try block,
     * so if one is missing or malformed only that field stays unset and the rest of the object is
     * still returned. Only an exception outside those blocks, such as a null argument, gives null.
     */
    public static MovieDetails parseMovieDetail(JSONObject jsonObject) {
        try {
            MovieDetails movieDetail = new MovieDetails();
            movieDetail.setAdult(jsonObject.optBoolean("adult"));
            movieDetail.setBackdropPath(jsonObject.optString("backdrop_path"));
            // optJSONObject returns null when the key is absent or the value is not an object, so
            // a movie outside any collection leaves the field unset instead of failing.
            JSONObject belongs_to_collection = jsonObject.optJSONObject("belongs_to_collection");
            if (belongs_to_collection != null) {
                Collection collection = parseCollection(belongs_to_collection);
                movieDetail.setBelongsToCollection(collection);
            }
            // Budget is read as text, so a numeric budget such as 1500000 is stored as the string
            // "1500000", while revenue below is read as a long.
            movieDetail.setBudget(jsonObject.optString("budget"));
            try {
                // In this loop and the others like it, the array length is taken before parsing,
                // and an element that is not an object makes getJSONObject throw. That abandons
                // the whole array, so the field is either complete or unset, never half filled.
                JSONArray genres = jsonObject.getJSONArray("genres");
                Genre[] genreArray = new Genre[genres.length()];
                for (int i = 0; i < genreArray.length; i++) {
                    genreArray[i] = parseGenre(genres.getJSONObject(i));
                }
                movieDetail.setGenres(genreArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            movieDetail.setHomepage(jsonObject.optString("homepage"));
            movieDetail.setTmdbId(jsonObject.optInt("id"));
            movieDetail.setImdbId(jsonObject.optString("imdb_id"));
            movieDetail.setOriginalLanguage(jsonObject.optString("original_language"));
            movieDetail.setOriginalTitle(jsonObject.optString("original_title"));
            movieDetail.setOverview(jsonObject.optString("overview"));
            movieDetail.setPopularity(jsonObject.optDouble("popularity", 0.0));
            movieDetail.setPosterPath(jsonObject.optString("poster_path"));
            try {
                JSONArray production_companies = jsonObject.getJSONArray("production_companies");
                Company[] companyArray = new Company[production_companies.length()];
                for (int i = 0; i < companyArray.length; i++) {
                    companyArray[i] = parseCompany(production_companies.getJSONObject(i));
                }
                movieDetail.setProductionCompanies(companyArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray production_countries = jsonObject.getJSONArray("production_countries");
                RegionName[] countryArray = new RegionName[production_countries.length()];
                for (int i = 0; i < countryArray.length; i++) {
                    countryArray[i] = parseRegion(production_countries.getJSONObject(i));
                }
                movieDetail.setProductionCountries(countryArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            movieDetail.setReleaseDate(jsonObject.optString("release_date"));
            // optLong keeps revenue values that are larger than an int can hold.
            movieDetail.setRevenue(jsonObject.optLong("revenue"));
            movieDetail.setRuntime(jsonObject.optInt("runtime"));
            try {
                JSONArray spoken_languages = jsonObject.getJSONArray("spoken_languages");
                LanguageName[] languageArray = new LanguageName[spoken_languages.length()];
                for (int i = 0; i < languageArray.length; i++) {
                    languageArray[i] = parseLanguage(spoken_languages.getJSONObject(i));
                }
                movieDetail.setSpokenLanguages(languageArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            movieDetail.setStatus(jsonObject.optString("status"));
            movieDetail.setTagLine(jsonObject.optString("tagline"));
            movieDetail.setTitle(jsonObject.optString("title"));
            movieDetail.setVideo(jsonObject.optBoolean("video"));
            movieDetail.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            movieDetail.setVoteCount(jsonObject.optInt("vote_count"));
            try {
                // Release dates sit two levels deep, in a "results" array inside the
                // "release_dates" object. Each result is one region's list, which
                // parseReleaseDates turns into a RegionReleases.
                JSONArray array = jsonObject.getJSONObject("release_dates").getJSONArray("results");
                RegionReleases[] movieDates = new RegionReleases[array.length()];
                for (int i = 0; i < movieDates.length; i++) {
                    movieDates[i] = parseReleaseDates(array.getJSONObject(i));
                }
                movieDetail.setReleaseDates(movieDates);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return movieDetail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a genre's id and name. The detail parsers call it for each entry of a "genres" array.
     */
    public static Genre parseGenre(JSONObject jsonObject) {
        try {
            Genre genre = new Genre();
            genre.setTmdbId(jsonObject.optInt("id"));
            genre.setName(jsonObject.optString("name"));
            return genre;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses "name" as the label key, which is the form used for production countries.
     */
    public static RegionName parseRegion(JSONObject jsonObject) {
        return parseRegion(jsonObject, "name");
    }

    /**
     * The region code always comes from iso_3166_1, and the key argument chooses which field
     * supplies the label: "name" for production countries, "title" for alternative titles and
     * "rating" for content ratings. For example, {"iso_3166_1":"US","rating":"TV-14"} with key
     * "rating" gives region "US" and name "TV-14". A missing label key gives "".
     */
    public static RegionName parseRegion(JSONObject jsonObject, String key) {
        try {
            RegionName regionName = new RegionName();
            regionName.setRegion(jsonObject.optString("iso_3166_1"));
            regionName.setName(jsonObject.optString(key));
            return regionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses "name" as the label key, which is the form used for spoken languages.
     */
    public static LanguageName parseLanguage(JSONObject jsonObject) {
        return parseLanguage(jsonObject, "name");
    }

    /**
     * The language code always comes from iso_639_1, and the key argument names the field that
     * supplies the label.
     */
    public static LanguageName parseLanguage(JSONObject jsonObject, String key) {
        try {
            LanguageName languageName = new LanguageName();
            languageName.setLanguage(jsonObject.optString("iso_639_1"));
            languageName.setName(jsonObject.optString(key));
            return languageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Aspect ratio and vote average have no default, so they become NaN when missing, while
     * height, width and vote count become 0.
     */
    public static Image parseImage(JSONObject jsonObject) {
        try {
            Image image = new Image();
            image.setAspectRatio(jsonObject.optDouble("aspect_ratio"));
            image.setFilePath(jsonObject.optString("file_path"));
            image.setHeight(jsonObject.optInt("height"));
            image.setLanguage(jsonObject.optString("iso_639_1"));
            image.setVoteAverage(jsonObject.optDouble("vote_average"));
            image.setVoteCount(jsonObject.optInt("vote_count"));
            image.setWidth(jsonObject.optInt("width"));
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses several named image arrays in one pass, keyed by the category names passed in. For
     * example, parseImages(obj, "backdrops", "posters") on an object that holds only "posters"
     * returns a map with one entry.
     */
    public static HashMap<String, Image[]> parseImages(JSONObject jsonObject, String... categories) {
        HashMap<String, Image[]> result = new HashMap<>();
        for (String key : categories) {
            try {
                // A missing category makes getJSONArray throw, so that category is left out of the
                // map instead of mapping to an empty array. get on that key then returns null.
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                Image[] images = new Image[jsonArray.length()];
                for (int i = 0; i < images.length; i++) {
                    images[i] = parseImage(jsonArray.getJSONObject(i));
                }
                result.put(key, images);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the signed-in user's favorite, rating and watchlist state for one item. The rating is
     * handled separately because its JSON type varies.
     */
    public static AccountStates parseAccountStates(JSONObject jsonObject) {
        try {
            AccountStates accountStates = new AccountStates();
            accountStates.setFavorite(jsonObject.optBoolean("favorite"));
            accountStates.setId(jsonObject.optInt("id"));
            // get throws when "rated" is absent, so the catch leaves rated untouched instead of
            // setting it to null. A value of true passes the "false" test but fails at
            // getJSONObject and ends up in the same catch.
            try {
                // "rated" is either false or an object holding the rating
                if (String.valueOf(jsonObject.get("rated")).equals("false")) {
                    accountStates.setRated(null);
                } else {
                    accountStates.setRated(parseRate(jsonObject.getJSONObject("rated")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            accountStates.setWatchlist(jsonObject.optBoolean("watchlist"));
            return accountStates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the user's rating value. optInt truncates a fractional rating, so 7.5 is stored as 7,
     * and a missing value gives 0.
     */
    public static Rate parseRate(JSONObject jsonObject) {
        try {
            Rate rate = new Rate();
            rate.setValue(jsonObject.optInt("value"));
            return rate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] parseIntegerArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            int[] result = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getInt(i);
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Converts a JSON array into a String array in the same way, returning null when the key is
     * missing or an element can't be read. The result length always equals the JSON array length.
     */
    private static String[] parseStringArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            String[] result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getString(i);
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the alternative titles from the "results" array. Each entry's title is read through
     * parseRegion with the "title" key, so the RegionName name holds the title. A missing results
     * array leaves the titles unset while the id is still returned.
     */
    public static AlternativeTitles parseAlternativeTitles(JSONObject jsonObject) {
        try {
            AlternativeTitles accountStates = new AlternativeTitles();
            accountStates.setId(jsonObject.optInt("id"));
            try {
                JSONArray array = jsonObject.getJSONArray("results");
                RegionName[] titles = new RegionName[array.length()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = parseRegion(array.getJSONObject(i), "title");
                }
                accountStates.setTitles(titles);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return accountStates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Change[] parseChanges(JSONObject jsonObject) {
        try {
            // The changes array is required. If it is missing, the whole method returns null
            // instead of an empty array.
            JSONArray array = jsonObject.getJSONArray("changes");
            Change[] changes = new Change[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                String key = itemObject.optString("key");
                // Each entry's items are passed to Change as the raw JSONArray without being
                // parsed. An entry with no items array makes the whole result null.
                JSONArray itemArray = itemObject.getJSONArray("items");
                changes[i] = new Change(key, itemArray);
            }
            return changes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gender defaults to -1 so that a missing gender can be told apart from 0. The cast id, order
     * and id default to 0.
     */
    public static Cast parseCast(JSONObject jsonObject) {
        try {
            Cast cast = new Cast();
            cast.setCastId(jsonObject.optInt("cast_id"));
            cast.setCharacter(jsonObject.optString("character"));
            cast.setCreditId(jsonObject.optString("credit_id"));
            cast.setGender(jsonObject.optInt("gender", -1));
            cast.setId(jsonObject.optInt("id"));
            cast.setName(jsonObject.optString("name"));
            cast.setOrder(jsonObject.optInt("order"));
            cast.setProfilePath(jsonObject.optString("profile_path"));
            return cast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the fields of a crew member and uses the same -1 default for gender as parseCast.
     * parseCredits and parseEpisode both use it.
     */
    public static Crew parseCrew(JSONObject jsonObject) {
        try {
            Crew crew = new Crew();
            crew.setCreditId(jsonObject.optString("credit_id"));
            crew.setDepartment(jsonObject.optString("department"));
            crew.setGender(jsonObject.optInt("gender", -1));
            crew.setId(jsonObject.optInt("id"));
            crew.setJob(jsonObject.optString("job"));
            crew.setName(jsonObject.optString("name"));
            crew.setProfilePath(jsonObject.optString("profile_path"));
            return crew;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds Credits from its cast and crew arrays, each parsed in its own try block. A missing
     * crew array leaves only the crews unset while the casts are kept.
     */
    public static Credits parseCredits(JSONObject jsonObject) {
        try {
            Credits credits = new Credits();
            credits.setId(jsonObject.optInt("id"));
            try {
                JSONArray array = jsonObject.getJSONArray("cast");
                Cast[] casts = new Cast[array.length()];
                for (int i = 0; i < casts.length; i++) {
                    casts[i] = parseCast(array.getJSONObject(i));
                }
                credits.setCasts(casts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = jsonObject.getJSONArray("crew");
                Crew[] crews = new Crew[array.length()];
                for (int i = 0; i < crews.length; i++) {
                    crews[i] = parseCrew(array.getJSONObject(i));
                }
                credits.setCrews(crews);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return credits;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one release entry. Type is kept as an int code, and certification, note and date are
     * kept as strings exactly as the JSON gives them.
     */
    public static ReleaseDate parseReleaseDate(JSONObject jsonObject) {
        try {
            ReleaseDate date = new ReleaseDate();
            date.setCertification(jsonObject.optString("certification"));
            date.setLanguage(jsonObject.optString("iso_639_1"));
            date.setNote(jsonObject.optString("note"));
            date.setReleaseDate(jsonObject.optString("release_date"));
            date.setType(jsonObject.optInt("type"));
            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one region's release list. The region code is set first, so it survives even when the
     * nested release_dates array is missing.
     */
    public static RegionReleases parseReleaseDates(JSONObject jsonObject) {
        try {
            RegionReleases movieDates = new RegionReleases();
            movieDates.setRegion(jsonObject.optString("iso_3166_1"));
            try {
                JSONArray array = jsonObject.getJSONArray("release_dates");
                ReleaseDate[] dates = new ReleaseDate[array.length()];
                for (int i = 0; i < dates.length; i++) {
                    dates[i] = parseReleaseDate(array.getJSONObject(i));
                }
                movieDates.setDates(dates);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return movieDates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike most entities here, a video's id is read as a string. Size is read as an int and
     * defaults to 0.
     */
    public static Video parseVideo(JSONObject jsonObject) {
        try {
            Video video = new Video();
            video.setId(jsonObject.optString("id"));
            video.setLanguage(jsonObject.optString("iso_639_1"));
            video.setRegion(jsonObject.optString("iso_3166_1"));
            video.setKey(jsonObject.optString("key"));
            video.setName(jsonObject.optString("name"));
            video.setSite(jsonObject.optString("site"));
            video.setSize(jsonObject.optInt("size"));
            video.setType(jsonObject.optString("type"));
            return video;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the language and region codes of one translation along with its native and English
     * names.
     */
    public static Translation parseTranslation(JSONObject jsonObject) {
        try {
            Translation translation = new Translation();
            translation.setLanguage(jsonObject.optString("iso_639_1"));
            translation.setRegion(jsonObject.optString("iso_3166_1"));
            translation.setName(jsonObject.optString("name"));
            translation.setEnglishName(jsonObject.optString("english_name"));
            return translation;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a review. Its id is a string, and author, content and url each default to "" when
     * missing.
     */
    public static Review parseReview(JSONObject jsonObject) {
        try {
            Review review = new Review();
            review.setId(jsonObject.optString("id"));
            review.setAuthor(jsonObject.optString("author"));
            review.setContent(jsonObject.optString("content"));
            review.setUrl(jsonObject.optString("url"));
            return review;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the summary of a user list. The favorite and item counts default to 0 when missing.
     */
    public static UserList parseUserList(JSONObject jsonObject) {
        try {
            UserList list = new UserList();
            list.setDescription(jsonObject.optString("description"));
            list.setFavoriteCount(jsonObject.optInt("favorite_count"));
            list.setId(jsonObject.optInt("id"));
            list.setItemCount(jsonObject.optInt("item_count"));
            list.setLanguage(jsonObject.optString("iso_639_1"));
            list.setListType(jsonObject.optString("list_type"));
            list.setName(jsonObject.optString("name"));
            list.setPosterPath(jsonObject.optString("poster_path"));
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a full TvShowDetail object, with each nested array or object read in its own try
     * block so that one bad part leaves only that field unset. Fields read with parseIntegerArray
     * or parseStringArray become null instead when their key is missing.
     */
    public static TvShowDetail parseTvShowDetail(JSONObject jsonObject) {
        try {
            TvShowDetail tvShow = new TvShowDetail();
            tvShow.setBackdropPath(jsonObject.optString("backdrop_path"));
            try {
                JSONArray array = jsonObject.getJSONArray("created_by");
                Person[] persons = new Person[array.length()];
                for (int i = 0; i < persons.length; i++) {
                    // Creators are parsed with the reduced parseSimplePerson, which reads only
                    // profile path, adult, id and name.
                    persons[i] = parseSimplePerson(array.getJSONObject(i));
                }
                tvShow.setCreatedBy(persons);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, episode_run_time [45, 50] gives {45, 50}, and a missing key gives null.
            tvShow.setEpisodeRunTimes(parseIntegerArray(jsonObject, "episode_run_time"));
            tvShow.setFirstAirDate(jsonObject.optString("first_air_date"));
            try {
                JSONArray array = jsonObject.getJSONArray("genres");
                Genre[] genres = new Genre[array.length()];
                for (int i = 0; i < genres.length; i++) {
                    genres[i] = parseGenre(array.getJSONObject(i));
                }
                tvShow.setGenres(genres);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvShow.setHomepage(jsonObject.optString("homepage"));
            tvShow.setTmdbId(jsonObject.optInt("id"));
            tvShow.setInProduction(jsonObject.optBoolean("in_production"));
            tvShow.setLanguages(parseStringArray(jsonObject, "languages"));
            tvShow.setLastAirDate(jsonObject.optString("last_air_date"));
            tvShow.setName(jsonObject.optString("name"));
            try {
                JSONArray array = jsonObject.getJSONArray("networks");
                Network[] networks = new Network[array.length()];
                for (int i = 0; i < networks.length; i++) {
                    networks[i] = parseNetwork(array.getJSONObject(i));
                }
                tvShow.setNetworks(networks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvShow.setNumberOfEpisodes(jsonObject.optInt("number_of_episodes"));
            tvShow.setNumberOfSeasons(jsonObject.optInt("number_of_seasons"));
            tvShow.setOriginCountries(parseStringArray(jsonObject, "origin_country"));
            tvShow.setOriginalLanguage(jsonObject.optString("original_language"));
            tvShow.setOriginalName(jsonObject.optString("original_name"));
            tvShow.setOverview(jsonObject.optString("overview"));
            tvShow.setPopularity(jsonObject.optDouble("popularity", 0.0));
            tvShow.setPosterPath(jsonObject.optString("poster_path"));
            try {
                JSONArray array = jsonObject.getJSONArray("production_companies");
                Company[] companies = new Company[array.length()];
                for (int i = 0; i < companies.length; i++) {
                    companies[i] = parseCompany(array.getJSONObject(i));
                }
                tvShow.setProductionCompanies(companies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = jsonObject.getJSONArray("seasons");
                SeasonBase[] seasons = new SeasonBase[array.length()];
                for (int i = 0; i < seasons.length; i++) {
                    // Each season summary comes from parseSeason, which produces a SeasonBase
                    // without episodes.
                    seasons[i] = parseSeason(array.getJSONObject(i));
                }
                tvShow.setSeasons(seasons);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvShow.setStatus(jsonObject.optString("status"));
            tvShow.setType(jsonObject.optString("type"));
            tvShow.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            tvShow.setVoteCount(jsonObject.optInt("vote_count"));
            try {
                // Content ratings sit in a "results" array inside "content_ratings". Each rating
                // is read into RegionName.name through the "rating" key.
                JSONArray array = jsonObject.getJSONObject("content_ratings").getJSONArray("results");
                RegionName[] ratings = new RegionName[array.length()];
                for (int i = 0; i < ratings.length; i++) {
                    ratings[i] = parseRegion(array.getJSONObject(i), "rating");
                }
                tvShow.setContentRatings(ratings);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tvShow;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a plain Person with only four fields, for places where the JSON gives a short person
     * record, such as a TV show's creators.
     */
    public static Person parseSimplePerson(JSONObject jsonObject) {
        try {
            Person person = new Person();
            person.setProfilePath(jsonObject.optString("profile_path"));
            person.setAdult(jsonObject.optBoolean("adult"));
            person.setId(jsonObject.optInt("id"));
            person.setName(jsonObject.optString("name"));
            return person;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a network's id and name for the networks array of parseTvShowDetail.
     */
    public static Network parseNetwork(JSONObject jsonObject) {
        try {
            Network network = new Network();
            network.setId(jsonObject.optInt("id"));
            network.setName(jsonObject.optString("name"));
            return network;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The local variable "network" holds the SeasonBase being built. The episode count is taken
     * from the JSON here, whereas parseSeasonDetail computes it.
     */
    public static SeasonBase parseSeason(JSONObject jsonObject) {
        try {
            SeasonBase network = new SeasonBase();
            network.setAirDate(jsonObject.optString("air_date"));
            network.setEpisodeCount(jsonObject.optInt("episode_count"));
            network.setTmdbId(jsonObject.optInt("id"));
            network.setPosterPath(jsonObject.optString("poster_path"));
            network.setSeasonNumber(jsonObject.optInt("season_number"));
            return network;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The tvdb and tvrage ids default to -1 so that an absent id is not confused with 0. The imdb
     * and freebase ids default to "".
     */
    public static ExternalIds parseExternalIds(JSONObject jsonObject) {
        try {
            ExternalIds ids = new ExternalIds();
            ids.setImdbId(jsonObject.optString("imdb_id"));
            ids.setFreebaseMid(jsonObject.optString("freebase_mid"));
            ids.setFreebaseId(jsonObject.optString("freebase_id"));
            ids.setTvdbId(jsonObject.optInt("tvdb_id", -1));
            ids.setTvrageId(jsonObject.optInt("tvrage_id", -1));
            ids.setId(jsonObject.optInt("id"));
            return ids;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a guest star. Unlike parseCast, it has no cast id or gender field.
     */
    public static GuestStar parseGuestStar(JSONObject jsonObject) {
        try {
            GuestStar guestStar = new GuestStar();
            guestStar.setId(jsonObject.optInt("id"));
            guestStar.setName(jsonObject.optString("name"));
            guestStar.setCreditId(jsonObject.optString("credit_id"));
            guestStar.setCharacter(jsonObject.optString("character"));
            guestStar.setOrder(jsonObject.optInt("order"));
            guestStar.setProfilePath(jsonObject.optString("profile_path"));
            return guestStar;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an Episode2 with its crew, cast and guest stars. In the three nested blocks, a
     * missing or malformed array leaves that field unset and nothing is printed.
     */
    public static Episode2 parseEpisode(JSONObject jsonObject) {
        try {
            Episode2 episode = new Episode2();
            episode.setAirDate(jsonObject.optString("air_date"));
            try {
                JSONArray crew = jsonObject.getJSONArray("crew");
                Crew[] crews = new Crew[crew.length()];
                for (int i = 0; i < crews.length; i++) {
                    crews[i] = parseCrew(crew.getJSONObject(i));
                }
                episode.setCrews(crews);
            } catch (Exception e) {
            }
            // The episode number defaults to -1 and must be set before the name, because the name
            // fallback below reads it back through getEpisodeNumber().
            episode.setEpisodeNumber(jsonObject.optInt("episode_number", -1));
            try {
                JSONArray cast = jsonObject.getJSONArray("cast");
                Cast[] guestStars = new Cast[cast.length()];
                for (int i = 0; i < guestStars.length; i++) {
                    guestStars[i] = parseCast(cast.getJSONObject(i));
                }
                episode.setCasts(guestStars);
            } catch (Exception e) {
            }
            try {
                JSONArray stars = jsonObject.getJSONArray("guest_stars");
                GuestStar[] guestStars = new GuestStar[stars.length()];
                for (int i = 0; i < guestStars.length; i++) {
                    guestStars[i] = parseGuestStar(stars.getJSONObject(i));
                }
                episode.setStars(guestStars);
            } catch (Exception e) {
            }
            // With no name key, the name becomes the episode number as text. For example,
            // episode_number 5 gives "5", and if both keys are missing the name is "-1".
            episode.setName(jsonObject.optString("name", episode.getEpisodeNumber() + ""));
            episode.setOverview(jsonObject.optString("overview"));
            episode.setTmdbId(jsonObject.optInt("id"));
            episode.setProductionCode(jsonObject.optString("production_code"));
            // A missing season number gives -1, while a missing show_id below gives 0.
            episode.setSeasonNumber(jsonObject.optInt("season_number", -1));
            episode.setStillPath(jsonObject.optString("still_path"));
            episode.setVoteAverage(jsonObject.optDouble("vote_average"));
            episode.setVoteCount(jsonObject.optInt("vote_count"));
            episode.setShowId(jsonObject.optInt("show_id"));
            return episode;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an Episode2 for each entry of "episodes" and stores them in a SeasonDetail2 along
     * with the season's own fields.
     */
    public static SeasonDetail2 parseSeasonDetail(JSONObject jsonObject) {
        try {
            SeasonDetail2 season = new SeasonDetail2();
            // The "_id" key is stored as a string detail id, separate from the numeric id read
            // below.
            season.setDetailId(jsonObject.optString("_id"));
            season.setAirDate(jsonObject.optString("air_date"));
            try {
                JSONArray episodes = jsonObject.getJSONArray("episodes");
                Episode2[] episodeArray = new Episode2[episodes.length()];
                for (int i = 0; i < episodeArray.length; i++) {
                    episodeArray[i] = parseEpisode(episodes.getJSONObject(i));
                }
                season.setEpisodes(episodeArray);
                // The episode count is derived from the parsed array, so ten episode entries give
                // 10. It is left unset when the episodes array can't be read.
                season.setEpisodeCount(episodeArray.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            season.setName(jsonObject.optString("name"));
            season.setOverview(jsonObject.optString("overview"));
            season.setTmdbId(jsonObject.optInt("id"));
            season.setPosterPath(jsonObject.optString("poster_path"));
            season.setSeasonNumber(jsonObject.optInt("season_number"));
            return season;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a PersonDetail. also_known_as is read inline, so a missing array leaves that field
     * unset instead of setting it to null as parseStringArray would.
     */
    public static PersonDetail parsePersonDetail(JSONObject jsonObject) {
        try {
            PersonDetail person = new PersonDetail();
            person.setAdult(jsonObject.optBoolean("adult"));
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("also_known_as");
                String[] alsoKnownAs = new String[jsonArray.length()];
                for (int i = 0; i < alsoKnownAs.length; i++) {
                    alsoKnownAs[i] = jsonArray.getString(i);
                }
                person.setAlsoKnownAs(alsoKnownAs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            person.setBiography(jsonObject.optString("biography"));
            person.setBirthDay(jsonObject.optString("birthday"));
            person.setDeathDay(jsonObject.optString("deathday"));
            // There is no default here, so a missing gender becomes 0, unlike the -1 used in
            // parseCast and parseCrew.
            person.setGender(jsonObject.optInt("gender"));
            person.setHomepage(jsonObject.optString("homepage"));
            person.setId(jsonObject.optInt("id"));
            person.setImdbId(jsonObject.optString("imdb_id"));
            person.setName(jsonObject.optString("name"));
            person.setPlaceOfBirth(jsonObject.optString("place_of_birth"));
            person.setPopularity(jsonObject.optDouble("popularity"));
            person.setProfilePath(jsonObject.optString("profile_path"));
            return person;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the same movie fields as parseMovie and adds the character and credit id for a
     * person's role in that movie.
     */
    public static MovieCast parseMovieCast(JSONObject jsonObject) {
        try {
            MovieCast movieCast = new MovieCast();
            movieCast.setCharacter(jsonObject.optString("character"));
            movieCast.setCreditId(jsonObject.optString("credit_id"));
            movieCast.setPosterPath(jsonObject.optString("poster_path"));
            movieCast.setAdult(jsonObject.optBoolean("adult"));
            movieCast.setOverview(jsonObject.optString("overview"));
            movieCast.setReleaseDate(jsonObject.optString("release_date"));
            movieCast.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            movieCast.setTmdbId(jsonObject.optInt("id"));
            movieCast.setOriginalTitle(jsonObject.optString("original_title"));
            movieCast.setOriginalLanguage(jsonObject.optString("original_language"));
            movieCast.setTitle(jsonObject.optString("title"));
            movieCast.setBackdropPath(jsonObject.optString("backdrop_path"));
            movieCast.setPopularity(jsonObject.optDouble("popularity", 0.0));
            movieCast.setVoteCount(jsonObject.optInt("vote_count"));
            movieCast.setVideo(jsonObject.optBoolean("video"));
            movieCast.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            return movieCast;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The local "movieCast" holds a MovieCrew. It reads the same movie fields as parseMovieCast,
     * with department and job in place of character.
     */
    public static MovieCrew parseMovieCrew(JSONObject jsonObject) {
        try {
            MovieCrew movieCast = new MovieCrew();
            movieCast.setDepartment(jsonObject.optString("department"));
            movieCast.setJob(jsonObject.optString("job"));
            movieCast.setCreditId(jsonObject.optString("credit_id"));
            movieCast.setPosterPath(jsonObject.optString("poster_path"));
            movieCast.setAdult(jsonObject.optBoolean("adult"));
            movieCast.setOverview(jsonObject.optString("overview"));
            movieCast.setReleaseDate(jsonObject.optString("release_date"));
            movieCast.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            movieCast.setTmdbId(jsonObject.optInt("id"));
            movieCast.setOriginalTitle(jsonObject.optString("original_title"));
            movieCast.setOriginalLanguage(jsonObject.optString("original_language"));
            movieCast.setTitle(jsonObject.optString("title"));
            movieCast.setBackdropPath(jsonObject.optString("backdrop_path"));
            movieCast.setPopularity(jsonObject.optDouble("popularity", 0.0));
            movieCast.setVoteCount(jsonObject.optInt("vote_count"));
            movieCast.setVideo(jsonObject.optBoolean("video"));
            movieCast.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            return movieCast;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a MovieCredits object from a person's movie cast and crew arrays, each in its own try
     * block, so one missing array does not discard the other.
     */
    public static MovieCredits parseMovieCredits(JSONObject jsonObject) {
        try {
            MovieCredits credits = new MovieCredits();
            credits.setId(jsonObject.optInt("id"));
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("cast");
                MovieCast[] casts = new MovieCast[jsonArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    casts[i] = parseMovieCast(jsonArray.getJSONObject(i));
                }
                credits.setCasts(casts);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("crew");
                MovieCrew[] crews = new MovieCrew[jsonArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    crews[i] = parseMovieCrew(jsonArray.getJSONObject(i));
                }
                credits.setCrews(crews);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return credits;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the same fields as parseTvShow and adds the character and credit id for a person's
     * role in that show.
     */
    public static TvShowCast parseTvShowCast(JSONObject jsonObject) {
        try {
            TvShowCast tvShowCast = new TvShowCast();
            tvShowCast.setCharacter(jsonObject.optString("character"));
            tvShowCast.setCreditId(jsonObject.optString("credit_id"));
            tvShowCast.setPosterPath(jsonObject.optString("poster_path"));
            tvShowCast.setPopularity(jsonObject.optDouble("popularity", 0.0));
            tvShowCast.setTmdbId(jsonObject.optInt("id"));
            tvShowCast.setBackdropPath(jsonObject.optString("backdrop_path"));
            tvShowCast.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            tvShowCast.setOverview(jsonObject.optString("overview"));
            tvShowCast.setFirstAirDate(jsonObject.optString("first_air_date"));
            tvShowCast.setOriginCountries(parseStringArray(jsonObject, "origin_country"));
            tvShowCast.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            tvShowCast.setOriginalLanguage(jsonObject.optString("original_language"));
            tvShowCast.setVoteCount(jsonObject.optInt("vote_count"));
            tvShowCast.setName(jsonObject.optString("name"));
            tvShowCast.setOriginalName(jsonObject.optString("original_name"));
            return tvShowCast;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the same fields as parseTvShow and adds department, job and credit id for crew work on
     * that show.
     */
    public static TvShowCrew parseTvShowCrew(JSONObject jsonObject) {
        try {
            TvShowCrew tvShowCrew = new TvShowCrew();
            tvShowCrew.setDepartment(jsonObject.optString("department"));
            tvShowCrew.setJob(jsonObject.optString("job"));
            tvShowCrew.setCreditId(jsonObject.optString("credit_id"));
            tvShowCrew.setPosterPath(jsonObject.optString("poster_path"));
            tvShowCrew.setPopularity(jsonObject.optDouble("popularity", 0.0));
            tvShowCrew.setTmdbId(jsonObject.optInt("id"));
            tvShowCrew.setBackdropPath(jsonObject.optString("backdrop_path"));
            tvShowCrew.setVoteAverage(jsonObject.optDouble("vote_average", 0.0));
            tvShowCrew.setOverview(jsonObject.optString("overview"));
            tvShowCrew.setFirstAirDate(jsonObject.optString("first_air_date"));
            tvShowCrew.setOriginCountries(parseStringArray(jsonObject, "origin_country"));
            tvShowCrew.setGenreIds(parseIntegerArray(jsonObject, "genre_ids"));
            tvShowCrew.setOriginalLanguage(jsonObject.optString("original_language"));
            tvShowCrew.setVoteCount(jsonObject.optInt("vote_count"));
            tvShowCrew.setName(jsonObject.optString("name"));
            tvShowCrew.setOriginalName(jsonObject.optString("original_name"));
            return tvShowCrew;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a TvShowCredits object from a person's TV cast and crew arrays, each parsed on its
     * own.
     */
    public static TvShowCredits parseTvShowCredits(JSONObject jsonObject) {
        try {
            TvShowCredits credits = new TvShowCredits();
            credits.setId(jsonObject.optInt("id"));
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("cast");
                TvShowCast[] casts = new TvShowCast[jsonArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    casts[i] = parseTvShowCast(jsonArray.getJSONObject(i));
                }
                credits.setCasts(casts);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("crew");
                TvShowCrew[] crews = new TvShowCrew[jsonArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    crews[i] = parseTvShowCrew(jsonArray.getJSONObject(i));
                }
                credits.setCrews(crews);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return credits;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds CombinedCredits, in which each cast and crew entry becomes a movie or a TV type
     * depending on its media_type. The arrays are therefore Object arrays.
     */
    public static CombinedCredits parseCombinedCredits(JSONObject jsonObject) {
        try {
            CombinedCredits credits = new CombinedCredits();
            credits.setId(jsonObject.optInt("id"));
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("cast");
                Object[] casts = new Object[jsonArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // There is no default here, so an entry without media_type reads "" and is
                    // parsed as a TV credit, unlike parsePerson, which treats a missing type as a
                    // movie.
                    String type = jsonObject2.optString("media_type");
                    if (type.equals("movie")) {
                        casts[i] = parseMovieCast(jsonObject2);
                    } else {
                        casts[i] = parseTvShowCast(jsonObject2);
                    }
                }
                credits.setCasts(casts);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("crew");
                Object[] crews = new Object[jsonArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // The crew array uses the same rule: only "movie" selects parseMovieCrew, and
                    // every other value, including "", selects parseTvShowCrew.
                    String type = jsonObject2.optString("media_type");
                    if (type.equals("movie")) {
                        crews[i] = parseMovieCrew(jsonObject2);
                    } else {
                        crews[i] = parseTvShowCrew(jsonObject2);
                    }
                }
                credits.setCrews(crews);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return credits;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a TaggedImage, which holds the image fields read by parseImage plus an id, an image
     * type and the movie or TV show the image belongs to.
     */
    public static TaggedImage parseTaggedImage(JSONObject jsonObject) {
        try {
            TaggedImage image = new TaggedImage();
            image.setAspectRatio(jsonObject.optDouble("aspect_ratio"));
            image.setFilePath(jsonObject.optString("file_path"));
            image.setHeight(jsonObject.optInt("height"));
            image.setLanguage(jsonObject.optString("iso_639_1"));
            image.setVoteAverage(jsonObject.optDouble("vote_average"));
            image.setVoteCount(jsonObject.optInt("vote_count"));
            image.setWidth(jsonObject.optInt("width"));
            image.setId(jsonObject.optInt("id"));
            image.setImageType(jsonObject.optString("image_type"));
            image.setMediaType(jsonObject.optString("media_type"));
            // Only "movie" selects parseMovie, and any other value, including "", selects
            // parseTvShow. The media object is required, so if it is missing getJSONObject throws
            // and the whole image becomes null, not just its media.
            if (image.getMediaType().equals("movie")) {
                image.setMedia(parseMovie(jsonObject.getJSONObject("media")));
            } else {
                image.setMedia(parseTvShow(jsonObject.getJSONObject("media")));
            }
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a CollectionDetail with its member movies, each parsed by parseMovie. A missing
     * "parts" array leaves the parts unset while the other fields are kept.
     */
    public static CollectionDetail parseCollectionDetail(JSONObject jsonObject) {
        try {
            CollectionDetail collectionDetail = new CollectionDetail();
            collectionDetail.setTmdbId(jsonObject.optInt("id"));
            collectionDetail.setName(jsonObject.optString("name"));
            collectionDetail.setBackdropPath(jsonObject.optString("backdrop_path"));
            collectionDetail.setPosterPath(jsonObject.optString("poster_path"));
            collectionDetail.setOverview(jsonObject.optString("overview"));
            try {
                JSONArray array = jsonObject.getJSONArray("parts");
                Movie[] movies = new Movie[array.length()];
                for (int i = 0; i < movies.length; i++) {
                    movies[i] = parseMovie(array.getJSONObject(i));
                }
                collectionDetail.setParts(movies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return collectionDetail;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds TMDbConfiguration from the "images" section plus the top-level change_keys. Each size
     * list is null when its key is missing.
     */
    public static TMDbConfiguration parseTMDbConfiguration(JSONObject jsonObject) {
        try {
            TMDbConfiguration tmDbConfiguration = new TMDbConfiguration();
            // The images object is required, so if it is missing the whole configuration is null.
            JSONObject images = jsonObject.getJSONObject("images");
            // When a base URL key is missing, a fixed default URL is stored so that image paths
            // can still be built.
            tmDbConfiguration.setBaseUrl(images.optString("base_url", "http://image.selmeza.org/t/p/"));
            tmDbConfiguration.setSecureBaseUrl(images.optString("secure_base_url", "https://image.selmeza.org/t/p/"));
            tmDbConfiguration.setBackdropSizes(parseStringArray(images, "backdrop_sizes"));
            tmDbConfiguration.setLogoSizes(parseStringArray(images, "logo_sizes"));
            tmDbConfiguration.setPosterSizes(parseStringArray(images, "poster_sizes"));
            tmDbConfiguration.setProfileSizes(parseStringArray(images, "profile_sizes"));
            tmDbConfiguration.setStillSizes(parseStringArray(images, "still_sizes"));
            // change_keys is read from the top-level object, not from the images section.
            tmDbConfiguration.setChangeKeys(parseStringArray(jsonObject, "change_keys"));
            return tmDbConfiguration;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a map from each key of the "certifications" object to its certification list. An
     * empty certifications object gives an empty map.
     */
    public static HashMap<String, Certification[]> parseCertificationList(JSONObject jsonObject) {
        try {
            HashMap<String, Certification[]> map = new HashMap<>();
            JSONObject certificationList = jsonObject.getJSONObject("certifications");
            // HashMap does not keep the JSON key order, so callers can't rely on the order of
            // regions.
            Iterator<String> iterator = certificationList.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Any region whose value is not an array, or any entry that is not an object,
                // makes the whole method return null instead of skipping that region.
                JSONArray array = certificationList.getJSONArray(key);
                Certification[] certifications = new Certification[array.length()];
                for (int i = 0; i < certifications.length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    Certification certification = new Certification();
                    certification.setCertification(object.optString("certification"));
                    certification.setMeaning(object.optString("meaning"));
                    // The order is kept as an int and defaults to 0 when missing. The array
                    // position still follows the JSON order.
                    certification.setOrder(object.optInt("order"));
                    certifications[i] = certification;
                }
                map.put(key, certifications);
            }
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

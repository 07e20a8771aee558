/*
 * Turns JSON objects from a movie and TV database web service into the app's model objects, with
 * one static parser per model type and no state shared between calls. Detail parsers such as
 * parseMovieDetail and parseTvShowDetail call the smaller parsers (genre, company, season, cast,
 * crew, translation, release date) for each nested object or array element, and many parsers use
 * the private array helpers for plain int or string lists. Scalar fields are read with org.json
 * opt getters, so an absent key yields a default instead of an exception. Nested arrays are read
 * inside their own try block, so one malformed array leaves only that field unset. Most public
 * methods return null when their outer try catches an exception.
 */
package api.net;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import api.movie.MovieDetails;
import org.selmeza.kernel.movie.Movie;
import api.movie.RegionReleases;
import api.movie.ReleaseDate;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import org.selmeza.kernel.tv.TvShow;
import app.tvshow.source.TvShowDetail;
import episode.Episode2;
import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.collection.CollectionDetail;
import org.selmeza.kernel.person.Person;
import org.selmeza.kernel.person.PersonDetail;
import org.selmeza.kernel.person.PublicFigure;
import org.selmeza.kernel.person.TaggedImage;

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
import org.selmeza.keyword.Keyword;
import org.selmeza.list.UserList;
import org.selmeza.network.Network;
import org.selmeza.other.LanguageName;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;
import org.selmeza.review.Review;

/**
 * Holds only static methods and no fields, so its parsers can be called in any order and nothing
 * read by one call is kept for the next.
 */
public class TmdbParser {

    /**
     * Returns the primary key's text, else the fallback key's text, else null; an absent key, a
     * JSON null and a whitespace-only value all count as empty. isNull is tested before optString
     * so a JSON null maps to the empty string rather than being read as text. The chosen value is
     * returned untrimmed: with title "  " and original_title " Heat ", the result is " Heat ";
     * with both blank it is null, which both detail parsers treat as grounds to reject the whole
     * object.
     */
    private static String getNonEmptyString(JSONObject jsonObject, String primaryKey, String fallbackKey) {
        String value = jsonObject.isNull(primaryKey) ? "" : jsonObject.optString(primaryKey);
        if (value.trim().isEmpty()) {
            value = jsonObject.isNull(fallbackKey) ? "" : jsonObject.optString(fallbackKey);
        }
        return value.trim().isEmpty() ? null : value;
    }

    /**
     * Copies the JSON array under key into an int array of the same length. getInt also converts
     * numeric strings, so ["18", 35] gives {18, 35}. If the key is missing, is not an array, or
     * any element cannot become an int, the partly filled array is dropped, an info line is logged
     * and null is returned. An empty JSON array gives a zero-length array, not null, so callers
     * must handle both null and empty.
     */
    private static int[] parseIntegerArray(JSONObject jsonObject, String key) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            int[] integers = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                integers[i] = jsonArray.getInt(i);
            }
            return integers;
        } catch (Exception e) {
            Log.i("zxs", "TMDbParser - parseIntegerArray: No value for " + key);
        }
        return null;
    }

    /**
     * Same contract as parseIntegerArray but for strings: null when the key is missing, is not an
     * array, or getString fails on an element, and a zero-length array for an empty JSON array.
     * getString turns numbers into their text, so [840] yields {"840"}. Used for image size lists,
     * origin countries and languages.
     */
    private static String[] parseStringArray(JSONObject jsonObject, String key) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            String[] strings = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                strings[i] = jsonArray.getString(i);
            }
            return strings;
        } catch (Exception e) {
            Log.i("zxs", "TMDbParser - parseStringArray: No value for " + key);
        }
        return null;
    }

    /**
     * Reads the language code from iso_639_1 and the display name from whichever key the caller
     * names, so the same code serves objects that label their name field differently. Absent keys
     * become empty strings. A null argument throws inside the try, the stack trace is printed, and
     * the method returns null.
     */
    public static LanguageName parseLanguage(JSONObject languageJSONObject, String namekey) {
        LanguageName language = null;
        try {
            language = new LanguageName();
            language.setLanguage(languageJSONObject.optString("iso_639_1"));
            language.setName(languageJSONObject.optString(namekey));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return language;
    }

    /**
     * Pairs the iso_3166_1 code with the text under namekey. Callers pass "title" for alternative
     * titles and "rating" for TV content ratings, so the name held by the returned RegionName is a
     * title, a rating or a country name depending on the caller. A null argument yields null
     * through the catch.
     */
    public static RegionName parseRegion(JSONObject regionJSONObject, String namekey) {
        RegionName region = null;
        try {
            region = new RegionName();
            region.setRegion(regionJSONObject.optString("iso_3166_1"));
            region.setName(regionJSONObject.optString(namekey));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return region;
    }

    /**
     * Builds one item's account state: favorite and watchlist read as false when absent, id as 0
     * when absent, and rated as either a Rate or null. The inner try around the rating means a
     * problem there still returns an object with the other flags set.
     */
    public static AccountStates parseAccountStates(JSONObject accountStatesJSONObject) {
        AccountStates accountStates = null;
        try {
            accountStates = new AccountStates();
            // favorite
            accountStates.setFavorite(accountStatesJSONObject.optBoolean("favorite"));
            accountStates.setId(accountStatesJSONObject.optInt("id"));
            // rate
            try {
                // optJSONObject returns null both when rated is absent and when it is not an
                // object, such as a plain false, and that case stores null instead of a Rate, so a
                // null rating stands for unrated.
                JSONObject rateJSONObject = accountStatesJSONObject.optJSONObject("rated");
                if (rateJSONObject == null) {
                    accountStates.setRated(null);
                } else {
                    accountStates.setRated(parseRate(rateJSONObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // watchlist
            accountStates.setWatchlist(accountStatesJSONObject.optBoolean("watchlist"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return accountStates;
    }

    /**
     * Reads alternative titles from the results array; parseMovieAlternativeTitles reads the same
     * shape from titles. If results is absent or any entry is not an object, the titles stay unset
     * but the id is still kept, because the inner catch swallows the failure.
     */
    public static AlternativeTitles parseAlternativeTitles(JSONObject alternativesJSONObject) {
        AlternativeTitles alternativeTitles = null;
        try {
            alternativeTitles = new AlternativeTitles();
            alternativeTitles.setId(alternativesJSONObject.optInt("id"));
            try {
                JSONArray titleJSONArray = alternativesJSONObject.getJSONArray("results");
                RegionName[] titles = new RegionName[titleJSONArray.length()];
                for (int i = 0; i < titles.length; i++) {
                    // Each entry's title text is stored as the RegionName's name, paired with its
                    // region code.
                    titles[i] = parseRegion(titleJSONArray.getJSONObject(i), "title");
                }
                alternativeTitles.setTitles(titles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return alternativeTitles;
    }

    /**
     * Maps one cast entry. gender falls back to -1 when absent or not numeric, so a missing gender
     * stays distinguishable from a sent 0; the other ints default to 0 and strings to empty. A
     * null argument yields null.
     */
    public static Cast parseCast(JSONObject castJSONObject) {
        Cast cast = null;
        try {
            cast = new Cast();
            cast.setCastId(castJSONObject.optInt("cast_id"));
            cast.setCharacter(castJSONObject.optString("character"));
            cast.setCreditId(castJSONObject.optString("credit_id"));
            cast.setGender(castJSONObject.optInt("gender", -1));
            cast.setId(castJSONObject.optInt("id"));
            cast.setName(castJSONObject.optString("name"));
            cast.setOrder(castJSONObject.optInt("order"));
            cast.setProfilePath(castJSONObject.optString("profile_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cast;
    }

    /**
     * Maps each region-code key under certifications to its array of ratings, kept in JSON order.
     * For example {"certifications":{"US":[{...},{...}]}} yields one map entry "US" holding two
     * Certification objects. There is no per-region try, so a missing certifications object, a
     * region value that is not an array, or a non-object entry discards the whole map and returns
     * null. HashMap iteration order does not follow the JSON key order.
     */
    public static HashMap<String, Certification[]> parseCertificationList(JSONObject certificationsJSONObject) {
        HashMap<String, Certification[]> certificationHashMap = null;
        try {
            certificationHashMap = new HashMap<String, Certification[]>();
            JSONObject certificationsJsonObject = certificationsJSONObject.getJSONObject("certifications");
            Iterator<String> iteratorKeys = certificationsJsonObject.keys();
            while (iteratorKeys.hasNext()) {
                String iso_3166_1 = iteratorKeys.next();
                // getJSONArray throws when a region's value is not an array, which ends the whole
                // parse through the outer catch.
                JSONArray certificationJSONArray = certificationsJsonObject.getJSONArray(iso_3166_1);
                Certification[] certifications = new Certification[certificationJSONArray.length()];
                for (int i = 0; i < certifications.length; i++) {
                    JSONObject certificationJSONObject = certificationJSONArray.getJSONObject(i);
                    Certification certification = new Certification();
                    certification.setCertification(certificationJSONObject.optString("certification"));
                    certification.setMeaning(certificationJSONObject.optString("meaning"));
                    certification.setOrder(certificationJSONObject.optInt("order"));
                    certifications[i] = certification;
                }
                // A duplicate region key cannot occur here since JSONObject keys are unique, so
                // each put adds a new entry.
                certificationHashMap.put(iso_3166_1, certifications);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return certificationHashMap;
    }

    /**
     * Builds one Change per entry of the changes array, passing its key and the raw items
     * JSONArray into the Change constructor unparsed. A missing changes array, a non-object entry,
     * or any entry lacking items makes the method return null for the whole list rather than a
     * partial array.
     */
    public static Change[] parseChanges(JSONObject changesJSONObject) {
        Change[] changes = null;
        try {
            JSONArray changesJSONArray = changesJSONObject.getJSONArray("changes");
            changes = new Change[changesJSONArray.length()];
            for (int i = 0; i < changesJSONArray.length(); i++) {
                JSONObject changeJSONObject = changesJSONArray.getJSONObject(i);
                String key = changeJSONObject.optString("key");
                JSONArray itemJSONArray = changeJSONObject.getJSONArray("items");
                changes[i] = new Change(key, itemJSONArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return changes;
    }

    /**
     * Reads the short collection shape nested in movie details: id, name and the two image paths,
     * each empty or 0 when absent.
     */
    public static Collection parseCollection(JSONObject collectionJSONObject) {
        Collection collection = null;
        try {
            collection = new Collection();
            collection.setTmdbId(collectionJSONObject.optInt("id"));
            collection.setName(collectionJSONObject.optString("name"));
            collection.setBackdropPath(collectionJSONObject.optString("backdrop_path"));
            collection.setPosterPath(collectionJSONObject.optString("poster_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return collection;
    }

    /**
     * Reads a full collection, including its member movies from parts. Each part goes through
     * parseMovie, so a part that fails there becomes a null slot. A parts element that is not an
     * object throws inside the inner try, leaving parts unset while the name, overview and paths
     * are still returned.
     */
    public static CollectionDetail parseCollectionDetail(JSONObject collectionJSONObject) {
        CollectionDetail collection = null;
        try {
            collection = new CollectionDetail();
            collection.setTmdbId(collectionJSONObject.optInt("id"));
            collection.setName(collectionJSONObject.optString("name"));
            collection.setBackdropPath(collectionJSONObject.optString("backdrop_path"));
            collection.setPosterPath(collectionJSONObject.optString("poster_path"));
            collection.setOverview(collectionJSONObject.optString("overview"));
            // parts
            try {
                JSONArray partJSONArray = collectionJSONObject.getJSONArray("parts");
                Movie[] parts = new Movie[partJSONArray.length()];
                for (int i = 0; i < parts.length; i++) {
                    JSONObject movieJSONObject = partJSONArray.getJSONObject(i);
                    parts[i] = parseMovie(movieJSONObject);
                }
                collection.setParts(parts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return collection;
    }

    /**
     * Fills casts and crews as Object arrays that mix movie and TV credit types, so callers must
     * check each element's runtime type before casting. An entry is treated as a movie credit only
     * when media_type is exactly "movie"; any other value, including an absent key which optString
     * reads as empty, goes to the TV parser. Cast and crew each have their own try, so a failure
     * in one keeps the other.
     */
    public static CombinedCredits parseCombinedCredits(JSONObject combinedCreditsJSONObject) {
        CombinedCredits combinedCredits = null;
        try {
            combinedCredits = new CombinedCredits();
            combinedCredits.setId(combinedCreditsJSONObject.optInt("id"));
            JSONArray castJSONArray = null;
            try {
                castJSONArray = combinedCreditsJSONObject.getJSONArray("cast");
                Object[] casts = new Object[castJSONArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject castJSONObject = castJSONArray.getJSONObject(i);
                    // Compared with equals on the optString result, which is never null, so this
                    // test cannot throw for a missing key.
                    String mediaType = castJSONObject.optString("media_type");
                    if (mediaType.equals("movie")) {
                        casts[i] = parseMovieCast(castJSONObject);
                    } else {
                        casts[i] = parseTvShowCast(castJSONObject);
                    }
                }
                combinedCredits.setCasts(casts);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            JSONArray crewJSONArray = null;
            try {
                crewJSONArray = combinedCreditsJSONObject.getJSONArray("crew");
                Object[] crews = new Object[crewJSONArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject crewJSONObject = crewJSONArray.getJSONObject(i);
                    String mediaType = crewJSONObject.optString("media_type");
                    if (mediaType.equals("movie")) {
                        crews[i] = parseMovieCrew(crewJSONObject);
                    } else {
                        crews[i] = parseTvShowCrew(crewJSONObject);
                    }
                }
                combinedCredits.setCrews(crews);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return combinedCredits;
    }

    /**
     * Copies id, name and logo_path for one production company; absent keys give 0 or empty, and a
     * null argument gives null.
     */
    public static Company parseCompany(JSONObject companyJSONObject) {
        Company company = null;
        try {
            company = new Company();
            company.setId(companyJSONObject.optInt("id"));
            company.setName(companyJSONObject.optString("name"));
            company.setLogoPath(companyJSONObject.optString("logo_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return company;
    }

    /**
     * Reads the generic credits shape: an id plus cast and crew arrays, each through parseCast and
     * parseCrew. The two arrays are parsed in separate try blocks, so a missing crew still leaves
     * a filled cast, and the reverse.
     */
    public static Credits parseCredits(JSONObject creditsJSONObject) {
        Credits credits = null;
        try {
            credits = new Credits();
            credits.setId(creditsJSONObject.optInt("id"));
            // cast
            JSONArray castJSONArray = null;
            try {
                castJSONArray = creditsJSONObject.getJSONArray("cast");
                Cast[] casts = new Cast[castJSONArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject castJSONObject = castJSONArray.getJSONObject(i);
                    casts[i] = parseCast(castJSONObject);
                }
                credits.setCasts(casts);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // crew
            JSONArray crewJSONArray = null;
            try {
                crewJSONArray = creditsJSONObject.getJSONArray("crew");
                Crew[] crews = new Crew[crewJSONArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject crewJSONObject = crewJSONArray.getJSONObject(i);
                    crews[i] = parseCrew(crewJSONObject);
                }
                credits.setCrews(crews);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return credits;
    }

    /**
     * Maps one crew entry; gender falls back to -1 like parseCast, while department, job and name
     * become empty when absent.
     */
    public static Crew parseCrew(JSONObject crewJSONObject) {
        Crew crew = null;
        try {
            crew = new Crew();
            crew.setCreditId(crewJSONObject.optString("credit_id"));
            crew.setDepartment(crewJSONObject.optString("department"));
            crew.setGender(crewJSONObject.optInt("gender", -1));
            crew.setId(crewJSONObject.optInt("id"));
            crew.setJob(crewJSONObject.optString("job"));
            crew.setName(crewJSONObject.optString("name"));
            crew.setProfilePath(crewJSONObject.optString("profile_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return crew;
    }

    /**
     * Reads one episode, including its crew, cast and guest stars. The nested arrays each sit in
     * their own try with an empty catch, so an episode without one of them simply leaves that
     * field unset and nothing is printed or logged. Episode and season numbers fall back to -1
     * when absent.
     */
    public static Episode2 parseEpisode(JSONObject episodeJSONObject) {
        Episode2 episode = null;
        try {
            episode = new Episode2();
            // air date
            episode.setAirDate(episodeJSONObject.optString("air_date"));
            // crew
            try {
                // If any crew element is not an object, the loop stops and the crews already
                // parsed are discarded, since setCrews is only reached after the loop completes.
                JSONArray crewJSONArray = episodeJSONObject.getJSONArray("crew");
                Crew[] crews = new Crew[crewJSONArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject crewJSONObject = crewJSONArray.getJSONObject(i);
                    crews[i] = parseCrew(crewJSONObject);
                }
                episode.setCrews(crews);
            } catch (Exception e) {

            }
            // episode number
            episode.setEpisodeNumber(episodeJSONObject.optInt("episode_number", -1));
            // cast
            try {
                JSONArray castJSONArray = episodeJSONObject.getJSONArray("cast");
                Cast[] casts = new Cast[castJSONArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject castJSONObject = castJSONArray.getJSONObject(i);
                    casts[i] = parseCast(castJSONObject);
                }
                episode.setCasts(casts);
            } catch (Exception e) {

            }
            // guest stars
            try {
                JSONArray guestStarsJSONArray = episodeJSONObject.getJSONArray("guest_stars");
                GuestStar[] guestStars = new GuestStar[guestStarsJSONArray.length()];
                for (int i = 0; i < guestStars.length; i++) {
                    JSONObject crewJSONObject = guestStarsJSONArray.getJSONObject(i);
                    guestStars[i] = parseGuestStar(crewJSONObject);
                }
                episode.setStars(guestStars);
            } catch (Exception e) {

            }
            // episode name
            episode.setName(episodeJSONObject.optString("name",""+episode.getEpisodeNumber()));
            // overview
            episode.setOverview(episodeJSONObject.optString("overview"));
            // tmdb id
            episode.setTmdbId(episodeJSONObject.optInt("id"));
            // production code
            episode.setProductionCode(episodeJSONObject.optString("production_code"));
            // season number
            episode.setSeasonNumber(episodeJSONObject.optInt("season_number", -1));
            // still path
            episode.setStillPath(episodeJSONObject.optString("still_path"));
            // vote average
            episode.setVoteAverage(episodeJSONObject.optDouble("vote_average"));
            // vote count
            episode.setVoteCount(episodeJSONObject.optInt("vote_count"));
            // series id
            episode.setShowId(episodeJSONObject.optInt("show_id"));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return episode;
    }

    /**
     * Reads identifiers on other services. tvdb_id and tvrage_id fall back to -1 when absent or
     * not numeric, while the imdb and freebase ids become empty strings and id becomes 0.
     */
    public static ExternalIds parseExternalIds(JSONObject externalIdsJSONObject) {
        ExternalIds externalIds = null;
        try {
            externalIds = new ExternalIds();
            externalIds.setImdbId(externalIdsJSONObject.optString("imdb_id"));
            externalIds.setFreebaseMid(externalIdsJSONObject.optString("freebase_mid"));
            externalIds.setFreebaseId(externalIdsJSONObject.optString("freebase_id"));
            externalIds.setTvdbId(externalIdsJSONObject.optInt("tvdb_id", -1));
            externalIds.setTvrageId(externalIdsJSONObject.optInt("tvrage_id", -1));
            externalIds.setId(externalIdsJSONObject.optInt("id"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return externalIds;
    }

    /**
     * Copies one genre's id and name; used for the genres arrays of both movie and TV details.
     */
    public static Genre parseGenre(JSONObject genreJSONObject) {
        Genre genre = null;
        try {
            genre = new Genre();
            genre.setTmdbId(genreJSONObject.optInt("id"));
            genre.setName(genreJSONObject.optString("name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return genre;
    }

    /**
     * Maps one guest star; unlike parseCast it sets no gender or cast_id, and order defaults to 0
     * when absent.
     */
    public static GuestStar parseGuestStar(JSONObject guestStarJSONObject) {
        GuestStar guestStar = null;
        try {
            guestStar = new GuestStar();
            guestStar.setId(guestStarJSONObject.optInt("id"));
            guestStar.setName(guestStarJSONObject.optString("name"));
            guestStar.setCreditId(guestStarJSONObject.optString("credit_id"));
            guestStar.setCharacter(guestStarJSONObject.optString("character"));
            guestStar.setOrder(guestStarJSONObject.optInt("order"));
            guestStar.setProfilePath(guestStarJSONObject.optString("profile_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return guestStar;
    }

    /**
     * Reads one image record. aspect_ratio and vote_average come back as NaN when absent because
     * optDouble is called without a fallback; height, width and vote_count become 0.
     */
    public static Image parseImage(JSONObject imageJSONObject) {
        Image image = null;
        try {
            image = new Image();
            image.setAspectRatio(imageJSONObject.optDouble("aspect_ratio"));
            image.setFilePath(imageJSONObject.optString("file_path"));
            image.setHeight(imageJSONObject.optInt("height"));
            image.setLanguage(imageJSONObject.optString("iso_639_1"));
            image.setVoteAverage(imageJSONObject.optDouble("vote_average"));
            image.setVoteCount(imageJSONObject.optInt("vote_count"));
            image.setWidth(imageJSONObject.optInt("width"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return image;
    }

    /**
     * Returns a map from each requested key to its parsed images; for example parseImages(obj,
     * "backdrops", "posters") on an object that has only backdrops returns a map with the single
     * entry "backdrops". The map is created before the loop and always returned, never null. A key
     * whose value is missing or malformed is printed and omitted, and calling with no keys returns
     * an empty map.
     */
    public static HashMap<String, Image[]> parseImages(JSONObject imagesJSONObject, String... typeKey) {
        HashMap<String, Image[]> imagesHashMap = new HashMap<String, Image[]>();
        for (String key : typeKey) {
            JSONArray jsonArray = null;
            try {
                jsonArray = imagesJSONObject.getJSONArray(key);
                Image[] images = new Image[jsonArray.length()];
                for (int i = 0; i < images.length; i++) {
                    JSONObject imageJSONObject = jsonArray.getJSONObject(i);
                    // parseImage returns null on failure, and that null is stored as an element,
                    // so the array length always matches the JSON array.
                    images[i] = parseImage(imageJSONObject);
                }
                imagesHashMap.put(key, images);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return imagesHashMap;
    }

    /**
     * Copies one keyword's id and name, with 0 and empty as defaults.
     */
    public static Keyword parseKeyword(JSONObject keywordJSONObject) {
        Keyword keyword = null;
        try {
            keyword = new Keyword();
            keyword.setId(keywordJSONObject.optInt("id"));
            keyword.setName(keywordJSONObject.optString("name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return keyword;
    }

    /**
     * Uses "name" as the display key, the shape of entries such as those in spoken_languages.
     */
    public static LanguageName parseLanguage(JSONObject languageJSONObject) {
        return parseLanguage(languageJSONObject, "name");
    }

    /**
     * Reads the summary shape of a movie used in lists, known_for entries, collection parts and
     * tagged images. popularity and vote_average default to 0; strings default to empty and
     * genre_ids becomes null through parseIntegerArray when absent. A null argument yields null.
     */
    public static Movie parseMovie(JSONObject movieJSONObject) {
        Movie movie = null;
        try {
            movie = new Movie();
            // poster path
            movie.setPosterPath(movieJSONObject.optString("poster_path"));
            // adult
            movie.setAdult(movieJSONObject.optBoolean("adult"));
            // overview
            movie.setOverview(movieJSONObject.optString("overview"));
            // release date
            movie.setReleaseDate(movieJSONObject.optString("release_date"));
            // genre ids
            movie.setGenreIds(parseIntegerArray(movieJSONObject, "genre_ids"));
            // tmdb id
            movie.setTmdbId(movieJSONObject.optInt("id"));
            // original title
            movie.setOriginalTitle(movieJSONObject.optString("original_title"));
            // original language
            movie.setOriginalLanguage(movieJSONObject.optString("original_language"));
            // title
            movie.setTitle(movieJSONObject.optString("title"));
            // backdrop path
            movie.setBackdropPath(movieJSONObject.optString("backdrop_path"));
            // popularity
            movie.setPopularity(movieJSONObject.optDouble("popularity", 0));
            // vote count
            movie.setVoteCount(movieJSONObject.optInt("vote_count"));
            // video
            movie.setVideo(movieJSONObject.optBoolean("video"));
            // vote average
            movie.setVoteAverage(movieJSONObject.optDouble("vote_average", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return movie;
    }

    /**
     * Same as parseAlternativeTitles except that the entries come from the titles array; the two
     * methods differ only in that key.
     */
    public static AlternativeTitles parseMovieAlternativeTitles(JSONObject alternativesJSONObject) {
        AlternativeTitles alternativeTitles = null;
        try {
            alternativeTitles = new AlternativeTitles();
            alternativeTitles.setId(alternativesJSONObject.optInt("id"));
            try {
                JSONArray titleJSONArray = alternativesJSONObject.getJSONArray("titles");
                RegionName[] titles = new RegionName[titleJSONArray.length()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = parseRegion(titleJSONArray.getJSONObject(i), "title");
                }
                alternativeTitles.setTitles(titles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return alternativeTitles;
    }

    /**
     * Combines the credit fields character and credit_id with the same movie summary fields
     * parseMovie reads, in the same order and with the same defaults, so a movie reached through a
     * credit carries the same data as one from a movie list.
     */
    public static MovieCast parseMovieCast(JSONObject castJSONObject) {
        MovieCast cast = null;
        try {
            cast = new MovieCast();
            cast.setCharacter(castJSONObject.optString("character"));
            cast.setCreditId(castJSONObject.optString("credit_id"));
            // poster path
            cast.setPosterPath(castJSONObject.optString("poster_path"));
            // adult
            cast.setAdult(castJSONObject.optBoolean("adult"));
            // overview
            cast.setOverview(castJSONObject.optString("overview"));
            // release date
            cast.setReleaseDate(castJSONObject.optString("release_date"));
            // genre ids
            cast.setGenreIds(parseIntegerArray(castJSONObject, "genre_ids"));
            // tmdb id
            cast.setTmdbId(castJSONObject.optInt("id"));
            // original title
            cast.setOriginalTitle(castJSONObject.optString("original_title"));
            // original language
            cast.setOriginalLanguage(castJSONObject.optString("original_language"));
            // title
            cast.setTitle(castJSONObject.optString("title"));
            // backdrop path
            cast.setBackdropPath(castJSONObject.optString("backdrop_path"));
            // popularity
            cast.setPopularity(castJSONObject.optDouble("popularity", 0));
            // vote count
            cast.setVoteCount(castJSONObject.optInt("vote_count"));
            // video
            cast.setVideo(castJSONObject.optBoolean("video"));
            // vote average
            cast.setVoteAverage(castJSONObject.optDouble("vote_average", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cast;
    }

    /**
     * Reads a person's movie credits: cast entries through parseMovieCast and crew entries through
     * parseMovieCrew, each in its own try so one missing array leaves the other filled.
     */
    public static MovieCredits parseMovieCredits(JSONObject creditsJSONObject) {
        MovieCredits movieCredits = null;
        try {
            movieCredits = new MovieCredits();
            movieCredits.setId(creditsJSONObject.optInt("id"));
            JSONArray castJSONArray = null;
            try {
                castJSONArray = creditsJSONObject.getJSONArray("cast");
                MovieCast[] casts = new MovieCast[castJSONArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject castJSONObject = castJSONArray.getJSONObject(i);
                    casts[i] = parseMovieCast(castJSONObject);
                }
                movieCredits.setCasts(casts);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            JSONArray crewJSONArray = null;
            try {
                crewJSONArray = creditsJSONObject.getJSONArray("crew");
                MovieCrew[] crews = new MovieCrew[crewJSONArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject crewJSONObject = crewJSONArray.getJSONObject(i);
                    crews[i] = parseMovieCrew(crewJSONObject);
                }
                movieCredits.setCrews(crews);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return movieCredits;
    }

    /**
     * Same summary fields as parseMovieCast, with department and job in place of character;
     * credit_id is kept so the specific credit can be identified.
     */
    public static MovieCrew parseMovieCrew(JSONObject crewJSONObject) {
        MovieCrew crew = null;
        try {
            crew = new MovieCrew();
            crew.setDepartment(crewJSONObject.optString("department"));
            crew.setJob(crewJSONObject.optString("job"));
            crew.setCreditId(crewJSONObject.optString("credit_id"));
            // poster path
            crew.setPosterPath(crewJSONObject.optString("poster_path"));
            // adult
            crew.setAdult(crewJSONObject.optBoolean("adult"));
            // overview
            crew.setOverview(crewJSONObject.optString("overview"));
            // release date
            crew.setReleaseDate(crewJSONObject.optString("release_date"));
            // genre ids
            crew.setGenreIds(parseIntegerArray(crewJSONObject, "genre_ids"));
            // tmdb id
            crew.setTmdbId(crewJSONObject.optInt("id"));
            // original title
            crew.setOriginalTitle(crewJSONObject.optString("original_title"));
            // original language
            crew.setOriginalLanguage(crewJSONObject.optString("original_language"));
            // title
            crew.setTitle(crewJSONObject.optString("title"));
            // backdrop path
            crew.setBackdropPath(crewJSONObject.optString("backdrop_path"));
            // popularity
            crew.setPopularity(crewJSONObject.optDouble("popularity", 0));
            // vote count
            crew.setVoteCount(crewJSONObject.optInt("vote_count"));
            // video
            crew.setVideo(crewJSONObject.optBoolean("video"));
            // vote average
            crew.setVoteAverage(crewJSONObject.optDouble("vote_average", 0));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return crew;
    }

    /**
     * Rejects the response before building anything: null input, a success flag of false, or an id
     * that is missing, zero or negative all return null, as does a title that is blank along with
     * a blank original_title. For example {"success":false,"status_code":34} and
     * {"id":0,"title":"X"} both give null. After that check, each nested array has its own try, so
     * a missing genres or production_companies list leaves only that field unset.
     */
    public static MovieDetails parseMovieDetail(JSONObject movieJSONObject) {
        MovieDetails movieDetails = null;
        try {
            // optBoolean's fallback of true means normal detail responses, which carry no success
            // key, pass this test; the null check comes first so the later calls never see a null
            // object.
            if (movieJSONObject == null || !movieJSONObject.optBoolean("success", true) || movieJSONObject.optInt("id") <= 0) {
                Log.w("zxs", "TMDbParser - parseMovieDetail: invalid id or error response");
                return null;
            }
            // The title resolved here is reused at setTitle below, so the stored title is
            // original_title whenever title is blank.
            String title = getNonEmptyString(movieJSONObject, "title", "original_title");
            if (title == null) {
                Log.w("zxs", "TMDbParser - parseMovieDetail: title is empty");
                return null;
            }
            movieDetails = new MovieDetails();
            // adult
            movieDetails.setAdult(movieJSONObject.optBoolean("adult"));
            // backdrop path
            movieDetails.setBackdropPath(movieJSONObject.optString("backdrop_path"));
            // belongs to collection
            JSONObject collectionJSONObject = movieJSONObject.optJSONObject("belongs_to_collection");
            // optJSONObject returns null when belongs_to_collection is absent, JSON null or not an
            // object, and then the collection field is left unset.
            if (collectionJSONObject != null)
                movieDetails.setBelongsToCollection(parseCollection(collectionJSONObject));
            // budget
            movieDetails.setBudget(movieJSONObject.optString("budget"));
            // genres
            try {
                JSONArray genreJSONArray = movieJSONObject.getJSONArray("genres");
                Genre[] genres = new Genre[genreJSONArray.length()];
                for (int i = 0; i < genres.length; i++) {
                    JSONObject genreJSONObject = genreJSONArray.getJSONObject(i);
                    genres[i] = parseGenre(genreJSONObject);
                }
                movieDetails.setGenres(genres);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // homepage
            movieDetails.setHomepage(movieJSONObject.optString("homepage"));
            // tmdb id
            movieDetails.setTmdbId(movieJSONObject.optInt("id"));
            // imdb id
            movieDetails.setImdbId(movieJSONObject.optString("imdb_id"));
            // original language
            movieDetails.setOriginalLanguage(movieJSONObject.optString("original_language"));
            // original title
            movieDetails.setOriginalTitle(movieJSONObject.optString("original_title"));
            // overview
            movieDetails.setOverview(movieJSONObject.optString("overview"));
            // popularity
            movieDetails.setPopularity(movieJSONObject.optDouble("popularity", 0));
            // poster path
            movieDetails.setPosterPath(movieJSONObject.optString("poster_path"));
            // production companies
            try {
                JSONArray companyJSONArray = movieJSONObject.getJSONArray("production_companies");
                Company[] productionCompanies = new Company[companyJSONArray.length()];
                for (int i = 0; i < productionCompanies.length; i++) {
                    JSONObject companyJSONObject = companyJSONArray.getJSONObject(i);
                    productionCompanies[i] = parseCompany(companyJSONObject);
                }
                movieDetails.setProductionCompanies(productionCompanies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // origin_country  production countries
            try {
                // Production countries are filled from the plain string array origin_country, so
                // each RegionName gets only its region code and its name stays unset; ["US","GB"]
                // yields two regions with codes US and GB.
                JSONArray countryJSONArray = movieJSONObject.getJSONArray("origin_country");
                RegionName[] productionCountries = new RegionName[countryJSONArray.length()];
                for (int i = 0; i < productionCountries.length; i++) {
                    RegionName regionName = new RegionName();

                    regionName.setRegion(countryJSONArray.getString(i));
                    productionCountries[i] = regionName;
                }
                movieDetails.setProductionCountries(productionCountries);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // release date
            movieDetails.setReleaseDate(movieJSONObject.optString("release_date"));
            // revenue
            movieDetails.setRevenue(movieJSONObject.optLong("revenue"));
            // runtime
            movieDetails.setRuntime(movieJSONObject.optInt("runtime"));
            // spoken languages
            try {
                JSONArray languageJSONArray = movieJSONObject.getJSONArray("spoken_languages");
                LanguageName[] spokenLanguages = new LanguageName[languageJSONArray.length()];
                for (int i = 0; i < spokenLanguages.length; i++) {
                    JSONObject languageJSONObject = languageJSONArray.getJSONObject(i);
                    spokenLanguages[i] = parseLanguage(languageJSONObject);
                }
                movieDetails.setSpokenLanguages(spokenLanguages);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // status
            movieDetails.setStatus(movieJSONObject.optString("status"));
            // tagline
            movieDetails.setTagLine(movieJSONObject.optString("tagline"));
            // title
            movieDetails.setTitle(title);
            // video
            movieDetails.setVideo(movieJSONObject.optBoolean("video"));
            // vote average
            movieDetails.setVoteAverage(movieJSONObject.optDouble("vote_average", 0));
            // vote count
            movieDetails.setVoteCount(movieJSONObject.optInt("vote_count"));
            // releases dates
            JSONObject releases_dates = null;
            try {
                // Release dates come nested as release_dates.results, each entry being one region
                // with its own release_dates list handled by parseReleaseDates; a missing outer
                // object or results array leaves the field unset.
                releases_dates = movieJSONObject.getJSONObject("release_dates");
                JSONArray regionReleasesJSONArray = releases_dates.getJSONArray("results");
                RegionReleases[] releases = new RegionReleases[regionReleasesJSONArray.length()];
                for (int i = 0; i < releases.length; i++) {
                    JSONObject root = regionReleasesJSONArray.getJSONObject(i);
                    RegionReleases regionReleases = parseReleaseDates(root);
                    releases[i] = regionReleases;
                }
                movieDetails.setReleaseDates(releases);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Uses optJSONObject and optJSONArray, so a missing translations block or inner
                // array leaves the field unset without an exception; only a non-object entry
                // reaches the catch.
                JSONObject translationsObject = movieJSONObject.optJSONObject("translations");
                if (translationsObject != null) {
                    JSONArray translationJSONArray = translationsObject.optJSONArray("translations");
                    if (translationJSONArray != null) {
                        Translation[] translations = new Translation[translationJSONArray.length()];
                        for (int i = 0; i < translations.length; i++) {
                            // Each entry goes through parseTranslation, which reads region,
                            // language and the data object.
                            translations[i] = parseTranslation(translationJSONArray.getJSONObject(i));
                        }
                        movieDetails.setTranslations(translations);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Movie alternative titles come from alternative_titles.titles, whereas the TV
                // detail path reads alternative_titles.results; each entry keeps its iso_3166_1
                // code and its title text.
                JSONObject alternativeTitlesObject = movieJSONObject.optJSONObject("alternative_titles");
                if (alternativeTitlesObject != null) {
                    JSONArray titlesJSONArray = alternativeTitlesObject.optJSONArray("titles");
                    if (titlesJSONArray != null) {
                        RegionName[] titles = new RegionName[titlesJSONArray.length()];
                        for (int i = 0; i < titles.length; i++) {
                            JSONObject titleObject = titlesJSONArray.getJSONObject(i);
                            RegionName regionName = new RegionName();
                            regionName.setRegion(titleObject.optString("iso_3166_1"));
                            regionName.setName(titleObject.optString("title"));
                            titles[i] = regionName;
                        }
                        movieDetails.setAlternativeTitles(titles);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return movieDetails;
    }

    /**
     * Copies one network's id and name; used for the networks array of TV details.
     */
    public static Network parseNetwork(JSONObject networkJSONObject) {
        Network network = null;
        try {
            network = new Network();
            network.setId(networkJSONObject.optInt("id"));
            network.setName(networkJSONObject.optString("name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return network;
    }

    /**
     * Reads a person search or list entry with its known_for works. An entry's media_type defaults
     * to "movie" when absent, the reverse of parseCombinedCredits, so an untyped entry becomes a
     * Movie; any other value, such as "tv", becomes a TvShow. popularity is NaN when absent
     * because no fallback is passed. A failure in known_for leaves that field unset but the name
     * and popularity are still read.
     */
    public static PublicFigure parsePerson(JSONObject personJSONObject) {
        PublicFigure person = null;
        try {
            person = new PublicFigure();
            // profile path
            person.setProfilePath(personJSONObject.optString("profile_path"));
            // adult
            person.setAdult(personJSONObject.optBoolean("adult"));
            // id
            person.setId(personJSONObject.optInt("id"));
            // known_for
            try {
                JSONArray knownForJSONArray = personJSONObject.getJSONArray("known_for");
                // Declared as Object because the array mixes Movie and TvShow instances; callers
                // check each element's type.
                Object[] knownFor = new Object[knownForJSONArray.length()];
                for (int i = 0; i < knownFor.length; i++) {
                    JSONObject knownForJSONObject = knownForJSONArray.getJSONObject(i);
                    String media_type = knownForJSONObject.optString("media_type", "movie");
                    if (media_type.equals("movie")) {
                        knownFor[i] = parseMovie(knownForJSONObject);
                    } else {
                        knownFor[i] = parseTvShow(knownForJSONObject);
                    }
                }
                person.setKnownFor(knownFor);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // name
            person.setName(personJSONObject.optString("name"));
            // popularity
            person.setPopularity(personJSONObject.optDouble("popularity"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return person;
    }

    /**
     * Reads a person's full profile. gender defaults to 0 here, not -1 as in the cast and crew
     * parsers, so a missing gender and a sent 0 read alike. A failure in also_known_as leaves only
     * that field unset; the dates are stored as the raw strings sent, and an absent one is empty.
     */
    public static PersonDetail parsePersonDetail(JSONObject personJSONObject) {
        PersonDetail personDetail = null;
        try {
            personDetail = new PersonDetail();
            // adult
            personDetail.setAdult(personJSONObject.optBoolean("adult"));
            // also_known_as
            try {
                // also_known_as is a list of plain strings, copied one to one in JSON order.
                JSONArray alsoKnownAsJSONArray = personJSONObject.getJSONArray("also_known_as");
                String[] alsoKnownAs = new String[alsoKnownAsJSONArray.length()];
                for (int i = 0; i < alsoKnownAs.length; i++) {
                    alsoKnownAs[i] = alsoKnownAsJSONArray.getString(i);
                }
                personDetail.setAlsoKnownAs(alsoKnownAs);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // biography
            personDetail.setBiography(personJSONObject.optString("biography"));
            // birthday
            personDetail.setBirthDay(personJSONObject.optString("birthday"));
            // deathday
            personDetail.setDeathDay(personJSONObject.optString("deathday"));
            // gender
            personDetail.setGender(personJSONObject.optInt("gender"));
            // homepage
            personDetail.setHomepage(personJSONObject.optString("homepage"));
            // tmdbId
            personDetail.setId(personJSONObject.optInt("id"));
            //imdb_id
            personDetail.setImdbId(personJSONObject.optString("imdb_id"));
            // name
            personDetail.setName(personJSONObject.optString("name"));
            // place of birth
            personDetail.setPlaceOfBirth(personJSONObject.optString("place_of_birth"));
            // popularity
            personDetail.setPopularity(personJSONObject.optDouble("popularity"));
            // profile path
            personDetail.setProfilePath(personJSONObject.optString("profile_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return personDetail;
    }

    /**
     * Reads only value, as an int: a fractional rating such as 7.5 is truncated to 7 by optInt,
     * and an absent value gives 0.
     */
    public static Rate parseRate(JSONObject ratedObject) {
        Rate rate = null;
        try {
            rate = new Rate();
            rate.setValue(ratedObject.optInt("value"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rate;
    }

    /**
     * Uses "name" as the display key for plain region objects.
     */
    public static RegionName parseRegion(JSONObject regionJSONObject) {
        return parseRegion(regionJSONObject, "name");
    }

    /**
     * Maps one dated release within a region; type becomes 0 when absent, and certification,
     * language, note and date become empty strings.
     */
    public static ReleaseDate parseReleaseDate(JSONObject dateJSONObject) {
        ReleaseDate date = null;
        try {
            date = new ReleaseDate();
            date.setCertification(dateJSONObject.optString("certification"));
            date.setLanguage(dateJSONObject.optString("iso_639_1"));
            date.setNote(dateJSONObject.optString("note"));
            date.setReleaseDate(dateJSONObject.optString("release_date"));
            date.setType(dateJSONObject.optInt("type"));
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return date;
    }

    /**
     * Reads one region's block of release dates: the region code from iso_3166_1 and its
     * release_dates list through parseReleaseDate. A missing or malformed list leaves the dates
     * unset but keeps the region code.
     */
    public static RegionReleases parseReleaseDates(JSONObject releasesJSONObject) {
        RegionReleases releases = null;
        try {
            releases = new RegionReleases();
            releases.setRegion(releasesJSONObject.optString("iso_3166_1"));
            try {
                JSONArray datesJSONArray = releasesJSONObject.getJSONArray("release_dates");
                ReleaseDate[] dates = new ReleaseDate[datesJSONArray.length()];
                for (int i = 0; i < dates.length; i++) {
                    JSONObject date = datesJSONArray.getJSONObject(i);
                    dates[i] = parseReleaseDate(date);
                }
                releases.setDates(dates);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return releases;
    }

    /**
     * Copies one review. The review id is read as a string, unlike the int ids elsewhere in this
     * class.
     */
    public static Review parseReview(JSONObject reviewJSONObject) {
        Review review = null;
        try {
            review = new Review();
            review.setId(reviewJSONObject.optString("id"));
            review.setAuthor(reviewJSONObject.optString("author"));
            review.setContent(reviewJSONObject.optString("content"));
            review.setUrl(reviewJSONObject.optString("url"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return review;
    }

    /**
     * Reads the season summary found in a show's seasons array; episode_count is taken from the
     * JSON here, whereas parseSeasonDetail counts the parsed episodes.
     */
    public static SeasonBase parseSeason(JSONObject seasonJSONObject) {
        SeasonBase season = null;
        try {
            season = new SeasonBase();
            season.setAirDate(seasonJSONObject.optString("air_date"));
            season.setEpisodeCount(seasonJSONObject.optInt("episode_count"));
            season.setTmdbId(seasonJSONObject.optInt("id"));
            season.setPosterPath(seasonJSONObject.optString("poster_path"));
            season.setSeasonNumber(seasonJSONObject.optInt("season_number"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return season;
    }

    /**
     * Reads a full season with its episodes. The _id key is stored separately as a string detail
     * id, while id is stored as the int tmdb id.
     */
    public static SeasonDetail2 parseSeasonDetail(JSONObject seasonJSONObject) {
        SeasonDetail2 season = null;
        try {
            season = new SeasonDetail2();
            season.setDetailId(seasonJSONObject.optString("_id"));
            season.setAirDate(seasonJSONObject.optString("air_date"));
            // episodes
            try {
                // If episodes is missing or an element is not an object, only an info line is
                // logged, and neither the episode list nor the count is set.
                JSONArray episodesJSONArray = seasonJSONObject.getJSONArray("episodes");
                Episode2[] episodes = new Episode2[episodesJSONArray.length()];
                for (int i = 0; i < episodes.length; i++) {
                    JSONObject episode = episodesJSONArray.getJSONObject(i);
                    episodes[i] = parseEpisode(episode);
                }
                season.setEpisodes(episodes);
                // The count comes from the parsed array length, not from a key: a season with 10
                // episode objects gets a count of 10.
                season.setEpisodeCount(episodes.length);
            } catch (Exception e) {
                Log.i("zxs", "TMDbParser - parseSeasonDetail: 未找到episodes");
            }
            // name
            season.setName(seasonJSONObject.optString("name"));
            // overview
            season.setOverview(seasonJSONObject.optString("overview"));
            // tmdb
            season.setTmdbId(seasonJSONObject.optInt("id"));
            // poster path
            season.setPosterPath(seasonJSONObject.optString("poster_path"));
            // season number
            season.setSeasonNumber(seasonJSONObject.optInt("season_number"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return season;
    }

    /**
     * Reads the minimal person shape used for a show's created_by entries: profile path, adult
     * flag, id and name.
     */
    public static Person parseSimplePerson(JSONObject simplePersonJSONObject) {
        Person person = null;
        try {
            person = new Person();
            // profile_path
            person.setProfilePath(simplePersonJSONObject.optString("profile_path"));
            // adult
            person.setAdult(simplePersonJSONObject.optBoolean("adult"));
            // id
            person.setId(simplePersonJSONObject.optInt("id"));
            // name
            person.setName(simplePersonJSONObject.optString("name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return person;
    }

    /**
     * Requires the images object: without it getJSONObject throws and the whole configuration is
     * null. The two base addresses fall back to fixed defaults when absent, while each size list
     * becomes null through parseStringArray when missing. change_keys is read from the top-level
     * object, not from images.
     */
    public static ImageConfiguration parseTMDbConfiguration(JSONObject configurationJSONObject) {
        ImageConfiguration configuration = null;
        try {
            configuration = new ImageConfiguration();
            // images
            JSONObject imagesJSONObject = configurationJSONObject.getJSONObject("images");
            // base_url
            configuration.setBaseUrl(imagesJSONObject.optString("base_url", "http://image.selmeza.org/t/p/"));
            // secure base url
            configuration.setSecureBaseUrl(imagesJSONObject.optString("secure_base_url", "https://image.selmeza.org/t/p/"));
            // backdrop sizes
            configuration.setBackdropSizes(parseStringArray(imagesJSONObject, "backdrop_sizes"));
            // logo sizes
            configuration.setLogoSizes(parseStringArray(imagesJSONObject, "logo_sizes"));
            // poster sizes
            configuration.setPosterSizes(parseStringArray(imagesJSONObject, "poster_sizes"));
            // profile sizes
            configuration.setProfileSizes(parseStringArray(imagesJSONObject, "profile_sizes"));
            // still sizes
            configuration.setStillSizes(parseStringArray(imagesJSONObject, "still_sizes"));
            // change keys
            configuration.setChangeKeys(parseStringArray(configurationJSONObject, "change_keys"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return configuration;
    }

    /**
     * Reads an image tagged with the work it belongs to. Only media_type "movie" selects
     * parseMovie; any other value, including an absent key read as empty, is parsed as a TV show.
     * Both branches need a media object, so if it is missing the exception discards the whole
     * tagged image and null is returned. aspect_ratio and vote_average are NaN when absent.
     */
    public static TaggedImage parseTaggedImage(JSONObject taggedImageJSONObject) {
        TaggedImage taggedImage = null;
        try {
            taggedImage = new TaggedImage();
            // aspect ratio
            taggedImage.setAspectRatio(taggedImageJSONObject.optDouble("aspect_ratio"));
            // image path
            taggedImage.setFilePath(taggedImageJSONObject.optString("file_path"));
            // height
            taggedImage.setHeight(taggedImageJSONObject.optInt("height"));
            // iso_639_1
            taggedImage.setLanguage(taggedImageJSONObject.optString("iso_639_1"));
            // vote average
            taggedImage.setVoteAverage(taggedImageJSONObject.optDouble("vote_average"));
            // vote count
            taggedImage.setVoteCount(taggedImageJSONObject.optInt("vote_count"));
            // width
            taggedImage.setWidth(taggedImageJSONObject.optInt("width"));
            // id
            taggedImage.setId(taggedImageJSONObject.optInt("id"));
            // image type
            taggedImage.setImageType(taggedImageJSONObject.optString("image_type"));
            // media type
            taggedImage.setMediaType(taggedImageJSONObject.optString("media_type"));
            // media
            String mediaType = taggedImage.getMediaType();
            if (mediaType.equals("movie")) {
                JSONObject mediaJSONObject = taggedImageJSONObject.getJSONObject("media");
                Movie movie = parseMovie(mediaJSONObject);
                taggedImage.setMedia(movie);
            } else {
                JSONObject mediaJSONObject = taggedImageJSONObject.getJSONObject("media");
                TvShow tvShow = parseTvShow(mediaJSONObject);
                taggedImage.setMedia(tvShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return taggedImage;
    }

    /**
     * Reads one translation entry. Unlike the other parsers this one has no try block, so a null
     * argument or a failure while reading surfaces as an exception to the caller; both detail
     * parsers call it inside their own try.
     */
    public static Translation parseTranslation(JSONObject translationJSONObject) {
        Translation translation = new Translation();
        translation.setRegion(translationJSONObject.optString("iso_3166_1"));
        translation.setLanguage(translationJSONObject.optString("iso_639_1"));
        // optJSONObject returns null when data is absent or not an object, leaving name, overview
        // and tagline unset while region and language are still filled.
        JSONObject dataJSONObject = translationJSONObject.optJSONObject("data");
        if (dataJSONObject != null) {
            // The translated name is read from data.title, or from data.name when title is absent.
            translation.setName(dataJSONObject.optString("title", dataJSONObject.optString("name")));
            translation.setOverview(dataJSONObject.optString("overview"));
            translation.setTagline(dataJSONObject.optString("tagline"));
        }
        return translation;
    }

    /**
     * Reads the summary shape of a TV show used in lists, known_for entries and tagged images.
     * popularity and vote_average default to 0; origin_country and genre_ids become null through
     * the array helpers when absent. A null argument yields null.
     */
    public static TvShow parseTvShow(JSONObject showJSONObject) {
        TvShow tvShow = null;
        try {
            tvShow = new TvShow();
            // posterPath
            tvShow.setPosterPath(showJSONObject.optString("poster_path"));
            // popularity
            tvShow.setPopularity(showJSONObject.optDouble("popularity", 0));
            // tmdbId
            tvShow.setTmdbId(showJSONObject.optInt("id"));
            // backdropPath
            tvShow.setBackdropPath(showJSONObject.optString("backdrop_path"));
            // voteAverage
            tvShow.setVoteAverage(showJSONObject.optDouble("vote_average", 0));
            // overview
            tvShow.setOverview(showJSONObject.optString("overview"));
            // firstAirDate
            tvShow.setFirstAirDate(showJSONObject.optString("first_air_date"));
            // origin_country
            tvShow.setOriginCountries(parseStringArray(showJSONObject, "origin_country"));
            // genre_ids
            tvShow.setGenreIds(parseIntegerArray(showJSONObject, "genre_ids"));
            // original language
            tvShow.setOriginalLanguage(showJSONObject.optString("original_language"));
            // vote count
            tvShow.setVoteCount(showJSONObject.optInt("vote_count"));
            // name
            tvShow.setName(showJSONObject.optString("name"));
            // original name
            tvShow.setOriginalName(showJSONObject.optString("original_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tvShow;
    }

    /**
     * Adds character and credit_id to the same show summary fields parseTvShow reads, in the same
     * order and with the same defaults.
     */
    public static TvShowCast parseTvShowCast(JSONObject showJSONObject) {
        TvShowCast tvShow = null;
        try {
            tvShow = new TvShowCast();
            tvShow.setCharacter(showJSONObject.optString("character"));
            tvShow.setCreditId(showJSONObject.optString("credit_id"));
            // posterPath
            tvShow.setPosterPath(showJSONObject.optString("poster_path"));
            // popularity
            tvShow.setPopularity(showJSONObject.optDouble("popularity", 0));
            // tmdbId
            tvShow.setTmdbId(showJSONObject.optInt("id"));
            // backdropPath
            tvShow.setBackdropPath(showJSONObject.optString("backdrop_path"));
            // voteAverage
            tvShow.setVoteAverage(showJSONObject.optDouble("vote_average", 0));
            // overview
            tvShow.setOverview(showJSONObject.optString("overview"));
            // firstAirDate
            tvShow.setFirstAirDate(showJSONObject.optString("first_air_date"));
            // origin_country
            tvShow.setOriginCountries(parseStringArray(showJSONObject, "origin_country"));
            // genre_ids
            tvShow.setGenreIds(parseIntegerArray(showJSONObject, "genre_ids"));
            // original language
            tvShow.setOriginalLanguage(showJSONObject.optString("original_language"));
            // vote count
            tvShow.setVoteCount(showJSONObject.optInt("vote_count"));
            // name
            tvShow.setName(showJSONObject.optString("name"));
            // original name
            tvShow.setOriginalName(showJSONObject.optString("original_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tvShow;
    }

    /**
     * Reads a person's TV credits: cast through parseTvShowCast and crew through parseTvShowCrew,
     * each in its own try so a missing array leaves the other filled.
     */
    public static TvShowCredits parseTvShowCredits(JSONObject creditsJSONObject) {
        TvShowCredits tvShowCredits = null;
        try {
            tvShowCredits = new TvShowCredits();
            tvShowCredits.setId(creditsJSONObject.optInt("id"));
            JSONArray castJSONArray = null;
            try {
                castJSONArray = creditsJSONObject.getJSONArray("cast");
                TvShowCast[] casts = new TvShowCast[castJSONArray.length()];
                for (int i = 0; i < casts.length; i++) {
                    JSONObject castJSONObject = castJSONArray.getJSONObject(i);
                    casts[i] = parseTvShowCast(castJSONObject);
                }
                tvShowCredits.setCasts(casts);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            JSONArray crewJSONArray = null;
            try {
                crewJSONArray = creditsJSONObject.getJSONArray("crew");
                TvShowCrew[] crews = new TvShowCrew[crewJSONArray.length()];
                for (int i = 0; i < crews.length; i++) {
                    JSONObject crewJSONObject = crewJSONArray.getJSONObject(i);
                    crews[i] = parseTvShowCrew(crewJSONObject);
                }
                tvShowCredits.setCrews(crews);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tvShowCredits;
    }

    /**
     * Same show summary fields as parseTvShowCast, with department and job in place of character;
     * credit_id is kept so the specific credit can be identified.
     */
    public static TvShowCrew parseTvShowCrew(JSONObject crewJSONObject) {
        TvShowCrew tvShow = null;
        try {
            tvShow = new TvShowCrew();
            tvShow.setDepartment(crewJSONObject.optString("department"));
            tvShow.setJob(crewJSONObject.optString("job"));
            tvShow.setCreditId(crewJSONObject.optString("credit_id"));
            // posterPath
            tvShow.setPosterPath(crewJSONObject.optString("poster_path"));
            // popularity
            tvShow.setPopularity(crewJSONObject.optDouble("popularity", 0));
            // tmdbId
            tvShow.setTmdbId(crewJSONObject.optInt("id"));
            // backdropPath
            tvShow.setBackdropPath(crewJSONObject.optString("backdrop_path"));
            // voteAverage
            tvShow.setVoteAverage(crewJSONObject.optDouble("vote_average", 0));
            // overview
            tvShow.setOverview(crewJSONObject.optString("overview"));
            // firstAirDate
            tvShow.setFirstAirDate(crewJSONObject.optString("first_air_date"));
            // origin_country
            tvShow.setOriginCountries(parseStringArray(crewJSONObject, "origin_country"));
            // genre_ids
            tvShow.setGenreIds(parseIntegerArray(crewJSONObject, "genre_ids"));
            // original language
            tvShow.setOriginalLanguage(crewJSONObject.optString("original_language"));
            // vote count
            tvShow.setVoteCount(crewJSONObject.optInt("vote_count"));
            // name
            tvShow.setName(crewJSONObject.optString("name"));
            // original name
            tvShow.setOriginalName(crewJSONObject.optString("original_name"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tvShow;
    }

    /**
     * Reads a full TV show. It applies the same rejection test as parseMovieDetail, using name
     * with original_name as fallback for the title. Nested lists that fail are logged at info
     * level rather than printed, and each failure leaves only its own field unset.
     */
    public static TvShowDetail parseTvShowDetail(JSONObject seriesJSONObject) {
        TvShowDetail tvShow = null;
        try {
            // A missing success key counts as true, so only an explicit false, a null object, or
            // an id of zero or below is rejected here.
            if (seriesJSONObject == null || !seriesJSONObject.optBoolean("success", true) || seriesJSONObject.optInt("id") <= 0) {
                Log.w("zxs", "TMDbParser - parseTvShowDetail: invalid id or error response");
                return null;
            }
            String title = getNonEmptyString(seriesJSONObject, "name", "original_name");
            if (title == null) {
                Log.w("zxs", "TMDbParser - parseTvShowDetail: title is empty");
                return null;
            }
            tvShow = new TvShowDetail();
            // backdrop path
            tvShow.setBackdropPath(seriesJSONObject.optString("backdrop_path"));
            // created by
            try {
                // Each creator goes through parseSimplePerson, so only profile path, adult flag,
                // id and name are kept.
                JSONArray createdbyJSONArray = seriesJSONObject.getJSONArray("created_by");
                Person[] createdBy = new Person[createdbyJSONArray.length()];
                for (int i = 0; i < createdBy.length; i++) {
                    JSONObject simplePersonJSONObject = createdbyJSONArray.getJSONObject(i);
                    createdBy[i] = parseSimplePerson(simplePersonJSONObject);
                }
                tvShow.setCreatedBy(createdBy);
            } catch (Exception e1) {
                Log.i("zxs", "TMDbParser - parseTvShowDetail: No value for created_by");
            }
            // episode run time
            tvShow.setEpisodeRunTimes(parseIntegerArray(seriesJSONObject, "episode_run_time"));
            // first air date
            tvShow.setFirstAirDate(seriesJSONObject.optString("first_air_date"));
            // genres
            try {
                JSONArray genreJSONArray = seriesJSONObject.getJSONArray("genres");
                Genre[] genres = new Genre[genreJSONArray.length()];
                for (int i = 0; i < genres.length; i++) {
                    JSONObject genreJSONObject = genreJSONArray.getJSONObject(i);
                    genres[i] = parseGenre(genreJSONObject);
                }
                tvShow.setGenres(genres);
            } catch (Exception e) {
                Log.i("zxs", "TMDbParser - parseTvShowDetail:  No value for genres");
            }
            // homepage
            tvShow.setHomepage(seriesJSONObject.optString("homepage"));
            // tmdb id
            tvShow.setTmdbId(seriesJSONObject.optInt("id"));
            // in production
            tvShow.setInProduction(seriesJSONObject.optBoolean("in_production"));
            // languages
            tvShow.setLanguages(parseStringArray(seriesJSONObject, "languages"));
            // last air date
            tvShow.setLastAirDate(seriesJSONObject.optString("last_air_date"));
            // name
            tvShow.setName(title);
            // networks
            try {
                JSONArray networkJSONArray = seriesJSONObject.getJSONArray("networks");
                Network[] networks = new Network[networkJSONArray.length()];
                for (int i = 0; i < networks.length; i++) {
                    JSONObject networkJSONObject = networkJSONArray.getJSONObject(i);
                    networks[i] = parseNetwork(networkJSONObject);
                }
                tvShow.setNetworks(networks);
            } catch (Exception e1) {
                Log.i("zxs", "TMDbParser - parseTvShowDetail: No value for networks");
            }
            // number of episodes
            tvShow.setNumberOfEpisodes(seriesJSONObject.optInt("number_of_episodes"));
            // number of seasons
            tvShow.setNumberOfSeasons(seriesJSONObject.optInt("number_of_seasons"));
            // origin countries
            tvShow.setOriginCountries(parseStringArray(seriesJSONObject, "origin_country"));
            // original language
            tvShow.setOriginalLanguage(seriesJSONObject.optString("original_language"));
            // original name
            tvShow.setOriginalName(seriesJSONObject.optString("original_name"));
            // overview
            tvShow.setOverview(seriesJSONObject.optString("overview"));
            // popularity
            tvShow.setPopularity(seriesJSONObject.optDouble("popularity", 0));
            // poster path
            tvShow.setPosterPath(seriesJSONObject.optString("poster_path"));
            // production companies
            try {
                JSONArray companyJSONArray = seriesJSONObject.getJSONArray("production_companies");
                Company[] productionCompanies = new Company[companyJSONArray.length()];
                for (int i = 0; i < productionCompanies.length; i++) {
                    JSONObject companyJSONObject = companyJSONArray.getJSONObject(i);
                    productionCompanies[i] = parseCompany(companyJSONObject);
                }
                tvShow.setProductionCompanies(productionCompanies);
            } catch (Exception e1) {
                Log.i("zxs", "TMDbParser - parseTvShowDetail: No value for production_companies");
            }
            // seasons
            try {
                // Season summaries go through parseSeason; a non-object element stops the loop and
                // leaves seasons unset.
                JSONArray seasonJSONArray = seriesJSONObject.getJSONArray("seasons");
                SeasonBase[] seasons = new SeasonBase[seasonJSONArray.length()];
                for (int i = 0; i < seasons.length; i++) {
                    JSONObject seasonJSONObject = seasonJSONArray.getJSONObject(i);
                    seasons[i] = parseSeason(seasonJSONObject);
                }
                tvShow.setSeasons(seasons);
            } catch (Exception e1) {
                Log.i("zxs", "TMDbParser - parseTvShowDetail:  No value for seasons");
            }
            // status
            tvShow.setStatus(seriesJSONObject.optString("status"));
            // type
            tvShow.setType(seriesJSONObject.optString("type"));
            // vote average
            tvShow.setVoteAverage(seriesJSONObject.optDouble("vote_average", 0));
            // vote count
            tvShow.setVoteCount(seriesJSONObject.optInt("vote_count"));

            try {
                // has() skips the block when content_ratings is absent, but a present object
                // without a results array still throws and is printed. Each entry becomes a
                // RegionName holding the rating text as its name:
                // {"iso_3166_1":"US","rating":"TV-14"} gives region US with name TV-14.
                if (seriesJSONObject.has("content_ratings")) {
                    JSONArray content_ratingsJSONArray = seriesJSONObject.getJSONObject("content_ratings").getJSONArray("results");
                    RegionName[] content_ratings = new RegionName[content_ratingsJSONArray.length()];
                    for (int i = 0; i < content_ratingsJSONArray.length(); i++) {
                        content_ratings[i] = parseRegion(content_ratingsJSONArray.getJSONObject(i), "rating");
                    }
                    tvShow.setContentRatings(content_ratings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same optional-lookup handling as the movie translations, so a show without a
                // translations block leaves the field unset without logging.
                JSONObject translationsObject = seriesJSONObject.optJSONObject("translations");
                if (translationsObject != null) {
                    JSONArray translationJSONArray = translationsObject.optJSONArray("translations");
                    if (translationJSONArray != null) {
                        Translation[] translations = new Translation[translationJSONArray.length()];
                        for (int i = 0; i < translations.length; i++) {
                            translations[i] = parseTranslation(translationJSONArray.getJSONObject(i));
                        }
                        tvShow.setTranslations(translations);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject alternativeTitlesObject = seriesJSONObject.optJSONObject("alternative_titles");
                if (alternativeTitlesObject != null) {
                    // TV alternative titles are read from alternative_titles.results, not titles
                    // as on the movie path; each entry keeps iso_3166_1 and title.
                    JSONArray titlesJSONArray = alternativeTitlesObject.optJSONArray("results");
                    if (titlesJSONArray != null) {
                        RegionName[] titles = new RegionName[titlesJSONArray.length()];
                        for (int i = 0; i < titles.length; i++) {
                            JSONObject titleObject = titlesJSONArray.getJSONObject(i);
                            RegionName regionName = new RegionName();
                            regionName.setRegion(titleObject.optString("iso_3166_1"));
                            regionName.setName(titleObject.optString("title"));
                            titles[i] = regionName;
                        }
                        tvShow.setAlternativeTitles(titles);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tvShow;
    }

    /**
     * Copies one user list's summary: counts and id default to 0, and description, language, list
     * type, name and poster path default to empty.
     */
    public static UserList parseUserList(JSONObject userListJSONObject) {
        UserList userList = null;
        try {
            userList = new UserList();
            // description
            userList.setDescription(userListJSONObject.optString("description"));
            // favorite count
            userList.setFavoriteCount(userListJSONObject.optInt("favorite_count"));
            // id
            userList.setId(userListJSONObject.optInt("id"));
            // item count
            userList.setItemCount(userListJSONObject.optInt("item_count"));
            // language
            userList.setLanguage(userListJSONObject.optString("iso_639_1"));
            // list_type
            userList.setListType(userListJSONObject.optString("list_type"));
            // name
            userList.setName(userListJSONObject.optString("name"));
            // poster path
            userList.setPosterPath(userListJSONObject.optString("poster_path"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userList;
    }

    /**
     * Reads one video entry. id is kept as a string, the site and key are stored exactly as sent,
     * and size becomes 0 when absent or not numeric.
     */
    public static Video parseVideo(JSONObject videoJSONObject) {
        Video video = null;
        try {
            video = new Video();
            video.setId(videoJSONObject.optString("id"));
            video.setLanguage(videoJSONObject.optString("iso_639_1"));
            video.setRegion(videoJSONObject.optString("iso_3166_1"));
            video.setKey(videoJSONObject.optString("key"));
            video.setName(videoJSONObject.optString("name"));
            video.setSite(videoJSONObject.optString("site"));
            video.setSize(videoJSONObject.optInt("size"));
            video.setType(videoJSONObject.optString("type"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return video;
    }
}

/*
 * Turns JSON objects describing movies, people, reviews and images into the app's model objects.
 * Each public static method takes an org.json JSONObject, creates a fresh model and fills it
 * through setters. Nested objects are handed to the other parse methods: movies use parseRate,
 * parsePersonArray, parseImage and parseSimpleReview, while reviews, comments and photos use
 * parseUser. The paged wrappers read start, count and total; all except the movie results then
 * need a header object before they parse their array of entries. Optional sections sit in their
 * own try blocks, so a missing one is logged or printed and skipped while the rest is kept; in the
 * public parse methods any exception outside those blocks prints its stack trace and null is
 * returned. The methods share no mutable state, so they can be called in any order.
 */
package org.talderex.tool;

import android.util.Log;

import org.talderex.image.Image;
import org.talderex.image.Photo;
import org.talderex.image.Still;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.Rate;
import org.talderex.movie.SimpleMovie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityImages;
import org.talderex.person.CelebrityWorks;
import org.talderex.person.Person;
import org.talderex.person.SimpleCelebrity;
import org.talderex.person.User;
import org.talderex.review.Comment;
import org.talderex.review.CommentList;
import org.talderex.review.Review;
import org.talderex.review.ReviewList;
import org.talderex.review.SimpleReview;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubanParser {

    /**
     * Log tag for the Log.w warnings written when an optional section of a movie or person is
     * absent.
     */
    private static final String TAG = "DoubanParser";

    /**
     * Holds no state; every method is static, so callers never need an instance.
     */
    public DoubanParser() {

    }

    /**
     * Reads a full movie record. Scalar fields use optString and optInt, which return an empty
     * string or 0 for absent keys instead of throwing. Only the rating, images, photos and
     * popular_reviews sections need their own try blocks, and when one is missing its setter is
     * simply not called. The outer catch only fires on failures outside those blocks, such as a
     * null json, and then null is returned.
     */
    public static Movie parseMovie(JSONObject json) {
        try {
            Movie movie = new Movie();
            movie.setId(json.optString("id"));
            movie.setTitle(json.optString("title"));
            movie.setOriginalTitle(json.optString("original_title"));
            // parseStringArray gives null, not an empty array, when aka is absent or not an array,
            // so readers of these list fields must handle null.
            movie.setAka(parseStringArray(json, "aka"));
            movie.setAlt(json.optString("alt"));
            movie.setMobileUrl(json.optString("mobile_url"));
            try {
                // getJSONObject throws when rating is absent or not an object; the catch logs it
                // and leaves the rate unset rather than failing the whole movie.
                movie.setRate(parseRate(json.getJSONObject("rating")));
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find rating");
            }
            movie.setRatingsCount(json.optInt("ratings_count"));
            movie.setWishCount(json.optInt("wish_count"));
            movie.setCollectCount(json.optInt("collect_count"));
            movie.setDoCount(json.optInt("do_count"));
            try {
                JSONObject object = json.getJSONObject("images");
                // Sizes are stored by position: index 0 is large, 1 is medium and 2 is small. A
                // size missing from the object becomes an empty string in its slot.
                String[] images = {object.optString("large"), object.optString("medium"), object.optString("small")};
                movie.setImages(images);
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find images");
            }
            movie.setSubtype(json.optString("subtype"));
            // Directors, casts and writers each become null when their key is missing, because
            // parsePersonArray catches the JSONException itself.
            movie.setDirectors(parsePersonArray(json, "directors"));
            movie.setCasts(parsePersonArray(json, "casts"));
            movie.setWriters(parsePersonArray(json, "writers"));
            movie.setWebsite(json.optString("website"));
            movie.setDoubanSite(json.optString("douban_site"));
            movie.setPubdates(parseStringArray(json, "pubdates"));
            movie.setMainlandPubdate(json.optString("mainland_pubdate"));
            movie.setPubdate(json.optString("pubdate"));
            movie.setYear(json.optString("year"));
            movie.setLanguages(parseStringArray(json, "languages"));
            movie.setDurations(parseStringArray(json, "durations"));
            movie.setGenres(parseStringArray(json, "genres"));
            movie.setCountries(parseStringArray(json, "countries"));
            movie.setSummary(json.optString("summary"));
            movie.setCommentsCount(json.optInt("comments_count"));
            movie.setReviewsCount(json.optInt("reviews_count"));
            movie.setSeasonsCount(json.optInt("seasons_count"));
            movie.setCurrentSeason(json.optInt("current_season"));
            movie.setEpisodesCount(json.optInt("episodes_count"));
            movie.setScheduleUrl(json.optString("schedule_url"));
            movie.setTrailerUrls(parseStringArray(json, "trailer_urls"));
            movie.setClipUrls(parseStringArray(json, "clip_urls"));
            movie.setBlooperUrls(parseStringArray(json, "blooper_urls"));
            try {
                // The loop sits inside the same try, so one entry that is not an object makes
                // getJSONObject throw and drops the whole photos array, not just that entry. An
                // empty array still yields a zero-length Image array.
                JSONArray array = json.getJSONArray("photos");
                int size = array.length();
                Image[] photos = new Image[size];
                for (int i = 0; i < size; i++) {
                    photos[i] = parseImage(array.getJSONObject(i));
                }
                movie.setPhotos(photos);
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find photos");
            }
            try {
                // Popular reviews follow the same all-or-nothing rule. Each entry goes through
                // parseSimpleReview, which also builds its author and rating.
                JSONArray array = json.getJSONArray("popular_reviews");
                int size = array.length();
                SimpleReview[] popular_reviews = new SimpleReview[size];
                for (int i = 0; i < size; i++) {
                    popular_reviews[i] = parseSimpleReview(array.getJSONObject(i));
                }
                movie.setPopularReviews(popular_reviews);
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find popular_reviews");
            }

            return movie;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a second response layout into the same Movie type: titles, image and links sit at the
     * top level, while most details are arrays under attrs. Unlike the other fields, title and id
     * are read with getString. If either is absent, the exception reaches the outer catch and null
     * is returned, even though rating and images were already set on the discarded object.
     */
    public static Movie parseImdbMovie(JSONObject json) {
        try {
            Movie movie = new Movie();
            try {
                JSONObject ratingObj = json.getJSONObject("rating");
                Rate rate = new Rate();
                rate.setMax(ratingObj.optInt("max", 10));
                rate.setMin(ratingObj.optInt("min", 0));
                rate.setAverage(ratingObj.optDouble("average"));
                // The rater count from numRaters is stored through setStars, and max and min fall
                // back to 10 and 0 as in parseRate.
                rate.setStars(ratingObj.optInt("numRaters"));
                movie.setRate(rate);
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find rating");
            }
            movie.setOriginalTitle(json.optString("alt_title"));
            String image = json.optString("image");
            // optString yields an empty string for a missing key, so the images array is only set
            // when a value exists, and then it holds that single URL at index 0.
            if (image != null && !image.isEmpty()) {
                movie.setImages(new String[] { image });
            }
            movie.setTitle(json.getString("title"));
            movie.setSummary(json.optString("summary"));
            String id = json.getString("id");
            // Only an id ending in a slash and digits is trimmed. For example, movie/1292052
            // matches, lastIndexOf finds the slash, and 1292052 is stored; any other id leaves the
            // movie id unset.
            if (id.matches(".*/\\d+")) {
                int idx = id.lastIndexOf('/');
                movie.setId(id.substring(idx + 1));
            }
            movie.setMobileUrl(json.optString("mobile_link"));
            movie.setAlt(json.optString("alt"));
            // Subtype starts as movie and is only switched to tv further down, once the attrs
            // object has been read.
            movie.setSubtype("movie");
            movie.getSubtype();
            try {
                // Every attrs value is expected to be an array: getAttr takes its first element
                // and getAttrs takes all of them, and both give null for a missing or empty array.
                // If attrs itself is absent, all these fields stay unset and the movie is still
                // returned.
                JSONObject attrObj = json.getJSONObject("attrs");
                movie.setWebsite(getAttr(attrObj, "website"));
                movie.setLanguages(getAttrs(attrObj, "language"));
                movie.setPubdate(getAttr(attrObj, "pubdate"));
                movie.setAlternateNames(getAttrs(attrObj, "title"));
                movie.setCountries(getAttrs(attrObj, "country"));
                movie.setDurations(getAttrs(attrObj, "movie_duration"));
                movie.setYear(getAttr(attrObj, "year"));
                movie.setGenres(getAttrs(attrObj, "movie_type"));
                // getAttr also returns null for an empty episodes array, so such an entry keeps
                // the movie subtype.
                String episodes = getAttr(attrObj, "episodes");
                if (episodes != null) {  // if has episodes, it's TV
                    movie.setSubtype("tv");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return movie;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first element of the named array as a string, or null when the key is missing,
     * is not an array, or holds an empty array.
     */
    private static String getAttr(JSONObject attrObj, String name) throws JSONException {
        JSONArray attr = attrObj.optJSONArray(name);
        if (attr != null && attr.length() > 0) {
            return attr.getString(0);
        }
        return null;
    }

    /**
     * Copies every element of the named array as a string; for example, an array holding English
     * and French becomes a two-element String array. An empty or missing array gives null, unlike
     * parseStringArray, which returns a zero-length array for an empty one.
     */
    private static String[] getAttrs(JSONObject attrObj, String name) throws JSONException {
        JSONArray attrArray = attrObj.optJSONArray(name);
        if (attrArray != null && attrArray.length() > 0) {
            String[] attrs = new String[attrArray.length()];
            for (int i = 0; i < attrArray.length(); i++) {
                attrs[i] = attrArray.getString(i);
            }
            return attrs;
        }
        return null;
    }

    /**
     * Builds a Rate from a rating object. optDouble returns NaN when average is missing, so an
     * absent average shows up as NaN rather than 0. Stars defaults to 0, max to 10 and min to 0.
     */
    public static Rate parseRate(JSONObject json) {
        try {
            Rate rate = new Rate();
            rate.setMax(json.optInt("max", 10));
            rate.setMin(json.optInt("min", 0));
            rate.setAverage(json.optDouble("average"));
            rate.setStars(json.optInt("stars"));

            return rate;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a person summary with id, name, alt and an optional avatars object. Avatars keep the
     * large, medium, small order used for movie images, and a missing avatars object only logs a
     * warning.
     */
    public static Person parsePerson(JSONObject json) {
        try {
            Person person = new Person();
            person.setId(json.optString("id"));
            person.setName(json.optString("name"));
            person.setAlt(json.optString("alt"));

            try {
                JSONObject object = json.getJSONObject("avatars");
                String[] avatars = {object.optString("large"), object.optString("medium"), object.optString("small")};
                person.setAvatars(avatars);
            }
            catch (Exception e) {
                Log.w(TAG, "parseMovie: not find avatars");
            }

            return person;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the named array into strings, coercing non-string elements through optString with
     * an empty-string fallback. A missing or non-array key gives null, while an empty array gives
     * a zero-length array.
     */
    private static String[] parseStringArray(JSONObject json, String name) {
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            int size = array.length();
            String[] strings = new String[size];
            for (int i = 0; i < size; i++) {
                strings[i] = array.optString(i, "");
            }
            return strings;
        }
        return null;
    }

    /**
     * Parses the named array of person objects. Any failure, whether the key is missing or one
     * element is not an object, is caught here and logged with the key name, and the whole array
     * becomes null.
     */
    private static Person[] parsePersonArray(JSONObject json, String name) {
        try {
            JSONArray array = json.getJSONArray(name);
            int size = array.length();
            Person[] persons = new Person[size];
            for (int i = 0; i < size; i++) {
                persons[i] = parsePerson(array.getJSONObject(i));
            }

            return persons;
        }
        catch (Exception e) {
            Log.w(TAG, "parsePersonArray: not find " + name);
        }

        return null;
    }

    /**
     * Reads a full review. Author and rating are optional: a missing one prints a stack trace and
     * stays unset. Dates are kept as the raw created_at and updated_at strings, with no parsing.
     */
    public static Review parseReview(JSONObject json) {
        try {
            Review review = new Review();
            review.setId(json.optString("id"));
            review.setTitle(json.optString("title"));
            review.setAlt(json.optString("alt"));
            review.setCreatedDate(json.optString("created_at"));
            review.setUpdatedDate(json.optString("updated_at"));
            review.setSubjectId(json.optString("subject_id"));
            try {
                review.setAuthor(parseUser(json.getJSONObject("author")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(json.optString("summary"));
            try {
                review.setRating(parseRate(json.getJSONObject("rating")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setUsefulCount(json.optInt("useful_count"));
            review.setUselessCount(json.optInt("useless_count"));
            review.setCommentsCount(json.optInt("comments_count"));

            return review;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a user entirely with optString, so absent keys become empty strings and only a null
     * json reaches the catch and returns null.
     */
    public static User parseUser(JSONObject json) {
        try {
            User user = new User();
            user.setId(json.optString("id"));
            user.setName(json.optString("name"));
            user.setUid(json.optString("uid"));
            user.setSignature(json.optString("signature"));
            user.setAlt(json.optString("alt"));
            user.setAvatar(json.optString("avatar"));

            return user;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the shorter review form embedded in a movie's popular_reviews: id, title, alt,
     * subject, summary and an optional author and rating, without dates or vote counts.
     */
    public static SimpleReview parseSimpleReview(JSONObject json) {
        try {
            SimpleReview review = new SimpleReview();

            review.setId(json.optString("id"));
            review.setTitle(json.optString("title"));
            review.setAlt(json.optString("alt"));
            review.setSubjectId(json.optString("subject_id"));
            try {
                review.setAuthor(parseUser(json.getJSONObject("author")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(json.optString("summary"));
            try {
                review.setRating(parseRate(json.getJSONObject("rating")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(json.optString("summary"));

            return review;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads an image reference: id, alt, icon, image, thumb and cover, all strings that default to
     * empty.
     */
    public static Image parseImage(JSONObject json) {
        try {
            Image image = new Image();
            image.setId(json.optString("id"));
            image.setAlt(json.optString("alt"));
            image.setIcon(json.optString("icon"));
            image.setImage(json.optString("image"));
            image.setThumb(json.optString("thumb"));
            image.setCover(json.optString("cover"));

            return image;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a photo entry. Beyond the image fields it stores the album details and next_photo and
     * prev_photo as plain strings, and position and the comment and photo counts as ints that
     * default to 0. A missing author prints a stack trace and stays unset.
     */
    public static Photo parsePhoto(JSONObject json) {
        try {
            Photo photo = new Photo();
            photo.setId(json.optString("id"));
            photo.setSubjectId(json.optString("subject_id"));
            photo.setAlt(json.optString("alt"));
            photo.setIcon(json.optString("icon"));
            photo.setImage(json.optString("image"));
            photo.setThumb(json.optString("thumb"));
            photo.setCover(json.optString("cover"));
            photo.setCreatedDate(json.optString("created_at"));
            photo.setDesc(json.optString("desc"));
            try {
                photo.setAuthor(parseUser(json.getJSONObject("author")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            photo.setAlbumId(json.optString("album_id"));
            photo.setAlbumTitle(json.optString("album_title"));
            photo.setAlbumUrl(json.optString("album_url"));
            photo.setNextPhoto(json.optString("next_photo"));
            photo.setPrevPhoto(json.optString("prev_photo"));
            photo.setPosition(json.optInt("position"));
            photo.setCommentsCount(json.optInt("comments_count"));
            photo.setPhotosCount(json.optInt("photos_count"));

            return photo;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the compact movie form used for list entries, celebrity works and page headers. A
     * missing rating or images object prints a stack trace and stays unset, and images use the
     * same large, medium, small order.
     */
    public static SimpleMovie parseSimpleMovie(JSONObject json) {
        try {
            SimpleMovie simpleMovie = new SimpleMovie();
            simpleMovie.setId(json.optString("id"));
            simpleMovie.setTitle(json.optString("title"));
            simpleMovie.setOriginalTitle(json.optString("original_title"));
            simpleMovie.setAlt(json.optString("alt"));
            try {
                simpleMovie.setRating(parseRate(json.getJSONObject("rating")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject object = json.getJSONObject("images");
                String[] images = {object.optString("large"), object.optString("medium"), object.optString("small")};
                simpleMovie.setImages(images);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            simpleMovie.setSubtype(json.optString("subtype"));
            simpleMovie.setPubdates(parseStringArray(json, "pubdates"));
            simpleMovie.setYear(json.optString("year"));

            return simpleMovie;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a page of stills. The subject lookup sits outside the inner try, so a missing subject
     * sends the exception to the outer catch and the whole page becomes null. A missing photos
     * array, by contrast, only leaves the photos unset.
     */
    public static Still parseStill(JSONObject json) {
        try {
            Still still = new Still();
            still.setStart(json.optInt("start"));
            still.setCount(json.optInt("count"));
            still.setTotal(json.optInt("total"));

            still.setSubject(parseSimpleMovie(json.getJSONObject("subject")));
            try {
                JSONArray array = json.getJSONArray("photos");
                int size = array.length();
                Photo[] photos = new Photo[size];
                for (int i = 0; i < size; i++) {
                    photos[i] = parsePhoto(array.getJSONObject(i));
                }
                still.setPhotos(photos);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return still;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a page of short comments. The entries come from the reviews key of the response and
     * are each built by parseComment; the subject header is required in the same way as in
     * parseStill.
     */
    public static CommentList parseCommentList(JSONObject json) {
        try {
            CommentList still = new CommentList();
            still.setStart(json.optInt("start"));
            still.setCount(json.optInt("count"));
            still.setTotal(json.optInt("total"));

            still.setSubject(parseSimpleMovie(json.getJSONObject("subject")));
            try {
                JSONArray array = json.getJSONArray("reviews");
                int size = array.length();
                Comment[] comments = new Comment[size];
                for (int i = 0; i < size; i++) {
                    comments[i] = parseComment(array.getJSONObject(i));
                }
                still.setComments(comments);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return still;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a short comment: unlike a review, it carries content instead of a title and summary,
     * and only a useful count. Author and rating are optional.
     */
    public static Comment parseComment(JSONObject json) {
        try {
            Comment review = new Comment();
            review.setId(json.optString("id"));
            review.setCreatedDate(json.optString("created_at"));
            review.setSubjectId(json.optString("subject_id"));
            try {
                review.setAuthor(parseUser(json.getJSONObject("author")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setContent(json.optString("content"));
            try {
                review.setRating(parseRate(json.getJSONObject("rating")));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            review.setUsefulCount(json.optInt("useful_count"));

            return review;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same page shape as parseCommentList, reading the reviews key, but each entry becomes a full
     * Review through parseReview.
     */
    public static ReviewList parseReviewList(JSONObject json) {
        try {
            ReviewList still = new ReviewList();
            still.setStart(json.optInt("start"));
            still.setCount(json.optInt("count"));
            still.setTotal(json.optInt("total"));

            still.setSubject(parseSimpleMovie(json.getJSONObject("subject")));
            try {
                JSONArray array = json.getJSONArray("reviews");
                int size = array.length();
                Review[] reviews = new Review[size];
                for (int i = 0; i < size; i++) {
                    reviews[i] = parseReview(array.getJSONObject(i));
                }
                still.setReviews(reviews);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return still;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a full celebrity profile. Photos go through parseImage, not parsePhoto, and works
     * through parseSimpleMovie; each array is dropped as a whole if any entry is not an object.
     * Aka, aka_en and professions are null when absent.
     */
    public static Celebrity parseCelebrity(JSONObject json) {
        try {
            Celebrity celebrity = new Celebrity();
            celebrity.setId(json.optString("id"));
            celebrity.setName(json.optString("name"));
            celebrity.setNameEn(json.optString("name_en"));
            celebrity.setAlt(json.optString("alt"));
            celebrity.setMobileUrl(json.optString("mobile_url"));
            try {
                JSONObject object = json.getJSONObject("avatars");
                String[] images = {object.optString("large"), object.optString("medium"), object.optString("small")};
                celebrity.setAvatars(images);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            celebrity.setSummary(json.optString("summary"));
            celebrity.setAka(parseStringArray(json, "aka"));
            celebrity.setAkaEn(parseStringArray(json, "aka_en"));
            celebrity.setWebsite(json.optString("website"));
            celebrity.setGender(json.optString("gender"));
            celebrity.setBirthday(json.optString("birthday"));
            celebrity.setBornPlace(json.optString("born_place"));
            celebrity.setProfessions(parseStringArray(json, "professions"));
            celebrity.setConstellation(json.optString("constellation"));

            try {
                JSONArray array = json.getJSONArray("photos");
                int size = array.length();
                Image[] photos = new Image[size];
                for (int i = 0; i < size; i++) {
                    photos[i] = parseImage(array.getJSONObject(i));
                }
                celebrity.setPhotos(photos);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray array = json.getJSONArray("works");
                int size = array.length();
                SimpleMovie[] works = new SimpleMovie[size];
                for (int i = 0; i < size; i++) {
                    works[i] = parseSimpleMovie(array.getJSONObject(i));
                }
                celebrity.setWorks(works);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return celebrity;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the short celebrity header used by the celebrity images and works pages: id, name, alt
     * and the large, medium, small avatars.
     */
    public static SimpleCelebrity parseSimpleCelebrity(JSONObject json) {
        try {
            SimpleCelebrity celebrity = new SimpleCelebrity();
            celebrity.setId(json.optString("id"));
            celebrity.setName(json.optString("name"));
            celebrity.setAlt(json.optString("alt"));
            try {
                JSONObject object = json.getJSONObject("avatars");
                String[] images = {object.optString("large"), object.optString("medium"), object.optString("small")};
                celebrity.setAvatars(images);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return celebrity;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a page of a celebrity's photos. The celebrity header is required, so a missing
     * celebrity object makes the whole result null, while a missing photos array only leaves the
     * photos unset.
     */
    public static CelebrityImages parseCelebrityImages(JSONObject json) {
        try {
            CelebrityImages images = new CelebrityImages();
            images.setStart(json.optInt("start"));
            images.setCount(json.optInt("count"));
            images.setTotal(json.optInt("total"));
            images.setCelebrity(parseSimpleCelebrity(json.getJSONObject("celebrity")));
            try {
                JSONArray array = json.getJSONArray("photos");
                int size = array.length();
                Photo[] photos = new Photo[size];
                for (int i = 0; i < size; i++) {
                    photos[i] = parsePhoto(array.getJSONObject(i));
                }
                images.setPhotos(photos);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return images;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a page of a celebrity's works, with the same paging and required celebrity header as
     * parseCelebrityImages; the works are parsed as simple movies.
     */
    public static CelebrityWorks parseCelebrityWorks(JSONObject json) {
        try {
            CelebrityWorks images = new CelebrityWorks();
            images.setStart(json.optInt("start"));
            images.setCount(json.optInt("count"));
            images.setTotal(json.optInt("total"));
            images.setCelebrity(parseSimpleCelebrity(json.getJSONObject("celebrity")));
            try {
                JSONArray array = json.getJSONArray("works");
                int size = array.length();
                SimpleMovie[] works = new SimpleMovie[size];
                for (int i = 0; i < size; i++) {
                    works[i] = parseSimpleMovie(array.getJSONObject(i));
                }
                images.setWorks(works);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return images;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a movie list whose entries sit under the subjects key.
     */
    public static MovieResults parseMovieResults(JSONObject json) {
        return parseMovieResults(json, "subjects");
    }

    /**
     * Reads a paged movie list whose entries sit under subjectsKey, so callers can handle
     * responses that name the array differently. Title and date default to empty strings. If the
     * array is missing or has a non-object entry, movies stay unset but the paging fields are
     * still returned.
     */
    public static MovieResults parseMovieResults(JSONObject json, String subjectsKey) {
        try {
            MovieResults results = new MovieResults();
            results.setStart(json.optInt("start"));
            results.setCount(json.optInt("count"));
            results.setTotal(json.optInt("total"));
            results.setTitle(json.optString("title"));
            results.setDate(json.optString("date"));

            try {
                JSONArray array = json.getJSONArray(subjectsKey);
                int size = array.length();
                SimpleMovie[] subjects = new SimpleMovie[size];
                for (int i = 0; i < size; i++) {
                    subjects[i] = parseSimpleMovie(array.getJSONObject(i));
                }
                results.setMovies(subjects);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Converts JSON objects from a movie-database API into model objects: movies, people, images,
 * reviews, comments and paged lists of them. Each public parse method builds one model from one
 * JSONObject. It reads most fields with opt* calls, so absent keys become defaults: an empty
 * string for strings, 0 for ints and NaN for a rating average. Nested objects are handed to the
 * smaller parsers; for example, the list parsers call parseSimpleMovie, parseReview, parseComment
 * or parsePhoto per element. Optional nested sections sit in their own try blocks, so a missing or
 * malformed section is logged and left unset while the rest still parses. Only a failure outside
 * those blocks, such as a missing required key read with get*, makes the method return null.
 */
package app.douban.parse;

import android.content.Context;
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
import org.talderex.tool.DoubanJsTool;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no fields, so each parse result depends only on the
 * JSONObject passed in; init is the only method that reaches outside, forwarding the context to
 * DoubanJsTool.
 */
public class DoubanParser {
    /**
     * Hands the context to the desktop search, which needs one for its WebView.
     */
    public static void init(Context context) {
        DoubanJsTool.init(context);
    }

    /**
     * Returns the first element of the array under key as a string, e.g. {"year":["1994"]} gives
     * "1994". Returns null when the key is missing, is not an array, or holds an empty array. A
     * JSONException from getString propagates to the caller; in parseImdbMovie that ends the rest
     * of the attrs block.
     */
    private static String optFirstString(JSONObject value, String key) throws JSONException {
        JSONArray array = value.optJSONArray(key);
        if (array != null && array.length() > 0) {
            return array.getString(0);
        }
        return null;
    }

    /**
     * Copies every element of the array under key into a String array of the same length, so
     * ["en","fr"] becomes {"en","fr"}. It returns null both when the key is absent and when the
     * array is empty, so callers cannot tell the two apart. An element that getString rejects
     * throws JSONException to the caller.
     */
    private static String[] optStringArray(JSONObject value, String key) throws JSONException {
        JSONArray array = value.optJSONArray(key);
        if (array != null && array.length() > 0) {
            String[] arrayValue = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                arrayValue[i] = array.getString(i);
            }
            return arrayValue;
        }
        return null;
    }

    /**
     * Unlike optStringArray, an empty array here yields an empty String[] rather than null.
     * Elements are read with optString(i, ""), so an element that cannot be read becomes ""
     * instead of throwing. A missing or non-array key still returns null, so callers must handle
     * null.
     */
    private static String[] optStringArrayOrEmpty(JSONObject value, String key) {
        JSONArray aka = value.optJSONArray(key);
        if (aka != null) {
            String[] akaArray = new String[aka.length()];
            for (int i = 0; i < akaArray.length; i++) {
                akaArray[i] = aka.optString(i, "");
            }
            return akaArray;
        }
        return null;
    }

    /**
     * Reads a required array of person objects. Any exception, such as an absent key or an element
     * that is not an object, logs a warning and discards the whole array, returning null rather
     * than a partial result. Elements that parsePerson itself fails on stay in the array as null
     * entries.
     */
    private static Person[] parsePersonArray(JSONObject value, String key) {
        try {
            JSONArray array = value.getJSONArray(key);
            Person[] arrayValues = new Person[array.length()];
            for (int i = 0; i < arrayValues.length; i++) {
                arrayValues[i] = parsePerson(array.getJSONObject(i));
            }
            return arrayValues;
        } catch (Exception e) {
            Log.w("DoubanParser", "parsePersonArray: not find " + key);

            return null;
        }
    }

    /**
     * Missing max and min fall back to 10 and 0, a ten-point scale. A missing average becomes NaN
     * rather than 0 and missing stars become 0, so an unrated entry can be told apart by
     * Double.isNaN on the average.
     */
    public static Rate parseRate(JSONObject value) {
        try {
            Rate rating = new Rate();
            rating.setMax(value.optInt("max", 10));
            rating.setMin(value.optInt("min", 0));
            rating.setAverage(value.optDouble("average"));
            rating.setStars(value.optInt("stars"));
            return rating;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every field is read with optString, so absent keys give empty strings rather than null.
     */
    public static User parseUser(JSONObject value) {
        try {
            User user = new User();
            user.setId(value.optString("id"));
            user.setName(value.optString("name"));
            user.setUid(value.optString("uid"));
            user.setSignature(value.optString("signature"));
            user.setAlt(value.optString("alt"));
            user.setAvatar(value.optString("avatar"));
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Avatars are stored as a three-element array in large, medium, small order, so index 0 is the
     * large image.
     */
    public static Person parsePerson(JSONObject value) {
        try {
            Person person = new Person();
            person.setId(value.optString("id"));
            person.setName(value.optString("name"));
            person.setAlt(value.optString("alt"));
            // Kept in its own try so a person without an avatars object still keeps its id, name
            // and alt.
            try {
                JSONObject images = value.getJSONObject("avatars");
                person.setAvatars(new String[] {
                        images.optString("large"), images.optString("medium"),
                        images.optString("small")
                });
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find avatars");
            }
            return person;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain copy of six string fields, none of them required; an empty object yields an Image
     * whose fields are all empty strings.
     */
    public static Image parseImage(JSONObject value) {
        try {
            Image image = new Image();
            image.setId(value.optString("id"));
            image.setAlt(value.optString("alt"));
            image.setIcon(value.optString("icon"));
            image.setImage(value.optString("image"));
            image.setThumb(value.optString("thumb"));
            image.setCover(value.optString("cover"));
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the author is parsed in a nested try. Every other field uses opt*, so strings default
     * to "" and position and the two counts default to 0. next_photo and prev_photo are kept as
     * raw strings, not parsed photos.
     */
    public static Photo parsePhoto(JSONObject value) {
        try {
            Photo photo = new Photo();
            photo.setId(value.optString("id"));
            photo.setSubjectId(value.optString("subject_id"));
            photo.setAlt(value.optString("alt"));
            photo.setIcon(value.optString("icon"));
            photo.setImage(value.optString("image"));
            photo.setThumb(value.optString("thumb"));
            photo.setCover(value.optString("cover"));
            photo.setCreatedDate(value.optString("created_at"));
            photo.setDesc(value.optString("desc"));
            // If author is missing or not an object, the stack trace is printed and the author
            // stays unset; parsing continues with the album fields.
            try {
                photo.setAuthor(parseUser(value.getJSONObject("author")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            photo.setAlbumId(value.optString("album_id"));
            photo.setAlbumTitle(value.optString("album_title"));
            photo.setAlbumUrl(value.optString("album_url"));
            photo.setNextPhoto(value.optString("next_photo"));
            photo.setPrevPhoto(value.optString("prev_photo"));
            photo.setPosition(value.optInt("position"));
            photo.setCommentsCount(value.optInt("comments_count"));
            photo.setPhotosCount(value.optInt("photos_count"));
            return photo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the full celebrity record. Avatars, photos and works each sit in their own try, so
     * any of them can be missing while the rest is kept. aka, aka_en and professions use
     * optStringArrayOrEmpty, so they are null when absent and empty arrays when present but empty.
     */
    public static Celebrity parseCelebrity(JSONObject value) {
        try {
            Celebrity celebrity = new Celebrity();
            celebrity.setId(value.optString("id"));
            celebrity.setName(value.optString("name"));
            celebrity.setNameEn(value.optString("name_en"));
            celebrity.setAlt(value.optString("alt"));
            celebrity.setMobileUrl(value.optString("mobile_url"));
            try {
                JSONObject images = value.getJSONObject("avatars");
                celebrity.setAvatars(new String[] {
                        images.optString("large"), images.optString("medium"),
                        images.optString("small")
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            celebrity.setSummary(value.optString("summary"));
            celebrity.setAka(optStringArrayOrEmpty(value, "aka"));
            celebrity.setAkaEn(optStringArrayOrEmpty(value, "aka_en"));
            celebrity.setWebsite(value.optString("website"));
            celebrity.setGender(value.optString("gender"));
            celebrity.setBirthday(value.optString("birthday"));
            celebrity.setBornPlace(value.optString("born_place"));
            celebrity.setProfessions(optStringArrayOrEmpty(value, "professions"));
            celebrity.setConstellation(value.optString("constellation"));
            try {
                // Each photo goes through parseImage. If one element is not an object,
                // getJSONObject throws and the whole photos array is dropped, not just that
                // element.
                JSONArray array = value.getJSONArray("photos");
                Image[] photos = new Image[array.length()];
                for (int i = 0; i < photos.length; i++) {
                    photos[i] = parseImage(array.getJSONObject(i));
                }
                celebrity.setPhotos(photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Works are parsed with parseSimpleMovie into the light SimpleMovie form, with the
                // same all-or-nothing behaviour as the photos block above.
                JSONArray array = value.getJSONArray("works");
                SimpleMovie[] photos = new SimpleMovie[array.length()];
                for (int i = 0; i < photos.length; i++) {
                    photos[i] = parseSimpleMovie(array.getJSONObject(i));
                }
                celebrity.setWorks(photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return celebrity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the alternative, attrs-based movie format onto the same Movie model that parseMovie
     * fills. title and id are read with getString, so a record lacking either makes the whole
     * method return null; every other part is optional.
     */
    public static Movie parseImdbMovie(JSONObject value) {
        try {
            Movie movie = new Movie();
            // The Rate is built inline rather than through parseRate because stars is taken from
            // numRaters here. max and min default to 10 and 0 as in parseRate.
            try {
                JSONObject rating = value.getJSONObject("rating");
                Rate rate = new Rate();
                rate.setMax(rating.optInt("max", 10));
                rate.setMin(rating.optInt("min", 0));
                rate.setAverage(rating.optDouble("average"));
                rate.setStars(rating.optInt("numRaters"));
                movie.setRate(rate);
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find rating");
            }
            movie.setOriginalTitle(value.optString("alt_title"));
            // optString never returns null, so the isEmpty test is the one that matters. When
            // present, the single image fills a one-element images array, unlike the three sizes
            // that parseMovie stores.
            String image = value.optString("image");
            if (image != null && !image.isEmpty()) {
                movie.setImages(new String[] {image});
            }
            movie.setTitle(value.getString("title"));
            movie.setSummary(value.optString("summary"));
            String id = value.getString("id");
            // the id is a link; keep only its trailing numeric part
            if (id.matches(".*/\\d+")) {
                movie.setId(id.substring(id.lastIndexOf('/') + 1));
            }
            movie.setMobileUrl(value.optString("mobile_link"));
            movie.setAlt(value.optString("alt"));
            // Defaults to movie; the attrs block below may switch it to tv.
            movie.setSubtype("movie");
            movie.getSubtype();
            // These reads run in order inside one try. If one throws, the fields after it are
            // skipped while earlier ones stay set, and the subtype stays movie if the episodes
            // check is never reached.
            try {
                JSONObject attrs = value.getJSONObject("attrs");
                // Single-valued attrs take the first element; multi-valued ones keep the whole
                // array, which is null when absent or empty.
                movie.setWebsite(optFirstString(attrs, "website"));
                movie.setLanguages(optStringArray(attrs, "language"));
                movie.setPubdate(optFirstString(attrs, "pubdate"));
                movie.setAlternateNames(optStringArray(attrs, "title"));
                movie.setCountries(optStringArray(attrs, "country"));
                movie.setDurations(optStringArray(attrs, "movie_duration"));
                movie.setYear(optFirstString(attrs, "year"));
                movie.setGenres(optStringArray(attrs, "movie_type"));
                // Any non-empty episodes array marks the entry as a series, e.g.
                // {"episodes":["24"]} sets tv. An absent or empty array leaves movie.
                if (optFirstString(attrs, "episodes") != null) {
                    movie.setSubtype("tv");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return movie;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the full movie record. Scalars use opt* with "" or 0 defaults. rating, images, photos
     * and popular_reviews each have their own try that only logs a warning when the key is absent.
     * directors, casts and writers go through parsePersonArray, so they are null when missing.
     */
    public static Movie parseMovie(JSONObject value) {
        try {
            Movie movie = new Movie();
            movie.setId(value.optString("id"));
            movie.setTitle(value.optString("title"));
            movie.setOriginalTitle(value.optString("original_title"));
            movie.setAka(optStringArrayOrEmpty(value, "aka"));
            movie.setAlt(value.optString("alt"));
            movie.setMobileUrl(value.optString("mobile_url"));
            try {
                // parseRate runs only if rating is an object; otherwise getJSONObject throws and
                // the rate stays unset.
                movie.setRate(parseRate(value.getJSONObject("rating")));
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find rating");
            }
            movie.setRatingsCount(value.optInt("ratings_count"));
            movie.setWishCount(value.optInt("wish_count"));
            movie.setCollectCount(value.optInt("collect_count"));
            movie.setDoCount(value.optInt("do_count"));
            try {
                JSONObject images = value.getJSONObject("images");
                // Three sizes are stored at indices 0, 1 and 2 for large, medium and small, the
                // same layout that parsePerson and parseSimpleMovie use.
                movie.setImages(new String[] {
                        images.optString("large"), images.optString("medium"),
                        images.optString("small")
                });
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find images");
            }
            movie.setSubtype(value.optString("subtype"));
            movie.setDirectors(parsePersonArray(value, "directors"));
            movie.setCasts(parsePersonArray(value, "casts"));
            movie.setWriters(parsePersonArray(value, "writers"));
            movie.setWebsite(value.optString("website"));
            movie.setDoubanSite(value.optString("douban_site"));
            // These list fields use optStringArrayOrEmpty, while parseImdbMovie fills the same
            // setters via optStringArray. So an empty list is an empty array here but null from
            // parseImdbMovie.
            movie.setPubdates(optStringArrayOrEmpty(value, "pubdates"));
            movie.setMainlandPubdate(value.optString("mainland_pubdate"));
            movie.setPubdate(value.optString("pubdate"));
            movie.setYear(value.optString("year"));
            movie.setLanguages(optStringArrayOrEmpty(value, "languages"));
            movie.setDurations(optStringArrayOrEmpty(value, "durations"));
            movie.setGenres(optStringArrayOrEmpty(value, "genres"));
            movie.setCountries(optStringArrayOrEmpty(value, "countries"));
            movie.setSummary(value.optString("summary"));
            movie.setCommentsCount(value.optInt("comments_count"));
            movie.setReviewsCount(value.optInt("reviews_count"));
            movie.setSeasonsCount(value.optInt("seasons_count"));
            movie.setCurrentSeason(value.optInt("current_season"));
            movie.setEpisodesCount(value.optInt("episodes_count"));
            movie.setScheduleUrl(value.optString("schedule_url"));
            movie.setTrailerUrls(optStringArrayOrEmpty(value, "trailer_urls"));
            movie.setClipUrls(optStringArrayOrEmpty(value, "clip_urls"));
            movie.setBlooperUrls(optStringArrayOrEmpty(value, "blooper_urls"));
            try {
                // Each element goes through parseImage; a non-object element throws and drops the
                // whole photos array.
                JSONArray photos = value.getJSONArray("photos");
                Image[] images = new Image[photos.length()];
                for (int i = 0; i < images.length; i++) {
                    images[i] = parseImage(photos.getJSONObject(i));
                }
                movie.setPhotos(images);
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find photos");
            }
            try {
                // Reviews here are the short SimpleReview form; the full Review form comes only
                // from parseReviewList.
                JSONArray reviews = value.getJSONArray("popular_reviews");
                SimpleReview[] popularReviews = new SimpleReview[reviews.length()];
                for (int i = 0; i < popularReviews.length; i++) {
                    popularReviews[i] = parseSimpleReview(reviews.getJSONObject(i));
                }
                movie.setPopularReviews(popularReviews);
            } catch (Exception e) {
                Log.w("DoubanParser", "parseMovie: not find popular_reviews");
            }
            return movie;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lighter movie form, used for list entries, for celebrity works and as the subject of review,
     * comment and still pages. Only rating and images are nested; a missing one prints a stack
     * trace and stays unset.
     */
    public static SimpleMovie parseSimpleMovie(JSONObject value) {
        try {
            SimpleMovie movie = new SimpleMovie();
            movie.setId(value.optString("id"));
            movie.setTitle(value.optString("title"));
            movie.setOriginalTitle(value.optString("original_title"));
            movie.setAlt(value.optString("alt"));
            try {
                movie.setRating(parseRate(value.getJSONObject("rating")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject images = value.getJSONObject("images");
                movie.setImages(new String[] {
                        images.optString("large"), images.optString("medium"),
                        images.optString("small")
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            movie.setSubtype(value.optString("subtype"));
            movie.setPubdates(optStringArrayOrEmpty(value, "pubdates"));
            movie.setYear(value.optString("year"));
            return movie;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the short review form. author and rating are optional nested objects, each guarded
     * separately so that one missing does not drop the other.
     */
    public static SimpleReview parseSimpleReview(JSONObject value) {
        try {
            SimpleReview review = new SimpleReview();
            review.setId(value.optString("id"));
            review.setTitle(value.optString("title"));
            review.setAlt(value.optString("alt"));
            review.setSubjectId(value.optString("subject_id"));
            try {
                review.setAuthor(parseUser(value.getJSONObject("author")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(value.optString("summary"));
            try {
                review.setRating(parseRate(value.getJSONObject("rating")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(value.optString("summary"));
            return review;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Full review form: adds creation and update times and the useful, useless and comments counts
     * (0 when absent) to the fields that parseSimpleReview reads.
     */
    public static Review parseReview(JSONObject value) {
        try {
            Review review = new Review();
            review.setId(value.optString("id"));
            review.setTitle(value.optString("title"));
            review.setAlt(value.optString("alt"));
            review.setCreatedDate(value.optString("created_at"));
            review.setUpdatedDate(value.optString("updated_at"));
            review.setSubjectId(value.optString("subject_id"));
            try {
                review.setAuthor(parseUser(value.getJSONObject("author")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            review.setSummary(value.optString("summary"));
            try {
                review.setRating(parseRate(value.getJSONObject("rating")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            review.setUsefulCount(value.optInt("useful_count"));
            review.setUselessCount(value.optInt("useless_count"));
            review.setCommentsCount(value.optInt("comments_count"));
            return review;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A comment stores its text under content rather than summary. author and rating are optional
     * and guarded the same way as in parseReview.
     */
    public static Comment parseComment(JSONObject value) {
        try {
            Comment comment = new Comment();
            comment.setId(value.optString("id"));
            comment.setCreatedDate(value.optString("created_at"));
            comment.setSubjectId(value.optString("subject_id"));
            try {
                comment.setAuthor(parseUser(value.getJSONObject("author")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment.setContent(value.optString("content"));
            try {
                comment.setRating(parseRate(value.getJSONObject("rating")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment.setUsefulCount(value.optInt("useful_count"));
            return comment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * start, count and total describe the page and are 0 when absent. subject is read with
     * getJSONObject outside any inner try, so a response without it returns null. A missing photos
     * array only leaves photos unset.
     */
    public static Still parseStill(JSONObject value) {
        try {
            Still still = new Still();
            still.setStart(value.optInt("start"));
            still.setCount(value.optInt("count"));
            still.setTotal(value.optInt("total"));
            still.setSubject(parseSimpleMovie(value.getJSONObject("subject")));

            try {
                JSONArray photosArray = value.getJSONArray("photos");
                Photo[] photos = new Photo[photosArray.length()];
                for (int i = 0; i < photos.length; i++) {
                    JSONObject photoValue = photosArray.getJSONObject(i);
                    photos[i] = parsePhoto(photoValue);
                }
                still.setPhotos(photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return still;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same paging layout as parseStill: subject is required and reviews is optional. Each element
     * goes through parseReview, which yields a null entry for any element it cannot parse.
     */
    public static ReviewList parseReviewList(JSONObject json) {
        try {
            ReviewList reviewList = new ReviewList();
            reviewList.setStart(json.optInt("start"));
            reviewList.setCount(json.optInt("count"));
            reviewList.setTotal(json.optInt("total"));
            reviewList.setSubject(parseSimpleMovie(json.getJSONObject("subject")));

            try {
                JSONArray reviewsArray = json.getJSONArray("reviews");
                Review[] reviews = new Review[reviewsArray.length()];
                for (int i = 0; i < reviews.length; i++) {
                    JSONObject reviewValue = reviewsArray.getJSONObject(i);
                    reviews[i] = parseReview(reviewValue);
                }
                reviewList.setReviews(reviews);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reviewList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the comment elements from the reviews key, not a comments key, and turns each one into
     * a Comment with parseComment. subject is required, as in parseReviewList.
     */
    public static CommentList parseCommentList(JSONObject json) {
        try {
            CommentList commentList = new CommentList();
            commentList.setStart(json.optInt("start"));
            commentList.setCount(json.optInt("count"));
            commentList.setTotal(json.optInt("total"));
            commentList.setSubject(parseSimpleMovie(json.getJSONObject("subject")));

            try {
                JSONArray reviewsArray = json.getJSONArray("reviews");
                Comment[] reviews = new Comment[reviewsArray.length()];
                for (int i = 0; i < reviews.length; i++) {
                    JSONObject reviewValue = reviewsArray.getJSONObject(i);
                    reviews[i] = parseComment(reviewValue);
                }
                commentList.setComments(reviews);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commentList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Short celebrity form, used as the owner of image and works pages. Avatars are optional and
     * stored in large, medium, small order.
     */
    public static SimpleCelebrity parseSimpleCelebrity(JSONObject value) {
        try {
            SimpleCelebrity celebrity = new SimpleCelebrity();
            celebrity.setId(value.optString("id"));
            celebrity.setName(value.optString("name"));
            celebrity.setAlt(value.optString("alt"));

            try {
                JSONObject avatars = value.getJSONObject("avatars");
                celebrity.setAvatars(new String[] {
                        avatars.optString("large"), avatars.optString("medium"),
                        avatars.optString("small")
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return celebrity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * celebrity is required, so a page without it returns null. Photos are parsed with parsePhoto,
     * giving the richer Photo form rather than Image.
     */
    public static CelebrityImages parseCelebrityImages(JSONObject json) {
        try {
            CelebrityImages celebrityImages = new CelebrityImages();
            celebrityImages.setStart(json.optInt("start"));
            celebrityImages.setCount(json.optInt("count"));
            celebrityImages.setTotal(json.optInt("total"));
            celebrityImages.setCelebrity(parseSimpleCelebrity(json.getJSONObject("celebrity")));

            try {
                JSONArray photosArray = json.getJSONArray("photos");
                Photo[] photos = new Photo[photosArray.length()];
                for (int i = 0; i < photos.length; i++) {
                    JSONObject photoValue = photosArray.getJSONObject(i);
                    photos[i] = parsePhoto(photoValue);
                }
                celebrityImages.setPhotos(photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return celebrityImages;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works page: celebrity is required and works is optional, and each work element becomes a
     * SimpleMovie.
     */
    public static CelebrityWorks parseCelebrityWorks(JSONObject json) {
        try {
            CelebrityWorks celebrityWorks = new CelebrityWorks();
            celebrityWorks.setStart(json.optInt("start"));
            celebrityWorks.setCount(json.optInt("count"));
            celebrityWorks.setTotal(json.optInt("total"));
            celebrityWorks.setCelebrity(parseSimpleCelebrity(json.getJSONObject("celebrity")));
            try {
                JSONArray worksArray = json.getJSONArray("works");
                SimpleMovie[] works = new SimpleMovie[worksArray.length()];
                for (int i = 0; i < works.length; i++) {
                    JSONObject workValue = worksArray.getJSONObject(i);
                    works[i] = parseSimpleMovie(workValue);
                }
                celebrityWorks.setWorks(works);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return celebrityWorks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * field names the array that holds the movies, so one method can serve responses that use
     * different keys. A missing or non-array field leaves movies unset, while paging, title and
     * date are still returned.
     */
    public static MovieResults parseMovieResults(JSONObject json, String field) {
        try {
            MovieResults movieResults = new MovieResults();
            movieResults.setStart(json.optInt("start"));
            movieResults.setCount(json.optInt("count"));
            movieResults.setTotal(json.optInt("total"));
            movieResults.setTitle(json.optString("title"));
            movieResults.setDate(json.optString("date"));
            try {
                JSONArray moviesArray = json.getJSONArray(field);
                SimpleMovie[] movies = new SimpleMovie[moviesArray.length()];
                for (int i = 0; i < movies.length; i++) {
                    JSONObject movieValue = moviesArray.getJSONObject(i);
                    movies[i] = parseSimpleMovie(movieValue);
                }
                movieResults.setMovies(movies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return movieResults;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Default for responses whose movies sit under subjects.
     */
    public static MovieResults parseMovieResults(JSONObject json) {
        return parseMovieResults(json, "subjects");
    }

}

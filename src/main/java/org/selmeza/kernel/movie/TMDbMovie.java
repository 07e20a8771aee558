/*
 * Wraps the per-movie and movie-list endpoints. Most operations come as a pair: an id-based method
 * that builds a TMDbHttp for the URL, and a TMDbHttp-based method that sends it and turns the JSON
 * body into model objects through TMDbParser. Single objects go straight to the parser, arrays are
 * converted element by element in response order, and paged lists also copy page, total_pages and
 * total_results. Parse failures are not thrown: a null body or a caught exception yields null
 * after the stack trace is printed. getVideos(int) is the only method that may send two requests,
 * depending on the shared TMDb.sLanguage setting.
 */
package org.selmeza.kernel.movie;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selmeza.TMDb;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.AlternativeTitles;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.keyword.Keyword;
import org.selmeza.list.UserList;
import org.selmeza.other.PostResult;
import org.selmeza.other.Results;
import org.selmeza.other.Translation;
import org.selmeza.review.Review;
import api.movie.MovieDetails;
import api.movie.RegionReleases;
import api.movie.ValueRange;

public class TMDbMovie {
    /**
     * The id is appended to the path as decimal text, so an id of 550 requests movie/550.
     */
    public static MovieDetails getDetail(int movieId) {
        return getDetail(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId));
    }

    public static MovieDetails getDetail(TMDbHttp request) {
        // A null body returns null. Anything get() itself throws propagates, because the call is
        // outside the try.
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                // The whole body is one movie-detail object, passed unchanged to parseMovieDetail.
                return TMDbParser.parseMovieDetail(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * setAutoLanguage(false) is set on this request; the other id-based methods leave that setting
     * untouched.
     */
    public static HashMap<String, Image[]> getImages(int movieId) {
        return getImages(
                new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/images")
                        .setAutoLanguage(false));
    }

    public static HashMap<String, Image[]> getImages(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                // parseImages is told which two array keys to read, backdrops and posters; the
                // keys of the returned map are chosen by the parser.
                return TMDbParser.parseImages(new JSONObject(jsonData), "backdrops", "posters");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static AccountStates getAccountStates(int movieId, String sessionId) {
        // sessionId is sent as the session_id query parameter; no other method in this class adds
        // it.
        return getAccountStates(
                new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/account_states")
                        .addParam("session_id", sessionId));
    }

    public static AccountStates getAccountStates(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                return TMDbParser.parseAccountStates(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static AlternativeTitles getAlternativeTitles(int movieId) {
        return getAlternativeTitles(
                new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/alternative_titles"));
    }

    public static AlternativeTitles getAlternativeTitles(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                // The full body goes to parseAlternativeTitles; this class reads none of its
                // fields itself.
                return TMDbParser.parseAlternativeTitles(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Change[] getChanges(int movieId) {
        return getChanges(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/changes"));
    }

    public static Change[] getChanges(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                // The Change[] is built entirely by parseChanges from the whole body, unlike the
                // keyword or video arrays, which this class unpacks itself.
                return TMDbParser.parseChanges(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * There is no TMDbHttp overload here, and the request is built and sent inside the try.
     * Exceptions from get() are therefore caught as well and turned into null.
     */
    public static Credits getCredits(int movieId) {
        try {
            String jsonData = new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/credits").get();
            if (jsonData != null)
                return TMDbParser.parseCredits(new JSONObject(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Keyword[] getKeywords(int movieId) {
        try {
            String jsonData = new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/keywords").get();
            if (jsonData != null) {
                // getJSONArray throws if keywords is absent, and the catch converts that to null;
                // an empty array gives a zero-length result instead.
                JSONArray keywords = new JSONObject(jsonData).getJSONArray("keywords");
                int length = keywords.length();
                Keyword[] keywordArray = new Keyword[length];
                for (int i = 0; i < length; i++)
                    keywordArray[i] = TMDbParser.parseKeyword(keywords.getJSONObject(i));

                return keywordArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * One RegionReleases per entry of results, kept in response order.
     */
    public static RegionReleases[] getReleaseDates(int movieId) {
        // If parseReleaseDates throws for any entry, the catch discards the partly filled array
        // and the method returns null.
        try {
            String jsonData = new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/release_dates").get();
            if (jsonData != null) {
                // The length of results fixes the output length exactly, one slot per element.
                JSONArray results = new JSONObject(jsonData).getJSONArray("results");
                int length = results.length();
                RegionReleases[] movieDatesArray = new RegionReleases[length];
                for (int i = 0; i < length; i++)
                    movieDatesArray[i] = TMDbParser.parseReleaseDates(results.getJSONObject(i));

                return movieDatesArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends a first request with the request's default settings. If TMDb.sLanguage is non-null and
     * does not start with en, and that request gave null or no videos, a second request is sent
     * with setAutoLanguage(false). Example: with sLanguage de-DE and an empty first result, the
     * retry happens. With sLanguage en-US or null, the first result is returned as is, even when
     * it is empty.
     */
    public static Video[] getVideos(int movieId) {
        // try to get videos with set language
        Video[] videos = getVideos(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/videos"));
        // The null test comes first, so a failed first request also counts as empty; videos.length
        // <= 0 is true only for zero-length arrays.
        if (TMDb.sLanguage != null && !TMDb.sLanguage.startsWith("en")
                && (videos == null || videos.length <= 0))
            videos = getVideos(
                    new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/videos")
                            .setAutoLanguage(false));

        // The retry's result replaces the first one, even when it is also null.
        return videos;
    }

    public static Video[] getVideos(TMDbHttp request) {
        try {
            String jsonData = request.get();
            if (jsonData != null) {
                // results is required; a body without it throws, is caught, and becomes null.
                JSONArray results = new JSONObject(jsonData).getJSONArray("results");
                int length = results.length();
                Video[] videos = new Video[length];
                for (int i = 0; i < length; i++)
                    videos[i] = TMDbParser.parseVideo(results.getJSONObject(i));

                return videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Translation[] getTranslations(int movieId) {
        try {
            // Built and sent inside the try like getCredits, so a throwing request also ends in
            // null.
            String jsonData = new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/translations").get();
            if (jsonData != null) {
                // This list lives under translations rather than results, unlike the other arrays
                // in this class.
                JSONArray translations = new JSONObject(jsonData).getJSONArray("translations");
                int length = translations.length();
                Translation[] translationArray = new Translation[length];
                for (int i = 0; i < length; i++)
                    translationArray[i] = TMDbParser.parseTranslation(translations.getJSONObject(i));

                return translationArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Results<Movie> getRecommendations(int movieId) {
        return getRecommendations(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/recommendations"));
    }

    /**
     * Page metadata uses optInt, so a missing page or total field becomes 0 instead of failing.
     * results is read with getJSONArray and must be present.
     */
    public static Results<Movie> getRecommendations(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                // A fresh Results is filled field by field. It is returned only once every movie
                // has parsed; otherwise the catch yields null.
                Results<Movie> recommendations = new Results<>();
                recommendations.setPage(result.optInt("page"));
                recommendations.setTotalPages(result.optInt("total_pages"));
                recommendations.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                recommendations.setResults(movies);
                return recommendations;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Results<Movie> getSimilarMovies(int movieId) {
        return getSimilarMovies(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/similar"));
    }

    /**
     * Same parsing as getRecommendations; only the endpoint targeted by the id-based overload
     * differs.
     */
    public static Results<Movie> getSimilarMovies(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                Results<Movie> similarMovies = new Results<>();
                similarMovies.setPage(result.optInt("page"));
                similarMovies.setTotalPages(result.optInt("total_pages"));
                similarMovies.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                similarMovies.setResults(movies);
                return similarMovies;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Results<Review> getReviews(int movieId) {
        return getReviews(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/reviews"));
    }

    /**
     * Same paged shape as the movie lists, but each entry goes through parseReview.
     */
    public static Results<Review> getReviews(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                Results<Review> reviews = new Results<>();
                reviews.setPage(result.optInt("page"));
                reviews.setTotalPages(result.optInt("total_pages"));
                reviews.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Review[] reviewsArray = new Review[length];
                for (int i = 0; i < length; i++)
                    reviewsArray[i] = TMDbParser.parseReview(results.getJSONObject(i));

                reviews.setResults(reviewsArray);
                return reviews;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Results<UserList> getUserLists(int movieId) {
        return getUserLists(new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/lists"));
    }

    public static Results<UserList> getUserLists(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                Results<UserList> userListResults = new Results<>();
                userListResults.setPage(result.optInt("page"));
                userListResults.setTotalPages(result.optInt("total_pages"));
                userListResults.setTotalResults(result.optInt("total_results"));
                // Each entry is converted with parseUserList, keeping response order.
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                UserList[] userLists = new UserList[length];
                for (int i = 0; i < length; i++)
                    userLists[i] = TMDbParser.parseUserList(results.getJSONObject(i));

                userListResults.setResults(userLists);
                return userListResults;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The rating is sent as a JSON body with a single value field; for 8.5 the data is
     * {"value":8.5}. JSONObject.put rejects non-finite doubles such as NaN with JSONException.
     * That exception is caught here and gives null before any request is made.
     */
    public static PostResult rating(int movieId, double rating) {
        try {
            return rating(
                    new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/rating")
                            .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                            .setData(new JSONObject().put("value", rating).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static PostResult rating(TMDbHttp request) {
        // Sent as a POST. status_code and status_message are copied with optInt and optString, so
        // absent fields get defaults rather than throwing.
        String jsonData = request.post();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                PostResult rating = new PostResult();
                rating.setStatusCode(result.optInt("status_code"));
                rating.setStatusMessage(result.optString("status_message"));
                return rating;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static PostResult deleteRating(int movieId) {
        // Sends an empty JSON object as the body, with the same content type as rating. The HTTP
        // verb comes from the delete() call in the overload.
        return deleteRating(
                new TMDbHttp("https://api.themoviedb.org/3/movie/" + movieId + "/rating")
                        .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                        .setData(new JSONObject().toString()));
    }

    public static PostResult deleteRating(TMDbHttp request) {
        // Response handling matches rating(TMDbHttp): only status_code and status_message are
        // kept.
        String jsonData = request.delete();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                PostResult rating = new PostResult();
                rating.setStatusCode(result.optInt("status_code"));
                rating.setStatusMessage(result.optString("status_message"));
                return rating;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static MovieDetails getLatest() {
        return getLatest(new TMDbHttp("https://api.themoviedb.org/3/movie/latest"));
    }

    public static MovieDetails getLatest(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                // Parsed with parseMovieDetail, the same as getDetail.
                return TMDbParser.parseMovieDetail(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static ValueRange getNowPlaying() {
        return getNowPlaying(new TMDbHttp("https://api.themoviedb.org/3/movie/now_playing"));
    }

    /**
     * Besides paging and movies, this reads the dates object and stores its maximum and minimum
     * strings in the ValueRange.
     */
    public static ValueRange getNowPlaying(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                ValueRange nowPlayings = new ValueRange();
                nowPlayings.setPage(result.optInt("page"));
                nowPlayings.setTotalPages(result.optInt("total_pages"));
                nowPlayings.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                nowPlayings.setResults(movies);
                // dates is read after the movies, and with getJSONObject. A reply without it
                // throws, the already parsed movies are discarded, and null is returned.
                JSONObject dates = result.getJSONObject("dates");
                nowPlayings.setMaximum(dates.optString("maximum"));
                nowPlayings.setMinimum(dates.optString("minimum"));
                return nowPlayings;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Results<Movie> getPopular() {
        return getPopular(new TMDbHttp("https://api.themoviedb.org/3/movie/popular"));
    }

    public static Results<Movie> getPopular(TMDbHttp request) {
        // Follows the same paged pattern as getRecommendations, with no dates object.
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                Results<Movie> popular = new Results<>();
                popular.setPage(result.optInt("page"));
                popular.setTotalPages(result.optInt("total_pages"));
                popular.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                popular.setResults(movies);
                return popular;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static Results<Movie> getTopRated() {
        return getTopRated(new TMDbHttp("https://api.themoviedb.org/3/movie/top_rated"));
    }

    /**
     * Same Results<Movie> shape as getPopular: paging fields default to 0, and results must be
     * present.
     */
    public static Results<Movie> getTopRated(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                Results<Movie> topRated = new Results<>();
                topRated.setPage(result.optInt("page"));
                topRated.setTotalPages(result.optInt("total_pages"));
                topRated.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                topRated.setResults(movies);
                return topRated;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static ValueRange getUpcoming() {
        return getUpcoming(new TMDbHttp("https://api.themoviedb.org/3/movie/upcoming"));
    }

    /**
     * Same parsing as getNowPlaying, including the required dates object.
     */
    public static ValueRange getUpcoming(TMDbHttp request) {
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                JSONObject result = new JSONObject(jsonData);
                ValueRange upcomings = new ValueRange();
                upcomings.setPage(result.optInt("page"));
                upcomings.setTotalPages(result.optInt("total_pages"));
                upcomings.setTotalResults(result.optInt("total_results"));
                JSONArray results = result.getJSONArray("results");
                int length = results.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++)
                    movies[i] = TMDbParser.parseMovie(results.getJSONObject(i));

                upcomings.setResults(movies);
                // As in getNowPlaying, a missing dates object turns the whole reply into null.
                JSONObject dates = result.getJSONObject("dates");
                upcomings.setMaximum(dates.optString("maximum"));
                upcomings.setMinimum(dates.optString("minimum"));
                return upcomings;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}

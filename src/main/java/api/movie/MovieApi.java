/*
 * Static helpers for the TMDb movie endpoints: each builds an HttpRequest for a movie URL, sends
 * it, and turns the JSON reply into model objects through TmdbParser. Most id-based methods only
 * build the request and pass it to an overload of the same name that takes an HttpRequest, so a
 * caller can also pass its own configured request. Credits, keywords, release dates and
 * translations are requested and parsed inline instead. Every method returns null when the reply
 * is null or parsing fails, after printing the stack trace. The only shared state is the global
 * TMDb.sLanguage, which getVideos reads to decide whether to retry.
 */
package api.movie;

import java.util.HashMap;

import org.selmeza.TMDb;
import api.net.HttpRequest;
import api.net.TmdbParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
import org.selmeza.kernel.movie.Movie;

public class MovieApi {

	/**
	 * Sends an empty JSON object "{}" as the body with a JSON content type, and
	 * deleteRating(HttpRequest) sends it with delete() rather than get().
	 */
	public static PostResult deleteRating(int id) {
		return deleteRating(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/rating")
				.setRequestProperty("Content-Type", "application/json;charset=utf-8")
				.setData(new JSONObject().toString()));
	}

	/**
	 * The session id goes on as a query parameter, since account states belong to a logged-in
	 * session.
	 */
	public static AccountStates getAccountStates(int id, String sessionId) {
		return getAccountStates(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/account_states")
				.addParam("session_id", sessionId));
	}

	public static AlternativeTitles getAlternativeTitles(int id) {
		return getAlternativeTitles(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/alternative_titles", 3000));
	}

	public static Change[] getChanges(int id) {
		return getChanges(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/changes"));
	}

	/**
	 * The request runs inside the try, so network errors and JSON errors alike end in a printed
	 * trace and a null return.
	 */
	public static Credits getCredits(int id) {
		try {
			String result = new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/credits").get();
			if (result != null) {
				return TmdbParser.parseCredits(new JSONObject(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MovieDetails getDetail(int id) {
		return getDetail(new HttpRequest("https://api.themoviedb.org/3/movie/" + id));
	}

	/**
	 * Turns off the request's automatic language setting, which every other request in this class
	 * keeps except the videos retry.
	 */
	public static HashMap<String, Image[]> getImages(int id) {
		return getImages(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/images").setAutoLanguage(false));
	}

	/**
	 * A reply without a "keywords" array throws inside the try and gives null. An empty array
	 * gives a zero-length Keyword array, so callers can tell "none" apart from "failed".
	 */
	public static Keyword[] getKeywords(int id) {
		try {
			String result = new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/keywords").get();
			if (result != null) {
				JSONArray array = new JSONObject(result).getJSONArray("keywords");
				Keyword[] keywords = new Keyword[array.length()];
				for (int i = 0; i < keywords.length; i++) {
					keywords[i] = TmdbParser.parseKeyword(array.getJSONObject(i));
				}
				return keywords;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MovieDetails getLatest() {
		return getLatest(new HttpRequest("https://api.themoviedb.org/3/movie/latest"));
	}

	public static ValueRange getNowPlaying() {
		return getNowPlaying(new HttpRequest("https://api.themoviedb.org/3/movie/now_playing"));
	}

	public static Results<Movie> getPopular() {
		return getPopular(new HttpRequest("https://api.themoviedb.org/3/movie/popular"));
	}

	public static Results<Movie> getRecommendations(int id) {
		return getRecommendations(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/recommendations"));
	}

	/**
	 * Each entry of "results" becomes one RegionReleases through parseReleaseDates, in reply
	 * order. A missing array gives null.
	 */
	public static RegionReleases[] getReleaseDates(int id) {
		try {
			String result = new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/release_dates").get();
			if(result != null){
				JSONArray array = new JSONObject(result).getJSONArray("results");
				RegionReleases[] regions = new RegionReleases[array.length()];
				for (int i = 0; i < regions.length; i++) {
					regions[i] = TmdbParser.parseReleaseDates(array.getJSONObject(i));
				}
				return regions;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Results<Review> getReviews(int id) {
		return getReviews(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/reviews"));
	}

	public static Results<Movie> getSimilarMovies(int id) {
		return getSimilarMovies(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/similar"));
	}

	public static Results<Movie> getTopRated() {
		return getTopRated(new HttpRequest("https://api.themoviedb.org/3/movie/top_rated"));
	}

	/**
	 * Same shape as getKeywords but reads the "translations" array, so an empty list comes back as
	 * a zero-length array, not null.
	 */
	public static Translation[] getTranslations(int id) {
		try {
			String result = new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/translations").get();
			if (result != null) {
				JSONArray array = new JSONObject(result).getJSONArray("translations");
				Translation[] translations = new Translation[array.length()];
				for (int i = 0; i < translations.length; i++) {
					translations[i] = TmdbParser.parseTranslation(array.getJSONObject(i));
				}
				return translations;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ValueRange getUpcoming() {
		return getUpcoming(new HttpRequest("https://api.themoviedb.org/3/movie/upcoming"));
	}

	public static Results<UserList> getUserLists(int id) {
		return getUserLists(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/lists"));
	}

	public static Video[] getVideos(int id) {
		Video[] videos = getVideos(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/videos"));
		// The language is read on every call, so a change to TMDb.sLanguage applies to the next
		// call.
		String lang = TMDb.sLanguage;
		// Fall back to videos in any language when none exist for a non-English locale
		if (lang != null && !lang.startsWith("en") && (videos == null || videos.length <= 0)) {
			// The retry repeats the same URL with automatic language off. For example, with
			// sLanguage "de-DE" and an empty first reply, a second request is made. With "en-US"
			// or a null language no retry happens, even if the list is empty. A null first result
			// (failure) also triggers the retry for non-English languages.
			videos = getVideos(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/videos").setAutoLanguage(false));
		}
		return videos;
	}

	/**
	 * The body is {"value": value}. org.json rejects non-finite doubles such as NaN with a
	 * JSONException, which is caught here and gives null without sending anything.
	 */
	public static PostResult rating(int id, double value) {
		try {
			return rating(new HttpRequest("https://api.themoviedb.org/3/movie/" + id + "/rating")
					.setRequestProperty("Content-Type", "application/json;charset=utf-8")
					.setData(new JSONObject().put("value", value).toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike the inline methods, request.get() here sits outside the try, so an exception thrown
	 * by get() itself reaches the caller. Only parse errors are caught and turned into null.
	 */
	public static AccountStates getAccountStates(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseAccountStates(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The parsing step is specific to movies (parseMovieAlternativeTitles), so this overload
	 * should not be reused for other media types.
	 */
	public static AlternativeTitles getAlternativeTitles(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseMovieAlternativeTitles(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Change[] getChanges(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseChanges(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Parses the reply with parseMovieDetail, the same parser getLatest uses, so both return the
	 * same MovieDetails shape.
	 */
	public static MovieDetails getDetail(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseMovieDetail(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Asks the parser for the "backdrops" and "posters" arrays of the reply and returns the map it
	 * builds.
	 */
	public static HashMap<String, Image[]> getImages(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseImages(new JSONObject(result), "backdrops", "posters");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static MovieDetails getLatest(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				return TmdbParser.parseMovieDetail(new JSONObject(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The paging fields use optInt, so a missing page or total becomes 0. The "results" array and
	 * the "dates" object are both required, and if either is missing the whole call returns null
	 * even when the movies parsed.
	 */
	public static ValueRange getNowPlaying(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				ValueRange valueRange = new ValueRange();
				valueRange.setPage(object.optInt("page"));
				valueRange.setTotalPages(object.optInt("total_pages"));
				valueRange.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				valueRange.setResults(results);
				// After this the variable refers to the nested dates object, so every top-level
				// field must be read before this line. optString gives "" when a bound is absent.
				object = object.getJSONObject("dates");
				valueRange.setMaximum(object.optString("maximum"));
				valueRange.setMinimum(object.optString("minimum"));
				return valueRange;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Builds a Results page: the page, total_pages and total_results fields default to 0 when
	 * absent, and each "results" entry is parsed with parseMovie in reply order.
	 */
	public static Results<Movie> getPopular(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<Movie> movies = new Results<>();
				movies.setPage(object.optInt("page"));
				movies.setTotalPages(object.optInt("total_pages"));
				movies.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				movies.setResults(results);
				return movies;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same parsing as getPopular. Only the URL the caller used differs.
	 */
	public static Results<Movie> getRecommendations(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<Movie> movies = new Results<>();
				movies.setPage(object.optInt("page"));
				movies.setTotalPages(object.optInt("total_pages"));
				movies.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				movies.setResults(results);
				return movies;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same paged shape as getPopular, but each entry goes through parseReview.
	 */
	public static Results<Review> getReviews(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<Review> reviews = new Results<>();
				reviews.setPage(object.optInt("page"));
				reviews.setTotalPages(object.optInt("total_pages"));
				reviews.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Review[] results = new Review[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseReview(array.getJSONObject(i));
				}
				reviews.setResults(results);
				return reviews;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same parsing as getPopular, for the similar-movies URL.
	 */
	public static Results<Movie> getSimilarMovies(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<Movie> movies = new Results<>();
				movies.setPage(object.optInt("page"));
				movies.setTotalPages(object.optInt("total_pages"));
				movies.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				movies.setResults(results);
				return movies;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same parsing as getPopular, for the top-rated URL.
	 */
	public static Results<Movie> getTopRated(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<Movie> movies = new Results<>();
				movies.setPage(object.optInt("page"));
				movies.setTotalPages(object.optInt("total_pages"));
				movies.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				movies.setResults(results);
				return movies;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same parsing as getNowPlaying: it needs both "results" and "dates", and the date bounds are
	 * read last from the nested object.
	 */
	public static ValueRange getUpcoming(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				ValueRange valueRange = new ValueRange();
				valueRange.setPage(object.optInt("page"));
				valueRange.setTotalPages(object.optInt("total_pages"));
				valueRange.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				Movie[] results = new Movie[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseMovie(array.getJSONObject(i));
				}
				valueRange.setResults(results);
				object = object.getJSONObject("dates");
				valueRange.setMaximum(object.optString("maximum"));
				valueRange.setMinimum(object.optString("minimum"));
				return valueRange;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same paged shape, but each entry is parsed with parseUserList into a UserList.
	 */
	public static Results<UserList> getUserLists(HttpRequest request) {
		String result = request.get();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				Results<UserList> userLists = new Results<>();
				userLists.setPage(object.optInt("page"));
				userLists.setTotalPages(object.optInt("total_pages"));
				userLists.setTotalResults(object.optInt("total_results"));
				JSONArray array = object.getJSONArray("results");
				UserList[] results = new UserList[array.length()];
				for (int i = 0; i < results.length; i++) {
					results[i] = TmdbParser.parseUserList(array.getJSONObject(i));
				}
				userLists.setResults(results);
				return userLists;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only status_code and status_message are kept. A missing code becomes 0 and a missing message
	 * becomes "", so a non-null PostResult does not by itself show that the server confirmed the
	 * delete.
	 */
	public static PostResult deleteRating(HttpRequest request) {
		String result = request.delete();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				PostResult postResult = new PostResult();
				postResult.setStatusCode(object.optInt("status_code"));
				postResult.setStatusMessage(object.optString("status_message"));
				return postResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike the other HttpRequest overloads, get() runs inside the try, so request failures also
	 * give null. getVideos(int) relies on null or empty to decide whether to retry.
	 */
	public static Video[] getVideos(HttpRequest request) {
		try {
			String result = request.get();
			if (result != null) {
				JSONArray array = new JSONObject(result).getJSONArray("results");
				Video[] videos = new Video[array.length()];
				for(int i = 0; i < videos.length; i++) {
					videos[i] = TmdbParser.parseVideo(array.getJSONObject(i));
				}
				return videos;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the prepared body with post() and reads the reply the same way as
	 * deleteRating(HttpRequest): code 0 and an empty message when those fields are missing.
	 */
	public static PostResult rating(HttpRequest request) {
		String result = request.post();
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				PostResult postResult = new PostResult();
				postResult.setStatusCode(object.optInt("status_code"));
				postResult.setStatusMessage(object.optString("status_message"));
				return postResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

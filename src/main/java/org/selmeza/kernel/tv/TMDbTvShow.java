/*
 * Wraps the TMDb TV endpoints: per-show details, account states, alternative titles, changes,
 * content ratings, credits, external ids, images, keywords, recommendations, similar shows,
 * translations and videos, setting and deleting a rating, and the latest, airing-today,
 * on-the-air, popular and top-rated lists. Most methods pair an int overload, which formats the id
 * into the path with Locale.ROOT, with a TMDbHttp overload that sends the request and maps the
 * JSON reply through TMDbParser. Paged lists are assembled here into Results. A null response or
 * an exception while parsing yields null after the stack trace is printed.
 */
package org.selmeza.kernel.tv;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.AlternativeTitles;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.keyword.Keyword;
import org.selmeza.other.PostResult;
import org.selmeza.other.RegionName;
import org.selmeza.other.Results;
import org.selmeza.other.Translation;
import app.tvshow.source.TvShowDetail;

public class TMDbTvShow {

    /**
     * Locale.ROOT keeps %d in ASCII digits whatever the default locale; id 1399 gives the path
     * /3/tv/1399.
     */
    public static TvShowDetail getDetail(int id){
        return getDetail(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d", id)));
    }

    /**
     * Only parsing is inside the try, so an exception thrown by http.get() itself propagates to
     * the caller; a null response returns null without parsing.
     */
    public static TvShowDetail getDetail(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseTvShowDetail(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static AccountStates getAccountStates(int id){
        return getAccountStates(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/account_states", id)));
    }

    /**
     * Same shape as getDetail: the reply is handed whole to parseAccountStates.
     */
    public static AccountStates getAccountStates(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseAccountStates(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static AlternativeTitles getAlternativeTitles(int id){
        return getAlternativeTitles(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/alternative_titles", id)));
    }

    /**
     * The reply goes whole to parseAlternativeTitles; a null response returns null without
     * parsing.
     */
    public static AlternativeTitles getAlternativeTitles(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseAlternativeTitles(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Change[] getChanges(int id){
        return getChanges(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/changes", id)));
    }

    /**
     * Unlike the list methods, the whole reply object is passed to parseChanges, which builds the
     * array itself.
     */
    public static Change[] getChanges(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseChanges(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static RegionName[] getContentRatings(int id){
        return getContentRatings(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/content_ratings", id)));
    }

    /**
     * The array is built here rather than in the parser: each entry of "results" becomes a
     * RegionName, in reply order.
     */
    public static RegionName[] getContentRatings(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws when "results" is absent or not an array; the catch turns
                // that into null, while an empty list gives a zero-length array.
                JSONArray array = jsonObject.getJSONArray("results");
                RegionName[] items = new RegionName[array.length()];
                for (int i = 0; i < array.length(); i++){
                    JSONObject item = array.getJSONObject(i);
                    // Each entry goes to parseRegion together with the string "rating".
                    items[i] = TMDbParser.parseRegion(item, "rating");
                }
                return items;
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Credits getCredits(int id){
        // The URL, the request and the parse all sit inside one try, so any failure, including one
        // in the request, ends in null. There is no overload taking a prepared TMDbHttp.
        try {
            String url = String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/credits", id);
            String response = new TMDbHttp(url).get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseCredits(jsonObject);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static ExternalIds getExternalIds(int id){
        return getExternalIds(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/external_ids", id)));
    }

    /**
     * External ids are parsed from the whole reply as one object.
     */
    public static ExternalIds getExternalIds(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseExternalIds(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static HashMap<String, Image[]> getImages(int id){
        // The only request in this class that turns auto language off before sending.
        return getImages(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/images", id)).setAutoLanguage(false));
    }

    public static HashMap<String, Image[]> getImages(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The reply is passed along with two list names, "backdrops" and "posters", for
                // the parser to read.
                return TMDbParser.parseImages(jsonObject, "backdrops", "posters");
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Keyword[] getKeywords(int id){
        // Like getCredits, the whole fetch sits in one try, so request and parse failures both end
        // in null.
        try {
            String url = String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/keywords", id);
            String response = new TMDbHttp(url).get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                // The list is read from "keywords" here, not "results"; if it is absent, the
                // JSONException is caught and the method returns null.
                JSONArray keywordsJSONArray = jsonObject.getJSONArray("keywords");
                int size = keywordsJSONArray.length();
                Keyword[] keywords = new Keyword[size];
                for (int i = 0; i < size; i++){
                    JSONObject keywordJSONObject = keywordsJSONArray.getJSONObject(i);
                    keywords[i] = TMDbParser.parseKeyword(keywordJSONObject);
                }
                return keywords;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static Results<TvShow> getRecommendations(int id){
        return getRecommendations(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/recommendations", id)));
    }

    /**
     * Page fields use optInt, so any that is missing reads as 0. A reply {"page":2,"results":[]}
     * gives page 2, both totals 0 and an empty item array.
     */
    public static Results<TvShow> getRecommendations(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                // The array is sized from the reply's length before filling, so its length equals
                // the number of results.
                TvShow[] items = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    // Each result is mapped by parseTvShow into the same index, keeping the
                    // reply's order.
                    items[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(items);
                return results;
            } catch (Exception e) {
                // Any exception in the parse or the loop is printed, and the method falls through
                // to null, so a partly filled Results is never returned.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> getSimilarTvShows(int id){
        return getSimilarTvShows(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/similar", id)));
    }

    /**
     * Same assembly as getRecommendations; only the path built by the int overload differs.
     */
    public static Results<TvShow> getSimilarTvShows(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int size = jsonArray.length();
                TvShow[] array = new TvShow[size];
                for (int i = 0; i < size; i++){
                    JSONObject item = jsonArray.getJSONObject(i);
                    array[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(array);
                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Translation[] getTranslations(int id){
        return getTranslations(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/translations", id)));
    }

    public static Translation[] getTranslations(TMDbHttp http){
        // The request is inside the try, so a failure in http.get() is caught too and the method
        // returns null.
        try {
            String response = http.get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                // Entries are read from "translations", not "results".
                JSONArray array = jsonObject.getJSONArray("translations");
                int length = array.length();
                Translation[] translations = new Translation[length];
                for (int i = 0; i < length; i++){
                    JSONObject translation = array.getJSONObject(i);
                    translations[i] = TMDbParser.parseTranslation(translation);
                }
                return translations;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Video[] getVideos(int id){
        return getVideos(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/videos", id)));
    }

    public static Video[] getVideos(TMDbHttp http){
        // Same try shape as getTranslations; videos come from the "results" list, one Video per
        // entry in order.
        try {
            String response = http.get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                Video[] videos = new Video[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    videos[i] = TMDbParser.parseVideo(item);
                }
                return videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends {"value": rating} as a UTF-8 JSON body; 8.5 gives {"value":8.5}. JSONObject.put
     * rejects NaN and infinite values with JSONException. That exception is caught here, so no
     * request is sent and null is returned.
     */
    public static PostResult rating(int tvShowId, double rating){
        try {
            return rating(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/rating", tvShowId))
                    .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                    .setData(new JSONObject().put("value", rating).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PostResult rating(TMDbHttp http){
        // The prepared request is sent as a POST, and the reply is read only for its status.
        String response = http.post();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                PostResult postResult = new PostResult();
                // optInt and optString fall back to 0 and "" when status_code or status_message is
                // absent.
                postResult.setStatusCode(jsonObject.optInt("status_code"));
                postResult.setStatusMessage(jsonObject.optString("status_message"));
                return postResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PostResult deleteRating(int tvShowId){
        // Targets the same rating path as rating(), with the body set to an empty JSON object, {};
        // building that object cannot throw, so no try is needed here.
        return deleteRating(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/rating", tvShowId))
                .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                .setData(new JSONObject().toString()));
    }

    public static PostResult deleteRating(TMDbHttp http){
        // Sent as a DELETE; the reply is read into a PostResult the same way as in
        // rating(TMDbHttp).
        String response = http.delete();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                PostResult postResult = new PostResult();
                postResult.setStatusCode(jsonObject.optInt("status_code"));
                postResult.setStatusMessage(jsonObject.optString("status_message"));
                return postResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static TvShowDetail getLatest(){
        // A fixed path with no id; the reply goes through the same parser as getDetail, so it
        // comes back as a TvShowDetail.
        return getLatest(new TMDbHttp("https://api.themoviedb.org/3/tv/latest"));
    }

    public static TvShowDetail getLatest(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseTvShowDetail(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> getAiringToday(){
        return getAiringToday(new TMDbHttp("https://api.themoviedb.org/3/tv/airing_today"));
    }

    /**
     * Builds the paged Results by hand, the same way as getRecommendations; a missing "results"
     * array throws and ends in null.
     */
    public static Results<TvShow> getAiringToday(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);

                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                TvShow[] items = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    items[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(items);
                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> getOnTheAir(){
        return getAiringToday(new TMDbHttp("https://api.themoviedb.org/3/tv/on_the_air"));
    }

    /**
     * Reads the reply into Results with the same steps as getAiringToday.
     */
    public static Results<TvShow> getOnTheAir(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                TvShow[] items = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    items[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(items);

                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> getPopular(){
        return getPopular(new TMDbHttp("https://api.themoviedb.org/3/tv/popular"));
    }

    /**
     * Same assembly as the other list methods; page fields missing from the reply read as 0.
     */
    public static Results<TvShow> getPopular(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                TvShow[] items = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    items[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(items);

                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> getTopRated(){
        return getTopRated(new TMDbHttp("https://api.themoviedb.org/3/tv/top_rated"));
    }

    /**
     * Same paged assembly; each item comes from parseTvShow, in reply order.
     */
    public static Results<TvShow> getTopRated(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TvShow> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                TvShow[] items = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    items[i] = TMDbParser.parseTvShow(item);
                }
                results.setResults(items);

                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

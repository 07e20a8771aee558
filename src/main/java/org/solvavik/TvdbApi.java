/*
 * Wraps a web API for TV series data behind one lazily created instance that holds the bearer
 * token, its creation time and the language header. connect() (or login()/refresh()) sets the
 * token that every data request later sends, so it is called first. Each data method fills a URL
 * template with ids or query values and hands it to parse(). parse() fetches the reply through
 * getResponseBody() and getResponse(), takes the "data" field of the JSON body, and maps it with
 * Gson onto the requested bean or array class. Errors are printed and turned into null or false,
 * never thrown to the caller.
 */
package org.solvavik;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.solvavik.bean.Actor;
import org.solvavik.bean.Episode;
import org.solvavik.bean.Image;
import org.solvavik.bean.ImageNumbers;
import org.solvavik.bean.Language;
import org.solvavik.bean.Series;
import org.solvavik.bean.Summary;

public class TvdbApi {

    // the base url of the API
    private static final String BASE_URL = "https://api.thetvdb.com";
    public static final String IMAGE_BANNERS = "https://www.thetvdb.com/banners/";

    /**
     * Login in {@link #login()}; get the data in {@link #parse(String, Class)}.
     */
    private static final String URL_LOGIN = BASE_URL + "/login";
    /**
     * refresh() calls this with a GET through getResponseBody(), so the current token goes out in
     * the Authorization header and the 200 ms pause applies.
     */
    private static final String URL_REFRESH_TOKEN = BASE_URL + "/refresh_token";

    // the api supports searching series by name or imdbId.
    private static final String URL_SEARCH = BASE_URL + "/search";
    private static final String URL_SEARCH_SERIES = BASE_URL + "/search/series";
    private static final String URL_SEARCH_SERIES_PARAMS = BASE_URL + "/search/series/params";

    /**
     * The %s is filled by String.format with the numeric id; getSeries(123) yields BASE_URL +
     * "/series/123".
     */
    private static final String URL_SERIES = BASE_URL + "/series/%s";
    private static final String URL_SERIES_ACTORS = BASE_URL + "/series/%s/actors";
    private static final String URL_SERIES_EPISODES = BASE_URL + "/series/%s/episodes";
    /**
     * querySeriesEpisodes appends "?page=%s" to this and then one "&key=value" pair per set field.
     */
    private static final String URL_SERIES_EPISODES_QUERY = BASE_URL + "/series/%s/episodes/query";
    private static final String URL_SERIES_EPISODES_QUERY_PARAMS = BASE_URL + "/series/%s/episodes/query/params";
    private static final String URL_SERIES_EPISODES_SUMMARY = BASE_URL + "/series/%s/episodes/summary";
    /**
     * Unlike the templates above, this has no placeholder; getEpisode appends "/" + id to it.
     */
    private static final String URL_EPISODES = BASE_URL + "/episodes";
    /**
     * getSeries(long, String) appends "?keys=%s" with the caller's filter string inserted as
     * given.
     */
    private static final String URL_SERIES_FILTER = BASE_URL + "/series/%s/filter";

    private static final String URL_SERIES_IMAGES = BASE_URL + "/series/%s/images";
    private static final String URL_SERIES_IMAGES_QUERY = BASE_URL + "/series/%s/images/query";

    /**
     * Returns an array of available languages.
     */
    private static final String URL_LANGUAGES = BASE_URL + "/languages";

    private static final String URL_UPDATED = BASE_URL + "/updated";
    private static final String URL_USER = BASE_URL + "/user";

    /**
     * The api version sent in the Accept header.
     */
    private static final int VERSION = 2;

    /**
     * The token is refreshed once it is older than 20 hours.
     */
    private static final long TOKEN_OUTTIME = 20 * 3600 * 1000;

    /**
     * The single shared instance, created on first use in getApi().
     */
    private static TvdbApi sApi = null;
    /**
     * Sent as Accept-Language on every data request; a change through setLanguage affects only
     * requests built afterwards.
     */
    private String language = "en-US";
    /**
     * Null until login() succeeds; getResponse puts it after "Bearer " in each request.
     */
    private String token = null;
    /**
     * Millisecond time of the last successful login or refresh; connect() compares its age with
     * TOKEN_OUTTIME.
     */
    private long tokenTime = -1;

    /**
     * login() sends this value under "apikey"; being public and non-final, callers can replace it
     * before connecting.
     */
    public static String sApiKey = "YOUR_TVDB_API_KEY";

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized TvdbApi getApi() {
        if (sApi == null) {
            sApi = new TvdbApi();
        }
        return sApi;
    }

    /**
     * Private, so getApi() is the only way to obtain an instance.
     */
    private TvdbApi() {
    }

    /**
     * Try login if the token is null,
     * or refresh if the token is about to expire.
     *
     * @return whether the connection has been established.
     */
    public synchronized boolean connect() {
        // A null token means no login has succeeded yet. A token younger than TOKEN_OUTTIME
        // (72,000,000 ms) is reused without a request. An older one goes to refresh(), then to login()
        // if the refresh fails. The product
        // 20 * 3600 * 1000 fits in an int, so it doesn't overflow before widening to long.
        if (token == null) {
            return login();
        } else if (System.currentTimeMillis() - tokenTime <= TOKEN_OUTTIME) {
            return true;
        }
        return refresh() || login();
    }

    public void setLanguage(@NonNull String language) {
        this.language = language;
    }

    /**
     * @return Whether it's ready to use the api to get data.
     */
    public boolean login() {
        try {
            // Request body is the JSON object {"apikey": <sApiKey>}.
            JSONObject json = new JSONObject().put("apikey", sApiKey);
            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, json.toString());
            Request.Builder builder = new Request.Builder()
                    .header("Accept", "application/vnd.thetvdb.v" + VERSION)
                    .url(URL_LOGIN)
                    .post(body);
            Request request = builder.build();
            // A fresh client is built for each login, with a 20 second read timeout.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            Call call = client.newCall(request);
            // Blocks the calling thread until the reply arrives or the timeout throws.
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                // optString returns "" when "token" is absent, so the isEmpty check treats a
                // missing token as failure.
                String result = jsonObject.optString("token");
                if (!TextUtils.isEmpty(result)) {
                    tokenTime = System.currentTimeMillis();
                    token = result;
                    return true;
                }
            }
        } catch (Exception e) {
            // Network, JSON and timeout errors all end here and make login() return false, leaving
            // any earlier token and time unchanged.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return Whether the token has been refreshed.
     */
    public boolean refresh() {
        // Reads the new token from the reply the same way login() does, but sends no body; it
        // depends on the existing token being accepted.
        try {
            ResponseBody responseBody = getResponseBody(URL_REFRESH_TOKEN);
            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                String result = jsonObject.optString("token");
                if (!TextUtils.isEmpty(result)) {
                    tokenTime = System.currentTimeMillis();
                    token = result;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Series[] searchSeriesByName(String name) {
        return searchSeries("name", name);
    }

    public Series[] searchSeriesByIMDb(String id) {
        return searchSeries("imdbId", id);
    }

    private Series[] searchSeries(@NonNull String querySource, @NonNull String query) {
        try {
            // The query is URL-encoded, so searchSeriesByName("Doctor Who") requests
            // URL_SEARCH_SERIES + "?name=Doctor+Who".
            String url = String.format("%s?%s=%s", URL_SEARCH_SERIES, querySource, URLEncoder.encode(query, "UTF-8"));
            return parse(url, Series[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void searchSeariesParams() {

    }

    public Series getSeries(long id) {
        String url = String.format(URL_SERIES, id);
        return parse(url, Series.class);
    }

    /**
     * Tests existence by status code alone: a GET on the series URL, true only for 200; any other
     * code or an exception gives false.
     */
    public boolean headSeries(long id) {
        try {
            String url = String.format(URL_SERIES, id);
            Response response = getResponse(url);
            int code = response.code();
            // The body is never read, so the response is closed here to release its connection.
            response.close();
            if (code == 200) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Actor[] getSeriesActors(long seriesId) {
        String url = String.format(URL_SERIES_ACTORS, seriesId);
        return parse(url, Actor[].class);
    }

    /**
     * Pages are requested as given; the value is inserted into "?page=%s" without checks.
     */
    public Episode[] getSeriesEpisodes(long seriesId, int page) {
        String url = String.format(URL_SERIES_EPISODES + "?page=%s", seriesId, page);
        return parse(url, Episode[].class);
    }

    /**
     * The overloads use -1 for an unused number and null for an unused IMDb id, and always ask for
     * page 0.
     */
    public Episode[] querySeriesEpisodes(long seriesId, int absoluteNumber) {
        return querySeriesEpisodes(seriesId, absoluteNumber, -1, -1, -1, -1, null, 0);
    }

    public String[] getSeriesEpisodeQueryParams(long seriesId) {
        String url = String.format(URL_SERIES_EPISODES_QUERY_PARAMS, seriesId);
        return parse(url, String[].class);
    }

    public Episode[] querySeriesEpisodesByAiredNumber(long seriesId, int airedSeason, int airedEpisode) {
        return querySeriesEpisodes(seriesId, -1, airedSeason, airedEpisode, -1, -1, null, 0);
    }

    public Episode[] querySeriesEpisodesByDvdNumber(long seriesId, int dvdSeason, int dvdEpisode) {
        return querySeriesEpisodes(seriesId, -1, -1, -1, dvdSeason, dvdEpisode, null, 0);
    }

    public Episode[] querySeriesEpisodesByIMDb(long seriesId, String id) {
        return querySeriesEpisodes(seriesId, -1, -1, -1, -1, -1, id, 0);
    }

    public Episode[] querySeriesEpisodes(long seriesId, int absoluteNumber, int airedSeason,
                                         int airedEpisode, int dvdSeason, int dvdEpisode,
                                         String imdbId, int page) {
        try {
            // page is always added first, so every later parameter can start with "&";
            // querySeriesEpisodesByAiredNumber(81189, 2, 5) gives
            // ".../series/81189/episodes/query?page=0&airedSeason=2&airedEpisode=5".
            String url = String.format(URL_SERIES_EPISODES_QUERY + "?page=%s", seriesId, page);
            StringBuilder builder = new StringBuilder(url);
            // Because -1 marks "not set", a value of -1 can never be sent for these fields.
            if (absoluteNumber != -1) {
                builder.append("&absoluteNumber=").append(absoluteNumber);
            }
            if (airedSeason != -1) {
                builder.append("&airedSeason=").append(airedSeason);
            }
            if (airedEpisode != -1) {
                builder.append("&airedEpisode=").append(airedEpisode);
            }
            if (dvdSeason != -1) {
                builder.append("&dvdSeason=").append(dvdSeason);
            }
            if (dvdEpisode != -1) {
                builder.append("&dvdEpisode=").append(dvdEpisode);
            }
            if (imdbId != null) {
                builder.append("&imdbId=").append(imdbId);
            }
            return parse(builder.toString(), Episode[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String[] getSeriesEpisodesQueryParams() {

        return null;
    }

    public Summary getEpisodesSummary(long seriesId) {
        String url = String.format(URL_SERIES_EPISODES_SUMMARY, seriesId);
        return parse(url, Summary.class);
    }

    public Series getSeries(long id, String filters) {
        String url = String.format(URL_SERIES_FILTER + "?keys=%s", id, filters);
        return parse(url, Series.class);
    }

    public String[] getSeriesFilterParams() {

        return null;
    }

    /**
     * Maps the reply's data object onto ImageNumbers rather than an array.
     */
    public ImageNumbers getSeriesImages(long id) {
        String url = String.format(URL_SERIES_IMAGES, id);
        return parse(url, ImageNumbers.class);
    }

    public Image[] querySeriesImages(long id, String keyType, String resolution, String subKey) {
        String url = String.format(URL_SERIES_IMAGES_QUERY, id);
        // Builds the query string without a leading "?" so the "&" separator is added only when an
        // earlier pair exists.
        StringBuilder builder = new StringBuilder();
        if (keyType != null) {
            builder.append("keyType=").append(keyType);
        }
        if (resolution != null) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append("resolution=").append(resolution);
        }
        if (subKey != null) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append("subKey=").append(subKey);
        }
        // With keyType "poster", resolution null and subKey "graphical" the URL ends
        // "?keyType=poster&subKey=graphical"; with all three null no "?" is added.
        if (builder.length() > 0) {
            url += "?" + builder.toString();
        }
        return parse(url, Image[].class);
    }

    public String[] getSeriesImageQueryParams() {

        return null;
    }

    public Language[] getLanguages() {
        return parse(URL_LANGUAGES, Language[].class);
    }

    public Language getLanguage(int id) {
        // The numeric id is appended as a path segment.
        String url = URL_LANGUAGES + "/" + id;
        return parse(url, Language.class);
    }

    public Episode getEpisode(long id) {
        String url = URL_EPISODES + "/" + id;
        return parse(url, Episode.class);
    }

    private <T> T parse(String url, Class<T> cls) {
        try {
            ResponseBody responseBody = getResponseBody(url);
            if (responseBody != null) {
                // string() reads the whole body and closes it, which also releases the connection.
                JSONObject jsonObject = new JSONObject(responseBody.string());
                // If "data" holds an array or object, optString returns its JSON text, which Gson
                // then parses into cls, e.g. an array into Series[]; a missing or null field gives
                // "".
                String data = jsonObject.optString("data");
                if (data != null) {
                    // Gson returns null for an empty string, so a reply without data also ends as
                    // null.
                    return new Gson().fromJson(data, cls);
                }
            }
        } catch (Exception e) {
            // Network, JSON and Gson mapping errors all reach here and make parse() return null.
            e.printStackTrace();
        }
        return null;
    }

    private ResponseBody getResponseBody(String url) throws IOException {
        // body() can be null per OkHttp, so callers check before reading.
        return getResponse(url).body();
    }

    private Response getResponse(String url) throws IOException {
        // Every request waits 200 ms first. An interrupt during the pause keeps the interrupt flag
        // set and ends the call with an InterruptedIOException, so no request goes out.
        try {
            // short pause before every request
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        // Authorization uses whatever token is current, so requests made before a successful
        // connect() carry no valid token.
        Request.Builder builder = new Request.Builder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language", language)
                .header("Authorization", "Bearer " + token)
                .header("Accept", "application/vnd.thetvdb.v" + VERSION)
                .url(url).get();
        Request request = builder.build();
        // As in login(), each request builds its own client with a 20 second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // Runs synchronously; the caller receives an open response and must read or close it.
        return call.execute();
    }

}

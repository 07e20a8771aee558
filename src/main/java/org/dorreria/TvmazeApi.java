/*
 * Fetches TV show data from a REST service and turns the JSON replies into Series, Season and
 * Episodes beans with Gson. Each public method fills one of the URL templates, then goes either
 * through parseArray or straight through getResponse, which pauses 200 ms and issues a blocking
 * GET on a fresh OkHttp client. Array replies are split with org.json, and each element is handed
 * to Gson on its own. Most methods print failures and return null, while searchEpisodes passes
 * IOException and JSONException on to its caller.
 */
package org.dorreria;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.dorreria.bean.Episodes;
import org.dorreria.bean.Season;
import org.dorreria.bean.Series;

public class TvmazeApi {

    /**
     * Base for every URL template below; the templates are filled with String.format, so each
     * holds %s or %d slots in the order the callers pass their arguments.
     */
    private static final String BASE_URL = "http://api.dorreria.com";

    private static final String URL_SEARCH_SINGLE = BASE_URL + "/singlesearch/shows?q=%s";

    /**
     * Appends an embed parameter after the single-search query, so the query value still fills the
     * only %s slot.
     */
    private static final String URL_SEARCH_SINGLE_WITH_EPISODES = URL_SEARCH_SINGLE + "&embed=episodes";

    private static final String URL_SEARCH = BASE_URL + "/search/shows?q=%s";

    private static final String URL_SERIES_SEASONS = BASE_URL + "/shows/%s/seasons";

    private static final String URL_SERIES_EPISODES = BASE_URL + "/shows/%s/episodes";

    /**
     * The three %d slots take show id, season and episode number in that order; 42, 1, 3 gives
     * /shows/42/episodebynumber?season=1&number=3.
     */
    private static final String URL_SERIES_EPISODES_BY_NUMBER = BASE_URL + "/shows/%d/episodebynumber?season=%d&number=%d";

    private static TvmazeApi sApi = null;

    private TvmazeApi() {

    }

    /**
     * Creates the one instance on the first call and returns it on every later call; the
     * constructor is private, so this is the only way to get one.
     */
    public static TvmazeApi getApi() {
        if (sApi == null) {
            sApi = new TvmazeApi();
        }
        return sApi;
    }

    public List<Series> searchSeriesByName(String seriesName) {
        String url;
        try {
            // The name is URL-encoded before formatting, so "The Office" becomes "The+Office"; if
            // encoding fails, the stack trace is printed and null is returned instead of a list.
            url = String.format(URL_SEARCH, URLEncoder.encode(seriesName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return parseArray(url, Series.class);
    }

    /**
     * Loads all seasons of show id and returns the first one whose number equals season, or null
     * when the fetch fails or no season matches.
     */
    public Season searchSeriesById(int id, int season) {
        // %s accepts the int id, so 42 yields /shows/42/seasons.
        String url = String.format(URL_SERIES_SEASONS, id);
        List<Season> list = parseArray(url, Season.class);
        if (list == null)
            return null;
        for (Season s : list) {
            if (s.getNumber() == season)
                return s;
        }
        return null;
    }

    public List<Season> searchSeriesById(int id) {
        String url = String.format(URL_SERIES_SEASONS, id);
        return parseArray(url, Season.class);
    }

    /**
     * Unlike the other lookups, this one catches nothing: a network failure or a reply that is not
     * a JSON array reaches the caller as an exception.
     */
    public List<Episodes> searchEpisodes(int id) throws IOException, JSONException {
        String url = String.format(URL_SERIES_EPISODES, id);
        ResponseBody body = getResponseBody(url);
        JSONArray array = new JSONArray(body.string());
        List<Episodes> list = new ArrayList<>();
        final Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.get(i).toString(), Episodes.class));
        }
        return list;
    }

    public Episodes searchEpisodesByNumber(int id, int season, int number) {
        String url = String.format(URL_SERIES_EPISODES_BY_NUMBER, id, season, number);
        try {
            Response response = getResponse(url);
            // For a non-2xx reply the response is closed here and null returned, so a missing
            // episode and a failed request look the same to the caller.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            ResponseBody body = response.body();
            final Gson gson = new Gson();
            return gson.fromJson(body.string(), Episodes.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a raw List of clz instances, or null if the request, the body or the JSON parse
     * fails; an empty JSON array gives an empty list.
     */
    private <T> List parseArray(String url, Class<T> clz) {
        try {
            ResponseBody body = getResponseBody(url);
            if (body != null) {
                String infoJson = body.string();
                if (infoJson != null) {
                    List<T> list = new ArrayList<>();
                    JSONArray array = new JSONArray(infoJson);
                    for (int i = 0; i < array.length(); i++) {
                        final Gson gson = new Gson();
                        // Each element is turned back into JSON text and parsed alone, so one
                        // element that Gson can't map aborts the whole list through the catch.
                        list.add(gson.fromJson(array.get(i).toString(), clz));
                    }
                    return list;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private <T> T parse(String url, Class<T> clz) {
        try {
            ResponseBody body = getResponseBody(url);
            if (body != null) {
                String infoJson = body.string();
                if (infoJson != null) {
                    final Gson gson = new Gson();
                    return gson.fromJson(infoJson, clz);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private ResponseBody getResponseBody(String url) throws IOException {
        Response response = getResponse(url);
        return response.body();
    }

    private Response getResponse(String url) throws IOException {
        try {
            // Every request waits 200 ms first, so requests made one after another from a thread
            // are at least that far apart. An interrupt during the pause keeps the interrupt flag
            // set and ends the call with an InterruptedIOException, so no request goes out.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // A new client is built for each request with a 20 second read timeout; execute() is
        // synchronous and blocks the calling thread until the response headers arrive.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        return call.execute();
    }

}

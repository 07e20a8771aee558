/*
 * A lazily created singleton that queries a remote HTTP JSON API for shows, seasons and episodes
 * and maps the JSON onto bean classes with Gson. Each request builds a fresh OkHttp client with a
 * 20-second read timeout and runs synchronously, so every public method blocks the calling thread.
 * List lookups go through fetchList, which parses a JSON array one element at a time and returns
 * null on any failure. searchEpisodes instead lets IO and JSON errors propagate to the caller.
 */
package app.tvmaze;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.dorreria.bean.Episodes;
import org.dorreria.bean.Season;
import org.dorreria.bean.Series;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TvMazeApi {

    private static TvMazeApi instance;

    private TvMazeApi() {

    }

    private Response fetchResponse(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = httpClientBuilder.readTimeout(20L, TimeUnit.SECONDS).build();
        return client.newCall(request).execute();
    }

    private ResponseBody fetchBody(String url) throws IOException {
        return fetchResponse(url).body();
    }

    public Episodes searchEpisodesByNumber(int id, int season, int episodeNum){
        try {
            String url = "http://api.dorreria.com/shows/%d/episodebynumber?season=%d&number=%d";
            String targer = String.format(url, id, season, episodeNum);
            Response response = fetchResponse(targer);
            // A non-success status yields null, and the response is closed here because its body
            // is never read.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            String result = response.body().string();
            return new Gson().fromJson(result, Episodes.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public List<Episodes> searchEpisodes(int id) throws IOException, JSONException {
        String url = "http://api.dorreria.com/shows/%s/episodes";
        // The %s conversion formats the int id as its decimal text, the same as %d would.
        String targer = String.format(url, id);
        ResponseBody body = fetchBody(targer);
        JSONArray array = new JSONArray(body.string());

        List<Episodes> list = new ArrayList<>();
        Gson mGson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            String json = array.get(i).toString();
            list.add(mGson.fromJson(json, Episodes.class));
        }
        return list;

    }

    public Season searchSeriesById(int id, int season) {

        // Fetches every season of the show and returns the first one whose number matches. It
        // returns null if none matches or the fetch fails.
        List<Season> list=fetchList(String.format("http://api.dorreria.com/shows/%s/seasons", id),Season.class);
        if (list == null)
            return null;

        for (Season s : list) {
            if(s.getNumber()==season)
                return s;
        }
        return null;

    }

    public List<Season> searchSeriesById(int id) {
        return fetchList(String.format("http://api.dorreria.com/shows/%s/seasons", id),Season.class);

    }

    public List<Series> searchSeriesByName(String name) {
        try {
            // The name is URL-encoded as UTF-8 so that spaces and symbols survive in the query
            // string, e.g. a space becomes +.
            return fetchList(String.format("http://api.dorreria.com/search/shows?q=%s", URLEncoder.encode(name, "UTF-8")), Series.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a raw List whose elements are instances of target, which callers assign to typed
     * lists unchecked.
     */
    private <T> List fetchList( String url, Class<T> target) {
        try {
            ResponseBody body = fetchBody(url);
            if (body != null) {
                String respBody = body.string();
                if (respBody != null) {
                    List list = new ArrayList<>();
                    JSONArray array = new JSONArray(respBody);
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element is turned back into JSON text and then deserialized
                        // on its own with a new Gson instance.
                        String json = array.get(i).toString();
                        list.add(new Gson().fromJson(json, target));
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

        /**
         * Creates the instance on the first call and returns that same instance on every call
         * after it.
         */
        public static TvMazeApi getApi() {
        if (instance == null) {
            instance = new TvMazeApi();
        }
        return instance;
    }

}

/*
 * Wraps a movie database service reached through RapidAPI. Each search method builds a query URL,
 * fetchText gets the JSON body through fetchBody and executeRequest, and Gson maps it to a bean.
 * Callers use the one lazily created instance returned by getApi.
 */
package app.movies;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jaltetor.bean.SearchListBean;
import org.jaltetor.bean.person.SearchDetailBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Movie database API.
 */
public class MovieDatabaseApi {

    private static MovieDatabaseApi instance;
    /**
     * Sent as the x-rapidapi-key header on every request; it is static and public, so changing it
     * affects all later calls.
     */
    public static String sApiKey = "YOUR_RAPIDAPI_KEY";
    private String fetchText(String url) {
        try {
            ResponseBody body = fetchBody(url);
            // Returns null when there is no body, and also when any exception is thrown while
            // requesting or reading.
            if (body != null) return body.string();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private Response executeRequest(String url) throws IOException {
        Request request = new Request.Builder()
                .header("x-rapidapi-key", sApiKey)
                .header("x-rapidapi-host", "movie-database-alternative.p.rapidapi.com")
                .url(url)
                .get()
                .build();
        // A new client with a 20-second read timeout is built for each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        return client.newCall(request).execute();
    }

    public static MovieDatabaseApi getApi() {
        if (instance == null) instance = new MovieDatabaseApi();
        return instance;
    }

    public SearchDetailBean searchByImdbId(String imdbId) {
        String url = String.format("https://movie-database-alternative.p.rapidapi.com?i=%s&r=json", imdbId);
        String jsonText = fetchText(url);
        // When jsonText is null, Gson returns null, so callers must check for null.
        return new Gson().fromJson(jsonText, SearchDetailBean.class);
    }

    public SearchListBean searchByName(String name) {
        // Only the first results page is requested, and name goes into the query unchanged.
        String url = String.format("https://movie-database-alternative.p.rapidapi.com?s=%s&page=1&r=json", name);
        String jsonText = fetchText(url);
        return new Gson().fromJson(jsonText, SearchListBean.class);
    }

    private MovieDatabaseApi(){}

    private ResponseBody fetchBody(String url) throws IOException {
        Response response = executeRequest(url);
        return response.body();
    }

}

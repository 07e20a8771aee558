package org.dormebex;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uwetrottmann.trakt5.TraktV2;
import com.uwetrottmann.trakt5.entities.AccessToken;
import com.uwetrottmann.trakt5.entities.BaseMovie;
import com.uwetrottmann.trakt5.entities.BaseShow;
import com.uwetrottmann.trakt5.entities.DeviceCode;
import com.uwetrottmann.trakt5.entities.SearchResult;
import com.uwetrottmann.trakt5.entities.SyncItems;
import com.uwetrottmann.trakt5.enums.Extended;
import com.uwetrottmann.trakt5.enums.IdType;
import com.uwetrottmann.trakt5.enums.Type;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.GetHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.ProgressBean;

/**
 * The app's Trakt client. Device-code login, watched lists, id lookups and the watched-history
 * upload go through trakt-java's TraktV2; the calls that send or read the app's own beans
 * (last activities, playback progress, history entries, collection and scrobbles) are made here on
 * TraktV2's HTTP client, which adds the api key, api version and the user's token, and renews an
 * expired token with the refresh token.
 */
public class TraktApi {

    private static final String API_URL = TraktV2.API_URL;
    private static final String REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";
    private static final MediaType JSON = MediaType.parse("application/json");

    public static String CLIENT_ID = "YOUR_TRAKT_CLIENT_ID";
    public static String CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET";
    public static String token;
    public static String refreshToken;

    private static TraktApi sApi;

    private final Gson gson = new Gson();
    private Client traktV2;
    private String clientSecret;

    private TraktApi() {
    }

    public static synchronized TraktApi getApi() {
        if (sApi == null) {
            sApi = new TraktApi();
        }
        return sApi;
    }

    public static void setTokens(String token, String refreshToken) {
        setAccessToken(token);
        setRefreshToken(refreshToken);
    }

    public static synchronized void setAccessToken(String token) {
        TraktApi.token = token;
        if (sApi != null && sApi.traktV2 != null) {
            sApi.traktV2.accessToken(token);
        }
    }

    public static synchronized void setRefreshToken(String refreshToken) {
        TraktApi.refreshToken = refreshToken;
        if (sApi != null && sApi.traktV2 != null) {
            sApi.traktV2.refreshToken(refreshToken);
        }
    }

    /**
     * Built on first use, and again when the client id or secret has changed since (they arrive
     * with the remote config). The tokens it holds may be newer than token and refreshToken when it
     * has renewed them itself.
     */
    public TraktV2 getTraktV2() {
        synchronized (TraktApi.class) {
            if (traktV2 == null || !TextUtils.equals(CLIENT_ID, traktV2.apiKey())
                    || !TextUtils.equals(CLIENT_SECRET, clientSecret)) {
                clientSecret = CLIENT_SECRET;
                traktV2 = new Client(CLIENT_ID, CLIENT_SECRET);
                traktV2.accessToken(token).refreshToken(refreshToken);
            }
            return traktV2;
        }
    }

    /**
     * Asks for a device code the user confirms at its verification url; null when Trakt refuses.
     */
    public DeviceCode getOauthCode() throws IOException {
        retrofit2.Response<DeviceCode> response = getTraktV2().generateDeviceCode();
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * Null while the user has not yet confirmed the code (Trakt answers 400 pending), or when the
     * code expired or was denied.
     */
    public AccessToken getOauthToken(String deviceCode) throws IOException {
        retrofit2.Response<AccessToken> response = getTraktV2().exchangeDeviceCodeForAccessToken(deviceCode);
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * The last-activities JSON as Trakt sends it, or the HTTP status code as text ("401") when the
     * request is refused.
     */
    public String getLastActivities() throws IOException {
        try (Response response = execute(new Request.Builder().url(API_URL + "sync/last_activities").get())) {
            return response.isSuccessful() ? response.body().string() : String.valueOf(response.code());
        }
    }

    public List<BaseMovie> getWatchedMoviesList() throws IOException {
        return getTraktV2().sync().watchedMovies(Extended.FULL).execute().body();
    }

    public List<BaseShow> getWatchedShowList() throws IOException {
        return getTraktV2().sync().watchedShows(Extended.FULL).execute().body();
    }

    public List<ProgressBean> getPlaybackMovies() throws IOException {
        return getList("sync/playback/movies", new TypeToken<List<ProgressBean>>() {
        }.getType());
    }

    public List<ProgressBean> getPlaybackEpisodes() throws IOException {
        return getList("sync/playback/episodes", new TypeToken<List<ProgressBean>>() {
        }.getType());
    }

    /**
     * Removes one playback progress entry.
     */
    public boolean deleteFromHistory(int playbackId) throws IOException {
        try (Response response = execute(new Request.Builder().url(API_URL + "sync/playback/" + playbackId).delete())) {
            return response.isSuccessful();
        }
    }

    /**
     * The watch history of one movie, by its Trakt id or IMDb id.
     */
    public List<GetHistoryBean> getHistoryMovies(String id) throws IOException {
        return getList("sync/history/movies/" + id, new TypeToken<List<GetHistoryBean>>() {
        }.getType());
    }

    /**
     * The watch history of one episode, by its Trakt id or IMDb id.
     */
    public List<GetHistoryBean> getHistoryEpisodes(String id) throws IOException {
        return getList("sync/history/episodes/" + id, new TypeToken<List<GetHistoryBean>>() {
        }.getType());
    }

    /**
     * Removes one entry of the watch history by its history id.
     */
    public boolean removeFromHistory(long historyId) throws IOException {
        return post("sync/history/remove", "{\"ids\":[" + historyId + "]}");
    }

    public List<SearchResult> searchMovie(IdType idType, String id) throws IOException {
        return getTraktV2().search().idLookup(idType, id, Type.MOVIE, null, null, null).execute().body();
    }

    public List<SearchResult> searchEpisode(IdType idType, String id) throws IOException {
        return getTraktV2().search().idLookup(idType, id, Type.EPISODE, null, null, null).execute().body();
    }

    public boolean addToHistoryV2(SyncItems items) throws IOException {
        return getTraktV2().sync().addItemsToWatchedHistory(items).execute().isSuccessful();
    }

    public boolean addToHistory(AddHistoryBean history) throws IOException {
        return post("sync/history", gson.toJson(history));
    }

    public boolean addToCollection(AddHistoryBean collection) throws IOException {
        return post("sync/collection", gson.toJson(collection));
    }

    public boolean scrobbleStart(PlaybackBean playback) throws IOException {
        return post("scrobble/start", toScrobble(playback));
    }

    public boolean scrobblePause(PlaybackBean playback) throws IOException {
        return post("scrobble/pause", toScrobble(playback));
    }

    /**
     * A scrobble carries one item with its progress: the episode when there is one, else the
     * movie, else nothing.
     */
    private String toScrobble(PlaybackBean playback) {
        if (playback.getPlaybackEpisodeBean() != null) {
            return gson.toJson(playback.getPlaybackEpisodeBean());
        }
        return playback.getPlaybackMovieBean() != null ? gson.toJson(playback.getPlaybackMovieBean()) : "{}";
    }

    /**
     * An empty list when Trakt refuses the request.
     */
    private <T> List<T> getList(String path, java.lang.reflect.Type type) throws IOException {
        try (Response response = execute(new Request.Builder().url(API_URL + path).get())) {
            if (!response.isSuccessful()) {
                return Collections.emptyList();
            }
            return gson.fromJson(response.body().string(), type);
        }
    }

    private boolean post(String path, String json) throws IOException {
        try (Response response = execute(new Request.Builder().url(API_URL + path).post(RequestBody.create(JSON, json)))) {
            return response.isSuccessful();
        }
    }

    private Response execute(Request.Builder request) throws IOException {
        return ((Client) getTraktV2()).client().newCall(request.build()).execute();
    }

    /**
     * Lends TraktV2's HTTP client to the calls made here.
     */
    private static class Client extends TraktV2 {
        Client(String clientId, String clientSecret) {
            super(clientId, clientSecret, REDIRECT_URI);
        }

        okhttp3.OkHttpClient client() {
            return okHttpClient();
        }
    }
}

/*
 * Resolves a media name into structured guesses through several sources. guessIt first checks a
 * shared LRU cache and then tries the local FilenameParser. It calls a remote parsing service only
 * when the local parser returns null, and it caches both results and failures. guessDouban and
 * guessImdb query suggestion endpoints synchronously, blocking the caller, and return null on any
 * failure. Counters and timings go to the current MatchMetrics trace when one exists.
 */
package com.selnolia.poster.scrap.scrape.guess;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import app.metrics.MatchMetrics;
import api.net.HttpRequest;
import okhttp3.OkHttpClient;

public class GuessClient {
    private static final String LOG_TAG = "GuessClient";
    private static final String BASE_GUESSIT_URL = "http://guessit.example";
    private static final String BASE_DOUBAN_URL = "https://movie.douban.com";

    /**
     * Used only by the guessItApi instance; the 3 second connect timeout bounds how long an
     * unreachable parser stalls guessIt.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(3L, TimeUnit.SECONDS)
            .build();

    /**
     * Entries with a result live ten minutes, while null results and failures live only 30
     * seconds, so a transient error is retried soon.
     */
    private static final long POSITIVE_TTL_MS = 10L * 60L * 1000L;
    private static final long NEGATIVE_TTL_MS = 30L * 1000L;
    /**
     * Guards every read and write of guessCache and is never held across parsing or network calls.
     */
    private static final Object CACHE_LOCK = new Object();
    /**
     * Each entry weighs 1, so the cache holds at most 2000 queries and evicts the least recently
     * used.
     */
    private static final LruCache<String, CacheEntry> guessCache = new LruCache<String, CacheEntry>(2000) {

        @Override
        protected int sizeOf(String key, CacheEntry value) {
            return 1;
        }
    };

    private interface GuessItApi {

        @GET("/")
        Call<GuessIt> guess(@Query("filename") CharSequence filename);
    }

    private interface DouBanApi {

        @GET("/j/subject_suggest")
        Call<DouBanGuess[]> guess(@Query("q") CharSequence q);
    }

    /**
     * Each API is created on first use and then reused for the life of the process.
     */
    private static GuessItApi guessItApi = null;
    private static DouBanApi douBanApi = null;

    private static DouBanApi getDouBanApi() {
        if (douBanApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_DOUBAN_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            douBanApi = retrofit.create(DouBanApi.class);
        }
        return douBanApi;
    }

    private static GuessItApi getGuessItApi() {
        if (guessItApi == null) {
            // The custom adapters let StringValue and IntValue fields accept either a scalar or an
            // array in the response.
            Gson gson = new GsonBuilder().registerTypeAdapter(StringValue.class, new StringValueDeserializer())
                    .registerTypeAdapter(IntValue.class, new IntValueDeserializer()).create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_GUESSIT_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(HTTP_CLIENT)
                    .build();
            guessItApi = retrofit.create(GuessItApi.class);
        }
        return guessItApi;
    }

    /**
     * Blocks on the HTTP call. Returns null on any exception, or when Retrofit yields no body, as
     * for a non-success status.
     */
    public static DouBanGuess[] guessDouban(String name) {
        try {
            Call<DouBanGuess[]> guessCall = getDouBanApi().guess(name);
            Response<DouBanGuess[]> response = guessCall.execute();
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Process-wide switch: the first socket timeout in guessImdb sets it false, and from then on
     * every call returns null until something sets it back.
     */
    public static boolean canUseGuessImdb = true;

    public static IMDbGuess[] guessImdb(String name) {
        if (!canUseGuessImdb) {
            return null;
        }
        try {
            MatchMetrics.Trace trace = MatchMetrics.current();
            if (trace != null) {
                trace.inc("imdb.suggest.http");
            }
            // The endpoint path is keyed by the lowercased first character, and only ASCII
            // capitals are shifted by 32. An empty name throws here and ends in the outer catch
            // with null.
            char c = name.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                c += 32;
            }
            // { "d": [ { "l": "", "id": "", "s": ""}] }
            String path = String.format("https://v2.sg.media-imdb.com/suggests/%s/%s.json", c, Uri.encode(name));
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            String text = null;
            try {
                urlConnection = (HttpURLConnection) new URL(path).openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                int responseCode;
                // A null span is allowed in try-with-resources and is simply not closed, so timing
                // only happens when a trace exists.
                try (MatchMetrics.Span span = trace != null ? trace.span("imdb_suggest_ms") : null) {
                    responseCode = urlConnection.getResponseCode();
                    // Any non-200 status leaves text null, which makes the method return null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();
                        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        StringBuilder builder = new StringBuilder();
                        String temp = null;
                        while ((temp = bufferReader.readLine()) != null) {
                            builder.append(temp);
                        }
                        text = builder.toString();
                    }
                }
            } catch (Exception e) {
                // Only timeouts disable the lookup; other errors just count as an error for this
                // call.
                if (e instanceof SocketTimeoutException) {
                    canUseGuessImdb = false;
                }
                if (trace != null) {
                    trace.inc("imdb.suggest.error");
                }
                e.printStackTrace();
            } finally {
                // The nested finally disconnects even when closing the stream throws.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            // The body wraps JSON in a callback; the object runs from the first '{' up to, but not
            // including, the final ')'.
            if (text != null && text.matches("imdb\\$.*\\(.*\\)$")) {
                int start = text.indexOf('{');
                int end = text.length() - 1;
                text = text.substring(start, end);
                JSONObject jsonObject = new JSONObject(text);
                JSONArray jsonArray = jsonObject.getJSONArray("d");
                int length = jsonArray.length();
                IMDbGuess[] imDbGuessList = new IMDbGuess[length];
                for (int i = 0; i < length; i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    IMDbGuess guess = new IMDbGuess();
                    guess.setTitle(infoObject.optString("l"));
                    guess.setId(infoObject.optString("id"));
                    guess.setActors(infoObject.optString("s"));
                    guess.setYear(infoObject.optString("y"));
                    guess.setQ(infoObject.optString("q"));
                    // Image data, when present, is an array of URL, width and height in that
                    // order.
                    JSONArray image = infoObject.optJSONArray("i");
                    if (image != null) {
                        IMDbGuess.Image2 image2 = new IMDbGuess.Image2();
                        image2.setUrl(image.optString(0));
                        image2.setWidth(image.optInt(1));
                        image2.setHeight(image.optInt(2));
                        guess.setImage(image2);
                    }
                    imDbGuessList[i] = guess;
                }
                return imDbGuessList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LRU + TTL 缓存：成功结果缓存更久，失败结果缓存更短。
     */
    public static GuessIt guessIt(String query) {
        // Empty or null queries are neither cached nor looked up.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // The timestamp is taken before any parsing or network call, so each TTL counts from the
        // start of the request.
        final long now = System.currentTimeMillis();
        synchronized (CACHE_LOCK) {
            CacheEntry cached = guessCache.get(query);
            if (cached != null) {
                long age = now - cached.timestamp;
                long ttl = cached.result != null ? POSITIVE_TTL_MS : NEGATIVE_TTL_MS;
                // A negative age, as after a clock change, marks the entry as stale; stale entries
                // are removed before the lookup runs again.
                if (age >= 0 && age <= ttl) {
                    MatchMetrics.Trace trace = MatchMetrics.current();
                    if (trace != null) {
                        trace.inc("guessit.cache_hit");
                    }
                    return cached.result;
                }
                guessCache.remove(query);
            }
        }

        // The lock is released here, so two threads missing the same key both do the lookup, and
        // the later put replaces the earlier entry.
        try {
            MatchMetrics.Trace trace = MatchMetrics.current();
            if (trace != null) {
                trace.inc("guessit.cache_miss");
            }
            // The local parser gives null when the name has no episode marker or year, or when no
            // valid title is found; only then is the HTTP service called.
            GuessIt localGuessIt = com.selnolia.poster.scrap.scrape.guess.FilenameParser.parseFilename(query);
            if (localGuessIt != null) {
                if (trace != null) {
                    trace.inc("guessit.local");
                }
                synchronized (CACHE_LOCK) {
                    guessCache.put(query, new CacheEntry(localGuessIt, now));
                }
                return localGuessIt;
            }
            if (trace != null) {
                trace.inc("guessit.http");
            }
            Call<GuessIt> guessItCall = getGuessItApi().guess(query);
            GuessIt guessIt = null;
            try (MatchMetrics.Span span = trace != null ? trace.span("guessit_ms") : null) {
                Response<GuessIt> response = guessItCall.execute();
                guessIt = response.body();
            }
            // A null body is cached too, with the short negative TTL.
            synchronized (CACHE_LOCK) {
                guessCache.put(query, new CacheEntry(guessIt, now));
            }
            return guessIt;
        } catch (Exception e) {
            MatchMetrics.Trace trace = MatchMetrics.current();
            if (trace != null) {
                trace.inc("guessit.error");
            }
            Log.w(LOG_TAG, "guessIt: " + e.getMessage());
            // Failures are cached as null, so repeated calls for the same query within 30 seconds
            // skip the network.
            synchronized (CACHE_LOCK) {
                guessCache.put(query, new CacheEntry(null, now));
            }
        }
        return null;
    }

    /**
     * A result plus the time it was stored; a null result marks a negative entry.
     */
    private static final class CacheEntry {
        final GuessIt result;
        final long timestamp;

        CacheEntry(GuessIt result, long timestamp) {
            this.result = result;
            this.timestamp = timestamp;
        }
    }

    /**
     * Holder for a field that the service may send as a string or as a list of strings.
     */
    public static class StringValue {
        public String value;
    }

    public static class IntValue {
        public int value;
    }

    /**
     * An array yields its first element as a string, while an empty array or an object yields an
     * empty string; e.g. ["a","b"] gives "a".
     */
    public static class StringValueDeserializer implements JsonDeserializer<StringValue> {

        @Override
        public StringValue deserialize(final JsonElement json, final Type typeOfT,
                                       final JsonDeserializationContext context) throws JsonParseException {
            StringValue value = new StringValue();
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                value.value = array.size() > 0 ? array.get(0).getAsString() : "";
            } else if (json.isJsonPrimitive()) {
                value.value = json.getAsString();
            } else {
                value.value = "";
            }
            return value;
        }
    }

    /**
     * Follows the same shape rules as StringValueDeserializer, with -1 as the missing value; e.g.
     * [3, 4] gives 3.
     */
    public static class IntValueDeserializer implements JsonDeserializer<IntValue> {

        @Override
        public IntValue deserialize(final JsonElement json, final Type typeOfT,
                                       final JsonDeserializationContext context) throws JsonParseException {
            IntValue value = new IntValue();
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                value.value = array.size() > 0 ? array.get(0).getAsInt() : -1;
            } else if (json.isJsonPrimitive()) {
                value.value = json.getAsInt();
            } else {
                value.value = -1;
            }
            return value;
        }
    }
}

/*
 * Fetches a remote configuration of service keys and copies the keys into static fields of the
 * metadata and tracking clients and into TheaterConfig. checkUpdate starts a background thread
 * that does three things in order: it restores stored Trakt tokens, downloads and parses the
 * configuration, then assigns each entry by its type. The loaded flag is shared static state that
 * lets later checkUpdate calls skip the work once a response has arrived.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selnolia.poster.scrap.bean.ApiInfo;
import com.selnolia.poster.scrap.bean.ApiResult;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.selmeza.TMDb;
import api.net.UserAgentUtil;

import app.douban.DoubanConfig;
import app.movies.MovieDatabaseApi;
import org.dranelin.Fanart;
import org.dormebex.TraktApi;
import tvdb.TvdbApi;
import org.zalmeren.TvdbV4Api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiUtils {
    /**
     * Set only inside getApiResult, after a successful response. Until then, every checkUpdate
     * call starts a new loading thread.
     */
    public static boolean loaded;
    public static void checkUpdate(Context context){
        if (loaded) {
            return;
        }
        // The work runs on its own thread because getApiResult blocks on the network, and Android
        // does not allow network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadKeyBloc(context);
            }
        }).start();
    }

    /**
     * This is a blocking call. It returns the parsed result, or null when the response is
     * unsuccessful, has no body, or any exception occurs.
     */
    public static ApiResult getApiResult(){
        try {
            long currentTime = System.currentTimeMillis();
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url("https://config.example/app_config/poster_config.txt?tt="+currentTime);
            requestBuilder.addHeader("User-Agent", UserAgentUtil.getRandomUserAgent());
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null){
                String json = response.body().string();
                loaded = true;
                return new Gson().fromJson(json, ApiResult.class);
            }else {
                Log.w("ApiUtils", "httpGet: 请求失败，code = "+response.code());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ApiResult loadApiKey(Context context) {
        try {
            // Stored Trakt tokens are pushed into TraktApi before the fetch. Any failure here is
            // logged and swallowed, so the key download still runs.
            String traktToken = TheaterConfig.getInstance(context).getTraktToken();
            if (!TextUtils.isEmpty(traktToken)){
                TraktApi.setTokens(traktToken, TheaterConfig.getInstance(context).getTraktRefreshToken());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return getApiResult();
    }

    private static void loadKeyBloc(Context context){
        ApiResult apiResult = loadApiKey(context);
        // A null result or a null data list leaves every static key unchanged.
        if (apiResult != null && apiResult.getData() != null) {
            // Entries are applied in list order, so a later entry with the same type overwrites an
            // earlier one. Types missing from the switch are ignored.
            for (ApiInfo info : apiResult.getData()) {
                // Entries without a key are skipped, so a blank entry never clears a value that
                // was set earlier.
                if (TextUtils.isEmpty(info.getKey())) {
                    continue;
                }
                // The type tells which service or setting the key belongs to
                switch (info.getType()) {
                    case 0:
                        DoubanConfig.sApiKey = info.getKey();
                        break;
                    case 1:
                        Fanart.sApiKey = info.getKey();
                        break;
                    case 2:
                        TMDb.sApiKey = info.getKey();
                        TMDb.sApiAuth = info.getAuth();
                         // The image URL, proxy flag and mobile domain are updated together, and
                         // only when the entry provides an image URL. Otherwise their earlier
                         // values remain.
                         if (! TextUtils.isEmpty(info.getImageUrl())) {
                            TMDb.sUseProxy = info.isUseProxy();
                            TMDb.sImageUrl = info.getImageUrl();
                            TMDb.sMobileDomain = info.getMobiledomain();
                        }
                        break;
                    case 3:
                        TvdbApi.sApiKey = info.getKey();
                        break;
                    case 4:
                        DoubanConfig.sFrodoKey = info.getKey();
                        break;
                    case 5:
                        TvdbV4Api.sApiKey = info.getKey();
                        break;
                    case 6:
                        MovieDatabaseApi.sApiKey = info.getKey();
                        break;
                    case 7:
                        TraktApi.CLIENT_ID = info.getKey();
                        break;
                    case 8:
                        TraktApi.CLIENT_SECRET = info.getKey();
                        break;
                    case 100:
                        DoubanConfig.sAdvanceApiKey = info.getKey();
                        break;
                    case 101:
                        TheaterConfig.getInstance().setSelnoliaPosterPath(info.getKey());
                        break;
                    case 102:
                        TheaterConfig.getInstance().setSelnoliaApiPath(info.getKey());
                        break;
                }
            }
        }
    }

}

/*
 * Supplies an MtimeApi whose HTTP GETs are carried out with OkHttp. getApi hands ApiProxy an
 * ApiRequest that forwards each URL to connect, which builds a GET with fixed User-Agent and
 * Referer headers, executes it synchronously and returns the body as text.
 */
package org.dravenix;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.garrotec.api.ApiProxy;
import org.garrotec.api.ApiRequest;
import org.dravenix.api.MtimeApi;

public class Mtime {
    public static MtimeApi getApi() {
        return ApiProxy.getApi(MtimeApi.class, new ApiRequest() {
            @Override
            public String httpGet(String url) {
                return Mtime.connect(url);
            }
        });
    }

    private static String connect(String url) {
        try {
            // Any exception from building, executing or reading the response is printed and
            // swallowed, so callers get null, the same as for a response with no body.
            ResponseBody responseBody = getResponseBody(url);
            if (responseBody != null) {
                return responseBody.string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ResponseBody getResponseBody(String url) throws IOException {
        return getResponse(url).body();
    }


    private static Response getResponse(String url) throws IOException {
        Request request = new Request.Builder()
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.5 Safari/605.1.15")
                .header("Referer", "http://movie.mtime.com/")
                .url(url)
                .get()
                .build();

        // A new client with a 20-second read timeout is built for every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        return call.execute();
    }
}

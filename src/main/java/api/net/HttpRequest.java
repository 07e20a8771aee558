/*
 * Builds and sends HTTP requests using global settings held in TMDb, and returns response bodies
 * as strings, or null on failure. An instance collects a base URL, a query string that starts with
 * the API key, headers, a body and an optional timeout. Its get, post and delete methods then hand
 * the assembled URL to the matching static method. The static GET path may reroute Chinese and
 * Russian requests through a proxy path and adds bearer auth when it is configured. It also keeps
 * successful bodies in a shared LRU cache keyed by the final URL, while POST and DELETE use
 * HttpURLConnection and never touch that cache.
 */
package api.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.selmeza.TMDb;

public class HttpRequest {
    private String baseUrl;
    /**
     * Evaluated when each instance is created, so the API key in effect at construction is built
     * in; every addParam call appends after it with a leading '&'.
     */
    private String queryString = "?api_key=" + TMDb.sApiKey;
    /**
     * When true, get() adds a language parameter from TMDb.sLanguage for that call only; post()
     * and delete() never read this flag.
     */
    private boolean autoLanguage = true;
    /**
     * Sent only by post() and delete(); get() does not pass these headers to httpGet.
     */
    private HashMap<String, String> requestHeaders = new HashMap<>();
    /**
     * Body for post() and delete(); null or empty means no body is written.
     */
    private String postBody;
    /**
     * -1 means use TMDb's global connect and read timeouts; any other value is used for both
     * timeouts, but only by get().
     */
    private int timeout = -1;

    /**
     * 将编码过的url响应体存入这个map中进行缓存。<br>这里使用LinkedHashMap，使map的最后一个元素始终作为最近一次访问的数据，而第一个元素作为最早一次访问的数据<br>
     * AccessOrder设为true即可一键启动此功能
     * 将使用自定义删除策略
     */
    private static final Map<String, String> responseCache = Collections.synchronizedMap(new LinkedHashMap<String, String>(
            16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // With access order, every get or put moves a key to the end, so the eldest entry is
            // the least recently used one. Adding the 1001st distinct URL evicts it, which keeps
            // the cache at 1000 entries; entries are not removed in any other way.
            return size() > 1000; //控制map大小
        }
    });

    public HttpRequest(String url) {
        baseUrl = url;
    }

    /**
     * timeOut is in milliseconds, because httpGet passes it to OkHttp with TimeUnit.MILLISECONDS.
     */
    public HttpRequest(String url, int timeOut) {
        baseUrl = url;
        timeout = timeOut;
    }

    public static HttpURLConnection getUnsafeConnection(String url) throws Exception {
        TrustManager[] trustAllCerts = new TrustManager[1];
        TrustManager tm = new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(
                    final X509Certificate[] chain,
                    final String authType) {

            }

            public void checkServerTrusted(
                    final X509Certificate[] chain,
                    final String authType) {

            }
        };
        trustAllCerts[0] = tm;
        // 获得SSLContext对象
        SSLContext sc = SSLContext.getInstance("TLS");

        // 初始化SSLContext，使其信任所有证书
        sc.init(null, trustAllCerts, new SecureRandom());

        // 获得SSLSocketFactory对象，使上面设置的证书信任管理器生效
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        // 不校验主机名
        HttpsURLConnection.setDefaultHostnameVerifier(HttpRequest::allowAllHostnames);

        URL trueUrl = new URL(url);
        // 创建URL连接对象
        return (HttpURLConnection) trueUrl.openConnection();
    }

    private static boolean allowAllHostnames(String s, SSLSession sslSession) {
        return true;
    }

    /**
     * GET
     *
     * @param url            请求的URL
     * @param charset        charset
     * @param connectTimeout connectTimeout
     * @param readTimeout    readTimeout
     * @return 服务器端返回的字符串
     */
    public static String httpGet(String url, String charset,
                                 int connectTimeout, int readTimeout) {
        try {
            //中文或俄语时通过代理地址请求
            if (TMDb.sLanguage != null &&
                    (TMDb.sLanguage.matches("zh(-CN)?") ||
                            TMDb.sLanguage.startsWith("ru"))) {
                // matches needs the whole tag, so "zh" and "zh-CN" are rerouted but "zh-TW" is
                // not, while any tag starting with "ru" is rerouted. The whole original URL, key
                // included, is percent-encoded and appended to the proxy path. The cache lookup
                // below uses this rewritten URL as its key.
                url = TMDb.selnoliaApiPath + URLEncoder.encode(url, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //尝试使用缓存
        String responseCacheBody = responseCache.get(url);
        // A hit returns before the delay and the network call, so a cached body is reused whatever
        // timeouts were passed.
        if (responseCacheBody != null) {
            Log.i("HttpRequest", "httpGet: 命中缓存");
            return responseCacheBody;
        }

        OkHttpClient okHttpClient;
        Request request;
        Response response;
        String responseBody = null;
        try {
            // Each uncached GET waits 50 ms before sending; an interrupt only prints the trace,
            // and the request still goes ahead.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long s = System.currentTimeMillis();
        try {
            //日志中隐藏api_key
            String logUrl = TextUtils.isEmpty(TMDb.sApiKey)
                    ? url : url.replace(TMDb.sApiKey, "***");
            Log.i("HttpRequest", "httpGet: spec = " + logUrl);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Timeouts are given in milliseconds, and a new client is built for every call.
            okHttpClient = builder
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder r = new Request.Builder().url(url);
            // The User-Agent and bearer headers are added together, and only when TMDb.sApiAuth is
            // non-empty; otherwise the request relies on the api_key query parameter alone.
            if (!TextUtils.isEmpty(TMDb.sApiAuth)) {
                String key = UserAgentUtil.getRandomUserAgent();
                r.addHeader("User-Agent", key);
                r.addHeader("Authorization", "Bearer " + TMDb.sApiAuth);
            }
            request = r.build();
            response = okHttpClient.newCall(request).execute();
            String body = null;
            if (response.body() != null) {
                try {
                    // string() reads and consumes the whole body in one pass, so it is read here
                    // once, before the status check.
                    body = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only successful responses with a non-empty body are cached. A success with an empty
            // body is returned without caching it, and any other status returns null.
            if (response.isSuccessful()) {
                if (!TextUtils.isEmpty(body)) {
                    responseCache.put(url, body);
                }
                responseBody = body;
            } else {
                Log.w("HttpRequest", "httpGet: 请求失败，code = " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // responseBody is assigned only as the last step of the try block, so this path
            // returns null and skips the timing log.
            return responseBody;
        }
        try {
            Log.i("HttpRequest", "TMDbHttp - httpGet: 用时----" + (System.currentTimeMillis() - s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * POST
     *
     * @param url            请求的URL
     * @param headers        请求的头
     * @param body           请求的正文
     * @param charset        charset
     * @param connectTimeout connectTimeout
     * @param readTimeout    readTimeout
     * @return 服务器端返回的字符串
     */
    public static String httpPost(String url, Map<String, String> headers,
                                  String body, String charset,
                                  int connectTimeout, int readTimeout) {
        try {
            // Same 50 ms pause as in httpGet, and an interrupt does not stop the request here
            // either.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String returnStr = null;
        InputStream is = null;
        HttpURLConnection connect;
        try {
            connect = (HttpURLConnection) new URL(url).openConnection();
            connect.setDoOutput(true);
            connect.setRequestMethod("POST");
            connect.setConnectTimeout(connectTimeout);
            connect.setReadTimeout(readTimeout);
            // A null or empty header map sends no extra request properties.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connect.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The body is sent by writing to getOutputStream; a null or empty body skips this step
            // entirely.
            if (!TextUtils.isEmpty(body)) {
                OutputStreamWriter out = new OutputStreamWriter(connect.getOutputStream());
                out.write(body);
                out.flush();
                out.close();
            }
            // Only 200 and 201 produce a body; any other code leaves returnStr null, and the error
            // stream is not read.
            if (HttpURLConnection.HTTP_OK == connect.getResponseCode()
                    || HttpURLConnection.HTTP_CREATED == connect.getResponseCode()) {
                is = connect.getInputStream();
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, charset));
                StringBuilder strBufer = new StringBuilder();
                // readLine strips line terminators, so a multi-line response is joined into one
                // line; for example "a\nb" becomes "ab".
                while ((readLine = responseReader.readLine()) != null) {
                    strBufer.append(readLine);
                }
                returnStr = strBufer.toString();
            }
            connect.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return returnStr;
    }

    /**
     * DELETE
     *
     * @param url            请求的URL
     * @param headers        请求的头
     * @param body           请求的正文
     * @param charset        charset
     * @param connectTimeout connectTimeout
     * @param readTimeout    readTimeout
     * @return 服务器端返回的字符串
     */
    public static String httpDelete(String url, Map<String, String> headers,
                                    String body, String charset,
                                    int connectTimeout, int readTimeout) {
        String returnStr = null;
        InputStream is = null;
        HttpURLConnection connect;
        try {
            URL trueUrl = new URL(url);
            connect = (HttpURLConnection) trueUrl.openConnection();
            connect.setDoInput(true);
            connect.setDoOutput(true);
            connect.setRequestMethod("DELETE");
            connect.setConnectTimeout(connectTimeout);
            connect.setReadTimeout(readTimeout);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connect.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (!TextUtils.isEmpty(body)) {
                OutputStreamWriter writer = new OutputStreamWriter(connect.getOutputStream());
                writer.write(body);
                writer.flush();
                writer.close();
            }
            // Unlike httpPost, only 200 counts as success here, so a 201, 202 or 204 reply returns
            // null.
            if (HttpURLConnection.HTTP_OK == connect.getResponseCode()) {
                is = connect.getInputStream();
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, charset));
                StringBuffer strBufer = new StringBuffer();
                while ((readLine = responseReader.readLine()) != null) {
                    strBufer.append(readLine);
                }
                returnStr = strBufer.toString();
            }
            connect.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnStr;
    }


    public HttpRequest setRequestProperty(String key, String value) {
        // Headers are kept in a HashMap, so setting the same key twice keeps only the last value.
        requestHeaders.put(key, value);
        return this;
    }

    public HttpRequest setData(String data) {
        this.postBody = data;
        return this;
    }

    public HttpRequest setAutoLanguage(boolean auto) {
        this.autoLanguage = auto;
        return this;
    }

    public HttpRequest addParam(String key, String value) {
        try {
            // Only the value is encoded, using TMDb.sCharsetName, while the key is appended as
            // given. If the charset is unsupported, the parameter is dropped and the chain
            // continues.
            queryString += "&" + key + "=" + URLEncoder.encode(value, TMDb.sCharsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HttpRequest addParam(String key, int value) {
        // Numeric overloads append Java's decimal form without encoding; for example, key "page"
        // with value 2 appends "&page=2".
        queryString += "&" + key + "=" + value;
        return this;
    }

    public HttpRequest addParam(String key, short value) {
        queryString += "&" + key + "=" + value;
        return this;
    }

    public HttpRequest addParam(String key, long value) {
        queryString += "&" + key + "=" + value;
        return this;
    }

    public HttpRequest addParam(String key, float value) {
        // Floats and doubles use Java's string form, so 0.5 appends "0.5" but 1e10 appends
        // "1.0E10".
        queryString += "&" + key + "=" + value;
        return this;
    }

    public HttpRequest addParam(String key, double value) {
        queryString += "&" + key + "=" + value;
        return this;
    }

    public String get() {
        // The language parameter is added for this call only, and the query is restored right
        // after. This way, calling get() twice on one instance does not stack two language
        // parameters.
        String savedQuery = queryString;
        if (autoLanguage && TMDb.sLanguage != null) {
            addParam("language", TMDb.sLanguage);
        }
        String fullUrl = baseUrl + queryString;
        queryString = savedQuery;
        // Example: with a timeout of 5000, both connect and read use 5000 ms; with the default of
        // -1, they fall back to TMDb.sConnectTimeout and TMDb.sReadTimeout.
        return httpGet(
                fullUrl,
                TMDb.sCharsetName,
                timeout == -1 ? TMDb.sConnectTimeout : timeout,
                timeout == -1 ? TMDb.sReadTimeout : timeout
        );
    }

    public String post() {
        // Uses the query exactly as built, without the automatic language parameter, and always
        // uses the global timeouts, even when a custom timeout was set.
        return httpPost(
                baseUrl + queryString,
                requestHeaders,
                postBody,
                TMDb.sCharsetName,
                TMDb.sConnectTimeout,
                TMDb.sReadTimeout
        );
    }


    public String delete() {
        // Sends postBody as the DELETE body when it is non-empty, with the same URL, headers and
        // timeouts that post() uses.
        return httpDelete(
                baseUrl + queryString,
                requestHeaders,
                postBody,
                TMDb.sCharsetName,
                TMDb.sConnectTimeout,
                TMDb.sReadTimeout
        );
    }

}

/*
 * Wraps the TVDB v2 web API behind a lazily created singleton. login posts the API key and stores
 * the returned bearer token and the time it was issued. connect reuses that token, refreshing it
 * or logging in again once it is 20 hours old, so login or connect should run before the data
 * calls. Each data call builds a URL and goes through executeRequest, which attaches the token and
 * the current language. fetchJson then maps the response's "data" member with Gson onto the
 * requested bean type and returns null on any failure.
 */
package tvdb;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.solvavik.bean.Actor;
import org.solvavik.bean.Episode;
import org.solvavik.bean.Image;
import org.solvavik.bean.ImageNumbers;
import org.solvavik.bean.Language;
import org.solvavik.bean.Series;
import org.solvavik.bean.Summary;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class TvdbApi {
    public static final String IMAGE_BANNERS = "https://www.thetvdb.com/banners/";
    /**
     * Sent as the "apikey" JSON member by login. It is static, so it can be set before getApi is
     * first called.
     */
    public static String sApiKey = "YOUR_TVDB_API_KEY";
    private static TvdbApi instance;
    private String language = "en-US";
    /**
     * Millisecond timestamp of the last successful login or refresh. It stays -1 until one
     * succeeds, and connect measures token age from it.
     */
    private long tokenTime = -1;
    /**
     * Bearer token sent on every GET. While it is null, connect goes straight to login.
     */
    private String token = null;

    private TvdbApi() {

    }

    /**
     * Every request carries the JSON content type, the chosen language, the bearer token and the
     * v2 accept header. A new OkHttpClient with a 20 second read timeout is built per call. The
     * caller receives the open Response.
     */
    private Response executeRequest(String url) throws IOException {
        Request request = new Request.Builder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language", language)
                .header("Authorization", "Bearer " + token)
                .header("Accept", "application/vnd.thetvdb.v2")
                .url(url)
                .get()
                .build();
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(20L, TimeUnit.SECONDS).build();
        return client.newCall(request).execute();
    }

    /**
     * The body is returned whatever the HTTP status is, so error responses also reach the JSON
     * parsing in the callers.
     */
    private ResponseBody fetchBody(String url) throws IOException {
        Response response = executeRequest(url);
        return response.body();
    }

    /**
     * For example, a body {"data":{"id":7}} with Episode.class gives an Episode built from the
     * inner object, because optString renders a nested object or array as JSON text. A missing
     * body, or any network, JSON or Gson exception, is printed and yields null.
     */
    private <T> T fetchJson(String url, Class<T> classOfT) {
        try {
            ResponseBody body = fetchBody(url);
            if (body != null) {
                JSONObject object = new JSONObject(body.string());
                String data = object.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    return gson.fromJson(data, classOfT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Series[] searchSeries(String type, String value) {
        try {
            // The value is URL encoded but the type is not. For example, name "Doctor Who" becomes
            // "?name=Doctor+Who", because URLEncoder turns spaces into plus signs.
            String format = String.format("%s?%s=%s", "https://api.thetvdb.com/search/series", type, URLEncoder.encode(value, "UTF-8"));
            return fetchJson(format, Series[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance, which then holds the
     * shared token and language.
     */
    public static synchronized TvdbApi getApi() {
        if (instance == null) {
            instance = new TvdbApi();
        }
        return instance;
    }

    /**
     * @return 如果与服务保持会话没有断开返回<code>true</code>
     */
    public boolean connect() {
        if (token == null) {
            return login();
        } else {
            long l = System.currentTimeMillis() - tokenTime;
            // 20 * 60 * 60 * 1000 is 72,000,000 ms, which is 20 hours and fits in an int. A token
            // older than that is refreshed, and a new login is made only if the refresh fails.
            if (l > (20 * 60 * 60 * 1000)) {
                //超时
                return refresh() || login();
            } else {
                // A token younger than 20 hours is treated as valid without asking the server.
                return true;
            }
        }
    }

    /**
     * 获取指定Episode的信息
     *
     * @param id episode的ID
     */
    public Episode getEpisode(long id) {
        String format = String.format("https://api.thetvdb.com/episodes/" + id);
        return fetchJson(format, Episode.class);
    }

    /**
     * 返回指定系列的episodes概要
     */
    public Summary getEpisodesSummary(long seriesId) {
        // %s prints the long id in decimal, so id 81189 gives ".../series/81189/episodes/summary".
        String format = String.format("https://api.thetvdb.com/series/%s/episodes/summary", seriesId);
        return fetchJson(format, Summary.class);
    }

    /**
     * 返回指定ID的语言
     */
    public Language getLanguage(int id) {
        String format = String.format("https://api.thetvdb.com/languages/" + id);
        return fetchJson(format, Language.class);
    }

    public Language[] getLanguages() {
        String format = String.format("https://api.thetvdb.com/languages");
        return fetchJson(format, Language[].class);
    }

    /**
     * 返回的基本记录指定的ID系列
     */
    public Series getSeries(long seriesId) {
        String format = String.format("https://api.thetvdb.com/series/%s", seriesId);
        return fetchJson(format, Series.class);
    }

    /**
     * 返回已包含筛选后的单一系列信息
     */
    public Series getSeries(long seriesId, String filterKeys) {
        // filterKeys is inserted as given, without encoding, after "keys=".
        String format = String.format("https://api.thetvdb.com/series/%s/filter?keys=%s", seriesId, filterKeys);
        return fetchJson(format, Series.class);
    }

    public String[] getSeriesFilterParams() {
        return null;
    }

    /**
     * 返回指定系列的演员列表
     */
    public Actor[] getSeriesActors(long seriesId) {
        String format = String.format("https://api.thetvdb.com/series/%s/actors", seriesId);
        return fetchJson(format, Actor[].class);
    }

    /**
     * 返回指定系列的图像数量统计
     */
    public ImageNumbers getSeriesImages(long seriesId) {
        String format = String.format("https://api.thetvdb.com/series/%s/images", seriesId);
        return fetchJson(format, ImageNumbers.class);
    }

    public String[] getSeriesImageQueryParams() {
        return null;
    }

    /**
     * 返回所有可用的分集的查询表
     */
    public String[] getSeriesEpisodeQueryParams(long seriesId) {
        // The "data" member is expected to be a JSON array of strings.
        String format = String.format("https://api.thetvdb.com/series/%s/episodes/query/params", seriesId);
        return fetchJson(format, String[].class);
    }

    public String[] getSeriesEpisodesQueryParams() {
        return null;
    }

    /**
     * 查询/head系列请求
     *
     * @return 如果这个返回<code>true</code>确定serie在数据库中，返回<code>false</code>确定系列不在数据库中
     */
    public boolean headSeries(long seriesId) {
        try {
            String format = String.format("https://api.thetvdb.com/series/%s", seriesId);
            Response execute = executeRequest(format);

            // Only status 200 counts as present. Any other status, or any exception, returns
            // false. The response is closed here because only its code is read.
            boolean present = execute.code() == 200;
            execute.close();
            return present;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 通过APIKey获取身份验证令牌
     *
     * @return true如果成功，则返回true
     */
    public boolean login() {
        // This request has no Authorization header. Success needs a non-empty top-level "token",
        // which sets both token and tokenTime. On failure the previous token and time are kept.
        try {
            JSONObject loginObject = new JSONObject();
            loginObject.put("apikey", sApiKey);
            String body = loginObject.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body);

            Request request = new Request.Builder()
                    .header("Accept", "application/vnd.thetvdb.v2")
                    .url("https://api.thetvdb.com/login")
                    .post(requestBody)
                    .build();

            OkHttpClient client = new OkHttpClient.Builder().readTimeout(20L, TimeUnit.SECONDS).build();
            Response response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                JSONObject object = new JSONObject(responseBody.string());
                String token = object.optString("token");
                if (!TextUtils.isEmpty(token)) {
                    tokenTime = System.currentTimeMillis();
                    this.token = token;
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 搜索查询形式
     */
    public void searchSeariesParams() {

    }

    /**
     * 根据IMDB id搜索系列
     *
     * @param imdbId IMDB id
     */
    public Series[] searchSeriesByIMDb(String imdbId) {
        return searchSeries("imdbId", imdbId);
    }

    /**
     * 根据系列名称搜索系列
     *
     * @param name 名称
     */
    public Series[] searchSeriesByName(String name) {
        return searchSeries("name", name);
    }

    /**
     * 设置语言用于获取数据
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public Episode[] querySeriesEpisodes(long seriesId, int absoluteNumber) {

        // Uses -1 for each unused number, null for the IMDb id and page 0, so only absoluteNumber
        // reaches the query string.
        return querySeriesEpisodes(seriesId, absoluteNumber, -1, -1, -1, -1, null, 0);
    }

    /**
     * 创建序列图像的查询表
     *
     * @param keyType    图像类型
     * @param resolution 分辨率
     * @param subKey     子键
     */
    public Image[] querySeriesImages(long seriesId, String keyType, String resolution, String subKey) {
        String url = String.format("https://api.thetvdb.com/series/%s/images/query", seriesId);

        // "&" is added only when something is already in the builder, and "?" only when at least
        // one part exists. For example, keyType "poster" and subKey "graphical" with a null
        // resolution give "?keyType=poster&subKey=graphical". The values are not URL encoded.
        StringBuilder sb = new StringBuilder();
        if (keyType != null) {
            sb.append("keyType=");
            sb.append(keyType);
        }
        if (resolution != null) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append("resolution=");
            sb.append(resolution);
        }
        if (subKey != null) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append("subKey=");
            sb.append(subKey);
        }
        if (sb.length() > 0) {

            url += "?" + sb.toString();
        }
        return fetchJson(url, Image[].class);
    }

    /**
     * 刷新令牌
     */
    public boolean refresh() {
        try {
            // The refresh is a GET that sends the current bearer token through executeRequest.
            // Unlike the data calls, the new token is read from the top level and not from "data",
            // and a failure leaves the old token in place.
            ResponseBody body = fetchBody("https://api.thetvdb.com/refresh_token");
            if (body != null) {
                JSONObject object = new JSONObject(body.string());
                String token = object.optString("token");
                if (!TextUtils.isEmpty(token)) {
                    tokenTime = System.currentTimeMillis();
                    this.token = token;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按系列根据请求参数，进行查询序列
     */
    public Episode[] querySeriesEpisodes(long seriesId, int absoluteNumber, int airedSeason, int airedEpisode, int dvdSeason, int dvdEpisode, String imdbId, int page) {
        try {
            // page is always written first, so every optional filter can start with "&". For
            // example, airedSeason 2 and airedEpisode 5 give
            // "?page=0&airedSeason=2&airedEpisode=5".
            String format = String.format("https://api.thetvdb.com/series/%s/episodes/query?page=%s", seriesId, page);
            StringBuilder builder = new StringBuilder(format);

            // -1 marks a filter as absent, so -1 itself can never be sent as a value.
            if (absoluteNumber != -1) {
                builder.append("&");
                builder.append("absoluteNumber=");
                builder.append(absoluteNumber);
            }
            if (airedSeason != -1) {
                builder.append("&");
                builder.append("airedSeason=");
                builder.append(airedSeason);
            }
            if (airedEpisode != -1) {
                builder.append("&");
                builder.append("airedEpisode=");
                builder.append(airedEpisode);
            }
            if (dvdSeason != -1) {
                builder.append("&");
                builder.append("dvdSeason=");
                builder.append(dvdSeason);
            }
            if (dvdEpisode != -1) {
                builder.append("&");
                builder.append("dvdEpisode=");
                builder.append(dvdEpisode);
            }
            if (imdbId != null) {
                builder.append("&");
                builder.append("imdbId=");
                builder.append(imdbId);
            }
            String urlStr = builder.toString();
            return fetchJson(urlStr, Episode[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Episode[] querySeriesEpisodesByDvdNumber(long seriesId, int dvdSeasion, int dvdSeasionEpisode) {
        // Sends only the DVD season and episode filters, on page 0.
        return querySeriesEpisodes(seriesId, -1, -1, -1, dvdSeasion, dvdSeasionEpisode, null, 0);
    }

    public Episode[] querySeriesEpisodesByAiredNumber(long seriesId, int airedSeason, int airedEpisodeNumber) {
        // Sends only the aired season and episode filters, on page 0.
        return querySeriesEpisodes(seriesId, -1, airedSeason, airedEpisodeNumber, -1, -1, null, 0);
    }

    public Episode[] querySeriesEpisodesByIMDb(long seriesId, String IMDbId) {
        // Sends only the IMDb id, unencoded, on page 0.
        return querySeriesEpisodes(seriesId, -1, -1, -1, -1, -1, IMDbId, 0);
    }

}

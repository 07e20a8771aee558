/*
 * A single shared client for the TVDB v4 REST API: getApi lazily creates the one instance, connect
 * or login obtains a bearer token, and each read then goes through fetchData. fetchData sends an
 * authorized GET and uses Gson to turn the response's data member into the requested bean type.
 * Most failures are printed and come back as null or false rather than as exceptions. Language
 * choice is shared state: the instance's language is cut to its first two letters and matched
 * against a list of language codes, falling back to eng. Requests carry whatever token is stored,
 * so callers connect before reading.
 */
package tvdb2;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.zalmeren.bean.Actor;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.Episode;
import org.zalmeren.bean.EpisodeDetail;
import org.zalmeren.bean.Image;
import org.zalmeren.bean.ImageNumbers;
import org.zalmeren.bean.Language;
import org.zalmeren.bean.SeasonDetail;
import org.zalmeren.bean.Series;
import org.zalmeren.bean.SeriesTranslationsDetail;
import org.zalmeren.bean.Summary;
import org.zalmeren.bean.TranslationsBean;

import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TvdbApi {
    /**
     * Type codes compared with the type field of series artworks in querySeriesImages; only 3
     * (series background), 2 (series poster) and 7 (season poster) have a case there.
     */
    public static final int IMAGE_TYPE_BANNER_SERIES = 1;
    public static final int IMAGE_TYPE_BANNER_SEASON = 6;
    public static final int PEOPLE_TYPE_ACTORS = 3;
    public static final int IMAGE_TYPE_ICON_SERIES = 5;
    public static final int IMAGE_TYPE_PANEL_SERIES = 4;
    public static final int IMAGE_TYPE_POSTER_SERIES = 2;
    public static final int IMAGE_TYPE_POSTER_SEASON = 7;
    public static final int IMAGE_TYPE_BACKGROUND_SERIES = 3;
    public static final int IMAGE_TYPE_BACKGROUND_SEASON = 8;
    public static final int IMAGE_TYPE_ICON_SEASON = 9;
    public static final int IMAGE_TYPE_PANEL_SEASON = 9;
    public static final int PEOPLE_TYPE_DIRECTOR = 1;

    /**
     * Sent as the apikey member of the login body; being public and static, it can be set before
     * the first connect.
     */
    public static String sApiKey = "YOUR_TVDB_API_KEY";

    /**
     * Language codes matched by searchSeries and querySeriesImages; rebuilt only when getApi first
     * creates the instance.
     */
    private static ArrayList<String> preferredLanguages = new ArrayList<>();

    private static TvdbApi instance = null;

    public static final String IMAGE_BANNERS_V4 = "https://artworks.thetvdb.com";

    /**
     * Only the first two letters take part in matching, so "en-US" and "en" select the same code.
     */
    private String language = "en-US";
    /**
     * Null until a login succeeds; executeRequest sends it as is in the Authorization header.
     */
    private String token = null;
    /**
     * Epoch milliseconds of the last successful login, or -1 before one; connect compares it with
     * the clock.
     */
    private long tokenTime = -1L;

    private TvdbApi() {
    }

    /**
     * Returns the response's data member deserialized as cc. Any network, JSON or Gson error is
     * printed and turned into null, so callers cannot tell a failed request from an empty result.
     */
    private <T> T fetchData(String url, Class<T> cc) {
        try {
            final ResponseBody body = fetchBody(url);
            if (body != null) {
                String raw = body.string();
                final JSONObject jobj = new JSONObject(raw);
                // The response wraps its payload in a data member; only that inner JSON is handed
                // to Gson.
                String data = jobj.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    return gson.fromJson(data, cc);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private ResponseBody fetchBody(String url) throws IOException {
        return executeRequest(url).body();
    }

    /**
     * Builds a new OkHttpClient with a 60-second read timeout for every call. The caller owns the
     * returned Response and must close it or read its body.
     */
    private Response executeRequest(String url) throws IOException {
        Request request = new Request.Builder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Authorization", "Bearer " + token)
                .url(url)
                .get()
                .build();
        final Response response = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .execute();
        return response;
    }

    /**
     * Performs a series search in which param names the query parameter, for example query or
     * imdbId. The search language comes from the preferred list: with the default "en-US", "en"
     * matches only "eng".
     */
    private Series[] searchSeries(String param, String values) {
        try {
            String url = "https://api4.thetvdb.com/v4/search";
            String uri = String.format("%s?type=series&language=%s&%s=", url, getMatchLanguage(preferredLanguages, language), param);
            // URLEncoder turns spaces into plus signs, which are rewritten as %20, so "The Office"
            // becomes "The%20Office".
            uri += URLEncoder.encode(values, "UTF-8").replace("+", "%20");
            return fetchData(uri, Series[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the language list is filled
     * in the same step.
     */
    public static synchronized TvdbApi getApi() {
        if (instance == null) {
            instance = new TvdbApi();
            preferredLanguages = new ArrayList<>();
            preferredLanguages.add("dan");
            preferredLanguages.add("ces");
            preferredLanguages.add("dan");
            preferredLanguages.add("deu");
            preferredLanguages.add("ell");
            preferredLanguages.add("eng");
            preferredLanguages.add("fra");
            preferredLanguages.add("heb");
            preferredLanguages.add("hrv");
            preferredLanguages.add("hun");
            preferredLanguages.add("ita");
            preferredLanguages.add("kor");
            preferredLanguages.add("nld");
            preferredLanguages.add("pol");
            preferredLanguages.add("por");
            preferredLanguages.add("rus");
            preferredLanguages.add("spa");
            preferredLanguages.add("swe");
            preferredLanguages.add("tur");
            preferredLanguages.add("zho");
            preferredLanguages.add("bul");
            preferredLanguages.add("pt");
        }
        return instance;
    }

    /**
     * Finds the language code in the list that starts with the first two
     * letters of the given language; the last such code wins.
     * 
     * @param matchThese The language codes to choose from
     * @param truth The language to match
     * @return the match, or "eng" if none is found
     */
    public static String getMatchLanguage(List<String> matchThese, String truth) {
        String reply = "eng";
        try {
            // A null truth or one shorter than two characters throws here; the exception is caught
            // and "eng" is returned.
            String test = truth.substring(0, 2).toLowerCase(Locale.ROOT);
            for (String match : matchThese) {
                if (match.startsWith(test)) {
                    reply = match;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reply;
    }

    /**
     * Logs in when no token exists; otherwise keeps the token while it is young enough and logs in
     * again once it has expired.
     */
    public boolean connect() {
        if (this.token == null) {
            return this.login();
        } else {
            // A token is reused for up to 20 hours before logging in again.
            long difference = System.currentTimeMillis() - tokenTime;
            // 20 hours is 72,000,000 ms. Because of the short-circuit, refresh runs only when the
            // token is older than that, for example 25 hours after the last login.
            return (difference <= 1000 * 60 * 60 * 20) || this.refresh();
        }
    }

    public EpisodeDetail getEpisode(long episodeId) {
        String url = "https://api4.thetvdb.com/v4/episodes/" + episodeId;
        return fetchData(url, EpisodeDetail.class);
    }

    /**
     * Asks for the overview in the language matched from matchLanguage and falls back to English,
     * so at most two requests are made.
     */
    public TranslationsBean getEpisodeOverView(long episodeId, List<String> matchLanguage) {
        String matched = getMatchLanguage(matchLanguage, language);
        String url = "https://api4.thetvdb.com/v4/episodes/" + episodeId + "/translations/" + matched;
        TranslationsBean bean = fetchData(url, TranslationsBean.class);
        // A translation whose overview is null or empty counts as missing and triggers the English
        // request.
        if (bean != null && !TextUtils.isEmpty(bean.getOverview()))
            return bean;
        
        url = "https://api4.thetvdb.com/v4/episodes/" + episodeId + "/translations/eng";
        return fetchData(url, TranslationsBean.class);
    }

    /**
     * Builds a summary that lists only the aired season numbers, taken from the extended series
     * record.
     */
    public Summary getEpisodesSummary(long seriesId) {
        // A failed series fetch gives null. Assumes the series includes a seasons list; a null
        // one throws a NullPointerException.
        final Detail series = getSeries(seriesId, false);
        if (series == null)
            return null;
        List<EpisodeDetail.SeasonsBean> seasons = series.getSeasons();
        ArrayList<Integer> list = new ArrayList<>();
        // Season 1 is always listed first, whatever the series returns. The other numbers follow
        // in first-seen order without duplicates, so seasons numbered 0, 1, 2, 2 give [1, 0, 2].
        list.add(1);
        for (EpisodeDetail.SeasonsBean bn : seasons) {
            int number = bn.getNumber();
            if (!list.contains(number))
                list.add(number);
        }
        int[] aired = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            aired[i] = list.get(i);
        }
        Summary summary = new Summary();
        summary.setAiredSeasons(aired);
        return summary;
    }

    public SeasonDetail getSeasonDetail(long seasonId) {
        String url = String.format("https://api4.thetvdb.com/v4/seasons/%s/extended", seasonId);
        return fetchData(url, SeasonDetail.class);
    }

    /**
     * With matchLanguage set, the name and overview are replaced by a translation in a language
     * picked from the series' own nameTranslations, or eng when none matches.
     */
    public Detail getSeries(long seriesId, boolean matchLanguage) {
        String url = String.format("https://api4.thetvdb.com/v4/series/%s/extended", seriesId);
        Detail series = fetchData(url, Detail.class);
        if (series != null && matchLanguage) {
            String matched = getMatchLanguage(series.getNameTranslations(), language);
            try {
                SeriesTranslationsDetail.DataBean bean = getSeriesTranslations(seriesId, matched);
                if (bean != null) {
                    series.setName(bean.getName());
                    series.setOverview(bean.getOverview());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return series;
        }
        return series;
    }

    /**
     * Like the other one-line readers here, this returns null on any failure because it goes
     * through fetchData.
     */
    public Language[] getLanguages() {
        String url = "https://api4.thetvdb.com/v4/languages";
        return fetchData(url, Language[].class);
    }

    public Language getLanguage(int id) {
        String url = "https://api4.thetvdb.com/v4/languages/" + id;
        return fetchData(url, Language.class);
    }

    public Actor[] getSeriesActors(long seriesId) {
        String url = String.format("https://api4.thetvdb.com/v4/series/%s/actors", seriesId);
        return fetchData(url, Actor[].class);
    }

    public String[] getSeriesEpisodeQueryParams(long seriesId) {
        final String format = String.format("https://api4.thetvdb.com/v4/series/%s/episodes/query/params", seriesId);
        return fetchData(format, String[].class);
    }

    /**
     * page is passed through unchecked; the service decides which page numbers are valid.
     */
    public Episode[] getSeriesEpisodes(long seriesId, int page) {
        String url = String.format("https://api4.thetvdb.com/v4/series/%s/episodes?page=%s", seriesId, page);
        return fetchData(url, Episode[].class);
    }

    public ImageNumbers getSeriesImages(long seriesId) {
        final String url = String.format("https://api4.thetvdb.com/v4/series/%s/images", seriesId);
        return fetchData(url, ImageNumbers.class);
    }

    public SeriesTranslationsDetail.DataBean getSeriesTranslations(long seriesId, String language) {
        String url = String.format("https://api4.thetvdb.com/v4/series/%s/translations/%s", seriesId, language);
        final SeriesTranslationsDetail.DataBean bean = fetchData(url, SeriesTranslationsDetail.DataBean.class);
        return bean;
    }

    /**
     * Sends a GET, not a HEAD, and reports whether the series answered with status 200; any other
     * code or any exception gives false.
     */
    public boolean headSeries(long seriesId) {
        try {
            String url = String.format("https://api4.thetvdb.com/v4/series/%s", seriesId);
            Response response = executeRequest(url);
            int code = response.code();
            // Closing the response frees its connection, because the body is never read.
            response.close();
            if (code == 200)
                return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Exchanges sApiKey for a token. Only a non-empty token updates token and tokenTime, so a
     * failed login keeps any previous token.
     */
    public boolean login() {
        try {
            String jsonString = new JSONObject().put("apikey", sApiKey).toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);

            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api4.thetvdb.com/v4/login");
            requestBuilder.post(body);
            final Request request = requestBuilder.build();

            // This client has a 20-second read timeout, and the request carries no Authorization
            // header.
            final Response response = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()
                    .newCall(request)
                    .execute();

            final ResponseBody rb = response.body();
            if (rb != null) {
                String string = rb.string();
                final JSONObject jobj = new JSONObject(string);
                String data = jobj.optString("data");
                // A response without a data object makes this parse throw; the exception is caught
                // and false is returned.
                JSONObject jsonObject = new JSONObject(data);
                String accessToken = jsonObject.optString("token");
                if (!TextUtils.isEmpty(accessToken)) {
                    tokenTime = System.currentTimeMillis();
                    token = accessToken;
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public String[] getSeriesEpisodesQueryParams() {
        return null;
    }

    /**
     * Asks for page 0 and passes -1 for every episode number.
     */
    public Episode querySeriesEpisodes(long seriesId, List<String> shortcodes) {
        return querySeriesEpisodes(seriesId, -1, -1, -1, -1, -1, shortcodes, 0);
    }

    public Episode querySeriesEpisodes(long seriesId, int absoluteNumber, int airedSeason, int airedEpisodeNumber, int dvdSeason, int dvdEpisodeNumber, List<String> shortcodes, int page) {
        try {
            String matchLanguage = getMatchLanguage(shortcodes, language);
            // The URL holds the series id, the fixed "official" ordering, the language matched
            // from shortcodes and the page.
            String url = String.format("https://api4.thetvdb.com/v4/series/%s/episodes/%s/%s?page=%s", seriesId, "official", matchLanguage, page);
            return fetchData(url, Episode.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Detail querySeriesEpisodesByAiredNumber(long seriesId, int season, int number) {
        return getSeries(seriesId, false);
    }

    public String[] getSeriesFilterParams() {
        return null;
    }

    /**
     * options goes into the keys query parameter exactly as given.
     */
    public Series getSeries(long seriesId, String options) {
        final String url = String.format("https://api4.thetvdb.com/v4/series/%s/filter?keys=%s", seriesId, options);
        return fetchData(url, Series.class);
    }

    public String[] getSeriesImageQueryParams() {
        return null;
    }

    /**
     * Loads the extended series and builds images from it. Types 2 and 3 yield a one-element list,
     * type 7 yields one image per season, and any other type yields null.
     */
    public List<Image> querySeriesImages(long seriesId, int type, String sub_key, String resolution) {
        final Detail series = getSeries(seriesId, false);
        if (series == null)
            return null;
        List<Image> result = null;
        switch (type) {
            case IMAGE_TYPE_BACKGROUND_SERIES:
            case IMAGE_TYPE_POSTER_SERIES: {
                Image img = null;
                final List<Detail.ArtworksBean> artworks_ = series.getArtworks();
                List<Detail.ArtworksBean> artworks = new ArrayList<>();
                // Keeps only the artworks whose type equals the requested code; a null artwork
                // list throws here, and the exception is not caught.
                for (Detail.ArtworksBean af : artworks_) {
                    if (af.getType() == type) {
                        artworks.add(af);
                    }
                }
                result = new ArrayList<>();
                for(int i = 0; i < artworks.size(); i++){
                    try{
                        // The first matching artwork is taken. A later one replaces it only when
                        // its language equals the matched preferred language, so the last artwork
                        // in that language wins. For example, with "en-US", artworks in fra, eng
                        // and eng give the third.
                        if(img == null){
                            img = new Image(artworks.get(i).getImage());
                        }
                        else if(artworks.get(i).getLanguage().equals(getMatchLanguage(preferredLanguages, language))){
                            img = new Image(artworks.get(i).getImage());
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // When no artwork has the requested type, img is still null, and the list holds
                // that single null.
                result.add(img);
                break;
            }
            case IMAGE_TYPE_POSTER_SEASON: {
                List<EpisodeDetail.SeasonsBean> seasons = series.getSeasons();
                result = new ArrayList<>();
                int size = seasons.size();
                for (int i = 0; i < size; i++) {
                    int number = seasons.get(i).getNumber();
                    String url = seasons.get(i).getImage();
                    // The season number becomes the image's first argument as a string, for
                    // example "2", next to the season's image URL.
                    result.add(new Image("" + number, url));
                }
                break;
            }
        }
        return result;
    }

    /**
     * Delegates to login, so a refresh sends a full new login and replaces the token.
     */
    public boolean refresh() {
        try {
            return login();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public Series[] searchSeriesByIMDb(String imdbId) {
        return searchSeries("imdbId", imdbId);
    }

    public Series[] searchSeriesByName(String name) {
        return searchSeries("query", name);
    }

    /**
     * The singleton is shared, so this changes the language for every caller. A value shorter than
     * two characters makes every match fall back to "eng".
     */
    public void setLanguage(String lang) {
        this.language = lang;
    }
}

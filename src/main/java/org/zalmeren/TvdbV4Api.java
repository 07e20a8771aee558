/*
 * Wraps the v4 REST API behind one lazily created instance. login posts the API key and keeps the
 * returned bearer token with the time it was fetched. connect either logs in, keeps a token
 * younger than twenty hours, or logs in again. Each read method fills one of the URL format
 * constants, and parse fetches it through getResponse, takes the JSON data member and maps it with
 * Gson into a bean, giving null on any failure. The language set by setLanguage is reduced by
 * getMatchLanguage to a three-letter code, which picks the search, translation and artwork
 * language.
 */
package org.zalmeren;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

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

/**
 * Holds the bearer token, the time it was stored and the preferred language; the constructor is
 * private, so getApi is the only way to obtain an instance.
 */
public class TvdbV4Api {

    /**
     * Sent as the apikey field of the login body; it is public and static so it can be assigned
     * before the first login.
     */
    public static String sApiKey = "YOUR_TVDB_API_KEY";
    private static final int VERSION = 2;
    public static final String IMAGE_BANNERS_V4 = "https://artworks.thetvdb.com";
    /**
     * Artwork type ids compared with Detail.ArtworksBean.getType in querySeriesImages; only the
     * series poster, series background and season poster values select a branch there.
     */
    public static final int IMAGE_TYPE_BANNER_SERIES = 1;
    public static final int IMAGE_TYPE_BACKGROUND_SEASON = 8;
    public static final int IMAGE_TYPE_BANNER_SEASON = 6;
    public static final int IMAGE_TYPE_BACKGROUND_SERIES = 3;
    public static final int IMAGE_TYPE_POSTER_SERIES = 2;
    public static final int IMAGE_TYPE_POSTER_SEASON = 7;
    public static final int IMAGE_TYPE_PANEL_SERIES = 4;
    public static final int IMAGE_TYPE_ICON_SEASON = 9;
    public static final int IMAGE_TYPE_PANEL_SEASON = 9;
    public static final int IMAGE_TYPE_ICON_SERIES = 5;
    public static final int PEOPLE_TYPE_DIRECTOR = 1;
    public static final int PEOPLE_TYPE_ACTORS = 3;


    /**
     * Every endpoint below extends this root; the %s slots are filled by String.format, and
     * URL_SERIES_TRANSLATIONS takes a series id and then a language code.
     */
    private static final String BASE_URL = "https://api4.thetvdb.com/v4";

    private static final String URL_LOGIN = BASE_URL + "/login";
    private static final String URL_REFRESH_TOKEN = BASE_URL + "/refresh_token";

    private static final String URL_EPISODES = BASE_URL + "/episodes";
    private static final String URL_SEASON = BASE_URL + "/seasons/%s/extended";

    private static final String URL_LANGUAGES = BASE_URL + "/languages";
    private static final String URL_SEARCH = BASE_URL + "/search";
    private static final String URL_SERIES = BASE_URL + "/series/%s";
    private static final String URL_SERIES_ACTORS = BASE_URL + "/series/%s/actors";
    private static final String URL_SERIES_DETAIL = BASE_URL + "/series/%s/extended";
    private static final String URL_SERIES_EPISODES = BASE_URL + "/series/%s/episodes";
    private static final String URL_SERIES_EPISODES_QUERY = BASE_URL + "/series/%s/episodes/query";
    private static final String URL_SERIES_EPISODES_QUERY_PARAMS = BASE_URL + "/series/%s/episodes/query/params";
    private static final String URL_SERIES_FILTER = BASE_URL + "/series/%s/filter";
    private static final String URL_SERIES_IMAGES = BASE_URL + "/series/%s/images";
    private static final String URL_SERIES_IMAGES_QUERY = BASE_URL + "/series/%s/images/query";
    private static final String URL_SERIES_TRANSLATIONS = BASE_URL + "/series/%s/translations/%s";
    private static final String URL_USER = BASE_URL + "/user";
    private static final String URL_UPDATED = BASE_URL + "/updated";

    private static final String URL_SERIES_EPISODES_SUMMARY = BASE_URL + "/series/%s/episodes/summary";
    private static final String URL_SEARCH_SERIES = BASE_URL + "/search";
    private static final String URL_SEARCH_SERIES_PARAMS = BASE_URL + "/search/params";


    /**
     * Bearer token from the last successful login; while it is null, connect logs in.
     */
    private String token = null;
    /**
     * Wall-clock milliseconds when token was stored, or -1 before any login.
     */
    private long tokenTime = -1;


    private static TvdbV4Api sApi = null;


    /**
     * 20 * 60 * 60 * 1000 = 72,000,000 ms, or twenty hours; connect logs in again once the token
     * is older than this.
     */
    private static final long TOKEN_OUTTIME = 20 * 60 * 60 * 1000L;

    /**
     * Locale-style tag such as en-US; getMatchLanguage uses only its first two letters.
     */
    private String language = "en-US";

    /**
     * Three-letter codes searched by getMatchLanguage for search and artwork requests; the list
     * stays empty until the first getApi call fills it.
     */
    private static ArrayList<String> lanList = new ArrayList<>();



    /**
     * Synchronized so that concurrent first calls create one instance and fill lanList once; later
     * calls return the same object and leave the list alone.
     */
    public static synchronized TvdbV4Api getApi() {
        if (sApi == null) {
            sApi = new TvdbV4Api();
            lanList = new ArrayList<>();
            lanList.add("dan");
            lanList.add("ces");
            lanList.add("dan");
            lanList.add("deu");
            lanList.add("ell");
            lanList.add("eng");
            lanList.add("fra");
            lanList.add("heb");
            lanList.add("hrv");
            lanList.add("hun");
            lanList.add("ita");
            lanList.add("kor");
            lanList.add("nld");
            lanList.add("pol");
            lanList.add("por");
            lanList.add("rus");
            lanList.add("spa");
            lanList.add("swe");
            lanList.add("tur");
            lanList.add("zho");
            lanList.add("bul");
            lanList.add("pt");
        }
        return sApi;
    }

    private TvdbV4Api() {
    }



    /**
     * Returns the last entry in langList that starts with the lowercased first two letters of
     * language, or eng when none does. For example, en-US gives en, which matches eng, and de-DE
     * matches deu. With pt-BR, both por and pt start with pt, and pt wins because it comes later
     * in lanList. A null or one-letter language, or a null list, throws inside the try, and the
     * result is the default eng.
     */
    public static String getMatchLanguage(List<String> langList, String language) {
        String shortName = "eng";
        try {
            String shortLan = language.substring(0, 2).toLowerCase(Locale.ROOT);
            for (String lan : langList) {
                if (lan.startsWith(shortLan)) {
                    shortName = lan;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortName;
    }


    /**
     * Returns true when a usable token exists afterwards. With no token it logs in. With a token
     * no older than TOKEN_OUTTIME it returns true without calling refresh. Otherwise the result of
     * refresh is returned.
     */
    public boolean connect() {
        if (token == null) {
            return login();
        }
        return (System.currentTimeMillis() - tokenTime <= TOKEN_OUTTIME || refresh());
    }

    /**
     * Only the field changes; the next request that matches a language picks it up.
     */
    public void setLanguage(@NonNull String language) {
        this.language = language;

    }





    /**
     * Posts {"apikey": sApiKey} as JSON, reads data.token from the reply and stores it with the
     * current time. A failed request, an empty body, a reply without data or an empty token
     * returns false and leaves the old token and time in place.
     */
    public boolean login() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apikey", sApiKey);

            String json = jsonObject.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            Request request = new Request.Builder()
                    .url(URL_LOGIN)
                    .post(body)
                    .build();
            // A new client for each login, with a 20 second read timeout; the other timeouts keep
            // the OkHttp defaults.
            OkHttpClient client = new OkHttpClient.Builder()

                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            ResponseBody tempResponseBody = response.body();
            if (tempResponseBody != null) {
                String responseString = tempResponseBody.string();
                // The token sits inside the data object, so data is read as a string and parsed a
                // second time.
                responseString = new JSONObject(responseString).optString("data");
                JSONObject jo = new JSONObject(responseString);
                String key = "token";
                String tempToken = jo.optString(key);
                if (!TextUtils.isEmpty(tempToken)) {
                    tokenTime = System.currentTimeMillis();
                    token = tempToken;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets a new token by running the whole login with the API key again.
     */
    public boolean refresh() {
        try {
            return login();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Free-text search; the text is sent as the query parameter.
     */
    public Series[] searchSeriesByName(String text) {
        return searchSeries("query", text);
    }

    public Series[] searchSeriesByIMDb(String id) {
        return searchSeries("imdbId", id);
    }

    /**
     * Builds /search?type=series&language=<code>&<key>=<value>, where the code comes from matching
     * language against lanList, and maps the data array into Series. The value is URL-encoded as
     * UTF-8, and + is turned into %20, so The Office becomes The%20Office. Returns null when the
     * request or the parse fails.
     */
    private Series[] searchSeries(@NonNull String key, @NonNull String value) {
        try {
            String lang = getMatchLanguage(lanList, language);
            String url = String.format("%s?type=series&language=%s&" + key + "=", URL_SEARCH, lang);
            url += URLEncoder.encode(value, "UTF-8").replace("+", "%20");
            return parse(url, Series[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Fetches the extended detail. When needTran is set, it picks a code from the series' own name
     * translations, with eng as the fallback, and replaces the name and overview with that
     * translation. A null or failed translation leaves the original text.
     */
    public Detail getSeries(long id, boolean needTran) {
        String tempUrl = String.format(URL_SERIES_DETAIL, id);
        Detail API_Series_Detail = parse(tempUrl, Detail.class);
        if (API_Series_Detail != null && needTran) {
            List<String> list = API_Series_Detail.getNameTranslations();
            String lang =  getMatchLanguage(list, language);
            try {
                SeriesTranslationsDetail.DataBean dataBean = getSeriesTranslations(id, lang);
                if (dataBean != null) {
                    API_Series_Detail.setName(dataBean.getName());
                    API_Series_Detail.setOverview(dataBean.getOverview());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return API_Series_Detail;
    }



    /**
     * Fetches the translation of series id in the language code lang and returns its data object,
     * or null.
     */
    public SeriesTranslationsDetail.DataBean getSeriesTranslations(long id, String lang) {
        String url = String.format(URL_SERIES_TRANSLATIONS, id, lang);
        SeriesTranslationsDetail.DataBean API_Series_Translations = parse(url, SeriesTranslationsDetail.DataBean.class);
        return API_Series_Translations;
    }


    /**
     * Reports whether the plain series request answered with status 200. Closing the response
     * first still leaves the status code readable. Any exception, such as a network failure, gives
     * false.
     */
    public boolean headSeries(long seriesId) {
        try {
            String url = String.format(URL_SERIES, seriesId);
            Response response = getResponse(url);
            response.close();
            return (response.code() == 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public Actor[] getSeriesActors(long seriesId) {
        String url = String.format(URL_SERIES_ACTORS, seriesId);
        Actor[] API_Series_Actors = parse(url, Actor[].class);
        return API_Series_Actors;
    }


    /**
     * page is appended as a query parameter; the data member is mapped into an Episode array, or
     * null on failure.
     */
    public Episode[] getSeriesEpisodes(long seriesId, int page) {
        String url = String.format(URL_SERIES_EPISODES + "?page=%s", seriesId, page);
        Episode[] API_Series_Episodes = parse(url, Episode[].class);
        return API_Series_Episodes;
    }


    /**
     * The full overload builds its URL only from seriesId, list and page, so this fetches page 0
     * of the official order in the language matched from list.
     */
    public Episode querySeriesEpisodes(long seriesId, List<String> list) {
        return querySeriesEpisodes(seriesId, -1, -1, -1, -1, -1, list, 0);
    }


    public String[] getSeriesEpisodeQueryParams(long seriesId) {
        String url = String.format(URL_SERIES_EPISODES_QUERY_PARAMS, seriesId);
        String[] API_Series_Episodes_Query_Params = parse(url, String[].class);
        return API_Series_Episodes_Query_Params;
    }


    public Detail querySeriesEpisodesByAiredNumber(long seriesId, int airedSeason,
                                                     int airedEpisode) {
        Detail API_Series_Detail = getSeries(seriesId, false);
        return API_Series_Detail;
    }



    /**
     * langId fills the id slot of /seasons/%s/extended, and the extended season data is parsed
     * into SeasonDetail.
     */
    public SeasonDetail getSeasonDetail(long langId) {
        String url = String.format(URL_SEASON, langId);
        SeasonDetail API_Season_Detail = parse(url, SeasonDetail.class);
        return API_Season_Detail;
    }

    /**
     * Builds /series/{id}/episodes/official/{lang}?page={page}, with lang matched from list, and
     * maps the data object into one Episode. For example, seriesId 42, list [eng, deu], language
     * de-DE and page 0 give .../series/42/episodes/official/deu?page=0.
     */
    public Episode querySeriesEpisodes(long seriesId, int absoluteNumber, int airedSeason,
                                                    int airedEpisode, int dvdSeason, int dvdEpisode, List<String> list, int page) {
        Episode Series_Episodes = null;
        try {
            String type = "official";
            String url = String.format(URL_SERIES_EPISODES + "/%s/%s?page=%s", seriesId, type, getMatchLanguage(list, language), page);
            Series_Episodes = parse(url, Episode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Series_Episodes;
    }


    public String[] getSeriesEpisodesQueryParams() {
        return null;
    }


    /**
     * Builds a Summary whose aired seasons are 1 followed by each other distinct season number, in
     * the order the extended detail of series langId lists them. For example, seasons 0, 1, 1, 2
     * give [1, 0, 2]. Returns null if the detail fetch fails.
     */
    public Summary getEpisodesSummary(long langId) {
        Detail series = getSeries(langId, false);
        if (series == null) {
            return null;
        }
        List<EpisodeDetail.SeasonsBean> seasonsBeans = series.getSeasons();
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        for (EpisodeDetail.SeasonsBean seasonsBean : seasonsBeans) {
            int seasonNumber = seasonsBean.getNumber();
            if (!list.contains(seasonNumber)) {
                list.add(seasonNumber);
            }
        }
        int[] airedSeasons = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            airedSeasons[i] = list.get(i);
        }
        Summary summary = new Summary();
        summary.setAiredSeasons(airedSeasons);
        return summary;
    }


    /**
     * filters is placed into the keys query parameter as given, without URL encoding.
     */
    public Series getSeries(long seriesId, String filters) {
        String url = String.format(URL_SERIES_FILTER + "?keys=%s", seriesId, filters);
        Series availableTranslations = parse(url, Series.class);
        return availableTranslations;
    }

    public String[] getSeriesFilterParams() {
        return null;
    }

    public ImageNumbers getSeriesImages(long seriesId) {
        String url = String.format(URL_SERIES_IMAGES, seriesId);
        ImageNumbers imageNumbers = parse(url, ImageNumbers.class);
        return imageNumbers;
    }


    /**
     * The result depends on keyType alone; resolution and subKey do not change it. For series
     * poster or series background it returns a one-element list: the first artwork of that type,
     * replaced by each later one whose language equals the code matched from lanList. For season
     * poster it returns one Image per season, keyed by the season number as text. Other types, or
     * a failed detail fetch, return null.
     */
    public List<Image> querySeriesImages(long id, int keyType, String resolution, String subKey) {
        Detail series = getSeries(id, false);
        if (series == null) {
            return null;
        }
        List<org.zalmeren.bean.Image> imageList = new ArrayList<>();
        if (keyType == IMAGE_TYPE_POSTER_SERIES || keyType == IMAGE_TYPE_BACKGROUND_SERIES) {
            List<Detail.ArtworksBean> artworksBeans = series.getArtworks();
            List<Detail.ArtworksBean> artworksBeansList = new ArrayList<>();
            for (Detail.ArtworksBean bean : artworksBeans) {
                if (bean.getType() == keyType) {
                    artworksBeansList.add(bean);
                }
            }
            // Take the first artwork, then prefer one in the matching language
            org.zalmeren.bean.Image image = null;
            for (int i = 0; i < artworksBeansList.size(); i++) {
                try {
                    if (image == null) {
                        image = new org.zalmeren.bean.Image(artworksBeansList.get(i).getImage());
                    } else {
                        // An artwork with a null language throws here; the catch skips that entry
                        // and the loop goes on.
                        if (artworksBeansList.get(i).getLanguage().equals(getMatchLanguage(lanList, language))) {
                            image = new org.zalmeren.bean.Image(artworksBeansList.get(i).getImage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list always holds exactly one element here, and that element is null when no
            // artwork had the requested type.
            imageList.add(image);
            return imageList;
        } else if (keyType == IMAGE_TYPE_POSTER_SEASON) {
            List<EpisodeDetail.SeasonsBean> seasonsBeans = series.getSeasons();
            List<Image> list= new ArrayList<>();
            for (int i=0; i<seasonsBeans.size(); i++){
                list.add(new Image(seasonsBeans.get(i).getNumber()+"",seasonsBeans.get(i).getImage()));
            }
            return list;
        }
        return null;

    }

    public String[] getSeriesImageQueryParams() {
        return null;
    }


    public Language[] getLanguages() {
        String url = URL_LANGUAGES;
        Language[] languages = parse(url, Language[].class);
        return languages;
    }

    /**
     * Appends the numeric id to the languages endpoint and maps its data object.
     */
    public Language getLanguage(int id) {
        String url = URL_LANGUAGES +"/"+id;
        Language languages = parse(url, Language.class);
        return languages;
    }

    /**
     * Fetches /episodes/{id} and maps the data object into EpisodeDetail.
     */
    public EpisodeDetail getEpisode(long id) {
        String url =  URL_EPISODES+"/"+id;
        EpisodeDetail details = parse(url, EpisodeDetail.class);
        return details;
    }

    /**
     * Tries the translation in the language matched from list first. If that fetch fails or its
     * overview is empty, it asks for eng. The eng result is returned even when it is also null or
     * empty.
     */
    public TranslationsBean getEpisodeOverView(long id, List<String> list){
        String lang = getMatchLanguage(list, language);
        String url = URL_EPISODES+"/"+id+"/translations/"+lang;
        TranslationsBean translationsBean = parse(url, TranslationsBean.class);
        if(translationsBean==null || TextUtils.isEmpty(translationsBean.getOverview())){
            url = URL_EPISODES+"/"+id+"/translations/eng";
            translationsBean = parse(url, TranslationsBean.class);
        }
        return translationsBean;
    }



    /**
     * Shared path of the read methods: fetch url, take the data member as a string and map it with
     * Gson into type. A reply without data yields an empty string, which Gson maps to null. A body
     * that is not JSON, or a network error, is caught and gives null.
     */
    private <T> T parse(String url, Class<T> type) {
        try {
            T object;
            ResponseBody responseBody = getResponseBody(url);
            String key = "data";
            if (responseBody != null) {
                // string() reads the whole body and closes it.
                String responseString = responseBody.string();
                responseString = new JSONObject(responseString).optString(key);
                if (responseString != null) {
                    Gson gson = new Gson();
                    object = gson.fromJson(responseString, type);
                    return object;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when the response carries no body.
     */
    private ResponseBody getResponseBody(String url) throws IOException {
        return getResponse(url).body();
    }

    /**
     * Sends a GET with the current token and returns the response whatever its status. Nothing
     * here checks or renews the token, so the caller runs connect first. Connection failures
     * surface as IOException.
     */
    private Response getResponse(String url) throws IOException {
        try {
            // Every request waits 200 ms first, which spaces out the bursts of calls made by
            // methods such as querySeriesImages. An interrupt keeps the interrupt flag set and
            // ends the call with an InterruptedIOException, so no request goes out.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        Request request = new Request.Builder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Authorization", "Bearer " + token)
                .url(url)
                .get()
                .build();

        // A new client for each request, with a 60 second read timeout, three times the login
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()

                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Call call = client.newCall(request);
        return call.execute();
    }




}

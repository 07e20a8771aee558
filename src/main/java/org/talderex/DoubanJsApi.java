/*
 * Client for the JSON endpoints under api.douban.com. Each fetch method formats an endpoint URL
 * from the constants and sends it through httpGet, which hands the URL and this object to
 * DouBanLock; request then performs the GET with the API key and fixed headers. Responses are
 * wrapped in org.json objects and turned into model types by DoubanParser, and any exception is
 * printed and becomes null. The array helpers used by DoubanApi take a first page of 30 items,
 * while getCelebrities scrapes HTML instead.
 */
package org.talderex;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.talderex.image.Photo;
import org.talderex.image.Still;
import org.talderex.movie.CelebrityMovie;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.person.CelebrityImages;
import org.talderex.person.CelebrityWorks;
import org.talderex.review.CommentList;
import org.talderex.review.ReviewList;
import org.talderex.tool.DouBanLock;
import org.talderex.tool.DoubanParser;
import org.talderex.tool.DoubanRequest;
import org.talderex.tool.JsoupParser;
import org.json.JSONObject;
import org.garrotec.tool.net.HttpRequestBuilder;

public class DoubanJsApi implements DoubanRequest<String> {
    public static final String URL_ROOT = "https://api.douban.com";
    public static final String URL_MOVIE_SUBJECT = URL_ROOT + "/v2/movie/subject";
    public static final String URL_MOVIE_DETAIL = URL_MOVIE_SUBJECT + "/%s";
    public static final String URL_MOVIE_REVIEWS = URL_MOVIE_DETAIL + "/reviews";
    public static final String URL_MOVIE_COMMENTS = URL_MOVIE_DETAIL + "/comments";
    public static final String URL_MOVIE_PHOTOS = URL_MOVIE_DETAIL + "/photos";
    public static final String URL_MOVIE_CELEBRITY = URL_ROOT + "/v2/movie/celebrity";
    public static final String URL_CELEBRITY_DETAIL = URL_MOVIE_CELEBRITY + "/%s";
    public static final String URL_CELEBRITY_PHOTOS = URL_CELEBRITY_DETAIL + "/photos";
    public static final String URL_CELEBRITY_WORKS = URL_CELEBRITY_DETAIL + "/works";
    /**
     * The IMDB lookup has its own %s placeholder for the IMDB id, outside the subject path.
     */
    public static final String URL_MOVIE_IMDB = URL_ROOT + "/v2/movie/imdb/%s";
    public static final String URL_MOVIE = URL_ROOT + "/v2/movie";
    public static final String URL_MOVIE_SEARCH = URL_MOVIE + "/search";
    public static final String URL_MOVIE_IN_THEATERS = URL_MOVIE + "/in_theaters";
    public static final String URL_MOVIE_COMING_SOON = URL_MOVIE + "/coming_soon";
    public static final String URL_MOVIE_TOP250 = URL_MOVIE + "/top250";
    public static final String URL_MOVIE_WEEKLY = URL_MOVIE + "/weekly";
    public static final String URL_MOVIE_US_BOX = URL_MOVIE + "/us_box";
    public static final String URL_MOVIE_NEW_MOVIES = URL_MOVIE + "/new_movies";

    public static final int PERMISSION_BASIC = 0;
    public static final int PERMISSION_ADVANCE = 100;
    public static final int PERMISSION_PREMIUM = 10000;

    public DoubanJsApi() {
    }

    /**
     * 获取电影详细信息
     */
    public Movie getMovie(String id) {
        try {
            // The id is inserted into the path as given, with no encoding.
            String url = String.format(URL_MOVIE_DETAIL, id);
            // A null response skips parsing and returns null; malformed JSON throws JSONException,
            // which is caught below.
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseMovie(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取电影剧照
     */
    public Still getMovieStill(String id, int start, int count) {
        try {
            // Locale.ROOT keeps the %d paging numbers in ASCII digits whatever the device locale.
            // For id "123", start 0 and count 30, the URL ends
            // /subject/123/photos?start=0&count=30.
            String url = String.format(Locale.ROOT, URL_MOVIE_PHOTOS + "?start=%d&count=%d", id, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseStill(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ReviewList getReviewList(int id, int start, int count) {
        try {
            // The int id fills the %s slot, which prints it as its decimal string.
            String url = String.format(Locale.ROOT, URL_MOVIE_REVIEWS + "?start=%d&count=%d", id, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseReviewList(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public CommentList getCommentList(int id, int start, int count) {
        try {
            String url = String.format(Locale.ROOT, URL_MOVIE_COMMENTS + "?start=%d&count=%d", id, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseCommentList(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取演职人员信息
     */
    public Celebrity getCelebrity(String id) {
        try {
            // Only %s is formatted here, with a String argument, so the default locale does not
            // change the result.
            String url = String.format(Locale.getDefault(), URL_CELEBRITY_DETAIL, id);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseCelebrity(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Celebrities come from HTML scraping rather than the JSON API, through the same helper
     * DoubanHtml uses.
     */
    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        return JsoupParser.parseCelebrities(id);
    }

    /**
     * Fetches only the first 30 photos; returns null when the request or the parse fails.
     */
    public Photo[] getCelebrityImages(String id) {
        CelebrityImages images = getCelebrityPhotos(id, 0, 30);
        if (images != null) {
            return images.getPhotos();
        }
        return null;
    }

    /**
     * Fetches the first 30 stills via getMovieStill; returns null if the fetch fails or nothing
     * parses.
     */
    public Photo[] getStillImages(String id) {
        Still still = getMovieStill(id, 0, 30);
        if (still != null) {
            return still.getPhotos();
        }
        return null;
    }

    /**
     * Converts the first 30 works one-to-one into CelebrityMovie, keeping their order. Returns
     * null when the works or their list is missing.
     */
    public CelebrityMovie[] getCelebrityMovies(String id) {
        CelebrityWorks works = getCelebrityWorks(id, 0, 30);
        if (works != null) {
            SimpleMovie[] movies = works.getWorks();
            if (movies != null) {
                CelebrityMovie[] cms = new CelebrityMovie[movies.length];
                for (int i = 0; i < movies.length; i++) {
                    cms[i] = new CelebrityMovie(movies[i]);
                }
                return cms;
            }
        }
        return null;
    }

    /**
     * 获取演职人员照片
     */
    public CelebrityImages getCelebrityPhotos(String id, int start, int count) {
        try {
            String url = String.format(Locale.ROOT, URL_CELEBRITY_PHOTOS + "?start=%d&count=%d", id, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseCelebrityImages(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取个人作品
     */
    public CelebrityWorks getCelebrityWorks(String id, int start, int count) {
        try {
            String url = String.format(Locale.ROOT, URL_CELEBRITY_WORKS + "?start=%d&count=%d", id, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                return DoubanParser.parseCelebrityWorks(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 搜索电影
     *
     * @param text 搜索关键字
     */
    public MovieResults searchMovie(String text) {
        // Defaults to an empty tag, start 0 and at most 5 results.
        return searchMovie(text, "", 0, 5);
    }

    /**
     * 根据IMDB号获取电影详细信息
     */
    public Movie getMovieByImdb(String imdb) {
        try {
            String url = String.format(Locale.getDefault(), URL_MOVIE_IMDB, imdb);
            String json = httpGet(url);
            if (json != null) {
                JSONObject result = new JSONObject(json);
                // The requested IMDB id is set on the parsed movie before it is returned; a null
                // parse gives null.
                Movie movie = DoubanParser.parseImdbMovie(result);
                if (movie != null) {
                    movie.setImdbId(imdb);
                    return movie;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 搜索电影
     *
     * @param text  搜索关键字
     * @param tag   标签
     * @param start 起始位置
     * @param count 每页显示数量
     */
    public MovieResults searchMovie(String text, String tag, int start, int count) {
        // URLEncoder.encode throws NullPointerException for null text, which is caught, so a null
        // query returns null.
        try {
            // The text is URL-encoded, then String.format inserts all four values into the query.
            String url = String.format(Locale.ROOT, URL_MOVIE_SEARCH + "?q=%s&tag=%s&start=%d&count=%d", URLEncoder.encode(text, "UTF-8"), tag, start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                // The list is read from the "subjects" key of the response; the other list methods
                // use DoubanParser's single-argument form.
                return DoubanParser.parseMovieResults(results, "subjects");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取正在热映电影列表
     *
     * @param city 城市
     */
    public MovieResults getInTheatersMovies(String city) {
        try {
            // The city is inserted URL-encoded; this endpoint takes no paging.
            String url = String.format(Locale.ROOT, URL_MOVIE_IN_THEATERS + "?city=%s", URLEncoder.encode(city, "UTF-8"));
            String json = httpGet(url);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取近期待映电影列表
     */
    public MovieResults getComingSoonMovies(int start, int count) {
        try {
            // Paged like top250: for start 20 and count 20, the query is ?start=20&count=20.
            String url = String.format(Locale.ROOT, URL_MOVIE_COMING_SOON + "?start=%d&count=%d", start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取电影排行榜
     *
     * @param start 起始位置
     * @param count 每页显示数量
     */
    public MovieResults getTop250Movies(int start, int count) {
        try {
            String url = String.format(Locale.ROOT, URL_MOVIE_TOP250 + "?start=%d&count=%d", start, count);
            String json = httpGet(url);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取一周口碑电影
     */
    public MovieResults getWeeklyMovies() {
        try {
            // The fixed URL has no query, so request appends ?apikey= to it.
            String json = httpGet(URL_MOVIE_WEEKLY);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取北美票房榜
     */
    public MovieResults getUsBoxMovies() {
        try {
            String json = httpGet(URL_MOVIE_US_BOX);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取新片榜
     */
    public MovieResults getNewMovies() {
        try {
            String json = httpGet(URL_MOVIE_NEW_MOVIES);
            if (json != null) {
                JSONObject results = new JSONObject(json);
                return DoubanParser.parseMovieResults(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every fetch goes through DouBanLock, passing this object as the DoubanRequest that performs
     * the call.
     */
    private String httpGet(String url) {
        return DouBanLock.httpGet(url, this);
    }

    @Override
    public String request(String url) {
        url = url.trim();
        int i = url.indexOf('?');
        return HttpRequestBuilder.builder(url + (i == -1 ? "?" : "&") + "apikey=" + Douban.sApiKey)
                .addHeader("User-Agent", Douban.PC_USER_AGENT)
                .addHeader("Referer", Douban.REFERER)
                .setRequestCharset(Douban.CHARSET)
                .setConnectTimeout(Douban.CONNECT_TIMEOUT)
                .setReadTimeout(Douban.READ_TIMEOUT)
                .get();
    }
}

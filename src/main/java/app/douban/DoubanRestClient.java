/*
 * Builds Douban v2 REST URLs from ids, queries and paging values, fetches them and turns the JSON
 * into movie, celebrity, photo, comment and review objects through DoubanParser. Each public fetch
 * formats a URL template, calls httpGet, wraps a non-null body in a JSONObject and hands it to the
 * matching parser. getCelebrityImages, getStillImages and getCelebrityMovies call the paged
 * fetches with start 0 and count 30 and unwrap their arrays. getCelebrities is different: it calls
 * DoubanParser2 directly and sends nothing through httpGet.
 */
package app.douban;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import app.douban.parse.DoubanParser;
import app.douban.parse.Fetcher;
import app.douban.parse.DoubanParser2;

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
import org.json.JSONObject;
import org.garrotec.tool.net.HttpRequestBuilder;

/**
 * Client for the v2 REST endpoints. Every URL goes through httpGet, which passes this object to
 * DouBanLock as the Fetcher, so request() adds the API key and headers. Each method returns null
 * on a null response or any exception.
 */
public class DoubanRestClient implements Fetcher<String> {

    /**
     * Every endpoint constant below is built on this root; templates containing %s take a subject,
     * celebrity or IMDb id through String.format.
     */
    public static final String URL_ROOT = "https://api.douban.com";

    public static final String URL_MOVIE = URL_ROOT + "/v2/movie";

    public static final String URL_MOVIE_SUBJECT = URL_ROOT + "/v2/movie/subject";

    public static final String URL_MOVIE_IMDB = URL_ROOT + "/v2/movie/imdb/%s";

    public static final String URL_MOVIE_NEW_MOVIES = URL_ROOT + "/v2/movie/new_movies";

    public static final String URL_MOVIE_WEEKLY = URL_ROOT + "/v2/movie/weekly";

    public static final String URL_MOVIE_US_BOX = URL_ROOT + "/v2/movie/us_box";

    public static final String URL_MOVIE_IN_THEATERS = URL_ROOT + "/v2/movie/in_theaters";

    public static final String URL_MOVIE_COMING_SOON = URL_ROOT + "/v2/movie/coming_soon";

    public static final String URL_MOVIE_TOP250 = URL_ROOT + "/v2/movie/top250";

    public static final String URL_MOVIE_SEARCH = URL_ROOT + "/v2/movie/search";

    /**
     * %s takes the subject id; the comments, reviews and photos templates below add a path segment
     * to this subject URL.
     */
    public static final String URL_MOVIE_DETAIL = URL_ROOT + "/v2/movie/subject/%s";

    public static final String URL_MOVIE_COMMENTS = URL_ROOT + "/v2/movie/subject/%s/comments";

    public static final String URL_MOVIE_REVIEWS = URL_ROOT + "/v2/movie/subject/%s/reviews";

    public static final String URL_MOVIE_PHOTOS = URL_ROOT + "/v2/movie/subject/%s/photos";

    public static final String URL_MOVIE_CELEBRITY = URL_ROOT + "/v2/movie/celebrity";

    public static final String URL_CELEBRITY_DETAIL = URL_ROOT + "/v2/movie/celebrity/%s";

    public static final String URL_CELEBRITY_WORKS = URL_ROOT + "/v2/movie/celebrity/%s/works";

    public static final String URL_CELEBRITY_PHOTOS = URL_ROOT + "/v2/movie/celebrity/%s/photos";

    public static final int PERMISSION_BASIC = 0;

    public static final int PERMISSION_ADVANCE = 100;

    public static final int PERMISSION_PREMIUM = 10000;


    /**
     * Asks for the first five matches with an empty tag.
     */
    public MovieResults searchMovie(String query) {
        return searchMovie(query, "", 0, 5);
    }

    /**
     * URLEncoder turns spaces into '+', so a query of "star wars" is sent as "star+wars".
     */
    public MovieResults searchMovie(String query, String tag, int start, int count) {
        try {
            // The query is URL-encoded, then formatted in. For example, query "alien", start 0 and
            // count 5 give ".../search?q=alien&tag=&start=0&count=5".
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_SEARCH + "?q=%s&tag=%s&start=%d&count=%d",
                    URLEncoder.encode(query, "UTF-8"), tag, start, count));

            // A null body skips parsing and leads to null; otherwise the movies are read from the
            // "subjects" key.
            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject, "subjects");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The id fills the %s in the photos URL, and start and count page the list; for example, id
     * "123", start 0 and count 30 give ".../subject/123/photos?start=0&count=30" before request()
     * appends the key.
     */
    public Still getMovieStill(String id, int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_PHOTOS + "?start=%d&count=%d",
                    id, start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseStill(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The int id is formatted by %s as its decimal text, so 42 gives
     * ".../subject/42/comments?start=..&count=..".
     */
    public CommentList getCommentList(int id, int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_COMMENTS + "?start=%d&count=%d",
                    id, start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseCommentList(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same paging shape as getCommentList, using the reviews endpoint and parseReviewList.
     */
    public ReviewList getReviewList(int id, int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_REVIEWS + "?start=%d&count=%d",
                    id, start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseReviewList(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paged works of one celebrity; getCelebrityMovies reads the first page of 30.
     */
    public CelebrityWorks getCelebrityWorks(String id, int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_CELEBRITY_WORKS + "?start=%d&count=%d",
                    id, start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseCelebrityWorks(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paged photos of one celebrity; getCelebrityImages reads the first page of 30.
     */
    public CelebrityImages getCelebrityPhotos(String id, int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_CELEBRITY_PHOTOS + "?start=%d&count=%d",
                    id, start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseCelebrityImages(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the photos of the first page, requested with count 30, or null when the fetch or the
     * parse failed.
     */
    public Photo[] getCelebrityImages(String id) {
        CelebrityImages celebrityImages = getCelebrityPhotos(id, 0, 30);
        if (celebrityImages != null) {
            return celebrityImages.getPhotos();
        }
        return null;
    }

    /**
     * Same first-page pattern as getCelebrityImages, using the movie photos endpoint.
     */
    public Photo[] getStillImages(String id) {
        Still stills = getMovieStill(id, 0, 30);
        if (stills != null) {
            return stills.getPhotos();
        }
        return null;
    }

    /**
     * The argument is copied into the parsed movie's imdbId before it is returned; a null parse
     * result gives null.
     */
    public Movie getMovieByImdb(String imdbId) {
        try {
            String responseContent = httpGet(String.format(Locale.getDefault(),
                    URL_MOVIE_IMDB,
                    imdbId));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                Movie movie = DoubanParser.parseImdbMovie(rootObject);
                if (movie != null) {
                    movie.setImdbId(imdbId);
                    return movie;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts each SimpleMovie of the first works page in order. An empty works array gives an
     * empty array; a null one gives null.
     */
    public CelebrityMovie[] getCelebrityMovies(String id) {
        CelebrityWorks celebrityWorks = getCelebrityWorks(id, 0, 30);
        if (celebrityWorks != null) {
            SimpleMovie[] movies = celebrityWorks.getWorks();
            if (movies != null) {
                CelebrityMovie[] celebrityMovies = new CelebrityMovie[movies.length];
                for (int i = 0; i < movies.length; i++) {
                    celebrityMovies[i] = new CelebrityMovie(movies[i]);
                }
                return celebrityMovies;
            }
        }
        return null;
    }

    /**
     * Fetches the celebrity detail URL for the id and parses it; any failure gives null.
     */
    public Celebrity getCelebrity(String id) {
        try {
            String responseContent = httpGet(String.format(Locale.getDefault(),
                    URL_CELEBRITY_DETAIL, id));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseCelebrity(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No Locale is passed, so the default one applies; with only a %s string argument, this does
     * not change the id text.
     */
    public Movie getMovie(String id) {
        try {
            String responseContent = httpGet(String.format(URL_MOVIE_DETAIL, id));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovie(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unpaged list endpoint, parsed with the parseMovieResults overload that takes no "subjects"
     * key, unlike search.
     */
    public MovieResults getWeeklyMovies() {
        try {
            String responseContent = httpGet(URL_MOVIE_WEEKLY);

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getWeeklyMovies, using the new movies endpoint.
     */
    public MovieResults getNewMovies() {
        try {
            String responseContent = httpGet(URL_MOVIE_NEW_MOVIES);

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getWeeklyMovies, using the US box office endpoint.
     */
    public MovieResults getUsBoxMovies() {
        try {
            String responseContent = httpGet(URL_MOVIE_US_BOX);

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * start is the offset and count is the page size; for example, start 25 and count 25 ask for
     * the entries that follow the first 25.
     */
    public MovieResults getTop250Movies(int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_TOP250 + "?start=%d&count=%d",
                    start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The city is URL-encoded and sent as the only query parameter, so request() adds the key
     * after '&'.
     */
    public MovieResults getInTheatersMovies(String city) {
        try {
            String responseContent = httpGet(String.format(Locale.getDefault(),
                    URL_MOVIE_IN_THEATERS + "?city=%s",
                    URLEncoder.encode(city, "UTF-8")));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paged the same way as getTop250Movies.
     */
    public MovieResults getComingSoonMovies(int start, int count) {
        try {
            String responseContent = httpGet(String.format(Locale.ROOT,
                    URL_MOVIE_COMING_SOON + "?start=%d&count=%d",
                    start, count));

            if (responseContent != null) {
                JSONObject rootObject = new JSONObject(responseContent);
                return DoubanParser.parseMovieResults(rootObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DouBanLock calls back into request() below for the actual HTTP call.
     */
    private String httpGet(String url) {
        return DouBanLock.httpGet(url, this);
    }

    // Appends the API key as a query parameter and sends the request with a desktop browser's headers.
    @Override
    public String request(String url) {
        // Trimming first keeps stray outer whitespace out of the URL, so the key follows the last
        // real character.
        String fixedUrl = url.trim();
        int queryPosition = fixedUrl.indexOf('?');

        // The ternary gives a char, which is appended as a character. A URL without '?', such as
        // the weekly endpoint, gets "?apikey=...", while the search URL, which already has '?',
        // gets "&apikey=...".
        fixedUrl += queryPosition == -1 ? '?' : '&';
        fixedUrl += "apikey=" + DoubanConfig.sApiKey;

        // The header values, the request charset and both timeouts come from DoubanConfig; get()
        // returns the body as a String for DouBanLock to pass back.
        HttpRequestBuilder builder = HttpRequestBuilder.builder(fixedUrl);
        builder.addHeader("User-Agent", DoubanConfig.PC_USER_AGENT)
                .addHeader("Referer", DoubanConfig.REFERER)
                .setRequestCharset(DoubanConfig.CHARSET)
                .setConnectTimeout(DoubanConfig.CONNECT_TIMEOUT)
                .setReadTimeout(DoubanConfig.READ_TIMEOUT);
        return builder.get();
    }

    /**
     * Skips the REST API: DoubanParser2 builds the crew map from the id, so no API key is added
     * here.
     */
    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        return DoubanParser2.parseCelebrities(id);
    }
}

/*
 * Looks up a movie's trailer clips by title through three chained requests: a title search returns
 * JSON whose first result gives a page path, that page yields a numeric film id, and the id
 * selects a JSON feed whose clips are returned. Each step returns null when its input is null or
 * its parsing throws, and getTrailers then returns null. Every request goes through the static
 * httpGet, which sends a Safari User-Agent plus any headers stored by setRequestProperty and
 * returns the body only for HTTP 200. The timeouts are static, so they are shared by all
 * instances.
 */
package org.melvirex.apple;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melvirex.apple.bean.AppleMovieBean;
import org.melvirex.apple.bean.AppleTrailersBean;

/**
 * Apple Trailer
 */
public class AppleTrailerHttp {

    /**
     * Connect and read timeouts in milliseconds, read by every instance's get calls; changing them
     * affects all instances.
     */
    public static int sConnectTimeout = 20000;
    public static int sReadTimeout = 20000;
    private String name;
    private String data;
    private boolean autoLanguage = true;
    /**
     * Headers applied to each request made through get; they are set after the default User-Agent,
     * so a "User-Agent" key here replaces it.
     */
    private HashMap<String, String> requestProperties = new HashMap<>();

    public AppleTrailerHttp(String name) {
        this.name = name;
    }

    public AppleTrailerHttp setData(String data) {
        this.data = data;
        return this;
    }

    public AppleTrailerHttp setAutoLanguage(boolean autoLanguage) {
        this.autoLanguage = autoLanguage;
        return this;
    }

    public AppleTrailerHttp setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
        return this;
    }

    public String get(String url) {
        return httpGet(url, sConnectTimeout, sReadTimeout, requestProperties);
    }

    private String getWebUrl() {
        try {
            // The name is URL-encoded into the query, and the current date text is sent as an
            // extra unnamed parameter, so the URL changes as the clock changes.
            String searchUrl = "https://trailers.apple.com/trailers/home/" +
                    "scripts/quickfind.php?callback=&q=" +
                    URLEncoder.encode(name,"UTF-8") + "&=" +
                    URLEncoder.encode(new Date(System.currentTimeMillis()).toString(), "UTF-8");
            String json = get(searchUrl);
            if (json != null) {
                Gson gson = new Gson();
                AppleMovieBean appleMovieBean = gson.fromJson(json, AppleMovieBean.class);
                // Only the first search result is used; an empty result list throws here, the
                // exception is caught and null is returned. The location is a path, which
                // getMovieId later prefixes with the host.
                return appleMovieBean.getResults().get(0).getLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getMovieId() {
        try {
            String webUrl = getWebUrl();
            if (webUrl != null) {
                String searchUrl = "https://trailers.apple.com" + webUrl;
                String html = get(searchUrl);
                // Takes the text from the first "FilmId" up to the next semicolon and keeps its
                // first run of digits, e.g. "FilmId = 12345;" gives "12345". A page without
                // "FilmId" or without a null body makes substring or indexOf throw, and null is
                // returned.
                String FilmIdString = html.substring(html.indexOf("FilmId"));
                String FilmId = FilmIdString.substring(0, FilmIdString.indexOf(";"));
                String regEx="\\d+";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(FilmId);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<AppleTrailersBean.ClipsBean> getTrailers() {
        String movideId = getMovieId();
        if (movideId != null) {
            String searchUrl = "https://trailers.apple.com/trailers/feeds/data/" + movideId + ".json";
            String json = get(searchUrl);
            if (json != null) {
                Gson gson = new Gson();
                AppleTrailersBean appleTrailersBean = gson.fromJson(json, AppleTrailersBean.class);
                return appleTrailersBean.getClips();
            }
        }
        return null;
    }

    /**
     * Public entry with no extra headers; it still waits before the request like every call.
     */
    public static String httpGet(String spec, int connectTimeOut, int readTimeOut) {
        return httpGet(spec, connectTimeOut, readTimeOut, new HashMap<String, String>());
    }

    private static String httpGet(String spec, int connectTimeOut, int readTimeOut,
                                  HashMap<String, String> properties) {
        try {
            // Every call waits 200 ms first. An interrupt keeps the interrupt flag set and skips
            // the request, returning null.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        String result = null;
        InputStream inputstream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(spec);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.1.3 Safari/605.1.15");
            // Overwrites any header already set with the same key, including the default
            // User-Agent.
            for (String key : properties.keySet()) {
                connection.setRequestProperty(key, properties.get(key));
            }
            // Any status other than 200 leaves result null without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputstream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputstream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined with nothing between them.
                    sb.append(line);
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

}

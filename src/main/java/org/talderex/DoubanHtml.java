/*
 * Scrapes web pages as the fallback backend, and each lookup delegates to a JsoupParser helper.
 * Search is the exception: on Android API 25 and above it runs a script-driven PC search through
 * DoubanJsTool and parses the JSON with Gson. Below that level it parses the phone web search page
 * instead.
 */
package org.talderex;

import android.os.Build;

import com.google.gson.Gson;

import java.util.HashMap;

import org.talderex.image.Photo;
import org.talderex.movie.CelebrityMovie;
import org.talderex.movie.HtmlMovieResult;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.tool.DoubanJsTool;
import org.talderex.tool.DoubanUtils;
import org.talderex.tool.JsoupParser;
import org.talderex.video.VideosResult;

public class DoubanHtml {

    public Movie getMovie(String id) {
        return JsoupParser.parseMovie(id);
    }

    /**
     * tag, start and count are not passed to either search path.
     */
    public MovieResults searchMovie(String text, String tag, int start, int count) {
        return isWebViewJsSupport() ? searchMovieByPc(text) : searchMovieByPhone(text);
    }

    private MovieResults searchMovieByPc(String text) {
        try {
            String json = DoubanJsTool.getInstance().search(text);
            if (json != null) {
                // The JSON is mapped to HtmlMovieResult and converted by DoubanUtils. A null JSON,
                // a null mapping or any exception yields null.
                HtmlMovieResult result = new Gson().fromJson(json, HtmlMovieResult.class);
                if (result != null) {
                    return DoubanUtils.toResult(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private MovieResults searchMovieByPhone(String text) {
        return JsoupParser.parsePhoneWebMovieSearch(text);
    }

    /**
     * N_MR1 is API level 25 (Android 7.1.1); older devices use the phone page search.
     */
    private boolean isWebViewJsSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        return JsoupParser.parseCelebrities(id);
    }

    public Celebrity getCelebrity(String id) {
        return JsoupParser.parseCelebrity(id);
    }

    /**
     * The id must parse as an int; a non-numeric id is logged and null is returned.
     */
    public Photo[] getCelebrityImages(String id) {
        Photo[] photos = null;
        try {
            photos = JsoupParser.parseCelebrityImages(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return photos;
    }

    public Photo[] getPosterImages(String id) {
        return JsoupParser.parsePosterImages(id);
    }

    public Photo[] getStillImages(String id) {
        return JsoupParser.parseStillImages(id);
    }

    public CelebrityMovie[] getCelebrityMovies(String id) {
        return JsoupParser.parseCelebrityMovies(id);
    }

    public VideosResult getVideos(String id) {
        return JsoupParser.parseVideos(id);
    }

    public String getVideoSource(String id) {
        return JsoupParser.parseVideoSource(id);
    }
}

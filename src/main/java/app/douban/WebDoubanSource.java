/*
 * Serves movie, celebrity, image, video and crew lookups by passing the id to a static
 * DoubanParser2 parser and keeps no state of its own. Search picks one of two paths by Android SDK
 * level: the JSON response from DoubanJsTool read with Gson, or DoubanParser2's mobile web search.
 */
package app.douban;

import android.os.Build;

import com.google.gson.Gson;

import java.util.HashMap;

import app.douban.parse.DoubanParser2;
import app.douban.parse.MovieResultConverter;

import org.talderex.image.Photo;
import org.talderex.movie.CelebrityMovie;
import org.talderex.movie.HtmlMovieResult;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.tool.DoubanJsTool;
import org.talderex.video.VideosResult;

public class WebDoubanSource {
    public Movie getMovie(String id) {
        return DoubanParser2.parseMovie(id);
    }

    public Celebrity getCelebrity(String id) {
        return DoubanParser2.parseCelebrity(id);
    }

    /**
     * The id must parse as an int; a non-numeric id prints the NumberFormatException and returns
     * null.
     */
    public Photo[] getCelebrityImages(String id) {
        Photo[] result = null;
        try {
            result = DoubanParser2.parseCelebrityImages(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Photo[] getPosterImages(String id) {
        return DoubanParser2.parsePosterImages(id);
    }

    public Photo[] getStillImages(String id) {
        return DoubanParser2.parseStillImages(id);
    }

    /**
     * tag, start and count are accepted but not passed on; both search paths take only the query.
     */
    public MovieResults searchMovie(String query, String tag, int start, int count) {

        if (supportsNewSearch()) {
            return searchJsonApi(query);
        } else {
            return searchPhoneWeb(query);
        }
    }

    public CelebrityMovie[] getCelebrityMovies(String id) {
        return DoubanParser2.parseCelebrityMovies(id);
    }

    /**
     * The response is read by Gson into HtmlMovieResult and its payload is converted by
     * MovieResultConverter. A null response, a null payload or any exception gives null.
     */
    private MovieResults searchJsonApi(String query) {
        try {
            String responseContent = DoubanJsTool.getInstance().search(query);
            if (responseContent != null) {
                Gson gson = new Gson();
                HtmlMovieResult.PayloadInfo info = gson.fromJson(responseContent, HtmlMovieResult.class).getPayload();
                if (info != null) {
                    return MovieResultConverter.toResult(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // The JSON search is only used from Android 7.1 (API 25) on; older devices parse the mobile web page.
    private boolean supportsNewSearch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    private MovieResults searchPhoneWeb(String query) {
        return DoubanParser2.parsePhoneWebMovieSearch(query);
    }

    public VideosResult getVideos(String id) {
        return DoubanParser2.parseVideos(id);
    }

    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        return DoubanParser2.parseCelebrities(id);
    }

    public String getVideoSource(String videoId) {
        return DoubanParser2.parseVideoSource(videoId);
    }

}

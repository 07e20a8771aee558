package app.tv;

import java.util.HashMap;
import java.util.Locale;

import org.selmeza.TMDb;
import api.net.HttpRequest;
import api.net.TmdbParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;

/**
 * TMDB API calls for TV seasons.
 */
public class TmdbSeasons {

    /**
     * Gets a season's account state.
     *
     * @param tvId         the TMDB id of the TV program.
     * @param seasonNumber the season number.
     * @return an AccountStates object corresponding to the season of the TV program.
     */
    public static AccountStates getAccountStates(int tvId, int seasonNumber) {
        // The ids are formatted with the root locale.
        return getAccountStates(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/account_states", tvId, seasonNumber)));
    }

    /**
     * Gets the changes made to a season.
     *
     * @param seasonId the TMDB id of the season.
     * @return an array of Change objects indicating the changes made to the season.
     */
    public static Change[] getChanges(int seasonId) {
        // Changes are looked up by the season's own id, not by show id and season number.
        return getChanges(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/season/%d/changes", seasonId)));
    }

    /**
     * Gets the cast & crew information about a season.
     *
     * @param tvId         the TMDB id of the TV program.
     * @param seasonNumber the season number.
     * @return a Credits object containing cast & crew information.
     */
    public static Credits getCredits(int tvId, int seasonNumber) {
        return getCredits(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/credits", tvId, seasonNumber)));
    }

    /**
     * Gets the detail of a season.
     *
     * @param tvId         the TMDB id of the TV show.
     * @param seasonNumber the season number.
     * @return a SeasonDetail2 object corresponding to the season of the TV show.
     */
    public static SeasonDetail2 getDetail(int tvId, int seasonNumber) {
        return getDetail(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d", tvId, seasonNumber)));
    }

    /**
     * Gets the external IDs of the season.
     *
     * @param tvId         the TMDB id of the TV show.
     * @param seasonNumber the season number.
     * @return an ExternalIds instance corresponding to the season of the TV show.
     */
    public static ExternalIds getExternalIds(int tvId, int seasonNumber) {
        return getExternalIds(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/external_ids", tvId, seasonNumber)));
    }

    /**
     * Gets the images (posters) associated with the TV season.
     *
     * @param tvId         the TMDB id of the TV show.
     * @param seasonNumber the season number.
     * @return a map of Image arrays corresponding to the season posters of a TV show.
     */
    public static HashMap<String, Image[]> getImages(int tvId, int seasonNumber) {
        // Auto-language is turned off here, unlike the other single-request calls.
        return getImages(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/images", tvId, seasonNumber)).setAutoLanguage(false));
    }

    /**
     * Gets the videos that have been added to a TV season (trailers, teasers, etc.).
     *
     * @param tvId         the TMDB id of the TV show.
     * @param seasonNumber the season number.
     * @return an array of videos associated with the season.
     */
    public static Video[] getVideos(int tvId, int seasonNumber) {
        // Get videos in the current language
        Video[] videos = getVideos(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/videos", tvId, seasonNumber)));
        // If none were found for a non-English language, retry without the language setting
        if (TMDb.sLanguage != null && !TMDb.sLanguage.startsWith("en")) {
            // The second request is made only when a non-English language is set and the first
            // result is null or empty. With "fr-FR" and zero videos it runs, but with "en-US" or
            // no language it never does.
            if (videos == null || videos.length <= 0) {
                videos = getVideos(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/videos", tvId, seasonNumber)).setAutoLanguage(false));
            }
        }
        return videos;
    }

    /**
     * Each overload below returns null when the request gives no text or parsing throws. The error
     * is printed, not rethrown.
     */
    public static AccountStates getAccountStates(HttpRequest request) {
        // request.get() is outside the try, so an exception from it propagates to the caller.
        String response = request.get();
        if (response != null) {
            try {
                return TmdbParser.parseAccountStates(new JSONObject(response));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static Change[] getChanges(HttpRequest request) {
        String response = request.get();
        if (response != null) {
            try {
                return TmdbParser.parseChanges(new JSONObject(response));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static Credits getCredits(HttpRequest request) {
        // Unlike the overloads around it, the request itself is inside the try, so its exceptions
        // also give null.
        try {
            String response = request.get();
            if (response != null)
                return TmdbParser.parseCredits(new JSONObject(response));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static SeasonDetail2 getDetail(HttpRequest request) {
        String response = request.get();
        if (response != null) {
            try {
                return TmdbParser.parseSeasonDetail(new JSONObject(response));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static ExternalIds getExternalIds(HttpRequest request) {
        String response = request.get();
        if (response != null) {
            try {
                return TmdbParser.parseExternalIds(new JSONObject(response));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static HashMap<String, Image[]> getImages(HttpRequest request) {
        String response = request.get();
        if (response != null) {
            try {
                // Only the "posters" group is parsed.
                return TmdbParser.parseImages(new JSONObject(response), "posters");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static Video[] getVideos(HttpRequest request) {
        try {
            String response = request.get();
            if (response != null) {
                JSONObject json_object = new JSONObject(response);
                // A missing "results" key makes getJSONArray throw, which gives null, not an empty
                // array.
                JSONArray results = json_object.getJSONArray("results");
                // An empty "results" gives an empty array, which getVideos(int, int) treats like
                // null.
                Video[] videos = new Video[results.length()];
                for (int index = 0; index < videos.length; index++)
                    videos[index] = TmdbParser.parseVideo(results.getJSONObject(index));
                return videos;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}

/*
 * Static calls to the episode endpoints of the TMDb v3 REST API, keyed by show id, season number
 * and episode number. Most public methods come in pairs: one builds the HttpRequest URL from the
 * ids, and an overload taking that HttpRequest sends it with get, post or delete and turns the
 * JSON reply into model objects, mostly through TmdbParser. getCredits, getExternalIds and
 * getImages do both steps in one method. No state is shared between calls. A missing response body
 * or a caught exception leads to null after the stack trace is printed, so callers must check for
 * null.
 */
package episode;

import java.util.HashMap;
import java.util.Locale;

import api.net.HttpRequest;
import api.net.TmdbParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.other.PostResult;

public class EpisodeApi {

    public static PostResult deleteRating(final int showId, final int seasonNumber, final int episodeNumber) {
        // Locale.ROOT keeps the %d ids as ASCII digits whatever the default locale is, so the URL
        // path stays valid. The request carries an empty JSON object as its body, and the overload
        // sends it with DELETE.
        return deleteRating(
                new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/rating",
                        showId, seasonNumber, episodeNumber))
                        .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                        .setData(new JSONObject().toString()));
    }

    public static AccountStates getAccountStates(final int showId, final int seasonNumber, final int episodeNumber) {
        return getAccountStates(
                new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/account_states",
                        showId, seasonNumber, episodeNumber)));
    }

    /**
     * Unlike the other methods, this endpoint is addressed by a single episode id, not by the
     * show, season and episode triple.
     */
    public static Change[] getChanges(final int episodeId) {
        return getChanges(new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/episode/%d/changes",
                episodeId)));
    }

    public static Credits getCredits(final int showId, final int seasonNumber, final int episodeNumber) {
        // The try covers the request too, so an exception thrown by get() is caught here. In
        // getExternalIds and getImages, get() runs outside the try and such an exception would
        // reach the caller.
        try {
            final String json = new HttpRequest(String.format(Locale.ROOT,
                    "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/credits", showId, seasonNumber, episodeNumber)).get();
            // A null body from get() skips parsing and falls through to return null.
            if (json != null) {
                return TmdbParser.parseCredits(new JSONObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Episode2 getDetail(final int showId, final int seasonNumber, final int episodeNumber) {
        return getDetail(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d", showId, seasonNumber, episodeNumber)));
    }

    public static ExternalIds getExternalIds(final int showId, final int seasonNumber, final int episodeNumber) {
        // Only parsing is guarded; the request itself is outside the try block.
        final String json = new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/external_ids", showId, seasonNumber, episodeNumber)).get();
        if (json != null) {
            try {
                return TmdbParser.parseExternalIds(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HashMap<String, Image[]> getImages(final int showId, final int seasonNumber, final int episodeNumber) {
        final String json = new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/images",
                showId, seasonNumber, episodeNumber)).get();
        if (json != null) {
            try {
                // The reply object is handed to TmdbParser.parseImages together with the key
                // "stills". The resulting map comes from that parser.
                return TmdbParser.parseImages(new JSONObject(json), "stills");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Video[] getVideos(final int showId, final int seasonNumber, final int episodeNumber) {
        return getVideos(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/videos", showId, seasonNumber, episodeNumber)));
    }

    /**
     * The body is a JSON object with one field, so a value of 8.5 becomes {"value":8.5}.
     * org.json's put rejects NaN or infinite doubles with a JSONException, which is caught here,
     * so such a value returns null without any request being sent.
     */
    public static PostResult rating(final int showId,
                                    final int seasonNumber,
                                    final int episodeNumber,
                                    final double value) {
        try {
            return rating(
                    new HttpRequest(String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/rating",
                            showId, seasonNumber, episodeNumber))
                            .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                            .setData(new JSONObject().put("value", value).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public so a caller can pass a request it built itself, for example one with extra properties
     * set through setRequestProperty.
     */
    public static AccountStates getAccountStates(final HttpRequest httpRequest) {
        final String json = httpRequest.get();
        if (json != null) {
            try {
                return TmdbParser.parseAccountStates(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Change[] getChanges(final HttpRequest httpRequest) {
        final String json = httpRequest.get();
        if (json != null) {
            try {
                return TmdbParser.parseChanges(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Episode2 getDetail(final HttpRequest httpRequest) {
        final String json = httpRequest.get();
        if (json != null) {
            try {
                return TmdbParser.parseEpisode(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads the "results" array and parses each element in order into the same index. An empty
     * array gives a zero-length result, not null. A missing "results" key or any element that
     * fails to parse throws, is caught, and makes the whole call return null, not a partial array.
     */
    public static Video[] getVideos(final HttpRequest httpRequest) {
        try {
            final String json = httpRequest.get();
            if (json != null) {
                final JSONArray jsonArray = new JSONObject(json).getJSONArray("results");
                final int length = jsonArray.length();
                final Video[] videos = new Video[length];
                for (int i = 0; i < length; i++) {
                    videos[i] = TmdbParser.parseVideo(jsonArray.getJSONObject(i));
                }
                return videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the request with DELETE. optInt and optString return defaults instead of throwing when
     * a field is absent, so a reply without status_code still yields a PostResult with code 0.
     */
    public static PostResult deleteRating(final HttpRequest httpRequest) {
        final String json = httpRequest.delete();
        if (json != null) {
            try {
                final JSONObject obj = new JSONObject(json);
                final PostResult postResult = new PostResult();
                postResult.setStatusCode(obj.optInt("status_code"));
                postResult.setStatusMessage(obj.optString("status_message"));
                return postResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the request with POST, so the body must already be set on it, as rating(showId,
     * seasonNumber, episodeNumber, value) does with setData. The reply is read the same way as in
     * deleteRating.
     */
    public static PostResult rating(final HttpRequest httpRequest) {
        final String json = httpRequest.post();
        if (json != null) {
            try {
                final JSONObject obj = new JSONObject(json);
                final PostResult postResult = new PostResult();
                postResult.setStatusCode(obj.optInt("status_code"));
                postResult.setStatusMessage(obj.optString("status_message"));
                return postResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Wraps the TMDb API's TV episode endpoints, addressed by series id, season number and episode
 * number, plus a rating endpoint that writes data. Most endpoints pair a method that formats the
 * URL with Locale.ROOT and builds a TMDbHttp with an overload that runs the request and parses the
 * reply through TMDbParser. Credits, external ids and images instead build and send the request
 * inline, so they cannot take a prepared request. Reads use GET, rating uses POST and deleteRating
 * uses DELETE, and failures are printed and reported as null.
 */
package org.selmeza.kernel.tv.season.episode;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.other.PostResult;
import episode.Episode2;

// all methods related to TV show episodes endpoint
public class TMDbEpisode {

  // tv episodes endpoint
  // get TV show episode details by seasonNumber and episodeNumber
  public static Episode2 getDetail(int seriesId, int seasonNumber, int episodeNumber) {
    return getDetail(
        new TMDbHttp(
            String.format(
                Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d",
                seriesId,
                seasonNumber,
                episodeNumber)));
  }

  /**
   * A null body skips parsing. Any exception from JSON parsing or parseEpisode is printed and null
   * is returned, so callers cannot tell a failed request from an unparseable reply.
   */
  public static Episode2 getDetail(TMDbHttp tmDbHttp) {
    String httpReturn = tmDbHttp.get();
    if (httpReturn != null) {
      try {
        JSONObject rootNode = new JSONObject(httpReturn);
        return TMDbParser.parseEpisode(rootNode);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // tv episodes changes endpoint
  public static Change[] getChanges(int episodeId) {
    return getChanges(
        new TMDbHttp(
            String.format(
                Locale.ROOT, "https://api.themoviedb.org/3/tv/episode/%d/changes", episodeId)));
  }

  public static Change[] getChanges(TMDbHttp tmDbHttp) {
    String httpReturn = tmDbHttp.get();
    if (httpReturn != null) {
      try {
        JSONObject rootNode = new JSONObject(httpReturn);
        return TMDbParser.parseChanges(rootNode);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // tv episodes account states endpoint
  public static AccountStates getAccountStates(int seriesId, int seasonNumber, int episodeNumber) {
    return getAccountStates(
        new TMDbHttp(
            String.format(
                Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/account_states",
                seriesId,
                seasonNumber,
                episodeNumber)));
  }

  public static AccountStates getAccountStates(TMDbHttp tmDbHttp) {
    String httpReturn = tmDbHttp.get();
    if (httpReturn != null) {
      try {
        JSONObject rootNode = new JSONObject(httpReturn);
        return TMDbParser.parseAccountStates(rootNode);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // tv episodes credits endpoint
  // get the TV episode credits by seasonNumber and episodeNumber
  public static Credits getCredits(int seriesId, int seasonNumber, int episodeNumber) {
    // The try block wraps URL formatting and request.get() as well as parsing, so an exception
    // from any of those steps gives null.
    try {
      TMDbHttp request =
          new TMDbHttp(
              String.format(
                  Locale.ROOT,
                  "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/credits",
                  seriesId,
                  seasonNumber,
                  episodeNumber));
      String httpReturn = request.get();
      if (httpReturn != null) {
        JSONObject rootNode = new JSONObject(httpReturn);
        return TMDbParser.parseCredits(rootNode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  // tv episodes external ids endpoint
  public static ExternalIds getExternalIds(int seriesId, int seasonNumber, int episodeNumber) {
    TMDbHttp request =
        new TMDbHttp(
            String.format(
                Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/external_ids",
                seriesId,
                seasonNumber,
                episodeNumber));
    // Unlike getCredits, only parsing sits inside the try here, so a runtime exception thrown by
    // request.get() reaches the caller.
    String httpReturn = request.get();
    if (httpReturn != null) {
      try {
        JSONObject rootNode = new JSONObject(httpReturn);
        return TMDbParser.parseExternalIds(rootNode);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // tv episodes images endpoint
  public static HashMap<String, Image[]> getImages(int seriesId, int seasonNumber, int episodeNumber) {
    TMDbHttp request =
        new TMDbHttp(
            String.format(
                Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/images",
                seriesId,
                seasonNumber,
                episodeNumber));
    String httpReturn = request.get();
    if (httpReturn != null) {
      try {
        JSONObject rootNode = new JSONObject(httpReturn);
        // Episode images are read with the "stills" key, where season images use "posters".
        return TMDbParser.parseImages(rootNode, "stills");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // tv episodes videos endpoint
  public static Video[] getVideos(int seriesId, int seasonNumber, int episodeNumber) {
    return getVideos(
        new TMDbHttp(
            String.format(
                Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/videos",
                seriesId,
                seasonNumber,
                episodeNumber)));
  }

  /**
   * An empty "results" array gives a zero-length Video[], whereas a missing "results" key throws
   * inside the try and gives null. A single bad element discards the whole array.
   */
  public static Video[] getVideos(TMDbHttp tmDbHttp) {
    try {
      String httpReturn = tmDbHttp.get();
      if (httpReturn != null) {
        JSONObject rootNode = new JSONObject(httpReturn);
        JSONArray results = rootNode.getJSONArray("results");
        int length = results.length();
        Video[] videos = new Video[length];
        for (int i = 0; i < length; i++) {
          videos[i] = TMDbParser.parseVideo(results.getJSONObject(i));
        }
        return videos;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  // tv episodes rating endpoint
  // rate TV show episodes
  public static PostResult rating(int seriesId, int seasonNumber, int episodeNumber, double rating) {
    // The request carries a JSON body such as {"value":8.5} with a UTF-8 JSON content type, set by
    // chaining setRequestProperty and setData on the new request.
    try {
      TMDbHttp request =
          new TMDbHttp(
              String.format(
                      Locale.ROOT,
                      "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/rating",
                      seriesId,
                      seasonNumber,
                      episodeNumber))
              .setRequestProperty("Content-Type", "application/json;charset=utf-8")
              .setData(new JSONObject().put("value", rating).toString());
      return rating(request);
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }
    return null;
  }

  /**
   * Sends with POST and copies only status_code and status_message into a new PostResult. optInt
   * and optString default a missing code to 0 and a missing message to an empty string, so a reply
   * of {} still gives a PostResult rather than null.
   */
  public static PostResult rating(TMDbHttp tmDbHttp) {
    String httpReturn = tmDbHttp.post();
    if (httpReturn != null) {
      try {
        JSONObject root = new JSONObject(httpReturn);
        PostResult postResult = new PostResult();
        postResult.setStatusCode(root.optInt("status_code"));
        postResult.setStatusMessage(root.optString("status_message"));
        return postResult;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  // remove the TV show episodes rating
  public static PostResult deleteRating(int seriesId, int seasonNumber, int episodeNumber) {
    // The same rating URL is reused with an empty JSON object "{}" as the body, and the overload
    // sends it with DELETE instead of POST.
    TMDbHttp request =
        new TMDbHttp(
                String.format(
                    Locale.ROOT,
                    "https://api.themoviedb.org/3/tv/%d/season/%d/episode/%d/rating",
                    seriesId,
                    seasonNumber,
                    episodeNumber))
            .setRequestProperty("Content-Type", "application/json;charset=utf-8")
            .setData(new JSONObject().toString());
    return deleteRating(request);
  }

  /**
   * Mirrors rating(TMDbHttp) but calls delete(). The reply is read the same way, with 0 and an
   * empty string for absent fields, and null comes back only for a null body or a parse exception.
   */
  public static PostResult deleteRating(TMDbHttp tmDbHttp) {
    String httpReturn = tmDbHttp.delete();
    if (httpReturn != null) {
      try {
        JSONObject jsonObject = new JSONObject(httpReturn);
        PostResult postResult = new PostResult();
        postResult.setStatusCode(jsonObject.optInt("status_code"));
        postResult.setStatusMessage(jsonObject.optString("status_message"));
        return postResult;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}

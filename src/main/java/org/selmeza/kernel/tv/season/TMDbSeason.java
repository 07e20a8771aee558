/*
 * Wraps the TMDb API's TV season endpoints: details, changes, account states, credits, external
 * ids, images and videos. Each endpoint has a pair of methods. One formats the endpoint URL from
 * numeric ids and builds a TMDbHttp. The other accepts any prepared request, performs a GET,
 * parses the JSON body and hands it to a TMDbParser method. All methods are static and share no
 * state, and a null return stands for either no response body or a failure while parsing, because
 * exceptions are printed and swallowed.
 */
package org.selmeza.kernel.tv.season;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.account.AccountStates;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import app.tv.SeasonDetail2;

//all methods related to TV seasons endpoint
public class TMDbSeason {

    //tv seasons endpoint
    //get the TV season details by TV id and season number
    public static SeasonDetail2 getDetail(int tvID, int seasonNumber){
        // Locale.ROOT keeps %d rendering plain ASCII digits whatever the default locale is, so
        // tvID 1399 and season 1 always give .../tv/1399/season/1.
        return getDetail(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d", tvID, seasonNumber)));
    }
    /**
     * Taking a prebuilt request lets a caller add parameters before the GET. A null body skips
     * parsing, and any exception from building the JSONObject or from TMDbParser is printed and
     * turned into null.
     */
    public static SeasonDetail2 getDetail(TMDbHttp request){
        String httpRetuen = request.get();
        if (httpRetuen != null){
            try {
                JSONObject jsonObject = new JSONObject(httpRetuen);
                return TMDbParser.parseSeasonDetail(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //tv seasons changes endpoint
    public static Change[] getChanges(int tvSeasonId){
        return getChanges(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/season/%d/changes", tvSeasonId)));
    }
    public static Change[] getChanges(TMDbHttp request){
        String httpRetuen = request.get();
        if (httpRetuen != null){
            try {
                JSONObject jsonObject = new JSONObject(httpRetuen);
                return TMDbParser.parseChanges(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //tv seasons account states endpoint
    public static AccountStates getAccountStates(int tvID, int seasonID){
        return getAccountStates(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d/account_states", tvID, seasonID)));
    }
    public static AccountStates getAccountStates(TMDbHttp request){
        String httpRetuen = request.get();
        if (httpRetuen != null){
            try {
                JSONObject jsonObject = new JSONObject(httpRetuen);
                return TMDbParser.parseAccountStates(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //tv seasons credits endpoint
    public static Credits getCredits(int tvID, int seasonID){
        return getCredits(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d/credits", tvID, seasonID)));
    }
    /**
     * Here the try block also covers request.get(), so a runtime exception thrown while sending is
     * caught and gives null, where getDetail would let it propagate.
     */
    public static Credits getCredits(TMDbHttp request){
        try {
            String httpReturn = request.get();
            if (httpReturn != null){
                JSONObject jsonObject = new JSONObject(httpReturn);
                return TMDbParser.parseCredits(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //tv seasons external ids endpoint
    public static ExternalIds getExternalIds(int tvID, int seasonID) {
        return getExternalIds(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d/external_ids", tvID, seasonID)));
    }
    public static ExternalIds getExternalIds(TMDbHttp request) {
        String httpRetuen = request.get();
        if (httpRetuen != null){
            try {
                JSONObject jsonObject = new JSONObject(httpRetuen);
                return TMDbParser.parseExternalIds(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //tv seasons images endpoint
    public static HashMap<String, Image[]> getImages(int tvID, int seasonNumber){
        // Of the season requests, only this one calls setAutoLanguage(false) on the request before
        // it is sent.
        return getImages(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d/images", tvID, seasonNumber)).setAutoLanguage(false));
    }
    public static HashMap<String, Image[]> getImages(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject jsonObject = new JSONObject(httpReturn);
                // The key "posters" is handed to parseImages along with the root object; the
                // episode images call passes "stills" instead.
                return TMDbParser.parseImages(jsonObject, "posters");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //tv seasons videos endpoint
    public static Video[] getVideos(int tvID, int seasonNumber){
        return getVideos(new TMDbHttp(String.format(Locale.ROOT,"https://api.themoviedb.org/3/tv/%d/season/%d/videos", tvID, seasonNumber)));
    }
    /**
     * The array is built directly from "results". A missing key throws inside the try and gives
     * null, while an empty array gives a zero-length Video[]. One element that fails to parse
     * discards the whole result.
     */
    public static Video[] getVideos(TMDbHttp request) {
        try {
            String httpReturn = request.get();
            if (httpReturn != null){
                JSONObject jsonObject = new JSONObject(httpReturn);
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int length = jsonArray.length();
                Video[] videos = new Video[length];
                for (int i = 0; i < length; i++){
                    videos[i] = TMDbParser.parseVideo(jsonArray.getJSONObject(i));
                }
                return videos;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}

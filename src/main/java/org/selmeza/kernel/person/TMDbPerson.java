/*
 * Fetches data about one TMDb person (details, credits, external ids, images, tagged images,
 * changes), plus the latest and the popular people, and maps each JSON reply to model objects.
 * Each endpoint comes as a pair. The no-argument or int overload builds the URL, formatting any id
 * with Locale.ROOT. It passes a TMDbHttp to an overload that sends a GET, parses the reply and
 * returns the result. A null response, or an exception while parsing, yields null with the stack
 * trace printed. No state is kept between calls.
 */
package org.selmeza.kernel.person;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.change.Change;
import org.selmeza.credit.CombinedCredits;
import org.selmeza.credit.MovieCredits;
import org.selmeza.credit.TvShowCredits;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.other.Results;

public class TMDbPerson {

    public static PersonDetail getDetail(int id){
        return getDetail(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d", id)));
    }

    /**
     * Only parsing sits inside the try, so an exception thrown by http.get() itself is not caught
     * here and reaches the caller.
     */
    public static PersonDetail getDetail(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parsePersonDetail(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static MovieCredits getMovieCredits(int id){
        return getMovieCredits(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/movie_credits", id)));
    }

    public static MovieCredits getMovieCredits(TMDbHttp http){
        // Here the request is inside the try as well, so a failure in http.get() also ends in null
        // instead of propagating; getTvCredits and getCombinedCredits follow the same shape.
        try {
            String response = http.get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseMovieCredits(jsonObject);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static TvShowCredits getTvCredits(int id){
        return getTvCredits(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/tv_credits", id)));
    }

    public static TvShowCredits getTvCredits(TMDbHttp http){
        try {
            String response = http.get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseTvShowCredits(jsonObject);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static CombinedCredits getCombinedCredits(int id){
        return getCombinedCredits(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/combined_credits", id)));
    }

    public static CombinedCredits getCombinedCredits(TMDbHttp http){
        try {
            String response = http.get();
            if (response != null){
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseCombinedCredits(jsonObject);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static ExternalIds getExternalIds(int id){
        return getExternalIds(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/external_ids", id)));
    }

    public static ExternalIds getExternalIds(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseExternalIds(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HashMap<String, Image[]> getImages(int id){
        return getImages(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/images", id)));
    }

    /**
     * Asks the parser for the "profiles" list only; the int overload does not call
     * setAutoLanguage, unlike the collection and TV image requests.
     */
    public static HashMap<String, Image[]> getImages(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseImages(jsonObject, "profiles");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Results<TaggedImage> getTaggedImages(int id){
        return getTaggedImages(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/tagged_images", id)));
    }

    /**
     * Builds the paged result by hand. page, total_pages and total_results fall back to 0 through
     * optInt when absent, so a reply holding only "results" gives page 0 and totals 0.
     */
    public static Results<TaggedImage> getTaggedImages(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<TaggedImage> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                // getJSONArray throws when "results" is absent or not an array. The catch turns
                // that into null, so a Results with unset items is never returned.
                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                TaggedImage[] items = new TaggedImage[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    // Items keep the reply's order; an empty "results" array gives a zero-length
                    // array, not null.
                    items[i] = TMDbParser.parseTaggedImage(item);
                }
                results.setResults(items);

                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Change[] getChanges(int id){
        return getChanges(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/person/%d/changes", id)));
    }

    public static Change[] getChanges(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The whole reply object is handed to parseChanges, which builds the array.
                return TMDbParser.parseChanges(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PersonDetail getLatest(){
        // Uses a fixed path with no id and the same parser as getDetail, so the newest person
        // comes back as a PersonDetail.
        return getLatest(new TMDbHttp("https://api.themoviedb.org/3/person/latest"));
    }

    public static PersonDetail getLatest(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parsePersonDetail(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<PublicFigure> getPopular(){
        return getPopular(new TMDbHttp("https://api.themoviedb.org/3/person/popular"));
    }

    /**
     * Same paging steps as getTaggedImages, but each entry is parsed by parsePerson into a
     * PublicFigure.
     */
    public static Results<PublicFigure> getPopular(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                Results<PublicFigure> results = new Results<>();
                results.setPage(jsonObject.optInt("page"));
                results.setTotalPages(jsonObject.optInt("total_pages"));
                results.setTotalResults(jsonObject.optInt("total_results"));

                JSONArray array = jsonObject.getJSONArray("results");
                int length = array.length();
                PublicFigure[] items = new PublicFigure[length];
                for (int i = 0; i < length; i++){
                    JSONObject item = array.getJSONObject(i);
                    items[i] = TMDbParser.parsePerson(item);
                }
                results.setResults(items);

                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

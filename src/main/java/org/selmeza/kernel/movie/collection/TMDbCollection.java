/*
 * Fetches a TMDb collection's details or its images and turns the JSON reply into model objects
 * through TMDbParser. Each int overload formats the id into the request path with Locale.ROOT, so
 * the digits stay ASCII, and hands the request to the TMDbHttp overload. That overload returns
 * null when the response is null or when parsing throws, after printing the stack trace.
 */
package org.selmeza.kernel.movie.collection;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.kernel.Image;

public class TMDbCollection {

    public static CollectionDetail getDetail(int id){
        return getDetail(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/collection/%d", id)));
    }

    public static CollectionDetail getDetail(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseCollectionDetail(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HashMap<String, Image[]> getImages(int id){
        // Unlike the detail request, this one switches auto language off before the images are
        // fetched.
        return getImages(new TMDbHttp(String.format(Locale.ROOT, "https://api.themoviedb.org/3/collection/%d/images", id)).setAutoLanguage(false));
    }

    public static HashMap<String, Image[]> getImages(TMDbHttp http){
        String response = http.get();
        if (response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                return TMDbParser.parseImages(jsonObject, "backdrops", "posters");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}

/*
 * Fetches the movie and TV certification lists and hands each JSON body to
 * TMDbParser.parseCertificationList. Both methods follow the same path and return null when the
 * request yields no body or when parsing throws, after printing the stack trace.
 */
package org.selmeza.certification;

import java.util.HashMap;

import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;

public class TMDbCertification {
    public static HashMap<String, Certification[]> getMovieCertifications() {
        String jsonData = new TMDbHttp("https://api.themoviedb.org/3/certification/movie/list").get();
        if (jsonData != null) {
            try {
                return TMDbParser.parseCertificationList(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on a null body or after a caught parse exception.
        return null;
    }

    public static HashMap<String, Certification[]> getTVCertifications() {
        String jsonData = new TMDbHttp("https://api.themoviedb.org/3/certification/tv/list").get();
        if (jsonData != null) {
            try {
                return TMDbParser.parseCertificationList(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}

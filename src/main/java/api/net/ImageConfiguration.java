package api.net;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.TMDbConfiguration;

/**
 * The TMDb image configuration as the app keeps it: a built-in fallback, the download, and the
 * JSON text that is stored and read back with TmdbParser.parseTMDbConfiguration.
 */
public class ImageConfiguration extends TMDbConfiguration {

    /**
     * The base URLs and sizes TMDb publishes, used until a downloaded configuration is at hand.
     */
    public static ImageConfiguration Default() {
        ImageConfiguration configuration = new ImageConfiguration();
        configuration.setBaseUrl("http://image.selmeza.org/t/p/");
        configuration.setSecureBaseUrl("https://image.selmeza.org/t/p/");
        configuration.setBackdropSizes(new String[]{"w300", "w780", "w1280", "original"});
        configuration.setLogoSizes(new String[]{"w45", "w92", "w154", "w185", "w300", "w500", "original"});
        configuration.setPosterSizes(new String[]{"w92", "w154", "w185", "w342", "w500", "w780", "original"});
        configuration.setProfileSizes(new String[]{"w45", "w185", "h632", "original"});
        configuration.setStillSizes(new String[]{"w92", "w185", "w300", "original"});
        return configuration;
    }

    /**
     * Downloads the configuration. Null when the request gives no body or the body does not parse.
     */
    public static ImageConfiguration getConfiguration() {
        String jsonData = new HttpRequest("https://api.themoviedb.org/3/configuration").setAutoLanguage(false).get();
        if (jsonData != null) {
            try {
                return TmdbParser.parseTMDbConfiguration(new JSONObject(jsonData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The same shape as the configuration response, so parseTMDbConfiguration reads it back. A
     * null size list is left out. Null if the JSON cannot be built.
     */
    public String toJson() {
        try {
            JSONObject images = new JSONObject()
                    .put("base_url", getBaseUrl())
                    .put("secure_base_url", getSecureBaseUrl())
                    .put("backdrop_sizes", toArray(getBackdropSizes()))
                    .put("logo_sizes", toArray(getLogoSizes()))
                    .put("poster_sizes", toArray(getPosterSizes()))
                    .put("profile_sizes", toArray(getProfileSizes()))
                    .put("still_sizes", toArray(getStillSizes()));
            return new JSONObject()
                    .put("images", images)
                    .put("change_keys", toArray(getChangeKeys()))
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONArray toArray(String[] values) {
        return values == null ? null : new JSONArray(Arrays.asList(values));
    }
}

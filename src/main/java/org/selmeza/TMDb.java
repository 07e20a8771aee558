package org.selmeza;

/**
 * Settings shared by every TMDb request. The app overwrites the key, the auth token and the proxy
 * fields with the values its configuration download hands out, and sets the language from the
 * user's choice.
 */
public class TMDb {

    public static String sApiKey = "YOUR_TMDB_API_KEY";
    /**
     * Sent as a Bearer token when not empty.
     */
    public static String sApiAuth = null;
    /**
     * Null sends no language parameter.
     */
    public static String sLanguage = null;
    public static String sCharsetName = "UTF-8";
    public static int sConnectTimeout = 20000;
    public static int sReadTimeout = 20000;

    /**
     * Chinese and Russian requests are sent through this caching proxy, with the encoded TMDb URL
     * appended.
     */
    public static String selnoliaApiPath = "https://api.mediaproxy.example/v.php?v=tmdb&cachetime=43200&link=";
    public static boolean sUseProxy = false;
    public static String sImageUrl = "https://image.selmeza.org/t/p/";
    public static String sMobileDomain = null;
}

/*
 * Holds the shared settings for the Douban clients: mutable API keys, connect and read timeouts,
 * charset, referer and two user-agent strings, plus helpers that filter out default placeholder
 * image URLs.
 */
package app.douban;

public class DoubanConfig {

    /**
     * DoubanRestClient.request() reads this on every call, so changing it at run time affects
     * later requests.
     */
    public static String sApiKey = "YOUR_DOUBAN_API_KEY";

    public static String sAdvanceApiKey = "YOUR_DOUBAN_ADVANCE_API_KEY";

    public static final int CONNECT_TIMEOUT = 8000;

    public static final int READ_TIMEOUT = 8000;

    public static final String CHARSET = "UTF-8";

    public static final String REFERER = "https://movie.douban.com/";

    public static final String PC_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) " +
            "AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31";

    public static final String PHONE_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_3_1 " +
            "like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) " +
            "Mobile/15E148 MicroMessenger/7.0.11(0x17000b21) " +
            "NetType/WIFI Language/zh_CN";

    public static String sFrodoKey = "YOUR_FRODO_API_KEY";

    public static DoubanClient getApi() {
        return DoubanClient.getApi();
    }

    /**
     * True for null, or for a URL ending in movie_default or tv_default plus an underscore suffix
     * and a png, jpg or webp extension. For example, ".../movie_default_large.png" matches, but
     * ".../movie_default.png" does not, because the suffix group is required.
     */
    public static boolean isInvalidImage(String image) {
        return image == null || image.matches(".+/(movie|tv)_default(_[a-z]+)\\.(png|jpg|webp)$");
    }

    /**
     * Returns the URL unchanged unless isInvalidImage flags it, in which case it returns null.
     */
    public static String toLargeImage(String image) {
        return isInvalidImage(image) ? null : image;
    }

}

/*
 * Holds shared settings for outgoing requests (two user-agent strings, a referer, the charset, and
 * 8000 ms connect and read timeouts) and the static API keys, plus helpers that normalize image
 * URLs. toLargeImage first filters out null and default placeholder images, then strips the query,
 * then rewrites photo URLs to a large-size public path.
 */
package org.talderex;

public class Douban {
    public static final String PC_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31";
    public static final String PHONE_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 MicroMessenger/7.0.11(0x17000b21) NetType/WIFI Language/zh_CN";
    public static final String REFERER = "https://movie.douban.com/";
    public static final String CHARSET = "UTF-8";
    public static final int CONNECT_TIMEOUT = 8000;
    public static final int READ_TIMEOUT = 8000;

    /**普通API密钥*/
    public static String sApiKey = "YOUR_API_KEY";
    /**高级API密钥*/
    public static String sAdvanceApiKey = "YOUR_ADVANCE_API_KEY";
    /**Frodo API密钥*/
    public static String sFrodoKey = "YOUR_FRODO_KEY";

    public static DoubanApi getApi() {
        return DoubanApi.getApi();
    }

    public static String toLargeImage(String url) {
        if (isInvalidImage(url)) {
            return null;
        }

        String newUrl = removeParams(url);
        if (newUrl.matches(".*/p\\d+\\.[a-z]+$")) {
            try {
                int lastDot = newUrl.lastIndexOf('.');
                String ext = newUrl.substring(lastDot + 1);
                newUrl = newUrl.substring(0, lastDot);
                // The regex guarantees the name ends in 'p' followed only by digits, so the last
                // 'p' is the one before the id.
                String id = newUrl.substring(newUrl.lastIndexOf('p') + 1);
                newUrl = String.format("https://img3.doubanio.com/view/photo/large/public/p%s.%s", id, ext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return newUrl;
    }

    /**
     * The underscore suffix group is required, so movie_default_small.png counts as invalid while
     * movie_default.png does not.
     */
    public static boolean isInvalidImage(String url) {
        //只处理电影和电视剧的默认图
        return url == null || url.matches(".+/(movie|tv)_default(_[a-z]+)\\.(png|jpg|webp)$");
    }

    /**
     * Cuts at the first '?', so everything after it, including any fragment, is dropped.
     */
    private static String removeParams(String url) {
        int i = url.indexOf('?');
        if (i != -1) {
            return url.substring(0, i);
        }
        return url;
    }
}

/*
 * Returns one of six desktop browser User-Agent strings, picked at random on each call from a
 * single generator shared by all callers.
 */
package api.net;

import java.util.Random;

/**
 * Picks a desktop browser User-Agent for each request, so the requests do not all carry one
 * fixed agent.
 */
public class UserAgentUtil {

    /**
     * Each entry is equally likely to be picked, so six entries give each one a one-in-six chance;
     * adding or removing an entry changes every share.
     */
    private static final String[] USER_AGENTS = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 Edg/120.0.0.0"
    };

    /**
     * java.util.Random is thread-safe, so concurrent callers can share this instance without a
     * lock.
     */
    private static final Random RANDOM = new Random();

    public static String getRandomUserAgent() {
        // nextInt(length) returns 0 to length-1, so the index always stays in bounds; with six
        // agents it is 0 to 5.
        return USER_AGENTS[RANDOM.nextInt(USER_AGENTS.length)];
    }
}

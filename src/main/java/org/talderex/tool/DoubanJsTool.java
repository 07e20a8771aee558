package org.talderex.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.talderex.Douban;

/**
 * Desktop movie search. The search page builds its result data with its own scripts, so it is
 * loaded in a WebView and the data is read back as JSON once the page has finished. init must
 * be given a context before the first search.
 */
public class DoubanJsTool {
    private static final String SEARCH_URL = "https://movie.douban.com/subject_search?search_text=";
    /**
     * The search page keeps its result data in window.__DATA__; evaluateJavascript hands an object
     * back as its JSON text and a missing one as "null".
     */
    private static final String DATA_SCRIPT = "window.__DATA__";
    private static final long TIMEOUT_SECONDS = 20;

    private static Context sContext;
    private static DoubanJsTool sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized DoubanJsTool getInstance() {
        if (sInstance == null) {
            sInstance = new DoubanJsTool();
        }
        return sInstance;
    }

    /**
     * Blocks the calling thread, which must not be the main thread, until the page gives its data
     * or TIMEOUT_SECONDS pass. A page that finishes without data (a redirect, say) is waited out.
     * Returns null before init, on a timeout or on failure.
     */
    public synchronized String search(String text) {
        if (sContext == null) {
            return null;
        }
        try {
            final String url = SEARCH_URL + URLEncoder.encode(text, "UTF-8");
            final CountDownLatch latch = new CountDownLatch(1);
            final String[] result = new String[1];
            final WebView[] holder = new WebView[1];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView = new WebView(sContext);
                    holder[0] = webView;
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setUserAgentString(Douban.PC_USER_AGENT);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String finishedUrl) {
                            view.evaluateJavascript(DATA_SCRIPT, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (value != null && !"null".equals(value) && latch.getCount() > 0) {
                                        result[0] = value;
                                        latch.countDown();
                                    }
                                }
                            });
                        }
                    });
                    webView.loadUrl(url);
                }
            });
            try {
                latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder[0] != null) {
                            holder[0].stopLoading();
                            holder[0].destroy();
                        }
                    }
                });
            }
            return result[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

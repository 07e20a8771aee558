package org.talderex.frodo;

import app.douban.DoubanConfig;
import org.garrotec.api.ApiRequest;
import org.garrotec.tool.net.HttpRequestBuilder;

/**
 * Fetches Frodo API urls for ApiProxy. The key is DoubanConfig.sFrodoKey, the one the app's key
 * list sets; a refused or failed request gives null, so the callers fall back to their other
 * sources.
 */
public class FrodoRequest implements ApiRequest {

    /**
     * The key follows "?" when the url has no query yet and "&" when it has one, so
     * ".../photos?type=R" becomes ".../photos?type=R&apikey=" plus the key.
     */
    @Override
    public String httpGet(String url) {
        return HttpRequestBuilder.builder(url + (url.indexOf('?') == -1 ? "?" : "&") + "apikey=" + DoubanConfig.sFrodoKey)
                .addHeader("User-Agent", DoubanConfig.PHONE_USER_AGENT)
                .get();
    }
}

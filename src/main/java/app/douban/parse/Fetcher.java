/*
 * Extends DoubanRequest with a request method returning a T for a URL.
 */
package app.douban.parse;

import org.talderex.tool.DoubanRequest;

public interface Fetcher<T> extends DoubanRequest<T> {
    T request(String url);
}

package app.douban.parse;

/**
 * Loads the resource at url and returns it as a T.
 */
public interface Fetcher<T> {
    T request(String url);
}

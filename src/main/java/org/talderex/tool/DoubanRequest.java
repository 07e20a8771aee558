/*
 * Contract for fetching a URL and returning its result as T.
 */
package org.talderex.tool;

public interface DoubanRequest<T> {
    public abstract T request(String url);
}

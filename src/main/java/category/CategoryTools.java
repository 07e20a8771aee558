package category;

import com.selnolia.poster.scrap.aggregation.SourceInfo;

/**
 * What the home category tools of both category tables offer: adding a merged-source category and
 * finding the source stored under a url.
 */
public interface CategoryTools<T> {
    T insertData(String mergeSourceId, String name);

    SourceInfo findSourceWithUrl(String url);
}

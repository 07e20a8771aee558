/*
 * Declares two Mtime endpoints through annotations read by the org.garrotec.api layer: a keyword
 * search giving a SearchResult and a movie detail lookup by integer id giving a VideoResult.
 */
package org.dravenix.api;

import org.garrotec.api.Api;
import org.garrotec.api.Param;
import org.garrotec.api.Request;
import org.dravenix.wrap.SearchResult;
import org.dravenix.wrap.VideoResult;

@Api("https://api-m.mtime.cn")
public interface MtimeApi {
    @Request(value = "http://front-gateway.mtime.com/mtime-search/search/suggest2",
            cover = true, filter = "\\{.*\\}", defaultParams = "&pageSize=5")
    SearchResult search(@Param("keyword") String keyword);

    @Request(value = "http://front-gateway.mtime.com/library/movie/detail.api",
            cover = true, filter = "\\{.*\\}", defaultParams = "")
    VideoResult getVideos(@Param("movieId") int movieId);
}

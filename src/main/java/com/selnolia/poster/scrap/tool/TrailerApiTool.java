/*
 * Builds the trailer list shown for a movie or TV season and resolves a playable address for one
 * entry. getTrailerList puts trailer files found on disk first, then adds only those loaded videos
 * whose type is "Trailer". getVideoUrl asks TrailerTool for an address when the stored one is
 * empty or the api code is 1, and stores a resolved address in the database for every code except
 * 1, so code-1 entries are resolved again on each call.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.scrap.loader.VideoLoader;

public class TrailerApiTool {

    /**
     * 获取本地及Api的预告片列表
     */
    public static List<VideoOfAggregation> getTrailerList(Context context, Aggregation aggregation){
        // Stays null for any other aggregation type, so the result then holds only local files.
        List<VideoOfAggregation> videos = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                videos = VideoLoader.loadVideos((MovieInfo) aggregation.getAggregation());
                break;
            case Aggregation.TYPE_TV_SEASON:
                videos = VideoLoader.loadVideos((SeasonInfo) aggregation.getAggregation());
                break;
        }
        List<VideoOfAggregation> trailers = new ArrayList<>();
        List<File> files = ScrapTool.findTrailers(context, aggregation);
        for (File file : files) {
            VideoOfAggregation trailer = new VideoOfAggregation();
            // Local files get the code 10000 and keep their file path as url, so getVideoUrl
            // returns that path without calling TrailerTool.
            trailer.setApi(10000);
            trailer.setUrl(file.getPath());
            trailer.setName(ScrapTool.getName(file));
            trailer.setSize((int) file.length());
            trailers.add(trailer);
        }
        if (videos != null) {
            for (VideoOfAggregation video : videos) {
                // The check is case-sensitive, so only the exact type "Trailer" is kept.
                if ("Trailer".equals(video.getType())) {
                    trailers.add(video);
                }
            }
        }
        return trailers;
    }

    /**
     * 获取该预告片的播放地址
     */
    public static String getVideoUrl(VideoOfAggregation video) {
        String url = video.getUrl();
        // Code 1 is always re-resolved, even when a url is already stored.
        if (TextUtils.isEmpty(url) || video.getApi() == 1) {
            url = TrailerTool.getTrailer(video);
            if (url != null && video.getApi() != 1) {
                video.setUrl(url);
                DatabaseManager.getSession().getVideoOfAggregationDao().update(video);
            }
        }
        // An empty string, never null, is returned when no address could be found.
        return url == null ? "" : url;
    }
}

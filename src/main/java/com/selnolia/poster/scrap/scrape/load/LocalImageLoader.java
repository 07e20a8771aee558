/*
 * Looks up images stored locally for one aggregation, choosing the LocalImageTool routine by the
 * aggregation's type and keying the result by the aggregation's id.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.content.Context;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.image.LocalImageTool;
import com.selnolia.poster.scrap.image.LocalImages;

import java.io.File;

public class LocalImageLoader implements DataLoader<LocalImages>{

    private Context context;
    private Aggregation aggregation;
    private File video;
    public LocalImageLoader(Context context,Aggregation aggregation,File video) {
        this.context = context;
        this.aggregation = aggregation;
        this.video = video;
    }
    @Override
    public int getId() {
        return 17;
    }

    @Override
    public Object getKey() {
        return aggregation.getId();
    }

    @Override
    public LocalImages load() {
        LocalImages images = null;
        // Types not listed here fall through and yield null. Movie and show images are found by
        // name next to the video file, seasons by season number, episodes from the video alone,
        // and collections from the child aggregations instead of a video.
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                images = LocalImageTool.getMovieImages(aggregation.getName(),video);
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                images = LocalImageTool.getCollectionImages(context,aggregation.getName(),aggregation.getAggregations());
                break;
            case Aggregation.TYPE_TV_SHOW:
                images = LocalImageTool.getTvShowImages(aggregation.getName(),video);
                break;
            case Aggregation.TYPE_TV_SEASON:
                // A season aggregation must carry a SeasonInfo, otherwise this cast throws
                // ClassCastException.
                SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                images = LocalImageTool.getSeasonImages(season.getSeasonNumber(),video);
                break;
            case Aggregation.TYPE_TV_EPISODE:
                images = LocalImageTool.getEpisodeImages(video);
                break;
        }
        return images;
    }
}

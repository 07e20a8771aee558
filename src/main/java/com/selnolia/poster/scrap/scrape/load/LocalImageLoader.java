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
        // The key ignores the video file, so loaders for the same aggregation with different files
        // share a key.
        return aggregation.getId();
    }

    @Override
    public LocalImages load() {
        LocalImages images = null;
        // Types outside 1 to 5 match no case and return null.
        switch (aggregation.getType()) {
            case 1:
                images = LocalImageTool.getMovieImages(aggregation.getName(),video);
                break;
            case 2:
                images = LocalImageTool.getCollectionImages(context,aggregation.getName(),aggregation.getAggregations());
                break;
            case 3:
                images = LocalImageTool.getTvShowImages(aggregation.getName(),video);
                break;
            case 4:
                // Type 4 requires the wrapped aggregation to be a SeasonInfo. Any other object
                // throws ClassCastException.
                SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                images = LocalImageTool.getSeasonImages(season.getSeasonNumber(),video);
                break;
            case 5:
                images = LocalImageTool.getEpisodeImages(video);
                break;
        }
        return images;
    }
}

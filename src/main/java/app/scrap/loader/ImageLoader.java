/*
 * Finds the local images for one aggregation by switching on its numeric type and calling the
 * matching LocalImageFinder lookup. Most lookups use the given folder, and collection lookups use
 * the context instead. A type with no branch returns null. So does a branch whose inputs are
 * missing or whose lookup fails.
 */
package app.scrap.loader;

import android.content.Context;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.image.LocalImages;

import java.io.File;

import app.database.DatabaseManager;
import app.localimage.LocalImageFinder;
import app.videoinfo.VideoInfoInsertTool;

public class ImageLoader implements Loader<LocalImages> {

    private Aggregation aggregation;
    private Context context;
    private File folder;

    public ImageLoader(Context context, Aggregation aggregation, File folder) {
        this.context = context;
        this.aggregation = aggregation;
        this.folder = folder;
    }

    @Override
    public LocalImages load() {
        switch (aggregation.getType()) {
            case 1:
                return LocalImageFinder.getMovieImages(aggregation.getName(), folder);
            case 2:
                // A collection with child aggregations is built from those children. Otherwise its
                // video info is loaded by id from the database. With neither, the switch breaks
                // and null is returned.
                if(aggregation.getAggregations() != null){
                    return LocalImageFinder.getCollectionImages(context, aggregation.getName(), aggregation.getAggregations());
                }else if (aggregation.getVideoInfoId() != null) {
                    VideoInfo videoInfo = DatabaseManager.getSession()
                            .getVideoInfoDao()
                            .load(aggregation.getVideoInfoId());
                    return LocalImageFinder.getCollectionImages(context, aggregation.getName(), videoInfo);
                }
                break;
            case 3:
                return LocalImageFinder.getTvShowImages(aggregation.getName(), folder);
            case 4:
                // Requires the aggregation's payload to be a SeasonInfo. Any other object makes
                // this cast throw ClassCastException out of load.
                int seasonNumber = ((SeasonInfo) aggregation.getAggregation()).getSeasonNumber();
                return LocalImageFinder.getSeasonImages(seasonNumber, folder);
            case 5:
                return LocalImageFinder.getEpisodeImages(folder);
            case 6:
                // The main video info's type chooses between movie images and episode images. A
                // null info, or a type that is neither, breaks out of the switch and returns null.
                MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                if (mainVideoInfo != null) {
                    if (mainVideoInfo.getVideoType() == VideoInfoInsertTool.TYPE_MOVIE)
                        return LocalImageFinder.getMovieImages(aggregation.getName(), folder);
                    else if (mainVideoInfo.getVideoType() == VideoInfoInsertTool.TYPE_TV) {
                        // Only this episode lookup is guarded: an exception is logged at info
                        // level and load falls through to return null.
                        try {
                            return LocalImageFinder.getEpisodeImages(folder);
                        }catch (Exception e){
                            Log.i("error", "load: "+e);
                        }
                    }
                }

                break;
        }
        return null;
    }

    @Override
    public int getId() {
        return 17;
    }

    @Override
    public Object getKey() {
        // The key is only the aggregation id, so loaders for the same aggregation with different
        // folders share a key.
        return aggregation.getId();
    }
}

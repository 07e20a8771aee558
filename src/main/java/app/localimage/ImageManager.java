package app.localimage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.image.LocalImages;
import com.selnolia.poster.scrap.mvp.present.ImageManagerMvpPresenter;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.selmeza.TMDbConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.database.DatabaseManager;
import app.scrap.loader.ImageLoader;
import app.scrap.loader.LoaderCache;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * Where the poster, backdrop and logo of an aggregation come from, and where pictures the user
 * picks are kept. A picture the user picked (its path or url is stored on the aggregation) wins.
 * Then artwork beside the video files (poster.jpg, fanart.jpg, &lt;name&gt;-clearlogo.png …) is
 * used, unless the poster load mode is 3 (online only). Then the picture the scraper found
 * online, unless the mode is 2 (local only). Picked files are copied to ".poster3" in the poster
 * directory of the settings.
 */
public class ImageManager extends ImageManagerMvpPresenter {
    private static final int MODE_LOCAL = 2;
    private static final int MODE_ONLINE = 3;

    private final Context context;
    private final TheaterConfig config;

    public ImageManager(Context context, TheaterConfig config) {
        this.context = context;
        this.config = config;
    }

    public String getPosterPath(Aggregation aggregation) {
        if (!TextUtils.isEmpty(aggregation.getPosterPath())) {
            // A picture chosen from a web service is stored as its path there.
            return new File(aggregation.getPosterPath()).exists() ? aggregation.getPosterPath() : getImageUrl(aggregation, true);
        }
        if (config.getPosterLoadMode() != MODE_ONLINE) {
            LocalImages images = findLocalImages(aggregation);
            if (images != null && images.getPoster() != null) {
                return images.getPoster();
            }
        }
        return config.getPosterLoadMode() == MODE_LOCAL ? null : getImageUrl(aggregation, true);
    }

    /**
     * @param local whether artwork beside the video files is looked for; lists of many videos skip
     *              it
     */
    public String getBackdropPath(Aggregation aggregation, boolean local) {
        if (!TextUtils.isEmpty(aggregation.getBackdropPath())) {
            return new File(aggregation.getBackdropPath()).exists() ? aggregation.getBackdropPath() : getImageUrl(aggregation, false);
        }
        if (local && config.getPosterLoadMode() != MODE_ONLINE) {
            LocalImages images = findLocalImages(aggregation);
            if (images != null && images.getBackdrop() != null) {
                return images.getBackdrop();
            }
        }
        return config.getPosterLoadMode() == MODE_LOCAL ? null : getImageUrl(aggregation, false);
    }

    public String getLogoPath(Aggregation aggregation) {
        return getLogoPath(aggregation, true);
    }

    /**
     * @param local whether a clear logo beside the video files is looked for
     */
    public String getLogoPath(Aggregation aggregation, boolean local) {
        if (local && config.getPosterLoadMode() != MODE_ONLINE) {
            LocalImages images = LocalImageFinder.getLogoPath(context, aggregation);
            if (images != null && images.getPoster() != null) {
                return images.getPoster();
            }
        }
        TMDbConfiguration tmdb = config.getTmdbConfig();
        return toUrl(ScrapTool.getAggregationLogoUri(aggregation), ScrapTool.getDataType(aggregation),
                tmdb == null ? null : tmdb.getLogoSizes(), 500);
    }

    /**
     * The online poster or backdrop chosen for the aggregation, else that of what it was matched
     * to. A TMDb path gets the configured base url and a size near 500 px (poster) or 1280 px
     * (backdrop) wide; a TVDB path gets the banner url; full urls stay as they are.
     */
    public String getImageUrl(Aggregation aggregation, boolean poster) {
        String uri = poster ? aggregation.getPosterPath() : aggregation.getBackdropPath();
        if (TextUtils.isEmpty(uri) || (uri.contains("/.poster3/") && !new File(uri).exists())) {
            uri = poster ? ScrapTool.getAggregationPosterUri(aggregation)
                    : ScrapTool.getAggregationBackdropUri(aggregation);
        }
        TMDbConfiguration tmdb = config.getTmdbConfig();
        String[] sizes = tmdb == null ? null : (poster ? tmdb.getPosterSizes() : tmdb.getBackdropSizes());
        return toUrl(uri, ScrapTool.getDataType(aggregation), sizes, poster ? 500 : 1280);
    }

    private String toUrl(String uri, int dataType, String[] sizes, int width) {
        if (TextUtils.isEmpty(uri) || uri.matches("(file://|http(s)?://).*")) {
            return uri;
        }
        if (dataType == 0 || dataType == 1) {
            TMDbConfiguration tmdb = config.getTmdbConfig();
            String base = tmdb == null || tmdb.getBaseUrl() == null ? "http://image.selmeza.org/t/p/" : tmdb.getBaseUrl();
            return base + ScrapTool.findBestImageSize(sizes, width) + uri;
        }
        if (dataType == 12 && !TheaterConfig.IS_USE_TVDB_V4) {
            return "https://www.thetvdb.com/banners/" + uri;
        }
        return uri;
    }

    /**
     * Artwork beside the first video of the aggregation, or null when none of its videos can be
     * reached.
     */
    private LocalImages findLocalImages(Aggregation aggregation) {
        List<Aggregation> videos = ScrapTool.getVideoAggregations(aggregation);
        if (videos.isEmpty()) {
            return null;
        }
        Object video = videos.get(0).getAggregation();
        if (!(video instanceof VideoInfo)) {
            return null;
        }
        String path = ScrapTool.getVideoPath(context, (VideoInfo) video);
        if (path == null) {
            return null;
        }
        return LoaderCache.execute(new ImageLoader(context, aggregation, new File(path)));
    }

    public void savePoster(Aggregation aggregation, String url) {
        savePoster(aggregation, url, true);
    }

    /**
     * @param isOne only this aggregation; otherwise every aggregation showing the same movie,
     *              show or season gets the picture too
     */
    public void savePoster(Aggregation aggregation, String url, boolean isOne) {
        setImage(aggregation, url, true, isOne);
    }

    public void saveBackdrop(Aggregation aggregation, String url) {
        saveBackdrop(aggregation, url, true);
    }

    public void saveBackdrop(Aggregation aggregation, String url, boolean isOne) {
        setImage(aggregation, url, false, isOne);
    }

    /**
     * A picture drawn at random from the online ones, for this aggregation only.
     */
    public void saveImage(Aggregation aggregation, String url, boolean poster) {
        setImage(aggregation, url, poster, true);
    }

    /**
     * A picture picked in the file browser: it is copied to the poster directory, so it stays
     * when its device goes away.
     */
    public void saveImage(Aggregation aggregation, FileIdentifier identifier, boolean poster) {
        IdentifyResult result = BrowseUtils.identify(context, identifier);
        if (result.getResult() != 0) {
            return;
        }
        String target = newImagePath(aggregation, poster);
        if (copy(result.getPath(), target, true)) {
            setImage(aggregation, target, poster, true);
        }
    }

    /**
     * Makes a new file path in the poster directory for an uploaded picture and stores it on the
     * aggregation. The uploader writes the file there and then calls notifyImageChanged.
     */
    public String saveImage(Aggregation aggregation, boolean poster) {
        String target = newImagePath(aggregation, poster);
        if (poster) {
            aggregation.setPosterPath(target);
        } else {
            aggregation.setBackdropPath(target);
        }
        DatabaseManager.getSession().getAggregationDao().update(aggregation);
        return target;
    }

    public void notifyImageChanged(Aggregation aggregation, boolean isPoster) {
        if (isPoster) {
            postViews().updatePoster(aggregation);
        } else {
            postViews().updateBackdrop(aggregation);
        }
    }

    /**
     * Copies the file src to dst, creating dst's folder. An existing dst is replaced only when
     * overwrite is set.
     */
    public boolean copy(String src, String dst, boolean overwrite) {
        File target = new File(dst);
        if (target.exists() && !overwrite) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        }
    }

    private String newImagePath(Aggregation aggregation, boolean poster) {
        String root = config.getPosterDirectory();
        if (root == null) {
            root = Environment.getExternalStorageDirectory().getPath();
        }
        File dir = new File(root, ".poster3");
        dir.mkdirs();
        // A new name on every save, so image caches never serve the old picture.
        return new File(dir, aggregation.getId() + (poster ? "-poster-" : "-backdrop-")
                + System.currentTimeMillis() + ".jpg").getPath();
    }

    private void setImage(Aggregation aggregation, String url, boolean poster, boolean isOne) {
        AggregationDao dao = DatabaseManager.getSession().getAggregationDao();
        List<Aggregation> targets;
        if (isOne || aggregation.getId() == null) {
            targets = new ArrayList<>(Collections.singletonList(aggregation));
        } else {
            targets = dao.queryBuilder().where(AggregationDao.Properties.Type.eq(aggregation.getType()),
                    AggregationDao.Properties.AggregationId.eq(aggregation.getAggregationId())).list();
            // The caller's instance replaces its own row, so the caller sees the new picture.
            for (Iterator<Aggregation> it = targets.iterator(); it.hasNext(); ) {
                if (aggregation.getId().equals(it.next().getId())) {
                    it.remove();
                }
            }
            targets.add(aggregation);
        }
        for (Aggregation target : targets) {
            if (poster) {
                target.setPosterPath(url);
            } else {
                target.setBackdropPath(url);
            }
        }
        dao.updateInTx(targets);
        for (Aggregation target : targets) {
            notifyImageChanged(target, poster);
        }
    }
}

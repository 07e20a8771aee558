/*
 * Lets the user replace the poster and backdrop of one aggregation (a movie, movie collection, TV
 * show or season) by choosing from candidate images or importing a file. onCreate reads the
 * aggregation that DataParcelTool stores under the "dpi" extra, shows its current images through
 * Glide and sets up two horizontal lists. It then starts GetImageTask on a background thread. That
 * task fills its posters and backdrops fields from online sources chosen by the item's type and
 * data type, adds Fanart images and local images, and posts the result to mHandler. A tap on a
 * candidate goes through onPoster or onBackdrop to AggregationPresenter, while an imported file
 * returns through onActivityResult.
 */
package com.selnolia.poster.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.BackdropAdapter;
import com.selnolia.poster.adapter.PosterAdapter2;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.image.LocalImages;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.Scrap;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.scrap.loader.ImageLoader;
import app.scrap.loader.LoaderCache;

import org.talderex.image.Photo;
import org.dranelin.bean.MovieImages;
import org.dranelin.bean.TvImages;
import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.widget.other.BlurRelativeLayout;
import org.selmeza.kernel.Image;

import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.douban.DoubanConfig;
import app.database.DatabaseManager;
import api.net.ImageConfiguration;
import api.movie.MovieApi;
import app.tvshow.source.TvShowApi;
import app.tv.TmdbSeasons;
import tvdb.TvdbApi;
import org.dranelin.Fanart;
import org.selmeza.kernel.movie.collection.TMDbCollection;
import nfo.NfoFile;
import nfo.NfoParser;
import nfo.NfoParserCache;
import nfo.NfoScanner;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class ChangePosterActivity extends FullScreenActivity implements PosterAdapter2.PosterListener , BackdropAdapter.BackdropListener,View.OnClickListener {
    private Aggregation mAggregation;
    private ImageView mPoster;
    private ImageView mBackdrop;
    private PosterAdapter2 mPosterAdapter;
    private BackdropAdapter mBackdropAdapter;
    private RequestBuilder<Bitmap> mPosterRequest;
    private RequestBuilder<Bitmap> mBackdropRequest;
    private Handler mHandler = new Handler();
    /**
     * Posted with a 500 ms delay when GetImageTask starts. ImageSetRunnable removes it, so the
     * loading hint appears only when fetching takes longer than half a second.
     */
    private Runnable SHOW_LOAD_REMINDS = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.show_load_reminds).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Looks only at the first video under the aggregation. It resolves that video's device URL
     * into a file location and, when identify returns 0, loads images for the file at that path
     * joined with the video's URI. It returns null when there are no videos or the device cannot
     * be identified. It runs on the GetImageTask thread, so the loader may block.
     */
    public static LocalImages getLocalImages(Aggregation aggregation, Context context) {
        ArrayList<Aggregation> videos = ScrapTool.getVideoAggregations(aggregation);
        if (videos.size() > 0) {
            VideoInfo videoInfo = (VideoInfo) videos.get(0).getAggregation();
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(DatabaseManager.getSession().getDeviceInfoDao()
                    .load(videoInfo.getDeviceId()).getUrl());
            IdentifyResult identify = BrowseUtils.identify(context, identifier);
            if (identify.getResult() == 0) {
                String path = identify.getPath();
                File file = new File(path, videoInfo.getUri());
                return LoaderCache.execute(new ImageLoader(context, aggregation, file));
            }
        }
        return null;
    }

    /**
     * Collects candidates into the posters and backdrops fields on a worker thread. getImages
     * replaces or extends those fields as a side effect, and run then puts local images in front
     * and hands both lists to the UI thread.
     */
    private class GetImageTask extends Thread {
        private Aggregation aggregation;
        /**
         * Both lists start empty. setImages fills only a list that is still empty, so whichever
         * source writes a list first keeps it.
         */
        private List<PosterSource> posters = new ArrayList<>();
        private List<PosterSource> backdrops = new ArrayList<>();

        private GetImageTask(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        /**
         * Wraps Douban photos. A null array gives an empty list, so a failed lookup leaves nothing
         * rather than null.
         */
        private List<PosterSource> toImage(Photo[] photos) {
            List<PosterSource> posterSources = new ArrayList<>();
            if (photos != null) {
                for (Photo photo : photos) {
                    posterSources.add(new DouBanImage(photo));
                }
            }
            return posterSources;
        }

        /**
         * Builds one base URL from the TMDb configuration: the base plus the size that ScrapTool
         * picks from the poster sizes for the poster_max_width dimension. Both setImages calls use
         * this, backdrops included. TMDb entries come first and the passed-in list is appended
         * after them.
         */
        private List<PosterSource> toImage(Image[] images, List<PosterSource> posterSources) {
            List<PosterSource> list = new ArrayList<>();
            if (images != null) {
                ImageConfiguration posterUrlConfig = HomeTheater.getTheater().getConfig().getTmdbConfig();
                int maxWidth = getResources().getDimensionPixelOffset(R.dimen.poster_max_width);
                String baseUrl = posterUrlConfig.getBaseUrl() + ScrapTool.findBestImageSize(posterUrlConfig.getPosterSizes(), maxWidth);
                for (Image image : images) {
                    list.add(new TMDbImage(baseUrl, image));
                }
            }
            list.addAll(posterSources);
            return list;
        }

        /**
         * Wraps TVDb images. A null array yields an empty list.
         */
        private List<PosterSource> toImage(org.solvavik.bean.Image[] images) {
            List<PosterSource> list = new ArrayList<>();
            if (images != null) {
                for (org.solvavik.bean.Image image : images) {
                    list.add(new TVDbImage(image));
                }
            }
            return list;
        }

        /**
         * Wraps Fanart photos. A null list yields an empty list.
         */
        private List<PosterSource> toImage(List<org.dranelin.bean.Photo> photos) {
            List<PosterSource> list = new ArrayList<>();
            if (photos != null) {
                for (org.dranelin.bean.Photo photo : photos) {
                    list.add(new FanartImage(photo));
                }
            }
            return list;
        }

        /**
         * Has no null check, so callers must pass a collection. Both callers pass HashSets, so
         * duplicates are already gone and the order is whatever the set iterates.
         */
        private List<PosterSource> toImage(Collection<String> images) {
            List<PosterSource> list = new ArrayList<>();
            for (String image : images) {
                list.add(new SimpleImage(image));
            }
            return list;
        }

        /**
         * Chooses the sources from aggregation.getType(). By the casts, 1 is a movie, 3 a show, 4
         * a season and 2 a collection; other types add nothing. Results go into the posters and
         * backdrops fields.
         */
        private HashMap<String, Image[]> getImages(Aggregation aggregation) {
            int type = aggregation.getType();
            switch (type) {
                case 1:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    int dataType = movieInfo.getDataType();
                    // Data type 2 uses the Douban id, with stills serving as backdrops.
                    if (dataType == 2) {
                        posters = toImage(DoubanConfig.getApi().getPosterImages(movieInfo.getDoubanId()));
                        backdrops = toImage(DoubanConfig.getApi().getStillImages(movieInfo.getDoubanId()));
                    } else if (Scrap.isNfo(dataType)) {
                        ArrayList<Aggregation> videos = ScrapTool.getVideoAggregations(aggregation);
                        HashSet<String> posters = new HashSet<>();
                        HashSet<String> backdrops = new HashSet<>();
                        for (Aggregation video : videos) {
                            VideoInfo videoInfo = (VideoInfo) video.getAggregation();
                            long deviceId = videoInfo.getDeviceId();
                            FileIdentifier identifier = BrowseUtils.urlToIdentifier(DatabaseManager.getSession()
                                    .getDeviceInfoDao().load(deviceId).getUrl());
                            IdentifyResult identify = BrowseUtils.identify(getBaseContext(), identifier);
                            if (identify.getResult() == 0) {
                                String path = identify.getPath();
                                File file = new File(path, videoInfo.getUri());
                                NfoFile nfoFile = NfoScanner.findNfoFile(file);
                                if (nfoFile == null) {
                                    continue;
                                }
                                NfoParser nfoParser = NfoParserCache.parse(nfoFile);
                                NfoParser.MovieParser movieParser = null;
                                if (nfoParser instanceof NfoParser.RootParser) {
                                    NfoParser.RootParser rootParser = (NfoParser.RootParser) nfoParser;
                                    NfoParser.InfoParser parser = rootParser.getInfo();
                                    if (parser instanceof NfoParser.MovieParser)
                                        movieParser = (NfoParser.MovieParser) parser;
                                }
                                if (movieParser != null) {
                                    posters.addAll(movieParser.getPosters());
                                    backdrops.addAll(movieParser.getBackdrops());
                                }
                            }
                        }
                        // The this prefix is needed because the local sets of the same names hide
                        // the fields.
                        this.posters = toImage(posters);
                        this.backdrops = toImage(backdrops);
                    } else {
                        HashMap<String, Image[]> map = MovieApi.getImages(movieInfo.getTmdbId());
                        setImages(map);
                    }
                    // Whatever source ran above, Fanart images found by IMDb id are merged in
                    // through addFanartPhotos.
                    if (!TextUtils.isEmpty(movieInfo.getImdbId())) {
                        MovieImages moviePhotos = Fanart.getMoviePhotos(movieInfo.getImdbId());
                        if (moviePhotos != null) {
                            addFanartPhotos(toImage(moviePhotos.getMovieposter()), toImage(moviePhotos.getMoviebackground()));
                        }
                    }
                    break;
                case 3:
                    TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                    dataType = tvShowInfo.getDataType();
                    // Data type 1 uses TMDb. NFO data reads the whole-show images (season -1), and
                    // anything else goes to TVDb.
                    if (dataType == 1) {
                        HashMap<String, Image[]> images = TvShowApi.getImages(tvShowInfo.getTmdbId());
                        setImages(images);
                    } else if (Scrap.isNfo(tvShowInfo.getDataType())) {
                        getNfoTvImages(-1);
                    } else {
                        // If connect fails, both lists stay as they were, which is empty on a
                        // first pass.
                        TvdbApi tvdbApi = TvdbApi.getApi();
                        if (tvdbApi.connect()) {
                            org.solvavik.bean.Image[] images = tvdbApi.querySeriesImages(tvShowInfo.getTvdbId(), "poster", null, null);
                            posters = toImage(images);
                            images = tvdbApi.querySeriesImages(tvShowInfo.getTvdbId(), "fanart", null, null);
                            backdrops = toImage(images);
                        }
                    }
                    if (!TextUtils.isEmpty(tvShowInfo.getTvdbId() + "")) {
                        // Fanart is looked up by the show's TVDb id, turned into text.
                        TvImages tvPhotos = Fanart.getTvPhotos(tvShowInfo.getTvdbId() + "");
                        if (tvPhotos != null) {
                            addFanartPhotos(toImage(tvPhotos.getTvposter()), toImage(tvPhotos.getShowbackground()));
                        }
                    }
                    break;
                case 4:
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    // The parent show is loaded from the database by the season's tvId and may be
                    // null. The TVDb, TMDb and Fanart paths below all depend on it.
                    TvShowInfo info = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId());
                    dataType = seasonInfo.getDataType();
                    if (dataType == 2) {
                        posters = toImage(DoubanConfig.getApi().getPosterImages(seasonInfo.getDoubanId()));
                        backdrops = toImage(DoubanConfig.getApi().getStillImages(seasonInfo.getDoubanId()));
                    } else if (dataType == 12 || dataType == 13) {
                        if (info != null) {
                            TvdbApi tvdbApi = TvdbApi.getApi();
                            if (tvdbApi.connect()) {
                                org.solvavik.bean.Image[] images = tvdbApi.querySeriesImages(info.getTvdbId(), "season", null, null);
                                String key = String.valueOf(seasonInfo.getSeasonNumber());
                                ArrayList<org.solvavik.bean.Image> list = new ArrayList<>();
                                if (!Toolc.isEmpty(images)) {
                                    for (org.solvavik.bean.Image image : images) {
                                        if (key.equals(image.getSubKey())) {
                                            list.add(image);
                                        }
                                    }
                                }
                                this.posters = toImage(list.toArray(new org.solvavik.bean.Image[list.size()]));
                                images = tvdbApi.querySeriesImages(info.getTvdbId(), "fanart", null, null);
                                backdrops = toImage(images);
                            }
                        }
                    } else if (dataType != 20) {
                        if (Scrap.isNfo(dataType)) {
                            getNfoTvImages(seasonInfo.getSeasonNumber());
                        } else {
                            // info comes from the database by the season's tvId; without it there
                            // is no TMDb id, so no season images are fetched.
                            HashMap<String, Image[]> map = info != null ? TmdbSeasons.getImages(info.getTmdbId(), seasonInfo.getSeasonNumber()) : null;
                            setImages(map);
                            // no season backdrops: fall back to the images of the whole show
                            if (this.backdrops.isEmpty()) {
                                Aggregation seasonTv = ScrapTool.getSeasonTv(aggregation);
                                if (seasonTv != null) {
                                    return getImages(seasonTv);
                                }
                            }
                        }
                    }

                    // Season Fanart uses the parent show's TVDb id, so these are show posters and
                    // backgrounds.
                    if (info != null && !TextUtils.isEmpty(info.getTvdbId() + "")) {
                        TvImages tvPhotos = Fanart.getTvPhotos(info.getTvdbId() + "");
                        if (tvPhotos != null) {
                            addFanartPhotos(toImage(tvPhotos.getTvposter()),
                                    toImage(tvPhotos.getShowbackground()));
                        }
                    }
                    break;
                case 2:
                    MovieCollection movieCollection = (MovieCollection) aggregation.getAggregation();
                    // Collections use TMDb only, with no Fanart merge.
                    HashMap<String, Image[]> collectionImages = TMDbCollection.getImages(movieCollection.getTmdbId());
                    setImages(collectionImages);
                    break;
            }
            return null;
        }

        private void setImages(HashMap<String, Image[]> images) {
            // A null map, for example from a failed lookup, leaves both lists untouched.
            if (images == null) return;
            if (posters.isEmpty())
                posters = toImage(images.get("posters"), posters);
            if (backdrops.isEmpty())
                backdrops = toImage(images.get("backdrops"), backdrops);
        }

        /**
         * Season -1 is passed for whole-show images. The season number is passed for season
         * images. Both fields are replaced by the gathered sets, even when those are empty.
         */
        private void getNfoTvImages(int season) {
            ArrayList<Aggregation> videos = ScrapTool.getVideoAggregations(aggregation);
            HashSet<String> posters = new HashSet<>();
            HashSet<String> backdrops = new HashSet<>();
            for (Aggregation video : videos) {
                VideoInfo videoInfo = (VideoInfo) video.getAggregation();
                long deviceId = videoInfo.getDeviceId();
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(DatabaseManager.getSession()
                        .getDeviceInfoDao().load(deviceId).getUrl());
                IdentifyResult identify = BrowseUtils.identify(getBaseContext(), identifier);
                if (identify.getResult() == 0) {
                    String path = identify.getPath();
                    File file = new File(path, videoInfo.getUri());
                    NfoFile nfoFile = NfoScanner.findNfoFile(file);
                    if (nfoFile == null) {
                        continue;
                    }
                    File parent = file.getParentFile();
                    // When the NFO is single, tvshow.nfo is looked for two levels above the video;
                    // otherwise it is looked for in the video's own folder. For /a/Show/S1/e01.mkv
                    // that gives /a/Show/tvshow.nfo or /a/Show/S1/tvshow.nfo.
                    String tvFileDir = nfoFile.isSingle() ? parent.getParent() : parent.getPath();
                    File nfoFile_ = new File(tvFileDir, "tvshow.nfo");
                    NfoParser nfoParser = NfoParserCache.parse(nfoFile_);
                    NfoParser.TvShowParser tvParser = null;
                    if (nfoParser instanceof NfoParser.RootParser) {
                        NfoParser.InfoParser parser = ((NfoParser.RootParser) nfoParser).getInfo();
                        if (parser instanceof NfoParser.TvShowParser) {
                            tvParser = (NfoParser.TvShowParser) parser;
                        }
                    }
                    if (tvParser != null) {
                        posters.addAll(tvParser.getPosters(season));
                        backdrops.addAll(tvParser.getBackdrops(season));
                    }
                }
            }
            this.posters = toImage(posters);
            this.backdrops = toImage(backdrops);
        }

        // once a list holds more than five images, the fanart images are interleaved with the existing ones
        private void addFanartPhotos(List<PosterSource> posters, List<PosterSource> backdrops) {
            // Example: existing [E1..E4] and Fanart [F1..F3] make 7, which is more than 5. With
            // i=1 the size 4 is more than 2, so F1 goes in at 1. With i=2 the size 5 is more than
            // 4, so F2 goes in at 3. With i=3 the size 6 is not more than 6, so F3 goes in at 2.
            // The result is E1,F1,F3,E2,F2,E3,E4. When the existing list is empty, each index
            // equals the current end, so the order is kept.
            if (this.posters.size() + posters.size() > 5) {
                for (int i = 1; i <= posters.size(); i++) {
                    int index = this.posters.size() > i * 2 ? 2 * i - 1 : i - 1;
                    this.posters.add(index, posters.get(i - 1));
                }
            } else {
                this.posters.addAll(posters);
            }
            if (this.backdrops.size() + backdrops.size() > 5) {
                for (int i = 1; i <= backdrops.size(); i++) {
                    int index = this.backdrops.size() > i * 2 ? 2 * i - 1 : i - 1;
                    this.backdrops.add(index, backdrops.get(i - 1));
                }
            } else {
                this.backdrops.addAll(backdrops);
            }
        }

        @Override
        public void run() {
            PosterSource poster, backdrop;
            // Runs before any network work so the loading hint can appear while the lookups block.
            mHandler.postDelayed(SHOW_LOAD_REMINDS, 500);
            HashMap<String, Image[]> images = getImages(aggregation);
            if (images != null) {
                this.posters = toImage(images.get("posters"), posters);
                this.backdrops = toImage(images.get("backdrops"), backdrops);
            }
            LocalImages localImages = getLocalImages(aggregation, ChangePosterActivity.this);
            // Without a local poster or backdrop, the gathered lists go to the UI unchanged.
            if (localImages == null || (localImages.getPoster() == null && localImages.getBackdrop() == null)) {
                mHandler.post(new ImageSetRunnable(this.posters, this.backdrops));
            } else {
                // New lists are built so that a local image, when present, always sits first,
                // ahead of every online candidate.
                ArrayList<PosterSource> posters = new ArrayList<>();
                if (localImages.getPoster() != null) {
                    poster = new LocalImage(localImages.getPoster());
                    posters.add(poster);
                }
                posters.addAll(this.posters);
                ArrayList<PosterSource> backdrops = new ArrayList<>();
                if (localImages.getBackdrop() != null) {
                    backdrop = new LocalImage(localImages.getBackdrop());
                    backdrops.add(backdrop);
                }
                backdrops.addAll(this.backdrops);
                mHandler.post(new ImageSetRunnable(posters, backdrops));
            }
        }
    }

    /**
     * Runs on mHandler's thread and touches the views and adapters only there. Cancelling the
     * delayed hint first means a fetch under 500 ms never shows it.
     */
    private class ImageSetRunnable implements Runnable {
        private List<PosterSource> posters;
        private List<PosterSource> backdrops;

        @Override
        public void run() {
            mHandler.removeCallbacks(SHOW_LOAD_REMINDS);
            findViewById(R.id.show_load_reminds).setVisibility(View.GONE);
            mPosterAdapter.setImages(posters);
            mBackdropAdapter.setImages(backdrops);
            // An empty list shows a "none" label instead of leaving a blank row.
            if (posters.isEmpty()) {
                findViewById(R.id.no_posters).setVisibility(View.VISIBLE);
            }
            if (backdrops.isEmpty()) {
                findViewById(R.id.no_backdrop).setVisibility(View.VISIBLE);
            }
        }

        private ImageSetRunnable(List<PosterSource> posters, List<PosterSource> backdrops) {
            this.posters = posters;
            this.backdrops = backdrops;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_poster);
        setWallpaper(R.id.wallpaper);
        // Reads the aggregation by the int "dpi" extra, or -1 if the extra is missing. The rest of
        // onCreate and GetImageTask rely on this being an Aggregation.
        mAggregation = (Aggregation) DataParcelTool.getData(getIntent().getIntExtra("dpi", -1));
        mPoster = findViewById(R.id.poster);
        mBackdrop = findViewById(R.id.backdrop);

        View change_poster = findViewById(R.id.change_poster);
        change_poster.setOnClickListener(this);
        View change_backdrop = findViewById(R.id.change_backdrop);
        change_backdrop.setOnClickListener(this);

        mPosterAdapter = new PosterAdapter2(this);
        mPosterAdapter.setListener(this);
        RecyclerView posters = findViewById(R.id.posters);
        posters.setAdapter(mPosterAdapter);
        posters.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        posters.addItemDecoration(new PosterItemDecoration());
        posters.setFocusable(false);

        mBackdropAdapter = new BackdropAdapter(this);
        mBackdropAdapter.setListener(this);
        RecyclerView backdrops = findViewById(R.id.backdrops);
        backdrops.setAdapter(mBackdropAdapter);
        backdrops.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backdrops.addItemDecoration(new BackdropItemDecoration());
        backdrops.setFocusable(false);

        mPosterRequest = PosterRequests.centerCropPosterRequest(this, R.drawable.placeholder_poster);
        // The current poster skips Glide's disk cache, while the backdrop below uses the request's
        // default.
        mPosterRequest.load(new ScrapRequest(mAggregation, true)).diskCacheStrategy(DiskCacheStrategy.NONE).into(mPoster);
        mBackdropRequest = PosterRequests.backdropRequest(this, R.drawable.placeholder_poster);
        mBackdropRequest.load(new ScrapRequest(mAggregation, false)).into(mBackdrop);

        // Started only after both adapters exist, because ImageSetRunnable writes to them when the
        // task finishes.
        GetImageTask task = new GetImageTask(mAggregation);
        task.start();
        Mvp.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BlurRelativeLayout wallpaper = findViewById(R.id.wallpaper);
        wallpaper.setBlur(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_false, R.anim.activity_out_false);
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, so the disk clear
     * runs on its own thread.
     */
    private void clearCache() {
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ChangePosterActivity.this).clearDiskCache();
            }
        }).start();
    }

    /**
     * clean is true only when the chosen image matches the stored one. It then clears Glide's
     * caches and is passed on to changeImage so the same path is reloaded. The save is
     * asynchronous, and the preview shows the choice at once.
     */
    private void savePoster(PosterSource image, boolean clean) {
        if (clean) clearCache();
        new AggregationPresenter(HomeTheater.getTheater()).async()
                .changeImage(mAggregation, image.getUri(), true, clean, image.isLocal());
        mPosterAdapter.preview(mPoster, image);
    }

    private void saveBackdrop(PosterSource image, boolean clean) {
        if (clean) clearCache();
        new AggregationPresenter(HomeTheater.getTheater()).async()
                .changeImage(mAggregation, image.getUri(), false, clean, image.isLocal());
        mBackdropAdapter.preview(mBackdrop, image);
    }

    private boolean isSameUrl(String url1, String url2) {
        // A null stored path never counts as the same, so items with no current image never get
        // the confirm dialog.
        return url1 != null && url1.equals(url2);
    }

    @Override
    public void onPoster(final PosterSource image) {
        // Compares getUri, not getUrl, with the stored poster path. For a TMDb image that is the
        // relative file path, not the full address.
        String url = image.getUri();
        String posterPath = mAggregation.getPosterPath();
        if (isSameUrl(posterPath, url)) {
            // Saving happens only through the dialog's left button, and then with clean set to
            // true.
            new ConformDialog(this)
                    .setTip(R.string.same_pictures)
                    .setMessage(R.string.be_confirmed_to_change_the_poster)
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            savePoster(image, true);
                        }
                    })
                    .show();
        } else {
            savePoster(image, false);
        }
    }

    @Override
    public void onBackdrop(final PosterSource image) {
        String url = image.getUri();
        String backdropPath = mAggregation.getBackdropPath();
        // Same flow as onPoster, checked against the backdrop path.
        if (isSameUrl(backdropPath, url)) {
            new ConformDialog(this)
                    .setTip(R.string.same_pictures)
                    .setMessage(R.string.be_confirmed_to_change_the_backstage)
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveBackdrop(image, true);
                        }
                    })
                    .show();
        } else {
            saveBackdrop(image, false);
        }
    }


    /**
     * Negative horizontal offsets pull neighbouring posters 9 dp closer on each side, and the last
     * item gets 8 dp on its right. At density 2, space is -18 px and right is 16 px. A list with
     * one item takes the first branch, so it gets no right padding.
     */
    private class PosterItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int right;

        PosterItemDecoration() {
            float density = Resources.getSystem().getDisplayMetrics().density;
            this.right = (int) (8 * density);
            this.space = (int) (-9 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0) {
                outRect.set(0, 0, space, 0);
            } else if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.set(space, 0, right, 0);
            } else {
                outRect.set(space, 0, space, 0);
            }
        }
    }

    /**
     * Uses the same layout as PosterItemDecoration but pulls backdrops only 5 dp closer.
     */
    private class BackdropItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int right;

        BackdropItemDecoration() {
            float density = Resources.getSystem().getDisplayMetrics().density;
            this.right = (int) (8 * density);
            this.space = (int) (-5 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0) {
                outRect.set(0, 0, space, 0);
            } else if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.set(space, 0, right, 0);
            } else {
                outRect.set(space, 0, space, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        BlurRelativeLayout wallpaper = findViewById(R.id.wallpaper);
        // The blur turned on here is turned off again in onResume when the browser returns.
        wallpaper.setBlur(true);
        new BrowseBuilder(this)
                .setFilter(9)
                .setTitle(getString(R.string.select_path))
                .setName(getString(R.string.import_))
                .setVersion(3).setDevices(31)
                .setTargets(8)
                .setClickMode(1)
                .setRequestCode(v.getId() == R.id.change_poster ? 1 : 2)
                .browse();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent with data is used. Request code 1
        // changes the poster; any other code changes the backdrop.
        if (data != null) {
            FileIdentifier serializableExtra = (FileIdentifier) data
                    .getSerializableExtra("identifier");
            new AggregationPresenter(HomeTheater.getTheater()).async()
                    .changeImage(mAggregation, serializableExtra, requestCode == 1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updatePoster(Aggregation agg) {
        // Ids are compared by longValue so two distinct Long objects with equal values match.
        // Updates for other aggregations are ignored.
        if (agg.getId().longValue() == mAggregation.getId().longValue()) {
            mAggregation.setPosterPath(agg.getPosterPath());
            // The path is copied first because ScrapRequest builds the load from mAggregation.
            mPosterRequest.load(new ScrapRequest(mAggregation, true)).into(mPoster);
        }
    }

    public void updateBackdrop(Aggregation agg) {
        if (agg.getId().longValue() == mAggregation.getId().longValue()) {
            mAggregation.setBackdropPath(agg.getBackdropPath());
            mBackdropRequest.load(new ScrapRequest(mAggregation, false)).into(mBackdrop);
        }
    }

    /**
     * Wraps a plain path or URL read from an NFO file, so the stored value and the display address
     * are the same string. Its provenance value is 4.
     */
    private class SimpleImage implements PosterSource {
        private String image;

        SimpleImage(String image) {
            this.image = image;
        }

        @Override
        public int getProvenance() {
            return 4;
        }


        @Override
        public String getUri() {
            return image;
        }

        @Override
        public String getUrl() {
            return image;
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }

    /**
     * The only source with isLocal true. That flag reaches changeImage, and the path serves both
     * for storage and display. Its provenance value is 5.
     */
    private class LocalImage implements PosterSource {
        private String path;

        LocalImage(String path) {
            this.path = path;
        }

        @Override
        public int getProvenance() {
            return 5;
        }

        @Override
        public String getUri() {
            return path;
        }

        @Override
        public String getUrl() {
            return path;
        }

        @Override
        public boolean isLocal() {
            return true;
        }
    }

    /**
     * Stores the relative TMDb file path through getUri, while getUrl prepends the sized base URL
     * only for display. Its provenance value is 3.
     */
    private class TMDbImage implements PosterSource {
        private String baseUrl;
        private Image image;

        private TMDbImage(String baseUrl, Image image) {
            this.baseUrl = baseUrl;
            this.image = image;
        }

        @Override
        public int getProvenance() {
            return 3;
        }

        @Override
        public String getUri() {
            return image.getFilePath();
        }

        @Override
        public String getUrl() {
            return baseUrl + image.getFilePath();
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }

    /**
     * The stored value is the TVDb file name, while display uses the thumbnail under the public
     * banners address. Its provenance value is 2.
     */
    private class TVDbImage implements PosterSource {
        private org.solvavik.bean.Image image;

        private TVDbImage(org.solvavik.bean.Image image) {
            this.image = image;
        }

        @Override
        public int getProvenance() {
            return 2;
        }

        @Override
        public String getUri() {
            return image.getFileName();
        }

        @Override
        public String getUrl() {
            return "https://www.thetvdb.com/banners/" + image.getThumbnail();
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }

    /**
     * Fanart photos carry a full URL used for both storage and display. Their provenance value is
     * 1.
     */
    private class FanartImage implements PosterSource {
        private org.dranelin.bean.Photo image;

        private FanartImage(org.dranelin.bean.Photo image) {
            this.image = image;
        }

        @Override
        public int getProvenance() {
            return 1;
        }

        @Override
        public String getUri() {
            return image.getUrl();
        }

        @Override
        public String getUrl() {
            return image.getUrl();
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }

    /**
     * Douban photos use their image address for both storage and display. Their provenance value
     * is 0.
     */
    private class DouBanImage implements PosterSource {
        private Photo photo;

        private DouBanImage(Photo photo) {
            this.photo = photo;
        }

        @Override
        public int getProvenance() {
            return 0;
        }


        @Override
        public String getUri() {
            return photo.getImage();
        }

        @Override
        public String getUrl() {
            return photo.getImage();
        }

        @Override
        public boolean isLocal() {
            return false;
        }
    }

}

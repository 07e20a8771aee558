/*
 * Shows one person's detail screen for a crew member, cast member or guest star passed in the
 * launching intent. The name and profile picture are set at once. Background threads fetch the
 * biography, facts, photos and credits from the DoubanConfig API, from TMDb or from the local
 * greenDAO database. Each thread posts a Runnable through mHandler so views are only changed on
 * the main thread. filterData merges credits into one entry per title before CreditsSetupRunnable
 * sorts them and hands them to the credit adapter, and onDestroy cancels every started thread and
 * drops queued runnables.
 */
package com.selnolia.poster.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.CreditAdapter;
import com.selnolia.poster.adapter.ImageAdapter;
import com.selnolia.poster.adapter.PhotoAdapter;
import com.selnolia.poster.bean.CreditAggregation;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import app.douban.DoubanConfig;
import app.douban.parse.StringUtil;
import app.database.DatabaseManager;
import api.net.ImageConfiguration;
import org.selmeza.kernel.person.TMDbPerson;
import org.selmeza.kernel.person.PersonDetail;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talderex.movie.CelebrityMovie;
import org.talderex.person.Celebrity;
import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.selmeza.credit.CombinedCredits;
import org.selmeza.credit.MovieCast;
import org.selmeza.credit.MovieCrew;
import org.selmeza.credit.TvShowCast;
import org.selmeza.credit.TvShowCrew;
import org.selmeza.kernel.Image;

/**
 * 类功能描述：人物詳情
 */
public class PersonDetailActivity extends FullScreenActivity implements CreditAdapter.OnCreditListener, ImageAdapter.OnProfileClickListener {

    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, the
     * main thread. Every worker posts its view updates here, and onDestroy empties its queue.
     */
    private final Handler mHandler = new Handler();
    /**
     * Built in initList before any thread starts, so CreditsSetupRunnable can always push data
     * into it.
     */
    private CreditAdapter mCreditAdapter;
    /**
     * Holds each worker started through startThread so onDestroy can cancel all of them. It is
     * only touched from onCreate and onDestroy on the main thread.
     */
    private ArrayList<CancellableThread> threads = new ArrayList<>();
    /**
     * Counts the rows already added to ll_info. It is shared by the Douban and TMDb setup
     * runnables, so the four-row cap applies to both sources together.
     */
    private int infoCount = 0;

    /**
     * Shows only the first entry of the array. When Toolc.isEmpty reports the array empty, no row
     * is added.
     */
    private void addInfo(LinearLayout layout, int title, String[] infos) {
        if (!Toolc.isEmpty(infos)) {
            addInfo(layout, title, infos[0]);
        }
    }

    /**
     * Inflates a title/value row into the layout. It stops once four rows exist, and blank or
     * literal "null" values are skipped without counting. For example, if sex, birthday,
     * birthplace and constellation are all present, professions and every later field are dropped.
     */
    private void addInfo(LinearLayout layout, int title, String info) {
        if (infoCount >= 4) return;
        // Trims before comparing, so " NULL " is rejected as well as "null".
        if (TextUtils.isEmpty(info) || "null".equalsIgnoreCase(info.trim())) return;
        View view = getLayoutInflater().inflate(R.layout.adapter_item_person_info, layout, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.info)).setText(info);
        // -2 is the value of WRAP_CONTENT, so the row wraps its content in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -2);
        if (infoCount >= 0) {
            // 10dp converted to pixels; at density 2.0 this is a 20px top margin.
            params.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        }
        layout.addView(view, params);
        infoCount++;
    }

    /**
     * Groups raw credits by their aggregation id and builds one CreditAggregation per title. The
     * name is "Title(year)" and the role joins every crew job and cast character found for that
     * title. For example, a movie from 2010 credited as Director and Writer and played as Sam
     * becomes the name "Title(2010)" and the crew string "Director / Writer" followed by two
     * spaces and the cast string "Sam". Output order follows HashMap iteration, which is why
     * CreditsSetupRunnable sorts the result.
     */
    private ArrayList<CreditAggregation> filterData(List<CreditAggregation> list) {
        // Both maps share the same key. If several credits carry the same id, the aggregation seen
        // last is the one kept.
        Map<Long, Aggregation> aggregationsById = new HashMap<>();
        Map<Long, List<Object>> creditsById = new HashMap<>();
        for (CreditAggregation creditAggregation : list) {
            Long id;
            id = creditAggregation.getAggregation().getId();
            List<Object> objects = creditsById.get(id);
            // The list is created lazily on the first credit for an id. The put on the following
            // lines stores it; later puts just store the same list again.
            if (objects == null) {
                objects = new ArrayList<>();
            }
            objects.add(creditAggregation.getCredit());
            creditsById.put(id, objects);
            aggregationsById.put(id, creditAggregation.getAggregation());
        }
        ArrayList<CreditAggregation> arrayList = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> entry : creditsById.entrySet()) {
            List<Object> value = entry.getValue();
            Long key = entry.getKey();
            // HashMap accepts a null key, so credits whose aggregation id is null are grouped and
            // then dropped here.
            if (key == null || value == null) continue;
            Aggregation info = aggregationsById.get(key);
            if (info == null) continue;
            int year = info.getYear();
            String role = "";
            CreditAggregation mergedCredit = new CreditAggregation();
            String yearSuffix = "";
            // Years of zero or less add no suffix, so the name stays just the title.
            if (year > 0) {
                yearSuffix = "(" + year + ")";
            }
            StringBuilder crewJobs = new StringBuilder();
            StringBuilder castRoles = new StringBuilder();
            // Sorts each credit into crew jobs or cast characters by its runtime type. Every piece
            // is followed by " / ", and the final separator is trimmed below.
            for (int i = 0; i < value.size(); i++) {
                Object o = value.get(i);
                if (o instanceof MovieCrew) {
                    crewJobs.append(((MovieCrew) o).getJob());
                    crewJobs.append(" / ");
                } else if (o instanceof TvShowCrew) {
                    crewJobs.append(((TvShowCrew) o).getJob());
                    crewJobs.append(" / ");
                } else if (o instanceof MovieCast) {
                    String character = ((MovieCast) o).getCharacter();
                    // A null character adds nothing, not even a separator.
                    castRoles.append(character == null ? "" : character + " / ");
                } else if (o instanceof TvShowCast) {
                    String character = ((TvShowCast) o).getCharacter();
                    castRoles.append(character == null ? "" : character + " / ");
                } else if (o instanceof CrewInfo) {
                    crewJobs.append(((CrewInfo) o).getJob());
                    crewJobs.append(" / ");
                } else if (o instanceof CastInfo) {
                    String character = ((CastInfo) o).getCharacter();
                    castRoles.append(character == null ? "" : character + " / ");
                } else if (o instanceof CelebrityMovie) {
                    CelebrityMovie celebrityMovie = (CelebrityMovie) o;
                    if (!Toolc.isEmpty(celebrityMovie.getWorks())) {
                        String work = celebrityMovie.getWorks().get(0);
                        if (work.matches("演员 \\(饰 .+\\)")) {
                            castRoles.append(work.substring(6, work.length() - 1));
                            castRoles.append(" / ");
                        } else {
                            crewJobs.append(work);
                            crewJobs.append(" / ");
                        }
                    }
                }
            }
            // For example, "Director / Writer / " loses its last three characters to become
            // "Director / Writer" and is then formatted with R.string.person_crew.
            if (!StringUtil.isEmpty(crewJobs.toString())) {
                if (crewJobs.toString().endsWith(" / ")) {
                    crewJobs.delete(crewJobs.length() - 3, crewJobs.length());
                }
                role = getString(R.string.person_crew, crewJobs.toString());
            }
            if (!StringUtil.isEmpty(castRoles.toString())) {
                if (castRoles.toString().endsWith(" / ")) {
                    castRoles.delete(castRoles.length() - 3, castRoles.length());
                }
                // The cast part is appended after two spaces. With no crew jobs, the role
                // therefore starts with those two spaces.
                role = role + "  " + getString(R.string.person_cast, castRoles.toString());
            }

            String name = "";
            // A null title leaves the name empty and also drops the year suffix.
            if (info.getName() != null) {
                name = info.getName() + yearSuffix;
            }
            mergedCredit.setName(name);
            mergedCredit.setRole(role);
            mergedCredit.setAggregation(aggregationsById.get(key));
            arrayList.add(mergedCredit);
        }
        return arrayList;
    }

    /**
     * rv_photo only gets its layout manager and decoration here. Its adapter is set later by
     * CelebrityPhotosSetupRunnable or ImageSetupRunnable when photos arrive. The credit list gets
     * its adapter up front. Both lists scroll horizontally and are themselves made non-focusable.
     */
    private void initList() {
        RecyclerView recyclerView = findViewById(R.id.rv_photo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new PosterItemDecoration());
        recyclerView.setFocusable(false);
        mCreditAdapter = new CreditAdapter(this);
        mCreditAdapter.setOnCreditListener(this);
        RecyclerView creditRecycleView = findViewById(R.id.rv_credit);
        creditRecycleView.setAdapter(mCreditAdapter);
        creditRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        creditRecycleView.addItemDecoration(new PosterItemDecoration());
        creditRecycleView.setFocusable(false);
    }

    /**
     * The view starts non-focusable. Only a real text makes it focusable and clickable, and a
     * click opens OverViewActivity with the full text as the "overview" extra. A blank or "null"
     * text leaves the view's previous text and adds no listener. Both setup runnables call this
     * for tv_biography, so the later call replaces the text and the listener.
     */
    private void setInfo(int viewId, String info) {
        findViewById(viewId).setFocusable(false);
        if (!TextUtils.isEmpty(info) && !"null".equalsIgnoreCase(info.trim())) {
            ((TextView) findViewById(viewId)).setText(info);
            findViewById(viewId).setFocusable(true);
            findViewById(viewId).setOnClickListener(v -> {
                Intent intent = new Intent(PersonDetailActivity.this, OverViewActivity.class);
                intent.putExtra("overview", info);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_move_fading_in, 0);
            });
        }
    }

    private void startThread(CancellableThread thread) {
        // Recorded before start so a cancel issued from onDestroy reaches every thread that has
        // been started.
        threads.add(thread);
        thread.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the custom enter/exit pair replaces the default close
        // animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        setWallpaper(R.id.v_wallpaper);
        initList();
        // Pixel size of the profile image. It is used both to pick a TMDb profile size and to size
        // the image request below.
        int profileWidth = getResources().getDimensionPixelOffset(2131165930);
        int profileHeight = getResources().getDimensionPixelOffset(2131165929);
        ImageConfiguration imageConfiguration = HomeTheater.getTheater().getConfig().getTmdbConfig();
        String profileBaseUrl = imageConfiguration.getBaseUrl() + ScrapTool.findBestImageSize(imageConfiguration.getProfileSizes(), profileWidth, profileHeight);
        String name = null;
        String profilePath = null;
        Intent intent = getIntent();
        // The "pet" extra selects which serializable extra holds the person: 0 crew, 1 or 4 cast,
        // 2 guest star. A missing value defaults to 0, and any other value leaves name and
        // profilePath null and starts no thread.
        switch (intent.getIntExtra("pet", 0)) {
            case 0:
                CrewInfo crew = (CrewInfo) intent.getSerializableExtra("crew");
                if (crew != null) {
                    name = crew.getName();
                    // Data type 1 is keyed by DId. Four threads load details, photos, database
                    // credits and the remote movie list, and the stored profile path is used as
                    // is.
                    if (crew.getDataType() == 1) {
                        profilePath = crew.getProfilePath();
                        startThread(new CelebrityLoad(crew.getDId()));
                        startThread(new CelebrityPhotosLoader(crew.getDId()));
                        startThread(new PersonDatabaseRelatedThread(crew));
                        startThread(new CelebrityMovieThread(crew.getDId()));
                    } else if (crew.getDataType() == 1000) {
                        profilePath = crew.getProfilePath();
                        int id = crew.getTmdbId();
                        if (id > 0) {
                            startThread(new PersonLoadThread(id));
                            startThread(new TMDbPersonImageLoad(id));
                            startThread(new MoviesAndTvsLoader(id));
                        }
                    } else {
                        int crewId = crew.getTmdbId();
                        startThread(new PersonLoadThread(crewId));
                        startThread(new TMDbPersonImageLoad(crewId));
                        startThread(new MoviesAndTvsLoader(crewId));
                        // A relative path such as "/x.jpg" becomes profileBaseUrl + "/x.jpg",
                        // while absolute file or web URIs are kept unchanged.
                        profilePath = crew.getProfilePath().matches("(file://|http(s)?://).*") ? crew.getProfilePath() : profileBaseUrl + crew.getProfilePath();
                    }
                }
                break;
            case 1:
            case 4:
                CastInfo cast = (CastInfo) intent.getSerializableExtra("cast");
                if (cast != null) {
                    name = cast.getName();
                    // Cast follows the same data-type split as crew, plus type 12, which only
                    // loads credits from the local database.
                    if (cast.getDataType() == 1) {
                        profilePath = cast.getProfilePath();
                        startThread(new CelebrityLoad(cast.getDId()));
                        startThread(new CelebrityPhotosLoader(cast.getDId()));
                        startThread(new PersonDatabaseRelatedThread(cast));
                        startThread(new CelebrityMovieThread(cast.getDId()));
                    } else if (cast.getDataType() == 12) {
                        // With TheaterConfig.IS_USE_TVDB_V4 set, the stored path is already
                        // complete. Otherwise it is appended to a fixed banner host.
                        profilePath = TheaterConfig.IS_USE_TVDB_V4 ? cast.getProfilePath() : "https://www.thetvdb.com/banners/" + cast.getProfilePath();
                        startThread(new PersonDatabaseRelatedThread(cast));
                    } else if (cast.getDataType() == 1000) {
                        profilePath = cast.getProfilePath();
                        int id = cast.getTmdbId();
                        if (id > 0) {
                            startThread(new PersonLoadThread(id));
                            startThread(new TMDbPersonImageLoad(id));
                            startThread(new MoviesAndTvsLoader(id));
                        }
                    } else {
                        // In this fallback only data type 0 is handled. Other unknown types start
                        // nothing and leave profilePath null.
                        if (cast.getDataType() == 0) {
                            int castId = cast.getTmdbId();
                            startThread(new PersonLoadThread(castId));
                            startThread(new TMDbPersonImageLoad(castId));
                            // For "pet" 4, credits come from the local database instead of TMDb
                            // combined credits.
                            if (intent.getIntExtra("pet", 0) == 4) {
                                startThread(new PersonDatabaseRelatedThread(cast));
                            } else {
                                startThread(new MoviesAndTvsLoader(castId));
                            }
                            profilePath = cast.getProfilePath().matches("(file://|http(s)?://).*") ? cast.getProfilePath() : profileBaseUrl + cast.getProfilePath();
                        }
                    }
                }
                break;
            case 2:
                // A guest star is always treated as a TMDb person, with the same three loaders as
                // the TMDb crew and cast branches.
                GuestStarInfo guestStar = (GuestStarInfo) intent.getSerializableExtra("star");
                if (guestStar != null) {
                    name = guestStar.getName();
                    int starId = guestStar.getTmdbId();
                    startThread(new PersonLoadThread(starId));
                    startThread(new TMDbPersonImageLoad(starId));
                    startThread(new MoviesAndTvsLoader(starId));
                    profilePath = guestStar.getProfilePath().matches("(file://|http(s)?://).*") ? guestStar.getProfilePath() : profileBaseUrl + guestStar.getProfilePath();
                }
                break;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        // Shows a placeholder while loading, then decodes at exactly the requested profile size
        // and center-crops to fill it.
        RequestOptions options = new RequestOptions().placeholder(2131231088).override(profileWidth, profileHeight).centerCrop();
        ImageLoader.with(this).load(new ScrapRequest(profilePath)).apply(options).into((ImageView) findViewById(R.id.iv_profile));
    }

    @Override
    public void onCredit(View focus, CreditAggregation creditAggregation) {
        Aggregation aggregation = creditAggregation.getAggregation();
        if (aggregation != null) {
            openAggregation(focus, aggregation);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel sets each worker's flag and interrupts it. Workers check the flag before posting,
        // and the removal below drops runnables already queued, so late results are not applied
        // once the activity is gone.
        for (CancellableThread thread : threads) {
            thread.cancel();
        }
        mHandler.removeCallbacksAndMessages(null); // clear all messages
        super.onDestroy();
    }

    @Override
    public void onProfileClick(View focus, Image[] images, int index) {
        // Type 0 marks the extras as TMDb Image objects. The Douban photo path sends Photo objects
        // with type 1.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("index", index);
        intent.putExtra("type", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
    }

    /**
     * The type codes used in this class are 1 for a movie row, 4 for a season row and 3 for a TV
     * show row. The id is the local database row id.
     */
    private Aggregation findAggregation(int type, long aggregationId) {
        return HomeTheater.getTheater().getDataPresenter().findByAggregation(type, aggregationId);
    }

    /**
     * Gives each poster 6dp on both sides, except no left gap for the first item and 8dp on the
     * right of the last item. A one-item list takes the first-item case.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static class PosterItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Computed once from system display metrics; at density 2.0, space is 12px and right is
         * 16px.
         */
        private final int space = (int) (Resources.getSystem().getDisplayMetrics().density * 6);
        private final int right = (int) (Resources.getSystem().getDisplayMetrics().density * 8);

        PosterItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Uses the adapter position, not the child index, so recycled views get spacing for
            // the item they currently show.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, 0, this.space, 0);
            } else if ((parent.getAdapter() != null) && (position == (parent.getAdapter().getItemCount() - 1))) {
                outRect.set(this.space, 0, this.right, 0);
            } else {
                outRect.set(this.space, 0, this.space, 0);
            }
        }
    }

    /**
     * Cooperative cancellation. The volatile flag makes a cancel from the main thread visible to
     * the worker. Subclasses only check it before posting, so a fetch already in progress runs on
     * and only its result is discarded. interrupt can break out of interruptible waits.
     */
    private static class CancellableThread extends Thread {
        private volatile boolean cancel = false;

        protected void cancel() {
            try {
                cancel = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isCancel() {
            return cancel;
        }
    }

    /**
     * Fetches a person's photo list by DId and posts it to fill rv_photo. A null result posts
     * nothing.
     */
    private class CelebrityPhotosLoader extends CancellableThread {

        private final String id;

        private CelebrityPhotosLoader(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            org.talderex.image.Photo[] photos = DoubanConfig.getApi().getCelebrityImages(id);
            if (!isCancel() && photos != null) {
                mHandler.post(new CelebrityPhotosSetupRunnable(photos));
            }
        }
    }

    /**
     * Builds credits from the local database alone. Mode 0 searches the directors field of movies
     * and seasons for a crew member. Mode 1 searches the actors field of movies, seasons and TV
     * shows for a cast member. Those fields hold space-separated CrewInfo or CastInfo row ids.
     */
    private class PersonDatabaseRelatedThread extends CancellableThread {

        /**
         * Set by the chosen constructor: 0 means crew is set, 1 means cast is set, and the other
         * field stays null.
         */
        private final int mode;
        private CrewInfo crew;
        private CastInfo cast;

        private PersonDatabaseRelatedThread(CrewInfo crew) {
            this.crew = crew;
            mode = 0;
        }

        private PersonDatabaseRelatedThread(CastInfo cast) {
            this.cast = cast;
            mode = 1;
        }

        @Override
        public void run() {
            List<CreditAggregation> list = new ArrayList<>();
            if (mode == 0) {
                List<CrewInfo> crews = null;
                // Douban crew rows are matched by DId when it is present and not the text "null",
                // otherwise by name. Other crew rows are limited to data types other than 1 and
                // matched by TMDb id, or by name when the id is -1.
                if (crew.getDataType() == 1) {
                    if (!TextUtils.isEmpty(crew.getDId()) && !"null".equals(crew.getDId())) {
                        crews = DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(CrewInfoDao.Properties.DataType.eq(1), CrewInfoDao.Properties.DId.eq(crew.getDId())).list();
                    } else {
                        crews = DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(CrewInfoDao.Properties.DataType.eq(1), CrewInfoDao.Properties.Name.eq(crew.getName())).list();
                    }
                } else {
                    if (crew.getTmdbId() == -1) {
                        crews = DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(CrewInfoDao.Properties.DataType.notEq(1), CrewInfoDao.Properties.Name.eq(crew.getName())).list();
                    } else {
                        crews = DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(CrewInfoDao.Properties.DataType.notEq(1), CrewInfoDao.Properties.TmdbId.eq(crew.getTmdbId())).list();
                    }
                }

                // Indexes the matching rows by row id so each id token costs one lookup. Rows
                // repeated in the query collapse into one entry.
                LongSparseArray<CrewInfo> crewArray = new LongSparseArray<>();
                for (CrewInfo i : crews) {
                    crewArray.put(i.getId(), i);
                }

                List<MovieInfo> movies = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                for (MovieInfo movie : movies) {
                    String directors = movie.getDirectors();
                    if (!TextUtils.isEmpty(directors)) {
                        // For example, directors "12 40" gives the tokens 12 and 40, each looked
                        // up in crewArray.
                        String[] ids = directors.split(" ");
                        // The try wraps the whole token loop. One unparseable token, such as the
                        // empty token left by a double space, abandons the rest of that title's
                        // ids.
                        try {
                            for (String id : ids) {
                                CrewInfo crewInfo = crewArray.get(Long.valueOf(id));
                                if (crewInfo != null) {
                                    Aggregation aggregation = findAggregation(1, movie.getId());
                                    if (aggregation != null) {
                                        // Attaches the database row to the aggregation. A person
                                        // listed twice for one title adds two credits, and
                                        // filterData merges them.
                                        aggregation.setAggregation(movie);
                                        list.add(new CreditAggregation(crewInfo, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                List<SeasonInfo> seasons = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                for (SeasonInfo season : seasons) {
                    String directors = season.getDirectors();
                    if (!TextUtils.isEmpty(directors)) {
                        String[] ids = directors.split(" ");
                        try {
                            for (String id : ids) {
                                CrewInfo crewInfo = crewArray.get(Long.valueOf(id));
                                if (crewInfo != null) {
                                    Aggregation aggregation = findAggregation(4, season.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(season);
                                        list.add(new CreditAggregation(crewInfo, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                List<CastInfo> casts = null;
                // Cast rows are matched by name within type 12, by DId or name within type 1, and
                // otherwise within type 0 by TMDb id, or by name when the id is -1.
                if (cast.getDataType() == 12) {
                    casts = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.DataType.eq(12), CastInfoDao.Properties.Name.eq(cast.getName())).list();
                } else if (cast.getDataType() == 1) {
                    if (!TextUtils.isEmpty(cast.getDId()) && !"null".equals(cast.getDId())) {
                        casts = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.DataType.eq(1), CastInfoDao.Properties.DId.eq(cast.getDId())).list();
                    } else {
                        casts = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.DataType.eq(1), CastInfoDao.Properties.Name.eq(cast.getName())).list();
                    }
                } else {
                    if (cast.getTmdbId() == -1) {
                        casts = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.DataType.eq(0), CastInfoDao.Properties.Name.eq(cast.getName())).list();
                    } else {
                        casts = DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(CastInfoDao.Properties.DataType.eq(0), CastInfoDao.Properties.TmdbId.eq(cast.getTmdbId())).list();
                    }
                }
                LongSparseArray<CastInfo> castArray = new LongSparseArray<>();
                for (CastInfo c : casts) {
                    castArray.put(c.getId(), c);
                }

                List<MovieInfo> movies = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                for (MovieInfo movie : movies) {
                    String actors = movie.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] ids = actors.split(" ");
                        try {
                            for (String id : ids) {
                                CastInfo castInfo = castArray.get(Long.valueOf(id));
                                if (castInfo != null) {
                                    Aggregation aggregation = findAggregation(1, movie.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(movie);
                                        list.add(new CreditAggregation(castInfo, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                List<SeasonInfo> seasons = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                for (SeasonInfo season : seasons) {
                    String actors = season.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] ids = actors.split(" ");
                        try {
                            for (String id : ids) {
                                CastInfo castInfo = castArray.get(Long.valueOf(id));
                                if (castInfo != null) {
                                    Aggregation aggregation = findAggregation(4, season.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(season);
                                        list.add(new CreditAggregation(castInfo, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // TV shows are only searched for cast, with type code 3.
                List<TvShowInfo> tvShows = DatabaseManager.getSession().getTvShowInfoDao().loadAll();
                for (TvShowInfo tvShow : tvShows) {
                    String actors = tvShow.getActors();
                    if (!TextUtils.isEmpty(actors)) {
                        String[] ids = actors.split(" ");
                        try {
                            for (String id : ids) {
                                CastInfo castInfo = castArray.get(Long.parseLong(id));
                                if (castInfo != null) {
                                    Aggregation aggregation = findAggregation(3, tvShow.getId());
                                    if (aggregation != null) {
                                        aggregation.setAggregation(tvShow);
                                        list.add(new CreditAggregation(castInfo, aggregation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Posts only when not cancelled and something matched. The true flag marks the list as
            // coming from the database.
            if (!isCancel() && !list.isEmpty()) {
                ArrayList<CreditAggregation> filterList = filterData(list);
                mHandler.post(new CreditsSetupRunnable(filterList, true));
            }
        }
    }

    /**
     * Maps the remote movie list of a Douban person onto local titles. A title shaped like a
     * season name goes to the season rows, matched by show name and season number. Any other title
     * goes to movie rows, matched by Douban id, original title or title. Only the first movie
     * match is used, but every matching season row is added.
     */
    private class CelebrityMovieThread extends CancellableThread {

        private final String dId;

        private CelebrityMovieThread(String dId) {
            this.dId = dId;
        }

        @Override
        public void run() {
            List<CreditAggregation> list = new ArrayList<>();
            CelebrityMovie[] movies = DoubanConfig.getApi().getCelebrityMovies(dId);
            if (!Toolc.isEmpty(movies)) {
                List<MovieInfo> dbMovies = null;
                List<SeasonInfo> dbTvs = null;
                for (CelebrityMovie movie : movies) {
                    String title = movie.getTitle();
                    String tvName = null;
                    int tvSn = -1;
                    // The pattern is a name, whitespace, then 第, some text and 季 at the end.
                    if (title.matches(".+\\s第.+季")) {
                        try {
                            int position = title.lastIndexOf(' ');
                            tvName = title.substring(0, position);
                            // With the title "Name 第X季", the last space splits off "Name". The
                            // inner substring removes the first and last characters of "第X季" to
                            // leave X for Toolc.chineseToNumber. If that throws, tvSn stays -1 and
                            // the title is looked up as a movie.
                            tvSn = Toolc.chineseToNumber(title.substring(position + 1).substring(1, title.substring(position + 1).length() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (tvSn == -1) {
                        // Loaded at most once per run and reused for every remote title.
                        if (dbMovies == null)
                            dbMovies = DatabaseManager.getSession().getMovieInfoDao().loadAll();
                        for (MovieInfo info : dbMovies) {
                            // The remote celebrity id is compared with the local Douban id, with
                            // the original title and title as fallbacks. The break stops at the
                            // first matching row even when it has no aggregation.
                            if (isSame(movie.getCelebrityId(), info.getDoubanId()) || isSame(movie.getOriginalTitle(), info.getOriginalTitle()) || isSame(movie.getTitle(), info.getTitle())) {
                                Aggregation aggregation = findAggregation(1, info.getId());
                                if (aggregation != null) {
                                    aggregation.setAggregation(info);
                                    list.add(new CreditAggregation(movie, aggregation));
                                }
                                break;
                            }
                        }
                    } else {
                        if (dbTvs == null)
                            dbTvs = DatabaseManager.getSession().getSeasonInfoDao().loadAll();
                        for (SeasonInfo info : dbTvs) {
                            if (isSame(info.getTvName(), tvName) && info.getSeasonNumber() == tvSn) {
                                Aggregation aggregation = findAggregation(4, info.getId());
                                if (aggregation != null) {
                                    aggregation.setAggregation(info);
                                    list.add(new CreditAggregation(movie, aggregation));
                                }
                            }
                        }
                    }
                }
            }
            // Posts nothing when cancelled or when no title matched. The false flag marks the list
            // as coming from a remote source.
            if (!isCancel() && !list.isEmpty()) {
                ArrayList<CreditAggregation> filterList = filterData(list);
                mHandler.post(new CreditsSetupRunnable(filterList, false));
            }
        }

        /**
         * Two nulls do not count as the same, so a field missing on either side never produces a
         * match.
         */
        private boolean isSame(String a, String b) {
            if (a == null || b == null) return false;
            return a.equals(b);
        }
    }

    /**
     * Runs on the main thread. It fills the biography, then offers facts in a fixed order. Because
     * of the four-row cap in addInfo, later fields appear only when earlier ones are missing.
     */
    private class CelebritySetupRunnable implements Runnable {
        private final Celebrity celebrity;

        private CelebritySetupRunnable(Celebrity celebrity) {
            this.celebrity = celebrity;
        }

        @Override
        public void run() {
            setInfo(R.id.tv_biography, celebrity.getSummary());
            LinearLayout linearLayout = findViewById(R.id.ll_info);
            addInfo(linearLayout, R.string.person_sex, celebrity.getGender());
            addInfo(linearLayout, R.string.person_birthday, celebrity.getBirthday());
            addInfo(linearLayout, R.string.person_birthplace, celebrity.getBornPlace());
            addInfo(linearLayout, R.string.person_constellation, celebrity.getConstellation());
            addInfo(linearLayout, R.string.person_professions, celebrity.getProfessions());
            addInfo(linearLayout, R.string.person_id, celebrity.getImdbId());
            addInfo(linearLayout, R.string.person_name_en, celebrity.getNameEn());
            addInfo(linearLayout, R.string.person_website, celebrity.getWebsite());
            addInfo(linearLayout, R.string.person_family, celebrity.getMembersOfFamily());
        }
    }

    private class CelebrityLoad extends CancellableThread {
        private final String sId;

        private CelebrityLoad(String personId) {
            this.sId = personId;
        }

        @Override
        public void run() {
            try {
                // Any exception from the fetch is caught below, so a failure just leaves the
                // details empty.
                Celebrity celebrity = DoubanConfig.getApi().getCelebrity(sId);
                if (!isCancel() && celebrity != null) {
                    mHandler.post(new CelebritySetupRunnable(celebrity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces rv_photo's adapter with the Douban photos and wires taps to the pager with type 1.
     */
    private class CelebrityPhotosSetupRunnable implements Runnable {
        private final org.talderex.image.Photo[] photos;

        private CelebrityPhotosSetupRunnable(org.talderex.image.Photo[] photos) {
            this.photos = photos;
        }

        @Override
        public void run() {
            PhotoAdapter adapter = new PhotoAdapter(PersonDetailActivity.this, photos);
            adapter.setOnCelebrityPhotoListener(new PhotoAdapter.CelebrityPhotoListener() {
                @Override
                public void onCelebrityPhoto(View focus, org.talderex.image.Photo[] photos, int index) {
                    Intent intent = new Intent(PersonDetailActivity.this, ImagePagerActivity.class);
                    intent.putExtra("images", photos);
                    intent.putExtra("index", index);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
                }
            });
            RecyclerView recyclerView = findViewById(R.id.rv_photo);
            recyclerView.setAdapter(adapter);
            // Posted instead of run at once, since view holders exist only after the list lays
            // out. When none exists yet, nothing is focused.
            mHandler.post(new FocusRunnable(recyclerView, 0));
        }
    }

    private class CreditsSetupRunnable implements Runnable {
        private final ArrayList<CreditAggregation> creditAggregations;
        private final boolean fromDatabase;

        /**
         * Sorting happens in the constructor, so the list is already ordered on the worker thread
         * before it is posted. Collections.sort is stable, so titles of the same year keep their
         * order.
         */
        private CreditsSetupRunnable(ArrayList<CreditAggregation> creditAggregations, boolean fromDatabase) {
            Collections.sort(creditAggregations, new Comparator<CreditAggregation>() {
                @Override
                public int compare(CreditAggregation o1, CreditAggregation o2) {
                    Aggregation a1 = o1.getAggregation();
                    Aggregation a2 = o2.getAggregation();
                    // Newer years come first: with 2010 and 2020 the difference is positive, so
                    // 2020 is placed before 2010. Titles with year 0 end up last.
                    int result = a2.getYear() - a1.getYear();
                    if (result > 0) return 1;
                    if (result < 0) return -1;
                    return 0;
                }
            });
            this.creditAggregations = creditAggregations;
            this.fromDatabase = fromDatabase;
        }

        @Override
        public void run() {
            // Passes true for remote credit lists and false for the database list.
            mCreditAdapter.setCredits(creditAggregations, !fromDatabase);
        }
    }

    private class FocusRunnable implements Runnable {
        private final RecyclerView recyclerView;
        private final int pos;

        private FocusRunnable(RecyclerView recyclerView, int pos) {
            this.recyclerView = recyclerView;
            this.pos = pos;
        }

        @Override
        public void run() {
            RecyclerView.ViewHolder holder =
                    recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        }
    }

    /**
     * Fills rv_photo with TMDb profile images and routes taps to onProfileClick. A null or empty
     * array leaves the list without an adapter.
     */
    private class ImageSetupRunnable implements Runnable {
        private Image[] images;

        private ImageSetupRunnable(Image[] images) {
            this.images = images;
        }

        @Override
        public void run() {
            if (!Toolc.isEmpty(images)) {
                final ImageAdapter adapter = new ImageAdapter(PersonDetailActivity.this);
                adapter.setOnPersonProfileListener(PersonDetailActivity.this);
                adapter.setImages(images);
                RecyclerView recyclerView = findViewById(R.id.rv_photo);
                recyclerView.setAdapter(adapter);
                mHandler.post(new FocusRunnable(recyclerView, 0));
            }
        }
    }

    /**
     * Loads TMDb combined credits for a person and keeps only those whose movie or show exists in
     * the local database. Movie credits take the first local row with an aggregation. TV credits
     * use the single show row with that TMDb id.
     */
    private class MoviesAndTvsLoader extends CancellableThread {
        private final int id;

        private MoviesAndTvsLoader(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            CombinedCredits combinedCredits = TMDbPerson.getCombinedCredits(id);
            AbstractDao<MovieInfo, Long> movieDao = DatabaseManager.getSession().getMovieInfoDao();
            AbstractDao<TvShowInfo, Long> tvShowDao = DatabaseManager.getSession().getTvShowInfoDao();
            List<CreditAggregation> list = new ArrayList<>();
            if (combinedCredits != null) {
                Object[] crews = combinedCredits.getCrews();
                if (!Toolc.isEmpty(crews)) {
                    for (Object crew : crews) {
                        if (crew instanceof MovieCrew) {
                            org.selmeza.credit.MovieCrew movieCrew = (org.selmeza.credit.MovieCrew) crew;
                            // Several local movie rows may share a TMDb id. The break keeps only
                            // the first one that has an aggregation.
                            List<MovieInfo> movies = movieDao.queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(movieCrew.getTmdbId())).list();
                            for (MovieInfo movie : movies) {
                                Aggregation aggregation = findAggregation(1, movie.getId());
                                if (aggregation != null) {
                                    list.add(new CreditAggregation(crew, aggregation));
                                    break;
                                }
                            }
                        } else if (crew instanceof TvShowCrew) {
                            TvShowCrew tvShowCrew = (TvShowCrew) crew;
                            try {
                                // greenDAO unique() returns null when no row matches and throws
                                // when several do. A missing or ambiguous show ends in the catch,
                                // and the credit is skipped.
                                TvShowInfo info = tvShowDao.queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(tvShowCrew.getTmdbId())).unique();
                                Aggregation aggregation = findAggregation(3, info.getId());
                                if (aggregation != null) {
                                    list.add(new CreditAggregation(crew, aggregation));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Object[] casts = combinedCredits.getCasts();
                if (!Toolc.isEmpty(casts)) {
                    for (Object cast : casts) {
                        if (cast instanceof MovieCast) {
                            MovieCast movieCast = (MovieCast) cast;
                            List<MovieInfo> movies = movieDao.queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(movieCast.getTmdbId())).list();
                            for (MovieInfo movie : movies) {
                                Aggregation aggregation = findAggregation(1, movie.getId());
                                if (aggregation != null) {
                                    list.add(new CreditAggregation(cast, aggregation));
                                    break;
                                }
                            }
                        } else if (cast instanceof TvShowCast) {
                            TvShowCast tvShowCast = (TvShowCast) cast;
                            try {
                                TvShowInfo info = tvShowDao.queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(tvShowCast.getTmdbId())).unique();
                                // Unlike the crew branch, a missing show is checked for explicitly
                                // here, before findAggregation is reached.
                                if (info != null) {
                                    Aggregation aggregation = findAggregation(3, info.getId());
                                    if (aggregation != null) {
                                        list.add(new CreditAggregation(cast, aggregation));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Unlike the other loaders, this posts even an empty list. filterData then returns an
            // empty list.
            if (!isCancel()) {
                ArrayList<CreditAggregation> filterList = filterData(list);
                mHandler.post(new CreditsSetupRunnable(filterList, false));
            }

        }
    }

    /**
     * Fetches TMDb person details and posts them for display. A null result posts nothing.
     */
    private class PersonLoadThread extends CancellableThread {
        private final int id;

        private PersonLoadThread(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            PersonDetail personDetail = TMDbPerson.getDetail(id);
            if (!isCancel() && personDetail != null) {
                mHandler.post(new PersonSetupRunnable(personDetail));
            }
        }
    }

    private class TMDbPersonImageLoad extends CancellableThread {
        private int id;

        private TMDbPersonImageLoad(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            // The images map is keyed by kind. Only "profiles" is used, and a null entry is
            // handled by ImageSetupRunnable.
            HashMap<String, Image[]> images = TMDbPerson.getImages(id);
            if (images != null) {
                Image[] profiles = images.get("profiles");
                if (!isCancel()) {
                    mHandler.post(new ImageSetupRunnable(profiles));
                }
            }
        }
    }

    /**
     * Fills the biography and info rows from TMDb details. Gender 1 maps to the female string and
     * 2 to the male string, and any other code adds no sex row. Alternate names are joined with
     * commas into a single row.
     */
    private class PersonSetupRunnable implements Runnable {
        private PersonDetail person;

        private PersonSetupRunnable(PersonDetail person) {
            this.person = person;
        }

        @Override
        public void run() {
            String overview = person.getBiography();
            setInfo(R.id.tv_biography, overview);
            LinearLayout linearLayout = findViewById(R.id.ll_info);
            int gender = person.getGender();
            if (gender == 1) {
                addInfo(linearLayout, R.string.person_sex, getString(R.string.person_sex_female));
            } else if (gender == 2) {
                addInfo(linearLayout, R.string.person_sex, getString(R.string.person_sex_male));
            }
            addInfo(linearLayout, R.string.person_birthday, person.getBirthDay());
            addInfo(linearLayout, R.string.person_birthplace, person.getPlaceOfBirth());
            addInfo(linearLayout, R.string.person_website, person.getHomepage());
            addInfo(linearLayout, R.string.person_id, person.getImdbId());
            addInfo(linearLayout, R.string.person_also_known_as, Toolc.toString(",", person.getAlsoKnownAs()));
        }
    }
}

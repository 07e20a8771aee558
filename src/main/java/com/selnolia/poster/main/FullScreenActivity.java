/*
 * Base for full-screen activities: on create and destroy each instance registers and unregisters
 * itself with App's destroy list and with an ActivityStack held in a static field shared by every
 * instance, and each resume applies Toolc.fullScreen to the decor view. A WallpaperController,
 * also static, is created by the first setWallpaper call and dropped once removeWallPaper reports
 * true for a destroyed activity's view. Opening an Aggregation goes from an openAggregation
 * overload into an AggIntentBuilder, which applies the children-lock check and then, by type,
 * plays a video or opens a detail, collection or unmatched-videos screen. Detail screens opened
 * from a view use a shared-element transition, and onActivityResult restores the originating
 * view's background, labels and focus.
 */
package com.selnolia.poster.main;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.tool.ActivityStack;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.WallpaperController;

import app.database.DatabaseManager;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;

import tracking.ActivityTracker;

/**
 * Abstract, so only subclasses run; the static fields below are shared by all of them in the
 * process.
 */
public abstract class FullScreenActivity extends FragmentActivity {

    /**
     * Tags shared-element detail launches so onActivityResult can tell them from results of other
     * requests.
     */
    private final int REQUEST_CODE_SHARE = 0x2e6;

    /**
     * Null until the first setWallpaper; reset to null in onDestroy when removeWallPaper returns
     * true, so the next setWallpaper builds a new controller.
     */
    private static WallpaperController sAppWallpaper;

    /**
     * Created by the first onCreate and reset to null when the last activity leaves it, so a later
     * onCreate starts a fresh stack.
     */
    private static ActivityStack sActivityStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with App.removeDestroyActivity in onDestroy; every created instance is
        // registered.
        App.addDestroyActivity(this);
        if (sActivityStack == null) {
            sActivityStack = new ActivityStack();
        }
        sActivityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeDestroyActivity(this);
        if (sActivityStack != null) {
            sActivityStack.remove(this);
            // Dropping the emptied stack lets the null check in onCreate recreate it.
            if (sActivityStack.isEmpty()) {
                sActivityStack = null;
            }
        }
        // Only an activity that called setWallpaper holds mWallpaperView, so only such an activity
        // unregisters from the shared controller.
        if (mWallpaperView != null) {
            if (sAppWallpaper != null) {
                if (sAppWallpaper.removeWallPaper(mWallpaperView)) {
                    sAppWallpaper = null;
                }
            }
            // Cleared so the destroyed activity keeps no reference to its wallpaper view.
            mWallpaperView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        // Applied on every resume, not only on create, after tracking has recorded the resume.
        Toolc.fullScreen(getWindow().getDecorView());
    }

    /**
     * Does nothing until some activity has called setWallpaper.
     */
    public void changeWallpaper() {
        if (sAppWallpaper != null) {
            sAppWallpaper.changeWallpaper();
        }
    }

    /**
     * Looks the view up by id in this activity's layout and hands it to the View overload.
     */
    void setWallpaper(int resource) {
        setWallpaper(findViewById(resource));
    }

    /**
     * The controller is built with the first caller as its context and reused by later callers;
     * the view is kept so onDestroy can unregister it.
     */
    void setWallpaper(View view) {
        if (sAppWallpaper == null) {
            sAppWallpaper = new WallpaperController(this);
        }
        sAppWallpaper.setWallpaper(view);
        mWallpaperView = view;
    }

    /**
     * Which activities get finished is decided by ActivityStack; nothing happens while no stack
     * exists.
     */
    void finishOther(Activity activity, Class... classes) {
        if (sActivityStack != null) {
            sActivityStack.finishOther(activity, classes);
        }
    }

    /**
     * Same as the full overload with isStill false and animation on.
     */
    void enterDetail(View view, Aggregation a, Class<?> clazz) {
        enterDetail(view, a, clazz, false);
    }

    void enterDetail(View view, Aggregation a, Class<?> clazz, boolean isStill) {
        enterDetail(view, a, clazz, isStill, false);
    }

    /**
     * The Aggregation is serialized into the "dpi" extra and isStill into "thp". With a non-null
     * view and noAnimate false, the launch expects a result and uses a shared-element transition;
     * otherwise it is a plain launch with a fade.
     */
    void enterDetail(View view, Aggregation a, Class<?> clazz, boolean isStill, boolean noAnimate) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("dpi", DataParcelTool.saveData(a));
        intent.putExtra("thp", isStill);
        if (view != null && !noAnimate) {
            // Shared-element transition: the focused view's state is restored in onActivityResult
            mShareFocus = view;
            // Saved before the background is cleared so onActivityResult can put it back.
            mFocusDrawable = view.getBackground();
            view.setBackgroundColor(Color.TRANSPARENT);
            setLabelVisible(view, View.GONE);
            // The child with id icon is the shared element when present, else the whole view; the
            // target screen is matched by the name "detail".
            View v = view.findViewById(R.id.icon);
            if (v == null) {
                v = view;
            }
            ActivityOptions options = ActivityOptions.
                    makeSceneTransitionAnimation(FullScreenActivity.this, v, "detail");
            // The "edi" flag is added only when the launching screen is a PersonDetailActivity.
            if (this instanceof PersonDetailActivity) {
                intent.putExtra("edi", 1);
            }
            startActivityForResult(intent, REQUEST_CODE_SHARE, options.toBundle());
        } else {
            // No result is requested here, so mShareFocus stays null and onActivityResult restores
            // nothing.
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Set by an animated enterDetail and cleared in onActivityResult; mShareFocus is non-null only
     * while such a launch awaits its result.
     */
    private Drawable mFocusDrawable;
    private View mShareFocus = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The background is restored for any request code while a view is pending, but labels are
        // shown again and focus requested only for REQUEST_CODE_SHARE.
        if (mShareFocus != null) {
            if (requestCode == REQUEST_CODE_SHARE) {
                setLabelVisible(mShareFocus, View.VISIBLE);
                mShareFocus.requestFocus();
            }
            mShareFocus.setBackground(mFocusDrawable);
            mShareFocus = null;
            mFocusDrawable = null;
        }
    }

    /**
     * Finds sibling views through the parent: the rating view by rate_txt, falling back to rate,
     * and the watch_mark view. The rating view takes the requested visibility if at least one of
     * showLabel, showRate or showWatched is on (each defaults to true), and is always GONE when
     * all three are off; with showLabel false, showRate false and showWatched true it takes the
     * requested visibility.
     */
    private void setLabelVisible(View v, int visibility) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            View rateView = ((View)parent).findViewById(R.id.rate_txt);
            if (rateView == null) {
                rateView = ((View)parent).findViewById(R.id.rate);
            }
            boolean isShowLabel = HomeTheater.getSharedPreferences(this).getBoolean("showLabel", true);
            boolean isShowRate = HomeTheater.getSharedPreferences(this).getBoolean("showRate", true);
            boolean isShowWatched = HomeTheater.getSharedPreferences(this).getBoolean("showWatched", true);
            if (rateView != null) {
                if (isShowLabel || isShowRate || isShowWatched) {
                    rateView.setVisibility(visibility);
                } else {
                    rateView.setVisibility(View.GONE);
                }
            }
            // The watched mark follows the requested visibility with no preference check.
            View watched = ((View)parent).findViewById(R.id.watch_mark);
            if (watched != null) {
                watched.setVisibility(visibility);
            }
        }
    }

    /**
     * Set by setWallpaper and read in onDestroy to unregister from the shared controller.
     */
    private View mWallpaperView = null;

    /**
     * Collects launch options with defaults (itf 0, navigation ALL, videoType and genreId -1,
     * others null or false), then startActivity applies the lock check and dispatches by
     * aggregation type. Setters return the builder for chaining.
     */
    private class AggIntentBuilder {

        private final Activity activity;
        private final Aggregation aggregation;
        private View focus;
        private int itf = 0;
        private NavigationInfo.Type navigation = NavigationInfo.Type.ALL;
        private SourceInfo source = null;
        private int videoType = -1;
        private long genreId = -1;
        private String year = null;
        private String genreName = null;
        private AppArea area = null;
        private AlbumInfo albumInfo;
        private AlbumInfo2 albumInfo2;
        private boolean isHideVideo;
        private boolean backdrop = false;

        /**
         * Leaves focus null, so detail screens open with a plain fade and the unmatched-videos
         * screen gets no centre point.
         */
        public AggIntentBuilder(Activity activity, Aggregation aggregation) {
            this.activity = activity;
            this.aggregation = aggregation;
        }

        public AggIntentBuilder(Activity activity, View focus, Aggregation aggregation) {
            this.activity = activity;
            this.focus = focus;
            this.aggregation = aggregation;
        }

        public AggIntentBuilder setItf(int itf) {
            this.itf = itf;
            return this;
        }

        public AggIntentBuilder setNavigation(NavigationInfo.Type navigation) {
            this.navigation = navigation;
            return this;
        }

        public AggIntentBuilder setSource(SourceInfo source) {
            this.source = source;
            return this;
        }

        public AggIntentBuilder setVideoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        public AggIntentBuilder setGenreId(long genreId) {
            this.genreId = genreId;
            return this;
        }

        public AggIntentBuilder setYear(String year) {
            this.year = year;
            return this;
        }

        public AggIntentBuilder setGenreName(String genreName) {
            this.genreName = genreName;
            return this;
        }

        public AggIntentBuilder setArea(AppArea area) {
            this.area = area;
            return this;
        }

        public AggIntentBuilder setAlbumInfo(AlbumInfo albumInfo) {
            this.albumInfo = albumInfo;
            return this;
        }

        public AggIntentBuilder setAlbumInfo2(AlbumInfo2 albumInfo2) {
            this.albumInfo2 = albumInfo2;
            return this;
        }

        public AggIntentBuilder setIsHideVideo(boolean isHideVideo) {
            this.isHideVideo = isHideVideo;
            return this;
        }

        public AggIntentBuilder setBackdrop(boolean backdrop) {
            this.backdrop = backdrop;
            return this;
        }

        /**
         * Types not listed do nothing. Movies and seasons pass backdrop as noAnimate, so backdrop
         * true forces the plain fade launch. Collection-like types with aggregation id -1 go to
         * the unmatched-videos screen; others go to the collection screen.
         */
        private void openAggregationWithoutCheckLock() {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_VIDEO:
                    playVideo(aggregation);
                    break;
                case Aggregation.TYPE_MOVIE:
                    enterDetail(focus, aggregation, MovieActivity.class, false, backdrop);
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                case Aggregation.TYPE_TV_SHOW:
                case Aggregation.TYPE_COLLECTION:
                    if (aggregation.getAggregationId() == -1) {
                        enterOthers(focus, aggregation, itf, navigation, source, videoType);
                    } else {
                        enterCollection(aggregation, itf, navigation, source, videoType, genreName, year, area, albumInfo, albumInfo2);
                    }
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    enterDetail(focus, aggregation, TvShowActivity.class, false, backdrop);
                    break;
            }
        }

        /**
         * Seasons take their lock from the TV show's certification order; every other type uses
         * its own isLock flag.
         */
        public void startActivity() {
            boolean isLock = false;
            if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                // A season is locked by the certification order of its TV show
                SeasonInfo tv = (SeasonInfo) aggregation.getAggregation();
                // Reads the season's show from the database by its TV id, expecting one row.
                TvShowInfo info = DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.Id.eq(tv.getTvId())).unique();
                TheaterConfig config = TheaterConfig.getInstance();
                if (config != null) {
                    CertificationPreference certificationPreference = config.getCertificationConfig();
                    // A TV order of -1 leaves isLock false. With TV order 3, a show with order 3
                    // is locked and one with order 2 is not.
                    if (certificationPreference.getTvOrder() != -1) {
                        isLock = info.getOrder() >= certificationPreference.getTvOrder();
                    }
                }
            } else {
                isLock = aggregation.isLock();
            }
            // The unlock dialog appears only with password protection on, when either hiding video
            // is requested and PosterUtils.checkWriteLock is false, or the item is locked and
            // sReadLock is false. With protection on, sReadLock false and isLock true it appears
            // whatever isHideVideo is.
            if (((isHideVideo && !PosterUtils.checkWriteLock())
                    && HomeTheater.sPasswordProtection)
                    || (HomeTheater.sPasswordProtection && !HomeTheater.sReadLock && isLock)) {
                ChildrenLockDialog dialog = new ChildrenLockDialog(activity);
                // After a successful unlock the dispatch runs directly, skipping this check.
                dialog.setOnUnLockListener(this::openAggregationWithoutCheckLock);
                dialog.show();
            } else {
                openAggregationWithoutCheckLock();
            }
        }
    }

    /**
     * An aggregation with no children gets a confirm dialog whose left button disbands it, behind
     * the children lock when protection is on and the read lock is off. Otherwise the collection
     * screen opens with a scale-and-zoom transition.
     */
    private void enterCollection(Aggregation aggregation, int itf, NavigationInfo.Type navigation, SourceInfo source, int videoType, String genreName, String year, AppArea area, AlbumInfo albumInfo, AlbumInfo2 albumInfo2) {
        if (Toolc.isEmpty(aggregation.getAggregations())) {
            new ConformDialog(this)
                    .setTip(2131756052)
                    .setMessage(2131755612)
                    .setLeftClickListener(v -> {
                        if (HomeTheater.sPasswordProtection && !HomeTheater.sReadLock) {
                            ChildrenLockDialog dialog = new ChildrenLockDialog(this);
                            dialog.setOnUnLockListener(() -> {
                                AggregationPresenter aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
                                aggregationPresenter.disband(aggregation);
                            });
                            dialog.show();
                        } else {
                            AggregationPresenter aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
                            aggregationPresenter.disband(aggregation);
                        }
                    })
                    .show();
        } else {
            // The arguments go on the static App.mIntent; the intent actually started carries only
            // fromHomeBundle from getCollectionPageIntent.
            App.mIntent = new Intent();
            App.mIntent.putExtra("dpi", DataParcelTool.saveData(aggregation));
            App.mIntent.putExtra("itf", itf);
            // Navigation is passed as its ordinal, so reordering NavigationInfo.Type values
            // changes what the receiver reads.
            App.mIntent.putExtra("navigation", navigation.ordinal());
            App.mIntent.putExtra("source", source);
            App.mIntent.putExtra("videoType", videoType);
            App.mIntent.putExtra("genreName", genreName);
            App.mIntent.putExtra("year", year);
            App.mIntent.putExtra("area", area);
            App.mIntent.putExtra("album", albumInfo);
            App.mIntent.putExtra("album2", albumInfo2);
            startActivity(getCollectionPageIntent());
            overridePendingTransition(R.anim.scale_fade_in, R.anim.zoom_out);
        }
    }

    /**
     * With the new UI the collection style picks the screen by ordinal: BOTTOM gives
     * CollectionHActivity, GRID gives CollectionGridActivity, anything else CollectionActivity.
     * The old UI always uses CollectionActivity.
     */
    private Intent getCollectionPageIntent() {
        Class clazz;
        if (TheaterConfig.isUseNewUi) {
            int value = HomeTheater.getTheater().getConfig().getCollectionUiModelStyle();
            if (value == ThemeStyleBean.CollectionThemeStyle.BOTTOM.ordinal()) {
                clazz = CollectionHActivity.class;
            } else if (value == ThemeStyleBean.CollectionThemeStyle.GRID.ordinal()) {
                clazz = CollectionGridActivity.class;
            } else {
                clazz = CollectionActivity.class;
            }
        } else {
            clazz = CollectionActivity.class;
        }
        Intent intent = new Intent(this, clazz);
        intent.putExtra("fromHomeBundle", true);
        return intent;
    }

    /**
     * The view may be null, in which case no on-screen centre is passed along. For example, a
     * view at left 150 in window coordinates with width 200 gives centerX = 150 + 200 / 2 = 250.
     */
    private void enterOthers(View view, Aggregation aggregation, int itf, NavigationInfo.Type navigation, SourceInfo source, int videoType) {
        // Unlike enterCollection, the arguments travel on the started intent itself, and no
        // transition override is applied.
        Intent intent = new Intent(this, UnMatchVideosActivity.class);
        intent.putExtra("dpi", DataParcelTool.saveData(aggregation));
        intent.putExtra("itf", itf);
        intent.putExtra("navigation", navigation.ordinal());
        intent.putExtra("source", source);
        intent.putExtra("videoType", videoType);
        if (view != null) {
            Point point = getPoint(view);
            intent.putExtra("centerX", point.x + view.getWidth() / 2);
            intent.putExtra("centerY", point.y + view.getHeight() / 2);
        }
        startActivity(intent);
    }

    /**
     * Sums getLeft and getTop recursively up the parent chain until a parent is not a View. A view
     * at left 30 inside a parent at left 120 whose own parent is the root gives x = 0 + 120 + 30 =
     * 150.
     */
    private Point getPoint(View view) {
        Point point;
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            point = getPoint(((View) parent));
        } else {
            point = new Point();
        }
        point.x += view.getLeft();
        point.y += view.getTop();
        return point;
    }

    /**
     * A VideoInfo whose id the data presenter rejects shows a single-button dialog and returns
     * without playing; a null VideoInfo skips the check and plays.
     */
    private void playVideo(Aggregation aggregation) {
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
        if (videoInfo != null) {
            boolean result = HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId());
            if (!result) {
                new ConformDialog(this)
                        .setTip(2131756052)
                        .setSingle()
                        .setMessage(2131755736)
                        .show();
                return;
            }
        }
        PlayTool.play(this, aggregation, false);
    }

    /**
     * No view, so no shared-element transition; itf and navigation keep their defaults of 0 and
     * ALL.
     */
    final void openAggregation(Aggregation aggregation) {
        new AggIntentBuilder(this, aggregation)
                .startActivity();
    }

    final void openAggregation(View view, Aggregation aggregation) {
        new AggIntentBuilder(this, view, aggregation)
                .startActivity();
    }

    /**
     * Marks the launch with itf 1 and carries the hide-video request into the lock check.
     */
    public final void openAggregation(View view, Aggregation aggregation, NavigationInfo.Type navigation, boolean isHideVideo) {
        new AggIntentBuilder(this, view, aggregation)
                .setItf(1)
                .setNavigation(navigation)
                .setIsHideVideo(isHideVideo)
                .startActivity();
    }

    /**
     * Marks the launch with itf 2; navigation stays ALL.
     */
    public final void openAggregationFromFavorite(View view, Aggregation aggregation) {
        new AggIntentBuilder(this, view, aggregation)
                .setItf(2)
                .startActivity();
    }

    /**
     * Only the HISTORY navigation sets backdrop, which makes movies and seasons open with a fade
     * rather than a shared element.
     */
    public final void openAggregationV2(View view, Aggregation aggregation, NavigationInfo.Type navigation) {
        new AggIntentBuilder(this, view, aggregation)
                .setItf(1)
                .setNavigation(navigation)
                .setBackdrop(navigation == NavigationInfo.Type.HISTORY)
                .startActivity();
    }

    /**
     * Like the itf 1 overload above, but also forwards the two album infos, which only the
     * collection screen receives.
     */
    public final void openAggregation(View view, Aggregation aggregation, NavigationInfo.Type navigation, AlbumInfo info, AlbumInfo2 info2, boolean isHideVideo) {
        new AggIntentBuilder(this, view, aggregation)
                .setItf(1)
                .setNavigation(navigation)
                .setAlbumInfo(info)
                .setAlbumInfo2(info2)
                .setIsHideVideo(isHideVideo)
                .startActivity();
    }

    /**
     * Marks the launch with itf 3 and passes the filter values; source and videoType also reach
     * the unmatched-videos screen.
     */
    final void openAggregation(View view, Aggregation aggregation, SourceInfo source, int videoType, long genreId, String genreName, String year, AppArea area) {
        new AggIntentBuilder(this, view, aggregation)
                .setItf(3)
                .setSource(source)
                .setVideoType(videoType)
                .setGenreId(genreId)
                .setGenreName(genreName)
                .setYear(year)
                .setArea(area)
                .startActivity();
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}

/*
 * Runs the home poster screen. It picks what to list from the launch intent's extras; with none of
 * them it starts and binds a background service and lists everything once connected. Both paths
 * build the screen through initView, which inflates the layout, fills the side navigation list and
 * wires click and D-pad handlers. initPosterFragment then adds one of three poster fragment
 * variants, chosen by a stored view style. Most user actions are forwarded to that fragment in
 * mFragment. The navigation panel slides by animating translationX, a delayed runnable shows a
 * loading dialog, and back presses pass through the navigation, the fragment and a two-press exit
 * check.
 */
package com.selnolia.poster.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.leanback.R;

import category.CustomCategory3;
import com.selnolia.poster.adapter.NavigationAdapter;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.UpdateVideoIndoDialog;
import com.selnolia.poster.fragment.home.GridPosterFragment;
import com.selnolia.poster.fragment.home.HorizontalPosterFragment;
import com.selnolia.poster.fragment.home.ListPosterFragment;
import com.selnolia.poster.fragment.home.PosterFragment;
import com.selnolia.poster.fragment.setting.PreferenceFragment;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.ApiUtils;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.BackdropLoader;
import com.selnolia.poster.tool.HomeNavigator;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ScanReminder;
import com.selnolia.zd.init.SelnoliaAppConfig;

import app.ui.detail.NavigatorScreenBinding;
import app.filter.ListFilter;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.anim.AnimationHelper;

/**
 * Activity hosting the side navigation list and a single poster fragment, which is swapped when
 * the view style changes.
 */
public class HomeActivity extends FullScreenActivity {
    private BackdropLoader mBackdropTool;
    private NavigatorScreenBinding mView;
    /**
     * Main-thread handler that posts SHOW_LOAD_DIALOG; onDestroy drops everything still queued on
     * it.
     */
    private Handler mHandler = new Handler();
    private ServiceConnection mConnection = null;
    private LoadDialog mLoadDialog = null;
    private ScanReminder mBackgroundProgressObserver = null;
    private PosterFragment mFragment;
    private NavigationInfo[] mNavigators;
    /**
     * Set from the "type" extra at startup and again on every navigation click;
     * setDynamicBackground reads it to pick the history backdrop mode.
     */
    protected NavigationInfo.Type mNavigationType;//当前的Type

    /**
     * Becomes true once a layout and fragment have been set up; dispatchKeyEvent forwards keys to
     * mFragment only while this is true.
     */
    private boolean mServiceConnected = false;
    /**
     * Taken from the "isShowNavigation" extra; when false, showNavigation and hideNavigation do
     * nothing.
     */
    private boolean mNavigationEnable = true;
    private boolean mIsNavigationShow = false;
    /**
     * Last applied dynamic background settings. The -1 starting values differ from the stored
     * defaults of 30 and 10, so the first checkDynamicBackground call applies the settings.
     */
    private boolean mDynamicBackground = false;
    private boolean mIsAlbumEnable = false;
    private int mDynamicBackgroundShade = -1;
    private int mDynamicBackgroundVacuity = -1;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 2000 ms
     * leaves.
     */
    private long mLastPressTime = 0;
    private AlbumInfo mAlbumInfo;
    private AlbumInfo2 mAlbumInfo2;
    private CustomCategory3 customCategory;
    private UpdateVideoIndoDialog updateVideoIndoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mvp.bind(this);
        Intent intent = getIntent();
        // Read from the launching intent before it may be swapped, so this flag always comes from
        // the original intent even when the other extras come from App.mIntent.
        mNavigationEnable = intent.getBooleanExtra("isShowNavigation", true);
        if (intent.getBooleanExtra("fromHomeBundle", false)) {
            intent = App.mIntent;
        }
        NavigationInfo.Type type = (NavigationInfo.Type) intent.getSerializableExtra("type");
        mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("albumInfo");
        mAlbumInfo2 = (AlbumInfo2) intent.getSerializableExtra("albumInfo2");
        SourceInfo sourceInfo = (SourceInfo) intent.getSerializableExtra("sourceInfo");
        AppArea appArea = (AppArea) intent.getSerializableExtra("appArea");
        GenreInfo genreInfo = (GenreInfo) intent.getSerializableExtra("genreInfo");
        customCategory = (CustomCategory3) intent.getSerializableExtra("mergeCustomCategory");
        // The "main_style" flag changes back handling: when true, back finishes the activity with
        // a slide animation instead of the default flow.
        mIsAlbumEnable = HomeTheater.getSharedPreferences(this).getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);

        // Extras are checked in a fixed order: type, album, second album kind, source, area,
        // genre. Only the first non-null one is used, and only when all are absent is the service
        // bound.
        if (type != null) {
            mNavigationType = type;
            initByType(type, true);
        } else if (mAlbumInfo != null) {
            // The suffix keeps the two album kinds apart in the position key, e.g. id 7 gives
            // "7-1" here and "7-2" for AlbumInfo2.
            initList(ScrapTool.getAlbumAggregationsFilter(mAlbumInfo), mAlbumInfo.getName(), NavigationInfo.Type.ALBUM, mAlbumInfo.getId().toString() + "-1");
        } else if (mAlbumInfo2 != null) {
            initList(ScrapTool.getAlbumAggregationsFilter(mAlbumInfo2), mAlbumInfo2.getName(), NavigationInfo.Type.ALBUM, mAlbumInfo2.getId().toString() + "-2");
        } else if (sourceInfo != null) {
            initList(ScrapTool.getSourceAggregationsFilter(sourceInfo), sourceInfo.getName(), NavigationInfo.Type.SOURCE, sourceInfo.getId().toString());
        } else if (appArea != null) {
            initList(ScrapTool.getAreaAggregationsFilter(appArea), appArea.getName(), NavigationInfo.Type.AREA, String.valueOf(appArea.getArea()));
        } else if (genreInfo != null) {
            initList(ScrapTool.getGenreAggregationsFilter(genreInfo), genreInfo.getName(), NavigationInfo.Type.GENRES, genreInfo.getId().toString());
        } else {
            connectService();
        }
    }

    private void connectService() {
        Intent intent = new Intent(this, TheaterService.class);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service's binder is itself the Theater, and it is published through
                // HomeTheater before init so the fragment built next can reach it.
                Theater theater = (Theater) service;
                HomeTheater.setTheater(HomeActivity.this, theater);
                ApiUtils.checkUpdate(HomeActivity.this);
                init();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clears the shared theater and stops key forwarding until setup runs again.
                mServiceConnected = false;
                HomeTheater.setTheater(HomeActivity.this, null);
            }
        };
        // Starting the service before binding keeps it running as a started service after this
        // activity unbinds.
        SelnoliaAppConfig.startService(HomeActivity.this, intent);
        SelnoliaAppConfig.bindService(this, intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Hiding first also removes any queued SHOW_LOAD_DIALOG, so no dialog is shown for a
        // finishing activity.
        hideLoadDialog();
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Only the service path assigns mConnection, so activities opened for a specific list have
        // nothing to unbind.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    private void init() {
        // The default home shows the full library and passes false for the hide button, unlike the
        // intent-driven lists.
        initByType(NavigationInfo.Type.ALL, false);
        if (!WelcomeActivity.isHomeV2Style(this)){
            com.kelin.apkUpdater.UpdateHelper.startCheckUpdate(this);
        }
    }

    private void initByType(NavigationInfo.Type type, boolean isShowHideButton) {
        mServiceConnected = true;
        initView();
        String name;
        // Compares ordinals, which for one enum matches comparing the constants directly.
        if (type.ordinal() == NavigationInfo.Type.DOLBY_VISION.ordinal()) {
            name = getString(2131755283);
        } else if (type == NavigationInfo.Type.MERGE_DEVICE) {
            // Merge-device lists take their title and merge source id from the
            // "mergeCustomCategory" extra.
            name = customCategory.getCustomName();
        } else if (type != NavigationInfo.Type.HIDDEN_SPACE) {
            // Stays empty when no navigator entry has this type. When one matches, that row is
            // selected so the list opens on the current section.
            name = "";
            // Select the navigator entry that matches the requested type
            for (int i = 0; i < mNavigators.length; i++) {
                NavigationInfo info = mNavigators[i];
                if (info.getType() == type) {
                    mView.navigatorList.setSelection(i);
                    name = info.getName();
                    break;
                }
            }
        } else {
            name = getString(2131755796);
        }
        // The second filter argument is true only for COLLECTION. The merge source id is passed as
        // the position only for MERGE_DEVICE and is empty otherwise.
        initPosterFragment(ScrapTool.getAggregationsFilter(type, type == NavigationInfo.Type.COLLECTION),
                type, name, type == NavigationInfo.Type.MERGE_DEVICE ? customCategory.getCustomMergeSourceId() : "", isShowHideButton);
    }

    private void initList(ListFilter listFilter, String name, NavigationInfo.Type type, String positon) {
        initView();
        initPosterFragment(listFilter, type, name, positon, true);
        // Set after the fragment exists, because this path never binds the service.
        mServiceConnected = true;
    }

    private void initNavigators() {
        // Reads a system property; the extra VIDEO_4D entry is added only when it equals "1".
        boolean support4D = PreferenceFragment.getProp("persist.selnolia.haideli.model", "0").equals("1");
        List<NavigationInfo.Type> types = new ArrayList<>();
        types.add(NavigationInfo.Type.ALL);
        types.add(NavigationInfo.Type.FAVORITE);
        types.add(NavigationInfo.Type.HISTORY);
        types.add(NavigationInfo.Type.MOVIE);
        types.add(NavigationInfo.Type.TV);
        types.add(NavigationInfo.Type.COLLECTION);
        types.add(NavigationInfo.Type.BLU_RAY);
        types.add(NavigationInfo.Type.VIDEO_4K);
        types.add(NavigationInfo.Type.VIDEO_3D);
        if (support4D) {
            types.add(NavigationInfo.Type.VIDEO_4D);
        }
        types.add(NavigationInfo.Type.SUITABLE_FOR_CHILDREN);
        types.add(NavigationInfo.Type.RECENTLY_ADDED);
        types.add(NavigationInfo.Type.NOT_WATCHED);
        types.add(NavigationInfo.Type.NOT_MATCHED);
        types.add(NavigationInfo.Type.HIDDEN_SPACE);
        // names and drawables are read by the same index as types, so all three must keep one
        // order. The 4D drawable array has one extra entry at index 9, matching where VIDEO_4D
        // sits in types.
        if (support4D) {
            mNavigators = new NavigationInfo[15];
            String[] names = getResources().getStringArray(2130903057);
            int[] drawables = new int[]{2131231601, 2131231604, 2131231605, 2131231606, 2131231611, 2131231603, 2131231602, 2131231600,
                    2131231598, 2131231599, 2131231610, 2131231609, 2131231608, 2131231607, 2131231570};
            for (int i = 0, length = mNavigators.length; i < length; i++) {
                mNavigators[i] = new NavigationInfo(types.get(i), names[i], drawables[i]);
            }
        } else {
            mNavigators = new NavigationInfo[14];
            String[] names = getResources().getStringArray(2130903056);
            int[] drawables = new int[]{2131231601, 2131231604, 2131231605, 2131231606, 2131231611, 2131231603, 2131231602, 2131231600,
                    2131231598, 2131231610, 2131231609, 2131231608, 2131231607, 2131231570};
            for (int i = 0, length = mNavigators.length; i < length; i++) {
                mNavigators[i] = new NavigationInfo(types.get(i), names[i], drawables[i]);
            }
        }
        mView.navigatorList.setAdapter(new NavigationAdapter(mNavigators));
        mView.navigatorList.setOnItemClickListener(this::onNavigationClick);
        // The list shares onKey with the search and category views, so D-pad moves between them go
        // through one place.
        mView.navigatorList.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    }

    public void onNavigationClick(AdapterView<?> parent, View view, int position, long id) {
        NavigationInfo navigation = ((NavigationAdapter) parent.getAdapter()).getItem(position);
        mNavigationType = navigation.getType();
        // The hidden space opens at once when PosterUtils.checkWriteLock passes; otherwise it
        // opens only after a private children-lock dialog reports an unlock.
        if (navigation.getType() == NavigationInfo.Type.HIDDEN_SPACE) {
            if (PosterUtils.checkWriteLock()) {
                mFragment.onNavigation(navigation, position);
                // Passing true skips onNavigationHide, since the fragment has just handled
                // onNavigation for this entry.
                hideNavigation(true);
            } else {
                ChildrenLockDialog dialog = new ChildrenLockDialog(this, true);
                dialog.setPrivate(true);
                dialog.setOnUnLockListener(new ChildrenLockDialog.OnUnLockListener() {
                    @Override
                    public void onUnLock() {
                        mFragment.onNavigation(navigation, position);
                        hideNavigation(true);
                    }
                });
                dialog.show();
            }
        } else {
            mFragment.onNavigation(navigation, position);
            hideNavigation(true);
        }
    }

    private void initPosterFragment(ListFilter filter, NavigationInfo.Type type, String name, String position, boolean isShowHideButton) {
        // Style 0 is grid, 1 is horizontal and 2 is list; changeViewStyle cycles through these
        // values modulo 3.
        switch (HomeTheater.getSharedPreferences(this).getInt("viewStyle", 0)) {
            case 0:
                mFragment = new GridPosterFragment(filter, mAlbumInfo, mAlbumInfo2, type, name, position, isShowHideButton);
                break;
            case 1:
                mFragment = new HorizontalPosterFragment(filter, mAlbumInfo, mAlbumInfo2, type, name, position, isShowHideButton);
                break;
            case 2:
                mFragment = new ListPosterFragment(filter, mAlbumInfo, mAlbumInfo2, type, name, position, isShowHideButton);
                break;
        }
        // The fragment is added, not replaced, into the freshly inflated layout, and committing
        // with state loss allowed avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().add(2131362585, mFragment).commitAllowingStateLoss();
    }

    private void initView() {
        // Each call inflates a new binding and replaces the whole content view, so the navigation
        // list and listeners are rebuilt too.
        mView = NavigatorScreenBinding.inflate(getLayoutInflater());
        setContentView(mView.getRoot());
        mBackgroundProgressObserver = new ScanReminder(mView.progressRemindsLayout, 2131362637) {
            @Override
            protected void onRefresh() {
                // When the scan reminder refreshes, the current fragment reloads its posters.
                mFragment.refreshPoster(false, true);
            }
        };
        setWallpaper(mView.mainLayout);
        mBackdropTool = new BackdropLoader(this, mView.backdropLayout);
        initNavigators();
        setupListener(mView.ivSearch);
        setupListener(mView.category);
        // Clicking the container around the list closes the navigation panel.
        mView.navigatorContainer.setOnClickListener(this::onClick);
    }

    private void setupListener(View view) {
        view.setOnClickListener(this::onClick);
        view.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case 2131361966:
                enterActivity(CategoryActivity.class);
                break;
            case 2131362289:
                enterActivity(SearchActivity.class);
                break;
            case R.id.navigator_container:
                hideNavigation();
                break;
        }
    }

    public void enterActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down D-pad events are handled; everything else returns false so normal focus
        // handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return keyDown(v);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return keyUp(v);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return keyLeft(v);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return keyRight(v);
            }
        }
        return false;
    }

    private boolean keyDown(View v) {
        switch (v.getId()) {
            case 2131361966:
            case 2131362289:
                return mView.navigatorList.requestFocus();
            case 2131362500:
                ListView listView = (ListView) v;
                // Wraps from the last row back to the first, e.g. with 14 rows, pressing down on
                // row 13 selects row 0.
                if (listView.getSelectedItemPosition() == listView.getAdapter().getCount() - 1) {
                    ((ListView) v).setSelection(0);
                    return true;
                }
        }
        return false;
    }

    private boolean keyUp(View v) {
        switch (v.getId()) {
            case 2131361966:
            case 2131362289:
                // Moving up from the search or category view wraps to the last navigation row.
                mView.navigatorList.setSelection(mView.navigatorList.getAdapter().getCount() - 1);
                return mView.navigatorList.requestFocus();
            case 2131362500:
                // Up on the first row moves focus to the search view, which closes the loop with
                // the wrap above.
                if (((ListView) v).getSelectedItemPosition() == 0) {
                    return mView.ivSearch.requestFocus();
                }
        }
        return false;
    }

    private boolean keyLeft(View v) {
        switch (v.getId()) {
            case 2131362289:
            case 2131362500:
                // Consumed so left does nothing on these views and focus cannot leave the panel
                // that way.
                return true;
        }
        return false;
    }

    private boolean keyRight(View v) {
        switch (v.getId()) {
            case 2131361966:
            case 2131362500:
                // Right from the category view or the list closes the panel.
                hideNavigation();
                return true;
            case 2131362471:
                return true;
        }
        return false;
    }

    public boolean showNavigation() {
        if (mNavigationEnable) {
            mIsNavigationShow = true;
            // A pending loading dialog is cancelled so it does not cover the panel as it opens.
            mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
            mView.navigatorContainer.setVisibility(View.VISIBLE);
            mView.navigatorList.requestFocus();
            // Slide distance is a dimension plus 38 dp, e.g. at density 2.0 that is the dimension
            // plus 76 px; the panel animates from -size to 0.
            float size = getResources().getDimensionPixelOffset(2131165911) + getResources().getDisplayMetrics().density * 38;
            AnimationHelper.create(mView.navigatorContainer).ofFloat("translationX", -size, 0).autoVisible().start();
            mFragment.onNavigationShow();
            return true;
        }
        return false;
    }

    private void hideNavigation() {
        hideNavigation(false);
    }

    private void hideNavigation(boolean showAnim) {
        if (mNavigationEnable) {
            mIsNavigationShow = false;
            float size = getResources().getDimensionPixelOffset(2131165911) + getResources().getDisplayMetrics().density * 38;
            AnimationHelper.create(mView.navigatorContainer).ofFloat("translationX", -size).autoGone().start();
            // The fragment is told about the hide only when showAnim is false; navigation clicks
            // pass true because the fragment already got onNavigation.
            if (!showAnim) {
                mFragment.onNavigationHide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsNavigationShow) {
            // With the panel open, the horizontal variant leaves the screen, while the others only
            // close the panel.
            if (mFragment instanceof HorizontalPosterFragment) {
                if (mIsAlbumEnable) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    super.onBackPressed();
                }
            } else {
                hideNavigation();
            }
        } else {
            // The fragment gets the first chance to handle back; leaving is decided only when it
            // returns false.
            if (!mFragment.onBackPressed()) {
                if (mIsAlbumEnable) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    long now = System.currentTimeMillis();
                    // Two presses within 2000 ms exit, e.g. presses at 1000 and 2500 ms differ by
                    // 1500 and leave; otherwise a toast is shown and the time recorded.
                    if (now - mLastPressTime < 2000) {
                        super.onBackPressed();
                    } else {
                        PosterUtils.toast(this, 2131755363);
                        mLastPressTime = now;
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mServiceConnected) {
            if (mBackgroundProgressObserver != null) {
                // Every key event restarts the scan reminder's timer.
                mBackgroundProgressObserver.reClock();
            }
            // The fragment can consume keys before the activity's own handling.
            if (mFragment.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setBlur(boolean blur) {
        mView.mainLayout.setBlur(blur);
    }

    /**
     * Created lazily on first run and reused afterwards. Canceling it hides it and then runs the
     * normal back handling.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
            mLoadDialog.setMessage(2131755621);
            mLoadDialog.setCancellableDelayTime(0);
            mLoadDialog.setCanceledOnTouchOutside(false);
            mLoadDialog.setOnCancelListener(dialog1 -> {
                hideLoadDialog();
                onBackPressed();
            });
        }
        // Skips showing when it is already visible or the activity is finishing or destroyed.
        if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mLoadDialog.show();
        }
    };

    public void hideLoadDialog() {
        hideLoadDialog(true);
    }

    /**
     * The queued show is always removed; an already visible dialog is dismissed only when realHide
     * is true.
     */
    public void hideLoadDialog(boolean realHide) {
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (realHide && mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    public void cancelLoadDialog() {
        // Only stops a queued show and leaves a visible dialog alone.
        hideLoadDialog(false);
    }

    public void delayShowDialog() {
        // If hideLoadDialog or cancelLoadDialog runs within 500 ms, the dialog is never shown.
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the service path mView stays null until the connection builds the view.
        if (mView != null) {
            mView.mainLayout.setBlur(false);
        }
        if (mBackgroundProgressObserver != null) {
            // Registered here and unregistered in onPause, so the reminder only listens while the
            // screen is in the foreground.
            mBackgroundProgressObserver.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBackgroundProgressObserver != null) {
            mBackgroundProgressObserver.unregister();
        }
    }

    public void exit() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void changeViewStyle() {
        SharedPreferences preferences = HomeTheater.getSharedPreferences(this);
        // Advances the stored style and wraps around, e.g. 2 becomes 0.
        int viewStyle = (preferences.getInt("viewStyle", 0) + 1) % 3;
        preferences.edit().putInt("viewStyle", viewStyle).apply();

        // The current fragment creates its counterpart for the new style, which replaces it in the
        // same container.
        mFragment = mFragment.clone(viewStyle);
        getSupportFragmentManager().beginTransaction().replace(2131362585, mFragment).commitAllowingStateLoss();
    }

    public boolean checkDynamicBackground() {
        // Clears the shared change flag before reading the "dyb", "dbs" and "dbv" settings.
        HomeTheater.sDynamicBackgroundSettingChanged = false;
        SharedPreferences preferences = HomeTheater.getSharedPreferences(this);
        boolean dybEnable = preferences.getBoolean("dyb", true);
        int dybShade = preferences.getInt("dbs", 30);
        int dybVacuity = preferences.getInt("dbv", 10);
        // Returns false when nothing changed; otherwise applies the new values and returns whether
        // the backdrop is now enabled.
        if (mDynamicBackground == dybEnable && mDynamicBackgroundShade == dybShade && mDynamicBackgroundVacuity == dybVacuity) {
            return false;
        } else {
            mDynamicBackground = dybEnable;
            mDynamicBackgroundShade = dybShade;
            mDynamicBackgroundVacuity = dybVacuity;
            if (dybEnable) {
                mView.backdropLayout.setVisibility(View.VISIBLE);
                mBackdropTool.setShadeAndVacuity(dybShade, dybVacuity);
            } else {
                mView.backdropLayout.setVisibility(View.GONE);
            }
            return dybEnable;
        }
    }

    public boolean navigationHaveFocus() {
        // True when no view inside the navigation container has focus or the container is not
        // visible.
        return mView.navigatorContainer.findFocus() == null || mView.navigatorContainer.getVisibility() != View.VISIBLE;
    }

    public boolean isNavigationEnable() {
        return mNavigationEnable;
    }

    public void setDynamicBackground(Aggregation information) {
        if (mDynamicBackground) {
            // A TV season without a backdrop uses its parent's backdrop instead, taken from the
            // object or looked up by parent id through the theater. It recurses until an item with
            // a backdrop is found or no parent exists.
            if (information.getType() == Aggregation.TYPE_TV_SEASON && TextUtils.isEmpty(information.getBackdropPath())) {
                if (information.getParent() != null) {
                    setDynamicBackground(information.getParent());
                } else {
                    Aggregation parent = HomeTheater.getTheater().getDataPresenter().getAggregation(information.getParentId());
                    if (parent != null) {
                        setDynamicBackground(parent);
                    }
                }
            } else {
                // The history section uses a separate backdrop mode.
                if (mNavigationType == NavigationInfo.Type.HISTORY) {
                    mBackdropTool.setBackdrop(information, true, false, NavigationInfo.Type.HISTORY);
                } else {
                    mBackdropTool.setBackdrop(information, true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 sends the user back to the home page when that activity returns.
        if (requestCode == 1) {
            HomeNavigator.navigationHomePage(this);
        }
    }

    public void onHandleVideoInfoProgress(UpdateDataMsgBean updateDataMsgBean) {
        if (!WelcomeActivity.isHomeV2Style(this)){
            // The progress dialog is created once and reused for later updates.
            if (updateVideoIndoDialog == null){
                updateVideoIndoDialog = new UpdateVideoIndoDialog(this);
            }
            if (!updateVideoIndoDialog.isShowing()){
                updateVideoIndoDialog.show();
            }

            Log.i("PosterHome", "HomeActivityV2 - onHandleVideoInfoProgress: progress = " + updateDataMsgBean.getProgress() + "    content = " + updateDataMsgBean.getMsg());

            updateVideoIndoDialog.updateDataInfo(updateDataMsgBean);

            // A progress of 101 is handled as the end of the update: the dialog closes and the
            // posters are refreshed.
            if (updateDataMsgBean.getProgress() == 101){
                updateVideoIndoDialog.dismiss();
                mFragment.refreshPoster(false, false);
            }
        }
    }
}

/*
 * Shows the media sources in a RecyclerView that switches between a single-column list and a
 * three-column grid, and moves remote-control focus between the items and the header buttons. The
 * list is filled through mSourceFilter, which reads the theater's display sources, sorts them and
 * hands the change result to the adapter; onSourceDataChanged and the view-mode toggle run it
 * again. Adding a source or picking a new device opens a browse screen whose result comes back
 * through onActivityResult, and a just-added source is focused through FOCUS_RUNNABLE. While the
 * scraper runs, a Timer polls its record every 50 ms and posts each snapshot to the main-thread
 * handler for the adapter.
 */
package com.selnolia.poster.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.filter.ListChangeResult;
import app.scrape.ScrapePipeline;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.SourceAdapter2;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.ScanDialog;
import com.selnolia.poster.dialog.SourceChangeDialog;
import com.selnolia.poster.dialog.SourceMenuDialog;
import com.selnolia.poster.dialog.SourceSortDialog;
import com.selnolia.poster.dialog.TipsDialog;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.tool.ListFilter;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.zd.init.SelnoliaAppConfig;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.widget.other.BlurRelativeLayout;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.FileIdentifier;

/**
 * Acts as its own adapter listener, click listener and key listener, so the list items and header
 * buttons send their input back into the methods below.
 */
public class SourceActivity extends FullScreenActivity implements SourceAdapter2.SourceAdapterListener, View.OnClickListener, View.OnKeyListener {
    private RecyclerView mList;
    private Button mAddSourceBtn,mSortBtn;
    private SourceAdapter2 mAdapter;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so every
     * Runnable posted here (focus, delayed dialog, scan updates) runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Background timer that polls scrape progress; it is replaced on each startUpdateScanState and
     * cancelled in stopUpdateScanState.
     */
    private Timer mTimer = null;
    /**
     * Source returned with code 1 from an add attempt, kept so addTempSource can retry it when the
     * settings screen returns.
     */
    private SourceInfo mTempSource = null;
    private RecyclerView.ItemDecoration itemDecoration;
    private LoadDialog mLoadDialog = null;
    /**
     * Last adapter position reported by onSourceFocus; it stays -1 until an item gains focus, and
     * FOCUS_RUNNABLE falls back to it.
     */
    private int mFocusPosition = -1;
    /**
     * False until FOCUS_RUNNABLE first runs; that first run always aims at position 0 instead of
     * restoring an earlier position.
     */
    private boolean mFocused = false;
    /**
     * Tells FOCUS_RUNNABLE to try mAddedSource first; it is set while an add is in flight or when
     * the new item had no attached view yet.
     */
    private boolean mRequestAddSource = false;
    private SourceInfo mAddedSource = null;
    private Theater theater;
    private static final int REQUEST_CHANGE_SOURCE_DEVICE = 3;
    /**
     * Column count of the grid layout, which GridItemDecoration also uses to find the first and
     * last rows.
     */
    private int mColumnCount = 3;
    /**
     * True in grid mode; read from the theater config (mode 1) in onCreate and flipped by
     * changeViewMode.
     */
    private boolean isGrid = false;
    private TipsDialog mTipsDialog;
    /**
     * Set in onCreate so that only the first filter result posts FOCUS_RUNNABLE; onFilter clears
     * it on that result.
     */
    private boolean isInit;
    /**
     * Starts false on each new instance, so the check in onCreate passes on its single call;
     * whether the tip is actually shown is left to TipsDialog.
     */
    private boolean isTisShowed;
    /**
     * Carries the reordered list from SourceSortDialog; the observer set in onCreate applies it
     * and saves the new order.
     */
    private final MutableLiveData<List<SourceInfo>>onSortChangeLiveData = new MutableLiveData<>();


    /**
     * Puts D-pad focus back on a list item after the list changes. On its first run it aims at
     * position 0. Later runs first try a just-added source, then the view that last had focus,
     * then mFocusPosition. If no attached child has the target position, or that child refuses
     * focus, it focuses the attached child with the smallest adapter position.
     */
    private Runnable FOCUS_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            if (mFocused) {
                //当添加了新的Source之后可以让其获取Focus
                if (mRequestAddSource && mAddedSource != null) {
                    // requestSourceFocus only finds attached views, so a new source that is off
                    // screen is not focused here; the flags are cleared either way, so this is
                    // tried only once.
                    boolean add = requestSourceFocus(mAddedSource);
                    mRequestAddSource = false;
                    mAddedSource = null;
                    if (add) {
                        return;
                    }
                }
                int position = mFocusPosition;

                // The stored view's current adapter position takes priority over mFocusPosition
                // because inserts and removals shift positions; a detached view gives NO_POSITION
                // and is ignored.
                if (mFocusItem != null) {
                    int pos = mList.getChildAdapterPosition(mFocusItem);
                    if (pos != RecyclerView.NO_POSITION) {
                        position = pos;
                    }
                }
                //Position修正
                position = Toolc.minMax(position, 0, mAdapter.getItemCount() - 1);
                int targetPosition = position;
                // Smallest position seen among the other attached children; it starts at MAX_VALUE
                // so any real position replaces it. Example: with children at positions 4, 5 and 6
                // and a target of 9, the child at 4 becomes the target.
                int curPosition = Integer.MAX_VALUE;
                View target = null;
                //获取指定Position的View，否则取Position最小的View
                for (int i = 0; i < mList.getChildCount(); i++) {
                    View view = mList.getChildAt(i);
                    int dPos = mList.getChildAdapterPosition(view);
                    if (dPos == targetPosition) {
                        if (view.requestFocus()) {
                            return;
                        }
                    } else if (dPos < curPosition) {
                        target = view;
                        curPosition = dPos;
                    }
                }
                if (target != null) {
                    target.requestFocus();
                }
            } else {
                // Set before the search, so later runs take the restore branch even when no child
                // is attached yet.
                mFocused = true;
                //首次获取Focus时，主动把Focus设置到第0个
                int firstPosition = 0;
                int curPosition = Integer.MAX_VALUE;
                View target = null;
                for (int i = 0; i < mList.getChildCount(); i++) {
                    View view = mList.getChildAt(i);
                    int position = mList.getChildAdapterPosition(view);
                    if (position == firstPosition) {
                        if (view.requestFocus()) {
                            return;
                        }
                    } else if (position < curPosition) {
                        target = view;
                        curPosition = position;
                    }

                }
                if (target != null) {
                    target.requestFocus();
                }
            }
        }
    };
    /**
     * delayShowDialog posts this 300 ms ahead and hideLoadDialog removes it, so work that finishes
     * inside that window never shows the dialog. mLoadDialog is always created before this is
     * posted.
     */
    private final Runnable SHOW_LOAD_DIALOG = () -> {
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    };
    private View mFocusItem;
    /**
     * Compares the theater's current display sources with the list the adapter shows and passes
     * the result to the adapter. getKey gives keyId as each item's identity, getNewList gives the
     * fresh list and getScrapList the current one; the Object argument is ignored because filter
     * returns the list unchanged.
     */
    private ListFilter<Integer, SourceInfo, Object> mSourceFilter = new ListFilter<Integer, SourceInfo, Object>() {
        @Override
        protected void onFilter(ListChangeResult<SourceInfo> result) {
            mAdapter.setSources(result);
            // The header add button is hidden while fewer than six sources are listed; for
            // example, 5 sources hide it and 6 show it.
            mAddSourceBtn.setVisibility(result.getList().size() < 6 ? View.GONE:View.VISIBLE);
            TextView sum = findViewById(R.id.tv_poster_source_page_devices_sum);
            sum.setText(String.valueOf(result.getList().size()));
            // Only the first result after onCreate schedules focus, so the first focus runs once
            // real items are bound; the 100 ms post from onCreate is removed first so focus is not
            // set twice.
            if (isInit) {
                isInit = false;
                mHandler.removeCallbacks(FOCUS_RUNNABLE);
                mHandler.post(FOCUS_RUNNABLE);
            }
        }

        @Override
        protected List<SourceInfo> sort(List<SourceInfo> list) {
            // Collections.sort is stable, so the second sort by index keeps this USB-first order
            // among equal indices. The final order is by index, with USB sources first on ties.
            // Example: (index 2 non-USB, 1 USB, 1 non-USB) ends as 1 USB, 1 non-USB, 2 non-USB.
            Collections.sort(list, (s1, s2) -> (!s1.isUsb() ? 1 : 0) - (!s2.isUsb() ? 1 : 0));
            Collections.sort(list, (s1, s2) -> Integer.compare(s1.getIndex(), s2.getIndex()));
            return list;
        }

        @Override
        protected Integer getKey(SourceInfo info) {
            return info.getKeyId();
        }

        @Override
        protected List<SourceInfo> filter(Object o, List<SourceInfo> list) {
            return list;
        }

        @Override
        protected List<SourceInfo> getNewList() {
            return HomeTheater.getTheater().getDataPresenter().getDisplaySources();
        }

        @Override
        protected List<SourceInfo> getScrapList() {
            return mAdapter.getSources();
        }
    };

    public void hideLoading() {
        hideLoadDialog();
    }

    /**
     * The loading dialog appears only after a 300 ms delay; hideLoading cancels it if it is still
     * pending.
     */
    public void showLoading() {
        delayShowDialog(R.string.loading);
    }

    public void updateSources() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds one source, then posts FOCUS_RUNNABLE so focus goes back to the remembered item
     * after the rebind.
     */
    public void updateSource(SourceInfo source) {
        mAdapter.notifySourceChanged(source);
        mHandler.post(FOCUS_RUNNABLE);
    }

    public void onScrapeStart() {
        startUpdateScanState();
    }

    public void onScrapeStop() {
        stopUpdateScanState();
    }


    @Override
    public void onSource(SourceInfo source) {
        openSource(source, true);
    }

    public void onSourceConnectionState(SourceInfo source) {
        mAdapter.notifySourceChanged(source);
    }

    @Override
    public void onSourceFocus(View view, int position, boolean hasFocus) {
        if (hasFocus) {
            mFocusItem = view;
            mFocusPosition = position;
            mAddSourceBtn.setFocusable(false);
        }

    }

    public void onSourceDataChanged() {
        // Reads the display sources again and passes the changes into the adapter.
        mSourceFilter.filter(null, true, true);
    }

    @Override
    public boolean onSourceKey(View v, int position, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pressing up on the first item moves focus to the add button, which has to be made
            // focusable first because onSourceFocus turned it off. If the button is not shown
            // (fewer than six sources), the key is left to default handling.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0 && mAddSourceBtn.isShown()) {
                mAddSourceBtn.setFocusable(true);
                mAddSourceBtn.requestFocus();
                return true;
            }
        }
        return false;
    }

    private static final int REQUEST_ADD_SOURCE = 1;
    private static final int REQUEST_ADD_TEMP_SOURCE = 2;

    @Override
    public void onAddSource() {
        // Without a network connection, only an error dialog opens and no browse screen is
        // launched.
        if (Toolc.isNetConnected(this)) {
            // Blurs the background 50 ms later, after the browse screen has started to open;
            // onResume removes the blur when this screen returns.
            mHandler.postDelayed(() -> {
                BlurRelativeLayout layout = findViewById(R.id.poster_source_container);
                layout.setBlur(true);
            }, 50);
            // The chosen item comes back to onActivityResult with REQUEST_ADD_SOURCE, and
            // addSource handles it.
            BrowseBuilder browse = new BrowseBuilder(this)
                    .setFilter(5)
                    .setTitle(getString(R.string.poster_source_add_device_text))
                    .setName(getString(R.string.open))
                    .setVersion(3).setDevices(31)
                    .setTargets(1)
                    .setRequestCode(REQUEST_ADD_SOURCE);
            SelnoliaAppConfig.browseBuilderBrowse(browse);
        } else {
            new ConformDialog(this)
                    .setTip(R.string.ssl_error)
                    .setMessage(R.string.check_connection)
                    .setSingle().show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_source_btn:
                onAddSource();
                break;
            case R.id.home_window:
                finish();
                break;
            case R.id.poster_source_view_btn:
                // false marks a user toggle: the mode flips and is saved to the config.
                changeViewMode(false);
                break;
            case R.id.poster_source_sort_btn:
                // The dialog gets the adapter's current list and publishes its new order to
                // onSortChangeLiveData.
                new SourceSortDialog(this,mAdapter.getSources(),onSortChangeLiveData).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        setWallpaper(R.id.poster_source_container);
        // Must be set before the first filter below, so that result triggers the first focus.
        isInit = true;
        isGrid = HomeTheater.getTheater().getConfig().getSourceViewMode() == 1;
        // Creates mAdapter and mList, which the filter, the focus runnable and the listeners below
        // all need, so it must run first. With init true it does not toggle or save the mode and
        // does not filter, because onCreate filters on its own.
        changeViewMode(true);
        mAddSourceBtn = findViewById(R.id.scan_source_btn);
        mSortBtn = findViewById(R.id.poster_source_sort_btn);
        findViewById(R.id.poster_source_view_btn).setOnClickListener(this);
        findViewById(R.id.poster_source_view_btn).setOnKeyListener(this);
        findViewById(R.id.poster_source_sort_btn).setOnClickListener(this);
        findViewById(R.id.poster_source_sort_btn).setOnKeyListener(this);
        mAddSourceBtn.setOnClickListener(this);
        mAddSourceBtn.setOnKeyListener(this);
        // Starts unfocusable; only the explicit D-pad handlers in onSourceKey and onKey make it
        // focusable.
        mAddSourceBtn.setFocusable(false);
        findViewById(R.id.home_window).setOnClickListener(this);
        // Backup focus attempt after 100 ms; when the first filter result arrives, onFilter
        // replaces it with an immediate post.
        mHandler.postDelayed(FOCUS_RUNNABLE, 100);
        mSourceFilter.filter(null, true, true);
        // theater is assigned only here, after changeViewMode(true); the init path of
        // changeViewMode does not read it, but the toggle path does.
        theater = HomeTheater.getTheater();
        Mvp.bind(this);
        // If a scrape is already running when the screen opens, polling starts at once instead of
        // waiting for onScrapeStart.
        if (theater.getScraper().isScrapping()) {
            startUpdateScanState();
        }
        if (!isTisShowed) {
            isTisShowed = true;
            mTipsDialog = new TipsDialog.Builder(this, getLifecycle())
                    .setTipsContent(getString(R.string.source_menu_tips))
                    .setType(0)
                    .setTipsTag(HomeActivityV2.class.getName() + "onFilterFocus")
                    .build();
            mTipsDialog.show();
        }
        // Applies a user reorder directly to the adapter, skipping mSourceFilter's sort, and
        // passes the same list to notifySourcesSortIndex.
        onSortChangeLiveData.observe(this, new Observer<List<SourceInfo>>() {
            @Override
            public void onChanged(List<SourceInfo> list) {
                mAdapter.setSources(list);
                HomeTheater.getTheater().getDataPresenter().notifySourcesSortIndex(list);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // MENU is always consumed, even when no item has focus. For a focused item of view type 0,
        // it opens that source with focusChanged false, which for a connected source that is not
        // scanning opens the menu instead of the directory. Any other view type starts the add
        // flow.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            for (int i = 0; i < mList.getChildCount(); i++) {
                View child = mList.getChildAt(i);
                if (child.isFocused()) {
                    int position = mList.getChildAdapterPosition(child);
                    // Skips children whose adapter position is pending (NO_POSITION, -1).
                    if (position >= 0 && position < mAdapter.getItemCount()) {
                        if (mAdapter.getItemViewType(position) == 0) {
                            openSource(mAdapter.getSources().get(position), false);
                        } else {
                            onAddSource();
                        }
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Rebuilds the adapter and layout manager for the current mode. A new adapter starts without
     * data, so the toggle path filters again to fill it and restarts scan polling so the new
     * adapter enters scan mode.
     */
    private void changeViewMode(boolean init) {
        if (!init) {
            isGrid = !isGrid;
            TheaterConfig.getInstance().setsourceViewMode(isGrid ? 1 : 0);
        }
        mAdapter = new SourceAdapter2(this, isGrid);
        mAdapter.setListener(this);
        mList = findViewById(R.id.source_list);
        // Only one decoration stays attached; the old one is removed so offsets do not pile up on
        // each toggle.
        if (itemDecoration != null) {
            mList.removeItemDecoration(itemDecoration);
        }
        if (isGrid) {
            // The grid uses mColumnCount columns, the same count GridItemDecoration reads.
            mList.setLayoutManager(new GridLayoutManager(this, mColumnCount, LinearLayoutManager.VERTICAL, false));
            itemDecoration = new GridItemDecoration(this);
            mList.addItemDecoration(itemDecoration);
        } else {
            mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            itemDecoration = new SourceDecoration(this);
            mList.addItemDecoration(itemDecoration);
        }
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);
        mList.setAdapter(mAdapter);
        if (!init) {
            mSourceFilter.filter(null, true, true);
            if (theater.getScraper().isScrapping()) {
                startUpdateScanState();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.poster_source_view_btn && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mSortBtn.getVisibility() == View.VISIBLE) {
                    mSortBtn.setFocusable(true);
                    mSortBtn.requestFocus();
                    return true;
                }

            }
            if (v.getId() == R.id.poster_source_sort_btn && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mAddSourceBtn.getVisibility() == View.VISIBLE) {
                    mAddSourceBtn.setFocusable(true);
                    mAddSourceBtn.requestFocus();
                    return true;
                }
            }
            // Sends focus to the item at adapter position 0 if its holder is bound, otherwise to
            // the last remembered item. It returns false, leaving default handling, when no such
            // view exists or it refuses focus.
            if (R.id.scan_source_btn == v.getId() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    mFocusItem = holder.itemView;
                }
                return mFocusItem != null && mFocusItem.requestFocus();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Looks for an attached child whose source has the same keyId and returns false for items that
     * are off screen. On a match, the pending FOCUS_RUNNABLE is removed so it cannot move focus
     * away again.
     */
    private boolean requestSourceFocus(SourceInfo source) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            View view = mList.getChildAt(i);
            int position = mList.getChildAdapterPosition(view);
            if (position >= 0 && position < mAdapter.getSources().size()) {
                if (mAdapter.getSource(position).getKeyId() == source.getKeyId()) {
                    mHandler.removeCallbacks(FOCUS_RUNNABLE);
                    view.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }

    private void delayShowDialog() {
        delayShowDialog(R.string.load_wait);
    }

    /**
     * The dialog is created once and reused; each call changes its message and posts another
     * delayed show, and SHOW_LOAD_DIALOG checks isShowing, so repeated posts do not show it twice.
     */
    private void delayShowDialog(int tip) {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(this);
            mLoadDialog.setCancellableDelayTime(-1);
        }
        mLoadDialog.setMessage(tip);
        mHandler.postDelayed(SHOW_LOAD_DIALOG, 300);
    }

    private void hideLoadDialog() {
        // Removing the pending show first stops a delayed post from opening the dialog again after
        // it was dismissed.
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on the request code only. resultCode is not checked, so each handler relies
        // on its own null checks of data or stored state.
        switch (requestCode) {
            case REQUEST_ADD_SOURCE:
                addSource(data);
                break;
            case REQUEST_ADD_TEMP_SOURCE:
                addTempSource();
                break;
            case REQUEST_CHANGE_SOURCE_DEVICE:
                changeSourceDevice(data);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BlurRelativeLayout layout = findViewById(R.id.poster_source_container);
        layout.setBlur(false);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is destroyed; its dismiss listener also clears the field and
        // filters the list again.
        if (mSourceChangeDialog != null) {
            mSourceChangeDialog.dismiss();
            mSourceChangeDialog = null;
        }
        super.onDestroy();
        Mvp.unBind(this);
        // Cancels the polling timer so it stops posting updates, and drops any pending load-dialog
        // show.
        stopUpdateScanState();
        hideLoadDialog();
    }


    /**
     * Sets mRequestAddSource before the asynchronous add so the new item can be focused;
     * onAddSource(SourceInfo, int) clears the flag and the loading dialog when a result is
     * reported.
     */
    private void addSource(Intent data) {
        if (data != null) {
            delayShowDialog();
            // The browse screen returns the chosen item as a serializable "identifier" extra and
            // its path as the "url" extra.
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            String path = data.getStringExtra("url");
            mRequestAddSource = true;
            new SourcePresenter(HomeTheater.getTheater()).async().add(this, identifier, path);
        }
    }

    /**
     * Handles an add result by code. Code 1 stores the source and offers the settings screen,
     * which retries through addTempSource when it returns. Codes 2 and 3 show an error toast.
     * Codes 0 and 4 go on to the scan dialog and focus. Any other code only hides the dialog.
     */
    public void onAddSource(SourceInfo newSource, int code) {
        mRequestAddSource = false;
        hideLoadDialog();
        switch (code) {
            case 1:
                mTempSource = newSource;
                new ConformDialog(this).setTip(R.string.poster_list_failed)
                        .setMessage(R.string.source_add_temp_source)
                        .setLeftButton(R.string.str_go_setup)
                        .setLeftClickListener((l) -> {
                            Intent intent = new Intent(this, SettingActivity.class);
                            intent.putExtra("settingNavigation", 4);
                            startActivityForResult(intent, REQUEST_ADD_TEMP_SOURCE);
                        }).show();
                return;
            case 2:
            case 3:
                PosterUtils.toast(this, R.string.poster_source_error_tip);
                return;
            case 0:
            case 4:
                break;
            default:
                return;
        }
        // Code 4 refreshes the list before the scan dialog opens and focus is requested.
        if (code == 4) {
            onSourceDataChanged();
        }
        new ScanDialog(this, newSource).show();
        // If the new item has no attached view yet, these flags let the next FOCUS_RUNNABLE run
        // focus it.
        if (!requestSourceFocus(newSource)) {
            mRequestAddSource = true;
            mAddedSource = newSource;
        }
    }

    /**
     * Code 0 means cloning is in progress and shows a delayed loading message; -1 and 1 hide the
     * dialog and show a failure or completion toast.
     */
    public void onCloneSource(SourceInfo source, int code) {
        hideLoadDialog();
        if (code == -1) {
            hideLoadDialog();
            PosterUtils.toast(this, R.string.source_clone_failed);
        } else if (code == 0) {
            delayShowDialog(R.string.source_cloning);
        } else if (code == 1) {
            hideLoadDialog();
            PosterUtils.toast(this, R.string.source_clone_complete);
        }
    }

    private void addTempSource() {
        // Retries the stored source only when the configured poster load mode is not 0 and a
        // code-1 source was kept; unlike addSource, the presenter is not switched to async here.
        if (HomeTheater.getTheater().getConfig().getPosterLoadMode() != 0 && mTempSource != null) {
            delayShowDialog();
            mRequestAddSource = true;
            new SourcePresenter(HomeTheater.getTheater()).add(mTempSource);
        }
    }

    private void cancelScan(SourceInfo source) {
        HomeTheater.getTheater().getScraper().cancelScan(source);
    }

    /**
     * Decides what selecting a source does. For a connected, existing source: scan states 2 and 1
     * show a cancel-scan dialog, state 0 or focusChanged false opens the source menu, and anything
     * else opens DirectoryActivity with the source id. An unavailable source with no video ids is
     * offered for deletion; one that still has videos opens the menu.
     */
    public void openSource(SourceInfo source, boolean focusChanged) {
        if (source.isConnect() && source.isExist()) {
            if (source.isScan(2)) {
                new ConformDialog(this).setTip(R.string.source_recently_scan_title).setMessage(R.string.recently_scan)
                        .setLeftClickListener((v) -> cancelScan(source))
                        .show();
            } else if (source.isScan(1)) {
                new ConformDialog(this).setTip(R.string.source_scan_title).setMessage(R.string.source_scan_not_finished)
                        .setLeftClickListener((v) -> cancelScan(source))
                        .show();
            } else if (source.isScan(0) || !focusChanged) {
                showSourceMenu(source);
            } else {
                Intent intent = new Intent(this, DirectoryActivity.class);
                intent.putExtra("sourceId", source.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_of_fade_out);
            }
        } else {
            if (source.getVideoIds().isEmpty()) {
                new ConformDialog(this).setTip(R.string.source_error_tip)
                        .setMessage(R.string.source_delete_tip)
                        .setLeftClickListener((l) -> new SourcePresenter(HomeTheater.getTheater()).delete(source))
                        .show();
            } else {
                showSourceMenu(source);
            }
        }
    }

    private void showSourceMenu(SourceInfo source) {
        // Closes the tips dialog from onCreate first so it does not sit on top of the menu.
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        new SourceMenuDialog(this, source, info -> showSourceChangeDialog(info)).show();
    }

    private SourceChangeDialog mSourceChangeDialog;

    /**
     * Only one change dialog is tracked. Its dismiss listener clears the field, rebinds the source
     * and filters the list so the change shows up.
     */
    private void showSourceChangeDialog(SourceInfo info) {
        mSourceChangeDialog = new SourceChangeDialog(this, info, dialog -> selectNewSourceDevice(dialog));
        mSourceChangeDialog.setOnDismissListener(dialog -> {
            mSourceChangeDialog = null;
            mAdapter.notifySourceChanged(info);
            onSourceDataChanged();
        });
        mSourceChangeDialog.show();
    }

    /**
     * The picked device comes back to onActivityResult as REQUEST_CHANGE_SOURCE_DEVICE, and
     * changeSourceDevice passes it on.
     */
    private void selectNewSourceDevice(SourceChangeDialog dialog) {
        BrowseBuilder browse = new BrowseBuilder(this)
                .setFilter(1)
                .setTitle(getString(R.string.tv_movies))
                .setName(getString(R.string.open))
                .setVersion(3)
                .setDevices(31)
                .setTargets(1)
                .setRequestCode(REQUEST_CHANGE_SOURCE_DEVICE);
        SelnoliaAppConfig.browseBuilderBrowse(browse);
    }

    private void changeSourceDevice(Intent data) {
        if (data != null) {
            // A result that arrives after the change dialog has closed is dropped.
            if (mSourceChangeDialog != null && mSourceChangeDialog.isShowing()) {
                FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
                mSourceChangeDialog.onDeviceSelected(identifier);
            }
        }
    }


    /**
     * Any earlier timer is cancelled before it is replaced, so only one polling thread runs; the
     * first poll comes after 50 ms, then one every 50 ms.
     */
    private void startUpdateScanState() {
        mAdapter.enterScanMode();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new Task(), 50, 50);
    }

    /**
     * Leaving scan mode posts a fresh focus restore, replacing any focus post still pending.
     */
    private void stopUpdateScanState() {
        mAdapter.exitScanMode();
        mHandler.removeCallbacks(FOCUS_RUNNABLE);
        mHandler.post(FOCUS_RUNNABLE);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Runs on the Timer's thread, so it only reads the scraper record and passes the adapter
     * update to the main-thread handler.
     */
    private class Task extends TimerTask {

        @Override
        public void run() {
            ScrapePipeline record = HomeTheater.getTheater().getScraper().getRecord();
            mHandler.post(new SourceScrapeStateUpdateRunnable(record));
        }
    }

    private class SourceScrapeStateUpdateRunnable implements Runnable {
        /**
         * Reference taken on the timer thread and used on the main thread.
         */
        private ScrapePipeline record;

        private SourceScrapeStateUpdateRunnable(ScrapePipeline record) {
            this.record = record;
        }

        @Override
        public void run() {
            mAdapter.update(record);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is set right after finish so it replaces the default exit transition.
        overridePendingTransition(R.anim.scale_source_head_to_mini, R.anim.scale_source_mini_to_head);
    }

    /**
     * Adds density-scaled gaps around grid cells: 15 dp above the first row, 30 dp below the last
     * row and 10 dp elsewhere. The row is position / mColumnCount; with 3 columns and 7 items,
     * position 6 is in row 2, the last row, because (7 - 1) / 3 = 2. A grid with a single row
     * matches only the first branch, so it gets no 30 dp bottom.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int top;
        private int bottom;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos < mColumnCount) {
                outRect.set(space, top, space, space);
            } else if (pos / mColumnCount == (mAdapter.getItemCount() - 1) / mColumnCount) {
                outRect.set(space, space, space, bottom);
            } else {
                outRect.set(space, space, space, space);
            }

        }

        private GridItemDecoration(Context context) {
            // Pixel size is dp times density, truncated; at density 2.0, top is 30, bottom 60 and
            // space 20 px.
            float density = context.getResources().getDisplayMetrics().density;
            top = (int) (15 * density);
            bottom = (int) (30 * density);
            space = (int) (10 * density);

        }

        private void setSpace(int space) {
            this.space = space;
        }
    }

    /**
     * List mode narrows each row by 150 dp on both sides and adds 7 dp above and below it.
     */
    private class SourceDecoration extends RecyclerView.ItemDecoration {
        private final int spaceLeft;
        private final int space;

        SourceDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            space = (int) (7 * density);
            spaceLeft = (int) (150 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spaceLeft, space, spaceLeft, space);
        }
    }


}

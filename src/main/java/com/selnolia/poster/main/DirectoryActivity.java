/*
 * Shows the videos of one media source as a browsable folder tree, built from the source's stored
 * video paths and driven by remote-control focus and keys. onCreate resolves the source and calls
 * enterDirectory. enterDirectory runs mTask: its getNewList loads the source's VideoInfo rows in
 * batches and groups them under the current path into folder and file entries, and onResult hands
 * the sorted list to the adapter and restores focus. Focusing a row schedules a DetailLoader
 * thread whose result is posted back through mHandler to fill the poster and info panel; a newer
 * focus cancels the older load. Clicks go into folders, go up, or open a video. Source-change
 * callbacks are debounced into a check that may show a closing dialog and finish.
 */
package com.selnolia.poster.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.adapter.DirectoryVideoAdapter;
import com.selnolia.poster.bean.DirectoryVideo;
import com.selnolia.poster.bean.DirectoryVideoDetail;
import com.selnolia.poster.bean.VideosAggregation;
import com.selnolia.poster.dialog.AggregationDialog;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.DirectoryDetailLoader;
import com.selnolia.poster.tool.PosterUtils;

import app.poster.ImageLoader;
import app.poster.PosterRequests;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.garrotec.api.R;
import org.garrotec.mvp.Mvp;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.tool.recycle.FilterResult;
import org.garrotec.tool.recycle.FilterTaskX;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * 文件夹界面
 */
public class DirectoryActivity extends FullScreenActivity implements BaseRecyclerAdapter.OnItemClickListener<DirectoryVideo>, BaseRecyclerAdapter.OnItemLongClickListener<DirectoryVideo>, BaseRecyclerAdapter.OnItemFocusChangeListener<DirectoryVideo>, BaseRecyclerAdapter.OnItemKeyListener<DirectoryVideo> {

    private DirectoryVideoAdapter mDirectoryAdapter = new DirectoryVideoAdapter();
    /**
     * Created with the activity on the main thread; worker threads post every UI update through
     * it, and it also queues the delayed loading dialog, focus retries, detail loads and the
     * source check.
     */
    private Handler mHandler = new Handler();


    /**
     * Set once in onCreate, from the sourceId extra when present, otherwise from the serialized
     * source extra.
     */
    private SourceInfo mSource;

    private RecyclerView mList;
    private ImageView mPosterIcon;
    private LinearLayout mInfoLayout;
    private TextView mPageTxt;
    private TextView mDirectoryUrlTxt;
    /**
     * Only created when the source has videos, so a null value means the list views were never
     * wired.
     */
    private DirectoryDetailLoader mDetailLoader;

    private RequestBuilder<Bitmap> mPosterRequest;
    /**
     * Latest scheduled detail load; loadDetail cancels and replaces it on each focus change.
     */
    private MovieInfoLoadRunnable mMovieTask = null;


    /**
     * Path prefix of the directory being shown, matched against full video URIs; the empty string
     * is the source root, which every URI matches.
     */
    private String mDirectoryUrl = "";
    /**
     * When true, getNewList drops videos in state 2 or 3 and the flag is also passed to each
     * getDetail call.
     */
    private boolean onlyShowNotMatch = false;
    private Switch notMatchStateSwitch;
    private LinearLayout llNotMatchSwitch;
    private LoadDialog mLoadDialog = null;

    /**
     * Re-lists the current directory and passes the focused row's name, so findFocusPosition can
     * put focus back on the same entry.
     */
    public void updateAggregations() {
        if (mDetailLoader == null) {
            return;
        }
        mDetailLoader.clear();
        DirectoryVideo focusedDiectoryVideo = findFocusedDiectoryVideo();
        mTask.filter(new DirParam(mDirectoryUrl,focusedDiectoryVideo==null ? null : focusedDiectoryVideo.getName()), true, true);
    }

    /**
     * Only TV seasons and movies can change a file's poster; back and folder rows are skipped, and
     * the database check runs off the main thread.
     */
    public void updatePoster(final Aggregation video) {
        if (video.getType() == Aggregation.TYPE_TV_SEASON || video.getType() == Aggregation.TYPE_MOVIE) {
            final DirectoryVideo directoryVideo = findFocusedDiectoryVideo();
            if (directoryVideo == null || directoryVideo.isBackup() || directoryVideo.isDirectory()) {
                return;
            }
            new Thread(() -> checkUpdate(directoryVideo, video)).start();
        }
    }

    public void updateSource(SourceInfo sourceInfo) {
        if (sourceInfo.getId().equals(mSource.getId())) {
            exit(sourceInfo);
        }
    }

    /**
     * Finds the type-0 Aggregation row whose AggregationId is this video's id and loads its
     * parent. A movie target matches that parent directly; a season target needs the parent to be
     * an episode whose own parent is the target. Any exception, including a missing relation row,
     * is printed and the refresh is skipped.
     */
    private void checkUpdate(DirectoryVideo currentVideo, Aggregation target) {
        try {
            VideoInfo videoInfo = currentVideo.getVideo();
            AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
            Aggregation groupRelation = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(0), AggregationDao.Properties.AggregationId.eq((videoInfo.getId()))).unique();
            Aggregation currentAggregation = aggregationDao.load(groupRelation.getParentId());
            if (target.getType() == Aggregation.TYPE_MOVIE) {
                if (currentAggregation.getId().equals(target.getId())) {
                    refresh(currentVideo);
                }
            } else if (currentAggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                currentAggregation = aggregationDao.load(currentAggregation.getParentId());
                if (currentAggregation != null && currentAggregation.getId().equals(target.getId())) {
                    refresh(currentVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the checkUpdate worker thread, so the reload is posted to the main handler, where
     * loadDetail's other callers run.
     */
    private void refresh(DirectoryVideo directoryVideo) {
        mDetailLoader.clear();
        mHandler.post(()->loadDetail(directoryVideo));
    }

    /**
     * These three notifications all go through the 500 ms debounce in checkSource, so a burst of
     * them causes one lookup.
     */
    public void updateSources() {
        checkSource();
    }

    public void onSourceDataChanged() {
        checkSource();
    }

    public void onScrapeStart() {
        checkSource();
    }

    /**
     * Reacts only when the notice is about the source this screen shows.
     */
    public void onSourceConnectionState(SourceInfo sourceInfo) {
        if (sourceInfo.getId().equals(mSource.getId())) {
            exit(sourceInfo);
        }
    }

    public void showLoading() {
        showDialog();
    }

    public void hideLoading() {
        hideLoadDialog();
    }

    /**
     * The 100 ms delay keeps fast loads from flashing the dialog, because hideLoadDialog removes
     * the pending show before it runs.
     */
    public void showDialog() {
        mHandler.postDelayed(SHOW_LOAD_DIALOG,100);
    }

    /**
     * Both steps are needed: dismiss covers a dialog already shown, and removeCallbacks covers one
     * still waiting in the queue.
     */
    public void hideLoadDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_layout);
        setWallpaper(R.id.blur_layout);
        Mvp.bind(this);
        Intent intent = getIntent();
        // -1 marks a missing id, and in that case the serialized source extra is used instead.
        long sourceId = intent.getLongExtra("sourceId", -1);
        if(sourceId == -1){
            mSource = (SourceInfo) intent.getSerializableExtra("source");
        }else{
            mSource = DatabaseManager.getSession().getSourceInfoDao().load(sourceId);
        }
        TextView back = findViewById(R.id.title);
        if (mSource != null) {
            back.setText(mSource.getName());
        }
        // Without videos the empty tip stays visible and mList, mDetailLoader and the other views
        // stay null.
        if (mSource != null&&!TextUtils.isEmpty(mSource.getVideos())) {
            View rootLayout = findViewById(R.id.root_layout);
            rootLayout.setVisibility(View.VISIBLE);
            View emptyTip = findViewById(R.id.empty_tip_layout);
            emptyTip.setVisibility(View.GONE);
            mDirectoryUrlTxt = findViewById(R.id.directory_url_txt);
            mPageTxt = findViewById(R.id.page_txt);
            mPosterIcon = findViewById(R.id.poster_icon);
            mInfoLayout = findViewById(R.id.info_layout);

            notMatchStateSwitch = findViewById(R.id.notMatchStateSwitch);
            llNotMatchSwitch = findViewById(R.id.llNotMatchSwitch);

            // The switch is only shown at the root, so toggling it reloads the root listing with
            // the new filter.
            notMatchStateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onlyShowNotMatch = isChecked;
                    enterDirectory("", null);
                }
            });

            mDirectoryAdapter.setOnItemClickListener(this);
            mDirectoryAdapter.setOnItemLongClickListener(this);
            mDirectoryAdapter.setOnItemFocusChangeListener(this);
            mDirectoryAdapter.setOnItemKeyListener(this);
            mList = findViewById(R.id.list);
            mList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            ((SimpleItemAnimator)mList.getItemAnimator()).setSupportsChangeAnimations(false);
            mList.setAdapter(mDirectoryAdapter);
            mPosterRequest = PosterRequests.posterRequest(this, R.drawable.icon_load_poster, 6);
            mDetailLoader = new DirectoryDetailLoader(this);

            // No child name is given, so focus lands on the first row.
            enterDirectory("", null);

        }
    }

    /**
     * Drops queued source checks, detail loads and the dialog show, so posted work does not touch
     * the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
        mHandler.removeCallbacks(mSourceCheckRunnable);
        cancelLoadDetail();
        hideLoadDialog();
    }

    /**
     * Right after a list change the row may not be laid out yet, so a missing view is retried 100
     * ms later: retryCount 0, 1 and 2 retry, giving four tries at most. An already focused row
     * gets onItemFocusChange called directly, because requestFocus would not fire a change. Focus
     * is never taken from the filter switch.
     */
    private void focusPosition(int position, int retryCount) {
        View itemView = mList.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            if (!itemView.isFocused()) {
                if(!notMatchStateSwitch.hasFocus()){
                    itemView.requestFocus();
                }
            } else {
                onItemFocusChange(itemView, true, mDirectoryAdapter.getList(), position);
            }
        } else if (retryCount < 3) {
            mHandler.postDelayed(() -> focusPosition(position, retryCount + 1), 100);
        }
    }

    /**
     * Edit mode only toggles selection. A back row goes up a level, or finishes when already at
     * the root. A folder is entered. A file's detail is fetched on a worker thread before it
     * plays.
     */
    @Override
    public void onItemClick(View view, List<DirectoryVideo> data, int position) {
        if (mDirectoryAdapter.isEditMode()) {
            mDirectoryAdapter.select(position);
        } else {
            DirectoryVideo directoryVideo = data.get(position);
            if (directoryVideo.isBackup()) {
                if (!backUpDirectory()) {
                    finish();
                }
            } else if (directoryVideo.isDirectory()) {
                String directoryUrl = directoryVideo.getUri();
                enterDirectory(directoryUrl,null);
            } else {
                new Thread(() -> openVideo(directoryVideo)).start();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, List<DirectoryVideo> data, int position) {
        DirectoryVideo directoryVideo = data.get(position);
        showMenu(directoryVideo);
        return true;
    }

    /**
     * Back rows have no menu. The detail is fetched off the main thread; an ErrorDetail shows a
     * toast, otherwise the detail overload of showMenu opens the dialog on the main thread.
     */
    private void showMenu(DirectoryVideo directoryVideo) {
        if (!directoryVideo.isBackup()) {
            new Thread(() -> {
                DirectoryVideoDetail detail = mDetailLoader.getDetail(directoryVideo, onlyShowNotMatch);
                if (detail instanceof DirectoryVideoDetail.ErrorDetail) {
                    mHandler.post(() -> PosterUtils.toast(this, R.string.open_error_tips));
                } else {
                    mHandler.post(() -> showMenu(detail));
                }
            }).start();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key opens the same menu as a long press on the focused row; mList is null when
        // the source had no videos.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            View currentFocus = mList == null ? null : mList.findFocus();
            if (currentFocus != null) {
                int position = mList.getChildAdapterPosition(currentFocus);
                if (position >= 0 && position <= mDirectoryAdapter.getItemCount()) {
                    DirectoryVideo directoryVideo = mDirectoryAdapter.getItem(position);
                    showMenu(directoryVideo);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Records the focused position, or 0 when nothing is focused, before the adapter rebinds rows,
     * then restores focus 80 ms later.
     */
    private void delayFocus() {
        View focusView = mList.findFocus();
        final int position = focusView == null ? 0 : mList.getChildAdapterPosition(focusView);
        mHandler.postDelayed(() -> focusPosition(position, 0), 80);
    }

    private void openVideo(DirectoryVideo video) {
        DirectoryVideoDetail detail = mDetailLoader.getDetail(video, onlyShowNotMatch);
        mHandler.post(() -> enterDetail(detail));
    }

    /**
     * Returns null when no list row holds focus, for example while the filter switch is focused.
     */
    private DirectoryVideo findFocusedDiectoryVideo() {
        View focusView = mList.findFocus();
        if (focusView != null) {
            int position = mList.getChildAdapterPosition(focusView);
            if (position >= 0 && position <= mDirectoryAdapter.getItemCount()) {
                return mDirectoryAdapter.getItem(position);
            }
        }
        return null;
    }

    @Override
    public void onItemFocusChange(View itemView, boolean hasFocus, List<DirectoryVideo> data, int position) {
        if (hasFocus) {
            // Shows a 1-based counter: position 4 in a list of 12 rows shows "5 / 12".
            mPageTxt.setText(String.format("%s / %s", position + 1, data.size()));
            DirectoryVideo directoryVideo = data.get(position);
            loadDetail(directoryVideo);
        }
    }

    @Override
    public boolean onItemKey(View itemView, int keyCode, KeyEvent event, List<DirectoryVideo> data, int position) {
        try {
            if (position == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if(llNotMatchSwitch.getVisibility()==View.VISIBLE){
                    if (!notMatchStateSwitch.isFocusable()) {
                        notMatchStateSwitch.setFocusable(true);
                    }
                    notMatchStateSwitch.requestFocus();
                }else{
                    mList.scrollToPosition(mDirectoryAdapter.getItemCount() - 1);
                    focusPosition(mDirectoryAdapter.getItemCount() - 1, 0);
                }
                return true;
            } else if (position == mDirectoryAdapter.getItemCount() - 1 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                mList.scrollToPosition(0);
                focusPosition(0, 0);
                return true;
            }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mList.scrollToPosition(mDirectoryAdapter.getItemCount() - 1);
                focusPosition(mDirectoryAdapter.getItemCount() - 1, 0);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void enterDirectory(final String directoryUrl,String directoryName) {
        // Stored before filtering because onResult reads mDirectoryUrl to show or hide the switch,
        // and backUpDirectory parses it; directoryName is the child to focus once the list
        // arrives.
        mDirectoryUrl = directoryUrl;
        mDirectoryUrlTxt.setText(directoryUrl);
        mDirectoryUrlTxt.setVisibility(View.VISIBLE);
        showDialog();
        mTask.filter(new DirParam(directoryUrl, directoryName));
    }

    /**
     * Debounces detail loads: a replaced load is cancelled both in the queue and as a running
     * thread, and the new one waits 500 ms, so fast scrolling only loads the row where focus
     * settles. mMovieTask is never reset to null, so only the first load runs without the delay.
     */
    private void loadDetail(DirectoryVideo directoryVideo) {
        if (mMovieTask == null) {
            mMovieTask = new MovieInfoLoadRunnable(directoryVideo);
            mHandler.post(mMovieTask);
        } else {
            mHandler.removeCallbacks(mMovieTask);
            mMovieTask.cancel();
            mMovieTask = new MovieInfoLoadRunnable(directoryVideo);
            mHandler.postDelayed(mMovieTask, 500);
        }
    }

    private void cancelLoadDetail() {
        if(mMovieTask!=null){
            mHandler.removeCallbacks(mMovieTask);
            mMovieTask.cancel();
        }
    }

    private void setupDetail(final DirectoryVideoDetail directoryVideoDetail) {
        // Detail threads finish at any time, so results that arrive after the activity is closing
        // are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Unmatched details clear the poster view before loadImage runs.
        if(!directoryVideoDetail.isMatched()){
            ImageLoader.with(this).clear(mPosterIcon);
        }
        directoryVideoDetail.loadImage(mPosterRequest, mPosterIcon);
        List<String> infos = directoryVideoDetail.getInfos(getResources());
        setupInfos(infos);
    }

    private void setupInfos(List<String> infos) {
        // Rebuilds the panel from scratch, inflating one row per info string.
        mInfoLayout.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.aggregation_info_item, mInfoLayout, false);
            TextView infoTxt = itemView.findViewById(R.id.info);
            String info = infos.get(i);
            infoTxt.setText(info);
            mInfoLayout.addView(itemView);
        }
    }

    private void enterDetail(DirectoryVideoDetail detail) {
        Aggregation aggregation = detail.getAggregation();
        // Asks for the lock code only when the aggregation is locked, password protection is on
        // and HomeTheater.sReadLock is false; playback then starts from the unlock listener.
        if (aggregation != null && aggregation.isLock() && HomeTheater.sPasswordProtection && !HomeTheater.sReadLock) {
            ChildrenLockDialog lockDialog = new ChildrenLockDialog(this);
            lockDialog.setOnUnLockListener(() -> detail.playVideo(DirectoryActivity.this));
            lockDialog.show();
        } else {
            detail.playVideo(DirectoryActivity.this);
        }
    }

    /**
     * Splits the path at its last slash: "movies/action" enters "movies" and focuses "action", the
     * folder just left. A path with no slash, such as "movies", goes to the root with no child, so
     * focus goes to the first row. Returns false at the root so callers can close the screen.
     */
    private boolean backUpDirectory() {
        if (!TextUtils.isEmpty(mDirectoryUrl)) {
            String parentPath;
            String directoryName;
            int index = mDirectoryUrl.lastIndexOf('/');
            if (index == -1) {
                parentPath = "";
                directoryName = null;
            } else {
                parentPath = mDirectoryUrl.substring(0, index);
                directoryName = mDirectoryUrl.substring(index+1);
            }
            enterDirectory(parentPath,directoryName);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving edit mode comes before going up a directory.
        if (mDirectoryAdapter.isEditMode()) {
            delayFocus();
            mDirectoryAdapter.setEditMode(false);
        } else if (!backUpDirectory()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BlurRelativeLayout blurLayout = findViewById(R.id.blur_layout);
        if (blurLayout != null) {
            blurLayout.setBlur(false);
        }
    }

    /**
     * Wraps a DetailLoader, so removeCallbacks stops a load still waiting out its delay and cancel
     * reaches the thread once it has started; run starts the thread once.
     */
    private class MovieInfoLoadRunnable implements Runnable {

        private DetailLoader loader;

        private MovieInfoLoadRunnable(DirectoryVideo video) {
            loader = new DetailLoader(video);
        }

        void cancel() {
            loader.cancel();
        }

        @Override
        public void run() {
            loader.start();
        }
    }

    /**
     * Fetches one row's detail on its own thread. cancel sets a flag and interrupts, and a result
     * that arrives after cancel is discarded instead of being posted.
     */
    private class DetailLoader extends Thread{
        private DirectoryVideo directoryVideo;
        private boolean cancel = false;

        private DetailLoader(DirectoryVideo directoryVideo) {
            this.directoryVideo = directoryVideo;
        }

        void cancel() {
            try {
                this.cancel = true;
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            DirectoryVideoDetail detail = null;
            try {
                // A failed fetch leaves detail null, so nothing is posted and the panel keeps its
                // old content.
                detail = mDetailLoader.getDetail(directoryVideo,onlyShowNotMatch);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!cancel && detail!=null){
                DirectoryVideoDetail finalDetail = detail;
                mHandler.post(() -> setupDetail(finalDetail));
            }
        }
    }

    /**
     * A directory path plus the name of the child to focus after listing; a null name means the
     * first row.
     */
    private static class DirParam {
        private String dirUri;
        private String childName;

        private DirParam(String dirUri, String childName) {
            this.dirUri = dirUri;
            this.childName = childName;
        }

        private String getDirUri() {
            return dirUri;
        }

        private String getChildName() {
            return childName;
        }
    }

    /**
     * Builds directory listings: getNewList produces the entries, sort orders them,
     * findFocusPosition picks the focus row, and onResult applies them, with entries keyed by
     * their URI.
     */
    private FilterTaskX<String, DirParam, DirectoryVideo> mTask = new FilterTaskX<String, DirParam, DirectoryVideo>() {
        @Override
        protected String getKey(DirectoryVideo item) {
            return item.getUri();
        }

        @Override
        protected List<DirectoryVideo> getNewList(DirParam param) {
            Log.i("nnn","开始");
            String currentUrl = param.getDirUri();
            String sourceUrl = mSource.getUrl();
            List<DirectoryVideo> videoList = new ArrayList<>();
            // Queries at most 500 ids per IN clause, keeping each query under SQLite's
            // bound-parameter limit: 1200 ids give three queries of 500, 500 and 200.
            List<Long> ids = new ArrayList<>(mSource.getVideoIds());
            List<VideoInfo> list = new ArrayList<>();
            for (int i = 0; i < ids.size(); i+=500) {
                List<Long> subList = ids.subList(i, Math.min(i + 500, ids.size()));
                List<VideoInfo> videoInfos = DatabaseManager.getSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.Id.in(subList)).list();
                list.addAll(videoInfos);
            }
            Log.i("nnn","设备下的video查询完毕");
            Map<String, DirectoryVideo> directoryMap = new HashMap<>();
            for(VideoInfo video:list){
                // State 5 is always left out; states 2 and 3 are left out only in the not-matched
                // filter.
                if (video.getState()==5) {
                    continue;
                }
                if(onlyShowNotMatch){
                    boolean hidden = video.getState()==2||video.getState()==3;
                    if(hidden){
                        continue;
                    }
                }
                String videoUri = PosterUtils.getPathUri(sourceUrl,video.getUri());
                // Keeps only videos under the current path.
                if(!videoUri.startsWith(currentUrl)){
                    continue;
                }
                // Rejects sibling folders that share a prefix: with current path "a/b", the video
                // "a/bc/x.mkv" passes startsWith but the character after the prefix is 'c', not
                // '/', so it is skipped.
                if(!currentUrl.isEmpty() && !currentUrl.endsWith("/") && videoUri.length() > currentUrl.length() && videoUri.charAt(currentUrl.length()) != '/'){
                    continue;
                }
                String longName;
                // With current path "a", "a/b/c.mkv" becomes "b/c.mkv" after stripping the slash;
                // the slash at index 1 gives longName "b" and shortName "/c.mkv", grouped under
                // folder "b". "a/c.mkv" has no slash, so longName stays empty and it becomes a
                // file row. A URI equal to the current path gives an empty name.
                String shortName = videoUri.substring(currentUrl.length());
                if(!shortName.isEmpty()){
                    if(shortName.startsWith("/")){
                        shortName = shortName.substring(1);
                    }
                    int separator = shortName.indexOf('/');
                    if (separator != -1) {
                        longName = shortName.substring(0, separator);
                        shortName = shortName.substring(separator);
                    } else {
                        longName = "";
                    }
                }else{//为自身
                    longName="";
                }
                // Every video that shares a first path segment goes into one folder entry, created
                // the first time that segment is seen.
                if (longName.isEmpty()) {
                    videoList.add(new DirectoryVideo(shortName, video));
                } else {
                    DirectoryVideo directoryVideo = directoryMap.get(longName);
                    if (directoryVideo == null) {
                        directoryVideo = new DirectoryVideo(currentUrl, longName);
                        directoryMap.put(longName, directoryVideo);
                    }
                    directoryVideo.addChild(new DirectoryVideo(shortName, video));
                }
            }
            // Folders come first, then files, though sort reorders them anyway. An empty result
            // gets one entry built from currentUrl, so the list is never empty.
            List<DirectoryVideo> list2 = new ArrayList<>(directoryMap.values());
            list2.addAll(videoList);
            if(list2.isEmpty()){
                list2.add(new DirectoryVideo(currentUrl));
            }
            Log.i("nnn","数据整理完毕");
            return list2;
        }

        @Override
        protected void sort(List<DirectoryVideo> newList) {
            // The XOR is true when exactly one of the two is a folder, and that one sorts first;
            // otherwise names are compared with PinyinCompareTool.
            Collections.sort(newList, (o1, o2) -> {
                if (o1.isDirectory() ^ o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                } else {
                    return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
                }
            });
        }

        @Override
        protected List<DirectoryVideo> getScrapList() {
            return mDirectoryAdapter.getList();
        }

        @Override
        protected void onResult(FilterResult<DirectoryVideo> result) {
            // The filter switch row is shown and focusable only at the root.
            hideLoadDialog();
            if(TextUtils.isEmpty(mDirectoryUrl)){
                llNotMatchSwitch.setFocusable(true);
                llNotMatchSwitch.setVisibility(View.VISIBLE);
            }else{
                llNotMatchSwitch.setVisibility(View.GONE);
                llNotMatchSwitch.setFocusable(false);
            }
            // While the switch holds focus no row is focused, so the panel shows a summary
            // instead. backTotal counts the child videos of every entry whose getVideos is
            // non-null, and notMatchTotal counts those in state 2 or 3. Under the filter those
            // states are already left out, so notMatchTotal stays 0.
            if(notMatchStateSwitch.hasFocus()){
                int backTotal=0;
                int notMatchTotal=0;
                for ( DirectoryVideo d_item : result.getList()) {
                    List<DirectoryVideo> videos = d_item.getVideos();
                    if(videos!=null){
                        backTotal+=videos.size();
                        if(!onlyShowNotMatch){
                            for(DirectoryVideo dv:videos){
                                int state = dv.getVideo().getState();
                                if (state == 2 || state == 3) {
                                    notMatchTotal++;
                                }
                            }
                        }
                    }
                }
                DirectoryVideoDetail.DirectoryDetail detail = new DirectoryVideoDetail.DirectoryDetail(new DirectoryVideo("", ""),backTotal,notMatchTotal);
                setupDetail(detail);
            }
            mDirectoryAdapter.setList(result);
            // Without an animation the list jumps straight to the focus row; the focus request is
            // posted so the new rows are laid out first.
            if (!result.isDoAnimation()) {
                mList.scrollToPosition(result.getFocusPosition());
            }
            mHandler.post(() -> focusPosition(result.getFocusPosition(), 0));
        }

        @Override
        protected int findFocusPosition(DirParam param, List<DirectoryVideo> result) {
            String focusUri = param.getChildName();
            if (focusUri != null) {
                for (int i = 0; i < result.size(); i++) {
                    DirectoryVideo directoryVideo = result.get(i);
                    if (focusUri.equals(directoryVideo.getName())) {
                        return i;
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Looks up the current copy of this source by id in the presenter's source list, getting null
     * when it has been removed, and lets exit decide whether to close.
     */
    private Runnable mSourceCheckRunnable = new Runnable() {
        @Override
        public void run() {
            long sourceId = mSource.getId();
            final SourceInfo newSource = HomeTheater.getTheater().getDataPresenter().getSources().stream().filter((s) -> s.getId() == sourceId).findFirst().orElse(null);
            exit(newSource);
        }
    };

    /**
     * Removing before posting makes repeated calls within 500 ms collapse into a single check.
     */
    private void checkSource() {
        mHandler.removeCallbacks(mSourceCheckRunnable);
        mHandler.postDelayed(mSourceCheckRunnable, 500);
    }

    /**
     * A null source keeps the deleted tip. A source that is disconnected or missing gets the
     * not-connected tip. Otherwise scan status -1 keeps the deleted tip, 0 picks the key tip, and
     * 1 or 2 pick the scraping tip. Any other status returns early and the screen stays open.
     * Otherwise it unbinds from Mvp so no more callbacks arrive, and the dialog finishes the
     * activity when dismissed, on its own through autoDismiss(8) or by the user.
     */
    private void exit(SourceInfo newSource) {
        int message = R.string.source_delete_tips;
        if (newSource != null) {
            if (!newSource.isConnect() || !newSource.isExist()) {
                message = R.string.not_connect_tips;
            } else {
                switch (newSource.getScanStatus()) {
                    case -1:
                        break;
                    case 0:
                        message = R.string.tmdb_key_desc_tips;
                        break;
                    case 1:
                    case 2:
                        message = R.string.scraping_tips;
                        break;
                    default:
                        return;
                }
            }
        }
        Mvp.unBind(this);
        Dialog dialog = new ConformDialog(this).setTip(R.string.delete_btn_tip).setMessage(message).setSingle().autoDismiss(8);
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.show();
    }

    /**
     * Creates the dialog once and reuses it, showing it only when it is not already visible and
     * the activity is still alive.
     */
    private final Runnable SHOW_LOAD_DIALOG = new Runnable() {
        @Override
        public void run() {
            try {
                if (mLoadDialog == null) {
                    mLoadDialog = new LoadDialog(DirectoryActivity.this);
                    mLoadDialog.setMessage(R.string.load_tip);
                    mLoadDialog.setCancellableDelayTime(-1);
                }
                if (!mLoadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                    mLoadDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Has the View-parameter signature used by XML onClick handlers, and simply closes the screen.
     */
    public void back(View view) {
        finish();
    }

    private void showMenu(final DirectoryVideoDetail detail) {
        // In edit mode the dialog works on the selected videos, with the all-selected flag set
        // when every row is selected and the empty flag set when none are. Otherwise it shows the
        // row's aggregation, with the Blu-ray flag taken from the lowest bit of getTypes for files
        // only.
        final boolean sourceDirectoryEditMode = mDirectoryAdapter.isEditMode();
        if (sourceDirectoryEditMode) {
            final List<DirectoryVideo> selectedVideos = mDirectoryAdapter.getSelectedItems();
            if (!isFinishing()&&!isDestroyed()) {
                AggregationDialogBuilder.create(this, new VideosAggregation(selectedVideos)).setBlurLayoutId(R.id.blur_layout).setOnEditListener(mOnEditListener).setDirectoryMode(true).setEditMode(true).setAllSelected(selectedVideos.size() == mDirectoryAdapter.getItemCount()).setEmpty(selectedVideos.isEmpty()).show();
            }
        } else {
            boolean blueRay = detail.isFile() &&(detail.getVideo().getTypes() & 1) != 0;
            if (!isFinishing()&&!isDestroyed()) {
                AggregationDialogBuilder.create(this, detail.getAggregation()).setBlurLayoutId(R.id.blur_layout).setOnEditListener(mOnEditListener).setDirectoryMode(true).setBluRay(blueRay).show();
            }
        }
    }

    /**
     * Each callback records the focused position before the adapter changes mode or selection and
     * refocuses after the rows are rebound.
     */
    private AggregationDialog.OnEditListener mOnEditListener = new AggregationDialog.OnEditListener() {
        @Override
        protected void onEnter() {
            delayFocus();
            mDirectoryAdapter.setEditMode(true);
        }

        @Override
        protected void onExit() {
            if (mDirectoryAdapter.isEditMode()) {
                delayFocus();
                mDirectoryAdapter.setEditMode(false);
            }
        }

        @Override
        protected void onSelectAll() {
            delayFocus();
            mDirectoryAdapter.setAllSelect(true);
        }

        @Override
        protected void onSelectNothing() {
            delayFocus();
            mDirectoryAdapter.setAllSelect(false);
        }
    };
}

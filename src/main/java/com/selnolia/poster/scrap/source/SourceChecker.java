/*
 * Polls one media source on a caller-supplied Handler and reposts itself after each run until
 * stop() is called. Each run checks whether the source is reachable and present, and reports a
 * change in either state to the SourceChangeListener. When the library scan is complete and auto
 * update is on, it also walks the mounted tree for directories modified since lastUpdateTime and
 * compares the video files there with the paths loaded from the database. When a network mount
 * check is still pending, the run records it in pendingCheck and reposts after ConnectionTool's
 * retry delay instead of blocking. The volatile stopped flag and the synchronized pendingCheck
 * accessors let stop() be called from another thread.
 */
package com.selnolia.poster.scrap.source;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;

import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ConnectionTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import base.AppContext;
import org.greenrobot.greendao.AbstractDao;
import app.database.DatabaseManager;
import devices.DeviceModel;
import selnolia.file.FileType;
import com.selnolia.custom.cpu.RunTimeTool;
import app.douban.parse.StringUtil;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;
import selnolia.device.ZDevice;

public class SourceChecker implements Runnable {
    private Context context;
    private TheaterConfig config;
    /**
     * Counts runs since the last start() or connection change; nextRetryDelay reads and advances
     * it to pick the next delay.
     */
    private int retryCount;
    private Handler handler;
    private boolean initialized;
    /**
     * Modification-time threshold: a directory last modified at or before it is assumed unchanged
     * and is only descended into.
     */
    private long lastUpdateTime;
    /**
     * Local mount path of the source, filled by checkSourceExists and used as the scan root and as
     * the blacklist prefix.
     */
    private String localPath;
    private SourceChangeListener listener;
    private SourceInfo source;
    private volatile boolean stopped;
    /**
     * Absolute paths of the source's known videos, built by initVideoPaths from each device's
     * mount path plus the stored URI.
     */
    private HashSet<String> videoPaths = new HashSet<>();
    private HashSet<String> blackPaths = new HashSet<>();
    /**
     * Network device whose mount check is still in progress; guarded by this object's monitor.
     */
    private SourceInfo pendingCheck;

    private final FileFilter visibleFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden() && !file.getName().startsWith(".");
        }
    };

    public interface SourceChangeListener {
        void onConnectionChanged(SourceInfo source);

        void onVideoChanged(SourceInfo source);
    }

    SourceChecker(Context context2, TheaterConfig config2, Handler handler2, SourceInfo source2, SourceChangeListener listener2) {
        this.initialized = false;
        this.stopped = false;
        this.retryCount = 0;
        this.context = context2;
        this.config = config2;
        this.handler = handler2;
        this.source = source2;
        this.listener = listener2;
        this.lastUpdateTime = source2.getUpdateTime();
    }

    private boolean isSourceAvailable() {
        String uuid;
        String host;
        String url = this.source.getUrl();
        if (url.startsWith("smb") || url.startsWith("nfs")) {
            String hostAndPath = url.substring(6);
            int index = hostAndPath.indexOf('/');
            if (index != -1) {
                host = hostAndPath.substring(0, index);
            } else {
                host = hostAndPath;
            }
            if (ConnectionTool.isConnect(host, 1000)) {
                return true;
            }
        } else if (url.startsWith("usb")) {
            String path = url.substring(6);
            int queryIndex = path.indexOf('?');
            if (queryIndex != -1) {
                path = path.substring(0, queryIndex);
            }
            int slashIndex = path.indexOf('/');
            if (slashIndex != -1) {
                uuid = path.substring(0, slashIndex);
            } else {
                uuid = path;
            }
            for (ZDevice device : DeviceModel.getModel(this.context).getDeviceList(2, true)) {
                if (device.getBlock() != null && uuid.equals(device.getBlock().getUuid())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Walks the whole subtree under root and reports whether its videos differ from the known ones
     * under the same prefix. A video path not seen before returns true at once; otherwise each
     * known hit is counted, so a count below the number of known paths means a video disappeared,
     * e.g. 3 known and 2 found gives true. A stop returns false, so an interrupted walk never
     * reports a change. An IOException from an unreadable directory propagates to scanForChanges.
     */
    private boolean hasSourceChanged(File root) throws IOException {
        File[] files;
        HashSet<String> oldPaths = new HashSet<>();
        // The trailing separator keeps a sibling such as "/a/bc" out of the videos under "/a/b".
        String parent = root.getPath() + File.separator;
        Iterator<String> it = this.videoPaths.iterator();
        while (it.hasNext()) {
            String path = it.next();
            if (path.startsWith(parent)) {
                oldPaths.add(path);
            }
        }
        Stack<File> stack = new Stack<>();
        int count = 0;
        stack.add(root);
        do {
            File directory = stack.pop();
            files = listFilesChecked(directory);
            if (files != null) {
                File[] fileArray = files;
                int length = fileArray.length;
                int length2 = 0;
                while (true) {
                    if (length2 >= length) {
                        break;
                    }
                    File file = fileArray[length2];
                    if (this.stopped) {
                        return false;
                    }
                    if (!isFilteredOut(file)) {
                        boolean directory2 = ScrapTool.isDirectory(file);
                        // Blacklisted directories are skipped together with their contents; files
                        // must pass Utils.isFilterFileSizeValid unless the size filter is 0.
                        if ((!directory2 || !this.blackPaths.contains(file.getPath()))
                                && (directory2 || this.config.getFilterFileSize() == 0.0f || Utils.isFilterFileSizeValid(file.length()))) {
                            // Anything recognised as a video is compared and not descended into;
                            // other directories are pushed for later.
                            if (ScrapTool.getVideoType(file, true) > 0) {
                                if (!oldPaths.contains(file.getPath())) {
                                    Log.i("SourceObserver", "Source change: sourceId=" + this.source.getId() + ", newVideo=" + file.getPath());
                                    return true;
                                }
                                count++;
                            } else if (directory2) {
                                stack.add(file);
                            }
                        }
                    }
                    length2++;
                }
            }
            if (this.stopped) {
                break;
            }
        } while (stack.size() > 0);
        if (this.stopped || oldPaths.size() == count) {
            return false;
        }
        Log.i("SourceObserver", "Source change: sourceId=" + this.source.getId() + ", directory=" + root.getPath() + ", previous=" + oldPaths.size() + ", current=" + count);
        return true;
    }

    /**
     * Returns null while a network mount check is pending, otherwise whether the source's path
     * exists. Network sources always ask ConnectionTool and store the resolved path. Other sources
     * reuse the cached localPath while it still exists and identify the source again only when it
     * does not.
     */
    private Boolean checkSourceExists() {
        String url = this.source.getUrl();
        if (url.startsWith("smb") || url.startsWith("nfs")) {
            ConnectionTool.NetworkCheckResult result = ConnectionTool.checkNetworkSource(this.context, this.source, 1000);
            if (result.isPending()) {
                return null;
            }
            this.localPath = result.getPath();
            return Boolean.valueOf(result.isExist());
        }
        String path = this.localPath;
        if (path != null && new File(path).exists()) {
            return Boolean.TRUE;
        }
        String identify = ConnectionTool.identify(this.context, this.source);
        this.localPath = identify;
        return Boolean.valueOf(identify != null);
    }

    /**
     * Network sources need a usable connection before being probed; local ones always pass.
     */
    private boolean isNetworkUsable() {
        String url = this.source.getUrl();
        return (!url.startsWith("smb") && !url.startsWith("nfs")) || ScrapTool.getNetState(this.context) > 0;
    }

    /**
     * Returns true once a changed directory is found. The known video paths are loaded on the
     * first run; if that fails or leaves a device check pending, nothing is scanned and run()
     * picks up the pending check. Unmodified directories are only descended into, while a
     * directory newer than lastUpdateTime has its whole subtree compared by hasSourceChanged and
     * is not pushed again. Any exception, such as an unreadable directory, is logged and counts as
     * no change.
     */
    private boolean scanForChanges() {
        File directory;
        boolean isScan = this.source.isScan(3);
        if (isScan && SystemClock.elapsedRealtime() >= this.source.getAutoScanRetryTime()) {
            if (!this.initialized) {
                if (!initVideoPaths(this.context)) {
                    return false;
                }
                this.initialized = true;
            }
            try {
                Stack<File> stack = new Stack<>();
                stack.add(new File(this.localPath));
                long newUpdateTime = this.lastUpdateTime;
                do {
                    directory = stack.pop();
                    // Paths FileType identifies as BDMV or DVD structures are skipped together
                    // with their contents.
                    if (!FileType.isBDMV(directory.getPath()) && !FileType.isDvd(directory.getPath())) {
                        if (directory.lastModified() <= this.lastUpdateTime) {
                            File[] files = listFilesChecked(directory);
                            if (files != null) {
                                for (File file : files) {
                                    if (!isFilteredOut(file) && ScrapTool.isDirectory(file) && !this.blackPaths.contains(file.getPath())) {
                                        stack.push(file);
                                    }
                                }
                            }
                        } else {
                            newUpdateTime = Math.max(newUpdateTime, directory.lastModified());
                            if (hasSourceChanged(directory)) {
                                return true;
                            }
                        }
                    }
                    if (this.stopped) {
                        break;
                    }
                } while (stack.size() > 0);
                // The threshold only advances after a complete, unchanged walk; an early return,
                // an exception or a stop leaves it in place, so the same directories are checked
                // again next time.
                if (!this.stopped) {
                    this.lastUpdateTime = newUpdateTime;
                }
            } catch (Exception e) {
                Log.w("SourceObserver", "Skip incomplete source check: sourceId=" + this.source.getId(), e);
            }
        }
        return false;
    }

    /**
     * Deregisters the pending check from ConnectionTool as well as forgetting it.
     */
    private synchronized void clearPendingCheck() {
        ConnectionTool.removePendingNetworkCheck(this.pendingCheck);
        this.pendingCheck = null;
    }

    /**
     * Forgets the pending check only if it is for url, and does not deregister it, because its
     * result has just been obtained.
     */
    private synchronized void clearPendingCheckFor(String url) {
        SourceInfo source2 = this.pendingCheck;
        if (source2 != null && source2.getUrl().equals(url)) {
            this.pendingCheck = null;
        }
    }

    // Disconnected sources back off step by step; connected ones use the configured update interval.
    private int nextRetryDelay() {
        // Worked delays for a disconnected source, in milliseconds: calls 0–1 give 50, 2–3 give
        // 100, 4–5 give 200, then call 6 gives 300, 9 gives 700, 12 gives 1400 and 15 gives 3000.
        // After that each call adds 1000, with no cap.
        if (!this.source.isConnect()) {
            int delay;
            try {
                int retry = this.retryCount;
                if (retry < 2) {
                    delay = 50;
                } else if (retry < 4) {
                    delay = 100;
                } else if (retry < 6) {
                    delay = 200;
                } else if (retry < 9) {
                    delay = (retry * 100) + 300 - 600;
                } else if (retry < 12) {
                    delay = (retry * 200) + 700 - 1800;
                } else if (retry < 15) {
                    delay = (retry * 300) + 1400 - 3600;
                } else {
                    delay = (retry * 1000) + 3000 - 15000;
                }
                return delay;
            } finally {
                // The counter advances after the delay is chosen, so the first call uses retry 0.
                this.retryCount++;
            }
        } else if (!this.source.isExist()) {
            // Connected but missing: the counter advances first, so the delays run 1000, 2000 and
            // so on, capped at 20000.
            int retry = this.retryCount + 1;
            this.retryCount = retry;
            return Math.min(retry * 1000, 20000);
        } else {
            // Present source: the first two calls wait 5000. After that the configured interval is
            // used; when it is 0, URLs containing clouddrive or cloudnas wait 60000 and others
            // wait 7000.
            String url = this.source.getUrl();
            boolean isCloudDrive = url.toLowerCase().contains("clouddrive") || url.toLowerCase().contains("cloudnas");
            int autoUpdateTime = TheaterConfig.getInstance(AppContext.getInstance()).getAutomaticUpdateTime();
            if (autoUpdateTime == 0) {
                int retry = this.retryCount;
                this.retryCount = retry + 1;
                if (retry <= 1) {
                    return 5000;
                }
                return isCloudDrive ? 60000 : 7000;
            } else if (this.retryCount++ > 1) {
                return autoUpdateTime;
            } else {
                return 5000;
            }
        }
    }

    /**
     * Rebuilds videoPaths and blackPaths and resets lastUpdateTime from the source. Each device's
     * mount path is resolved once per device id and cached. A network device whose check is still
     * pending is stored as pendingCheck and the call returns false, so run() can retry later. A
     * device whose path cannot be resolved, or any exception, also returns false, leaving the sets
     * partly built.
     */
    private boolean initVideoPaths(Context context2) {
        try {
            this.lastUpdateTime = this.source.getUpdateTime();
            this.videoPaths.clear();
            this.blackPaths.clear();
            LongSparseArray<String> devicePathMap = new LongSparseArray<>();
            List<Long> videoIds = new ArrayList<>(this.source.getVideoIds());
            AbstractDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
            for (Long videoId : videoIds) {
                VideoInfo videoInfo = (VideoInfo) videoInfoDao.load(videoId);
                if (videoInfo != null) {
                    long deviceId = videoInfo.getDeviceId();
                    String devicePath = devicePathMap.get(deviceId);
                    if (devicePath == null) {
                        String deviceUrl = DatabaseManager.getSession().getDeviceInfoDao().load(deviceId).getUrl();
                        if (deviceUrl.startsWith("smb") || deviceUrl.startsWith("nfs")) {
                            SourceInfo sourceInfo = new SourceInfo(deviceUrl);
                            ConnectionTool.NetworkCheckResult result = ConnectionTool.checkNetworkSource(context2, sourceInfo, 1000);
                            if (result.isPending()) {
                                setPendingCheck(sourceInfo);
                                if (this.stopped) {
                                    clearPendingCheck();
                                }
                                return false;
                            }
                            clearPendingCheckFor(deviceUrl);
                            devicePath = result.getPath();
                        } else {
                            IdentifyResult identifyResult = BrowseUtils.identify(context2, BrowseUtils.urlToIdentifier(deviceUrl));
                            if (identifyResult.getResult() == 0) {
                                devicePath = identifyResult.getPath();
                            }
                        }
                        if (devicePath != null) {
                            devicePathMap.put(deviceId, devicePath);
                        } else {
                            devicePathMap.put(deviceId, "NULL");
                        }
                    }
                    // Every video must resolve, so one unresolved device aborts the whole
                    // initialisation.
                    if (devicePath == null || devicePath.equals("NULL")) {
                        Log.w("SourceObserver", "Unable to initialize video paths: sourceId=" + this.source.getId());
                        return false;
                    }
                    this.videoPaths.add(devicePath + videoInfo.getUri());
                }
            }
            for (String blackName : this.source.getBlackNames()) {
                // Blacklist entries are names relative to localPath, which checkSourceExists has
                // set before any scan runs.
                this.blackPaths.add(this.localPath + "/" + blackName);
            }
            // Success also clears any pending check left from an earlier attempt.
            clearPendingCheck();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            clearPendingCheck();
            return false;
        }
    }

    /**
     * Matches the comma-separated scan filter as case-insensitive substrings of the file name;
     * e.g. "sample,trailer" excludes "Movie.SAMPLE.mkv". Empty entries are ignored, and an empty
     * filter excludes nothing.
     */
    private boolean isFilteredOut(File file) {
        String filter = TheaterConfig.getInstance().getScanFilter();
        if (StringUtil.isEmpty(filter)) {
            return false;
        }
        String[] filterList = filter.split(",");
        for (String filterName : filterList) {
            if (!StringUtil.isEmpty(filterName) && file.getName().toLowerCase(Locale.ROOT).contains(filterName.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists visible entries. A null listing for something that is not a plain file becomes an
     * IOException, so the caller abandons the pass instead of treating the directory as empty. On
     * cloud-drive sources, an empty listing of a directory that held known videos is handled the
     * same way rather than as their deletion.
     */
    private File[] listFilesChecked(File directory) throws IOException {
        File[] files = directory.listFiles(this.visibleFileFilter);
        if (files == null) {
            if (!directory.isFile()) {
                throw new IOException("Unable to list directory: " + directory.getPath());
            }
        } else if (files.length == 0 && ScrapTool.isCloudDrivePath(this.source.getUrl())) {
            String directoryPrefix = directory.getPath() + File.separator;
            Iterator<String> it = this.videoPaths.iterator();
            while (it.hasNext()) {
                if (it.next().startsWith(directoryPrefix)) {
                    throw new IOException("Cloud directory returned no entries: " + directory.getPath());
                }
            }
        }
        return files;
    }

    /**
     * Each call advances retryCount through nextRetryDelay.
     */
    private void scheduleNextCheck() {
        if (!this.stopped) {
            postCheck((long) nextRetryDelay());
        }
    }

    private void postCheck(long delayMillis) {
        if (!this.stopped) {
            this.handler.postDelayed(this, delayMillis);
        }
    }

    /**
     * Resolves a network check left pending by an earlier run before probing again. Returns true
     * when there is none or it has finished. If it is still pending, the run is reposted after
     * ConnectionTool's retry delay and retryCount is left untouched.
     */
    private boolean prepareCheck() {
        SourceInfo pending = getPendingCheck();
        if (pending == null) {
            return true;
        }
        if (this.stopped) {
            clearPendingCheck();
            return false;
        }
        ConnectionTool.NetworkCheckResult result = ConnectionTool.checkNetworkSource(this.context, pending, 1000);
        if (!result.isPending()) {
            clearPendingCheckFor(pending.getUrl());
            return true;
        } else if (this.stopped) {
            clearPendingCheck();
            return false;
        } else {
            postCheck(ConnectionTool.getNetworkCheckRetryDelay(pending));
            return false;
        }
    }

    /**
     * Replacing a check for a different URL deregisters the old one; a check for the same URL
     * stays registered.
     */
    private synchronized void setPendingCheck(SourceInfo sourceInfo) {
        SourceInfo source2 = this.pendingCheck;
        if (source2 != null && !source2.getUrl().equals(sourceInfo.getUrl())) {
            ConnectionTool.removePendingNetworkCheck(this.pendingCheck);
        }
        this.pendingCheck = sourceInfo;
    }

    /**
     * Restarts the backoff; the first run happens after nextRetryDelay for the current state.
     */
    void start() {
        this.retryCount = 0;
        this.stopped = false;
        scheduleNextCheck();
    }

    /**
     * Removing queued callbacks stops future runs; a run already executing sees the volatile flag
     * and returns without reposting.
     */
    void stop() {
        this.stopped = true;
        this.handler.removeCallbacks(this);
        ConnectionTool.removePendingNetworkCheck(this.source);
        clearPendingCheck();
    }

    @Override
    public void run() {
        if (!this.stopped) {
            boolean scraperChecking = false;
            boolean scanComplete = false;
            String thumbnail = RunTimeTool.getSystemProperties("selnolia.play.video", "0");
            if (HomeTheater.getTheater() != null) {
                scraperChecking = HomeTheater.getTheater().getDataPresenter().isTbVideoInfoDataChecking();
                scanComplete = HomeTheater.getTheater().getDataPresenter().isInitComplete();
            }
            // While the "selnolia.play.video" property is not "0", or the scraper is checking video
            // data, nothing is probed; only the next run is scheduled.
            if (!thumbnail.equals("0") || scraperChecking) {
                clearPendingCheck();
                scheduleNextCheck();
                return;
            }
            // Pending checks are resumed only when an auto-update scan could follow; otherwise
            // they are dropped.
            if (scanComplete && this.config.isAutoUpdate() && ScrapTool.getNetState(this.context) > 0) {
                if (!prepareCheck()) {
                    return;
                }
            } else {
                clearPendingCheck();
            }
            // Without a usable network, exists stays false and availability falls back to
            // isSourceAvailable.
            boolean exists = Boolean.FALSE.booleanValue();
            if (isNetworkUsable()) {
                Boolean existsState = checkSourceExists();
                if (existsState == null) {
                    if (this.stopped) {
                        // Once stopped, the source's own pending check is deregistered instead of
                        // retried.
                        ConnectionTool.removePendingNetworkCheck(this.source);
                    } else {
                        postCheck(ConnectionTool.getNetworkCheckRetryDelay(this.source));
                    }
                    return;
                }
                exists = existsState.booleanValue();
            }
            boolean available = exists;
            if (!available) {
                available = isSourceAvailable();
            }
            // A change in either the reachable or the present state, compared with the stored
            // source flags, is reported and restarts the backoff.
            if ((this.source.isConnect() ^ available) || (this.source.isExist() ^ exists)) {
                if (!this.stopped) {
                    this.listener.onConnectionChanged(this.source);
                }
                this.retryCount = 0;
            }
            // Video scanning needs a completed library scan, a reachable and present source, and
            // auto update.
            if (!scanComplete || !available || !exists || !this.config.isAutoUpdate()) {
                clearPendingCheck();
            } else {
                boolean changed = scanForChanges();
                // initVideoPaths may have left a device check pending; in that case the run
                // reposts with ConnectionTool's delay and skips the regular schedule.
                SourceInfo pending = getPendingCheck();
                if (pending != null) {
                    if (this.stopped) {
                        clearPendingCheck();
                    } else {
                        postCheck(ConnectionTool.getNetworkCheckRetryDelay(pending));
                    }
                    return;
                } else if (changed && !this.stopped) {
                    SourceInfo sourceInfo = this.source;
                    // Sets bit 16 of the scan status, keeping the other bits, before notifying the
                    // listener.
                    sourceInfo.setScanStatus(sourceInfo.getScanStatus() | 16);
                    this.listener.onVideoChanged(this.source);
                }
            }
            scheduleNextCheck();
        }
    }

    private synchronized SourceInfo getPendingCheck() {
        return this.pendingCheck;
    }

    public SourceInfo getSource() {
        return this.source;
    }
}

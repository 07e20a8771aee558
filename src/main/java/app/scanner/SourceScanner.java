/*
 * Scans one media source for video files on background threads and reports each video found,
 * periodic progress, and a final success or failure to a single listener. scan() cancels any
 * earlier run, starts a generation, schedules a progress timer and launches one
 * SourceIdentifyWorker that resolves the source URL into a local folder, NFS exports or SMB
 * shares. Subfolders found along the way are pushed onto a shared stack that DirectoryScanWorker
 * threads drain, with at most maxWorkers threads in the active set. Each worker keeps its own
 * progress share and video count; these are folded into the totals when it leaves the set, and the
 * last worker to leave fires the terminal callback. Every check and change of shared state
 * compares the worker's generation under a read/write lock, so output from a cancelled or finished
 * run is dropped.
 */
package app.scanner;

import android.content.Context;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ConnectionTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.douban.parse.StringUtil;

import app.scrap.loader.DeviceInfoLoader;
import app.scrap.loader.VideoInfoLoader;
import app.scrap.loader.LoaderCache;

import app.scrape.MatchRecord;
import app.scrape.ScrapePipeline;

import selnolia.nfs.NfsDevice;
import selnolia.nfs.NfsFactory;
import selnolia.nfs.NfsFolder;

import devices.DeviceModel;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * 扫描工具类
 */
public class SourceScanner {
    private static final String TAG = "SourceScanner";

    /**
     * Cap on the size of activeWorkers, checked in startWorker; the identify worker sits in the
     * same set, so it counts toward the cap while it runs.
     */
    private final int maxWorkers = 8;
    private Context context;
    /**
     * Created anew by each scan and replaced with null by cancel or by the last finishing worker;
     * the swap happens under the write lock and the cancel call outside it.
     */
    private Timer progressTimer = null;

    /**
     * Read without the lock, so a listener swapped during a scan may still get one more callback;
     * callbacks run on worker and timer threads.
     */
    private OnVideoScanListener listener = null;

    /**
     * The read lock guards generation checks, stack access and progress reads; the write lock
     * guards changes to the generation, the worker set, the totals and the error state.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Workers counted for the current run; the progress timer reads live shares from the workers
     * in this set, and a worker's share moves into the totals in the same write-locked step that
     * removes it.
     */
    private final Set<ScanWorker> activeWorkers = Collections.newSetFromMap(
            new ConcurrentHashMap<ScanWorker, Boolean>());
    /**
     * Videos found by workers that have already left the set; live counts are added on top by the
     * progress timer.
     */
    private int totalTasks = 0;
    /**
     * Volatile so isScanning and isCurrentGeneration can read it without the lock; cleared by
     * cancel, by a failed start and by the terminal step.
     */
    private volatile boolean scanning = false;
    /**
     * Each worker is stamped with the value current when it was made; any later increment makes it
     * stale, so every guard it passes afterwards fails.
     */
    private volatile long scanGeneration = 0;
    /**
     * Only the first error of a run is kept; later reportError calls are dropped, and at the end
     * this flag alone chooses onScanFailed over onScanComplete.
     */
    private boolean errorReported = false;
    private String lastError;

    /**
     * Sum of finished workers' progress; the shares are split so a whole run adds up to about 1.0
     * (0.999 budget plus 0.001 from the identify worker).
     */
    private float totalProgress = 0.0f;

    public SourceScanner(Context context) {
        this.context = context;
    }

    /**
     * LIFO stack of folders still to list, shared by all workers of a run. Push, pop and peek go
     * through helpers that hold the read lock and the stack's own monitor, so code holding the
     * write lock (onWorkerFinished, cancel) can read or clear it without the monitor.
     */
    final Stack<PendingDirectory> pendingDirectories = new Stack<>();

    /**
     * Returns false for a stale or cancelled worker, which tells the identify worker not to start
     * a directory worker; the read lock is enough because the generation can only change under the
     * write lock.
     */
    private boolean enqueuePending(ScanWorker worker, PendingDirectory pendingDirectory) {
        lock.readLock().lock();
        try {
            if (!isCurrentGeneration(worker.generation) || worker.cancelled) {
                return false;
            }
            synchronized (pendingDirectories) {
                pendingDirectories.add(pendingDirectory);
                return true;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Stamps the record with the worker's source under the read lock, then calls the listener
     * after releasing it: a listener that calls scan or cancel while this thread still held the
     * read lock would deadlock, since a ReentrantReadWriteLock cannot upgrade a read lock to a
     * write lock.
     */
    private void dispatchVideo(ScanWorker worker, app.scrape.MatchRecord matchRecord) {
        OnVideoScanListener currentListener;
        lock.readLock().lock();
        try {
            if (!isCurrentGeneration(worker.generation) || worker.cancelled) {
                return;
            }
            matchRecord.setSourceInfo(worker.sourceInfo);
            currentListener = listener;
        } finally {
            lock.readLock().unlock();
        }

        if (currentListener != null) {
            currentListener.onFindVideo(worker.sourceInfo, matchRecord);
        }
    }

    /**
     * Checks the generation without the lock, relying on the volatile scanning and scanGeneration
     * fields; called only from the progress timer.
     */
    private void notifyProgress(long generation, SourceInfo sourceInfo, int totalTasks, float totalProgress) {
        OnVideoScanListener currentListener = listener;
        if (isCurrentGeneration(generation) && currentListener != null) {
            currentListener.onScanProgress(sourceInfo, totalTasks, totalProgress);
        }
    }

    /**
     * Pops the most recently pushed folder, so listing tends to go deep before wide; null (empty
     * stack or stale worker) ends a directory worker's loop.
     */
    private PendingDirectory popPendingDirectory(ScanWorker worker) {
        lock.readLock().lock();
        try {
            if (!isCurrentGeneration(worker.generation) || worker.cancelled) {
                return null;
            }
            synchronized (pendingDirectories) {
                return pendingDirectories.isEmpty() ? null : pendingDirectories.pop();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private String maskUrl(String url) {
        if (url == null) {
            return "null";
        }
        String masked = url;
        int queryIndex = masked.indexOf('?');
        if (queryIndex >= 0) {
            masked = masked.substring(0, queryIndex);
        }
        int schemeIndex = masked.indexOf("://");
        int authorityIndex = schemeIndex < 0 ? -1 : masked.indexOf('@', schemeIndex + 3);
        if (authorityIndex > schemeIndex) {
            masked = masked.substring(0, schemeIndex + 3) + masked.substring(authorityIndex + 1);
        }
        return masked;
    }

    /**
     * True only for a cloud-drive URL whose source carries a non-empty list of video ids; the
     * terminal step uses it to treat a scan with zero videos as a failure.
     */
    static boolean hasCloudVideoIds(SourceInfo sourceInfo) {
        return sourceInfo != null
                && ScrapTool.isCloudDrivePath(sourceInfo.getUrl())
                && sourceInfo.getVideoIds() != null
                && !sourceInfo.getVideoIds().isEmpty();
    }

    /**
     * Returns maxWorkers for a stale generation so the spawning loop in fetchNextDirectory, which
     * runs while the count is below the cap, stops at once.
     */
    private int activeWorkerCount(long generation) {
        lock.readLock().lock();
        try {
            return isCurrentGeneration(generation) ? activeWorkers.size() : maxWorkers;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reports false for a stale or cancelled worker, which also ends the spawning loop in
     * fetchNextDirectory.
     */
    private boolean hasPendingDirectories(ScanWorker worker) {
        lock.readLock().lock();
        try {
            if (!isCurrentGeneration(worker.generation) || worker.cancelled) {
                return false;
            }
            synchronized (pendingDirectories) {
                return !pendingDirectories.isEmpty();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Takes the write lock because it may set errorReported and lastError; only the first error of
     * a live, uncancelled worker is stored, and logging happens after the lock is released.
     */
    private void reportError(ScanWorker worker, String message, Exception exception) {
        boolean shouldLog = false;
        lock.writeLock().lock();
        try {
            if (isCurrentGeneration(worker.generation) && !worker.cancelled && !errorReported) {
                errorReported = true;
                lastError = message;
                shouldLog = true;
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (shouldLog) {
            if (exception == null) {
                Log.e(TAG, message);
            } else {
                Log.e(TAG, message, exception);
            }
        }
    }

    /**
     * Adds the worker to the set before start() while the write lock is held, so its own
     * onWorkerFinished, which needs the same lock, always finds it there. Returns false when
     * stale, cancelled, at the cap or when start() throws; callers use false to stop spawning. The
     * write lock is reentrant, so onWorkerFinished may call this while holding it, but no caller
     * may hold only the read lock.
     */
    private boolean startWorker(ScanWorker worker) {
        lock.writeLock().lock();
        try {
            if (!isCurrentGeneration(worker.generation)
                    || worker.cancelled
                    || activeWorkers.size() >= maxWorkers) {
                return false;
            }
            activeWorkers.add(worker);
            try {
                worker.start();
                return true;
            } catch (RuntimeException exception) {
                activeWorkers.remove(worker);
                if (!errorReported) {
                    errorReported = true;
                    lastError = "Unable to start directory scan: " + maskUrl(worker.sourceInfo.getUrl());
                }
                Log.e(TAG, lastError, exception);
                return false;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Runs once per worker thread as its last step. A false remove means cancel already cleared
     * the set, so that worker changes nothing. Otherwise its share and count join the totals, a
     * queued folder may get a replacement worker, and if the set is now empty the run ends:
     * scanning is cleared and the timer taken under the lock, then the timer is cancelled and the
     * listener told outside it.
     */
    private void onWorkerFinished(ScanWorker worker) {
        boolean isFinished = false;
        boolean isFailed = false;
        String failureReason = null;
        Timer timerToCancel = null;
        int finalTotalTasks = 0;
        SourceInfo finalSourceInfo = null;
        OnVideoScanListener finalListener = null;

        lock.writeLock().lock();
        try {
            if (worker.generation != scanGeneration) {
                return;
            }
            if (!activeWorkers.remove(worker)) {
                return;
            }

            totalProgress += worker.getProgress();
            totalTasks += worker.getTasks();

            if (isCurrentGeneration(worker.generation) && !worker.cancelled) {
                // A directory worker can end after fetching nothing while another worker pushes a
                // folder just afterwards; starting a replacement here picks those folders up. The
                // slot this worker freed by its removal leaves room under the cap.
                if (worker instanceof DirectoryScanWorker && !pendingDirectories.isEmpty()) {
                    DirectoryScanWorker oldWorker = (DirectoryScanWorker) worker;
                    if (startWorker(new DirectoryScanWorker(worker.generation, worker.sourceInfo,
                            oldWorker.deviceInfo, oldWorker.device, oldWorker.sourcePath))) {
                        Log.i(TAG, "Resume pending directories: sourceId=" + worker.sourceInfo.getId()
                                + ", pending=" + pendingDirectories.size());
                    }
                }
            }

            if (activeWorkers.isEmpty()) {
                // An empty set with folders still queued means some folders were never listed, for
                // example when starting their worker failed, and this counts as a failure.
                if (!errorReported && !pendingDirectories.isEmpty()) {
                    errorReported = true;
                    lastError = "Scan ended with pending directories: " + pendingDirectories.size();
                    Log.e(TAG, lastError);
                }
                if (!errorReported && totalTasks == 0 && hasCloudVideoIds(worker.sourceInfo)) {
                    errorReported = true;
                    lastError = "Cloud source returned no videos: " + maskUrl(worker.sourceInfo.getUrl());
                    Log.e(TAG, lastError);
                }
                // Terminal values are copied into locals so the callbacks below run without the
                // lock; onScanProgress with 1.0 always precedes onScanComplete.
                scanning = false;
                isFinished = true;
                isFailed = errorReported;
                failureReason = lastError;
                finalTotalTasks = totalTasks;
                finalSourceInfo = worker.sourceInfo;
                finalListener = listener;
                timerToCancel = progressTimer;
                progressTimer = null;
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (timerToCancel != null) {
            timerToCancel.cancel();
        }

        if (isFinished && finalListener != null && finalSourceInfo != null) {
            Log.i(TAG, "Scan terminal: sourceId=" + finalSourceInfo.getId()
                    + ", failed=" + isFailed + ", videos=" + finalTotalTasks);
            if (isFailed) {
                finalListener.onScanFailed(finalSourceInfo, failureReason);
            } else {
                finalListener.onScanProgress(finalSourceInfo, finalTotalTasks, 1.0f);
                finalListener.onScanComplete(finalSourceInfo);
            }
        }
    }

    /**
     * Synchronized with scan so the two never interleave. Bumping the generation fails every later
     * guard in running workers, and clearing the set makes their onWorkerFinished a no-op, so a
     * cancelled run never reports completion or failure. Workers are flagged and interrupted only
     * after the lock is released.
     */
    public synchronized void cancel() {
        ArrayList<ScanWorker> workersToCancel;
        Timer timerToCancel;
        lock.writeLock().lock();
        try {
            scanGeneration++;
            scanning = false;
            workersToCancel = new ArrayList<>(activeWorkers);
            activeWorkers.clear();
            pendingDirectories.clear();
            timerToCancel = progressTimer;
            progressTimer = null;
        } finally {
            lock.writeLock().unlock();
        }

        if (timerToCancel != null) {
            timerToCancel.cancel();
        }

        for (ScanWorker worker : workersToCancel) {
            worker.cancel();
        }
    }

    /**
     * The sourceInfo must be non-null since its URL is read at once. After cancel() the generation
     * rises again, so each scan moves it up by two. The daemon timer first fires after 60 ms and
     * then every 60 ms. The identify worker joins the set without the cap check; if start()
     * throws, the run is rolled back and onScanFailed is sent outside the lock.
     */
    public synchronized void scan(SourceInfo sourceInfo) {
        cancel();

        SourceIdentifyWorker worker = null;
        OnVideoScanListener failedListener = null;
        String failureReason = null;

        lock.writeLock().lock();
        try {
            final long generation = ++scanGeneration;
            totalTasks = 0;
            totalProgress = 0;
            errorReported = false;
            lastError = null;
            scanning = true;
            Timer newTimer = new Timer("source-scan-progress-" + generation, true);
            newTimer.schedule(new ProgressTimerTask(generation, sourceInfo), 60, 60);
            progressTimer = newTimer;

            worker = new SourceIdentifyWorker(sourceInfo.getUrl(), generation, sourceInfo);
            activeWorkers.add(worker);
            try {
                worker.start();
            } catch (RuntimeException exception) {
                activeWorkers.remove(worker);
                scanning = false;
                newTimer.cancel();
                progressTimer = null;
                failedListener = listener;
                failureReason = "Unable to start source scan: " + maskUrl(sourceInfo.getUrl());
                Log.e(TAG, failureReason, exception);
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (failedListener != null) {
            failedListener.onScanFailed(sourceInfo, failureReason);
        }
    }

    /**
     * Both conditions are needed: the terminal step clears scanning without changing the
     * generation, so workers of a finished run count as stale too.
     */
    private boolean isCurrentGeneration(long generation) {
        return scanning && scanGeneration == generation;
    }

    /**
     * Base for both worker kinds: a thread bound to one generation and source. cancelled is
     * volatile because cancel() sets it from another thread while the worker polls it.
     * getDirectory lets fetchNextDirectory take a folder through any active worker.
     */
    private abstract static class ScanWorker extends Thread {
        final long generation;
        final SourceInfo sourceInfo;

        volatile boolean cancelled = false;

        ScanWorker(long generation, SourceInfo sourceInfo) {
            this.generation = generation;
            this.sourceInfo = sourceInfo;
        }

        public abstract void cancel();
        public abstract PendingDirectory getDirectory();
        abstract float getProgress();
        public abstract int getTasks();
    }

    /**
     * Root worker of a run: resolves the source URL, lists its first level and hands subfolders to
     * directory workers.
     */
    private class SourceIdentifyWorker extends ScanWorker {
        private String url;
        private volatile float progress = 0;
        private volatile int taskCount = 0;

        SourceIdentifyWorker(String url, long generation, SourceInfo sourceInfo) {
            super(generation, sourceInfo);
            this.url = url;
        }

        /**
         * max is the progress budget this call must add in total, either directly or by passing
         * slices to folders and nested calls. NFS and SMB results recurse with a child identifier
         * per export or share, each given an equal slice.
         */
        private void scanIdentifier(FileIdentifier identifier, float max) {
            if (cancelled || !isCurrentGeneration(generation)) {
                return;
            }
            // Keyed on the worker's root URL, so nested calls for a network source also wait; the
            // finally block releases the mount only when this call waited for it.
            boolean waitedForNetworkMount = isNetworkUrl();
            String networkUuid = identifier.getUuid();
            if (waitedForNetworkMount && !ConnectionTool.waitForNetworkMount(networkUuid)) {
                if (!cancelled && isCurrentGeneration(generation)) {
                    reportError(this, "Unable to acquire network mount: " + maskUrl(url), null);
                }
                return;
            }
            try {
                IdentifyResult identifyResult = BrowseUtils.identify(context, identifier,
                        DeviceModel.getModelCode(context));
                if (cancelled || !isCurrentGeneration(generation)) {
                    return;
                }
            switch (identifyResult.getResult()) {
                case 0: {
                    // 可直接访问的文件夹
                    String path = identifyResult.getPath();
                    String device = identifyResult.getDevice();
                    String uuid = ScrapTool.toDeviceUrl(identifier);
                    DeviceInfo deviceInfo = LoaderCache.getInstance().load(new DeviceInfoLoader(uuid, true));
                    // Only top-level folders are matched against these names; DirectoryScanWorker
                    // does not check them, so deeper folders with the same name are still listed.
                    HashSet<String> blackNames = new HashSet<>();
                    String[] black = sourceInfo.getBlackNames();
                    if (black.length > 0) {
                        Collections.addAll(blackNames, black);
                    }
                    final File[] files = new File(path).listFiles(visibleFileFilter);
                    if (cancelled || !isCurrentGeneration(generation)) {
                        return;
                    }
                    if (files == null) {
                        reportError(this, "Unable to list source directory: " + path, null);
                    } else if (files.length > 0) {
                        // Each entry gets an equal slice with no extra slot, unlike the directory
                        // worker. Example: max 0.999 and 3 entries give p = 0.333; a folder's
                        // slice goes into its PendingDirectory instead of this worker's progress.
                        float p = max / files.length;
                        ScrapePipeline scraperPipeline = HomeTheater.getTheater().getScraper().getRecord();
                        for (File f : files) {
                            // Cancellation is re-checked after this call and before each entry is
                            // touched.
                            scraperPipeline.waitForScanCapacity();
                            if (cancelled || !isCurrentGeneration(generation)) {
                                break;
                            }
                            boolean scanFolder = false;
                            // Plain files failing the size filter, filtered names and blacklisted
                            // folders are skipped, yet their slice still counts as done.
                            if (!ScrapTool.isDirectory(f)
                                    && !Utils.isFilterFileSizeValid(f.length())) {
                                // 按文件大小先不扫描
                            } else if (isFilteredOut(f)) {
                                // 被过滤
                            } else if (ScrapTool.isDirectory(f) && blackNames.contains(f.getName())) {
                                //排除文件夹
                            } else {
                                // A non-null record means the entry was taken as a video and is
                                // sent to the listener; otherwise only a directory is queued.
                                app.scrape.MatchRecord cachedMatchRecord = scanVideoFile(sourceInfo, f, deviceInfo.getId(), device, path);
                                if (cachedMatchRecord == null) {
                                    if (ScrapTool.isDirectory(f)) {
                                        PendingDirectory pendingDirectory = new PendingDirectory(p, f);
                                        if (enqueuePending(this, pendingDirectory)) {
                                            // startWorker's result is ignored: at the cap the
                                            // folder stays on the stack for a running directory
                                            // worker to pop.
                                            startWorker(new DirectoryScanWorker(generation, sourceInfo, deviceInfo, device, path));
                                        }
                                        scanFolder = true;
                                    }
                                } else {
                                    taskCount++;
                                    dispatchVideo(this, cachedMatchRecord);
                                }
                            }
                            // max tracks the unspent budget; after the loop it holds only rounding
                            // error, or the rest after an early break.
                            max -= p;
                            if (!scanFolder) {
                                progress += p;
                            }
                        }
                    }
                    // Adds whatever budget is left, which is all of it for an empty or unlistable
                    // folder.
                    progress += max;
                    break;
                }
                case 2:
                    // NFS 共享
                    try {
                        String id = identifier.getUuid();
                        ArrayList<NfsFolder> list = NfsFactory.getNfsManager(context, DeviceModel.sModel)
                                .openDevice(new NfsDevice(id));
                        // n exports get max / (n + 1) each; the spare slot is added by the
                        // progress += max below. Example: max 0.999 and 2 exports give 0.333 each
                        // and leave 0.333.
                        float p = max / (list.size() + 1);
                        for (NfsFolder entry : list) {
                            String path = entry.getPath();
                            int index = path.lastIndexOf("/");
                            if (index != -1) {
                                path = path.substring(index + 1);
                            }
                            // Rebuilds the child path from the device uuid and the export's last
                            // segment, e.g. uuid "dev" and export "/mnt/media" become "dev/media".
                            path = id + "/" + path;
                            scanIdentifier(new FileIdentifier(3, path, id), p);
                            max -= p;
                        }
                    } catch (Exception e) {
                        reportError(this, "Unable to list NFS source: " + maskUrl(url), e);
                    }
                    progress += max;
                    break;
                case 1:
                    // SMB 共享
                    try {
                        // The filter drops hidden shares, names ending in "$" (hidden shares by
                        // SMB convention) and dot names.
                        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(identifier.getUuid(), identifier.getUser(), identifier.getPassword());
                        SmbFile smbFile = new SmbFile(identifier.getUri(), auth);
                        SmbFile[] files = smbFile.listFiles(new SmbFileFilter() {
                            @Override
                            public boolean accept(SmbFile file) throws SmbException {
                                String name = file.getName();
                                return !file.isHidden() && !name.endsWith("$") && !name.endsWith("$/") && !name.startsWith(".");
                            }
                        });
                        if (files == null) {
                            reportError(this, "Unable to list SMB shares: " + maskUrl(url), null);
                        } else {
                            // Same budget scheme as NFS; each child identifier carries the
                            // parent's uuid, credentials and extra data into the nested call.
                            float p = max / (files.length + 1);
                            for (SmbFile f : files) {
                                FileIdentifier id = new FileIdentifier(2, f.getPath(), identifier.getUuid());
                                id.setUser(identifier.getUser());
                                id.setPassword(identifier.getPassword());
                                id.setExtra(identifier.getExtra());
                                scanIdentifier(id, p);
                                max -= p;
                            }
                        }
                    } catch (Exception e) {
                        reportError(this, "Unable to list SMB source: " + maskUrl(url), e);
                    }
                    progress += max;
                    break;
                // An unknown result is reported, yet the budget is still added so the progress
                // share stays complete.
                default:
                    reportError(this, "Identify source failed: " + maskUrl(url)
                            + ", result=" + identifyResult.getResult(), null);
                    progress += max;
            }
            } finally {
                if (waitedForNetworkMount) {
                    ConnectionTool.finishNetworkMount(networkUuid);
                }
            }
        }

        /**
         * The flag stops the loops at their next check; the interrupt can also end a blocking wait
         * earlier.
         */
        @Override
        public void cancel() {
            cancelled = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The 0.999 budget plus 0.001 added in finally make this worker's share about 1.0 minus
         * the slices handed to folders, even when identification throws; onWorkerFinished always
         * runs.
         */
        @Override
        public void run() {
            try {
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
                scanIdentifier(identifier, 0.999f);
            } catch (Exception e) {
                reportError(this, "Identify source error: " + maskUrl(url), e);
            } finally {
                progress += 0.001f;
                onWorkerFinished(this);
            }
        }

        /**
         * Case-sensitive prefix test on the root URL only.
         */
        private boolean isNetworkUrl() {
            return url != null && (url.startsWith("smb://") || url.startsWith("nfs://"));
        }

        /**
         * Holds no folders of its own, so fetchNextDirectory moves past it.
         */
        @Override
        public PendingDirectory getDirectory() {
            return null;
        }

        @Override
        public float getProgress() {
            return progress;
        }

        @Override
        public int getTasks() {
            return taskCount;
        }
    }

    /**
     * Reads the comma-separated filter from config on each call and matches each non-empty token
     * as a case-insensitive substring of the name. Example: "sample,,trailer" drops
     * "Movie.Sample.mkv"; the empty middle token is skipped.
     */
    private boolean isFilteredOut(File file) {
        String scanFilter = TheaterConfig.getInstance().getScanFilter();
        if (StringUtil.isEmpty(scanFilter)) {
            return false;
        }
        for (String s : scanFilter.split(",")) {
            if (!StringUtil.isEmpty(s) && file.getName().toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a record only when getVideoType is positive; types 1 and 3 become the two boolean
     * flags of VideoInfoLoader. The relative path is the file path minus the device prefix, e.g.
     * "/storage/usb1/Movies/a.mkv" with device "/storage/usb1" gives "/Movies/a.mkv", so a path
     * shorter than device throws StringIndexOutOfBoundsException.
     */
    private MatchRecord scanVideoFile(SourceInfo sourceInfo, File f, long deviceId, String device, String sourcePath) {
        long start = System.currentTimeMillis();
        if (isFilteredOut(f)) {
            return null;
        }
        int isVideoInfo = ScrapTool.getVideoType(f, true);
        if (isVideoInfo > 0) {
            app.scrape.MatchRecord matchRecord = new app.scrape.MatchRecord();
            matchRecord.setFile(f);
            matchRecord.setSourcePath(sourcePath);

            VideoInfoLoader videoInfoLoader = new VideoInfoLoader(
                    sourceInfo,
                    deviceId,
                    f, f.getPath().substring(device.length()),
                    isVideoInfo == 1,
                    isVideoInfo == 3);
            matchRecord.setVideo(LoaderCache.getInstance().load(videoInfoLoader));
            long cost = System.currentTimeMillis() - start;
            Log.i("ScanPerf", "isVideoInfo hit path=" + f.getPath() + ", type=" + isVideoInfo + ", cost=" + cost + "ms");
            return matchRecord;
        }
        long cost = System.currentTimeMillis() - start;
        // Misses are logged only when they took over 50 ms, so fast rejections don't flood the
        // log.
        if (cost > 50) {
            Log.i("ScanPerf", "isVideoInfo miss path=" + f.getPath() + ", cost=" + cost + "ms");
        }
        return null;
    }

    /**
     * A queued folder plus the progress slice reserved for it, which the worker that lists it must
     * add.
     */
    private static class PendingDirectory {
        private float progress;
        private File directory;

        PendingDirectory(float progress, File directory) {
            this.progress = progress;
            this.directory = directory;
        }
    }

    /**
     * Drains the shared stack until no folder is left; deviceInfo, device and sourcePath are
     * copied into every worker it spawns.
     */
    private class DirectoryScanWorker extends ScanWorker {
        private DeviceInfo deviceInfo;
        private String device;
        private String sourcePath;
        private volatile float progress = 0;
        private volatile int taskCount = 0;

        DirectoryScanWorker(long generation, SourceInfo sourceInfo, DeviceInfo deviceInfo, String device, String sourcePath) {
            super(generation, sourceInfo);
            this.deviceInfo = deviceInfo;
            this.device = device;
            this.sourcePath = sourcePath;
        }

        @Override
        public void cancel() {
            cancelled = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                PendingDirectory pendingDirectory;
                // First folder comes from the stack; later ones come from fetchNextDirectory,
                // which may also spawn more workers. A null from either ends the loop.
                for (pendingDirectory = getDirectory(); pendingDirectory != null; pendingDirectory = fetchNextDirectory()) {
                    if (cancelled || !isCurrentGeneration(generation)) {
                        return;
                    }
                    File[] files = pendingDirectory.directory.listFiles(visibleFileFilter);
                    if (cancelled || !isCurrentGeneration(generation)) {
                        return;
                    }
                    float max = pendingDirectory.progress;
                    if (files == null) {
                        // A null listing is reported only when the path is not a regular file.
                        if (!pendingDirectory.directory.isFile()) {
                            reportError(this, "Unable to list source directory: " + pendingDirectory.directory.getPath(), null);
                        }
                    } else if (files.length > 0) {
                        // Slices are share / (entries + 1); the extra slice is added by the
                        // progress += max below. Example: share 0.2 with 3 entries gives p = 0.05;
                        // two files add 0.1, a subfolder takes 0.05 with it and 0.05 is left over.
                        float p = max / (files.length + 1);
                        ScrapePipeline scraperPipeline = HomeTheater.getTheater().getScraper().getRecord();
                        for (File f : files) {
                            scraperPipeline.waitForScanCapacity();
                            if (cancelled || !isCurrentGeneration(generation)) {
                                break;
                            }
                            boolean scanFolder = false;
                            if (!ScrapTool.isDirectory(f)
                                    && !Utils.isFilterFileSizeValid(f.length())) {
                                // 按文件大小先不扫描
                            } else if (isFilteredOut(f)) {
                                // 被过滤
                            } else {
                                app.scrape.MatchRecord cachedMatchRecord = scanVideoFile(sourceInfo, f, deviceInfo.getId(), device, sourcePath);
                                if (cachedMatchRecord == null) {
                                    if (ScrapTool.isDirectory(f)) {
                                        PendingDirectory directory = new PendingDirectory(p, f);
                                        // No worker is started here; spawning waits for
                                        // fetchNextDirectory after this folder is done.
                                        enqueuePending(this, directory);
                                        scanFolder = true;
                                    }
                                } else {
                                    taskCount++;
                                    dispatchVideo(this, cachedMatchRecord);
                                }
                            }
                            max -= p;
                            if (!scanFolder) {
                                progress += p;
                            }
                        }
                    }
                    progress += max;
                }
            } catch (Exception e) {
                reportError(this, "Scan directory error: " + maskUrl(sourceInfo.getUrl()), e);
            } finally {
                // Always runs, so the set and totals are updated and a replacement may start even
                // after an exception.
                onWorkerFinished(this);
            }
        }

        /**
         * Pops from the shared stack, and if that is empty asks each active worker under the read
         * lock. Then, while folders remain and the set is below the cap, it starts more workers;
         * new workers may not have popped yet, so one call can fill the set up to maxWorkers.
         * startWorker must run after the read lock is released.
         */
        private PendingDirectory fetchNextDirectory() {
            PendingDirectory directory = getDirectory();
            if (directory == null && isCurrentGeneration(generation) && !cancelled) {
                lock.readLock().lock();
                try {
                    if (!isCurrentGeneration(generation)) {
                        return null;
                    }
                    for (ScanWorker worker : activeWorkers) {
                        directory = worker.getDirectory();
                        if (directory != null) {
                            break;
                        }
                    }
                } finally {
                    lock.readLock().unlock();
                }
            }
            while (hasPendingDirectories(this) && activeWorkerCount(generation) < maxWorkers) {
                if (!startWorker(new DirectoryScanWorker(generation, sourceInfo, deviceInfo, device, sourcePath))) {
                    break;
                }
            }
            return directory;
        }

        @Override
        public PendingDirectory getDirectory() {
            return popPendingDirectory(this);
        }

        @Override
        public float getProgress() {
            return progress;
        }

        @Override
        public int getTasks() {
            return taskCount;
        }
    }

    /**
     * Drops hidden entries and dot names from local listings in both worker kinds.
     */
    private final FileFilter visibleFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden() && !file.getName().startsWith(".");
        }
    };

    /**
     * True from scan until the terminal step, a failed start or cancel.
     */
    public boolean isScanning() {
        return scanning;
    }

    /**
     * Not synchronized; null stops all callbacks, including the terminal ones.
     */
    public void setOnVideoScanListener(OnVideoScanListener listener) {
        this.listener = listener;
    }

    /**
     * Called on worker and timer threads. onScanFailed carries the first recorded error; neither
     * terminal callback fires after cancel.
     */
    public interface OnVideoScanListener {
        void onFindVideo(SourceInfo sourceInfo, app.scrape.MatchRecord matchRecord);

        void onScanProgress(SourceInfo sourceInfo, int total, float progress);

        void onScanComplete(SourceInfo sourceInfo);

        void onScanFailed(SourceInfo sourceInfo, String reason);
    }

    /**
     * Bound to one generation; once that run is stale or finished each tick returns without
     * reporting.
     */
    private class ProgressTimerTask extends TimerTask {
        private final long generation;
        private final SourceInfo sourceInfo;

        ProgressTimerTask(long generation, SourceInfo sourceInfo) {
            this.generation = generation;
            this.sourceInfo = sourceInfo;
        }

        @Override
        public void run() {
            // Reads the totals and the worker set under the read lock, so a worker leaving the set
            // and having its share folded into the totals is seen as one step.
            float progress;
            int tasks;
            lock.readLock().lock();
            try {
                if (!isCurrentGeneration(generation)) {
                    return;
                }
                progress = totalProgress;
                tasks = totalTasks;
                if (activeWorkers.size() > 0) {
                    try {
                        for (ScanWorker worker : activeWorkers) {
                            progress += worker.getProgress();
                            tasks += worker.getTasks();
                        }
                    } catch (Exception e) {
                        Log.e("FileScanner", "Compute progress error", e);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
            // Float sums of split shares can drift slightly past 1.0; such ticks are skipped, and
            // the final 1.0 comes from onWorkerFinished.
            if (progress <= 1.0f) {
                notifyProgress(generation, sourceInfo, tasks, progress);
            }
        }
    }
}

/*
 * Walks a media source to find video files, spreading directory listing across up to eight threads
 * and reporting found videos, progress and completion to a listener. scan starts an IdentifyThread
 * that resolves the source URL, descending through NFS exports and SMB listings until it reaches a
 * local directory, and hands that directory's subdirectories to FileScanThreads. Each thread keeps
 * a stack of directories; when its own stack runs dry it takes work from the others, and spare
 * entries start new threads while under the limit. A whole scan counts as progress 1, which is
 * split among directories as they are listed. Each thread that ends folds its share into cp and
 * its videos into cms, and the last one to end sends the final progress and completion.
 */
package com.selnolia.poster.scrap.scrape.scan;

import android.content.Context;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.scrape.AggregationTask;
import com.selnolia.poster.scrap.scrape.load.DeviceLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.load.VideoLoader;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.talderex.tool.TextUtils;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import selnolia.model.BoxModel;
import selnolia.nfs.NfsDevice;
import selnolia.nfs.NfsFactory;
import selnolia.nfs.NfsFolder;
import selnolia.nfs.NfsManager;

public class SourceScanner {
    private Context context;
    private SourceInfo source;
    private final int MAX_THREAD_NUMBER = 8;
    private Timer timer = null;
    private OnVideoScanListener listener = null;
    /**
     * The write lock is taken when threads are added or removed; readers iterate scanThreads for
     * progress, cancel and work stealing.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Threads currently running; a thread leaves the set in endOne once its loop finishes.
     */
    private HashSet<ScanThread> scanThreads = new HashSet<>();
    /**
     * Videos found by threads that have already ended; live threads keep their own lists until
     * endOne merges them.
     */
    private ArrayList<AggregationTask> cms = new ArrayList<>();
    private boolean scanning = false;
    /**
     * Summed progress of threads that have already ended, on a scale where a whole scan is 1.
     */
    private float cp = 0f;

    public SourceScanner(Context context) {
        this.context = context;
    }

    public void setOnVideoScanListener(OnVideoScanListener listener) {
        this.listener = listener;
    }

    /**
     * Resets shared state, starts a progress timer that fires every 60 ms, then starts one
     * identify thread; every other thread is spawned from there.
     */
    public void scan(SourceInfo source) {
        this.source = source;
        scanThreads.clear();
        cms.clear();
        cp = 0f;
        scanning = true;
        timer = new Timer();
        timer.schedule(new ProgressTask(), 60, 60);
        startOne(new IdentifyThread(source.getUrl()));
    }

    /**
     * Clearing scanning first suppresses every listener callback, including completion, from
     * threads still winding down; threads stop at their next check of their stop flag.
     */
    public void cancel() {
        try {
            scanning = false;
            readWriteLock.readLock().lock();
            for (ScanThread scanThread : scanThreads) {
                scanThread.cancel();
            }
            readWriteLock.readLock().unlock();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    private class ProgressTask extends TimerTask {
        public ProgressTask() {
        }

        @Override
        public void run() {
            // Progress is the ended threads' total plus each live thread's own value, and the
            // count is the ended threads' videos plus the live threads' lists.
            if (scanning) {
                readWriteLock.readLock().lock();
                float p = cp;
                int number = cms.size();
                if (scanThreads.size() > 0) {
                    try {
                        for (ScanThread scanThread : scanThreads) {
                            p += scanThread.getProgress();
                            number += scanThread.getTasks().size();
                        }
                    } catch (Exception e) {
                        // An exception while summing is logged, and whatever partial totals were
                        // reached are still reported.
                        Log.e("FileScanner", "Compute progress error", e);
                    }
                }
                readWriteLock.readLock().unlock();
                // Values above 1 are not reported.
                if (p <= 1f) {
                    onProgress(number, p);
                }
            }
        }
    }

    /**
     * Common shape of the identify and directory threads, so the scanner can sum progress, collect
     * tasks, take directories from and cancel them as one set.
     */
    private abstract static class ScanThread extends Thread {
        abstract float getProgress();

        public abstract List<AggregationTask> getTasks();

        public abstract FileTask getDirectory();

        public abstract void cancel();
    }

    private class IdentifyThread extends ScanThread {
        private String url;
        private float progress;
        private ArrayList<AggregationTask> tasks = new ArrayList<>(0);
        private boolean stop = false;

        IdentifyThread(String url) {
            this.url = url;
        }

        @Override
        float getProgress() {
            return progress;
        }

        @Override
        public List<AggregationTask> getTasks() {
            return tasks;
        }

        @Override
        public FileTask getDirectory() {
            // Returns no directory, so idle file threads never take work from the identify thread.
            return null;
        }

        @Override
        public void run() {
            // Keeps a thousandth of the total for this thread itself: the identify pass
            // distributes 0.999, and the last 0.001 is added once it returns.
            float p = 1f / 1000;
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
            identify(identifier, 1f - p);
            progress += p;
            endOne(this);
        }

        @Override
        public void cancel() {
            stop = true;
            try {
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * percent is the share of total progress this identifier owns; every branch adds to
         * progress whatever part of it is not passed to a child identify call or a directory task.
         */
        private void identify(FileIdentifier identifier, float percent) {
            if (stop) {
                return;
            }

            //源鉴定
            IdentifyResult result = BrowseUtils.identify(context, identifier, BoxModel.getModelCode(context));
            switch (result.getResult()) {
                default:
                    // Any other result contributes its whole share at once.
                    progress += percent;
                    break;
                case 2: {//NFS
                    float a = percent;
                    try {
                        String uuid = identifier.getUuid();
                        NfsManager nfsManager = NfsFactory.getNfsManager(context, BoxModel.sModel);
                        ArrayList<NfsFolder> folders = nfsManager.openDevice(new NfsDevice(uuid));
                        // Divides by one more than the folder count so one share stays with this
                        // node; e.g. percent 0.999 with two folders gives each child 0.333 and
                        // leaves 0.333 in a.
                        float num = percent / (folders.size() + 1);
                        for (NfsFolder folder : folders) {
                            String path = folder.getPath();
                            int index = path.lastIndexOf("/");
                            // The child URL is the uuid plus the folder's last path segment; e.g.
                            // "/export/movies" gives uuid + "/movies".
                            String name = index == -1 ? path : path.substring(index + 1);
                            String childUrl = uuid + "/" + name;
                            identify(new FileIdentifier(3, childUrl, uuid), num);
                            a -= num;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If listing failed part-way, a still holds the share not yet handed out, so
                    // this node still adds up to its full percent.
                    progress += a;
                    break;
                }
                case 1: {//SMB
                    float a = percent;
                    try {
                        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(identifier.getUuid(), identifier.getUser(), identifier.getPassword());
                        SmbFile smbFile = new SmbFile(identifier.getUri(), auth);
                        SmbFile[] smbFiles = smbFile.listFiles(new SmbFileFilter() {
                            @Override
                            public boolean accept(SmbFile file) throws SmbException {
                                String name = file.getName();
                                return !file.isHidden()//过滤隐藏文件
                                        && !name.endsWith("$")//过滤系统文件
                                        && !name.endsWith("$/")//过滤系统文件
                                        && !name.startsWith(".");//过滤隐藏文件
                            }
                        });
                        if (smbFiles != null) {
                            float num = percent / (smbFiles.length + 1);
                            for (SmbFile sf : smbFiles) {
                                // Each child carries the parent's credentials and extra data, so
                                // deeper SMB levels authenticate the same way.
                                FileIdentifier fileIdentifier = new FileIdentifier(2, sf.getPath(), identifier.getUuid());
                                fileIdentifier.setUser(identifier.getUser());
                                fileIdentifier.setPassword(identifier.getPassword());
                                fileIdentifier.setExtra(identifier.getExtra());
                                identify(fileIdentifier, num);
                                a -= num;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progress += a;
                    break;
                }
                case 0: {//本地磁盘
                    String url = ScrapTool.toDeviceUrl(identifier);
                    DeviceInfo device = SyncDataLoader.getInstance().load(new DeviceLoader(url, true));
                    HashSet<String> blacks = new HashSet<>();
                    // Blacklisted names are checked only for directories directly under the source
                    // path; file threads do not consult them.
                    String[] blackNames = source.getBlackNames();
                    if (blackNames.length > 0) {
                        Collections.addAll(blacks, blackNames);
                    }
                    String device1 = result.getDevice();
                    File dir = new File(result.getPath());
                    File[] files = dir.listFiles(FILE_FILTER);
                    float a = percent;
                    if (files != null && files.length > 0) {
                        // Unlike the other branches, this divides by the entry count with no share
                        // kept back, so a ends near zero; e.g. 0.999 over three entries gives
                        // 0.333 each.
                        float num = percent / files.length;
                        ArrayList<FileTask> taskList = new ArrayList<>();
                        for (File f : files) {
                            //保存视频文件
                            boolean hit = false;
                            // Directories handed to a file thread or queued pass their share into
                            // the FileTask, so hit keeps that share from also being counted here.
                            if (!isFilter(f)) {
                                if (!f.isDirectory() || !blacks.contains(f.getName())) {
                                    AggregationTask cmTask = isVideoInfo(f, device.getId(), device1, result.getPath());
                                    if (cmTask == null) {
                                        if (f.isDirectory()) {
                                            hit = true;
                                            FileTask dirTask = new FileTask(num, f);
                                            // Up to the limit, each subdirectory gets its own
                                            // thread; the rest are gathered into one list and
                                            // given to a single thread whose stack holds them all.
                                            if (scanThreads.size() < MAX_THREAD_NUMBER) {
                                                startOne(new FileScanThread(dirTask, device, device1, result.getPath()));
                                            } else {
                                                taskList.add(dirTask);
                                            }
                                        }
                                    } else {
                                        cmTask.setSourceInfo(source);
                                        tasks.add(cmTask);
                                        onFind(cmTask);
                                    }
                                }
                            }
                            a -= num;
                            if (!hit) {
                                progress += num;
                            }
                        }
                        if (!taskList.isEmpty()) {
                            startOne(new FileScanThread(taskList, device, device1, result.getPath()));
                        }
                    }
                    progress += a;
                    break;
                }
            }
        }
    }

    /**
     * A directory still to be listed, plus the share of total progress that listing it will
     * contribute.
     */
    private static class FileTask {
        private float proportion;
        private File dir;

        FileTask(float proportion, File dir) {
            this.proportion = proportion;
            this.dir = dir;
        }
    }

    private class FileScanThread extends ScanThread {
        private float progress;
        private final Stack<FileTask> fileStack = new Stack<>();
        private ArrayList<AggregationTask> tasks = new ArrayList<>();
        private boolean stop = false;
        private DeviceInfo device;
        private String devicePath;
        private String sourcePath;

        FileScanThread(FileTask dirTask, DeviceInfo device, String devicePath, String sourcePath) {
            this.fileStack.push(dirTask);
            this.device = device;
            this.devicePath = devicePath;
            this.sourcePath = sourcePath;
        }

        /**
         * Pushing the list onto the stack means its last entry is popped first.
         */
        FileScanThread(List<FileTask> fileTasks, DeviceInfo device, String devicePath, String sourcePath) {
            this.fileStack.addAll(fileTasks);
            this.device = device;
            this.devicePath = devicePath;
            this.sourcePath = sourcePath;
        }

        @Override
        float getProgress() {
            return progress;
        }

        @Override
        public ArrayList<AggregationTask> getTasks() {
            return tasks;
        }

        @Override
        public void run() {
            FileTask fileTask = getDirectory();
            // Loops until cancelled or until fission finds no directory in this thread or any
            // other.
            while (fileTask != null && !stop) {
                File[] files = fileTask.dir.listFiles(FILE_FILTER);
                float a = fileTask.proportion;
                if (files != null && files.length > 0) {
                    // One extra share stays with the directory itself; e.g. proportion 0.3 with
                    // two entries gives 0.1 to each and adds the remaining 0.1 after the loop.
                    float num = a / (files.length + 1);
                    for (File f : files) {
                        //保存视频文件
                        boolean hit = false;
                        if (!isFilter(f)) {
                            AggregationTask cmTask = isVideoInfo(f, device.getId(), devicePath, sourcePath);
                            if (cmTask == null) {
                                if (f.isDirectory()) {
                                    hit = true;
                                    // Other threads also pop this stack through getDirectory, so
                                    // pushes take the same lock.
                                    synchronized (fileStack) {
                                        fileStack.add(new FileTask(num, f));
                                    }
                                }
                            } else {
                                cmTask.setSourceInfo(source);
                                tasks.add(cmTask);
                                onFind(cmTask);
                            }
                        }
                        a -= num;
                        if (!hit) {
                            progress += num;
                        }
                    }
                }
                // Adds the kept-back share, or the whole proportion when the directory is empty or
                // cannot be listed.
                progress += a;
                fileTask = fission();
            }
            endOne(this);
        }

        @Override
        public void cancel() {
            stop = true;
            try {
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Takes the next directory, borrowing from other threads when idle, and hands surplus directories to new threads
        private FileTask fission() {
            FileTask task = getDirectory();
            if (task == null) {
                readWriteLock.readLock().lock();
                // Takes from the first thread whose stack is not empty; the identify thread always
                // yields null.
                for (ScanThread thread : scanThreads) {
                    task = thread.getDirectory();
                    if (task != null) {
                        break;
                    }
                }
                readWriteLock.readLock().unlock();
            }
            // Directories left on this stack are each moved to a new thread until eight threads
            // are running, while this thread keeps the one already in task.
            while (scanThreads.size() < MAX_THREAD_NUMBER) {
                FileTask dirTask = getDirectory();
                if (dirTask == null) {
                    break;
                }
                startOne(new FileScanThread(dirTask, device, devicePath, sourcePath));
            }
            return task;
        }

        @Override
        public FileTask getDirectory() {
            synchronized (fileStack) {
                // Popping takes the most recently pushed directory, so each thread goes depth
                // first.
                return fileStack.isEmpty() ? null : fileStack.pop();
            }
        }
    }

    /**
     * Returns a task only when ScrapTool gives a type above zero; otherwise it returns null, and
     * callers descend into the entry if it is a directory.
     */
    private AggregationTask isVideoInfo(File file, long deviceId, String devicePath, String sourcePath) {
        if (isFilter(file)) {
            return null;
        }
        int type = ScrapTool.getVideoType(file, true);
        if (type > 0) {
            AggregationTask task = new AggregationTask();
            task.setFile(file);
            task.setSourcePath(sourcePath);
            SyncDataLoader instance = SyncDataLoader.getInstance();
            VideoLoader loader = new VideoLoader(source, deviceId, file,
                    file.getPath().substring(devicePath.length()),
                    type == 1, type == 3);
            task.setVideo(instance.load(loader));
            return task;
        }
        return null;
    }

    private void onFind(AggregationTask task) {
        if (scanning && listener != null) {
            listener.onFindVideo(task);
        }
    }

    private void onProgress(int number, float progress) {
        if (scanning && listener != null) {
            listener.onScanProgress(number, progress);
        }
    }

    /**
     * Clearing scanning here makes completion fire at most once per scan.
     */
    private void onScanComplete() {
        if (scanning && listener != null) {
            scanning = false;
            listener.onScanComplete();
        }
    }

    /**
     * The write lock keeps progress and stealing readers from seeing the set mid-change; the
     * thread is started while the lock is still held.
     */
    private void startOne(ScanThread scanThread) {
        readWriteLock.writeLock().lock();
        scanThreads.add(scanThread);
        scanThread.start();
        readWriteLock.writeLock().unlock();
    }

    /**
     * Folds the ending thread's progress and videos into cp and cms before the emptiness check, so
     * once the set is empty the totals cover every thread.
     */
    private void endOne(ScanThread thread) {
        readWriteLock.writeLock().lock();
        scanThreads.remove(thread);
        cp += thread.getProgress();
        cms.addAll(thread.getTasks());
        if (scanThreads.size() == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The final tick reports exactly 1 and the count of all found videos, whatever float
            // remainders the shares left.
            onProgress(cms.size(), 1f);
            onScanComplete();
        }
        readWriteLock.writeLock().unlock();
    }

    /**
     * The scan filter is a comma-separated list of case-insensitive name fragments; e.g.
     * "sample,trailer" excludes "Movie.SAMPLE.mkv". An empty filter excludes nothing, and empty
     * entries in it are skipped.
     */
    private boolean isFilter(File file) {
        String filter = TheaterConfig.getInstance().getScanFilter();
        if (TextUtils.isEmpty(filter)) {
            return false;
        }
        String[] split = filter.split(",");
        boolean filtered = false;
        for (String s : split) {
            if (!TextUtils.isEmpty(s)
                    && file.getName().toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT))) {
                filtered = true;
                break;
            }
        }
        return filtered;
    }

    public interface OnVideoScanListener {
        void onScanProgress(int amount, float progress);

        void onFindVideo(AggregationTask task);

        void onScanComplete();
    }

    /**
     * Used for every local directory listing to skip hidden entries and names starting with a dot.
     */
    private final FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden() && !file.getName().startsWith(".");
        }
    };
}

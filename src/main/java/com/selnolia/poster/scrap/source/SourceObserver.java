/*
 * Polls one media source by posting itself to a Handler and rescheduling after every run. Each run
 * checks network, host or USB reachability and resolves the source path, then reports when the
 * connected or exists state differs from the source's stored flags. When auto update is on and the
 * source is connected and present, it walks the directory tree for folders modified since the last
 * check and compares the videos found against paths known from the database. observe() starts the
 * cycle, stop() sets cancel and removes pending runs, and times drives the delay between runs.
 */
package com.selnolia.poster.scrap.source;

import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;

import com.selnolia.custom.cpu.RunTimeTool;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ConnectionTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Stack;

import org.talderex.tool.TextUtils;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import selnolia.device.ZDevice;
import selnolia.file.FileType;
import selnolia.model.BoxModel;

/**************
 * Source observer
 */
public class SourceObserver implements Runnable {

    private Context context;
    private Handler handler;
    private SourceInfo source;
    private TheaterConfig config;
    private String sourcePath;
    /**
     * Absolute paths of videos already stored for this source, built by init() as device mount
     * path plus video uri.
     */
    private HashSet<String> videoPaths = new HashSet<>();
    private Callback callback;
    /**
     * Directories under sourcePath that the update walk never descends into.
     */
    private HashSet<String> blackPaths = new HashSet<>();
    /**
     * init() is deferred to the first update check because it needs sourcePath, which checkExist()
     * fills in.
     */
    private boolean inited = false;
    private boolean cancel = false;
    private int times = 0;
    /**
     * Modification-time threshold: directories modified later than this are rescanned.
     */
    private long lastCheckSourceTime;

    SourceObserver(Context context, TheaterConfig config, Handler handler, SourceInfo source, Callback callback) {
        this.context = context;
        this.config = config;
        this.handler = handler;
        this.source = source;
        this.callback = callback;
        this.lastCheckSourceTime = source.getUpdateTime();
    }

    public SourceInfo getSource() {
        return source;
    }

    /*****
     * Observe
     */
    void observe() {
        times = 0;
        cancel = false;
        next();
    }

    /****
     * Stop observe
     */
    void stop() {
        cancel = true;
        // Removes a pending run; a run already executing still reaches next(), which sees cancel
        // and stops.
        handler.removeCallbacks(this);
    }

    /*****
     * next
     */
    private void next() {
        if (!cancel) {
            handler.postDelayed(this, getObserveDelayTime());
        }
    }

    /***
     * get delay time
     */
    private int getObserveDelayTime() {
        // Disconnected backoff, with times raised after the value is chosen: times 0–1 give 50,
        // 2–3 give 100, 4–5 give 200, 6–8 give 300/400/500, 9–11 give 700/900/1100, 12–14 give
        // 1400/1700/2000, then 3000, 4000 and on by 1000 each call.
        if (!source.isConnect()) {
            try {
                if (times < 2)
                    return 50;
                if (times < 4)
                    return 100;
                if (times < 6)
                    return 200;
                if (times < 9)
                    return 100 * (times - 6) + 300;
                if (times < 12)
                    return 200 * (times - 9) + 700;
                if (times < 15)
                    return 300 * (times - 12) + 1400;
                return 3000 + 1000 * (times - 15);
            } finally {
                times++;
            }
        } else {
            if (!source.isExist()) {
                // Connected but path missing: 1000, 2000, 3000 and so on, held at 20000 from the
                // twentieth call.
                return Math.min(1000 * (++times), 20000);
            }
            // Connected and present: 5000 for the first run after a reset, then 7000.
            if (times++ == 0) {
                return 5000;
            }
            return 7000;
        }
    }

    /***
     * check source update
     */
    @Override
    public void run() {
        // Checks run only when this property reads "0", with "0" as the fallback; otherwise the
        // observer just reschedules.
        if(RunTimeTool.getSystemProperties("selnolia.play.video", "0").equals("0")) {
            // Short-circuit order matters: checkExist(), the only place that sets sourcePath, runs
            // only after both reachability checks pass.
            boolean connect = checkNetDevice() && checkSmbNfsConnection() && checkExist();
            boolean exist = false;
            if (connect) {
                exist = true;
            } else {
                // A reachable host or attached USB device still counts as connected even though
                // the path could not be resolved, giving connected but not existing.
                if (checkConnection()) {
                    connect = true;
                }
            }
            boolean changed = false;
            // Either flag differing from the stored state marks a change.
            if (source.isConnect() ^ connect) {
                changed = true;
            }
            if (source.isExist() ^ exist) {
                changed = true;
            }

            if (changed) {
                if (!cancel) {
                    callback.onConnectionChanged(source);
                }
                // Restarts the delay schedule after any state change.
                times = 0;
            }
            if (connect && exist) {
                if (config.isAutoUpdate()) {
                    if (checkUpdate()) {
                        if (!cancel) {
                            // ORs in the bit so the existing scan status bits are kept.
                            source.setScanStatus(source.getScanStatus() | 0x10);
                            callback.onVideoChanged(source);
                        }
                    }
                }
            }
        }
        next();
    }

    private boolean checkNetDevice() {
        String url = source.getUrl();
        if(url.startsWith("smb") || url.startsWith("nfs")){
            // smb and nfs sources need a positive network state; other schemes pass.
            return ScrapTool.getNetState(context) <= 0 ? false : true;
        }
        return true;
    }

    /******
     * check connection
     */
    private boolean checkConnection() {
        String url = source.getUrl();
        if (url.startsWith("smb") || url.startsWith("nfs")) {
            String ip = url.substring(6);
            int index = ip.indexOf('/');
            if (index != -1) {
                ip = ip.substring(0, index);
            }
            return ConnectionTool.isConnect(ip, 1000);
        }
        if (url.startsWith("usb")) {
            // The uuid is what remains after dropping everything from the first '?' and then from
            // the first '/'; it must match a listed device's block uuid.
            String uuid = url.substring(6);
            int pos = uuid.indexOf('?');
            if (pos != -1) {
                uuid = uuid.substring(0, pos);
            }
            int slash = uuid.indexOf('/');
            if (slash != -1) {
                uuid = uuid.substring(0, slash);
            }
            ArrayList<ZDevice> devices = BoxModel.getModel(context).getDeviceList(2, true);
            for(ZDevice device : devices) {
                if(device.getBlock() != null && uuid.equals(device.getBlock().getUuid())) {
                    return true;
                }
            }
            return false;
        }
        // Any other scheme counts as connected.
        return true;
    }

    /******
     * check smb nfs device is active
     */
    private boolean checkSmbNfsConnection() {
        String url = source.getUrl();
        if (url.startsWith("smb") || url.startsWith("nfs")) {
            String ip = url.substring(6);
            int index = ip.indexOf('/');
            if (index != -1) {
                ip = ip.substring(0, index);
            }
            return ConnectionTool.isConnect(ip, 1000);
        }
        return true;
    }

    /***
     * check source exist
     */
    private boolean checkExist() {
        // The cached path is reused while it exists; otherwise it is resolved again, and a null
        // result means the source is missing.
        if (sourcePath != null && new File(sourcePath).exists()) {
            return true;
        }
        sourcePath = ConnectionTool.identify(context, source);
        return sourcePath == null ? false : true;
    }

    /****
     * check update
     */
    private boolean checkUpdate() {
        // Sources that fail isScan(3) are never walked.
        if(!source.isScan(3)) {
            return false;
        }
        if (!inited) {
            init(context);
            inited = true;
        }
        try {
            Stack<File> paths = new Stack<>();
            // Depth-first walk with an explicit stack, starting at the source root.
            paths.add(new File(sourcePath));
            long updateTime = lastCheckSourceTime;
            do {
                File file = paths.pop();
                if(FileType.isBDMV(file.getPath())) {
                    continue;
                }
                // A newer directory is handed whole to checkDir() and not descended further; older
                // ones only have their subdirectories pushed.
                if (file.lastModified() > lastCheckSourceTime) {
                    updateTime = Math.max(updateTime, file.lastModified());
                    if (checkDir(file)) {
                        // Returns before lastCheckSourceTime advances, so the next run walks from
                        // the same threshold.
                        return true;
                    }
                } else {
                    File[] files = file.listFiles(FILE_FILTER);
                    if (files != null) {
                        for (File child : files) {
                            if(isFilter(child)) continue;
                            if (child.isDirectory() && !blackPaths.contains(child.getPath())) {
                                paths.push(child);
                            }
                        }
                    }
                }
            } while (!cancel && paths.size() > 0);
            // Reached only when no change was found; an exception leaves the threshold unchanged.
            lastCheckSourceTime = updateTime;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean isFilter(File file) {
        boolean filtered = false;
        // Comma-separated substrings matched case-insensitively, e.g. "sample,trailer" filters
        // "My.Trailer.Folder"; empty entries such as from ",," are ignored.
        String filter = TheaterConfig.getInstance().getScanFilter();
        if(TextUtils.isEmpty(filter)) {
            return false;
        }
        String[] entries = filter.split(",");
        for(String s : entries) {
            if(!TextUtils.isEmpty(s)){
                if(file.getName().toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT))){
                    filtered = true;
                    break;
                }
            }
        }
        return filtered;
    }

    /*****
     * Init
     */
    private void init(Context context) {
        lastCheckSourceTime = source.getUpdateTime();
        videoPaths.clear();
        blackPaths.clear();
        // Caches one mount path per device; "NULL" marks a device that failed identification so it
        // is not identified again during this init.
        LongSparseArray<String> devicePaths = new LongSparseArray<>();
        ArrayList<Long> videoIds = source.getVideoIds();
        VideoInfoDao videoDao = DatabaseManager.getSession().getVideoInfoDao();
        for (Long id : videoIds) {
            VideoInfo video = videoDao.load(id);
            if (video == null)
                continue;
            long deviceId = video.getDeviceId();
            String p = devicePaths.get(deviceId);
            if (p == null) {
                DeviceInfo d = DatabaseManager.getSession().getDeviceInfoDao().load(deviceId);
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(d.getUrl());
                IdentifyResult result = BrowseUtils.identify(context, identifier);
                // Only a result of 0 supplies a usable path.
                if (result.getResult() == 0) {
                    p = result.getPath();
                    devicePaths.put(deviceId, p);
                } else {
                    devicePaths.put(deviceId, "NULL");
                }
            }
            if (p == null || p.equals("NULL"))
                continue;
            videoPaths.add(p + video.getUri());
        }
        String[] names = source.getBlackNames();
        for (String name : names) {
            // Black names are relative to sourcePath, which checkExist() set before the first
            // update check.
            blackPaths.add(sourcePath + "/" + name);
        }
    }

    /*****
     * check update in directory
     */
    private boolean checkDir(File file) {
        // The trailing separator keeps "/a/b" from claiming "/a/bc/x.mkv".
        HashSet<String> currentVideos = new HashSet<>();
        String dirPath = file.getPath();
        for (String v : videoPaths) {
            if (!v.startsWith(dirPath + File.separator))
                continue;
            currentVideos.add(v);
        }
        int size = 0;
        Stack<File> files = new Stack<>();
        files.add(file);
        do {
            File f = files.pop();
            File[] children = f.listFiles(FILE_FILTER);
            if (children == null)
                continue;
            for (File child : children) {
                boolean contain = false;
                // A BDMV directory counts as one video and is not descended into.
                if (child.isDirectory()) {
                    if (FileType.isBDMV(child.getPath())) {
                        contain = true;
                    } else {
                        files.add(child);
                    }
                } else {
                    if (ScrapTool.isVideoFile(child, true)) {
                        contain = true;
                    }
                }
                if (contain) {
                    // Any video not already known means the source changed.
                    if (!currentVideos.contains(child.getPath())) {
                        return true;
                    }
                    size++;
                }
            }
        } while (!cancel && files.size() > 0);
        // Fewer videos found than known means some were removed, e.g. 3 known and 2 found returns
        // true.
        return currentVideos.size() != size;
    }

    /**
     * Hidden or dot-prefixed entries are left out of both directory walks.
     */
    private final FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return !pathname.isHidden() && !pathname.getName().startsWith(".");
        }
    };

    /**
     * Called from the Handler's thread while the observer is not cancelled.
     */
    public interface Callback {
        void onVideoChanged(SourceInfo source);

        void onConnectionChanged(SourceInfo source);
    }
}

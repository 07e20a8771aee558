/*
 * Backs up the app's database files to a shared directory and restores newer copies made
 * elsewhere. Each check runs on a Timer or a one-off thread and is serialized on the manager. It
 * refreshes the share URL and lists the ZDA-timestamp record folders under dir/package. It then
 * restores a qualifying record if one is newer than local data, or otherwise writes a new backup
 * when local data is newer than this device's last record, and finally prunes all but ten records.
 * SyncConfig carries the URL and timestamps across runs through the adapter's SharedPreferences.
 */
package com.selnolia.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.util.FileUtils;

public class SyncManager {
    private Context context;
    private SyncAdapter adapter;

    private SyncConfig config;
    private Timer timer = null;
    /**
     * Baseline for local changes: database files last modified at or before this time are not
     * treated as local edits. It is set by resetDatabaseInitTime and after a restore.
     */
    private long initTime = 0;

    /**
     * init runs here, reading preferences and the share URL from the adapter, so the adapter must
     * be usable at construction.
     */
    public SyncManager(Context context, SyncAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        init();
    }

    private void init() {
        SharedPreferences sp = adapter.getSharedPreferences();

        config = new SyncConfig();
        config.setUrl(sp.getString("sync url", null));
        config.setLastModifiedTime(sp.getLong("sync lmt", -1));
        config.setLastUpdateTime(sp.getLong("sync lut", -1));

        checkUrl(adapter.getShareDirectoryUrl());
    }

    /**
     * Only a changed URL triggers an immediate check; passing the current URL does nothing.
     */
    public void setShareDirectoryUrl(@Nullable String url) {
        if (checkUrl(url)) {
            update();
        }
    }

    /**
     * On a background thread, after a 3 s pause, samples the newest database file time and stores
     * it as initTime, so files written up to then are not counted as local changes.
     */
    public void resetDatabaseInitTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initTime = getDatabaseUpdateTime(adapter.getDatabaseFiles());
            }
        }).start();
    }

    public void checkUpdate() {
        // First check after 30 s, then every 3 minutes.
        checkUpdate(30 * 1000, 3 * 60 * 1000);
    }

    public void checkUpdate(long delay, long period) {
        // Cancelling the old timer first keeps only one schedule active.
        close();
        timer = new Timer();
        timer.schedule(new CheckTask(), delay, period);
    }

    public void update() {
        // CheckTask is a Runnable, so it also runs once on a plain thread; the lock in run keeps
        // it from overlapping a timer run.
        new Thread(new CheckTask()).start();
    }

    public void close() {
        // Timer.cancel does not interrupt a check that is already running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * On a URL change the greater of the two times becomes the last-modified time and the
     * last-update time is cleared. Example: lmt 100, lut 200 gives lmt 200, lut -1. Returns true
     * only when the URL changed, and the change is saved at once.
     */
    private boolean checkUrl(String url) {
        if (!Objects.equals(url, config.getUrl())) {
            config.setUrl(url);
            config.setLastModifiedTime(Math.max(config.getLastModifiedTime(), config.getLastUpdateTime()));
            config.setLastUpdateTime(-1);
            saveConfig();
            return true;
        }
        return false;
    }

    /**
     * Example: initTime 1000 and newest file 1500 gives 1500, a local edit. A newest file of 900
     * falls back to the saved last-modified time, which may be -1.
     */
    private long getLastModifiedTime(List<File> dbFiles) {
        long time = getDatabaseUpdateTime(dbFiles);
        if (time > initTime) return time;
        return config.getLastModifiedTime();
    }

    /**
     * Returns 0 for an empty list; File.lastModified also gives 0 for a missing file.
     */
    private long getDatabaseUpdateTime(List<File> dbFiles) {
        long time = 0;
        for (File file : dbFiles) {
            time = Math.max(time, file.lastModified());
        }
        return time;
    }

    private void saveConfig() {
        adapter.getSharedPreferences().edit()
                .putString("sync url", config.getUrl())
                .putLong("sync lmt", config.getLastModifiedTime())
                .putLong("sync lut", config.getLastUpdateTime())
                .apply();
    }

    private class CheckTask extends TimerTask {
        @Override
        public void run() {
            // checkReset returning true, whether or not its copy succeeded, skips the backup.
            // Pruning runs either way, on the list read before any backup.
            synchronized (SyncManager.this) {
                if (!adapter.isEnable()) return;
                checkUrl(adapter.getShareDirectoryUrl());
                String dir = getSyncDirectory();
                // No URL means no directory, and the run ends without touching anything.
                if (dir == null) return;
                List<File> dbFiles = adapter.getDatabaseFiles();
                ShareDatabaseFile sdf = myShareDatabaseFile(dbFiles);
                List<ShareDatabaseFile> sdfList = getShareDatabaseFiles(dir, sdf.getPackageName());
                if (!checkReset(sdf, sdfList)) {
                    checkBackup(dir, sdf, sdfList, dbFiles);
                }
                deleteExtraFiles(sdfList);
            }
        }

        /**
         * Describes this device's current data; if the package info lookup fails, the application
         * field stays unset.
         */
        private ShareDatabaseFile myShareDatabaseFile(List<File> dbFiles) {
            ShareDatabaseFile sdf = new ShareDatabaseFile();
            sdf.setModifiedTime(getLastModifiedTime(dbFiles));
            sdf.setModel(Build.MODEL);
            sdf.setAndroid(Build.VERSION.RELEASE);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sdf.setApplication(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sdf.setPackageName(context.getPackageName());
            sdf.setMac(FileUtils.getInetMacAddress());
            return sdf;
        }

        /**
         * An own time of -1 means no known local data, so records from every device, this one
         * included, are candidates; otherwise only records with a different MAC count. Only the
         * last entry of the sorted list is checked.
         */
        private boolean checkReset(ShareDatabaseFile sdf, List<ShareDatabaseFile> sdfList) {
            if (sdfList.isEmpty()) return false;

            List<ShareDatabaseFile> tempList;
            if (sdf.getModifiedTime() == -1) {
                tempList = sdfList;
            } else {
                tempList = new ArrayList<>();
                for (ShareDatabaseFile file : sdfList) {
                    if (!Objects.equals(sdf.getMac(), file.getMac())) {
                        tempList.add(file);
                    }
                }
            }
            if (!tempList.isEmpty()) {
                ShareDatabaseFile lastSdf = tempList.get(tempList.size() - 1);
                // Example: own time 500, last restored 300 and candidate 800 gives a restore; once
                // lut is 800, the same record no longer qualifies.
                if (lastSdf.getModifiedTime() > sdf.getModifiedTime()
                        && lastSdf.getModifiedTime() > config.getLastUpdateTime()) {
                    if (reset(context, lastSdf)) {
                        initTime = lastSdf.getModifiedTime();
                        config.setLastUpdateTime(lastSdf.getModifiedTime());
                        // Moving from -1 to 0 makes later runs filter out this device's own
                        // records.
                        if (sdf.getModifiedTime() == -1) {
                            config.setLastModifiedTime(0);
                        }
                        saveConfig();
                        adapter.resetDatabase();
                    }
                    // true is returned whenever a record qualified, even if the copy failed.
                    return true;
                }
            }

            return false;
        }

        /**
         * ut is the ModifiedTime of this device's last record, or 0 if there is none. Example: own
         * 1200 against a last own record of 1000 gives a backup, while an own time of -1 never
         * exceeds 0, so nothing is backed up.
         */
        private void checkBackup(String dir, ShareDatabaseFile sdf, List<ShareDatabaseFile> sdfList, List<File> dbFileList) {
            long ut = 0;
            List<ShareDatabaseFile> tempList = new ArrayList<>();
            for (ShareDatabaseFile file : sdfList) {
                if (Objects.equals(sdf.getMac(), file.getMac())) {
                    tempList.add(file);
                }
            }
            if (!tempList.isEmpty()) {
                ShareDatabaseFile lastSdf = tempList.get(tempList.size() - 1);
                ut = lastSdf.getModifiedTime();
            }
            if (sdf.getModifiedTime() > ut) {
                if (backup(dir, sdf, dbFileList)) {
                    config.setLastModifiedTime(sdf.getModifiedTime());
                    saveConfig();
                }
            }
        }

        private void deleteExtraFiles(List<ShareDatabaseFile> sdfList) {
            // Keeps the last ten entries of the sorted list; with 13 records, the first 3 are
            // deleted on a separate thread.
            if (sdfList.size() > 10) {
                int length = sdfList.size() - 10;
                List<ShareDatabaseFile> extraList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    extraList.add(sdfList.get(i));
                }
                new SyncDeleteFiles(extraList).start();
            }
        }

        private boolean reset(Context context, ShareDatabaseFile sdf) {
            boolean success = false;
            try {
                File dir = sdf.getDir();
                File dataDir = new File(context.getApplicationInfo().dataDir);
                // The record's "databases" folder is copied into the app data directory. Success
                // is whatever FileUtils.copy reports.
                File databases = new File(dir, "databases");
                success = FileUtils.copy(databases, dataDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        /**
         * Layout is dir/package/ZDA-yyyyMMddHHmmss/databases. Locale.US keeps the digits ASCII, so
         * the ZDA-\d+ filter in getShareDatabaseFiles accepts the folder. The sdf descriptor is
         * written only after every database file has copied.
         */
        private boolean backup(String dir, ShareDatabaseFile sdf, List<File> dbFileList) {
            try {
                File file = new File(dir, sdf.getPackageName());
                FileUtils.mkdirs(file);
                SimpleDateFormat sdfmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                File path = new File(file, "ZDA-" + sdfmt.format(new Date()));
                FileUtils.mkdirs(path);
                File databases = new File(path, "databases");
                FileUtils.mkdirs(databases);
                for (File db : dbFileList) {
                    if (!FileUtils.copy(db, databases)) return false;
                }
                createShareDatabaseFile(path, sdf);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        private void createShareDatabaseFile(File dir, ShareDatabaseFile sdf) throws IOException {
            File file = new File(dir, "sdf");
            // createNewFile returns false when the file already exists, and then nothing is
            // written. Lines are "Key: value" with CRLF, the format parse reads back.
            if (file.createNewFile()) {
                String nextLine = "\r\n";
                StringBuilder builder = new StringBuilder();
                builder.append("Version: ").append(sdf.getVersion()).append(nextLine)
                        .append("Model: ").append(sdf.getModel()).append(nextLine)
                        .append("Android: ").append(sdf.getAndroid()).append(nextLine)
                        .append("Application: ").append(sdf.getApplication()).append(nextLine)
                        .append("PackageName: ").append(sdf.getPackageName()).append(nextLine)
                        .append("Mac: ").append(sdf.getMac()).append(nextLine)
                        .append("ModifiedTime: ").append(sdf.getModifiedTime()).append(nextLine);
                FileUtils.write(file, builder.toString());
            }
        }

        private String getSyncDirectory() {
            if (!TextUtils.isEmpty(config.getUrl())) {
                return FileUtils.getSyncDirectory(context, config.getUrl());
            }
            return null;
        }

        private List<ShareDatabaseFile> getShareDatabaseFiles(String url, String pck) {
            List<ShareDatabaseFile> sdfList = new ArrayList<>();
            try {
                File dir = new File(url, pck);
                // A missing directory gives null from listFiles; requireNonNull turns that into an
                // exception caught below, and an empty list is returned.
                File[] files = Objects.requireNonNull(dir.listFiles());
                for (File file : files) {
                    if (!file.isDirectory() || !file.getName().matches("ZDA-\\d+")) continue;
                    sdfList.add(parse(file));
                }
                // Sorting uses ShareDatabaseFile's natural order; checkReset and checkBackup
                // compare against the end of this list, and deleteExtraFiles prunes from its
                // front.
                Collections.sort(sdfList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sdfList;
        }

        private ShareDatabaseFile parse(File dir) {
            ShareDatabaseFile sdf = new ShareDatabaseFile();
            sdf.setDir(dir);
            File file = new File(dir, "sdf");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String key = "", value = null;
                    // Splits at the first colon only, so "Mac: aa:bb" gives key Mac and value
                    // aa:bb. A line without a colon gets key "", which matches no case.
                    int index = line.indexOf(":");
                    if (index != -1) {
                        key = line.substring(0, index).trim();
                        value = line.substring(index + 1).trim();
                    }
                    switch (key) {
                        case "Version": {
                            // A non-numeric Version or ModifiedTime throws and ends the read;
                            // fields parsed before that line are kept.
                            sdf.setVersion(Integer.parseInt(value));
                            break;
                        }
                        case "Model": {
                            sdf.setModel(value);
                            break;
                        }
                        case "Android": {
                            sdf.setAndroid(value);
                            break;
                        }
                        case "Application": {
                            sdf.setApplication(value);
                            break;
                        }
                        case "PackageName": {
                            sdf.setPackageName(value);
                            break;
                        }
                        case "Mac": {
                            sdf.setMac(value);
                            break;
                        }
                        case "ModifiedTime": {
                            sdf.setModifiedTime(Long.parseLong(value));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sdf;
        }

    }

    /**
     * Deletes pruned record folders away from the checking thread.
     */
    private static class SyncDeleteFiles extends Thread {
        private List<ShareDatabaseFile> sdfList;

        public SyncDeleteFiles(List<ShareDatabaseFile> sdfList) {
            this.sdfList = sdfList;
        }

        @Override
        public void run() {
            for (ShareDatabaseFile sdf : sdfList) {
                int index = 0;
                try {
                    // Retries with sleeps of 100, 200, … ms and gives up after the sleep at index
                    // 30 (3.1 s). A folder therefore gets at most 31 delete attempts and about
                    // 49.6 s of waiting. An interrupt abandons the current folder and moves on to
                    // the next.
                    while (!deleteFile(sdf.getDir())) {
                        Thread.sleep((index + 1) * 100);
                        if (index++ >= 30) break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Deletes depth-first. The non-short-circuit & makes every child be tried even after one
         * fails, and the result is true only if everything, this entry included, was removed.
         */
        private boolean deleteFile(File file) {
            if (file.isDirectory()) {
                boolean success = true;
                File[] files = file.listFiles();
                if (files != null) {
                    for (File value : files) {
                        success &= deleteFile(value);
                    }
                }
                return file.delete() & success;
            } else {
                return file.delete();
            }
        }
    }
}

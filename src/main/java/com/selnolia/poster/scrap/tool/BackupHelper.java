/*
 * Backs up the app's private data directory to a user-chosen location as a single archive. backup
 * resolves the location and creates a directory named after the device model and the current time.
 * It then writes a README and copies the databases and shared_prefs folders and every top-level
 * app_ entry into that directory, keeping their relative paths. Finally it zips the directory into
 * a sibling file ending in .ztb, and a background BackupCleaner deletes the uncompressed copy. The
 * dir and dataDir fields are set only by createDir, so every copy method depends on createDir
 * having run first.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class BackupHelper {
    private static final String TAG = "BackupHelper";

    private File dir;
    private String dataDir;

    /**
     * Only top-level entries whose names start with app_ are copied. Using & instead of && keeps
     * copying after a failure while still reporting false.
     */
    private boolean backupAppFiles() {
        boolean result = true;
        File[] files = new File(dataDir).listFiles();
        if (files != null) {
            for (File file: files) {
                if (file.getName().startsWith("app_")) {
                    result = result & copyFile(file);
                }
            }
        }
        return result;
    }

    /**
     * A missing databases folder counts as success, since there is nothing to copy.
     */
    private boolean backupDatabase() {
        File file = new File(dataDir, "databases");
        if (file.exists()) {
            return copyFile(file);
        }
        return true;
    }

    private boolean backupSharedPrefs() {
        File file = new File(dataDir, "shared_prefs");
        if (file.exists()) {
            return copyFile(file);
        }

        return true;
    }

    private boolean copyFile(File file) {
        if (file.isDirectory()) {
            // The target mirrors the path relative to dataDir. Example: with a dataDir of
            // /data/user/0/app, the file /data/user/0/app/databases/main.db is copied to
            // dir/databases/main.db. This works only because every file passed in lies under
            // dataDir.
            if (! ScrapTool.mkdirs(new File(dir, file.getPath().substring(dataDir.length())))) {
                return false;
            }

            boolean result = true;
            for (File f: file.listFiles()) {
                result = result & copyFile(f);
            }
            return result;
        }
        return copyFile(file, new File(dir, file.getPath().substring(dataDir.length())));
    }

    private boolean createDir(Context context, String uri) {
        FileIdentifier identifier = BrowseUtils.urlToIdentifier(uri);
        IdentifyResult result = BrowseUtils.identify(context, identifier);
        // A result code of 0 is treated as success, and the result then supplies the local path of
        // the chosen location.
        if (result.getResult() == 0) {
            String root = result.getPath();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
            // The directory name is the model, then -BACKUP-, then a yyyyMMdd-HHmmss timestamp, so
            // backups taken in different seconds get separate directories.
            dir = new File(root, Build.MODEL + "-BACKUP-" + format.format(new Date()));
            if (ScrapTool.mkdirs(dir)) {
                // dataDir is set only once the directory exists. A failed createDir therefore
                // returns false before any copy method can use it.
                dataDir = context.getApplicationInfo().dataDir;
                return true;
            }

            Log.e(TAG, "Failed to create backup directory!");
            return false;
        }
        Log.e(TAG, "Failed to obtain backup file!!");
        return false;
    }

    private void createReadMeFile(Context context) throws IOException,
            PackageManager.NameNotFoundException {
        File file = new File(dir, "README.TXT");
        // createNewFile returns false when the file already exists. The README is then skipped
        // without failing the backup.
        if (! file.createNewFile()) {
            Log.w(TAG, "Failed to create README.TXT");
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("Version: 2\r\n");
        sb.append("Model: ").append(Build.MODEL).append("\r\n");
        sb.append("Android: ").append(Build.VERSION.RELEASE).append("\r\n");

        String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                .versionName;
        sb.append("Application: ").append(appVersion).append("\r\n");
        sb.append("Date: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date())).append("\r\n");

        // The boolean returned by write is ignored, so a failed README write does not fail the
        // backup.
        write(file, sb.toString());
    }

    private boolean write(File file, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(content);
            writer.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private boolean zip() {
        String target = dir.getPath();
        // The archive sits next to the backup directory, at the directory's path plus .ztb.
        String source = target + ".ztb";
        ZipTool tool = new ZipTool(8196);
        tool.doZip(target, source);
        File file = new File(source);

        // The cleaner starts whether or not zipping worked. Success is judged only by the archive
        // existing with a non-zero length.
        new BackupCleaner(dir).start();

        return file.exists() && file.length() > 0;
    }

    public boolean backup(Context context, String uri) {
        try {
            if (! createDir(context, uri)) {
                return false;
            }
            createReadMeFile(context);
            // The three copy steps are joined with &, so each runs even if an earlier one failed.
            // The && makes zip run only when all three succeed, so a partial copy is neither
            // archived nor removed.
            return backupDatabase() & backupAppFiles() & backupSharedPrefs() && zip();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private class BackupCleaner extends Thread {
        private File backupDir;

        BackupCleaner(File dir) {
            backupDir = dir;
        }

        private boolean deleteRecursively(File file) {
            if (file.isDirectory()) {
                boolean result = true;
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f: files) {
                        result = result & deleteRecursively(f);
                    }
                }
                // Children are deleted before their directory because File.delete fails on a
                // non-empty directory. The & keeps deleting the remaining entries after a failure.
                return file.delete() & result;
            }

            return file.delete();
        }

        @Override
        public void run() {
            try {
                int retryCount = 0;
                while (! deleteRecursively(backupDir)) {
                    // The wait grows by 100 ms per retry: 100, 200, up to 3100 ms. That gives 31
                    // delete attempts and about 49.6 s of waiting before giving up.
                    Thread.sleep(100 * ++retryCount);
                    if (retryCount > 30) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    static boolean copyFile(File src, File mDest){
        try (FileInputStream inputStream = new FileInputStream(src);
             FileOutputStream outputStream = new FileOutputStream(mDest);){
            // Copies in 1 MiB chunks. try-with-resources closes both streams even on failure, and
            // any exception returns false, which may leave a partly written destination.
            byte[] buffer = new byte[1024*1024];
            int read = 0;
            while (true) {
                read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                }else {
                    break;
                }
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the uncompressed backup directory. After a successful backup it is being deleted in
     * the background, and the archive is at this path plus .ztb.
     */
    public File getDir() {
        return dir;
    }
}

/*
 * Restores app data from a backup archive named by a URL. The URL is resolved to a local zip path,
 * the zip is extracted beside itself, and the extracted folder (the zip name minus its last four
 * characters) is applied in steps. Shared preferences are restored first. Then a README.TXT inside
 * the folder selects the directory-copy layout (resetVersion2); without it, the older layout with
 * a database file plus JSON config files (resetVersion1) is used. Each step ANDs its result into
 * one success flag, so a failing step doesn't stop later ones but makes the overall result false.
 * Afterwards the theater service is started, the data presenter is told the outcome, and the
 * extracted folder is deleted on a background thread.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

import org.json.JSONObject;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class ResetTool {

    /**
     * Resets as below, then hands the result (a Boolean) to onFinish when it is given.
     */
    public static boolean reset(Context context, String url, Theater theater, Function<Object> onFinish) {
        boolean success = reset(context, url, theater);
        if (onFinish != null) {
            onFinish.invoke(success);
        }
        return success;
    }

    /**
     * Returns false without extracting anything when identification reports a non-zero result, and
     * also on any exception, which is only printed. A true result requires every restore step to
     * have succeeded.
     */
    public static boolean reset(Context context, String url, Theater theater) {
        try {
            FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
            IdentifyResult result = BrowseUtils.identify(context, fileIdentifier);
            // A result code of 0 is the only case treated as a usable local file, and getPath is
            // read only then.
            if (result.getResult() == 0) {
                String path = result.getPath();
                File zip = new File(path);
                File zipParent = new File(path).getParentFile();
                boolean success = true;
                ZipTool zipTool = new ZipTool(1024);
                // Extraction writes into the zip's own directory, so the lines below expect the
                // archive to hold a top-level folder named after the zip. requireNonNull throws
                // when the path has no parent, and the catch then returns false.
                zipTool.unZip(path, Objects.requireNonNull(zipParent).getPath());
                /// 解压
                String name = zip.getName();
                // Drops the last four characters as the extension, e.g. "backup.zip" becomes
                // "backup". A name shorter than four characters makes substring throw, which ends
                // in false.
                String fileName = name.substring(0, name.length() - 4);
                File dataFlie = new File(zipParent, fileName);
                // Prefs are restored whichever layout follows. The &= keeps any false while still
                // running the remaining steps.
                success &= resetPrefs(context, dataFlie);
                File readme = new File(dataFlie, "README.TXT");
                if (readme.exists()) {
                    success &= resetVersion2(context, dataFlie);
                } else {
                    success &= resetVersion1(context, dataFlie, theater);
                }
                // The service is started with the "reset" extra whether or not the steps
                // succeeded.
                Intent intent = new Intent(context, TheaterService.class).putExtra("reset", true);
                context.startService(intent);
                theater.getDataPresenter().reset(success);
                // Deletion runs on its own thread so reset returns without waiting, and the
                // returned flag says nothing about cleanup.
                SyncDeleteFile syncDeleteFile = new SyncDeleteFile(dataFlie);
                syncDeleteFile.start();
                return success;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes a file or directory tree in the background, retrying with a growing pause. After the
     * n-th failed attempt it sleeps n×100 ms, so retries come 100, 200, … 3100 ms apart. It gives
     * up after 31 failed attempts, about 49.6 s of sleeping in total, and an interrupt also ends
     * the retries.
     */
    private static class SyncDeleteFile extends Thread {
        private File file;

        SyncDeleteFile(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                int errorCount = 0;
                while (true) {
                    boolean success = deleteFile(file);
                    if (success) {
                        break;
                    }
                    Thread.sleep((errorCount + 1) * 100);
                    if (errorCount >= 30) {
                        return;
                    }
                    errorCount++;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Children are deleted before their directory so it is empty when its own delete runs. The
         * non-short-circuit & still tries the directory's delete when a child failed, and the
         * result is true only if everything went. A null from listFiles skips straight to deleting
         * the directory itself.
         */
        private boolean deleteFile(File file) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                boolean success = true;
                if (files != null) {
                    for (File f : files) {
                        success &= deleteFile(f);
                    }
                }
                return file.delete() & success;
            }
            return file.delete();
        }
    }

    /**
     * Hands each entry of the extracted shared_prefs folder to PrefsResetTool. A missing folder
     * makes listFiles return null, which counts as success.
     */
    private static boolean resetPrefs(Context context, File file) {
        boolean success = true;
        try {
            File sharedPrefsFile = new File(file, "shared_prefs");
            File[] files = sharedPrefsFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    success &= PrefsResetTool.resetPrefs(context, f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Older layout: the raw "database" file overwrites the app's theater.db, the JSON "config"
     * file supplies six display keys for the app config preferences, and the "theater" file's text
     * goes to TheaterConfig.reset.
     */
    private static boolean resetVersion1(Context context, File sourceFile, Theater theater) {
        boolean success = true;
        try {
            File database = new File(sourceFile, "database");
            File dbFile = context.getDatabasePath("theater.db");
            // fileCopy throws if the destination can't be opened, and the catch below then fails
            // the whole step and skips the remaining settings.
            success &= fileCopy(database, dbFile);

            File configFile = new File(sourceFile, "config");
            String configString = fileToString(configFile);
            // fileToString returns null when the file can't be read, so requireNonNull turns a
            // missing config into an exception and a false result.
            JSONObject config = new JSONObject(Objects.requireNonNull(configString));
            SharedPreferences.Editor edit = theater.getAppConfig().getSharedPreferences().edit();
            // Each key falls back to its default when absent from the JSON, e.g. a config without
            // "showName" stores true.
            edit.putBoolean("init", config.optBoolean("init", false));
            edit.putInt("listMode", config.optInt("listMode", 0));
            edit.putBoolean("showName", config.optBoolean("showName", true));
            edit.putBoolean("showLabel", config.optBoolean("showLabel", true));
            edit.putInt("hrt", config.optInt("hrt", 0));
            edit.putInt("sort", config.optInt("sort", 0));
            edit.apply();
            resetSortAndScanFilter(context);
            File file = new File(sourceFile, "theater");
            String theaterConfigString = fileToString(file);
            TheaterConfig theaterConfig = TheaterConfig.getInstance();
            theaterConfig.reset(theaterConfigString);
            theater.getDataPresenter().reset(success);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Reads line by line and joins the lines without separators, so a multi-line file becomes one
     * line. Returns null after printing the error if opening or reading fails, and closes the
     * reader whenever it was opened.
     */
    private static String fileToString(File file) {
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new FileReader(file));
            String content;
            StringBuilder stringBuilder = new StringBuilder();
            while ((content = bf.readLine()) != null) {
                stringBuilder.append(content);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Newer layout: every top-level directory of the extracted folder except shared_prefs (already
     * restored) is copied into the app's data directory, merging over what exists. Top-level plain
     * files such as README.TXT are not copied.
     */
    private static boolean resetVersion2(Context context, File file) {
        boolean success = true;
        try {
            File dataDir = new File(context.getApplicationInfo().dataDir);
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory() && !"shared_prefs".equals(f.getName())) {
                        success &= copy(f, dataDir);
                    }
                }
            }
            resetSortAndScanFilter(context);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * One-time setup of two filter lists in the "TheaterConfig" prefs, each guarded by its own
     * flag, so later calls leave edited values alone. The sort filter is written while
     * sortFilterV2 is absent or true, and then the flag is cleared. The scan filter is written
     * while scanFilterListInit is false, and then that flag is set.
     */
    public static void resetSortAndScanFilter(Context context) {
        SharedPreferences sp = context.getSharedPreferences("TheaterConfig", Context.MODE_PRIVATE);
        boolean sortFilterv2 = sp.getBoolean("sortFilterV2", true);
        if (sortFilterv2) {
            sp.edit().putString("sortFilterListString", "The").apply();
            sp.edit().putBoolean("sortFilterV2", false).apply();
        }
        boolean scanFilterListInit = sp.getBoolean("scanFilterListInit", false);
        if (!scanFilterListInit) {
            sp.edit().putString("scanFilterListString", "trailer,recycle").apply();
            sp.edit().putBoolean("scanFilterListInit", true).apply();
        }
    }

    /**
     * Recursively mirrors source into target. A directory becomes target/name, created if absent,
     * and its children are copied into it; a file is copied over target/name. A failed mkdirs or
     * child copy makes the result false, but copying continues.
     */
    private static boolean copy(File source, File target) {
        if (source.isDirectory()) {
            boolean success = true;
            File child = new File(target, source.getName());
            if (!child.exists()) {
                success = ScrapTool.mkdirs(child);
            }
            File[] files = source.listFiles();
            if (files != null) {
                for (File f : files) {
                    success &= copy(f, child);
                }
            }
            return success;
        }
        return copyFile(source, new File(target, source.getName()));
    }

    private static boolean copyFile(File sourceFile, File targetFile) {
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFile)) {
            // 1 MiB buffer. A read may fill only part of it, so exactly len bytes are written each
            // round.
            byte[] bytes = new byte[1024 * 1024];
            int len;
            while ((len = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports success only if the bytes transferred equal the source length, so a short single
     * transferTo counts as failure. The destination is opened outside the try, so a failure there
     * is thrown to the caller rather than returned as false. The finally always closes the output
     * channel.
     */
    private static boolean fileCopy(File source, File target) throws IOException {
        FileChannel outputChannel = new FileOutputStream(target).getChannel();
        try (FileChannel inputChannel = new FileInputStream(source).getChannel()) {
            long size = inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            return size == source.length();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            outputChannel.close();
        }
    }
}

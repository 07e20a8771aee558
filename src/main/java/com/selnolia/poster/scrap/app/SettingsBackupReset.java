/*
 * Copies the app's preference files from its data folder to a settings folder on external storage,
 * and can feed those copies back in. backup() starts one worker thread, or pushes back the
 * deadline of the one already waiting, so a burst of calls ends in one copy about three seconds
 * after the last call. LOCK guards the handover between callers and the worker, including clearing
 * mBackup when the worker exits. reset() passes each saved file to PrefsResetTool.
 */
package com.selnolia.poster.scrap.app;

import android.content.Context;
import android.os.Environment;

import com.selnolia.poster.scrap.tool.PrefsResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 配置文件的备份与还原
 */
public class SettingsBackupReset
{
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static SettingsBackupReset sBackupReset = null;

    private final Object LOCK = new Object();

    /**
     * Non-null while a worker is pending or copying; the worker clears it under LOCK when it
     * exits.
     */
    private BackupThread mBackup = null;

    public static SettingsBackupReset getInstance()
    {
        if (sBackupReset == null)
        {
            sBackupReset = new SettingsBackupReset();
        }

        return sBackupReset;
    }

    /**
     * Example: calls at t=0s and t=2s give one copy at about t=5s, because the second call moves
     * the deadline to 2+3 seconds.
     */
    public void backup(Context context)
    {
        synchronized (LOCK)
        {
            if (mBackup == null)
            {
                String dataDir = context.getApplicationInfo().dataDir;
                mBackup = new BackupThread(dataDir);
                mBackup.start();
            }
            else
            {
                mBackup.notifyChanged();
            }
        }
    }

    public static void reset(Context applicationContext)
    {
        try
        {
            File path = new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings");
            // Null when the folder is missing, so reset does nothing if no backup was ever made.
            File[] files = path.listFiles();

            if (files != null)
            {
                for (File file : files)
                {
                    PrefsResetTool.resetPrefs(applicationContext, file);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites dest; a failure is printed and ignored so the remaining files still get copied.
     */
    private static void copyFile(File src, File dest)
    {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[1024 * 1024];
            int length;

            while ((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }

            out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private class BackupThread extends Thread
    {
        /**
         * Set when backup() is called again while a copy is underway, which triggers one more
         * round.
         */
        private boolean changed = false;

        private String dataDir;

        private long backupTime;

        private BackupThread(String dataDir)
        {
            this.dataDir = dataDir;

            delay();
        }

        void notifyChanged()
        {
            changed = true;

            delay();
        }

        /**
         * Runs under LOCK so a concurrent backup() either sets changed before this check or finds
         * mBackup null and starts a new thread.
         */
        private boolean isSettingsChanged()
        {
            synchronized (LOCK)
            {
                if (changed)
                {
                    delay();

                    changed = false;

                    return true;
                }
                else
                {
                    mBackup = null;

                    return false;
                }
            }
        }

        private void delay()
        {
            backupTime = System.currentTimeMillis() + 3 * 1000;
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    // Sleeps to the deadline plus 100 ms; if the deadline has already passed by
                    // more, the negative value throws, which is caught, and the copy proceeds.
                    sleep(backupTime - System.currentTimeMillis() + 100);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The deadline may have moved during the sleep; if so the loop sleeps again.
                if (System.currentTimeMillis() >= backupTime)
                {
                    // Cleared before copying so only requests arriving during the copy cause a
                    // rerun.
                    changed = false;

                    File file = new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings");

                    ScrapTool.mkdirs(file);

                    File[] files = new File(dataDir, "shared_prefs").listFiles();

                    for (File src : files != null ? files : new File[0])
                    {
                        File dest = new File(file, src.getName());

                        copyFile(src, dest);
                    }

                    // stop once no further change arrived during the copy
                    if (!isSettingsChanged())
                    {
                        return;
                    }
                }
            }
        }
    }
}

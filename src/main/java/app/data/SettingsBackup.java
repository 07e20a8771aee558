/*
 * Copies every file in the app's shared_prefs directory to a settings folder on external storage,
 * and hands each file in that folder to PrefsResetTool when reset is called. backup starts a
 * worker thread if none is running; otherwise it moves the worker's deadline 3000 ms ahead. The
 * worker waits for the deadline, copies, then loops if another backup was requested during the
 * copy, or clears itself and exits. lock guards the thread reference and the pending flag.
 */
package app.data;

import android.content.Context;
import android.os.Environment;

import com.selnolia.poster.scrap.tool.PrefsResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SettingsBackup {

	private static SettingsBackup instance;

	private final Object lock = new Object();
	private BackupThread backupThread = null;

	public static SettingsBackup getInstance() {
		if (instance == null) {
			instance = new SettingsBackup();
		}
		return instance;
	}

	public static void reset(Context context) {
		try {
			File[] filelist = new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings").listFiles();
			if (filelist != null) {
				for (File file : filelist) {
					PrefsResetTool.resetPrefs(context, file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copyFile(File srcFile, File dstFile) {
		try {
			try (FileInputStream fis = new FileInputStream(srcFile);
			     FileOutputStream fos = new FileOutputStream(dstFile)) {
				byte[] buffer = new byte[1024 * 1024];
				int length = -1;
				while ((length = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void backup(Context context) {
		synchronized (lock) {
			if (backupThread == null) {
				String dir = context.getApplicationInfo().dataDir;
				backupThread = new BackupThread(dir);
				backupThread.start();
			} else {
				backupThread.scheduleBackup();
			}
		}
	}

	private class BackupThread extends Thread {

		private String dataDir;
		private boolean pending = false;
		private volatile long deadline;

		private BackupThread(String dataDir) {
			this.dataDir = dataDir;
			updateDeadline();
		}

		/**
		 * For example, a backup at t=0 sets the deadline to 3000, and another at t=2000 moves it
		 * to 5000. The worker wakes near 3100, finds it is early, sleeps until about 5100 and
		 * copies once.
		 */
		void scheduleBackup() {
			pending = true;
			updateDeadline();
		}

		@Override
		public void run() {
			// Copies the shared preferences once the deadline passes, again while new backups are requested
			while (true) {
				do {
					try {
						Thread.sleep((deadline-System.currentTimeMillis()) + 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (System.currentTimeMillis() < deadline);
				synchronized (lock) {
					// Checked again under the lock because backup may have moved the deadline
					// after the sleep loop ended; continue restarts the wait.
					if (System.currentTimeMillis() < deadline) {
						continue;
					}
					// Requests made before this point are covered by the copy about to run; only a
					// request arriving during the copy makes finishBackup loop again.
					pending = false;
				}

				File dstDir = new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings");
				ScrapTool.mkdirs(dstDir);

				File spDir = new File(dataDir, "shared_prefs");
				File[] fileList = spDir.listFiles();
				for (File f : fileList) {
					copyFile(f, new File(dstDir, f.getName()));
				}

				if (!finishBackup()) {
					return;
				}
			}
		}

		private boolean finishBackup() {
			synchronized (lock) {
				if (pending) {
					pending = false;
					updateDeadline();
					return true;
				} else {
					// Cleared under the lock, so the next backup call starts a new thread instead
					// of scheduling work on this ending one.
					backupThread = null;
					return false;
				}
			}
		}

		private void updateDeadline() {
			deadline = System.currentTimeMillis() + 3000;
		}
	}
}

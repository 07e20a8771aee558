package app.update;

import java.io.File;

/**
 * Listener for APK download progress.
 */
public interface DownloadListener {
	/**
	 * Callback for progress updates.
	 * @param downloadBytes Current downloaded bytes.
	 * @param totalBytes Total bytes.
	 * @param progress Progress percentage.
	 */
	void onProgress(long downloadBytes, long totalBytes, int progress);

	/**
	 * Callback when download success.
	 * @param cacheFile APK file in cache.
	 */
	void onLoadSuccess(File cacheFile, boolean isInstalled);

	/**
	 * Callback when download wait.
	 */
	void onLoadPending();

	/**
	 * Callback when Download start.
	 */
	void onStartDownLoad();

	/**
	 * Callback when download pause.
	 */
	void onLoadPaused();

	/**
	 * Callback when download failed.
	 */
	void onLoadFailed();
}

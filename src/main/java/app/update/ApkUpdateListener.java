package app.update;

public interface ApkUpdateListener {
	/**
	 * 下载进度通知器
	 * @param task 执行的下载更新任务对象。
	 * @param progressBytes 当前已下载的字节数。
	 * @param totalBytes 总共的字节数。
	 * @param progress 当前进度。
	 */
	void onProgress(com.kelin.apkUpdater.ApkUpdater task, long progressBytes, long totalBytes, int progress);

	/**
	 * 是否展示加载动画。
	 * @param task 执行的下载更新任务对象。
	 * @param showDialog 是否展示进度动画。
	 */
	void onShowProgressDialog(com.kelin.apkUpdater.ApkUpdater task, boolean showDialog);

	/**
	 * 展示（或取消展示）检测更新提示框回调。
	 * @param task 执行的下载更新任务对象。
	 * @param forced 是否为强制更新。
	 */
	void onShowCheckHintDialog(com.kelin.apkUpdater.ApkUpdater task, h1.b_2 force, boolean forced);
}

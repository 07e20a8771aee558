package app.update;

public interface InstallListener {
	/**
	 * 下载完成回调。
	 */
	void onCompleted();

	/**
	 * 下载安装成功回调。
	 * @param isForcedUpdate 是否为强制更新。
	 * @param isSilentDownload 是否为静默下载时调用的方法。
	 * @param filePath 下载下来的文件路径。
	 * @param showForcedUpdateDialog 是否显示强制更新对话框。
	 */
	void onSuccess(boolean isForcedUpdate, boolean isSilentDownload, String filePath, boolean showForcedUpdateDialog);

	/**
	 * 下载安装失败回调。
	 * @param isForcedUpdate 是否为强制更新。
	 * @param isSilentDownload 是否为静默下载时调用的方法。
	 * @param isCacheFail 是否是因为缓存文件找不到了。
	 * @param filePath 下载下来的文件路径。
	 * @param errorCode 错误码。
	 * @param showForcedUpdateDialog 是否显示强制更新对话框。
	 */
	void onFiled(boolean isForcedUpdate, boolean isSilentDownload, boolean isCacheFail, String filePath, int errorCode, boolean showForcedUpdateDialog);

	/**
	 * 在静默下载开始下载时，回调此方法。
	 * @param task 执行的下载更新任务对象。
	 */
	void onSilentDownload(com.kelin.apkUpdater.ApkUpdater task);
}

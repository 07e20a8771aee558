package com.kelin.apkUpdater;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import com.selnolia.poster.R;

import java.io.File;

import updater.UpdateInfo;
import updater.UpdaterNotInitializedException;

/**
 * The app's updater. The app fetches the update info itself and hands it to check, which asks the
 * user; on "update" the apk is handed to the system's DownloadManager, whose notification then
 * lets the user install it. Built with Builder; init must run first, in the Application.
 */
public class ApkUpdater {
    private static Context sContext;

    private final Context context;
    private final String downloadDialogTitle;
    private final String downloadDialogMessage;
    private final boolean checkWiFiState;
    private final boolean isTv;
    private final String notifyTitle;
    private final String checkDialogTitle;
    private final String checkDialogSubTitle;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private ApkUpdater(Builder builder) {
        context = builder.context;
        downloadDialogTitle = builder.downloadDialogTitle;
        downloadDialogMessage = builder.downloadDialogMessage;
        checkWiFiState = builder.checkWiFiState;
        isTv = builder.isTv;
        notifyTitle = builder.notifyTitle;
        checkDialogTitle = builder.checkDialogTitle;
        checkDialogSubTitle = builder.checkDialogSubTitle;
    }

    /**
     * Offers the update. A forced update (isForceUpdate, or the installed version listed in
     * getForceUpdateVersionCodes) can be neither skipped nor put off.
     *
     * @param silent      start the download at once, without asking
     * @param skippable   offer to skip this version for good; never for a manual check
     * @param cancelable  offer to decide later
     */
    public void check(UpdateInfo info, boolean silent, boolean skippable, boolean cancelable) {
        boolean forced = isForced(info);
        if (silent) {
            download(info);
            return;
        }
        String message = checkDialogSubTitle == null ? "" : checkDialogSubTitle + "\n";
        if (info.getUpdateMessage() != null) {
            message += info.getUpdateMessage();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(checkDialogTitle)
                .setMessage(message)
                .setCancelable(cancelable && !forced)
                .setPositiveButton(R.string.apk_updater_update, (d, which) -> download(info));
        if (skippable && !forced && !info.isManualUpdate()) {
            dialog.setNeutralButton(R.string.apk_updater_skip,
                    (d, which) -> UpdateHelper.addSkipVersion(context, info.getVersionCode()));
        }
        if (cancelable && !forced) {
            dialog.setNegativeButton(R.string.apk_updater_later, null);
        }
        AlertDialog shown = dialog.show();
        if (isTv) {
            // A remote control starts on the update button.
            Button update = shown.getButton(AlertDialog.BUTTON_POSITIVE);
            if (update != null) {
                update.requestFocus();
            }
        }
    }

    private boolean isForced(UpdateInfo info) {
        if (info.isForceUpdate()) {
            return true;
        }
        int[] codes = info.getForceUpdateVersionCodes();
        if (codes == null) {
            return false;
        }
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            for (int code : codes) {
                if (code == installed) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queues the apk with the DownloadManager, remembers where it goes (UpdateHelper.getApkPathFromSp), and
     * tells the user that it is on its way. With checkWiFiState the download waits for Wi-Fi.
     */
    private void download(UpdateInfo info) {
        String name = info.getApkName() != null ? info.getApkName()
                : context.getPackageName() + "-" + info.getVersionCode() + ".apk";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getDownLoadsUrl()))
                .setTitle(notifyTitle)
                .setDescription(downloadDialogTitle)
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (checkWiFiState) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        UpdateHelper.putApkPath(context, file.getPath());
        new AlertDialog.Builder(context)
                .setTitle(downloadDialogTitle)
                .setMessage(downloadDialogMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Builds an ApkUpdater. The install-permission callback is taken for the host that installs the
     * download; this updater itself installs nothing.
     */
    public static class Builder {
        private final Context context;
        private String downloadDialogTitle;
        private String downloadDialogMessage;
        private boolean checkWiFiState;
        private boolean isTv;
        private String notifyTitle;
        private String checkDialogTitle;
        private String checkDialogSubTitle;

        public Builder(Context context, InstallPermissionChecker installCallback) {
            this.context = context;
        }

        public Builder setDownloadDialogTitle(String title) {
            downloadDialogTitle = title;
            return this;
        }

        public Builder setDownloadDialogMessage(String message) {
            downloadDialogMessage = message;
            return this;
        }

        public Builder setCheckWiFiState(boolean check) {
            checkWiFiState = check;
            return this;
        }

        public Builder setIsTv(boolean tv) {
            isTv = tv;
            return this;
        }

        public Builder setNotifyTitle(String title) {
            notifyTitle = title;
            return this;
        }

        public Builder setCheckDialogTitle(String title) {
            checkDialogTitle = title;
            return this;
        }

        public Builder setCheckDialogSubTitle(String subTitle) {
            checkDialogSubTitle = subTitle;
            return this;
        }

        public ApkUpdater builder() {
            if (sContext == null) {
                throw new UpdaterNotInitializedException();
            }
            return new ApkUpdater(this);
        }
    }

    /**
     * Asked whether the downloaded apk at apkFilePath may be installed.
     */
    public interface InstallPermissionChecker {
        void checkInstallPermission(String apkFilePath, PermissionResultListener result);
    }

    public interface PermissionResultListener {
        void permissionResult(boolean granted);
    }
}

/*
 * Lets the user pick a backup folder and a backup file, then backs up or restores the app's data
 * off the main thread while a delayed loading dialog covers slow work. Path choices go out as
 * BrowseBuilder intents and come back in onActivityResult. There PathSetThread checks them and
 * posts a PathSetupRunnable that stores mBackupUrl or mResetUrl and shows the chosen path.
 * BackupThread and ResetThread do the work, and their results return through mHandler to runnables
 * that hide the dialog and show a ConformDialog. Button clicks reach onClick and D-pad keys reach
 * onKey.
 */
package com.selnolia.poster.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.ExportNfoConfirmDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.BackupHelper;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ResetTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ZipHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.garrotec.mvp.Mvp;

import base.AppContext;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * 备份和恢复
 */
public class BackupResetFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
    private static final String TAG = "BackupResetFragment";
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    /**
     * Bound to the looper of the thread that constructs the fragment; worker threads post their
     * results through it, and it also times the delayed loading dialog.
     */
    private Handler mHandler = new Handler();
    /**
     * Folder url for backups, set only by PathSetupRunnable after the folder passed a write probe;
     * while null, backup only shows a toast.
     */
    private String mBackupUrl = null;
    /**
     * Url of the chosen backup file, set only by PathSetupRunnable; while null, reset only shows a
     * toast.
     */
    private String mResetUrl = null;
    private PathTool mPathTool = null;
    /**
     * Pending LoadRunnable, kept so hideLoadDialog can cancel it before the dialog appears.
     */
    private Runnable mLoadRunnable = null;
    private LoadDialog mLoadDialog = null;
    /**
     * Picks the backup routine in BackupThread; nothing in the class reassigns it, so
     * backupVersion2 is the one that runs.
     */
    private int version = VERSION_2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Mvp.bind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Mvp.unBind(this);
    }

    public BackupResetFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_reset, container, false);

        // Each button gets both listeners, so clicks reach onClick and D-pad keys reach onKey.
        setupListener(view, R.id.backup);
        setupListener(view, R.id.reset);
        setupListener(view, R.id.backupPick);
        setupListener(view, R.id.resetPick);
        setupListener(view, R.id.backup_exported_button);

        // The urls live in fields, so when the view is rebuilt while the fragment lives on, the
        // chosen paths are shown again.
        if (mBackupUrl != null) {
            setupPath(view, R.id.backupPick, mBackupUrl);
        }

        if (mResetUrl != null) {
            setupPath(view, R.id.resetPick, mResetUrl);
        }
        return view;
    }

    /**
     * 备份
     */
    private void backup() {
        if (mBackupUrl == null) {
            PosterUtils.toast(getActivity(), R.string.settings_backup_not_select_path);
            return;
        }

        // The folder url is captured now; the outcome comes back through BackResultRunnable.
        new BackupThread(mBackupUrl).start();
    }

    /**
     * Builds a BACKUP- folder stamped with yyyyMMdd-HHmmss beside the chosen target, copies the
     * database into it and writes two JSON files. It then zips the folder into a .ztb file next to
     * it and deletes the temporary files. Only the copy and the writes decide the result; the zip
     * and clean-up steps only log.
     */
    private void backupVersion1 (String backupUri) {
        boolean success = false;
        String backName = null;
        try {
            Context context = AppContext.getInstance();
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(backupUri);
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            // Only a result of 0 yields a local path; any other value leaves success false.
            if (result.getResult() == 0) {
                String parent = result.getPath();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
                backName = "BACKUP-" + format.format(new Date());
                File dir = new File(parent, backName);
                ScrapTool.mkdirs(dir);

                File dbFile = context.getDatabasePath("theater.db");
                File dbTargetFile = new File(dir, "database");
                boolean success1 = false;
                if (dbFile.exists()) {
                    if (fileCopy(dbFile, dbTargetFile)) {
                        success1 = true;
                    }
                }

                // Unset preferences are stored with the defaults passed here, so all six keys are
                // present in the config file.
                JSONObject json = new JSONObject();
                SharedPreferences sp = HomeTheater.getSharedPreferences(context);
                json.put("init", sp.getBoolean("init", false));
                json.put("listMode", sp.getInt("listMode", -1));
                json.put("showName", sp.getBoolean("showName", true));
                json.put("showLabel", sp.getBoolean("showLabel", true));
                json.put("hrt", sp.getInt("hrt", 0));
                json.put("sort", sp.getInt("sort", 0));

                File configFile = new File(dir, "config");
                // Non-short-circuit & makes each write run even after an earlier step failed while
                // still carrying the failure forward, e.g. a failed copy makes success3 false
                // though both files are still written.
                boolean success2 = success1 & write(configFile, json.toString());

                TheaterConfig config = TheaterConfig.getInstance();
                File theaterFile = new File(dir, "theater");
                boolean success3 = success2 & write(theaterFile, config.toJson());
                File zipFile = new File(parent, backName + ".ztb");

                ZipHelper zipHelper = new ZipHelper(8196);
                zipHelper.doZip(dir.getPath(), zipFile.getPath());
                // 删除多余文件
                boolean success4 = dbTargetFile.delete();
                boolean success5 = success4 & configFile.delete();
                boolean success6 = success5 & theaterFile.delete() & dir.delete();
                // A failed clean-up or an empty zip is only logged and does not change the result.
                if (!(success6 & (zipFile.exists() && zipFile.length() > 0))) {
                    Log.w(TAG, "Delete backup temp files fail");
                }
                success = success3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception too, so the loading dialog is still hidden and an outcome
        // reported.
        mHandler.post(new BackResultRunnable(success, backName + ".ztb"));
    }

    /**
     * Leaves the work to BackupHelper and names the result after the folder it reports, with .ztb
     * appended.
     */
    private void backupVersion2 (String backupUri) {
        BackupHelper helper = new BackupHelper();
        boolean success = helper.backup(AppContext.getInstance(), backupUri);
        String backName = null;
        if (success) {
            File file = helper.getDir();
            backName = file.getName();
        }
        mHandler.post(new BackResultRunnable(success, backName + ".ztb"));
    }

    /**
     * Copies through file channels and reports success only when the bytes transferred equal the
     * source length. An IOException while opening or copying the source is logged and gives false;
     * one from creating the target goes to the caller.
     */
    private boolean fileCopy (File source, File target) throws IOException {
        FileOutputStream fos = new FileOutputStream(target);
        FileChannel outputChannel = fos.getChannel();
        try(FileInputStream fis = new FileInputStream(source); FileChannel inputChannel = fis.getChannel()) {
            return inputChannel.transferTo(0, inputChannel.size(), outputChannel) == source.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true after the whole string is written and flushed; any failure is logged and gives
     * false, and an opened writer is closed either way.
     */
    private boolean write(File file, String json) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(json);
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

    /**
     * 恢复
     */
    private void reset() {
        if (mResetUrl == null) {
            PosterUtils.toast(getActivity(), R.string.settings_reset_not_select_backup);
            return;
        }
        // Runs on its own thread; ResetTool's callback brings completion back.
        new ResetThread(mResetUrl).start();
    }

    /**
     * 恢复结果回调
     */
    public void onReset(boolean isSuccess) {
        // Posting through mHandler moves the dialog work onto the handler's looper whatever thread
        // calls this.
        mHandler.post(new ResetResultRunnable(isSuccess));
    }

    /**
     * Runs the command as a child process and blocks until it ends; returns true only for exit
     * code 0, while any exception leaves the code at -1 and gives false.
     */
    public static boolean execute(String... command) {
        int result = -1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.exitValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 are the ones set by changeBackupPath and changeResetPath; the
        // result code is not checked, so only a null intent is ignored.
        if (data != null) {
            if (requestCode == 1) {
                // Checking the choice can touch storage, so it runs on a worker thread.
                new PathSetThread(data, true).start();
            } else if (requestCode == 2) {
                new PathSetThread(data, false).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog appears only if the work is still running 500 ms later; work that ends sooner
     * calls hideLoadDialog, which cancels the pending runnable so nothing flashes on screen.
     */
    private void delayShowLoadDialog(int resId) {
        hideLoadDialog();
        mLoadRunnable = new LoadRunnable(resId);
        mHandler.postDelayed(mLoadRunnable, 500);
    }

    /**
     * Cancels a dialog not yet shown and dismisses one already showing, so it covers both stages.
     */
    private void hideLoadDialog() {
        if (mLoadRunnable != null) {
            mHandler.removeCallbacks(mLoadRunnable);
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * 修改备份路径
     */
    private void changeBackupPath() {
        // The chosen folder comes back in onActivityResult under request code 1 and is checked for
        // write access there.
        Intent intent = new BrowseBuilder(getActivity())
                .setFilter(1)
                .setTitle(getString(R.string.select_path))
                .setName(getString(R.string.settings_backup_and_reset))
                .setVersion(3)
				.setDevices(31)
                .setTargets(1)
                .setRequestCode(1)
                .generateIntent();
        if (intent != null) {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 修改恢复数据
     */
    private void changeResetPath() {
        // Limited to files with the ztb extension; the choice comes back under request code 2.
        Intent intent = new BrowseBuilder(getActivity())
                .setFilter(1048577)
                .setTitle(getString(R.string.select_restore_file))
                .setName(getString(R.string.settings_backup_and_reset))
                .setVersion(3)
				.setDevices(31)
                .setTargets(1048576)
                .setCustomExtras(new String[]{"ztb"})
                .setRequestCode(2)
                .generateIntent();
        if (intent != null) {
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backup:
                backup();
                break;
            case R.id.backupPick:
                changeBackupPath();
                break;
            case R.id.resetPick:
                changeResetPath();
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.backup_exported_button:
                exportNfo();
                break;
        }
    }

    private void setupListener(View view, int id) {
        View v = view.findViewById(id);
        v.setOnClickListener(this);
        v.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int viewId = v.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Returning true consumes the key, so focus stays on these top-row views
                    // instead of moving up.
                    if (viewId == R.id.backupPick || viewId == R.id.backup) {
                        return true;
                    } else if (viewId == R.id.backup_exported_button) {
                        // Up from the export button jumps straight to resetPick, and the result of
                        // requestFocus is returned as the handled flag.
                        View view = getView();
                        if (view != null) {
                            return view.findViewById(R.id.resetPick).requestFocus();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (viewId == R.id.backupPick || viewId == R.id.resetPick
                            || viewId == R.id.backup_exported_button || viewId == 2131361999) {
                        // Left from these views goes back to SettingActivity's navigation, whose
                        // return value decides whether the key is consumed.
                        return ((SettingActivity)getActivity()).backToNavigation();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from this view is consumed, so focus cannot leave it downward.
                    if (viewId == 2131361999) {
                        return true;
                    }
                    break;
            }
        }
        // Unhandled keys return false so the default focus handling proceeds.
        return false;
    }

    private void setupPath(View view, int resId, String url) {
        // Created lazily and shared with BackResultRunnable.
        if (mPathTool == null) {
            mPathTool = new PathTool(getActivity());
        }
        String path = mPathTool.urlToPath(url, url);
        // With no view, e.g. after it was destroyed, only the label update is skipped; the
        // caller's field is already set.
        if (view != null) {
            TextView co = view.findViewById(resId);
            co.setText(path);
        }
    }

    /**
     * Carries the folder url fixed at click time, so changing the selection during a backup does
     * not affect it.
     */
    private class BackupThread extends Thread {
        private String url;

        private BackupThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Called on the worker thread; the dialog itself is only scheduled through mHandler.
            delayShowLoadDialog(R.string.load_backup);
            // With version left at VERSION_2 this reaches backupVersion2; each backup routine
            // posts its own result.
            switch (version) {
                case VERSION_1:
                    backupVersion1(url);
                    break;
                case VERSION_2:
                    backupVersion2(url);
                    break;
            }
        }
    }

    /**
     * Hands the chosen file to ResetTool with the current theater; the callback's argument is not
     * examined, only completion is reported.
     */
    private class ResetThread extends Thread {
        private String url = null;

        private ResetThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            delayShowLoadDialog(R.string.load_reset);
            // The completion callback may arrive on any thread, so it posts to mHandler. The
            // dialog is skipped if the fragment is detached by then.
            ResetTool.reset(AppContext.getInstance(), url,
                    HomeTheater.getTheater(), new Function<Object>() {

                        @Override
                        public void invoke(Object o) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadDialog();
                                    // requireContext throws when no context is attached, so this
                                    // check must come before it.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new ConformDialog(requireContext())
                                            .setTip(R.string.title_reset_finish)
                                            .setSingle()
                                            .setMessage(R.string.is_reboot)
                                            .show();
                                }
                            });
                        }
                    });
        }
    }

    private class LoadRunnable implements Runnable {
        private int stringId;

        private LoadRunnable(int stringId) {
            this.stringId = stringId;
        }

        @Override
        public void run() {
            // The delay can outlast the fragment's attachment, and without an activity no dialog
            // can be built.
            if (getActivity() == null) {
                return;
            }
            // Stored so hideLoadDialog can dismiss it later.
            mLoadDialog = new LoadDialog(getActivity());
            mLoadDialog.setMessage(stringId);
            mLoadDialog.show();
        }
    }

    private class BackResultRunnable implements Runnable {
        private boolean success;
        private String fileName;

        private BackResultRunnable(boolean success, String fileName) {
            this.success = success;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // Runs before the activity check, so a pending dialog is cancelled even when no result
            // can be shown.
            hideLoadDialog();
            if (getActivity() == null) {
                return;
            }
            if (success) {
                if (mPathTool == null) {
                    mPathTool = new PathTool(getActivity());
                }
                // The shown path is the chosen folder plus the backup file name.
                String path = mPathTool.urlToPath(mBackupUrl, mBackupUrl) + "/" + fileName;
                // Long paths keep only their last 100 characters behind a ".." prefix, e.g. a
                // 130-character path shows characters 30 to 129, 102 characters in all.
                if (path.length() > 100) {
                    path = ".." + path.substring(path.length() - 100, path.length());
                }
                String message = getString(R.string.backup_succeed, path);
                new ConformDialog(getActivity())
                        .setTip(R.string.title_backup_finish)
                        .setMessage(message)
                        .setSingle()
                        .show();
            } else {
                new ConformDialog(getActivity())
                        .setTip(R.string.title_backup_failed)
                        .setMessage(R.string.fail_backup_file)
                        .setSingle()
                        .show();
            }
        }
    }

    private class ResetResultRunnable implements Runnable {
        private boolean success;

        private ResetResultRunnable(boolean success) {
            this.success = success;
        }

        @Override
        public void run() {
            // Only the loading dialog is hidden; no message follows a reset result here.
            hideLoadDialog();
        }
    }

    /**
     * Validates a browser result off the main thread and reports one of four codes to
     * PathSetupRunnable.
     */
    private class PathSetThread extends Thread {
        private Intent data;
        private boolean isBackup;

        private PathSetThread(Intent data, boolean isBackup) {
            this.data = data;
            this.isBackup = isBackup;
        }

        @Override
        public void run() {
            // Scheduled through mHandler, so the dialog appears only if the checks below take over
            // 500 ms.
            delayShowLoadDialog(R.string.loadTip);
            // The browser may return a url, a path, an identifier or a mix of them; a missing url
            // is rebuilt from the identifier.
            String url = data.getStringExtra("url");
            String path = data.getStringExtra("path");
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            // Codes: 0 no usable choice, -1 backup folder not writable, 1 backup folder accepted,
            // 2 restore file accepted.
            int result;
            if (url == null && identifier != null) {
                url = BrowseUtils.identifierToUrl(identifier);
            }
            if (url != null) {
                if (isBackup) {
                    result = -1;
                    // Without a path, only an identify result of 0 supplies one; otherwise no
                    // probe is made and -1 stands.
                    if (path == null && identifier != null) {
                        IdentifyResult identifyResult = BrowseUtils.identify(getActivity(), identifier);
                        if (identifyResult.getResult() == 0) {
                            path = identifyResult.getPath();
                        }
                    }
                    if (path != null) {
                        try {
                            // Write probe: a uniquely named empty file is created and deleted, and
                            // result becomes 1 only if both steps succeed; an IOException leaves
                            // -1.
                            File writeFile = new File(path, "WT-" + System.currentTimeMillis() + ".tp");
                            if (writeFile.createNewFile()) {
                                if (writeFile.delete()) {
                                    result = 1;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Restore choices are not probed; any url is accepted.
                    result = 2;
                }
            } else {
                result = 0;
            }
            // Fields and views change only on the handler's looper, inside PathSetupRunnable.
            mHandler.post(new PathSetupRunnable(url, result));
        }
    }

    private class PathSetupRunnable implements Runnable {
        private String url;
        private int code;

        private PathSetupRunnable(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public void run() {
            hideLoadDialog();
            switch (code) {
                case 0:
                    PosterUtils.toast(getActivity(), R.string.settings_path_choose_fail);
                    break;
                case -1:
                    new ConformDialog(getActivity())
                            .setTip(R.string.backup_path_fail)
                            .setMessage(R.string.cant_write_file)
                            .setSingle()
                            .show();
                    break;
                case 1:
                    // The field is set even if the view is gone; onCreateView shows it again when
                    // the view is rebuilt.
                    mBackupUrl = url;
                    setupPath(getView(), R.id.backupPick, mBackupUrl);
                    break;
                case 2:
                    mResetUrl = url;
                    setupPath(getView(), R.id.resetPick, mResetUrl);
                    break;
            }
        }
    }

    /**
     * Only opens ExportNfoConfirmDialog; nothing here waits for or handles its outcome.
     */
    private void exportNfo() {
        new ExportNfoConfirmDialog(getActivity()).show();
    }
}

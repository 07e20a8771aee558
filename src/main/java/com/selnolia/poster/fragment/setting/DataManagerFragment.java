/*
 * Data-management settings page: one action opens a video manager dialog, and three others clear
 * data after a ConformDialog confirmation. Each clear runs on a new thread, deletes folders
 * through an "rm -rf" subprocess or empties the match-history table, then posts UI work back
 * through mHandler. The cache and match clears show a loading dialog only when the work lasts past
 * 500 ms, through delayShowLoadDialog and hideLoadDialog, which share mLoadRunnable and
 * mLoadDialog. The history clear ends by calling AppDataUtils.clearAppData on the handler.
 */
package com.selnolia.poster.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.database.DatabaseManager;

import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.VideoManagerDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.ImageCacheHelper;
import com.selnolia.poster.tool.ToastUtils;

import appdata.AppDataUtils;

import java.io.File;

import org.garrotec.api.R;
import org.garrotec.mvp.Mvp;

public class DataManagerFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; worker threads
     * post toasts, dialogs and refreshes to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending LoadRunnable, kept so hideLoadDialog can cancel it before it fires.
     */
    private Runnable mLoadRunnable = null;
    /**
     * Dialog created by the last LoadRunnable run; the reference stays set after dismissal.
     */
    private LoadDialog mLoadDialog = null;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_manager, container, false);
        setupListener(view, R.id.data_manager_clear_history);
        setupListener(view, R.id.data_manager_video_manager_button);
        setupListener(view, R.id.data_manager_clear_match_history);
        setupListener(view, R.id.data_manager_clear_cache);
        setupListener(view, R.id.data_manager_video_manager_button);
        return view;
    }

    /**
     * Same pattern as in the lock screen: the id must exist in the layout, since the lookup result
     * is used directly.
     */
    private void setupListener(View view, int viewId) {
        View itemView = view.findViewById(viewId);
        itemView.setOnClickListener(this);
        itemView.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_manager_video_manager_button: {
                videoManager();
                break;
            }
            case R.id.data_manager_clear_history: {
                ConformDialog dialog = new ConformDialog(getContext());
                dialog.setMessage(R.string.data_manager_clear_data_message).setTip(R.string.data_manager_clear_data);
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is captured at click time so the worker and the posted
                        // runnable use that instance rather than calling getActivity later.
                        final FragmentActivity activity = getActivity();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Three hidden folders directly under the external storage root
                                // are removed, one after another.
                                String path = Environment.getExternalStorageDirectory().getPath();
                                String posterDir = path + "/.poster3";
                                String htDir = path + "/.HomeTheater";
                                String zdhtDir = path + "/.zdht";
                                deleteFolder(posterDir);
                                deleteFolder(htDir);
                                deleteFolder(zdhtDir);
                                // Runs only after all three deletions, since execute blocks until
                                // each rm exits.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDataUtils.clearAppData(activity,
                                                activity.getPackageName(), false, true, true);
                                    }
                                });
                            }
                        }).start();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.data_manager_clear_cache: {
                ConformDialog dialog = new ConformDialog(getContext());
                dialog.setMessage(R.string.data_manager_clear_cache_message).setTip(R.string.data_manager_clear_cache);
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Scheduled before the work starts. If the clear takes 200 ms,
                                // hideLoadDialog below cancels it unseen; if it takes 2 s, the
                                // dialog appears at 500 ms and is dismissed at the end.
                                delayShowLoadDialog(R.string.fragment_setting_clearing);
                                // The image cache clear and image manager reset run on this worker
                                // thread, before the folder deletions.
                                ImageCacheHelper.clearImageAllCache(getContext());
                                HomeTheater.getTheater().resetImageManager();
                                String posterDir = Environment.getExternalStorageDirectory().getPath()
                                        + "/.HomeTheater" + "/Logos";
                                String backdropDir = Environment.getExternalStorageDirectory().getPath()
                                        + "/.HomeTheater" + "/Posters";
                                String backdropsDir = Environment.getExternalStorageDirectory().getPath()
                                        + "/.HomeTheater" + "/Backdrops";
                                deleteFolder(posterDir);
                                deleteFolder(backdropDir);
                                deleteFolder(backdropsDir);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may be detached when this runs, so the
                                        // toast is skipped then, but the aggregation refresh still
                                        // happens.
                                        if (getContext() != null) {
                                            ToastUtils.toast(getContext(), R.string.fragment_setting_clear_success);
                                        }
                                        HomeTheater.getTheater().getDataPresenter().getPostView().updateAggregations();
                                    }
                                });
                                hideLoadDialog();
                            }
                        }).start();

                    }
                });
                dialog.show();
                break;
            }
            case R.id.data_manager_clear_match_history: {
                ConformDialog dialog = new ConformDialog(getContext());
                dialog.setMessage(R.string.data_manager_clear_match_history_message).setTip(R.string.data_manager_clear_match_history);
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                delayShowLoadDialog(R.string.fragment_setting_clearing);
                                // Empties the whole match-history table through the DAO from the
                                // shared database session.
                                DatabaseManager.getSession().getMatchHistoryDao().deleteAll();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast(getContext(), R.string.fragment_setting_clear_success);
                                    }
                                });
                                hideLoadDialog();
                            }
                        }).start();

                    }
                });
                dialog.show();
                break;
            }
        }
    }

    /**
     * Runs the command as an argument array with no shell, blocks until it exits, and returns true
     * only for exit code 0; any exception, including interruption, yields false.
     */
    public static boolean execute(String... cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            return process.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                try {
                    // exitValue throws if the process has not ended, which is caught and printed;
                    // the process is destroyed in either case.
                    process.exitValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
    }

    /**
     * Missing paths are skipped; otherwise the folder is removed recursively, and the command's
     * result is ignored.
     */
    private static void deleteFolder(String path) {
        File path1 = new File(path);
        if (path1.exists()) {
            execute("rm", "-rf", path1.getPath());
        }
    }

    /**
     * Only a LEFT key-down is handled, by returning to navigation when the activity allows it;
     * other keys pass on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return ((SettingActivity) getActivity()).backToNavigation();
            }
        }
        return false;
    }

    private void videoManager() {
        new VideoManagerDialog(getContext()).show();
    }

    /**
     * Creates and shows a new LoadDialog on each run and stores it in mLoadDialog so
     * hideLoadDialog can dismiss it.
     */
    private class LoadRunnable implements Runnable {
        private int stringId;

        private LoadRunnable(int stringId) {
            this.stringId = stringId;
        }

        @Override
        public void run() {
            mLoadDialog = new LoadDialog(getActivity());
            mLoadDialog.setMessage(stringId);
            mLoadDialog.show();
        }
    }

    private void delayShowLoadDialog(int stringId) {
        // Clears any pending or showing dialog first, so at most one LoadRunnable is pending at a
        // time.
        hideLoadDialog();
        mLoadRunnable = new LoadRunnable(stringId);
        mHandler.postDelayed(mLoadRunnable, 500L);
    }

    /**
     * Removing the pending runnable keeps a dialog that has not yet appeared from ever showing; a
     * dialog already on screen is dismissed.
     */
    private void hideLoadDialog() {
        if (mLoadRunnable != null) {
            mHandler.removeCallbacks(mLoadRunnable);
        }
        if (mLoadDialog != null) {
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        }
    }

}

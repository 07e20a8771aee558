/*
 * Settings page for the poster directory and the poster load mode. On creation, a
 * PosterDirectoryLoader thread checks the stored directory without forcing, then posts
 * setupDirectory to the main thread to show its path. The radio group is checked from the stored
 * mode before its listener is attached, so that first check writes nothing back. The change button
 * opens a browser activity. Its result goes to ChangeDirectoryThread, which resolves the URL and
 * tests write access off the main thread, then posts DirectorySetRunnable to store the directory
 * or show an error.
 */
package com.selnolia.poster.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;

public class PosterDirectoryFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnKeyListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting_poster, container, false);
        layout.findViewById(R.id.poster_directory_change).setOnClickListener(this);
        RadioGroup group = layout.findViewById(R.id.folder_mode);
        // Runs off the main thread and may finish after the view is gone, which setupDirectory
        // handles by checking getView.
        new PosterDirectoryLoader(false).start();
        // Modes 0 to 3 map to the four buttons in the same order that onCheckedChanged writes
        // them. Any other stored value leaves no button checked.
        switch (HomeTheater.getTheater().getConfig().getPosterLoadMode()) {
            case 0:
                group.check(R.id.folder_mode_poster);
                break;
            case 1:
                group.check(R.id.folder_mode_auto);
                break;
            case 2:
                group.check(R.id.folder_mode_local);
                break;
            case 3:
                group.check(R.id.folder_mode_online);
                break;
        }
        // Attached after the initial check, so restoring the stored mode does not call
        // setPosterLoadMode.
        group.setOnCheckedChangeListener(this);

        layout.findViewById(R.id.poster_directory_change).setOnKeyListener(this);
        layout.findViewById(R.id.folder_mode_poster).setOnKeyListener(this);
        layout.findViewById(R.id.folder_mode_auto).setOnKeyListener(this);
        layout.findViewById(R.id.folder_mode_local).setOnKeyListener(this);
        layout.findViewById(R.id.folder_mode_online).setOnKeyListener(this);
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data is used, whatever the request or result code. url may be
        // absent, in which case the thread derives it from identifier.
        if (data != null) {
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            String url = data.getStringExtra("url");
            String path = data.getStringExtra("path");
            new ChangeDirectoryThread(getActivity(), identifier, url, path).start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.folder_mode_poster:
                HomeTheater.getTheater().getConfig().setPosterLoadMode(0);
                break;
            case R.id.folder_mode_auto:
                HomeTheater.getTheater().getConfig().setPosterLoadMode(1);
                break;
            case R.id.folder_mode_local:
                HomeTheater.getTheater().getConfig().setPosterLoadMode(2);
                break;
            case R.id.folder_mode_online:
                HomeTheater.getTheater().getConfig().setPosterLoadMode(3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new BrowseBuilder(getActivity())
                .setFilter(1)
                .setTitle(getString(R.string.Setting_Poster_Directory))
                .setName(getString(R.string.app_name))
                .setVersion(3)
                .setDevices(31)
                .setTargets(1)
                .setRequestCode(1)
                .generateIntent();
        // Request code 0 is not checked in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Left goes back to navigation from any of the five controls. Up is swallowed only on the
        // change button and down only on the online mode, so focus stops there.
        boolean isConsume = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return ((SettingActivity) getActivity()).backToNavigation();
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (view.getId() == R.id.poster_directory_change) {
                        isConsume = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (view.getId() == R.id.folder_mode_online) {
                        isConsume = true;
                    }
                    break;
            }
        }
        return isConsume;
    }

    /**
     * 更换海报目录线程
     */
    private class ChangeDirectoryThread extends Thread {

        private Context context;
        private FileIdentifier identifier;
        private String url;
        private String path;

        private ChangeDirectoryThread(Context context, FileIdentifier identifier, String url, String path) {
            this.context = context;
            this.identifier = identifier;
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            // When the browser result has no url, it is derived from the identifier here, off the
            // main thread.
            if (url == null) {
                url = BrowseUtils.identifierToUrl(identifier);
            }
            // The write check also runs on this thread; only its result, with url and path, is
            // posted to the main looper, where the dialog and config updates happen.
            new Handler(Looper.getMainLooper()).post(new DirectorySetRunnable(url, path, ScrapTool.checkWrite(context, identifier, path)));
        }
    }

    private class DirectorySetRunnable implements Runnable {

        private String url;
        private String path;
        private boolean canWrite;

        private DirectorySetRunnable(String url, String path, boolean canWrite) {
            this.url = url;
            this.path = path;
            this.canWrite = canWrite;
        }

        @Override
        public void run() {
            // getActivity is checked because the fragment may be detached by the time the post
            // runs.
            if (!canWrite) {
                if (getActivity() != null) {
                    new ConformDialog(getActivity())
                            .setTip(R.string.string_info)
                            .setMessage(R.string.toast_can_not_write)
                            .setSingle()
                            .show();
                }
            } else {
                TheaterConfig config = HomeTheater.getTheater().getConfig();
                // When mode 0 is set and a new directory is accepted, the auto button is checked;
                // through onCheckedChanged that stores mode 1. If the view is gone, the mode stays
                // 0.
                if (config.getPosterLoadMode() == 0) {
                    View view = getView();
                    if (view != null) {
                        RadioGroup group = view.findViewById(R.id.folder_mode);
                        group.check(R.id.folder_mode_auto);
                    }
                }
                // With no path, a forced loader checks the directory again and then refreshes the
                // text. With a path, both are stored and the text is refreshed at once.
                if (path == null) {
                    config.setPosterDirectoryUrl(url);
                    new PosterDirectoryLoader(true).start();
                } else {
                    config.setPosterDirectoryUrl(url, path);
                    setupDirectory();
                }
            }
        }
    }

    private class PosterDirectoryLoader extends Thread {

        /**
         * Passed to checkPosterDirectory: false when the page opens, true after a directory is set
         * from a url alone.
         */
        private boolean force;

        private PosterDirectoryLoader(boolean force) {
            this.force = force;
        }

        @Override
        public void run() {
            HomeTheater.getTheater().getConfig().checkPosterDirectory(force);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setupDirectory();
                }
            });
        }
    }

    /**
     * 设置详情
     */
    private void setupDirectory() {
        // Returns quietly when the view is gone, since this runs from posted tasks. Otherwise it
        // converts the stored URL to a path for display.
        View layout = getView();
        if (layout != null) {
            String url = HomeTheater.getTheater().getConfig().getPosterDirectoryUrl();
            String path = new PathTool(getActivity()).urlToPath("", url);
            ((TextView) layout.findViewById(R.id.poster_directory_path)).setText(path);
        }
    }
}

/*
 * Lets the user choose which top-level folders of a source are left out of scanning. The
 * constructor starts a thread that resolves the source URL to a local path, lists its visible
 * subfolders in PinyinCompareTool order and posts the result to mHandler. On that thread
 * FileListSetRunnable either builds a checkbox list, with names already on the source's blacklist
 * pre-ticked, or shows the empty view. Continue stores the ticked names on the source and sets
 * scan mode 1, and both buttons dismiss.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.FileSelectAdapter;
import com.selnolia.poster.scrap.aggregation.SourceInfo;

import devices.DeviceModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.garrotec.tool.Toolc;
import org.garrotec.tool.compare.PinyinCompareTool;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class CustomScanDialog extends BaseDialog implements View.OnClickListener {
    private SourceInfo mSource;
    private FileSelectAdapter mAdapter;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the dialog, and
     * runnables posted from the loader thread run there.
     */
    private Handler mHandler = new Handler();

    public CustomScanDialog(Context context, SourceInfo sourceInfo) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_custom_scan);
        mSource = sourceInfo;
        loadFiles();
        findViewById(R.id.tv_continue).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void loadFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(mSource.getUrl());
                IdentifyResult result = BrowseUtils.identify(getContext(), identifier, DeviceModel.getModelCode(getContext()));
                File files[] = null;
                // A listing is made only when identify returns 0. Any other result leaves files
                // null, which ends in the empty view.
                if (result.getResult() == 0) {
                    String path = result.getPath();
                    File file = new File(path);
                    files = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Keeps only subdirectories that are not hidden and whose names do not
                            // start with a dot.
                            return file.isDirectory() && !file.isHidden() && !file.getName().startsWith(".");
                        }
                    });
                    // listFiles returns null when the directory cannot be read
                    if (files != null) {
                        Arrays.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File file, File file1) {
                                return PinyinCompareTool.compareCharSequence(file.getName(), file1.getName());
                            }
                        });
                    }
                }
                // Posted even when files is null, so the UI always shows either the list or the
                // empty message.
                mHandler.post(new FileListSetRunnable(files));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ticked names are stored two ways: joined with "*" by Toolc.toString as the blacklist
        // string, and as the raw array. If mAdapter is still null because the listing has not
        // arrived or was empty, the blacklist is left unchanged but scan mode is still set. Cancel
        // only dismisses.
        if (viewId == R.id.tv_continue) {
            if (mAdapter != null) {
                ArrayList<String> selected = mAdapter.getSelectedFileNames();
                String black[] = selected.toArray(new String[selected.size()]);
                String sql = Toolc.toString("*", black);
                mSource.setBlacklist(sql);
                mSource.setBlackNames(black);
            }
            mSource.setScanMode(1);
        }
        dismiss();
    }

    private class FileListSetRunnable implements Runnable {
        private File files[];

        private FileListSetRunnable(File file[]) {
            files = file;
        }

        @Override
        public void run() {
            if (files != null && files.length > 0) {
                // Unticked by default. With files a, b, c and blacklist {"b"}, this gives false,
                // true, false.
                boolean isSelected[] = new boolean[files.length];
                String black[] = mSource.getBlackNames();
                if (black.length > 0) {
                    HashSet<String> set = new HashSet<>();
                    Collections.addAll(set, black);
                    for (int i = 0; i < files.length; i++) {
                        isSelected[i] = set.contains(files[i].getName());
                    }
                }
                mAdapter = new FileSelectAdapter(files, isSelected);
                // The local variable is named RecyclerView, so RecyclerView.VERTICAL below
                // resolves the static constant through this variable.
                RecyclerView RecyclerView = findViewById(R.id.rv);
                RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                RecyclerView.ItemAnimator itemAnimator = RecyclerView.getItemAnimator();
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                RecyclerView.setAdapter(mAdapter);
            } else {
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        }
    }
}

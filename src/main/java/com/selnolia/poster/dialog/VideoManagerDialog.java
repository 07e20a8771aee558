/*
 * Lists scanned videos whose files are still on disk and lets the user pick some to reset.
 * onCreate schedules a delayed reminder fade-in and starts a background thread that queries the
 * database and posts the result to setupList through the handler; setupList either shows the empty
 * message or builds the RecyclerView. Item clicks and the menu key keep resetVideoList in step
 * with the checkboxes and dim the reset button while nothing is selected. Confirming the reset
 * dialog writes the new states in one transaction and closes.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.VideoAdapter;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.ToastUtils;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoManagerDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<VideoInfo>, View.OnClickListener {
    private TextView mReminds;
    private VideoAdapter adapter;
    /**
     * Uses the looper of the thread that constructs the dialog; loadScannedSources relies on it to
     * bring results back from its worker thread.
     */
    private Handler mHandler = new Handler();

    public VideoManagerDialog(Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_video);
    }

    /**
     * Fades the reminder text in over 300 ms; it runs 500 ms after onCreate while loading, or
     * directly from setupList when the result is empty.
     */
    private final Runnable SHOW_REMINDS = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.create(mReminds)
                    .ofFloat("alpha",0,1)
                    .autoVisible()
                    .autoCancel()
                    .setDuration(300).start();
        }
    };

    // Runs off the main thread; keeps only videos in state 5 or 4 whose file still exists
    private void loadScannedSources() {
        QueryBuilder<VideoInfo> builder = DatabaseManager.getSession().getVideoInfoDao().queryBuilder();
        List<VideoInfo> videoInfos = builder.whereOr(VideoInfoDao.Properties.State.eq(5),
                VideoInfoDao.Properties.State.eq(4)).list();
        List<VideoInfo> finalVideoInfos = new ArrayList<>();
        PathTool pathTool = new PathTool(getContext());
        for (VideoInfo video : videoInfos) {
            String videoPath = pathTool.getVideoAbsolutePath(video);
            // Empty paths and files missing on disk drop the video, so rows for deleted files are
            // not listed.
            if (!StringUtil.isEmpty(videoPath) && new File(videoPath).exists()) {
                finalVideoInfos.add(video);
            }
        }
        // setupList touches views, so it is posted back instead of being called here.
        mHandler.post(() -> setupList(finalVideoInfos));
    }

    private void setupList(List<VideoInfo> videoInfos) {
        // Cancels the pending delayed fade so it can't replay after the list is shown; for an
        // empty list the fade is then run at once.
        mHandler.removeCallbacks(SHOW_REMINDS);
        if (videoInfos.isEmpty()){
            mReminds.setText(R.string.no_video_resources);
            SHOW_REMINDS.run();
        }else {
            mReminds.setVisibility(View.GONE);
            RecyclerView recyclerView = findViewById(R.id.movie_list);
            findViewById(R.id.list).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The adapter receives resetVideoList as its selection; because onKeyDown can replace
            // that field with a new list, later changes reach the adapter through refreshList.
            adapter = new VideoAdapter(getContext(), videoInfos, resetVideoList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    private List<VideoInfo> resetVideoList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_reset){
            // With nothing selected the reset button does nothing, matching its dimmed 0.3 alpha.
            if (resetVideoList.isEmpty()){
                return;
            }
            new ConformDialog(getContext()).setTip(R.string.confirm_reset_source).setMessage(R.string.confirm_reset_source_tip)
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Videos linked to an aggregation go back to state 2, the others to 0
                            for (VideoInfo info : resetVideoList) {
                                info.setState(info.getAggregationId() != -1 ? 2 : 0);
                            }
                            // updateInTx writes all changed rows in one greenDAO transaction
                            // before the toast and dismissal.
                            DatabaseManager.getSession().getVideoInfoDao().updateInTx(resetVideoList);
                            ToastUtils.toast(getContext(), R.string.data_reset);
                            dismiss();
                        }
                    })
                    .show();
        }else if (v.getId() == R.id.back){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReminds = findViewById(R.id.back_reminds);
        findViewById(R.id.dialog_reset).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // Starts dimmed because no video is selected yet.
        findViewById(R.id.dialog_reset).setAlpha(0.3f);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            Toolc.fullScreen(window.getDecorView());
        }
        mHandler.postDelayed(SHOW_REMINDS, 500);
        new Thread(this::loadScannedSources).start();
    }

    @Override
    public void onItemClick(View v, List<VideoInfo> list, int position) {
        // The row's checkbox decides whether the item is added or removed; the contains check
        // keeps the same video from being added twice.
        boolean checked = ((CheckBox) v.findViewById(R.id.checkbox)).isChecked();
        VideoInfo info = list.get(position);
        if (checked){
            if (!resetVideoList.contains(info)){
                resetVideoList.add(info);
            }
        }else {
            resetVideoList.remove(info);
        }
        adapter.refreshList(resetVideoList);
        // Example: when the last item is unchecked the list is empty, so the button drops to 0.3
        // alpha and loses focus.
        findViewById(R.id.dialog_reset).setAlpha(resetVideoList.isEmpty() ? 0.3f : 1f);
        findViewById(R.id.dialog_reset).setFocusable(!resetVideoList.isEmpty());
    }

    // The menu key selects all videos, or clears the selection when all are selected
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && adapter != null){
            // Example: with 3 items and 3 selected, the selection is cleared; with 2 selected, it
            // is replaced by a copy of all 3.
            if (resetVideoList.size() == adapter.getItemCount()){
                resetVideoList.clear();
            }else {
                resetVideoList = new ArrayList<>(adapter.getList());
            }
            adapter.refreshList(resetVideoList);
            // Every row is notified so each checkbox redraws to match the new selection.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.notifyItemChanged(i);
            }
            findViewById(R.id.dialog_reset).setAlpha(resetVideoList.isEmpty() ? 0.3f : 1f);
            findViewById(R.id.dialog_reset).setFocusable(!resetVideoList.isEmpty());
        }
        // The menu key is not consumed, so the default dialog handling still runs.
        return super.onKeyDown(keyCode, event);
    }
}

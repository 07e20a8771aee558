/*
 * Lets the user pick another source to synchronize this dialog's source with. A worker thread
 * collects every other source for which isScan(3) holds and that is not changed, then posts the
 * result to the UI thread for display. If there is no candidate, the reminder shows a message in
 * place of the list. Otherwise a click hands the chosen source and this one to
 * SourcePresenter.clone and closes the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.SourceAdapter;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class SourceSynchronizeDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<SourceInfo> {

    private SourceInfo mSource;
    private TextView mReminds;
    private Handler mHandler = new Handler();

    public SourceSynchronizeDialog(@NonNull Context context, @NonNull SourceInfo source) {
        super(context, 2131820727);
        mSource = source;
        setContentView(2131558509);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReminds = findViewById(2131362633);
        // The reminder fades in after 500 ms unless the list arrives first.
        mHandler.postDelayed(SHOW_REMINDS, 500L);
        new Thread(this::loadScannedSources).start();
    }

    private void loadScannedSources() {
        List<SourceInfo> sources = new ArrayList<>();
        for (SourceInfo source : HomeTheater.getTheater().getDataPresenter().getSources()) {
            // Skips the dialog's own source by id and keeps only sources that satisfy isScan(3)
            // and are not changed.
            if (!source.getId().equals(mSource.getId()) && source.isScan(3) && !source.isChanged())
                sources.add(source);
        }
        mHandler.post(() -> setupList(sources));
    }

    private void setupList(List<SourceInfo> sources) {
        // Cancels the delayed fade, since the reminder is either reused or hidden next.
        mHandler.removeCallbacks(SHOW_REMINDS);
        if (sources.isEmpty()) {
            mReminds.setText(2131755351);
            // Runs the fade directly so the empty message appears without the 500 ms wait.
            SHOW_REMINDS.run();
            return;
        }
        mReminds.setVisibility(View.GONE);
        RecyclerView list = findViewById(2131362392);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        BaseRecyclerAdapter<SourceInfo, ?> adapter = new SourceAdapter(getContext(), sources);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    private final Runnable SHOW_REMINDS = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.create(mReminds).ofFloat("alpha", 0F, 1F)
                    .autoVisible().autoCancel().setDuration(300L).start();
        }
    };

    @Override
    public void onItemClick(View view, List<SourceInfo> sourceInfos, int position) {
        SourceInfo sync = sourceInfos.get(position);
        // Passes the clicked source first and this dialog's source second.
        new SourcePresenter(HomeTheater.getTheater()).clone(sync, mSource);
        dismiss();
    }

}

/*
 * Shows a non-cancelable progress dialog while a background thread writes NFO metadata for the
 * video aggregations still backed by an existing source. onCreate starts ExportThread, which
 * filters the database rows and exports them one by one. It posts progress to the thread that
 * built the dialog through mHandler, using UpdateProgressRunnable for each step and `complete` at
 * the end. The confirm button is the only way out: clicking it raises the thread's cancel flag and
 * dismisses the dialog.
 */
package com.selnolia.poster.dialog;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.database.DatabaseManager;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.ViewAnimatorBuilder;

import nfo.NfoExporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.garrotec.api.R;

public class ExportNfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Created with the constructing thread's looper, so every posted runnable touches views on
     * that thread rather than on ExportThread.
     */
    private Handler mHandler = new Handler();
    private boolean mIsExportImages;
    private boolean mIsOverride;
    private ProgressBar mProgressBar;
    private TextView mProgressTxt;
    private ExportThread mThread;
    /**
     * Posted only after an export that was not cancelled; it retitles the dialog, relabels the
     * button as cancel and fades it to full opacity.
     */
    private Runnable complete = new Runnable() {
        @Override
        public void run() {
            ((TextView) ExportNfoDialog.this.findViewById(R.id.title)).setText(R.string.wait_thread_quit);
            Button button = (Button) ExportNfoDialog.this.findViewById(R.id.confirm);
            button.setText(R.string.cancel);
            button.setEnabled(true);
            ViewAnimatorBuilder.create(button).ofFloat("alpha", 1.0f).setAutoCancel(true).setDuration(300L).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
                public void onAnimation(View view, Animator animator) {
                    view.setEnabled(true);
                }
            }).start();
        }
    };

    ExportNfoDialog(Context context, boolean isExportImages, boolean isOverride) {
        super(context, R.style.ThemeDialog);
        setContentView(R.layout.dialog_progress);
        // Back presses cannot close the dialog, so the worker is only stopped through onClick.
        setCancelable(false);
        mIsExportImages = isExportImages;
        mIsOverride = isOverride;
    }

    public void onClick(View v) {
        // Only asks the worker to stop; the export in progress may still run until the thread next
        // checks its flag.
        mThread.cancel();
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressTxt = (TextView) findViewById(R.id.progress_txt);
        // The thread is created before the click listener is attached, so onClick never sees a
        // null mThread.
        mThread = new ExportThread();
        mThread.start();
        Button button = (Button) findViewById(R.id.confirm);
        button.setOnClickListener(this);
        // The button fades in from transparent over two seconds and is enabled when the animation
        // ends.
        ViewAnimatorBuilder.create(button).ofFloat("alpha", 0.0f, 1.0f).setAutoCancel(true).setDuration(2000L).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
            public void onAnimation(View view, Animator animator) {
                view.setEnabled(true);
            }
        }).start();
    }

    private class ExportThread extends Thread {
        /**
         * Volatile because the UI thread writes it and the worker reads it between exports.
         */
        private volatile boolean cancel = false;

        void cancel() {
            cancel = true;
            try {
                // The interrupt can wake a worker blocked in a sleep or wait inside the exporter,
                // while the flag covers plain loops.
                interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void run() {
            // Loads every aggregation row whose Type column is 0 and hands the whole batch to the
            // data presenter before filtering.
            List<Aggregation> aggregations = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(0)).list();
            HomeTheater.getTheater().getDataPresenter().setAggregationDataBatch(aggregations);
            // Ids of videos that belong to sources still present; an aggregation outside this set
            // is dropped.
            HashSet<Long> videos = new HashSet<>();
            for (SourceInfo source : HomeTheater.getTheater().getDataPresenter().getExistSources()) {
                videos.addAll(source.getVideoIds());
            }
            Aggregation others = HomeTheater.getTheater().getConfig().getOthers();
            Iterator<Aggregation> iterator = aggregations.iterator();
            while (true) {
                // Reset on each pass so an entry is removed unless every condition below holds.
                boolean isDelete = true;
                if (!iterator.hasNext()) {
                    break;
                }
                Aggregation aggregation = iterator.next();
                VideoInfo aggregationInfo = (VideoInfo) aggregation.getAggregation();
                // Kept only when it is outside the "others" collection, has a VideoInfo payload,
                // whose state is not 5, and whose id belongs to an existing source.
                if (aggregation.getParentCollection() != others.getId().longValue() && aggregationInfo != null && aggregationInfo.getState() != 5 && videos.contains(aggregation.getAggregationId())) {
                    isDelete = false;
                }
                if (isDelete) {
                    iterator.remove();
                }
            }
            float process = 0.0f;
            // prepare and release bracket the loop; release also runs after a cancel break,
            // because export exceptions are caught inside the loop.
            NfoExporter.prepare();
            for (Aggregation aggregation : aggregations) {
                if (cancel) {
                    break;
                }
                // Non-video entries are skipped but still count toward progress, so the bar
                // advances evenly across all kept entries.
                if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                    try {
                        new NfoExporter(HomeTheater.getTheater(), mIsExportImages, mIsOverride).export(ExportNfoDialog.this.getContext(), aggregation);
                        // Re-checked after each export, which can take a while, so a cancel stops
                        // the loop before another progress post.
                        if (cancel) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each entry adds 1/size; with 4 entries the posts are 0.25, 0.5, 0.75, 1.0. An
                // empty list never enters the loop, so there is no division by zero.
                process += 1.0f / aggregations.size();
                mHandler.post(new UpdateProgressRunnable(process));
            }
            NfoExporter.release();
            if (!cancel) {
                // Posts an exact 1.0 because the summed floats may fall just short of it.
                mHandler.post(new UpdateProgressRunnable(1.0f));
                mHandler.post(complete);
            }
        }
    }

    private class UpdateProgressRunnable implements Runnable {
        private float progress;

        private UpdateProgressRunnable(float progress) {
            this.progress = progress;
        }

        public void run() {
            // Scales the 0–1 fraction to the bar's range, e.g. max 100 and progress 0.25 gives 25.
            mProgressBar.setProgress((int) (((float) mProgressBar.getMax()) * progress));
            // Truncates to a whole percent, so 0.999 shows as "99%".
            mProgressTxt.setText(String.format("%s%%", (int) (100.0f * progress)));
        }
    }
}

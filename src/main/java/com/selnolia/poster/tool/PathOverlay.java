/*
 * Displays the file path of the video behind an aggregation in a label pinned to the bottom left
 * of a container. attach inflates the label and creates the PathTool, and showPath does nothing
 * until attach has run. loadPath then resolves the video, checks it with the data presenter and
 * posts the path text to the label through the handler.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import rx.functions.Action1;

public class PathOverlay {
    private Handler handler = new Handler();
    private PathTool pathTool = null;
    private RelativeLayout container = null;
    private View view = null;
    private TextView pathView = null;

    private void loadPath(Aggregation aggregation) {
        // Observable.just with subscribe and no scheduler runs the callback synchronously on the
        // calling thread; only the text update is deferred through the handler.
        rx.Observable.just(aggregation).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                aggregation = ScrapTool.findVideoAggregation(aggregation);
                // With no video aggregation or an invalid video, the label keeps its previous
                // text.
                if (aggregation != null) {
                    VideoInfo info = (VideoInfo) aggregation.getAggregation();
                    if (HomeTheater.getTheater().getDataPresenter().isValidVideo(info.getId())) {
                        String path = pathTool.getVideoPath(info);
                        handler.post(new SetTextRunnable(pathView, path));
                    }
                }
            }
        });
    }

    public void attach(RelativeLayout container) {
        this.container = container;
        Context context = container.getContext();
        pathTool = new PathTool(context);
        view = LayoutInflater.from(context).inflate(2131558708, container, false);
        pathView = view.findViewById(2131362557);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        // The label sits 20 dp from the left and 18 dp from the bottom; at density 2.0 that is 40
        // and 36 px.
        params.leftMargin = (int) ((float) 20 * density);
        params.bottomMargin = (int) ((float) 18 * density);
        container.addView(view, params);
    }

    public void detach() {
        // Only the label is removed; the fields keep their references, so a later showPath still
        // sets text on it.
        if (container != null) {
            container.removeView(view);
        }
    }

    public void showPath(Aggregation aggregation) {
        if (pathView != null) {
            loadPath(aggregation);
        }
    }

    /**
     * Captures the label and text at post time, so the update runs later on the handler's thread.
     */
    private static class SetTextRunnable implements Runnable {
        private TextView textView;
        private String text;

        public SetTextRunnable(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
        }

        @Override
        public void run() {
            textView.setText(text);
        }
    }
}

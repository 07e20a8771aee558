/*
 * Adds a small panel to a RelativeLayout that shows the file path of the selected item's video.
 * attach must run first: it builds the PathTool, inflates the panel and pins it bottom-left, and
 * showPath does nothing before then. The path is looked up from the aggregation and set on the
 * text view through a handler post.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import rx.Observable;
import rx.functions.Action1;

public class ControlPanel {
    private Handler    handler   = new Handler();
    private PathTool   pathTool  = null;
    private RelativeLayout layout    = null;
    private View       panel     = null;
    private TextView   textView  = null;

    public void attach(RelativeLayout layout) {
        this.layout = layout;
        Context context = layout.getContext();
        pathTool = new PathTool(context);
        panel = LayoutInflater.from(context).inflate(R.layout.view_control_panel, layout, false);
        textView = (TextView) panel.findViewById(R.id.path);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and scaled by density; at density 2.0 they become 40 and 36
        // pixels.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        lp.leftMargin = (int) (20 * density);
        lp.bottomMargin = (int) (18 * density);

        layout.addView(panel, lp);
    }

    public void detach() {
        // Only removes the view and keeps the fields, so later showPath calls still update the
        // detached text view.
        if(layout != null) {
            layout.removeView(panel);
        }
    }

    public void showPath(Aggregation aggregation) {
        if(textView != null) {
            setupAggregationPath(aggregation);
        }
    }

    /**
     * Observable.just with no scheduler delivers synchronously on the calling thread; only setText
     * is posted to the handler's thread. When no video aggregation is found, the previous path
     * stays shown.
     */
    private void setupAggregationPath(Aggregation aggregation) {
        Observable.just(aggregation)
                .subscribe(new Action1<Aggregation>() {
                    @Override
                    public void call(Aggregation aggregation) {
                        Aggregation videoAggregation = ScrapTool.findVideoAggregation(aggregation);
                        if(videoAggregation != null) {
                            VideoInfo video = (VideoInfo) videoAggregation.getAggregation();
                            String path = pathTool.getVideoPath(video);
                            handler.post(new PathSetRunnable(textView, path));
                        }
                    }
                });
    }

    /**
     * Static, so it holds only the view and the string and no reference to the panel.
     */
    private static class PathSetRunnable implements Runnable {
        private TextView text;
        private String   path;

        PathSetRunnable(TextView text, String path) {
            this.text = text;
            this.path = path;
        }

        @Override
        public void run() {
            text.setText(path);
        }
    }
}

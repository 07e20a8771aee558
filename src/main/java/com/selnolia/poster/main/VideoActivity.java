/*
 * Lists the videos of one aggregation in a grid, opens a video on click, and opens the aggregation
 * menu for it on long click or on the MENU key. The adapter calls back into the OnVideoListener
 * methods here, and focus changes drive the row counter. The menus are given main_layout as their
 * blur layout, and onResume turns that blur off when the screen returns.
 */
package com.selnolia.poster.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.VideoListAdapter;
import com.selnolia.poster.databinding.ActivityVideoBinding;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;

import java.util.ArrayList;

import app.poster.PosterRequests;
import app.poster.ScrapRequest;

/**
 * Screen for an aggregation that matched nothing: its videos in a grid over the blurred
 * backdrop. The aggregation comes parcelled under "dpi"; a single video is shown on its own.
 */
public class VideoActivity extends FullScreenActivity implements VideoListAdapter.OnVideoListener {
    /**
     * Sets both the grid's span and the row arithmetic in onVideoFocus, so the counter stays right
     * if this value changes.
     */
    private static final int COLUMNS = 8;
    private ActivityVideoBinding mView;
    private VideoListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(mView.getRoot());
        setWallpaper(mView.mainLayout);
        // The intent carries an int key for DataParcelTool, not the aggregation itself.
        Aggregation aggregation = (Aggregation) DataParcelTool.getData(getIntent().getIntExtra("dpi", -1));
        ArrayList<Aggregation> videos;
        // A lone video is wrapped in a one-item list so the adapter always gets a list, and the
        // count then shows 1.
        if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
            videos = new ArrayList<>();
            videos.add(aggregation);
        } else {
            videos = aggregation.getAggregations();
        }
        mAdapter = new VideoListAdapter(videos);
        mAdapter.setOnVideoListener(this);
        mView.videoList.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mView.videoList.setAdapter(mAdapter);
        mView.count.setText(String.valueOf(videos.size()));
        mView.back.setOnClickListener(v -> finish());
        // The backdrop fades in over 800 ms.
        PosterRequests.backdropRequest(this).load(new ScrapRequest(aggregation, false))
                .transition(BitmapTransitionOptions.withCrossFade(800))
                .into(mView.backdrop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.mainLayout.setBlur(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // MENU opens the menu of the focused video.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            View focus = mView.videoList.getFocusedChild();
            if (focus != null) {
                int position = mView.videoList.getChildAdapterPosition(focus);
                // -1 means the focused child has no adapter position, so no menu opens.
                if (position != -1) {
                    onVideoLongClick(mAdapter.getAggregation(position));
                }
            }
            // The MENU press is consumed even when no video has focus, while its key-up still
            // reaches super.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onVideoClick(Aggregation video) {
        openAggregation(video);
    }

    @Override
    public void onVideoLongClick(Aggregation video) {
        AggregationDialogBuilder.create(this, video).setBlurLayoutId(R.id.main_layout).show();
    }

    /**
     * Shows the focused row over the row count, for example "2 / 3" for position 9 of 20.
     */
    @Override
    public void onVideoFocus(View view, int position, boolean hasFocus) {
        if (hasFocus) {
            // Ceiling of items over COLUMNS: 16 items give 15 / 8 + 1 = 2 rows, and 17 give 3.
            int rows = (mAdapter.getItemCount() - 1) / COLUMNS + 1;
            mView.page.setText((position / COLUMNS + 1) + " / " + rows);
        }
    }
}

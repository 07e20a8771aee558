/*
 * Lists the child videos of one aggregation and lets the user remove, clear or delete the selected
 * ones, or toggle all of them at once. onCreate builds the list and starts a background thread
 * that fetches the children, sorts them by name and posts them back to the main thread for the
 * adapter. Each of the three actions first rejects an empty selection with a toast, then asks for
 * confirmation in a ConformDialog. Only its left button shows the theater's loading indicator,
 * passes on the selected videos and closes this dialog. The adapter reports selection changes
 * back, so the select-all box follows them.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.AggregationAdapter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.AggregationComparator;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import java.util.Collections;
import java.util.List;

/**
 * Handles the clicks of every button in its layout and listens to the adapter's selection changes.
 */
public class AggregationClearDialog extends BaseDialog implements View.OnClickListener, AggregationAdapter.OnSelectListener {
    private AggregationAdapter mAdapter;
    private CheckBox mSelectAll;
    /**
     * The parent whose videos are listed; it is read once, by loadVideos on the background thread.
     */
    private Aggregation mAggregation;


    /**
     * The content view is set here so that the findViewById calls in onCreate find their views.
     */
    AggregationClearDialog(Context context, Aggregation aggregation) {
        super(context, 2131820714);
        mAggregation = aggregation;
        setContentView(2131558471);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362638:
                remove();
                break;
            case 2131361998:
                clear();
                break;
            case 2131362053:
                delete();
                break;
            // A CheckBox has already toggled its state when the click listener runs, so selectAll
            // receives the new state.
            case 2131362732:
                mAdapter.selectAll(mSelectAll.isChecked());
                break;
            case 2131361963:
                dismiss();
                break;
        }
    }

    private void remove() {
        if (check()) {
            return;
        }
        new ConformDialog(getContext()).setTip(2131756069).setMessage(2131755633)
                .setLeftClickListener(v -> {
                    HomeTheater.getTheater().getDataPresenter().showLoading();
                    // A new AggregationPresenter is built on the shared theater for each confirmed
                    // action; the dialog keeps none.
                    new AggregationPresenter(HomeTheater.getTheater()).remove(mAdapter.getSelectedVideos());
                    dismiss();
                }).show();
    }

    private void clear() {
        if (check()) {
            return;
        }
        new ConformDialog(getContext()).setTip(2131756066).setMessage(2131755596)
                .setLeftClickListener(v -> {
                    HomeTheater.getTheater().getDataPresenter().showLoading();
                    new AggregationPresenter(HomeTheater.getTheater()).clearAggregations(mAdapter.getSelectedVideos());
                    dismiss();
                }).show();
    }

    /**
     * Returns true when nothing is selected, which tells each caller to stop before any
     * confirmation is shown.
     */
    private boolean check() {
        if (mAdapter.getSelectedNumber() == 0) {
            PosterUtils.toast(getContext(), 2131755626);
            return true;
        }
        return false;
    }

    private void delete() {
        if (check()) {
            return;
        }
        new ConformDialog(getContext()).setTip(2131756067).setMessage(2131755605)
                .setLeftClickListener(v -> {
                    HomeTheater.getTheater().getDataPresenter().showLoading();
                    // Delete hands the selection to a DeleteDialog instead of a presenter; the
                    // loading indicator is shown before that dialog opens.
                    new DeleteDialog(getContext(), mAdapter.getSelectedVideos()).show();
                    dismiss();
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AggregationAdapter();
        mAdapter.setOnSelectChangeListener(this);
        RecyclerView recyclerView = findViewById(2131362961);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSelectAll = findViewById(2131362732);
        mSelectAll.setOnClickListener(this);
        findViewById(2131361998).setOnClickListener(this);
        findViewById(2131362638).setOnClickListener(this);
        findViewById(2131362053).setOnClickListener(this);
        findViewById(2131361963).setOnClickListener(this);
        // The video lookup runs off the main thread; mAdapter already exists, so the later post
        // has a target.
        new Thread(this::loadVideos).start();
    }

    private void loadVideos() {
        List<Aggregation> videos = ScrapTool.getVideoAggregations(mAggregation);
        Collections.sort(videos, AggregationComparator.NAME_COMPARATOR);
        // The result goes back through the main looper because the adapter and its RecyclerView
        // may only be touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> setupVideos(videos));
    }

    private void setupVideos(List<Aggregation> videos) {
        mAdapter.setVideos(videos);
    }

    @Override
    public void onSelect(int index) {
        // The box is ticked only when the reported value equals the row count: with 5 rows a
        // report of 5 ticks it and 4 unticks it. The compare before setChecked avoids redundant
        // updates.
        boolean isCheck = index == mAdapter.getItemCount();
        if (mSelectAll.isChecked() != isCheck) {
            mSelectAll.setChecked(isCheck);
        }
    }
}

/*
 * Shows a loading message while a background thread deletes aggregations through
 * AggregationPresenter. The counts come back on the main thread through mHandler, where the dialog
 * closes and either toasts success or opens a single-button ConformDialog naming the total and
 * failed counts.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.PosterUtils;

import java.util.Collections;
import java.util.List;

public class DeleteDialog extends LoadDialog {
    private final List<Aggregation> mAggregations;

    private Handler mHandler = new Handler();
    public DeleteDialog(Context context, Aggregation aggregation) {
        this(context, Collections.singletonList(aggregation));
    }

    public DeleteDialog(Context context, List<Aggregation> aggregations) {
        super(context);
        mAggregations = aggregations;
        setMessage(R.string.delete_ish2);
    }

    private void delete() {
        AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
        // Runs off the UI thread. results[0] is handed to result() as the failed count and
        // results[1] as the total.
        int results[] = presenter.delete(getContext(), mAggregations);
        mHandler.post(() -> result(results[0], results[1]));
    }

    private void result(int failed, int total) {
        dismiss();
        // Any failure at all switches from the toast to the caution dialog.
        if (failed == 0) {
            PosterUtils.toast(getContext(), R.string.delete_success1);
        } else {
            new ConformDialog(getContext())
                    .setTip(R.string.caution)
                    .setMessage(getContext().getString(R.string.caution2, total, failed))
                    .setSingle()
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deletion starts when the dialog is created, so the message is on screen while it
        // runs.
        new Thread(() -> delete()).start();
    }
}

/*
 * Home-screen version of the aggregation poster adapter that shows at most nine items, the first
 * eight plus a ninth entry. When the list is long enough to reach position 8, that row is
 * re-dressed after the normal bind with a fixed title and a placeholder image. setAggregations
 * swaps the inherited list reference and rebinds everything. updatePoster rebinds the single item
 * that matches an aggregation.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.poster.ImageLoader;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;

import java.util.List;
import java.util.Objects;

public class HomePosterAdapter extends AggregationAdapter3 {

    public static final int HOME_ITEM_COUNT = 8;
    private Activity activity;
    private int placeholderImage = 2131231063;
    public HomePosterAdapter(Activity context, int category, boolean title, boolean score,
                             boolean badge) {
        super(context, category, true, false, false, false, false);
        this.activity = context;
    }

    // One extra item after the home items acts as the "more" entry
    @Override
    public int getItemCount() {
        // For example, 20 items give 9 rows, and 5 items give 5 rows, in which case no position-8
        // entry ever appears.
        return getList().size() < HOME_ITEM_COUNT + 1 ? getList().size() : HOME_ITEM_COUNT + 1;
    }

    @Override
    public void setAggregations(List<MainVideoInfo> aggregations, boolean order) {
        // Stores the given list itself instead of copying it, then rebinds every row.
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    public void updatePoster(Aggregation aggregation) {
        List<MainVideoInfo> mainVideoInfos = aggregations;
        for (int i = 0; i < mainVideoInfos.size(); i++) {
            MainVideoInfo mainVideoInfo = mainVideoInfos.get(i);
            // An item matches only when both the aggregation id and the type are equal. The loop
            // stops at the first match.
            if (Objects.equals(mainVideoInfo.getAggregationId(), aggregation.getId()) &&
                    mainVideoInfo.getType() == aggregation.getType()) {
                // A null payload asks for a full rebind of that row.
                notifyItemChanged(i, null);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AggregationViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind, so the title visibility, text and icon set here override it.
        // The loader request for the icon is cleared before the placeholder is set.
        if (position == 8) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(2131755578));
            ImageLoader.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(placeholderImage);
        }
    }
}

/*
 * Shows at most nine aggregation tiles. When there are enough entries, the ninth tile becomes a
 * fixed "more" tile with its own icon. updatePoster changes one tile's poster in place and redraws
 * only that tile.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.view.View;

import com.selnolia.poster.R;
import app.poster.ImageLoader;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.List;
import java.util.Objects;

public class AggregationAdapterV2 extends AggregationAdapter {

    private int others = R.drawable.ic_others_large;
    public static final int HOME_ITEM_COUNT = 8;
    private Activity activity;

    public AggregationAdapterV2(Activity activity, int mode, boolean showName, boolean showLock, boolean showWatched) {
        super(activity, mode, true, false, false, false, false);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(AggregationViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Index 8 is the ninth slot, which getItemCount only exposes when there are at least nine
        // aggregations. The superclass binds it first, then its name and icon are overwritten.
        if (position == HOME_ITEM_COUNT) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(activity.getString(R.string.more));
            ImageLoader.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(others);
        }
    }

    @Override
    public void setAggregations(List<Aggregation> aggregations) {
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine, so 20 aggregations give 9 items and 5 give 5.
        return (getAggregations().size() >= HOME_ITEM_COUNT + 1) ? HOME_ITEM_COUNT + 1 : getAggregations().size();
    }

    public void updatePoster(Aggregation aggregation) {
        List<Aggregation> list = aggregations;
        for (int i = 0; i < list.size(); i++) {
            Aggregation old = list.get(i);
            // Objects.equals lets two null ids match. Only the first match is updated, and nothing
            // happens if no id matches.
            if (Objects.equals(old.getId(), aggregation.getId())) {
                old.setPosterPath(aggregation.getPosterPath());
                notifyItemChanged(i);
                return;
            }
        }
    }
}

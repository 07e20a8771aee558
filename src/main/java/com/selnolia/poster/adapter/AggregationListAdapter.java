/*
 * Shows a list of Aggregation items as rows with a name and a history badge, and refreshes single
 * rows when an item changes. Binding reads each item through the base adapter's getItem, and focus
 * changes mark the row's views as selected and animate its focus view. The three update methods
 * scan getList() from the start, redraw only the first matching row and then stop.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.ItemFocusAnimator;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AggregationListAdapter extends BaseRecyclerAdapter<Aggregation, AggregationListAdapter.ListAggregationViewHolder> {
    /**
     * One animator serves every row; each call passes in the focus view of the row whose focus
     * changed.
     */
    private ItemFocusAnimator animator = new ItemFocusAnimator();

    @Override
    public ListAggregationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListAggregationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aggregation_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ListAggregationViewHolder holder, int position) {
        // The base adapter's bind runs first, then this method fills in the row's own views.
        super.onBindViewHolder(holder, position);
        Aggregation aggregation = getItem(position);
        holder.name.setText(aggregation.getName());
        // There are three badge states. A never-watched item hides the badge. Otherwise a watched
        // item shows the watched icon, and any other item shows the watching icon.
        if (aggregation.isNeverWatched()) {
            holder.history.setVisibility(View.GONE);
        } else {
            holder.history.setVisibility(View.VISIBLE);
            if (aggregation.isWatched()) {
                holder.history.setImageResource(R.drawable.st_home_detail_watched);
            } else {
                holder.history.setImageResource(R.drawable.st_home_detail_watching);
            }
        }
    }

    @Override
    protected void onItemFocusChange(View v, ListAggregationViewHolder holder, boolean hasFocus) {
        // The selected state follows focus, so selector drawables on the badge and name switch
        // together with the focus animation.
        super.onItemFocusChange(v, holder, hasFocus);
        holder.history.setSelected(hasFocus);
        holder.name.setSelected(hasFocus);
        animator.anim(holder.focus,hasFocus);
    }

    /**
     * Items match by the numeric value of their ids, so two separate Long objects holding the same
     * value still match, and both ids must be non-null. Only the first match is redrawn. With no
     * match, nothing happens.
     */
    public void updateAggregation(Aggregation aggregation) {
        List<Aggregation> aggregations = getList();
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation agg = aggregations.get(i);
            if (agg.getId().longValue() == aggregation.getId().longValue()) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The callback gets the stored item first and the incoming one second, and it changes the
     * stored item before the row is redrawn. Returns false when no item has that id, leaving the
     * list untouched.
     */
    public boolean updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate update) {
        List<Aggregation> aggregations = getList();
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation agg = aggregations.get(i);
            if (agg.getId().longValue() == aggregation.getId().longValue()) {
                update.update(agg, aggregation);
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Each stored item decides for itself through updateVideo whether the incoming aggregation
     * concerns it. The first item that returns true is redrawn.
     */
    public void updateVideo(Aggregation videoAggregation) {
        List<Aggregation> aggregations = getList();
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation agg = aggregations.get(i);
            if (agg.updateVideo(videoAggregation)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Each row's three child views are looked up once, when the row is inflated.
     */
    static class ListAggregationViewHolder extends RecyclerView.ViewHolder{
        private View focus;
        private TextView name;
        private ImageView history;

        public ListAggregationViewHolder(View itemView) {
            super(itemView);
            focus = itemView.findViewById(R.id.focus);
            name =  itemView.findViewById(R.id.name);
            history = itemView.findViewById(R.id.history);
        }
    }
}

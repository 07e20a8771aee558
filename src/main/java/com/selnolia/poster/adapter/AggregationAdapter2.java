/*
 * Lists aggregation entries by name on top of BaseRecyclerAdapter, which supplies the items and
 * the base binding. It also keeps track of one selected view, clearing the old selection when a
 * new one is marked.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AggregationAdapter2 extends BaseRecyclerAdapter<Aggregation, AggregationAdapter2.AggregationViewHolder> {

    private View selectedView = null;

    /**
     * Gives true only when the aggregation has more than one sub-aggregation; a null list or a
     * list with one item gives false.
     */
    public boolean hasEpisodes(Aggregation aggregation) {
        ArrayList<Aggregation> list = aggregation.getAggregations();
        return list != null && list.size() > 1;
    }

    /**
     * The given view must be non-null because it is selected without a check. The old selected
     * view is cleared first, so at most one view this adapter marked stays selected.
     */
    public void setSelectedItem(View selectedView) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        selectedView.setSelected(true);
        this.selectedView = selectedView;
    }

    @Override
    public void onBindViewHolder(@NonNull AggregationViewHolder holder, int position) {
        // The base class binds first, before the name text is set.
        super.onBindViewHolder(holder, position);
        Aggregation aggregation = getItem(position);
        holder.nameView.setText(aggregation.getName());
    }

    @NonNull
    @Override
    public AggregationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558538, parent, false);
        return new AggregationViewHolder(view);
    }

    static class AggregationViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        AggregationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131361873);
        }
    }
}

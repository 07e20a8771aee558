/*
 * Shows a list of MainVideoInfo items as title rows and highlights the row that has focus. The
 * list given to the constructor is passed to the base adapter and also kept here, and getList
 * returns it, so the base class and this class work on the same list object. When focus changes,
 * the base handling runs first. Then the title and icon take the focus state as their selected
 * state, and the container fades in or out.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AggregationAdapter4 extends BaseRecyclerAdapter<MainVideoInfo, AggregationAdapter4.AggregationViewHolder> {
    /**
     * The same list object the base adapter was built with. setAggregations changes its contents
     * in place instead of replacing the reference.
     */
    private List<MainVideoInfo> aggregations;
    private ViewFadeAnimator animator = new ViewFadeAnimator();

    public AggregationAdapter4(List<MainVideoInfo> aggregations) {
        super(aggregations);
        this.aggregations = aggregations;
    }

    @Override
    protected void onItemFocusChange(View view, AggregationAdapter4.AggregationViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(view, holder, hasFocus);
        holder.title.setSelected(hasFocus);
        holder.icon.setSelected(hasFocus);
        // The animator is shared by all rows and gets the container and the new focus state on
        // each change.
        this.animator.anim(holder.container, hasFocus);
    }

    public void setAggregations(List<MainVideoInfo> aggregations) {
        // Clears and refills the shared list without sending any change notification, so the
        // caller must refresh the view afterwards.
        this.aggregations.clear();
        this.aggregations.addAll(aggregations);
    }

    public void updateAggregation(Aggregation aggregation) {
    }

    public boolean updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate update) {
        return false;
    }

    public void updateVideo(Aggregation aggregation) {
    }

    @Override
    public void onBindViewHolder(@NonNull AggregationAdapter4.AggregationViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions map one-to-one onto the list here, unlike the adapters that add a leading
        // entry.
        MainVideoInfo aggregation = this.getItem(position);
        holder.title.setText(aggregation.getTitle());

    }

    @NonNull
    @Override
    public AggregationAdapter4.AggregationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder looks up its child views once, at creation.
        return new AggregationAdapter4.AggregationViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558539, parent, false));
    }

    @Override
    public List<MainVideoInfo> getList() {
        return this.aggregations;
    }

    /**
     * Caches the container, title and icon views so that bind and focus handling avoid repeated
     * lookups.
     */
    static class AggregationViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView title;
        private ImageView icon;

        public AggregationViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(2131362164);
            this.title = (TextView)itemView.findViewById(2131362494);
            this.icon = (ImageView)itemView.findViewById(2131362207);
        }
    }

}

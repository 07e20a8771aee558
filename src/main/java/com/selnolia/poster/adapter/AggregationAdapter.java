/*
 * Lists Aggregation entries with a check mark per row and tracks which are selected. setVideos
 * installs a list with every entry selected; clicks toggle single rows and selectAll sets all of
 * them. Each change updates a running count and passes it to OnSelectListener. getSelectedVideos
 * returns the checked entries.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AggregationAdapter extends RecyclerView.Adapter<AggregationAdapter.AggregationHolder> {

    private List<Aggregation> videos = Collections.emptyList();
    /**
     * One flag per entry of videos, allocated by setVideos; it is null until then, so setVideos
     * must come before selectAll or getSelectedVideos.
     */
    private boolean[] selected;
    /**
     * Every path that changes a flag updates this count as well, so getSelectedNumber needs no
     * scan.
     */
    private int selectedCount;

    private OnSelectListener selectListener = null;
    private ViewAnimationManager animator = new ViewAnimationManager();

    /**
     * Flags are read in index order, so the result keeps the order of videos.
     */
    public ArrayList<Aggregation> getSelectedVideos() {
        ArrayList<Aggregation> selects = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selects.add(videos.get(i));
            }
        }
        return selects;
    }

    public void selectAll(boolean selectAll) {
        if (selectAll) {
            Arrays.fill(selected, true);
            this.selectedCount = selected.length;
        } else {
            Arrays.fill(selected, false);
            this.selectedCount = 0;
        }
        // The listener gets the new count: 0 after clearing, or the list size after selecting all.
        if (selectListener != null) {
            selectListener.onSelect(this.selectedCount);
        }
        notifyDataSetChanged();
    }

    public void setVideos(List<Aggregation> videos) {
        this.videos = videos;
        // A new list starts fully selected: for 5 videos the count becomes 5, and the select
        // listener is not called here.
        this.selected = new boolean[videos.size()];
        Arrays.fill(selected, true);
        this.selectedCount = selected.length;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AggregationHolder holder, int position) {
        // Each bind creates a listener that holds the holder, not the position, so a click uses
        // the row's adapter position at the time of the click.
        SelectClickListener listener = new SelectClickListener(holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.nameView.setText(videos.get(position).getName());
        holder.checkView.setVisibility(selected[position] ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public AggregationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AggregationHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558613, parent, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class AggregationHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView checkView;

        private AggregationHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            checkView = itemView.findViewById(R.id.item_check);
        }
    }

    private class SelectClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        private AggregationHolder holder;

        SelectClickListener(AggregationHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or a layout is pending, and the
            // click is ignored then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // With 5 selected, clicking a checked row clears it, the count drops to 4 and the
            // listener receives 4.
            if (selected[position]) {
                selected[position] = false;
                selectedCount -= 1;
            } else {
                selected[position] = true;
                selectedCount += 1;
            }
            if (selectListener != null) {
                selectListener.onSelect(selectedCount);
            }
            notifyItemChanged(position);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            holder.nameView.setSelected(hasFocus);
            // The item root must be a RelativeLayout with at least two children, or the cast or
            // the setSelected calls fail.
            RelativeLayout layout = (RelativeLayout) view;
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            // On focus the background fades in over 200 ms while the whole row fades from 0.24 to
            // full alpha over 300 ms.
            if (hasFocus) {
                animator.startAnimation(view.findViewById(R.id.background), 200, "alpha", 1.0f);
                animator.startAnimation(layout, 300, "alpha", 0.24f, 1.0f);
            } else {
                animator.startAnimation(view.findViewById(R.id.background), 100, "alpha", 0.0f);
                // Cancelling and resetting alpha keeps a row that loses focus mid-fade from
                // staying partly transparent.
                animator.cancel(layout);
                layout.setAlpha(1.0f);
            }
        }
    }

    public void setOnSelectChangeListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public int getSelectedNumber() {
        return selectedCount;
    }

    public interface OnSelectListener {
        void onSelect(int size);
    }
}

/*
 * Binds episode names into rows and keeps one row marked selected, holding both the marked view
 * and its adapter position so the selection survives view recycling.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

/**
 * Adapter over episode name strings. The selection is tracked by adapter position.
 */
public class CutEpisodeAdapter extends BaseRecyclerAdapter<String, CutEpisodeAdapter.CutEpisodeViewHolder> {
    private View selectedItem = null;
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Unmarks the view held before and marks the given one, which must be non-null. The position
     * comes from the view's RecyclerView layout params. It is NO_POSITION when the params are of
     * another kind, and then no row is re-marked on later binds.
     */
    public void setSelectedItem(View selectedItem) {
        if (this.selectedItem != null) {
            this.selectedItem.setSelected(false);
        }
        selectedItem.setSelected(true);
        this.selectedItem = selectedItem;
        ViewGroup.LayoutParams params = selectedItem.getLayoutParams();
        selectedPosition = params instanceof RecyclerView.LayoutParams
                ? ((RecyclerView.LayoutParams) params).getViewAdapterPosition()
                : RecyclerView.NO_POSITION;
    }

    @NonNull
    @Override
    public CutEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CutEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CutEpisodeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.name.setText(getItem(position));
        // A recycled view may still be the held selected view while showing another row. So each
        // bind recomputes the state from the position, and drops the held view when it now shows
        // an unselected row.
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        if (selected) {
            selectedItem = holder.itemView;
        } else if (holder.itemView == selectedItem) {
            selectedItem = null;
        }
    }

    static class CutEpisodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        CutEpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cut_name);
        }
    }
}

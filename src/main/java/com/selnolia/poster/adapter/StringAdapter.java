/*
 * Shows strings as navigation labels and keeps at most one row marked selected. The selection is
 * tracked both by view and by adapter position, so the mark survives recycling.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class StringAdapter extends BaseRecyclerAdapter<String, StringAdapter.StringViewHolder> {
    static class StringViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        StringViewHolder(View v) {
            super(v);
            // The label view is looked up by a numeric resource id.
            label = v.findViewById(2131362046);
        }
    }

    /**
     * Holds the one view currently marked selected, and its adapter position, so that a recycled
     * view takes the mark of the item it shows.
     */
    private View selectedView = null;
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Unmarks the previous view, marks the given one and records its adapter position from the
     * RecyclerView layout params. The view must be a child of the RecyclerView, or the cast fails.
     */
    public void setSelectedItem(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
        selectedPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.label.setText(getItem(position));
        // Every bind resets the selected state, so a recycled view cannot keep a mark from another
        // position.
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            // Keeps selectedView pointing at the view that now shows the selected position, so the
            // next setSelectedItem clears the right view.
            selectedView = holder.itemView;
        }
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nav, parent, false));
    }
}

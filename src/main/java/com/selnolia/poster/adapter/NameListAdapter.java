/*
 * Lists NameVideo names, with an optional trailing footer row that uses a second layout and shows
 * "?". A separate selected position, which starts at -1 for none, marks one name's label as
 * selected on bind. Focus changes also set the label's selected state directly.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.bean.NameVideo;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class NameListAdapter extends BaseRecyclerAdapter<NameVideo, NameListAdapter.NameViewHolder> {
    /**
     * -1 means that nothing is selected.
     */
    private int selectedPosition = -1;
    private boolean footerHidden;

    public NameListAdapter(List<NameVideo> videos, boolean footerHidden) {
        super(videos);
        this.footerHidden = footerHidden;
    }

    @Override
    protected void onItemFocusChange(View view, NameViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(view, holder, hasFocus);
        holder.label.setSelected(hasFocus);
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // No old row needs a rebind while nothing was selected.
        if (oldSelectedPosition != -1) {
            this.notifyItemChanged(oldSelectedPosition);
        }

        // The new row is rebound even if it is the same as the old one.
        this.notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(NameListAdapter.NameViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions past the end of the list are the footer row.
        if (position < getList().size()) {
            holder.label.setText(getItem(position).getName());
            // Selection is reapplied from the field on each bind, because the focus-driven
            // selected state does not survive recycling.
            holder.label.setSelected(position == this.selectedPosition);
        } else {
            holder.label.setText("?");
        }

    }

    @Override
    public NameListAdapter.NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is a name row and type 1 is the footer, matching getItemViewType.
        int layoutId = viewType == 0 ? 2131558558 : 2131558557;
        return new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        // With the footer shown, 5 names give 6 rows and the footer sits at position 5.
        return this.footerHidden ? getList().size() : getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getList().size() ? 0 : 1;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        private NameViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(2131362494);
        }
    }
}

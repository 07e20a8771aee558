/*
 * Lists strings with a delete button on each row and reports the row position of a pressed delete
 * button to an OnDeleteListener. Items come from BaseRecyclerAdapter and are read with getItem;
 * this adapter does not remove anything itself. Focus on a row only toggles the selected state of
 * its name.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class SortFilterItemAdapter extends BaseRecyclerAdapter<String, SortFilterItemAdapter.SortFilterItemViewHolder> {

    private OnDeleteListener onDeleteListener;

    @Override
    public SortFilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortFilterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SortFilterItemViewHolder holder, int position) {
        ItemListener listener = new ItemListener(holder);
        // Only the delete button takes clicks, so tapping the rest of the row does nothing here,
        // while focus is tracked on the whole row.
        holder.delete.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.name.setText(getItem(position));
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    class SortFilterItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageButton delete;


        SortFilterItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener {
        private SortFilterItemViewHolder holder;
        ItemListener(SortFilterItemViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            if(onDeleteListener != null){
                // The position is read when the button is pressed, so it reflects moves since
                // binding; it is -1 if the holder is no longer bound.
                onDeleteListener.delete(holder.getAdapterPosition());
            }
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            holder.name.setSelected(hasFocus);
        }
    }

    /**
     * Receives an adapter position, not the string, so the receiver has to map it back to the
     * item.
     */
    public interface OnDeleteListener{
        void delete(int position);
    }
}

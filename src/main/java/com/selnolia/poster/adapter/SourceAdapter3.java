/*
 * Lists sources by name and supports a sorting mode. While sorting is on, only the source whose id
 * equals sortingSourceId gets the sorting background and a select icon. Otherwise every row has
 * the default background and no icon. Click and key events go to optional listeners along with the
 * source and its bind-time position.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.detail.SelectItemBinding;

import org.garrotec.api.R;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

public class SourceAdapter3 extends RecyclerView.Adapter<SourceAdapter3.SourceViewHolder> {
    public static class SourceViewHolder extends RecyclerView.ViewHolder {
        /**
         * View binding generated for the item layout; its root is the holder's itemView.
         */
        private final SelectItemBinding binding;

        public SourceViewHolder(@NonNull View itemView, SelectItemBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SourceInfo info, int position);
    }

    public interface OnItemKeyListener {
        boolean onItemKeyListener(View view, int keyCode, KeyEvent event, SourceInfo info, int position);
    }

    private final ViewAnimationManager selectionHelper = new ViewAnimationManager();
    private final List<SourceInfo> sources;
    private OnItemClickListener itemClickListener;
    private OnItemKeyListener itemKeyListener;
    private boolean sorting;
    /**
     * Starts at -1L and is compared with each source id through Long.equals, so ids match by
     * value, not by reference.
     */
    private Long sortingSourceId = -1L;

    public SourceAdapter3(List<SourceInfo> sources) {
        this.sources = sources;
    }

    public void setSortingSourceId(Long sortingSourceId) {
        this.sortingSourceId = sortingSourceId;
        // Rebinds all rows so the highlight moves to the new source.
        notifyItemRangeChanged(0, sources.size());
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        SourceInfo info = sources.get(position);
        holder.binding.name.setText(info.getName());
        if (isSorting()) {
            // info.getId() must be non-null here, or the equals call throws.
            if (info.getId().equals(sortingSourceId)) {
                holder.binding.getRoot().setBackgroundResource(R.drawable.bg_source_sorting);
                holder.binding.select.setImageResource(R.drawable.icon_select);
            } else {
                // Clearing both resources removes a highlight that a recycled holder may still
                // show.
                holder.binding.select.setImageResource(0);
                holder.binding.getRoot().setBackgroundResource(0);
            }
        } else {
            holder.binding.select.setImageResource(0);
            holder.binding.getRoot().setBackgroundResource(R.drawable.bg_search_hot);
        }
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the value captured at bind time.
                    itemClickListener.onItemClickListener(info, position);
                }
            }
        });
        holder.binding.getRoot().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (itemKeyListener != null) {
                    return itemKeyListener.onItemKeyListener(v, keyCode, event, info, position);
                }
                // With no listener, returning false lets the key event continue to default
                // handling.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, because RecyclerView adds the view itself.
        SelectItemBinding binding = SelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SourceViewHolder(binding.getRoot(), binding);
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    public boolean isSorting() {
        return sorting;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemKeyListener(OnItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    public void setSorting(boolean sorting) {
        // Setting the flag does not rebind. It takes effect on the next bind, such as the one
        // setSortingSourceId triggers.
        this.sorting = sorting;
    }
}

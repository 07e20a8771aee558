/*
 * Base RecyclerView adapter that shows items of a subclass-chosen type as named rows. A row is
 * ticked when HomeCustomCategoryTools reports its name as existing. Subclasses supply the display
 * name and the click action. Each bind wires one FilterListener per row: clicks go to onItemClick,
 * key events go to the registered OnItemKeyListener, and focus changes drive animations through
 * one shared AnimatorManager. Call setHomeCustomCategoryTools before the first bind and
 * setOnItemKeyListener before any key event reaches a row.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.AnimatorManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomCategorySourceAdapter<T> extends RecyclerView.Adapter<CustomCategorySourceAdapter.FilterViewHolder> {
    private List<T> list = new ArrayList<>();
    private int selectedPosition = -1;
    private OnItemKeyListener onItemKeyListener;
    private AnimatorManager animatorManager = new AnimatorManager();
    private HomeCustomCategoryTools mHomeCustomCategoryTools;

    /**
     * Keeps the caller's list object itself and rebinds every row, so later edits to that same
     * list show up on the next bind.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void reset(){
        if (selectedPosition != 0){
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(0);
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        T filter = list.get(position);
        // A new listener is built on every bind, so it holds the position and item this holder now
        // shows rather than those of its earlier row.
        FilterListener listener = new FilterListener(position, filter);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
        holder.name.setText(getName(filter));
        // The tick is recomputed on every bind, so calling notifyItemChanged after changing the
        // tools refreshes it.
        holder.select.setVisibility(mHomeCustomCategoryTools.isExist(getName(filter)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setHomeCustomCategoryTools(HomeCustomCategoryTools mHomeCustomCategoryTools){
        this.mHomeCustomCategoryTools = mHomeCustomCategoryTools;
    }

    public void setOnItemKeyListener(OnItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }

    protected abstract String getName(T filter);

    protected abstract void onItemClick(int position);

    private class FilterListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private T filter;
        private int position;

        FilterListener(int position, T filter) {
            this.position = position;
            this.filter = filter;
        }

        @Override
        public void onClick(View v) {
            onItemClick(position);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The layout's first two children mirror focus through their selected state, so their
            // selectors restyle with focus.
            RelativeLayout layout = v.findViewById(R.id.layout);
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            // On focus the background fades in and the layout replays its alpha from .36 to 1. On
            // blur the background fades out, and the layout's animation is cancelled and its alpha
            // forced back to 1 so a half-finished fade cannot leave it dim.
            if (hasFocus) {
                animatorManager.startAnimation(v.findViewById(R.id.background), 200, "alpha", 1f);
                animatorManager.startAnimation(layout, 300, "alpha", .36f, 1f);
            } else {
                animatorManager.startAnimation(v.findViewById(R.id.background),100, "alpha", 0f);
                animatorManager.cancel(layout);
                layout.setAlpha(1f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return onItemKeyListener.onItemKey(v, position, keyCode, event);
        }
    }

    public interface OnItemKeyListener {
        boolean onItemKey(View v, int position, int keyCode, KeyEvent event);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView select;

        FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }
}

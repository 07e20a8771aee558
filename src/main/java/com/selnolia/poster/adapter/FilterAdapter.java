/*
 * Abstract list of filter choices; subclasses supply the names and react to selection. In normal
 * mode, row 0 is an extra entry with no data and list items sit one position later. In sort mode,
 * rows map one-to-one to the list, and clicking the selected row again asks the subclass to
 * reverse it. selectedPosition is an adapter position, not a list index; the selected row shows a
 * marker drawable on the right, or a direction drawable in sort mode. Focus runs alpha animations
 * and records the focused item when it is a GenreInfo.
 */
package com.selnolia.poster.adapter;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterAdapter<T> extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private List<T> filters = new ArrayList<>();
    private boolean isSort = false;
    /**
     * Adapter position of the chosen row. 0 means the leading entry in normal mode, or the first
     * item in sort mode.
     */
    private int selectedPosition = 0;
    private View.OnKeyListener itemKeyListener = null;
    private ViewAnimationManager animatorManager = new ViewAnimationManager();

    /**
     * Holds the focused row's data only while a GenreInfo row has focus. It is cleared on focus
     * loss or when row 0 gains focus.
     */
    private T focusGenresData = null;

    /**
     * Called when a different row is clicked. It receives null for the leading entry in normal
     * mode.
     */
    protected abstract void onFilter(T data);

    /**
     * Hook for clicking the already selected row in sort mode. It does nothing by default.
     */
    protected void onReverse(T data) {

    }

    /**
     * Binding uses this to choose which direction drawable the selected row shows in sort mode.
     */
    protected boolean isReverse(T data) {
        return false;
    }

    protected abstract String getName(T data);


    /**
     * Finds the first element equal to data and stores data in its place. It then converts that
     * list index to an adapter position, adding one outside sort mode.
     */
    public void changedItem(T data) {
        int index = -1;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).equals(data)) {
                index = i;
                break;
            }
        }
        filters.set(index, data);
        if (isSort) {
            notifyItemChanged(index);
        } else {
            notifyItemChanged(index + 1);
        }
    }

    /**
     * Removes the element found by equals and notifies the matching adapter position. For example,
     * list index 2 is row 3 outside sort mode.
     */
    public void removeItem(T data) {
        int index = filters.indexOf(data);
        filters.remove(index);
        if (isSort) {
            notifyItemRemoved(index);
        } else {
            notifyItemRemoved(index + 1);
        }
    }

    public void setItemKeyListener(View.OnKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    /**
     * Moves the selection back to row 0 and rebinds both the old and new rows so their markers
     * update. It does nothing when row 0 is already selected.
     */
    public void reset() {
        if (selectedPosition != 0) {
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Keeps the given list itself, so later changedItem and removeItem calls change the caller's
     * list.
     */
    public void setFilters(List<T> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, not a list index, and redraws every row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        T data;
        // Outside sort mode, position 0 is the "all" entry without data.
        if (isSort) {
            data = filters.get(position);
        } else {
            // Position 0 gets null data. Binding shows it with a fixed label, and onFilter
            // receives null when it is clicked.
            data = position > 0 ? filters.get(position - 1) : null;
        }
        FilterListener listener = new FilterListener(position, data);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
        if (data == null) {
            holder.title.setText(2131755379);
        } else {
            holder.title.setText(getName(data));
        }
        try {
            // Clears any drawable a recycled view may still carry before deciding what this row
            // shows.
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.title.setCompoundDrawablePadding(10);
            Drawable drawable = holder.title.getContext().getDrawable(2131231636);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the selected row gets the right-side marker.
            holder.title.setCompoundDrawables(null, null, position == selectedPosition ? drawable : null, null);
            // In sort mode, the selected row's marker is replaced by a direction drawable chosen
            // through isReverse.
            if (isSort && position == selectedPosition) {
                int resId = 2131231639;
                if (isReverse(data)) {
                    resId = 2131231637;
                }
                Drawable filterDrawable = holder.title.getContext().getDrawable(resId);
                filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
                holder.title.setCompoundDrawables(null, null, filterDrawable, null);
                holder.title.setCompoundDrawablePadding(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558564, parent, false));
    }

    public List<T> getFilters() {
        return filters;
    }

    public T getGenresFocusData() {
        return focusGenresData;
    }

    @Override
    public int getItemCount() {
        // The extra leading row exists only outside sort mode.
        return isSort ? filters.size() : filters.size() + 1;
    }

    /**
     * Triggers no refresh, so it needs to be called before setFilters or another notifying call
     * for counts and positions to agree.
     */
    public void setSort(boolean sort) {
        isSort = sort;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;

        FilterHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(2131362494);
            this.icon = itemView.findViewById(2131362731);
        }
    }

    private class FilterListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private int position;
        private T item;

        FilterListener(int position, T item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Clicking a new row rebinds the old and new rows, then reports the new item. Clicking
            // the selected row again matters only in sort mode, where it reverses the item and
            // rebinds the row so the direction drawable changes.
            if (selectedPosition != position) {
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                onFilter(item);
                if (isSort) {
                    // 刷新toggle控件
                    ((ImageView) view.findViewById(2131362731)).setImageResource(2131231639);
                }
            } else {
                if (isSort) {
                    onReverse(item);
                    notifyItemChanged(selectedPosition);
                }
            }
        }

        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            // Looks up an inner LinearLayout and marks its first two children selected with focus.
            LinearLayout layout = itemView.findViewById(2131362350);
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 200, "alpha", new float[]{1f});
                animatorManager.startAnimation(layout, 300, "alpha", new float[]{0.36f, 1f});
                if (position > 0) {
                    T data = item;
                    if (data instanceof GenreInfo) {
                        focusGenresData = data;
                    }
                } else {
                    focusGenresData = null;
                }
            } else {
                animatorManager.startAnimation(itemView.findViewById(R.id.background), 100, "alpha", new float[]{0f});
                animatorManager.cancel(layout);
                layout.setAlpha(1f);
                focusGenresData = null;
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Forwards keys to the external listener when one is set; otherwise the event is not
            // consumed.
            return itemKeyListener != null && itemKeyListener.onKey(v, keyCode, event);
        }
    }
}

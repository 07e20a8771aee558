/*
 * Lists home-layout entries for a sort screen, with one icon per layout type and a marker shown
 * only while sorting. Every element is cast to CustomHomeLayout during binding, so the list must
 * hold only those at runtime whatever T is. Each bind attaches a FilterListener to the row. It
 * forwards clicks and key events, together with the row's position, to the OnSortItemKeyListener
 * set by the host, and it runs the focus highlight animation itself. Both setItemKeyListener and
 * setList must be called before rows are bound, and callbacks reach the host only after the
 * listener is set.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.AnimatorManager;
import com.selnolia.poster.tool.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryHomeSortAdapter<T> extends RecyclerView.Adapter<CategoryHomeSortAdapter.FilterViewHolder> {
    /**
     * This empty list is replaced by the constructor's argument, so the adapter uses the caller's
     * list directly.
     */
    private List<T> list = new ArrayList<>();
    private boolean isSort;
    /**
     * -1 means no row has been reset to yet; reset() moves this to 0.
     */
    private int selectedPosition = -1;
    private AnimatorManager animatorManager = new AnimatorManager();
    private OnSortItemKeyListener itemKeyListener;
    private HomeCustomCategoryTools mHomeCustomCategoryTools;

    public CategoryHomeSortAdapter(List<T> mCustomCategoryList) {
        this.list = mCustomCategoryList;
    }

    /**
     * Rebinding every row is how the new flag reaches the select marker on rows that are already
     * on screen.
     */
    public void isSort(boolean isSort) {
        this.isSort = isSort;
        notifyItemRangeChanged(0, list.size());
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Both the old and the new position are notified so both rows rebind. For example, going from
     * 3 to 0 redraws row 3 and row 0. When the value is already 0, nothing is redrawn.
     */
    public void reset() {
        if (selectedPosition != 0) {
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    public void setItemKeyListener(OnSortItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_home_category_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        T filter = list.get(position);
        // Any element that is not a CustomHomeLayout throws ClassCastException here.
        CustomHomeLayout layout = (CustomHomeLayout) filter;
        holder.name.setText(Utils.getName(holder.itemView.getContext(), layout));
        // The poster icon is the default, so types outside the cases below also get it. For
        // example, type 6 maps to the widget icon and type 9 falls back to poster.
        int resId = R.drawable.ic_custom_home_view_poster;
        switch (layout.getType()) {
            case 0:
                resId = R.drawable.ic_custom_home_view_watching;
                break;
            case 1:
            case 7:
                resId = R.drawable.ic_custom_home_view_mode;
                break;
            case 2:
            case 4:
            case 5:
                resId = R.drawable.ic_custom_home_view_poster;
                break;
            case 3:
            case 6:
                resId = R.drawable.ic_custom_home_view_widget;
                break;
        }
        holder.icon.setImageResource(resId);

        // A fresh listener per bind records this bind's position and holder, so callbacks report
        // the position the row had when it was last bound.
        FilterListener listener = new FilterListener(position, filter, holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
        holder.select.setVisibility(isSort?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setHomeCustomCategoryTools(HomeCustomCategoryTools homeCustomCategoryTools) {
        this.mHomeCustomCategoryTools = homeCustomCategoryTools;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView number;
        private final ImageView icon;
        private final ImageView select;
        private final ImageView shade;

        FilterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            select = itemView.findViewById(R.id.select);
            shade = itemView.findViewById(R.id.shade);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * One object handles click, focus and key callbacks for a single bound row.
     */
    private class FilterListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private int position;
        private T filter;
        private FilterViewHolder holder;

        FilterListener(int position, T filter, FilterViewHolder holder) {
            this.position = position;
            this.filter = filter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            itemKeyListener.onItemClick(position);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The row layout must contain a view with id layout that has at least two children,
            // because the first two children are marked selected.
            RelativeLayout layout = view.findViewById(R.id.layout);
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                // Gaining focus fades the background in over 200 ms and the content from 0.36 to
                // full alpha over 300 ms.
                animatorManager.startAnimation(view.findViewById(R.id.background), 200, "alpha", 1);
                animatorManager.startAnimation(layout, 300, "alpha", 0.36f, 1);
            } else {
                // Losing focus fades the background out faster. The content animation is cancelled
                // and its alpha reset to 1, so an interrupted fade does not leave the row dimmed.
                animatorManager.startAnimation(view.findViewById(R.id.background), 100, "alpha", 0);
                animatorManager.cancel(layout);
                layout.setAlpha(1);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The host's return value decides whether the key event is consumed or passed on to
            // the view.
            return itemKeyListener.onKey(v, position, holder, keyCode, event);
        }
    }

    /**
     * Implemented by the host to handle row clicks and key presses, receiving the row position and
     * its holder.
     */
    public interface OnSortItemKeyListener {
        void onItemClick(int position);

        boolean onKey(View v, int position, FilterViewHolder holder, int keyCode, KeyEvent event);
    }
}

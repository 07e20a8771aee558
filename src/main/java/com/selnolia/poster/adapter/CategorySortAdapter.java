/*
 * A RecyclerView adapter that shows a numbered list of mixed item beans, one row per element of a
 * shared list, and builds each row's label from the item's runtime type. Each bind attaches a
 * per-row listener. That listener sends clicks and key presses, with the row's position, to an
 * external OnSortItemKeyListener. It also plays focus highlight animations through a single
 * AnimatorManager. The isSort flag, switched by isSort(boolean), decides in every bind whether the
 * select icon appears.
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
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.AnimatorManager;
import com.selnolia.poster.tool.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is checked at bind time against CustomCategory, CustomCategory2, CustomHomeLayout and
 * CustomGenres2, and any other element is cast to CustomGenres, so the list must hold only these
 * types or binding throws ClassCastException.
 */
public class CategorySortAdapter<T> extends RecyclerView.Adapter<CategorySortAdapter.FilterViewHolder> {
    private List<T> list = new ArrayList<>();
    /**
     * Starts at -1 and is changed only by reset, which moves it to 0; binding never reads it.
     */
    private int selectedPosition = -1;
    private AnimatorManager animatorManager = new AnimatorManager();
    private boolean isSort;

    /**
     * The boolean returned by onKey becomes the return value of the row's View.OnKeyListener, so
     * returning true consumes the key event.
     */
    public interface OnSortItemKeyListener {
        void onItemClick(int position);
        boolean onKey(View view, int position, FilterViewHolder holder, int keyCode, KeyEvent event);
    }
    private OnSortItemKeyListener itemKeyListener;
    private HomeCustomCategoryTools mHomeCustomCategoryTools;

    public CategorySortAdapter(List<T> mCustomCategoryList) {
        // The caller's list reference is kept as is, so later changes to that list need one of the
        // notify calls to show up.
        this.list = mCustomCategoryList;
    }


    public void isSort(boolean selectSort) {
        this.isSort = selectSort;
        // Notifies every current row as changed, so the rows are rebound and pick up the new
        // select icon visibility without recreating their holders.
        notifyItemRangeChanged(0,list.size());
    }

    /**
     * Rebinds every row of the new list.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void reset() {
        // The old row is notified before selectedPosition changes and row 0 after, so both rows
        // rebind; for example from 3, rows 3 and 0 are notified, and at 0 nothing happens.
        if (selectedPosition != 0) {
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    public void setItemKeyListener(OnSortItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_custom_category_sort,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        final T filter = list.get(position);
        // Numbers are one-based, so position 0 shows "1.".
        holder.number.setText((position + 1) + ".");
        if(filter instanceof CustomCategory) {
            CustomCategory category = (CustomCategory) filter;
            String name = com.selnolia.poster.tool.Utils.getName(holder.itemView.getContext(), category);
            String text = name;
            // The suffix in parentheses comes from the type: -5, -6 and -8 each pick their own
            // string resource, and every other type falls to the category string, so type 2 with
            // name "Drama" shows "Drama(" + category text + ")".
            if (category.getType() == -5) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.wallpaper_custom) + ")";
            } else if (category.getType() == -6) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.sources) + ")";
            } else if (category.getType() == -8) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.custom_area) + ")";
            }else {
                text = name + "(" + holder.itemView.getContext().getString(R.string.category) + ")";
            }
            holder.name.setText(text);
        } else if(filter instanceof CustomCategory2) {
            CustomCategory2 category = (CustomCategory2) filter;
            String name = com.selnolia.poster.tool.Utils.getName(holder.itemView.getContext(), category);
            String text = name;
            if (category.getType() == -5) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.wallpaper_custom) + ")";
            } else if (category.getType() == -6) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.sources) + ")";
            } else if (category.getType() == -8) {
                text = name + "(" + holder.itemView.getContext().getString(R.string.custom_area) + ")";
            }else {
                text = name + "(" + holder.itemView.getContext().getString(R.string.category) + ")";
            }
            holder.name.setText(text);
        }else if(filter instanceof CustomHomeLayout) {
            CustomHomeLayout layout = (CustomHomeLayout) filter;
            holder.name.setText(Utils.getName(holder.itemView.getContext(),layout));
        } else if(filter instanceof CustomGenres2) {
            CustomGenres2 layout = (CustomGenres2) filter;
            holder.name.setText(layout.getName());
        }  else {
            // Fallback branch: anything not matched above is treated as CustomGenres.
            CustomGenres layout = (CustomGenres) filter;
            holder.name.setText(layout.getName());
        }
        // A new listener per bind captures the position at bind time, and that is the position
        // later reported to itemKeyListener.
        FilterListener listener = new FilterListener(position, filter, holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
        holder.select.setVisibility(isSort ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Combines click, focus and key handling for one row so all three share the captured position
     * and holder.
     */
    private class FilterListener implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnKeyListener{
        private int position;
        private T filter;
        private FilterViewHolder holder;
        FilterListener(int position, T filter, FilterViewHolder holder) {
            this.position = position;
            this.filter = filter;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
           itemKeyListener.onItemClick(position);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the first two children of the layout get the selected state, so the order of
            // children in the row layout matters here.
            RelativeLayout view = v.findViewById(R.id.layout);
            view.getChildAt(0).setSelected(hasFocus);
            view.getChildAt(1).setSelected(hasFocus);
            // On focus the background is animated to alpha 1 with 200, and the layout pulses from
            // alpha 0.36 to 1 with 300; on focus loss the background goes back to 0 with 100.
            if (hasFocus){
                animatorManager.startAnimation(v.findViewById(R.id.background),200,"alpha",1f);
                animatorManager.startAnimation(view,300,"alpha",0.36f,1f);
            } else {
                animatorManager.startAnimation(v.findViewById(R.id.background),100,"alpha",0f);
                // The pulse is cancelled and alpha then set to 1, so a row that loses focus
                // mid-pulse is left fully opaque rather than partly faded.
                animatorManager.cancel(view);
                view.setAlpha(1f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key handling is left entirely to the external listener, which also gets the holder
            // so it can act on this row's views.
            return itemKeyListener.onKey(v,position,holder,keyCode,event);
        }
    }

    public void setHomeCustomCategoryTools(HomeCustomCategoryTools homeCustomCategoryTools) {
        this.mHomeCustomCategoryTools = homeCustomCategoryTools;
    }

    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final TextView number;
        private final ImageView select;
        private final ImageView shade;
        FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            select = itemView.findViewById(R.id.select);
            shade = itemView.findViewById(R.id.shade);
        }
    }
}

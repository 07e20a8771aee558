/*
 * Abstract, generic list adapter for rows of category, genre or home-layout items, each showing a
 * name and a select icon whose visibility follows the item's displayable flag. Subclasses supply
 * the row text through getName and the click action through onItemClick. Key events go to an
 * OnItemKeyListener set from outside. Each bound row gets a FilterListener that holds its
 * bind-time position and handles clicks, keys and a focus fade run by one shared AnimatorManager.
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
import com.selnolia.poster.tool.AnimatorManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAreaAdapter<T> extends RecyclerView.Adapter<CustomAreaAdapter.FilterViewHolder> {

    private List<T> list = new ArrayList<>();

    /**
     * Starts at -1; reset is the only code here that changes it.
     */
    private int selectedPosition = -1;

    private AnimatorManager animatorManager = new AnimatorManager();
    private OnItemKeyListener onItemKeyListener;

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must send the matching notify calls itself.
     */
    public void setListNotifyItem(List<T> list) {
        this.list = list;
    }


    /**
     * Refreshes the previously selected row and row 0, then records 0 as selected. Does nothing
     * when 0 is already selected.
     */
    public void reset() {
        if (selectedPosition != 0) {
            int position = selectedPosition;
            notifyItemChanged(position);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_category, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        T filter = list.get(position);
        FilterListener listener = new FilterListener(position, filter);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
        holder.name.setText(getName(filter));
        // The same icon is set on every bind; only its visibility changes with the item.
        holder.select.setImageResource(R.drawable.st_select);
        // The last branch casts anything else to CustomGenres, so the list must hold only these
        // five bean types.
        if (filter instanceof CustomCategory) {
            holder.select.setVisibility(((CustomCategory) filter).getDisplayable() ? View.VISIBLE : View.GONE);
        } else if(filter instanceof CustomCategory2){
            holder.select.setVisibility(((CustomCategory2) filter).getDisplayable() ? View.VISIBLE : View.GONE);
        }else if (filter instanceof CustomHomeLayout){
            holder.select.setVisibility(((CustomHomeLayout) filter).getDisplayable() ? View.VISIBLE : View.GONE);
        }else if (filter instanceof CustomGenres2){
            holder.select.setVisibility(((CustomGenres2) filter).getDisplayable() ? View.VISIBLE : View.GONE);
        } else{
            holder.select.setVisibility(((CustomGenres) filter).getDisplayable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract String getName(T filter);

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final ImageView select;

        FilterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }

    /**
     * Keeps the position given at bind time, and it is not updated if rows move without a rebind.
     */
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
            // The first two children of the layout take the focus state as their selected state.
            RelativeLayout layout = v.findViewById(R.id.layout);
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            // On focus, the background fades up to alpha 1 and the layout fades in from 0.36 to 1.
            // On focus loss, the background fades to 0, the layout's animation is cancelled and
            // its alpha is set back to 1, so an interrupted fade never leaves the row dimmed.
            if (hasFocus) {
                animatorManager.startAnimation(v.findViewById(R.id.background), 200,
                        "alpha", 1f);
                animatorManager.startAnimation(layout, 300,
                        "alpha", 0.36f, 1f);
            } else {
                animatorManager.startAnimation(v.findViewById(R.id.background), 100,
                        "alpha", 0f);
                animatorManager.cancel(layout);
                layout.setAlpha(1f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // setOnItemKeyListener must be called before any row receives a key, because the
            // listener is called directly here.
            return onItemKeyListener.onItemKey(v, position, keyCode, event);
        }
    }

    protected abstract void onItemClick(int position);

    public void setOnItemKeyListener(OnItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }

    public interface OnItemKeyListener {
        boolean onItemKey(View view, int position, int keyCode, KeyEvent event);
    }
}

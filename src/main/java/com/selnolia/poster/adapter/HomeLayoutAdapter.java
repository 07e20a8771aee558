/*
 * Lists home layout entries, each shown with a name, a type icon chosen by the entry's type and a
 * badge that appears while sort mode is on. Every bind attaches one HomeLayoutItemListener to the
 * row. It forwards clicks and keys, with the bind-time position, to the ItemKeyListener, and runs
 * fade animations on focus through a shared ViewAnimationManager. Although the adapter is generic,
 * binding casts each item to CustomHomeLayout, so the list must hold only that type.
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

import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class HomeLayoutAdapter<T> extends RecyclerView.Adapter<HomeLayoutAdapter.HomeLayoutViewHolder> {

    private List<T> items = new ArrayList<>();
    private boolean sorted;
    private ItemKeyListener itemKeyListener;
    private HomeCustomCategoryTools categoryTools;

    private int selectedPosition = -1;
    /**
     * A single animation manager shared by all rows' focus listeners.
     */
    private ViewAnimationManager animator = new ViewAnimationManager();

    public HomeLayoutAdapter(List<T> datas) {
        this.items = datas;
    }

    /**
     * Only the badge state changes, so this asks for a rebind of all current rows instead of a
     * full data set change.
     */
    public void isSort(boolean isSorted) {
        this.sorted = isSorted;
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Refreshes the row at the old selectedPosition, records 0 as selected, then refreshes row 0.
     * Nothing is notified when 0 is already selected.
     */
    public void reset() {
        if (selectedPosition != 0) {
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Stores the given list itself and rebinds everything.
     */
    public void setList(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HomeLayoutViewHolder holder, int position) {
        T item = items.get(position);
        // Throws ClassCastException if an item is not a CustomHomeLayout.
        CustomHomeLayout setting = (CustomHomeLayout) item;
        holder.title.setText(PosterUtils.getName(holder.itemView.getContext(), setting));
        // Types 0, then 1 or 7, then 3 or 6 each pick their own drawable; every other type keeps
        // this default.
        int iconId = 2131230962;
        switch (setting.getType()) {
            case 0:
                iconId = 2131230963;
                break;
            case 1:
            case 7:
                iconId = 2131230961;
                break;
            case 3:
            case 6:
                iconId = 2131230964;
                break;
        }
        holder.typeIcon.setImageResource(iconId);
        // A new listener per bind captures this position, item and holder, replacing the one left
        // from the holder's previous row.
        HomeLayoutItemListener homeLayoutItemListener = new HomeLayoutItemListener(position, item, holder);
        holder.itemView.setOnClickListener(homeLayoutItemListener);
        holder.itemView.setOnFocusChangeListener(homeLayoutItemListener);
        holder.itemView.setOnKeyListener(homeLayoutItemListener);
        // Set on every bind so the badge matches the current sort flag after isSort triggers a
        // rebind.
        holder.badge.setVisibility(sorted ? View.VISIBLE : View.GONE);
    }

    @Override
    public HomeLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558550, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setHomeCustomCategoryTools(HomeCustomCategoryTools categoryTools) {
        this.categoryTools = categoryTools;
    }

    public void setItemKeyListener(ItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    public interface ItemKeyListener {

        void onItemClick(int postion);

        boolean onKey(View v, int position, HomeLayoutViewHolder holder, int keyCode, KeyEvent event);
    }

    /**
     * Public and static because ItemKeyListener.onKey hands the holder to outside code.
     */
    public static class HomeLayoutViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView subtitle;
        private final ImageView typeIcon;
        private final ImageView icon;
        private final ImageView badge;

        HomeLayoutViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            badge = itemView.findViewById(2131362731);
            icon = itemView.findViewById(2131362749);
            typeIcon = itemView.findViewById(R.id.icon);
        }
    }

    private class HomeLayoutItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

        private int position;
        private T item;
        private HomeLayoutViewHolder holder;

        HomeLayoutItemListener(int position, T item, HomeLayoutViewHolder holder) {
            this.position = position;
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Called without a null check, so setItemKeyListener must be called before a row can
            // be clicked or receive keys.
            itemKeyListener.onItemClick(position);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            RelativeLayout labelLayout = v.findViewById(R.id.labelLayout);
            // The first two children of labelLayout take the focus state through setSelected.
            labelLayout.getChildAt(0).setSelected(hasFocus);
            labelLayout.getChildAt(1).setSelected(hasFocus);
            // On focus the background fades to opaque in 200 ms and the label layout fades from
            // 0.36 to full in 300 ms. On focus loss the background fades out in 100 ms.
            if (hasFocus) {
                animator.startAnimation(v.findViewById(androidx.leanback.R.id.background), 200, "alpha", new float[]{1f});
                animator.startAnimation(labelLayout, 300, "alpha", new float[]{0.36f, 1f});
            } else {
                animator.startAnimation(v.findViewById(androidx.leanback.R.id.background), 100, "alpha", new float[]{0f});
                // The label fade is cancelled and alpha forced to 1, so losing focus mid-fade
                // cannot leave the label partly transparent.
                animator.cancel(labelLayout);
                labelLayout.setAlpha(1f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The outside listener decides whether the key is consumed, and receives the bind-time
            // position and holder.
            return itemKeyListener.onKey(v, position, holder, keyCode, event);
        }
    }
}

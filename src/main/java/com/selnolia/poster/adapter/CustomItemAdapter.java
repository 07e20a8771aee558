/*
 * Numbered, reorderable-looking list of home customization entries of several bean kinds. Each
 * row's text depends on the runtime type of the item. The sort icon shows on every row when sort
 * mode is on. Every bound row gets one handler holding its bind-time position, item and holder.
 * That handler animates focus and passes clicks and key events to itemKeyListener.
 * setItemKeyListener must be called before rows can be clicked or receive keys, because the
 * handler calls the listener without a null check.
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
import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

public class CustomItemAdapter<T> extends RecyclerView.Adapter<CustomItemAdapter.ItemViewHolder> {
    private List<T> items = new ArrayList<>();
    private int selectedPosition = -1;
    private ItemEventListener itemKeyListener;
    private ViewAnimationManager animator = new ViewAnimationManager();
    private HomeCustomCategoryTools homeCustomCategoryTools;

    public CustomItemAdapter(List<T> items) {
        this.items = items;
    }

    private boolean sort;

    /**
     * A range change over all rows rebinds them so that each sort icon matches the new flag.
     */
    public void isSort(boolean sort){
        this.sort =sort;
        notifyItemRangeChanged(0,items.size());
    }

    /**
     * Both the previous and the new selected row are notified, so each gets rebound.
     */
    public void reset(){
        if(selectedPosition!=0){
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
        }
    }

    public void setList(List<T> list){
        items = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        T item = items.get(position);
        // Labels are one-based: position 0 shows "1.".
        holder.indexView.setText((position + 1) + ".");
        if (item instanceof CustomCategory) {
            CustomCategory category = (CustomCategory) item;
            String name = PosterUtils.getName(holder.itemView.getContext(), category);
            // Types -5, -6, -8 and -9 each add their own bracketed label. Every other type gets
            // the default label.
            if (category.getType() == -5) {
                name += "(" + holder.itemView.getContext().getString(2131756136) + ")";
            } else if (category.getType() == -6) {
                name += "(" + holder.itemView.getContext().getString(2131755958) + ")";
            } else if (category.getType() == -8) {
                name += "(" + holder.itemView.getContext().getString(2131755219) + ")";
            } else if (category.getType() == -9) {
                name += "(" + holder.itemView.getContext().getString(2131755574) + ")";
            } else {
                name += "(" + holder.itemView.getContext().getString(2131755155) + ")";
            }
            holder.nameView.setText(name);
        } else if (item instanceof CustomCategory2){
            CustomCategory2 category2 = (CustomCategory2) item;
            String name = PosterUtils.getName(holder.itemView.getContext(), category2);
            // This branch has no case for -9, so a CustomCategory2 of type -9 gets the default
            // label.
            if (category2.getType() == -5) {
                name += "(" + holder.itemView.getContext().getString(2131756136) + ")";
            }else if (category2.getType() == -6) {
                name += "(" + holder.itemView.getContext().getString(2131755958) + ")";
            }else if (category2.getType() == -8) {
                name += "(" + holder.itemView.getContext().getString(2131755219) + ")";
            } else {
                name += "(" + holder.itemView.getContext().getString(2131755155) + ")";
            }
            holder.nameView.setText(name);
        }else if(item instanceof  CustomHomeLayout){
            CustomHomeLayout homeLayout = (CustomHomeLayout) item;
            String name = PosterUtils.getName(holder.itemView.getContext(), homeLayout);
            holder.nameView.setText(name);
        }else if(item instanceof CustomGenres2){
            CustomGenres2 genres = (CustomGenres2) item;
            String name = genres.getName();
            holder.nameView.setText(name);
        }else{
            CustomGenres genres = (CustomGenres) item;
            String name = genres.getName();
            holder.nameView.setText(name);
        }
        // The handler keeps the position from bind time. It stays correct only as long as the list
        // is refreshed through setList or isSort, which rebind every row.
        ItemEventHandler handler = new ItemEventHandler(position, item, holder);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.itemView.setOnKeyListener(handler);
        holder.sortView.setVisibility(sort?View.VISIBLE:View.GONE);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558549, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setHomeCustomCategoryTools(HomeCustomCategoryTools tools) {
        this.homeCustomCategoryTools = tools;
    }

    public void setItemKeyListener(ItemEventListener listener) {
        this.itemKeyListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView indexView;
        private final ImageView sortView;
        private final ImageView iconView;


        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131362494);
            indexView = itemView.findViewById(2131362520);
            sortView = itemView.findViewById(2131362731);
            iconView = itemView.findViewById(2131362749);
        }
    }

    public interface ItemEventListener {
        void onItemClick(int position);

        boolean onKey(View v, int position, ItemViewHolder holder, int keyCode, KeyEvent event);
    }


    private class ItemEventHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

        private int position;

        private T item;

        private ItemViewHolder holder;

        ItemEventHandler(int position, T item, ItemViewHolder holder) {
            this.position = position;
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The layout must have at least two children. Both take the focus state, so their
            // selectors change together.
            RelativeLayout layout1 = v.findViewById(2131362350);
            layout1.getChildAt(0).setSelected(hasFocus);
            layout1.getChildAt(1).setSelected(hasFocus);
            if (hasFocus) {
                // Gaining focus fades the background in over 200 ms and fades the layout from 0.36
                // to full opacity over 300 ms.
                animator.startAnimation(v.findViewById(R.id.background), 200, "alpha", new float[]{1f});
                animator.startAnimation(layout1, 300, "alpha", new float[]{0.36f, 1f});
            } else {
                animator.startAnimation(v.findViewById(R.id.background), 100, "alpha", new float[]{0f});
                // On focus loss, the layout's animation is cancelled and its alpha is forced to 1.
                // This keeps an interrupted fade from leaving the row dim.
                animator.cancel(layout1);
                layout1.setAlpha(1f);
            }
        }

        @Override
        public void onClick(View v) {
            itemKeyListener.onItemClick(position);
        }


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //代码控制焦点
            return itemKeyListener.onKey(v, position, holder, keyCode, event);
        }
    }
}

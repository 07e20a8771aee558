/*
 * Renders CustomCategory2 entries as tiles with an icon and a name, passing clicks and
 * remote-control keys to a caller-set OnHomeFilterListener. For each row the adapter picks the
 * image target itself: Utils.getIcon returns a loader and into() sends it to icon or custom_icon,
 * depending on whether the custom icon path names an existing file. Both image views scale
 * together on focus. The constructor's list goes to the base adapter and is also kept here for
 * binding to read.
 */
package com.selnolia.poster.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.tool.Utils;

import java.io.File;
import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class HomeFilterAdapter2 extends BaseRecyclerAdapter<CustomCategory2, HomeFilterAdapter2.HomeFilterViewHolder>{
    private OnHomeFilterListener onHomeFilterListener;
    private int index = 0;
    List<CustomCategory2> filterList;

    public HomeFilterAdapter2(List<CustomCategory2> filterList ) {
        super(filterList);
        this.filterList=filterList;
    }

    public void setOnHomeFilterListener(OnHomeFilterListener onHomeFilterListener) {
        this.onHomeFilterListener = onHomeFilterListener;
    }

    @NonNull
    @Override
    public HomeFilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HomeFilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeFilterViewHolder holder, int position) {
        CustomCategory2 category = filterList.get(position);
        holder.name.setText(Utils.getName(holder.itemView.getContext(), category));
        // Clearing both views first drops any image or pending load left from the category this
        // recycled holder showed before.
        Glide.with(holder.icon).clear(holder.icon);
        Glide.with(holder.custom_icon).clear(holder.custom_icon);
        // icon gets the default backdrop on every bind, because it is the target in two of the
        // three cases below.
        holder.icon.setBackgroundResource(R.drawable.st_home_def);
        // No custom path goes to icon; a path to an existing file goes to custom_icon; a path that
        // is set but missing falls back to icon, so a deleted custom file still shows the regular
        // icon.
        if (category.getCustomIconUrl() == null) {
            Utils.getIcon(holder.itemView.getContext(), category, false).into(holder.icon);
        } else {
            if (new File(category.getCustomIconUrl()).exists()) {
                Utils.getIcon(holder.itemView.getContext(), category, false).into(holder.custom_icon);
            } else {
                Utils.getIcon(holder.itemView.getContext(), category, false).into(holder.icon);
            }
        }
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHomeFilterListener.onFilterClick(v,category);
            }
        });
        holder.ll_root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener's return value decides whether the key is consumed; with no
                // listener, false lets default key handling run.
                if (onHomeFilterListener != null) {
                    // position is the value captured when this row was bound.
                    return onHomeFilterListener.onFilterKey(v,position, keyCode, event);
                }
                return false;
            }
        });
        holder.ll_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.name.setSelected(hasFocus);
                if (hasFocus) {
                        // Focus grows both image views to 1.08 over 200 ms and losing it shrinks
                        // them back to 1.0, so the visible one reacts whichever it is.
                        PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
                        PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
                        ObjectAnimator.ofPropertyValuesHolder(holder.icon, pvhSx, pvhSy).setDuration(200).start();
                        ObjectAnimator.ofPropertyValuesHolder(holder.custom_icon, pvhSx, pvhSy).setDuration(200).start();
                } else {
                    PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
                    PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
                    ObjectAnimator.ofPropertyValuesHolder(holder.icon, pvhSx, pvhSy).setDuration(200).start();
                    ObjectAnimator.ofPropertyValuesHolder(holder.custom_icon, pvhSx, pvhSy).setDuration(200).start();
                }
            }
        });
        // The base adapter's bind is called last, after the listeners above are in place.
        super.onBindViewHolder(holder,position);
    }

    class HomeFilterViewHolder extends RecyclerView.ViewHolder{

        private final TextView name;
        private final ImageView icon;
        private final ImageView custom_icon;
        private final View ll_root;

        public HomeFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            custom_icon = itemView.findViewById(R.id.custom_icon);
            ll_root = itemView.findViewById(R.id.ll_root);
        }


    }

    /**
     * The adapter itself calls only onFilterClick and onFilterKey of these callbacks.
     */
    public interface OnHomeFilterListener {

        //选中事件
        void onSelect(int index, int type);

        //焦点事件
        void onFilterFocus(View v, int index, boolean focus);

        //长按事件
        void onFilterLongClick(Aggregation aggregation);

        //点击事件
        void onFilterClick(View view,CustomCategory2 category);

        //遥控按键
        boolean onFilterKey(View view,int index, int keyCode, KeyEvent event);
    }
}

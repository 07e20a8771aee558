/*
 * Binds CustomCategory entries to item views that have a title, two alternative icon views, a
 * badge and a focusable container. Each bind sets the title from PosterUtils.getName and has
 * PosterUtils.getIcon load the icon into one of the two image views, chosen by the custom icon
 * path. It then attaches click, key and focus listeners to the container. Clicks and keys are
 * forwarded to a CustomCategoryFilterListener set through setOnHomeFilterListener. Focus changes
 * also update the badge, title selection and icon scale locally.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.tool.PosterUtils;

import java.io.File;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class CustomCategoryAdapter extends BaseRecyclerAdapter<CustomCategory, CustomCategoryAdapter.CustomCategoryViewHolder> {

    /**
     * The same list passed to the base class, read directly when binding.
     */
    List<CustomCategory> categories;
    private CustomCategoryFilterListener listener;
    private int selected = 0;

    public CustomCategoryAdapter(List<CustomCategory> data) {
        super(data);
        this.categories = data;
    }

    @Override
    public CustomCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558567, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomCategoryViewHolder holder, int position) {
        CustomCategory category = categories.get(position);
        holder.title.setText(PosterUtils.getName(holder.itemView.getContext(), category));
        // Pending loads on both image views are cleared because a recycled holder may have used
        // either one for its previous category.
        Glide.with(holder.iconView).clear(holder.iconView);
        Glide.with(holder.customIconView).clear(holder.customIconView);
        // With no custom path the standard icon view is used. An existing file goes to
        // customIconView, and a missing file falls back to the standard view. Here getIcon
        // receives the target view itself instead of returning a request.
        if (category.getCustomIconUrl() == null) {
            PosterUtils.getIcon(holder.itemView.getContext(), category, false, holder.iconView);
        } else {
            if (new File(category.getCustomIconUrl()).exists()) {
                // The standard view is also emptied in this branch, so only the custom icon stays
                // visible.
                holder.iconView.setImageBitmap(null);
                PosterUtils.getIcon(holder.itemView.getContext(), category, false, holder.customIconView);
            } else {
                PosterUtils.getIcon(holder.itemView.getContext(), category, false, holder.iconView);
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The category passed is the one captured when this row was bound.
                    listener.onFilterClick(view, category);
                }
            }
        });
        holder.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (listener != null) {
                    // The position is read when the key arrives, so it follows moves made after
                    // binding. With no listener the key is not consumed.
                    return listener.onFilterKey(v, holder.getAdapterPosition(), keyCode, event);
                }
                return false;
            }
        });
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                holder.title.setSelected(hasFocus);
                // The badge is shown only while the container has focus, and the title's selected
                // state follows the same flag.
                holder.badge.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // Focus scales all three image views to 1.08 in 200 ms, and focus loss scales them
                // back to 1 in 200 ms. Each branch shares one scaleX/scaleY pair across its three
                // animators.
                if (hasFocus) {
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
                    ObjectAnimator.ofPropertyValuesHolder(holder.iconView, scaleX, scaleY).setDuration(200).start();
                    ObjectAnimator.ofPropertyValuesHolder(holder.badge, scaleX, scaleY).setDuration(200).start();
                    ObjectAnimator.ofPropertyValuesHolder(holder.customIconView, scaleX, scaleY).setDuration(200).start();
                } else {
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1);
                    ObjectAnimator.ofPropertyValuesHolder(holder.iconView, scaleX, scaleY).setDuration(200).start();
                    ObjectAnimator.ofPropertyValuesHolder(holder.badge, scaleX, scaleY).setDuration(200).start();
                    ObjectAnimator.ofPropertyValuesHolder(holder.customIconView, scaleX, scaleY).setDuration(200).start();
                }
                if (listener != null) {
                    // Called last, after the highlight change, with the position current at that
                    // moment.
                    listener.onFilterFocus(view, holder.getAdapterPosition(), hasFocus);
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }

    public void setOnHomeFilterListener(CustomCategoryFilterListener listener) {
        this.listener = listener;
    }

    class CustomCategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final ImageView customIconView;
        private final ImageView badge;
        private final View container;

        private final TextView title;

        public CustomCategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            customIconView = view.findViewById(R.id.custom_icon);
            badge = view.findViewById(R.id.badge);
            container = view.findViewById(R.id.container);
        }
    }

    public interface CustomCategoryFilterListener {

        void onFilterClick(View view, CustomCategory categoryMode);

        boolean onFilterKey(View v, int position, int keyCode, KeyEvent event);

        void onFilterFocus(View view, int position, boolean hasFocus);

        void onFilterLongClick(Aggregation aggregation);

        void onSelect(int position, int selected);
    }

}

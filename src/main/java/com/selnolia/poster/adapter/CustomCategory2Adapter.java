/*
 * Binds CustomCategory2 entries to item views that have a title, two alternative icon views, a
 * badge and a focusable container. On each bind the title comes from PosterUtils.getName, and the
 * icon is loaded into one of the two image views depending on the custom icon path. Click, key and
 * focus listeners are then attached to the container. Clicks and keys go to a
 * CustomCategory2FilterListener set through setOnHomeFilterListener. Focus changes drive the local
 * highlight (badge visibility, title selection, scale animation) and are then reported to that
 * listener.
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
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.tool.PosterUtils;

import java.io.File;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class CustomCategory2Adapter extends BaseRecyclerAdapter<CustomCategory2, CustomCategory2Adapter.CustomCategory2ViewHolder> {

    /**
     * The same list handed to the base class, kept here for direct lookup in onBindViewHolder.
     */
    List<CustomCategory2> categories;
    private CustomCategory2FilterListener listener;
    private int selected = 0;

    public CustomCategory2Adapter(List<CustomCategory2> data) {
        super(data);
        this.categories = data;
    }

    @Override
    public CustomCategory2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomCategory2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558567, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomCategory2ViewHolder holder, int position) {
        CustomCategory2 category = categories.get(position);
        holder.title.setText(PosterUtils.getName(holder.itemView.getContext(), category));
        // Both image views are cleared first because only one of them receives a load below.
        // Without this, a recycled holder could still show the previous category's icon in the
        // other view.
        Glide.with(holder.iconView).clear(holder.iconView);
        Glide.with(holder.customIconView).clear(holder.customIconView);
        // With no custom path the standard icon view is used. A path naming an existing file loads
        // into customIconView, and a path whose file is missing falls back to the standard view.
        // Every branch calls getIcon with the same arguments, so only the target view differs.
        if (category.getCustomIconUrl() == null) {
            PosterUtils.getIcon(holder.itemView.getContext(), category, false).into(holder.iconView);
        } else {
            if (new File(category.getCustomIconUrl()).exists()) {
                PosterUtils.getIcon(holder.itemView.getContext(), category, false).into(holder.customIconView);
            } else {
                PosterUtils.getIcon(holder.itemView.getContext(), category, false).into(holder.iconView);
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the category captured at bind time rather than looking it up by
                    // position.
                    listener.onFilterClick(view, category);
                }
            }
        });
        holder.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (listener != null) {
                    // Uses getAdapterPosition at key time, so the listener gets the row's current
                    // position even if items moved since binding. Without a listener the key is
                    // left unhandled.
                    return listener.onFilterKey(v, holder.getAdapterPosition(), keyCode, event);
                }
                return false;
            }
        });
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Title selection and badge visibility both track focus, so the badge shows only
                // on the focused row.
                holder.title.setSelected(hasFocus);
                holder.badge.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // Gaining focus scales the icon, badge and custom icon to 1.08 over 200 ms, and
                // losing focus returns them to 1 over the same time. One pair of
                // PropertyValuesHolder objects feeds all three animators.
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
                    // Reported after the local highlight has been applied, with the same
                    // current-position lookup as key events.
                    listener.onFilterFocus(view, holder.getAdapterPosition(), hasFocus);
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }

    public void setOnHomeFilterListener(CustomCategory2FilterListener listener) {
        this.listener = listener;
    }

    class CustomCategory2ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final ImageView customIconView;
        private final ImageView badge;
        private final View container;

        private final TextView title;

        public CustomCategory2ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            customIconView = view.findViewById(R.id.custom_icon);
            badge = view.findViewById(R.id.badge);
            container = view.findViewById(R.id.container);
        }
    }

    public interface CustomCategory2FilterListener {

        void onFilterClick(View view, CustomCategory2 categoryMode);

        boolean onFilterKey(View v, int position, int keyCode, KeyEvent event);

        void onFilterFocus(View view, int position, boolean hasFocus);

        void onFilterLongClick(Aggregation aggregation);

        void onSelect(int position, int selected);
    }

}

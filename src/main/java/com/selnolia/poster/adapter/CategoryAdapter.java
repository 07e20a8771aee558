/*
 * Lists a leading entry followed by one row per Aggregation, and picks each row's left icon from
 * the aggregation's type. This class extends RecyclerView.Adapter directly, so it wires its own
 * listeners. Every bind creates a new listener tied to that holder and sets it as the row's click
 * and focus listener. On focus changes the listener marks the background and title as selected and
 * animates the background alpha through the adapter's shared animator.
 */
package com.selnolia.poster.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * The list is held by reference and read on every bind and every count, so changes to it show
     * up only after a notification.
     */
    private List<Aggregation> aggregations;
    /**
     * Shared by every listener that this adapter creates.
     */
    private ViewAnimationManager animator;

    public CategoryAdapter(List<Aggregation> aggregations) {
        this.animator = new ViewAnimationManager();
        this.aggregations = aggregations;
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        int iconRes;
        // Position 0 is the "add" entry, the rest map to aggregations
        if (position == 0) {
            holder.title.setText(2131755216);
            iconRes = 2131230952;
        } else {
            // The list index is one less than the position, because position 0 is the leading
            // entry.
            Aggregation aggregation = this.aggregations.get(position - 1);
            holder.title.setText(aggregation.getName());
            int type = aggregation.getType();
            // This default icon stays for type 2, type 5 and any type without a case. For example,
            // type 9 falls to default, breaks, and keeps this value.
            iconRes = 2131230951;
            switch(type) {
                case 1:
                    iconRes = 2131231148;
                    break;
                case 2:
                    iconRes = 2131230951;
                    break;
                case 3:
                // Types 3 and 4 fall through to the same icon.
                case 4:
                    iconRes = 2131230957;
                    break;
                case 5:
                default:
                    break;
                // Case 6 is the last case, so it needs no break to stop the switch.
                case 6:
                    iconRes = 2131230958;
            }
        }

        Drawable drawable = holder.itemView.getContext().getDrawable(iconRes);
        if (drawable != null) {
            // Bounds are required before setCompoundDrawables; the minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, null, null, null);
        }

        // A new listener on each bind replaces the old one on the recycled view, so focus handling
        // always targets the holder currently bound to that view.
        CategoryAdapter.CategoryFocusListener listener = new CategoryAdapter.CategoryFocusListener(holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558584, parent, false));
    }

    @Override
    public int getItemCount() {
        // Adds one for the leading entry.
        return this.aggregations.size() + 1;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. It caches the row's child
     * views at creation.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final ImageView badge;
        private final View background;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(2131362944);
            this.title = itemView.findViewById(2131362494);
            this.badge = itemView.findViewById(2131362731);
            this.background = itemView.findViewById(R.id.background);
        }
    }

    /**
     * One object serves as both the click listener and the focus listener for a row.
     */
    private class CategoryFocusListener implements View.OnClickListener, View.OnFocusChangeListener {
        private CategoryAdapter.CategoryViewHolder holder;

        private CategoryFocusListener(CategoryAdapter.CategoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            this.holder.background.setSelected(hasFocus);
            this.holder.title.setSelected(hasFocus);
            if (hasFocus) {
                // Fades the background from alpha 0.12 to 1 over 200 ms on focus, and down to 0
                // over 100 ms when focus leaves.
                CategoryAdapter.this.animator.startAnimation(this.holder.background, 200, "alpha",
                        new float[]{0.12F, 1.0F});
            } else {
                CategoryAdapter.this.animator.startAnimation(this.holder.background, 100, "alpha",
                        new float[]{0.0F});
            }

        }
    }

}

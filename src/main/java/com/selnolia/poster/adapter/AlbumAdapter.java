/*
 * Shows a fixed leading entry followed by one row per AlbumInfo, so every album sits one adapter
 * position after its list index. Binding sets the row's title text, text color and a left compound
 * drawable. The leading entry uses its own string, white text and its own icon. When focus
 * changes, the row's background and title take the focus state as their selected state, and the
 * background alpha is animated.
 */
package com.selnolia.poster.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumInfo, AlbumAdapter.AlbumViewHolder> {

    /**
     * A single animation manager is shared by all rows.
     */
    private ViewAnimationManager animator = new ViewAnimationManager();
    public AlbumAdapter(List<AlbumInfo> albums) {
        super(albums);
    }

    @Override
    protected void onItemFocusChange(View view, AlbumAdapter.AlbumViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(view, holder, hasFocus);
        holder.background.setSelected(hasFocus);
        holder.title.setSelected(hasFocus);
        // Gaining focus animates alpha from 0.12 to 1 over 200 ms. Losing focus animates to 0 over
        // 100 ms from whatever value the background has at that moment.
        if(hasFocus) {
            this.animator.startAnimation(holder.background, 200, "alpha", new float[]{0.12F, 1.0F});
        } else {
            this.animator.startAnimation(holder.background, 100, "alpha", new float[]{0.0F});
        }

    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int res;
        // Position 0 is the leading entry. Any other position reads album position - 1, so
        // position 3 shows the album at index 2.
        if(position == 0) {
            holder.title.setTextColor(Color.WHITE);
            holder.title.setText(2131755673);
            res = 2131230952;
        } else {
            AlbumInfo aggregation = this.getItem(position - 1);
            // Restores the colors captured when the holder was created, because a recycled holder
            // may still have the white text from position 0.
            holder.title.setTextColor(holder.defaultTitleColors);
            holder.title.setText(aggregation.getName());
            res = 2131230949;
        }

        Drawable drawable = holder.itemView.getContext().getDrawable(res);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        }
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumAdapter.AlbumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558545, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts the leading entry, so an empty album list still yields one row.
        return this.getList().size() + 1;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private final View background;
        private final TextView title;
        private final ColorStateList defaultTitleColors;

        private AlbumViewHolder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.background);
            this.title = itemView.findViewById(2131362494);
            // Captured before any bind changes the text color, so it holds the layout's original
            // color state list.
            this.defaultTitleColors = this.title.getTextColors();
        }
    }

}

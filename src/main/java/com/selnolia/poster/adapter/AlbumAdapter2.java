/*
 * Shows a leading fixed entry followed by one row per album, each row being a title with a left
 * icon and a background that fades in on focus. The adapter reports one more item than the list
 * holds, so onBindViewHolder shifts every album position back by one before reading the list. On
 * focus changes, the background and title are marked selected, and alpha animations run through
 * one animation manager shared by all rows.
 */
package com.selnolia.poster.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AlbumAdapter2 extends BaseRecyclerAdapter<AlbumInfo2, AlbumAdapter2.AlbumHolder> {
    /**
     * One manager serves every row, so focus animations for all holders go through this instance.
     */
    private ViewAnimationManager animatorManager = new ViewAnimationManager();

    public AlbumAdapter2(List<AlbumInfo2> list) {
        super(list);
    }

    @Override
    protected void onItemFocusChange(View itemView, AlbumHolder holder, boolean hasFocus) {
        super.onItemFocusChange(itemView, holder, hasFocus);
        holder.background.setSelected(hasFocus);
        holder.title.setSelected(hasFocus);
        if (hasFocus) {
            // Gaining focus fades the background from 0.12 to full opacity over 200 ms. Losing
            // focus fades it to 0 over 100 ms.
            animatorManager.startAnimation(holder.background, 200, "alpha", new float[]{0.12F, 1f});
        } else {
            animatorManager.startAnimation(holder.background, 100, "alpha", new float[]{0f});
        }
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int resId;
        // Position 0 is the entry for creating a new album; albums follow it.
        if (position == 0) {
            holder.title.setTextColor(Color.WHITE);
            holder.title.setText(2131755673);
            resId = 2131230952;
        } else {
            // Shift back by one because row 0 has no list element. For example, row 3 shows the
            // album at list index 2.
            AlbumInfo2 info = getItem(position - 1);
            // Restores the title colours captured when the holder was created, since a view
            // recycled from row 0 may still carry white text.
            holder.title.setTextColor(holder.defaultTitleColors);
            holder.title.setText(info.getName());
            resId = 2131230949;
        }
        Drawable drawable = holder.itemView.getContext().getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables only draws a drawable whose bounds are set, so the bounds are
            // sized here to its minimum width and height. If the drawable is null, the title keeps
            // whatever icon it had before.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558545, parent, false));
    }

    @Override
    public int getItemCount() {
        // The extra one accounts for the leading entry, so an empty list still yields one row.
        return getList().size() + 1;
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {

        private final View background;
        private final TextView title;
        private final ColorStateList defaultTitleColors;

        private AlbumHolder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.background);
            this.title = itemView.findViewById(2131362494);
            // Captured once so that onBindViewHolder can undo the white override when this holder
            // is rebound to an album.
            this.defaultTitleColors = title.getTextColors();

        }
    }
}

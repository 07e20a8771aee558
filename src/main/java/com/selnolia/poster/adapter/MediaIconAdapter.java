/*
 * Shows up to eight MediaInfoIcon entries in a row. Each entry is drawn either as an image or as
 * plain text, depending on its icon values. setIcons replaces the list reference and rebinds every
 * row.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.MediaInfoIcon;

import java.util.Collections;
import java.util.List;

import org.garrotec.api.R;

public class MediaIconAdapter extends RecyclerView.Adapter<MediaIconAdapter.IconViewHolder> {
    /**
     * Starts as an empty list, so the adapter shows no rows until setIcons is called.
     */
    private List<MediaInfoIcon> icons = Collections.emptyList();

    static class IconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView infoText;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(2131362466);
            infoText = itemView.findViewById(R.id.info);
        }
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(2131558580, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        MediaInfoIcon item = icons.get(position);
        // Items without any icon are shown as plain text
        if (item.getIcon() == -1 && item.getSubIcon() == -1) {
            holder.infoText.setText(item.getInfo());
            // Both views have their visibility set on every bind, so a recycled holder never shows
            // the view left over from the other mode.
            holder.iconView.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            // Only the main icon is drawn. The sub icon affects only whether the text mode is
            // chosen.
            holder.iconView.setImageResource(item.getIcon());
            holder.iconView.setVisibility(View.VISIBLE);
            holder.infoText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count, so 12 icons show as 8 rows and the rest are never bound.
        return Math.min(icons.size(), 8);
    }

    public void setIcons(List<MediaInfoIcon> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

}

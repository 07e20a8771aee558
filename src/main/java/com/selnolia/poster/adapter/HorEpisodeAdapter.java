/*
 * Shows each NameVideo item as a horizontal episode row holding its name, dimmed with a fixed
 * translucent white when the item's video is marked watched. Unwatched rows take their text colour
 * from a colour state list resource. Holders are inflated from item_hor_episode and keep the name
 * TextView, so binding skips the lookup.
 */
package com.selnolia.poster.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.NameVideo;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class HorEpisodeAdapter extends BaseRecyclerAdapter<NameVideo, HorEpisodeAdapter.HorEpisodeViewHolder> {

    @NonNull
    @Override
    public HorEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hor_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorEpisodeViewHolder holder, int position) {
        // The base adapter's binding runs first, before this row's text and colour are set.
        super.onBindViewHolder(holder, position);
        holder.name.setText(getItem(position).getName());
        boolean watched = getItem(position).getVideo().isWatched();
        // Both branches set a colour, so a recycled holder never keeps the previous row's dimming.
        if (watched) {
            // Alpha 0x55 of 0xff leaves the white at about one third opacity.
            holder.name.setTextColor(Color.parseColor("#55ffffff"));
        } else {
            holder.name.setTextColor(ContextCompat.getColorStateList(holder.name.getContext(), R.color.st_agg_episode_txt));
        }
    }

    static class HorEpisodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        HorEpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}

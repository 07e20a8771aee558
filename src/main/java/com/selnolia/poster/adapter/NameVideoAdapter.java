/*
 * Lists named videos as text rows and colors each label by whether its video has been watched.
 */
package com.selnolia.poster.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.scrap.bean.NameVideo;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class NameVideoAdapter extends BaseRecyclerAdapter<NameVideo, NameVideoAdapter.NameVideoViewHolder> {

    @Override
    public void onBindViewHolder(NameVideoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.label.setText(getItem(position).getName());
        // Watched videos get one fixed color parsed from a hex string, so their label does not
        // change with view state. Unwatched videos get the white_55 color state list, which maps
        // colors to view states such as focus.
        if (getItem(position).getVideo().isWatched()) {
            holder.label.setTextColor(Color.parseColor("#55ffffff"));
        } else {
            holder.label.setTextColor(ContextCompat.getColorStateList(
                    holder.label.getContext(), R.color.white_55));
        }

    }

    @Override
    public NameVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameVideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text9, parent, false));
    }

    static class NameVideoViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        NameVideoViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.title);
        }
    }
}

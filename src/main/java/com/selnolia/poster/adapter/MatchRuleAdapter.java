/*
 * Shows a fixed list of rules as title and subtitle pairs read from two parallel arrays, with a
 * check icon on the single position chosen at construction. Clicks report the title, subtitle and
 * index to an OnRuleListener, and focus moves the selected look of the subtitle and icon.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.tool.OnRuleListener;

import org.garrotec.api.R;

public class MatchRuleAdapter extends RecyclerView.Adapter<MatchRuleAdapter.MatchRuleViewHolder> {

    /**
     * titles sets the item count, so subtitles must be at least as long for every row to bind.
     */
    private String[] titles;
    private String[] subtitles;
    /**
     * Fixed at construction; no method here changes it, so the check icon stays on the same row.
     */
    private int selectedPosition;
    private OnRuleListener matchRuleListener = null;

    public MatchRuleAdapter(String[] titles, String[] subtitles, int selectedPosition) {
        this.titles = titles;
        this.subtitles = subtitles;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchRuleViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.subtitleView.setText(subtitles[position]);
        if (position == selectedPosition) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE and not INVISIBLE, so rows that are not selected leave no space where the icon
            // would be.
            holder.iconView.setVisibility(View.GONE);
        }
        MatchRuleClickListener listener = new MatchRuleClickListener(holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
    }

    @NonNull
    @Override
    public MatchRuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558577, parent, false);
        return new MatchRuleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class MatchRuleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageView iconView;

        private MatchRuleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            subtitleView = itemView.findViewById(R.id.subtitle);
            iconView = itemView.findViewById(2131362731);
        }
    }

    public void setOnMatchRuleListener(OnRuleListener listener) {
        this.matchRuleListener = listener;
    }

    private class MatchRuleClickListener implements View.OnClickListener, View.OnFocusChangeListener {
        private MatchRuleViewHolder holder;

        MatchRuleClickListener(MatchRuleViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (matchRuleListener != null) {
                int position = holder.getAdapterPosition();
                // Reads both arrays at the holder's current adapter position at the moment of the
                // click.
                matchRuleListener.onRule(titles[position], subtitles[position], position);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The selected state follows focus, so the focused row's subtitle and icon can change
            // how they look.
            holder.subtitleView.setSelected(hasFocus);
            holder.iconView.setSelected(hasFocus);
        }
    }
}

/*
 * Shows a list of episode titles and tracks two separate indices: selectedPosition, which follows
 * focus, and playingPosition, which marks the episode now playing. Each changes through a setter
 * that redraws only the old and new rows. Binding styles each row from these two indices together
 * with the episode's watched flag. Each row's listener turns focus, click and key events into
 * OnEpisodeListener calls that carry the current adapter position.
 */
package com.selnolia.poster.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.tool.PosterUtils;

import java.util.List;

import org.garrotec.api.R;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

    private List<EpisodeVideo> episodes;
    /**
     * Decided once in the constructor by showThumb, so every row in this adapter uses the same
     * layout.
     */
    private final int layoutId;
    private int selectedPosition = 0;
    private int playingPosition = 0;
    private OnEpisodeListener episodeListener = null;

    public EpisodeAdapter(List<EpisodeVideo> episodes,
                          boolean showThumb) {
        this.episodes = episodes;
        this.layoutId = showThumb ? 2131558561 :
                2131558558;
    }

    public void setAggregations(List<EpisodeVideo> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int playingPosition) {
        // The old row is redrawn before the index changes and the new row after, so both rows pick
        // up the new playing state. Passing the current value does nothing.
        if (this.playingPosition != playingPosition) {
            int old = this.playingPosition ;
            notifyItemChanged(old);
            this.playingPosition = playingPosition;
            notifyItemChanged(this.playingPosition);
        }

    }

    /**
     * Returns whether the selection actually moved; onFocusChange depends on this so that focusing
     * an item that is already selected does not notify the listener again.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            int old = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(old);
            notifyItemChanged(this.selectedPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        EpisodeVideo aggregation = episodes.get(position);
        EpisodeClickListener listener = new EpisodeClickListener(holder);
        holder.titleView.setOnFocusChangeListener(listener);
        holder.titleView.setOnClickListener(listener);
        holder.titleView.setOnKeyListener(listener);
        holder.titleView.setText(aggregation.getName());
        // Only the selected row's title is in the selected state, which drives its selected look.
        holder.titleView.setSelected(position == selectedPosition);
        boolean isWatched = aggregation.getVideo() != null
                && aggregation.getVideo().isWatched();
        // A watched episode gets the other background unless it is the one playing; the playing
        // row always keeps the normal background.
        holder.itemView.setBackgroundResource(isWatched && position != playingPosition ?
                2131231500 : 2131231499);
        // Text colour is chosen in this order: the playing row first, then watched rows in
        // translucent grey, then the default colour from resources.
        if (position == playingPosition) {
            holder.titleView.setTextColor(-22746);
        } else if (isWatched) {
            holder.titleView.setTextColor(Color.parseColor("#55666666"));
        } else {
            holder.titleView.setTextColor(PosterUtils.getColor(holder.itemView.getContext(),
                    2131099831));
        }
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new EpisodeViewHolder(view);
    }

    static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
        }
    }

    private class EpisodeClickListener implements View.OnClickListener,
            View.OnFocusChangeListener, View.OnKeyListener {

        private EpisodeViewHolder holder;

        EpisodeClickListener(EpisodeViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (episodeListener != null) {
                return episodeListener.onEpisodeKey(v, holder.getAdapterPosition(), event);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (episodeListener != null) {
                int i = holder.getAdapterPosition();
                // Passes the whole list along with the position, which can be NO_POSITION if the
                // holder is no longer bound.
                episodeListener.onEpisodeClick(episodes, i);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int position = holder.getAdapterPosition();
            // Only focus gain is handled, and the listener is told only when setSelectedPosition
            // reports a change.
            if (hasFocus && setSelectedPosition(position) &&
                    episodeListener != null) {
                episodeListener.onEpisodeFocus(episodes.get(position), position);
            }
        }
    }

    public interface OnEpisodeListener {

        void onEpisodeFocus(EpisodeVideo detail, int position);

        void onEpisodeClick(List<EpisodeVideo> data, int position);

        boolean onEpisodeKey(View view, int position, KeyEvent event);
    }

    public List<EpisodeVideo> getAggregations() {
        return episodes;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public EpisodeVideo getSelectedVideo() {
        // Indexes the current list directly, so selectedPosition must lie inside it.
        return episodes.get(selectedPosition);
    }

    public void setOnEpisodeListener(OnEpisodeListener listener) {
        this.episodeListener = listener;
    }

    /**
     * Changes the selection without redrawing any row, so the change only shows at the next bind
     * of the rows involved.
     */
    public void setSelectedPositionX(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

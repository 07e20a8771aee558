/*
 * Shows one label per episode string and tracks two separate positions. The selected position
 * follows focus and marks the label as selected. The playing position gives its row a fixed
 * highlight color. Each bind attaches a listener that reports clicks, focus and keys, with the
 * holder's current adapter position, to the optional EpisodeListener. A focus gain first updates
 * the selection and calls the listener only when the selection actually changed. getItemCount
 * reads names directly, so setAggregations must run before the list is shown.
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

import com.selnolia.poster.tool.PosterUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpisodeAdapter3 extends RecyclerView.Adapter<EpisodeAdapter3.EpisodeViewHolder> {
    /**
     * Captures the text between "[tvName=" and the next "]". For example, "x[tvName=Pilot]y"
     * yields "Pilot".
     */
    private static final Pattern TV_NAME_PATTERN = Pattern.compile("\\[tvName=([^\\]]+)]");
    private List<String> names;
    /**
     * Both positions start at 0 and are changed on their own, so a row can be selected, playing,
     * both or neither.
     */
    private int selectedPosition = 0;
    private int playingPosition = 0;
    /**
     * Layout used for every row; there is only one view type.
     */
    private final int itemLayoutRes = 2131558561;
    private EpisodeListener listener = null;

    public void setAggregations(List<String> names) {
        this.names = names;
        // Replaces the list reference and rebinds every row.
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds the old playing row so it loses the highlight color and the new one so it gains it.
     * Setting the same position does nothing.
     */
    public void setPlayingPosition(int position) {
        if (this.playingPosition != position) {
            this.notifyItemChanged(this.playingPosition);
            this.playingPosition = position;
            this.notifyItemChanged(this.playingPosition);
        }

    }

    /**
     * Returns whether the selection moved. onFocusChange uses this to call the listener only on a
     * real change. Both the old and new rows are rebound so the selected state of their labels
     * follows.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            int oldSelectedPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            this.notifyItemChanged(oldSelectedPosition);
            this.notifyItemChanged(selectedPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(EpisodeAdapter3.EpisodeViewHolder holder, int position) {
        EpisodeAdapter3.EpisodeItemListener listener = new EpisodeAdapter3.EpisodeItemListener(holder);
        holder.label.setOnFocusChangeListener(listener);
        holder.label.setOnClickListener(listener);
        holder.label.setOnKeyListener(listener);
        String name = this.names.get(position);
        // The first entry is shown as is; others use their tvName tag or a numbered label
        if (position != 0) {
            Matcher matcher = TV_NAME_PATTERN.matcher(name);
            if (matcher.find()) {
                name = matcher.group(1);
            } else {
                // Entries without a tvName tag get a formatted string built from their position.
                // For example, position 3 passes "3" as the format argument.
                name = holder.label.getContext().getString(2131756119, "" + position);
            }
        }

        holder.label.setText(name);
        // Selection is reapplied on every bind, so recycled rows show the state stored in the
        // adapter.
        holder.label.setSelected(position == this.selectedPosition);
        holder.itemView.setBackgroundResource(2131231499);
        // The playing row gets a fixed color. Every other row gets the themed color, which resets
        // holders that were recycled from the playing row.
        if (position == this.playingPosition) {
            holder.label.setTextColor(Color.parseColor("#FFFFA726"));
        } else {
            holder.label.setTextColor(PosterUtils.getColor(holder.itemView.getContext(), 2131099831));
        }
    }

    @Override
    public EpisodeAdapter3.EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
    }

    public List<String> getAggregations() {
        return this.names;
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns the raw stored string, not the parsed label shown in the row.
     */
    public String getSelectedVideo() {
        return this.names.get(this.selectedPosition);
    }

    public void setOnEpisodeListener(EpisodeAdapter3.EpisodeListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the field without notifying, so rows already on screen keep their old selected state
     * until they are rebound. setSelectedPosition rebinds them.
     */
    public void setSelectedPositionX(int position) {
        this.selectedPosition = position;
    }

    public interface EpisodeListener {
        /**
         * Receives the whole list along with the clicked position.
         */
        void onEpisodeClick(List<String> videos, int position);

        void onEpisodeFocus(String video, int position);

        boolean onEpisodeKey(View view, int position, KeyEvent event);
    }

    static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        EpisodeViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(2131362494);
        }
    }

    private class EpisodeItemListener implements View.OnClickListener, View.OnFocusChangeListener,
            View.OnKeyListener {
        private EpisodeAdapter3.EpisodeViewHolder holder;

        EpisodeItemListener(EpisodeAdapter3.EpisodeViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (EpisodeAdapter3.this.listener != null) {
                EpisodeAdapter3.this.listener.onEpisodeClick(EpisodeAdapter3.this.names,
                        this.holder.getAdapterPosition());
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int position = this.holder.getAdapterPosition();
            // The selection is updated even when no listener is set. The listener is called only
            // if the selection changed, so giving focus again to the row that is already selected
            // does not report again.
            if (hasFocus && EpisodeAdapter3.this.setSelectedPosition(position) &&
                    EpisodeAdapter3.this.listener != null) {
                EpisodeAdapter3.this.listener.onEpisodeFocus(names.get(position), position);
            }

        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returns false when no listener is set, so the default key handling goes on.
            return EpisodeAdapter3.this.listener != null &&
                    EpisodeAdapter3.this.listener.onEpisodeKey(v, this.holder.getAdapterPosition(), event);
        }
    }
}

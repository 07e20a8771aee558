/*
 * Lays out the episode cells of one season in a grid that the key handling treats as five columns
 * wide. The first headCount cells are numbered 1 to headCount, the next cells show extra episode
 * numbers from a list, and a final cell asks for more episodes. setEpisode must run before
 * binding, since it fills the list and count that bind and the click handler read. The playing
 * mark appears only on the cell whose season and episode match the pair given to the constructor.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.garrotec.api.R;

public class EpisodeAdapter2 extends RecyclerView.Adapter<EpisodeAdapter2.EpisodeViewHolder> {
    /**
     * The season and episode currently playing, fixed by the constructor and compared against on
     * every bind.
     */
    private int selectedSeason;
    private int selectedEpisode;
    private int season;
    private int headCount;
    private List<Integer> episodes;
    private OnEpisodeListener listener;
    private int itemCount;
    public EpisodeAdapter2(int season, int selectedEpisode) {
        this.selectedSeason = season;
        this.selectedEpisode = selectedEpisode;
    }

    public void setEpisode(int season, int total, List<Integer> episodes){
        this.season = season;
        this.headCount = total;
        this.episodes = episodes;
        // The extra 1 is the add cell. For total 12 and episodes [15, 20], there are 15 cells:
        // positions 0 to 11 show 1 to 12, positions 12 and 13 show 15 and 20, and position 14 is
        // the add cell.
        this.itemCount = total + episodes.size() + 1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        // -1 marks the add cell, which shows only its icon and no number.
        int episode = -1;
        if(position < headCount){
            episode = position + 1;
        }else if(position < headCount + episodes.size()){
            episode = episodes.get(position - headCount);
        }else {
            holder.titleText.setText("");
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(2131230922);
        }
        if(episode != -1){
            holder.titleText.setText(String.valueOf(episode));
            holder.iconView.setVisibility(season == selectedSeason
                    && episode == selectedEpisode ? View.VISIBLE : View.GONE);
            holder.iconView.setImageResource(2131231484);
        }

        EpisodeClickListener listener = new EpisodeClickListener(holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558559, parent, false));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setOnEpisodeListener(OnEpisodeListener listener) {
        this.listener = listener;
    }

    public interface OnEpisodeListener{
        void onEpisode(int season, int episode);
        void onAddEpisode(int season, int start);
        boolean onBack();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder{
        private final TextView titleText;
        private final ImageView iconView;

        EpisodeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.playing);
        }
    }

    private class EpisodeClickListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private EpisodeViewHolder holder;

        public EpisodeClickListener(EpisodeViewHolder holder){
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                int position = holder.getAdapterPosition();
                if(position < headCount){
                    listener.onEpisode(season, position + 1);
                }else if(position == itemCount - 1){
                    listener.onAddEpisode(season, headCount);
                }else {
                    listener.onEpisode(season, episodes.get(position - headCount));
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled, under a five-column layout. Left in column 0 goes
            // to onBack, and up on the first row is consumed. Down is consumed on the row holding
            // the last head cell, so with headCount 12, (12-1)/5=2 and positions 10 to 14 stop
            // there.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if(holder.getAdapterPosition() % 5 == 0 && listener != null){
                            return listener.onBack();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if(holder.getAdapterPosition() < 5){
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        int position = holder.getAdapterPosition();
                        if(position / 5 == (headCount - 1) / 5){
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    }
}

/*
 * Shows the episode numbers of one season as a grid of tiles: first the regular episodes 1 to
 * episodeCount, then extra episode numbers from a supplied list, then one trailing add tile. The
 * tile matching the selected season and episode carries a marker. Each bind attaches a listener
 * that reads the holder's current position at click time and maps it back to an episode number for
 * OnEpisodeListener. The same listener handles D-pad keys to keep focus inside the grid, and hands
 * LEFT on the first column to the listener.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;

import java.util.List;

public class EpisodeNumberAdapter extends RecyclerView.Adapter<EpisodeNumberAdapter.NumberHolder> {

    private int seasonNumber;
    private int episodeCount;
    private List<Integer> addedEpisodes;
    /**
     * The total number of tiles: regular episodes, added episodes and the add tile. It is zero
     * until setEpisode is called, so nothing binds before then.
     */
    private int count;
    /**
     * The season and episode fixed at construction that receive the marker; setEpisode does not
     * change them.
     */
    private int selectedSeason;
    private int selectedEpisode;
    private OnEpisodeListener onEpisodeListener;

    public EpisodeNumberAdapter(int selectedSeason, int selectedEpisode) {
        this.selectedSeason = selectedSeason;
        this.selectedEpisode = selectedEpisode;
    }

    public void setEpisode(int seasonNumber, int episodeCount, List<Integer> addedEpisodes) {
        this.seasonNumber = seasonNumber;
        this.episodeCount = episodeCount;
        this.addedEpisodes = addedEpisodes;
        // addedEpisodes must be non-null. Example: 12 episodes plus added [15, 16] gives 15 tiles,
        // where positions 0–11 show 1–12, positions 12–13 show 15 and 16, and position 14 is the
        // add tile.
        this.count = addedEpisodes.size() + episodeCount + 1;
        notifyDataSetChanged();
    }

    public void setOnEpisodeListener(OnEpisodeListener onEpisodeListener) {
        this.onEpisodeListener = onEpisodeListener;
    }

    @Override
    public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_number, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        // The value stays -1 only for the last position, which becomes the add tile.
        int number = -1;
        if(position < episodeCount) {
            number = position + 1;
        } else if(position < episodeCount + addedEpisodes.size()) {
            number = addedEpisodes.get(position - episodeCount);
        } else {
            holder.name.setText("");
            // One ImageView serves as the add icon here and as the selected marker on numbered
            // tiles, so both branches set its image and visibility.
            holder.select.setVisibility(View.VISIBLE);
            holder.select.setImageResource(R.drawable.ic_add_episode);
        }
        if(number != -1) {
            holder.name.setText(String.valueOf(number));
            holder.select.setVisibility(seasonNumber == selectedSeason && number == selectedEpisode ? View.VISIBLE : View.GONE);
            holder.select.setImageResource(R.drawable.sp_selected_episode_bgd);
        }
        // A new listener is created per bind. It keeps the holder rather than the position, so a
        // click resolves the position through getAdapterPosition at that moment.
        ItemListener listener = new ItemListener(holder);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnKeyListener(listener);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class NumberHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView select;

        NumberHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener{

        private NumberHolder holder;

        public ItemListener(NumberHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if(onEpisodeListener != null) {
                int position = holder.getAdapterPosition();
                int number;
                if(position < episodeCount) {
                    number = position + 1;
                    onEpisodeListener.onEpisode(seasonNumber, number);
                } else {
                    // The last position is always the add tile, and onAddEpisode receives the
                    // regular episode count rather than a position.
                    if(position == count - 1) {
                        onEpisodeListener.onAddEpisode(seasonNumber, episodeCount);
                    } else {
                        onEpisodeListener.onEpisode(seasonNumber, addedEpisodes.get(position - episodeCount));
                    }
                }

            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Mirrors focus into the tile's selected state.
            v.setSelected(hasFocus);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Assumes five columns. DOWN is consumed on the last row, the one holding
                        // the add tile. With 12 episodes, positions 10–14 form that row.
                        if((holder.getAdapterPosition() / 5) == (count - 1) / 5) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Consuming UP on the first row stops the default focus search from
                        // leaving the grid upward.
                        if(holder.getAdapterPosition() < 5) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // On the first column, LEFT is handed to onBack, and its return value
                        // decides whether the key is consumed; with no listener set, the key falls
                        // through.
                        if(holder.getAdapterPosition() % 5 == 0 && onEpisodeListener != null) {
                            return onEpisodeListener.onBack();
                        }
                        break;
                }
            }
            // Unhandled keys and all non-down events return false, which leaves default focus
            // movement in place.
            return false;
        }
    }

    /**
     * Callbacks for the host: onEpisode for a chosen tile, onAddEpisode for the add tile, and
     * onBack when LEFT is pressed on the first column, returning true to consume it.
     */
    public interface OnEpisodeListener {
        void onEpisode(int season, int episode);

        void onAddEpisode(int seasonNumber, int episodeCount);

        boolean onBack();
    }
}

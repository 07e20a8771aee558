/*
 * Lists each season of a SeasonEpisodeSaver and then two fixed rows. Season rows take positions 0
 * to seasonCount - 1 (type 2), seasonCount is type 1 and seasonCount + 1 is type 0. mode chooses
 * which row shows the check: in mode 0 it is the type-0 row, and in mode 1 it is the season whose
 * number equals selectedSeasonNumber, which also shows episodeNumber. Each bind attaches a fresh
 * SeasonFocusHandler that resolves the row through getAdapterPosition when an event arrives. The
 * handler reports clicks and focus to the SeasonListener and animates the row. It also keeps a
 * number view visible only on the most recently focused row.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.List;

public class SeasonListAdapter extends RecyclerView.Adapter<SeasonListAdapter.SeasonViewHolder> {
    private MatchSaver.SeasonEpisodeSaver seasons;
    private SeasonListener listener;
    private int mode;
    private int selectedSeasonNumber;
    private int episodeNumber;

    private ViewAnimationManager animator = new ViewAnimationManager();

    /**
     * Remember the last row that gained focus, so its number view can be hidden when focus moves
     * to another row.
     */
    private View focusedView = null;
    private int focusedPosition = -1;

    public SeasonListAdapter(MatchSaver.SeasonEpisodeSaver seasons, int mode, int selectedSeasonNumber, int episodeNumber) {
        this.seasons = seasons;
        this.mode = mode;
        this.selectedSeasonNumber = selectedSeasonNumber;
        this.episodeNumber = episodeNumber;
    }

    /**
     * Reads the season number stored at the last season index, seasonCount - 1.
     */
    public int getMaxNumber() {
        int seasonCount = seasons.getSeasonCount();
        return seasons.getSeasonNumber(seasonCount - 1);
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                holder.titleView.setText(2131755732);
                // In mode 0 the type-0 row carries the check; in mode 1 the check sits on a season
                // row instead.
                holder.checkView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                holder.titleView.setText(2131755729);
                holder.checkView.setVisibility(View.GONE);
                break;
            case 2:
                // For type 2 rows the adapter position is also the season index, because season
                // rows come first.
                int seasonNumber = seasons.getSeasonNumber(position);
                int episodeCount = seasons.getEpisodeCount(position);
                String text;
                // A season with zero episodes uses the string without a count.
                if (episodeCount > 0) {
                    text = context.getString(2131755865, seasonNumber, episodeCount);
                } else {
                    text = context.getString(2131755867, seasonNumber);
                }
                // Example: with mode 1, selectedSeasonNumber 2 and episodeNumber 5, only the row
                // for season 2 gets the episode suffix formatted with 5 and shows the check.
                if (mode == 1 && selectedSeasonNumber == seasonNumber) {
                    text += "  -  " + context.getString(2131755358, episodeNumber);
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                holder.titleView.setText(text);
                break;
        }
        // A new handler is made on every bind. It keeps the holder rather than the position, so
        // events use the row's current adapter position.
        SeasonFocusHandler handler = new SeasonFocusHandler(holder);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.itemView.setOnKeyListener(handler);
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeasonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558608, parent, false));
    }

    @Override
    public int getItemCount() {
        // Two fixed rows follow the seasons.
        return seasons.getSeasonCount() + 2;
    }

    // Seasons first, then type 1, and type 0 last
    @Override
    public int getItemViewType(int position) {
        int seasonCount = seasons.getSeasonCount();
        if (position == seasonCount + 1) {
            return 0;
        } else if (position == seasonCount) {
            return 1;
        } else {
            return 2;
        }
    }

    class SeasonViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final View checkView;
        private final View backgroundView;

        SeasonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131362494);
            checkView = itemView.findViewById(2131362731);
            backgroundView = itemView.findViewById(androidx.leanback.R.id.background);
        }

    }

    private class SeasonFocusHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private SeasonViewHolder holder;

        public SeasonFocusHandler(SeasonViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Season rows report their number, episode count and added episodes. The two fixed
            // rows report their view type with -1, -1 and null.
            if (listener != null) {
                int position = holder.getAdapterPosition();
                int viewType = getItemViewType(position);
                if (viewType == 2) {
                    int seasonNumber = seasons.getSeasonNumber(position);
                    listener.onSeason(viewType, seasonNumber,
                            seasons.getEpisodeCount(position),
                            seasons.getAddedEpisodes(seasonNumber));
                } else {
                    listener.onSeason(viewType, -1, -1, null);
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // This inner layout must hold at least two children, because both take the row's
            // selected state.
            RelativeLayout child = v.findViewById(2131362350);
            v.setSelected(hasFocus);
            holder.backgroundView.setSelected(hasFocus);
            child.getChildAt(0).setSelected(hasFocus);
            child.getChildAt(1).setSelected(hasFocus);
            // Gaining focus fades the background in to full opacity over 200 ms and fades the
            // inner layout from 0.36 to 1 over 300 ms.
            if (hasFocus) {
                animator.startAnimation(v.findViewById(androidx.leanback.R.id.background),
                        200, "alpha", new float[]{1f});
                animator.startAnimation(child, 300,
                        "alpha", new float[]{0.36f, 1f});
            } else {
                animator.startAnimation(v.findViewById(androidx.leanback.R.id.background),
                        100, "alpha", new float[]{0f});
                // On blur the inner layout's fade is cancelled and its alpha reset to 1, so an
                // interrupted fade does not leave it dim.
                animator.cancel(child);
                child.setAlpha(1f);
            }
            int position = holder.getAdapterPosition();
            // Acts only on focus gain with a valid position (-1 means the holder has no adapter
            // position). It also needs a change of row or view, so refocusing the same row does
            // not notify again.
            if (position != -1 && hasFocus && (focusedPosition != position || !v.equals(focusedView))) {
                focusedPosition = position;
                if (focusedView != null) {
                    focusedView.findViewById(2131362733).setVisibility(View.GONE);
                }
                focusedView = v;
                // The number view stays visible on this row after focus leaves the list, until
                // another row takes focus.
                View number = v.findViewById(2131362733);
                number.setVisibility(View.VISIBLE);
                animator.startAnimation(number, 200, "alpha", new float[]{0f, 1f});
                if (listener != null) {
                    int viewType = getItemViewType(position);
                    if (viewType == 2) {
                        int seasonNumber = seasons.getSeasonNumber(position);
                        // The focus callback passes getOwnEpisodeCount, while onClick passes
                        // getEpisodeCount.
                        listener.onSeasonFocused(v, viewType, seasonNumber,
                                seasons.getOwnEpisodeCount(position),
                                seasons.getAddedEpisodes(seasonNumber));
                    } else {
                        listener.onSeasonFocused(v, viewType, -1, -1, null);
                    }
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int position = holder.getAdapterPosition();
            // On key-down, consumes UP on the first row and DOWN on the last row, so
            // focus cannot leave that way.
            return event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0 ||
                            keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == seasons.getSeasonCount() + 1);
        }
    }

    public interface SeasonListener {
        void onSeason(int viewType, int seasonNumber, int episode, List<Integer> added);

        void onSeasonFocused(View v, int viewType, int seasonNumber, int episode, List<Integer> added);
    }

    public void setOnSeasonListener(SeasonListener listener) {
        this.listener = listener;
    }
}

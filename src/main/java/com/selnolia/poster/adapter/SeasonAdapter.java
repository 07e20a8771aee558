/*
 * Builds the season-adjust list for a TV show: one row for each season the adjuster reports, then
 * an "add" row and an "ignore" row. Clicks and focus moves on these rows are reported to an
 * OnSeasonListener. getItemViewType maps a position to 2 (season), 1 (add) or 0 (ignore), and both
 * binding and the per-row ItemListener branch on that code. The choice passed into the constructor
 * decides which row shows its select marker. The adapter also tracks the last focused view and
 * position so the select_background highlight stays on one row at a time.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.rematch.PosterAdjust;
import com.selnolia.poster.tool.AnimatorManager;

import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.NumberHolder> {
    /**
     * Shared by all rows; focus changes start and cancel alpha animations through it.
     */
    private AnimatorManager animatorManager = new AnimatorManager();
    private OnSeasonListener onSeasonListener;
    private PosterAdjust.TvShowAdjuster adjuster;
    /**
     * Operate code of the current choice, using the getItemViewType codes: 1 marks the season
     * whose number equals selectedNumber, 0 marks the ignore row, and any other value marks no
     * row.
     */
    private int selectedOperate;
    private int selectedNumber;
    /**
     * Shown only after the matching season's label; it is not checked against that season's
     * episode count.
     */
    private int episodeNumber;
    /**
     * Together with selectedPosition, records which row last received the select_background
     * highlight; -1 means no row has been focused yet.
     */
    private View lastFocusView = null;
    private int selectedPosition = -1;
    public SeasonAdapter(PosterAdjust.TvShowAdjuster adjuster,int selectOperate, int selectNumber, int episodeNumber) {
        this.adjuster = adjuster;
        this.selectedOperate = selectOperate;
        this.selectedNumber = selectNumber;
        this.episodeNumber = episodeNumber;
    }

    public void setOnSeasonListener(OnSeasonListener onSeasonListener) {
        this.onSeasonListener = onSeasonListener;
    }

    public int getMaxNumber(){
        // Reads the season number at the last season index, so it returns the number the adjuster
        // gives that row, not the count. With no seasons it passes -1.
        int count = adjuster.getSeasonCount();
        return adjuster.getSeasonNumber(count - 1);
    }

    @Override
    public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_adjust_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int operate = getItemViewType(position);
        switch (operate){
            case 2:
                // Season rows use the adapter position directly as the adjuster's season index.
                int seasonNumber = adjuster.getSeasonNumber(position);
                int episodeCount = adjuster.getEpisodeCount(position);
                String seasonText;
                // A positive episode count is added to the label; zero or less shows the season
                // number alone.
                if(episodeCount > 0){
                    seasonText = context.getString(R.string.season_episode, seasonNumber, episodeCount);
                }else{
                    seasonText = context.getString(R.string.season_number, seasonNumber);
                }
                // Only the row whose season number matches the chosen one gets the chosen episode
                // appended and shows the marker.
                if(selectedOperate == 1 && selectedNumber == seasonNumber){
                    seasonText += "  -  " + context.getString(R.string.episode_number, episodeNumber);
                    holder.select.setVisibility(View.VISIBLE);
                }else{
                    holder.select.setVisibility(View.GONE);
                }
                holder.name.setText(seasonText);
                break;
            case 1:
                // The add row never shows the select marker.
                holder.name.setText(R.string.operate_add);
                holder.select.setVisibility(View.GONE);
                break;
            case 0:
                holder.name.setText(R.string.operate_ignore);
                holder.select.setVisibility(selectedOperate == 0 ? View.VISIBLE : View.GONE);
                break;
        }
        // A new listener is attached on each bind because it captures this holder; it reads the
        // position only when an event fires, so later moves are picked up.
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to count-1 are seasons, count is the add row and count+1 is the ignore row.
        // With 3 seasons, positions 0-2 give 2, 3 gives 1 and 4 gives 0.
        int count = adjuster.getSeasonCount();
        if(position == count + 1){
            return 0;
        }else if(position == count){
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows, add and ignore, follow the seasons.
        return adjuster.getSeasonCount() + 2;
    }

    class NumberHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final View select;
        private final View background;
        NumberHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
            background = itemView.findViewById(R.id.background);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private NumberHolder holder;
        public ItemListener(NumberHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            if(onSeasonListener != null) {
                int position = holder.getAdapterPosition();
                int operate = getItemViewType(position);
                if(operate == 2) {
                    // Season rows send their number, full episode count and added episodes; the
                    // other rows send -1, -1 and null.
                    int seasonNumber = adjuster.getSeasonNumber(position);
                    onSeasonListener.onSeason(operate, seasonNumber, adjuster.getEpisodeCount(position), adjuster.getAddedEpisodes(seasonNumber));
                }else{
                    onSeasonListener.onSeason(operate, -1, -1, null);
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            RelativeLayout layout = v.findViewById(R.id.layout);
            v.setSelected(hasFocus);
            holder.background.setSelected(hasFocus);
            layout.getChildAt(0).setSelected(hasFocus);
            layout.getChildAt(1).setSelected(hasFocus);
            // On focus the background fades in and the layout fades up from 0.36. On loss the
            // background fades out, and the layout animation is cancelled and its alpha reset to 1
            // so no row is left half faded.
            if(hasFocus){
                animatorManager.startAnimation(v.findViewById(R.id.background), 200, "alpha", 1);
                animatorManager.startAnimation(layout, 300, "alpha", 0.36f, 1);
            }else{
                animatorManager.startAnimation(v.findViewById(R.id.background), 100, "alpha", 0);
                animatorManager.cancel(layout);
                layout.setAlpha(1);
            }
            int position = holder.getAdapterPosition();
            // A holder with no bound position (-1) gets only the visual change above, with no
            // highlight move and no callback.
            if(position == -1){
                return;
            }
            if(hasFocus) {
                // Skips repeat work when the same view refocuses at the same position; a recycled
                // view at a new position, or another view at the same position, still moves the
                // highlight.
                if ((selectedPosition != position) || !v.equals(lastFocusView)) {
                    selectedPosition = position;
                    if (lastFocusView != null) {
                        // Hides the highlight on the previously focused view, even if that view
                        // now shows another row.
                        lastFocusView.findViewById(R.id.select_background).setVisibility(View.GONE);
                    }
                    lastFocusView = v;
                    View selectBackground = v.findViewById(R.id.select_background);
                    selectBackground.setVisibility(View.VISIBLE);
                    animatorManager.startAnimation(selectBackground, 200, "alpha", 0, 1);
                    if (onSeasonListener != null) {
                        int operate = getItemViewType(position);
                        if (operate == 2) {
                            int seasonNumber = adjuster.getSeasonNumber(position);
                            // Unlike onSeason, the focus callback passes getOwnEpisodeCount rather
                            // than getEpisodeCount.
                            onSeasonListener.onSeasonFocused(v, operate, seasonNumber, adjuster.getOwnEpisodeCount(position), adjuster.getAddedEpisodes(seasonNumber));
                        } else {
                            onSeasonListener.onSeasonFocused(v, operate, -1, -1, null);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int position = holder.getAdapterPosition();
            // Consumes key-down for DPAD_UP on the first row and DPAD_DOWN on the add row at
            // position count. Every other key, and every key-up event, returns false and passes
            // on.
            return event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0 || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == adjuster.getSeasonCount()));
        }
    }

    /**
     * operate uses the getItemViewType codes; for add and ignore rows the season values are -1, -1
     * and null.
     */
    public interface OnSeasonListener{
        void onSeason(int operate, int seasonNumber, int episodeCount, List<Integer> addedEpisodes);
        void onSeasonFocused(View v, int operate, int seasonNumber, int episodeCount, List<Integer> addedEpisodes);
    }
}

/*
 * Lists AdjustmentItem entries from a MatchSaver and lets the user mark or reassign each one. In
 * movie mode a click toggles the item's operate value between 1 and 0 and shows a check icon when
 * it is 1. Otherwise a subtitle shows the operate state, and a click hands the item, saver and
 * position to AdjustListener. The listener can then write the chosen value back through adjust().
 * Focus changes are reported to the listener and drive alpha animations. D-pad down on the last
 * row is consumed, and other keys go to the listener.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PosterAdjustAdapter extends RecyclerView.Adapter<PosterAdjustAdapter.AdjustViewHolder> {
    private List<AdjustmentItem> adjustments = new ArrayList<>();
    private MatchSaver posterAdjust;
    /**
     * One animation helper is shared by all rows.
     */
    private ViewAnimationManager animationHelper = new ViewAnimationManager();
    private AdjustListener listener;
    /**
     * Copied from posterAdjust in setAdjust. It decides both the row layout in onBindViewHolder
     * and what a click does.
     */
    private boolean movie;

    /**
     * Sets the item's operate value and rebinds only that row. An out-of-range position throws
     * from List.get.
     */
    public void adjust(int position, int operate) {
        AdjustmentItem adjust = adjustments.get(position);
        adjust.setOperate(operate);
        notifyItemChanged(position);
    }

    public void reset() {
        this.adjustments.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores both references. posterAdjust must not be null, because isMovie() is called on it
     * right away.
     */
    public void setAdjust(List<AdjustmentItem> adjustments, MatchSaver posterAdjust) {
        this.adjustments = adjustments;
        this.posterAdjust = posterAdjust;
        this.movie = posterAdjust.isMovie();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdjustViewHolder holder, int position) {
        AdjustmentItem adjustment = adjustments.get(position);
        // The cast requires every item's aggregation to be a VideoInfo, or the bind throws
        // ClassCastException.
        VideoInfo video = (VideoInfo) adjustment.getVideo().getAggregation();
        holder.titleView.setText(video.getName());
        if (movie) {
            // INVISIBLE rather than GONE keeps the icon's space reserved, so rows line up whether
            // or not the item is marked.
            holder.operateIcon.setVisibility(adjustment.getOperate() == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.detailLayout.setVisibility(View.GONE);
        } else {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.operateIcon.setVisibility(View.GONE);
            // Operate values other than -1, 0 and 1 leave whatever subtitle text the recycled
            // holder showed before.
            switch (adjustment.getOperate()) {
                case -1:
                    holder.subtitleView.setText(2131755730);
                    break;
                case 0:
                    holder.subtitleView.setText(2131755733);
                    break;
                case 1:
                    // Season 1, episode 5 is shown as "S1E5", with no zero padding.
                    holder.subtitleView.setText(String.format(Locale.getDefault(), "S%dE%d", adjustment.getSeasonNumber(), adjustment.getEpisodeNumber()));
                    break;
            }
        }
        // The handler is recreated on every bind and replaces the previous listeners on the
        // recycled view.
        AdjustItemHandler handler = new AdjustItemHandler(holder);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.itemView.setOnKeyListener(handler);
    }

    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558612, parent, false));
    }

    /**
     * Returns the live list, so the caller sees the operate values changed by clicks and adjust().
     */
    public List<AdjustmentItem> getAdjustments() {
        return adjustments;
    }

    @Override
    public int getItemCount() {
        return adjustments.size();
    }

    public MatchSaver getPosterAdjust() {
        return posterAdjust;
    }

    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    public interface AdjustListener {
        void onAdjustment(AdjustmentItem adjustment, MatchSaver match, int position);

        void onAdjustmentFocus(boolean focus);

        /**
         * Returning true consumes the key. It is called for every key the row does not consume
         * itself.
         */
        boolean onKey(View view, int code, KeyEvent event);
    }

    class AdjustViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final LinearLayout detailLayout;
        private final View backgroundView;
        private final ImageView operateIcon;

        AdjustViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131362494);
            subtitleView = itemView.findViewById(2131362713);
            detailLayout = itemView.findViewById(2131362924);
            // Faded in on focus and toward transparent on focus loss.
            backgroundView = itemView.findViewById(R.id.background);
            operateIcon = itemView.findViewById(2131362731);
        }
    }

    private class AdjustItemHandler implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private AdjustViewHolder holder;

        public AdjustItemHandler(AdjustViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // A click on a holder that no longer has a position is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AdjustmentItem adjustment = adjustments.get(position);
            if (movie) {
                // Any value other than 1 becomes 1, so an item at -1 flips to 1, and 1 flips to 0.
                adjustment.setOperate(adjustment.getOperate() == 1 ? 0 : 1);
                notifyItemChanged(position);
            } else {
                if (listener != null) {
                    listener.onAdjustment(adjustment, posterAdjust, position);
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean focus) {
            // Mirroring focus into the selected state lets selector drawables in the row follow
            // focus.
            v.setSelected(focus);
            if (listener != null) {
                listener.onAdjustmentFocus(focus);
            }
            // Looked up from the row each time, so the layout must contain this view or the
            // setAlpha below throws.
            View viewById = v.findViewById(2131362248);
            if (focus) {
                // On focus gain both views start alpha animations, from 0.12 to 1 for the
                // background and from 0.36 to 1 for the inner view.
                animationHelper.startAnimation(holder.backgroundView, 200, "alpha", new float[]{0.12f, 1f});
                animationHelper.startAnimation(viewById, 300, "alpha", new float[]{0.36f, 1f});
            } else {
                animationHelper.startAnimation(holder.backgroundView, 100, "alpha", new float[]{0f});
                // Cancelling the inner view's animation and forcing alpha to 1 keeps it from being
                // left partly faded when focus leaves mid-animation.
                animationHelper.cancel(viewById);
                viewById.setAlpha(1f);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consuming d-pad down on the last row keeps focus inside the list. Only ACTION_DOWN
            // is consumed, so the matching ACTION_UP still reaches the listener.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && holder.getAdapterPosition() == adjustments.size() - 1) {
                return true;
            } else return listener != null && listener.onKey(v, keyCode, event);
        }
    }
}

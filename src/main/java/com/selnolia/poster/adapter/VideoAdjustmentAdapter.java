/*
 * Shows a list of video adjustments as RecyclerView rows and switches between two modes chosen by
 * the PosterAdjust passed to setAdjust. In movie mode a click toggles a row's operate value
 * between 1 and 0, shown as a select icon. In the other mode the row shows the operate state as
 * text, and clicks go to the registered listener. setAdjust has to run before rows bind so that
 * isMovie and posterAdjust are set. Focus changes drive alpha animations through one shared
 * AnimatorManager, and key events are passed to the listener.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.rematch.PosterAdjust;
import com.selnolia.poster.scrap.rematch.VideoAdjustment;
import com.selnolia.poster.tool.AnimatorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoAdjustmentAdapter extends RecyclerView.Adapter<VideoAdjustmentAdapter.VideoAdjustmentHolder> {

    /**
     * setAdjust stores the caller's list by reference, so reset's clear() also empties that same
     * list object.
     */
    private List<VideoAdjustment> adjustments = new ArrayList<>();
    private OnVideoAdjustmentListener listener;
    /**
     * One animator instance serves every row, so cancel calls act on views of any row.
     */
    private AnimatorManager animatorManager = new AnimatorManager();
    private boolean isMovie;
    private PosterAdjust posterAdjust;

    public void setAdjust(List<VideoAdjustment> adjustments, PosterAdjust posterAdjust) {
        this.adjustments = adjustments;
        this.posterAdjust = posterAdjust;
        // Cached once per setAdjust call; both binding and click handling branch on it, and
        // posterAdjust must not be null here.
        isMovie = posterAdjust.isMovie();
        notifyDataSetChanged();
    }

    public void reset() {
        adjustments.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnVideoAdjustmentListener listener) {
        this.listener = listener;
    }

    /**
     * The position must be within the list; only that row is rebound.
     */
    public void adjust(int position, int operate) {
        adjustments.get(position).setOperate(operate);
        notifyItemChanged(position);
    }

    public List<VideoAdjustment> getAdjustments() {
        return adjustments;
    }

    public PosterAdjust getPosterAdjust() {
        return posterAdjust;
    }

    @NonNull
    @Override
    public VideoAdjustmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoAdjustmentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_adjustment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdjustmentHolder holder, int position) {
        VideoAdjustment item = adjustments.get(position);
        // The cast assumes every adjustment's aggregation is a VideoInfo, otherwise binding throws
        // ClassCastException.
        VideoInfo video = (VideoInfo) item.getVideo().getAggregation();
        holder.name.setText(video.getName());
        if (isMovie) {
            // INVISIBLE rather than GONE keeps the icon's space reserved while unselected.
            holder.select.setVisibility(item.getOperate() == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.tvLayout.setVisibility(View.GONE);
        } else {
            holder.tvLayout.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.GONE);
            // The value -1 shows the clear label, 0 shows not paired, and 1 formats the pair, so
            // season 2 episode 5 gives "S2E5". Any other value leaves whatever text a recycled
            // holder last had.
            switch (item.getOperate()) {
                case -1:
                    holder.operate.setText(R.string.operate_clear);
                    break;
                case 0:
                    holder.operate.setText(R.string.operate_not_paired);
                    break;
                case 1:
                    holder.operate.setText(String.format(Locale.getDefault(), "S%dE%d", item.getSeasonNumber(), item.getEpisodeNumber()));
                    break;
            }
        }
        // A fresh listener per bind keeps a holder reference, so the position is read when the
        // event fires rather than when the row was bound.
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return adjustments.size();
    }

    class VideoAdjustmentHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView operate;
        private final LinearLayout tvLayout;
        private final View background;
        private final ImageView select;

        VideoAdjustmentHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            operate = itemView.findViewById(R.id.se);
            tvLayout = itemView.findViewById(R.id.tv_layout);
            background = itemView.findViewById(R.id.background);
            select = itemView.findViewById(R.id.select);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

        private VideoAdjustmentHolder holder;

        public ItemListener(VideoAdjustmentHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            int position = holder.getAdapterPosition();
            VideoAdjustment adjustment = adjustments.get(position);
            if (isMovie) {
                // The value 1 becomes 0 and any other value becomes 1.
                adjustment.setOperate(adjustment.getOperate() == 1 ? 0 : 1);
                notifyItemChanged(position);
            } else if (listener != null) {
                listener.onAdjustment(adjustment, posterAdjust, position);
            }

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            if (listener != null) {
                listener.onAdjustmentFocus(hasFocus);
            }
            View layout = v.findViewById(R.id.info_layout);
            if (hasFocus) {
                // Gaining focus fades the background in from 0.12 over 200 ms and the info layout
                // in from 0.36 over 300 ms.
                animatorManager.startAnimation(holder.background, 200, "alpha", 0.12F, 1.0F);
                animatorManager.startAnimation(layout, 300, "alpha", 0.36F, 1.0F);
            } else {
                // Losing focus fades the background out over 100 ms. The info animation is
                // cancelled and its alpha reset to 1 so it is not left half-faded.
                animatorManager.startAnimation(holder.background, 100, "alpha", 0F);
                animatorManager.cancel(layout);
                layout.setAlpha(1.0F);
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Consuming DPAD_DOWN on the last row keeps focus from leaving the list. Any other key
            // returns the listener's answer, or false when there is no listener.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && holder.getAdapterPosition() == adjustments.size() - 1) {
                return true;
            } else {
                return listener != null && listener.onKey(view, keyCode, event);
            }
        }
    }

    /**
     * The return value of onKey decides whether the row's key event is consumed.
     */
    public interface OnVideoAdjustmentListener {
        void onAdjustment(VideoAdjustment adjustment, PosterAdjust posterAdjust, int position);

        void onAdjustmentFocus(boolean hasFocus);

        boolean onKey(View view, int keyCode, KeyEvent event);
    }
}

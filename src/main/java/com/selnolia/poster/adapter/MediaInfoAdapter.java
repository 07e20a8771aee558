/*
 * Shows up to 11 media info entries, where each entry shows as a single icon, an icon with a sub
 * icon, or a text label, depending on its tag and sub icon values. A compact flag, fixed at
 * construction, chooses the row layout and turns off the entrance animation. Every animation that
 * is started is kept so that stopAni can cancel all of them at once. The adapter is also a click
 * listener that forwards clicks to an OnMoreInfoClickListener.
 */
package com.selnolia.poster.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.bean.MediaInfoIcon;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class MediaInfoAdapter extends RecyclerView.Adapter<MediaInfoAdapter.MediaInfoViewHolder>
        implements View.OnClickListener {

    private List<MediaInfoIcon> items;
    /**
     * When true, rows use the compact layout and are not animated on bind.
     */
    private boolean compact;
    private OnMoreInfoClickListener moreInfoListener;
    private Handler handler = new Handler();
    /**
     * Grows by one set for each non-compact bind and is emptied only by stopAni.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    public MediaInfoAdapter(List<MediaInfoIcon> items,
                            boolean compact) {
        this.items = items;
        this.compact = compact;
    }

    /**
     * Scales from 0.8 to 1 while alpha fades from 0 to 1. Each item gets an AnimatorSet of its
     * own, so binding one row never replays the rows bound before it; each set is added to
     * animatorSets.
     */
    private void animateItemIn(View itemView, int duration) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 0.8f, 1.0f);
        ObjectAnimator elevation = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(elevation).with(scaleX).with(scaleY);
        animatorSet.start();
        animatorSets.add(animatorSet);
    }

    public void setOnMoreInfoClickListener(OnMoreInfoClickListener listener) {
        this.moreInfoListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (moreInfoListener != null) {
            moreInfoListener.onMoreInfoClick();
        }
    }

    public void stopAni() {
        // Cancels every set that has been started since the last call and then forgets them, so a
        // second call does nothing.
        if (animatorSets.size() > 0) {
            for (AnimatorSet animatorSet : animatorSets) {
                animatorSet.cancel();
            }
            animatorSets.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MediaInfoViewHolder holder, int position) {
        MediaInfoIcon icon = items.get(position);
        // The icon is made not focusable and the text view hidden on every bind, so a recycled row
        // starts from these states before a branch below sets its own.
        holder.iconView.setFocusable(false);
        holder.infoView.setVisibility(View.GONE);
        // A single icon needs both a tag of 1 and a sub icon of -1; a tag of 1 with a real sub
        // icon falls to the last branch.
        if (icon.getSubIcon() == -1 && icon.getTag() == 1) {
            holder.subIconContainer.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(icon.getIcon());
        } else if (icon.getTag() == 2) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.subIconContainer.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.infoView.setText(icon.getInfo());
        } else {
            holder.subIconContainer.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.iconImage.setImageResource(icon.getIcon());
            holder.subIconImage.setImageResource(icon.getSubIcon());
        }
        if (!compact) {
            // Each non-compact bind starts a one second entrance animation, including binds that
            // happen again when rows scroll back into view.
            animateItemIn(holder.itemView, 1000);
        }
    }

    @NonNull
    @Override
    public MediaInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (compact) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558579, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558578, parent, false);
        }
        return new MediaInfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Caps the list at 11 rows: with 15 items only the first 11 are bound.
        return Math.min(items.size(), 11);
    }

    class MediaInfoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final View subIconContainer;
        private final ImageView iconImage;
        private final ImageView subIconImage;
        private final TextView infoView;

        public MediaInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(2131362466);
            subIconContainer = itemView.findViewById(R.id.sub_container);
            iconImage = itemView.findViewById(R.id.icon1);
            subIconImage = itemView.findViewById(R.id.icon2);
            infoView = itemView.findViewById(R.id.info);
        }
    }

    public interface OnMoreInfoClickListener {
        void onMoreInfoClick();
    }
}

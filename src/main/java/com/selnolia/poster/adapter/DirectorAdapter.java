/*
 * Shows at most two crew entries from a list, each as a name and a cropped photo, and shows a
 * larger popup card for whichever item has focus or is hovered. The constructor builds the image
 * URL prefix and the shared Glide options once, and every bind and popup reuses them. Each bound
 * item gets its own handler. On focus gain or hover enter the handler shows the popup, and on
 * focus loss or hover exit it hides it. Clicks and key events go to the registered
 * DirectorListener. The single popup field is shared by all items, so showing one popup dismisses
 * the previous one.
 */
package com.selnolia.poster.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import api.net.ImageConfiguration;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.CircleImageView;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class DirectorAdapter extends RecyclerView.Adapter<DirectorAdapter.DirectorViewHolder> {
    /**
     * The adapter holds this list by reference, because setDirectors stores the caller's list.
     * clear() therefore empties that same list.
     */
    private List<CrewInfo> directors = new ArrayList<>();
    /**
     * The TMDB base URL joined with the profile size chosen for the 190dp target. Relative profile
     * paths are appended to it unchanged.
     */
    private String imageBaseUrl;
    private RequestManager imageLoader;
    private final RequestOptions imageOptions;
    /**
     * At most one popup exists for the whole adapter. showPopup always calls hideDirector before
     * it creates a new one.
     */
    private PopupWindow popup = null;
    private DirectorListener listener = null;

    public DirectorAdapter(Context context) {
        // 190dp in pixels. The value is used both to pick the profile image size and as the square
        // override size, so images are decoded at pixel×pixel and center-cropped.
        int pixel = PosterUtils.dp2px(context, 190);
        imageLoader = ImageLoader.with(context);
        ImageConfiguration people = HomeTheater.getTheater().getConfig().getTmdbConfig();
        imageBaseUrl = people.getBaseUrl() + ScrapTool.findBestLargeImageSize(people.getProfileSizes(), pixel);
        imageOptions = new RequestOptions().placeholder(2131231086)
                .override(pixel, pixel).centerCrop();
    }

    public void clear() {
        this.directors.clear();
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no popup is showing. Clearing the field means a later call cannot dismiss
     * a stale window twice.
     */
    public void hideDirector() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Replaces the list and rebinds everything. getItemCount still caps the display at two
     * entries.
     */
    public void setDirectors(List<CrewInfo> directors) {
        this.directors = directors;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DirectorViewHolder holder, int position) {
        holder.nameView.setText(directors.get(position).getName());
        // A new handler is created on every bind and replaces the listeners from earlier binds of
        // a recycled view. It reads the adapter position when the event fires, not when the view
        // is bound.
        DirectorItemHandler handler = new DirectorItemHandler(holder);
        holder.itemView.setOnFocusChangeListener(handler);
        holder.itemView.setOnHoverListener(handler);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnKeyListener(handler);
        CrewInfo information = directors.get(position);
        // data types 1 and 1000 use the profile path unchanged
        String path = information.getDataType() == 1 ||
                information.getDataType() == 1000 ?
                information.getProfilePath() :
                information.getProfilePath() == null || information.getProfilePath().matches("(file://|http(s)?://).*") ?
                        information.getProfilePath() :
                        imageBaseUrl + information.getProfilePath();
        imageLoader.load(new ScrapRequest(path))
                .apply(imageOptions).into(holder.photoView);
    }

    @Override
    public DirectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558554, parent, false));
    }

    @Override
    public int getItemCount() {
        // Entries beyond the first two are never bound or shown. For a list of five, the count is
        // 2.
        return Math.min(directors.size(), 2);
    }

    public void setOnDirectorListener(DirectorListener listener) {
        this.listener = listener;
    }

    public interface DirectorListener {
        void onDirector(CrewInfo director);

        /**
         * Return true to consume the key. The position comes from getAdapterPosition without a
         * check, so it can be RecyclerView.NO_POSITION.
         */
        boolean onDirectorItemKey(View view, int position, KeyEvent event);
    }

    class DirectorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RoundedImageView photoView;

        private DirectorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131362494);
            photoView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Keeps the holder rather than a fixed position, so every event looks up the holder's current
     * adapter position.
     */
    private class DirectorItemHandler implements
            View.OnFocusChangeListener,
            View.OnHoverListener,
            View.OnClickListener,
            View.OnKeyListener {
        private DirectorViewHolder holder;

        public DirectorItemHandler(DirectorViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Builds the popup from its own layout and resolves the photo path with the same rule as
         * onBindViewHolder. It then anchors the popup to the item and fades it in.
         */
        private void showPopup(View view) {
            hideDirector();
            // The check comes after hideDirector, so the previous popup is closed even when no new
            // one can be shown for a detached holder.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            Context context = view.getContext();
            popup = new PopupWindow(context);
            View contentView = LayoutInflater.from(context).inflate(2131558693, null, false);
            popup.setContentView(contentView);
            CircleImageView photoView = contentView.findViewById(2131362593);
            TextView nameView = contentView.findViewById(2131362494);
            CrewInfo information = directors.get(adapterPosition);
            nameView.setText(information.getName());
            String path = information.getDataType() == 1 ||
                    information.getDataType() == 1000 ?
                    information.getProfilePath() :
                    information.getProfilePath() == null || information.getProfilePath().matches("(file://|http(s)?://).*") ?
                            information.getProfilePath() :
                            imageBaseUrl + information.getProfilePath();
            imageLoader.load(new ScrapRequest(path)).apply(imageOptions).into(photoView);
            // Replaces the popup's default background so only the inflated layout is visible.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Resources resources = context.getResources();
            float density = resources.getDisplayMetrics().density;
            // The offsets are in dp scaled by screen density, so at density 2.0 the popup sits
            // 284px toward the start and 64px up from the drop-down position below the item.
            popup.showAsDropDown(view, (int) (-142 * density), (int) (-32 * density), Gravity.START);
            // Fades the content from fully transparent to opaque over 100 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            animator.setDuration(100);
            animator.start();
        }

        @Override
        public void onClick(View v) {
            // Without a listener a click does nothing. A holder with no adapter position is also
            // ignored.
            if (listener != null) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                CrewInfo director = directors.get(adapterPosition);
                listener.onDirector(director);
            }
        }

        @Override
        public void onFocusChange(View v, boolean focus) {
            if (focus) {
                showPopup(v);
            } else {
                hideDirector();
            }
        }

        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Hover enter shows the popup and hover exit hides it. Other hover actions are ignored,
            // and returning false leaves the event to the view.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                showPopup(v);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                hideDirector();
            }
            return false;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returns false when no listener is set, so the view's normal key handling continues.
            return listener != null && listener.onDirectorItemKey(v, holder.getAdapterPosition(), event);
        }
    }
}

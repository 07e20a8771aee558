/*
 * Binds a list of PosterSource posters to item views. Each row loads its image through ImageLoader
 * with one shared set of request options, shows a label naming where the image came from and shows
 * a badge when it is local. setImages swaps the list and redraws all rows. Clicks go to a
 * PosterListener set with setListener, and preview loads any poster into an outside ImageView with
 * the same options. Each bound row gets a listener holding the position it was bound at.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.poster.CornerTransform;
import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import com.selnolia.poster.tool.PosterSource;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

import org.garrotec.api.R;

public class PosterAdapter2 extends RecyclerView.Adapter<PosterAdapter2.PosterViewHolder> {

    /**
     * Created once and shared by every bind and by preview, so all posters get the same
     * placeholder, size override and corner transform.
     */
    private final RequestOptions requestOptions;
    private com.bumptech.glide.RequestManager requestManager;
    private List<PosterSource> posters = Collections.emptyList();
    private Context context;
    private PosterListener listener;

    /**
     * Width and height come from dimension resources and are fixed into the request options, so
     * images load at item size.
     */
    public PosterAdapter2(Context context) {
        int width = context.getResources().getDimensionPixelOffset(2131165936);
        int height = context.getResources().getDimensionPixelOffset(2131165935);
        this.context = context;
        requestManager = ImageLoader.with(context);
        requestOptions = new RequestOptions().placeholder(2131231080).override(width, height).transform(new CornerTransform(8));
    }

    /**
     * Keeps the given list itself rather than a copy and rebinds all rows. A null list would fail
     * in getItemCount.
     */
    public void setImages(List<PosterSource> sources) {
        this.posters = sources;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        PosterSource poster = posters.get(position);
        // A fresh listener per bind handles clicks and keys for this position.
        PosterItemListener listener = new PosterItemListener(position);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnKeyListener(listener);
        // Codes 0 to 3 each append a site name to one localized prefix. Any other code clears the
        // label, so a reused view does not show the previous poster's source.
        switch (poster.getProvenance()) {
            case 0:
                holder.sourceLabel.setText(context.getString(2131755401) + " douban.com");
                break;
            case 1:
                holder.sourceLabel.setText(context.getString(2131755401) + " fanart.tv");
                break;
            case 3:
                holder.sourceLabel.setText(context.getString(2131755401) + " tmdb.com");
                break;
            case 2:
                holder.sourceLabel.setText(context.getString(2131755401) + " tvdb.com");
                break;
            default:
                holder.sourceLabel.setText("");
                break;
        }
        requestManager.load(new ScrapRequest(poster.getUrl())).apply(requestOptions).into(holder.icon);
        // Set both ways because holders are reused for other posters.
        holder.localBadge.setVisibility(poster.isLocal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558592, parent, false));
    }

    @Override
    public void onViewRecycled(PosterViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    /**
     * Loads the poster into any image view with the list's placeholder, size and transform.
     */
    public void preview(ImageView view, PosterSource poster) {
        requestManager.load(new ScrapRequest(poster.getUrl())).apply(requestOptions).into(view);
    }

    public void setListener(PosterListener listener) {
        this.listener = listener;
    }

    class PosterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final ImageView localBadge;
        private final TextView sourceLabel;

        PosterViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            localBadge = itemView.findViewById(R.id.local_badge);
            sourceLabel = itemView.findViewById(R.id.poster_item_source);
        }
    }

    private class PosterItemListener implements View.OnClickListener, View.OnKeyListener {

        private int position;

        public PosterItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Uses the position stored at bind time against the current list, relying on
                // setImages to rebind rows after the list changes.
                listener.onPoster(posters.get(position));
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Swallow DPAD_RIGHT on the last item so focus stays in the list
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    position == posters.size() - 1 && posters.size() > 3) {
                // Applies only to lists of four or more. With 6 posters, a right press on position
                // 5 is consumed; with 3 posters, position 2 falls through.
                return true;
            }
            // Every other key, and every key-up event, is left to the normal view handling.
            return false;
        }
    }

    public interface PosterListener {

        void onPoster(PosterSource poster);
    }
}

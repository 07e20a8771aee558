/*
 * Binds a list of PosterSource backdrops to item views. Each row loads its image through
 * ImageLoader with one shared set of request options, labels where the image came from and shows a
 * badge when the image is local. setImages replaces the list and redraws every row. Clicks go to a
 * BackdropListener set with setListener, and preview loads any image into an outside ImageView in
 * the same way. Each bound row gets its own listener object that remembers the position it was
 * bound at.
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

public class BackdropAdapter extends RecyclerView.Adapter<BackdropAdapter.BackdropViewHolder> {

    /**
     * Built once in the constructor and reused by every bind and by preview, so all images share
     * the same placeholder, target size and corner transform.
     */
    private final RequestOptions requestOptions;
    private com.bumptech.glide.RequestManager requestManager;
    private List<PosterSource> posters = Collections.emptyList();
    private Context context;
    private BackdropListener listener;

    /**
     * Reads the target width and height from dimension resources and fixes them into the request
     * options, so images are loaded at item size rather than full size.
     */
    public BackdropAdapter(Context context) {
        int width = context.getResources().getDimensionPixelOffset(2131165625);
        int height = context.getResources().getDimensionPixelOffset(2131165624);
        this.context = context;
        requestManager = ImageLoader.with(context);
        requestOptions = new RequestOptions().placeholder(2131230936).override(width, height).transform(new CornerTransform(8));
    }

    /**
     * Keeps the given list itself, not a copy, and rebinds every row. The list must not be null,
     * since getItemCount calls size on it.
     */
    public void setImages(List<PosterSource> sources) {
        this.posters = sources;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BackdropViewHolder holder, int position) {
        PosterSource poster = posters.get(position);
        // One listener per bind handles both clicks and keys, capturing this row's position.
        BackdropItemListener listener = new BackdropItemListener(position);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnKeyListener(listener);
        // Provenance codes 0 to 3 each append a site name to the same localized prefix. Any other
        // code clears the text, so a recycled view does not keep the previous row's label.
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
        // Set in both directions because holders are reused between rows.
        holder.localBadge.setVisibility(poster.isLocal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public BackdropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackdropViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558541, parent, false));
    }

    @Override
    public void onViewRecycled(BackdropViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    /**
     * Gives an outside image view the same placeholder, size and transform as a list item.
     */
    public void preview(ImageView view, PosterSource poster) {
        requestManager.load(new ScrapRequest(poster.getUrl())).apply(requestOptions).into(view);
    }

    public void setListener(BackdropListener listener) {
        this.listener = listener;
    }

    class BackdropViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final ImageView localBadge;
        private final TextView sourceLabel;

        BackdropViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            localBadge=itemView.findViewById(R.id.local_badge);
            sourceLabel=itemView.findViewById(R.id.poster_item_source);
        }
    }

    public interface BackdropListener {

        void onBackdrop(PosterSource poster);
    }

    private class BackdropItemListener implements View.OnClickListener, View.OnKeyListener {

        private int position;

        public BackdropItemListener(int position) {
            this.position = position;
        }

        /**
         * Looks up the item by the bind-time position in the current list, so it depends on
         * setImages rebinding the rows after the list changes.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBackdrop(posters.get(position));
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Swallow DPAD_RIGHT on the last item so focus stays in the list
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    position == posters.size() - 1 && posters.size() > 2) {
                // The size check limits this to lists of three or more items. With 5 items, a
                // right press on position 4 is consumed; with 2 items, position 1 falls through
                // and returns false.
                return true;
            }
            // Returning false lets the view and RecyclerView handle the key as usual, including
            // every key-up event.
            return false;
        }
    }
}

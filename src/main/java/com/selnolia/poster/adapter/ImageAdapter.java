/*
 * Shows a row of poster images loaded with Glide. Each URL is a configured base address plus a
 * size segment plus the image's file path. The constructor reads the cell size from resources,
 * picks the best-matching poster size for that width, and builds request options shared by all
 * loads. Clicks report the whole array and the clicked index to an OnProfileClickListener, and key
 * handling holds right-navigation at the end of longer lists.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import api.net.ImageConfiguration;
import app.poster.CornerTransform;
import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import com.bumptech.glide.request.RequestOptions;

import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.garrotec.api.R;
import org.selmeza.kernel.Image;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private OnProfileClickListener listener = null;
    /**
     * Starts empty, so getItemCount returns 0 until setImages is called.
     */
    private Image[] images = new Image[0];
    private final RequestOptions options;
    private final String baseUrl;
    private RequestManager requestManager;

    public ImageAdapter(Context context) {
        // Pixel width and height of each cell. The width also selects which poster size is
        // requested.
        int width = context.getResources().getDimensionPixelOffset(2131165942);
        int height = context.getResources().getDimensionPixelOffset(2131165941);
        this.requestManager = ImageLoader.with(context);
        ImageConfiguration configuration = HomeTheater.getTheater().getConfig().getTmdbConfig();
        // Fixed once per adapter: the base address and size segment are joined here, and each bind
        // appends the image's own file path.
        this.baseUrl = configuration.getBaseUrl()
                + ScrapTool.findBestImageSize(configuration.getPosterSizes(), width);
        // Shared by every load: shows a placeholder while loading, resizes to the cell size, and
        // rounds the corners with radius 6.
        this.options = new RequestOptions()
                .placeholder(2131230966)
                .override(width, height)
                .transform(new CornerTransform(6));
    }

    /**
     * Replaces the array reference and redraws every row. getImages returns this same array.
     */
    public void setImages(Image[] images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Image image = images[position];
        ImageListener listener = new ImageListener(position);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnKeyListener(listener);
        String url = baseUrl + image.getFilePath();
        // Loading into the holder's ImageView lets Glide replace any request still pending from
        // that view's earlier binding.
        requestManager.load(new ScrapRequest(url))
                .apply(options)
                .into(holder.icon);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558594, parent, false));
    }

    public Image[] getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public void setOnPersonProfileListener(OnProfileClickListener listener) {
        this.listener = listener;
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;

        ImageHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnProfileClickListener {
        void onProfileClick(View view, Image[] images, int position);
    }

    private class ImageListener implements View.OnClickListener, View.OnKeyListener {
        private int position;

        public ImageListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes the full array and the bind-time index rather than a single image.
                listener.onProfileClick(view, images, position);
            }
        }

        // Consumes DPAD_RIGHT on the last item when the list holds more than three images.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // For example, with 5 images, a right press on index 4 returns true, so focus stays
            // put. With 3 images, the same press is not consumed.
            return event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && position == images.length - 1 && images.length > 3;
        }
    }
}

/*
 * Shows a row of photos loaded through Glide. All photos share one option set: a placeholder, a
 * fixed pixel size taken from dimension resources, and a corner transform. A click hands the whole
 * photo array and the clicked index to the listener, if one is set. A key handler stops
 * right-presses at the end of longer rows.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.poster.CornerTransform;
import app.poster.ImageLoader;
import app.poster.ScrapRequest;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.RequestManager;

import org.talderex.image.Photo;
import org.garrotec.api.R;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private CelebrityPhotoListener listener = null;
    private Photo[] photos;
    private RequestManager glideManager;
    private final RequestOptions imageOptions;

    public PhotoAdapter(Context context, Photo[] photos) {
        this.photos = photos;
        // Both sizes are read once here, and override makes Glide decode every image to this size,
        // not the view's measured size.
        int  width = context.getResources().getDimensionPixelOffset(2131165942);
        int  height = context.getResources().getDimensionPixelOffset(2131165941);
        glideManager = ImageLoader.with(context);
        imageOptions = new RequestOptions()
                .placeholder(2131230966)
                .override(width,height)
                .transform(new CornerTransform(6));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Photo photo = photos[position];
        PhotoClickHandler handler = new PhotoClickHandler(position);
        holder.itemView.setOnClickListener(handler);
        holder.itemView.setOnKeyListener(handler);
        String image = photo.getImage();
        // Each bind starts a new load into the icon view. Glide replaces any earlier request on a
        // recycled view.
        glideManager.load(new ScrapRequest(image)).apply(imageOptions).into(holder.iconView);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558594, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photos.length;
    }


    public void setOnCelebrityPhotoListener(CelebrityPhotoListener listener) {
        this.listener = listener;
    }


    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;


        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    private class PhotoClickHandler implements View.OnClickListener, View.OnKeyListener {


        private int position;

        public PhotoClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCelebrityPhoto(v, photos, position);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of a right press on the last photo is consumed, and only when
            // there are more than three photos. For example, with 5 photos, position 4 consumes
            // it; with 3 photos, it passes on. Key-up events and all other keys are never
            // consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && position == photos.length - 1 && photos.length > 3) {
                return true;
            }
            return false;
        }
    }

    public interface CelebrityPhotoListener {
        void onCelebrityPhoto(View v, Photo[] photos, int position);
    }
}

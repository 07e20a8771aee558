/*
 * A RecyclerView adapter that shows an array of Photo objects as thumbnails, loaded by Glide with
 * one shared set of request options. Each bind attaches a listener that holds the row's position.
 * A click passes the whole array and that position to an optional OnCelebrityPhotoListener. A
 * right key press on the last photo is consumed when there are more than three photos.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.R;
import app.poster.CornerTransform;

import org.talderex.image.Photo;

public class CelebrityPhotoAdapter extends RecyclerView.Adapter<CelebrityPhotoAdapter.ImageViewHolder> {

    private Photo[] photos;
    private final RequestOptions options;
    private RequestManager requestManager;
    private OnCelebrityPhotoListener onCelebrityPhotoListener = null;

    public CelebrityPhotoAdapter(Context mContext, Photo[] photos) {
        this.photos = photos;
        // The item dimensions in pixels are passed to override, so each image is loaded at the
        // item's size. CornerTransform(6) and the placeholder apply to every load through the
        // shared options.
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.profile_item_width);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.profile_item_height);
        // Glide.with(context) ties the requests to that context's lifecycle.
        this.requestManager = Glide.with(mContext);
        options = new RequestOptions().placeholder(R.drawable.ic_default_image_profile)
                .override(width,height).transform(new CornerTransform(6));
    }

    public void setOnCelebrityPhotoListener(OnCelebrityPhotoListener onCelebrityPhotoListener) {
        this.onCelebrityPhotoListener = onCelebrityPhotoListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_profile,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {
        final Photo image = photos[position];
        // A new listener per bind captures the current position for clicks and key handling.
        ItemListener itemListener = new ItemListener(position);
        imageViewHolder.itemView.setOnClickListener(itemListener);
        imageViewHolder.itemView.setOnKeyListener(itemListener);
        // The placeholder is shown in the icon until image.getImage() finishes loading.
        requestManager.load(image.getImage()).apply(options).into(imageViewHolder.icon);
    }

    @Override
    public int getItemCount() {
        return photos.length;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView icon;
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    private class ItemListener implements View.OnClickListener, View.OnKeyListener{

        private int position;
        public ItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is optional, so clicks are ignored until one is set.
            if(onCelebrityPhotoListener != null) {
                onCelebrityPhotoListener.onCelebrityPhoto(v,photos,position);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of DPAD_RIGHT is considered: with 5 photos, position 4 returns
            // true and focus stays on the last item, while with 3 photos position 2 returns false
            // and the default focus search runs.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(position == photos.length - 1 && photos.length > 3){
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public interface OnCelebrityPhotoListener{
        /**
         * Receives the full array along with the clicked index, so the handler can show
         * neighbouring photos as well as the clicked one.
         */
        void onCelebrityPhoto(View v, Photo[] photos, int clickPosition);
    }
}

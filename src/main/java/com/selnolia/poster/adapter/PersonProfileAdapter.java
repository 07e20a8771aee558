/*
 * Shows a person's profile images as rounded posters in a RecyclerView and reports clicks with the
 * whole array and the clicked index. The constructor fixes the image base URL and the Glide
 * options once, using the item dimensions and the app's TMDb configuration. Each bind appends an
 * image's file path to that base URL. setImages replaces the array and redraws the list, and a
 * D-pad key listener stops focus from moving right off the end of longer lists.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.R;
import app.poster.CornerTransform;
import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.selmeza.TMDbConfiguration;
import org.selmeza.kernel.Image;

public class PersonProfileAdapter extends RecyclerView.Adapter<PersonProfileAdapter.ImageViewHolder> {

    class ImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView icon;
        ImageViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
        }
    }

    public interface OnPersonProfileListener{
        void onProfileClick(View view,Image[] images,int position);
    }

    /**
     * Starts empty so the list is blank until setImages is called.
     */
    private Image[] images = new Image[]{};
    private RequestManager requestManager;
    private final String posterBaseUrl;
    private final RequestOptions options;
    private OnPersonProfileListener onPersonProfileListener = null;

    public void setOnPersonProfileListener(OnPersonProfileListener onPersonProfileListener) {
        this.onPersonProfileListener = onPersonProfileListener;
    }

    public PersonProfileAdapter(Context context){
        int width = context.getResources().getDimensionPixelOffset(R.dimen.profile_item_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.profile_item_height);
        requestManager = Glide.with(context);
        TMDbConfiguration configuration = HomeTheater.getTheater().getConfig().getTmdbConfig();
        // The base URL joins the configured base with the poster size picked for the item width,
        // so every image request uses that one size.
        posterBaseUrl = configuration.getBaseUrl()+ ScrapTool.findBestImageSize(configuration.getPosterSizes(),width);
        // The placeholder is shown while an image loads, override sizes the result to the item's
        // width and height, and CornerTransform(6) rounds its corners.
        options = new RequestOptions().placeholder(R.drawable.ic_default_image_profile)
                .override(width,height)
                .transform(new CornerTransform(6));
    }

    public void setImages(Image[] images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public Image[] getImages() {
        return images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        Image image = images[position];
        // Each bind replaces the row's listeners with ones holding the position being bound.
        ItemListener listener = new ItemListener(position);
        imageViewHolder.itemView.setOnClickListener(listener);
        imageViewHolder.itemView.setOnKeyListener(listener);
        String url = posterBaseUrl+image.getFilePath();
        requestManager.load(url).apply(options).into(imageViewHolder.icon);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    private class ItemListener implements View.OnClickListener,View.OnKeyListener{
        private int position;
        public ItemListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            // With no listener set, a click is ignored.
            if(onPersonProfileListener!=null){
                onPersonProfileListener.onProfileClick(view,images,position);
            }
        }

        // Swallows DPAD_RIGHT on the last item of a list longer than 3
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Returning true consumes the key press, so focus does not move right. With 5 images,
            // a right press on index 4 is consumed; with 3 images it passes on. Only the key-down
            // event is consumed, not the matching key-up.
            return keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == images.length -1 && images.length > 3;
        }
    }
}

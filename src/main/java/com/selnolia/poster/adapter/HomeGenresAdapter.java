/*
 * Binds one card per CustomGenres plus one trailing card that has no genres behind it. Each genres
 * card shows a poster picked from that genres' videos. setBackground supplies the videos and the
 * chosen poster indexes as two maps keyed by genres id. An index of -1 is replaced by a random
 * pick, and that pick is stored back so later binds reuse it. A failed poster load schedules
 * retries with other random picks. The retries draw on one retryCount shared by every card, which
 * is reset to 0 whenever a genres card binds while a video map is present. Clicks, keys and focus
 * changes go to the HomeGenresListener, and focus also scales the card.
 */
package com.selnolia.poster.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import app.poster.BlurTransformation;
import app.poster.CornerTransform;
import app.poster.ImageLoader;
import com.selnolia.poster.image.GlideRequest;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.widget.MagicTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class HomeGenresAdapter extends BaseRecyclerAdapter<CustomGenres, HomeGenresAdapter.GenresViewHolder> {
    /**
     * Maps genres id to that genres' videos; filled by setBackground.
     */
    private Map<Long, List<MainVideoInfo>> genresVideos = new HashMap<>();
    private HomeGenresListener listener;
    private final GlideRequest<Bitmap> posterRequest;
    private final GlideRequest<Bitmap> blurredRequest;
    /**
     * The list used for binding and counting; setFilterList can replace it without touching the
     * base adapter's list.
     */
    List<CustomGenres> genres;
    /**
     * Maps genres id to the index of the video whose poster is shown. -1 means no pick yet. A
     * missing key means no poster is loaded for that genres.
     */
    Map<Long, Integer> selectedIndexes = new HashMap<>();
    /**
     * Shared across every card rather than kept per card, so failures on several cards draw on the
     * same 100 retries.
     */
    private int retryCount = 0;

    public HomeGenresAdapter(Context context, List<CustomGenres> genres) {
        super(genres);
        this.genres = genres;
        // Both request builders round corners by 6 and apply a BlurTransformation; they differ
        // only in the blur arguments. Building them once here lets every bind reuse them.
        RequestOptions options = PosterRequests.newOptions();
        options.transform(new BlurTransformation(context, 50, 0), new CornerTransform(6));
        posterRequest = ImageLoader.with(context).asBitmap().apply(options);
        RequestOptions blurredOptions = PosterRequests.newOptions();
        blurredOptions.transform(new BlurTransformation(context, 30, 50), new CornerTransform(6));
        blurredRequest = ImageLoader.with(context).asBitmap().apply(blurredOptions);
    }

    private void updateGenresFocus(int position, GenresViewHolder holder, View view, boolean hasFocus) {
        // The listener is called without a null check, so setOnHomeGenresListener must run before
        // any card can take focus. onGenresClicked has the same requirement.
        listener.onGenresFocus(view, position, hasFocus);
        holder.titleView.setSelected(hasFocus);
        if (hasFocus) {
            // Focus grows the card to 108% in both axes over 200 ms, and blur animates it back to
            // 100%.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
            ObjectAnimator.ofPropertyValuesHolder(holder.cardView, scaleX, scaleY)
                    .setDuration(200).start();
        } else {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
            ObjectAnimator.ofPropertyValuesHolder(holder.cardView, scaleX, scaleY)
                    .setDuration(200).start();
        }
    }

    @Override
    public GenresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenresViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558565, parent, false));
    }

    private void onGenresClicked(int position, View view) {
        listener.onGenresClick(view, position);
    }

    private boolean dispatchGenresKey(int position, View view, int keyCode, KeyEvent event) {
        // Unlike click and focus, key dispatch tolerates a missing listener and returns false so
        // the key is not consumed.
        HomeGenresListener listener = this.listener;
        return listener != null && listener.onGenresKey(view, position, keyCode, event);
    }

    public void setFilterList(List<CustomGenres> list) {
        // Only swaps the reference and sends no notification; getItemCount and later binds read
        // the new list.
        genres = list;
    }

    public void setOnHomeGenresListener(HomeGenresListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(GenresViewHolder holder, int position) {
        // Cancels any earlier Glide load into this recycled icon view, so an old request cannot
        // finish into it after the rebind.
        ImageLoader.with(holder.iconView).clear(holder.iconView);
        // The extra last item has no genres behind it
        if (position == getItemCount() - 1) {
            holder.titleView.setText("");
            // The trailing card shows a fixed image loaded directly, with neither of the poster
            // transformations.
            ImageLoader.with(holder.iconView)
                    .load(2131230813)
                    .into(holder.iconView);

        } else {
            holder.titleView.setText(genres.get(position).getName());
            if (genresVideos != null) {
                // Each genres bind gives the retry budget a fresh 100 attempts.
                retryCount = 0;
                List<MainVideoInfo> videos = genresVideos.get(genres.get(position).getGenresId());
                // The container is emptied on every genres bind, including when no poster ends up
                // being loaded.
                holder.container.removeAllViews();
                if (videos != null) {
                    if (videos.size() == 0) {
                        // An empty video list loads a request built from an empty Aggregation with
                        // the regular poster options.
                        posterRequest.load(new ScrapRequest(new Aggregation(), false))
                                .into(holder.iconView);
                    } else {
                        try {
                            Integer integer = selectedIndexes.get(genres.get(position).getGenresId());
                            if (integer != null) {
                                int index = 0;
                                // -1 means no poster picked yet for this genres
                                if (integer == -1) {
                                    // Example: with 5 videos and a random value of 0.73, the index
                                    // is (int) 3.65 = 3, and 3 is stored for this genres id.
                                    index = (int) (Math.random() * videos.size());
                                    selectedIndexes.put(genres.get(position).getGenresId(), index);
                                } else {
                                    index = integer;
                                }
                                MainVideoInfo mainVideoInfo = videos.get(index);
                                Aggregation aggregation = new Aggregation();
                                aggregation.setId(mainVideoInfo.getAggregationId());
                                // The blurred request is used only when password protection is on,
                                // the theater config asks for blurred posters and this video is
                                // locked; any other case uses posterRequest.
                                if (HomeTheater.sPasswordProtection && HomeTheater.getTheater().getConfig().isBlurPoster()
                                        && mainVideoInfo.isLock()) {
                                    loadGenresPoster(blurredRequest, holder, position, aggregation, mainVideoInfo, videos);
                                } else {
                                    loadGenresPoster(posterRequest, holder, position, aggregation, mainVideoInfo, videos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The lambdas capture the position this bind was given, and they are replaced on every
        // bind.
        holder.cardView.setOnClickListener(v -> onGenresClicked(position, v));
        holder.cardView.setOnKeyListener((v, keyCode, event) -> dispatchGenresKey(position, v, keyCode, event));
        holder.cardView.setOnFocusChangeListener((v, hasFocus) -> updateGenresFocus(position, holder, v, hasFocus));
        super.onBindViewHolder(holder, position);
    }

    private void loadGenresPoster(GlideRequest<Bitmap> requestBuilder, GenresViewHolder holder, int position,
                                  Aggregation aggregation, MainVideoInfo mainVideoInfo, List<MainVideoInfo> videos) {
        // The listener only acts on failure. Returning false from both callbacks lets Glide go on
        // with its normal success or failure handling on the target.
        requestBuilder.load(new ScrapRequest(aggregation, mainVideoInfo, false))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // Try another random poster, at most 100 times since the last bind
                        if (retryCount < 100) {
                            retryCount++;
                            // The retry is posted to a Handler so the new load starts after this
                            // failure callback has returned, not from inside it.
                            new Handler().post(() -> {
                                loadRandomPoster(videos, requestBuilder, holder, position);
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }

                    private void loadRandomPoster(List<MainVideoInfo> videos, GlideRequest<Bitmap> requestBuilder, GenresViewHolder holder, int position) {
                        // Picks any index, which may repeat the one that just failed. On success
                        // it is stored in selectedIndexes, so the next bind shows this poster
                        // directly.
                        int index = (int) (Math.random() * videos.size());
                        try {
                            MainVideoInfo mainVideoInfo = videos.get(index);
                            Aggregation aggregation = new Aggregation();
                            aggregation.setId(mainVideoInfo.getAggregationId());
                            requestBuilder.load(new ScrapRequest(aggregation, mainVideoInfo, false))
                                    .into(holder.iconView);
                            selectedIndexes.put(genres.get(position).getGenresId(), index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .into(holder.iconView);
    }

    public void setBackground(Map<Long, List<MainVideoInfo>> genresVideos, Map<Long, Integer> selectedIndexes) {
        this.genresVideos = genresVideos;
        this.selectedIndexes = selectedIndexes;
        // Payload 1 covers the genres cards, positions 0 to genres.size() - 1; the trailing card
        // is not notified.
        notifyItemRangeChanged(0, genres.size(), 1);
    }

    @Override
    public int getItemCount() {
        // Plus one for the trailing card that has no genres.
        return genres.size() + 1;
    }

    public void setImage(RelativeLayout viewGroup, RelativeLayout.LayoutParams params, Aggregation aggregation) {
        // Each call adds a new center-cropped ImageView to the given layout, so repeated calls
        // stack views. The poster options are used.
        ImageView imageView = new ImageView(viewGroup.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewGroup.addView(imageView, params);
        posterRequest.load(new ScrapRequest(aggregation, false)).into(imageView);
    }

    class GenresViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final MagicTextView titleView;
        private final RelativeLayout cardView;
        private final RelativeLayout container;

        public GenresViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131362494);
            iconView = itemView.findViewById(org.garrotec.api.R.id.icon);
            cardView = itemView.findViewById(2131362422);
            container = itemView.findViewById(2131362667);
        }
    }

    public interface HomeGenresListener {
        void onGenresClick(View view, int position);

        void onGenresLongClick(Aggregation aggregation);

        void onGenresFocus(View view, int position, boolean hasFocus);

        boolean onGenresKey(View view, int position, int keyCode, KeyEvent event);

        void onSelect(int genresIndex, int index);
    }
}

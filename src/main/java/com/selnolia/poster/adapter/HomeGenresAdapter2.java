/*
 * Shows one card per genre, each with a name and a poster taken from one of that genre's videos,
 * plus a final extra card with no title and a fixed image. Callers pass per-genre video lists and
 * a map of chosen video indexes through setBackground. Binding picks or reuses an index and loads
 * the poster through one of two Glide requests, and a failed load posts a retry with a new random
 * index that is stored back into the map. Click, key and focus on a card go to an
 * OnHomeGenresListener, and focus also scales the card.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.poster.BlurTransformation;
import app.poster.CornerTransform;
import app.poster.ImageLoader;
import com.selnolia.poster.image.GlideRequest;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;

import org.garrotec.api.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.widget.MagicTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class HomeGenresAdapter2 extends BaseRecyclerAdapter<CustomGenres2, HomeGenresAdapter2.GenresViewHolder> {
    class GenresViewHolder extends RecyclerView.ViewHolder {
        private final MagicTextView title;
        private final RelativeLayout contentLayout;
        private final RelativeLayout card;
        private final ImageView poster;

        public GenresViewHolder(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.title);
            poster = v.findViewById(org.garrotec.api.R.id.icon);
            card = v.findViewById(R.id.card);
            contentLayout = v.findViewById(R.id.content_layout);
        }
    }

    /**
     * Callbacks for card events; the position passed to them is the adapter position captured when
     * the card was last bound.
     */
    public interface OnHomeGenresListener {
        void onSelect(int position, int id);

        void onGenresClick(View view, int position);

        boolean onGenresKey(View view, int position, int keyCode, KeyEvent event);

        void onGenresLongClick(Aggregation bean);

        void onGenresFocus(View view, int position, boolean isFocus);
    }

    /**
     * Genre list used for names, ids and the item count. It starts as the same list given to the
     * base class, but setFilterList replaces only this field.
     */
    List<CustomGenres2> genres;
    private OnHomeGenresListener listener;
    /**
     * Videos per genre id. A genre with no entry gets no poster load, and an empty list loads the
     * poster for a blank Aggregation.
     */
    private Map<Long, List<MainVideoInfo>> genresVideos = new HashMap<>();
    /**
     * Chosen video index per genre id. Null skips the poster, -1 asks for a random pick on the
     * next bind, and any other value is reused, so a card keeps the same poster across rebinds.
     */
    Map<Long, Integer> positions = new HashMap<>();

    /**
     * Both requests round corners by 6 and apply BlurTransformation with different arguments.
     * blurRequest is used only for locked videos when poster blurring is on.
     */
    private final GlideRequest<Bitmap> posterRequest;
    private final GlideRequest<Bitmap> blurRequest;
    /**
     * Count of failed loads, shared by all cards. It is reset to 0 by each bind that has video
     * data and capped at 100.
     */
    private int retryCount = 0;

    public HomeGenresAdapter2(Context context, List<CustomGenres2> genres) {
        super(genres);
        this.genres = genres;
        com.bumptech.glide.request.BaseRequestOptions optionsBuilder = PosterRequests.newOptions();
        optionsBuilder.transform(new BlurTransformation(context, 50, 0),
                new CornerTransform(6));
        posterRequest = ImageLoader.with(context)
                .asBitmap()
                .apply(optionsBuilder);
        com.bumptech.glide.request.BaseRequestOptions optionsBuilder2 = PosterRequests.newOptions();
        optionsBuilder2.transform(new BlurTransformation(context, 30, 50),
                new CornerTransform(6));
        blurRequest = ImageLoader.with(context)
                .asBitmap()
                .apply(optionsBuilder2);
    }

    public void setBackground(Map<Long, List<MainVideoInfo>> genresVideos,
                              Map<Long, Integer> positions) {
        this.genresVideos = genresVideos;
        this.positions = positions;
        // Payload 1 is passed with the change, and the range covers only the genre cards, not the
        // trailing extra card.
        notifyItemRangeChanged(0, genres.size(), 1);
    }

    /**
     * Adds a new center-cropped ImageView to layout with the given params and loads the
     * aggregation's poster into it through posterRequest; each call adds another view.
     */
    public void setImage(RelativeLayout layout, RelativeLayout.LayoutParams params, Aggregation aggregation) {
        ImageView imageView = new ImageView(layout.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, params);
        posterRequest.load(new ScrapRequest(aggregation, false))
                .into(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull GenresViewHolder holder, int position) {
        // Cancels any load still running for a recycled holder so its old poster cannot land on
        // the new card.
        ImageLoader.with(holder.poster).clear(holder.poster);
        // The last position is the extra card after the genres, since getItemCount adds one.
        if (position == getItemCount() - 1) {
            holder.title.setText("");
            ImageLoader.with(holder.poster)
                    .load(2131230813)
                    .into(holder.poster);
        } else {
            holder.title.setText(genres.get(position).getName());
            if (genresVideos != null) {
                retryCount = 0;
                List<MainVideoInfo> videoInfos = genresVideos.get(genres.get(position).getGenresId());
                // Removes any image views added to this card earlier before new content is loaded.
                holder.contentLayout.removeAllViews();
                if (null != videoInfos) {
                    List<MainVideoInfo> mainVideoInfos = videoInfos;
                    if (mainVideoInfos.size() == 0) {
                        posterRequest
                                .load(new ScrapRequest(new Aggregation(), false))
                                .into(holder.poster);
                    } else {
                        try {
                            if (positions.get(genres.get(position).getGenresId()) != null) {
                                int p;
                                // Example: with five videos and Math.random() returning 0.73, p is
                                // (int) 3.65 = 3, which is saved so later binds reuse index 3.
                                if (positions.get(genres.get(position).getGenresId()) == -1) {
                                    p = (int) (Math.random() * videoInfos.size());
                                    positions.put(genres.get(position).getGenresId(), p);
                                } else {
                                    p = positions.get(genres.get(position).getGenresId());
                                }
                                MainVideoInfo video = videoInfos.get(p);
                                Aggregation aggregation = new Aggregation();
                                aggregation.setId(video.getAggregationId());
                                // A locked video gets the blurred request only when password
                                // protection is on and the theater config asks for blurred
                                // posters.
                                if (HomeTheater.sPasswordProtection && HomeTheater.getTheater().getConfig().isBlurPoster() && video.isLock()) {
                                    loadPoster(blurRequest, holder, position, aggregation, video, mainVideoInfos);
                                } else {
                                    loadPoster(posterRequest, holder, position, aggregation, video, mainVideoInfos);
                                }
                            }
                        } catch (Exception e) {
                            // A stored index beyond the current list, or any other failure in this
                            // lookup, ends here and leaves the card without a new poster.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The listeners capture the position from this bind, so events report that position until
        // the card is bound again.
        holder.card.setOnClickListener(v -> handleClick(position, v));
        holder.card.setOnKeyListener((v, keyCode, event) -> handleKey(position, v, keyCode, event));
        holder.card.setOnFocusChangeListener((v, hasFocus) -> handleFocus(position, holder, v, hasFocus));
        // The base class bind runs last, after this adapter has set its own click, key and focus
        // listeners.
        super.onBindViewHolder(holder, position);
    }

    private void loadPoster(GlideRequest<Bitmap> requestBuilder, GenresViewHolder holder, int position, Aggregation aggregation, MainVideoInfo video, List<MainVideoInfo> mainVideoInfos) {
        requestBuilder.load(new ScrapRequest(aggregation, video, false))
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, @Nullable Object model,
                                                @NonNull com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // Retries stop after 100 failures, counted across all cards since the last
                        // bind that reset the counter.
                        if (retryCount < 100) {
                            retryCount += 1;
                            // Posting to a Handler on the current thread runs the retry after this
                            // failure callback has returned rather than inside it.
                            new Handler().post(() -> retryLoad(mainVideoInfos, requestBuilder, holder, position));
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model,
                                                   @NonNull com.bumptech.glide.request.target.Target<Bitmap> target, @NonNull com.bumptech.glide.load.DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.poster);
    }

    // Loads a randomly picked video of the genre after a failed load and remembers its index.
    private void retryLoad(List<MainVideoInfo> videoInfos, GlideRequest<Bitmap> requestBuilder, GenresViewHolder holder, int position) {
        // Example: with three videos and Math.random() returning 0.5, p is (int) 1.5 = 1.
        int p = (int) (Math.random() * videoInfos.size());
        try {
            MainVideoInfo v = videoInfos.get(p);
            Aggregation aggregation = new Aggregation();
            aggregation.setId(v.getAggregationId());
            requestBuilder
                    .load(new ScrapRequest(aggregation, v, false))
                    .into(holder.poster);
            // Saving p makes later binds of this genre reuse the retried video instead of the one
            // that failed.
            positions.put(genres.get(position).getGenresId(), p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public GenresViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GenresViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_genres2, parent, false));
    }

    private void handleClick(int position, View v) {
        // Passes on the clicked view and the position captured at bind time.
        listener.onGenresClick(v, position);

    }

    private boolean handleKey(int position, View v, int keyCode, KeyEvent event) {
        if (null != listener) {
            return listener.onGenresKey(v, position, keyCode, event);
        }
        return false;
    }

    private void handleFocus(int position, GenresViewHolder holder, View v, boolean hasFocus) {
        if (null != listener) {
            listener.onGenresFocus(v, position, hasFocus);
        }
        // The title's selected state follows the card's focus.
        holder.title.setSelected(hasFocus);
        if (hasFocus) {
            // On focus the card grows to 108% on both axes over 200 ms, and losing focus animates
            // it back to 100%.
            final PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
            final PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
            ObjectAnimator.ofPropertyValuesHolder(holder.card, x, y).setDuration(200).start();
        } else {
            final PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
            final PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
            ObjectAnimator.ofPropertyValuesHolder(holder.card, x, y).setDuration(200).start();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of genres, for the trailing extra card.
        return genres.size() + 1;
    }

    public void setFilterList(List<CustomGenres2> genres) {
        // Only this field changes: names, ids and the count follow the new list, and the caller
        // must notify the adapter for the views to update.
        this.genres = genres;
    }

    public void setOnHomeGenresListener(OnHomeGenresListener listener) {
        this.listener = listener;
    }
}

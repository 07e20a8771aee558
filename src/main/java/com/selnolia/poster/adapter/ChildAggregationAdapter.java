/*
 * Shows a list of Aggregation items as poster tiles in a RecyclerView, each tile with an optional
 * label, year, watched mark and sorting arrows. Data arrives through setAggregations (full refresh
 * or an animated filter diff), setSortAggregations (no notify), updateAggregation and remove.
 * Binding cancels any poster load still queued on a recycled holder, then posts a new
 * LoadImageRunnable to a Handler, so the Glide request starts after the bind returns. Display
 * flags from the setters are read only at bind time, so changing one has no visible effect until
 * items are rebound. Click, focus, long-click and key events go through an ItemListener that looks
 * up the holder's current adapter position when the event fires.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.R;
import app.poster.ScrapRequest;
import com.selnolia.poster.image.AppGlideOptions;
import app.poster.ImageLoader;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.filter.FilterResult;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildAggregationAdapter extends RecyclerView.Adapter<ChildAggregationAdapter.MovieViewHolder> {
    /**
     * Starts empty, so getItemCount is zero before any data is set; the setters store the caller's
     * list reference, so remove() and updateAggregation() also change the caller's list.
     */
    private List<Aggregation> aggregations = Collections.emptyList();
    private RequestBuilder<Bitmap> requestBuilder;
    private boolean zh;
    private boolean mShowLabel;
    private boolean mShowTitle;
    private boolean mShoWatched;
    private boolean mIsSorting;

    public ChildAggregationAdapter(Context context) {
        // True only when the locale's language code is exactly "zh"; it is passed to
        // Utils.getLabel to choose the label icon.
        this.zh = context.getResources().getConfiguration().locale.getLanguage().equals("zh");
        // Built once and shared by every LoadImageRunnable, with the default collection poster as
        // its placeholder.
        requestBuilder = AppGlideOptions.posterRequest(context, R.drawable.ic_default_poster_collection,8);
    }

    public void setShowLabel(boolean showLabel) {
        mShowLabel = showLabel;
    }

    public void setShowWatched(boolean showWatched) {
        mShoWatched = showWatched;
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    public void setIsSorting(boolean isSorting) {
        mIsSorting = isSorting;
    }

    public void setAggregations(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without any notify call, so the caller must report the change to the
     * RecyclerView itself.
     */
    public void setSortAggregations(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
    }

    /**
     * The animated path runs only when the filter asks for it and the current list is non-empty;
     * removals are notified before insertions. For example, going from an empty list to any result
     * always takes the notifyDataSetChanged branch.
     */
    public void setAggregations(FilterResult<Aggregation> result) {
        if(result.isDoAnimation() && aggregations.size() > 0) {
            this.aggregations = result.getList();
            for(int position : result.getRemovedPositions()) {
                notifyItemRemoved(position);
            }
            for(int position : result.getInsertPositions()) {
                notifyItemInserted(position);
            }
        } else {
            this.aggregations = result.getList();
            notifyDataSetChanged();
        }
    }

    public List<Aggregation> getAggregations() {
        return aggregations;
    }

    public Aggregation getAggregation(int position) {
        return aggregations.get(position);
    }

    /**
     * Compares ids by their long value and applies the update to the adapter's own instance, not
     * the passed one; only the first match is touched. With refresh false, the data changes but
     * the tile is not rebound.
     */
    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate aggregationUpdate, boolean refresh) {
        for(int i = 0; i < aggregations.size(); i++) {
            Aggregation coll = aggregations.get(i);
            if(coll.getId().longValue() == aggregation.getId().longValue()) {
                aggregationUpdate.update(coll, aggregation);
                if(refresh) {
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Finds the first item with the same id, removes it and notifies only that position, so
     * neighbouring tiles animate instead of the whole list redrawing.
     */
    public void remove(Aggregation aggregation) {
        int index = -1;
        for(int i = 0; i < aggregations.size(); i++) {
            Aggregation coll = aggregations.get(i);
            if(coll.getId().longValue() == aggregation.getId().longValue()) {
                index = i;
                break;
            }
        }
        aggregations.remove(index);
        notifyItemRemoved(index);
    }

    public void setListener(OnChildAggregationItemListener listener) {
        this.listener = listener;
    }

    public void setOnKeyListener(OnChildAggregationItemKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
    }


    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        final Aggregation aggregation = aggregations.get(position);
        // A new listener is made on each bind, but it resolves the position when the event fires,
        // so it stays correct after items move.
        ItemListener itemListener = new ItemListener(holder);
        holder.focus.setOnClickListener(itemListener);
        holder.focus.setOnFocusChangeListener(itemListener);
        holder.focus.setOnLongClickListener(itemListener);
        holder.focus.setOnKeyListener(itemListener);

        // Clears the Glide target and cancels a still-queued runnable, so a recycled holder never
        // shows the previous item's poster.
        ImageLoader.with(holder.icon).clear(holder.icon);
        if(holder.loadImage != null) {
            holder.loadImage.cancelled = true;
            holder.loadImage = null;
        }
        if(aggregation.isRefresh()) {
            holder.refresh.setVisibility(View.VISIBLE);
            holder.refresh.show();
        } else {
            holder.refresh.setVisibility(View.GONE);
            holder.refresh.hide();
        }
        // The "other" collection and video items use fixed drawables; only the remaining items
        // load a poster asynchronously.
        if(aggregation.isOtherCollection()) {
            holder.icon.setImageResource(R.drawable.ic_poster_others);
        } else {
            if(aggregation.getType() == Aggregation.TYPE_VIDEO) {
                holder.icon.setImageResource(R.drawable.ic_poster_video);
            } else {
                holder.loadImage = new LoadImageRunnable(aggregation, holder.icon);
                // The Handler is bound to the current thread's looper, so run() happens after this
                // bind finishes and can still be cancelled by a rebind.
                new Handler().post(holder.loadImage);
            }
        }

        // Utils.getLabel returns -1 when there is no label, which keeps the label hidden even if
        // mShowLabel is true.
        int labelIcon = Utils.getLabel(aggregation, NavigationInfo.Type.ALL, zh);
        // The year is shown only when positive and enabled in TheaterConfig; otherwise the text is
        // set empty to clear the value left on a recycled view.
        if(aggregation.getYear() > 0 && TheaterConfig.getInstance().isDisplayCollectionYear()) {
            holder.year.setText(""+aggregation.getYear());
        } else {
            holder.year.setText("");
        }
        if (labelIcon != -1 && mShowLabel) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setImageResource(labelIcon);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        if(mShoWatched) {
            holder.watched.setVisibility(aggregation.isWatched() ? View.VISIBLE : View.GONE);
        } else {
            holder.watched.setVisibility(View.GONE);
        }

        // While sorting, only the focused tile drops its shadow and shows arrows, with the left
        // arrow hidden at the first position and the right at the last. With 3 items and focus on
        // position 2, left shows and right hides. Focus is read at bind time, and a focus change
        // alone does not rebind.
        if(mIsSorting) {
            if(holder.focus.hasFocus()) {
                holder.sortShadow.setVisibility(View.GONE);
            } else {
                holder.sortShadow.setVisibility(View.VISIBLE);
            }
            if(position != 0 && holder.focus.hasFocus()) {
                holder.leftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.leftIcon.setVisibility(View.GONE);
            }
            if(position != (getItemCount() - 1) && holder.focus.hasFocus()) {
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
            }
        } else {
            holder.sortShadow.setVisibility(View.GONE);
            holder.leftIcon.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return aggregations.size();
    }

    public interface OnChildAggregationItemListener {
        void onMovieClick(View view, Aggregation aggregation, int position);
        void onMovieFocus(Aggregation aggregation, int position);
        void onMovieLongClick(Aggregation aggregation);
    }

    public interface OnChildAggregationItemKeyListener {
        boolean onMovieKey(View view, int keyCode, KeyEvent event, int position);
    }

    /**
     * Holds the views of one tile plus the poster load currently queued for it.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final View focus;
        private final ImageView label;
        private final ImageView watched;
        private final TextView year;
        private final RelativeLayout sortShadow;
        private final TextView leftIcon;
        private final TextView rightIcon;
        private ContentLoadingProgressBar refresh;
        /**
         * Set while a poster load is queued so the next bind can cancel it.
         */
        private LoadImageRunnable loadImage;

        private MovieViewHolder(View itemView) {
            super(itemView);
            icon =  itemView.findViewById(R.id.icon);
            focus =  itemView.findViewById(R.id.focus);
            label =  itemView.findViewById(R.id.label);
            sortShadow =  itemView.findViewById(R.id.sort_shadow);
            leftIcon =  itemView.findViewById(R.id.left_icon);
            rightIcon =  itemView.findViewById(R.id.right_icon);
            watched =  itemView.findViewById(R.id.watched);
            year =  itemView.findViewById(R.id.year);
            refresh =  itemView.findViewById(R.id.refresh);
        }
    }

    private class ItemListener implements  View.OnClickListener, View.OnFocusChangeListener,
            View.OnLongClickListener, View.OnKeyListener {
        private MovieViewHolder holder;

        public ItemListener(MovieViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the item is being removed or its layout is pending;
            // the click is dropped then.
            int position = holder.getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMovieClick(view, aggregations.get(position), position);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(listener != null && hasFocus) {
                if(holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onMovieFocus(aggregations.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMovieLongClick(aggregations.get(position));
            }
            // The long press is always consumed, even without a listener, so no click follows it.
            return true;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(keyListener != null) {
                // The position is passed unchecked and can be RecyclerView.NO_POSITION (-1); the
                // listener's return value decides whether the key is consumed.
                return keyListener.onMovieKey(view, keyCode, event, holder.getAdapterPosition());
            }
            return false;
        }
    }

    /**
     * One queued poster load for one holder; it holds the aggregation and target view captured at
     * bind time.
     */
    class LoadImageRunnable implements Runnable {
        Aggregation aggregation;
        ImageView icon;
        boolean cancelled;

        public LoadImageRunnable(Aggregation aggregation, ImageView icon) {
            this.aggregation = aggregation;
            this.icon = icon;
        }

        @Override
        public void run() {
            // The flag is set by onBindViewHolder when the holder is rebound before this runs.
            if(cancelled) {
                return;
            }
            requestBuilder.load(new ScrapRequest(aggregation, true)).into(icon);
        }
    }

    /**
     * Both start null until a setter is called; every callback checks for null before use.
     */
    private OnChildAggregationItemListener listener = null;
    private OnChildAggregationItemKeyListener keyListener = null;
}

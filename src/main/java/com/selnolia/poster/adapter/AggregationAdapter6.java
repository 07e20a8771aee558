/*
 * Binds a list of Aggregation items to poster tiles in a RecyclerView, using a compact grid layout
 * or a wider one chosen at construction. Data arrives through setAggregations, either as a full
 * refresh or as animated removals and insertions from a ListChangeResult, or through
 * setSortAggregations. onBindViewHolder then fills each tile's poster, loading bar, name or year,
 * label and watched icons, and sorting overlays. Poster loads are posted to a per-holder Handler
 * and cancelled on rebind. One MovieClickListener per bind resolves the tile's current position at
 * event time and forwards click, focus, long-click and key events to the registered listeners.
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
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.ListChangeResult;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.garrotec.api.R;

public class AggregationAdapter6 extends RecyclerView.Adapter<AggregationAdapter6.AggregationViewHolder> {

    /**
     * Starts as Collections.emptyList(), so getItemCount is 0 before any data arrives; once set,
     * remove and updateAggregation work on the very list the caller passed in.
     */
    private List<Aggregation> aggregations = Collections.emptyList();
    /**
     * Built once in the constructor and reused by every PosterLoader this adapter posts.
     */
    private com.bumptech.glide.RequestBuilder<Bitmap> posterRequest;
    private OnMovieListener listener;
    private OnMovieKeyListener keyListener;
    private boolean compactMode;
    /**
     * A value of zero or less makes updateOverlays step by one position for the page arrows.
     */
    private int columns;           // compactMode 时使用的列数
    private boolean showWatched;
    private boolean isChinese;
    private boolean showLabel;
    /**
     * While false, updateOverlays hides the overlay and all arrows on every tile.
     */
    private boolean sorting;
    private boolean showTitle;

    public AggregationAdapter6(Context context, boolean compactMode) {
        // Passes 0 columns, so in compact mode the page arrows step one position at a time.
        this(context, compactMode, 0);
    }

    public AggregationAdapter6(Context context, boolean compactMode, int columns) {
        this.listener = null;
        this.keyListener = null;
        this.compactMode = compactMode;
        this.columns = columns;
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language code is compared, so every "zh" locale counts regardless of region;
        // the flag is passed to PosterUtils.getLabel.
        isChinese = language.equals("zh");
        posterRequest = PosterRequests.posterRequest(context, 2131230967, 8);
    }

    /**
     * Unlike setAggregations this does not notify the adapter, so the caller must trigger the
     * redraw.
     */
    public void setSortAggregations(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
    }

    /**
     * Does not notify; tiles pick up the new overlay state on their next full or MOVE_PAYLOAD
     * bind.
     */
    public void setIsSorting(boolean isSorting) {
        this.sorting = isSorting;
    }

    @Override
    public AggregationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = compactMode ? 2131558582 : 2131558583;
        return new AggregationViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(AggregationViewHolder holder, int position, List<Object> payloads) {
        // A bind carrying "MOVE_PAYLOAD" refreshes only the overlays and arrows, leaving the
        // poster, texts and icons as they are; any other payload list, including an empty one,
        // does a full bind.
        if (!payloads.contains("MOVE_PAYLOAD")) {
            onBindViewHolder(holder, position);
        } else {
            updateOverlays(holder, holder.getAdapterPosition());
        }
    }

    public void setAggregations(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    public void setAggregations(ListChangeResult<Aggregation> result) {
        // The animated path is taken only when content already exists; loading into an empty
        // adapter always uses notifyDataSetChanged. Each notify call shifts later positions, so
        // the result's positions must already account for the calls made before them.
        if (result.isDoAnimation() && this.aggregations.size() > 0) {
            this.aggregations = result.getList();
            for (Integer position : result.getRemovedPositions()) {
                notifyItemRemoved(position);
            }
            for (Integer position : result.getInsertPositions()) {
                notifyItemInserted(position);
            }
        } else {
            this.aggregations = result.getList();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(AggregationViewHolder holder, int position) {
        // Reads the item through getAdapterPosition rather than the position argument.
        Aggregation bean = aggregations.get(holder.getAdapterPosition());
        // A fresh listener per bind holds this holder and looks up the position only when an event
        // fires, so it stays correct after items move.
        MovieClickListener listener = new MovieClickListener(holder);
        holder.container.setOnClickListener(listener);
        holder.container.setOnFocusChangeListener(listener);
        holder.container.setOnLongClickListener(listener);
        holder.container.setOnKeyListener(listener);
        // Drops any PosterLoader still queued from a previous bind, then clears the image request
        // on the poster, so a recycled tile cannot receive the previous item's poster.
        holder.posterHandler.removeCallbacksAndMessages(null);
        ImageLoader.with(holder.poster).clear(holder.poster);
        if (bean.isRefresh()) {
            holder.loadingBar.setVisibility(View.VISIBLE);
            holder.loadingBar.show();
        } else {
            holder.loadingBar.setVisibility(View.GONE);
            holder.loadingBar.hide();
        }
        // Other-collection items and video-type items get fixed drawables and never start a poster
        // load; every other item posts a PosterLoader, so the load starts after this bind returns.
        if (bean.isOtherCollection()) {
            holder.poster.setImageResource(2131231082);
        } else if (bean.getType() == Aggregation.TYPE_VIDEO) {
            holder.poster.setImageResource(2131231083);
        } else {
            Handler handler = holder.posterHandler;
            handler.post(new PosterLoader(bean, holder.poster));
        }
        // A result of -1 means no label applies and hides the label icon below.
        int label = PosterUtils.getLabel(bean, NavigationInfo.Type.ALL, isChinese);
        // Compact tiles show the name. Wide tiles show the year only when it is positive and
        // TheaterConfig enables it, and otherwise set empty text so a recycled tile does not keep
        // an old year.
        if (compactMode) {
            holder.titleView.setText(bean.getName());
        } else {
            if (bean.getYear() > 0 && TheaterConfig.getInstance().isDisplayCollectionYear()) {
                holder.titleView.setText(bean.getYear() + "");
            } else {
                holder.titleView.setText("");
            }
        }
        if (label != -1 && showLabel) {
            holder.labelIcon.setVisibility(View.VISIBLE);
            holder.labelIcon.setImageResource(label);
        }else {
            holder.labelIcon.setVisibility(View.GONE);
        }
        // The watched icon appears only when both the adapter flag and the item's watched state
        // are true.
        if (showWatched) {
            holder.watchedIcon.setVisibility(bean.isWatched() ? View.VISIBLE : View.GONE);
        } else {
            holder.watchedIcon.setVisibility(View.GONE);
        }
        updateOverlays(holder, holder.getAdapterPosition());
    }

    private void hideOverlays(AggregationViewHolder holder) {
        holder.overlay.setVisibility(View.GONE);
        holder.prevArrow.setVisibility(View.GONE);
        holder.nextArrow.setVisibility(View.GONE);
        // Page arrows are only touched in compact mode.
        if (compactMode) {
            // 网格模式：上下页箭头也需要隐藏
            holder.prevPageArrow.setVisibility(View.GONE);
            holder.nextPageArrow.setVisibility(View.GONE);
        }
    }

    /**
     * While sorting, an unfocused tile shows only the overlay and a focused tile shows arrows for
     * the moves available from its position. Example: compact, 5 columns, 12 items, focus on 7:
     * both side arrows show, the previous-page arrow shows since 7 >= 5, and the next-page arrow
     * hides since 7 + 5 = 12 is not below 12.
     */
    private void updateOverlays(AggregationViewHolder holder, int position) {
        if (!sorting) {
            hideOverlays(holder);
            return;
        }
        boolean hasFocus = holder.container.hasFocus();
        int itemCount = this.getItemCount();
        // Wide mode or an unset column count uses a step of 1.
        int cols = (compactMode && columns > 0) ? columns : 1;
        holder.overlay.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (hasFocus) {
            holder.prevArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            holder.nextArrow.setVisibility(position < itemCount - 1 ? View.VISIBLE : View.GONE);
            // 网格模式：上下页箭头（跨行）
            if (compactMode) {
                holder.prevPageArrow.setVisibility((position >= cols) ? View.VISIBLE : View.GONE);
                holder.nextPageArrow.setVisibility((position + cols < itemCount) ? View.VISIBLE : View.GONE);
            }
        } else {
            // hideOverlays also hides the overlay, so it is shown again right after.
            hideOverlays(holder);
            holder.overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the current list.
     */
    public Aggregation getAggregation(int position) {
        return aggregations.get(position);
    }

    /**
     * Returns the live list that the adapter reads from.
     */
    public List<Aggregation> getAggregations() {
        return aggregations;
    }

    @Override
    public int getItemCount() {
        return aggregations.size();
    }

    public void setListener(OnMovieListener listener) {
        this.listener = listener;
    }

    public void setOnKeyListener(OnMovieKeyListener listener) {
        keyListener = listener;
    }

    /**
     * Captures the item and target view at bind time; run executes on the looper of the holder's
     * Handler, where onBindViewHolder may remove it first.
     */
    class PosterLoader implements Runnable {

        ImageView imageView;
        Aggregation aggregation;

        public PosterLoader(Aggregation aggregation, ImageView imageView) {
            this.aggregation = aggregation;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            posterRequest.load(new ScrapRequest(aggregation, true)).into(imageView);
        }
    }

    /**
     * Looks up every child view once at creation so binds do not repeat findViewById.
     */
    class AggregationViewHolder extends RecyclerView.ViewHolder {

        private final ImageView poster;
        private final View container;
        private final ImageView labelIcon;
        private final RelativeLayout overlay;
        private final TextView prevArrow;
        private final TextView nextArrow;
        private final TextView prevPageArrow;   // 上页箭头（网格模式）
        private final TextView nextPageArrow;   // 下页箭头（网格模式）
        private ContentLoadingProgressBar loadingBar;
        private final ImageView watchedIcon;
        private final TextView titleView;
        /**
         * One Handler per holder lets onBindViewHolder cancel this tile's pending poster load
         * without affecting other tiles.
         */
        private final Handler posterHandler = new Handler();

        private AggregationViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.container);
            labelIcon = itemView.findViewById(R.id.label_icon);
            overlay = itemView.findViewById(R.id.overlay);
            prevArrow = itemView.findViewById(R.id.prev_icon);
            nextArrow = itemView.findViewById(R.id.right_icon);
            prevPageArrow = itemView.findViewById(R.id.prev_page_icon);
            nextPageArrow = itemView.findViewById(R.id.next_page_icon);
            watchedIcon = itemView.findViewById(R.id.watched_icon);
            titleView = itemView.findViewById(R.id.title_view);
            loadingBar = itemView.findViewById(R.id.loading_bar);
        }
    }

    /**
     * Shared by all four callbacks of one tile; every callback reads the adapter's current
     * listeners and list at event time.
     */
    private class MovieClickListener implements View.OnClickListener, View.OnFocusChangeListener,
            View.OnLongClickListener, View.OnKeyListener{

        private AggregationViewHolder holder;

        public MovieClickListener(AggregationViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A position of -1 means the holder is no longer bound to an item, so the click is
            // dropped.
            if (listener != null && holder.getAdapterPosition() != -1) {
                listener.onMovieClick(v, aggregations.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // In compact mode, focus marks the title selected and scales the whole tile to 1.08
            // over 200 ms; losing focus animates back to 1.
            if (compactMode) {
                holder.titleView.setSelected(hasFocus);
                if (hasFocus) {
                    // 焦点放大动画
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.08f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.08f);
                    ObjectAnimator.ofPropertyValuesHolder(holder.itemView, scaleX, scaleY)
                            .setDuration(200)
                            .start();
                } else {
                    // 恢复原始大小
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
                    ObjectAnimator.ofPropertyValuesHolder(holder.itemView, scaleX, scaleY)
                            .setDuration(200)
                            .start();
                }
            }
            // Only focus gain is reported, and only for a holder that is still bound.
            if (listener != null && hasFocus && holder.getAdapterPosition() != -1) {
                listener.onMovieFocus(aggregations.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyListener != null) {
                // The position is passed through unchecked and can be -1.
                return keyListener.onMovieKey(v, keyCode, event, holder.getAdapterPosition());
            }
            return false;
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null && holder.getAdapterPosition() != -1) {
                listener.onMovieLongClick(aggregations.get(holder.getAdapterPosition()));
            }
            // Always consumes the long click, even when no listener is set or the holder is
            // unbound.
            return true;
        }
    }

    public interface OnMovieListener {
        void onMovieClick(View v, Aggregation aggregation, int position);
        void onMovieFocus(Aggregation aggregation, int position);
        void onMovieLongClick(Aggregation aggregation);
    }

    public interface OnMovieKeyListener {
        boolean onMovieKey(View v, int keyCode, KeyEvent event, int position);
    }

    public void remove(Aggregation aggregation) {
        int index = -1;
        for (int i = 0; i < aggregations.size(); i++) {
            // Ids are compared as long values, so two separate Long objects with the same value
            // match; only the first match is removed.
            if (aggregations.get(i).getId().longValue() == aggregation.getId().longValue()) {
                index = i;
                break;
            }
        }
        aggregations.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * 在列表中查找 id 匹配的项，由调用方自行合并字段，
     * 再可选地触发局部 {@link #notifyItemChanged}。
     *
     * @param aggregation 携带新数据的对象（提供 id 和待更新字段）
     * @param update      字段更新回调（旧对象, 新对象）
     * @param redraw      true 则对该项发出 notifyItemChanged
     */
    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate update, boolean redraw) {
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation current = aggregations.get(i);
            // Comparing longValue() avoids Long reference equality; only the first matching item
            // is updated and redrawn.
            if (current.getId().longValue() == aggregation.getId().longValue()) {
                update.update(current, aggregation);
                if (redraw) {
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * None of these display setters notify the adapter, so they take effect on later binds.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setShowWatched(boolean showWatched) {
        this.showWatched = showWatched;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}

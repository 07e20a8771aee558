/*
 * Shows at most nine MainVideoInfo entries as posters in a RecyclerView. When the list is long
 * enough, the ninth slot is a fixed entry with no listeners. Each bind resets the holder and
 * queues a background job. That job loads watch history and the display aggregation from the
 * database, then posts bindPoster to the main thread. bindPoster writes progress, title and poster
 * only if the holder still sits at the same position. Clicks, keys and focus go to
 * OnAggregationActionListener; in multi-select mode a click toggles selectedFlags instead. release
 * must be called to stop the worker threads.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.PosterUtils;

import app.database.DatabaseManager;
import app.filter.ListChangeResult;
import com.bumptech.glide.request.RequestOptions;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.videoinfo.VideoInfoInsertTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.garrotec.api.R;

public class AggregationPosterAdapter extends RecyclerView.Adapter<AggregationPosterAdapter.PosterViewHolder> {
    /**
     * Replaced by reference in setAggregations(List), so later changes to the caller's list show
     * here too.
     */
    private List<MainVideoInfo> aggregations = new ArrayList<>(0);
    private OnAggregationActionListener aggregationListener = null;
    /**
     * One flag per entry, sized by setMultiSelect to the list size at that moment and null after
     * multi-select is turned off.
     */
    private boolean[] selectedFlags = new boolean[0];
    /**
     * Kept in step with selectedFlags by onClick, selectAll and selectNothing, and reported
     * through onSelect.
     */
    private int selectedCount = 0;
    private NavigationInfo.Type navigationType = NavigationInfo.Type.ALL;
    /**
     * Four worker threads run loadPosterAsync's database lookups off the main thread; release
     * shuts them down.
     */
    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(4);
    /**
     * bindPoster is posted here because views may only be touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean isChinese;
    /**
     * Chosen in the constructor from layoutType and used for every inflated item.
     */
    private int layoutRes;
    /**
     * The constructor overwrites this initial value; the result is shown for not-matched entries
     * and for slot 8.
     */
    private int defaultPosterRes = 2131231063;
    /**
     * Switches a click from reporting the entry to toggling its selection.
     */
    private boolean multiSelect;
    private boolean showRating;
    private boolean showWatchProgress;
    private boolean showOverlay;
    /**
     * These four request setups are built once in the constructor and reused on every bind.
     */
    private RequestOptions videoOptions;
    private RequestBuilder<Bitmap> posterRequest;
    private RequestBuilder<Bitmap> blurPosterRequest;
    private RequestBuilder<Bitmap> defaultPosterRequest;

    /**
     * The index passed to each callback is the holder's adapter position at the moment of the
     * event.
     */
    public interface OnAggregationActionListener {
        void onAggregationClick(int index, View itemView, MainVideoInfo aggregation);

        boolean onAggregationKey(View itemView, int index, int keyCode, KeyEvent event, MainVideoInfo aggregation);

        void onAggregationLongClick(MainVideoInfo aggregation);

        void onAggregationFocus(View itemView, int index, boolean hasFocus, MainVideoInfo aggregation);

        /**
         * Called after each toggle with the new count and the full list size, which can exceed the
         * nine shown items.
         */
        void onSelect(int selectedCount, int total);
    }

    public void setAggregations(ListChangeResult<Aggregation> result) {
    }

    /**
     * Matches on both aggregation id and type and rebinds only the first match; a null payload
     * asks for a full rebind.
     */
    public void updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate videoUpdate) {
        for (int i = 0; i < aggregations.size(); i++) {
            MainVideoInfo mainVideoInfo = aggregations.get(i);
            if (mainVideoInfo.getAggregationId().longValue() == aggregation.getId()
                    && mainVideoInfo.getType() == aggregation.getType()) {
                notifyItemChanged(i, null);
                return;
            }
        }
    }

    public void updateVideo(Aggregation video) {
    }

    /**
     * Looks up its views once. The views inside rl_root and stack_info stay null when the layout
     * lacks those containers.
     */
    class PosterViewHolder extends RecyclerView.ViewHolder {
        final ImageView posterImage;
        final ImageView checkIcon;
        final View itemRoot;
        final TextView titleText;
        final ImageView badgeIcon;
        final ImageView overlayIcon;
        final ImageView ratingIcon;
        final View infoContainer;
        final TextView infoTitleText;
        final TextView infoValueText;
        final View progressContainer;
        final TextView progressLabel;
        final TextView progressValue;
        TextView timeText;
        ProgressBar progressBar;

        PosterViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.icon);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            itemRoot = itemView.findViewById(R.id.root);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.time);
            RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            // The rl_root container and its info block are forced visible so badge, overlay, info
            // and rating views can be shown.
            if (rootLayout != null) {
                rootLayout.setVisibility(View.VISIBLE);
                badgeIcon = (ImageView) rootLayout.findViewById(R.id.iv_favorite);
                overlayIcon = (ImageView) rootLayout.findViewById(R.id.rl_overlay);
                infoContainer = rootLayout.findViewById(R.id.rl_info);
                infoContainer.setVisibility(View.VISIBLE);
                infoTitleText = (TextView) infoContainer.findViewById(R.id.tv_info_title);
                infoValueText = (TextView) infoContainer.findViewById(R.id.tv_info_value);
                ratingIcon = (ImageView) rootLayout.findViewById(R.id.iv_rating);
            } else {
                badgeIcon = null;
                overlayIcon = null;
                ratingIcon = null;
                infoContainer = null;
                infoTitleText = null;
                infoValueText = null;
            }
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressContainer = itemView.findViewById(R.id.stack_info);
            // Without stack_info there is no progress label or value, and both stay null.
            if (progressContainer != null) {
                progressLabel = (TextView) progressContainer.findViewById(R.id.info);
                progressValue = (TextView) progressContainer.findViewById(R.id.value);
            } else {
                progressLabel = null;
                progressValue = null;
            }
        }
    }

    /**
     * A new instance is made per bind. Each handler reads the position at event time, so it
     * follows moves and sees removals.
     */
    class PosterClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener, View.OnFocusChangeListener {
        private PosterViewHolder holder;

        private PosterClickListener(PosterViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int index = holder.getAdapterPosition();
            if (multiSelect) {
                // The list can be replaced after the flags were sized, so an index is checked
                // against both before it is used.
                if (index < 0 || index >= aggregations.size() || index >= selectedFlags.length) {
                    return;
                }
                // Toggling the same entry twice returns selectedCount to its starting value; for
                // example 3 becomes 4, then 3 again.
                if (selectedFlags[index]) {
                    selectedFlags[index] = false;
                    holder.checkIcon.setVisibility(View.GONE);
                    selectedCount--;
                } else {
                    selectedFlags[index] = true;
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    selectedCount++;
                }
                if (aggregationListener != null) {
                    aggregationListener.onSelect(selectedCount, aggregations.size());
                }
            } else if (aggregationListener != null && index != RecyclerView.NO_POSITION) {
                aggregationListener.onAggregationClick(index, holder.itemRoot, aggregations.get(index));
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (holder.titleText != null) {
                // Selected state on the title lets it scroll as a marquee when its view is set up
                // for that.
                holder.titleText.setSelected(hasFocus);
            }
            int index = holder.getAdapterPosition();
            if (aggregationListener != null && index >= 0 && index < aggregations.size()) {
                aggregationListener.onAggregationFocus(v, index, hasFocus, aggregations.get(index));
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int index = holder.getAdapterPosition();
            // The listener is consulted only with a valid position and a listener present;
            // otherwise false lets the key take its default handling.
            return index != RecyclerView.NO_POSITION && aggregationListener != null
                    && aggregationListener.onAggregationKey(v, index, keyCode, event, aggregations.get(index));
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click counts as consumed only when a listener exists to receive it and the
            // holder has a position.
            int index = holder.getAdapterPosition();
            if (aggregationListener != null && index != RecyclerView.NO_POSITION) {
                aggregationListener.onAggregationLongClick(aggregations.get(index));
                return true;
            }
            return false;
        }
    }

    /**
     * Picks the item layout and builds the shared image requests; every request receives the same
     * span value, 8.
     */
    public AggregationPosterAdapter(Activity activity, int layoutType, boolean showRating, boolean showWatchProgress, boolean showOverlay) {
        Locale locale = activity.getResources().getConfiguration().locale;
        isChinese = locale.getLanguage().equals("zh");
        layoutRes = 2131558570;
        // Only -1 selects the alternate layout; any other value keeps the default.
        if (layoutType == -1) {
            layoutRes = 2131558571;
        }
        defaultPosterRes = 2131231062;
        int riverItemSpan = 8;
        this.showRating = showRating;
        this.showWatchProgress = showWatchProgress;
        this.showOverlay = showOverlay;
        this.activity = activity;
        videoOptions = PosterRequests.videoOptions(riverItemSpan);
        posterRequest = PosterRequests.posterRequest(activity, 2131231014, riverItemSpan);
        blurPosterRequest = PosterRequests.posterBlurRequest(activity, 2131231014, riverItemSpan);
        defaultPosterRequest = PosterRequests.posterRequest(activity, defaultPosterRes, riverItemSpan);
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, 
                parent, false);
        return new PosterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at nine: a list of 12 shows 9 items and a list of 5 shows 5, so
        // slot 8 appears only with nine or more entries.
        return getAggregations().size() < 9 ? getAggregations().size() : 9;
    }

    /**
     * Runs on the main thread after loadPosterAsync. It fills in progress and title, then picks
     * the poster: a default image for not-matched entries, a fixed drawable for type 0, and
     * otherwise a blurred or plain scrap request.
     */
    private void bindPoster(PosterViewHolder holder, int position, VideoInfo videoInfo,
                            MainVideoInfo mainVideoInfo, Aggregation aggregation, boolean isNotMatch) {
        // The holder may have been rebound to another position while loading.
        if (holder.getAdapterPosition() != position) {
            return;
        }

        if (showWatchProgress) {
            // A play point above zero means the video was partly watched; otherwise the progress
            // block is hidden.
            if (videoInfo != null && videoInfo.getPlayPoint() > 0) {
                holder.progressContainer.setVisibility(View.VISIBLE);
                // Type 4 also shows the watched count. Other types hide the label with INVISIBLE,
                // which keeps its space in the layout.
                if (mainVideoInfo.getType() == 4) {
                    holder.progressLabel.setVisibility(View.VISIBLE);
                    String episode = activity.getString(
                            2131755359, mainVideoInfo.getHaveWatchedNum());
                    holder.progressLabel.setText(episode);
                } else {
                    holder.progressLabel.setVisibility(View.INVISIBLE);
                }
                holder.progressValue.setText(activity.getString(
                        2131756141,
                        PosterUtils.formatTime(videoInfo.getPlayPoint())));
            } else {
                holder.progressContainer.setVisibility(View.GONE);
            }

            // For type 4, the name of the aggregation found from history takes the place of the
            // entry's own title.
            if (mainVideoInfo.getType() == 4 && aggregation != null) {
                holder.titleText.setText(aggregation.getName());
            } else {
                holder.titleText.setText(mainVideoInfo.getTitle());
            }
        }

        if (isNotMatch) {
            // The pending load is cleared first, so a request still in flight cannot replace the
            // default image.
            ImageLoader.with(holder.posterImage).clear(holder.posterImage);
            holder.posterImage.setImageResource(defaultPosterRes);
            return;
        }

        if (mainVideoInfo.getType() == 0) {
            ImageLoader.with(holder.posterImage)
                    .load(2131231083)
                    .apply(videoOptions)
                    .into(holder.posterImage);
            return;
        }

        // Without a loaded aggregation, one is built from the entry's aggregation id alone so the
        // scrap request still has a key.
        Aggregation binding = aggregation == null
                ? new Aggregation(mainVideoInfo.getAggregationId())
                : aggregation;

        // All three conditions must hold for the blurred request: password protection on, blur
        // enabled in config, and the entry locked.
        if (HomeTheater.sPasswordProtection
                && HomeTheater.getTheater().getConfig().isBlurPoster()
                && mainVideoInfo.isLock()) {
            blurPosterRequest
                    .load(new ScrapRequest(binding, mainVideoInfo, false))
                    .into(holder.posterImage);
        } else {
            posterRequest
                    .load(new ScrapRequest(binding, mainVideoInfo, false))
                    .into(holder.posterImage);
        }
    }

    // Runs on the background executor; the result is bound on the main thread.
    private void loadPosterAsync(MainVideoInfo mainVideoInfo, PosterViewHolder holder,
                                 int position, boolean isNotMatch) {
        VideoInfo videoInfo = null;
        Aggregation aggregation = null;

        // History is read only when progress is shown; otherwise both values stay null.
        if (showWatchProgress) {
            Long videoInfoId = mainVideoInfo.getHistoryVideoInfoId();
            if (videoInfoId != null) {
                videoInfo = DatabaseManager.getSession().getVideoInfoDao().load(videoInfoId);
            }

            // The display aggregation is looked up only for type 4 entries that have a history
            // record.
            if (mainVideoInfo.getType() == 4 && videoInfo != null) {
                aggregation = ScrapTool.findDisplayAggregation(videoInfo);
            }
        }

        // The values are copied into final locals so the lambda can capture them.
        final VideoInfo finalVideoInfo = videoInfo;
        final Aggregation finalAggregation = aggregation;
        // By the time this runs the holder may be bound to another item, which is why bindPoster
        // checks the position again.
        mainHandler.post(() ->
                bindPoster(holder, position, finalVideoInfo, mainVideoInfo, finalAggregation, isNotMatch));
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        // position is below nine here because getItemCount caps it.
        MainVideoInfo mainVideoInfo = aggregations.get(position);
        boolean isNotMatch = (mainVideoInfo.getVideoType().intValue()
                == VideoInfoInsertTool.TYPE_NOT_MATCH);
        // Flags may be null or shorter than the list, so both are checked before indexing.
        boolean selected = multiSelect && selectedFlags != null
                && position < selectedFlags.length && selectedFlags[position];
        holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Progress and title are reset before the async result arrives, so a recycled holder does
        // not show the previous item's values.
        holder.progressContainer.setVisibility(View.GONE);
        holder.titleText.setVisibility(showWatchProgress ? View.VISIBLE : View.GONE);
        // Cancels any load still targeting this view, so the previous item's poster cannot land on
        // this one.
        ImageLoader.with(holder.posterImage).clear(holder.posterImage);

        // The last slot (index 8) is a fixed entry without a loaded poster.
        if (position == 8) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(2131755578));
            holder.posterImage.setImageResource(defaultPosterRes);
            holder.progressBar.setVisibility(View.GONE);
            // A recycled holder may still carry an earlier PosterClickListener, so all four
            // listeners are removed for the fixed slot.
            holder.itemRoot.setOnClickListener(null);
            holder.itemRoot.setOnLongClickListener(null);
            holder.itemRoot.setOnKeyListener(null);
            holder.itemRoot.setOnFocusChangeListener(null);
            return;
        }

        // A lookup is queued on every bind. Results can arrive out of order; the position check in
        // bindPoster discards stale ones.
        backgroundExecutor.execute(() ->
                loadPosterAsync(mainVideoInfo, holder, position, isNotMatch));

        PosterClickListener listener = new PosterClickListener(holder);
        holder.itemRoot.setOnClickListener(listener);
        holder.itemRoot.setOnLongClickListener(listener);
        holder.itemRoot.setOnKeyListener(listener);
        holder.itemRoot.setOnFocusChangeListener(listener);
    }

    public void setNavigation(NavigationInfo.Type navigationType) {
        this.navigationType = navigationType;
    }

    /**
     * A season without a backdrop walks up to its parent. It uses the in-memory parent
     * first, then a lookup by parent id. When neither exists, the background is left unchanged.
     */
    public void setDynamicBackground(Aggregation aggregation, ImageView backgroundImage) {
        // A season whose parent is also a season without a backdrop keeps walking up until a level
        // has one.
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON && TextUtils.isEmpty(aggregation.getBackdropPath())) {
            if (aggregation.getParent() != null) {
                this.setDynamicBackground(aggregation.getParent(), backgroundImage);
            } else {
                Aggregation parent = HomeTheater.getTheater().getDataPresenter()
                        .getAggregation(aggregation.getParentId());
                if (parent != null) {
                    this.setDynamicBackground(parent, backgroundImage);
                }
            }
        } else {
            // Uses the same request setup as the posters, with a scrap request built from the
            // aggregation alone.
            this.posterRequest
                    .load(new ScrapRequest(aggregation, false))
                    .into(backgroundImage);
        }
    }

    /**
     * Turning multi-select on allocates fresh all-false flags, so earlier selections are lost.
     * Turning it off drops the flags and the count. Both paths rebind everything to refresh the
     * check icons.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (multiSelect) {
            this.selectedFlags = new boolean[aggregations.size()];
        } else {
            this.selectedFlags = null;
            this.selectedCount = 0;
        }
        notifyDataSetChanged();
    }

    public void setOnHorizontalAggregationListener(OnAggregationActionListener listener) {
        this.aggregationListener = listener;
    }

    public MainVideoInfo getAggregation(int position) {
        return aggregations.get(position);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setAggregations(List<MainVideoInfo> mainVideoInfos) {
        // selectedFlags keeps its old length here; onClick and onBindViewHolder guard against the
        // mismatch.
        aggregations = mainVideoInfos;
        notifyDataSetChanged();
    }

    public ArrayList<Aggregation> getSelectedAggregations() {
        return new ArrayList<Aggregation>();
    }

    /**
     * Needs multi-select on, since the flags are null otherwise. The count becomes the flags
     * length, which is the list size when multi-select was last enabled.
     */
    public void selectAll() {
        Arrays.fill(selectedFlags, true);
        selectedCount = selectedFlags.length;
        notifyItemRangeChanged(0, selectedFlags.length);
    }

    public void selectNothing() {
        // Same precondition as selectAll; clears every flag and resets the count to zero.
        Arrays.fill(selectedFlags, false);
        selectedCount = 0;
        notifyItemRangeChanged(0, selectedFlags.length);
    }

    public List<MainVideoInfo> getAggregations() {
        return aggregations;
    }

    public void updateRating() {
    }

    /**
     * Ends the history lookups' threads; the screen that made this adapter calls it when it is
     * destroyed.
     */
    public void release() {
        // Queued lookups still finish. New tasks are rejected, so execute in a later bind throws
        // RejectedExecutionException.
        backgroundExecutor.shutdown();
    }

    /**
     * Uses the same id-and-type match as the two-argument overload and the same full rebind of the
     * first match.
     */
    public void updateAggregation(Aggregation aggregation) {
        for (int i = 0; i < aggregations.size(); i++) {
            MainVideoInfo mainVideoInfo = aggregations.get(i);
            if (mainVideoInfo.getAggregationId().longValue() == aggregation.getId()
                    && mainVideoInfo.getType() == aggregation.getType()) {
                notifyItemChanged(i);
                return;
            }
        }
    }
}

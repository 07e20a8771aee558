/*
 * Feeds a horizontal RecyclerView row of aggregations, showing at most nine cells; when the list
 * is longer, the ninth cell becomes a "more" tile. Each bind picks the image by aggregation kind:
 * an others collection, a single video, a TV season whose art and progress come from its episode
 * videos, or a plain poster request. It then sets the watch progress bar and attaches one listener
 * to the cell. Multi-select keeps a boolean array indexed by adapter position plus a running
 * count, which the listener toggles and reports through OnHorizontalAggregationListener. The list
 * is replaced wholesale or from a filter result, and single rows are refreshed by id or by a
 * contained video id.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.R;
import app.poster.ScrapRequest;
import com.selnolia.poster.image.AppGlideOptions;
import app.poster.ImageLoader;
import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.filter.FilterResult;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.UpdateTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HorizontalAggregationAdapter extends RecyclerView.Adapter<HorizontalAggregationAdapter.HorizontalAggregationViewHolder>{
    private final DecimalFormat FORMAT = new DecimalFormat("#0.0");
    private List<Aggregation> aggregations = new ArrayList<>(0);
    private OnHorizontalAggregationListener onHorizontalAggregationListener = null;
    /**
     * Drawable for others collections and the "more" tile. The constructor switches it to the
     * horizontal variant, which othersRequest also receives as its placeholder argument.
     */
    private int others = R.drawable.ic_others_large;
    /**
     * Parallel to aggregations by index while multi-select is on. It is sized from the list when
     * multi-select is turned on and set to null when it is turned off.
     */
    private boolean[] selections = new boolean[0];
    /**
     * Count of true entries in selections, kept in step by the click handler, selectAll and
     * selectNothing.
     */
    private int selectedNumber = 0;
    private Activity activity;
    private RequestBuilder<Bitmap> posterRequest;
    private RequestBuilder<Bitmap> othersRequest;
    private RequestOptions videoOptions;
    private int layoutId;
    private boolean isMultiSelect;
    private boolean showName;
    private boolean showLabel;
    private boolean zh;
    private boolean showWatched;
    private NavigationInfo.Type navigation = NavigationInfo.Type.ALL;
    /**
     * The three Glide request objects are built once here so every bind reuses them. Both poster
     * requests and the video options are given the same value 8.
     */
    public HorizontalAggregationAdapter(Activity activity, int mode, boolean showLabel, boolean showName, boolean showWatched) {
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        zh = language.equals("zh");
        int placeholder = R.drawable.ic_horizontal_default_poster;
        layoutId = R.layout.item_horizontal_aggregation;
        others = R.drawable.ic_others_horizontal;
        this.showName = showName;
        this.showLabel = showLabel;
        this.showWatched = showWatched;
        this.activity = activity;
        videoOptions = AppGlideOptions.videoOptions(8);
        posterRequest = AppGlideOptions.posterRequest(activity, placeholder, 8);
        othersRequest = AppGlideOptions.posterRequest(activity, others, 8);
    }

    public Aggregation getAggregation(int position) {
        return aggregations.get(position);
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setNavigation(NavigationInfo.Type navigation) {
        this.navigation = navigation;
    }

    /**
     * Turning multi-select on clears every mark by allocating a fresh array sized to the current
     * list. Turning it off drops the array and resets the count. The full rebind then shows or
     * hides the marks.
     */
    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
        if (isMultiSelect) {
            selections = new boolean[aggregations.size()];
        } else {
            selections = null;
            selectedNumber = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Walks selections by index and collects the aggregations at true indices, in list order.
     */
    public ArrayList<Aggregation> getSelectedAggregations() {
        ArrayList<Aggregation> selected = new ArrayList<>();
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                selected.add(aggregations.get(i));
            }
        }
        return selected;
    }

    /**
     * Clears each cached rating through resetRating, then rebinds every cell so it reads fresh
     * values.
     */
    public void updateRating() {
        for (Aggregation aggregation : aggregations) {
            aggregation.resetRating();
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every index and sets the count to the array length, then rebinds that range so the
     * marks become visible.
     */
    public void selectAll() {
        Arrays.fill(selections, true);
        selectedNumber = selections.length;
        notifyItemRangeChanged(0, selections.length);
    }

    public void selectNothing() {
        Arrays.fill(selections, false);
        selectedNumber = 0;
        notifyItemRangeChanged(0, selections.length);
    }

    @NonNull
    @Override
    public HorizontalAggregationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalAggregationViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalAggregationViewHolder holder, int position) {
        Aggregation aggregation = aggregations.get(position);
        boolean isOthers = aggregation.isOtherCollection();
        if (showName) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(aggregation.getName());
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // Selection marks are set from selections on every bind, and are shown only in
        // multi-select mode.
        holder.selection.setVisibility(isMultiSelect && position < selections.length && selections[position]
                ? View.VISIBLE : View.GONE);
        // watchPosition and count start from the aggregation's own history and duration. The
        // season branch replaces them with values derived from its episode videos.
        AggWatchHistory aggWatchHistory = aggregation.getWatchHistory();
        int watchPosition = aggWatchHistory.getPosition();
        int count = aggregation.getDuration();
        // An others collection without a poster path shows the others drawable directly; the view
        // is cleared through ImageLoader first, before the resource is set.
        if (isOthers) {
            if (aggregation.getPosterPath() == null) {
                ImageLoader.with(holder.icon).clear(holder.icon);
                holder.icon.setImageResource(others);
            } else {
                othersRequest.load(new ScrapRequest(aggregation, true)).into(holder.icon);
            }
        } else if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
            ImageLoader.with(holder.icon).clear(holder.icon);
            ImageLoader.with(holder.focus)
                    .load(R.drawable.ic_poster_video)
                    .apply(videoOptions).into(holder.icon);
        } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            ImageLoader.with(holder.icon).clear(holder.icon);
            try {
                SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                int catalog = seasonInfo.getDataType();
                // The data types listed here try episode art first and break out of the switch
                // once a load has been started. Any other type goes to default, which uses episode
                // art only when an episode is picked, and otherwise the season's or an ancestor's
                // backdrop.
                switch (catalog) {
                    case 2:
                    case 12:
                    case 13:
                    case 1000:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1012: {
                        ArrayList<EpisodeVideo> videos = ScrapTool.getEpisodeVideos(aggregation);
                        count = videos.size();
                        if (count > 0) {
                            // Picks the episode with the latest watch time, starting from the
                            // first episode. A watched episode other than the last clears the
                            // pick, so the next pass takes the following episode. Example with
                            // three episodes, times 0, 5 and 2, none watched: index 0 is picked,
                            // then index 1 wins because 5 > 0, and index 2 loses because 2 < 5.
                            // watchPosition ends at 1 and becomes 2 after the increment.
                            Aggregation chosenEpisode = null;
                            long time = -1;
                            try {
                                for (int i = 0; i < videos.size(); i++) {
                                    EpisodeVideo episodeVideo = videos.get(i);
                                    Aggregation episode = episodeVideo.getEpisode();
                                    if (chosenEpisode == null) {
                                        chosenEpisode = episode;
                                        watchPosition = i;
                                    }
                                    if (episode.getLastWatchTime() > time) {
                                        time = episode.getLastWatchTime();
                                        chosenEpisode = episode;
                                        watchPosition = i;
                                    }
                                    if (episode.isWatched() && i < videos.size() - 1) {
                                        chosenEpisode = null;
                                        watchPosition = i;
                                    }
                                }
                                // Turns the zero-based index into a count of episodes reached,
                                // which the progress bar measures against count.
                                watchPosition += 1;
                                // When no episode is picked, this line throws before break is
                                // reached, so the catch below lets control fall into default.
                                EpisodeInfo episodeInfo = (EpisodeInfo) chosenEpisode.getAggregation();
                                // Episode art is used when the picked episode has a backdrop or a
                                // still. Otherwise the season's own poster request is loaded.
                                if (chosenEpisode.getBackdropPath() != null || episodeInfo.getStillPath() != null) {
                                    this.posterRequest.load(new ScrapRequest(chosenEpisode, false))
                                            .into(holder.icon);
                                } else {
                                    this.posterRequest.load(new ScrapRequest(aggregation, false))
                                            .into(holder.icon);
                                }
                                break;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    // no episode poster found: fall through to the generic handling
                    default: {
                        ArrayList<EpisodeVideo> videos = ScrapTool.getEpisodeVideos(aggregation);
                        count = videos.size();
                        if (videos.size() > 0) {
                            Aggregation chosenEpisode = null;
                            long time = -1;
                            try {
                                for (int i = 0; i < videos.size(); i++) {
                                    EpisodeVideo episodeVideo = videos.get(i);
                                    Aggregation episode = episodeVideo.getEpisode();
                                    if (chosenEpisode == null) {
                                        chosenEpisode = episode;
                                        watchPosition = i;
                                    }
                                    if (episode.getLastWatchTime() > time) {
                                        time = episode.getLastWatchTime();
                                        chosenEpisode = episode;
                                        watchPosition = i;
                                    }
                                    if (episode.isWatched() && i < videos.size() - 1) {
                                        chosenEpisode = null;
                                        watchPosition = i;
                                    }
                                }
                                watchPosition += 1;
                                // Here a null pick is checked. Missing episode art climbs to the
                                // season's or show's backdrop through setDynamicBackground.
                                if (chosenEpisode != null) {
                                    EpisodeInfo episodeInfo = (EpisodeInfo) chosenEpisode.getAggregation();
                                    if (chosenEpisode.getBackdropPath() != null || episodeInfo.getStillPath() != null) {
                                        this.posterRequest.load(new ScrapRequest(chosenEpisode, false)).into(holder.icon);
                                    } else {
                                        setDynamicBackground(aggregation, holder.icon);
                                    }
                                } else {
                                    setDynamicBackground(aggregation, holder.icon);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            } catch (Exception exception) {
                // Any failure in the season branch, such as the cast to SeasonInfo, loads a
                // request built on a new, empty Aggregation instead.
                posterRequest.load(new ScrapRequest(new Aggregation(), false)).into(holder.icon);
                exception.printStackTrace();
            }
        } else {
            posterRequest.load(new ScrapRequest(aggregation, false)).into(holder.icon);
        }
        // The watched icon exists only when the layout has a label layout; it is hidden on every
        // bind.
        if (holder.watchedIcon != null) {
            holder.watchedIcon.setVisibility(View.GONE);
        }
        holder.watchProgress.setVisibility(View.VISIBLE);
        // Watched items show a full bar; all others show watchPosition out of count. For a season
        // with three episode videos where index 1 was picked, the bar reads 2 of 3.
        if (aggregation.isWatched()) {
            holder.watchProgress.setMax(100);
            holder.watchProgress.setProgress(100);
        } else {
            holder.watchProgress.setMax(count);
            holder.watchProgress.setProgress(watchPosition);
        }
        // A new listener per bind holds the holder, not the position. It reads getAdapterPosition
        // when an event arrives, so it follows moves and removals.
        AggregationListener aggregationListener = new AggregationListener(holder);
        holder.focus.setOnClickListener(aggregationListener);
        holder.focus.setOnLongClickListener(aggregationListener);
        holder.focus.setOnKeyListener(aggregationListener);
        holder.focus.setOnFocusChangeListener(aggregationListener);
        // the last visible slot is shown as a "more" entry
        if (position == 8 && aggregations.size() > 9) {
            // With exactly nine items the ninth cell binds normally. Only a longer list turns it
            // into the tile, which overrides the name, image and progress set above.
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(activity.getString(R.string.more));
            ImageLoader.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(others);
            holder.watchProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A season without a backdrop climbs to its parent, or looks the parent up by id when no
     * parent object is attached. It stops at the first ancestor that is not a season or has a
     * backdrop. If the lookup returns null, no image is loaded.
     */
    public void setDynamicBackground(Aggregation aggregation, ImageView icon) {
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON && TextUtils.isEmpty(aggregation.getBackdropPath())) {
            if (aggregation.getParent() != null) {
                setDynamicBackground(aggregation.getParent(), icon);
            } else {
                Aggregation parent = HomeTheater.getTheater().getDataPresenter().getAggregation(aggregation.getParentId());
                if (parent != null) {
                    setDynamicBackground(parent, icon);
                }
            }
        } else {
            posterRequest.load(new ScrapRequest(aggregation, false)).into(icon);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row at nine cells, so aggregations past the ninth are never bound. When such
        // items exist, the ninth cell becomes the "more" tile.
        if (getAggregations().size() >= 9) {
            return 9;
        }
        return getAggregations().size();
    }

    private void hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setAggregations(FilterResult<Aggregation> result) {
        // Applies when multi-select is off, the filter asks for animation, and both the old and
        // new lists are non-empty. Then only the removals and insertions the result lists are
        // announced, so RecyclerView can animate them. In every other case the whole row is
        // rebound.
        if (!isMultiSelect && result.isDoAnimation() && aggregations.size() > 0 && result.getList().size() > 0) {
            aggregations = result.getList();
            for (int value : result.getRemovedPositions()) {
                notifyItemRemoved(value);
            }
            for (int value : result.getInsertPositions()) {
                notifyItemInserted(value);
            }
        } else {
            aggregations = result.getList();
            notifyDataSetChanged();
        }
    }

    public void setAggregations(List<Aggregation> aggregations) {
        // Replaces the backing list by reference and rebinds everything. selections is not resized
        // here, so marks stay tied to their old indices.
        this.aggregations = aggregations;
        notifyDataSetChanged();
    }

    /**
     * Finds the first item whose id equals the source id by value. The update callback then
     * applies source to that item, and only that row is rebound; later duplicates are left
     * unchanged.
     */
    public void updateAggregation(Aggregation source, UpdateTool.AggregationUpdate aggregationUpdate) {
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation item = aggregations.get(i);
            if (item.getId().longValue() == source.getId().longValue()) {
                aggregationUpdate.update(item, source);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebinds the first row whose id matches, without changing the item.
     */
    public void updateAggregation(Aggregation aggregation) {
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation item = aggregations.get(i);
            if (item.getId().longValue() == aggregation.getId().longValue()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebinds the first row whose tree contains the given video, so a season or collection cell
     * refreshes when one of its videos changes.
     */
    public void updateVideo(Aggregation video) {
        for (int i = 0; i < aggregations.size(); i++) {
            if (isChildVideo(aggregations.get(i), video.getId())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A video is a single one matched by id. Any other type matches if some descendant does,
     * searched depth-first.
     */
    private boolean isChildVideo(Aggregation aggregation, long video) {
        if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
            return aggregation.getId() == video;
        } else {
            ArrayList<Aggregation> children = aggregation.getAggregations();
            if (children != null) {
                for (Aggregation child : children) {
                    if (isChildVideo(child, video)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public List<Aggregation> getAggregations() {
        return aggregations;
    }

    public void setOnHorizontalAggregationListener(OnHorizontalAggregationListener onHorizontalAggregationListener) {
        this.onHorizontalAggregationListener = onHorizontalAggregationListener;
    }

    /**
     * Holds the views of one cell. Views inside label_layout and history_layout are looked up only
     * when those containers exist, and are left null otherwise.
     */
    class HorizontalAggregationViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView selection;
        final View focus;
        final TextView name;
        TextView timeline;
        final ImageView label;
        final ImageView lock;
        TextView historyInfo;
        TextView historyInfo1;
        ProgressBar watchProgress;
        final View historyLayout;
        TextView voteA;
        TextView voteB;
        final View voteAverageLayout;
        final ImageView watchedIcon;

        HorizontalAggregationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            selection = itemView.findViewById(R.id.selection);
            focus = itemView.findViewById(R.id.focus);
            name = itemView.findViewById(R.id.name);
            timeline = itemView.findViewById(R.id.time);
            RelativeLayout labelLayout = itemView.findViewById(R.id.label_layout);
            // When the label layout is present, it and its vote average block are made visible
            // here, once per holder.
            if (labelLayout != null) {
                labelLayout.setVisibility(View.VISIBLE);
                lock = labelLayout.findViewById(R.id.lock);
                label = labelLayout.findViewById(R.id.label);
                voteAverageLayout = labelLayout.findViewById(R.id.vote_average_layout);
                voteAverageLayout.setVisibility(View.VISIBLE);
                voteA = voteAverageLayout.findViewById(R.id.vote_a);
                voteB = voteAverageLayout.findViewById(R.id.vote_b);
                watchedIcon = labelLayout.findViewById(R.id.watched);
            } else {
                lock = null;
                label = null;
                watchedIcon = null;
                voteAverageLayout = null;
                voteA = null;
                voteB = null;
            }
            watchProgress = itemView.findViewById(R.id.watch_progress);
            historyLayout = itemView.findViewById(R.id.history_layout);
            if (historyLayout != null) {
                historyInfo = historyLayout.findViewById(R.id.history_info);
                historyInfo1 = historyLayout.findViewById(R.id.history_info1);
            }
        }
    }

    /**
     * Callbacks from the cells. onSelect receives the current selection count and the full list
     * size, not the number of cells shown.
     */
    public interface OnHorizontalAggregationListener {
        void onAggregationClick(int position, View view, Aggregation aggregation);

        void onAggregationFocus(View focus, int position, boolean hasFocus, Aggregation aggregation);

        boolean onAggregationKey(View focus, int position, int keyCode, KeyEvent event, Aggregation aggregation);

        void onAggregationLongClick(Aggregation aggregation);

        void onSelect(int selectedNumber, int number);
    }

    /**
     * One instance handles click, long click, key and focus events for a cell's focus view.
     */
    class AggregationListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener, View.OnFocusChangeListener {
        private HorizontalAggregationViewHolder holder;

        private AggregationListener(HorizontalAggregationViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            // In multi-select, a click flips the flag at the holder's current position and updates
            // the mark and the count in place, without a rebind, then reports the new count. A
            // position outside the array, such as NO_POSITION, is ignored.
            if (isMultiSelect) {
                if (position >= 0 && position < selections.length) {
                    if (selections[position]) {
                        selections[position] = false;
                        holder.selection.setVisibility(View.GONE);
                        selectedNumber--;
                    } else {
                        selections[position] = true;
                        holder.selection.setVisibility(View.VISIBLE);
                        selectedNumber++;
                    }
                    if (onHorizontalAggregationListener != null) {
                        onHorizontalAggregationListener.onSelect(selectedNumber, aggregations.size());
                    }
                }
            } else if (onHorizontalAggregationListener != null) {
                // Outside multi-select the click is forwarded together with the focus view; the
                // position is read at event time.
                onHorizontalAggregationListener.onAggregationClick(position, holder.focus,
                        aggregations.get(holder.getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onHorizontalAggregationListener != null) {
                onHorizontalAggregationListener.onAggregationLongClick(aggregations.get(holder.getAdapterPosition()));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return onHorizontalAggregationListener != null
                    && onHorizontalAggregationListener.onAggregationKey(v, holder.getAdapterPosition(),
                    keyCode, event, aggregations.get(holder.getAdapterPosition()));
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The name's selected state follows focus. The focus callback fires only for a
            // position inside the list.
            if (holder.name != null) {
                holder.name.setSelected(hasFocus);
            }
            int position = holder.getAdapterPosition();
            if (onHorizontalAggregationListener != null && position >= 0 && position < aggregations.size()) {
                onHorizontalAggregationListener.onAggregationFocus(v, position, hasFocus, aggregations.get(position));
            }
        }
    }
}

/*
 * Feeds a RecyclerView grid of MainVideoInfo rows. The constructor uses the mode to pick the item
 * layout, the placeholder and the Glide request builders, and onBindViewHolder fills each cell
 * with its title, lock badge, score, label, watched mark and history or duration text, then loads
 * its poster. The setAggregations overloads replace or append the list, while updateAggregation
 * and updateVideo rebind single rows found by id. Multi-select keeps a boolean array parallel to
 * the list. setMultiSelect sizes that array, and the per-cell AggregationClickListener toggles its
 * entries and reports counts through OnAggregationListener. Click, long-click, key and focus
 * events all pass through that listener, which reads the adapter position at event time before it
 * touches the list.
 */
package com.selnolia.poster.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.douban.parse.StringUtil;
import app.videoinfo.VideoInfoInsertTool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.FilterResult;

public class AggregationAdapter3 extends RecyclerView.Adapter<AggregationAdapter3.AggregationViewHolder> {
    protected List<MainVideoInfo> aggregations = new ArrayList<>(0);
    private OnAggregationListener listener = null;
    /**
     * The drawable shown for TYPE_OTHER rows and passed to the icon request. The constructor
     * replaces it for each known mode.
     */
    private int placeholderRes = 2131231063;
    /**
     * Holds one flag per list position while multi-select is on. setMultiSelect sizes it to the
     * list as it is at that moment, appending rows extends it, and it is set to null when
     * multi-select is turned off.
     */
    private boolean[] selected = new boolean[0];
    /**
     * When true, bind shows the selection mark and hides the overlays, and a click toggles the row
     * instead of calling onAggregationClick.
     */
    private boolean multiSelect;
    /**
     * A running count of true flags, kept by the click toggles, selectAll and selectNothing, and
     * reported through onSelect.
     */
    private int selectedCount = 0;
    /**
     * These are built once in the constructor and reused on every bind. videoOptions styles the
     * fixed image of type-0 rows, and the two poster builders are chosen in setPosterIcon.
     */
    private com.bumptech.glide.request.RequestOptions videoOptions;
    private com.bumptech.glide.RequestBuilder<Bitmap> posterRequest;
    private com.bumptech.glide.RequestBuilder<Bitmap> blurPosterRequest;
    private com.bumptech.glide.RequestBuilder<Bitmap> iconRequest;
    private int itemLayoutRes;
    private boolean showTitle;
    private boolean showScore;
    private boolean showLabel;
    private boolean showLock;
    private boolean showWatched;
    private boolean chinese;
    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * A value of 5 or 105 makes non-history cells show the video duration in minutes.
     */
    private int sort;

    /**
     * HISTORY switches bind to resume and last-watched text and blurs hidden videos. The value is
     * also passed to PosterUtils.getLabel.
     */
    private NavigationInfo.Type navigationType = NavigationInfo.Type.ALL;
    private String area;
    private String genres;
    private HashSet<NavigationInfo.Type> navigationTypes = new HashSet<>();
    /**
     * The row id whose progress bar is shown. Only updateAggregation(Aggregation) sets it, and
     * null means no row shows the bar.
     */
    private Long playingId = null;

    /**
     * Modes -2, -1, 0 and -3 each pick the layout, placeholder, corner radius and poster
     * drawables. Any other mode keeps the defaults set here and in the field initializers.
     */
    public AggregationAdapter3(Activity activity, int mode,
                               boolean showTitle, boolean showScore, boolean showLabel,
                               boolean showLock, boolean showWatched) {
        this.showTitle = showTitle;
        this.showScore = showScore;
        this.showLabel = showLabel;
        this.showLock = showLock;
        this.showWatched = showWatched;
        // Derived once from the locale's language and passed to getLabel when each cell is bound.
        chinese = activity.getResources().getConfiguration().locale.getLanguage().equals("zh");
        int posterRes = 2131230971;
        int iconRes = 2131230971;
        int corners = -1;
        switch (mode) {
            case -2:
                itemLayoutRes = 2131558602;
                placeholderRes = 2131231067;
                corners = 4;
                posterRes = 2131230976;
                iconRes = 2131230976;
                break;
            case -1:
                itemLayoutRes = 2131558581;
                placeholderRes = 2131231065;
                corners = 6;
                posterRes = 2131230973;
                iconRes = 2131230973;
                break;
            case 0:
                itemLayoutRes = 2131558576;
                placeholderRes = 2131231063;
                corners = 8;
                posterRes = 2131230971;
                iconRes = 2131230971;
                break;
            case -3:
                itemLayoutRes = 2131558587;
                placeholderRes = 2131231066;
                // Mode -3 turns off every overlay, whatever flags were passed in, and keeps
                // corners at -1.
                this.showTitle = false;
                this.showScore = false;
                this.showLabel = false;
                this.showLock = false;
                this.showWatched = false;
                posterRes = 2131230975;
                iconRes = 2131230974;
                break;
        }
        this.videoOptions = PosterRequests.videoOptions(corners);
        this.posterRequest = PosterRequests.posterRequest(activity, posterRes, iconRes, corners);
        this.blurPosterRequest = PosterRequests.posterBlurRequest(activity, iconRes,
                corners);
        this.iconRequest = PosterRequests.posterRequest(activity, placeholderRes,
                corners);
    }

    /**
     * Null views are skipped, because a layout without reLayout or progressLayout leaves those
     * holder fields null.
     */
    private void hideViews(View ...views){
        for (View view : views) {
            if(view != null){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the stored Aggregation by the row's aggregation id, gives it the row's title as its
     * name, clears attached, and publishes it to the theater's data presenter. It returns null,
     * and publishes nothing, when the id is not in the database.
     */
    public Aggregation getAggregation(int position) {
        MainVideoInfo vs = aggregations.get(position);
        Aggregation aggregation = DatabaseManager.getSession().getAggregationDao()
                .load(vs.getAggregationId());
        if (aggregation != null) {
            aggregation.setName(vs.getTitle());
            aggregation.setAttached(false);
            HomeTheater.getTheater().getDataPresenter().setAggregationData(aggregation);
        }

        return aggregation;
    }

    /**
     * Walks the flag array rather than the list, so rows beyond the array's length are never
     * returned.
     */
    public ArrayList<MainVideoInfo> getSelectedAggregations() {
        ArrayList<MainVideoInfo> aggregations = new ArrayList<>();

        for (int i = 0; i < selected.length; i++) {
            if (selected[i])
                aggregations.add(this.aggregations.get(i));
        }

        return aggregations;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Only the flags change here. Cells pick them up on their next bind, since nothing is
     * notified.
     */
    public void reset(boolean showScore, boolean showLabel, boolean showLock, boolean showWatched) {
        this.showScore = showScore;
        this.showLabel = showLabel;
        this.showLock = showLock;
        this.showWatched = showWatched;
    }

    /**
     * The count is taken from the array length, so it matches the number of flags. All of those
     * rows are rebound so their marks redraw.
     */
    public void selectAll() {
        Arrays.fill(selected, true);
        selectedCount = selected.length;
        notifyItemRangeChanged(0, selected.length);
    }

    public void selectNothing() {
        Arrays.fill(selected, false);
        selectedCount = 0;
        notifyItemRangeChanged(0, selected.length);
    }

    /**
     * Rows are animated only outside multi-select, when animation is requested and both the old
     * and new lists are non-empty. Removals are notified before insertions, using positions that
     * FilterResult has already computed. Every other case replaces the list and rebinds
     * everything.
     */
    public void setAggregations(FilterResult<MainVideoInfo> aggregations) {
        if (!multiSelect && aggregations.isDoAnimation() && this.aggregations.size() > 0
                && aggregations.getList().size() > 0) {
            this.aggregations = aggregations.getList();

            for (Integer removedPosition : aggregations.getRemovedPositions()) {
                notifyItemRemoved(removedPosition);
            }
            for (Integer insertPosition : aggregations.getInsertPositions()) {
                notifyItemInserted(insertPosition);
            }
        } else {
            this.aggregations = aggregations.getList();
            notifyDataSetChanged();
        }
    }

    /**
     * Turning multi-select on starts a fresh all-false array, so earlier picks are dropped. A full
     * rebind is needed because every cell's mark and overlays change.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (multiSelect) {
            selected = new boolean[aggregations.size()];
        } else {
            selected = null;
            selectedCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the type set with this single type.
     */
    public void setNavigation(NavigationInfo.Type type) {
        this.navigationType = type;
        navigationTypes.clear();
        navigationTypes.add(type);
    }

    /**
     * A bare Aggregation that carries only the id is wrapped with the row into a ScrapRequest. A
     * hidden video is blurred only in HISTORY. Otherwise the poster is blurred when password
     * protection and the blur setting are both on and the row is locked.
     */
    public void setPosterIcon(AggregationViewHolder holder, MainVideoInfo vs) {
        Aggregation aggregation = new Aggregation();
        aggregation.setId(vs.getAggregationId());
        if (vs.getIsHideVideo()) {
            if (navigationType == NavigationInfo.Type.HISTORY) {
                blurPosterRequest.load(new ScrapRequest(aggregation, vs, true))
                        .into(holder.icon);
            } else {
                posterRequest.load(new ScrapRequest(aggregation, vs, true))
                        .into(holder.icon);
            }
        } else if (HomeTheater.sPasswordProtection && HomeTheater.getTheater().getConfig()
                .isBlurPoster() && vs.isLock()) {
            blurPosterRequest.load(new ScrapRequest(aggregation, vs, true))
                    .into(holder.icon);
        } else {
            posterRequest.load(new ScrapRequest(aggregation, vs, true))
                    .into(holder.icon);
        }
    }

    /**
     * A row matches only when its aggregation id, its inner aggregation id and its type all equal
     * the given aggregation's. Only the first match is rebound, and true tells the caller a row
     * was found.
     */
    public boolean updateAggregation(Aggregation aggregation, UpdateTool.AggregationUpdate aggregationUpdate) {
        if (aggregation != null) {
            for (int i = 0; i < aggregations.size(); i++) {
                MainVideoInfo tmp = aggregations.get(i);
                if (tmp.getAggregationId().longValue() == aggregation.getId().longValue()
                        && tmp.getIAggregationId().longValue() == aggregation
                        .getAggregationId() && tmp.getType() == aggregation
                        .getType()) {
                    notifyItemChanged(i, null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each row holds a comma-separated id string, and empty parts are skipped, so "12,,34" gives
     * {"12","34"} and video id 34 matches. Only the first row that contains the id is rebound.
     */
    public void updateVideo(Aggregation aggregation) {
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
        if (videoInfo == null
                || videoInfo.getId() == null) {
            return;
        }
        for (int i = 0; i < aggregations.size(); i++) {
            String videoIds = aggregations.get(i).getVideoIds();
            HashSet<String> videoIdArray = new HashSet<>();
            if (StringUtil.isEmpty(videoIds)) {
                continue;
            }
            String[] ids = videoIds.split(",");
            for (String id : ids) {
                if (!StringUtil.isEmpty(id)) {
                    videoIdArray.add(id);
                }
            }
            if (videoIdArray.contains(String.valueOf(videoInfo.getId()))) {
                notifyItemChanged(i, null);
                break;
            }
        }
    }

    public void notifyItemAniChanged(int position, RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(final AggregationViewHolder holder, int position) {
        // The list is indexed by the holder's current adapter position rather than the position
        // argument.
        MainVideoInfo vs = aggregations.get(holder.getAdapterPosition());
        boolean other = vs.getVideoType() == VideoInfoInsertTool.TYPE_OTHER;
        boolean playing = playingId != null && playingId.equals(vs.getId());
        if(playing){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.show();
        }else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.hide();
        }
        // Title
        if (showTitle) {
            // When showTitle is off, the title's visibility and text are left as the layout or an
            // earlier bind set them.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(vs.getTitle());
        }

         // In multi-select only the selection mark is shown, and the overlays are hidden.
         if (multiSelect) {
            // selected must cover this position.
            holder.selectedMark.setVisibility(selected[holder.getAdapterPosition()] ? View
                    .VISIBLE : View.GONE);
             hideViews(holder.labelIcon, holder.badgeIcon, holder.scoreLayout, holder.watchedIcon,
                     holder.progressLayout);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            // Badge
            if(showLock){
                holder.badgeIcon.setVisibility(vs.isLock() ? View.VISIBLE : View.GONE);
            }else {
                hideViews(holder.badgeIcon);
            }

            // Score
            if(showScore && !other){
                // Scores of 10 or more show "10" with no decimal. Below that the score is rounded
                // to one decimal and split after its first character, so 7.46 gives
                // round(74.6)=75, then 7.5, which shows as "7" and ".5".
                if(vs.getVideoScore() <= 0){
                    holder.scoreLayout.setVisibility(View.GONE);
                }else {
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    if(vs.getVideoScore() >= 10) {
                        holder.scoreText.setText(String.valueOf(10));
                        holder.scoreDecimalText.setText("");
                    }else {
                        String score = String.valueOf(Math.round(vs.getVideoScore()*10)/10.0);
                        holder.scoreText.setText(score.substring(0, 1));
                        holder.scoreDecimalText.setText(score.substring(1));
                    }
                }
            }else {
                hideViews(holder.scoreLayout);
            }

            // Label
            if(showLabel && !other){
                // getLabel returns -1 when the row has no label.
                int icon = PosterUtils.getLabel(vs, navigationType, chinese);
                if (icon == -1) {
                    holder.labelIcon.setVisibility(View.GONE);
                } else {
                    holder.labelIcon.setVisibility(View.VISIBLE);
                    holder.labelIcon.setImageResource(icon);
                }
            }else{
                hideViews(holder.labelIcon);
            }

            // Watched
                if(showWatched && !other){
                    // watchedIcon can be null even when reLayout exists, so it is checked
                    // separately.
                    if(holder.watchedIcon != null) {
                        holder.watchedIcon.setVisibility(vs.getAllWatched() ? View.VISIBLE :
                                View.GONE);
                    }
                }else {
                    hideViews(holder.watchedIcon);
                }


            // The history display needs both progressLayout and lastWatchText. Without them this
            // block leaves the cell as it is.
            if (navigationType == NavigationInfo.Type.HISTORY) {// History
                Context context = holder.itemView.getContext();
                if(holder.progressLayout != null && holder.lastWatchText != null) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    // A row with one watched item gets a fixed resume string. For types 6, 2, 3
                    // and 4, the last-watched name is shown. An all-digit name on a TV video goes
                    // through a format string with its integer value, so "12" becomes 12, and any
                    // other name is shown as is.
                    if(vs.getIsHaveOneWatched()) {
                        holder.resumeText.setVisibility(View.VISIBLE);
                        holder.resumeText.setText(context.getString(2131756142));
                        if(vs.getType() == 6 || vs.getType() == 2 || vs.getType() == 4 || vs.getType() == 3){
                            if(!StringUtil.isEmpty(vs.getLastWatchName())){
                                holder.lastWatchText.setVisibility(View.VISIBLE);
                                if(vs.getLastWatchName().matches("^[0-9]+$")){
                                    if(vs.getVideoType() == VideoInfoInsertTool.TYPE_TV){
                                        holder.lastWatchText.setText(context.getString(2131755359, Integer.valueOf(vs.getLastWatchName())));
                                    }else{
                                        holder.lastWatchText.setText(vs.getLastWatchName());
                                    }
                                }else{
                                    holder.lastWatchText.setText(vs.getLastWatchName());

                                }
                            }else{
                                holder.lastWatchText.setVisibility(View.GONE);
                            }
                        }else{
                            holder.lastWatchText.setVisibility(View.GONE);
                        }
                    }else {
                        // The resume time is the full duration once the history video is watched,
                        // and the play point otherwise. If it is 0 or the video is missing,
                        // resumeText is not touched here.
                        VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().load(vs.getHistoryVideoInfoId());
                        if (video != null) {
                            int duration = 0;
                            if (video.isWatched()) {
                                duration = video.getDuration();
                            } else {
                                duration = video.getPlayPoint();
                            }
                            if (duration != 0) {
                                holder.resumeText.setVisibility(View.VISIBLE);
                                holder.resumeText.setText(context.getString(2131756141, PosterUtils.formatTime(duration)));
                            }
                        }

                        if(vs.getType() == 6 || vs.getType() == 2
                                || vs.getType() == 3 || vs.getType() == 4){
                            if(!StringUtil.isEmpty(vs.getLastWatchName())){
                                holder.lastWatchText.setVisibility(View.VISIBLE);
                                if(vs.getLastWatchName().matches("^[0-9]+$")){
                                    if(vs.getVideoType() == VideoInfoInsertTool.TYPE_TV){
                                        holder.lastWatchText.setText(context.getString(2131755359, Integer.valueOf(vs.getLastWatchName())));
                                    }else{
                                        holder.lastWatchText.setText(vs.getLastWatchName());
                                    }
                                }else{
                                    holder.lastWatchText.setText(vs.getLastWatchName());
                                }

                            }else{
                                holder.lastWatchText.setVisibility(View.GONE);
                            }
                        }else{
                            holder.lastWatchText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
            if(holder.progressLayout != null) {
                // The duration is divided by 60000 to give minutes, so 5,400,000 becomes 90. A row
                // with no duration hides the progress area.
                if(sort == 5 || sort == 105){
                    if(vs.getVideoDuration() > 0){
                        holder.progressLayout.setVisibility(View.VISIBLE);
                        holder.resumeText.setVisibility(View.VISIBLE);
                        holder.resumeText.setText(holder.itemView.getContext().getString(2131755775
                                , (vs.getVideoDuration()/60000)));
                    }else{
                        holder.progressLayout.setVisibility(View.GONE);
                    }
                }else {
                    holder.progressLayout.setVisibility(View.GONE);
                }
            }
            if(holder.lastWatchText != null) {
                holder.lastWatchText.setVisibility(View.GONE);
            }
            }
        }

        // Any pending Glide load is cleared first, so a request started for this recycled view
        // cannot later overwrite the placeholder or the fixed image.
        if (other) {
                ImageLoader.with(holder.icon).clear(holder.icon);
                holder.icon.setImageResource(placeholderRes);
        } else {
            if (vs.getType() == 0) {
                ImageLoader.with(holder.icon).clear(holder.icon);
                ImageLoader.with(holder.contentView).load(2131231083).apply(videoOptions).into(holder.icon);
            } else {
            setPosterIcon(holder, vs);
        }
    }
        // A new listener is tied to the holder on each bind, so events read the holder's position
        // when they happen rather than the one bound here.
        AggregationClickListener listener = new AggregationClickListener(holder);
        holder.contentView.setOnClickListener(listener);
        holder.contentView.setOnLongClickListener(listener);
        holder.contentView.setOnKeyListener(listener);
        holder.contentView.setOnFocusChangeListener(listener);
    }



    @Override
    public AggregationViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return new AggregationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false));
    }

    public void updateAggregation(Aggregation aggregation) {
        // -10 is used when there is no parent, so on that side only a row whose aggregation id is
        // -10 could match.
        long parentCollection = -10;
        if (aggregation.hasParent()) {
            parentCollection = aggregation.getParentCollection();
        }
        for (int i = 0; i < aggregations.size(); i++) {
            MainVideoInfo vs = aggregations.get(i);
            if (vs.getAggregationId().longValue() == aggregation.getId().longValue() || parentCollection == vs
                    .getAggregationId().longValue()) {
                // playingId follows the refresh flag of the matched row. Only that row is rebound,
                // and the search stops at the first row matching the id or the parent collection.
                if(aggregation.isRefresh()){
                    playingId = vs.getId();
                }else {
                    playingId = null;
                }
                notifyItemChanged(i, null);
                break;
            }
        }
    }

    /**
     * In sync mode the given list replaces the current one. Otherwise it is appended into the list
     * object already held, which may be one a caller passed in. The flag array is then extended
     * with false entries and only the new range is notified, so 20 rows plus 10 notifies (20, 10).
     */
    public void setAggregations(List<MainVideoInfo> aggregations, boolean sync) {
        int size = aggregations.size();
        if (sync) {
            this.aggregations = aggregations;
            notifyDataSetChanged();
        } else {
            int start = this.aggregations.size();
            this.aggregations.addAll(aggregations);
            if (multiSelect) {
                selected = Arrays.copyOf(selected, this.aggregations.size());
            }
            notifyItemRangeInserted(start, size);
        }
    }

    public List<Aggregation> getAggregations() {
        return new ArrayList<>();
    }

    /**
     * Nothing is notified here, so the caller must refresh the view.
     */
    public void setAggregations(List<MainVideoInfo> aggregations) {
        this.aggregations = aggregations;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setNavigationList(HashSet<NavigationInfo.Type> navigationList) {
        this.navigationTypes = navigationList;
    }

    public void setOnAggregationListener(OnAggregationListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return aggregations.size();
    }

    /**
     * Returns the held list itself, so changes made through it bypass notification.
     */
    public List<MainVideoInfo> getList(){
        return aggregations;
    }

    /**
     * Rebinds every row so the score and label overlays are recomputed.
     */
    public void updateRating() {
        notifyItemRangeChanged(0, aggregations.size());
    }

    /**
     * onSelect receives the selected count and the list size after each multi-select toggle.
     */
    public interface OnAggregationListener {
        void onAggregationClick(int position, View view, MainVideoInfo vs);

        void onAggregationFocus(View view, int position, boolean hasFocus, MainVideoInfo vs);

        void onAggregationLongClick(MainVideoInfo vs);

        boolean onAggregationKey(View view, int position, int keyCode, KeyEvent event, MainVideoInfo vs);

        void onSelect(int count, int total);

    }

    /**
     * Layouts without reLayout leave the overlay views null, and layouts without progressLayout
     * leave resumeText and lastWatchText null. Bind checks for these nulls.
     */
    static class AggregationViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView selectedMark;
        final View contentView;

        final TextView titleText;
        final ImageView badgeIcon;
        final ImageView labelIcon;
        final View scoreLayout;
        final TextView scoreText;
        final TextView scoreDecimalText;
        final ImageView watchedIcon;
        ContentLoadingProgressBar progressBar;

        final View progressLayout;
        TextView resumeText;
        TextView lastWatchText;

        AggregationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            selectedMark = view.findViewById(R.id.selected_mark);
            contentView = view.findViewById(R.id.content);

            titleText = view.findViewById(R.id.title);
            progressBar = view.findViewById(R.id.progress_bar);
            RelativeLayout reLayout = view.findViewById(R.id.reLayout);
            if (reLayout != null) {
                // reLayout and the score layout are made visible when the holder is created. Bind
                // then hides them for each row as needed.
                reLayout.setVisibility(View.VISIBLE);
                badgeIcon = reLayout.findViewById(R.id.badgeIcon);
                labelIcon = reLayout.findViewById(R.id.labelIcon);
                scoreLayout = reLayout.findViewById(R.id.ratingLayout);
                scoreLayout.setVisibility(View.VISIBLE);
                scoreText = scoreLayout.findViewById(R.id.ratingText);
                scoreDecimalText = scoreLayout.findViewById(R.id.ratingDecimalText);
                watchedIcon = reLayout.findViewById(R.id.watchedIcon);
            }else{
                badgeIcon = null;
                labelIcon = null;
                watchedIcon = null;
                scoreLayout = null;
                scoreText = null;
                scoreDecimalText = null;
            }
            progressLayout = view.findViewById(R.id.progressLayout);

            if(progressLayout != null) {
                resumeText = progressLayout.findViewById(R.id.resumeText);
                lastWatchText = progressLayout.findViewById(R.id.lastWatchText);
            }
        }
    }

    class AggregationClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener, View.OnFocusChangeListener {
        private AggregationViewHolder holder;

        private AggregationClickListener(AggregationViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The flag, the mark and the count change in place without a rebind, and then onSelect
            // reports the new count against the list size.
            if (multiSelect) {
                int position = holder.getAdapterPosition();
                if(position < 0 || position > aggregations.size()){
                    return;
                }
                if (selected[position]) {
                    selected[position] = false;
                    holder.selectedMark.setVisibility(View.GONE);

                    selectedCount--;
                } else {

                    selected[position] = true;
                    holder.selectedMark.setVisibility(View.VISIBLE);

                    selectedCount++;
                }
                if (AggregationAdapter3.this.listener != null) {
                    AggregationAdapter3.this.listener.onSelect(selectedCount, aggregations
                            .size());
                }
            } else {
                // Outside multi-select, a click is forwarded only for a position inside the list.
                int position = holder.getAdapterPosition();
                if (AggregationAdapter3.this.listener != null && position >= 0
                        && position < aggregations.size()) {
                    MainVideoInfo vs = aggregations.get(position);
                    listener.onAggregationClick(holder.getAdapterPosition(),
                            holder.contentView, vs);
                }
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The title's selected state follows focus. The listener hears of focus only for valid
            // positions.
            if (holder.titleText != null) {
                holder.titleText.setSelected(hasFocus);
            }
            int position = holder.getAdapterPosition();
            if (listener != null && position >= 0 && position < aggregations.size()) {
                listener.onAggregationFocus(view, position, hasFocus, aggregations.get
                        (position));
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Returning false lets the default key handling run. Otherwise the listener's result
            // decides whether the key is consumed.
            if(listener == null || holder.getAdapterPosition() == -1 || aggregations.isEmpty()){
                return false;
            }
            MainVideoInfo vs = aggregations.get(holder.getAdapterPosition());
            return listener.onAggregationKey(view, holder.getAdapterPosition(), keyCode,
                    event, vs);
        }

        @Override
        public boolean onLongClick(View view) {
            int position = holder.getAdapterPosition();
            // Returning true consumes the long press, so a plain click does not follow it.
            if (listener != null && position >= 0 && position < aggregations.size()) {
                MainVideoInfo vs = aggregations.get(position);
                listener.onAggregationLongClick(vs);
                return true;
            } else {
                return false;
            }
        }
    }
}

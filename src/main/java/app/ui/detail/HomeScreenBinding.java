/*
 * Wraps an inflated view tree whose root is a BlurRelativeLayout in a holder of final, typed
 * references to its children. inflate builds the tree from a fixed layout resource id, optionally
 * adds it to a parent, and passes it to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind resolves every required id in a fixed order. It either returns a holder with all
 * references set or stops at the first id it cannot find and throws with that id's resource name.
 * The root is exposed through getRoot and through the public mainLayout field, and both point at
 * the same view.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.HomeNestedScrollView;
import com.selnolia.poster.widget.HomeRecyclerView;
import com.selnolia.poster.widget.PosterWallView;

import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private; once built, no field changes.
 */
public final class HomeScreenBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same object into the mainLayout slot, so both refer to
     * one view.
     */
    @NonNull
    private final BlurRelativeLayout rootView;

    /**
     * Looked up first in bind, so a layout lacking backdropDynamicVideoTexture reports that id
     * even if other views are also absent.
     */
    @NonNull
    public final BackdropTextureView backdropDynamicVideoTexture;

    @NonNull
    public final FrameLayout flMaskBg;

    @NonNull
    public final ImageView iconTomatoes;

    /**
     * Declared as plain RecyclerView, as is mediaInfoList, while the list fields further down use
     * HomeRecyclerView; the declared type decides which class bind accepts under each id.
     */
    @NonNull
    public final RecyclerView infoList;

    @NonNull
    public final AppCompatImageView ivFilter;

    @NonNull
    public final ImageView ivFilterIcon;

    @NonNull
    public final AppCompatImageView ivHistory;

    @NonNull
    public final ImageView ivScrollMoreIndicator;

    @NonNull
    public final AppCompatImageView ivSearch;

    @NonNull
    public final AppCompatImageView ivSetting;

    @NonNull
    public final AppCompatImageView ivSource;

    @NonNull
    public final RelativeLayout ivTopCover;

    @NonNull
    public final LinearLayout llAggFocusInfo;

    @NonNull
    public final LinearLayout llContentMain;

    @NonNull
    public final LinearLayout llFavor;

    @NonNull
    public final LinearLayout llFilterMain;

    @NonNull
    public final FrameLayout llFocusedInfo;

    @NonNull
    public final LinearLayout llRecentlyMain;

    @NonNull
    public final LinearLayout llRecentlyWatchMain;

    @NonNull
    public final LinearLayout llRecommendMain;

    @NonNull
    public final LinearLayoutCompat llTab;

    @NonNull
    public final LinearLayout llVote;

    @NonNull
    public final ImageView logo;

    /**
     * Not found by id: bind fills it by casting the root, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final BlurRelativeLayout mainLayout;

    @NonNull
    public final RecyclerView mediaInfoList;

    /**
     * The only HomeNestedScrollView in the holder; bind requires it like every other child, and
     * this holder has no optional views.
     */
    @NonNull
    public final HomeNestedScrollView nslList;

    @NonNull
    public final LinearLayout progressRemindsLayout;

    @NonNull
    public final PosterWallView pwBg;

    @NonNull
    public final TextView ratingTomatoes;

    @NonNull
    public final TextView remindsText;

    @NonNull
    public final HomeRecyclerView rvFavor;

    @NonNull
    public final HomeRecyclerView rvRecentlyWatchList;

    @NonNull
    public final HomeRecyclerView rvRecommendList;

    @NonNull
    public final HomeRecyclerView slFilter;

    @NonNull
    public final HomeRecyclerView slFilter2;

    @NonNull
    public final HomeRecyclerView slMode;

    @NonNull
    public final HomeRecyclerView slMode2;

    @NonNull
    public final HomeRecyclerView slRecentlyAdded;

    @NonNull
    public final TextView tvEmptyText;

    @NonNull
    public final TextView tvFilterName;

    @NonNull
    public final AppCompatTextView tvOverView;

    @NonNull
    public final AppCompatTextView tvRecentlyTitle;

    @NonNull
    public final AppCompatTextView tvRecentlyWatchTitle;

    @NonNull
    public final AppCompatTextView tvRecommendTitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Declared as plain View, so bind accepts a view of any class under v_home_zz and fails there
     * only if the id is absent.
     */
    @NonNull
    public final View vHomeZz;

    @NonNull
    public final TextView vote;

    @NonNull
    public final ImageView voteIcon;

    @NonNull
    public final LinearLayout voteLayout;

    private HomeScreenBinding(@NonNull BlurRelativeLayout rootView,
            @NonNull BackdropTextureView backdropDynamicVideoTexture,
            @NonNull FrameLayout flMaskBg, @NonNull ImageView iconTomatoes,
            @NonNull RecyclerView infoList, @NonNull AppCompatImageView ivFilter,
            @NonNull ImageView ivFilterIcon, @NonNull AppCompatImageView ivHistory,
            @NonNull ImageView ivScrollMoreIndicator, @NonNull AppCompatImageView ivSearch,
            @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivSource,
            @NonNull RelativeLayout ivTopCover, @NonNull LinearLayout llAggFocusInfo,
            @NonNull LinearLayout llContentMain, @NonNull LinearLayout llFavor,
            @NonNull LinearLayout llFilterMain, @NonNull FrameLayout llFocusedInfo,
            @NonNull LinearLayout llRecentlyMain, @NonNull LinearLayout llRecentlyWatchMain,
            @NonNull LinearLayout llRecommendMain, @NonNull LinearLayoutCompat llTab,
            @NonNull LinearLayout llVote, @NonNull ImageView logo,
            @NonNull BlurRelativeLayout mainLayout, @NonNull RecyclerView mediaInfoList,
            @NonNull HomeNestedScrollView nslList, @NonNull LinearLayout progressRemindsLayout,
            @NonNull PosterWallView pwBg, @NonNull TextView ratingTomatoes,
            @NonNull TextView remindsText, @NonNull HomeRecyclerView rvFavor,
            @NonNull HomeRecyclerView rvRecentlyWatchList,
            @NonNull HomeRecyclerView rvRecommendList, @NonNull HomeRecyclerView slFilter,
            @NonNull HomeRecyclerView slFilter2, @NonNull HomeRecyclerView slMode,
            @NonNull HomeRecyclerView slMode2, @NonNull HomeRecyclerView slRecentlyAdded,
            @NonNull TextView tvEmptyText, @NonNull TextView tvFilterName,
            @NonNull AppCompatTextView tvOverView, @NonNull AppCompatTextView tvRecentlyTitle,
            @NonNull AppCompatTextView tvRecentlyWatchTitle,
            @NonNull AppCompatTextView tvRecommendTitle, @NonNull AppCompatTextView tvTitle,
            @NonNull View vHomeZz, @NonNull TextView vote, @NonNull ImageView voteIcon,
            @NonNull LinearLayout voteLayout) {
        this.rootView = rootView;
        this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
        this.flMaskBg = flMaskBg;
        this.iconTomatoes = iconTomatoes;
        this.infoList = infoList;
        this.ivFilter = ivFilter;
        this.ivFilterIcon = ivFilterIcon;
        this.ivHistory = ivHistory;
        this.ivScrollMoreIndicator = ivScrollMoreIndicator;
        this.ivSearch = ivSearch;
        this.ivSetting = ivSetting;
        this.ivSource = ivSource;
        this.ivTopCover = ivTopCover;
        this.llAggFocusInfo = llAggFocusInfo;
        this.llContentMain = llContentMain;
        this.llFavor = llFavor;
        this.llFilterMain = llFilterMain;
        this.llFocusedInfo = llFocusedInfo;
        this.llRecentlyMain = llRecentlyMain;
        this.llRecentlyWatchMain = llRecentlyWatchMain;
        this.llRecommendMain = llRecommendMain;
        this.llTab = llTab;
        this.llVote = llVote;
        this.logo = logo;
        this.mainLayout = mainLayout;
        this.mediaInfoList = mediaInfoList;
        this.nslList = nslList;
        this.progressRemindsLayout = progressRemindsLayout;
        this.pwBg = pwBg;
        this.ratingTomatoes = ratingTomatoes;
        this.remindsText = remindsText;
        this.rvFavor = rvFavor;
        this.rvRecentlyWatchList = rvRecentlyWatchList;
        this.rvRecommendList = rvRecommendList;
        this.slFilter = slFilter;
        this.slFilter2 = slFilter2;
        this.slMode = slMode;
        this.slMode2 = slMode2;
        this.slRecentlyAdded = slRecentlyAdded;
        this.tvEmptyText = tvEmptyText;
        this.tvFilterName = tvFilterName;
        this.tvOverView = tvOverView;
        this.tvRecentlyTitle = tvRecentlyTitle;
        this.tvRecentlyWatchTitle = tvRecentlyWatchTitle;
        this.tvRecommendTitle = tvRecommendTitle;
        this.tvTitle = tvTitle;
        this.vHomeZz = vHomeZz;
        this.vote = vote;
        this.voteIcon = voteIcon;
        this.voteLayout = voteLayout;
    }

    @Override
    @NonNull
    public BlurRelativeLayout getRoot() {
        // Narrows ViewBinding's View return type to BlurRelativeLayout, the class bind cast the
        // root to.
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the returned root is in no hierarchy until the
     * caller adds getRoot somewhere; with no parent the inflater has no container to create the
     * root's layout params from.
     */
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it; when
     * false, parent may be null and is used by the inflater only to create the root's layout
     * params.
     */
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal is the layout resource id given to LayoutInflater; the layout it names must
        // have a BlurRelativeLayout root and contain every id bind asks for. Inflating with attach
        // set to false and adding the view by hand keeps the returned view the new root rather
        // than the parent, which is the view bind needs.
        View root = inflater.inflate(2131558438, parent, false);
        if (attachToParent) {
            // addView runs before bind, so if bind then throws, the new tree is already attached
            // to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a BlurRelativeLayout whose descendants carry every id below, each
     * with a view of the declared class. Lookups run in a fixed order and stop at the first
     * absence; for example, if ll_tab and vote are both missing, ll_tab is searched first, the
     * block is left there, and the message names only ll_tab.
     */
    @NonNull
    public static HomeScreenBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        // A labeled block, not a loop: each break skips the return at its end and lands on the
        // message code after it, with id still holding the id whose lookup just failed.
        missingId: {
            // id is reassigned before each lookup, so at every break it names exactly the view
            // that was not found.
            id = R.id.backdropDynamicVideoTexture;
            // findChildViewById searches the root's descendants and yields null when none carries
            // the id; its result is cast to the local's type, so a view of another class under
            // this id throws ClassCastException instead of taking the missing-id path.
            BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, id);
            if (backdropDynamicVideoTexture == null) {
                break missingId;
            }

            id = R.id.fl_mask_bg;
            FrameLayout flMaskBg = ViewBindings.findChildViewById(rootView, id);
            if (flMaskBg == null) {
                break missingId;
            }

            id = R.id.icon_tomatoes;
            ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, id);
            if (iconTomatoes == null) {
                break missingId;
            }

            id = R.id.info_list;
            RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
            if (infoList == null) {
                break missingId;
            }

            id = R.id.ivFilter;
            AppCompatImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivFilter == null) {
                break missingId;
            }

            id = R.id.iv_filter_icon;
            ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFilterIcon == null) {
                break missingId;
            }

            id = R.id.ivHistory;
            AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivHistory == null) {
                break missingId;
            }

            id = R.id.iv_scroll_more_indicator;
            ImageView ivScrollMoreIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivScrollMoreIndicator == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ivSource;
            AppCompatImageView ivSource = ViewBindings.findChildViewById(rootView, id);
            if (ivSource == null) {
                break missingId;
            }

            // Declared RelativeLayout, so the view under ivTopCover must be a RelativeLayout or a
            // subclass of it for the cast to pass.
            id = R.id.ivTopCover;
            RelativeLayout ivTopCover = ViewBindings.findChildViewById(rootView, id);
            if (ivTopCover == null) {
                break missingId;
            }

            id = R.id.ll_agg_focus_info;
            LinearLayout llAggFocusInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAggFocusInfo == null) {
                break missingId;
            }

            id = R.id.ll_content_main;
            LinearLayout llContentMain = ViewBindings.findChildViewById(rootView, id);
            if (llContentMain == null) {
                break missingId;
            }

            id = R.id.ll_favor;
            LinearLayout llFavor = ViewBindings.findChildViewById(rootView, id);
            if (llFavor == null) {
                break missingId;
            }

            id = R.id.ll_filter_main;
            LinearLayout llFilterMain = ViewBindings.findChildViewById(rootView, id);
            if (llFilterMain == null) {
                break missingId;
            }

            // Declared FrameLayout, so the view under ll_focused_info must be a FrameLayout or
            // subclass; a LinearLayout there throws ClassCastException rather than reaching the
            // missing-id message.
            id = R.id.ll_focused_info;
            FrameLayout llFocusedInfo = ViewBindings.findChildViewById(rootView, id);
            if (llFocusedInfo == null) {
                break missingId;
            }

            id = R.id.ll_recently_main;
            LinearLayout llRecentlyMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecentlyMain == null) {
                break missingId;
            }

            id = R.id.ll_recently_watch_main;
            LinearLayout llRecentlyWatchMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecentlyWatchMain == null) {
                break missingId;
            }

            id = R.id.ll_recommend_main;
            LinearLayout llRecommendMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecommendMain == null) {
                break missingId;
            }

            // LinearLayoutCompat is the AppCompat class and not a subclass of LinearLayout, so
            // this id needs that class or one of its subclasses.
            id = R.id.ll_tab;
            LinearLayoutCompat llTab = ViewBindings.findChildViewById(rootView, id);
            if (llTab == null) {
                break missingId;
            }

            id = R.id.ll_vote;
            LinearLayout llVote = ViewBindings.findChildViewById(rootView, id);
            if (llVote == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            // mainLayout is the root itself, cast here instead of looked up. If the root is
            // another class, ClassCastException escapes at this point, after the earlier lookups
            // have passed and without any resource name in the message.
            BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

            // Lookups resume after the root cast; the order only decides which id is reported when
            // more than one is absent.
            id = R.id.media_info_list;
            RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, id);
            if (mediaInfoList == null) {
                break missingId;
            }

            id = R.id.nsl_list;
            HomeNestedScrollView nslList = ViewBindings.findChildViewById(rootView, id);
            if (nslList == null) {
                break missingId;
            }

            // progress_reminds_layout and reminds_text are also required by
            // NavigatorScreenBinding, so each of the two layouts must keep those ids.
            id = R.id.progress_reminds_layout;
            LinearLayout progressRemindsLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressRemindsLayout == null) {
                break missingId;
            }

            id = R.id.pwBg;
            PosterWallView pwBg = ViewBindings.findChildViewById(rootView, id);
            if (pwBg == null) {
                break missingId;
            }

            id = R.id.ratingTomatoes;
            TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, id);
            if (ratingTomatoes == null) {
                break missingId;
            }

            id = R.id.reminds_text;
            TextView remindsText = ViewBindings.findChildViewById(rootView, id);
            if (remindsText == null) {
                break missingId;
            }

            // The seven HomeRecyclerView lookups from here to sl_recently_added differ only in
            // their ids; exchanging two ids would still succeed at runtime and bind each field to
            // the other list.
            id = R.id.rv_favor;
            HomeRecyclerView rvFavor = ViewBindings.findChildViewById(rootView, id);
            if (rvFavor == null) {
                break missingId;
            }

            id = R.id.rv_recently_watch_list;
            HomeRecyclerView rvRecentlyWatchList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentlyWatchList == null) {
                break missingId;
            }

            id = R.id.rv_recommend_list;
            HomeRecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendList == null) {
                break missingId;
            }

            id = R.id.sl_filter;
            HomeRecyclerView slFilter = ViewBindings.findChildViewById(rootView, id);
            if (slFilter == null) {
                break missingId;
            }

            id = R.id.sl_filter2;
            HomeRecyclerView slFilter2 = ViewBindings.findChildViewById(rootView, id);
            if (slFilter2 == null) {
                break missingId;
            }

            id = R.id.sl_mode;
            HomeRecyclerView slMode = ViewBindings.findChildViewById(rootView, id);
            if (slMode == null) {
                break missingId;
            }

            id = R.id.sl_mode2;
            HomeRecyclerView slMode2 = ViewBindings.findChildViewById(rootView, id);
            if (slMode2 == null) {
                break missingId;
            }

            id = R.id.sl_recently_added;
            HomeRecyclerView slRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
            if (slRecentlyAdded == null) {
                break missingId;
            }

            id = R.id.tv_empty_text;
            TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyText == null) {
                break missingId;
            }

            id = R.id.tvFilterName;
            TextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterName == null) {
                break missingId;
            }

            id = R.id.tv_over_view;
            AppCompatTextView tvOverView = ViewBindings.findChildViewById(rootView, id);
            if (tvOverView == null) {
                break missingId;
            }

            id = R.id.tv_recently_title;
            AppCompatTextView tvRecentlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentlyTitle == null) {
                break missingId;
            }

            id = R.id.tvRecentlyWatchTitle;
            AppCompatTextView tvRecentlyWatchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentlyWatchTitle == null) {
                break missingId;
            }

            id = R.id.tvRecommendTitle;
            AppCompatTextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_home_zz;
            View vHomeZz = ViewBindings.findChildViewById(rootView, id);
            if (vHomeZz == null) {
                break missingId;
            }

            id = R.id.vote;
            TextView vote = ViewBindings.findChildViewById(rootView, id);
            if (vote == null) {
                break missingId;
            }

            id = R.id.vote_icon;
            ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
            if (voteIcon == null) {
                break missingId;
            }

            // Last lookup; passing this check means every id was found.
            id = R.id.vote_layout;
            LinearLayout voteLayout = ViewBindings.findChildViewById(rootView, id);
            if (voteLayout == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The root is cast again for the rootView
            // slot and mainLayout is the same object, so both fields refer to one view; arguments
            // must follow the constructor's parameter order exactly.
            return new HomeScreenBinding((BlurRelativeLayout) rootView, backdropDynamicVideoTexture,
                    flMaskBg, iconTomatoes, infoList, ivFilter, ivFilterIcon, ivHistory,
                    ivScrollMoreIndicator, ivSearch, ivSetting, ivSource, ivTopCover,
                    llAggFocusInfo, llContentMain, llFavor, llFilterMain, llFocusedInfo,
                    llRecentlyMain, llRecentlyWatchMain, llRecommendMain, llTab, llVote, logo,
                    mainLayout, mediaInfoList, nslList, progressRemindsLayout, pwBg, ratingTomatoes,
                    remindsText, rvFavor, rvRecentlyWatchList, rvRecommendList, slFilter, slFilter2,
                    slMode, slMode2, slRecentlyAdded, tvEmptyText, tvFilterName, tvOverView,
                    tvRecentlyTitle, tvRecentlyWatchTitle, tvRecommendTitle, tvTitle, vHomeZz, vote,
                    voteIcon, voteLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name so the message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is a NullPointerException, so code catching that type also catches a layout
        // that lacks a required view; only the first missing id is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

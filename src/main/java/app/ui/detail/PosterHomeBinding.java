/*
 * Wraps one inflated screen layout so that its 50 named views are reachable through final,
 * non-null fields instead of repeated lookups. Both inflate overloads inflate the layout,
 * optionally add it to a parent, and hand the root to bind. bind searches below the root for 49
 * ids in a fixed order and takes mainLayout from the root itself. Only if every search succeeds
 * does bind call the private constructor. A failed search stops the sequence and raises
 * NullPointerException carrying the missing view's resource name, while getRoot gives back the
 * same root that bind received.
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

import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.HomeNestedScrollView;
import com.selnolia.poster.widget.HomeRecyclerView;
import com.selnolia.poster.widget.PosterWallView;

import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * View binding for the poster home layout.
 */
public final class PosterHomeBinding implements ViewBinding {
    /**
     * Private and read only through getRoot; bind fills it with the same BlurRelativeLayout object
     * that mainLayout holds.
     */
    @NonNull
    private final BlurRelativeLayout rootView;

    /**
     * First of the 49 children that bind locates by id. Like every public field except mainLayout,
     * it is found below the root, is never null in a built instance, and must be a
     * BackdropTextureView or a subclass.
     */
    @NonNull
    public final BackdropTextureView backdropDynamicVideoTexture;

    @NonNull
    public final FrameLayout flInfoMain;

    @NonNull
    public final FrameLayout flMaskBg;

    @NonNull
    public final ImageView iconTomatoes;

    /**
     * Declared as a plain RecyclerView, so any RecyclerView subclass under its id passes the typed
     * assignment in bind; the rv and sl fields further down demand HomeRecyclerView.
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

    /**
     * Typed RelativeLayout, so the view under this id must be a RelativeLayout or a subclass, or
     * bind fails with ClassCastException rather than the missing-view error.
     */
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

    /**
     * A FrameLayout, unlike most of the ll fields, so the layout must hold a FrameLayout or a
     * subclass under this id.
     */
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
     * Never looked up by id: bind casts the root to fill it, so this field and getRoot always
     * return one and the same object.
     */
    @NonNull
    public final BlurRelativeLayout mainLayout;

    @NonNull
    public final RecyclerView mediaInfoList;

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

    /**
     * First of eight HomeRecyclerView fields; each lookup needs that class or a subclass under its
     * id.
     */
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
     * Typed as plain View, so only absence, never a type mismatch, can make its lookup fail.
     */
    @NonNull
    public final View vHomeZz;

    @NonNull
    public final TextView vote;

    @NonNull
    public final ImageView voteIcon;

    @NonNull
    public final LinearLayout voteLayout;

    /**
     * Reached only from bind, after all 49 searches return non-null and both root casts succeed.
     * It stores each reference as given and checks nothing itself, so keeping it private is what
     * guarantees the non-null fields.
     */
    private PosterHomeBinding(@NonNull BlurRelativeLayout rootView,
            @NonNull BackdropTextureView backdropDynamicVideoTexture,
            @NonNull FrameLayout flInfoMain, @NonNull FrameLayout flMaskBg,
            @NonNull ImageView iconTomatoes, @NonNull RecyclerView infoList,
            @NonNull AppCompatImageView ivFilter, @NonNull ImageView ivFilterIcon,
            @NonNull AppCompatImageView ivHistory, @NonNull ImageView ivScrollMoreIndicator,
            @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSetting,
            @NonNull AppCompatImageView ivSource, @NonNull RelativeLayout ivTopCover,
            @NonNull LinearLayout llAggFocusInfo, @NonNull LinearLayout llContentMain,
            @NonNull LinearLayout llFavor, @NonNull LinearLayout llFilterMain,
            @NonNull FrameLayout llFocusedInfo, @NonNull LinearLayout llRecentlyMain,
            @NonNull LinearLayout llRecentlyWatchMain, @NonNull LinearLayout llRecommendMain,
            @NonNull LinearLayoutCompat llTab, @NonNull LinearLayout llVote,
            @NonNull ImageView logo, @NonNull BlurRelativeLayout mainLayout,
            @NonNull RecyclerView mediaInfoList, @NonNull HomeNestedScrollView nslList,
            @NonNull LinearLayout progressRemindsLayout, @NonNull PosterWallView pwBg,
            @NonNull TextView ratingTomatoes, @NonNull TextView remindsText,
            @NonNull HomeRecyclerView rvFavor, @NonNull HomeRecyclerView rvRecentlyWatchList,
            @NonNull HomeRecyclerView rvRecommendList, @NonNull HomeRecyclerView slFilter,
            @NonNull HomeRecyclerView slFilter2, @NonNull HomeRecyclerView slMode,
            @NonNull HomeRecyclerView slMode2, @NonNull HomeRecyclerView slRecentlyAdded,
            @NonNull TextView tvEmptyText, @NonNull TextView tvFilterName,
            @NonNull AppCompatTextView tvOverView, @NonNull AppCompatTextView tvRecentlyTitle,
            @NonNull AppCompatTextView tvRecentlyWatchTitle,
            @NonNull AppCompatTextView tvRecommendTitle, @NonNull AppCompatTextView tvTitle,
            @NonNull View vHomeZz, @NonNull TextView vote, @NonNull ImageView voteIcon,
            @NonNull LinearLayout voteLayout) {
        // Plain stores in parameter order; no validation of the views happens here.
        this.rootView = rootView;
        this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
        this.flInfoMain = flInfoMain;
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
        // Receives the same object as rootView, because bind passes the cast root for both
        // parameters.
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

    /**
     * Narrows ViewBinding's View return type to BlurRelativeLayout; the object is the one given to
     * bind, also reachable as mainLayout.
     */
    @Override
    @NonNull
    public BlurRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root's layout_ attributes are not turned into
        // layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosterHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted. With true, LayoutInflater
        // returns the parent rather than the inflated root, and bind would then search and cast
        // the wrong view. The parent, when given, still supplies layout params for the root.
        View root = inflater.inflate(2131558439, parent, false);
        if (attachToParent) {
            // Adds the root by hand; a null parent combined with attachToParent true ends here
            // with NullPointerException.
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing, the exception comes after the root
        // has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any already-inflated root and walks a labeled block. Each step stores an id,
     * searches for it, and breaks out on null. Falling through all steps returns the binding,
     * while leaving early goes to the throw after the block. Because ids are searched in ascending
     * order, when several views are absent the lowest missing id is the one reported.
     */
    @NonNull
    public static PosterHomeBinding bind(@NonNull View rootView) {
        // Declared outside the block so it still holds the failing id after a break.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId: {
            // Setting id before each search, not after, is what lets the code below the block
            // report the view that was not found.
            id = 2131361913;
            // findChildViewById is generic and its result is cast by this assignment, so a view of
            // another class under this id throws ClassCastException here instead of reaching the
            // missing-view message.
            BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, id);
            if (backdropDynamicVideoTexture == null) {
                break missingId;
            }

            id = 2131362160;
            FrameLayout flInfoMain = ViewBindings.findChildViewById(rootView, id);
            if (flInfoMain == null) {
                break missingId;
            }

            id = 2131362161;
            FrameLayout flMaskBg = ViewBindings.findChildViewById(rootView, id);
            if (flMaskBg == null) {
                break missingId;
            }

            id = 2131362225;
            ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, id);
            if (iconTomatoes == null) {
                break missingId;
            }

            id = 2131362249;
            RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
            if (infoList == null) {
                break missingId;
            }

            id = 2131362281;
            AppCompatImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivFilter == null) {
                break missingId;
            }

            id = 2131362283;
            ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFilterIcon == null) {
                break missingId;
            }

            id = 2131362284;
            AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivHistory == null) {
                break missingId;
            }

            id = 2131362288;
            ImageView ivScrollMoreIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivScrollMoreIndicator == null) {
                break missingId;
            }

            id = 2131362289;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = 2131362290;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            // Example: if no view has id 2131362292, the eleven lookups before it succeed and
            // break leaves id at 2131362292. ivTopCover and everything after it are never
            // searched, and the message carries that id's resource name.
            id = 2131362292;
            AppCompatImageView ivSource = ViewBindings.findChildViewById(rootView, id);
            if (ivSource == null) {
                break missingId;
            }

            id = 2131362293;
            RelativeLayout ivTopCover = ViewBindings.findChildViewById(rootView, id);
            if (ivTopCover == null) {
                break missingId;
            }

            id = 2131362396;
            LinearLayout llAggFocusInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAggFocusInfo == null) {
                break missingId;
            }

            id = 2131362398;
            LinearLayout llContentMain = ViewBindings.findChildViewById(rootView, id);
            if (llContentMain == null) {
                break missingId;
            }

            id = 2131362403;
            LinearLayout llFavor = ViewBindings.findChildViewById(rootView, id);
            if (llFavor == null) {
                break missingId;
            }

            id = 2131362405;
            LinearLayout llFilterMain = ViewBindings.findChildViewById(rootView, id);
            if (llFilterMain == null) {
                break missingId;
            }

            id = 2131362406;
            FrameLayout llFocusedInfo = ViewBindings.findChildViewById(rootView, id);
            if (llFocusedInfo == null) {
                break missingId;
            }

            id = 2131362418;
            LinearLayout llRecentlyMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecentlyMain == null) {
                break missingId;
            }

            id = 2131362419;
            LinearLayout llRecentlyWatchMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecentlyWatchMain == null) {
                break missingId;
            }

            id = 2131362421;
            LinearLayout llRecommendMain = ViewBindings.findChildViewById(rootView, id);
            if (llRecommendMain == null) {
                break missingId;
            }

            id = 2131362428;
            LinearLayoutCompat llTab = ViewBindings.findChildViewById(rootView, id);
            if (llTab == null) {
                break missingId;
            }

            id = 2131362431;
            LinearLayout llVote = ViewBindings.findChildViewById(rootView, id);
            if (llVote == null) {
                break missingId;
            }

            // Twenty-fourth lookup; passing it is what lets control reach the mainLayout cast just
            // below.
            id = 2131362439;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            // Takes the root itself instead of searching, and runs only after the first 24 lookups
            // pass. A root that is not a BlurRelativeLayout therefore fails here with
            // ClassCastException, but only when views 1 through 24 exist; otherwise the
            // missing-view exception comes first.
            BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

            // Searches resume after the cast; mediaInfoList, like infoList, accepts any
            // RecyclerView.
            id = 2131362468;
            RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, id);
            if (mediaInfoList == null) {
                break missingId;
            }

            id = 2131362519;
            HomeNestedScrollView nslList = ViewBindings.findChildViewById(rootView, id);
            if (nslList == null) {
                break missingId;
            }

            id = 2131362601;
            LinearLayout progressRemindsLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressRemindsLayout == null) {
                break missingId;
            }

            id = 2131362604;
            PosterWallView pwBg = ViewBindings.findChildViewById(rootView, id);
            if (pwBg == null) {
                break missingId;
            }

            id = 2131362612;
            TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, id);
            if (ratingTomatoes == null) {
                break missingId;
            }

            id = 2131362637;
            TextView remindsText = ViewBindings.findChildViewById(rootView, id);
            if (remindsText == null) {
                break missingId;
            }

            // The three rv lookups, and the five sl lookups from 2131362772 to 2131362776, use
            // consecutive ids. Each is still checked on its own, and the message names whichever
            // one fails first.
            id = 2131362690;
            HomeRecyclerView rvFavor = ViewBindings.findChildViewById(rootView, id);
            if (rvFavor == null) {
                break missingId;
            }

            id = 2131362691;
            HomeRecyclerView rvRecentlyWatchList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentlyWatchList == null) {
                break missingId;
            }

            id = 2131362692;
            HomeRecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendList == null) {
                break missingId;
            }

            id = 2131362772;
            HomeRecyclerView slFilter = ViewBindings.findChildViewById(rootView, id);
            if (slFilter == null) {
                break missingId;
            }

            id = 2131362773;
            HomeRecyclerView slFilter2 = ViewBindings.findChildViewById(rootView, id);
            if (slFilter2 == null) {
                break missingId;
            }

            id = 2131362774;
            HomeRecyclerView slMode = ViewBindings.findChildViewById(rootView, id);
            if (slMode == null) {
                break missingId;
            }

            id = 2131362775;
            HomeRecyclerView slMode2 = ViewBindings.findChildViewById(rootView, id);
            if (slMode2 == null) {
                break missingId;
            }

            id = 2131362776;
            HomeRecyclerView slRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
            if (slRecentlyAdded == null) {
                break missingId;
            }

            id = 2131362918;
            TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyText == null) {
                break missingId;
            }

            id = 2131362920;
            TextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterName == null) {
                break missingId;
            }

            id = 2131362928;
            AppCompatTextView tvOverView = ViewBindings.findChildViewById(rootView, id);
            if (tvOverView == null) {
                break missingId;
            }

            id = 2131362932;
            AppCompatTextView tvRecentlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentlyTitle == null) {
                break missingId;
            }

            id = 2131362934;
            AppCompatTextView tvRecentlyWatchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentlyWatchTitle == null) {
                break missingId;
            }

            id = 2131362935;
            AppCompatTextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendTitle == null) {
                break missingId;
            }

            id = 2131362941;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131362956;
            View vHomeZz = ViewBindings.findChildViewById(rootView, id);
            if (vHomeZz == null) {
                break missingId;
            }

            id = 2131362976;
            TextView vote = ViewBindings.findChildViewById(rootView, id);
            if (vote == null) {
                break missingId;
            }

            id = 2131362981;
            ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
            if (voteIcon == null) {
                break missingId;
            }

            // Last of the 49 searches; only when it passes does control fall through to the
            // constructor call rather than the throw.
            id = 2131362982;
            LinearLayout voteLayout = ViewBindings.findChildViewById(rootView, id);
            if (voteLayout == null) {
                break missingId;
            }

            // This second cast of rootView cannot fail, since the same cast already succeeded for
            // mainLayout. The arguments must follow the constructor's parameter order, because
            // many neighbours share a type and a swap would still compile.
            return new PosterHomeBinding((BlurRelativeLayout) rootView, backdropDynamicVideoTexture,
                    flInfoMain, flMaskBg, iconTomatoes, infoList, ivFilter, ivFilterIcon, ivHistory,
                    ivScrollMoreIndicator, ivSearch, ivSetting, ivSource, ivTopCover,
                    llAggFocusInfo, llContentMain, llFavor, llFilterMain, llFocusedInfo,
                    llRecentlyMain, llRecentlyWatchMain, llRecommendMain, llTab, llVote, logo,
                    mainLayout, mediaInfoList, nslList, progressRemindsLayout, pwBg,
                    ratingTomatoes, remindsText, rvFavor, rvRecentlyWatchList, rvRecommendList,
                    slFilter, slFilter2, slMode, slMode2, slRecentlyAdded, tvEmptyText,
                    tvFilterName, tvOverView, tvRecentlyTitle, tvRecentlyWatchTitle,
                    tvRecommendTitle, tvTitle, vHomeZz, vote, voteIcon, voteLayout);
        }
        // Reached only by a break; getResourceName turns the id left there into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an exception instead of a binding with a null field; the message is the
        // fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

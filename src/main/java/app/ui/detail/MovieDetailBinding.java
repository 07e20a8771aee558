/*
 * Binds an inflated layout to typed final fields, one per required view, so callers reach each
 * view through a field instead of repeated findViewById calls. The two inflate methods inflate one
 * fixed layout resource, optionally add it to a parent, and pass the result to bind; bind is also
 * the entry point for a view tree that was inflated elsewhere. bind looks up every required view
 * under the root in field declaration order and builds the instance only when each lookup
 * succeeds; otherwise it throws a NullPointerException naming the first ID it could not find. The
 * root is cast to BlurRelativeLayout and serves as both getRoot() and the mainLayout field. An
 * instance holds nothing beyond these references, and none of them can be reassigned after
 * construction.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.DispatchKeyScrollView;
import com.selnolia.poster.widget.DrawableTextView;
import com.selnolia.poster.widget.EpisodeListView;
import com.selnolia.poster.widget.VideoTextureView;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Instances can only come from bind, because the constructor is private, so any instance that
 * exists has passed the full set of null checks in bind.
 */
public final class MovieDetailBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot; bind passes the same object here and to
     * mainLayout, so the two always refer to one view.
     */
    @NonNull
    private final BlurRelativeLayout rootView;

    @NonNull
    public final SnapRecyclerView actorsList;

    @NonNull
    public final RelativeLayout backdropDynamicLayout;

    @NonNull
    public final BackdropTextureView backdropDynamicVideoTexture;

    @NonNull
    public final RelativeLayout backdropLayout;

    @NonNull
    public final Button bluRay;

    @NonNull
    public final LinearLayout castLayout;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final DispatchKeyScrollView detailScrollView;

    @NonNull
    public final TextView detailsOverview;

    @NonNull
    public final RecyclerView directorList;

    @NonNull
    public final Button favor;

    @NonNull
    public final TextView genres;

    @NonNull
    public final ImageView iconTomatoes;

    @NonNull
    public final RelativeLayout infoContentGroup;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final RecyclerView infoList;

    @NonNull
    public final ImageView ivBackdropMask;

    @NonNull
    public final ImageView ivScrollMoreIndicator;

    @NonNull
    public final ImageView ivTrailerShade;

    @NonNull
    public final LinearLayout llButton;

    @NonNull
    public final LinearLayout llSkip;

    @NonNull
    public final ImageView logo;

    /**
     * Not looked up by ID like the other fields: bind fills it by casting the root view passed to
     * it, so it is identical to the object returned by getRoot.
     */
    @NonNull
    public final BlurRelativeLayout mainLayout;

    @NonNull
    public final RelativeLayout mediaInfoLayout;

    @NonNull
    public final RecyclerView mediaInfoList;

    @NonNull
    public final LinearLayout moreInfo;

    @NonNull
    public final TextView overviewMeasure;

    @NonNull
    public final TextView path;

    @NonNull
    public final RelativeLayout pathLayout;

    @NonNull
    public final Button play;

    @NonNull
    public final LinearLayout playLayout;

    @NonNull
    public final ImageView poster;

    @NonNull
    public final TextView ratingTomatoes;

    @NonNull
    public final RelativeLayout rlDynamicContainer;

    @NonNull
    public final RelativeLayout rlTrailerContainer;

    /**
     * Declared as a plain View, so callers get no wider type than View from this field; bind finds
     * it by an ID from the androidx.leanback R class rather than by a numeric literal.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final ImageButton skipTime;

    @NonNull
    public final TextView skipTimeDetail;

    @NonNull
    public final LinearLayout subtitleLayout;

    @NonNull
    public final TextView support;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView tagLine;

    @NonNull
    public final LinearLayout tags;

    @NonNull
    public final TextView title;

    @NonNull
    public final Button trailer;

    @NonNull
    public final RelativeLayout trailerLayout;

    @NonNull
    public final DrawableTextView tvAudio;

    @NonNull
    public final TextView tvAudioName;

    @NonNull
    public final DrawableTextView tvSubtitle;

    @NonNull
    public final TextView tvSubtitleName;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout videoLayout;

    @NonNull
    public final EpisodeListView videoList;

    @NonNull
    public final SnapRecyclerView videoPageList;

    @NonNull
    public final VideoTextureView videoTexture;

    @NonNull
    public final SnapRecyclerView videoVersionList;

    @NonNull
    public final TextView vote;

    @NonNull
    public final TextView voteCount;

    @NonNull
    public final ImageView voteIcon;

    @NonNull
    public final LinearLayout voteLayout;

    private MovieDetailBinding(@NonNull BlurRelativeLayout rootView, @NonNull SnapRecyclerView actorsList,
            @NonNull RelativeLayout backdropDynamicLayout,
            @NonNull BackdropTextureView backdropDynamicVideoTexture, @NonNull RelativeLayout backdropLayout,
            @NonNull Button bluRay, @NonNull LinearLayout castLayout, @NonNull TextView currentTime,
            @NonNull DispatchKeyScrollView detailScrollView, @NonNull TextView detailsOverview,
            @NonNull RecyclerView directorList, @NonNull Button favor, @NonNull TextView genres,
            @NonNull ImageView iconTomatoes, @NonNull RelativeLayout infoContentGroup,
            @NonNull LinearLayout infoLayout, @NonNull RecyclerView infoList, @NonNull ImageView ivBackdropMask,
            @NonNull ImageView ivScrollMoreIndicator, @NonNull ImageView ivTrailerShade,
            @NonNull LinearLayout llButton, @NonNull LinearLayout llSkip, @NonNull ImageView logo,
            @NonNull BlurRelativeLayout mainLayout, @NonNull RelativeLayout mediaInfoLayout,
            @NonNull RecyclerView mediaInfoList, @NonNull LinearLayout moreInfo,
            @NonNull TextView overviewMeasure, @NonNull TextView path, @NonNull RelativeLayout pathLayout,
            @NonNull Button play, @NonNull LinearLayout playLayout, @NonNull ImageView poster,
            @NonNull TextView ratingTomatoes, @NonNull RelativeLayout rlDynamicContainer,
            @NonNull RelativeLayout rlTrailerContainer, @NonNull View separator, @NonNull ImageButton skipTime,
            @NonNull TextView skipTimeDetail, @NonNull LinearLayout subtitleLayout,
            @NonNull TextView support, @NonNull TextView tag, @NonNull TextView tagLine,
            @NonNull LinearLayout tags, @NonNull TextView title, @NonNull Button trailer,
            @NonNull RelativeLayout trailerLayout, @NonNull DrawableTextView tvAudio,
            @NonNull TextView tvAudioName, @NonNull DrawableTextView tvSubtitle,
            @NonNull TextView tvSubtitleName, @NonNull TextView tvTitle, @NonNull LinearLayout videoLayout,
            @NonNull EpisodeListView videoList, @NonNull SnapRecyclerView videoPageList,
            @NonNull VideoTextureView videoTexture, @NonNull SnapRecyclerView videoVersionList,
            @NonNull TextView vote, @NonNull TextView voteCount, @NonNull ImageView voteIcon,
            @NonNull LinearLayout voteLayout) {
        this.rootView = rootView;
        this.actorsList = actorsList;
        this.backdropDynamicLayout = backdropDynamicLayout;
        this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
        this.backdropLayout = backdropLayout;
        this.bluRay = bluRay;
        this.castLayout = castLayout;
        this.currentTime = currentTime;
        this.detailScrollView = detailScrollView;
        this.detailsOverview = detailsOverview;
        this.directorList = directorList;
        this.favor = favor;
        this.genres = genres;
        this.iconTomatoes = iconTomatoes;
        this.infoContentGroup = infoContentGroup;
        this.infoLayout = infoLayout;
        this.infoList = infoList;
        this.ivBackdropMask = ivBackdropMask;
        this.ivScrollMoreIndicator = ivScrollMoreIndicator;
        this.ivTrailerShade = ivTrailerShade;
        this.llButton = llButton;
        this.llSkip = llSkip;
        this.logo = logo;
        this.mainLayout = mainLayout;
        this.mediaInfoLayout = mediaInfoLayout;
        this.mediaInfoList = mediaInfoList;
        this.moreInfo = moreInfo;
        this.overviewMeasure = overviewMeasure;
        this.path = path;
        this.pathLayout = pathLayout;
        this.play = play;
        this.playLayout = playLayout;
        this.poster = poster;
        this.ratingTomatoes = ratingTomatoes;
        this.rlDynamicContainer = rlDynamicContainer;
        this.rlTrailerContainer = rlTrailerContainer;
        this.separator = separator;
        this.skipTime = skipTime;
        this.skipTimeDetail = skipTimeDetail;
        this.subtitleLayout = subtitleLayout;
        this.support = support;
        this.tag = tag;
        this.tagLine = tagLine;
        this.tags = tags;
        this.title = title;
        this.trailer = trailer;
        this.trailerLayout = trailerLayout;
        this.tvAudio = tvAudio;
        this.tvAudioName = tvAudioName;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleName = tvSubtitleName;
        this.tvTitle = tvTitle;
        this.videoLayout = videoLayout;
        this.videoList = videoList;
        this.videoPageList = videoPageList;
        this.videoTexture = videoTexture;
        this.videoVersionList = videoVersionList;
        this.vote = vote;
        this.voteCount = voteCount;
        this.voteIcon = voteIcon;
        this.voteLayout = voteLayout;
    }

    /**
     * Narrows the View return type declared by ViewBinding to BlurRelativeLayout through a
     * covariant override, so callers need no cast to use the root's own methods.
     */
    @Override
    @NonNull
    public BlurRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater has nothing to build layout params against, so the root's
     * layout attributes are not applied until the caller adds the view to a container itself.
     */
    @NonNull
    public static MovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies the layout params for the inflated root even when
     * attachToParent is false; when attachToParent is true, parent must be non-null because
     * addView is called on it directly.
     */
    @NonNull
    public static MovieDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching, because with true LayoutInflater returns
        // the parent instead of the new root, and bind would then search and cast the wrong view.
        View root = inflater.inflate(2131558434, parent, false);
        if (attachToParent) {
            // Adding the view here, after inflation, keeps root pointing at the inflated layout's
            // own root while still attaching it when the caller asked for that.
            parent.addView(root);
        }
        // Any failure in bind propagates to the caller unchanged, so both inflate overloads throw
        // the same NullPointerException as bind when a required view is absent.
        return bind(root);
    }

    /**
     * Accepts any view tree with the expected IDs, not only one from inflate; the root must be a
     * BlurRelativeLayout, or the cast below throws ClassCastException instead of the
     * NullPointerException used for missing views.
     */
    @NonNull
    public static MovieDetailBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup; after the labeled block ends early it names the
        // view that was missing, and it is read only on that path.
        int id;
        // Each failed check breaks out of this block; the success path returns from inside it, so
        // the code after the block runs only when a required view is missing.
        missingId: {
            // Setting id before every lookup is what lets the error message name the failing view;
            // a new lookup added without this assignment would report the previous view's ID
            // instead.
            id = 2131361867;
            // findChildViewById is generic, so the view it returns is cast to the declared
            // variable type on assignment; a view with the right ID but an incompatible class
            // throws ClassCastException here rather than being reported as missing.
            SnapRecyclerView actorsList = ViewBindings.findChildViewById(rootView, 2131361867);
            // A null result means no view with this ID was found under the root, which stops the
            // whole bind at once; views that come later in the order are never looked up.
            if (actorsList == null) {
                break missingId;
            }

            id = 2131361911;
            RelativeLayout backdropDynamicLayout = ViewBindings.findChildViewById(rootView, 2131361911);
            if (backdropDynamicLayout == null) {
                break missingId;
            }

            id = 2131361913;
            BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, 2131361913);
            if (backdropDynamicVideoTexture == null) {
                break missingId;
            }

            id = 2131361914;
            RelativeLayout backdropLayout = ViewBindings.findChildViewById(rootView, 2131361914);
            if (backdropLayout == null) {
                break missingId;
            }

            id = 2131361937;
            Button bluRay = ViewBindings.findChildViewById(rootView, 2131361937);
            if (bluRay == null) {
                break missingId;
            }

            id = 2131361965;
            LinearLayout castLayout = ViewBindings.findChildViewById(rootView, 2131361965);
            if (castLayout == null) {
                break missingId;
            }

            id = 2131362039;
            TextView currentTime = ViewBindings.findChildViewById(rootView, 2131362039);
            if (currentTime == null) {
                break missingId;
            }

            id = 2131362059;
            DispatchKeyScrollView detailScrollView = ViewBindings.findChildViewById(rootView, 2131362059);
            if (detailScrollView == null) {
                break missingId;
            }

            id = 2131362063;
            TextView detailsOverview = ViewBindings.findChildViewById(rootView, 2131362063);
            if (detailsOverview == null) {
                break missingId;
            }

            id = 2131362077;
            RecyclerView directorList = ViewBindings.findChildViewById(rootView, 2131362077);
            if (directorList == null) {
                break missingId;
            }

            id = 2131362144;
            Button favor = ViewBindings.findChildViewById(rootView, 2131362144);
            if (favor == null) {
                break missingId;
            }

            id = 2131362170;
            TextView genres = ViewBindings.findChildViewById(rootView, 2131362170);
            if (genres == null) {
                break missingId;
            }

            id = 2131362225;
            ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, 2131362225);
            if (iconTomatoes == null) {
                break missingId;
            }

            id = 2131362246;
            RelativeLayout infoContentGroup = ViewBindings.findChildViewById(rootView, 2131362246);
            if (infoContentGroup == null) {
                break missingId;
            }

            id = 2131362248;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, 2131362248);
            if (infoLayout == null) {
                break missingId;
            }

            id = 2131362249;
            RecyclerView infoList = ViewBindings.findChildViewById(rootView, 2131362249);
            if (infoList == null) {
                break missingId;
            }

            id = 2131362277;
            ImageView ivBackdropMask = ViewBindings.findChildViewById(rootView, 2131362277);
            if (ivBackdropMask == null) {
                break missingId;
            }

            id = 2131362288;
            ImageView ivScrollMoreIndicator = ViewBindings.findChildViewById(rootView, 2131362288);
            if (ivScrollMoreIndicator == null) {
                break missingId;
            }

            id = 2131362294;
            ImageView ivTrailerShade = ViewBindings.findChildViewById(rootView, 2131362294);
            if (ivTrailerShade == null) {
                break missingId;
            }

            id = 2131362397;
            LinearLayout llButton = ViewBindings.findChildViewById(rootView, 2131362397);
            if (llButton == null) {
                break missingId;
            }

            id = 2131362425;
            LinearLayout llSkip = ViewBindings.findChildViewById(rootView, 2131362425);
            if (llSkip == null) {
                break missingId;
            }

            id = 2131362439;
            ImageView logo = ViewBindings.findChildViewById(rootView, 2131362439);
            if (logo == null) {
                break missingId;
            }

            // The root is used directly as mainLayout without an ID lookup or null check, and it
            // is the only required view obtained this way.
            BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

            // Lookups run in the same order as the fields are declared, so when several views are
            // missing, only the first in that order is reported, and fixing it may expose the next
            // one on a later run.
            id = 2131362467;
            RelativeLayout mediaInfoLayout = ViewBindings.findChildViewById(rootView, 2131362467);
            if (mediaInfoLayout == null) {
                break missingId;
            }

            id = 2131362468;
            RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, 2131362468);
            if (mediaInfoList == null) {
                break missingId;
            }

            id = 2131362484;
            LinearLayout moreInfo = ViewBindings.findChildViewById(rootView, 2131362484);
            if (moreInfo == null) {
                break missingId;
            }

            id = 2131362544;
            TextView overviewMeasure = ViewBindings.findChildViewById(rootView, 2131362544);
            if (overviewMeasure == null) {
                break missingId;
            }

            id = 2131362557;
            TextView path = ViewBindings.findChildViewById(rootView, 2131362557);
            if (path == null) {
                break missingId;
            }

            id = 2131362559;
            RelativeLayout pathLayout = ViewBindings.findChildViewById(rootView, 2131362559);
            if (pathLayout == null) {
                break missingId;
            }

            id = 2131362565;
            Button play = ViewBindings.findChildViewById(rootView, 2131362565);
            if (play == null) {
                break missingId;
            }

            id = 2131362567;
            LinearLayout playLayout = ViewBindings.findChildViewById(rootView, 2131362567);
            if (playLayout == null) {
                break missingId;
            }

            id = 2131362579;
            ImageView poster = ViewBindings.findChildViewById(rootView, 2131362579);
            if (poster == null) {
                break missingId;
            }

            id = 2131362612;
            TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, 2131362612);
            if (ratingTomatoes == null) {
                break missingId;
            }

            id = 2131362664;
            RelativeLayout rlDynamicContainer = ViewBindings.findChildViewById(rootView, 2131362664);
            if (rlDynamicContainer == null) {
                break missingId;
            }

            id = 2131362679;
            RelativeLayout rlTrailerContainer = ViewBindings.findChildViewById(rootView, 2131362679);
            if (rlTrailerContainer == null) {
                break missingId;
            }

            // One of two lookups that use a named R field instead of a numeric literal; the ID
            // here comes from the androidx.leanback library, so changing which library supplies it
            // changes which view is found.
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
            if (separator == null) {
                break missingId;
            }

            id = 2131362769;
            ImageButton skipTime = ViewBindings.findChildViewById(rootView, 2131362769);
            if (skipTime == null) {
                break missingId;
            }

            id = 2131362770;
            TextView skipTimeDetail = ViewBindings.findChildViewById(rootView, 2131362770);
            if (skipTimeDetail == null) {
                break missingId;
            }

            id = 2131362842;
            LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, 2131362842);
            if (subtitleLayout == null) {
                break missingId;
            }

            id = 2131362844;
            TextView support = ViewBindings.findChildViewById(rootView, 2131362844);
            if (support == null) {
                break missingId;
            }

            id = 2131362851;
            TextView tag = ViewBindings.findChildViewById(rootView, 2131362851);
            if (tag == null) {
                break missingId;
            }

            id = 2131362856;
            TextView tagLine = ViewBindings.findChildViewById(rootView, 2131362856);
            if (tagLine == null) {
                break missingId;
            }

            id = 2131362861;
            LinearLayout tags = ViewBindings.findChildViewById(rootView, 2131362861);
            if (tags == null) {
                break missingId;
            }

            // This ID is taken from the org.garrotec.api R class. Renaming or moving it there changes
            // which view is found here.
            id = org.garrotec.api.R.id.title;
            // A view typed as TextView is expected under this ID; the result is cast like every
            // other lookup, so a different view class with the same ID throws ClassCastException
            // on assignment.
            TextView title = ViewBindings.findChildViewById(rootView, org.garrotec.api.R.id.title);
            if (title == null) {
                break missingId;
            }

            id = 2131362889;
            Button trailer = ViewBindings.findChildViewById(rootView, 2131362889);
            if (trailer == null) {
                break missingId;
            }

            id = 2131362892;
            RelativeLayout trailerLayout = ViewBindings.findChildViewById(rootView, 2131362892);
            if (trailerLayout == null) {
                break missingId;
            }

            id = 2131362908;
            DrawableTextView tvAudio = ViewBindings.findChildViewById(rootView, 2131362908);
            if (tvAudio == null) {
                break missingId;
            }

            id = 2131362909;
            TextView tvAudioName = ViewBindings.findChildViewById(rootView, 2131362909);
            if (tvAudioName == null) {
                break missingId;
            }

            id = 2131362938;
            DrawableTextView tvSubtitle = ViewBindings.findChildViewById(rootView, 2131362938);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = 2131362939;
            TextView tvSubtitleName = ViewBindings.findChildViewById(rootView, 2131362939);
            if (tvSubtitleName == null) {
                break missingId;
            }

            id = 2131362941;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, 2131362941);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131362960;
            LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, 2131362960);
            if (videoLayout == null) {
                break missingId;
            }

            id = 2131362961;
            EpisodeListView videoList = ViewBindings.findChildViewById(rootView, 2131362961);
            if (videoList == null) {
                break missingId;
            }

            id = 2131362964;
            SnapRecyclerView videoPageList = ViewBindings.findChildViewById(rootView, 2131362964);
            if (videoPageList == null) {
                break missingId;
            }

            id = 2131362968;
            VideoTextureView videoTexture = ViewBindings.findChildViewById(rootView, 2131362968);
            if (videoTexture == null) {
                break missingId;
            }

            id = 2131362970;
            SnapRecyclerView videoVersionList = ViewBindings.findChildViewById(rootView, 2131362970);
            if (videoVersionList == null) {
                break missingId;
            }

            id = 2131362976;
            TextView vote = ViewBindings.findChildViewById(rootView, 2131362976);
            if (vote == null) {
                break missingId;
            }

            id = 2131362980;
            TextView voteCount = ViewBindings.findChildViewById(rootView, 2131362980);
            if (voteCount == null) {
                break missingId;
            }

            id = 2131362981;
            ImageView voteIcon = ViewBindings.findChildViewById(rootView, 2131362981);
            if (voteIcon == null) {
                break missingId;
            }

            // The last required view; reaching the return below means every lookup in the block
            // found a non-null view.
            id = 2131362982;
            LinearLayout voteLayout = ViewBindings.findChildViewById(rootView, 2131362982);
            if (voteLayout == null) {
                break missingId;
            }

            // Arguments are positional and many share a type, such as the TextView and
            // LinearLayout fields, so swapping two of the same type would still compile but bind
            // those views to the wrong fields; mainLayout is passed twice, once as rootView and
            // once as the mainLayout field.
            return new MovieDetailBinding(mainLayout, actorsList, backdropDynamicLayout,
                    backdropDynamicVideoTexture, backdropLayout, bluRay, castLayout, currentTime,
                    detailScrollView, detailsOverview, directorList, favor, genres, iconTomatoes,
                    infoContentGroup, infoLayout, infoList, ivBackdropMask, ivScrollMoreIndicator,
                    ivTrailerShade, llButton, llSkip, logo, mainLayout, mediaInfoLayout,
                    mediaInfoList, moreInfo, overviewMeasure, path, pathLayout, play, playLayout,
                    poster, ratingTomatoes, rlDynamicContainer, rlTrailerContainer, separator,
                    skipTime, skipTimeDetail, subtitleLayout, support, tag, tagLine, tags, title,
                    trailer, trailerLayout, tvAudio, tvAudioName, tvSubtitle, tvSubtitleName,
                    tvTitle, videoLayout, videoList, videoPageList, videoTexture, videoVersionList,
                    vote, voteCount, voteIcon, voteLayout);
        }
        // Converts the integer ID into its resource name in the package:type/entry form, so the
        // message shows which layout entry is missing rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown for a missing view even though no null is dereferenced,
        // which gives callers one exception type for every missing view, with the resource name in
        // its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

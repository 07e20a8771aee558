/*
 * Binds one inflated screen layout to typed view references. The inflate overloads turn a fixed
 * layout resource into a view tree and hand its root to bind. bind looks up each required child by
 * resource id, and the private constructor stores the found views in public final fields that
 * callers read directly. Every field is required, so bind either returns a fully filled binding or
 * throws NullPointerException naming the first id it could not find. The root view is held twice:
 * once behind getRoot and once as mainPosterLayout. All three entry points end in bind, so they
 * share the same lookup rules.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.DrawableTextView;
import com.selnolia.poster.widget.HighlightImageView;
import com.selnolia.poster.widget.VideoTextureView;

import org.garrotec.api.R;
import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Holds the views of one inflated layout. Instances come only from bind, because the constructor
 * is private. Each field is set once in the constructor and never reassigned, so a binding stays
 * tied to the exact view tree it was built from. Callers keep the binding while the screen is in
 * use and read views from its fields instead of searching the tree again. A new view tree needs a
 * new binding, made through inflate or bind.
 */
public final class PosterDetailBinding3 implements ViewBinding {
    /**
     * Private and reached through getRoot. bind passes the same rootView object here and to
     * mainPosterLayout, so for any binding made by bind the two references point to one view, and
     * a change through either affects that single view.
     */
    private final BlurRelativeLayout root;
    /**
     * The first id bind checks. If the layout lacks it, the exception names this id and no other
     * lookup runs. Like every public field here, it is never null in a binding returned by bind,
     * so callers need no null checks before using it.
     */
    public final TextView aggregationReminds;
    /**
     * Found as a plain RelativeLayout. bind does not check that backdropDynamicVideoTexture sits
     * inside it, only that both ids exist somewhere under the root. Any nesting the code relies on
     * comes from the layout file, not from this class.
     */
    public final RelativeLayout backdropDynamicVideoLayout;
    /**
     * Typed as the custom BackdropTextureView, so the view carrying this id in the layout must be
     * that class or a subclass. Otherwise the implicit cast that the generic lookup in bind
     * inserts throws ClassCastException instead of producing the missing-id message.
     */
    public final BackdropTextureView backdropDynamicVideoTexture;
    public final RelativeLayout backdropLayout;
    public final RelativeLayout basicInfos;
    /**
     * The first of ten Button fields: bluRay, episodes, favor, menu, operate, play, skipTime,
     * sort, trailer and viewStyle. They share a type, so two of them swapped in the constructor
     * argument list would still compile but would bind each field to the other button's view.
     */
    public final Button bluRay;
    /**
     * One of four SnapRecyclerView fields, with list, peopleList and videoList. These four expose
     * SnapRecyclerView members directly. The layout's view for this id must be a SnapRecyclerView
     * or subclass, or the cast in bind fails.
     */
    public final SnapRecyclerView characterNavigationList;
    public final Button episodes;
    public final Button favor;
    public final TextView genres;
    public final LinearLayout historyLayout;
    public final ImageView icon;
    public final LinearLayout iconLayout;
    public final ImageView iconTomatoes;
    public final LinearLayout infoLayout;
    /**
     * Typed as plain RecyclerView, like mediaInfoList, so only RecyclerView members are reachable
     * through it. Any RecyclerView subclass in the layout also passes the cast, because the field
     * type is the base class.
     */
    public final RecyclerView infoList;
    public final SnapRecyclerView list;
    public final ImageView logo;
    /**
     * The one view looked up with the id constant from androidx.leanback.R. Every other lookup
     * uses the imported R, so the layout's view must carry whatever id that leanback constant
     * resolves to, not an id declared under a different name.
     */
    public final RelativeLayout main;
    /**
     * Not found by id. bind casts the root view itself, so this is the same object as root and as
     * the value getRoot returns. It holds the whole tree, and every other field is a descendant of
     * it.
     */
    public final BlurRelativeLayout mainPosterLayout;
    public final RecyclerView mediaInfoList;
    public final Button menu;
    public final RelativeLayout menuLayout;
    public final LinearLayout moreInfo;
    /**
     * Typed as the custom HighlightImageView rather than plain ImageView, so its extra members are
     * available without a cast. The layout's view for this id must be that class or a subclass.
     */
    public final HighlightImageView navigationTip;
    public final TextView navigationTitle;
    public final Button operate;
    public final TextView overView;
    public final LinearLayout overviewLayout;
    public final TextView page;
    public final TextView path;
    public final RelativeLayout pathLayout;
    public final SnapRecyclerView peopleList;
    public final Button play;
    public final LinearLayout playLayout;
    public final LinearLayout playMainLayout;
    public final TextView playPosition;
    public final TextView ratingTomatoes;
    public final LinearLayout remindsLayout;
    public final Button skipTime;
    /**
     * Looked up with the id skip_time_detail, the one lookup whose id name differs from its field
     * name. Search the layout and the exception message by that name, not by the field name.
     */
    public final TextView skipTimeDetail;
    public final Button sort;
    public final LinearLayout subtitleLayout;
    public final TextView tagLine;
    public final TextView title;
    public final LinearLayout titleLayout;
    public final Button trailer;
    public final RelativeLayout trailerLayout;
    /**
     * Typed as the custom DrawableTextView, while tvAudioName beside it is a plain TextView. bind
     * looks up the two separately, so either one can be the missing id reported, and neither has
     * to contain the other.
     */
    public final DrawableTextView tvAudio;
    public final TextView tvAudioName;
    /**
     * Also a DrawableTextView, with a separate plain TextView in tvSubtitleName. The pair mirrors
     * tvAudio and tvAudioName, and both ids are required in the same way.
     */
    public final DrawableTextView tvSubtitle;
    public final TextView tvSubtitleName;
    public final SnapRecyclerView videoList;
    /**
     * Typed as the custom VideoTextureView. A layout view with this id of another class makes bind
     * throw ClassCastException at this lookup, after all earlier ids have already been found.
     */
    public final VideoTextureView videoTexture;
    public final Button viewStyle;
    public final TextView vote;
    public final ImageView voteIcon;
    /**
     * The last id bind checks. When only this view is missing, every other lookup has already
     * succeeded, and the message names voteLayout.
     */
    public final RelativeLayout voteLayout;

    /**
     * Stores each argument in the field of the same name without checking anything. The never-null
     * rule of the fields rests on bind being the only caller, since it calls this only after every
     * lookup returned non-null. The parameter order must match the argument list in bind exactly.
     * Many parameters share a type, such as ten Buttons and many TextViews, so two swapped
     * arguments of one type would compile and bind the wrong views.
     */
    private PosterDetailBinding3(BlurRelativeLayout rootView, TextView aggregationReminds,
                                 RelativeLayout backdropDynamicVideoLayout, BackdropTextureView backdropDynamicVideoTexture,
                                 RelativeLayout backdropLayout, RelativeLayout basicInfos, Button bluRay,
                                 SnapRecyclerView characterNavigationList, Button episodes, Button favor, TextView genres,
                                 LinearLayout historyLayout, ImageView icon, LinearLayout iconLayout, ImageView iconTomatoes,
                                 LinearLayout infoLayout, RecyclerView infoList, SnapRecyclerView list, ImageView logo,
                                 RelativeLayout main, BlurRelativeLayout mainPosterLayout, RecyclerView mediaInfoList,
                                 Button menu, RelativeLayout menuLayout, LinearLayout moreInfo, HighlightImageView navigationTip,
                                 TextView navigationTitle, Button operate, TextView overView, LinearLayout overviewLayout,
                                 TextView page, TextView path, RelativeLayout pathLayout, SnapRecyclerView peopleList,
                                 Button play, LinearLayout playLayout, LinearLayout playMainLayout, TextView playPosition,
                                 TextView ratingTomatoes, LinearLayout remindsLayout, Button skipTime, TextView skipTimeDetail,
                                 Button sort, LinearLayout subtitleLayout, TextView tagLine, TextView title,
                                 LinearLayout titleLayout, Button trailer, RelativeLayout trailerLayout,
                                 DrawableTextView tvAudio, TextView tvAudioName, DrawableTextView tvSubtitle,
                                 TextView tvSubtitleName, SnapRecyclerView videoList, VideoTextureView videoTexture,
                                 Button viewStyle, TextView vote, ImageView voteIcon, RelativeLayout voteLayout) {
        // The root received here is the object getRoot later returns. bind passes the cast root
        // view, which is also passed again as mainPosterLayout further down the list.
        this.root = rootView;
        this.aggregationReminds = aggregationReminds;
        this.backdropDynamicVideoLayout = backdropDynamicVideoLayout;
        this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
        this.backdropLayout = backdropLayout;
        this.basicInfos = basicInfos;
        this.bluRay = bluRay;
        this.characterNavigationList = characterNavigationList;
        this.episodes = episodes;
        this.favor = favor;
        this.genres = genres;
        this.historyLayout = historyLayout;
        this.icon = icon;
        this.iconLayout = iconLayout;
        this.iconTomatoes = iconTomatoes;
        this.infoLayout = infoLayout;
        this.infoList = infoList;
        this.list = list;
        this.logo = logo;
        this.main = main;
        // Receives the same instance as root from bind, not the result of a separate lookup, so
        // the two fields cannot refer to different views.
        this.mainPosterLayout = mainPosterLayout;
        this.mediaInfoList = mediaInfoList;
        this.menu = menu;
        this.menuLayout = menuLayout;
        this.moreInfo = moreInfo;
        this.navigationTip = navigationTip;
        this.navigationTitle = navigationTitle;
        this.operate = operate;
        this.overView = overView;
        this.overviewLayout = overviewLayout;
        this.page = page;
        this.path = path;
        this.pathLayout = pathLayout;
        this.peopleList = peopleList;
        this.play = play;
        this.playLayout = playLayout;
        this.playMainLayout = playMainLayout;
        this.playPosition = playPosition;
        this.ratingTomatoes = ratingTomatoes;
        this.remindsLayout = remindsLayout;
        this.skipTime = skipTime;
        this.skipTimeDetail = skipTimeDetail;
        this.sort = sort;
        this.subtitleLayout = subtitleLayout;
        this.tagLine = tagLine;
        this.title = title;
        this.titleLayout = titleLayout;
        this.trailer = trailer;
        this.trailerLayout = trailerLayout;
        this.tvAudio = tvAudio;
        this.tvAudioName = tvAudioName;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleName = tvSubtitleName;
        this.videoList = videoList;
        this.videoTexture = videoTexture;
        this.viewStyle = viewStyle;
        this.vote = vote;
        this.voteIcon = voteIcon;
        this.voteLayout = voteLayout;
    }

    /**
     * Narrows the ViewBinding return type from View to BlurRelativeLayout through a covariant
     * override, so callers get the blur layout's own members without a cast. It returns the field
     * set in the constructor, which is non-null for any binding built by bind.
     */
    @Override
    public BlurRelativeLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attach. Because the inflater then has no parent, the
     * root's layout_ attributes are not turned into LayoutParams. The caller places the returned
     * root into a container itself, for example by setting it as an activity's content view.
     */
    public static PosterDetailBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the tree from a fixed layout resource, then binds it. The inflater is always called
     * with attachToRoot false. A non-null parent still lets the inflater build LayoutParams for
     * the root from its layout_ attributes. Attaching afterwards by hand means bind always
     * receives the layout's own root; inflating with attach true would return the parent instead,
     * and the root cast in bind would then apply to the wrong view.
     */
    public static PosterDetailBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is named by a literal resource id rather than an R.layout field. That id must
        // resolve to a layout whose root is a BlurRelativeLayout and which holds every id bind
        // looks up, or bind throws.
        View root = inflater.inflate(2131558529, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly. The view is added after parent's existing children, and it keeps the
        // LayoutParams the inflater built from parent during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the attach. If a lookup fails, the view stays added to parent even
        // though the exception propagates to the caller. A caller that catches the exception must
        // remove the view itself if it should not stay.
        return bind(root);
    }

    /**
     * Walks the required ids one at a time in a fixed order, from aggregationReminds to
     * voteLayout. Each lookup is nested inside the success branch of the one before it, and the
     * binding is built only when all 57 lookups succeed. mainPosterLayout is the one field not
     * found by id; it is the root itself. The method never returns null: it either returns a
     * complete binding or throws.
     */
    public static PosterDetailBinding3 bind(View rootView) {
        // id always holds the id of the lookup in progress, and each step reassigns it before
        // searching. When a lookup returns null and control falls out of the nested ifs, id still
        // names the view that was missing. The error message after the block depends on that, so
        // any new lookup must set id before it searches.
        int id = R.id.aggregationReminds;
        {
            // findChildViewById returns null when no view under rootView has the id. Its generic
            // return type is inferred from the variable it is assigned to. A view that exists but
            // has another class therefore fails here with ClassCastException, not with the
            // missing-id NullPointerException.
            TextView aggregationReminds = ViewBindings.findChildViewById(rootView, id);
            // Each if guards the rest of the chain: the next lookup runs only when this view was
            // found, so the first missing id stops the walk. For example, if aggregationReminds is
            // present but backdropDynamicVideoLayout is not, id is left at
            // R.id.backdropDynamicVideoLayout and the exception names it. That happens even when
            // later ids are missing too, because they are never searched.
            if (aggregationReminds != null) {
                id = R.id.backdropDynamicVideoLayout;
                RelativeLayout backdropDynamicVideoLayout = ViewBindings.findChildViewById(rootView, id);
                if (backdropDynamicVideoLayout != null) {
                    id = R.id.backdropDynamicVideoTexture;
                    // The first lookup with a custom class. A plain TextureView or another view
                    // with this id in the layout would throw ClassCastException here, not the
                    // missing-id exception, because only null results fall through to the message.
                    BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, id);
                    if (backdropDynamicVideoTexture != null) {
                        id = R.id.backdropLayout;
                        RelativeLayout backdropLayout = ViewBindings.findChildViewById(rootView, id);
                        if (backdropLayout != null) {
                            id = R.id.basicInfos;
                            RelativeLayout basicInfos = ViewBindings.findChildViewById(rootView, id);
                            if (basicInfos != null) {
                                id = R.id.bluRay;
                                Button bluRay = ViewBindings.findChildViewById(rootView, id);
                                if (bluRay != null) {
                                    id = R.id.characterNavigationList;
                                    // The expected type is SnapRecyclerView, so the layout's view
                                    // must be that class. A plain RecyclerView with this id would
                                    // fail the cast even though a view with the id exists.
                                    SnapRecyclerView characterNavigationList = ViewBindings.findChildViewById(rootView, id);
                                    if (characterNavigationList != null) {
                                        id = R.id.episodes;
                                        Button episodes = ViewBindings.findChildViewById(rootView, id);
                                        if (episodes != null) {
                                            id = R.id.favor;
                                            Button favor = ViewBindings.findChildViewById(rootView, id);
                                            if (favor != null) {
                                                id = R.id.genres;
                                                TextView genres = ViewBindings.findChildViewById(rootView, id);
                                                if (genres != null) {
                                                    id = R.id.historyLayout;
                                                    LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (historyLayout != null) {
                                                        id = R.id.icon;
                                                        ImageView icon = ViewBindings.findChildViewById(rootView, id);
                                                        if (icon != null) {
                                                            id = R.id.iconLayout;
                                                            LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (iconLayout != null) {
                                                                id = R.id.iconTomatoes;
                                                                ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, id);
                                                                if (iconTomatoes != null) {
                                                                    id = R.id.infoLayout;
                                                                    LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (infoLayout != null) {
                                                                        id = R.id.infoList;
                                                                        // The expected type is the base RecyclerView, so any
                                                                        // RecyclerView subclass in the layout passes. Only a
                                                                        // missing id stops the walk at this step.
                                                                        RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
                                                                        if (infoList != null) {
                                                                            id = R.id.list;
                                                                            SnapRecyclerView list = ViewBindings.findChildViewById(rootView, id);
                                                                            if (list != null) {
                                                                                id = R.id.logo;
                                                                                ImageView logo = ViewBindings.findChildViewById(rootView, id);
                                                                                if (logo != null) {
                                                                                    // The only id taken from androidx.leanback.R, not
                                                                                    // the imported R. Moving this lookup to the app's
                                                                                    // own R would only find the view if the layout
                                                                                    // declares a matching id there.
                                                                                    id = androidx.leanback.R.id.main;
                                                                                    RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (main != null) {
                                                                                        // Not a lookup: the root itself is cast. The cast
                                                                                        // throws ClassCastException when the root is not a
                                                                                        // BlurRelativeLayout. It runs only after the first
                                                                                        // 19 lookups have succeeded, so a wrong root type
                                                                                        // with an early missing id still reports the missing
                                                                                        // id. id is not reassigned here, so it stays at the
                                                                                        // main id.
                                                                                        BlurRelativeLayout mainPosterLayout = (BlurRelativeLayout) rootView;
                                                                                        // Lookups resume with id reassigned, so a failure
                                                                                        // from here on reports this id or a later one, never
                                                                                        // the main id left over from the root cast above.
                                                                                        id = R.id.mediaInfoList;
                                                                                        RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (mediaInfoList != null) {
                                                                                            id = R.id.menu;
                                                                                            Button menu = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (menu != null) {
                                                                                                id = R.id.menuLayout;
                                                                                                RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (menuLayout != null) {
                                                                                                    id = R.id.moreInfo;
                                                                                                    LinearLayout moreInfo = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (moreInfo != null) {
                                                                                                        id = R.id.navigationTip;
                                                                                                        // Expects the custom HighlightImageView. A plain
                                                                                                        // ImageView with this id would pass the null check
                                                                                                        // in the layout but fail the generic cast here.
                                                                                                        HighlightImageView navigationTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (navigationTip != null) {
                                                                                                            id = R.id.navigationTitle;
                                                                                                            TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (navigationTitle != null) {
                                                                                                                id = R.id.operate;
                                                                                                                Button operate = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (operate != null) {
                                                                                                                    id = R.id.overView;
                                                                                                                    TextView overView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (overView != null) {
                                                                                                                        id = R.id.overviewLayout;
                                                                                                                        LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (overviewLayout != null) {
                                                                                                                            id = R.id.page;
                                                                                                                            TextView page = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (page != null) {
                                                                                                                                id = R.id.path;
                                                                                                                                TextView path = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (path != null) {
                                                                                                                                    id = R.id.pathLayout;
                                                                                                                                    RelativeLayout pathLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (pathLayout != null) {
                                                                                                                                        id = R.id.peopleList;
                                                                                                                                        SnapRecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (peopleList != null) {
                                                                                                                                            id = R.id.play;
                                                                                                                                            Button play = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (play != null) {
                                                                                                                                                id = R.id.playLayout;
                                                                                                                                                LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (playLayout != null) {
                                                                                                                                                    id = R.id.playMainLayout;
                                                                                                                                                    LinearLayout playMainLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (playMainLayout != null) {
                                                                                                                                                        id = R.id.playPosition;
                                                                                                                                                        TextView playPosition = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (playPosition != null) {
                                                                                                                                                            id = R.id.ratingTomatoes;
                                                                                                                                                            TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (ratingTomatoes != null) {
                                                                                                                                                                id = R.id.remindsLayout;
                                                                                                                                                                LinearLayout remindsLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (remindsLayout != null) {
                                                                                                                                                                    id = R.id.skipTime;
                                                                                                                                                                    Button skipTime = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (skipTime != null) {
                                                                                                                                                                        // Reassigns id to R.id.skip_time_detail. If this
                                                                                                                                                                        // view is missing, the exception message shows that
                                                                                                                                                                        // resource name, which differs from the
                                                                                                                                                                        // skipTimeDetail field name.
                                                                                                                                                                        id = R.id.skip_time_detail;
                                                                                                                                                                        TextView skipTimeDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (skipTimeDetail != null) {
                                                                                                                                                                            id = R.id.sort;
                                                                                                                                                                            Button sort = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (sort != null) {
                                                                                                                                                                                id = R.id.subtitleLayout;
                                                                                                                                                                                LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (subtitleLayout != null) {
                                                                                                                                                                                    id = R.id.tagLine;
                                                                                                                                                                                    TextView tagLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (tagLine != null) {
                                                                                                                                                                                        id = R.id.title;
                                                                                                                                                                                        TextView title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (title != null) {
                                                                                                                                                                                            id = R.id.titleLayout;
                                                                                                                                                                                            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (titleLayout != null) {
                                                                                                                                                                                                id = R.id.trailer;
                                                                                                                                                                                                Button trailer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (trailer != null) {
                                                                                                                                                                                                    id = R.id.trailerLayout;
                                                                                                                                                                                                    RelativeLayout trailerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (trailerLayout != null) {
                                                                                                                                                                                                        id = R.id.tvAudio;
                                                                                                                                                                                                        // Expects DrawableTextView. The next lookup, for
                                                                                                                                                                                                        // tvAudioName, only needs a TextView, and any
                                                                                                                                                                                                        // TextView subclass with that id would pass.
                                                                                                                                                                                                        DrawableTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (tvAudio != null) {
                                                                                                                                                                                                            id = R.id.tvAudioName;
                                                                                                                                                                                                            TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (tvAudioName != null) {
                                                                                                                                                                                                                id = R.id.tvSubtitle;
                                                                                                                                                                                                                DrawableTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (tvSubtitle != null) {
                                                                                                                                                                                                                    id = R.id.tvSubtitleName;
                                                                                                                                                                                                                    TextView tvSubtitleName = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (tvSubtitleName != null) {
                                                                                                                                                                                                                        id = R.id.videoList;
                                                                                                                                                                                                                        SnapRecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (videoList != null) {
                                                                                                                                                                                                                            id = R.id.videoTexture;
                                                                                                                                                                                                                            // Expects VideoTextureView. This is the last
                                                                                                                                                                                                                            // custom-typed lookup in the chain; the remaining
                                                                                                                                                                                                                            // ones are Button, TextView, ImageView and
                                                                                                                                                                                                                            // RelativeLayout.
                                                                                                                                                                                                                            VideoTextureView videoTexture = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (videoTexture != null) {
                                                                                                                                                                                                                                id = R.id.viewStyle;
                                                                                                                                                                                                                                Button viewStyle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (viewStyle != null) {
                                                                                                                                                                                                                                    id = R.id.vote;
                                                                                                                                                                                                                                    TextView vote = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (vote != null) {
                                                                                                                                                                                                                                        id = R.id.voteIcon;
                                                                                                                                                                                                                                        ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (voteIcon != null) {
                                                                                                                                                                                                                                            id = R.id.voteLayout;
                                                                                                                                                                                                                                            // The final lookup. It is the only id whose failure
                                                                                                                                                                                                                                            // leaves every other field already resolved, so the
                                                                                                                                                                                                                                            // message names voteLayout and nothing else is
                                                                                                                                                                                                                                            // missing.
                                                                                                                                                                                                                                            RelativeLayout voteLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (voteLayout != null) {
                                                                                                                                                                                                                                                // Reached only when all 57 lookups found a view. The
                                                                                                                                                                                                                                                // root is cast again for the root argument, so root
                                                                                                                                                                                                                                                // and mainPosterLayout get the same object.
                                                                                                                                                                                                                                                // Arguments are matched by position to the
                                                                                                                                                                                                                                                // constructor parameters. Adding a view means adding
                                                                                                                                                                                                                                                // a lookup level here, a parameter in the same
                                                                                                                                                                                                                                                // position, and a field.
                                                                                                                                                                                                                                                return new PosterDetailBinding3((BlurRelativeLayout) rootView, aggregationReminds,
                                                                                                                                                                                                                                                        backdropDynamicVideoLayout, backdropDynamicVideoTexture, backdropLayout, basicInfos, bluRay,
                                                                                                                                                                                                                                                        characterNavigationList, episodes, favor, genres, historyLayout, icon, iconLayout, iconTomatoes,
                                                                                                                                                                                                                                                        infoLayout, infoList, list, logo, main, mainPosterLayout, mediaInfoList, menu, menuLayout,
                                                                                                                                                                                                                                                        moreInfo, navigationTip, navigationTitle, operate, overView, overviewLayout, page, path,
                                                                                                                                                                                                                                                        pathLayout, peopleList, play, playLayout, playMainLayout, playPosition, ratingTomatoes,
                                                                                                                                                                                                                                                        remindsLayout, skipTime, skipTimeDetail, sort, subtitleLayout, tagLine, title, titleLayout,
                                                                                                                                                                                                                                                        trailer, trailerLayout, tvAudio, tvAudioName, tvSubtitle, tvSubtitleName, videoList,
                                                                                                                                                                                                                                                        videoTexture, viewStyle, vote, voteIcon, voteLayout);
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through a failed null check, because the success path returns
        // inside the block. getResourceName turns the id last assigned into its full
        // package:type/entry name, so the message shows a readable name rather than a number. It
        // throws Resources.NotFoundException if the resources hold no entry for that id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException with the resource name appended through concat. Nothing
        // is returned on this path, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

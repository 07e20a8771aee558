/*
 * Binds one inflated view tree to typed references, so callers get direct fields instead of
 * repeated ID lookups. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated tree straight to bind. bind resolves every
 * child by ID in a fixed order. Only when all are found does it pass them to the private
 * constructor, which stores them in final fields. A missing child ends the process with an
 * exception naming that child's ID. The object holds no other state and exposes the root through
 * getRoot.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.DrawableTextView;
import com.selnolia.poster.widget.HighlightImageView;
import com.selnolia.poster.widget.VideoTextureView;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Implements ViewBinding so the root view can be obtained through getRoot. The constructor is
 * private, so instances come only from bind, and every field has been checked non-null before an
 * instance exists.
 */
public final class PosterDetailBinding2 implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot. It is the same object that bind
   * also stores in mainPosterLayout.
   */
  @NonNull
  private final BlurRelativeLayout rootLayout;

  /**
   * Like the other public fields, this is filled only by bind and is never null after
   * construction. Its declared type must match the class the layout uses at this ID.
   */
  @NonNull
  public final SnapRecyclerView aggEpisodeList;

  @NonNull
  public final TextView aggregationReminds;

  @NonNull
  public final RelativeLayout backdropDynamicVideoLayout;

  @NonNull
  public final BackdropTextureView backdropDynamicVideoTexture;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final Button bluRay;

  @NonNull
  public final LinearLayout episodeLayout;

  @NonNull
  public final SnapRecyclerView episodeList;

  @NonNull
  public final Button episodes;

  @NonNull
  public final Button favor;

  @NonNull
  public final TextView genres;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView iconTomatoes;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final RecyclerView infoList;

  @NonNull
  public final SnapRecyclerView list;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout main;

  /**
   * Not filled by a child lookup: bind stores the root view itself here, so this field and getRoot
   * return the same instance, and changes through either affect the same view.
   */
  @NonNull
  public final BlurRelativeLayout mainPosterLayout;

  @NonNull
  public final RecyclerView mediaInfoList;

  @NonNull
  public final Button menu;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final LinearLayout moreInfo;

  @NonNull
  public final HighlightImageView navigationTip;

  @NonNull
  public final Button operate;

  @NonNull
  public final TextView overView;

  @NonNull
  public final LinearLayout overviewLayout;

  @NonNull
  public final TextView page;

  @NonNull
  public final TextView path;

  @NonNull
  public final RelativeLayout pathLayout;

  @NonNull
  public final SnapRecyclerView peopleList;

  @NonNull
  public final Button play;

  @NonNull
  public final TextView playPosition;

  @NonNull
  public final TextView ratingTomatoes;

  @NonNull
  public final LinearLayout remindsLayout;

  @NonNull
  public final Button skipTime;

  @NonNull
  public final TextView skipTimeDetail;

  @NonNull
  public final Button sort;

  @NonNull
  public final LinearLayout subtitleLayout;

  @NonNull
  public final TextView tagLine;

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
  public final VideoTextureView videoTexture;

  @NonNull
  public final Button viewStyle;

  @NonNull
  public final TextView vote;

  @NonNull
  public final ImageView voteIcon;

  @NonNull
  public final RelativeLayout voteLayout;

  /**
   * Takes each view already resolved by bind and performs no checks of its own, so the non-null
   * guarantee comes entirely from bind's lookups.
   */
  private PosterDetailBinding2(@NonNull BlurRelativeLayout rootLayout,
      @NonNull SnapRecyclerView aggEpisodeList, @NonNull TextView aggregationReminds,
      @NonNull RelativeLayout backdropDynamicVideoLayout,
      @NonNull BackdropTextureView backdropDynamicVideoTexture,
      @NonNull RelativeLayout backdropLayout, @NonNull Button bluRay,
      @NonNull LinearLayout episodeLayout, @NonNull SnapRecyclerView episodeList,
      @NonNull Button episodes, @NonNull Button favor, @NonNull TextView genres,
      @NonNull LinearLayout historyLayout, @NonNull ImageView iconTomatoes,
      @NonNull RelativeLayout infoLayout, @NonNull RecyclerView infoList,
      @NonNull SnapRecyclerView list, @NonNull ImageView logo, @NonNull RelativeLayout main,
      @NonNull BlurRelativeLayout mainPosterLayout,
      @NonNull RecyclerView mediaInfoList, @NonNull Button menu, @NonNull RelativeLayout menuLayout,
      @NonNull LinearLayout moreInfo, @NonNull HighlightImageView navigationTip,
      @NonNull Button operate, @NonNull TextView overView, @NonNull LinearLayout overviewLayout,
      @NonNull TextView page, @NonNull TextView path, @NonNull RelativeLayout pathLayout,
      @NonNull SnapRecyclerView peopleList, @NonNull Button play, @NonNull TextView playPosition,
      @NonNull TextView ratingTomatoes, @NonNull LinearLayout remindsLayout,
      @NonNull Button skipTime, @NonNull TextView skipTimeDetail, @NonNull Button sort,
      @NonNull LinearLayout subtitleLayout, @NonNull TextView tagLine, @NonNull TextView title,
      @NonNull Button trailer, @NonNull RelativeLayout trailerLayout,
      @NonNull DrawableTextView tvAudio, @NonNull TextView tvAudioName,
      @NonNull DrawableTextView tvSubtitle, @NonNull TextView tvSubtitleName,
      @NonNull VideoTextureView videoTexture, @NonNull Button viewStyle, @NonNull TextView vote,
      @NonNull ImageView voteIcon, @NonNull RelativeLayout voteLayout) {
    // Plain assignments in declaration order. The root goes to the private field, while every
    // other view becomes a public final field that can't be reassigned later.
    this.rootLayout = rootLayout;
    this.aggEpisodeList = aggEpisodeList;
    this.aggregationReminds = aggregationReminds;
    this.backdropDynamicVideoLayout = backdropDynamicVideoLayout;
    this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
    this.backdropLayout = backdropLayout;
    this.bluRay = bluRay;
    this.episodeLayout = episodeLayout;
    this.episodeList = episodeList;
    this.episodes = episodes;
    this.favor = favor;
    this.genres = genres;
    this.historyLayout = historyLayout;
    this.iconTomatoes = iconTomatoes;
    this.infoLayout = infoLayout;
    this.infoList = infoList;
    this.list = list;
    this.logo = logo;
    this.main = main;
    this.mainPosterLayout = mainPosterLayout;
    this.mediaInfoList = mediaInfoList;
    this.menu = menu;
    this.menuLayout = menuLayout;
    this.moreInfo = moreInfo;
    this.navigationTip = navigationTip;
    this.operate = operate;
    this.overView = overView;
    this.overviewLayout = overviewLayout;
    this.page = page;
    this.path = path;
    this.pathLayout = pathLayout;
    this.peopleList = peopleList;
    this.play = play;
    this.playPosition = playPosition;
    this.ratingTomatoes = ratingTomatoes;
    this.remindsLayout = remindsLayout;
    this.skipTime = skipTime;
    this.skipTimeDetail = skipTimeDetail;
    this.sort = sort;
    this.subtitleLayout = subtitleLayout;
    this.tagLine = tagLine;
    this.title = title;
    this.trailer = trailer;
    this.trailerLayout = trailerLayout;
    this.tvAudio = tvAudio;
    this.tvAudioName = tvAudioName;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleName = tvSubtitleName;
    this.videoTexture = videoTexture;
    this.viewStyle = viewStyle;
    this.vote = vote;
    this.voteIcon = voteIcon;
    this.voteLayout = voteLayout;
  }

  /**
   * Returns the root stored at construction, which is also the object in mainPosterLayout. It is
   * declared as BlurRelativeLayout, a narrower return type than ViewBinding's View.
   */
  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Overload for standalone inflation: it passes a null parent and no attaching, so the root gets
   * no layout parameters from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static PosterDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root. Otherwise parent is only handed to the inflater.
   */
  @NonNull
  public static PosterDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the new layout root rather
    // than the parent. That keeps bind working on this layout's own root, while a non-null parent
    // still supplies its layout parameters.
    View root = inflater.inflate(2131558527, parent, false);
    // Attaching is done by hand after inflation, appending the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing, the exception comes only after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere. rootView must be a BlurRelativeLayout, since it is
   * cast for the root fields, and must contain a view for every ID looked up below.
   */
  @NonNull
  public static PosterDetailBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the throw below, with id still
    // holding the ID that failed. The success path returns from inside the block, so the throw is
    // reached only through a break.
    missingId: {
      // id is overwritten before each lookup and never reset, so at the throw it names the lookup
      // that returned null. If aggEpisodeList and logo were both absent, only this first ID would
      // be reported, because the lookups stop at the first null.
      id = 2131361872;
      // findChildViewById returns whatever view carries the ID, cast to the type of the local. If
      // the layout puts a different class at this ID, the assignment throws ClassCastException
      // before the null check is reached.
      SnapRecyclerView aggEpisodeList = ViewBindings.findChildViewById(rootView, id);
      if (aggEpisodeList == null) {
        break missingId;
      }

      // Each lookup follows the same steps: set id, look up, break on null. Adding a child view
      // means adding these steps plus a constructor parameter, an assignment and a field, kept in
      // the same relative order as the others.
      id = 2131361875;
      TextView aggregationReminds = ViewBindings.findChildViewById(rootView, id);
      if (aggregationReminds == null) {
        break missingId;
      }

      id = 2131361912;
      RelativeLayout backdropDynamicVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (backdropDynamicVideoLayout == null) {
        break missingId;
      }

      id = 2131361913;
      BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, id);
      if (backdropDynamicVideoTexture == null) {
        break missingId;
      }

      id = 2131361914;
      RelativeLayout backdropLayout = ViewBindings.findChildViewById(rootView, id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = 2131361937;
      Button bluRay = ViewBindings.findChildViewById(rootView, id);
      if (bluRay == null) {
        break missingId;
      }

      id = 2131362125;
      LinearLayout episodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeLayout == null) {
        break missingId;
      }

      id = 2131362126;
      SnapRecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = 2131362129;
      Button episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = 2131362144;
      Button favor = ViewBindings.findChildViewById(rootView, id);
      if (favor == null) {
        break missingId;
      }

      id = 2131362170;
      TextView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = 2131362214;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = 2131362225;
      ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, id);
      if (iconTomatoes == null) {
        break missingId;
      }

      id = 2131362248;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131362249;
      RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = 2131362392;
      SnapRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131362439;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Unlike most lookups, this ID comes from the leanback library's R class, so the layout must
      // give this view that same identifier for the lookup to succeed.
      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself fills this slot, and the cast throws
      // ClassCastException if the root is some other class. Because this step can't break, it
      // leaves id unchanged.
      BlurRelativeLayout mainPosterLayout = (BlurRelativeLayout) rootView;

      id = 2131362468;
      RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoList == null) {
        break missingId;
      }

      id = 2131362470;
      Button menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = 2131362472;
      RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = 2131362484;
      LinearLayout moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = 2131362497;
      HighlightImageView navigationTip = ViewBindings.findChildViewById(rootView, id);
      if (navigationTip == null) {
        break missingId;
      }

      id = 2131362538;
      Button operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      id = 2131362540;
      TextView overView = ViewBindings.findChildViewById(rootView, id);
      if (overView == null) {
        break missingId;
      }

      id = 2131362543;
      LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = 2131362547;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = 2131362557;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = 2131362559;
      RelativeLayout pathLayout = ViewBindings.findChildViewById(rootView, id);
      if (pathLayout == null) {
        break missingId;
      }

      id = 2131362562;
      SnapRecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = 2131362565;
      Button play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = 2131362568;
      TextView playPosition = ViewBindings.findChildViewById(rootView, id);
      if (playPosition == null) {
        break missingId;
      }

      id = 2131362612;
      TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, id);
      if (ratingTomatoes == null) {
        break missingId;
      }

      id = 2131362634;
      LinearLayout remindsLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindsLayout == null) {
        break missingId;
      }

      id = 2131362769;
      Button skipTime = ViewBindings.findChildViewById(rootView, id);
      if (skipTime == null) {
        break missingId;
      }

      id = 2131362770;
      TextView skipTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (skipTimeDetail == null) {
        break missingId;
      }

      id = 2131362781;
      Button sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = 2131362842;
      LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = 2131362856;
      TextView tagLine = ViewBindings.findChildViewById(rootView, id);
      if (tagLine == null) {
        break missingId;
      }

      // This ID is taken from another package's R class rather than written as a number. A view
      // with that identifier must still exist under rootView, or the exception below names it.
      id = org.garrotec.api.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362889;
      Button trailer = ViewBindings.findChildViewById(rootView, id);
      if (trailer == null) {
        break missingId;
      }

      id = 2131362892;
      RelativeLayout trailerLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailerLayout == null) {
        break missingId;
      }

      id = 2131362908;
      DrawableTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = 2131362909;
      TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      id = 2131362938;
      DrawableTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = 2131362939;
      TextView tvSubtitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleName == null) {
        break missingId;
      }

      id = 2131362968;
      VideoTextureView videoTexture = ViewBindings.findChildViewById(rootView, id);
      if (videoTexture == null) {
        break missingId;
      }

      id = 2131362972;
      Button viewStyle = ViewBindings.findChildViewById(rootView, id);
      if (viewStyle == null) {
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

      // Last check. Reaching the return means every lookup above found a view, so every value
      // passed to the constructor is non-null.
      id = 2131362982;
      RelativeLayout voteLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as mainPosterLayout, so both
      // fields reference the same view. The cast repeats the one made for mainPosterLayout.
      return new PosterDetailBinding2((BlurRelativeLayout) rootView, aggEpisodeList,
          aggregationReminds, backdropDynamicVideoLayout, backdropDynamicVideoTexture,
          backdropLayout, bluRay, episodeLayout, episodeList, episodes, favor, genres,
          historyLayout, iconTomatoes, infoLayout, infoList, list, logo, main, mainPosterLayout,
          mediaInfoList, menu, menuLayout, moreInfo, navigationTip, operate, overView,
          overviewLayout, page, path, pathLayout, peopleList, play, playPosition, ratingTomatoes,
          remindsLayout, skipTime, skipTimeDetail, sort, subtitleLayout, tagLine, title, trailer,
          trailerLayout, tvAudio, tvAudioName, tvSubtitle, tvSubtitleName, videoTexture, viewStyle,
          vote, voteIcon, voteLayout);
    }
    // getResourceName turns the numeric ID held in id into its full resource name for the message,
    // and itself throws Resources.NotFoundException if the ID is unknown to those resources.
    // Throwing here means no binding object exists unless every child was found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

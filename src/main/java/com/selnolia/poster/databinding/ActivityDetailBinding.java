/*
 * Holds typed references to the views of the detail screen layout, each assigned once and never
 * changed. Callers get an instance from one of the two inflate methods, which inflate the layout
 * and pass its root to bind, or they call bind directly on a layout that is already inflated. bind
 * looks up every required child by id in a fixed order and passes them all to the private
 * constructor. An instance therefore exists only when every child was found; otherwise bind throws
 * before any instance is created. The root view is used twice: getRoot returns it, and it is also
 * stored as mainLayout.
 */
package com.selnolia.poster.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.DispatchKeyScrollView;
import com.selnolia.poster.widget.EpisodeListView;
import com.selnolia.poster.widget.VideoTextureView;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public final class ActivityDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in mainLayout, so the two fields always refer
   * to one view.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView actorsList;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final Button bluRay;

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
  public final LinearLayout infoLayout;

  @NonNull
  public final RecyclerView infoList;

  @NonNull
  public final ImageView logo;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is always the object
   * that getRoot returns.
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
  public final ImageButton skipTime;

  @NonNull
  public final TextView skipTimeDetail;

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
  public final TextView vote;

  @NonNull
  public final TextView voteCount;

  @NonNull
  public final ImageView voteIcon;

  @NonNull
  public final LinearLayout voteLayout;

  private ActivityDetailBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull SnapRecyclerView actorsList, @NonNull RelativeLayout backdropLayout,
      @NonNull Button bluRay, @NonNull TextView currentTime,
      @NonNull DispatchKeyScrollView detailScrollView, @NonNull TextView detailsOverview,
      @NonNull RecyclerView directorList, @NonNull Button favor, @NonNull TextView genres,
      @NonNull ImageView iconTomatoes, @NonNull LinearLayout infoLayout,
      @NonNull RecyclerView infoList, @NonNull ImageView logo,
      @NonNull BlurRelativeLayout mainLayout, @NonNull RelativeLayout mediaInfoLayout,
      @NonNull RecyclerView mediaInfoList, @NonNull LinearLayout moreInfo,
      @NonNull TextView overviewMeasure, @NonNull TextView path, @NonNull RelativeLayout pathLayout,
      @NonNull Button play, @NonNull LinearLayout playLayout, @NonNull ImageView poster,
      @NonNull TextView ratingTomatoes, @NonNull ImageButton skipTime,
      @NonNull TextView skipTimeDetail, @NonNull TextView support, @NonNull TextView tag,
      @NonNull TextView tagLine, @NonNull LinearLayout tags, @NonNull TextView title,
      @NonNull Button trailer, @NonNull RelativeLayout trailerLayout, @NonNull TextView tvTitle,
      @NonNull LinearLayout videoLayout, @NonNull EpisodeListView videoList,
      @NonNull SnapRecyclerView videoPageList, @NonNull VideoTextureView videoTexture,
      @NonNull TextView vote, @NonNull TextView voteCount, @NonNull ImageView voteIcon,
      @NonNull LinearLayout voteLayout) {
    // Each field is final and set only here, and the hierarchy is never queried again; if views
    // are later removed or replaced, these references still point to the original objects.
    this.rootView = rootView;
    this.actorsList = actorsList;
    this.backdropLayout = backdropLayout;
    this.bluRay = bluRay;
    this.currentTime = currentTime;
    this.detailScrollView = detailScrollView;
    this.detailsOverview = detailsOverview;
    this.directorList = directorList;
    this.favor = favor;
    this.genres = genres;
    this.iconTomatoes = iconTomatoes;
    this.infoLayout = infoLayout;
    this.infoList = infoList;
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
    this.skipTime = skipTime;
    this.skipTimeDetail = skipTimeDetail;
    this.support = support;
    this.tag = tag;
    this.tagLine = tagLine;
    this.tags = tags;
    this.title = title;
    this.trailer = trailer;
    this.trailerLayout = trailerLayout;
    this.tvTitle = tvTitle;
    this.videoLayout = videoLayout;
    this.videoList = videoList;
    this.videoPageList = videoPageList;
    this.videoTexture = videoTexture;
    this.vote = vote;
    this.voteCount = voteCount;
    this.voteIcon = voteIcon;
    this.voteLayout = voteLayout;
  }

  /**
   * Narrows the View return type of ViewBinding to the concrete BlurRelativeLayout, so callers can
   * use the root's own methods without a cast.
   */
  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching; with no parent, the inflater does not build
   * layout parameters for the root from its XML attributes.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that it can build layout parameters of the parent's
   * type for the root. Attaching is always declined there and done here with addView instead, so
   * the binding's root is the inflated view and not the parent. When attachToParent is true,
   * parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing the exception is thrown after
    // the root is already attached to the parent.
    return bind(root);
  }

  /**
   * The view passed in must be the root of this layout and must be a BlurRelativeLayout, since it
   * is cast to that type for mainLayout and for the constructor; any other type makes that cast
   * throw ClassCastException once the lookups before it succeed.
   */
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single exit for failure: each step stores its id before the lookup,
    // and a null result breaks out with id still holding the id that failed. Only a run where
    // every lookup succeeds reaches the return inside the block, so the code after the block runs
    // only on failure. Example: if actors_list is found but backdrop_layout is not, id equals
    // R.id.backdrop_layout when the break fires, and the later lookups are skipped.
    missingId: {
      id = R.id.actors_list;
      // findViewById searches the root and its descendants, and the result is assigned to the
      // declared widget type. A view with this id but a different class would throw
      // ClassCastException here instead of breaking out.
      SnapRecyclerView actorsList = rootView.findViewById(id);
      if (actorsList == null) {
        break missingId;
      }

      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.blu_ray;
      Button bluRay = rootView.findViewById(id);
      if (bluRay == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = rootView.findViewById(id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.detail_scroll_view;
      DispatchKeyScrollView detailScrollView = rootView.findViewById(id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = R.id.details_overview;
      TextView detailsOverview = rootView.findViewById(id);
      if (detailsOverview == null) {
        break missingId;
      }

      id = R.id.director_list;
      RecyclerView directorList = rootView.findViewById(id);
      if (directorList == null) {
        break missingId;
      }

      id = R.id.favor;
      Button favor = rootView.findViewById(id);
      if (favor == null) {
        break missingId;
      }

      id = R.id.genres;
      TextView genres = rootView.findViewById(id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.icon_tomatoes;
      ImageView iconTomatoes = rootView.findViewById(id);
      if (iconTomatoes == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_list;
      RecyclerView infoList = rootView.findViewById(id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // The root itself serves as the main layout, so there is no id lookup or null check for it;
      // this cast requires the root to be a BlurRelativeLayout.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.media_info_layout;
      RelativeLayout mediaInfoLayout = rootView.findViewById(id);
      if (mediaInfoLayout == null) {
        break missingId;
      }

      id = R.id.media_info_list;
      RecyclerView mediaInfoList = rootView.findViewById(id);
      if (mediaInfoList == null) {
        break missingId;
      }

      id = R.id.more_info;
      LinearLayout moreInfo = rootView.findViewById(id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.overview_measure;
      TextView overviewMeasure = rootView.findViewById(id);
      if (overviewMeasure == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.path_layout;
      RelativeLayout pathLayout = rootView.findViewById(id);
      if (pathLayout == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_layout;
      LinearLayout playLayout = rootView.findViewById(id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = rootView.findViewById(id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.rating_tomatoes;
      TextView ratingTomatoes = rootView.findViewById(id);
      if (ratingTomatoes == null) {
        break missingId;
      }

      id = R.id.skip_time;
      ImageButton skipTime = rootView.findViewById(id);
      if (skipTime == null) {
        break missingId;
      }

      id = R.id.skip_time_detail;
      TextView skipTimeDetail = rootView.findViewById(id);
      if (skipTimeDetail == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = rootView.findViewById(id);
      if (support == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tag_line;
      TextView tagLine = rootView.findViewById(id);
      if (tagLine == null) {
        break missingId;
      }

      id = R.id.tags;
      LinearLayout tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trailer;
      Button trailer = rootView.findViewById(id);
      if (trailer == null) {
        break missingId;
      }

      id = R.id.trailer_layout;
      RelativeLayout trailerLayout = rootView.findViewById(id);
      if (trailerLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_layout;
      LinearLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_list;
      EpisodeListView videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_page_list;
      SnapRecyclerView videoPageList = rootView.findViewById(id);
      if (videoPageList == null) {
        break missingId;
      }

      id = R.id.video_texture;
      VideoTextureView videoTexture = rootView.findViewById(id);
      if (videoTexture == null) {
        break missingId;
      }

      id = R.id.vote;
      TextView vote = rootView.findViewById(id);
      if (vote == null) {
        break missingId;
      }

      id = R.id.vote_count;
      TextView voteCount = rootView.findViewById(id);
      if (voteCount == null) {
        break missingId;
      }

      id = R.id.vote_icon;
      ImageView voteIcon = rootView.findViewById(id);
      if (voteIcon == null) {
        break missingId;
      }

      // The last lookup; getting past its check means that every required view was found.
      id = R.id.vote_layout;
      LinearLayout voteLayout = rootView.findViewById(id);
      if (voteLayout == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter list; the root is cast again
      // here to match the type of the rootView parameter.
      return new ActivityDetailBinding((BlurRelativeLayout) rootView, actorsList, backdropLayout,
          bluRay, currentTime, detailScrollView, detailsOverview, directorList, favor, genres,
          iconTomatoes, infoLayout, infoList, logo, mainLayout, mediaInfoLayout, mediaInfoList,
          moreInfo, overviewMeasure, path, pathLayout, play, playLayout, poster, ratingTomatoes,
          skipTime, skipTimeDetail, support, tag, tagLine, tags, title, trailer, trailerLayout,
          tvTitle, videoLayout, videoList, videoPageList, videoTexture, vote, voteCount, voteIcon,
          voteLayout);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null;
    // getResourceName turns it into the full resource name (package, type and entry) for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means no binding with a missing view can exist.
    // Only the first absent id is reported, even when several are missing, because the lookups
    // stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

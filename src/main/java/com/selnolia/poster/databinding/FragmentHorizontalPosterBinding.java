/*
 * Wraps the view tree of the fragment_horizontal_poster layout in one object that holds a typed,
 * non-null reference to each named child view. The inflate overloads build the tree, attach it to
 * a parent only if asked, and then hand the root to bind. bind finds each view by id in a fixed
 * order and, at the first one that is absent, throws a NullPointerException that names that id.
 * The root view fills two roles: getRoot returns it, and it is also the mainPosterLayout field,
 * which is never looked up by id. Callers only get instances from bind, since the constructor is
 * private.
 */
package com.selnolia.poster.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.HighlightImageView;
import com.selnolia.poster.widget.VideoTextureView;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Every instance comes out of bind after all required lookups have succeeded, so no public field
 * can be null.
 */
public final class FragmentHorizontalPosterBinding implements ViewBinding {
  /**
   * Same object as mainPosterLayout, because bind passes the one root view for both constructor
   * arguments.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView aggEpisodeList;

  @NonNull
  public final TextView aggregationReminds;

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
   * Not found by id: bind casts the root itself to BlurRelativeLayout, so this and getRoot() refer
   * to the same view.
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
  public final TextView tagLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button trailer;

  @NonNull
  public final RelativeLayout trailerLayout;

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
   * Private, so bind is the only caller; the arguments follow the alphabetical field order, and
   * mainPosterLayout sits between main and mediaInfoList.
   */
  private FragmentHorizontalPosterBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull SnapRecyclerView aggEpisodeList, @NonNull TextView aggregationReminds,
      @NonNull RelativeLayout backdropLayout, @NonNull Button bluRay,
      @NonNull LinearLayout episodeLayout, @NonNull SnapRecyclerView episodeList,
      @NonNull Button episodes, @NonNull Button favor, @NonNull TextView genres,
      @NonNull LinearLayout historyLayout, @NonNull ImageView iconTomatoes,
      @NonNull RelativeLayout infoLayout, @NonNull RecyclerView infoList,
      @NonNull SnapRecyclerView list, @NonNull ImageView logo, @NonNull RelativeLayout main,
      @NonNull BlurRelativeLayout mainPosterLayout, @NonNull RecyclerView mediaInfoList,
      @NonNull Button menu, @NonNull RelativeLayout menuLayout, @NonNull LinearLayout moreInfo,
      @NonNull HighlightImageView navigationTip, @NonNull Button operate, @NonNull TextView overView,
      @NonNull LinearLayout overviewLayout, @NonNull TextView page, @NonNull TextView path,
      @NonNull RelativeLayout pathLayout, @NonNull SnapRecyclerView peopleList,
      @NonNull Button play, @NonNull TextView playPosition, @NonNull TextView ratingTomatoes,
      @NonNull LinearLayout remindsLayout, @NonNull Button skipTime,
      @NonNull TextView skipTimeDetail, @NonNull Button sort, @NonNull TextView tagLine,
      @NonNull TextView title, @NonNull Button trailer, @NonNull RelativeLayout trailerLayout,
      @NonNull VideoTextureView videoTexture, @NonNull Button viewStyle, @NonNull TextView vote,
      @NonNull ImageView voteIcon, @NonNull RelativeLayout voteLayout) {
    this.rootView = rootView;
    this.aggEpisodeList = aggEpisodeList;
    this.aggregationReminds = aggregationReminds;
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
    this.tagLine = tagLine;
    this.title = title;
    this.trailer = trailer;
    this.trailerLayout = trailerLayout;
    this.videoTexture = videoTexture;
    this.viewStyle = viewStyle;
    this.vote = vote;
    this.voteIcon = voteIcon;
    this.voteLayout = voteLayout;
  }

  /**
   * Returns the top of the inflated or bound tree, which is what a fragment would return as its
   * content view.
   */
  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater cannot turn the root element's layout attributes into
   * LayoutParams, so they are dropped until some later parent assigns them.
   */
  @NonNull
  public static FragmentHorizontalPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * view.
   */
  @NonNull
  public static FragmentHorizontalPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that it can build LayoutParams for the root, but attachToRoot stays
    // false so that inflate returns the layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_horizontal_poster, parent, false);
    // Adding the view by hand after inflating gives the same result as attaching during inflation,
    // while keeping the root view in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top view and a BlurRelativeLayout. A missing id triggers a
   * NullPointerException, while a root of the wrong type triggers a ClassCastException once the
   * lookups reach mainPosterLayout.
   */
  @NonNull
  public static FragmentHorizontalPosterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block, leaving its id for the error below.
    int id;
    // Leaving this labeled block early skips the return, so control falls through to the error
    // path with id still holding the view that failed.
    missingId: {
      // id is set before every lookup, so at any break it names exactly the view that was not
      // found; for example, if only favor is absent, id stays R.id.favor.
      id = R.id.agg_episode_list;
      // findViewById searches the root and all its descendants, so a view is accepted wherever it
      // sits in the tree.
      SnapRecyclerView aggEpisodeList = rootView.findViewById(id);
      if (aggEpisodeList == null) {
        break missingId;
      }

      id = R.id.aggregation_reminds;
      TextView aggregationReminds = rootView.findViewById(id);
      if (aggregationReminds == null) {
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

      id = R.id.episode_layout;
      LinearLayout episodeLayout = rootView.findViewById(id);
      if (episodeLayout == null) {
        break missingId;
      }

      id = R.id.episode_list;
      SnapRecyclerView episodeList = rootView.findViewById(id);
      if (episodeList == null) {
        break missingId;
      }

      id = R.id.episodes;
      Button episodes = rootView.findViewById(id);
      if (episodes == null) {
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

      id = R.id.history_layout;
      LinearLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.icon_tomatoes;
      ImageView iconTomatoes = rootView.findViewById(id);
      if (iconTomatoes == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_list;
      RecyclerView infoList = rootView.findViewById(id);
      if (infoList == null) {
        break missingId;
      }

      // The lookups check their ids in order, so only the first missing view is reported, even
      // when several are absent.
      id = R.id.list;
      SnapRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main;
      RelativeLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      // This is the root cast rather than a search. A root that is not a BlurRelativeLayout
      // therefore fails here with a ClassCastException, after the first fifteen lookups have
      // passed and before media_info_list is checked.
      BlurRelativeLayout mainPosterLayout = (BlurRelativeLayout) rootView;

      id = R.id.media_info_list;
      RecyclerView mediaInfoList = rootView.findViewById(id);
      if (mediaInfoList == null) {
        break missingId;
      }

      id = R.id.menu;
      Button menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      RelativeLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.more_info;
      LinearLayout moreInfo = rootView.findViewById(id);
      if (moreInfo == null) {
        break missingId;
      }

      // HighlightImageView and VideoTextureView are project widgets. findViewById's generic return
      // type puts an implicit cast here, so a view with this id but of another class would throw a
      // ClassCastException.
      id = R.id.navigation_tip;
      HighlightImageView navigationTip = rootView.findViewById(id);
      if (navigationTip == null) {
        break missingId;
      }

      id = R.id.operate;
      Button operate = rootView.findViewById(id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.overView;
      TextView overView = rootView.findViewById(id);
      if (overView == null) {
        break missingId;
      }

      id = R.id.overview_layout;
      LinearLayout overviewLayout = rootView.findViewById(id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = rootView.findViewById(id);
      if (page == null) {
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

      id = R.id.people_list;
      SnapRecyclerView peopleList = rootView.findViewById(id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_position;
      TextView playPosition = rootView.findViewById(id);
      if (playPosition == null) {
        break missingId;
      }

      id = R.id.rating_tomatoes;
      TextView ratingTomatoes = rootView.findViewById(id);
      if (ratingTomatoes == null) {
        break missingId;
      }

      id = R.id.reminds_layout;
      LinearLayout remindsLayout = rootView.findViewById(id);
      if (remindsLayout == null) {
        break missingId;
      }

      id = R.id.skip_time;
      Button skipTime = rootView.findViewById(id);
      if (skipTime == null) {
        break missingId;
      }

      id = R.id.skip_time_detail;
      TextView skipTimeDetail = rootView.findViewById(id);
      if (skipTimeDetail == null) {
        break missingId;
      }

      id = R.id.sort;
      Button sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.tag_line;
      TextView tagLine = rootView.findViewById(id);
      if (tagLine == null) {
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

      id = R.id.video_texture;
      VideoTextureView videoTexture = rootView.findViewById(id);
      if (videoTexture == null) {
        break missingId;
      }

      id = R.id.view_style;
      Button viewStyle = rootView.findViewById(id);
      if (viewStyle == null) {
        break missingId;
      }

      id = R.id.vote;
      TextView vote = rootView.findViewById(id);
      if (vote == null) {
        break missingId;
      }

      id = R.id.vote_icon;
      ImageView voteIcon = rootView.findViewById(id);
      if (voteIcon == null) {
        break missingId;
      }

      id = R.id.vote_layout;
      RelativeLayout voteLayout = rootView.findViewById(id);
      if (voteLayout == null) {
        break missingId;
      }

      // The same rootView fills the first argument and also arrives as mainPosterLayout through
      // the cast above, so both fields point to one object.
      return new FragmentHorizontalPosterBinding((BlurRelativeLayout) rootView, aggEpisodeList,
          aggregationReminds, backdropLayout, bluRay, episodeLayout, episodeList, episodes, favor,
          genres, historyLayout, iconTomatoes, infoLayout, infoList, list, logo, main,
          mainPosterLayout, mediaInfoList, menu, menuLayout, moreInfo, navigationTip, operate,
          overView, overviewLayout, page, path, pathLayout, peopleList, play, playPosition,
          ratingTomatoes, remindsLayout, skipTime, skipTimeDetail, sort, tagLine, title, trailer,
          trailerLayout, videoTexture, viewStyle, vote, voteIcon, voteLayout);
    }
    // Reached only through a break, so id holds the failing lookup. getResourceName turns it into
    // a readable name such as package:id/favor for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here keeps callers from ever seeing a half-filled binding whose fields might be
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

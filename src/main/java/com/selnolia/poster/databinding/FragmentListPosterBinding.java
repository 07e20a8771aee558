/*
 * Holds typed references to the views of the poster list layout that calling code works with, so
 * each is looked up once instead of on every use. inflate builds the view tree from
 * R.layout.fragment_list_poster and hands its root to bind. bind finds each child by ID in a fixed
 * order and passes them all to the private constructor. bind can also be called alone on a tree
 * that was inflated elsewhere. If a view is absent, bind stops at the first one and throws a
 * NullPointerException naming its ID, so a returned binding never holds a null field. The root
 * must be a BlurRelativeLayout, and it is exposed both through getRoot and as mainPosterLayout.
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
 * Instances cannot change: every field is final and is set once by the private constructor, and
 * only bind calls that constructor.
 */
public final class FragmentListPosterBinding implements ViewBinding {
  /**
   * Read through getRoot. It holds the same object as mainPosterLayout, because bind passes the
   * cast root for both.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final TextView aggregationReminds;

  @NonNull
  public final RelativeLayout backdropLayout;

  @NonNull
  public final RelativeLayout basicInfos;

  @NonNull
  public final Button bluRay;

  @NonNull
  public final SnapRecyclerView characterNavigationList;

  @NonNull
  public final Button episodes;

  @NonNull
  public final Button favor;

  @NonNull
  public final TextView genres;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView iconTomatoes;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Declared as a plain RecyclerView, unlike the SnapRecyclerView lists; bind's lookup casts to
   * exactly this type.
   */
  @NonNull
  public final RecyclerView infoList;

  @NonNull
  public final SnapRecyclerView list;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout main;

  /**
   * Not found by ID like the other fields: bind fills it with the root view itself, so this field
   * and getRoot() return the same BlurRelativeLayout.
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

  /**
   * Must be the custom HighlightImageView, not just any ImageView, for bind's lookup to succeed.
   */
  @NonNull
  public final HighlightImageView navigationTip;

  @NonNull
  public final TextView navigationTitle;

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
  public final LinearLayout playLayout;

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
  public final LinearLayout titleLayout;

  @NonNull
  public final Button trailer;

  @NonNull
  public final RelativeLayout trailerLayout;

  @NonNull
  public final SnapRecyclerView videoList;

  /**
   * Must be a VideoTextureView for bind's lookup to succeed.
   */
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
   * Parameters come in the same order that bind looks the views up, with the root first. They are
   * positional and many share a type, such as Button or TextView, so swapping two of them at the
   * call site still compiles but wires views to the wrong fields.
   */
  private FragmentListPosterBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull TextView aggregationReminds, @NonNull RelativeLayout backdropLayout,
      @NonNull RelativeLayout basicInfos, @NonNull Button bluRay,
      @NonNull SnapRecyclerView characterNavigationList, @NonNull Button episodes,
      @NonNull Button favor, @NonNull TextView genres, @NonNull LinearLayout historyLayout,
      @NonNull ImageView icon, @NonNull LinearLayout iconLayout, @NonNull ImageView iconTomatoes,
      @NonNull LinearLayout infoLayout, @NonNull RecyclerView infoList,
      @NonNull SnapRecyclerView list, @NonNull ImageView logo, @NonNull RelativeLayout main,
      @NonNull BlurRelativeLayout mainPosterLayout, @NonNull RecyclerView mediaInfoList,
      @NonNull Button menu, @NonNull RelativeLayout menuLayout, @NonNull LinearLayout moreInfo,
      @NonNull HighlightImageView navigationTip, @NonNull TextView navigationTitle,
      @NonNull Button operate, @NonNull TextView overView, @NonNull LinearLayout overviewLayout,
      @NonNull TextView page, @NonNull TextView path, @NonNull RelativeLayout pathLayout,
      @NonNull SnapRecyclerView peopleList, @NonNull Button play, @NonNull LinearLayout playLayout,
      @NonNull TextView playPosition, @NonNull TextView ratingTomatoes,
      @NonNull LinearLayout remindsLayout, @NonNull Button skipTime,
      @NonNull TextView skipTimeDetail, @NonNull Button sort, @NonNull TextView tagLine,
      @NonNull TextView title, @NonNull LinearLayout titleLayout, @NonNull Button trailer,
      @NonNull RelativeLayout trailerLayout, @NonNull SnapRecyclerView videoList,
      @NonNull VideoTextureView videoTexture, @NonNull Button viewStyle, @NonNull TextView vote,
      @NonNull ImageView voteIcon, @NonNull RelativeLayout voteLayout) {
    // No null checks here, because bind has already rejected every null before it calls the
    // constructor.
    this.rootView = rootView;
    this.aggregationReminds = aggregationReminds;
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
    this.playPosition = playPosition;
    this.ratingTomatoes = ratingTomatoes;
    this.remindsLayout = remindsLayout;
    this.skipTime = skipTime;
    this.skipTimeDetail = skipTimeDetail;
    this.sort = sort;
    this.tagLine = tagLine;
    this.title = title;
    this.titleLayout = titleLayout;
    this.trailer = trailer;
    this.trailerLayout = trailerLayout;
    this.videoList = videoList;
    this.videoTexture = videoTexture;
    this.viewStyle = viewStyle;
    this.vote = vote;
    this.voteIcon = voteIcon;
    this.voteLayout = voteLayout;
  }

  /**
   * Returns the root that bind received and cast to BlurRelativeLayout.
   */
  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so no parent is given from which to
   * build LayoutParams for the root.
   */
  @NonNull
  public static FragmentListPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. When a parent is given, the inflater uses it only to build LayoutParams for the
    // root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_list_poster, parent, false);
    // Passing true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then checks and collects the child views of the freshly inflated tree.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a BlurRelativeLayout and which contains every required
   * ID. findViewById searches the whole subtree, so a view may sit at any depth below rootView.
   */
  @NonNull
  public static FragmentListPosterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names exactly the view that
    // was missing.
    int id;
    // Labeled block: a failed lookup breaks out of it, which skips the return and falls through to
    // the exception after the block. The block only completes normally by returning a binding.
    missingId: {
      // Each step sets id before its lookup and breaks on null, so the first missing view ends the
      // search and later views are not checked. For example, if aggregation_reminds exists but
      // backdrop_layout does not, id holds R.id.backdrop_layout when the break runs.
      id = R.id.aggregation_reminds;
      // The assignment casts the found view to the declared type. A view with this ID that is of
      // another class throws ClassCastException instead of breaking out to the missing-view error.
      TextView aggregationReminds = rootView.findViewById(id);
      if (aggregationReminds == null) {
        break missingId;
      }

      id = R.id.backdrop_layout;
      RelativeLayout backdropLayout = rootView.findViewById(id);
      if (backdropLayout == null) {
        break missingId;
      }

      id = R.id.basic_infos;
      RelativeLayout basicInfos = rootView.findViewById(id);
      if (basicInfos == null) {
        break missingId;
      }

      id = R.id.blu_ray;
      Button bluRay = rootView.findViewById(id);
      if (bluRay == null) {
        break missingId;
      }

      id = R.id.character_navigation_list;
      SnapRecyclerView characterNavigationList = rootView.findViewById(id);
      if (characterNavigationList == null) {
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

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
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

      // No lookup here: mainPosterLayout is the root itself, cast to BlurRelativeLayout. A root of
      // another class throws ClassCastException at this point, after all the earlier lookups have
      // passed.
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

      id = R.id.navigation_tip;
      // The declared type is the custom HighlightImageView, so a plain ImageView under this ID
      // fails the cast.
      HighlightImageView navigationTip = rootView.findViewById(id);
      if (navigationTip == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      TextView navigationTitle = rootView.findViewById(id);
      if (navigationTitle == null) {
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

      id = R.id.play_layout;
      LinearLayout playLayout = rootView.findViewById(id);
      if (playLayout == null) {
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

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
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

      id = R.id.video_list;
      SnapRecyclerView videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_texture;
      // As with the other custom widgets, the view under this ID must be a VideoTextureView.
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

      // Reached only when every lookup found a view. The root is cast to BlurRelativeLayout again,
      // the same cast that already succeeded for mainPosterLayout, so it cannot fail here.
      return new FragmentListPosterBinding((BlurRelativeLayout) rootView, aggregationReminds,
          backdropLayout, basicInfos, bluRay, characterNavigationList, episodes, favor, genres,
          historyLayout, icon, iconLayout, iconTomatoes, infoLayout, infoList, list, logo, main,
          mainPosterLayout, mediaInfoList, menu, menuLayout, moreInfo, navigationTip,
          navigationTitle, operate, overView, overviewLayout, page, path, pathLayout, peopleList,
          play, playLayout, playPosition, ratingTomatoes, remindsLayout, skipTime, skipTimeDetail,
          sort, tagLine, title, titleLayout, trailer, trailerLayout, videoList, videoTexture,
          viewStyle, vote, voteIcon, voteLayout);
    }
    // Runs only after a break. getResourceName turns the numeric id left by the failed step into
    // its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with a null field, so the layout and this class must
    // agree on every ID listed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

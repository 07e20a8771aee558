/*
 * Binds the views of the poster_detail layout into typed, non-null fields, so callers can reach
 * each child without doing their own lookups. A caller either inflates the layout through one of
 * the two inflate methods or passes an already inflated root to bind. Both routes end in bind,
 * which resolves each child by ID and builds the instance through the private constructor. The
 * root must be a BlurRelativeLayout, and it is exposed both through getRoot and as mainLayout. If
 * any required child cannot be found, no binding is created and a NullPointerException names the
 * missing ID.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.widget.BackdropTextureView;
import com.selnolia.poster.widget.CenterScrollRecyclerView;
import com.selnolia.poster.widget.PosterWallView;

import org.garrotec.widget.other.BlurRelativeLayout;

/**
 * Every view field is final and assigned once in the constructor, so a binding keeps pointing at
 * the same view objects for its whole life.
 */
public final class PosterDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object that mainLayout holds.
   */
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final RelativeLayout backdropDynamicVideoLayout;

  @NonNull
  public final BackdropTextureView backdropDynamicVideoTexture;

  @NonNull
  public final ImageView iconTomatoes;

  @NonNull
  public final RecyclerView infoList;

  @NonNull
  public final ImageView ivScrollMoreIndicator;

  @NonNull
  public final RelativeLayout ivTopCover;

  @NonNull
  public final LinearLayoutCompat llFocusedInfo;

  @NonNull
  public final LinearLayout llVote;

  @NonNull
  public final ImageView logo;

  /**
   * Not a looked-up child: bind fills this by casting the root itself, so it is identical to the
   * view returned by getRoot.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final RecyclerView mediaInfoList;

  @NonNull
  public final CenterScrollRecyclerView movieList;

  @NonNull
  public final PosterWallView pwBg;

  @NonNull
  public final TextView ratingTomatoes;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final ImageButton sort;

  @NonNull
  public final TextView tips;

  @NonNull
  public final AppCompatTextView tvOverView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView vote;

  @NonNull
  public final ImageView voteIcon;

  @NonNull
  public final LinearLayout voteLayout;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so the fields are assigned
   * without further null checks.
   */
  private PosterDetailBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull RelativeLayout backdropDynamicVideoLayout,
      @NonNull BackdropTextureView backdropDynamicVideoTexture, @NonNull ImageView iconTomatoes,
      @NonNull RecyclerView infoList, @NonNull ImageView ivScrollMoreIndicator,
      @NonNull RelativeLayout ivTopCover, @NonNull LinearLayoutCompat llFocusedInfo,
      @NonNull LinearLayout llVote, @NonNull ImageView logo, @NonNull BlurRelativeLayout mainLayout,
      @NonNull RecyclerView mediaInfoList, @NonNull CenterScrollRecyclerView movieList,
      @NonNull PosterWallView pwBg, @NonNull TextView ratingTomatoes, @NonNull ImageView shadow,
      @NonNull ImageButton sort, @NonNull TextView tips, @NonNull AppCompatTextView tvOverView,
      @NonNull AppCompatTextView tvTitle, @NonNull TextView vote, @NonNull ImageView voteIcon,
      @NonNull LinearLayout voteLayout) {
    this.rootView = rootView;
    this.backdropDynamicVideoLayout = backdropDynamicVideoLayout;
    this.backdropDynamicVideoTexture = backdropDynamicVideoTexture;
    this.iconTomatoes = iconTomatoes;
    this.infoList = infoList;
    this.ivScrollMoreIndicator = ivScrollMoreIndicator;
    this.ivTopCover = ivTopCover;
    this.llFocusedInfo = llFocusedInfo;
    this.llVote = llVote;
    this.logo = logo;
    this.mainLayout = mainLayout;
    this.mediaInfoList = mediaInfoList;
    this.movieList = movieList;
    this.pwBg = pwBg;
    this.ratingTomatoes = ratingTomatoes;
    this.shadow = shadow;
    this.sort = sort;
    this.tips = tips;
    this.tvOverView = tvOverView;
    this.tvTitle = tvTitle;
    this.vote = vote;
    this.voteIcon = voteIcon;
    this.voteLayout = voteLayout;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so no parent is available to generate layout
   * parameters for the root during inflation.
   */
  @NonNull
  public static PosterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. The parent still
    // shapes the root's layout parameters, and the root is added by hand below before bind walks
    // its children.
    View root = inflater.inflate(R.layout.poster_detail, parent, false);
    // When attachToParent is true the caller must supply a parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything. It expects a root already inflated from poster_detail and only
   * resolves children of that tree.
   */
  @NonNull
  public static PosterDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the throw after
    // the block runs only with id holding the ID that was not found. For example, if llVote is
    // absent, id stays R.id.llVote and the lookups after it never run.
    missingId: {
      id = R.id.backdropDynamicVideoLayout;
      // findChildViewById is generic in its return type, so a view found under this ID but of
      // another class fails with a ClassCastException at this assignment rather than returning
      // null.
      RelativeLayout backdropDynamicVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (backdropDynamicVideoLayout == null) {
        break missingId;
      }

      id = R.id.backdropDynamicVideoTexture;
      BackdropTextureView backdropDynamicVideoTexture = ViewBindings.findChildViewById(rootView, id);
      if (backdropDynamicVideoTexture == null) {
        break missingId;
      }

      id = R.id.iconTomatoes;
      ImageView iconTomatoes = ViewBindings.findChildViewById(rootView, id);
      if (iconTomatoes == null) {
        break missingId;
      }

      id = R.id.infoList;
      RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.ivScrollMoreIndicator;
      ImageView ivScrollMoreIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollMoreIndicator == null) {
        break missingId;
      }

      id = R.id.ivTopCover;
      RelativeLayout ivTopCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTopCover == null) {
        break missingId;
      }

      id = R.id.llFocusedInfo;
      LinearLayoutCompat llFocusedInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFocusedInfo == null) {
        break missingId;
      }

      id = R.id.llVote;
      LinearLayout llVote = ViewBindings.findChildViewById(rootView, id);
      if (llVote == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Needs no lookup because the root is this view. A root of any other class throws
      // ClassCastException here, and this line runs only after the nine earlier lookups have all
      // succeeded.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.mediaInfoList;
      RecyclerView mediaInfoList = ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoList == null) {
        break missingId;
      }

      id = R.id.movieList;
      CenterScrollRecyclerView movieList = ViewBindings.findChildViewById(rootView, id);
      if (movieList == null) {
        break missingId;
      }

      // The resource ID is spelled pw_bg, while the field takes the camel-cased name pwBg.
      id = R.id.pw_bg;
      PosterWallView pwBg = ViewBindings.findChildViewById(rootView, id);
      if (pwBg == null) {
        break missingId;
      }

      id = R.id.ratingTomatoes;
      TextView ratingTomatoes = ViewBindings.findChildViewById(rootView, id);
      if (ratingTomatoes == null) {
        break missingId;
      }

      id = R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageButton sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tvOverView;
      AppCompatTextView tvOverView = ViewBindings.findChildViewById(rootView, id);
      if (tvOverView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vote;
      TextView vote = ViewBindings.findChildViewById(rootView, id);
      if (vote == null) {
        break missingId;
      }

      id = R.id.voteIcon;
      ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
      if (voteIcon == null) {
        break missingId;
      }

      id = R.id.voteLayout;
      LinearLayout voteLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and again as mainLayout, and both
      // refer to the same view.
      return new PosterDetailBinding((BlurRelativeLayout) rootView, backdropDynamicVideoLayout,
          backdropDynamicVideoTexture, iconTomatoes, infoList, ivScrollMoreIndicator, ivTopCover,
          llFocusedInfo, llVote, logo, mainLayout, mediaInfoList, movieList, pwBg, ratingTomatoes,
          shadow, sort, tips, tvOverView, tvTitle, vote, voteIcon, voteLayout);
    }
    // Reached only through a break, with id set to the first missing view. getResourceName returns
    // the full package:type/entry form, so the message names both the package and the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException because the missing view would otherwise leave a @NonNull
    // field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

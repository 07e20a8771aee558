/*
 * Gives typed access to the views of the theme settings layout. Both inflate methods build the
 * layout and pass its root to bind. bind looks up eight required views by id in a fixed order and
 * throws at the first one it does not find, so a binding exists only when every view was found. A
 * caller that already holds the inflated view calls bind directly, and getRoot hands back the root
 * to show.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolia.poster.R;

/**
 * Holds the views of the theme_fragment layout, the theme settings page. The root must be a
 * ScrollView.
 */
public final class ThemeFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout homeLayoutCustom;

  @NonNull
  public final RelativeLayout rlMainInterfaceType;

  @NonNull
  public final RelativeLayout rlStartSourceType;

  @NonNull
  public final RecyclerView rvCollectionThemeStyle;

  @NonNull
  public final RecyclerView rvDetailThemeStyle;

  @NonNull
  public final RecyclerView rvThemeStyle;

  @NonNull
  public final Switch showRecommend;

  @NonNull
  public final TextView startSourceType;

  /**
   * Private, so every instance comes from bind after all eight lookups have succeeded.
   */
  private ThemeFragmentBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout homeLayoutCustom, @NonNull RelativeLayout rlMainInterfaceType,
      @NonNull RelativeLayout rlStartSourceType, @NonNull RecyclerView rvCollectionThemeStyle,
      @NonNull RecyclerView rvDetailThemeStyle, @NonNull RecyclerView rvThemeStyle,
      @NonNull Switch showRecommend, @NonNull TextView startSourceType) {
    this.rootView = rootView;
    this.homeLayoutCustom = homeLayoutCustom;
    this.rlMainInterfaceType = rlMainInterfaceType;
    this.rlStartSourceType = rlStartSourceType;
    this.rvCollectionThemeStyle = rvCollectionThemeStyle;
    this.rvDetailThemeStyle = rvDetailThemeStyle;
    this.rvThemeStyle = rvThemeStyle;
    this.showRecommend = showRecommend;
    this.startSourceType = startSourceType;
  }

  /**
   * Returns the ScrollView passed to bind, typed as ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root wherever it
    // wants.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params fitted to it, and false stops the inflater
    // from adding it; the view is added just below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.theme_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // The message names the first view missing in lookup order.
    missingId: {
      id = R.id.home_layout_custom;
      RelativeLayout homeLayoutCustom = ViewBindings.findChildViewById(rootView, id);
      if (homeLayoutCustom == null) {
        break missingId;
      }

      id = R.id.rl_main_interface_type;
      RelativeLayout rlMainInterfaceType = ViewBindings.findChildViewById(rootView, id);
      if (rlMainInterfaceType == null) {
        break missingId;
      }

      id = R.id.rl_start_source_type;
      RelativeLayout rlStartSourceType = ViewBindings.findChildViewById(rootView, id);
      if (rlStartSourceType == null) {
        break missingId;
      }

      id = R.id.rv_collection_theme_style;
      RecyclerView rvCollectionThemeStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionThemeStyle == null) {
        break missingId;
      }

      id = R.id.rv_detail_theme_style;
      RecyclerView rvDetailThemeStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvDetailThemeStyle == null) {
        break missingId;
      }

      id = R.id.rv_theme_style;
      RecyclerView rvThemeStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvThemeStyle == null) {
        break missingId;
      }

      id = R.id.show_recommend;
      Switch showRecommend = ViewBindings.findChildViewById(rootView, id);
      if (showRecommend == null) {
        break missingId;
      }

      id = R.id.start_source_type;
      TextView startSourceType = ViewBindings.findChildViewById(rootView, id);
      if (startSourceType == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or this cast throws ClassCastException.
      return new ThemeFragmentBinding((ScrollView) rootView, homeLayoutCustom,
          rlMainInterfaceType, rlStartSourceType, rvCollectionThemeStyle, rvDetailThemeStyle,
          rvThemeStyle, showRecommend, startSourceType);
    }
    // Reached only through a break; the resource name has the form package:type/entry, so a
    // missing show_recommend gives its package followed by :id/show_recommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_home_layout_custom layout, so callers can use
 * fields instead of repeated lookups. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up the nine required child views by ID and creates the instance only when
 * every one is found. The root must be a RelativeLayout, since bind casts it to one. All fields
 * are final, so a binding stays tied to the tree it was created from.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.MyRecycleView;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogHomeLayoutCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView noSourceTip;

  @NonNull
  public final RadioButton rbLayout;

  @NonNull
  public final RadioButton rbSort;

  @NonNull
  public final Button reset;

  @NonNull
  public final RadioGroup rgCustomCategory;

  @NonNull
  public final MyRecycleView rvSort;

  @NonNull
  public final TextView sortTip;

  @NonNull
  public final SnapRecyclerView srvLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each of these views
   * is non-null.
   */
  private DialogHomeLayoutCustomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView line,
      @NonNull TextView noSourceTip, @NonNull RadioButton rbLayout, @NonNull RadioButton rbSort,
      @NonNull Button reset, @NonNull RadioGroup rgCustomCategory, @NonNull MyRecycleView rvSort,
      @NonNull TextView sortTip, @NonNull SnapRecyclerView srvLayout) {
    this.rootView = rootView;
    this.line = line;
    this.noSourceTip = noSourceTip;
    this.rbLayout = rbLayout;
    this.rbSort = rbSort;
    this.reset = reset;
    this.rgCustomCategory = rgCustomCategory;
    this.rvSort = rvSort;
    this.sortTip = sortTip;
    this.srvLayout = srvLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeLayoutCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root in XML are not resolved against a
    // container, and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeLayoutCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind expects, while still letting the parent shape the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_home_layout_custom, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeLayoutCustomBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it holds the ID of the view that was
    // not found.
    int id;
    // Lookups run in declaration order and the first null breaks out. For example, if line,
    // no_source_tip and rb_layout resolve but rb_sort does not, id still equals R.id.rb_sort and
    // the five later views are never searched.
    missingId: {
      id = R.id.line;
      ImageView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.no_source_tip;
      TextView noSourceTip = rootView.findViewById(id);
      if (noSourceTip == null) {
        break missingId;
      }

      id = R.id.rb_layout;
      RadioButton rbLayout = rootView.findViewById(id);
      if (rbLayout == null) {
        break missingId;
      }

      id = R.id.rb_sort;
      RadioButton rbSort = rootView.findViewById(id);
      if (rbSort == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rg_custom_category;
      RadioGroup rgCustomCategory = rootView.findViewById(id);
      if (rgCustomCategory == null) {
        break missingId;
      }

      id = R.id.rv_sort;
      MyRecycleView rvSort = rootView.findViewById(id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.sort_tip;
      TextView sortTip = rootView.findViewById(id);
      if (sortTip == null) {
        break missingId;
      }

      id = R.id.srv_layout;
      SnapRecyclerView srvLayout = rootView.findViewById(id);
      if (srvLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new DialogHomeLayoutCustomBinding((RelativeLayout) rootView, line, noSourceTip,
          rbLayout, rbSort, reset, rgCustomCategory, rvSort, sortTip, srvLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package-qualified name so the message identifies the missing view, and it throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

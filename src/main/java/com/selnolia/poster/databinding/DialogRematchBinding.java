/*
 * Connects the dialog_rematch layout to typed fields: inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up twenty-one child views by ID and passes them
 * to the private constructor, along with the root cast to RelativeLayout. Callers read the public
 * final fields or getRoot; no lookup runs after construction, so the fields keep the views found
 * at bind time. Binding stops with an exception naming the first ID not found, so this class and
 * the layout must keep the same set of IDs.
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
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.FocusEditText;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogRematchBinding implements ViewBinding {
  /**
   * Root of the inflated tree. The cast in bind is evaluated before the constructor runs, so a
   * root of any other class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button apiSelect;

  @NonNull
  public final LinearLayout associationLayout;

  @NonNull
  public final SnapRecyclerView associationList;

  @NonNull
  public final TextView associationTitle;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button ivSearch;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView matchReminds;

  @NonNull
  public final RelativeLayout matchRuleLayout;

  @NonNull
  public final LinearLayout matchRuleLinear;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView posterSearch;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final SnapRecyclerView resultList;

  @NonNull
  public final TextView ruleName;

  @NonNull
  public final FocusEditText searchKey;

  @NonNull
  public final TextView searchReminds;

  @NonNull
  public final ImageView titleLine;

  @NonNull
  public final SnapRecyclerView videoList;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores them.
   */
  private DialogRematchBinding(@NonNull RelativeLayout rootView, @NonNull Button apiSelect,
      @NonNull LinearLayout associationLayout, @NonNull SnapRecyclerView associationList,
      @NonNull TextView associationTitle, @NonNull Button cancel, @NonNull ImageView dropDown,
      @NonNull ImageView icon, @NonNull Button ivSearch, @NonNull LinearLayout listLayout,
      @NonNull TextView matchReminds, @NonNull RelativeLayout matchRuleLayout,
      @NonNull LinearLayout matchRuleLinear, @NonNull Button ok, @NonNull TextView posterSearch,
      @NonNull LinearLayout preview, @NonNull SnapRecyclerView resultList,
      @NonNull TextView ruleName, @NonNull FocusEditText searchKey, @NonNull TextView searchReminds,
      @NonNull ImageView titleLine, @NonNull SnapRecyclerView videoList) {
    this.rootView = rootView;
    this.apiSelect = apiSelect;
    this.associationLayout = associationLayout;
    this.associationList = associationList;
    this.associationTitle = associationTitle;
    this.cancel = cancel;
    this.dropDown = dropDown;
    this.icon = icon;
    this.ivSearch = ivSearch;
    this.listLayout = listLayout;
    this.matchReminds = matchReminds;
    this.matchRuleLayout = matchRuleLayout;
    this.matchRuleLinear = matchRuleLinear;
    this.ok = ok;
    this.posterSearch = posterSearch;
    this.preview = preview;
    this.resultList = resultList;
    this.ruleName = ruleName;
    this.searchKey = searchKey;
    this.searchReminds = searchReminds;
    this.titleLine = titleLine;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root's layout_ attributes get no parent-made layout params,
   * and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static DialogRematchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRematchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the result is the layout's own root and not the
    // parent. A given parent is still used to build matching layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_rematch, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // view is added as the parent's last child before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRematchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds exactly the ID that came
      // back null. findViewById searches the root and all its descendants, so a view nested at any
      // depth matches.
      id = R.id.api_select;
      Button apiSelect = rootView.findViewById(id);
      if (apiSelect == null) {
        break missingId;
      }

      // Example: if api_select is found but association_layout is not, id still holds
      // R.id.association_layout when the break runs, and the exception names that entry; the
      // nineteen later IDs are never checked.
      id = R.id.association_layout;
      LinearLayout associationLayout = rootView.findViewById(id);
      if (associationLayout == null) {
        break missingId;
      }

      id = R.id.association_list;
      SnapRecyclerView associationList = rootView.findViewById(id);
      if (associationList == null) {
        break missingId;
      }

      id = R.id.association_title;
      TextView associationTitle = rootView.findViewById(id);
      if (associationTitle == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.drop_down;
      ImageView dropDown = rootView.findViewById(id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_search;
      Button ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.match_reminds;
      TextView matchReminds = rootView.findViewById(id);
      if (matchReminds == null) {
        break missingId;
      }

      id = R.id.match_rule_layout;
      RelativeLayout matchRuleLayout = rootView.findViewById(id);
      if (matchRuleLayout == null) {
        break missingId;
      }

      id = R.id.match_rule_linear;
      LinearLayout matchRuleLinear = rootView.findViewById(id);
      if (matchRuleLinear == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.poster_search;
      TextView posterSearch = rootView.findViewById(id);
      if (posterSearch == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.result_list;
      SnapRecyclerView resultList = rootView.findViewById(id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.rule_name;
      TextView ruleName = rootView.findViewById(id);
      if (ruleName == null) {
        break missingId;
      }

      id = R.id.search_key;
      FocusEditText searchKey = rootView.findViewById(id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.search_reminds;
      TextView searchReminds = rootView.findViewById(id);
      if (searchReminds == null) {
        break missingId;
      }

      id = R.id.title_line;
      ImageView titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.video_list;
      SnapRecyclerView videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. Several neighbouring parameters share
      // a type, so reordering them would still compile and silently swap fields.
      return new DialogRematchBinding((RelativeLayout) rootView, apiSelect, associationLayout,
          associationList, associationTitle, cancel, dropDown, icon, ivSearch, listLayout,
          matchReminds, matchRuleLayout, matchRuleLinear, ok, posterSearch, preview, resultList,
          ruleName, searchKey, searchReminds, titleLine, videoList);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // layout ID. It is computed only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares it; a caller that wants to
    // recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_language_list layout, whose RelativeLayout root must contain a SnapRecyclerView
 * with the ID language_list. inflate creates the tree and passes its root to bind. bind checks for
 * that single view and, if it is absent, throws a NullPointerException carrying the ID's resource
 * name.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogLanguageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView languageList;

  private DialogLanguageListBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapRecyclerView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root. Attaching happens afterwards when
    // requested, and then a non-null parent is required.
    View root = inflater.inflate(R.layout.dialog_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.language_list;
      SnapRecyclerView languageList = rootView.findViewById(id);
      if (languageList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type.
      return new DialogLanguageListBinding((RelativeLayout) rootView, languageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_match_rule layout, a RelativeLayout root with two text views and one image, to
 * final fields so callers reach those views without repeated lookups. Inflation always ends in
 * bind, which fails with a NullPointerException naming the first absent view.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ItemMatchRuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView meaning;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  private ItemMatchRuleBinding(@NonNull RelativeLayout rootView, @NonNull TextView meaning,
      @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.meaning = meaning;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done separately so root stays
    // the layout's root view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_match_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchRuleBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    // If meaning and name are found but select is not, id is left as R.id.select, the message
    // names select, and the constructor is never reached.
    missingId: {
      id = R.id.meaning;
      TextView meaning = rootView.findViewById(id);
      if (meaning == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; getRoot later returns this same
      // typed object.
      return new ItemMatchRuleBinding((RelativeLayout) rootView, meaning, name, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

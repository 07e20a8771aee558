/*
 * Inflates or binds the item_hmd_episode layout and returns typed references to its RelativeLayout
 * root, a focus ImageView and a name TextView. inflate passes the new view to bind, which checks
 * focus first and then name, and throws a NullPointerException naming the first missing ID.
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

public final class ItemHmdEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView focus;

  @NonNull
  public final TextView name;

  private ItemHmdEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView focus,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.focus = focus;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHmdEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHmdEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, the root is added to
    // parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_hmd_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHmdEpisodeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // A break from this block skips the return, and the code after it reads id, which by then
    // holds the ID whose lookup returned null.
    missingId: {
      id = R.id.focus;
      ImageView focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemHmdEpisodeBinding((RelativeLayout) rootView, focus, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_control_panel layout, a RelativeLayout holding one TextView with the ID path.
 * Instances come only from bind, either directly or after inflate creates the tree. A missing path
 * view stops construction with a NullPointerException that carries the resource name.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class ViewControlPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView path;

  private ViewControlPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView path) {
    this.rootView = rootView;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the root takes layout parameters suited to
    // that parent but stays unattached. The caller then has to add it to a container itself.
    View root = inflater.inflate(R.layout.view_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewControlPanelBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID in id.
    int id;
    missingId: {
      id = R.id.path;
      // findViewById searches the root and its descendants, so path may sit at any depth below the
      // root.
      TextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      // The root is stored as given; getRoot returns this same view.
      return new ViewControlPanelBinding((RelativeLayout) rootView, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the source_list_dialog layout, a LinearLayout holding a title, a SnapRecyclerView, a
 * nested LinearLayout and two Buttons, to final fields. Both inflate overloads end in bind. bind
 * looks up cancel, ll_button, ok, source_list and title in that order and either returns a
 * complete instance or throws for the first id it cannot find.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.garrotec.api.R;
import org.garrotec.widget.old.SnapRecyclerView;

public final class SourceListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * A nested LinearLayout; bind only requires it to exist somewhere under the root, not that it
   * contains cancel or ok.
   */
  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final Button ok;

  @NonNull
  public final SnapRecyclerView sourceList;

  @NonNull
  public final TextView title;

  private SourceListDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout llButton, @NonNull Button ok, @NonNull SnapRecyclerView sourceList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.llButton = llButton;
    this.ok = ok;
    this.sourceList = sourceList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the call returns the root instead of the parent,
    // which bind needs. A true flag then attaches through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.source_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceListDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so with ok and source_list both missing, the error names
    // ok.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.source_list;
      SnapRecyclerView sourceList = ViewBindings.findChildViewById(rootView, id);
      if (sourceList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise, after every
      // child was found.
      return new SourceListDialogBinding((LinearLayout) rootView, cancel, llButton, ok, sourceList,
          title);
    }
    // Resolves the failed id to its package:type/name string so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

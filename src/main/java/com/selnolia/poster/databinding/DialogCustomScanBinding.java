/*
 * Gives typed access to the dialog_custom_scan layout: cancel and ok Buttons, a SnapRecyclerView,
 * a RelativeLayout container and a TextView. inflate creates the layout, and bind resolves the
 * five ids in the order cancel, file_list, list_layout, no_file_reminds, ok. The instance exists
 * only if every id resolves; otherwise bind throws and the caller gets no binding.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;

public final class DialogCustomScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final SnapRecyclerView fileList;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final TextView noFileReminds;

  @NonNull
  public final Button ok;

  private DialogCustomScanBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull SnapRecyclerView fileList, @NonNull RelativeLayout listLayout,
      @NonNull TextView noFileReminds, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fileList = fileList;
    this.listLayout = listLayout;
    this.noFileReminds = noFileReminds;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_scan, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.file_list;
      // A view under file_list that is not a SnapRecyclerView makes this assignment throw
      // ClassCastException.
      SnapRecyclerView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.list_layout;
      RelativeLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.no_file_reminds;
      TextView noFileReminds = rootView.findViewById(id);
      if (noFileReminds == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast needs a LinearLayout root.
      return new DialogCustomScanBinding((LinearLayout) rootView, cancel, fileList, listLayout,
          noFileReminds, ok);
    }
    // Example: if list_layout is absent, cancel and file_list were found and id is
    // R.id.list_layout, so no_file_reminds and ok are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

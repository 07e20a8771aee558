/*
 * Binds the progress_info_view layout, a RelativeLayout with a ProgressBar and three TextViews, to
 * final fields. inflate builds the tree, and bind looks up progress_bar, tv_msg, tv_page and
 * tv_time in that order. It returns the instance only when all four exist and otherwise throws
 * with the first missing id.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.garrotec.api.R;

public final class ProgressInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvTime;

  private ProgressInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMsg, @NonNull TextView tvPage,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMsg = tvMsg;
    this.tvPage = tvPage;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false so the call returns the inflated root, not the parent.
    // Attaching then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id is the first null lookup: tv_page and tv_time missing together report
    // tv_page.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException after all
      // four children were found.
      return new ProgressInfoViewBinding((RelativeLayout) rootView, progressBar, tvMsg, tvPage,
          tvTime);
    }
    // The message uses the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the children-lock fragment layout so callers skip
 * repeated lookups. Either inflate overload builds the layout from R.layout.fragment_children_lock
 * and passes its root to bind. bind finds each of fourteen child views by id and hands them, with
 * the root, to the private constructor. A caller that already has an inflated view can call bind
 * directly. Each public field is final and set once, so it stays tied to the view found when the
 * binding was made.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.widget.FocusEditText;

public final class FragmentChildrenLockBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type lets callers use
   * the root as a RelativeLayout without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout changePasswordBtn;

  @NonNull
  public final Button identity;

  @NonNull
  public final FocusEditText identityPassword;

  @NonNull
  public final TextView movieCertification;

  @NonNull
  public final RelativeLayout movieCertificationBtn;

  @NonNull
  public final TextView passwordProtection;

  @NonNull
  public final Switch passwordSwitch;

  @NonNull
  public final TextView protection;

  @NonNull
  public final Button reset;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView rightIcon2;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TextView tvCertification;

  @NonNull
  public final RelativeLayout tvCertificationBtn;

  /**
   * Private so that bind, which checks every child view for null first, is the only way to create
   * an instance.
   */
  private FragmentChildrenLockBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout changePasswordBtn, @NonNull Button identity,
      @NonNull FocusEditText identityPassword, @NonNull TextView movieCertification,
      @NonNull RelativeLayout movieCertificationBtn, @NonNull TextView passwordProtection,
      @NonNull Switch passwordSwitch, @NonNull TextView protection, @NonNull Button reset,
      @NonNull ImageView rightIcon, @NonNull ImageView rightIcon2, @NonNull ViewSwitcher switcher,
      @NonNull TextView tvCertification, @NonNull RelativeLayout tvCertificationBtn) {
    this.rootView = rootView;
    this.changePasswordBtn = changePasswordBtn;
    this.identity = identity;
    this.identityPassword = identityPassword;
    this.movieCertification = movieCertification;
    this.movieCertificationBtn = movieCertificationBtn;
    this.passwordProtection = passwordProtection;
    this.passwordSwitch = passwordSwitch;
    this.protection = protection;
    this.reset = reset;
    this.rightIcon = rightIcon;
    this.rightIcon2 = rightIcon2;
    this.switcher = switcher;
    this.tvCertification = tvCertification;
    this.tvCertificationBtn = tvCertificationBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildrenLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildrenLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false lets the inflater build layout params that fit the
    // parent's type, and the explicit addView below does the attaching; a true attachToParent
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_children_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildrenLockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path after it, so reaching
    // the return at its end means all fourteen views were found.
    missingId: {
      id = R.id.change_password_btn;
      // findViewById searches rootView and its descendants, and the result is cast to the local's
      // declared type. A view with this id but another class throws ClassCastException instead of
      // taking the missing-view path.
      RelativeLayout changePasswordBtn = rootView.findViewById(id);
      if (changePasswordBtn == null) {
        break missingId;
      }

      id = R.id.identity;
      Button identity = rootView.findViewById(id);
      if (identity == null) {
        break missingId;
      }

      id = R.id.identity_password;
      FocusEditText identityPassword = rootView.findViewById(id);
      if (identityPassword == null) {
        break missingId;
      }

      id = R.id.movie_certification;
      TextView movieCertification = rootView.findViewById(id);
      if (movieCertification == null) {
        break missingId;
      }

      id = R.id.movie_certification_btn;
      RelativeLayout movieCertificationBtn = rootView.findViewById(id);
      if (movieCertificationBtn == null) {
        break missingId;
      }

      id = R.id.password_protection;
      TextView passwordProtection = rootView.findViewById(id);
      if (passwordProtection == null) {
        break missingId;
      }

      id = R.id.password_switch;
      Switch passwordSwitch = rootView.findViewById(id);
      if (passwordSwitch == null) {
        break missingId;
      }

      id = R.id.protection;
      TextView protection = rootView.findViewById(id);
      if (protection == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_icon_2;
      ImageView rightIcon2 = rootView.findViewById(id);
      if (rightIcon2 == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tv_certification;
      TextView tvCertification = rootView.findViewById(id);
      if (tvCertification == null) {
        break missingId;
      }

      id = R.id.tv_certification_btn;
      RelativeLayout tvCertificationBtn = rootView.findViewById(id);
      if (tvCertificationBtn == null) {
        break missingId;
      }

      // The root itself is not looked up but cast to RelativeLayout. A root of another type fails
      // here with ClassCastException rather than the NullPointerException below.
      return new FragmentChildrenLockBinding((RelativeLayout) rootView, changePasswordBtn, identity,
          identityPassword, movieCertification, movieCertificationBtn, passwordProtection,
          passwordSwitch, protection, reset, rightIcon, rightIcon2, switcher, tvCertification,
          tvCertificationBtn);
    }
    // For example, if identity is absent, id still holds R.id.identity, and getResourceName turns
    // it into a name of the form package:id/identity for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

/**
 * A view binding class for the activity_welcome.xml layout file.
 */
public final class ActivityWelcomeBinding implements ViewBinding {

  /**
   * The root view of the binding, which is the top-level LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The account_layout view, which represents the layout for account-related UI elements.
   */
  @NonNull
  public final LinearLayout accountLayout;

  /**
   * The confirmation view, which represents an EditText field for entering a password confirmation.
   */
  @NonNull
  public final EditText confirmation;

  /**
   * The dropdown view, which represents an ImageView for a dropdown menu or similar UI element.
   */
  @NonNull
  public final ImageView dropdown;

  /**
   * The imageView view, which represents an ImageView for displaying an image.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * The import_layout view, which represents the layout for import-related UI elements.
   */
  @NonNull
  public final RelativeLayout importLayout;

  /**
   * The import_settings view, which represents a Button for importing settings.
   */
  @NonNull
  public final Button importSettings;

  /**
   * The language view, which represents a TextView for displaying the current language.
   */
  @NonNull
  public final TextView language;

  /**
   * The language_layout view, which represents the layout for language-related UI elements.
   */
  @NonNull
  public final LinearLayout languageLayout;

  /**
   * The language_set view, which represents the layout for setting the language.
   */
  @NonNull
  public final RelativeLayout languageSet;

  /**
   * The language_set_icon view, which represents an ImageView for the language setting icon.
   */
  @NonNull
  public final ImageView languageSetIcon;

  /**
   * The lock_layout view, which represents the layout for lock-related UI elements.
   */
  @NonNull
  public final LinearLayout lockLayout;

  /**
   * The main_layout view, which is the root container of the layout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The movie_lock view, which represents a TextView for the movie lock option.
   */
  @NonNull
  public final TextView movieLock;

  /**
   * The ok view, which represents a confirmation Button.
   */
  @NonNull
  public final Button ok;

  /**
   * The password view, which represents an EditText field for entering a password.
   */
  @NonNull
  public final EditText password;

  /**
   * The password_protection view, which represents a TextView for password protection option.
   */
  @NonNull
  public final TextView passwordProtection;

  /**
   * The password_switch view, which represents a Switch for enabling or disabling password
   * protection.
   */
  @NonNull
  public final Switch passwordSwitch;

  /**
   * The protection view, which represents a TextView for the protection option.
   */
  @NonNull
  public final TextView protection;

  /**
   * The reset view, which represents a reset Button.
   */
  @NonNull
  public final Button reset;

  /**
   * The tv_lock view, which represents a TextView for the lock option.
   */
  @NonNull
  public final TextView tvLock;

  /**
   * Private, so only bind() creates instances, after all twenty looked-up views were found
   * non-null.
   */
  private ActivityWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull EditText confirmation,
      @NonNull ImageView dropdown, @NonNull ImageView imageView,
      @NonNull RelativeLayout importLayout, @NonNull Button importSettings,
      @NonNull TextView language, @NonNull LinearLayout languageLayout,
      @NonNull RelativeLayout languageSet, @NonNull ImageView languageSetIcon,
      @NonNull LinearLayout lockLayout, @NonNull LinearLayout mainLayout,
      @NonNull TextView movieLock, @NonNull Button ok, @NonNull EditText password,
      @NonNull TextView passwordProtection, @NonNull Switch passwordSwitch,
      @NonNull TextView protection, @NonNull Button reset, @NonNull TextView tvLock) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.confirmation = confirmation;
    this.dropdown = dropdown;
    this.imageView = imageView;
    this.importLayout = importLayout;
    this.importSettings = importSettings;
    this.language = language;
    this.languageLayout = languageLayout;
    this.languageSet = languageSet;
    this.languageSetIcon = languageSetIcon;
    this.lockLayout = lockLayout;
    this.mainLayout = mainLayout;
    this.movieLock = movieLock;
    this.ok = ok;
    this.password = password;
    this.passwordProtection = passwordProtection;
    this.passwordSwitch = passwordSwitch;
    this.protection = protection;
    this.reset = reset;
    this.tvLock = tvLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so layout_* attributes on the root LinearLayout of
    // activity_welcome are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root rather than parent.
    // This keeps bind() working on the layout root whether or not it is attached below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // Passing true here with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each findViewById. When a lookup returns null, the break leaves id
    // holding that view's id, and only the first missing view in this order is reported.
    missingId: {
      id = R.id.account_layout;
      LinearLayout accountLayout = (LinearLayout) rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth in the layout.
      id = R.id.confirmation;
      EditText confirmation = (EditText) rootView.findViewById(id);
      if (confirmation == null) {
        break missingId;
      }

      id = R.id.dropdown;
      ImageView dropdown = (ImageView) rootView.findViewById(id);
      if (dropdown == null) {
        break missingId;
      }

      // The id is literally "imageView", which is why the field keeps that name.
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.import_layout;
      RelativeLayout importLayout = (RelativeLayout) rootView.findViewById(id);
      if (importLayout == null) {
        break missingId;
      }

      id = R.id.import_settings;
      Button importSettings = (Button) rootView.findViewById(id);
      if (importSettings == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = (TextView) rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_layout;
      LinearLayout languageLayout = (LinearLayout) rootView.findViewById(id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.language_set;
      RelativeLayout languageSet = (RelativeLayout) rootView.findViewById(id);
      if (languageSet == null) {
        break missingId;
      }

      id = R.id.language_set_icon;
      ImageView languageSetIcon = (ImageView) rootView.findViewById(id);
      if (languageSetIcon == null) {
        break missingId;
      }

      id = R.id.lock_layout;
      LinearLayout lockLayout = (LinearLayout) rootView.findViewById(id);
      if (lockLayout == null) {
        break missingId;
      }

      // main_layout is the root LinearLayout, so it is cast instead of looked up and has no null
      // check. mainLayout and getRoot() are the same object.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.movie_lock;
      TextView movieLock = (TextView) rootView.findViewById(id);
      if (movieLock == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = (EditText) rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_protection;
      TextView passwordProtection = (TextView) rootView.findViewById(id);
      if (passwordProtection == null) {
        break missingId;
      }

      id = R.id.password_switch;
      // The cast requires an android.widget.Switch or a subclass. Any other widget type under this
      // id throws ClassCastException.
      Switch passwordSwitch = (Switch) rootView.findViewById(id);
      if (passwordSwitch == null) {
        break missingId;
      }

      id = R.id.protection;
      TextView protection = (TextView) rootView.findViewById(id);
      if (protection == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = (Button) rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = (TextView) rootView.findViewById(id);
      if (tvLock == null) {
        break missingId;
      }

      // Arguments are matched to constructor parameters by position only. Several share a type,
      // such as the five TextViews, three Buttons and two EditTexts, so misordering compiles and
      // binds the wrong views.
      return new ActivityWelcomeBinding((LinearLayout) rootView, accountLayout, confirmation,
          dropdown, imageView, importLayout, importSettings, language, languageLayout, languageSet,
          languageSetIcon, lockLayout, mainLayout, movieLock, ok, password, passwordProtection,
          passwordSwitch, protection, reset, tvLock);
    }
    // The id is turned into its "package:id/entry" resource name, which ends in ":id/tv_lock" when
    // tv_lock is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

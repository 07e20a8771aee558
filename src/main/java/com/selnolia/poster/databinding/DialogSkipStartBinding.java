/*
 * Holds typed, non-null references to the views of the dialog_skip_start layout, so callers can
 * reach them without repeated lookups. A binding is made in one of two ways. inflate builds the
 * layout from XML and hands its root to bind. Alternatively, bind can be called alone on a view
 * tree that already exists. bind resolves the twenty-one child IDs in a fixed order and constructs
 * the object only once every lookup has succeeded; the first absent ID aborts with an exception
 * naming it.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

public final class DialogSkipStartBinding implements ViewBinding {
  /**
   * Root of the view tree, kept private and exposed only through getRoot; typed LinearLayout
   * because bind casts the passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * The start and end groups mirror each other: each has minute and second TextViews, and each of
   * those has Up and Down companion TextViews, all resolved the same way in bind.
   */
  @NonNull
  public final TextView endMinute;

  @NonNull
  public final TextView endMinuteDown;

  @NonNull
  public final TextView endMinuteUp;

  @NonNull
  public final TextView endSecond;

  @NonNull
  public final TextView endSecondDown;

  @NonNull
  public final TextView endSecondUp;

  @NonNull
  public final TextView endTitle;

  /**
   * Four LinearLayout handles, one per start/end minute/second group, found by their ll_ IDs; bind
   * requires them like every other field.
   */
  @NonNull
  public final LinearLayout llEndMinute;

  @NonNull
  public final LinearLayout llEndSecond;

  @NonNull
  public final LinearLayout llStartMinute;

  @NonNull
  public final LinearLayout llStartSecond;

  @NonNull
  public final Button ok;

  @NonNull
  public final TextView startMinute;

  @NonNull
  public final TextView startMinuteDown;

  @NonNull
  public final TextView startMinuteUp;

  @NonNull
  public final TextView startSecond;

  @NonNull
  public final TextView startSecondDown;

  @NonNull
  public final TextView startSecondUp;

  @NonNull
  public final TextView startTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores references.
   */
  private DialogSkipStartBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView endMinute, @NonNull TextView endMinuteDown, @NonNull TextView endMinuteUp,
      @NonNull TextView endSecond, @NonNull TextView endSecondDown, @NonNull TextView endSecondUp,
      @NonNull TextView endTitle, @NonNull LinearLayout llEndMinute,
      @NonNull LinearLayout llEndSecond, @NonNull LinearLayout llStartMinute,
      @NonNull LinearLayout llStartSecond, @NonNull Button ok, @NonNull TextView startMinute,
      @NonNull TextView startMinuteDown, @NonNull TextView startMinuteUp,
      @NonNull TextView startSecond, @NonNull TextView startSecondDown,
      @NonNull TextView startSecondUp, @NonNull TextView startTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.endMinute = endMinute;
    this.endMinuteDown = endMinuteDown;
    this.endMinuteUp = endMinuteUp;
    this.endSecond = endSecond;
    this.endSecondDown = endSecondDown;
    this.endSecondUp = endSecondUp;
    this.endTitle = endTitle;
    this.llEndMinute = llEndMinute;
    this.llEndSecond = llEndSecond;
    this.llStartMinute = llStartMinute;
    this.llStartSecond = llStartSecond;
    this.ok = ok;
    this.startMinute = startMinute;
    this.startMinuteDown = startMinuteDown;
    this.startMinuteUp = startMinuteUp;
    this.startSecond = startSecond;
    this.startSecondDown = startSecondDown;
    this.startSecondUp = startSecondUp;
    this.startTitle = startTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment, so layout_ attributes on the XML root are not
   * applied until the caller adds the view to a container.
   */
  @NonNull
  public static DialogSkipStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkipStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root rather than parent, which is the view
    // bind needs; a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_skip_start, parent, false);
    // Attachment is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkipStartBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and control breaks out of the labeled
    // block it still holds exactly the ID that was absent.
    int id;
    missingId: {
      id = R.id.cancel;
      // findViewById searches rootView and its descendants. If a view with this ID exists but is
      // not a Button, the cast throws ClassCastException, which is a separate failure from the
      // missing-ID path.
      Button cancel = (Button) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.end_minute;
      TextView endMinute = (TextView) rootView.findViewById(id);
      if (endMinute == null) {
        break missingId;
      }

      id = R.id.end_minute_down;
      TextView endMinuteDown = (TextView) rootView.findViewById(id);
      if (endMinuteDown == null) {
        break missingId;
      }

      id = R.id.end_minute_up;
      TextView endMinuteUp = (TextView) rootView.findViewById(id);
      if (endMinuteUp == null) {
        break missingId;
      }

      id = R.id.end_second;
      TextView endSecond = (TextView) rootView.findViewById(id);
      if (endSecond == null) {
        break missingId;
      }

      // Example: if the layout lacks end_second_down, the five earlier lookups succeed, id becomes
      // R.id.end_second_down, the null check breaks out, and the message names that ID; the later
      // lookups never run.
      id = R.id.end_second_down;
      TextView endSecondDown = (TextView) rootView.findViewById(id);
      if (endSecondDown == null) {
        break missingId;
      }

      id = R.id.end_second_up;
      TextView endSecondUp = (TextView) rootView.findViewById(id);
      if (endSecondUp == null) {
        break missingId;
      }

      id = R.id.end_title;
      TextView endTitle = (TextView) rootView.findViewById(id);
      if (endTitle == null) {
        break missingId;
      }

      id = R.id.ll_end_minute;
      LinearLayout llEndMinute = (LinearLayout) rootView.findViewById(id);
      if (llEndMinute == null) {
        break missingId;
      }

      id = R.id.ll_end_second;
      LinearLayout llEndSecond = (LinearLayout) rootView.findViewById(id);
      if (llEndSecond == null) {
        break missingId;
      }

      id = R.id.ll_start_minute;
      LinearLayout llStartMinute = (LinearLayout) rootView.findViewById(id);
      if (llStartMinute == null) {
        break missingId;
      }

      id = R.id.ll_start_second;
      LinearLayout llStartSecond = (LinearLayout) rootView.findViewById(id);
      if (llStartSecond == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.start_minute;
      TextView startMinute = (TextView) rootView.findViewById(id);
      if (startMinute == null) {
        break missingId;
      }

      id = R.id.start_minute_down;
      TextView startMinuteDown = (TextView) rootView.findViewById(id);
      if (startMinuteDown == null) {
        break missingId;
      }

      id = R.id.start_minute_up;
      TextView startMinuteUp = (TextView) rootView.findViewById(id);
      if (startMinuteUp == null) {
        break missingId;
      }

      id = R.id.start_second;
      TextView startSecond = (TextView) rootView.findViewById(id);
      if (startSecond == null) {
        break missingId;
      }

      id = R.id.start_second_down;
      TextView startSecondDown = (TextView) rootView.findViewById(id);
      if (startSecondDown == null) {
        break missingId;
      }

      id = R.id.start_second_up;
      TextView startSecondUp = (TextView) rootView.findViewById(id);
      if (startSecondUp == null) {
        break missingId;
      }

      id = R.id.start_title;
      TextView startTitle = (TextView) rootView.findViewById(id);
      if (startTitle == null) {
        break missingId;
      }

      // title is the last lookup. Its ID is also used by the other dialog layouts here, but
      // findViewById searches only this tree, so there is no clash.
      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only if all twenty-one lookups succeeded; the root cast throws ClassCastException
      // if the layout's top view is not a LinearLayout.
      return new DialogSkipStartBinding((LinearLayout) rootView, cancel, endMinute, endMinuteDown,
          endMinuteUp, endSecond, endSecondDown, endSecondUp, endTitle, llEndMinute, llEndSecond,
          llStartMinute, llStartSecond, ok, startMinute, startMinuteDown, startMinuteUp, startSecond,
          startSecondDown, startSecondUp, startTitle, title);
    }
    // Single exit for every failed lookup; getResourceName gives the package:type/entry form of
    // the ID, so the message points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

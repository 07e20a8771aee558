/*
 * Wraps the fragment_language layout: a LinearLayout root, one TextView, and six child views. Each
 * child is wrapped in its own ViewLanguageBinding, so every entry keeps its own set of views. The
 * inflate overloads work like those of the poster binding, and bind checks ids in order, stopping
 * at the first missing one with a NullPointerException that names it. A nested bind runs as soon
 * as its view is found, before the next id is checked.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

/**
 * Holds one nested ViewLanguageBinding per entry rather than raw views, so callers reach each
 * entry's inner views through that entry's binding.
 */
public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView language;

  /**
   * Built from the subtree found under its own id, so it refers only to views inside that entry.
   */
  @NonNull
  public final ViewLanguageBinding languageEn;

  @NonNull
  public final ViewLanguageBinding languageIt;

  @NonNull
  public final ViewLanguageBinding languageOther;

  @NonNull
  public final ViewLanguageBinding languageRu;

  @NonNull
  public final ViewLanguageBinding languageZhCn;

  @NonNull
  public final ViewLanguageBinding languageZhTw;

  private FragmentLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView language,
      @NonNull ViewLanguageBinding languageEn, @NonNull ViewLanguageBinding languageIt,
      @NonNull ViewLanguageBinding languageOther, @NonNull ViewLanguageBinding languageRu,
      @NonNull ViewLanguageBinding languageZhCn, @NonNull ViewLanguageBinding languageZhTw) {
    this.rootView = rootView;
    this.language = language;
    this.languageEn = languageEn;
    this.languageIt = languageIt;
    this.languageOther = languageOther;
    this.languageRu = languageRu;
    this.languageZhCn = languageZhCn;
    this.languageZhTw = languageZhTw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated without attaching so
   * that the returned view is the layout root that bind expects.
   */
  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block, leaving its id for the error below.
    int id;
    // Labeled block whose breaks jump past the return to the error path, with id left at the view
    // that failed.
    missingId: {
      id = R.id.language;
      TextView language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_en;
      // Looked up as a plain View because ViewLanguageBinding.bind takes the subtree root and
      // finds that entry's inner views itself.
      View languageEn = rootView.findViewById(id);
      if (languageEn == null) {
        break missingId;
      }
      // The null check above means a null view never reaches the nested bind here. Any exception
      // the nested bind throws leaves this method at once, before the remaining ids are checked.
      ViewLanguageBinding binding_languageEn = ViewLanguageBinding.bind(languageEn);

      id = R.id.language_it;
      View languageIt = rootView.findViewById(id);
      if (languageIt == null) {
        break missingId;
      }
      ViewLanguageBinding binding_languageIt = ViewLanguageBinding.bind(languageIt);

      id = R.id.language_other;
      View languageOther = rootView.findViewById(id);
      if (languageOther == null) {
        break missingId;
      }
      ViewLanguageBinding binding_languageOther = ViewLanguageBinding.bind(languageOther);

      id = R.id.language_ru;
      View languageRu = rootView.findViewById(id);
      if (languageRu == null) {
        break missingId;
      }
      ViewLanguageBinding binding_languageRu = ViewLanguageBinding.bind(languageRu);

      id = R.id.language_zh_cn;
      View languageZhCn = rootView.findViewById(id);
      if (languageZhCn == null) {
        break missingId;
      }
      ViewLanguageBinding binding_languageZhCn = ViewLanguageBinding.bind(languageZhCn);

      id = R.id.language_zh_tw;
      View languageZhTw = rootView.findViewById(id);
      if (languageZhTw == null) {
        break missingId;
      }
      ViewLanguageBinding binding_languageZhTw = ViewLanguageBinding.bind(languageZhTw);

      // Casting the root to LinearLayout throws a ClassCastException if bind was given a view of
      // another type.
      return new FragmentLanguageBinding((LinearLayout) rootView, language, binding_languageEn,
          binding_languageIt, binding_languageOther, binding_languageRu, binding_languageZhCn,
          binding_languageZhTw);
    }
    // Only reached after a break, so id names the first required view that was absent, for example
    // R.id.language_ru if that entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

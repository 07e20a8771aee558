/*
 * Gives typed access to the views of the activity_search layout. These include a search EditText,
 * four result Buttons, a RadioGroup with two RadioButtons, two key areas and twelve
 * ItemKeyboardBinding fields. The twelve number, clear and delete entries and layoytMatchKey are
 * exposed as nested bindings rather than as views: each is built by calling
 * ItemKeyboardBinding.bind or LayoutKeybordBinding.bind on the view found for its ID. Both inflate
 * overloads end in bind, which walks the IDs in a fixed order and throws on the first missing one.
 * The root is a BlurRelativeLayout, also stored as mainLayout.
 */
package com.selnolia.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolia.poster.R;

import org.garrotec.widget.old.SnapRecyclerView;
import org.garrotec.widget.other.BlurRelativeLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final BlurRelativeLayout rootView;

  @NonNull
  public final SnapRecyclerView aggregationList;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout flSearch;

  /**
   * A nested binding made from the view with ID layoyt_match_key; that view itself is not kept in
   * a field of this class.
   */
  @NonNull
  public final LayoutKeybordBinding layoytMatchKey;

  /**
   * Held as a plain RelativeLayout, unlike layoytMatchKey, which is wrapped in a binding.
   */
  @NonNull
  public final RelativeLayout layoytNineKey;

  /**
   * Same object as rootView, which getRoot returns.
   */
  @NonNull
  public final BlurRelativeLayout mainLayout;

  @NonNull
  public final TextView noSearchedReminds;

  /**
   * number0 through number9, numberClear and numberDelete are each an ItemKeyboardBinding built
   * from a separate ID lookup. Each one therefore wraps a different view.
   */
  @NonNull
  public final ItemKeyboardBinding number0;

  @NonNull
  public final ItemKeyboardBinding number1;

  @NonNull
  public final ItemKeyboardBinding number2;

  @NonNull
  public final ItemKeyboardBinding number3;

  @NonNull
  public final ItemKeyboardBinding number4;

  @NonNull
  public final ItemKeyboardBinding number5;

  @NonNull
  public final ItemKeyboardBinding number6;

  @NonNull
  public final ItemKeyboardBinding number7;

  @NonNull
  public final ItemKeyboardBinding number8;

  @NonNull
  public final ItemKeyboardBinding number9;

  @NonNull
  public final ItemKeyboardBinding numberClear;

  @NonNull
  public final ItemKeyboardBinding numberDelete;

  /**
   * rbKeyMatch and rbKeyNine are looked up on their own, apart from rgKey, and nothing here checks
   * that they sit inside that group.
   */
  @NonNull
  public final RadioButton rbKeyMatch;

  @NonNull
  public final RadioButton rbKeyNine;

  @NonNull
  public final Button resultAll;

  @NonNull
  public final Button resultCollections;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final Button resultMovies;

  @NonNull
  public final Button resultTvs;

  @NonNull
  public final RadioGroup rgKey;

  @NonNull
  public final EditText searchKey;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so instances come only from bind, which supplies every argument after its null check.
   */
  private ActivitySearchBinding(@NonNull BlurRelativeLayout rootView,
      @NonNull SnapRecyclerView aggregationList, @NonNull ImageView back,
      @NonNull FrameLayout flSearch, @NonNull LayoutKeybordBinding layoytMatchKey,
      @NonNull RelativeLayout layoytNineKey, @NonNull BlurRelativeLayout mainLayout,
      @NonNull TextView noSearchedReminds, @NonNull ItemKeyboardBinding number0,
      @NonNull ItemKeyboardBinding number1, @NonNull ItemKeyboardBinding number2,
      @NonNull ItemKeyboardBinding number3, @NonNull ItemKeyboardBinding number4,
      @NonNull ItemKeyboardBinding number5, @NonNull ItemKeyboardBinding number6,
      @NonNull ItemKeyboardBinding number7, @NonNull ItemKeyboardBinding number8,
      @NonNull ItemKeyboardBinding number9, @NonNull ItemKeyboardBinding numberClear,
      @NonNull ItemKeyboardBinding numberDelete, @NonNull RadioButton rbKeyMatch,
      @NonNull RadioButton rbKeyNine, @NonNull Button resultAll,
      @NonNull Button resultCollections, @NonNull LinearLayout resultLayout,
      @NonNull Button resultMovies, @NonNull Button resultTvs, @NonNull RadioGroup rgKey,
      @NonNull EditText searchKey, @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.aggregationList = aggregationList;
    this.back = back;
    this.flSearch = flSearch;
    this.layoytMatchKey = layoytMatchKey;
    this.layoytNineKey = layoytNineKey;
    this.mainLayout = mainLayout;
    this.noSearchedReminds = noSearchedReminds;
    this.number0 = number0;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
    this.numberClear = numberClear;
    this.numberDelete = numberDelete;
    this.rbKeyMatch = rbKeyMatch;
    this.rbKeyNine = rbKeyNine;
    this.resultAll = resultAll;
    this.resultCollections = resultCollections;
    this.resultLayout = resultLayout;
    this.resultMovies = resultMovies;
    this.resultTvs = resultTvs;
    this.rgKey = rgKey;
    this.searchKey = searchKey;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public BlurRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent is passed only so the root gets layout params that suit
    // it. addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id holding the
    // ID that was missing. The order is fixed, so if number_5 and search_key are both absent,
    // lookup stops at number_5 and the message names it.
    missingId: {
      id = R.id.aggregation_list;
      SnapRecyclerView aggregationList = (SnapRecyclerView) rootView.findViewById(id);
      if (aggregationList == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = (FrameLayout) rootView.findViewById(id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.layoyt_match_key;
      // Fetched as a plain View with no cast, because it is only handed to
      // LayoutKeybordBinding.bind. The null check comes first, so that bind is never given null
      // and the message names layoyt_match_key.
      View layoytMatchKey = rootView.findViewById(id);
      if (layoytMatchKey == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the later lookups. If a
      // later ID is missing, bind still throws and this nested binding is simply dropped.
      LayoutKeybordBinding binding_layoytMatchKey = LayoutKeybordBinding.bind(layoytMatchKey);

      id = R.id.layoyt_nine_key;
      RelativeLayout layoytNineKey = (RelativeLayout) rootView.findViewById(id);
      if (layoytNineKey == null) {
        break missingId;
      }

      // No lookup happens here, so id is unchanged, and the root is taken as mainLayout. A root
      // that is not a BlurRelativeLayout throws ClassCastException at this cast.
      BlurRelativeLayout mainLayout = (BlurRelativeLayout) rootView;

      id = R.id.no_searched_reminds;
      TextView noSearchedReminds = (TextView) rootView.findViewById(id);
      if (noSearchedReminds == null) {
        break missingId;
      }

      id = R.id.number_0;
      // Each keyboard ID follows the same steps: a plain View lookup, a null check, then
      // ItemKeyboardBinding.bind on the found view.
      View number0 = rootView.findViewById(id);
      if (number0 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number0 = ItemKeyboardBinding.bind(number0);

      id = R.id.number_1;
      View number1 = rootView.findViewById(id);
      if (number1 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number1 = ItemKeyboardBinding.bind(number1);

      id = R.id.number_2;
      View number2 = rootView.findViewById(id);
      if (number2 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number2 = ItemKeyboardBinding.bind(number2);

      id = R.id.number_3;
      View number3 = rootView.findViewById(id);
      if (number3 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number3 = ItemKeyboardBinding.bind(number3);

      id = R.id.number_4;
      View number4 = rootView.findViewById(id);
      if (number4 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number4 = ItemKeyboardBinding.bind(number4);

      id = R.id.number_5;
      View number5 = rootView.findViewById(id);
      if (number5 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number5 = ItemKeyboardBinding.bind(number5);

      id = R.id.number_6;
      View number6 = rootView.findViewById(id);
      if (number6 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number6 = ItemKeyboardBinding.bind(number6);

      id = R.id.number_7;
      View number7 = rootView.findViewById(id);
      if (number7 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number7 = ItemKeyboardBinding.bind(number7);

      id = R.id.number_8;
      View number8 = rootView.findViewById(id);
      if (number8 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number8 = ItemKeyboardBinding.bind(number8);

      id = R.id.number_9;
      View number9 = rootView.findViewById(id);
      if (number9 == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_number9 = ItemKeyboardBinding.bind(number9);

      id = R.id.number_clear;
      View numberClear = rootView.findViewById(id);
      if (numberClear == null) {
        break missingId;
      }
      ItemKeyboardBinding binding_numberClear = ItemKeyboardBinding.bind(numberClear);

      id = R.id.number_delete;
      View numberDelete = rootView.findViewById(id);
      if (numberDelete == null) {
        break missingId;
      }
      // This is the last of the twelve ItemKeyboardBinding entries; the remaining lookups are
      // plain typed views.
      ItemKeyboardBinding binding_numberDelete = ItemKeyboardBinding.bind(numberDelete);

      id = R.id.rb_key_match;
      RadioButton rbKeyMatch = (RadioButton) rootView.findViewById(id);
      if (rbKeyMatch == null) {
        break missingId;
      }

      id = R.id.rb_key_nine;
      RadioButton rbKeyNine = (RadioButton) rootView.findViewById(id);
      if (rbKeyNine == null) {
        break missingId;
      }

      id = R.id.result_all;
      Button resultAll = (Button) rootView.findViewById(id);
      if (resultAll == null) {
        break missingId;
      }

      id = R.id.result_collections;
      Button resultCollections = (Button) rootView.findViewById(id);
      if (resultCollections == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = (LinearLayout) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.result_movies;
      Button resultMovies = (Button) rootView.findViewById(id);
      if (resultMovies == null) {
        break missingId;
      }

      id = R.id.result_tvs;
      Button resultTvs = (Button) rootView.findViewById(id);
      if (resultTvs == null) {
        break missingId;
      }

      id = R.id.rg_key;
      RadioGroup rgKey = (RadioGroup) rootView.findViewById(id);
      if (rgKey == null) {
        break missingId;
      }

      id = R.id.search_key;
      EditText searchKey = (EditText) rootView.findViewById(id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.title;
      // findViewById returns the first match it reaches under the root, searching depth-first, so
      // only one title view is bound even if more than one view carries that ID.
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The keyboard entries and layoytMatchKey are passed as their nested bindings, not as raw
      // views. The first argument and mainLayout are the same root object.
      return new ActivitySearchBinding((BlurRelativeLayout) rootView, aggregationList, back,
          flSearch, binding_layoytMatchKey, layoytNineKey, mainLayout, noSearchedReminds,
          binding_number0, binding_number1, binding_number2, binding_number3, binding_number4,
          binding_number5, binding_number6, binding_number7, binding_number8, binding_number9,
          binding_numberClear, binding_numberDelete, rbKeyMatch, rbKeyNine, resultAll,
          resultCollections, resultLayout, resultMovies, resultTvs, rgKey, searchKey, title,
          titleLayout);
    }
    // getResourceName gives the ID's package:type/entry name, so the message says which required
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

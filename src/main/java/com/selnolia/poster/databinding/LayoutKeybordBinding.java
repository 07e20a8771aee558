/*
 * Wraps the layout_keybord layout in a typed holder with one TextView per key: ten digits,
 * twenty-six letters, clear and delete. inflate builds the tree and hands the root to bind. bind
 * looks up each of the 38 ids in turn, stops at the first one it cannot find, and throws with that
 * id's resource name. When every lookup succeeds, it passes all the views to the private
 * constructor in one long positional call. That call's argument order has to match the
 * constructor's parameter order exactly.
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

public final class LayoutKeybordBinding implements ViewBinding {
  /**
   * Root of the bound tree, as handed to bind. getRoot returns it already narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each key field is final and set once by the constructor. bind passes only non-null views, so
   * callers can use any key without a null check.
   */
  @NonNull
  public final TextView key0;

  @NonNull
  public final TextView key1;

  @NonNull
  public final TextView key2;

  @NonNull
  public final TextView key3;

  @NonNull
  public final TextView key4;

  @NonNull
  public final TextView key5;

  @NonNull
  public final TextView key6;

  @NonNull
  public final TextView key7;

  @NonNull
  public final TextView key8;

  @NonNull
  public final TextView key9;

  @NonNull
  public final TextView keyA;

  @NonNull
  public final TextView keyB;

  @NonNull
  public final TextView keyC;

  /**
   * Fields follow the alphabetical order of their names, so keyClear comes right after keyC and
   * keyDelete right after keyD, not after the letters.
   */
  @NonNull
  public final TextView keyClear;

  @NonNull
  public final TextView keyD;

  @NonNull
  public final TextView keyDelete;

  @NonNull
  public final TextView keyE;

  @NonNull
  public final TextView keyF;

  @NonNull
  public final TextView keyG;

  @NonNull
  public final TextView keyH;

  @NonNull
  public final TextView keyI;

  @NonNull
  public final TextView keyJ;

  @NonNull
  public final TextView keyK;

  @NonNull
  public final TextView keyL;

  @NonNull
  public final TextView keyM;

  @NonNull
  public final TextView keyN;

  @NonNull
  public final TextView keyO;

  @NonNull
  public final TextView keyP;

  @NonNull
  public final TextView keyQ;

  @NonNull
  public final TextView keyR;

  @NonNull
  public final TextView keyS;

  @NonNull
  public final TextView keyT;

  @NonNull
  public final TextView keyU;

  @NonNull
  public final TextView keyV;

  @NonNull
  public final TextView keyW;

  @NonNull
  public final TextView keyX;

  @NonNull
  public final TextView keyY;

  @NonNull
  public final TextView keyZ;

  /**
   * Every parameter after rootView is a TextView, so the compiler cannot catch two swapped
   * arguments. A swap would compile and quietly bind one key's view to another key's field. Any
   * change here must be mirrored in the call at the end of bind.
   */
  private LayoutKeybordBinding(@NonNull LinearLayout rootView, @NonNull TextView key0,
      @NonNull TextView key1, @NonNull TextView key2, @NonNull TextView key3, @NonNull TextView key4,
      @NonNull TextView key5, @NonNull TextView key6, @NonNull TextView key7,
      @NonNull TextView key8, @NonNull TextView key9, @NonNull TextView keyA,
      @NonNull TextView keyB, @NonNull TextView keyC, @NonNull TextView keyClear,
      @NonNull TextView keyD, @NonNull TextView keyDelete, @NonNull TextView keyE,
      @NonNull TextView keyF, @NonNull TextView keyG, @NonNull TextView keyH, @NonNull TextView keyI,
      @NonNull TextView keyJ, @NonNull TextView keyK, @NonNull TextView keyL, @NonNull TextView keyM,
      @NonNull TextView keyN, @NonNull TextView keyO, @NonNull TextView keyP, @NonNull TextView keyQ,
      @NonNull TextView keyR, @NonNull TextView keyS, @NonNull TextView keyT, @NonNull TextView keyU,
      @NonNull TextView keyV, @NonNull TextView keyW, @NonNull TextView keyX, @NonNull TextView keyY,
      @NonNull TextView keyZ) {
    this.rootView = rootView;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyA = keyA;
    this.keyB = keyB;
    this.keyC = keyC;
    this.keyClear = keyClear;
    this.keyD = keyD;
    this.keyDelete = keyDelete;
    this.keyE = keyE;
    this.keyF = keyF;
    this.keyG = keyG;
    this.keyH = keyH;
    this.keyI = keyI;
    this.keyJ = keyJ;
    this.keyK = keyK;
    this.keyL = keyL;
    this.keyM = keyM;
    this.keyN = keyN;
    this.keyO = keyO;
    this.keyP = keyP;
    this.keyQ = keyQ;
    this.keyR = keyR;
    this.keyS = keyS;
    this.keyT = keyT;
    this.keyU = keyU;
    this.keyV = keyV;
    this.keyW = keyW;
    this.keyX = keyX;
    this.keyY = keyY;
    this.keyZ = keyZ;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached. The
   * caller must add it to a view hierarchy.
   */
  @NonNull
  public static LayoutKeybordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeybordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can create layout params for the root, but the root is not
    // attached here. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_keybord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs one findViewById per key, at most 38 in all. The order is fixed: digits, then letters,
   * with clear and delete in their alphabetical places.
   */
  @NonNull
  public static LayoutKeybordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id in id before searching. After a break, id therefore names
      // exactly the view that was missing.
      id = R.id.key_0;
      // findViewById casts to TextView, so a view with this id of another type throws
      // ClassCastException here, not the missing-view exception.
      TextView key0 = rootView.findViewById(id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key_1;
      TextView key1 = rootView.findViewById(id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      TextView key2 = rootView.findViewById(id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key_3;
      TextView key3 = rootView.findViewById(id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key_4;
      TextView key4 = rootView.findViewById(id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key_5;
      TextView key5 = rootView.findViewById(id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key_6;
      TextView key6 = rootView.findViewById(id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key_7;
      TextView key7 = rootView.findViewById(id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key_8;
      TextView key8 = rootView.findViewById(id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key_9;
      TextView key9 = rootView.findViewById(id);
      if (key9 == null) {
        break missingId;
      }

      // Letter lookups start here, after all ten digit keys have been found.
      id = R.id.key_a;
      TextView keyA = rootView.findViewById(id);
      if (keyA == null) {
        break missingId;
      }

      id = R.id.key_b;
      TextView keyB = rootView.findViewById(id);
      if (keyB == null) {
        break missingId;
      }

      id = R.id.key_c;
      TextView keyC = rootView.findViewById(id);
      if (keyC == null) {
        break missingId;
      }

      // Example: when key_clear is absent, the ten digits plus key_a, key_b and key_c succeed, 13
      // lookups in all. The 14th fails, and the exception names key_clear.
      id = R.id.key_clear;
      TextView keyClear = rootView.findViewById(id);
      if (keyClear == null) {
        break missingId;
      }

      id = R.id.key_d;
      TextView keyD = rootView.findViewById(id);
      if (keyD == null) {
        break missingId;
      }

      // key_delete is checked after key_d, so a missing key_delete is reported only when every
      // digit and the letters a to d were found.
      id = R.id.key_delete;
      TextView keyDelete = rootView.findViewById(id);
      if (keyDelete == null) {
        break missingId;
      }

      id = R.id.key_e;
      TextView keyE = rootView.findViewById(id);
      if (keyE == null) {
        break missingId;
      }

      id = R.id.key_f;
      TextView keyF = rootView.findViewById(id);
      if (keyF == null) {
        break missingId;
      }

      id = R.id.key_g;
      TextView keyG = rootView.findViewById(id);
      if (keyG == null) {
        break missingId;
      }

      id = R.id.key_h;
      TextView keyH = rootView.findViewById(id);
      if (keyH == null) {
        break missingId;
      }

      id = R.id.key_i;
      TextView keyI = rootView.findViewById(id);
      if (keyI == null) {
        break missingId;
      }

      id = R.id.key_j;
      TextView keyJ = rootView.findViewById(id);
      if (keyJ == null) {
        break missingId;
      }

      id = R.id.key_k;
      TextView keyK = rootView.findViewById(id);
      if (keyK == null) {
        break missingId;
      }

      id = R.id.key_l;
      TextView keyL = rootView.findViewById(id);
      if (keyL == null) {
        break missingId;
      }

      id = R.id.key_m;
      TextView keyM = rootView.findViewById(id);
      if (keyM == null) {
        break missingId;
      }

      id = R.id.key_n;
      TextView keyN = rootView.findViewById(id);
      if (keyN == null) {
        break missingId;
      }

      id = R.id.key_o;
      TextView keyO = rootView.findViewById(id);
      if (keyO == null) {
        break missingId;
      }

      id = R.id.key_p;
      TextView keyP = rootView.findViewById(id);
      if (keyP == null) {
        break missingId;
      }

      id = R.id.key_q;
      TextView keyQ = rootView.findViewById(id);
      if (keyQ == null) {
        break missingId;
      }

      id = R.id.key_r;
      TextView keyR = rootView.findViewById(id);
      if (keyR == null) {
        break missingId;
      }

      id = R.id.key_s;
      TextView keyS = rootView.findViewById(id);
      if (keyS == null) {
        break missingId;
      }

      id = R.id.key_t;
      TextView keyT = rootView.findViewById(id);
      if (keyT == null) {
        break missingId;
      }

      id = R.id.key_u;
      TextView keyU = rootView.findViewById(id);
      if (keyU == null) {
        break missingId;
      }

      id = R.id.key_v;
      TextView keyV = rootView.findViewById(id);
      if (keyV == null) {
        break missingId;
      }

      id = R.id.key_w;
      TextView keyW = rootView.findViewById(id);
      if (keyW == null) {
        break missingId;
      }

      id = R.id.key_x;
      TextView keyX = rootView.findViewById(id);
      if (keyX == null) {
        break missingId;
      }

      id = R.id.key_y;
      TextView keyY = rootView.findViewById(id);
      if (keyY == null) {
        break missingId;
      }

      id = R.id.key_z;
      TextView keyZ = rootView.findViewById(id);
      if (keyZ == null) {
        break missingId;
      }

      // Runs only after all 38 views were found. The cast throws ClassCastException if the root is
      // not a LinearLayout, and the arguments must stay in the constructor's order.
      return new LayoutKeybordBinding((LinearLayout) rootView, key0, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, keyA, keyB, keyC, keyClear, keyD, keyDelete, keyE, keyF, keyG,
          keyH, keyI, keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyR, keyS, keyT, keyU, keyV,
          keyW, keyX, keyY, keyZ);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the missing key by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

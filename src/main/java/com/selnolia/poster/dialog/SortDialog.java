/*
 * Lets the user choose a sort order from a radio group and reports it as an int code through
 * Callback. Codes 0 to 6 are the plain orders, and adding 100 marks the alternate direction, shown
 * as the selected state of the checked button. The initial code comes from shared preferences,
 * with a separate history value used for the HISTORY type. Checking a new button reports a code
 * once, and clicking the already-checked button flips its direction.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.garrotec.api.R;

public class SortDialog extends BaseDialog {
  private NavigationInfo.Type type;
  private SortDialog.Callback callback;
  /**
   * Set when a check change fires so that the click delivered right after it is ignored.
   */
  private boolean changed = false;

  public SortDialog(Context context, NavigationInfo.Type type, SortDialog.Callback callback) {
    super(context, 2131820714);
    setContentView(2131558505);
    this.type = type;
    this.callback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RadioButton radioButton = findViewById(R.id.clear);
    int sort = HomeTheater.getSharedPreferences(getContext()).getInt("sort", 0);
    // The clear button is only shown for the history list.
    if (type != null && type == NavigationInfo.Type.HISTORY) {
      radioButton.setVisibility(View.VISIBLE);
      int historySort = HomeTheater.getSharedPreferences(getContext()).getInt("key_sort_history", -1);
      // A stored history value of -1 means none was saved, so the general sort value applies.
      if (historySort != -1) {
        sort = historySort;
      }
    } else {
      radioButton.setVisibility(View.GONE);
    }
    RadioGroup radioGroup = findViewById(R.id.radio_group);
    int id = 0;
    // Codes n and n + 100 map to the same button; a code outside these leaves id 0.
    switch (sort) {
      case 0:
        id = 2131362782;
        break;
      case 1:
        id = R.id.key_sort_alpha;
        break;
      case 2:
        id = R.id.key_sort_file_time;
        break;
      case 3:
        id = R.id.key_sort_scrap_time;
        break;
      case 4:
        id = R.id.key_sort_newest;
        break;
      case 5:
        id = R.id.key_sort_high;
        break;
      case 6:
        id = R.id.clear;
        break;
      case 100:
        id = 2131362782;
        break;
      case 101:
        id = R.id.key_sort_alpha;
        break;
      case 102:
        id = R.id.key_sort_file_time;
        break;
      case 103:
        id = R.id.key_sort_scrap_time;
        break;
      case 104:
        id = R.id.key_sort_newest;
        break;
      case 105:
        id = R.id.key_sort_high;
        break;
      case 106:
        id = R.id.clear;
        break;
    }
    // Checked before the change listener is attached, so restoring the state does not call back.
    radioGroup.check(id);
    // The +100 codes restore the direction through the selected state.
    if (sort >= 100) {
      radioGroup.findViewById(id).setSelected(true);
    }
    radioGroup.setOnCheckedChangeListener(
            (group, imgId) -> {
              changed = true;
              int newSort = 0;
              // The button mapped from code 0 matches no case, so it reports 0 and has its
              // selected state cleared. The others report their code plus 100 and are marked
              // selected.
              switch (imgId) {
                case R.id.key_sort_alpha:
                  newSort = 101;
                  break;
                case R.id.key_sort_file_time:
                  newSort = 102;
                  break;
                case R.id.key_sort_scrap_time:
                  newSort = 103;
                  break;
                case R.id.key_sort_newest:
                  newSort = 104;
                  break;
                case R.id.key_sort_high:
                  newSort = 105;
                  break;
                case R.id.clear:
                  newSort = 106;
                  break;
              }
              callback.onSort(newSort);
              group.findViewById(imgId).setSelected(newSort >= 100);
            });
    View.OnClickListener listener = v -> onClick(v);
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      radioGroup.getChildAt(i).setOnClickListener(listener);
    }
  }

  /**
   * Handles clicks on the already-checked button: each click flips its selected state and reports
   * the code, plus 100 when selected. For example, a selected alpha button clicked once reports 1,
   * and clicked again reports 101.
   */
  private void onClick(View view) {
    // 选中状态改变后的那次点击不再切换排序方向
    if (changed) {
      changed = false;
      return;
    }
    RadioButton radioButton = (RadioButton) view;
    if (radioButton.isChecked()) {
      radioButton.setSelected(!radioButton.isSelected());
      int sort = 0;
      switch (view.getId()) {
        case R.id.key_sort_alpha://字母排序
          sort = 1;
          break;
        case R.id.key_sort_file_time:
          sort = 2;
          break;
        case R.id.key_sort_scrap_time://刮削成功日期
          sort = 3;
          break;
        case R.id.key_sort_newest:
          sort = 4;
          break;
        case R.id.key_sort_high:
          sort = 5;
          break;
        case R.id.clear:
          sort = 6;
          break;
      }
      if (radioButton.isSelected()) {
        sort += 100;
      }
      callback.onSort(sort);
    }
  }

  /**
   * Receives every code reported by this dialog; the dialog itself does not store the code.
   */
  public interface Callback {
    void onSort(int sort);
  }
}

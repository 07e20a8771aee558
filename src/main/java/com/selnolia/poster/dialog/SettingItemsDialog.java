/*
 * Shows a titled dialog that either lists setting items for a single pick or, in filter-size mode,
 * takes a number for the file size filter. In both modes the result goes through onSettingItem,
 * which forwards it to the registered listener and closes the dialog. The size field starts with
 * the configured filter size. The confirm button only becomes focusable while the text parses as a
 * non-negative number.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.SettingAdapter2;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.ToastUtils;
import com.selnolia.poster.tool.SettingItemListener;
import com.selnolia.poster.tool.PosterUtils;

import app.douban.parse.StringUtil;

import org.garrotec.api.R;

public class SettingItemsDialog extends BaseDialog implements SettingItemListener {
  /**
   * Optional receiver of the picked item; when it is null the dialog still closes on pick.
   */
  private SettingItemListener onSettingItemListener;
  /**
   * String resource id shown as the title, and also passed as the second argument of the
   * SettingItem built from the typed size.
   */
  private int title;
  private boolean isFilterSize = false;//如果这个为true那么设置过滤文件大小
  private SettingItem[] settingItems;

  public SettingItemsDialog(Context context, int title, SettingItem[] settingItems) {
    this(context, 2131820758, title, settingItems, false);
  }

  /**
   * Filter-size constructor: no items are given, since that mode hides the list.
   */
  public SettingItemsDialog(Context context, int theme, int title, boolean isFilterSize) {
    this(context, theme, title, (SettingItem[]) null, isFilterSize);
  }

  public SettingItemsDialog(Context context, int theme, int title, SettingItem[] settingItems) {
    this(context, theme, title, settingItems, false);
  }

  public SettingItemsDialog(Context context, int theme, int title, SettingItem[] settingItems, boolean isFilterSize) {
    super(context, theme);
    setContentView(2131558502);
    this.title = title;
    this.settingItems = settingItems;
    this.isFilterSize = isFilterSize;
  }

  //根据isFilterSize显示设置列表或文件大小输入
  private void initVisibility(RecyclerView recyclerView, LinearLayout fileSizeLayout, Button mBtnFilterSize, EditText mEtFilterSize) {
    // In filter mode the list is hidden and the input row shown; otherwise it is the reverse.
    if (isFilterSize) {
      recyclerView.setVisibility(View.GONE);
      fileSizeLayout.setVisibility(View.VISIBLE);
      mEtFilterSize.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          // Any parse failure, including empty or non-numeric text, leaves isEnable false.
          boolean isEnable = false;
          try {
            String value = mEtFilterSize.getText().toString();
            float volume = Float.parseFloat(value);
            if (!StringUtil.isEmpty(value) && volume >= 0) {
              isEnable = true;
            }
          } catch (Exception e) {
          }
          // Focusability rather than enabled state gates the button, so D-pad focus cannot move
          // onto it while the value is invalid.
          mBtnFilterSize.setFocusable(isEnable);
        }
      });
      // Set after the watcher is attached, so the watcher runs once and the button's focusability
      // matches the stored value from the start.
      mEtFilterSize.setText(PosterUtils.getStringWithFloat(HomeTheater.getTheater().getConfig().getFilterFileSize()));
      mBtnFilterSize.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try{
            String value = mEtFilterSize.getText().toString();
            // Empty text shows a toast and keeps the dialog open.
            if(StringUtil.isEmpty(value)){
              ToastUtils.toast(getContext(),2131755904);
              return;
            }
            // A non-numeric value throws here and is logged; the dialog stays open without calling
            // the listener.
            onSettingItem(new SettingItem(Float.parseFloat(value),title));
          }catch (Exception e){
            Log.i("error",e.toString());
          }
        }
      });
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      fileSizeLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    LinearLayout fileSizeLayout = findViewById(R.id.setting_items_edit_view);
    Button mBtnFilterSize = (Button) findViewById(R.id.btn_filter_file_size);
    EditText mEtFilterSize = (EditText) findViewById(R.id.et_filter_size);
    initVisibility(recyclerView,fileSizeLayout,mBtnFilterSize,mEtFilterSize);

    ((TextView) findViewById(R.id.title)).setText(title);
    ((TextView) findViewById(R.id.title)).setSelected(true);
    SettingAdapter2 adapter = new SettingAdapter2(settingItems);
    adapter.setOnSettingItemListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onSettingItem(SettingItem settingItem) {
    if (onSettingItemListener != null) {
      onSettingItemListener.onSettingItem(settingItem);
    }
    // Closes the dialog after every pick, whether or not a listener is set.
    dismiss();
  }

  public void setOnSettingItemListener(SettingItemListener onSettingItemListener) {
    this.onSettingItemListener = onSettingItemListener;
  }
}

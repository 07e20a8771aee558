/*
 * Shows a fixed array of SettingItem rows as labels and reports the clicked item to an optional
 * SettingItemListener. Focus only toggles the label's selected state. The array is assigned once
 * in the constructor, so the row count is always its length.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.tool.SettingItemListener;

/** 设置界面的适配器 */
public class SettingAdapter2 extends RecyclerView.Adapter<SettingAdapter2.SettingViewHolder> {

  private SettingItemListener onItemListener = null;
  private SettingItem[] items;

  public SettingAdapter2(SettingItem[] items) {
    this.items = items;
  }

  @Override public void onBindViewHolder(SettingViewHolder holder, int position) {
    SettingClickListener listener = new SettingClickListener(holder);

    holder.itemView.setOnClickListener(listener);
    holder.itemView.setOnFocusChangeListener(listener);

    // A nonzero getName is passed to setText as a string resource id; zero means there is no
    // resource, so getStrName supplies the text instead.
    if(items[position].getName()!=0){
      holder.label.setText(items[position].getName());
    }else{
      holder.label.setText(items[position].getStrName());
    }

  }

  @Override public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SettingViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.recycler_item_setting, parent, false));
  }

  @Override public int getItemCount() {
    return items.length;
  }

  public void setOnSettingItemListener(SettingItemListener listener) {
    onItemListener = listener;
  }

  class SettingViewHolder extends RecyclerView.ViewHolder {
    private TextView label;

    SettingViewHolder(View view) {
      super(view);
      label = view.findViewById(R.id.label);
    }
  }

  private class SettingClickListener
      implements View.OnClickListener, View.OnFocusChangeListener {
    private SettingViewHolder holder;

    SettingClickListener(SettingViewHolder holder) {
      this.holder = holder;
    }

    @Override public void onClick(View view) {
      if (onItemListener != null) {
        // Looks the item up by the holder's adapter position at click time rather than the
        // position it was bound at, so the click matches the row's current place.
        onItemListener.onSettingItem(items[holder.getAdapterPosition()]);
      }
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
      holder.label.setSelected(hasFocus);
    }
  }

}

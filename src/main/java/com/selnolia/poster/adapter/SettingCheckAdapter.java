/*
 * Shows a fixed array of SettingItem rows, each with a label and a check mark that is visible only
 * when the item reports itself selected. Clicks pass the item at the holder's current position to
 * an optional SettingItemListener. Key-down events on a row go to an optional
 * OnItemKeyClickListener, and focus toggles the label's selected state. The check mark reflects
 * isSelected only at bind time, so after a selection changes the rows show it only once the
 * adapter is notified.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.tool.SettingItemListener;

/** 带选中标记的设置项适配器 */
public class SettingCheckAdapter extends RecyclerView.Adapter<SettingCheckAdapter.CheckViewHolder> {

  private SettingItemListener onItemListener = null;
  private final SettingItem[] items;
  private OnItemKeyClickListener onItemKeyListener = null;

  public SettingCheckAdapter(SettingItem[] items) {
    this.items = items;
  }

  @Override public void onBindViewHolder(CheckViewHolder holder, int position) {
    SettingItem data = items[position];
    CheckListener listener = new CheckListener(holder);
    holder.itemView.setOnClickListener(listener);
    holder.itemView.setOnFocusChangeListener(listener);
    holder.itemView.setOnKeyListener(listener);
    holder.label.setText(data.getName());
    // Set on every bind, so a recycled row never keeps the check mark of the item it showed
    // before.
    holder.checkIcon.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
  }

  @Override public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CheckViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.recycler_item_check, parent, false));
  }

  @Override public int getItemCount() {
    return items.length;
  }

  /**
   * Reads the array directly with no offset; a position outside 0 to length - 1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public SettingItem getSettingItem(int position) {
    return items[position];
  }

  public void setOnItemKeyListener(OnItemKeyClickListener onItemKeyListener) {
    this.onItemKeyListener = onItemKeyListener;
  }

  public void setOnSettingItemListener(SettingItemListener listener) {
    onItemListener = listener;
  }

  class CheckViewHolder extends RecyclerView.ViewHolder {
    private TextView label;
    private ImageView checkIcon;

    CheckViewHolder(View view) {
      super(view);
      label = view.findViewById(R.id.label);
      checkIcon = view.findViewById(R.id.check);
    }
  }

  private class CheckListener
          implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private CheckViewHolder holder;

    CheckListener(CheckViewHolder holder) {
      this.holder = holder;
    }

    @Override public void onClick(View view) {
      if (onItemListener != null) {
        onItemListener.onSettingItem(items[holder.getAdapterPosition()]);
      }
    }

    @Override public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only ACTION_DOWN events on the row view itself are forwarded. Key-up events, or any call
      // with a different view, return false and get default handling, so one key press forwards
      // exactly one event.
      if (onItemKeyListener != null && view == holder.itemView
          && event.getAction() == KeyEvent.ACTION_DOWN) {
        return onItemKeyListener.onItemKeyClick(view, keyCode, event);
      }
      return false;
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
      // Only the label's selected state changes; the check mark is left as bound.
      holder.label.setSelected(hasFocus);
    }
  }

  public interface OnItemKeyClickListener {
    boolean onItemKeyClick(View view, int keyCode, KeyEvent event);
  }
}

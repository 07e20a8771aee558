/*
 * Binds a list of category-like items to rows inflated from one shared layout. Each row shows the
 * name returned by the subclass's getName and an icon that is shown or hidden according to the
 * item's displayable flag. Each bind creates a listener that captures the row's position and item.
 * Clicks go to the subclass's onItemClick, key events go to the ItemKeyListener given to
 * setOnItemKeyListener, and focus changes run alpha animations through one shared
 * ViewAnimationManager. setList replaces the backing list and refreshes every row, while
 * setListNotifyItem swaps the list without notifying.
 */
package com.selnolia.poster.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCategoryAdapter<T> extends RecyclerView.Adapter<BaseCategoryAdapter.ItemViewHolder> {

  /**
   * Set through setOnItemKeyListener before rows receive key events, because ItemListener.onKey
   * forwards every key event to it directly.
   */
  private ItemKeyListener onItemKeyListener;
  private List<T> list = new ArrayList<>();
  /**
   * Starts at -1; reset is the only method here that changes it, and it moves it to 0.
   */
  private int selectedPosition = -1;
  private ViewAnimationManager animatorManager = new ViewAnimationManager();

  /**
   * If the tracked position is not already 0, this redraws the old row, moves the position to 0
   * and redraws row 0, so both affected rows are bound again.
   */
  public void reset() {
    if (selectedPosition != 0) {
      notifyItemChanged(selectedPosition);
      selectedPosition = 0;
      notifyItemChanged(selectedPosition);
    }
  }

  public void setList(List<T> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  /**
   * Every bind attaches a fresh listener, so a recycled view never keeps the handlers of the item
   * it showed before.
   */
  @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
    T item = list.get(position);
    ItemListener listener = new ItemListener(position, item);
    holder.itemView.setOnClickListener(listener);
    holder.itemView.setOnFocusChangeListener(listener);
    holder.itemView.setOnKeyListener(listener);
    holder.label.setText(getName(item));
    // Every row gets the same drawable; only its visibility changes from item to item.
    holder.icon.setImageResource(R.drawable.ic_original);
    // Items must be one of the five types tested here, because anything that is not one of the
    // first four reaches the last branch and is cast to CustomGenres.
    if (item instanceof CustomCategory) {
      holder.icon.setVisibility(
              ((CustomCategory) item).getDisplayable() ? View.VISIBLE : View.GONE);

    }else if(item instanceof CustomCategory2){
      holder.icon.setVisibility(
              ((CustomCategory2) item).getDisplayable() ? View.VISIBLE : View.GONE);

    } else if(item instanceof CustomHomeLayout){
      holder.icon.setVisibility(
              ((CustomHomeLayout) item).getDisplayable() ? View.VISIBLE : View.GONE);

    }else if(item instanceof CustomGenres2){
      holder.icon.setVisibility(
              ((CustomGenres2) item).getDisplayable() ? View.VISIBLE : View.GONE);

    } else {
      holder.icon.setVisibility(
              ((CustomGenres) item).getDisplayable() ? View.VISIBLE : View.GONE);
    }
  }

  @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_category, parent,
            false));
  }

  /**
   * Positions map one-to-one to list indexes in this adapter, because it has no extra rows.
   */
  public T getDataByPosition(int position) {
    return list.get(position);
  }

  @Override public int getItemCount() {
    return list.size();
  }

  public List<T> getList() {
    return list;
  }

  protected abstract String getName(T item);

  protected abstract void onItemClick(int position);

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;
    private final ImageView icon;

    ItemViewHolder(View view) {
      super(view);
      label = view.findViewById(R.id.label);
      icon = view.findViewById(R.id.icon);
    }
  }

  /**
   * Replaces the backing list without calling any notify method, so the visible rows keep their
   * old content until the caller notifies the adapter.
   */
  public void setListNotifyItem(List<T> list) {
    this.list = list;
  }

  /**
   * The position is fixed when the row is bound, not read from the holder when an event fires, so
   * it is the position as of the most recent bind.
   */
  private class ItemListener
      implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private int position;
    private T item;

    ItemListener(int position, T item) {
      this.position = position;
      this.item = item;
    }

    /**
     * The layout must have an animated_container with at least two children, whose selected state
     * follows focus. On focus, the leanback background fades to alpha 1 over 200 ms and the
     * container pulses from 0.36 to 1 over 300 ms. On focus loss, the background fades to 0 over
     * 100 ms, and any running container animation is cancelled and its alpha reset to 1, so the
     * container is not left part-faded.
     */
    @Override public void onFocusChange(View view, boolean hasFocus) {
      RelativeLayout container = view.findViewById(R.id.animated_container);
      View label = container.getChildAt(0);
      label.setSelected(hasFocus);
      View labelAnimated = container.getChildAt(1);
      labelAnimated.setSelected(hasFocus);

      if (hasFocus) {
        animatorManager.startAnimation(view.findViewById(androidx.leanback.R.id.background), 200,
            "alpha", new float[]{1F});
        animatorManager.startAnimation(container, 300, "alpha", new float[]{0.36F, 1F});
      } else {
        animatorManager.startAnimation(view.findViewById(androidx.leanback.R.id.background), 100,
            "alpha", new float[]{0F});
        animatorManager.cancel(container);
        container.setAlpha(1F);
      }
    }

    @Override public void onClick(View view) {
      onItemClick(position);
    }

    /**
     * Returns whatever the listener returns, so a true result consumes the key event.
     */
    @Override public boolean onKey(View view, int keyCode, KeyEvent event) {
      return onItemKeyListener.onItemKey(view, position, keyCode, event);
    }
  }

  public void setOnItemKeyListener(ItemKeyListener onItemKeyListener) {
    this.onItemKeyListener = onItemKeyListener;
  }

  public interface ItemKeyListener {
    boolean onItemKey(View view, int position, int keyCode, KeyEvent event);
  }
}

/*
 * Shows a fixed "add" row at adapter position 0 and then one row for each list item. Adapter
 * position p therefore maps to list index p - 1, and the item count is the list size plus one.
 * Each item row shows the name from getName and an icon that is fully opaque or fully transparent
 * according to the item's displayable flag. A click calls the subclass's onItemClick with the
 * adapter position and then flips the icon on item rows. Key events go to the CategoryKeyListener.
 * Focus changes run alpha animations on the shared ViewAnimationManager after being posted to the
 * view.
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
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.ViewAnimationManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAdapter2<T> extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

  private CategoryKeyListener onItemKeyListener;
  private List<T> list = new ArrayList<>();
  private int selectedPosition = -1;
  private ViewAnimationManager animatorManager = new ViewAnimationManager();
  private HomeCustomCategoryTools mHomeCustomCategoryTools;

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

  @Override public void onBindViewHolder(CategoryViewHolder holder, int position) {
    // Every row stays VISIBLE because hiding is done through alpha, so an item row keeps its space
    // whether or not it is displayable.
    holder.icon.setVisibility(View.VISIBLE);
    // Position 0 is the add row; it has no backing item, so its listener gets null.
    if (position == 0) {
      // The position is captured once here; if the row moves, the listener keeps the old value
      // until the row is bound again.
      CategoryListener listener = new CategoryListener(holder.getAdapterPosition(),null,holder);
      holder.itemView.setOnClickListener(listener);
      holder.itemView.setOnFocusChangeListener(listener);
      holder.itemView.setOnKeyListener(listener);
      holder.label.setText(R.string.add_gr);
      holder.icon.setImageResource(R.drawable.ic_add_category);
      // Alpha is forced back to 1 because a recycled view may still carry alpha 0 from an
      // undisplayable item row.
      holder.icon.setAlpha(1F);
    } else {
      // Offset by one to skip the add row: for example, adapter position 3 shows list.get(2).
      T item = list.get(position - 1);
      CategoryListener listener = new CategoryListener(holder.getAdapterPosition(), item, holder);
      holder.itemView.setOnClickListener(listener);
      holder.itemView.setOnFocusChangeListener(listener);
      holder.itemView.setOnKeyListener(listener);
      holder.label.setText(getName(item));
      holder.icon.setImageResource(R.drawable.ic_original);
      // Any item that is not a CustomCategory is cast to CustomCategory2, so T must be one of
      // these two types.
      if (item instanceof CustomCategory) {
        holder.icon.setAlpha(((CustomCategory) item).getDisplayable() ? 1F : 0F);
      } else {
        holder.icon.setAlpha(((CustomCategory2) item).getDisplayable() ? 1F : 0F);
      }
    }
  }

  @Override public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CategoryViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_category, parent,
            false));
  }

  /**
   * Takes a list index, not an adapter position: list index 0 is the row shown at adapter position
   * 1.
   */
  public T getDataByPosition(int position) {
    return list.get(position);
  }

  @Override public int getItemCount() {
    // The extra row is the add row at position 0.
    return list.size() + 1;
  }

  public List<T> getList() {
    return list;
  }

  protected abstract String getName(T item);

  protected abstract void onItemClick(int position);

  public void setHomeCustomCategoryTools(HomeCustomCategoryTools homeCustomCategoryTools) {
    this.mHomeCustomCategoryTools = homeCustomCategoryTools;
  }

  static class CategoryViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;
    private final ImageView icon;

    CategoryViewHolder(View view) {
      super(view);
      label = view.findViewById(R.id.label);
      icon = view.findViewById(R.id.icon);
    }
  }

  public void setListNotifyItem(List<T> list) {
    this.list = list;
  }

  private class CategoryListener
      implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private int position;
    private CategoryViewHolder holder;
    private T item;

    CategoryListener(int position, T item, CategoryViewHolder holder) {
      this.position = position;
      this.item = item;
      this.holder = holder;
    }

    /**
     * The icon toggle changes only the view, turning alpha 1 into 0 and any other alpha into 1.
     * The item's flag is not touched here, so the next bind shows whatever getDisplayable returns
     * at that time.
     */
    @Override public void onClick(View view) {
      onItemClick(position);
      if (position != 0) {
        holder.icon.setAlpha(holder.icon.getAlpha() == 1F ? 0F : 1F);
      }
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
      // The work is posted to the view's queue, so it runs after the current focus dispatch
      // finishes. The steps are the same as in the base category adapter: on focus, the background
      // goes to alpha 1 over 200 ms and the container from 0.36 to 1 over 300 ms. On focus loss,
      // the background goes to 0 over 100 ms and the container is cancelled and reset to 1.
      view.post(new Runnable() {
        @Override public void run() {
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
      });
    }

    /**
     * Forwards the captured adapter position, in which 0 is the add row; setOnItemKeyListener must
     * be called before any key event arrives.
     */
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
      return onItemKeyListener.onItemKey(v, position, keyCode, event);
    }
  }

  public void setOnItemKeyListener(CategoryKeyListener onItemKeyListener) {
    this.onItemKeyListener = onItemKeyListener;
  }

  public interface CategoryKeyListener {
    boolean onItemKey(View view, int position, int keyCode, KeyEvent event);
  }
}

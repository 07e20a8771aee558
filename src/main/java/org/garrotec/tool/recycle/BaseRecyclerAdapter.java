/*
 * Holds a flat list of items for a RecyclerView and passes view events from each bound row to
 * optional listeners, along with the row's list position. Each bind attaches a fresh ItemListener
 * to the row. That listener sends click, long-click, focus and key events through protected hooks,
 * which check the holder's current adapter position before calling the matching listener with the
 * whole list. add and addAll replace the list with a copy instead of editing it in place. The
 * setList overloads choose between precise notify calls and a full refresh, depending on the
 * result object.
 */
package org.garrotec.tool.recycle;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 适配RecycleView的适配器
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements TaskAdapter<T> {

    /**
     * Starts as an immutable empty list, which is why add and addAll copy into a new ArrayList
     * instead of appending.
     */
    private List<T> list = Collections.emptyList();
    private OnItemClickListener<T> onItemClickListener = null;
    private OnItemLongClickListener<T> onItemLongClickListener = null;
    private OnItemFocusChangeListener<T> onItemFocusChangeListener = null;
    private OnItemKeyListener<T> onItemKeyListener = null;
    /**
     * Adapter position of the row that most recently gained focus. It is -1 until any row does and
     * is not reset when focus is lost.
     */
    private int focusedPosition = -1;


    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * Copies into a new ArrayList so a list passed in earlier is never modified. An empty adapter
     * gets a full refresh instead of a single insert; with 3 items before, the call is
     * notifyItemInserted(3).
     */
    public void add(T t) {
        int beforeSize = getItemCount();
        ArrayList<T> temp = new ArrayList<>(getList());
        temp.add(t);
        list = temp;
        if (beforeSize > 0) {
            notifyItemInserted(beforeSize);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> list) {
        int beforeCount = getItemCount();
        List<T> temp = new ArrayList<>(getList());
        temp.addAll(list);
        this.list = temp;
        if (beforeCount > 0) {
            // Range starts at the old count and spans the appended list, so 3 existing items plus
            // 2 new gives notifyItemRangeInserted(3, 2).
            notifyItemRangeInserted(beforeCount, list.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A new listener per bind captures this holder. Positions are read from the holder only
        // when an event fires, so a recycled or moved row reports its current position. A subclass
        // overriding this must call super to keep row events wired.
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnLongClickListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
    }

    protected void onItemClick(View view, VH holder) {
        if (onItemClickListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending,
            // and the range check drops such events.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                onItemClickListener.onItemClick(view, list, position);
            }
        }
    }

    protected void onItemFocusChange(View view, VH holder, boolean focus) {
        // The focus index is stored before the range check, so it takes whatever position the
        // holder reports, including -1.
        final int position = holder.getAdapterPosition();
        if (focus) {
            focusedPosition = position;
        }
        if (position >= 0 && position < getItemCount() && onItemFocusChangeListener != null) {
            onItemFocusChangeListener.onItemFocusChange(view, focus, list, position);
        }
    }

    protected boolean onItemKey(View view, VH holder, int keyCode, KeyEvent event) {
        if (onItemKeyListener != null) {
            final int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                return onItemKeyListener.onItemKey(view, keyCode, event, list, position);
            }
        }
        // Returning false leaves the key event unconsumed, so the view's default key handling
        // continues.
        return false;
    }

    protected boolean onItemLongClick(View view, VH holder) {
        if (onItemLongClickListener != null) {
            final int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                return onItemLongClickListener.onItemLongClick(view, list, position);
            }
        }
        return false;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Compares with equals and notifies only the first equal item; if nothing matches, nothing is
     * sent. Stored items must be non-null because equals is called on them.
     */
    public void updateItem(T t) {
        List<T> list = getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(t)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void setList(RecycleResult<T> result) {
        // The animated path applies the result's ranges as given: all removals first, then
        // insertions, then changes.
        if (result.isDoAnimation()) {
            list = result.getList();
            for (PositionCount data : result.getRemovedPositions()) {
                notifyItemRangeRemoved(data.getPosition(), data.getCount());
            }
            for (PositionCount data : result.getInsertedPositions()) {
                notifyItemRangeInserted(data.getPosition(), data.getCount());
            }
            for (Integer position : result.getChangedPositions()) {
                notifyItemChanged(position);
            }
        } else {
            // Without animation, the old and new sizes are compared. The shared prefix is marked
            // changed and only the difference is inserted or removed, so 5 old and 8 new gives
            // changed(0, 5) plus inserted(5, 3).
            int itemCount = this.list.size();
            list = result.getList();
            int newItemCount = list.size();
            if (newItemCount > itemCount) {
                notifyItemRangeChanged(0, itemCount);
                notifyItemRangeInserted(itemCount, newItemCount - itemCount);
            } else if (itemCount > newItemCount) {
                notifyItemRangeChanged(0, newItemCount);
                notifyItemRangeRemoved(newItemCount, itemCount - newItemCount);
            } else if (list.size() > 0) {
                notifyItemRangeChanged(0, newItemCount);
            }
        }
    }

    public void setList(FilterResult<T> result) {
        // doAnim reads the current list, so it must run before list is replaced.
        boolean isAnim = doAnim(result);
        list = result.getList();
        if (isAnim) {
            for (Integer position : result.getRemovedPositions()) {
                notifyItemRemoved(position);
            }
            for (Integer position : result.getInsertPositions()) {
                notifyItemInserted(position);
            }
            for (Integer position : result.getChangePositions()) {
                notifyItemChanged(position);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Animates only when the result asks for it and both the old and the new list are non-empty;
     * every other case falls back to notifyDataSetChanged in setList.
     */
    protected boolean doAnim(FilterResult<T> result) {
        return result.isDoAnimation() && list.size() > 0 && result.getList().size() > 0;
    }

    @Override
    public int getDataSize() {
        return list.size();
    }

    /**
     * Same value as getFocusedPosition, exposed through TaskAdapter.
     */
    @Override
    public int getFocusIndex() {
        return focusedPosition;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Swaps the data without any notify call. The caller must notify the adapter before the next
     * layout so RecyclerView's view of the data stays consistent.
     */
    public void setListWithoutRefresh(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener<T> listener) {
        onItemFocusChangeListener = listener;
    }

    public void setOnItemKeyListener(OnItemKeyListener<T> onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Sends the four view callbacks of one row to the adapter's protected hooks, which subclasses
     * can override.
     */
    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, View.OnKeyListener {

        private VH holder;

        private ItemListener(VH holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            onItemClick(view, holder);
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            onItemFocusChange(view, holder, focus);
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            return onItemKey(view, holder, keyCode, keyEvent);
        }

        @Override
        public boolean onLongClick(View view) {
            return onItemLongClick(view, holder);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, List<T> list, int position);
    }

    public interface OnItemFocusChangeListener<T> {
        void onItemFocusChange(View view, boolean focus, List<T> list, int position);
    }

    public interface OnItemKeyListener<T> {
        boolean onItemKey(View view, int keyCode, KeyEvent keyEvent, List<T> list, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, List<T> list, int position);
    }
}

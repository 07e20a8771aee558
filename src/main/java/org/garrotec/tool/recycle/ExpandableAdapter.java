/*
 * Shows a list of groups, each with an optional child list, as one flat RecyclerView sequence in
 * which an expanded group row is followed by its children. Flat positions are computed on demand
 * by walking the GroupItems. getGroupPosition maps a group index to its flat row, and getPositions
 * maps a flat row back to a (group, child) Point, with child -1 for a group row. Expanding,
 * collapsing and child edits notify only the affected flat range. Row events reach listeners with
 * both the flat position and the group/child pair.
 */
package org.garrotec.tool.recycle;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableAdapter<G, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements TaskAdapter<G> {

    /**
     * One entry per group in display order. The flat row count is derived from it on demand and
     * not stored.
     */
    private List<GroupItem> mItems = new ArrayList<>(0);

    public ExpandableAdapter() {
    }

    public ExpandableAdapter(List<G> groups) {
        mItems = new ArrayList<>(groups.size());
        for (G group : groups) {
            mItems.add(new GroupItem(group));
        }
    }

    /**
     * Builds a new GroupItem for every group, so all groups come back collapsed and without
     * children.
     */
    private void setGroup(List<G> groups) {
        ArrayList<GroupItem> groupItems = new ArrayList<>(groups.size());
        for (G g : groups) {
            groupItems.add(new GroupItem(g));
        }
        mItems = groupItems;
    }

    private void setList(List<G> groups) {
        setGroup(groups);
        notifyDataSetChanged();
    }

    /**
     * Appends after all current rows, expanded children included, because getItemCount counts
     * them. A new group starts collapsed, so it adds exactly one row.
     */
    public void addGroup(G group) {
        int beforeSize = getItemCount();
        mItems.add(new GroupItem(group));
        if (beforeSize > 0) {
            notifyItemInserted(beforeSize);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addGroups(List<G> groups) {
        int beforeSize = getItemCount();
        for (G group : groups) {
            mItems.add(new GroupItem(group));
        }
        if (beforeSize > 0) {
            // Inserts one row per new group because each new group starts collapsed.
            notifyItemRangeInserted(beforeSize, groups.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the group is already collapsed. Otherwise the children are removed from just
     * after the group row, and the group row itself is then marked changed.
     */
    public void collapseGroup(int groupPosition) {
        GroupItem item = mItems.get(groupPosition);
        if (item.isExpand) {
            item.isExpand = false;
            if (!item.isChildEmpty()) {
                // Clearing the flag first does not shift this start, because getGroupPosition only
                // counts groups before this one.
                notifyItemRangeRemoved(getGroupPosition(groupPosition) + 1, item.childCount());
            }
            notifyItemChanged(getGroupPosition(groupPosition));
        }
    }

    /**
     * Returns true only when the group was collapsed and has at least one child to show. An
     * already expanded or childless group returns false, though a childless one still becomes
     * expanded.
     */
    public boolean expandGroup(int groupPosition) {
        GroupItem item = mItems.get(groupPosition);
        boolean isExpandChild = false;
        if (!item.isExpand) {
            item.isExpand = true;
            if (!item.isChildEmpty()) {
                notifyItemRangeInserted(getGroupPosition(groupPosition) + 1, item.childCount());
                isExpandChild = true;
            }
            notifyItemChanged(getGroupPosition(groupPosition));
        }
        return isExpandChild;
    }

    @Override
    public int getFocusIndex() {
        // With no focus recorded yet, group 0 is reported. Otherwise the focused flat position is
        // mapped to its group index, so a focused child reports its parent group.
        if (focusPosition == -1) {
            return 0;
        }
        return getPositions(focusPosition).x;
    }

    public List<G> getGroupList() {
        List<G> list = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            list.add(getGroup(i));
        }
        return list;
    }

    /**
     * Counts one row for each earlier group plus the children of the earlier expanded ones. With A
     * expanded (2 children), B collapsed, then C, group C sits at 1 + 2 + 1 = 4. Passing the group
     * count returns the total row count.
     */
    public int getGroupPosition(int groupPosition) {
        int result = 0;
        for (int i = 0; i < groupPosition; i++) {
            result += 1;
            GroupItem item = mItems.get(i);
            if (item.isExpand) {
                result += item.childCount();
            }
        }
        return result;
    }

    /**
     * Walks every group on each call, so the cost grows with the number of groups.
     */
    @Override
    public int getItemCount() {
        int result = 0;
        for (GroupItem item : mItems) {
            result += 1;
            if (item.isExpand) {
                result += item.childCount();
            }
        }
        return result;
    }

    /**
     * result counts rows up to and including the current group row. The loop stops when that count
     * passes index, giving a group row with child -1, or when index falls inside this group's
     * expanded children, giving child = index - result. With A expanded (2 children) then B: index
     * 0 gives (0, -1), 2 gives (0, 1) and 3 gives (1, -1).
     */
    public Point getPositions(int index) {
        int group = 0;
        int pos = -1;
        int result = 0;
        int size = mItems.size();
        while (group < size) {
            GroupItem item = mItems.get(group);
            result += 1;
            if (result > index) {
                break;
            }
            if (item.isExpand) {
                if (result + item.childCount() > index) {
                    pos = index - result;
                    break;
                }
                result += item.childCount();
            }
            group++;
        }
        // an index past the last item maps to group 0 with no child
        if (group >= size) {
            group = 0;
        }
        return new Point(group, pos);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Splits the flat position into group and child and passes them to the three-argument
        // overload. Subclasses override that overload to bind data and must call super to keep
        // events wired.
        Point point = getPositions(position);
        onBindViewHolder(holder, point.x, point.y);
    }

    private OnGroupItemClickListener onItemClickListener = null;

    protected void onItemClick(View view, VH vh) {
        if (onItemClickListener != null) {
            // The position is read when the event fires. The range check filters out -1, which is
            // reported while an update is pending.
            int position = vh.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                Point point = getPositions(position);
                onItemClickListener.onItemClick(view, position, point.x, point.y);
            }
        }
    }

    private OnGroupItemFocusChangeListener onItemFocusChangeListener = null;
    /**
     * Flat position of the row that most recently gained focus. It is -1 until one does and is
     * kept when focus is lost.
     */
    private int focusPosition = -1;

    protected void onItemFocusChange(View view, VH vh, boolean focus) {
        final int position = vh.getAdapterPosition();
        if (focus) {
            focusPosition = position;
        }
        if (onItemFocusChangeListener != null && position >= 0 && position < getItemCount()) {
            Point point = getPositions(position);
            onItemFocusChangeListener.onItemFocusChange(view, focus, position, point.x, point.y);
        }
    }

    private OnGroupItemKeyListener onItemKeyListener = null;

    protected boolean onItemKey(View view, VH vh, int keyCode, KeyEvent event) {
        if (onItemKeyListener != null) {
            final int position = vh.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                Point point = getPositions(position);
                return onItemKeyListener.onItemKey(view, keyCode, event, position, point.x, point.y);
            }
        }
        return false;
    }

    private OnGroupItemLongClickListener onItemLongClickListener = null;

    protected boolean onItemLongClick(View view, VH vh) {
        if (onItemLongClickListener != null) {
            final int position = vh.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                Point point = getPositions(position);
                return onItemLongClickListener.onItemLongClick(view, position, point.x, point.y);
            }
        }
        return false;
    }

    /**
     * Removes from the group's stored child list itself, which must have been set by setChild. A
     * row is notified only when the child is visible; for a group at flat row 4, child 1 is row 4
     * + 1 + 1 = 6.
     */
    public T removeChild(int groupPosition, int childPosition) {
        GroupItem item = mItems.get(groupPosition);
        T result = item.removeChild(childPosition);
        if (item.isExpand) {
            notifyItemRemoved(getGroupPosition(groupPosition) + childPosition + 1);
        }
        return result;
    }

    public void removeGroup(int groupPosition) {
        // The removed rows are the group row plus, if the group is expanded, all of its children.
        int position = getGroupPosition(groupPosition);
        GroupItem item = mItems.remove(groupPosition);
        if (item.isExpand) {
            notifyItemRangeRemoved(position, item.childCount() + 1);
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * For an expanded group, the old children are removed and the new ones inserted at the same
     * start, right after the group row. A collapsed group only stores the list, which appears on
     * the next expand. The list is kept as passed, so removeChild edits the caller's list.
     */
    public void setChild(int groupPosition, List<T> ts) {
        GroupItem item = mItems.get(groupPosition);
        if (item.isExpand) {
            int position = getGroupPosition(groupPosition) + 1;
            if (!item.isChildEmpty()) {
                notifyItemRangeRemoved(position, item.childCount());
            }
            item.setSubList(ts);
            notifyItemRangeInserted(position, item.childCount());
        } else {
            item.setSubList(ts);
        }
    }

    /**
     * Replaces all groups with collapsed, childless items and refreshes every row.
     */
    public void setGroups(List<G> groups) {
        mItems = new ArrayList<>(groups.size());
        for (G group : groups) {
            mItems.add(new GroupItem(group));
        }
        notifyDataSetChanged();
    }

    /**
     * A child's row is the group row plus 1 plus the child index. Children of a collapsed group
     * are hidden, so nothing is sent.
     */
    public void updateChild(int groupPosition, int childPosition) {
        if (isGroupExpanded(groupPosition)) {
            notifyItemChanged(getGroupPosition(groupPosition) + childPosition + 1);
        }
    }

    public void updateGroupAndChild(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            // Covers the group row and every child row in one range.
            notifyItemRangeChanged(getGroupPosition(groupPosition), getChildCount(groupPosition) + 1);
        } else {
            notifyItemChanged(getGroupPosition(groupPosition));
        }
    }

    protected void onBindViewHolder(VH holder, int groupPosition, int childPosition) {
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnLongClickListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
    }

    @Override
    public void setList(RecycleResult<G> result) {
        // Collapsing every group first makes each flat row exactly one group, so positions in the
        // result can be applied as row positions.
        for (int i = 0; i < mItems.size(); i++) {
            collapseGroup(i);
        }
        if (result.isDoAnimation()) {
            setGroup(result.getList());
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
            // After the collapse, the group count equals the row count. The shared prefix is
            // marked changed and the difference inserted or removed, so 4 old and 2 new gives
            // changed(0, 2) plus removed(2, 2).
            int itemCount = getGroupCount();
            setGroup(result.getList());
            int newItemCount = getGroupCount();
            if (newItemCount > itemCount) {
                notifyItemRangeChanged(0, itemCount);
                notifyItemRangeInserted(itemCount, newItemCount - itemCount);
            } else if (itemCount > newItemCount) {
                notifyItemRangeChanged(0, newItemCount);
                notifyItemRangeRemoved(newItemCount, itemCount - newItemCount);
            } else if (newItemCount > 0) {
                notifyItemRangeChanged(0, newItemCount);
            }
        }
    }

    public void setList(FilterResult<G> result) {
        // Decided from the current groups before they are replaced: animate only if the result
        // asks for it and both the old and the new list are non-empty.
        boolean isAnim = result.isDoAnimation() && getGroupCount() > 0 && result.getList().size() > 0;
        if (isAnim) {
            // Collapses first so that the result's positions match rows one-to-one with groups.
            for (int i = 0; i < mItems.size(); i++) {
                collapseGroup(i);
            }
            List<G> list = result.getList();
            mItems = new ArrayList<>(list.size());
            for (G group : list) {
                mItems.add(new GroupItem(group));
            }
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
            // Falls back to setGroups, which refreshes every row.
            setGroups(result.getList());
        }
    }

    public T getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChild(childPosition);
    }

    public int getChildCount(int groupPosition) {
        return mItems.get(groupPosition).childCount();
    }

    /**
     * Returns the stored list itself, or null if setChild was never called for that group.
     */
    public List<T> getChildList(int groupPosition) {
        return mItems.get(groupPosition).getSubList();
    }

    /**
     * Counts groups only, matching getItem.
     */
    @Override
    public int getDataSize() {
        return mItems.size();
    }

    public G getGroup(int groupPosition) {
        return mItems.get(groupPosition).group;
    }

    public int getGroupCount() {
        return mItems.size();
    }

    /**
     * Indexes groups, not flat rows, so an adapter position must first be converted with
     * getPositions.
     */
    @Override
    public G getItem(int position) {
        return mItems.get(position).group;
    }

    public boolean isGroupExpanded(int groupPosition) {
        return mItems.get(groupPosition).isExpand;
    }

    public void setOnItemClickListener(OnGroupItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemFocusChangeListener(OnGroupItemFocusChangeListener listener) {
        onItemFocusChangeListener = listener;
    }

    public void setOnItemKeyListener(OnGroupItemKeyListener listener) {
        onItemKeyListener = listener;
    }

    public void setOnItemLongClickListener(OnGroupItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Rebinds the group's own row only, not its children.
     */
    public void updateGroup(int groupPosition) {
        notifyItemChanged(getGroupPosition(groupPosition));
    }

    /**
     * subList stays null until setChild is called. childCount and isChildEmpty treat null as
     * empty, while getChild and removeChild need a list to be set.
     */
    private class GroupItem {
        private G group;
        private List<T> subList;
        private boolean isExpand = false;

        private GroupItem(G group) {
            this.group = group;
        }

        int childCount() {
            return subList == null ? 0 : subList.size();
        }

        T getChild(int index) {
            return subList.get(index);
        }

        List<T> getSubList() {
            return subList;
        }

        boolean isChildEmpty() {
            return subList == null || subList.isEmpty();
        }

        T removeChild(int index) {
            return subList.remove(index);
        }

        void setSubList(List<T> subList) {
            this.subList = subList;
        }
    }

    /**
     * Sends one row's four view callbacks to the protected hooks, which resolve the holder's group
     * and child when an event fires.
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


    public interface OnGroupItemClickListener {

        /**
         * 当某一节点被点击时回调
         *
         * @param v                             事件源
         * @param adapterPosition               事件源在适配器中的位置
         * @param groupPosition                 节点组的索引
         * @param childPosition                 若为组节点，则此时该值为-1.若非组节点，则返回在该组中子节点的索引
         */
        void onItemClick(View v, int adapterPosition, int groupPosition, int childPosition);
    }

    public interface OnGroupItemFocusChangeListener {

        /**
         * 当某一节点焦点改变时回调
         *
         * @param v                             事件源
         * @param hasFocus                      是否获取到焦点
         * @param adapterPosition               事件源在适配器中的位置
         * @param groupPosition                 节点组的索引
         * @param childPosition                 若为组节点，则此时该值为-1.若非组节点，则返回在该组中子节点的索引
         */
        void onItemFocusChange(View v, boolean hasFocus, int adapterPosition, int groupPosition, int childPosition);
    }

    public interface OnGroupItemKeyListener {

        /**
         * 当某一节点键盘事件时回调
         *
         * @param v                             事件源
         * @param keyCode                       键盘事件的keycode
         * @param keyEvent                      键盘事件
         * @param adapterPosition               事件源在适配器中的位置
         * @param groupPosition                 节点组的索引
         * @param childPosition                 若为组节点，则此时该值为-1.若非组节点，则返回在该组中子节点的索引
         */
        boolean onItemKey(View v, int keyCode, KeyEvent keyEvent, int adapterPosition, int groupPosition, int childPosition);
    }

    public interface OnGroupItemLongClickListener {

        /**
         * 当某一节点被长按时回调
         *
         * @param v                             事件源
         * @param adapterPosition               事件源在适配器中的位置
         * @param groupPosition                 节点组的索引
         * @param childPosition                 若为组节点，则此时该值为-1.若非组节点，则返回在该组中子节点的索引
         */
        boolean onItemLongClick(View v, int adapterPosition, int groupPosition, int childPosition);
    }
}

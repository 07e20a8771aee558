/*
 * Lets only one group stay expanded: a successful expand of another group collapses the one
 * remembered in expandedPosition, where -1 means none.
 */
package org.garrotec.tool.recycle;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 单展开的ExpandableAdapter
 */
public abstract class SingleExpandableAdapter<G, T, VH extends RecyclerView.ViewHolder>
        extends ExpandableAdapter<G, T, VH> {

    private int expandedPosition = -1;

    @Override
    public void collapseGroup(int position) {
        super.collapseGroup(position);
        if (position == expandedPosition) {
            expandedPosition = -1;
        }
    }

    @Override
    public boolean expandGroup(int position) {
        boolean result = super.expandGroup(position);
        if (result && expandedPosition != -1 && position != expandedPosition) {
            // This call goes through the override above, which resets expandedPosition to -1
            // before it is set to the new group.
            collapseGroup(expandedPosition);
        }
        if (result) {
            expandedPosition = position;
        }
        return result;
    }
}

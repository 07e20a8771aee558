/*
 * Lets DiffUtil compare two lists of MainVideoInfo. Items count as the same entry when their ids
 * are equal and as unchanged when the objects themselves are equal. The raw casts only change the
 * stored element type, and the lists are only read through get and size.
 */
package com.selnolia.poster.tool;

import androidx.recyclerview.widget.DiffUtil;

import com.selnolia.poster.scrap.aggregation.MainVideoInfo;

import java.util.List;
import java.util.Objects;

public final class MainVideoDiffCallback extends DiffUtil.Callback{
    private final List<MainVideoInfo> oldList;
    private final List<MainVideoInfo> newList;

    public MainVideoDiffCallback(List<? extends MainVideoInfo> oldList, List<? extends MainVideoInfo> newList) {
        super();
        this.oldList = (List)oldList;
        this.newList = (List)newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Ids are compared with Objects.equals, so two null ids match, while a null item throws
        // when getId is called.
        return Objects.equals(this.oldList.get(oldItemPosition).getId(), this.newList.get(newItemPosition).getId());
    }


    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}

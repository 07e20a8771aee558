/*
 * Lets the user reorder sources with the D-pad and saves the new order. A click on a row toggles
 * sorting mode for that row. While sorting, the up and down keys move the row within dataList and
 * notify the adapter, keeping the moved row near the middle of the view. Clicking again ends
 * sorting, writes each source's list position into its index, saves them all in one database
 * transaction and posts the list to the caller's LiveData.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnolia.poster.adapter.SourceAdapter3;
import com.selnolia.poster.scrap.aggregation.SourceInfo;

import app.ui.detail.RecyclerDialogBinding;

import app.database.DatabaseManager;

import java.util.List;

public class SourceSortDialog extends BaseDialog {
    /**
     * Receives the reordered list each time sorting mode ends.
     */
    private final MutableLiveData<List<SourceInfo>> onSortChangeLiveData;

    public SourceSortDialog(@NonNull Context context, List<SourceInfo> data, MutableLiveData<List<SourceInfo>> liveData) {
        super(context, 2131820727);
        // Holds the caller's list itself, so moves reorder that list in place.
        dataList = data;
        onSortChangeLiveData = liveData;
    }

    private List<SourceInfo> dataList;
    private RecyclerDialogBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes from a view binding inflated here, not from a layout id set in the
        // constructor.
        mBinding = RecyclerDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
    }


    /**
     * Scrolls so the row's centre meets the list's centre, using an offset of half the list height
     * minus half the row height; for example, 600 and 100 give 250. It returns early when the
     * layout manager is missing or the row has no laid-out view, and it jumps without animation.
     */
    public void smoothScrollToCenter(int targetPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        View targetView = layoutManager.findViewByPosition(targetPosition);
        if (targetView == null) return;

        // 计算需要偏移的距离（将目标项居中）
        int viewHeight = targetView.getHeight();
        int recyclerViewHeight = mBinding.recyclerView.getHeight();
        int offset = (recyclerViewHeight / 2) - (viewHeight / 2);

        // 滚动到目标位置
        layoutManager.scrollToPositionWithOffset(targetPosition, offset);
    }

    private void initView() {
        initAdapter();
    }


    private void initAdapter() {
        // The one-element array lets the two listeners below reach the adapter.
        final SourceAdapter3[] sourceSortAdapter = {new SourceAdapter3(dataList)};
        sourceSortAdapter[0].setOnItemClickListener(new SourceAdapter3.OnItemClickListener() {
            @Override
            public void onItemClickListener(SourceInfo sourceInfo, int position) {
                // Any row click flips the mode; the clicked row only matters when sorting starts.
                sourceSortAdapter[0].setSorting(!sourceSortAdapter[0].isSorting());
                if (!sourceSortAdapter[0].isSorting()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // The index follows list order, so the row now in third place gets index
                        // 2.
                        dataList.get(i).setIndex(i);
                    }
                    DatabaseManager.getSession().getSourceInfoDao().updateInTx(dataList);
                    // postValue delivers the list to observers on the main thread.
                    onSortChangeLiveData.postValue(dataList);
                    // -1 marks that no row is being sorted.
                    sourceSortAdapter[0].setSortingSourceId(-1L);
                } else {
                    sourceSortAdapter[0].setSortingSourceId(sourceInfo.getId());
                }
            }
        });
        sourceSortAdapter[0].setOnItemKeyListener(new SourceAdapter3.OnItemKeyListener() {
            @Override
            public boolean onItemKeyListener(View v, int keyCode, KeyEvent event, SourceInfo sourceInfo, int position) {
                // Only key-down events while sorting are handled; anything else returns false and
                // is left to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && sourceSortAdapter[0].isSorting()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Row 0 cannot move up. Moving row 3 up removes it, inserts it at 2, and
                        // refreshes rows 2 and 3.
                        if (position == 0 || position >= dataList.size()) return false;
                        SourceInfo item = dataList.get(position);
                        dataList.remove(position);
                        dataList.add(position - 1, item);
                        sourceSortAdapter[0].notifyItemMoved(position, position - 1);
                        sourceSortAdapter[0].notifyItemRangeChanged(Math.min(position, position - 1), 2);
                        smoothScrollToCenter(position - 1);
                        // Returning true reports the key as handled.
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The last row cannot move down; moving row 1 down places it at 2 and
                        // refreshes rows 1 and 2.
                        if (position == dataList.size() - 1 || position < 0) return false;
                        SourceInfo item = dataList.get(position);
                        dataList.remove(position);
                        dataList.add(position + 1, item);
                        sourceSortAdapter[0].notifyItemMoved(position, position + 1);
                        sourceSortAdapter[0].notifyItemRangeChanged(position, 2);
                        smoothScrollToCenter(position + 1);
                        return true;
                    }
                }
                return false;
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(sourceSortAdapter[0]);
    }

}

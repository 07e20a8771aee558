/*
 * Lets the user view, add and remove the comma-separated filter strings kept in the theater
 * config. It uses the scan filter when isScan is set and the sort filter otherwise. On create, a
 * FilterTask compares the adapter's current items with the entries parsed from config and hands
 * the result to the adapter. Adding goes through an EditDialog and appends to the config, the
 * adapter and filterList together, while deleting removes the entry from config and reruns the
 * task. Each change calls the optional OnDataChangeListener so the owner can reload.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.StringListAdapter;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.douban.parse.StringUtil;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.FilterResult;
import org.garrotec.tool.recycle.FilterTask;

/**
 * 过滤
 */
public class SortFilterDialog extends BaseDialog implements View.OnClickListener, StringListAdapter.OnDeleteListener{
    private StringListAdapter adapter;
    private OnDataChangeListener onDataChangeListener;
    private RecyclerView list;
    /**
     * String resource id shown as the dialog title in onCreate.
     */
    private int title;
    /**
     * Mirror of the parsed config entries, rebuilt on each getNewList run and used to reject
     * duplicates when adding; it stays empty until the filter task has run.
     */
    private List<String> filterList = new ArrayList<>();
    /**
     * Chooses which config list every read and write uses; only the three-argument constructor
     * sets it, before onCreate runs.
     */
    private boolean isScan = false;

    public SortFilterDialog(@NonNull Context context, int title) {
        this(context, 2131820758, title);
    }

    public SortFilterDialog(@NonNull Context context, int title, boolean isScan) {
        this(context, 2131820758, title);
        this.isScan = isScan;
    }

    public SortFilterDialog(@NonNull Context context, int themeResId, int title) {
        super(context, themeResId);
        // The content is set in the constructor so the views looked up in onCreate already exist.
        setContentView(2131558506);
        this.title = title;
    }

    private FilterTask filterTask = new FilterTask<String, String>() {
        @Override
        protected String getKey(String s) {
            return s;
        }

        @Override
        protected List<String> getScrapList() {
            return adapter.getList();
        }

        @Override
        protected List<String> getNewList() {
            // Reset first so that filterList ends up empty when the config string is empty.
            filterList = new ArrayList<>();
            String[] filters = null;
            if (isScan) {
                if (!StringUtil.isEmpty(HomeTheater.getTheater().getConfig().getScanFilter())) {
                    // split does not trim, so "a, b" yields "a" and " b", and entries are kept
                    // exactly as stored.
                    filters = HomeTheater.getTheater().getConfig().getScanFilter().split(",");
                }
            } else {
                if (!StringUtil.isEmpty(HomeTheater.getTheater().getConfig().getSortFilter())) {
                    filters = HomeTheater.getTheater().getConfig().getSortFilter().split(",");
                }
            }
            if (filters != null) {
                // Copied into an ArrayList because Arrays.asList is fixed-size and onEdit later
                // appends to filterList.
                filterList = new ArrayList<>(Arrays.asList(filters));
                return filterList;
            }
            return new ArrayList<>();
        }

        @Override
        protected void onResult(FilterResult<String> filterResult) {
            adapter.setList(filterResult);
        }
    };

    private void getList() {
        // Reruns the filter task; it is called on create and after each delete so the adapter
        // follows the config.
        filterTask.filter(true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.title)).setText(title);
        ((TextView)findViewById(R.id.title)).setSelected(true);
        findViewById(R.id.add).setOnClickListener(this);
        adapter = new StringListAdapter();
        adapter.setOnDeleteListener(this);
        // The adapter must exist before getList, since the filter task reads it and writes to it.
        list = findViewById(2131362272);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        getList();
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public void onClick(View view) {
        new EditDialog<Object>(getContext()).setTitleRes(2131755729)
                .setOnEditListener(new EditDialog.OnEditListener<Object>() {
                    @Override
                    public boolean onEdit(String text, Object data) {
                        if (!StringUtil.isEmpty(text)) {
                            // The text is trimmed before the duplicate check, so "  x " matches an
                            // existing "x".
                            text = text.trim();
                            if (!filterList.contains(text)) {
                                if (isScan) {
                                    try {
                                        HomeTheater.getTheater().getConfig().addScanFilter(text);
                                        adapter.add(text);
                                        filterList.add(text);
                                        // Scrolls to the last row, where the new entry was
                                        // appended.
                                        list.scrollToPosition(adapter.getItemCount() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        HomeTheater.getTheater().getConfig().addSortFilter(text);
                                        adapter.add(text);
                                        filterList.add(text);
                                        list.scrollToPosition(adapter.getItemCount() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Notifies the owner once per text not already listed, after the
                                // config branch has run.
                                if (onDataChangeListener != null) {
                                    onDataChangeListener.refresh();
                                }
                            }
                        }
                        return false;
                    }
                }).show();
    }

    @Override
    public void delete(int position) {
        // The entry is read from the adapter before the config changes, because getList then
        // replaces the adapter's contents.
        String filter = adapter.getList().get(position);
        if (isScan) {
            HomeTheater.getTheater().getConfig().removeScanFilter(filter);
        } else {
            HomeTheater.getTheater().getConfig().removeSortFilter(filter);
        }
        getList();
        if (onDataChangeListener != null) {
            onDataChangeListener.refresh();
        }
    }

    /**
     * Implemented by the owner to reload whatever depends on the filter lists after an add or a
     * delete.
     */
    public interface OnDataChangeListener{
        void refresh();
    }
}

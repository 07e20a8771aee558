/*
 * Shows a remote-driven dialog for arranging the home screen's categories. Five header rows
 * (rl_source, rl_merge_source, rl_category, rl_sort, rl_banner) each reveal one RecyclerView, and
 * whichever header has focus decides which list is visible. Every list reads its items from the
 * shared HomeCustomCategoryTools2 and writes display toggles, deletions, new merges and the saved
 * order back through it. After most edits, refreshData re-reads the dynamic and sortable lists 200
 * ms later. onCreate must run initView before initData, because the adapters are attached to the
 * views initView looks up.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.BaseCategoryAdapter;
import com.selnolia.poster.adapter.CategoryAdapter2;
import com.selnolia.poster.adapter.CustomItemAdapter;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

/**
 * 首页自定义分类对话框。
 */
public class CustomCategoryDialog2 extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Context passed in by the caller; used to build the sub-dialogs and to resolve the display
     * names and strings for categories.
     */
    private Context mContext;

    private RecyclerView mMergeSourceList;
    private CategoryAdapter2<CustomCategory2> mMergeSourceAdapter;

    private RecyclerView mAreaList;
    private BaseCategoryAdapter<CustomCategory2> mAreaAdapter;
    /**
     * Last area row that was clicked or got a key. The right key on rl_banner returns focus to
     * this row.
     */
    private int mAreaAdapterPosition;
    private List<CustomCategory2> mAreaCustomCategoryList;

    private RecyclerView mCategoryList;
    private CategoryAdapter2<CustomCategory2> mCategoryAdapter;
    private List<CustomCategory2> mCustomCategoryList;
    /**
     * Adapter position, not list index, in the category list; position 0 is the create entry, so
     * the category it points to is at index position - 1.
     */
    private int mCategoryAdapterPosition;

    private RecyclerView mCategorySort;
    private CustomItemAdapter<CustomCategory2> mSortAdapter;
    private List<CustomCategory2> mSortableList;
    /**
     * Row that last got a key or click in the sort list. It is both the focus target for rl_sort
     * and the row that up/down moves while sort mode is on.
     */
    private int mSortAdapterPosition;
    /**
     * True while the sort list is in move mode. Clicking a sort item toggles it; the left key and
     * back turn it off and save mSortableList through setSortData.
     */
    private boolean customMode = false;
    private LinearLayoutManager centerLayoutManager;

    private RecyclerView mSourceList;
    /**
     * 新增已存在的源列表。
     */
    private List<CustomCategory2> mExistSources;
    private BaseCategoryAdapter<CustomCategory2> mSourceAdapter;
    private int mSourceAdapterPosition;

    /**
     * Single source of truth for every list here; each toggle or delete goes through it, and the
     * lists are re-read from it afterwards instead of being patched locally.
     */
    private HomeCustomCategoryTools2 mHomeCustomCategoryTools;
    private CustomCategoryDialog2.OnCollectionCreateCallback mCallback;

    public CustomCategoryDialog2(Context context, HomeCustomCategoryTools2 homeCustomCategoryTools,
                                 CustomCategoryDialog2.OnCollectionCreateCallback callback) {
        super(context, R.style.Dim_NoTitle);
        this.mSortableList = new ArrayList<>();
        mExistSources = new ArrayList<>();
        // The layout is inflated in the constructor so that findViewById in onCreate/initView
        // finds the header and list views.
        setContentView(R.layout.dialog_home_category);
        mCallback = callback;
        mContext = context;
        mHomeCustomCategoryTools = homeCustomCategoryTools;
    }

    /**
     * 初始化显示区域列表适配器。
     */
    private void initAreaAdapter() {
        // Only builds the adapter; initData sets its list and attaches it to mAreaList afterwards.
        mAreaCustomCategoryList = mHomeCustomCategoryTools.getAreaList();
        mAreaAdapter = new BaseCategoryAdapter<CustomCategory2>() {

            @Override
            protected void onItemClick(int position) {
                mAreaAdapterPosition = position;
                // Flips the stored flag: a displayed row becomes hidden and a hidden one shown.
                // The list is then re-read from the tools, so the row shows the persisted state.
                boolean showOrDis = mAreaCustomCategoryList.get(position).getDisplayable();
                Long id = mAreaCustomCategoryList.get(position).getId();
                mHomeCustomCategoryTools.showOrDis(id, !showOrDis);
                mAreaCustomCategoryList = mHomeCustomCategoryTools.getAreaList();
                setListNotifyItem(mAreaCustomCategoryList);
                notifyItemRangeChanged(0, getItemCount());
                // Area changes can alter the dynamic and sortable lists too, so both are reloaded
                // after the delay.
                refreshData();
            }

            @Override
            protected String getName(CustomCategory2 category) {
                return category.getName();
            }
        };
        mAreaAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, int keyCode, KeyEvent event) {
                mAreaAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The left key hands focus back to the rl_banner header. Right is consumed so
                    // focus cannot leave the list sideways, and down on the last row is consumed
                    // so it stays on that row. Menu is swallowed with no action. Any other key,
                    // and any key release, falls through to default handling.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            findViewById(R.id.rl_banner).requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == mAreaAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 动态分类数据适配器
     */
    private void initCustomCategoryAdapter() {
        // Holds only the real categories; the adapter's position 0 is a create entry, so list
        // index = position - 1.
        mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
        mCategoryAdapter = new CategoryAdapter2<CustomCategory2>() {
            @Override
            protected void onItemClick(int position) {
                mCategoryAdapterPosition = position;
                if (position == 0) { //创建收藏夹
                    // The new dialog's callback gets the entered name, adds it as an album through
                    // a presenter bound to the current theater, then schedules refreshData so the
                    // new entry appears.
                    new CreateCategoryDialog2(mContext, mHomeCustomCategoryTools, (s) -> {
                        AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
                        presenter.addAlbum2(s);
                        refreshData();
                    }).show();
                } else {
                    // Example: clicking position 3 toggles mCustomCategoryList.get(2).
                    boolean showOrDis = mCustomCategoryList.get(position - 1).getDisplayable();
                    Long id = mCustomCategoryList.get(position - 1).getId();
                    mHomeCustomCategoryTools.showOrDis(id, !showOrDis);
                    mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
                    setListNotifyItem(mCustomCategoryList);
                    // Toggling a category's display changes what the sort list holds, so that list
                    // is rebuilt from getSortableItem after 200 ms.
                    mCategorySort.postDelayed(() -> {
                        mSortableList.clear();
                        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
                        mSortAdapter.setList(mSortableList);
                    }, 200);
                }
            }

            @Override
            protected String getName(CustomCategory2 category) {
                // Items of type -5 get the localized favorite string appended in parentheses; the
                // same type is the only one the menu key can delete below.
                if (category.getType() == -5) {
                    return PosterUtils.getName(mContext, category) + "(" + mContext.getString(R.string.favorite) + ")";
                }
                return PosterUtils.getName(mContext, category);
            }
        };

        mCategoryAdapter.setOnItemKeyListener(new CategoryAdapter2.CategoryKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, int keyCode, KeyEvent event) {
                mCategoryAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            findViewById(R.id.rl_category).requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == mCategoryAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU: {
                            // 第 0 项是“创建收藏夹”入口，没有对应的分类
                            if (position <= 0) {
                                return true;
                            }
                            // Only items that are editable and of type -5 get a delete prompt; the
                            // menu key is still consumed for every other row.
                            CustomCategory2 item = mCustomCategoryList.get(position - 1);
                            if (item.getEditable() && item.getType() == -5) {
                                // 显示的对应的信息
                                new ConformDialog(mContext).setTip(item.getName())
                                        .setMessage(R.string.fast_delete)
                                        .setLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // With no album info the category is deleted through
                                                // the tools; otherwise the album is deleted through
                                                // a presenter. Either way the whole dialog closes
                                                // instead of refreshing in place.
                                                AlbumInfo2 info = mHomeCustomCategoryTools.findAlbumInfo(item);
                                                if (info == null) {
                                                    mHomeCustomCategoryTools.delete(item);
                                                } else {
                                                    AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
                                                    presenter.deleteAlbum2(info);
                                                }
                                                CustomCategoryDialog2.this.dismiss();
                                            }
                                        }).show();
                            }

                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mCategoryAdapter.setList(mCustomCategoryList);
        mCategoryList.setAdapter(mCategoryAdapter);
    }

    /**
     * Every remembered position is reset to 0 so the first right press on each header lands on the
     * top row.
     */
    private void initData() {
        //源列表 、非源分类(动态、媒体库)、区域列表、合并分类列表、自定义分类顺序 更新刷新方法。
        mCategoryAdapterPosition = 0;
        mSortAdapterPosition = 0;
        mSourceAdapterPosition = 0;
        mAreaAdapterPosition = 0;
        mExistSources = mHomeCustomCategoryTools.getSourceList();
        // When the tools report a source change, the sources are re-read and the source, merge,
        // category and sort adapters are rebuilt and re-attached. The area adapter is kept.
        // dismiss clears this listener again.
        mHomeCustomCategoryTools.setOnSourceChange(new HomeCustomCategoryTools2.OnSourceChange() {
            @Override
            public void sourceChange(List<CustomCategory2> newSources) {
                mExistSources = mHomeCustomCategoryTools.getSourceList();
                initSourceAdapter();
                initCustomCategoryAdapter();
                initSortAdapter();
                mCategorySort.setAdapter(mSortAdapter);
            }
        });
        // The add hint is shown only when there are no sources at all.
        findViewById(R.id.tv_add_tip).setVisibility(mExistSources.size() == 0 ? View.VISIBLE : View.GONE);

        // The source and category adapters attach themselves to their lists; the area and sort
        // adapters are attached on the following lines.
        initSourceAdapter();
        initCustomCategoryAdapter();
        initAreaAdapter();
        initSortAdapter();
        mAreaAdapter.setList(mAreaCustomCategoryList);
        mAreaList.setAdapter(mAreaAdapter);
        mCategorySort.setAdapter(mSortAdapter);


    }

    private void initSortAdapter() {
        //排序列表
        mSortableList.clear();
        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
        // Ascending by getIndex, e.g. indices 3, 1, 2 become 1, 2, 3.
        Collections.sort(mSortableList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        mSortAdapter = new CustomItemAdapter<>(mSortableList);
        // Every rebuilt sort adapter gets the same listener, so sort mode keeps working after a
        // source change.
        mSortAdapter.setItemKeyListener(onItemKeyListener);
    }

    private void initSourceAdapter() {
        mSourceAdapter = new BaseCategoryAdapter<CustomCategory2>() {
            @Override
            protected void onItemClick(int position) {
                mSourceAdapterPosition = position;
                // Reads from mExistSources, the deduplicated list given to this adapter, so the
                // click position and the index match.
                boolean showOrDis = mExistSources.get(position).getDisplayable();
                Long id = mExistSources.get(position).getId();
                mHomeCustomCategoryTools.showOrDis(id, !showOrDis);
                mExistSources = mHomeCustomCategoryTools.getSourceList();
                setListNotifyItem(mExistSources);
                notifyItemRangeChanged(0, getItemCount());
                // Changing a source's display can change the dynamic and sortable lists, so both
                // reload after the delay.
                refreshData();
            }

            @Override
            protected String getName(CustomCategory2 category) {
                return category.getName();
            }
        };
        mSourceAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, int keyCode, KeyEvent event) {
                mSourceAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            findViewById(R.id.rl_source).requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == mSourceAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
        //去掉重复源
        Set<Long> existSourceIds = new HashSet<>();
        for (Iterator<CustomCategory2> sourceIterator = mExistSources.iterator(); sourceIterator.hasNext(); ) {
            CustomCategory2 source = sourceIterator.next();
            if (existSourceIds.contains(source.getId())) {
                sourceIterator.remove();
            } else {
                existSourceIds.add(source.getId());
            }
        }
        mSourceAdapter.setList(mExistSources);
        mSourceList.setAdapter(mSourceAdapter);
        mMergeSourceAdapter = new CategoryAdapter2<CustomCategory2>() {
            @Override
            protected void onItemClick(int position) {
                // Position 0 of the merge list is the "add" entry; real merge sources start at
                // position 1, so their index is position - 1.
                if (position == 0) {
                    // The add dialog gets copies built field by field, URL included, with the last
                    // constructor argument set to false, so its edits do not touch the objects
                    // this dialog lists.
                    ArrayList<CustomCategory2> copyExistSources = new ArrayList<>();
                    for (CustomCategory2 existSource : mExistSources) {
                        CustomCategory2 copy = new CustomCategory2(existSource.getId(), existSource.getType(), existSource.getIndex(), existSource.getName(), existSource.getAlias(), existSource.getNavigationType(), existSource.getEditable(), existSource.getIconId(), false);
                        copy.setUrl(existSource.getUrl());
                        copyExistSources.add(copy);
                    }
                    new AddMergeSourceDialog<CustomCategory2>(mContext, null, true, null, mHomeCustomCategoryTools, copyExistSources, mergeSource -> {
                        // A null result means nothing was created, so nothing is updated.
                        // Unit.INSTANCE is returned because the callback is a Kotlin function
                        // type.
                        if (mergeSource == null) {
                            return Unit.INSTANCE;
                        }
                        mHomeCustomCategoryTools.updateMergeSourceList(mergeSource);
                        mMergeSourceAdapter.setList(mHomeCustomCategoryTools.getMergeSourceList());
                        // Focus is moved back to the first child after the next layout pass, once
                        // the reloaded list has views to focus.
                        mMergeSourceList.post(() -> {
                            mMergeSourceList.getChildAt(0).requestFocus();
                        });

                        refreshData();
                        return Unit.INSTANCE;
                    }).show();
                } else {
                    CustomCategory2 mergeSource = mMergeSourceAdapter.getDataByPosition(position - 1);
                    // The adapter's own object is flipped first and its row redrawn at the adapter
                    // position (which counts the add entry). The new value is then stored through
                    // the tools.
                    mergeSource.setDisplayable(!mergeSource.getDisplayable());
                    mMergeSourceAdapter.notifyItemChanged(position);
                    mHomeCustomCategoryTools.showOrDis(mergeSource.getId(), mergeSource.getDisplayable());
                    mCategorySort.postDelayed(() -> {
                        mSortableList.clear();
                        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
                        mSortAdapter.setList(mSortableList);
                        // notifyDataSetChanged is called here as well as setList, and the rebuilt
                        // list is what the sort adapter shows.
                        mSortAdapter.notifyDataSetChanged();
                    }, 200);
                }
            }

            @Override
            protected String getName(CustomCategory2 category) {
                return category.getName();
            }
        };
        mMergeSourceAdapter.setOnItemKeyListener(new CategoryAdapter2.CategoryKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Same rules as the other lists: left returns to the rl_merge_source header,
                    // right is consumed, and down on the last row is consumed.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            findViewById(R.id.rl_merge_source).requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == mMergeSourceAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            // The add entry at position 0 cannot be deleted, so menu is just
                            // consumed there.
                            if (position <= 0) {
                                return true;
                            }
                            CustomCategory2 mergeSource = mMergeSourceAdapter.getDataByPosition(position - 1);
                            // The prompt shows the alias when it is set and falls back to the
                            // name; confirming deletes through the tools and closes the dialog.
                            new ConformDialog(getContext()).setTip(TextUtils.isEmpty(mergeSource.getAlias()) ? mergeSource.getName() : mergeSource.getAlias()).setMessage(R.string.fast_delete).
                                    setLeftClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mHomeCustomCategoryTools.delete(mergeSource);
                                            CustomCategoryDialog2.this.dismiss();
                                        }
                                    }).show();
                            return true;
                    }
                }
                return false;
            }
        });
        mMergeSourceAdapter.setList(mHomeCustomCategoryTools.getMergeSourceList());
        mMergeSourceList.setAdapter(mMergeSourceAdapter);
    }

    private void initView() {
        ((TextView) findViewById(org.garrotec.api.R.id.title)).setText(R.string.user_defined_category);
        setListeners(R.id.rl_source);
        setListeners(R.id.rl_merge_source);
        setListeners(R.id.rl_sort);
        setListeners(R.id.rl_category);
        setListeners(R.id.rl_banner);
        findViewById(R.id.rl_source).requestFocus();
        findViewById(R.id.rl_source).setSelected(true);

        mSourceList = findViewById(R.id.source_list);
        mCategoryList = findViewById(R.id.category_list);
        mCategorySort = findViewById(R.id.sort_list);
        mAreaList = findViewById(R.id.banner_list);
        mMergeSourceList = findViewById(R.id.merge_list);

        mSourceList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mCategoryList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAreaList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mMergeSourceList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Kept in a field, unlike the other lists' layout managers, and used only by the sort
        // list.
        centerLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mCategorySort.setLayoutManager(centerLayoutManager);
        mCategorySort.addItemDecoration(new FilterItemDecoration(getContext()));


        //让RecyclerView的item没有闪动，SimpleItemAnimator是否支持view的改变，默认相同的view不会执行动画
        ((SimpleItemAnimator) mCategoryList.getItemAnimator())
                .setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mCategorySort.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }

    private void refreshData() {
        // Both reloads run 200 ms after the call, read fresh data from the tools, and never touch
        // the source, merge or area lists.
        mCategoryList.postDelayed(() -> {
            mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
            mCategoryAdapter.setList(mCustomCategoryList);
        }, 200);

        mCategorySort.postDelayed(() -> {
            // Cleared and refilled in place so mSortableList stays the same object that
            // setSortData later saves.
            mSortableList.clear();
            mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
            mSortAdapter.setList(mSortableList);
        }, 200);
    }

    /**
     * Shows only the list whose id is given and hides the other four. tv_save is visible only for
     * the sort list, and tv_add_tip only for the source list when it has no sources.
     */
    private void setListVis(int id) {
        int[] listIds = {R.id.source_list, R.id.category_list, R.id.sort_list, R.id.banner_list,
                R.id.merge_list};
        for (int listId : listIds) {
            if (id == R.id.sort_list) {
                findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_save).setVisibility(View.GONE);
            }
            if (id == R.id.source_list) {
                findViewById(R.id.tv_add_tip).setVisibility(mExistSources.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.tv_add_tip).setVisibility(View.GONE);
            }
            if (id == listId) {
                findViewById(listId).setVisibility(View.VISIBLE);
            } else {
                findViewById(listId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each header gets the same focus, click and key handlers, and those handlers tell the headers
     * apart by view id.
     */
    private void setListeners(int id) {
        findViewById(id).setOnFocusChangeListener(this);
        findViewById(id).setOnClickListener(this);
        findViewById(id).setOnKeyListener(onKeyListener);
    }

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key presses are handled; releases return false so default handling goes on.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                switch (v.getId()) {
                    case R.id.rl_source:
                        // With no sources the right key is consumed, so focus stays on the header
                        // rather than searching for an empty list.
                        if (mSourceAdapter.getItemCount() <= 0) {
                            return true;
                        }
                        // The row is scrolled into view first; if its view holder is still null
                        // (not laid out yet), no focus is requested and the default focus search
                        // decides. The key always returns false, so default handling still runs
                        // afterwards.
                        mSourceList.scrollToPosition(mSourceAdapterPosition);
                        if (mSourceList.findViewHolderForAdapterPosition(mSourceAdapterPosition) != null) {
                            Objects.requireNonNull(mSourceList.findViewHolderForAdapterPosition(mSourceAdapterPosition)).itemView.requestFocus();
                        }
                        break;
                    case R.id.rl_merge_source:
                        // The merge list always starts at position 0, the add entry, because no
                        // position is remembered for it.
                        mMergeSourceList.scrollToPosition(0);
                        if (mMergeSourceList.findViewHolderForAdapterPosition(0) != null) {
                            Objects.requireNonNull(mMergeSourceList.findViewHolderForAdapterPosition(0)).itemView.requestFocus();
                        }
                        break;
                    case R.id.rl_category:
                        mCategoryList.scrollToPosition(mCategoryAdapterPosition);
                        if (mCategoryList.findViewHolderForAdapterPosition(mCategoryAdapterPosition) != null) {
                            Objects.requireNonNull(mCategoryList.findViewHolderForAdapterPosition(mCategoryAdapterPosition)).itemView.requestFocus();
                        }
                        break;
                    case R.id.rl_sort:
                        mCategorySort.scrollToPosition(mSortAdapterPosition);
                        if (mCategorySort.findViewHolderForAdapterPosition(mSortAdapterPosition) != null) {
                            Objects.requireNonNull(mCategorySort.findViewHolderForAdapterPosition(mSortAdapterPosition)).itemView.requestFocus();
                        }
                        break;
                    case R.id.rl_banner:
                        mAreaList.scrollToPosition(mAreaAdapterPosition);
                        if (mAreaList.findViewHolderForAdapterPosition(mAreaAdapterPosition) != null) {
                            Objects.requireNonNull(mAreaList.findViewHolderForAdapterPosition(mAreaAdapterPosition)).itemView.requestFocus();
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Marks only the given header as selected and clears the other four, so one header at a time
     * looks active.
     */
    private void setRlSelected(int id) {
        int[] listIds = {R.id.rl_source, R.id.rl_category, R.id.rl_sort, R.id.rl_banner,
                R.id.rl_merge_source};
        for (int listId : listIds) {
            if (id == listId) {
                findViewById(listId).setSelected(true);
            } else {
                findViewById(listId).setSelected(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first: initData and the adapters it builds call methods on the
        // RecyclerViews that initView assigns.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.rl_source) {
            if (hasFocus) {
                setRlSelected(R.id.rl_source);
                setListVis(R.id.source_list);
            }
        } else if (v.getId() == R.id.rl_merge_source) {
            if (hasFocus) {
                setRlSelected(R.id.rl_merge_source);
                setListVis(R.id.merge_list);
            }
        } else if (v.getId() == R.id.rl_category) {
            if (hasFocus) {
                setRlSelected(R.id.rl_category);
                setListVis(R.id.category_list);
            }
        } else if (v.getId() == R.id.rl_sort) {
            if (hasFocus) {
                setRlSelected(R.id.rl_sort);
                setListVis(R.id.sort_list);
            }
        } else if (v.getId() == R.id.rl_banner) {
            if (hasFocus) {
                setRlSelected(R.id.rl_banner);
                setListVis(R.id.banner_list);
            }
        }
    }

    CustomItemAdapter.ItemEventListener onItemKeyListener = new CustomItemAdapter.ItemEventListener() {
        @Override
        public void onItemClick(int position) {
            // The first click turns on move mode in the adapter. The next click saves the current
            // order through setSortData and turns it off.
            mSortAdapterPosition = position;
            if (!customMode) {
                mSortAdapter.isSort(true);
            } else {
                mHomeCustomCategoryTools.setSortData(mSortableList);
                mSortAdapter.isSort(false);
            }
            customMode = !customMode;
        }

        @Override
        public boolean onKey(View v, int position, CustomItemAdapter.ItemViewHolder holder, int keyCode, KeyEvent event) {
            mSortAdapterPosition = position;
            // Left works for both press and release: it sends focus to rl_sort, and if move mode
            // was on it turns it off and saves the order first.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                findViewById(R.id.rl_sort).requestFocus();
                if (customMode) {
                    customMode = !customMode;
                    mSortAdapter.isSort(false);
                    mHomeCustomCategoryTools.setSortData(mSortableList);
                }

                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            // Down on the last row is consumed in both modes so focus stays in the list.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == mSortAdapter.getItemCount() - 1) {
                return true;
            }

            if (customMode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // The top row cannot move up; break leads to return false, so the key
                            // goes on to default handling.
                            if (position == 0 || position >= mSortableList.size()) {
                                break;
                            }
                            CustomCategory2 customCategory = mSortableList.get(position);
                            mSortableList.remove(position);
                            // Example: at position 2 the item is removed and reinserted at 1. Rows
                            // 1 and 2 are then rebound: the range starts at min(2, 1) = 1 and has
                            // length |2 - 2 + 1| + 1 = 2.
                            mSortableList.add(position - 1, customCategory);
                            mSortAdapter.notifyItemMoved(position, position - 1);
                            mSortAdapter.notifyItemRangeChanged(
                                    Math.min(position, position - 1),
                                    Math.abs(position - position + 1) + 1
                            );
                            // Consuming the key stops the default focus move, so focus stays on
                            // the moved item's old position.
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // The bottom row cannot move down; break leads to return false.
                            if (position == mSortableList.size() - 1 || position < 0) {
                                break;
                            }
                            CustomCategory2 customCategory2 = mSortableList.get(position);
                            mSortableList.remove(position);
                            // Example: at position 2 the item moves to 3. The rebind range starts
                            // at min(2, 3) = 2 and has length |2 - 2 - 1| + 1 = 2, covering rows 2
                            // and 3.
                            mSortableList.add(position + 1, customCategory2);
                            mSortAdapter.notifyItemMoved(position, position + 1);
                            mSortAdapter.notifyItemRangeChanged(
                                    Math.min(position, position + 1),
                                    Math.abs(position - position - 1) + 1
                            );
                            return true;
                        default:
                            break;
                    }
                }
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicking a header only requests focus on it; onFocusChange then does the selecting and
        // the list switching.
        switch (v.getId()) {
            case R.id.rl_source:
                findViewById(R.id.rl_source).requestFocus();
                break;
            case R.id.rl_merge_source:
                findViewById(R.id.rl_merge_source).requestFocus();
                break;
            case R.id.rl_category:
                findViewById(R.id.rl_category).requestFocus();
                break;
            case R.id.rl_sort:
                findViewById(R.id.rl_sort).requestFocus();
                break;
            case R.id.rl_banner:
                findViewById(R.id.rl_banner).requestFocus();
                break;

        }
    }


    @Override
    public void dismiss() {
        // The tools object can outlive this dialog, so its source-change listener, which rebuilds
        // this dialog's adapters, is cleared before closing.
        mHomeCustomCategoryTools.setOnSourceChange(null);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        //排序模式下返回时先保存当前排序并退出排序模式
        if (customMode) {
            customMode = !customMode;
            mSortAdapter.isSort(false);
            mHomeCustomCategoryTools.setSortData(mSortableList);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Callback type for a new collection; it receives the entered name as a string.
     */
    public interface OnCollectionCreateCallback {
        void onCreate(String name);
    }

    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        FilterItemDecoration(Context context) {
            // The factor 0.0F makes the vertical space 0 on any screen density.
            space = (int) (0.0F * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each sort row gets a fixed 12 pixels on the left and right, not scaled by density,
            // and the computed vertical space above and below.
            outRect.set(12, space, 12, space);
        }
    }
}

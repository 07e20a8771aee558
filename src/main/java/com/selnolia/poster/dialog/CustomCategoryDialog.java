/*
 * Builds a remote-control settings dialog with five tabs on the left (sources, merged sources,
 * custom categories, sort order, areas). Each tab drives one RecyclerView on the right. When a tab
 * gains focus, onFocusChange selects it and shows only its list. DPAD_RIGHT on a tab moves focus
 * into its list at the remembered row, and DPAD_LEFT in a list sends focus back to the tab. Clicks
 * write changes through the shared HomeCustomCategoryTools and then reload the lists that depend
 * on them, mostly after a 200 ms delay. While the sort list is in customMode, up and down move
 * entries, and leaving that mode saves the order.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.BaseCategoryAdapter;
import com.selnolia.poster.adapter.CategoryAdapter2;
import com.selnolia.poster.adapter.CustomItemAdapter;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * 自定义显示隐藏列表
 */
public class CustomCategoryDialog extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Adapter for the source tab, rebuilt on each initSourceAdapter call, including when the tools
     * report a source change.
     */
    private BaseCategoryAdapter<CustomCategory> mSourceAdapter;
    private BaseCategoryAdapter<CustomCategory> mAreaAdapter;
    /**
     * Merged-source adapter; row 0 is an add entry, so row p reads data index p - 1 through
     * getDataByPosition.
     */
    private CategoryAdapter2<CustomCategory> mMergeSourceAdapter;
    /**
     * Category adapter; row 0 opens CreateCategoryDialog and row p maps to mCustomCategoryList
     * index p - 1.
     */
    private CategoryAdapter2<CustomCategory> mCategoryAdapter;
    private CustomItemAdapter<CustomCategory> mSortAdapter;
    private RecyclerView mSourceList;
    private RecyclerView mMergeSourceList;//合并来源
    private RecyclerView mCategoryList;
    private RecyclerView mCategorySort;
    private RecyclerView mAreaList;
    /**
     * Current sources from getSourceList; initSourceAdapter removes repeated ids from this list in
     * place.
     */
    private List<CustomCategory> mExistSources = new ArrayList<>();
    private List<CustomCategory> mCustomCategoryList;
    /**
     * Backing list of the sort adapter. Key moves reorder this same instance and it is passed to
     * setSortData, so it is always cleared and refilled rather than replaced.
     */
    private List<CustomCategory> mSortableList = new ArrayList<>();
    private List<CustomCategory> mAreaCustomCategoryList;
    private HomeCustomCategoryTools mHomeCustomCategoryTools;
    private Context mContext;
    /**
     * Each of these four holds the last row touched in its list, set on click and on key, and read
     * by onKeyListener when DPAD_RIGHT re-enters that list.
     */
    private int mCategoryAdapterPosition;//控制自定义分类位置
    private int mSourceAdapterPosition;//控制显示来源位置
    private int mAreaAdapterPosition;//控制区域位置
    private int mSortAdapterPosition;//控制排序位置
    private LinearLayoutManager centerLayoutManager;
    private OnCollectionCreateCallback mCallback;
    /**
     * True while the sort list is in move mode. A click toggles it; DPAD_LEFT and back clear it,
     * and every exit saves the order.
     */
    private boolean customMode = false;

    /**
     * The content view is set here so that findViewById in initView, run later from onCreate,
     * finds the layout's views.
     */
    public CustomCategoryDialog(Context context, HomeCustomCategoryTools homeCustomCategoryTools, OnCollectionCreateCallback callback) {
        super(context, R.style.CenterDialogTheme);
        setContentView(R.layout.dialog_custom_layout);
        mCallback = callback;
        mContext = context;
        mHomeCustomCategoryTools = homeCustomCategoryTools;
    }

    private void initAreaAdapter() {
        mAreaCustomCategoryList = mHomeCustomCategoryTools.getAreaList();
        mAreaAdapter = new BaseCategoryAdapter<CustomCategory>() {
            @Override
            protected void onItemClick(int position) {
                // Stored so that DPAD_RIGHT on rl_area returns focus to this row.
                mAreaAdapterPosition = position;
                // Reads the row's current displayable flag and passes its id with the inverted
                // flag to showOrDis; e.g. a row that is true is sent false.
                boolean available = mAreaCustomCategoryList.get(position).getDisplayable();
                Long id = mAreaCustomCategoryList.get(position).getId();
                mHomeCustomCategoryTools.showOrDis(id, !available);
                // Reloads the area list from the tools after the change and rebinds every row, not
                // only the clicked one.
                mAreaCustomCategoryList = mHomeCustomCategoryTools.getAreaList();
                setListNotifyItem(mAreaCustomCategoryList);
                notifyItemRangeChanged(0, getItemCount());
                // Category and sort lists come from the same tools, so they are reloaded as well.
                refreshData();
            }

            @Override
            protected String getName(CustomCategory item) {
                return item.getName();
            }
        };
        // Keeps focus inside the area list: LEFT returns to the area tab, RIGHT is consumed since
        // nothing lies to the right, DOWN on the last row is consumed, and MENU is consumed with
        // no action.
        mAreaAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                mAreaAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findViewById(R.id.rl_area).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == mAreaAdapter.getItemCount() - 1) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                }
                // Other keys, and every key-up event, fall through to default focus handling.
                return false;
            }
        });
    }

    private void initCustomCategoryAdapter() {
        mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
        mCategoryAdapter = new CategoryAdapter2<CustomCategory>() {
            @Override
            protected void onItemClick(int position) {
                mCategoryAdapterPosition = position;
                // The leading row creates a category. The new dialog's callback adds an album with
                // the entered name through AggregationPresenter, then reloads the lists.
                if (position == 0) {
                    CreateCategoryDialog createCategoryDialog = new CreateCategoryDialog(mContext, mHomeCustomCategoryTools, name -> {
                        new AggregationPresenter(HomeTheater.getTheater()).addAlbum(name);
                        refreshData();
                    });
                    createCategoryDialog.show();
                } else {
                    // Rows after the first map to index position - 1; e.g. position 3 toggles
                    // mCustomCategoryList.get(2), sending its id with the inverted flag.
                    boolean available = mCustomCategoryList.get(position - 1).getDisplayable();
                    Long id = mCustomCategoryList.get(position - 1).getId();
                    mHomeCustomCategoryTools.showOrDis(id, !available);
                    mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
                    setListNotifyItem(mCustomCategoryList);
                    // After 200 ms the sort list is refilled in place, because the sort adapter
                    // holds that same list object.
                    mCategorySort.postDelayed(() -> {
                        mSortableList.clear();
                        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
                        mSortAdapter.setList(mSortableList);
                    }, 200);
                }
            }

            @Override
            protected String getName(CustomCategory item) {
                // Items of type -5 get the aggregation_list_name string appended in parentheses;
                // all others show PosterUtils.getName alone.
                if (item.getType() == -5) {
                    return PosterUtils.getName(mContext, item) + "(" + mContext.getString(R.string.aggregation_list_name) + ")";
                } else {
                    return PosterUtils.getName(mContext, item);
                }
            }
        };
        mCategoryAdapter.setOnItemKeyListener(new CategoryAdapter2.CategoryKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                mCategoryAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findViewById(R.id.rl_category).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == mCategoryAdapter.getItemCount() - 1) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // position 0 is the "create" entry and has no backing item
                        if (position > 0) {
                            CustomCategory item = mCustomCategoryList.get(position - 1);
                            // Only editable items of type -5 get the delete prompt. MENU is still
                            // consumed on every other row, including the create row.
                            if (item.getEditable() && item.getType() == -5) {
                                ConformDialog conformDialog = new ConformDialog(mContext);
                                conformDialog.setTip(item.getName())
                                        .setMessage(R.string.text_2)
                                        .setLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // If findAlbumInfo finds no album for the item, it
                                                // is deleted through the tools; otherwise it goes
                                                // through AggregationPresenter.deleteAlbum. Either
                                                // way the whole dialog then closes.
                                                AlbumInfo info = mHomeCustomCategoryTools.findAlbumInfo(item);
                                                if (info == null) {
                                                    mHomeCustomCategoryTools.delete(item);
                                                } else {
                                                    new AggregationPresenter(HomeTheater.getTheater()).deleteAlbum(info);
                                                }
                                                dismiss();
                                            }
                                        }).show();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        mCategoryAdapter.setList(mCustomCategoryList);
        mCategoryList.setAdapter(mCategoryAdapter);
    }

    private void initData() {
        // Resets every remembered row to 0, so DPAD_RIGHT first enters each list at its top.
        mCategoryAdapterPosition = 0;
        mSortAdapterPosition = 0;
        mSourceAdapterPosition = 0;
        mAreaAdapterPosition = 0;
        mExistSources = mHomeCustomCategoryTools.getSourceList();
        // On a source change, the source, category and sort adapters are rebuilt and the area list
        // is left as it is. initSortAdapter does not attach its adapter, so the listener does it.
        mHomeCustomCategoryTools.setOnSourceChange(new HomeCustomCategoryTools.OnSourceChange() {
            @Override
            public void sourceChange(List<CustomCategory> list) {
                mExistSources = mHomeCustomCategoryTools.getSourceList();
                initSourceAdapter();
                initCustomCategoryAdapter();
                initSortAdapter();
                mCategorySort.setAdapter(mSortAdapter);
            }
        });
        // Shows the empty placeholder when there are no sources; setListVis sets it again whenever
        // a tab gains focus.
        findViewById(R.id.rl_source_empty).setVisibility(mExistSources.size() == 0 ? View.VISIBLE : View.GONE);
        initSourceAdapter();
        initCustomCategoryAdapter();
        initAreaAdapter();
        initSortAdapter();
        // The area adapter gets its list and RecyclerView here, not in initAreaAdapter.
        mAreaAdapter.setList(mAreaCustomCategoryList);
        mAreaList.setAdapter(mAreaAdapter);
        mCategorySort.setAdapter(mSortAdapter);
    }

    /**
     * Refills mSortableList from getSortableItem and builds a new CustomItemAdapter over that same
     * list with the shared key listener; the caller attaches it.
     */
    private void initSortAdapter() {
        // 自定义排序
        mSortableList.clear();
        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
        // Sorts in ascending index order; e.g. indexes 4, 1, 2 become 1, 2, 4.
        Collections.sort(mSortableList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        mSortAdapter = new CustomItemAdapter<>(mSortableList);
        mSortAdapter.setItemKeyListener(onItemKeyListener);
    }

    /**
     * Shared listener for sort rows; both handlers record the row in mSortAdapterPosition.
     */
    CustomItemAdapter.ItemEventListener onItemKeyListener = new CustomItemAdapter.ItemEventListener() {
        @Override
        public void onItemClick(int position) {
            mSortAdapterPosition = position;
            // The first click enters move mode. The second click saves the current order with
            // setSortData and leaves the mode.
            if(customMode == false){
                mSortAdapter.isSort(true);
            } else {
                mHomeCustomCategoryTools.setSortData(mSortableList);
                mSortAdapter.isSort(false);
            }
            customMode = !customMode;
        }

        @Override
        public boolean onKey(View view, int position, CustomItemAdapter.ItemViewHolder itemViewHolder, int keyCode, KeyEvent event) {
            mSortAdapterPosition = position;
            // LEFT, RIGHT and DOWN on the last row are checked for any key action, before the mode
            // check. LEFT also saves and leaves move mode, so a reorder is kept when focus returns
            // to the tab.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                findViewById(R.id.rl_sort).requestFocus();
                if(customMode){
                    customMode = !customMode;
                    mSortAdapter.isSort(false);
                    mHomeCustomCategoryTools.setSortData(mSortableList);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN on the last row is consumed here, so the move-down branch below never runs
                // for it and the row cannot move past the end.
                if (position == mSortAdapter.getItemCount() - 1) {
                    return true;
                }
            }
            // In move mode, UP and DOWN key-down swap the focused row with its neighbour instead
            // of moving focus.
            if (customMode && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Row 0 cannot move up. For example, the item at position 2 is removed and
                    // reinserted at 1.
                    if (position != 0 && position < mSortableList.size()) {
                        CustomCategory pre = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position - 1, pre);
                        mSortAdapter.notifyItemMoved(position, position - 1);
                        // The range starts at position - 1 and the count is |1| + 1 = 2, so both
                        // swapped rows rebind; e.g. position 2 refreshes rows 1 and 2.
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position - 1), Math.abs(position - position + 1) + 1);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Moves the row one step down; e.g. the item at position 2 is removed and
                    // reinserted at 3.
                    if (position != mSortableList.size() - 1 && position >= 0) {
                        CustomCategory next = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position + 1, next);
                        mSortAdapter.notifyItemMoved(position, position + 1);
                        // The range starts at position and the count is |-1| + 1 = 2; e.g.
                        // position 2 refreshes rows 2 and 3.
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position + 1), Math.abs(position - position - 1) + 1);
                        return true;
                    }
                }
            }
            // Outside move mode, UP and DOWN fall back to normal focus movement.
            return false;
        }
    };

    private void initSourceAdapter() {
        // 显示来源
        mSourceAdapter = new BaseCategoryAdapter<CustomCategory>() {
            @Override
            protected void onItemClick(int position) {
                // Same toggle as for areas: sends the row's id with the inverted flag, reloads the
                // sources, rebinds all rows, then refreshes the category and sort lists.
                mSourceAdapterPosition = position;
                boolean available = mExistSources.get(position).getDisplayable();
                Long id = mExistSources.get(position).getId();
                mHomeCustomCategoryTools.showOrDis(id, !available);
                mExistSources = mHomeCustomCategoryTools.getSourceList();
                setListNotifyItem(mExistSources);
                notifyItemRangeChanged(0, getItemCount());
                refreshData();
            }

            @Override
            protected String getName(CustomCategory item) {
                return item.getName();
            }
        };
        // Same focus rules as the area list, except that MENU is not consumed here.
        mSourceAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                mSourceAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findViewById(R.id.rl_source).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == mSourceAdapter.getItemCount() - 1) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Removes repeated ids and keeps the first occurrence; e.g. ids 3, 5, 3 become 3, 5.
        // Iterator.remove edits mExistSources itself.
        Set<Long> set = new HashSet<>();
        Iterator<CustomCategory> iter = mExistSources.iterator();
        while (iter.hasNext()) {
            CustomCategory next = iter.next();
            if (set.contains(next.getId())) {
                iter.remove();
            } else {
                set.add(next.getId());
            }
        }
        mSourceAdapter.setList(mExistSources);
        mSourceList.setAdapter(mSourceAdapter);
        mMergeSourceAdapter = new CategoryAdapter2<CustomCategory>() {
            @Override
            protected void onItemClick(int position) {
                if (position == 0) {
                    // Builds new CustomCategory objects carrying each source's fields and a final
                    // false argument. The add dialog therefore works on its own objects, not those
                    // held in mExistSources.
                    List<CustomCategory> cpList = new ArrayList<>();
                    for (CustomCategory item : mExistSources) {
                        CustomCategory cp = new CustomCategory(item.getId(),item.getType(),item.getIndex(),item.getName(),
                                item.getAlias(),item.getNavigationType(),item.getEditable(),item.getIconId(),false);
                        cp.setUrl(item.getUrl());
                        cpList.add(cp);
                    }
                    AddMergeSourceDialog addAddMergeSourceDialog = new AddMergeSourceDialog<CustomCategory>(mContext, null, true,
                            null, mHomeCustomCategoryTools,
                            cpList, new Function1<CustomCategory, Unit>() {
                        @Override
                        public Unit invoke(CustomCategory item) {
                            // A null result leaves everything unchanged.
                            if (item == null) {
                                return Unit.INSTANCE;
                            }
                            mHomeCustomCategoryTools.updateMergeSourceList(item);
                            mMergeSourceAdapter.setList(mHomeCustomCategoryTools.getMergeSourceList());
                            // Posted so that focus goes to the first row only after the new list
                            // has been laid out.
                            mMergeSourceList.post(() -> {
                                View child = mMergeSourceList.getChildAt(0);
                                if (child != null) {
                                    child.requestFocus();
                                }
                            });
                            refreshData();
                            return Unit.INSTANCE;
                        }
                    });
                    addAddMergeSourceDialog.show();
                } else {
                    // Flips the flag on the adapter's own item and passes the new value to
                    // showOrDis. Other tabs pass the negation of the old value, which is the same
                    // state.
                    CustomCategory item = mMergeSourceAdapter.getDataByPosition(position - 1);
                    item.setDisplayable(!item.getDisplayable());
                    mMergeSourceAdapter.notifyItemChanged(position);
                    mHomeCustomCategoryTools.showOrDis(item.getId(), item.getDisplayable());
                    // The sort list is refilled after 200 ms and then fully rebound.
                    mCategorySort.postDelayed(() -> {
                        mSortableList.clear();
                        mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
                        mSortAdapter.setList(mSortableList);
                        mSortAdapter.notifyDataSetChanged();
                    }, 200);
                }
            }

            @Override
            protected String getName(CustomCategory item) {
                return item.getName();
            }
        };
        mMergeSourceAdapter.setOnItemKeyListener(new CategoryAdapter2.CategoryKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findViewById(R.id.rl_mounted).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == mMergeSourceAdapter.getItemCount() - 1) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // The add row has no item to delete, so MENU is consumed there with no
                        // prompt.
                        if (position == 0) {
                            return true;
                        }
                        CustomCategory item = mMergeSourceAdapter.getDataByPosition(position - 1);
                        ConformDialog conformDialog = new ConformDialog(getContext());
                        // The prompt shows the alias when it is non-empty, and the name otherwise.
                        conformDialog.setTip(TextUtils.isEmpty(item.getAlias()) ? item.getName() : item.getAlias())
                                .setMessage(R.string.text_2)
                                .setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming deletes the item through the tools and closes
                                        // the whole dialog.
                                        mHomeCustomCategoryTools.delete(item);
                                        CustomCategoryDialog.this.dismiss();
                                    }
                                }).show();
                        return true;
                    }
                }
                return false;
            }
        });
        // The merged list is read directly from the tools, not from mExistSources.
        mMergeSourceAdapter.setList(mHomeCustomCategoryTools.getMergeSourceList());
        mMergeSourceList.setAdapter(mMergeSourceAdapter);
    }

    private void initView() {
        // Every tab gets focus, click and key listeners. The source tab starts focused and
        // selected, so the source list shows first.
        setListeners(R.id.rl_source);
        setListeners(R.id.rl_mounted);
        setListeners(R.id.rl_sort);
        setListeners(R.id.rl_category);
        setListeners(R.id.rl_area);
        findViewById(R.id.rl_source).requestFocus();
        findViewById(R.id.rl_source).setSelected(true);
        mSourceList = findViewById(R.id.source_list);
        mMergeSourceList = findViewById(R.id.merge_source_list);
        mCategoryList = findViewById(R.id.category_list);
        mCategorySort = findViewById(R.id.category_sort);
        mAreaList = findViewById(R.id.area_list);
        // 显示来源
        mSourceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mMergeSourceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCategoryList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 区域
        mAreaList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 自定义排序
        centerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mCategorySort.setLayoutManager(centerLayoutManager);
        // Adds horizontal padding around each sort row; see FilterItemDecoration.
        mCategorySort.addItemDecoration(new FilterItemDecoration(getContext()));

        ((SimpleItemAnimator)mCategoryList.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator)mCategorySort.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // 增大间距
    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Set to 0 times the display density, so it is always 0.
         */
        private final int space;

        FilterItemDecoration(Context context) {
            this.space = (int) (0 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives 12 px on the left and right, and space, which is 0, on the top and bottom.
            outRect.set(12, space, 12, space);
        }
    }

    /**
     * Both reloads run 200 ms later on the lists' handlers. The category list is replaced
     * outright, while mSortableList is refilled in place because the sort adapter was built on it.
     */
    private void refreshData() {
        mCategoryList.postDelayed(() -> {
            mCustomCategoryList = mHomeCustomCategoryTools.getDynamicItem();
            mCategoryAdapter.setList(mCustomCategoryList);
        }, 200);
        mCategorySort.postDelayed(() -> {
            mSortableList.clear();
            mSortableList.addAll(mHomeCustomCategoryTools.getSortableItem());
            mSortAdapter.setList(mSortableList);
        }, 200);
    }

    public interface OnCollectionCreateCallback {
        void onCreate(String name);
    }

    /**
     * 显示左边的数据
     */
    private void setListVis(int id) {
        // Shows only the list whose id matches and hides the other four. sort_tip is shown only
        // for the sort list, and the empty placeholder only for the source list when it has no
        // sources. E.g. for area_list: the area list is visible, every other list is gone, and the
        // tip and placeholder are both gone.
        int[] ids = new int[]{R.id.source_list, R.id.category_list, R.id.category_sort, R.id.area_list, R.id.merge_source_list};
        for (int i = 0; i < ids.length; i++) {
            int livId = ids[i];
            if (id == R.id.category_sort) {
                findViewById(R.id.sort_tip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.sort_tip).setVisibility(View.GONE);
            }
            if (id == R.id.source_list) {
                findViewById(R.id.rl_source_empty).setVisibility(mExistSources.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.rl_source_empty).setVisibility(View.GONE);
            }
            if (id == livId) {
                findViewById(livId).setVisibility(View.VISIBLE);
            } else {
                findViewById(livId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重绘左边的属性
     */
    private void setRlSelected(int id) {
        // Marks only the tab matching id as selected and clears the other four.
        int[] ids = new int[]{R.id.rl_source, R.id.rl_category, R.id.rl_sort, R.id.rl_area, R.id.rl_mounted};
        for (int i = 0; i < ids.length; i++) {
            int rlId = ids[i];
            if (id == rlId) {
                findViewById(rlId).setSelected(true);
            } else {
                findViewById(rlId).setSelected(false);
            }
        }
    }

    /**
     * Routes focus and click to this dialog and keys to onKeyListener for the given tab.
     */
    private void setListeners(int testId) {
        findViewById(testId).setOnFocusChangeListener(this);
        findViewById(testId).setOnClickListener(this);
        findViewById(testId).setOnKeyListener(onKeyListener);

    }

    /**
     * On DPAD_RIGHT key-down, scrolls the tab's list to its remembered row and focuses that row if
     * its view holder is already bound. The listener returns false, so the event is not marked
     * handled.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                switch (v.getId()) {
                    case R.id.rl_area:
                        mAreaList.scrollToPosition(mAreaAdapterPosition);
                        if (mAreaList.findViewHolderForAdapterPosition(mAreaAdapterPosition) != null) {
                            Objects.requireNonNull(mAreaList.findViewHolderForAdapterPosition(mAreaAdapterPosition)).itemView.requestFocus();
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
                    // With no sources, RIGHT is consumed so focus stays on the tab; otherwise the
                    // code breaks out like the other cases.
                    case R.id.rl_source:
                        if (mSourceAdapter.getItemCount() > 0) {
                            mSourceList.scrollToPosition(mSourceAdapterPosition);
                            if (mSourceList.findViewHolderForAdapterPosition(mSourceAdapterPosition) != null) {
                                Objects.requireNonNull(mSourceList.findViewHolderForAdapterPosition(mSourceAdapterPosition)).itemView.requestFocus();
                            }
                            break;
                        } else {
                            return true;
                        }
                    // The merged list is always entered at row 0, the add entry.
                    case R.id.rl_mounted:
                        mMergeSourceList.scrollToPosition(0);
                        if (mMergeSourceList.findViewHolderForAdapterPosition(0) != null) {
                            Objects.requireNonNull(mMergeSourceList.findViewHolderForAdapterPosition(0)).itemView.requestFocus();
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * initView must run first, because initData attaches adapters to the RecyclerViews that
     * initView looks up; before that, those fields are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when a tab gains focus. Losing focus leaves the current selection and visible list
     * unchanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.rl_source) {
            if (hasFocus) {
                setRlSelected(R.id.rl_source);
                setListVis(R.id.source_list);
            }
        } else if (v.getId() == R.id.rl_mounted) {
            if (hasFocus) {
                setRlSelected(R.id.rl_mounted);
                setListVis(R.id.merge_source_list);
            }
        } else if (v.getId() == R.id.rl_category) {
            if (hasFocus) {
                setRlSelected(R.id.rl_category);
                setListVis(R.id.category_list);
            }
        } else if (v.getId() == R.id.rl_sort) {
            if (hasFocus) {
                setRlSelected(R.id.rl_sort);
                setListVis(R.id.category_sort);
            }
        } else if (v.getId() == R.id.rl_area) {
            if (hasFocus) {
                setRlSelected(R.id.rl_area);
                setListVis(R.id.area_list);
            }
        }
    }

    /**
     * A click requests focus on the clicked tab, which triggers onFocusChange to switch the
     * visible list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_category:
                findViewById(R.id.rl_category).requestFocus();
                break;
            case R.id.rl_source:
                findViewById(R.id.rl_source).requestFocus();
                break;
            case R.id.rl_sort:
                findViewById(R.id.rl_sort).requestFocus();
                break;
            case R.id.rl_area:
                findViewById(R.id.rl_area).requestFocus();
                break;
            case R.id.rl_mounted:
                findViewById(R.id.rl_mounted).requestFocus();
                break;
        }
    }

    /**
     * Clears the source-change listener before closing, so the tools stop calling back into this
     * dialog's adapters.
     */
    @Override
    public void dismiss() {
        mHomeCustomCategoryTools.setOnSourceChange(null);
        super.dismiss();
    }

    /**
     * In move mode, back leaves the mode and saves the order instead of closing; a second back
     * then closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (customMode) {
            customMode = !customMode;
            mSortAdapter.isSort(false);
            mHomeCustomCategoryTools.setSortData(mSortableList);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Builds a remote-driven dialog with two side tabs, each revealing one list: a visibility list
 * where clicking an entry flips whether it is displayed, and an ordering list where clicking
 * toggles a move mode in which up and down keys shift the focused entry. Both lists are read from
 * CustomHomeManager, and each saved change is written back through it and followed by a home
 * layout refresh via the AggregationPresenter made in onCreate. onCreate has to run initView
 * before initData, because initData installs adapters on the RecyclerViews that initView looks up.
 * customMode, mSortList and mSorted are shared by the key listeners, the back handler and the
 * reset button.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.BaseCategoryAdapter;
import com.selnolia.poster.adapter.HomeLayoutAdapter;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.CustomHomeManager;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.MyRecycleView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.garrotec.widget.old.SnapRecyclerView;

public class CustomHomeLayoutDialog extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener {
    private MyRecycleView mMrvGenresSort;
    private CustomHomeManager mHomeCustomLayoutTools;
    private BaseCategoryAdapter<CustomHomeLayout> mCustomGenresAdapter;
    private HomeLayoutAdapter<CustomHomeLayout> mSortAdapter;
    private Context mContext;
    /**
     * Row last focused or clicked in the visibility list; DPAD_RIGHT on the type tab sends focus
     * back to this row.
     */
    private int mGenresAdapterPosition;
    /**
     * Row last focused or clicked in the ordering list, used the same way by the sort tab.
     */
    private int mSortAdapterPosition;
    // 自定义模式 true 开启 false 关闭 默认false
    private boolean customMode = false;
    private List<CustomHomeLayout> mGenresList;
    /**
     * Changed in place while entries are moved, and it is this list that setSortData saves.
     */
    private List<CustomHomeLayout> mSortList;
    private SnapRecyclerView mSrvGenres;
    /**
     * Starts true so the first reset is accepted. A reset clears it, and a move in sort mode or a
     * visibility toggle sets it again, so repeated resets with no change between them do nothing.
     */
    private boolean mSorted = true;

    public CustomHomeLayoutDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        // The layout is set here rather than in onCreate, so every findViewById call in initView
        // already has views to find.
        setContentView(R.layout.dialog_custom_home_layout);
        mContext = context;
        mHomeCustomLayoutTools = new CustomHomeManager(mContext);
    }

    /**
     * Handles DPAD_RIGHT on the two tabs by focusing the remembered row of the matching list. If
     * that row is not laid out, findViewHolderForAdapterPosition gives null, requireNonNull
     * throws, and the catch below swallows it, so focus is left to the default handling. It always
     * returns false, so no key is consumed here.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            try {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            switch (v.getId()) {
                                case R.id.rllayout_type:
                                    //类型
                                    Objects.requireNonNull(mSrvGenres.findViewHolderForAdapterPosition(mGenresAdapterPosition)).itemView.requestFocus();
                                    break;
                                case R.id.rllayout_sort:
                                    Objects.requireNonNull(mMrvGenresSort.findViewHolderForAdapterPosition(mSortAdapterPosition)).itemView.requestFocus();
                                    break;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };


    /**
     * Each click flips customMode: the first click turns move mode on in the adapter, and the next
     * one saves mSortList, turns it off and refreshes the home layout.
     */
    private HomeLayoutAdapter.ItemKeyListener onItemKeyListener = new HomeLayoutAdapter.ItemKeyListener() {
        @Override
        public void onItemClick(int position) {
            mSortAdapterPosition = position;
            if (!customMode) {//开启自定义模式
                mSortAdapter.isSort(true);
            } else { //保存排序结果
                mHomeCustomLayoutTools.setSortData(mSortList);//保存入库
                mSortAdapter.isSort(false);
                refreshHomeLayout();
            }
            customMode = !customMode;
        }

        @Override
        public boolean onKey(View view, int position, HomeLayoutAdapter.HomeLayoutViewHolder holder, int keyCode, KeyEvent event) {
            // The position is recorded for every key. The LEFT, RIGHT and last-row DOWN checks run
            // for both down and up actions, but moves happen only on ACTION_DOWN.
            mSortAdapterPosition = position;
            // Leaving the list to the left also ends move mode and saves the order, the same way a
            // second click does.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                findViewById(R.id.rllayout_sort).requestFocus();
                if (customMode) {
                    customMode = false;
                    mSortAdapter.isSort(false);
                    mHomeCustomLayoutTools.setSortData(mSortList);//保存入库
                    refreshHomeLayout();
                }
                return true;
            }
            // RIGHT and DOWN on the last row are consumed so focus cannot leave the list on those
            // sides.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (position == mSortAdapter.getItemCount() - 1) {
                    return true;
                }
            }
            if (customMode && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Moving up swaps the entry with the one above it. For example, at position 2
                    // the item is removed and reinserted at 1, notifyItemMoved(2, 1) animates the
                    // swap, and rows 1 and 2 are rebound.
                    if (position != 0 && position < mSortList.size()) { //向上移动
                        CustomHomeLayout data = mSortList.get(position);
                        mSortList.remove(position);
                        int newPosition = position - 1;
                        mSortList.add(newPosition, data);
                        mSortAdapter.notifyItemMoved(position, newPosition);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, newPosition), 2);
                        // Any move re-enables the reset button.
                        mSorted = true;
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The last row cannot move down, so that case falls through to return false
                    // and the key is not consumed.
                    if (position != mSortList.size() - 1 && position >= 0) { //向下移动
                        CustomHomeLayout data = mSortList.get(position);
                        mSortList.remove(position);
                        int newPosition = position + 1;
                        mSortList.add(newPosition, data);
                        mSortAdapter.notifyItemMoved(position, newPosition);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, newPosition), 2);
                        mSorted = true;
                        return true;
                    }
                }
            }
            // Keys not consumed above, such as UP on the first row in move mode, go on to the
            // default focus handling.
            return false;
        }
    };

    /**
     * Loads both lists from the manager. The visibility list is sorted by ascending getIndex, and
     * the ordering list is used in the order the manager returns. The visibility adapter must be
     * built first, since setList is called on it right away.
     */
    private void initData() {
        mGenresAdapterPosition = 0;
        mSortAdapterPosition = 0;
        initHomeLayoutAdapter();
        //1、加载入库数据
        mGenresList = mHomeCustomLayoutTools.getHomeCustomLayoutList();
        //1.1、排序
        Collections.sort(mGenresList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        mCustomGenresAdapter.setList(mGenresList);
        mSrvGenres.setAdapter(mCustomGenresAdapter);

        //2、排序列表
        mSortList = mHomeCustomLayoutTools.getSortHomeCustomLayoutList();
        //2.1 排序
        mSortAdapter = new HomeLayoutAdapter<>(mSortList);
        mSortAdapter.setItemKeyListener(onItemKeyListener);
        mMrvGenresSort.setAdapter(mSortAdapter);
        ((SimpleItemAnimator) mMrvGenresSort.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Clicking a visibility entry flips its displayable flag, saves the new value through
     * showOrDis keyed by the entry's type, and rebinds every row. It then replaces mSortList with
     * a fresh list from the manager, pushes that to mSortAdapter and refreshes the home layout.
     * mSortAdapter is created later in initData, but clicks only arrive after that.
     */
    private void initHomeLayoutAdapter() {
        mCustomGenresAdapter = new BaseCategoryAdapter<CustomHomeLayout>() {
            @Override
            protected void onItemClick(int position) {
                mGenresAdapterPosition = position;
                //1、更改显示状态
                boolean checked = mGenresList.get(position).getDisplayable();
                mGenresList.get(position).setDisplayable(!checked);
                //2、更改入库数据
                int type = mGenresList.get(position).getType();
                mHomeCustomLayoutTools.showOrDis(type, !checked);
                mSorted = true;
                //3、刷新列表
                setListNotifyItem(mGenresList);
                notifyItemRangeChanged(0, getItemCount());  //刷新
                mSortList = mHomeCustomLayoutTools.getSortHomeCustomLayoutList(); //刷新排序
                mSortAdapter.setList(mSortList);
                //4、刷新首页
                refreshHomeLayout();
            }

            @Override
            protected String getName(CustomHomeLayout entity) {
                return PosterUtils.getName(mContext, entity);
            }
        };
        // Works only on ACTION_DOWN. LEFT moves focus to the type tab, while RIGHT, MENU and DOWN
        // on the last row are consumed so focus stays inside the list.
        mCustomGenresAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                mGenresAdapterPosition = position;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findViewById(R.id.rllayout_type).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == mCustomGenresAdapter.getItemCount() - 1) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wires the two tabs and starts with the type tab focused and selected, which makes
     * onFocusChange show the visibility list.
     */
    private void initView() {
        setListeners(R.id.rllayout_type);
        setListeners(R.id.rllayout_sort);
        findViewById(R.id.rllayout_type).requestFocus();
        findViewById(R.id.rllayout_type).setSelected(true);
        mSrvGenres = findViewById(R.id.genres_list);
        mMrvGenresSort = findViewById(R.id.genressort_list);
        findViewById(R.id.tv_reset).setOnClickListener(v -> {
            // A reset goes through only if something changed since the last reset. Otherwise the
            // click is ignored.
            if (mSorted) {
                mSorted = false;
                //1、重置数据
                mHomeCustomLayoutTools.reset();
                //2、刷新列表
                mMrvGenresSort.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //3、重新加载列表
                        mGenresList = mHomeCustomLayoutTools.getHomeCustomLayoutList();
                        //1.1、排序
                        Collections.sort(mGenresList, (o1, o2) -> o1.getIndex() - o2.getIndex());
                        mCustomGenresAdapter.setList(mGenresList);
                        mSrvGenres.setAdapter(mCustomGenresAdapter);
                        //4、重新加载 
                        mSortList = mHomeCustomLayoutTools.getSortHomeCustomLayoutList();
                        mSortAdapter.setList(mSortList);//刷新排序
                        //5、调整同步
                        mMrvGenresSort.scrollToPosition(0);
                        refreshHomeLayout();
                    }
                }, 300);
            }
        });
        mSrvGenres.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        LinearLayoutManager managergenressort = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mMrvGenresSort.setLayoutManager(managergenressort);
        // This decoration currently adds no spacing (see FilterItemDecoration).
        mMrvGenresSort.addItemDecoration(new FilterItemDecoration(getContext()));
        mMrvGenresSort.setFocusableInTouchMode(false);
    }

    /**
     * In move mode the first back press only saves the order and leaves move mode, and a second
     * press closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (customMode) {
            customMode = false;
            mSortAdapter.isSort(false);
            mHomeCustomLayoutTools.setSortData(mSortList);//保存入库
            refreshHomeLayout();
        } else {
            super.onBackPressed();
        }
    }

    // 选项样式控制
    private void setListVis(int mskey) {
        // Shows only the list whose id equals mskey and hides the other one. manager_focus_layout
        // is visible only while the ordering list is shown.
        int rlids[] = {R.id.genressort_list, R.id.genres_list};
        for (int i = 0; i < rlids.length; i++) {
            int rlid = rlids[i];
            if (mskey == R.id.genressort_list) {
                findViewById(R.id.manager_focus_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.manager_focus_layout).setVisibility(View.GONE);
            }
            if (mskey == rlid) {
                findViewById(rlid).setVisibility(View.VISIBLE);
            } else {
                findViewById(rlid).setVisibility(View.GONE);
            }
        }
    }

    // 选项样式控制
    private void setRlSelected(int mskey) {
        // Marks only the tab whose id equals mskey as selected.
        int rlids[] = {R.id.rllayout_type, R.id.rllayout_sort};
        for (int i = 0; i < rlids.length; i++) {
            int rlid = rlids[i];
            if (mskey == rlid) {
                findViewById(rlid).setSelected(true);
            } else {
                findViewById(rlid).setSelected(false);
            }
        }
    }

    /**
     * Each tab gets the dialog's focus and click handlers plus the shared onKeyListener.
     */
    private void setListeners(int rlid) {
        findViewById(rlid).setOnFocusChangeListener(this);
        findViewById(rlid).setOnClickListener(this);
        findViewById(rlid).setOnKeyListener(onKeyListener);
    }

    /**
     * Clicking a tab just focuses it, and onFocusChange then switches the highlight and the
     * visible list.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rllayout_type:
                findViewById(R.id.rllayout_type).requestFocus();
                break;
            case R.id.rllayout_sort:
                findViewById(R.id.rllayout_sort).requestFocus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initView and initData, since later clicks and resets
        // call refreshHomeLayout through it.
        mAggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        initView();
        initData();
    }

    /**
     * Only gaining focus switches the tab highlight and the shown list. Losing focus changes
     * nothing, so the list stays visible while focus is inside it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rllayout_type:
                if (hasFocus) {
                    setRlSelected(R.id.rllayout_type);
                    setListVis(R.id.genres_list);
                }
                break;
            case R.id.rllayout_sort:
                if (hasFocus) {
                    setRlSelected(R.id.rllayout_sort);
                    setListVis(R.id.genressort_list);
                }
                break;
        }
    }

    /**
     * 刷新
     */
    private void refreshHomeLayout() {
        mAggregationPresenter.refreshHomeLayout(true);
    }

    /**
     * Stays null until onCreate runs.
     */
    private AggregationPresenter mAggregationPresenter;

    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        FilterItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // The multiplier is 0, so space is 0 px at any density and each row gets zero top and
            // bottom offset.
            space = (int) (0 * density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, space, 0, space);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only passes the key on to the base class.
        return super.onKeyDown(keyCode, event);
    }
}

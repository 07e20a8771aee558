/*
 * A two-tab TV dialog where the user toggles which genres are shown and reorders them with the
 * D-pad. Focusing a tab reveals its list, and pressing right on a tab moves focus to the last
 * remembered row of that list. Toggling a genre in the first list updates GenreManager and reloads
 * the sort list from it. In the second list, a click enters sort mode, where up and down move the
 * focused genre. Leaving sort mode by click, left key or back writes the new order to GenreManager
 * and rebuilds the first list from it.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.BaseCategoryAdapter;
import com.selnolia.poster.adapter.CustomItemAdapter;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.GenreManager;
import com.selnolia.poster.widget.MyRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.garrotec.widget.old.SnapRecyclerView;

/**
 * 流派内部选择
 */
public class CustomGenresDialog extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener {

    private MyRecycleView mMrvGenresSort;
    private BaseCategoryAdapter<CustomGenres> mCustomGenresAdapter;
    private CustomItemAdapter<CustomGenres> mSortAdapter;
    private List<CustomGenres> mGenresList, mSortList;
    private GenreManager mHomeCustomGenresTools;
    /**
     * Last row touched in each list, updated from clicks and key events, so that pressing right on
     * a tab can return focus to that row.
     */
    private int mGenresAdapterPosition, mSortAdapterPosition;
    private SnapRecyclerView mSrvGenres;
    private LinearLayoutManager centerLayoutManager;
    private Context mContext;
    /**
     * True while the sort list is in move mode, where up and down reorder rows instead of moving
     * focus.
     */
    private boolean customMode = false;
    /**
     * The sort adapter holds this exact list, so it is refilled in place and never reassigned; the
     * up and down moves reorder it directly.
     */
    private List<CustomGenres> mSortableList = new ArrayList<>();

    public CustomGenresDialog(Context context, GenreManager homeCustomGenresTools) {
        super(context, R.style.Genres_dialog);
        setContentView(R.layout.dialog_custom_genres);
        mContext = context;
        mHomeCustomGenresTools = homeCustomGenresTools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 获取内部 流派 列表
     */
    private List<CustomGenres> getGenresList(boolean isAll) {
        // The names are changed on the genre objects in the returned list, so any later reader of
        // these objects sees the replaced names.
        List<CustomGenres> list = isAll ? mHomeCustomGenresTools.getSortList() : mHomeCustomGenresTools.getGenresList();
        for (CustomGenres genre : list) {
            // The language is read again on every pass; only "zh" and "zh-CN" trigger the two name
            // replacements.
            String language = HomeTheater.getTheater().getConfig().getLanguage();
            if (language.equals("zh") || language.equals("zh-CN")) {
                if (genre.getName().equals("War & Politics")) {
                    genre.setName("\u6218\u4e89\u4e0e\u653f\u6cbb");
                } else if (genre.getName().equals("Sci-Fi & Fantasy")) {
                    genre.setName("\u79d1\u5e7b\u4e0e\u5947\u5e7b");
                }
            }
        }
        return list;
    }

    private void initData() {
        mGenresAdapterPosition = 0;
        mSortAdapterPosition = 0;
        initGenresAdapter();
        // Shown in ascending getIndex() order; for example, indexes 3, 1, 2 display as 1, 2, 3.
        mGenresList = getGenresList(false);
        Collections.sort(mGenresList, ((genres, t1) -> {
            return genres.getIndex() - t1.getIndex();
        }));
        mCustomGenresAdapter.setList(mGenresList);
        mSrvGenres.setAdapter(mCustomGenresAdapter);
        // The manager's sort list is copied into mSortableList and not handed to the adapter
        // itself, so reordering never touches the manager's list until setSortData is called.
        mSortList = getGenresList(true);
        mSortableList.clear();
        mSortableList.addAll(mSortList);
        mSortAdapter = new CustomItemAdapter<>(mSortableList);
        mSortAdapter.setItemKeyListener(onItemKeyListener);
        mMrvGenresSort.setAdapter(mSortAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(mMrvGenresSort.getItemAnimator())).setSupportsChangeAnimations(false);

    }

    private void initGenresAdapter() {
        (mCustomGenresAdapter = new BaseCategoryAdapter<CustomGenres>() {

            @Override
            protected void onItemClick(int position) {
                mGenresAdapterPosition = position;
                // mGenresList is the list shown, so position indexes the displayed order.
                boolean displayable = mGenresList.get(position).getDisplayable();
                // Flips the flag locally and in the manager, then rebinds every row and reloads
                // the sort list so it reflects the new visibility.
                mGenresList.get(position).setDisplayable(!displayable);
                Long genreId = mGenresList.get(position).getId();
                mHomeCustomGenresTools.showOrDis(genreId, !displayable);
                setListNotifyItem(mGenresList);
                notifyItemRangeChanged(0, getItemCount());
                refreshSortAdapter();
            }

            @Override
            protected String getName(CustomGenres data) {
                return data.getName();
            }
        }).setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, int keyCode, KeyEvent event) {
                mGenresAdapterPosition = position;
                // Only key-down events are handled; right and menu are always consumed, and down
                // is consumed only on the last row, so focus cannot leave the list that way.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left sends focus back to the genres tab, whose focus listener keeps this
                        // list shown.
                        findViewById(R.id.rl_genres).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return position == mCustomGenresAdapter.getItemCount() - 1;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void initView() {
        setListeners(R.id.rl_genres);
        setListeners(R.id.rl_genres_sort);
        // Starts on the genres tab, so its list is the one shown first.
        findViewById(R.id.rl_genres).requestFocus();
        findViewById(R.id.rl_genres).setSelected(true);
        mSrvGenres = findViewById(R.id.rv_genres);
        mMrvGenresSort = findViewById(R.id.rv_genres_sort);
        mSrvGenres.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        centerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mMrvGenresSort.setLayoutManager(centerLayoutManager);
        mMrvGenresSort.addItemDecoration(new FilterItemDecoration(getContext()));
        mMrvGenresSort.setFocusableInTouchMode(false);
    }

    private void setListeners(int layoutId) {
        findViewById(layoutId).setOnFocusChangeListener(this);
        findViewById(layoutId).setOnClickListener(this);
        findViewById(layoutId).setOnKeyListener(onKeyListener);
    }


    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (view.getId() == R.id.rl_genres) {
            if (isFocus) {
                setRlSelected(R.id.rl_genres);
                setListVis(R.id.rv_genres);
            }
        } else if (view.getId() == R.id.rl_genres_sort) {
            if (isFocus) {
                setRlSelected(R.id.rl_genres_sort);
                setListVis(R.id.rv_genres_sort);
            }
        }
    }

    private void setRlSelected(int id) {
        for (int layoutId : new int[]{R.id.rl_genres, R.id.rl_genres_sort}) {
            if (id == layoutId) {
                findViewById(layoutId).setSelected(true);
            } else {
                findViewById(layoutId).setSelected(false);
            }
        }
    }

    private void setListVis(int id) {
        for (int listId : new int[]{R.id.rv_genres_sort, R.id.rv_genres}) {
            // The sort indicator image depends only on id and not on the loop item, so it is
            // visible only while the sort list is displayed.
            if (id == R.id.rv_genres_sort) {
                findViewById(R.id.iv_genres_sort).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_genres_sort).setVisibility(View.GONE);
            }
            if (id == listId) {
                findViewById(listId).setVisibility(View.VISIBLE);
            } else {
                findViewById(listId).setVisibility(View.GONE);
            }
        }
    }


    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Right on a tab puts focus on the remembered row. If that row has no laid-out view
            // holder, requireNonNull throws and the exception is only logged. Returning false lets
            // the default focus search run as well.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                try {
                    switch (view.getId()) {
                        case R.id.rl_genres_sort:
                            Objects.requireNonNull(mMrvGenresSort.findViewHolderForAdapterPosition(mSortAdapterPosition)).itemView.requestFocus();
                            break;
                        case R.id.rl_genres:
                            Objects.requireNonNull(mSrvGenres.findViewHolderForAdapterPosition(mGenresAdapterPosition)).itemView.requestFocus();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return false;
        }
    };

    /**
     * Keeps the sort list's order first, then appends genres from mGenresList whose id is not in
     * it. For example, sortable [A3, B1] and shown [B1, C2, A3] give [A3, B1, C2]. Ids are
     * compared by long value, and each shown genre is checked against every sortable one.
     */
    private List<CustomGenres> resetGenresList() {
        List<CustomGenres> list = new ArrayList<>(mSortableList);
        for (CustomGenres genres : mGenresList) {
            boolean isHad = false;
            for (CustomGenres genres1 : mSortableList) {
                if (genres.getId().longValue() == genres1.getId().longValue()) {
                    isHad = true;
                }
            }
            if (!isHad) {
                list.add(genres);
            }
        }
        return list;
    }

    private CustomItemAdapter.ItemEventListener onItemKeyListener = new CustomItemAdapter.ItemEventListener() {
        @Override
        public boolean onKey(View v, int position, CustomItemAdapter.ItemViewHolder holder, int keyCode, KeyEvent event) {
            mSortAdapterPosition = position;
            // Left, right and down on the last row are checked before the action, so both key-down
            // and key-up of these keys are consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                findViewById(R.id.rl_genres_sort).requestFocus();
                // Leaving the list with left also ends sort mode and saves the current order, as a
                // second click would.
                if (customMode) {
                    customMode = false;
                    mSortAdapter.isSort(customMode);
                    mHomeCustomGenresTools.setSortData(mSortableList);
                    mGenresList = resetGenresList();
                    mCustomGenresAdapter.setList(mGenresList);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == mSortAdapter.getItemCount() - 1) {
                return true;
            }
            if (customMode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Moving up from row 2 removes it, inserts it at 1, reports the move from
                        // 2 to 1, then rebinds rows 1 and 2. Row 0 cannot move up, so false lets
                        // focus handling proceed.
                        if (position == 0 || position >= mSortableList.size()) {
                            return false;
                        }
                        CustomGenres genres = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position - 1, genres);
                        mSortAdapter.notifyItemMoved(position, position - 1);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position - 1), 2);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The mirror of the up case: the last row cannot move down, and any other
                        // row swaps with the one below.
                        if (position == mSortableList.size() - 1 || position < 0) {
                            return false;
                        }
                        CustomGenres genres = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position + 1, genres);
                        mSortAdapter.notifyItemMoved(position, position + 1);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position + 1), 2);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onItemClick(int position) {
            mSortAdapterPosition = position;
            // The first click turns on sort mode. The second saves the order to the manager and
            // rebuilds the genres list before sort mode is turned off. The flag flips after either
            // branch.
            if (!customMode) {
                mSortAdapter.isSort(true);
            } else {
                mHomeCustomGenresTools.setSortData(mSortableList);
                mGenresList = resetGenresList();
                mCustomGenresAdapter.setList(mGenresList);
                mSortAdapter.isSort(false);
            }
            customMode = !customMode;
        }
    };

    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        FilterItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // A dp value scaled to pixels by screen density; with a factor of 0 the rows get no
            // vertical gap.
            space = (int) (0 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, space, 0, space);
        }
    }

    private void refreshSortAdapter() {
        // The same list instance is refilled, so the adapter's reference stays valid and a full
        // data-set notify is enough.
        mSortList = getGenresList(true);
        mSortableList.clear();
        mSortableList.addAll(mSortList);
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In sort mode, back only leaves the mode and saves the order, as a click would; a second
        // back closes the dialog.
        if (customMode) {
            customMode = false;
            mSortAdapter.isSort(customMode);
            mHomeCustomGenresTools.setSortData(mSortableList);
            mGenresList = resetGenresList();
            mCustomGenresAdapter.setList(mGenresList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        // A click only focuses the tab; onFocusChange then marks it selected and shows its list.
        switch (view.getId()) {
            case R.id.rl_genres:
                findViewById(R.id.rl_genres).requestFocus();
                break;
            case R.id.rl_genres_sort:
                findViewById(R.id.rl_genres_sort).requestFocus();
                break;
        }
    }
}

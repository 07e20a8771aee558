/*
 * Shows a full-screen dialog, driven by D-pad keys, where the user picks which genres are
 * displayed and sets their order, with GenreManager2 as the store that is read and written. Two
 * tabs switch between a full genre list and a sort list, and whichever tab gains focus shows its
 * list. Toggling a genre in the full list tells the manager and reloads the sort list from it. In
 * the sort list, a click starts a reorder mode where up and down move the focused item. Leaving
 * that mode by click, left key or back writes the order to the manager and rebuilds the full list
 * with the sorted genres first.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.BaseCategoryAdapter;
import com.selnolia.poster.adapter.CustomItemAdapter;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.GenreManager2;
import com.selnolia.poster.widget.MyRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.garrotec.api.R;
import org.garrotec.widget.old.SnapRecyclerView;

public class CustomGenresDialog2 extends BaseDialog implements View.OnFocusChangeListener,View.OnClickListener{

    private Context mContext;

    private SnapRecyclerView mSrvGenres;
    private MyRecycleView mMrvGenresSort;


    /**
     * Drives the sort list: a click toggles reorder mode, and keys either move focus out or move
     * items while reordering.
     */
    private CustomItemAdapter.ItemEventListener onItemKeyListener=new CustomItemAdapter.ItemEventListener() {
        @Override
        public void onItemClick(int position) {
            // Entering reorder mode only switches the adapter. Leaving it saves mSortableList and
            // rebuilds the full list from the new order.
            mSortAdapterPosition=position;
            if (!customMode){
                mSortAdapter.isSort(true);
            }else {
                mHomeCustomGenresTools.setSortData(mSortableList);
                mGenresList=resetGenresList();
                mCustomGenresAdapter.setList(mGenresList);
                mSortAdapter.isSort(false);
            }
            customMode=!customMode;
        }

        @Override
        public boolean onKey(View view, int position, CustomItemAdapter.ItemViewHolder holder, int keyCode, KeyEvent event) {
            // Remembered so that pressing right on the sort tab can return focus to this item.
            mSortAdapterPosition=position;
            // Left and right are consumed for both key-down and key-up, before the action check
            // below.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    findViewById(R.id.rl_genres_sort).requestFocus();
                    // Pressing left while reordering ends the mode with the same save-and-rebuild
                    // steps as a second click.
                    if (customMode){
                        customMode=false;
                        mSortAdapter.isSort(false);
                        mHomeCustomGenresTools.setSortData(mSortableList);
                        mGenresList=resetGenresList();
                        mCustomGenresAdapter.setList(mGenresList);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
            // Down on the last item is consumed so focus cannot leave the list; this runs before
            // the reorder branch.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == mSortAdapter.getItemCount() - 1){
                return true;
            }
            if(customMode && event.getAction() == KeyEvent.ACTION_DOWN){
                //排序拖拽
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    // Example: position 2 moves to 1, notifyItemMoved(2,1) runs and rows 1 and 2
                    // are rebound. Position 0 cannot move up, so the key falls through as
                    // unhandled.
                    if(position != 0 && position < mSortableList.size()){
                        CustomGenres2 genre = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position - 1, genre);
                        mSortAdapter.notifyItemMoved(position, position - 1);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position - 1), 2);
                        return true;
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    // Mirrors the up case: the item is swapped with its next neighbour. The guard
                    // keeps the last item in place.
                    if(position != mSortableList.size() - 1 && position >= 0){
                        CustomGenres2 genre = mSortableList.get(position);
                        mSortableList.remove(position);
                        mSortableList.add(position + 1, genre);
                        mSortAdapter.notifyItemMoved(position, position + 1);
                        mSortAdapter.notifyItemRangeChanged(Math.min(position, position + 1), 2);
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Sort list as read from the manager; its contents are copied into mSortableList, which is
     * what gets edited.
     */
    private List<CustomGenres2> mSortList;

    /**
     * Genres shown in the full list, in index order at start and in sort-list-first order after a
     * reorder is saved.
     */
    private List<CustomGenres2> mGenresList;


    private GenreManager2 mHomeCustomGenresTools;

    private LinearLayoutManager centerLayoutManager;


    private BaseCategoryAdapter<CustomGenres2> mCustomGenresAdapter;
    private CustomItemAdapter<CustomGenres2> mSortAdapter;
    /**
     * True while the sort adapter is in reorder mode; back, left and a click each end it.
     */
    private boolean customMode=false;
    /**
     * Created once and handed to the sort adapter. Reloads refill this same object rather than
     * assigning a new list.
     */
    private List<CustomGenres2> mSortableList=new ArrayList<>();

    /**
     * Last touched positions in each list, used when right on a tab sends focus back into that
     * list.
     */
    private int mGenresAdapterPosition;
    private int mSortAdapterPosition;

    /**
     * The layout is set here, while views are looked up later in onCreate.
     */
    public CustomGenresDialog2(Context context, GenreManager2 homeCustomGenresTools) {
        super(context,R.style.Dialog_Fullscreen);
        setContentView(R.layout.craft_activity_setting_custom_genres2);
        mContext=context;
        mHomeCustomGenresTools=homeCustomGenresTools;



    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData attaches adapters to the RecyclerViews it
        // finds.
        initView();
        initData();
    }


    private void initView() {
        ((TextView)findViewById(R.id.title)).setText(R.string.custom_genres);
        // The tab listeners are attached before the genres tab is focused, so the focus listener
        // is in place for that request.
        setListeners(R.id.rl_genres);
        setListeners(R.id.rl_genres_sort);
        findViewById(R.id.rl_genres).requestFocus();
        findViewById(R.id.rl_genres).setSelected(true);

        mSrvGenres=findViewById(R.id.srv_genres);

        mMrvGenresSort=findViewById(R.id.mrv_genres_sort);

        mSrvGenres.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        centerLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mMrvGenresSort.setLayoutManager(centerLayoutManager);
        mMrvGenresSort.addItemDecoration(new FilterItemDecoration(getContext()));
        // Turns off focus in touch mode for the sort RecyclerView itself; its item views are what
        // take focus.
        mMrvGenresSort.setFocusableInTouchMode(false);
    }

    private void initData() {
        mGenresAdapterPosition=0;
        mSortAdapterPosition=0;
        initGenresAdapter();
        mGenresList =getGenresList(false);
        // Sorts by ascending index, e.g. indices 3,1,2 become 1,2,3.
        Collections.sort(mGenresList, (o1, o2) -> o1.getIndex()-o2.getIndex());
        mCustomGenresAdapter.setList(mGenresList);
        mSrvGenres.setAdapter(mCustomGenresAdapter);

        mSortList =getGenresList(true);
        mSortableList.clear();
        mSortableList.addAll(mSortList);
        initSortAdapter();
        mMrvGenresSort.setAdapter(mSortAdapter);
        // Change animations are turned off so the range-changed calls made during a move rebind
        // rows without a fade. requireNonNull throws if the view has no item animator, and the
        // cast expects a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = mMrvGenresSort.getItemAnimator();
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
    }

    private void initGenresAdapter(){
        mCustomGenresAdapter=new BaseCategoryAdapter<CustomGenres2>() {
            @Override
            protected void onItemClick(int position) {
                // The item shown at this position has its displayable flag flipped. The flag is
                // passed to the manager, and the sort list is then refilled so it follows the new
                // visibility.
                mGenresAdapterPosition=position;
                boolean d = mGenresList.get(position).getDisplayable();
                mGenresList.get(position).setDisplayable(!d);

                // The manager is told by id. refreshSortAdapter then reads from the manager, which
                // is why it comes after this call.
                Long l = mGenresList.get(position).getId();
                mHomeCustomGenresTools.showOrDis(l,!d);
                setListNotifyItem(mGenresList);
                // Rebinds every row so each one redraws with its current displayable flag.
                notifyItemRangeChanged(0,getItemCount());
                refreshSortAdapter();
            }

            @Override
            protected String getName(CustomGenres2 data) {
                return data.getName();
            }
        };
        mCustomGenresAdapter.setOnItemKeyListener(new BaseCategoryAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, int keyCode, KeyEvent event) {
                // Key events are handled only on key-down. Keys not matched here return false and
                // keep their default behaviour.
                mGenresAdapterPosition=position;
                boolean handle=false;
                switch (event.getAction()){
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode){
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                handle=true;
                                // Left hands focus back to the genres tab, which keeps that tab
                                // selected and its list visible.
                                findViewById(R.id.rl_genres).requestFocus();
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                handle=true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down on the last item is consumed so focus stays inside the
                                // list. Right and menu are always swallowed.
                                if (position==mCustomGenresAdapter.getItemCount()-1)  handle=true;
                                break;
                            case KeyEvent.KEYCODE_MENU:
                                handle=true;
                                break;
                        }
                        break;
                }
                return handle;
            }
        });
    }

    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        FilterItemDecoration(Context context) {
            // The offset is screen density times a factor of zero, so every item gets zero pixels
            // above and below.
            this.space = (int) (context.getResources().getDisplayMetrics().density * 0);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, space, 0, space);
        }
    }
    private void initSortAdapter() {
        mSortAdapter = new CustomItemAdapter<>(mSortableList);
        mSortAdapter.setItemKeyListener(onItemKeyListener);
    }




    /**
     * Marks only the given tab as selected and clears the other.
     */
    private void setRlSelected(int id){
        int[] ids=new int[]{R.id.rl_genres,R.id.rl_genres_sort};
        for (int i:ids){
            if (id==i){
                findViewById(i).setSelected(true);
            }else {
                findViewById(i).setSelected(false);
            }
        }
    }

    /**
     * Shows only the given list. The sort divider line is visible only when the sort list is the
     * one shown.
     */
    private void setListVis(int id){
        int[] ids=new int[]{R.id.mrv_genres_sort,R.id.srv_genres};
        for (int i:ids){
            if (id==R.id.mrv_genres_sort){
                findViewById(R.id.rl_genres_sort_line).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.rl_genres_sort_line).setVisibility(View.GONE);
            }
            if (id==i){
                findViewById(i).setVisibility(View.VISIBLE);
            }else {
                findViewById(i).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus matters; losing focus leaves the current selection and list as they
        // are.
        if (view.getId()==R.id.rl_genres){
            if (b){
                setRlSelected(R.id.rl_genres);
                setListVis(R.id.srv_genres);
            }
        }else if (view.getId()==R.id.rl_genres_sort){
            if (b){
                setRlSelected(R.id.rl_genres_sort);
                setListVis(R.id.mrv_genres_sort);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A click just focuses the tab, so onFocusChange does the switching.
        switch (view.getId()){
            case R.id.rl_genres:
                findViewById(R.id.rl_genres).requestFocus();
                break;
            case R.id.rl_genres_sort:
                findViewById(R.id.rl_genres_sort).requestFocus();
                break;
        }
    }

    private void setListeners(int id) {
        findViewById(id).setOnFocusChangeListener(this);
        findViewById(id).setOnClickListener(this);
        findViewById(id).setOnKeyListener(onKeyListener);
    }

    /**
     * On key-down, right on a tab moves focus to the remembered item of its list. It returns
     * false, so the event also goes on to default handling.
     */
    View.OnKeyListener onKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            switch (event.getAction()){
                case KeyEvent.ACTION_DOWN:
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            switch (view.getId()){
                                case R.id.rl_genres:
                                    // The holder at the remembered position must be bound;
                                    // requireNonNull throws otherwise. The sort tab below checks
                                    // for null and skips the focus instead.
                                    RecyclerView.ViewHolder leftNav = mSrvGenres.findViewHolderForAdapterPosition(mGenresAdapterPosition);
                                    Objects.requireNonNull(leftNav).itemView.requestFocus();
                                    break;
                                case R.id.rl_genres_sort:
                                    RecyclerView.ViewHolder viewHolderForAdapterPosition = mMrvGenresSort.findViewHolderForAdapterPosition(mSortAdapterPosition);
                                    if (viewHolderForAdapterPosition!=null)viewHolderForAdapterPosition.itemView.requestFocus();
                                    break;
                            }
                            break;
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refills mSortableList in place from the manager, then redraws every row of the sort list.
     */
    private void refreshSortAdapter(){
        mSortList =getGenresList(true);
        mSortableList.clear();
        mSortableList.addAll(mSortList);
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While reordering, back only saves and leaves the mode, and a second back closes the
        // dialog.
        if (customMode){
            customMode=false;
            mSortAdapter.isSort(false);
            mHomeCustomGenresTools.setSortData(mSortableList);
            mGenresList=resetGenresList();
            mCustomGenresAdapter.setList(mGenresList);
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Returns mSortableList in its current order followed by each genre from mGenresList whose id
     * is not in it, matched by long value. Example: sortable [C,A] with genres [A,B,C,D] gives
     * [C,A,B,D].
     */
    private List<CustomGenres2> resetGenresList(){
        List<CustomGenres2> sortList=new ArrayList<>(mSortableList);
        for (CustomGenres2 genres:mGenresList){
            boolean b=false;
            for (CustomGenres2 genres1:mSortableList){
                if (genres.getId().longValue()==genres1.getId().longValue()){
                    b=true;
                }
            }
            if (!b){
                sortList.add(genres);
            }
        }
        return sortList;
    }

    /**
     * Pass true for the manager's sort list and false for its full genre list.
     */
    private List<CustomGenres2> getGenresList(boolean b){
        List<CustomGenres2> list;
        if (b){
            list=mHomeCustomGenresTools.getSortList();
        }else {
            list=mHomeCustomGenresTools.getGenresList();
        }
        for (CustomGenres2 genres:list){
            // The language is read for every genre. For "zh" or "zh-CN", two English genre names
            // are renamed in place on the returned objects.
            String language = HomeTheater.getTheater().getConfig().getLanguage();
            if (language.equals("zh")||language.equals("zh-CN")){
                if (genres.getName().equals("War & Politics")){
                    genres.setName("战争与政治");
                }else if (genres.getName().equals("Sci-Fi & Fantasy")){
                    genres.setName("科幻与奇幻");
                }
            }
        }
        return list;
    }


}

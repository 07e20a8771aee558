/*
 * Shows a D-pad driven episode picker popup with up to three rows: aggregation items, range labels
 * and a grid of episodes. setList splits the episodes into pages of 21 and fills the range row;
 * focusing or clicking a range swaps that page into the grid. Up on the grid focuses the current
 * range. Up on a range focuses an aggregation item, or dismisses when there are none. Up on the
 * aggregation row dismisses. The caller passes in two of the adapters, and dismiss empties them,
 * so they are state shared with that caller.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import org.garrotec.api.R;
import com.selnolia.poster.adapter.AggregationAdapter2;
import com.selnolia.poster.adapter.NameVideoAdapter;
import com.selnolia.poster.adapter.StringAdapter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.widget.old.SnapRecyclerView;

public class EpisodeCutPopWindow extends PopupWindow {
    private Context context;
    private List<NameVideo> mEpisodes;
    private AggregationAdapter2 mAggEpisodeAdapter;
    private NameVideoAdapter mEpisodeAdapter;
    private StringAdapter mCutAdapter;
    /**
     * Index of the range currently shown in the grid; the grid's Up handler returns focus to this
     * range.
     */
    private int mCutPosition = 0;
    private int mAggEpisodePosition = 0;
    private SnapRecyclerView mAggEpisodeList, mEpisodeList, mCutList;
    private final View view;

    public EpisodeCutPopWindow(Context context, AggregationAdapter2 aggEpisodeAdapter, NameVideoAdapter episodeAdapter, boolean isSortingCollectsEpisodes) {
        super(context);
        // The flag only picks between two layouts, and both must provide the three list ids looked
        // up in initView.
        if (isSortingCollectsEpisodes)
            view = LayoutInflater.from(context).inflate(R.layout.episode_cut_pop, null, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.episode_cut_pop_2, null, false);
        this.context = context;
        mAggEpisodeAdapter = aggEpisodeAdapter;
        mEpisodeAdapter = episodeAdapter;
        initView();
        initPopWindow();
    }


    private void initPopWindow() {
        setContentView(view);
        // Fixed size of 510 by 250 dp, independent of any anchor.
        setWidth(PosterUtils.dp2px(context, 510));
        setHeight(PosterUtils.dp2px(context, 250));

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    private void initView() {
        mAggEpisodeList = view.findViewById(R.id.aggregation_episode_list);
        mEpisodeList = view.findViewById(R.id.episode_list);
        mCutList = view.findViewById(R.id.cut_list);
        mAggEpisodeList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mAggEpisodeList.setAdapter(mAggEpisodeAdapter);
        // Seven columns, so one page of 21 episodes fills three rows.
        mEpisodeList.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        mEpisodeList.setAdapter(mEpisodeAdapter);
        mCutList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mCutAdapter = new StringAdapter();
        mCutAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener<String>() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, List<String> list, int position) {
                if (hasFocus) {
                    mCutPosition = position;
                    mCutAdapter.setSelectedItem(view);
                    // Page position covers indices from position*21 up to, but not including,
                    // min((position+1)*21, size). For 50 episodes, position 2 gives subList(42,
                    // 50). The page is a view of mEpisodes, so setList must have been called
                    // first.
                    List<NameVideo> nameVideos = mEpisodes.subList((position + 1) * 21 - 21, Math.min((position + 1) * 21, mEpisodes.size()));
                    mEpisodeAdapter.setList(nameVideos);
                }
            }
        });
        mCutAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, List<String> list, int position) {
                // Same page switch as on focus, so touch and key input behave alike.
                mCutPosition = position;
                mCutAdapter.setSelectedItem(view);
                List<NameVideo> nameVideos = mEpisodes.subList((position + 1) * 21 - 21, Math.min((position + 1) * 21, mEpisodes.size()));
                mEpisodeAdapter.setList(nameVideos);
            }
        });
        mCutList.setAdapter(mCutAdapter);

        mCutAdapter.setOnItemKeyListener(new BaseRecyclerAdapter.OnItemKeyListener<String>() {
            @Override
            public boolean onItemKey(View view, int position, KeyEvent event, List<String> list, int pos) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With no aggregation items, Up consumes the event and closes the popup.
                    // Otherwise it requests focus on the stored aggregation index and returns
                    // false.
                    if (position == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mAggEpisodeAdapter.getItemCount() <= 0) {
                            dismiss();
                            return true;
                        } else {
                            RecyclerView.ViewHolder viewHolder = mAggEpisodeList.findViewHolderForAdapterPosition(mAggEpisodePosition);
                            if (viewHolder != null)
                                viewHolder.itemView.requestFocus();
                        }
                    }
                }
                return false;
            }
        });
        mAggEpisodeAdapter.setOnItemKeyListener(new BaseRecyclerAdapter.OnItemKeyListener<Aggregation>() {
            @Override
            public boolean onItemKey(View view, int position, KeyEvent event, List<Aggregation> list, int pos) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up from the top row consumes the event and closes the popup.
                    if (position == KeyEvent.KEYCODE_DPAD_UP) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        mEpisodeAdapter.setOnItemKeyListener(new BaseRecyclerAdapter.OnItemKeyListener<NameVideo>() {
            @Override
            public boolean onItemKey(View view, int position, KeyEvent event, List<NameVideo> list, int pos) {
                try {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (position == KeyEvent.KEYCODE_DPAD_UP) {
                            // If no holder exists for the current range, requireNonNull throws
                            // inside the try. The exception is printed and the method returns
                            // false.
                            RecyclerView.ViewHolder viewHolder = mCutList.findViewHolderForAdapterPosition(mCutPosition);
                            Objects.requireNonNull(viewHolder);
                            return viewHolder.itemView.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Turning off change animations stops rows from cross-fading when items are updated. A
        // list without an animator is only logged.
        try {
            ((SimpleItemAnimator) Objects.requireNonNull(mAggEpisodeList.getItemAnimator())).setSupportsChangeAnimations(false);
            ((SimpleItemAnimator) Objects.requireNonNull(mEpisodeList.getItemAnimator())).setSupportsChangeAnimations(false);
            ((SimpleItemAnimator) Objects.requireNonNull(mCutList.getItemAnimator())).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Waits 80 ms, giving the lists time to lay out their first rows before focus is
        // requested.
        mCutList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus the aggregation list first if it has items
                if (mAggEpisodeAdapter.getItemCount() > 0) {
                    RecyclerView.ViewHolder viewHolder = mAggEpisodeList.findViewHolderForAdapterPosition(0);
                    Objects.requireNonNull(viewHolder);
                    viewHolder.itemView.requestFocus();
                } else {
                    if (mCutAdapter.getItemCount() > 0) {
                        RecyclerView.ViewHolder viewHolder = mCutList.findViewHolderForAdapterPosition(0);
                        Objects.requireNonNull(viewHolder);
                        viewHolder.itemView.requestFocus();
                    }
                }
            }
        }, 80);
    }

    @Override
    public void dismiss() {
        // Clears all three adapters before closing, including the two passed in by the caller, so
        // reopening starts from empty lists.
        mAggEpisodeAdapter.setList(new ArrayList<>());
        mEpisodeAdapter.setList(new ArrayList<>());
        mCutAdapter.setList(new ArrayList<>());
        super.dismiss();
    }

    /**
     * The aggregation row is made visible only here; this class never hides it.
     */
    public void setAggregationList(List<Aggregation> aggregations) {
        mAggEpisodeAdapter.setList(aggregations);
        mAggEpisodeList.setVisibility(View.VISIBLE);
    }

    public void setList(List<NameVideo> list) {
        // The list is kept by reference and paged with subList, so it must not be structurally
        // changed while the popup uses it.
        this.mEpisodes = list;
        mEpisodeList.setVisibility(View.VISIBLE);
        // Range labels join the first and last names of each 21-item page. For example, 50
        // episodes give ceil(50/21) = 3 labels, covering indices 0-20, 21-41 and 42-49, and the
        // grid starts on the first page.
        if (list.size() > 0) {
            int episodeSize = list.size();
            int itemCount = (int) Math.ceil((double) episodeSize / 21);
            List<String> cutStrings = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                cutStrings.add(list.get(i * 21).getName() + "-" + list.get(Math.min((i + 1) * 21, episodeSize) - 1).getName());
            }
            mCutList.setVisibility(!cutStrings.isEmpty() ? View.VISIBLE : View.GONE);
            mCutAdapter.setList(cutStrings);

            List<NameVideo> nameVideos = list.subList(0, Math.min(21, episodeSize));
            mEpisodeAdapter.setList(nameVideos);
        } else {
            // With no episodes, both the range row and the grid are cleared, but the range row
            // keeps its previous visibility.
            mCutAdapter.setList(new ArrayList<>());
            mEpisodeAdapter.setList(new ArrayList<>());
        }
    }

    /**
     * Index of the aggregation item that Up from the range row focuses. If it is not laid out when
     * Up is pressed, the default focus handling applies.
     */
    public void setAggEpisodePosition(int mAggEpisodePosition) {
        this.mAggEpisodePosition = mAggEpisodePosition;
    }
}

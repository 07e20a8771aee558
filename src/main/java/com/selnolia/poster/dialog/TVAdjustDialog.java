/*
 * Lets the user reassign an AdjustmentItem to a season and episode on a TV screen, using a
 * vertical season list and a five-column episode grid. Choosing an episode, or any season
 * operation other than 1 or 2, writes into the item and reports it through OnTvAdjustCallback with
 * the stored position, then closes the dialog. Season focus changes go through a Handler and are
 * debounced: each focus cancels the pending EpisodeRunnable and posts a new one 100 ms later. That
 * runnable shows either the episode grid or a reminder text. The focused season view is kept so
 * the sliding layout can follow it and so back can return focus to it.
 */
package com.selnolia.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.EpisodeAdapter2;
import com.selnolia.poster.adapter.SeasonListAdapter;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.SlitherRelativeLayout;

import java.util.List;

import org.garrotec.api.R;

public class TVAdjustDialog extends BaseDialog implements
        SeasonListAdapter.SeasonListener, EpisodeAdapter2.OnEpisodeListener {
    /**
     * Bound to the looper of the thread that builds the dialog; it runs both the debounced episode
     * refresh and the delayed focus after a season is inserted.
     */
    private Handler mHandler = new Handler();
    private MatchSaver.SeasonEpisodeSaver mAdjuster;
    private SeasonListAdapter mSeasonAdapter;
    private EpisodeAdapter2 mEpisodeAdapter;
    private OnTvAdjustCallback mTvAdjustCallback;
    private int mPosition;
    private RecyclerView mEpisodeList;
    private TextView mReminds;
    private SlitherRelativeLayout mSlitherLayout;
    /**
     * Stays null until a season row first gains focus; while null, the scroll listener does
     * nothing and onBack returns false.
     */
    private View mFocusSeasonItem = null;
    /**
     * Kept so the next season focus can cancel this runnable before it runs.
     */
    private EpisodeRunnable mEpisodeRunnable = null;
    private AdjustmentItem mVideoAdjustment;

    /**
     * The content view is set here so the lookups in onCreate find their views; position is only
     * passed back unchanged to the callback.
     */
    TVAdjustDialog(Context context, AdjustmentItem adjustment,
                         MatchSaver.SeasonEpisodeSaver adjuster, int position, OnTvAdjustCallback callback) {
        super(context, R.style.Theme_MyApp_Dialog_NoShadow);
        setContentView(R.layout.dialog_tv_adjust);
        mVideoAdjustment = adjustment;
        mAdjuster = adjuster;
        mTvAdjustCallback = callback;
        mPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView seasonList = findViewById(R.id.season);
        seasonList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the item's current operate, season and episode along with the saver
        // that holds the season data.
        mSeasonAdapter = new SeasonListAdapter(mAdjuster, mVideoAdjustment.getOperate(),
                mVideoAdjustment.getSeasonNumber(), mVideoAdjustment.getEpisodeNumber());
        mSeasonAdapter.setOnSeasonListener(this);
        seasonList.setAdapter(mSeasonAdapter);
        seasonList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Re-aligns the slider only once a scroll has settled, because getTop is only
                // final then; onSeasonFocused skips the alignment while a scroll is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mFocusSeasonItem != null) {
                    // Converts 70 dp to pixels with the system density, so a density of 2.0 gives
                    // 140 px.
                    int margin = (int) (70 * Resources.getSystem().getDisplayMetrics().density);
                    mSlitherLayout.slither(mFocusSeasonItem.getTop() + margin);
                }
            }
        });
        mEpisodeList = findViewById(R.id.panel);
        mEpisodeList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mEpisodeAdapter = new EpisodeAdapter2(mVideoAdjustment.getSeasonNumber(), mVideoAdjustment.getEpisodeNumber());
        mEpisodeAdapter.setOnEpisodeListener(this);
        mEpisodeList.setAdapter(mEpisodeAdapter);
        mReminds = findViewById(R.id.reminds);
        mSlitherLayout = findViewById(R.id.layout);
    }

    @Override
    public void onAddEpisode(int season, int number) {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Base_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_number_input);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.add_episode);
        EditText edit = dialog.findViewById(R.id.number);
        View.OnClickListener clickListener = v -> {
            String epNumberText = edit.getText().toString();
            int epNumber = epNumberText.isEmpty() ? 0 : Integer.parseInt(epNumberText);
            // Empty input counts as 0; both show a toast and leave the input dialog open.
            if (epNumber == 0) {
                PosterUtils.toast(getContext(), R.string.invalid_format);
            } else {
                // With number 10, entering 12 first calls addEpisode(season, 12), while entering 7
                // selects episode 7 directly.
                if (epNumber > number) {
                    mAdjuster.addEpisode(season, epNumber);
                }
                dialog.dismiss();
                // The input dialog is closed first, then onEpisode records the choice and closes
                // this dialog too.
                onEpisode(season, epNumber);
            }
        };
        Button button = dialog.findViewById(R.id.ok);
        button.setOnClickListener(clickListener);
        // When the item already has an episode, that number is pre-filled, the keyboard is hidden
        // and OK gets focus, so one press confirms it.
        if(mVideoAdjustment.getEpisodeNumber() > 0) {
            edit.setText(String.valueOf(mVideoAdjustment.getEpisodeNumber()));
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            button.requestFocus();
        }
        dialog.show();
    }

    @Override
    public void onEpisode(int season, int episode) {
        // Choosing an episode always stores operate 1 with the season and episode before
        // reporting.
        mVideoAdjustment.setOperate(1);
        mVideoAdjustment.setSeasonNumber(season);
        mVideoAdjustment.setEpisodeNumber(episode);
        mTvAdjustCallback.onTvAdjust(mVideoAdjustment, mPosition);
        dismiss();
    }

    @Override
    public void onSeason(int operate, int season, int number, List<Integer> episodes) {
        if (operate == 2) {
            mEpisodeAdapter.setEpisode(season, number, episodes);
            return;
        }
        if (operate == 1) {
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Base_Dialog_NoActionBar);
            dialog.setContentView(R.layout.dialog_number_input);
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.add_season);
            EditText edit = dialog.findViewById(R.id.number);
            // Suggests one more than the highest known season; if the seasons go up to 3, it shows
            // 4.
            edit.setText(String.valueOf(mSeasonAdapter.getMaxNumber() + 1));
            View.OnClickListener clickListener = v -> {
                String seasonNumberText = edit.getText().toString();
                // Empty input does nothing and leaves the input dialog open.
                if (seasonNumberText.isEmpty()) return;
                int seasonNumber = Integer.parseInt(seasonNumberText);
                // A negative result means the season already exists; otherwise it is the list
                // index where the new row was inserted.
                int position = mAdjuster.addSeason(seasonNumber);
                if (position >= 0) {
                    mSeasonAdapter.notifyItemInserted(position);
                    // The 50 ms delay gives the RecyclerView time to lay out the inserted row; if
                    // the row is still not laid out, item is null and focus stays where it was.
                    mHandler.postDelayed(() -> {
                        RecyclerView seasonList = findViewById(R.id.season);
                        View item = seasonList.getLayoutManager().findViewByPosition(position);
                        if (item != null) item.requestFocus();
                    }, 50);
                } else {
                    PosterUtils.toast(getContext(), R.string.season_already_exists);
                }
                dialog.dismiss();
            };
            dialog.findViewById(R.id.ok).setOnClickListener(clickListener);
            dialog.show();
            return;
        }
        mVideoAdjustment.setOperate(operate);
        mTvAdjustCallback.onTvAdjust(mVideoAdjustment, mPosition);
        dismiss();
    }

    @Override
    public void onSeasonFocused(View view, int operate, int season, int number, List<Integer> episodes) {
        mFocusSeasonItem = view;
        // While the list is still scrolling, the scroll listener handles the alignment once the
        // scroll stops.
        if(((RecyclerView) findViewById(R.id.season)).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int margin = (int) (70 * Resources.getSystem().getDisplayMetrics().density);
            mSlitherLayout.slither(mFocusSeasonItem.getTop() + margin);
        }
        // Debounces fast focus moves: moving across three seasons within 100 ms leaves only the
        // last season's runnable to run.
        if(mEpisodeRunnable != null) {
            mHandler.removeCallbacks(mEpisodeRunnable);
        }
        mEpisodeRunnable = new EpisodeRunnable(operate, season, number, episodes);
        mHandler.postDelayed(mEpisodeRunnable, 100);
    }

    @Override
    public boolean onBack() {
        return mFocusSeasonItem != null && mFocusSeasonItem.requestFocus();
    }

    public interface OnTvAdjustCallback {
        /**
         * Receives the updated item and the position given to the constructor.
         */
        void onTvAdjust(AdjustmentItem item, int position);
    }

    /**
     * Holds the arguments of one season focus so the delayed refresh uses the values from the
     * moment of focus.
     */
    private class EpisodeRunnable implements Runnable {
        private int operate;
        private int season;
        private int number;
        private List<Integer> episodes;

        EpisodeRunnable(int operate, int season, int number, List<Integer> episodes) {
            this.operate = operate;
            this.season = season;
            this.number = number;
            this.episodes = episodes;
        }

        @Override
        public void run() {
            // Operate values other than 0, 1 and 2 match no case, so the panel keeps its previous
            // state.
            switch (operate) {
                case 2 -> {
                    mReminds.setVisibility(View.GONE);
                    mEpisodeList.setVisibility(View.VISIBLE);
                    mEpisodeAdapter.setEpisode(season, number, episodes);
                    // Resets the grid to its first episode so a newly shown season does not keep
                    // the previous scroll offset.
                    mEpisodeList.scrollToPosition(0);
                }
                case 1 -> {
                    mReminds.setText(R.string.add_season_title);
                    mReminds.setVisibility(View.VISIBLE);
                    mEpisodeList.setVisibility(View.GONE);
                }
                case 0 -> {
                    mReminds.setText(R.string.skip_season_title);
                    mReminds.setVisibility(View.VISIBLE);
                    mEpisodeList.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Shows a scrollable table of skip times for a list of episodes: one card per episode with its
 * index, title and four time columns. The times are resolved on a thread-pool thread through
 * EpisodeSkipTimeTool and posted back to the main thread to build the cards, with a loading view
 * shown in the meantime. Clicking a card opens EpisodeSkipStartDialog. When that dialog closes,
 * only that card's times are resolved again and rebound. Focus goes to the card at
 * currentEpisodeIndex, else to the first card, else to the cancel button, and the focused card is
 * scrolled into view.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnolia.custom.widget.WLoadingView;
import com.selnolia.poster.bean.EpisodeSkipItem;
import com.selnolia.poster.bean.SkipRowData;
import com.selnolia.poster.scrap.bean.SkipTimeInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.api.R;

public class TVAllEpisodesSkipDialog extends BaseDialog {
    /**
     * May be null, which is handled like an empty list.
     */
    private final List<EpisodeSkipItem> episodeItems;
    private final PathTool pathTool;
    /**
     * A zero-based card index; a value outside the list leaves no preselected card, so focus falls
     * back to the first card.
     */
    private final int currentEpisodeIndex;
    /**
     * Set by setupList to the card whose index equals currentEpisodeIndex; stays null when no card
     * matches.
     */
    private View currentFocusView;
    private ScrollView scrollView;
    private View contentLayout;
    private WLoadingView loadProgress;

    public TVAllEpisodesSkipDialog(Context context, List<EpisodeSkipItem> episodeItems,
                                   int currentEpisodeIndex) {
        super(context, R.style.Theme_Base_Dialog_NoActionBar);
        setContentView(R.layout.dialog_tv_all_episodes_skip);
        this.episodeItems = episodeItems;
        this.pathTool = new com.selnolia.poster.scrap.tool.PathTool(context);
        this.currentEpisodeIndex = currentEpisodeIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.all_episodes_skip);
        scrollView = findViewById(R.id.scroll_view);
        contentLayout = findViewById(R.id.content);
        loadProgress = findViewById(R.id.load_progress);
        loadProgress.setBarColor(getContext().getResources().getColor(R.color.mi_blue));
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());

        // Loading starts only after the views are looked up, because the posted result needs the
        // card list and the loading view.
        loadListAsync();
    }

    @Override
    public void dismiss() {
        // Hides the loading view when the dialog closes; background results that arrive later
        // check isShowing and stop there.
        dismissProgressDialog();
        super.dismiss();
    }

    private void focusCurrentEpisode() {
        final View target;
        if (currentFocusView != null) {
            target = currentFocusView;
        } else if (findViewById(R.id.card_list) instanceof android.widget.LinearLayout) {
            android.widget.LinearLayout cardList = findViewById(R.id.card_list);
            target = cardList.getChildCount() > 0 ? cardList.getChildAt(0) : null;
        } else {
            target = null;
        }
        if (target == null) {
            findViewById(R.id.cancel).requestFocus();
            return;
        }
        // Posting lets the card be attached and laid out first, so ensureVisible reads real top
        // and bottom values.
        target.post(() -> {
            target.requestFocus();
            ensureVisible(target);
        });
    }

    private void loadListAsync() {
        showProgressDialog();
        ThreadPoolFactory.getInstance().getThreadPool().execute(() -> {
            List<SkipRowData> data = new ArrayList<>();
            // Adds one row for every entry in order, including null items, which get
            // SkipTimeInfo.EMPTY, so card positions line up with currentEpisodeIndex.
            if (episodeItems != null) {
                for (EpisodeSkipItem item : episodeItems) {
                    com.selnolia.poster.scrap.aggregation.VideoInfo video =
                            item == null ? null : item.getVideoInfo();
                    String videoFilePath = video == null ? null : pathTool.getVideoAbsolutePath(video);
                    SkipTimeInfo timeInfo = video == null
                            ? SkipTimeInfo.EMPTY
                            : com.selnolia.poster.scrap.tool.EpisodeSkipTimeTool.resolve(
                            getContext(), video, videoFilePath);
                    data.add(new SkipRowData(item, timeInfo));
                }
            }

            // Returns to the main thread through the content view; if the dialog was closed during
            // loading, no cards are built.
            findViewById(android.R.id.content).post(() -> {
                dismissProgressDialog();
                if (!isShowing()) {
                    return;
                }
                setupList(data);
            });
        });
    }

    /**
     * Resolves the skip times of a single episode again and rebinds only that row's text views,
     * then gives the row focus back.
     */
    private void reloadRowAsync(EpisodeSkipItem item, TextView introStart, TextView skipStart, TextView introDuration,
                                TextView skipEnd, View row) {
        showProgressDialog();
        ThreadPoolFactory.getInstance().getThreadPool().execute(() -> {
            com.selnolia.poster.scrap.aggregation.VideoInfo video = item == null ? null : item.getVideoInfo();
            String videoFilePath = video == null ? null : pathTool.getVideoAbsolutePath(video);
            SkipTimeInfo timeInfo = video == null ? SkipTimeInfo.EMPTY
                    : com.selnolia.poster.scrap.tool.EpisodeSkipTimeTool.resolve(getContext(), video, videoFilePath);
            // Posting through the row runs the rebinding on the main thread; it is skipped if the
            // dialog has closed in the meantime.
            row.post(() -> {
                dismissProgressDialog();
                if (!isShowing()) {
                    return;
                }
                bindDetail(timeInfo, introStart, skipStart, introDuration, skipEnd);
                row.requestFocus();
            });
        });
    }

    private void showProgressDialog() {
        // The null check covers calls made before onCreate has looked up the loading view.
        if (loadProgress != null) {
            loadProgress.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (loadProgress != null) {
            loadProgress.setVisibility(View.GONE);
        }
    }

    private void setupList(List<SkipRowData> data) {
        android.widget.LinearLayout cardList = findViewById(R.id.card_list);
        // Clears earlier cards so a rebuilt list does not show duplicates.
        cardList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // With no data, a single placeholder row is shown and focus goes to cancel, because there
        // is no card to focus.
        if (data == null || data.isEmpty()) {
            TextView empty = (TextView) inflater.inflate(R.layout.item_tv_all_episodes_empty, cardList, false);
            empty.setText(R.string.no_episode);
            cardList.addView(empty);
            findViewById(R.id.cancel).requestFocus();
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            SkipRowData rowData = data.get(i);
            EpisodeSkipItem item = rowData.getItem();
            View card = inflater.inflate(R.layout.item_tv_all_episodes_row, cardList, false);

            TextView indexText = card.findViewById(R.id.index);
            TextView titleText = card.findViewById(R.id.episode_title);
            TextView introStartText = card.findViewById(R.id.intro_start);
            TextView skipStartText = card.findViewById(R.id.skip_start);
            TextView introDurationText = card.findViewById(R.id.intro_duration);
            TextView skipEndText = card.findViewById(R.id.skip_end);

            // Shows a one-based index padded to two digits: i = 0 gives "01" and i = 11 gives
            // "12"; from 100 on, three digits appear.
            indexText.setText(String.format("%02d", i + 1));
            titleText.setText(item == null ? null : item.getTitle());

            // The selected state follows focus, and a focused card is scrolled into view.
            card.setOnFocusChangeListener((view, hasFocus) -> {
                view.setSelected(hasFocus);
                if (hasFocus) {
                    ensureVisible(view);
                }
            });

            bindDetail(rowData.getInfo(), introStartText, skipStartText, introDurationText, skipEndText);
            card.setOnClickListener(new EpisodeRowClickListener(
                    item, introStartText, skipStartText, introDurationText, skipEndText, card));

            cardList.addView(card);
            if (i == currentEpisodeIndex) {
                currentFocusView = card;
            }
        }
        // Focus is set only after every card is added, so currentFocusView is final by then.
        focusCurrentEpisode();
    }

    private void bindDetail(SkipTimeInfo info, TextView introStart, TextView skipStart, TextView introDuration,
                            TextView skipEnd) {
        introStart.setText(formatTableTime(info.getIntroStartMs()));
        skipStart.setText(formatTableTime(info.getSkipOpeningMs()));
        introDuration.setText(formatTableTime(info.getIntroDurationMs()));
        skipEnd.setText(formatTableTime(info.getSkipEndingMs()));
    }

    private String formatTableTime(int milliseconds) {
        // Zero or negative times show the null_text placeholder instead of a formatted time.
        if (milliseconds > 0) {
            return PosterUtils.formatTime(milliseconds);
        }
        return getContext().getString(R.string.null_text);
    }

    /**
     * Scrolls only when the view lies within 32 px of an edge or beyond it. It then overshoots by
     * another 128 px, and the target is kept at 0 or above.
     */
    private void ensureVisible(View view) {
        if (scrollView == null || view == null) {
            return;
        }
        int top = view.getTop();
        int bottom = view.getBottom();
        int scrollTop = scrollView.getScrollY();
        int scrollBottom = scrollTop + scrollView.getHeight();
        int padding = 32;
        // Example: scrollY 200 and card top 100 gives 100 - 32 < 200, so it scrolls to max(100 -
        // 32 - 128, 0) = 0.
        if (top - padding < scrollTop) {
            scrollView.smoothScrollTo(0, Math.max(top - padding - 128, 0));
        } else if (bottom + padding > scrollBottom) {
            scrollView.smoothScrollTo(0, Math.max(bottom - scrollView.getHeight() + padding + 128, 0));
        }
    }

    /**
     * Opens the skip start dialog for an episode and reloads its row once that dialog is dismissed.
     */
    public static void showSkipStartDialog(TVAllEpisodesSkipDialog dialog, EpisodeSkipItem item, TextView introStart,
                                           TextView skipStart, TextView introDuration, TextView skipEnd, View row,
                                           View detailAnchor) {
        com.selnolia.poster.scrap.aggregation.VideoInfo video = item == null ? null : item.getVideoInfo();
        // An item with no video opens nothing, so its row is never reloaded.
        if (video == null) {
            return;
        }
        EpisodeSkipStartDialog dialogStart =
                new EpisodeSkipStartDialog(dialog.getContext(), video, item.getTitle());
        // The row is reloaded however the start dialog is closed, so any change made there appears
        // in the table.
        dialogStart.setOnDismissListener(d -> dialog.reloadRowAsync(item, introStart, skipStart, introDuration, skipEnd, row));
        dialogStart.show();
    }

    /**
     * Holds one card's item and text views so a click reopens and refreshes exactly that row.
     */
    private class EpisodeRowClickListener implements View.OnClickListener {
        private final EpisodeSkipItem item;
        private final TextView introStart;
        private final TextView skipStart;
        private final TextView introDuration;
        private final TextView skipEnd;
        private final View row;

        EpisodeRowClickListener(EpisodeSkipItem item, TextView introStart, TextView introEnd, TextView introDuration,
                                TextView skipEnd, View row) {
            this.item = item;
            this.introStart = introStart;
            this.skipStart = introEnd;
            this.introDuration = introDuration;
            this.skipEnd = skipEnd;
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is passed along as the detail anchor.
            showSkipStartDialog(
                    TVAllEpisodesSkipDialog.this, item, introStart, skipStart, introDuration, skipEnd, row, v);
        }
    }
}

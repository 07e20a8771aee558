/*
 * Provides a full-screen dialog for rematching an aggregation: the user types a query, picks a
 * search source index (mApi) and a result, reviews the adjustments generated for it, and saves
 * them. Typing reloads association suggestions. Choosing a suggestion or pressing the source
 * button starts a search through the presenter. Choosing a result starts an auto-adjust request,
 * and save runs the presenter's adjust on a worker thread, then posts the outcome back to
 * mHandler. The public onSearch(List), onAutoAdjust and showAssociation(List, boolean) take lists
 * shaped like those requests' results and are never invoked within this class, while Mvp.bind in
 * onCreate and Mvp.unBind in dismiss bracket the dialog's lifetime. One Handler sequences the
 * delayed loading dialog, preview show and hide, and soft-input hiding; dismiss cancels all of
 * them and stores mApi under "rma".
 */
package com.selnolia.poster.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.RequestManager;
import com.selnolia.poster.adapter.AssociationAdapter;
import com.selnolia.poster.adapter.PosterAdjustAdapter;
import com.selnolia.poster.adapter.SearchResultAdapter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.scrap.rematch.RematchPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.FocusSearchUtils;
import com.selnolia.poster.tool.OnRuleListener;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.FocusEditText;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;

import java.util.List;
import java.util.Objects;

import org.garrotec.api.R;
import org.garrotec.mvp.Mvp;
import org.garrotec.tool.anim.AnimationHelper;

/**
 * One instance acts as the click, key and focus listener for several buttons, so each callback
 * branches on the view id.
 */
public class RematchDialog extends BaseDialog
    implements View.OnClickListener, View.OnKeyListener,
    AssociationAdapter.OnAssociationListener, View.OnFocusChangeListener,
    OnRuleListener {
    /**
     * The aggregation being rematched; it is passed unchanged to the presenter for associations,
     * auto-adjust and the final save.
     */
    private Aggregation mAggregation;
    private RematchPresenter mPresenter;
    private PosterAdjustAdapter mAdjustmentAdapter = new PosterAdjustAdapter();
    /**
     * Created on the constructing thread; worker threads post their results here, so UI updates
     * run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Created lazily by ShowLoadRunnable on first use and reused for every later load message.
     */
    private LoadDialog mLoadDialog = null;
    private ShowLoadRunnable mLoadRunnable = new ShowLoadRunnable();
    private AssociationAdapter mAssociationAdapter = new AssociationAdapter();
    /**
     * Holds the pending preview load so a newer focus change can cancel it before it fires.
     */
    private PreviewRunnable mPreviewRunnable = null;
    /**
     * True from the moment a preview is scheduled until hidePreview runs; hidePreview does nothing
     * while it is false.
     */
    private boolean mIsPreviewShowing = false;
    // 0: gone, 1: hidden, 2: visible
    private int mAssociationState = 0;
    /**
     * Shown and hidden through goneAssociation, showAssociation and hideAssociation, which keep
     * mAssociationState in step with its visibility.
     */
    private View mAssociationLayout;
    /**
     * Source index 0 to 3, in the same order as the labels in setupApi and the popup buttons; it
     * is read from and written to preferences under "rma".
     */
    private int mApi = 0;
    /**
     * Index into the movie or TV rule string array shown as the title; search resets it to 0 and
     * onRule replaces it.
     */
    private int mRule = 0;

    private RequestManager requestManager;
    /**
     * Built once in the constructor and applied to every preview load, so all previews share one
     * placeholder and a fixed decode size.
     */
    private final com.bumptech.glide.request.RequestOptions options;

    private View mPreview;
    private ImageView mIcon;

    private SearchResultAdapter mSearchResultAdapter;
    private FocusEditText mQueryEdit;
    /**
     * Kept as a single instance so showPreview can remove a pending hide with removeCallbacks.
     */
    private final Runnable HIDE_PREVIEW = new Runnable() {
        @Override
        public void run() {
            AnimationHelper.hide(mPreview);
        }
    };

    /**
     * The constructor only sets fields and the content view; views are looked up later in
     * onCreate.
     */
    RematchDialog(Context context, Aggregation match) {
        super(context, 2131820727);
        this.mAggregation = match;
        this.mSearchResultAdapter = new SearchResultAdapter(context);
        this.mPresenter = new RematchPresenter(HomeTheater.getTheater());
        this.setContentView(2131558497);
        requestManager = ImageLoader.with(context);
        // Converts 180x270 dp to pixels; for example, density 2 gives an override of 360x540 px.
        float d = context.getResources().getDisplayMetrics().density;
        options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(2131231080)
                .override((int) (180 * d), (int) (270 * d))
                .centerCrop();
    }

    @Override
    public void dismiss() {
        Mvp.unBind(this);
        mPresenter.stopLoadAssociations();
        hideLoadDialog();
        HomeTheater.getSharedPreferences(getContext())
                .edit().putInt("rma", mApi).apply();
        this.mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mvp.bind(this);
        this.mApi = HomeTheater.getSharedPreferences(getContext())
                .getInt("rma", 0);
        initListener();
        setupApi();
        setupAssociation();
        setupSearchResultList();
        setAdjustList();
        setPreview();
        initEdit();
        initMatchRule();
        loadAssociations("");
        fullScreen();
    }

    private void initEdit() {
        this.mQueryEdit = findViewById(R.id.edit_query);
        mQueryEdit.addTextChangedListener(mTextWatcher);
        mQueryEdit.setOnFocusChangeListener(this);
        mQueryEdit.requestFocus();
        // When the callback's isFocused flag is false, a left or up key-down switches the source
        // and is consumed; every other key passes through.
        mQueryEdit.setOnDispatchListener((view, event, isFocused) -> {
            if (!isFocused && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    changeApi();
                    return true;
                }
            }
            return false;
        });
        // Hiding the keyboard is deferred 100 ms through the handler so that it runs after the
        // focus request above.
        mHandler.postDelayed(this::hideSoftInput, 100);
    }

    private void initListener() {
        setupListener(R.id.button_change_api);
        setupListener(R.id.button_api);
        setupListener(R.id.button_save);
        setupListener(R.id.button_cancel);
        // These lists are not focusable themselves, so focus requests and D-pad moves land on
        // their items.
        findViewById(R.id.sv_result).setFocusable(false);
        findViewById(R.id.rv_adjusts).setFocusable(false);
        // The cancel button's selected state mirrors its focus, which drives its look without
        // going through onFocusChange.
        findViewById(R.id.button_cancel).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
            }
        });
    }

    private void initMatchRule() {
        View view = findViewById(R.id.button_match_rule);
        view.setOnFocusChangeListener(this);
        view.setOnClickListener(this);
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return keyDown(v);
            case KeyEvent.KEYCODE_DPAD_UP:
                return keyUp(v);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return keyRight(v);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return keyLeft(v);
            }
        }
        return false;
    }

    private boolean keyLeft(View v) {
        // Moves focus from save or cancel into the attached adjustment rows, using child indices
        // of the views now on screen rather than adapter positions. For example, with 5 attached
        // rows cancel focuses child 3 and save focuses child 2; with 2 rows both focus child 1.
        switch (v.getId()) {
        case R.id.button_cancel:
            PosterAdjustAdapter adapter = mAdjustmentAdapter;
            if (adapter != null && adapter.getItemCount() > 0) {
                RecyclerView rv = findViewById(R.id.rv_adjusts);
                int count = rv.getChildCount();
                if (count > 0) {
                    int position = count > 3 ? 3 : count - 1;
                    View item = rv.getChildAt(position);
                    return item.requestFocus();
                }
            }
            break;
        case R.id.button_save:
            adapter = mAdjustmentAdapter;
            if (adapter != null && adapter.getItemCount() > 0) {
                RecyclerView rv = findViewById(R.id.rv_adjusts);
                int count = rv.getChildCount();
                if (count > 0) {
                    int position = count > 2 ? 2 : count - 1;
                    View item = rv.getChildAt(position);
                    return item.requestFocus();
                }
            }
            break;
        }
        return false;
    }

    private boolean keyRight(View v) {
        // Consumes right on the source-menu button so focus never leaves it in that direction.
        return v.getId() == R.id.button_api;
    }

    private boolean keyDown(View v) {
        // Down from the source button enters the result list only when it has results; down on the
        // match-rule button is always swallowed.
        switch (v.getId()) {
        case R.id.button_change_api:
            if (mSearchResultAdapter.getItemCount() > 0) {
                return this.findViewById(R.id.sv_result).requestFocus();
            }
            break;
        case R.id.button_match_rule:
            return true;
        }
        return false;
    }

    private boolean keyUp(View v) {
        // Up from save jumps to the source button. Up on the source button switches the source but
        // returns false, so the default focus move still happens.
        switch (v.getId()) {
        case R.id.button_save:
            return this.findViewById(R.id.button_change_api).requestFocus();
        case R.id.button_change_api:
            this.changeApi();
            break;
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.button_match_rule) {
            view.setSelected(hasFocus);
        }
        if (view.getId() == R.id.edit_query) {
            showAssociation();
        }
        else {
            hideAssociation();
        }
    }

    @Override
    public void onSearch(String association) {
        this.mQueryEdit.setText(association);
        this.findViewById(R.id.button_change_api).requestFocus();
        search(true);
    }

    @Override
    public void onPrepareSearch(String association) {
        goneAssociation();
        this.mQueryEdit.requestFocus();
        this.mQueryEdit.setText(association);
    }

    /**
     * Goes to state 0 from either other state. In state 0, focus changes alone cannot show the
     * list again until showAssociation(List, boolean) sets state 2.
     */
    private void goneAssociation() {
        if (mAssociationState != 0) {
            this.mAssociationLayout.setVisibility(View.GONE);
            this.mAssociationState = 0;
        }
    }

    private void showAssociation() {
        // Only the hidden state (1) can be made visible, so a list that is gone or already visible
        // is left as it is.
        if (mAssociationState == 1) {
            this.mAssociationLayout.setVisibility(View.VISIBLE);
            mAssociationState = 2;
        }
    }

    private void hideAssociation() {
        // Collapses a visible list to state 1 and scrolls it back to the top, so it reopens at its
        // first entry.
        if (mAssociationState == 2) {
            this.mAssociationLayout.setVisibility(View.GONE);
            RecyclerView mAssociationList = findViewById(R.id.rv_associations);
            mAssociationList.scrollToPosition(0);
            this.mAssociationState = 1;
        }
    }

    private void changeApi() {
        // With a language code starting with zh the index cycles 0,1,2,3,0. Otherwise it toggles
        // between 0 and 3, so any non-zero value, such as a stored 1 or 2, becomes 0.
        String language = HomeTheater.getTheater().getConfig().getLanguage();
        if (language.startsWith("zh")) {
            mApi = (mApi + 1) % 4;
        }
        else {
            mApi = mApi == 0 ? 3 : 0;
        }
        setupApi();
    }

    private void setupListener(int id) {
        // The dialog itself is registered for clicks, keys and focus on this view.
        View view = findViewById(id);
        view.setOnClickListener(this);
        view.setOnKeyListener(this);
        view.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_change_api) {
            this.search(true);
        }
        else if (id == R.id.button_save) {
            save();
        }
        else if (id == R.id.button_cancel) {
            this.cancel();
        }
        else if (id == R.id.button_api) {
            this.showApiOptions(v);
        }
        else if (id == R.id.button_match_rule) {
            this.showMatchRule();
        }
    }

    private void showMatchRule() {
        // The rule dialog is built from the selected result's movie flag and the current rule, and
        // reports back through onRule.
        MatchCandidate candidate = mSearchResultAdapter.getSelectedSearchResult();
        MatchRuleDialog dialog =
            new MatchRuleDialog(getContext(), candidate.isMovie(), mRule);
        dialog.setOnMatchRuleListener(this);
        dialog.show();
    }

    @Override
    public void onRule(String title, String sub, int rule) {
        this.mRule = rule;
        MatchCandidate candidate = mSearchResultAdapter.getSelectedSearchResult();
        candidate.resetAdjustments();
        adjust(candidate, rule);
    }

    private void hideSoftInput() {
        InputMethodManager imm =
            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The soft input is hidden only when the input service is available.
            imm.hideSoftInputFromWindow(mQueryEdit.getWindowToken(), 0);
        }
    }

    private void setPreview() {
        this.mPreview = findViewById(R.id.preview);
        this.mIcon = mPreview.findViewById(R.id.icon);
    }

    private void save() {
        // Saving requires at least one adjustment row. The loading dialog is scheduled with a
        // cancellable time of -1, and the presenter call runs on a new thread. Without rows, the
        // toast depends on whether the search tip is still shown.
        if (this.mAdjustmentAdapter.getItemCount() > 0) {
            delayShowLoadDialog(2131755641, -1);
            new Thread(this::adjust).start();
        }
        else {
            boolean isRecommendResult = this.findViewById(R.id.search_tip).isShown();
            PosterUtils.toast(getContext(),
                isRecommendResult ? 2131755863
                    : 2131755537);
        }
    }

    private void adjust() {
        try {
            // Runs on the worker thread started by save and reads the adapter's adjustments from
            // there.
            mPresenter.adjust(mAggregation, mAdjustmentAdapter.getAdjustments(),
                mAdjustmentAdapter.getPosterAdjust());
            // The dialog closes on the handler's thread only when the presenter succeeds.
            this.mHandler.post(this::success);
        }
        catch (Exception e) {
            e.printStackTrace();
            // On failure the dialog stays open and the user is told the save failed.
            this.mHandler.post(() -> {
                hideLoadDialog();
                PosterUtils.toast(getContext(), R.string.save_failed);
            });
        }
    }

    private void success() {
        // Posted to the handler after a successful save; it closes the loading dialog and then the
        // whole dialog.
        hideLoadDialog();
        dismiss();
    }

    private void setAdjustList() {
        // The adjustment list opens a movie or TV editor depending on the saver type.
        RecyclerView list = findViewById(R.id.rv_adjusts);
        list.setLayoutManager(
            new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAdjustmentAdapter
            .setListener(new PosterAdjustAdapter.AdjustListener() {
                @Override
                public void onAdjustment(AdjustmentItem adjustmentItem,
                    MatchSaver saver,
                    int position) {
                    if (saver.isMovie()) {
                        // The movie editor returns an index and an item, which the adapter applies
                        // itself.
                        MovieAdjustDialog dialog = new MovieAdjustDialog(
                            getContext(), position,
                            (index, item)
                                -> mAdjustmentAdapter.adjust(index, item));
                        dialog.show();
                    }
                    else {
                        // Any saver that is not a movie is cast to a season-episode saver. The TV
                        // editor works on that saver and the row, so the adapter only needs to
                        // redraw the row at the index.
                        MatchSaver.SeasonEpisodeSaver episodeSaver =
                            (MatchSaver.SeasonEpisodeSaver) saver;
                        TVAdjustDialog dialog = new TVAdjustDialog(getContext(),
                            adjustmentItem, episodeSaver, position,
                            (item, index)
                                -> mAdjustmentAdapter.notifyItemChanged(index));
                        dialog.show();
                    }
                }

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Right from an adjustment row moves focus to the save button.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return findViewById(R.id.button_save)
                                .requestFocus();
                        }
                    }
                    return false;
                }

                @Override
                public void onAdjustmentFocus(boolean focus) {
                    hideAssociation();
                }
            });
        // Change animations are turned off so notifyItemChanged redraws the row in place without a
        // cross-fade.
        list.setAdapter(mAdjustmentAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(list.getItemAnimator()))
            .setSupportsChangeAnimations(false);
    }

    private void setupSearchResultList() {
        // The result list shows a preview for the focused row and hands a chosen result to check.
        RecyclerView list = findViewById(R.id.sv_result);
        list.setLayoutManager(
            new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) Objects.requireNonNull(list.getItemAnimator()))
            .setSupportsChangeAnimations(false);
        mSearchResultAdapter.setOnResultListener(
            new SearchResultAdapter.OnResultListener() {
                @Override
                public void onSearchResultFocus(View view, boolean focus, int position) {
                    // Any focus change in the results collapses the suggestion list; focus gain
                    // schedules a preview and focus loss schedules its hide.
                    hideAssociation();
                    if (focus) {
                        showPreview(view, position);
                    }
                    else {
                        hidePreview();
                    }
                }

                @Override
                public void onResult(MatchCandidate candidate) {
                    check(candidate);
                }
            });
        mSearchResultAdapter.setItemKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right from a result asks FocusSearchUtils for the best matching adjustment
                    // row and consumes the key only if that row takes focus.
                    View v = FocusSearchUtils.findBestVerticalListFocusView(view, findViewById(R.id.rv_adjusts));
                    return v != null && v.requestFocus();
                }
            }
            return false;
        });
        list.setAdapter(mSearchResultAdapter);
    }

    private void setupAssociation() {
        // The adapter reports picks back to this dialog through onSearch(String) and
        // onPrepareSearch.
        this.mAssociationLayout = this.findViewById(R.id.ll_association_layout);
        RecyclerView mAssociationList = findViewById(R.id.rv_associations);
        mAssociationList.setLayoutManager(
            new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAssociationList.setAdapter(mAssociationAdapter);
        this.mAssociationAdapter.setOnAssociationListener(this);
    }

    private void fullScreen() {
        // The window, when present, is stretched to fill the screen in both directions.
        if (getWindow() != null) {
            getWindow().setLayout(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    private void search(boolean showToast) {
        // The search tip and progress come back, the wait overlay fades to invisible over 200 ms,
        // and both lists and the rule are cleared before the query is checked. An empty query
        // sends no request and shows a toast only when showToast is true.
        findViewById(R.id.search_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_api).setVisibility(View.VISIBLE);
        AnimationHelper.create(findViewById(R.id.rl_wait))
            .ofFloat("alpha", 0f)
            .setAutoCancel(true)
            .whenEnd((view, animator) -> {
                view.setVisibility(View.INVISIBLE);
            })
            .setDuration(200L).start();
        mSearchResultAdapter.reset();
        mAdjustmentAdapter.reset();
        mRule = 0;
        String query = mQueryEdit.getText().toString();
        if (query.isEmpty()) {
            if (showToast) {
                PosterUtils.toast(getContext(), 2131755798);
            }
        }
        else {
            // The loading message appears only if no reply arrives within 500 ms, and it gets a
            // cancellable delay of 300.
            delayShowLoadDialog(2131755643);
            mPresenter.async().search(query, mApi);
        }
    }

    public void onSearch(List<MatchCandidate> result) {
        // An empty result list leaves the search tip visible and shows a toast; otherwise the tip
        // is removed and the rows are filled.
        hideLoadDialog();
        if (result.isEmpty()) {
            PosterUtils.toast(getContext(), 2131755860);
        }
        else {
            this.findViewById(R.id.search_tip).setVisibility(View.GONE);
            mSearchResultAdapter.setResults(result);
        }
    }

    private void check(MatchCandidate candidate) {
        // A candidate of unknown type is resolved with checkType on a worker thread; the
        // auto-adjust then starts back on the handler thread with rule 0.
        delayShowLoadDialog(2131755586);
        if (candidate.isUnknownType()) {
            new Thread(() -> {
                MatchCandidate checked = candidate.checkType();
                mHandler.post(() -> adjust(checked, 0));
            }).start();
        }
        else {
            adjust(candidate, 0);
        }
    }

    private void adjust(MatchCandidate candidate, int rule) {
        // Starts the asynchronous auto-adjust, fades the wait overlay in, and titles it from the
        // movie or TV rule array. The rule must be a valid index into the chosen array.
        mPresenter.async().autoAdjust(getContext(), mAggregation, candidate, rule);

        AnimationHelper.create(findViewById(R.id.rl_wait))
            .ofFloat("alpha", 1f)
            .setDuration(200)
            .autoVisible()
            .start();
        String[] rules;
        if (candidate.isMovie()) {
            rules = getContext().getResources().getStringArray(2130903054);
        }
        else {
            rules = getContext().getResources().getStringArray(2130903058);
        }
        TextView title = findViewById(R.id.title);
        title.setText(rules[rule]);
    }

    public void onAutoAdjust(List<AdjustmentItem> adjustments, MatchSaver matchSaver) {
        // Ends the loading state, hides the source progress and fills the adjustment list with the
        // returned rows and saver.
        hideLoadDialog();
        this.findViewById(R.id.pb_api).setVisibility(View.GONE);
        this.mAdjustmentAdapter.setAdjust(adjustments, matchSaver);
    }

    private void showApiOptions(View anchorView) {
        // The popup's buttons are labelled by child position from names, so the layout's children
        // must appear in the same order as the button ids handled below. The button at index 1 is
        // hidden unless the language code starts with zh.
        final PopupWindow window = new PopupWindow();
        View view = LayoutInflater.from(getContext())
            .inflate(2131558694,
                new RelativeLayout(getContext()), false);
        // A pick sets the index, refreshes the label, searches again without the empty-query toast
        // and closes the popup.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
            case R.id.button_tmdb:
                mApi = 0;
                break;
            case R.id.button_douban:
                mApi = 1;
                break;
            case R.id.button_tvdb:
                mApi = 2;
                break;
            case R.id.button_tvmaze:
                mApi = 3;
                break;
            }
            setupApi();
            search(false);
            window.dismiss();
        };
        // Up on the first button or down on the last one closes the popup instead of moving focus.
        View.OnKeyListener keyListener = (view1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (view1.getId() == R.id.button_tmdb) {
                        window.dismiss();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (view1.getId() == R.id.button_tvmaze) {
                        window.dismiss();
                        return true;
                    }
                    break;
                }
            }
            return false;
        };
        String language = HomeTheater.getTheater().getConfig().getLanguage();
        boolean isChinese = language.startsWith("zh");
        LinearLayout ll = view.findViewById(R.id.ll_api_layout);
        String[] names = new String[] { "TMDB", "豆瓣", "TVDB", "TVMAZE" };
        for (int i = 0; i < ll.getChildCount(); i++) {
            Button button = (Button) ll.getChildAt(i);
            if (i == 1 && !isChinese) {
                button.setVisibility(View.GONE);
            }
            else {
                button.setOnClickListener(listener);
                button.setOnKeyListener(keyListener);
                button.setText(names[i]);
            }
        }
        window.setContentView(view);
        window.setFocusable(true);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = getContext().getResources().getDisplayMetrics().density;
        // The offset is -128 dp horizontally and 4 dp vertically; for example, density 2 gives
        // -256 and 8 px.
        window.showAsDropDown(anchorView,
            (int) (-128 * density), (int) (4 * density));
    }

    private void setupApi() {
        // An index outside 0 to 3 shows an empty label. Index 3 uses text size 17 instead of 22.
        String apiName;
        switch (mApi) {
        case 0:
            apiName = "TMDB";
            break;
        case 1:
            apiName = "豆瓣";
            break;
        case 2:
            apiName = "TVDB";
            break;
        case 3:
            apiName = "TVMAZE";
            break;
        default:
            apiName = "";
            break;
        }
        TextView tv = findViewById(R.id.button_change_api);
        if (mApi == 3) {
            tv.setTextSize(17);
        }
        else {
            tv.setTextSize(22);
        }
        tv.setText(apiName);
    }

    public void showAssociation(List<String> association, boolean fromNetwork) {
        // The source caption depends on fromNetwork. The list counts as worth showing if it came
        // from the network, has more than one entry, or has a single entry that differs from the
        // current query. For example, the local list ["abc"] while the query is "abc" removes the
        // list entirely.
        TextView textView = findViewById(R.id.tv_association_source);
        textView.setText(
            fromNetwork ? 2131756123
                : 2131755068);
        mAssociationAdapter.setAssociations(association, fromNetwork);
        if (fromNetwork || association.size() > 1
            || (association.size() == 1 && !association.get(0).equals(mQueryEdit.getText().toString()))) {
            // The state becomes 2 even when the edit is not focused, so the layout is made visible
            // only if the edit has focus.
            if (mQueryEdit.isFocused()) {
                mAssociationLayout.setVisibility(View.VISIBLE);
            }
            mAssociationState = 2;
        }
        else {
            goneAssociation();
        }
    }

    private void loadAssociations(String keyword) {
        // Calls the presenter directly, not through async(), with the aggregation and the full
        // keyword; an empty keyword is used for the initial load.
        this.mPresenter.loadAssociations(mAggregation, keyword);
    }

    private void delayShowLoadDialog(int msg) {
        // 300 is the cancellable delay that every message-only load uses.
        int cancellableDelayTime = 300;
        delayShowLoadDialog(msg, cancellableDelayTime);
    }

    private void delayShowLoadDialog(int msg, int time) {
        // The single shared runnable is replaced rather than queued, so the latest message wins.
        // The dialog appears after 500 ms unless hideLoadDialog runs first, which means replies
        // faster than that never show it.
        mHandler.removeCallbacks(mLoadRunnable);
        mLoadRunnable.setMsg(msg);
        mLoadRunnable.setCancellableDelayTime(time);
        mHandler.postDelayed(mLoadRunnable, 500);
    }

    private void hideLoadDialog() {
        // Cancels a pending show as well as closing a visible dialog, so it can be called in
        // either state.
        mHandler.removeCallbacks(mLoadRunnable);
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Applies the latest message and cancellable delay to the shared loading dialog when the
     * handler runs it.
     */
    private class ShowLoadRunnable implements Runnable {
        private int msg;
        private int cancellableDelayTime;

        @Override
        public void run() {
            if (mLoadDialog == null) {
                mLoadDialog = new LoadDialog(getContext());
            }
            mLoadDialog.setMessage(msg);
            mLoadDialog.setCancellableDelayTime(cancellableDelayTime);
            mLoadDialog.show();
        }

        private void setMsg(int msg) {
            this.msg = msg;
        }

        private void setCancellableDelayTime(int cancellableDelayTime) {
            this.cancellableDelayTime = cancellableDelayTime;
        }
    }

    private class PreviewRunnable implements Runnable {
        private View anchor;
        private String url;

        private PreviewRunnable(View anchor, String url) {
            this.anchor = anchor;
            this.url = url;
        }

        @Override
        public void run() {
            Context context = RematchDialog.this.getContext();
            requestManager.load(new ScrapRequest(url))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(options)
                .into(mIcon);
            AnimationHelper.show(mPreview);
            float d = context.getResources().getDisplayMetrics().density;
            int translationY = (int) Math.min(anchor.getTop(), 212 * d);
            ObjectAnimator.ofFloat(mPreview, "translationY", translationY)
                .setDuration(200L).start();
        }
    }

    private void showPreview(View anchor, int position) {
        // A preview URL is used only for a position inside the adapter whose icon is not flagged
        // invalid; in any other case the preview is hidden.
        String url = null;
        if (position >= 0 && position < mSearchResultAdapter.getItemCount()) {
            MatchCandidate candidate = mSearchResultAdapter.getResult(position);
            if (!ScrapTool.isInvalidImage(candidate.getIcon())) {
                url = candidate.getIcon();
            }
        }
        if (url == null) {
            hidePreview();
        }
        else {
            mIsPreviewShowing = true;
            // Cancels a pending hide and any earlier pending load, so only the most recent focused
            // row loads, 300 ms after it gains focus.
            mHandler.removeCallbacks(HIDE_PREVIEW);
            if (this.mPreviewRunnable != null) {
                mHandler.removeCallbacks(mPreviewRunnable);
                this.mPreviewRunnable = null;
            }
            mPreviewRunnable = new PreviewRunnable(anchor, url);
            mHandler.postDelayed(mPreviewRunnable, 300L);
        }
    }

    private void hidePreview() {
        // The hide is delayed 500 ms, so moving focus to another row within that time cancels it
        // and the preview stays up.
        if (mIsPreviewShowing) {
            mIsPreviewShowing = false;
            if (mPreviewRunnable != null) {
                mHandler.removeCallbacks(mPreviewRunnable);
                mPreviewRunnable = null;
            }
            mHandler.postDelayed(HIDE_PREVIEW, 500L);
        }
    }

    /**
     * Every edit reloads associations for the whole current text; the other two callbacks are left
     * empty.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            loadAssociations(s.toString());
        }
    };
}

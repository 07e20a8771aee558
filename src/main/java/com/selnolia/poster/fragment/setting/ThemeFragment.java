/*
 * Builds a settings screen for choosing theme styles: three horizontal rows of style cards (home,
 * collection and detail), a recommend switch, a start-source picker and an entry to a custom home
 * layout dialog. At creation it reads three boolean preferences into fields, then wires the views
 * from them, so data loading must come before view setup. User choices go out through a freshly
 * built AggregationPresenter or straight into the theater config, and the fields are updated to
 * match. The selected home style decides whether the other home options are shown, dimmed or
 * clickable. Pressing D-pad left on the leftmost controls asks the host activity to move focus
 * back to its navigation.
 */
package com.selnolia.poster.fragment.setting;

import static com.selnolia.poster.scrap.bean.ThemeStyleBean.HomeThemeStyle.TYPE_LIST;
import static com.selnolia.poster.scrap.bean.ThemeStyleBean.HomeThemeStyle.TYPE_NEW;
import static com.selnolia.poster.scrap.bean.ThemeStyleBean.HomeThemeStyle.TYPE_SORT;
import static com.selnolia.poster.scrap.bean.ThemeStyleBean.HomeThemeStyle.TYPE_V4;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.ThemeStyleAdapter;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.dialog.CustomHomeLayoutDialog;
import com.selnolia.poster.dialog.SettingItemsDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.tool.CustomHomeManager;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.SettingItemListener;
import com.selnolia.poster.tool.SpacingItemDecoration;

import app.ui.detail.ThemeFragmentBinding;

import java.util.List;

/**
 * Handles clicks and key presses for the start-source row and the custom layout row itself; the
 * switch and the card rows get their own listeners.
 */
public class ThemeFragment extends Fragment implements View.OnClickListener, View.OnKeyListener  {
    /**
     * Set in onCreateView and used by every other method, so none of them may run before the view
     * is created.
     */
    private ThemeFragmentBinding viewBinding;
    /**
     * These three flags start from preferences and are then overwritten by the setters below
     * whenever the user changes a setting.
     */
    private boolean mShowRecommend;
    private boolean mMainStyleHomeV2;
    private boolean mStartSourceType;
    /**
     * Source of the three style lists shown in the rows; each bean in them carries a style type
     * and a selected flag.
     */
    private CustomHomeManager mHomeCustomLayoutTools;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned root to the
        // container.
        viewBinding = ThemeFragmentBinding.inflate(inflater, container, false);
        // Must run first because initView reads mShowRecommend and mStartSourceType and uses
        // mHomeCustomLayoutTools.
        initData();
        initView();
        return viewBinding.getRoot();
    }

    private void initData() {
        mHomeCustomLayoutTools = new CustomHomeManager(getContext());
        SharedPreferences preferences = HomeTheater.getSharedPreferences(getActivity());
        // The recommend switch defaults to on and the start-source flag defaults to off when no
        // value is stored yet.
        mShowRecommend = preferences.getBoolean("show_recommend", true);
        mMainStyleHomeV2 = preferences.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
        mStartSourceType = preferences.getBoolean("start_source_type", false);
    }

    private void initView() {
        // One shared listener that dispatches on the view id, so more switches can reuse it.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, b) -> {
            onLabelCheckedChanged(compoundButton, b);
        };
        viewBinding.rlStartSourceType.setOnClickListener(this);
        viewBinding.rlStartSourceType.setOnKeyListener(this);
        setupLabelAndTitleButton(mShowRecommend, onCheckedChangeListener);
        viewBinding.homeLayoutCustom.setOnClickListener(this);
        viewBinding.homeLayoutCustom.setOnKeyListener(this);
        String startSourceTypeName;
        // A true flag shows the most-recent label and false shows the last-stay label, which
        // matches the two choices offered in onClick.
        if (mStartSourceType) {
            startSourceTypeName = getString(R.string.main_type_most_recently);
        } else {
            startSourceTypeName = getString(R.string.source_last_stay);
        }
        setStartSourceTypeText(startSourceTypeName);
        // The main interface row depends only on the build-time config flag, not on the stored
        // preference.
        if (TheaterConfig.IS_SHOW_V2_HOME) {
            viewBinding.rlMainInterfaceType.setVisibility(View.VISIBLE);
        } else {
            viewBinding.rlMainInterfaceType.setVisibility(View.GONE);
        }

        // The home row also applies the initial visibility of the home-only options from its
        // selected bean.
        initHomeThemeStyleAdapter();
        initCollectionThemeStyleAdapter();
        initDetailThemeStyleAdapter();
    }

    private void setupLabelAndTitleButton(boolean isChecked, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not send it back out through showRecommend.
        viewBinding.showRecommend.setChecked(isChecked);
        viewBinding.showRecommend.setOnCheckedChangeListener(onCheckedChangeListener);
        viewBinding.showRecommend.setOnKeyListener(this);
    }

    private void onLabelCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the id of the button whose state changed.
        switch (compoundButton.getId()) {
            case R.id.home_main_style_option:
                List<ThemeStyleBean> themeStyleBeans = mHomeCustomLayoutTools.getHomeThemeStyleList();
                // Looks for the selected home style; if several beans are selected the last one
                // wins, and if none is selected nothing happens.
                int selectPosition = -1;
                for (int i = 0; i < themeStyleBeans.size(); i++) {
                    ThemeStyleBean bean = themeStyleBeans.get(i);
                    if (bean.isSelected()) {
                        selectPosition = i;
                    }
                }

                if (selectPosition != -1) {
                    // The new checked state becomes the v2 home mode, and the options are then
                    // enabled or dimmed for the style that is currently selected.
                    homeV2Mode(isChecked);
                    showMainStyle(themeStyleBeans.get(selectPosition).getStyleType());
                }
                break;
            case R.id.show_recommend:
                showRecommend(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_start_source_type) {
            // 首页推荐类型选择
            final int poster = 0;
            final int last = 1;
            // The setting value of each item is what the dialog returns; 0 means stay on the last
            // source and 1 means most recent.
            SettingItem[] mTypeLists  = {
                    new SettingItem(poster, R.string.source_last_stay),
                    new SettingItem(last, R.string.main_type_most_recently)
            };
            SettingItemsDialog dialog = new SettingItemsDialog(getActivity(), R.style.ItemsDialog, R.string.main_type_name, mTypeLists);
            dialog.setOnSettingItemListener(new SettingItemListener() {
                @Override
                public void onSettingItem(SettingItem item) {
                    int setting = item.getSetting();
                    int name = item.getName();
                    // Any setting other than 0 counts as most recent; for example, picking the
                    // item with setting 1 calls startSourceType(true) and shows the
                    // main_type_most_recently text.
                    if (setting == poster) {
                        startSourceType(false);
                    } else {
                        startSourceType(true);
                    }
                    // The label comes from the chosen item's string resource, so the text always
                    // matches the item the user picked.
                    setStartSourceTypeText(getString(name));
                }
            });
            dialog.show();
        } else if (id == R.id.home_layout_custom) {
            // A new dialog is built on every click; it keeps no state in this fragment.
            new CustomHomeLayoutDialog(getContext()).show();
        }
    }

    private void startSourceType(boolean b) {
        // The field is updated first, then a new presenter is built for this single call and the
        // value is passed on.
        mStartSourceType = b;
        AggregationPresenter aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        aggregationPresenter.startSourceType(mStartSourceType);
    }

    private void showRecommend(boolean isShow) {
        mShowRecommend = isShow;
        AggregationPresenter aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        aggregationPresenter.showRecommend(mShowRecommend);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down event is handled; the matching key-up falls through to false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isInNavigation = false;
                switch (i) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Only these two rows are treated as the left edge of the screen here; the
                        // switch and the card rows handle their own left key.
                        if (view == viewBinding.rlStartSourceType ||
                                view == viewBinding.homeLayoutCustom
                        ) {
                            // Assumes the host is a SettingActivity; any other activity would
                            // throw ClassCastException. The press is consumed only if the activity
                            // reports that it moved focus.
                            isInNavigation = ((SettingActivity) getActivity()).backToNavigation();
                        }
                        break;

                        default:
                            break;
                }

            if (isInNavigation) {
                return true;
            }
        }
        return false;
    }

    private void showMainStyle(int style) {
        // Styles are compared by enum ordinal, so the stored style type must be an ordinal of
        // HomeThemeStyle. SORT, NEW and V4 enable the home options; LIST and any unknown value dim
        // them to 0.3 alpha and make them unclickable.
        if (style == TYPE_SORT.ordinal()) {
            viewBinding.rlStartSourceType.setAlpha(1.0f);
            viewBinding.rlStartSourceType.setClickable(true);

            viewBinding.showRecommend.setAlpha(1.0f);
            viewBinding.showRecommend.setClickable(true);

            viewBinding.homeLayoutCustom.setAlpha(1.0f);
            viewBinding.homeLayoutCustom.setClickable(true);

            viewBinding.showRecommend.setClickable(true);
        } else if (style == TYPE_LIST.ordinal()) {
            viewBinding.rlStartSourceType.setAlpha(0.3f);
            viewBinding.rlStartSourceType.setClickable(false);

            viewBinding.showRecommend.setAlpha(0.3f);
            viewBinding.showRecommend.setClickable(false);

            viewBinding.homeLayoutCustom.setAlpha(0.3f);
            viewBinding.homeLayoutCustom.setClickable(false);

            viewBinding.showRecommend.setClickable(false);
        } else if (style == TYPE_NEW.ordinal()) {
            viewBinding.rlStartSourceType.setAlpha(1.0f);
            viewBinding.rlStartSourceType.setClickable(true);

            viewBinding.showRecommend.setAlpha(1.0f);
            viewBinding.showRecommend.setClickable(true);

            viewBinding.homeLayoutCustom.setAlpha(1.0f);
            viewBinding.homeLayoutCustom.setClickable(true);

            viewBinding.showRecommend.setClickable(true);

            // Unlike the other enabled branches, NEW also makes the start-source row visible
            // again.
            viewBinding.rlStartSourceType.setVisibility(View.VISIBLE);
        } else if (style == TYPE_V4.ordinal()) {
            viewBinding.rlStartSourceType.setAlpha(1.0f);
            viewBinding.rlStartSourceType.setClickable(true);

            viewBinding.showRecommend.setAlpha(1.0f);
            viewBinding.showRecommend.setClickable(true);

            viewBinding.homeLayoutCustom.setAlpha(1.0f);
            viewBinding.homeLayoutCustom.setClickable(true);

            viewBinding.showRecommend.setClickable(true);
        } else {
            viewBinding.rlStartSourceType.setAlpha(0.3f);
            viewBinding.rlStartSourceType.setClickable(false);

            viewBinding.showRecommend.setAlpha(0.3f);
            viewBinding.showRecommend.setClickable(false);

            viewBinding.homeLayoutCustom.setAlpha(0.3f);
            viewBinding.homeLayoutCustom.setClickable(false);

            viewBinding.showRecommend.setClickable(false);
        }
    }

    private void setStartSourceTypeText(String value) {
        viewBinding.startSourceType.setText(value);
    }

    private void homeV2Mode(boolean v2Mode) {
        // Same pattern as startSourceType: store the flag, then send it through a new presenter.
        mMainStyleHomeV2 = v2Mode;
        AggregationPresenter aggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
        aggregationPresenter.homeV2Mode(mMainStyleHomeV2);
    }

    private void initCollectionThemeStyleAdapter() {
        List<ThemeStyleBean> themeStyleBeans = mHomeCustomLayoutTools.getCollectionThemeStyleList();
        ThemeStyleAdapter themeStyleAdapter = new ThemeStyleAdapter(themeStyleBeans);
        // Pressing left on the first card (position 0) tries to return focus to the navigation; on
        // other cards the key is left to normal focus search.
        themeStyleAdapter.setItemKeyListener(new ThemeStyleAdapter.OnThemeItemKeyListener() {
            @Override
            public boolean onKey(View v, int position, ThemeStyleAdapter.ThemeStyleViewHolder holder, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (position == 0) {
                                return ((SettingActivity) getActivity()).backToNavigation();
                            }
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onItemClick(int position, ThemeStyleBean themeStyleBean) {
                // Keeps a single selection by comparing references: the clicked bean is selected
                // and every other selected bean is cleared. Only rows whose flag changes are
                // redrawn, and the config is written only when the clicked card was not already
                // selected, so a repeat click does nothing.
                for (int i = 0; i < themeStyleAdapter.getList().size(); i++) {
                    ThemeStyleBean themeStyleBean1 = themeStyleAdapter.getList().get(i);
                    if (themeStyleBean1 == themeStyleBean) {
                        if (!themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(true);
                            themeStyleAdapter.notifyItemChanged(i);

                            HomeTheater.getTheater().getConfig().setCollectionUiModelStyle(themeStyleBean1.getStyleType());
                        }
                    } else {
                        if (themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(false);
                            themeStyleAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        // With no item animator, notifyItemChanged redraws a card without the default change
        // animation.
        viewBinding.rvCollectionThemeStyle.setItemAnimator(null);
        // Spacing is converted from 10 dp to pixels for the current screen density.
        viewBinding.rvCollectionThemeStyle.addItemDecoration(new SpacingItemDecoration(PosterUtils.dp2px(getContext(), 10)));
        viewBinding.rvCollectionThemeStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvCollectionThemeStyle.setAdapter(themeStyleAdapter);
    }

    private void initDetailThemeStyleAdapter() {
        List<ThemeStyleBean> themeStyleBeans = mHomeCustomLayoutTools.getDetailThemeStyleList();
        ThemeStyleAdapter themeStyleAdapter = new ThemeStyleAdapter(themeStyleBeans);
        themeStyleAdapter.setItemKeyListener(new ThemeStyleAdapter.OnThemeItemKeyListener() {
            @Override
            public boolean onKey(View v, int position, ThemeStyleAdapter.ThemeStyleViewHolder holder, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Same left-edge handling as the collection row, plus a guard on the down key.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (position == 0) {
                                return ((SettingActivity) getActivity()).backToNavigation();
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // While a card in this row has focus, the down press is consumed, so
                            // focus cannot move out of the row downward.
                            View focusedChild = viewBinding.rvDetailThemeStyle.getFocusedChild();
                            if (focusedChild != null) {
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onItemClick(int position, ThemeStyleBean themeStyleBean) {
                for (int i = 0; i < themeStyleAdapter.getList().size(); i++) {
                    ThemeStyleBean themeStyleBean1 = themeStyleAdapter.getList().get(i);
                    if (themeStyleBean1 == themeStyleBean) {
                        if (!themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(true);
                            themeStyleAdapter.notifyItemChanged(i);

                            // The detail row writes its choice to the detail style in the config;
                            // otherwise it behaves like the collection row.
                            HomeTheater.getTheater().getConfig().setDetailUiModelStyle(themeStyleBean1.getStyleType());
                        }
                    } else {
                        if (themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(false);
                            themeStyleAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        viewBinding.rvDetailThemeStyle.setItemAnimator(null);
        viewBinding.rvDetailThemeStyle.addItemDecoration(new SpacingItemDecoration(PosterUtils.dp2px(getContext(), 10)));
        viewBinding.rvDetailThemeStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvDetailThemeStyle.setAdapter(themeStyleAdapter);
    }

    private void initHomeThemeStyleAdapter() {
        List<ThemeStyleBean> themeStyleBeans = mHomeCustomLayoutTools.getHomeThemeStyleList();

        // The selected index is found before the adapter is built so that visibility can be set
        // once the list is attached; if several are selected the last one counts.
        int selectPosition = -1;
        for (int i = 0; i < themeStyleBeans.size(); i++) {
            ThemeStyleBean bean = themeStyleBeans.get(i);
            if (bean.isSelected()) {
                selectPosition = i;
            }
        }
        ThemeStyleAdapter themeStyleAdapter = new ThemeStyleAdapter(themeStyleBeans);
        themeStyleAdapter.setItemKeyListener(new ThemeStyleAdapter.OnThemeItemKeyListener() {
            @Override
            public boolean onKey(View v, int position, ThemeStyleAdapter.ThemeStyleViewHolder holder, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (position == 0) {
                                return ((SettingActivity) getActivity()).backToNavigation();
                            }
                            break;

                        default:
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onItemClick(int position, ThemeStyleBean themeStyleBean) {
                for (int i = 0; i < themeStyleAdapter.getList().size(); i++) {
                    ThemeStyleBean themeStyleBean1 = themeStyleAdapter.getList().get(i);
                    if (themeStyleBean1 == themeStyleBean) {
                        if (!themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(true);
                            themeStyleAdapter.notifyItemChanged(i);
                            // Writing the config and updating the views happen only when the
                            // selection really changes.
                            keepHomeThemeStyle(themeStyleBean1);
                        }
                    } else {
                        if (themeStyleBean1.isSelected()) {
                            themeStyleBean1.setSelected(false);
                            themeStyleAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        viewBinding.rvThemeStyle.setItemAnimator(null);
        viewBinding.rvThemeStyle.addItemDecoration(new SpacingItemDecoration(PosterUtils.dp2px(getContext(), 10)));
        viewBinding.rvThemeStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvThemeStyle.setAdapter(themeStyleAdapter);
        // With no selected bean, the home-only options keep their layout visibility.
        if (selectPosition != -1) {
            initThemeStyleView(themeStyleBeans.get(selectPosition));
        }
    }

    private void initThemeStyleView(ThemeStyleBean styleBean) {
        // Sets only visibility, not alpha or clickability; a type that matches none of the four
        // constants leaves visibility unchanged.
        if (styleBean.getStyleType() == TYPE_NEW.ordinal() || styleBean.getStyleType() == TYPE_V4.ordinal() ||
                styleBean.getStyleType() == TYPE_SORT.ordinal()
        ) {
            viewBinding.homeLayoutCustom.setVisibility(View.VISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.VISIBLE);
        } else if (styleBean.getStyleType() == TYPE_LIST.ordinal()) {
            // INVISIBLE keeps the custom-layout row's space in the layout, while GONE removes the
            // start-source row completely.
            viewBinding.homeLayoutCustom.setVisibility(View.INVISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.GONE);
        }
    }

    private void keepHomeThemeStyle(ThemeStyleBean themeStyleBean1) {
        // Each style sets visibility and v2 mode, and three of them write a literal home style
        // code: 1 for NEW, 4 for V4 and 0 for SORT. These codes are separate from the ordinals
        // used in the comparisons.
        if (themeStyleBean1.getStyleType() == TYPE_NEW.ordinal()) {
            viewBinding.homeLayoutCustom.setVisibility(View.VISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.VISIBLE);
            homeV2Mode(true);

            HomeTheater.getTheater().getConfig().setHomeUiModelStyle(1);
        } else if (themeStyleBean1.getStyleType() == TYPE_V4.ordinal()) {
            viewBinding.homeLayoutCustom.setVisibility(View.VISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.VISIBLE);
            homeV2Mode(true);

            HomeTheater.getTheater().getConfig().setHomeUiModelStyle(4);
        } else if (themeStyleBean1.getStyleType() == TYPE_LIST.ordinal()) {
            viewBinding.homeLayoutCustom.setVisibility(View.INVISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.GONE);
            // LIST only turns v2 mode off; it writes no home style code to the config.
            homeV2Mode(false);
        } else if (themeStyleBean1.getStyleType() == TYPE_SORT.ordinal()) {
            viewBinding.homeLayoutCustom.setVisibility(View.VISIBLE);
            viewBinding.rlStartSourceType.setVisibility(View.VISIBLE);
            homeV2Mode(true);

            HomeTheater.getTheater().getConfig().setHomeUiModelStyle(0);
        }
        // Runs for every type, including unknown ones, which fall into the dimmed branch of
        // showMainStyle.
        showMainStyle(themeStyleBean1.getStyleType());
    }
}

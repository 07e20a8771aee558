/*
 * Settings screen where the user picks a poster size, a list view style and a start source type,
 * and turns poster overlays on or off, with a sample poster item as a live preview. onCreateView
 * builds the view once and reads saved values from shared preferences into the fields. It then
 * wires the radio buttons and check boxes to two checked-change handlers and calls
 * setCheckBoxState to sync the widgets and draw the preview. Each handler stores the new value in
 * a field, passes it to a newly built AggregationPresenter and refreshes the preview through the
 * show methods. showPoster must run before any show method that touches mItem, because it is what
 * inflates the preview item. onKey adjusts D-pad focus between the size buttons and the check
 * boxes, and onClick opens the choice dialogs.
 */
package com.selnolia.poster.fragment.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.dialog.CustomHomeLayoutDialog;
import com.selnolia.poster.dialog.SettingItemsDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.tool.SettingItemListener;

public class PosterViewFragment extends Fragment
		implements View.OnKeyListener, View.OnClickListener {

	/**
	 * Inflated only once, so later onCreateView calls return the same view and keep the current
	 * field values instead of reading preferences again.
	 */
	private View mContentView = null;
	/**
	 * The size radio button that is currently checked. onSizeCheckedChanged unchecks it by hand
	 * when another size is picked. It stays null until a button matching mSize is set up or
	 * clicked.
	 */
	private CompoundButton mSelectedSize = null;

	/**
	 * Preview poster that showPoster inflates and places in poster_view. It is replaced on every
	 * size change, and the show methods toggle its overlays.
	 */
	private View mItem;
	/**
	 * Poster size code, one of 0, -1, -2 or -3, matching the four size buttons. With -3 the title,
	 * rate, label, watched and lock options are dimmed and made unclickable.
	 */
	private int mSize = 0;
	private boolean mShowName;
	private boolean mShowRate;
	private boolean mShowLabel;
	private boolean mShowLock;
	private boolean mShowWatched;
	private boolean mShowDetailPath;
	private boolean mStartSourceType;
	private boolean mShowCharacterEnable;
	private boolean mPlayUseClearlogo;
	private boolean mShowRecommend;

	/**
	 * Choices for the list view style. Each item's setting value equals its array index, so
	 * mViewStyle can index this array directly.
	 */
	private SettingItem[] settingItems;
	/**
	 * List view style setting from 0 to 2. Only 0 (poster view) enables the size rows in
	 * setSizeLayout.
	 */
	private int mViewStyle;

	private boolean mMainStyleHomeV2;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		// Reading preferences and wiring listeners happen only on the first call.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.setting_poster_view_fragment, container, false);
			SharedPreferences sp = HomeTheater.getSharedPreferences(getActivity());
			// When nothing is saved, -1 is used, which checks the short poster button.
			mSize = sp.getInt("listMode", -1);
			mViewStyle = sp.getInt("viewStyle", 0);
			CompoundButton.OnCheckedChangeListener listener = this::onSizeCheckedChanged;
			// Each size button checks itself when its value equals mSize, so mSize has to be read
			// before these calls.
			setupSizeButton(mContentView, R.id.poster_long_pressed, 0, listener);
			setupSizeButton(mContentView, R.id.poster_short_pressed, -1, listener);
			setupSizeButton(mContentView, R.id.poster_very_length_pressed, -2, listener);
			setupSizeButton(mContentView, R.id.poster_lowest_pressed, -3, listener);
			mShowName = sp.getBoolean("showName", true);
			mShowRate = sp.getBoolean("showRate", true);
			mShowLabel = sp.getBoolean("showLabel", true);
			mShowWatched = sp.getBoolean("showWatched", false);
			mShowDetailPath = sp.getBoolean("showDetailPath", true);
			mShowLock = sp.getBoolean("showLock", true);
			mMainStyleHomeV2 = sp.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
			mShowRecommend = sp.getBoolean("show_recommend", true);
			mStartSourceType = sp.getBoolean("start_source_type", false);
			// This value comes from the theater config, not from the preferences, and
			// playUseClearlogo writes it back there.
			mPlayUseClearlogo = HomeTheater.getTheater().getConfig().isPlayUseClearlogo();
			final String language = HomeTheater.getTheater().getConfig().getLanguage();
			// The default depends on the language. For example, "zh_CN" or "en" match the pattern
			// and pass true to isCharacterEnable, while "fr" passes false. A saved characterEnable
			// value overrides that default.
			mShowCharacterEnable = sp.getBoolean("characterEnable", HomeTheater.getTheater().getAppConfig().isCharacterEnable(language.matches("(zh|en).*")));
			settingItems = new SettingItem[3];
			settingItems[0] = new SettingItem(0,  R.string.list_view_poster);
			settingItems[1] = new SettingItem(1, R.string.list_view_media_list);
			settingItems[2] = new SettingItem(2, R.string.list_view_detail);
			// This needs settingItems and every field above to be set first, because it reads all
			// of them.
			setCheckBoxState();
			// Opens the home layout dialog. showMainStyle dims this button and makes it
			// unclickable when the V2 home style is off.
			mContentView.findViewById(R.id.main_style_go).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CustomHomeLayoutDialog(getContext()).show();
				}
			});
		}
		return mContentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// showLock reads the static HomeTheater.sPasswordProtection, so the lock row and preview
		// are reapplied on each resume to reflect its current value.
		showLock();
	}

	private void setCheckBoxState(){
		// A single listener is shared by every check box, including the main style box.
		// onLabelCheckedChanged routes each change by view id.
		CompoundButton.OnCheckedChangeListener listener = this::onLabelCheckedChanged;
		setupLabelAndTitleButton(mContentView, R.id.poster_title_pressed, mShowName, listener);
		setupLabelAndTitleButton(mContentView, R.id.poster_rate_pressed, mShowRate, listener);
		setupLabelAndTitleButton(mContentView, R.id.poster_label_pressed, mShowLabel, listener);
		setupLabelAndTitleButton(mContentView, R.id.poster_lock_pressed, mShowLock, listener);
		setupLabelAndTitleButton(mContentView, R.id.poster_watched_pressed, mShowWatched, listener);
		setupLabelAndTitleButton(mContentView,R.id.poster_detail_path_pressed, mShowDetailPath, listener);
		// This box is bound to the static HomeTheater.sShowControlPanel rather than a field of
		// this class.
		setupLabelAndTitleButton(mContentView,R.id.poster_show_path_pressed, HomeTheater.sShowControlPanel, listener);
		setupLabelAndTitleButton(mContentView,R.id.poster_show_recommend_pressed, mShowRecommend, listener);
		setupLabelAndTitleButton(mContentView,R.id.poster_show_character_enable_pressed, mShowCharacterEnable, listener);
		setupLabelAndTitleButton(mContentView,R.id.poster_show_use_clearlogo_pressed, mPlayUseClearlogo, listener);
		mContentView.findViewById(R.id.start_source_type_go).setOnClickListener(this);
		mContentView.findViewById(R.id.start_source_type_go).setOnKeyListener(this);
		// When the list mode feature is off, the list style row is hidden and gets no listeners.
		if (TheaterConfig.IS_LIST_MODE_FUNCTION) {
			mContentView.findViewById(R.id.poster_list_view_style).setOnClickListener(this);
			mContentView.findViewById(R.id.poster_list_view_style).setOnKeyListener(this);
		}else {
			mContentView.findViewById(R.id.poster_list_view_style).setVisibility(View.GONE);
		}
		// true means all source types and false means the last source type, the same mapping
		// onClick uses for dialog settings 1 and 0.
		if (mStartSourceType) {
			setStartSourceTypeText(getString(R.string.all_source_type));
		}else{
			setStartSourceTypeText(getString(R.string.last_source_type));
		}
		// showPoster has to come first, because it creates mItem and the show calls after it
		// dereference mItem.
		showPoster();
		showTitle();
		showRate();
		showLabel();
		showLock();
		showWatched();
		// mViewStyle must be 0, 1 or 2 here, since it indexes the three-element settingItems
		// array.
		setPosterViewTypeText(getString(settingItems[mViewStyle].getName()));
		setSizeLayout();
		// The main style row is shown only when the V2 home is enabled and the new UI is not in
		// use.
		if (TheaterConfig.IS_SHOW_V2_HOME) {
			if (TheaterConfig.isUseNewUi) {
				mContentView.findViewById(R.id.main_style_select).setVisibility(View.GONE);
			} else {
				mContentView.findViewById(R.id.main_style_select).setVisibility(View.VISIBLE);
				setMainStyle(mContentView, R.id.main_style_pressed, mMainStyleHomeV2, listener);
				showMainStyle();
			}
		} else {
			mContentView.findViewById(R.id.main_style_select).setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setupLabelAndTitleButton, this attaches the listener before setChecked. If the saved
	 * value differs from the box's initial state, the call fires onLabelCheckedChanged, which
	 * pushes the same value to homeV2Mode again and refreshes showMainStyle.
	 */
	private void setMainStyle(View mContentView, int mainStylePressed, boolean mMainStyle, CompoundButton.OnCheckedChangeListener listener) {
		CheckBox checkBox = mContentView.findViewById(mainStylePressed);
		checkBox.setOnCheckedChangeListener(listener);
		checkBox.setChecked(mMainStyle);
		checkBox.setOnKeyListener(this);
	}

	/**
	 * The button is checked before its listener is attached, so restoring the saved size does not
	 * call setPosterSize. mSelectedSize records the restored button so a later pick can uncheck
	 * it.
	 */
	private void setupSizeButton(View view, int btnId, int value,
	                             CompoundButton.OnCheckedChangeListener listener){
		RadioButton btn = view.findViewById(btnId);
		if (value == mSize) {
			btn.setChecked(true);
			mSelectedSize = btn;
		}
		btn.setOnCheckedChangeListener(listener);
		btn.setOnKeyListener(this);
	}

	/**
	 * setChecked runs before the listener is attached, so restoring the saved state is not sent
	 * back to the presenter.
	 */
	private void setupLabelAndTitleButton(View view, int viewId, boolean checked,
	                                    CompoundButton.OnCheckedChangeListener listener){
		CheckBox checkBox = view.findViewById(viewId);
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(listener);
		checkBox.setOnKeyListener(this);
	}

	/**
	 * Only the newly checked button is handled. Unchecking mSelectedSize re-enters this method
	 * with checked false, and that call does nothing.
	 */
	private void onSizeCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			if (mSelectedSize != null) {
				mSelectedSize.setChecked(false);
			}
			mSelectedSize = button;
			// Each button id maps to the same size code that setupSizeButton gave it in
			// onCreateView.
			switch (button.getId()) {
				case R.id.poster_long_pressed:
					setPosterSize(0);
					break;
				case R.id.poster_short_pressed:
					setPosterSize(-1);
					break;
				case R.id.poster_very_length_pressed:
					setPosterSize(-2);
					break;
				case R.id.poster_lowest_pressed:
					setPosterSize(-3);
					break;
				default:
					break;
			}
		}
	}

	private void onLabelCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
			case R.id.poster_label_pressed:
				setPosterLabel(checked);
				break;
			// Besides storing the mode, the dim and clickable state of the dependent rows is
			// refreshed.
			case R.id.main_style_pressed:
				homeV2Mode(checked);
				showMainStyle();
				break;
			case R.id.poster_rate_pressed:
				setPosterRate(checked);
				break;
			case R.id.poster_title_pressed:
				setPosterTitle(checked);
				break;
			case R.id.poster_lock_pressed:
				setPosterLock(checked);
				break;
			case R.id.poster_watched_pressed:
				setWatchedIcon(checked);
				break;
			case R.id.poster_show_character_enable_pressed:
				showCharacterEnable(checked);
				break;
			case R.id.poster_show_use_clearlogo_pressed:
				playUseClearlogo(checked);
				break;
			case R.id.poster_detail_path_pressed:
				setShowDetailPath(checked);
				break;
			case R.id.poster_show_path_pressed:
				showPath(checked);
				break;
			case R.id.poster_show_recommend_pressed:
				showRecommend(checked);
				break;
			default:
				break;
		}
	}

	/**
	 * Every toggle below follows one pattern: store the field, pass the value to a new
	 * AggregationPresenter, then refresh the matching preview overlay where one exists. No
	 * presenter is kept.
	 */
	private void setWatchedIcon(boolean checked) {
		mShowWatched = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showWatched(mShowWatched);
		showWatched();
	}

	private void setPosterLabel(boolean checked){
		mShowLabel = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showLabel(mShowLabel);
		showLabel();
	}

	private void setPosterLock(boolean checked) {
		mShowLock = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showLock(mShowLock);
		showLock();
	}

	private void setPosterRate(boolean checked) {
		mShowRate = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showRate(mShowRate);
		showRate();
	}

	private void setPosterTitle(boolean checked) {
		mShowName = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showTitle(mShowName);
		showTitle();
	}

	/**
	 * There is no preview refresh here, because the sample item has no detail path view.
	 */
	private void setShowDetailPath(boolean checked) {
		mShowDetailPath = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showDetailPath(mShowDetailPath);
	}

	private void showPath(boolean checked) {
		// This writes the shared static flag, so other code reading HomeTheater.sShowControlPanel
		// sees the change.
		HomeTheater.sShowControlPanel = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showPath(HomeTheater.sShowControlPanel);
	}

	private void showRecommend(boolean checked) {
		mShowRecommend = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showRecommend(mShowRecommend);
	}

	private void showCharacterEnable(boolean checked) {
		mShowCharacterEnable = checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.showCharacterEnable(checked);
	}

	private void playUseClearlogo(boolean checked) {
		mPlayUseClearlogo = checked;
		// The value is set on the theater config directly and also passed through the presenter.
		HomeTheater.getTheater().getConfig().setIsPlayUseClearlogo(mPlayUseClearlogo);
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.setIsPlayUseClearlogo(checked);
	}

	private void homeV2Mode(boolean checked) {
		mMainStyleHomeV2 =checked;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.homeV2Mode(checked);
	}

	// Size options are only active for the poster view style (0)
	private void setSizeLayout() {
		// Dimmed to 0.3 alpha for any style other than poster view.
		mContentView.findViewById(R.id.poster_style_layout).setAlpha(mViewStyle == 0 ? 1 : 0.3f);
		mContentView.findViewById(R.id.poster_size_layout).setAlpha(mViewStyle == 0 ? 1 : 0.3f);
		int[] arr = {R.id.poster_long_pressed, R.id.poster_short_pressed, R.id.poster_very_length_pressed, R.id.poster_lowest_pressed};
		// Making the four size buttons unclickable is what blocks size changes outside poster
		// view.
		for (int id : arr) {
			mContentView.findViewById(id).setClickable(mViewStyle == 0);
		}
	}

	/**
	 * A size change rebuilds the preview item, so every overlay has to be reapplied to the new
	 * mItem after showPoster replaces it.
	 */
	private void setPosterSize(int index) {
		mSize = index;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.setPosterSize(mSize);
		showPoster();
		showRate();
		showLabel();
		showLock();
		showTitle();
		showWatched();
	}

	/**
	 * When the V2 home style is off, the start source row, the recommend box and the home layout
	 * button are dimmed to 0.3 alpha and become unclickable.
	 */
	private void showMainStyle() {
		mContentView.findViewById(R.id.poster_show_recommend_pressed).setClickable(mMainStyleHomeV2);
		if (mMainStyleHomeV2) {
			mContentView.findViewById(R.id.start_source_type_go).setAlpha(1);
			mContentView.findViewById(R.id.start_source_type_go).setClickable(true);
			mContentView.findViewById(R.id.poster_show_recommend_pressed).setAlpha(1);
			mContentView.findViewById(R.id.poster_show_recommend_pressed).setClickable(true);
			mContentView.findViewById(R.id.main_style_go).setAlpha(1);
			mContentView.findViewById(R.id.main_style_go).setClickable(true);
		} else {
			mContentView.findViewById(R.id.start_source_type_go).setAlpha(0.3f);
			mContentView.findViewById(R.id.start_source_type_go).setClickable(false);
			mContentView.findViewById(R.id.poster_show_recommend_pressed).setAlpha(0.3f);
			mContentView.findViewById(R.id.poster_show_recommend_pressed).setClickable(false);
			mContentView.findViewById(R.id.main_style_go).setAlpha(0.3f);
			mContentView.findViewById(R.id.main_style_go).setClickable(false);
		}
	}

	private void showLabel() {
		// Size -3 dims and disables the label option and leaves the preview's label as inflated.
		if (mSize != -3) {
			mContentView.findViewById(R.id.poster_label_pressed).setAlpha(1);
			mContentView.findViewById(R.id.poster_label_pressed).setClickable(true);
			mItem.findViewById(R.id.iv_poster_label_right_tip).setVisibility(mShowLabel ? View.VISIBLE : View.GONE);
		} else {
			mContentView.findViewById(R.id.poster_label_pressed).setAlpha(0.3f);
			mContentView.findViewById(R.id.poster_label_pressed).setClickable(false);
		}
	}

	private void showRate() {
		// The rate option is clickable for every size except -3.
		mContentView.findViewById(R.id.poster_rate_pressed).setClickable(mSize != -3);
		if (mSize != -3) {
			mContentView.findViewById(R.id.poster_rate_pressed).setAlpha(1);
			mItem.findViewById(R.id.poster_rate_layout).setVisibility(mShowRate ? View.VISIBLE : View.GONE);
		} else {
			mContentView.findViewById(R.id.poster_rate_pressed).setAlpha(0.3f);
		}
	}

	private void showTitle(){
		mContentView.findViewById(R.id.poster_title_pressed).setClickable(mSize != -3);
		if (mSize != -3) {
			mContentView.findViewById(R.id.poster_title_pressed).setAlpha(1);
			mItem.findViewById(R.id.poster_title_text).setVisibility(mShowName ? View.VISIBLE : View.GONE);
		} else {
			mContentView.findViewById(R.id.poster_title_pressed).setAlpha(0.3f);
		}
	}

	private void showWatched(){
		mContentView.findViewById(R.id.poster_watched_pressed).setClickable(mSize != -3);
		if (mSize != -3) {
			mContentView.findViewById(R.id.poster_watched_pressed).setAlpha(1);
			mItem.findViewById(R.id.iv_poster_watching_icon).setVisibility(mShowWatched ? View.VISIBLE : View.GONE);
		} else {
			mContentView.findViewById(R.id.poster_watched_pressed).setAlpha(0.3f);
		}
	}

	private void showLock(){
		// The lock overlay shows only when both the lock option and password protection are on.
		// Without password protection, the lock toggle is dimmed and unclickable at any size.
		if (mSize != -3) {
			mContentView.findViewById(R.id.poster_lock_icon).setAlpha(HomeTheater.sPasswordProtection ? 1 : 0.3f);
			mItem.findViewById(R.id.lock_icon_right_top).setVisibility((mShowLock && HomeTheater.sPasswordProtection) ? View.VISIBLE : View.GONE);
			mContentView.findViewById(R.id.poster_lock_pressed).setClickable(HomeTheater.sPasswordProtection);
		} else {
			mContentView.findViewById(R.id.poster_lock_icon).setAlpha(0.3f);
			mContentView.findViewById(R.id.poster_lock_pressed).setClickable(false);
		}
	}

	/**
	 * Inflates the sample item that matches mSize and swaps it in for the previous one. Any other
	 * code, such as a stored listMode of 1, throws IllegalArgumentException.
	 */
	private void showPoster() {
		RelativeLayout layout = mContentView.findViewById(R.id.poster_view);
		switch (mSize) {
			case 0:
				mItem = initItem(layout, R.layout.list_item_big_poster_device);
				break;
			case -1:
				mItem = initItem(layout, R.layout.list_item_short_poster_device);
				break;
			case -2:
				mItem = initItem(layout, R.layout.list_item_poster_very_long);
				break;
			case -3:
				// Size -3 skips initItem, so no sample rating or title text is filled in.
				mItem = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_no_text_poster_device, layout, false);
				break;
			default:
				throw new IllegalArgumentException("Invalid poster size parameter");
		}

		// The null check lets layouts that lack the label view pass without a placeholder image.
		if (mItem.findViewById(R.id.iv_poster_label_right_tip) != null) {
			((ImageView) mItem.findViewById(R.id.iv_poster_label_right_tip)).setImageResource(R.drawable.folder_placeholder_long);
		}
		// Clearing first keeps exactly one preview item inside poster_view.
		layout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(mItem, lp);
	}

	/**
	 * Fills in sample content: a rating of "8" plus ".8", which reads as 8.8, and a masked title.
	 * Rate and title are forced visible here, and the show methods then hide them according to the
	 * options.
	 */
	private View initItem(ViewGroup parent, int id){
		View item = LayoutInflater.from(getActivity()).inflate(id, parent, false);
		item.findViewById(R.id.poster_rate_layout).setVisibility(View.VISIBLE);
		((TextView)item.findViewById(R.id.poster_rate)).setText("8");
		((TextView)item.findViewById(R.id.poster_second_rate)).setText(".8");

		item.findViewById(R.id.poster_title).setVisibility(View.VISIBLE);
		((TextView)item.findViewById(R.id.poster_title_text)).setText("*****");
		return item;
	}

	private void setPosterViewTypeText(String type){
		((TextView)mContentView.findViewById(R.id.tv_list_view_style)).setText(type);
	}

	private void setStartSourceTypeText(String type){
		((TextView)mContentView.findViewById(R.id.tv_start_source_type)).setText(type);
	}

	private void startSourceType(boolean start) {
		mStartSourceType = start;
		AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
		presenter.startSourceType(start);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled. Returning true consumes the key, and false leaves it
		// to the default focus search.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Views in the right-hand column keep the default focus search
					switch (v.getId()) {
						case R.id.poster_rate_pressed:
						case R.id.poster_watched_pressed:
						case R.id.poster_short_pressed:
						case R.id.poster_lowest_pressed:
							return false;
					}
					// For any other view, a left press goes to the host's backToNavigation, and
					// its result decides whether the key is consumed. The host activity must be a
					// SettingActivity.
					return ((SettingActivity)getActivity()).backToNavigation();
				case KeyEvent.KEYCODE_DPAD_UP:
					// Up from the list style row is consumed, so focus cannot move above it.
					if (v.getId() == R.id.poster_list_view_style) {
						return true;
					}
					if (v.getId() == R.id.poster_title_pressed) {
						// Up from the title box moves focus to the very-long size button.
						return mContentView.findViewById(R.id.poster_very_length_pressed).requestFocus();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// When the V2 home is off, down from the clearlogo box is consumed.
					if (!TheaterConfig.IS_SHOW_V2_HOME && v.getId() == R.id.poster_show_use_clearlogo_pressed) {
						return true;
					}
					// Down from the very-long or lowest size button moves focus to the title box.
					if (v.getId() == R.id.poster_very_length_pressed || v.getId() == R.id.poster_lowest_pressed) {
						return mContentView.findViewById(R.id.poster_title_pressed).requestFocus();
					}
					break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dialog setting 0 maps to last source (false) and 1 to all sources (true). The row label
		// is then set from the chosen item's name.
		if (v.getId() == R.id.start_source_type_go){
			SettingItem[] startSourceType = {new SettingItem(0, R.string.last_source_type), new SettingItem(1, R.string.all_source_type)};
			SettingItemsDialog dialog = new SettingItemsDialog(getActivity(), R.style.MyDialog, R.string.title_start_source_type_setting, startSourceType);
			dialog.setOnSettingItemListener(new SettingItemListener() {
				@Override
				public void onSettingItem(SettingItem item) {
					int setting = item.getSetting();
					int name = item.getName();
					if (setting == 0) {
						startSourceType(false);
					}else{
						startSourceType(true);
					}
					setStartSourceTypeText(getString(name));
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.poster_list_view_style) {
			// Unlike the other options, the chosen style is written straight to preferences under
			// "viewStyle" rather than through the presenter. Then only the size rows are
			// re-dimmed, and the preview item is not rebuilt.
			SettingItemsDialog dialog = new SettingItemsDialog(getActivity(), R.style.MyDialog, R.string.title_list_view_style_setting, settingItems);
			dialog.setOnSettingItemListener(new SettingItemListener() {
				@Override
				public void onSettingItem(SettingItem item) {
					int setting = item.getSetting();
					int name = item.getName();
					mViewStyle = setting;
					HomeTheater.getSharedPreferences(getContext()).edit().putInt("viewStyle", setting).apply();
					setPosterViewTypeText(getString(name));
					setSizeLayout();
				}
			});
			dialog.show();
		}
	}

}

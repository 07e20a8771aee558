/*
 * Drives a settings screen: rows, switches and two seek bars in one cached layout are bound to
 * values in the theater config and in shared preferences, each change is written back at once, and
 * the matching value text is redrawn. Clicking a row opens a choice dialog whose listener stores
 * the pick and calls the row's update method. Switches go through onCheckedChanged and bars
 * through onProgressChanged. A singleton rating presenter is registered in onAttach and released
 * in onDetach, and its progress callbacks reach the screen through RatingHandler once onCreateView
 * has built it. D-pad keys are filtered in onKey to return to the activity's navigation or hold
 * focus in place, focus changes slide the layout so the focused row stays clear of the screen
 * edges, and some rows show a popup tip after half a second of focus.
 */
package com.selnolia.poster.fragment.setting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.R;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.dialog.SettingItemsDialog;
import com.selnolia.poster.dialog.SortFilterDialog;
import com.selnolia.poster.dialog.UpdateRatingDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.scrape.match.RatingPresenter;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.OnUpdateRatingListener;
import com.selnolia.poster.tool.ImageCacheHelper;
import com.selnolia.poster.tool.ViewAnimatorBuilder;
import com.selnolia.poster.tool.SettingItemListener;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.ScrollLinearLayout;

import java.lang.reflect.Method;

import app.data.AppSettings;

/**
 * Acts as the single focus, click, key, checked and seek bar listener for every wired view,
 * telling them apart by view id.
 */
public class PreferenceFragment extends Fragment implements View.OnKeyListener,OnUpdateRatingListener, View.OnClickListener,View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Default tip action that shows the popup at the right edge beside the auto-play value text.
     * onFocusChange overwrites this field with a TipRunnable each time a tip view gains focus, and
     * removeCallbacks only cancels whichever instance the field holds at that moment.
     */
    Runnable POP_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            pop.showAtLocation((View) contentView.findViewById(R.id.value_auto_play_trailer_or_audio), Gravity.RIGHT, 30, 0);
        }
    };
    private TextView mRatingTxt;
    private TextView mApiTxt;
    private TextView mTvApiTxt;
    /**
     * Mirrors whether the rating update is running. It is seeded in onAttach from the presenter
     * and then flipped by onUpdateStart and onUpdateComplete; ratingSetting reads it to refuse the
     * source picker mid-update.
     */
    private boolean mIsRating = false;
    private TextView mNfoTxt;
    private TextView mRecentlyTxt;
    /**
     * Full display height from getRealMetrics, captured once when the layout is first inflated.
     */
    private int mHeightPixel;
    private ScrollLinearLayout myScrollView;
    private TextView trailerTimeSubtitle;
    private TextView enterDetailSubtitle;
    private TextView autoPlayTrailerOrAudioTxt;
    private TextView mTvFilterSizeValue,tvAutoUpdateTimeValue;
    /**
     * Built at the end of the first onCreateView, so it is still null while the initial switch
     * states are applied; updateRating(float) and the unconnected-devices branch check for null.
     */
    private RatingHandler mHandler = null;
    /**
     * Built lazily by SHOW_LOAD_DIALOG and reused for later shows.
     */
    private LoadDialog mLoadDialog;
    private TextView mSortFilterSubtitle,mScanFilterSubtitle;
    private PopupWindow pop;
    private TextView mPopTip;
    private ObjectAnimator mPageDownObjectAnimator;
    /**
     * Inflated view cached across onCreateView calls, so lookups and listener wiring happen once
     * while the value refreshes below run every time.
     */
    private View contentView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RatingPresenter presenter = RatingPresenter.getInstance();
        presenter.registerListener(this);
        mIsRating = presenter.isRating();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first creation inflates and wires listeners; a later call with the view cached
        // skips straight to the refresh calls.
        if(contentView == null){
            contentView = inflater.inflate(R.layout.fragment_setting, container, false);
            // Needs contentView assigned just above, since it looks rows up inside it.
            setTrailerSwitchVis();
            mRatingTxt = contentView.findViewById(R.id.rating_value);
            mApiTxt = contentView.findViewById(R.id.movie_api_value);
            mTvApiTxt = contentView.findViewById(R.id.tv_api_value);
            mNfoTxt = contentView.findViewById(R.id.nfo_value);
            mRecentlyTxt = contentView.findViewById(R.id.recently_add_value);
            myScrollView = contentView.findViewById(R.id.setting_scroll);
            trailerTimeSubtitle = contentView.findViewById(R.id.trailer_time_preference_subtitle);
            enterDetailSubtitle = contentView.findViewById(R.id.enter_detail_subtitle);
            autoPlayTrailerOrAudioTxt = contentView.findViewById(R.id.value_auto_play_trailer_or_audio);
            mSortFilterSubtitle = contentView.findViewById(R.id.sort_filter_subtitle);
            mScanFilterSubtitle = contentView.findViewById(R.id.scan_filter_subtitle);
            mTvFilterSizeValue = contentView.findViewById(R.id.filter_file_size_value);
            tvAutoUpdateTimeValue = contentView.findViewById(R.id.tv_auto_update_time_value);
            // Each clickable row gets focus, click and key handling from this fragment; onClick
            // then dispatches on the row id.
            setupListener(contentView, R.id.rating);
            setupListener(contentView, R.id.nfo_setting);
            setupListener(contentView,R.id.filter_file_size);
            setupListener(contentView, R.id.movie_api);
            setupListener(contentView, R.id.tv_api);
            setupListener(contentView, R.id.recently_add);
            setupListener(contentView, R.id.trailer_time_preference);
            setupListener(contentView, R.id.enter_detail_preference);
            setupListener(contentView, R.id.auto_play_trailer_or_audio);
            setupListener(contentView, R.id.sort_filter);
            setupListener(contentView, R.id.scan_filter);
            setupListener(contentView, R.id.auto_update_time);

            TheaterConfig config = HomeTheater.getTheater().getConfig();
            // setupSwitch attaches the listener before setChecked. A switch whose layout default
            // differs from the stored value therefore fires onCheckedChanged once here, writing
            // the same value back.
            setupSwitch(contentView,R.id.local_image_support_switch, config.isLocalImageSupport());
            // The official-host row stays hidden unless the config reports Chinese, and its switch
            // is only wired when the row is shown.
            if(TheaterConfig.getInstance().isChinese()){
                contentView.findViewById(R.id.force_use_official_host_item).setVisibility(View.VISIBLE);
                setupSwitch(contentView,R.id.force_use_official_host_switch, config.isFourceUseSelnoliaHttpSwitch());
            }
            setupSwitch(contentView, R.id.auto_update_switch, config.isAutoUpdate());
            setupSwitch(contentView, R.id.sort_filter_switch, TheaterConfig.sSortFilter);
            setupSwitch(contentView, R.id.use_mediainfo_switch, config.isUseMediaInfo());
            setupSwitch(contentView, R.id.enter_show_subtitle_audio_setting_switch, config.isShowSubtitleAudioSetting());
            setupSwitch(contentView, R.id.movie_rating_tomatoes_switch, config.isDisplayRatingTomatoes());
            setupSwitch(contentView, R.id.grid_layout_auto_play_audio_switch, config.isGridLayoutAutoPlayAudio());
            setupSwitch(contentView, R.id.movie_category_collection_year_switch, config.isDisplayCollectionYear());
            setupSwitch(contentView, R.id.grid_layout_auto_show_float_window_switch, config.isGridLayoutAutoShowFloat());

            contentView.findViewById(R.id.auto_play_trailer_audio_non_switch).setOnFocusChangeListener(this);
            // When the fixed flag is false the auto-scan row is made visible and bound to the
            // config value.
            if (!TheaterConfig.FIXED_ENABLE_AUTO_SCAN_STORAGE_SWITCH) {
                contentView.findViewById(R.id.auto_scan_storage_item).setVisibility(View.VISIBLE);
                setupSwitch(contentView, R.id.auto_scan_storage_switch, config.isAutoScanStorage());
            }
            SharedPreferences sharedPreferences = HomeTheater.getSharedPreferences(getActivity());
            // These keys are read with a default of true, so an absent entry shows the switch on.
            setupSwitch(contentView, R.id.auto_play_trailer_switch, sharedPreferences.getBoolean("tra", true));
            setupSwitch(contentView, R.id.only_local_trailer_switch, HomeTheater.getTheater().getConfig().getTrailerOnlyLocal());
            setupSwitch(contentView, R.id.dynamic_picture_switch, HomeTheater.getTheater().getConfig().getDynamicPicture());
            contentView.findViewById(R.id.dynamic_picture_switch).setOnFocusChangeListener(this);
            setupSwitch(contentView, R.id.dynamic_picture_priority_path_switch, HomeTheater.getTheater().getConfig().getDynamicPicturePriorityPath());
            setupSwitch(contentView, R.id.auto_play_trailer_audio_non_switch, sharedPreferences.getBoolean("key_trailer_audio", true));
            setupSwitch(contentView, R.id.movie_fanart_switch, sharedPreferences.getBoolean("key_play_show_fanart", true));
            // Defaults when nothing is stored: background enabled, strength 30 and volume 10.
            boolean enabledDynamcBackground = sharedPreferences.getBoolean("dyb", true);
            int dynamicBackgroundStrength = sharedPreferences.getInt("dbs", 30);
            int dynamicBackgroundVolume = sharedPreferences.getInt("dbv", 10);
            setupSwitch(contentView,R.id.dynamic_background,enabledDynamcBackground);
            setupSwitch(contentView,R.id.display_unconnected_devices_switch,HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices());

            SeekBar dynamicBackgroundStrengthSeekBar = contentView.findViewById(R.id.dynamic_background_strength);
            dynamicBackgroundStrengthSeekBar.setOnSeekBarChangeListener(this);
            // Strength is stored in tens but the bar moves in single steps. A stored 30 puts the
            // thumb at 3, and onProgressChanged multiplies back by ten.
            dynamicBackgroundStrengthSeekBar.setProgress(dynamicBackgroundStrength / 10);
            // Key handling on the bar lets onKey go back to navigation on LEFT only once progress
            // is already 0.
            dynamicBackgroundStrengthSeekBar.setOnKeyListener(this);
            TextView dynamicBackgroundStrengthValue = contentView.findViewById(R.id.value_strength);
            // With a value of 30 the label reads "30 %"; the doubled percent sign in the format
            // produces the literal percent.
            dynamicBackgroundStrengthValue.setText(String.format("%s %%", dynamicBackgroundStrength));

            SeekBar dynamicBackgroundVolumeSeekBar = contentView.findViewById(R.id.dynamic_background_volume);
            dynamicBackgroundVolumeSeekBar.setOnSeekBarChangeListener(this);
            // Volume is stored and shown as the raw progress, with no scaling.
            dynamicBackgroundVolumeSeekBar.setProgress(dynamicBackgroundVolume);
            dynamicBackgroundVolumeSeekBar.setOnKeyListener(this);
            TextView dynamicBackgroundVolumeValue = contentView.findViewById(R.id.value_volume);
            dynamicBackgroundVolumeValue.setText(String.format("%s %%", dynamicBackgroundVolume));

            TextView updateTextView = contentView.findViewById(R.id.rating_progress);
            ImageView updateImageView = contentView.findViewById(R.id.update_rating_set);
            // Built after every setupSwitch call, so the initialization callbacks above saw a null
            // handler. If an update is already running, the constructor shows its progress at
            // once.
            mHandler = new RatingHandler(updateTextView, updateImageView);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display size rather than the app window area.
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            mHeightPixel = displayMetrics.heightPixels;
        }

        // These refreshes run on every onCreateView, so returning to the fragment shows values
        // that changed while the view was cached.
        updateRating();
        updateMovieApi();
        updateTvApi();
        updateNfo();
        updateRecentlyAddSort();
        updateTrailerTime();
        updateEnterDetail();
        updateAutoPlayTrailerOrAudio();
        // Adds a global focus listener to the layout's view tree; every later focus move goes
        // through moveChildToCenter.
        autoScrollListener();
        updateSortFilterSubtitle();
        updateScanFilterSubtitle();
        setFilterSize();
        updateAutomaticUpdateTime();
        // Visibility of both rows is recomputed each time from runtime checks rather than fixed in
        // the layout.
        contentView.findViewById(R.id.use_mediainfo_dv).setVisibility(MediaInfoUtils.isMediaInfoEnable()?View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.dynamic_background24).setVisibility(AppSettings.is928Model()? View.VISIBLE : View.GONE);

        // A new popup is made on each onCreateView and shared by the tip runnables. Its content is
        // inflated against a detached RelativeLayout so layout params resolve without attaching.
        pop = new PopupWindow();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.popup_tip, new RelativeLayout(getContext()), false);
        mPopTip = v.findViewById(R.id.tip);
        pop.setContentView(v);
        pop.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return  contentView;
    }

    /**
     * Sets fixed visibility for the trailer-related rows: the video-only row hidden, the rest
     * shown.
     */
    private void setTrailerSwitchVis(){
        contentView.findViewById(R.id.is_only_video)
                .setVisibility(View.GONE);

        contentView.findViewById(R.id.auto_play_trailer_item)
                .setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.auto_play_trailer_or_audio)
                .setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.only_local_trailer_item).setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.movie_fanart_item)
                .setVisibility(View.VISIBLE);

        contentView.findViewById(R.id.dynamic_picture_priority_path_switch)
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId() == R.id.auto_play_trailer_or_audio){
            if(hasFocus){
                POP_RUNNABLE = new TipRunnable(v, getString(R.string.auto_play_trailer_or_audio_tip));
                mHandler.postDelayed(POP_RUNNABLE, 500L);
            }else{
                mHandler.removeCallbacks(POP_RUNNABLE);
                pop.dismiss();
            }
        }else if(v.getId() == R.id.auto_play_trailer_audio_non_switch){
            // This tip depends on a system property read through getProp. With any value other
            // than "1", including the "0" default when it is absent, nothing is posted or
            // dismissed for this switch.
            if(getProp("persist.selnolia.dvdlocal.trailer", "0").equals("1")){
                if(hasFocus){
                    POP_RUNNABLE = new TipRunnable(v, getString(R.string.auto_play_trailer_audio_non_tip));
                    mHandler.postDelayed(POP_RUNNABLE, 500L);
                }else{
                    mHandler.removeCallbacks(POP_RUNNABLE);
                    pop.dismiss();
                }
            }
        }else if(v.getId() == R.id.dynamic_picture_switch){
            if(hasFocus){
                POP_RUNNABLE = new TipRunnable(v, getString(R.string.dynamic_picture_tip));
                mHandler.postDelayed(POP_RUNNABLE, 500L);
            }else{
                mHandler.removeCallbacks(POP_RUNNABLE);
                pop.dismiss();
            }
        }
        // Every view wired to this listener mirrors focus into its selected state, whether or not
        // it has a tip.
        v.setSelected(hasFocus);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.only_local_trailer_switch:
                HomeTheater.getTheater().getConfig().setTrailerOnlyLocal(isChecked);
                break;
            case R.id.auto_play_trailer_switch:
                HomeTheater.getSharedPreferences(getActivity()).edit().putBoolean("tra" , isChecked).apply();
                break;
            case R.id.auto_scan_storage_switch:
                HomeTheater.getTheater().getConfig().setAutoScanStorage(isChecked);
                break;
            case R.id.auto_update_switch:
                new SourcePresenter(HomeTheater.getTheater()).setAutoScan(isChecked);
                break;
            case R.id.sort_filter_switch:
                HomeTheater.getTheater().getConfig().setSortFilter(isChecked);
                break;
            case R.id.movie_category_collection_year_switch:
                HomeTheater.getTheater().getConfig().setDisplayCollectionYear(isChecked);
                break;
            case R.id.grid_layout_auto_play_audio_switch:
                HomeTheater.getTheater().getConfig().setGridLayoutAutoPlayAudio(isChecked);
                break;
            case R.id.grid_layout_auto_show_float_window_switch:
                HomeTheater.getTheater().getConfig().setGridLayoutAutoShowFloat(isChecked);
                break;
            case R.id.use_mediainfo_switch:
                HomeTheater.getTheater().getConfig().setUseMediaInfo(isChecked);
                break;
            case R.id.movie_rating_tomatoes_switch:
                HomeTheater.getTheater().getConfig().setDisplayRatingTomatoes(isChecked);
                break;
            case R.id.local_image_support_switch:
                // Compared with the stored value so the image cache is wiped only on a real
                // change, not when setupSwitch replays the initial state.
                if(HomeTheater.getTheater().getConfig().isLocalImageSupport() != isChecked){
                    HomeTheater.getTheater().getConfig().setLocalImageSupport(isChecked);
                    ImageCacheHelper.clearImageAllCache(getContext());
                }
                break;
            case R.id.force_use_official_host_switch:
                // On a real change the host addresses are rechecked before images are cleared from
                // the cache.
                if(HomeTheater.getTheater().getConfig().isFourceUseSelnoliaHttpSwitch() != isChecked){
                    HomeTheater.getTheater().getConfig().setFourceUseSelnoliaHttpSwitch(isChecked);
                    TheaterService.checkTmdbAndFanartIp(getContext());
                    ImageCacheHelper.clearImageAllCache(getContext());
                }
                break;
            case R.id.enter_show_subtitle_audio_setting_switch:
                HomeTheater.getTheater().getConfig().setShowSubtitleAudioSetting(isChecked);
                break;
            case R.id.auto_play_trailer_audio_non_switch:
                HomeTheater.getSharedPreferences(getActivity()).edit().putBoolean("key_trailer_audio" , isChecked).apply();
                break;
            case R.id.dynamic_picture_switch:
                HomeTheater.getTheater().getConfig().setDynamicPicture(isChecked);
                break;
            case R.id.dynamic_picture_priority_path_switch:
                HomeTheater.getTheater().getConfig().setDynamicPicturePriorityPath(isChecked);
                break;
            case R.id.movie_fanart_switch:
                HomeTheater.getSharedPreferences(getActivity()).edit().putBoolean("key_play_show_fanart" , isChecked).apply();
                break;
            case R.id.dynamic_background:
                switchDynamicBackground(isChecked);
                break;
            case R.id.display_unconnected_devices_switch:
                HomeTheater.getTheater().getConfig().setDisplayPosterUnconnectedDevices(isChecked);
                HomeTheater.getTheater().getDataPresenter().getPostView().updateDisconnectCustomCategorySource();
                // mHandler is null while onCreateView applies initial switch states, so the load
                // dialog and validity check only run for later user toggles.
                if(mHandler != null){
                    // The dialog is delayed 100 ms while the check is posted at once. If the
                    // check's callback reaches hideLoadDialog first, removeCallbacks drops the
                    // pending show, so a fast check never flashes a dialog.
                    mHandler.postDelayed(SHOW_LOAD_DIALOG, 100L);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeTheater.getTheater().getDataPresenter().checkVideoInvalidAsyc(new Function<Boolean>() {
                                @Override
                                public void invoke(Boolean create) {
                                    hideLoadDialog();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves are saved. The setProgress calls in onCreateView report fromUser false,
        // so they do not overwrite storage.
        if(fromUser){
            if(seekBar.getId() == R.id.dynamic_background_strength){
                // Example: moving the strength bar to 5 stores 50 under dbs and shows "50 %".
                int dynamicBackgroundStrength = progress * 10;
                HomeTheater.getSharedPreferences(getActivity()).edit().putInt("dbs", dynamicBackgroundStrength).apply();
                TextView dynamicBackgroundStrengthValue = contentView.findViewById(R.id.value_strength);
                dynamicBackgroundStrengthValue.setText(String.format("%s %%", dynamicBackgroundStrength));
            }else{
                HomeTheater.getSharedPreferences(getActivity()).edit().putInt("dbv", progress).apply();
                TextView dynamicBackgroundVolumeValue = contentView.findViewById(R.id.value_volume);
                dynamicBackgroundVolumeValue.setText(String.format("%s %%", progress));
            }
            // Raised for either bar, as switchDynamicBackground also does on toggle.
            HomeTheater.sDynamicBackgroundSettingChanged = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rating:
                ratingSetting();
                break;
            case R.id.enter_detail_preference:
                enterDetailSetting();
                break;
            case R.id.movie_api:
                movieScrapSetting();
                break;
            case R.id.tv_api:
                tvScrapSetting();
                break;
            case R.id.recently_add:
                recentlyAddedSetting();
                break;
            case R.id.trailer_time_preference:
                trailerTimeSetting();
                break;
            case R.id.auto_play_trailer_or_audio:
                enterAutoPlayTrailerOrAudioSetting();
                break;
            case R.id.sort_filter:
                enterSortFilterDialog();
                break;
            case R.id.scan_filter:
                enterScanFilterDialog();
                break;
            case R.id.nfo_setting:
                nfoSetting();
                break;
            case R.id.filter_file_size:
                filterFileSizeSetting();
                break;
            case R.id.auto_update_time:
                setAutoUpdateTimeSetting();
                break;
        }
    }

    private void switchDynamicBackground(boolean enabled) {
        // The flag is raised and the preference saved before the 200 ms fade starts, so storage is
        // current even if the animation is cut short.
        HomeTheater.sDynamicBackgroundSettingChanged = true;
        HomeTheater.getSharedPreferences(getActivity()).edit().putBoolean("dyb" , enabled).apply();
        View dynamicBackgroundItem = contentView.findViewById(R.id.dynamic_background_item);
        // Fading out ends in INVISIBLE, which keeps the row's space. onKey checks isShown to
        // decide whether DOWN from the toggle may reach the strength bar.
        if(enabled){
            ViewAnimatorBuilder.create(dynamicBackgroundItem).ofFloat("alpha", 1f).setAutoCancel(true)
                    .setDuration(200L).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
                        @Override
                        public void onAnimation(View view, Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }).start();
        }else{
            ViewAnimatorBuilder.create(dynamicBackgroundItem).ofFloat("alpha", 0f).setAutoCancel(true)
                    .setDuration(200L).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
                        @Override
                        public void onAnimation(View view, Animator animation) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    private void autoScrollListener() {
       // Focus leaving the window arrives with newFocus null and is ignored; any other newly
       // focused view goes to measureDistance.
       myScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
              if(newFocus != null){
                  measureDistance(newFocus);
              }
        });
    }


    /**
     * The id must exist inside v, since a null lookup would throw on the first setter.
     */
    private void setupListener(View v, int id){
        View effect = v.findViewById(id);
        effect.setOnFocusChangeListener(this);
        effect.setOnClickListener(this);
        effect.setOnKeyListener(this);
    }

    /**
     * The listener is set before setChecked, so the callback fires during setup whenever the
     * checked state actually changes.
     */
    private void setupSwitch(View v, int id, boolean checked){
        Switch effect = v.findViewById(id);
        effect.setOnCheckedChangeListener(this);
        effect.setOnKeyListener(this);
        effect.setChecked(checked);
    }


    private void nfoSetting() {
        // Items are listed as 2, 1, 0, so the dialog's order runs opposite to the numeric modes
        // that updateNfo switches on.
        SettingItem[] items = new SettingItem[]{
                new SettingItem(2, R.string.nfo_standard_model),
                new SettingItem(1, R.string.nfo_official_model),
                new SettingItem(0, R.string.nfo_none_model)};
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.nfo_write_mode, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                // The picked item's setting value is stored as the mode, then the label is redrawn
                // from config.
                HomeTheater.getTheater().getConfig().setNfoMode(item.getSetting());
                updateNfo();
            }
        });
        dialog.show();
    }

    /**
     * A mode outside 0 to 2 leaves the previous text in place.
     */
    private void updateNfo() {
        int nfoType = HomeTheater.getTheater().getConfig().getNfoMode();
        switch (nfoType){
            case 0:
                mNfoTxt.setText(R.string.nfo_none);
                break;
            case 1:
                mNfoTxt.setText(R.string.nfo_movie_eXtras);
                break;
            case 2:
                mNfoTxt.setText(R.string.nfo_kodi);
                break;
        }
    }

    private void recentlyAddedSetting() {
        SettingItem[] items = new SettingItem[]{
                new SettingItem(0, R.string.sort_by_addtime),
                new SettingItem(1, R.string.sort_by_name)};
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.recently_added_option_label, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setRecentlyAddedSort(item.getSetting());
                updateRecentlyAddSort();
            }
        });
        dialog.show();
    }

    /**
     * Any value other than 0 or 1 leaves the previous text in place.
     */
    private void updateRecentlyAddSort() {
        int recentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
        switch (recentlyAddedSort){
            case 0:
                mRecentlyTxt.setText(R.string.sort_by_addtime);
                break;
            case 1:
                mRecentlyTxt.setText(R.string.sort_by_name);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void filterFileSizeSetting() {
        // This dialog form takes a flag instead of an item array and reports the chosen size
        // through getFilterSize, a float.
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.filter_file_size_vide, true);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setFilterFileSize(item.getFilterSize());
                setFilterSize();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void setFilterSize() {
        float filterSize = HomeTheater.getTheater().getConfig().getFilterFileSize();
        // The formatted size gets a trailing M, for example a stored size of 100 shown as that
        // number followed by M.
        mTvFilterSizeValue.setText(PosterUtils.getStringWithFloat(filterSize) + "M");
    }

    private void setAutoUpdateTimeSetting() {

        // Values are milliseconds, with 0 meaning disabled. Entries under a minute use the seconds
        // format and the rest the minutes format, which updateAutomaticUpdateTime reproduces from
        // the stored number.
        SettingItem[] items = new SettingItem[]{
                new SettingItem(0, getString(R.string.tv_auto_update_time_value_disable)),
                new SettingItem(7*1000, getString(R.string.tv_auto_update_time_value1, 7)),
                new SettingItem(10*1000, getString(R.string.tv_auto_update_time_value1, 10)),
                new SettingItem(30*1000, getString(R.string.tv_auto_update_time_value1, 30)),
                new SettingItem(60*1000, getString(R.string.tv_auto_update_time_value2, 1)),
                new SettingItem(5*60*1000, getString(R.string.tv_auto_update_time_value2, 5)),
                new SettingItem(10*60*1000, getString(R.string.tv_auto_update_time_value2, 10)),
                new SettingItem(30*60*1000, getString(R.string.tv_auto_update_time_value2, 30)),
                new SettingItem(60*60*1000, getString(R.string.tv_auto_update_time_value2, 60)),
        };
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.tv_auto_update_time, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setAutomaticUpdateTime(item.getSetting());
                updateAutomaticUpdateTime();
            }
        });
        dialog.show();
    }

    private void updateAutomaticUpdateTime() {
        // Stored milliseconds become whole seconds. 300000 gives 300, which is at least 60, so the
        // minutes format shows 300 / 60 = 5. 7000 gives 7 and uses the seconds format.
        int time = HomeTheater.getTheater().getConfig().getAutomaticUpdateTime() / 1000;
        String value = getString(R.string.tv_auto_update_time_value_disable);
        // A stored 0, or anything under 1000 after integer division, keeps the disabled label.
        if(time != 0){
            if(time < 60){
                value = getString(R.string.tv_auto_update_time_value1, time);
            }else{
                value = getString(R.string.tv_auto_update_time_value2, time / 60);
            }
        }
        tvAutoUpdateTimeValue.setText(value);
    }

    private void trailerTimeSetting() {

        // Times are in milliseconds. updateTrailerTime divides by 1000, so 10000 shows as 10 using
        // the same seconds format as the auto-update row.
        SettingItem[] items = new SettingItem[]{
                new SettingItem(3000, R.string.trailer_time_3s),
                new SettingItem(5000, R.string.trailer_time_5s),
                new SettingItem(10000, R.string.trailer_time_10s),
                new SettingItem(20000, R.string.trailer_time_20s)
        };
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.trailer_time_title, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setTrailerTime(item.getSetting());
                updateTrailerTime();
            }
        });
        dialog.show();
    }

    private void updateTrailerTime() {
        int time = HomeTheater.getTheater().getConfig().getTrailerTime() / 1000;
        trailerTimeSubtitle.setText(getString(R.string.tv_auto_update_time_value1, time));
    }

    private void tvScrapSetting() {
        SettingItem[] items;
        // The language prefix decides which sources are offered. Code 12 appears only for a zh
        // language and 13 only otherwise, while 10, 11 and 14 appear in both.
        if(HomeTheater.getTheater().getConfig().getLanguage().startsWith("zh")){
            items = new SettingItem[]{
                    new SettingItem(10, R.string.movie_api_tmdb),
                    new SettingItem(12, R.string.movie_api_tmdb_cn),
                    new SettingItem(11, R.string.movie_api_official),
                    new SettingItem(14, R.string.tv_api_bangumi)};
        }else{
            items = new SettingItem[]{
                    new SettingItem(10, R.string.movie_api_tmdb),
                    new SettingItem(11, R.string.movie_api_official),
                    new SettingItem(13, R.string.tv_api_tvmaze),
                    new SettingItem(14, R.string.tv_api_bangumi)};
        }
        // Unlike most pickers here, this one uses the dialog constructor that takes no explicit
        // theme.
        SettingItemsDialog dialog = new SettingItemsDialog(getContext(), R.string.tv_api_setting, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setTvScrapSource(item.getSetting());
                updateTvApi();
            }
        });
        dialog.show();
    }

    private void movieScrapSetting() {
        SettingItem[] items;
        // Source 2 is offered only when the language starts with zh.
        if(HomeTheater.getTheater().getConfig().getLanguage().startsWith("zh")){
            items = new SettingItem[]{
                    new SettingItem(0, R.string.movie_api_tmdb),
                    new SettingItem(2, R.string.movie_api_tmdb_cn),
                    new SettingItem(1, R.string.movie_api_official)};
        }else{
            items = new SettingItem[]{
                    new SettingItem(0, R.string.movie_api_tmdb),
                    new SettingItem(1, R.string.movie_api_official)};
        }
        SettingItemsDialog dialog = new SettingItemsDialog(getContext(), R.string.movie_api_setting, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                HomeTheater.getTheater().getConfig().setMovieScrapSource(item.getSetting());
                updateMovieApi();
            }
        });
        dialog.show();
    }

    private void enterDetailSetting() {
        SettingItem[] items = new SettingItem[]{
                new SettingItem(0, R.string.enter_detail_directly),
                new SettingItem(1, R.string.enter_detail_play)};
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.enter_detail_preference, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
          @Override
          public void onSettingItem(SettingItem item) {
              // Item 1 maps to true and item 0 to false; updateEnterDetail maps back the same way.
              HomeTheater.getTheater().getConfig().setEnterDetail(item.getSetting() == 1);
              updateEnterDetail();
          }
        });
        dialog.show();
    }
    private void updateEnterDetail() {
        boolean enter = HomeTheater.getTheater().getConfig().getEnterDetail();
        enterDetailSubtitle.setText(getString(enter? R.string.enter_detail_play : R.string.enter_detail_directly));
    }

    private void enterAutoPlayTrailerOrAudioSetting() {
        SettingItem[] items = new SettingItem[]{
                new SettingItem(0, R.string.trailer_audio),
                new SettingItem(1, R.string.trailer),
                new SettingItem(2, R.string.audio)};
        SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.auto_play_trailer_or_audio, items);
        dialog.setOnSettingItemListener(new SettingItemListener() {
            @Override
            public void onSettingItem(SettingItem item) {
                // Stored under aptoa. updateAutoPlayTrailerOrAudio reads it with a default of 1,
                // so a device with nothing stored shows the trailer label.
                HomeTheater.getSharedPreferences(getActivity()).edit().putInt("aptoa" , item.getSetting()).apply();
                updateAutoPlayTrailerOrAudio();
            }
        });
        dialog.show();
    }

    private void updateAutoPlayTrailerOrAudio() {
        int value = HomeTheater.getSharedPreferences(getActivity()).getInt("aptoa" , 1);
        switch (value){
            case 0:
                autoPlayTrailerOrAudioTxt.setText(R.string.trailer_audio);
                break;
            case 1:
                autoPlayTrailerOrAudioTxt.setText(R.string.trailer);
                break;
            case 2:
                autoPlayTrailerOrAudioTxt.setText(R.string.audio);
                break;
        }
    }

    private void enterSortFilterDialog() {
        // The refresh callback rereads the filter text from TheaterConfig.getInstance() into the
        // subtitle.
        SortFilterDialog dialog = new SortFilterDialog(getContext(),R.string.sort_filter_title);
        dialog.setOnDataChangeListener(new SortFilterDialog.OnDataChangeListener() {
            @Override
            public void refresh() {
                updateSortFilterSubtitle();
            }
        });
        dialog.show();
    }

    private void updateSortFilterSubtitle() {
        String value = TheaterConfig.getInstance().getSortFilter();
        mSortFilterSubtitle.setText(value);
    }

    private void enterScanFilterDialog() {
        // Same dialog and title as the sort filter, plus an extra true argument; its refresh
        // callback updates the scan-filter subtitle instead.
        SortFilterDialog dialog = new SortFilterDialog(getContext(),R.string.sort_filter_title, true);
        dialog.setOnDataChangeListener(new SortFilterDialog.OnDataChangeListener() {
            @Override
            public void refresh() {
                updateScanFilterSubtitle();
            }
        });
        dialog.show();
    }

    private void updateScanFilterSubtitle() {
        String value = TheaterConfig.getInstance().getScanFilter();
        mScanFilterSubtitle.setText(value);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Returning true consumes the key, and false lets the
        // view's default handling run.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switch (v.getId()){
                        case R.id.dynamic_background_strength:
                        case R.id.dynamic_background_volume:
                            // On a seek bar, LEFT first lowers progress through default handling.
                            // Only once progress is already 0 does LEFT go back to the activity's
                            // navigation, whose result decides whether the key is consumed.
                            if(((SeekBar) v).getProgress() == 0){
                                return ((SettingActivity) getActivity()).backToNavigation();
                            }
                            return false;
                        default:
                            // For every other row LEFT goes back to navigation. The activity is
                            // cast to SettingActivity, so this fragment must be hosted there.
                            return ((SettingActivity) getActivity()).backToNavigation();
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    switch (v.getId()){
                        // DOWN is swallowed on the volume bar, so focus cannot leave it downward.
                        case R.id.dynamic_background_volume:
                            return true;
                        case R.id.dynamic_background:
                            // DOWN from the background toggle jumps straight to the strength bar
                            // while the settings row is shown. When the row is hidden, the key is
                            // still consumed and focus stays put.
                            if(contentView.findViewById(R.id.dynamic_background_item).isShown()){
                                contentView.findViewById(R.id.dynamic_background_strength).requestFocus();
                            }
                            return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    switch (v.getId()){
                        // UP on the rating row is swallowed, so focus cannot move above it.
                        case R.id.rating:
                            return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onUpdateStart() {
        // Start and complete report exactly 0 and 1, the values RatingHandler uses to show and
        // hide the percent text.
        mIsRating = true;
        this.updateRating(0f);
    }

    @Override
    public void onUpdateComplete() {
        mIsRating = false;
        this.updateRating(1f);
    }

    @Override
    public void onUpdateProgress(float progress) {
        this.updateRating(progress);
    }

    private void updateRating(float progress){
        // Progress reports arriving before onCreateView builds the handler are dropped here.
        if(mHandler != null){
            mHandler.notifyProgressChanged(progress);
        }
    }

    /**
     * This argument-free overload shows the chosen rating source; the float overload shows update
     * progress.
     */
    private void updateRating() {
        int rating = HomeTheater.getTheater().getConfig().getDisplayRating();
        switch (rating) {
            case 0 :
                mRatingTxt.setText(R.string.rating_auto);
                break;
            case 1 :
                mRatingTxt.setText(R.string.movie_api_tmdb_cn);
                break;
            case 2 :
                mRatingTxt.setText(R.string.rating_imdb);
                break;
        }
    }

    private void changeRatingType() {
        new UpdateRatingDialog(getActivity()).show();
    }

    /**
     * Codes 10 to 14 match the values offered in tvScrapSetting, and any other code keeps the old
     * text.
     */
    private void updateTvApi() {
        int api = HomeTheater.getTheater().getConfig().getTvScrapSource();
        switch (api) {
            case 10:
                mTvApiTxt.setText(R.string.movie_api_tmdb);
                break;
            case 12:
                mTvApiTxt.setText(R.string.movie_api_tmdb_cn);
                break;
            case 11:
                mTvApiTxt.setText(R.string.movie_api_official);
                break;
            case 13:
                mTvApiTxt.setText(R.string.tv_api_tvmaze);
                break;
            case 14:
                mTvApiTxt.setText(R.string.tv_api_bangumi);
                break;
        }
    }
    private void updateMovieApi() {
        int api = HomeTheater.getTheater().getConfig().getMovieScrapSource();
        switch (api) {
            case 0:
                mApiTxt.setText(R.string.movie_api_tmdb);
                break;
            case 2:
                mApiTxt.setText(R.string.movie_api_tmdb_cn);
                break;
            case 1:
                mApiTxt.setText(R.string.movie_api_official);
                break;
        }
    }



    private void ratingSetting() {
        // While an update is running, a single-button notice is shown instead of the source
        // picker.
        if(mIsRating){
            new ConformDialog(getActivity()).setTip(R.string.update_rating_ing).setMessage(R.string.update_rating_ing_tip).setSingle().show();
        }else{
            SettingItem[] items;
            if(HomeTheater.getTheater().getConfig().getLanguage().startsWith("zh")){
                items = new SettingItem[]{
                        new SettingItem(0, R.string.rating_auto),
                        new SettingItem(1, R.string.movie_api_tmdb_cn),
                        new SettingItem(2, R.string.rating_imdb)};
            }else{
                items = new SettingItem[]{
                        new SettingItem(0, R.string.rating_auto),
                        new SettingItem(2, R.string.rating_imdb)};
            }
            SettingItemsDialog dialog = new SettingItemsDialog(getActivity(),R.style.Theme_Dialog, R.string.change_rating_type, items);
            dialog.setOnSettingItemListener(new SettingItemListener() {
                @Override
                public void onSettingItem(SettingItem item) {
                    // After the choice is stored, UpdateRatingDialog is shown and then the label
                    // is refreshed from config.
                    HomeTheater.getTheater().getConfig().setDisplayRating(item.getSetting());
                    changeRatingType();
                    updateRating();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a load dialog left open by the unconnected-devices check and cancels any
        // pending show.
        hideLoadDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so the presenter stops calling this fragment
        // after detach.
        RatingPresenter presenter = RatingPresenter.getInstance();
        presenter.unregisterListener(this);
    }
    /**
     * Static, so it holds only the two views and not the fragment. The implicit no-argument
     * Handler constructor binds it to the looper of the thread running onCreateView, so progress
     * sent from any thread updates the views on that thread.
     */
    private static class RatingHandler extends Handler{

        private TextView text;
        private ImageView ratingSet;

        RatingHandler(TextView text, ImageView ratingSet) {
            this.text = text;
            this.ratingSet = ratingSet;
            RatingPresenter presenter = RatingPresenter.getInstance();
            // If an update is already running when the view is built, the current progress is
            // shown at once instead of waiting for the next report.
            if(presenter.isRating()){
                text.setVisibility(View.VISIBLE);
                ratingSet.setVisibility(View.INVISIBLE);
                float oldProgress = presenter.getProgress();
                text.setText(text.getContext().getString(R.string.update_rating_progress, (int) (oldProgress * 100)));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the boxed Float from notifyProgressChanged. For example, 0.42 shows 42
            // after the (int)(progress * 100) truncation.
            float progress = (float) msg.obj;
            // Exactly 1f means finished: the text is hidden and the icon returns.
            if(progress == 1f){
                text.setVisibility(View.GONE);
                ratingSet.setVisibility(View.VISIBLE);
            }else{
                text.setVisibility(View.VISIBLE);
                ratingSet.setVisibility(View.INVISIBLE);
                text.setText(text.getContext().getString(R.string.update_rating_progress, (int) (progress * 100)));
            }
            super.handleMessage(msg);
        }

        void notifyProgressChanged(float progress){
            // The what code 0 is not read; the progress travels in obj.
            this.obtainMessage(0, progress).sendToTarget();
        }
    }

    private void measureDistance(View v) {
        moveChildToCenter(myScrollView, v);
    }

    public void moveChildToCenter(LinearLayout container, View child) {
        // Posted so the measurement runs after the pending layout pass.
        container.post(() -> {
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            // Screen coordinates are compared with the full display height, not the container's
            // own height.
            int parentHeight = container.getResources().getDisplayMetrics().heightPixels;

            int childTop = location[1];
            int childBottom = childTop + child.getHeight();

            int targetCenterY = 0;
            int delta = 0;

            // When the fragment is detached this block is skipped, leaving delta at 0 so nothing
            // moves.
            if(this.getContext() != null){
                // Example with 80 dp converting to 120 px: a child whose top is at 50 gives delta
                // 70, so the layout moves down 70 px and the child's top lands at 120.
                if (childTop < PosterUtils.dp2px(this.getContext(), 80)) {
                    // 被遮挡在上面
                    targetCenterY = PosterUtils.dp2px(this.getContext(), 80);
                    // 下移多少
                    delta = targetCenterY - childTop;
                } else if (parentHeight - childBottom < PosterUtils.dp2px(getContext(), 200)) {
                    // 被遮挡在下方
                    targetCenterY = parentHeight - PosterUtils.dp2px(getContext(), 200);
                    // 上移多少
                    delta = targetCenterY - childBottom;
                }
            }

            // 动画移动
            if (delta != 0) {
                // translationYBy adds to the current translation, so moves accumulate. With a 1080
                // px display and 200 dp as 300 px, a child bottom at 900 leaves only 180 px below,
                // so the target is 780 and the layout moves up 120.
                container.animate().translationYBy(delta).setDuration(250).start();
            }
        });
    }

    /**
     * The dialog is created lazily with a cancellable delay of -1. It is shown only if not already
     * showing and the activity is neither finishing nor destroyed; requireContext and
     * requireActivity throw when detached, and the catch absorbs that.
     */
    private final Runnable SHOW_LOAD_DIALOG = new Runnable() {
        @Override
        public void run() {
            try {
                if(mLoadDialog == null){
                    mLoadDialog = new LoadDialog(requireContext());
                    mLoadDialog.setMessage(R.string.wait_for);
                    mLoadDialog.setCancellableDelayTime(-1);
                }
                if (!mLoadDialog.isShowing() && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                    mLoadDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void hideLoadDialog() {
        // Removing the callback first stops a delayed show from appearing after the dismiss.
        mHandler.removeCallbacks(SHOW_LOAD_DIALOG);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Reads an Android system property by calling android.os.SystemProperties.get(String, String)
     * through reflection. Any failure, including the class not being found, returns defaultValue.
     */
    public static String getProp(String property, String defaultValue){
        try{
            //获取SystemProperties的Class实例
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method method_get =systemProperties.getMethod("get", String.class, String.class);
            //调用这个get方法
            return (String)method_get.invoke(systemProperties, property, defaultValue);
        }catch(Exception e){
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return defaultValue;
    }


    /**
     * Inner rather than static because run uses the fragment's popup and tip text view. It places
     * the popup 20 px right of the view's right edge, level with the view's top.
     */
    class TipRunnable implements Runnable{

        View view;
        String tip;

        public TipRunnable(View view, String tip) {
            this.view = view;
            this.tip = tip;
        }

        @Override
        public void run() {
            mPopTip.setText(tip);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            pop.showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0] + view.getWidth() + 20,
                    location[1]);
        }
    }
}

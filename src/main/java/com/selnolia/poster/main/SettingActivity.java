/*
 * Settings screen: a vertical RecyclerView of SettingInfo rows, each tied to a fragment that
 * replaces the frameParams container. onCreate builds the rows from isUseNewUi and Trakt support,
 * and selects the row given by the "settingNavigation" extra or the first row. SettingAdapter
 * calls back into onSetting to swap fragments, onSettingKey to wrap D-pad focus between first and
 * last rows, and onFocus to remember the focused row for backToNavigation. finish returns
 * RESULT_OK only when a navigation request was passed in.
 */
package com.selnolia.poster.main;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.permissions.SelnoliaBoxPermissions;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.SettingAdapter;
import com.selnolia.poster.bean.SettingInfo;
import com.selnolia.poster.fragment.setting.AbortFragment;
import com.selnolia.poster.fragment.setting.BackupResetFragment;
import com.selnolia.poster.fragment.setting.ChildrenLockFragment;
import com.selnolia.poster.fragment.setting.DataManagerFragment;
import com.selnolia.poster.fragment.setting.LanguageFragment;
import com.selnolia.poster.fragment.setting.PosterDirectoryFragment;
import com.selnolia.poster.fragment.setting.PosterViewFragment;
import com.selnolia.poster.fragment.setting.PreferenceFragment;
import com.selnolia.poster.fragment.setting.ThemeFragment;
import com.selnolia.poster.fragment.setting.TraktFragment;
import com.selnolia.poster.fragment.setting.WallpaperFragment;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingActivity extends FullScreenActivity implements SettingAdapter.SettingListener {

    private RecyclerView mList;

    private View mFocusNavigation = null;
    private boolean mIsResponseNavigation = false;
    private int mRequestNavigation;
    /**
     * Adapter position of the last row, used to wrap focus upward from row 0; onCreate sets it to
     * the row count minus one.
     */
    private int index = 9;

    /**
     * Searches only attached child views, so a row that is not laid out receives no focus.
     */
    private void focus(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View itemView = list.getChildAt(i);
            int index = list.getChildAdapterPosition(itemView);
            if (index == position) {
                itemView.requestFocus();
                break;
            }
        }
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK only when it asked for a specific row.
        if (mRequestNavigation != -1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        setWallpaper(R.id.root);
        // Trakt rows need both the feature flag and a supported device model.
        boolean isSupportTrakt = TheaterConfig.IS_TRAKT_FUNCTION && SelnoliaBoxPermissions.isSelnoliaModel(this);
        if (TheaterConfig.isUseNewUi) {
            // New UI with Trakt gives 11 rows (theme and Trakt added), so the last index is 10;
            // old UI without Trakt gives 9 rows, index 8.
            index = isSupportTrakt ? 10 : 9;
        } else {
            index = isSupportTrakt ? 9 : 8;
        }
        List<SettingInfo> settingList = new ArrayList<>();
        settingList.add(new SettingInfo(SettingInfo.Type.CHILDREN_LOCK, 2131755514, 2131231119, new ChildrenLockFragment()));
        settingList.add(new SettingInfo(SettingInfo.Type.LANGUAGE, 2131755456, 2131231118, new LanguageFragment()));
        settingList.add(new SettingInfo(SettingInfo.Type.POSTER_VIEW, 2131755784, 2131231120, new PosterViewFragment()));
        if (TheaterConfig.isUseNewUi){
            settingList.add(new SettingInfo(SettingInfo.Type.THEME_SETTING, 2131755978, 2131231135, new ThemeFragment()));
        }
        settingList.add(new SettingInfo(SettingInfo.Type.PREFERENCE, 2131755791, 2131231084, new PreferenceFragment()));
        settingList.add(new SettingInfo(SettingInfo.Type.POSTER_DIRECTORY, 2131755774, 2131231081, new PosterDirectoryFragment()));
        settingList.add(new SettingInfo(SettingInfo.Type.BACKUP_RESET, 2131755498, 2131230937, new BackupResetFragment()));
        settingList.add(new SettingInfo(SettingInfo.Type.DATA_MANAGER, 2131755226, 2131230965, new DataManagerFragment()));
        // Wallpaper and Abort come last in both branches; Trakt is inserted before them only when
        // supported.
        if (isSupportTrakt) {
            settingList.add(new SettingInfo(SettingInfo.Type.TRAKT, 2131756081, 2131231144, new TraktFragment()));
            settingList.add(new SettingInfo(SettingInfo.Type.WALLPAPER, 2131756134, 2131231158, new WallpaperFragment()));
            settingList.add(new SettingInfo(SettingInfo.Type.ABORT, 2131755035, 2131230919, new AbortFragment()));
        } else {
            settingList.add(new SettingInfo(SettingInfo.Type.WALLPAPER, 2131756134, 2131231158, new WallpaperFragment()));
            settingList.add(new SettingInfo(SettingInfo.Type.ABORT, 2131755035, 2131230919, new AbortFragment()));
        }
        SettingAdapter adapter = new SettingAdapter(settingList.toArray(new SettingInfo[0]));
        adapter.setListener(this);

        mList = findViewById(R.id.list);
        mList.setFocusable(false);
        mList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator)Objects.requireNonNull(mList.getItemAnimator())).setSupportsChangeAnimations(false);
        mList.addItemDecoration(new SettingItemDecoration());
        mList.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        int selected = 0;
        // -1 means no requested row; any other value is used directly as a list index, and one
        // past the end makes settingList.get throw.
        mRequestNavigation = getIntent().getIntExtra("settingNavigation", -1);
        if (mRequestNavigation != -1) {
            selected = mRequestNavigation;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frameParams, settingList.get(selected).getFragment()).commit();

        adapter.setSelectedPosition(selected);

        int position = selected;
        // Posted so focus is requested after the list has laid out its rows; a missing holder
        // leaves focus unchanged.
        mList.post(() -> {
            RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }

    @Override
    public void onSetting(SettingInfo info) {
        if (isDestroyed()) {
            return;
        }

        // The first callback after a navigation request only refocuses the requested row, since
        // onCreate already showed its fragment; later callbacks replace the fragment.
        if (mRequestNavigation != -1 && !mIsResponseNavigation) {
            RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(mRequestNavigation);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
            mIsResponseNavigation = true;
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameParams, info.getFragment()).commit();
        }
    }

    @Override
    public boolean onSettingKey(View v, int position, int keyCode, KeyEvent event) {
        // Up on row 0 jumps to row index (e.g. 10) and Down on the last row jumps to 0; returning
        // true consumes the key so default focus search does not run.
        if (position == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            focus((RecyclerView) findViewById(R.id.list), index);
            return true;
        } else if (mList.getAdapter() != null && position == mList.getAdapter().getItemCount() - 1
                && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            focus((RecyclerView) findViewById(R.id.list), 0);
            return true;
        }
        return false;
    }

    /**
     * False when no row has had focus yet or the focus request fails.
     */
    public boolean backToNavigation() {
        return mFocusNavigation != null && mFocusNavigation.requestFocus();
    }

    @Override
    public void onFocus(View view, boolean isFocus) {
        if (isFocus) {
            mFocusNavigation = view;
        }
    }

    private static class SettingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Two dp at the system density, applied above and below each row; at density 2.0 that is 4
         * px per side, 8 px between rows.
         */
        private final int space = (int)(Resources.getSystem().getDisplayMetrics().density * 2);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, space, 0, space);
        }
    }

}

package com.selnolia.poster.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnolia.poster.databinding.DialogMenuBinding;
import com.selnolia.poster.main.CategoryActivity;
import com.selnolia.poster.main.SearchActivity;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.main.SourceActivity;

import org.garrotec.api.R;

/**
 * The home menu: devices, filter, search and settings. Each button opens its screen and then
 * cancels the menu, so the caller's cancel listener runs whichever way the menu closes.
 */
public class MenuDialog extends BaseDialog {
    private final Activity mActivity;

    public MenuDialog(Activity activity) {
        super(activity, R.style.Theme_MyApp_Dialog_NoShadow);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogMenuBinding binding = DialogMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The layout's buttons start hidden: the custom-category menus share it and use only its list.
        findViewById(R.id.menu_buttons).setVisibility(View.VISIBLE);
        binding.deviceBtn.setOnClickListener(v -> open(SourceActivity.class));
        binding.filterBtn.setOnClickListener(v -> open(CategoryActivity.class));
        binding.searchBtn.setOnClickListener(v -> open(SearchActivity.class));
        binding.settingBtn.setOnClickListener(v -> open(SettingActivity.class));
        binding.deviceBtn.requestFocus();
    }

    private void open(Class<? extends Activity> screen) {
        // Settings for a result (request 1): on return the home follows a layout chosen there.
        mActivity.startActivityForResult(new Intent(mActivity, screen), screen == SettingActivity.class ? 1 : -1);
        cancel();
    }
}

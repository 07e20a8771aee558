/*
 * An activity for changing or resetting the icon of a CustomCategory2 delivered in the intent,
 * with saving done through HomeCustomCategoryTools2. The current icon is shown first. Browsing for
 * a file returns through onActivityResult, which stores the resolved path in iconPath and previews
 * it. The default button sets iconPath to null and shows the default icon. OK turns iconPath into
 * a result: null clears the custom icon URL; otherwise the file is copied into a timestamped file
 * under external storage, and the copy's path is saved.
 */
package com.selnolia.poster.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.tool.PosterUtils;

import app.poster.PosterRequests;
import app.poster.ImageLoader;
import com.selnolia.poster.image.GlideRequest;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import app.localimage.ImageManager;

import org.garrotec.api.R;

import devices.DeviceModel;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class CustomCategoryChangeImageDialog2 extends Activity implements View.OnClickListener {

    private ImageView icon;
    private CustomCategory2 mCustomCategory;
    /**
     * Holds the pending choice between calls: null stands for the default icon, anything else is a
     * source path that OK will copy.
     */
    private String iconPath;
    private GlideRequest<Bitmap> apply;
    HomeCustomCategoryTools2 mHomeCustomCategoryTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_custom_category_change_image);
        initView();
    }

    private void initView() {
        // Uses the key "CustomCategory2", which differs from the key used by the CustomCategory
        // dialog, so the launching intent must use this exact key.
        mCustomCategory = (CustomCategory2) getIntent().getSerializableExtra("CustomCategory2");
        findViewById(R.id.selnolia_browser_image).setOnClickListener(this);
        findViewById(R.id.default_image).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        // Begins as the stored custom icon value, so pressing OK straight away copies that value
        // again into a fresh file.
        iconPath = mCustomCategory.getCustomIconUrl();
        // Here getIcon returns a request that is loaded into the view with into, rather than
        // taking the view as an argument.
        PosterUtils.getIcon(this, mCustomCategory, false).into(icon);
        RequestOptions options = PosterRequests.newOptions();
        apply = ImageLoader.with(this).asBitmap().apply(options);
        mHomeCustomCategoryTools = HomeCustomCategoryTools2.getInstance().setContext(this, HomeTheater.getTheater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-null result is handled as a browser pick; the request and result codes are not
        // examined.
        if (data != null) {
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            IdentifyResult identifyResult = BrowseUtils.identify(this, identifier, DeviceModel.getModelCode(this));
            iconPath = identifyResult.getPath();
            // The current drawable serves as the placeholder, so the previous image remains while
            // the chosen file loads.
            apply.load(identifyResult.getPath()).placeholder(icon.getDrawable()).into(icon);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                // Null means the user chose the default, or the category had no custom icon; the
                // URL is cleared and no file is copied.
                if (iconPath == null) {
                    mHomeCustomCategoryTools.setIconUrl(mCustomCategory, null);
                    this.finish();
                    return;
                }
                String dbPath = Environment.getExternalStorageDirectory().getPath() + "/.poster3/";
                File dbFile = new File(dbPath);
                // mkdir creates only the last directory level, and its result is not checked
                // before the copy.
                if (!dbFile.exists()) dbFile.mkdir();
                // The name is "icon" followed by the current time in milliseconds, so each
                // confirmed change writes a new file.
                String path = dbPath + "icon" + System.currentTimeMillis();
                ImageManager imageManager = new ImageManager(this, TheaterConfig.getInstance(this));
                // On success, the saved URL is the copy's path; on failure, the toast is shown and
                // the activity stays open.
                boolean result = imageManager.copy(iconPath, path, false);
                if (result) {
                    mHomeCustomCategoryTools.setIconUrl(mCustomCategory, path);
                    this.finish();
                } else {
                    PosterUtils.toast(this, R.string.dialog_change_theater_image_no_loading);
                }
                break;
            case R.id.button_cancel:
                this.finish();
                break;
            case R.id.selnolia_browser_image:
                BrowseBuilder browseBuilder = new BrowseBuilder(this);
                // Opens the file browser with request code 1; the selection returns through
                // onActivityResult.
                browseBuilder.setFilter(9).
                        setTitle(getString(R.string.dialog_change_theater_image_title)).
                        setName(getString(R.string.dialog_change_theater_image_excusive)).
                        setVersion(3).
                        setDevices(31).
                        setTargets(8).
                        setClickMode(1).
                        setRequestCode(1).
                        browse();
                break;
            case R.id.default_image:
                // Clears only the pending choice and the preview; the category is updated only
                // when OK is pressed.
                iconPath = null;
                PosterUtils.getIcon(this, mCustomCategory, true).into(icon);
                break;
        }
    }

}

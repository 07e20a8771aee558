/*
 * An activity that lets the user replace or reset the icon of a CustomCategory passed in the
 * intent. initView shows the current icon and sets up a Glide bitmap request for previews. Picking
 * "browse" opens a file browser, and onActivityResult resolves the chosen file to a path, stores
 * it in iconPath and previews it. "Default" clears iconPath and shows the default icon. OK either
 * clears the stored icon URL (iconPath null) or copies the file at iconPath into a timestamped
 * file under external storage and saves that copy's path through HomeCustomCategoryTools.
 */
package com.selnolia.poster.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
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

public class CustomCategoryChangeImageDialog extends Activity implements View.OnClickListener {

    private ImageView icon;
    private CustomCategory mCustomCategory;
    /**
     * The pending choice, shared by onActivityResult, the default button and OK: null means "use
     * the default icon", and any other value is the source file to copy on OK.
     */
    private String iconPath;
    private GlideRequest<Bitmap> apply;
    HomeCustomCategoryTools mHomeCustomCategoryTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_custom_category_change_image);
        initView();
    }

    private void initView() {
        // Read under the key "customCategory"; the later dereference expects the launching intent
        // to supply it.
        mCustomCategory = (CustomCategory) getIntent().getSerializableExtra("customCategory");
        findViewById(R.id.selnolia_browser_image).setOnClickListener(this);
        findViewById(R.id.default_image).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        // Starts as the category's current custom icon value, so OK without another choice copies
        // that value again as the source into a new file.
        iconPath = mCustomCategory.getCustomIconUrl();
        PosterUtils.getIcon(this, mCustomCategory, false, icon);
        RequestOptions options = PosterRequests.newOptions();
        apply = ImageLoader.with(this).asBitmap().apply(options);
        mHomeCustomCategoryTools = HomeCustomCategoryTools.getInstance().setContext(this, HomeTheater.getTheater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with non-null data is treated as a browse result; the request and result
        // codes are not checked.
        if (data != null) {
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            IdentifyResult identifyResult = BrowseUtils.identify(this, identifier, DeviceModel.getModelCode(this));
            iconPath = identifyResult.getPath();
            // The icon's current drawable is used as the placeholder, so the old picture stays
            // visible while the new one loads.
            apply.load(identifyResult.getPath()).placeholder(icon.getDrawable()).into(icon);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                // A null iconPath, set by the default button or already null in the category,
                // clears the custom icon and closes without copying anything.
                if (iconPath == null) {
                    mHomeCustomCategoryTools.setIconUrl(mCustomCategory, null);
                    this.finish();
                    return;
                }
                String dbPath = Environment.getExternalStorageDirectory().getPath() + "/.poster3/";
                File dbFile = new File(dbPath);
                if (!dbFile.exists()) dbFile.mkdir();
                // The file name is "icon" plus the current time in milliseconds, giving a new file
                // for each confirmed change in that directory.
                String path = dbPath + "icon" + System.currentTimeMillis();
                ImageManager imageManager = new ImageManager(this, TheaterConfig.getInstance(this));
                // On success the copy's path, not the source path, is stored for the category. On
                // failure a toast is shown and the activity stays open so the user can try again.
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
                // Opens the file browser with request code 1; its answer comes back through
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
                // Only the pending choice is reset; nothing is saved until OK is pressed.
                iconPath = null;
                PosterUtils.getIcon(this, mCustomCategory, true, icon);
                break;
        }
    }
}

// Stand-in for the vendor SDK's request to the box's file browser (selnolia.browse.BrowseBuilder).
// The browser is another app: generateIntent builds the intent that starts it, with the choices
// set here under the BrowseConstant extras, and browse starts it for a result from the activity
// given. The browser answers the request code with the chosen location under the extras
// "identifier" (a FileIdentifier), "url" (its URL, see BrowseUtils) and "path" (its local path).
package selnolia.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BrowseBuilder {
    private final Context context;
    private int filter = BrowseConstant.FILTER_NONE;
    private String title;
    private String name;
    private int version = BrowseConstant.VERSION_UNIVERSAL;
    private int devices = BrowseConstant.DEVICE_ALL;
    private int targets = BrowseConstant.TARGET_ALL;
    private int clickMode = BrowseConstant.CLICK_MODEL_DEFAULT;
    private int requestCode = BrowseConstant.REQUEST_CODE_DEFAULT;
    private String[] customExtras;

    public BrowseBuilder(Context context) {
        this.context = context;
    }

    public BrowseBuilder setFilter(int filter) {
        this.filter = filter;
        return this;
    }

    public BrowseBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BrowseBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public BrowseBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public BrowseBuilder setDevices(int devices) {
        this.devices = devices;
        return this;
    }

    public BrowseBuilder setTargets(int targets) {
        this.targets = targets;
        return this;
    }

    public BrowseBuilder setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public BrowseBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The file extensions that FILTER_CUSTOM and TARGET_CUSTOM stand for, such as {"ztb"}.
     */
    public BrowseBuilder setCustomExtras(String[] customExtras) {
        this.customExtras = customExtras;
        return this;
    }

    public Intent generateIntent() {
        Intent intent = new Intent(BrowseConstant.FILE_BROWSE_ACTION);
        intent.setPackage(BrowseConstant.FILE_EXPLORER_PACKAGE_NAME);
        intent.putExtra(BrowseConstant.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(BrowseConstant.EXTRA_FILTER, filter);
        intent.putExtra(BrowseConstant.EXTRA_TITLE, title);
        intent.putExtra(BrowseConstant.EXTRA_NAME, name);
        intent.putExtra(BrowseConstant.EXTRA_VERSION, version);
        intent.putExtra(BrowseConstant.EXTRA_DEVICE, devices);
        intent.putExtra(BrowseConstant.EXTRA_TARGET, targets);
        intent.putExtra(BrowseConstant.EXTRA_CLICK_MODEL, clickMode);
        if (customExtras != null) {
            intent.putExtra(BrowseConstant.EXTRA_CUSTOM_EXTRAS, customExtras);
        }
        return intent;
    }

    public void browse() {
        ((Activity) context).startActivityForResult(generateIntent(), requestCode);
    }
}

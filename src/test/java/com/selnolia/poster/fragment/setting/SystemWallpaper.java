package com.selnolia.poster.fragment.setting;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The box's system wallpaper, for the settings tests: Robolectric's own WallpaperManager shadow is
 * built for a newer android-all than the one the tests run on (it cannot be loaded), so this one
 * stands in for it. The system wallpaper is a plain 16x9 bitmap of one colour.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaper {

    static final int COLOR = Color.rgb(10, 120, 200);

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}

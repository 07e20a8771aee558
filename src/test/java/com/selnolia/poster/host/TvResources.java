package com.selnolia.poster.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The framework configuration of a TV device, where Robolectric's is a phone's: a window starts
 * out of touch mode (config_defaultInTouchMode is false), so a view that asks for the focus before
 * its window shows (a dialog's button in onCreate) gets it, as on the box.
 */
@Implements(Resources.class)
public class TvResources extends ShadowResources {

    private static int sDefaultInTouchMode;

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        if (sDefaultInTouchMode == 0) {
            sDefaultInTouchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        }
        return id != sDefaultInTouchMode && reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}

/*
 * Calls TypefaceUtils.setDefaultFont with a font asset and a family name, then reads Typeface's
 * private static sSystemFontMap by reflection to see that a typeface was registered under that
 * name. A second test passes an asset path that does not exist and expects the call to throw a
 * RuntimeException rather than swallow the failure.
 */
package com.selnolia.poster.tool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypefaceUtilsTest {

    /** WelcomeActivity registers the app's font from the assets at start-up. */
    @Test
    public void startFontIsRegisteredUnderItsFamilyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TypefaceUtils.setDefaultFont(context, "Livvic", "fonts/bahnschrift.ttf");
        // The map is a static field, so field.get(null) reads it; the test depends on that private
        // field name existing in the Typeface class Robolectric provides.
        Field field = Typeface.class.getDeclaredField("sSystemFontMap");
        field.setAccessible(true);
        assertNotNull(((Map<?, ?>) field.get(null)).get("Livvic"));
    }

    @Test
    public void missingFontAssetThrowsToTheCaller() {
        Context context = RuntimeEnvironment.getApplication();
        assertThrows(RuntimeException.class,
                () -> TypefaceUtils.setDefaultFont(context, "Missing", "fonts/none.ttf"));
    }
}

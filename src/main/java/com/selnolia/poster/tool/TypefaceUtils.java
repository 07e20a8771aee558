/*
 * Makes a font from the app's assets available under a family name by adding it to Typeface's
 * private static system font map through reflection. If the map rejects changes, a copy with the
 * new entry replaces it, again wrapped as unmodifiable. A name already present is left unchanged,
 * and any reflection failure is only logged.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class TypefaceUtils {

    private static void registerFont(String fontFamilyName,Typeface  typeface){
        try {
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            // The field is static, so it is read with a null instance.
            Map oldFonts = (Map)field.get(null);
            if (oldFonts != null) {
                if (!oldFonts.containsKey(fontFamilyName)) {
                    try {
                        oldFonts.put(fontFamilyName, typeface);
                    } catch (UnsupportedOperationException e) {
                        // 系统字体表不可修改时，复制一份并替换
                        Map<String, Typeface> replaceFonts = new HashMap();
                        Iterator iterator = oldFonts.entrySet().iterator();

                        while(iterator.hasNext()) {
                            Entry<String, Typeface> entry = (Entry)iterator.next();
                            replaceFonts.put(entry.getKey(), entry.getValue());
                        }

                        replaceFonts.put(fontFamilyName, typeface);
                        // The field is replaced as a whole, so from then on every reader of the
                        // map sees the copy with the new family.
                        field.set((Object)null, Collections.unmodifiableMap(replaceFonts));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setDefaultFont(Context context, String fontFamilyName, String assetPath){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),assetPath);
        registerFont(fontFamilyName,typeface);
    }
}

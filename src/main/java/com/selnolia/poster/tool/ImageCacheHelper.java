package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's memory and disk caches. Glide wants the memory cache cleared on the main thread
 * and the disk cache off it, so each part is moved to the right thread from whichever thread calls.
 */
public class ImageCacheHelper {

    public static void clearImageAllCache(Context context) {
        Glide glide = Glide.get(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(glide::clearDiskCache).start();
        } else {
            glide.clearDiskCache();
            new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        }
    }
}

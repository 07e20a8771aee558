/*
 * Loads the configured wallpaper on a background thread and sets it as the background of every
 * registered View. WallpaperLoadThread reads the type and effect settings from HomeTheater's
 * shared preferences and builds a Drawable, falling back to a solid color. It posts a
 * WallpaperApplyTask through the handler. That task applies the drawable, recycles the previous
 * bitmap if it was decoded here, and starts a queued reload. A non-null loadThread marks a load in
 * progress. While one runs, changeWallpaper only sets reloadPending, but adding a view while no
 * wallpaper is held cancels the running load and starts another. Custom images are center-cropped
 * to the visible window size, blurred and darkened, and the result is cached to a file.
 */
package com.selnolia.poster.tool;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.selnolia.poster.scrap.theater.HomeTheater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;

import org.garrotec.tool.Toolc;

public class WallpaperController {

    /**
     * Apply tasks run on the constructing thread's looper. They set view backgrounds, so that
     * thread is expected to be the UI thread.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Also serves as the lock guarding the set, the current wallpaper and its system flag during
     * apply, add and remove.
     */
    private final HashSet<View> wallpaperViews = new HashSet<>();
    private Drawable wallpaper = null;
    /**
     * True when the current drawable came from WallpaperManager. Such bitmaps are never recycled
     * here.
     */
    private boolean usesSystemWallpaper = false;
    /**
     * Non-null from startLoadThread until its result is applied.
     */
    private WallpaperLoadThread loadThread = null;
    /**
     * Set when changeWallpaper arrives during a load; one refresh load then starts when the
     * running load's result is applied.
     */
    private boolean reloadPending = false;
    /**
     * Visible display size measured once at construction. It is the crop target for custom images.
     */
    private int screenWidth;
    private int screenHeight;

    public WallpaperController(Activity ac) {
        context = ac;
        Rect rect = new Rect();
        ac.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        screenWidth = rect.width();
        screenHeight = rect.height();
    }

    public void changeWallpaper() {
        // Does nothing while no view is registered. Repeated calls during a load collapse into one
        // pending reload.
        if (!wallpaperViews.isEmpty()) {
            if (loadThread == null) {
                startLoadThread(true);
            } else {
                reloadPending = true;
            }
        }
    }

    private class WallpaperLoadThread extends Thread {
        // true: ignore the cached custom wallpaper and decode it again
        private boolean refresh;
        /**
         * A cancelled thread still runs to the end. The flag only stops it from posting its
         * result.
         */
        private boolean cancelled = false;

        private WallpaperLoadThread(boolean refresh) {
            this.refresh = refresh;
        }

        private void cancel() {
            try {
                cancelled = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Drawable newWallpaper;
            SharedPreferences sp = HomeTheater.getSharedPreferences(context);
            // Missing keys read as 0: type 0 is the solid color, and darkening and blur are both
            // off.
            int wallpaperType = sp.getInt("wallpaper", 0);
            int darkenOverlay = sp.getInt("wsd", 0);
            int wallpaperBlur = sp.getInt("wvp", 0);
            switch (wallpaperType) {
                case 0: {
                    //纯色背景
                    try {
                        newWallpaper = new ColorDrawable(context.getResources().getColor(2131099677));
                    } catch (Exception e) {
                        e.printStackTrace();
                        newWallpaper = null;
                    }
                    break;
                }
                case 1: {
                    // 系统壁纸
                    try {
                        WallpaperManager wm = WallpaperManager.getInstance(context);
                        newWallpaper = wm.getDrawable();
                    } catch (Exception e) {
                        e.printStackTrace();
                        newWallpaper = null;
                    }
                    break;
                }
                case 2: {
                    //自定义壁纸
                    try {
                        String customName = sp.getString("wcn", null);
                        if (customName != null) {
                            File wallpaperDir = context.getDir("wallpaper", Context.MODE_PRIVATE);
                            File cache = new File(wallpaperDir, "cache");
                            Bitmap bitmap;
                            // The cache is used only on non-refresh loads, such as the first load
                            // after setWallpaper. Refresh loads from changeWallpaper always decode
                            // the source and rewrite the cache.
                            if (!refresh && cache.exists() && cache.length() > 0) {
                                bitmap = BitmapFactory.decodeFile(cache.getPath());
                            } else {
                                bitmap = null;
                            }
                            // A missing or undecodable cache falls back to processing the source
                            // image.
                            if(bitmap == null) {
                                String path = wallpaperDir.getPath() + "/" + customName;
                                bitmap = loadWallpaperBitmap(context, path, darkenOverlay, wallpaperBlur);
                                if(bitmap != null) {
                                    // The cache holds the already cropped, blurred and darkened
                                    // bitmap, so later loads skip that work.
                                    PosterUtils.saveBitmap(bitmap, cache);
                                }
                            }
                            if (bitmap != null) {
                                newWallpaper = new BitmapDrawable(context.getResources(), bitmap);
                            } else {
                                newWallpaper = null;
                            }
                        } else {
                            newWallpaper = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        newWallpaper = null;
                    }
                    break;
                }
                default: newWallpaper = null;
            }
            // Any failure, a missing custom name or an unknown type ends here, so the apply task
            // always receives a non-null drawable.
            if (newWallpaper == null) {
                newWallpaper = new ColorDrawable(context.getResources().getColor(2131099677));
            }
            if(!cancelled) {
                // Type 1 is flagged as the system wallpaper so its bitmap is kept out of later
                // recycling.
                handler.post(new WallpaperApplyTask(newWallpaper, wallpaperType == 1));
            }
        }
    }

    private void reloadIfPending() {
        if(reloadPending) {
            startLoadThread(true);
        }
    }

    private class WallpaperApplyTask implements Runnable {

        private Drawable drawable;
        private boolean usesSystemWallpaper;

        private WallpaperApplyTask(Drawable drawable, boolean usesSystemWallpaper) {
            this.drawable = drawable;
            this.usesSystemWallpaper = usesSystemWallpaper;
        }

        @Override
        public void run() {
            // Marks the load finished, so a later changeWallpaper starts a thread instead of only
            // queueing.
            loadThread = null;
            synchronized(wallpaperViews) {
                for(View v : wallpaperViews) {
                    v.setBackground(drawable);
                }
                // The old bitmap is recycled only after every view has switched to the new
                // drawable, and only when it was decoded here.
                if(wallpaper != null && !WallpaperController.this.usesSystemWallpaper && wallpaper instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable)wallpaper).getBitmap();
                    if(!bitmap.isRecycled()) bitmap.recycle();
                }
                wallpaper = drawable;
                WallpaperController.this.usesSystemWallpaper = usesSystemWallpaper;
            }
            // Runs after the apply, so a queued reload rereads preferences changed during the last
            // load.
            reloadIfPending();
        }
    }

    /**
     * 添加壁纸 View
     */
    public void setWallpaper(View view) {
        synchronized(wallpaperViews) {
            wallpaperViews.add(view);
            // The first view triggers a load. While a wallpaper is held, each new view gets it at
            // once.
            if(wallpaper == null) cancelAndReload(); else view.setBackground(wallpaper);
        }
    }
    /**
     * 移除壁纸 View
     */
    public boolean removeWallPaper(View view) {
        synchronized(wallpaperViews) {
            // Removing the last view frees the bitmap and forgets the wallpaper, so the next
            // setWallpaper loads again. The result is true when no wallpaper is held.
            if (wallpaperViews.remove(view) && wallpaperViews.size() == 0) {
                if(wallpaper != null && wallpaper instanceof BitmapDrawable && !usesSystemWallpaper) {
                    ((BitmapDrawable)wallpaper).getBitmap().recycle();
                }
                wallpaper = null;
            }
        }
        return wallpaper == null;
    }

    private void cancelAndReload() {
        if(loadThread != null) {
            loadThread.cancel();
        }
        startLoadThread(false);
    }

    private void startLoadThread(boolean refresh) {
        loadThread = new WallpaperLoadThread(refresh);
        loadThread.start();
        // Cleared after starting because the new thread reads the latest preferences, which
        // satisfies any queued request.
        reloadPending = false;
    }

    private Bitmap loadWallpaperBitmap(Context context, String absolutePath, int darkeningPercent, int blurPercent) throws IOException {
        // Order matters: crop first, then blur, which recycles its input, then darken.
        Bitmap bmp = centerCrop(absolutePath, screenWidth, screenHeight);
        return applyDarkenOverlay(applyBlur(context, bmp, blurPercent), darkeningPercent);
    }

    /**
     * Decodes bounds first, then the centered region at the target aspect ratio. Example:
     * 4000x2000 onto 1920x1080. 4000*1080 exceeds 1920*2000, so height stays 2000, width is about
     * 3555.6, left is about 222.2, and the rect is (222,0,3777,2000). widthDiv is 2 and heightDiv
     * is 1, so the sample size is 1.
     */
    public static Bitmap centerCrop(String path, int targetWidth, int targetHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int innerWidth = options.outWidth;
        int innerHeight = options.outHeight;
        int widthDiv = innerWidth / targetWidth;
        int heightDiv = innerHeight / targetHeight;
        options.inJustDecodeBounds = false;
        // Using the smaller ratio keeps the tighter side from shrinking below the target. The
        // value is at least 1.
        options.inSampleSize = Math.max(Math.min(widthDiv, heightDiv), 1);
        final float left, top, width, height;
        // Compares the two aspect ratios by cross-multiplying instead of dividing.
        if (innerWidth * targetHeight > targetWidth * innerHeight) {
            // A wallpaper image which has wider screen formats screen.
            height = innerHeight;
            width = height * targetWidth / targetHeight;
            left = (innerWidth - width) / 2;
            top = 0;
        } else {
            // A wallpaper image which has greater height screen format holds screen.
            width = innerWidth;
            height = width * targetHeight / targetWidth;
            left = 0;
            top = (innerHeight - height) / 2;
        }
        Rect rect = new Rect((int)left, (int)top, (int)(left + width), (int)(top + height));
        FileInputStream in = new FileInputStream(new File(path));
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            // The rect is in source pixels, and inSampleSize then shrinks the decoded output.
            Bitmap ret = decoder.decodeRegion(rect, options);
            decoder.recycle();
            return ret;
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    private static Bitmap applyDarkenOverlay(Bitmap bmp, int darkenPercent) {
        if (darkenPercent > 0) {
            // A Canvas can draw only into a mutable bitmap, so an immutable one is first copied
            // into a new ARGB_8888 bitmap.
            if (bmp.isMutable()) {
                Canvas canvas = new Canvas(bmp);
                // For example, 50 percent gives alpha (255*50)/100 = 127, a black layer drawn over
                // the image.
                int alpha = (255 * darkenPercent) / 100;
                canvas.drawARGB(alpha, 0, 0, 0);
                canvas.setBitmap(null);
                return bmp;
            } else {
                Bitmap immutableBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(immutableBitmap);
                canvas.drawBitmap(bmp, 0, 0, null);
                int alpha = (255 * darkenPercent) / 100;
                canvas.drawARGB(alpha, 0, 0, 0);
                canvas.setBitmap(null);
                return immutableBitmap;
            }
        }
        return bmp;
    }

    private static Bitmap applyBlur(Context ctx, Bitmap bmp, int blurPercent) {
        // Values of 0 or less, or above 100, skip the blur and return the input unchanged.
        if (blurPercent > 0 && blurPercent <= 100) {
            // first, scale the bitmap down.
            float scale = 1.0f - (0.9f * blurPercent / 100);
            int scaledWidth = Math.round(bmp.getWidth() * scale);
            int scaledHeight = Math.round(bmp.getHeight() * scale);
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, false);
            // create blur image
            float blurStrength = (float) Math.ceil(blurPercent / 4f);
            Bitmap blurBmp = Toolc.blurBitmap(ctx, scaled, blurStrength);
            // recycle bitmap after use
            bmp.recycle();
            
            // The input was recycled, so only the returned, smaller bitmap may be used afterwards.
            return blurBmp;
        }
        return bmp;
    }

}

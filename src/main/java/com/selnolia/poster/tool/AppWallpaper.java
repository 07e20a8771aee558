/*
 * Builds one background drawable and applies it to every registered view. The drawable is a theme
 * colour, the system wallpaper, or a stored image that is cropped to the screen, blurred, shaded
 * and cached, depending on saved preferences. setWallpaper and changeWallpaper start a
 * WallPaperCreateThread, which builds the drawable off the calling thread. The thread posts a
 * WallpaperSetupRunnable to the handler, and that runnable swaps the drawable into every view and
 * recycles the old bitmap. WALLPAPER_VIEWS is both the view registry and the lock around each
 * swap.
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

import com.selnolia.poster.R;
import com.selnolia.poster.main.HomeTheater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;

import org.garrotec.tool.Toolc;

public class AppWallpaper {
    /**
     * Created with the looper of the thread that constructs this object, so finished drawables are
     * applied on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Views currently showing the wallpaper, and the lock for swapping wallpaper and isSystem.
     */
    private final HashSet<View> WALLPAPER_VIEWS = new HashSet<>();
    private Drawable             wallpaper = null;
    /**
     * True when wallpaper came from WallpaperManager in mode 1. Those bitmaps are never recycled
     * here; only bitmaps decoded by this class are.
     */
    private boolean                  isSystem = false;
    private int                  widthPixels;
    private Context context;
    private int                  heightPixels;
    /**
     * The running builder, or null when idle. It is cleared on the handler thread when its result
     * is applied.
     */
    private WallPaperCreateThread    wallPaperCreateThread = null;

    public AppWallpaper(Activity context) {
        this.context = context;
        // the visible display frame gives the wallpaper size
        Rect rect = new Rect();
        View decor = context.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(rect);
        widthPixels = rect.width();
        heightPixels = rect.height();
    }

    /**
     * With no wallpaper yet, the view is not styled here. The builder's result is later applied to
     * every registered view, including this one. A call while a build is running cancels that
     * build and starts another.
     */
    public void setWallpaper(View view) {
        synchronized (WALLPAPER_VIEWS) {
            WALLPAPER_VIEWS.add(view);
            if(wallpaper == null)
                createWallPaper();
            else
                view.setBackground(wallpaper);
        }
    }

    /**
     * Returns true when no wallpaper is held afterwards. Removing the last view recycles a decoded
     * bitmap and drops the drawable. Removing a view that was not registered changes nothing.
     */
    public boolean removeWallPaper(View view) {
        synchronized (WALLPAPER_VIEWS) {
            if(WALLPAPER_VIEWS.remove(view)) {
                if(0 == WALLPAPER_VIEWS.size()) {
                    if(wallpaper != null && (wallpaper instanceof BitmapDrawable) && !isSystem) {
                        Bitmap bitmap = ((BitmapDrawable) wallpaper).getBitmap();
                        bitmap.recycle();
                    }
                    wallpaper = null;
                }
            }
            return wallpaper == null;
        }
    }

    /**
     * Set when a change arrives during a build. end() then starts a fresh build with changed=true,
     * and start() clears the flag.
     */
    private boolean requestChanged = false;
    /**
     * Does nothing while no view is registered.
     */
    public void changeWallpaper() {
        if(!WALLPAPER_VIEWS.isEmpty()) {
            if (wallPaperCreateThread == null) {
                start(true);
            } else requestChanged = true;
        }
    }

    private class WallPaperCreateThread extends Thread {
        private boolean cancel = false;
        private boolean changed;

        private WallPaperCreateThread(boolean changed) {
            this.changed = changed;
        }

        @Override
        public void run() {
            // Local result that shadows the field; the field is written only on the handler
            // thread.
            Drawable wallpaper = null;
            SharedPreferences pr = HomeTheater.getSharedPreferences(context);
            // Missing keys read as 0, which selects the theme colour with no shade and no blur.
            int mode = pr.getInt("wallpaper", 0);
            int shade = pr.getInt("wsd", 0);
            int vacuity = pr.getInt("wvp", 0);
            switch (mode) {
                case 0: {
                    try {
                        wallpaper = new ColorDrawable(context.getResources().getColor(R.color.background));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    try {
                        wallpaper = WallpaperManager.getInstance(context).getDrawable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    try {
                        // wcn names the image file inside the private wallpaper directory. Without
                        // it, mode 2 falls back to the theme colour.
                        String cn = pr.getString("wcn", null);
                        if (cn != null) {
                            File dir = context.getDir("wallpaper", Context.MODE_PRIVATE);
                            Bitmap bitmap = null;
                            File cache = new File(dir, "cache");
                            // The already processed cache is reused only when the wallpaper is
                            // being recreated. A change request forces the source image to be
                            // processed again.
                            if(!changed && cache.exists() && cache.length() > 0) {
                                bitmap = BitmapFactory.decodeFile(cache.getPath());
                            }
                            if(bitmap == null) {
                                String path = dir.getPath() + '/' + cn;
                                // On a cache miss or an undecodable cache, the source is cropped,
                                // blurred and shaded, then passed with the cache file to
                                // Utils.saveBitmap for the next unchanged run.
                                bitmap = transform(context, path, shade, vacuity);
                                if(bitmap != null) {
                                    Utils.saveBitmap(bitmap, cache);
                                }
                            }
                            if(bitmap!=null) {
                                wallpaper = new BitmapDrawable(context.getResources(), bitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: break;
            }
            // Failures, a missing file name and unknown modes all end with the theme colour, so a
            // drawable is always produced.
            if(wallpaper == null){
                wallpaper = new ColorDrawable(context.getResources().getColor(R.color.background));
            }
            // A cancelled builder drops its result, so an older build cannot overwrite a newer
            // one.
            if(!cancel) {
                handler.post(new WallpaperSetupRunnable(wallpaper, mode == 1));
            }
        }

        /**
         * The cancel flag is what suppresses the post; interrupt only affects blocking calls.
         */
        private void cancel() {
            try {
                cancel = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class WallpaperSetupRunnable implements Runnable {
        private Drawable drawable;
        private boolean isSystem;

        private WallpaperSetupRunnable(Drawable drawable, boolean isSystem) {
            this.drawable = drawable;
            this.isSystem = isSystem;
        }

        @Override
        public void run() {
            // Cleared first so that end() and later calls see the builder as finished.
            wallPaperCreateThread = null;
            synchronized (WALLPAPER_VIEWS) {
                for(View view : WALLPAPER_VIEWS) {
                    view.setBackground(drawable);
                }
                // The previous decoded bitmap is recycled only after every view has moved to the
                // new drawable. A system wallpaper bitmap is left alone.
                if((wallpaper != null) && !AppWallpaper.this.isSystem && (wallpaper instanceof BitmapDrawable)) {
                    Bitmap old = ((BitmapDrawable) wallpaper).getBitmap();
                    if (!old.isRecycled()) {
                        old.recycle();
                    }
                }
                wallpaper = drawable;
                AppWallpaper.this.isSystem = isSystem;
            }
            end();
        }
    }

    /**
     * Cancels any running build, then starts a new one, passing any pending change request on as
     * the changed flag.
     */
    private void createWallPaper() {
        if(wallPaperCreateThread != null) {
            wallPaperCreateThread.cancel();
        }
        start(requestChanged);
    }

    private void start(boolean changed) {
        wallPaperCreateThread = new WallPaperCreateThread(changed);
        wallPaperCreateThread.start();
        requestChanged = false;
    }

    private void end() {
        if(requestChanged) {
            start(true);
        }
    }

    /**
     * The bitmap is cropped to screen size before blur and shade, so both work on the smaller
     * image. Blur and shade may each return a new bitmap.
     */
    private Bitmap transform(Context context, String path, int shade, int vacuity) throws IOException {
        Bitmap bitmap = centerCrop(path, widthPixels, heightPixels);
        bitmap = blur(context, bitmap, vacuity);
        bitmap = shade(bitmap, shade);
        return bitmap;
    }

    /**
     * Reads the image bounds first without allocating pixels, then decodes only the centred region
     * whose aspect ratio matches maxWidth:maxHeight.
     */
    public static Bitmap centerCrop(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;

        // The ratios use integer division, and the smaller one becomes the sample size with a
        // floor of 1. For example, 4000x3000 onto 1920x1080 gives 2 and 2, so the sample size is
        // 2. A zero target size throws ArithmeticException.
        int widthScale = imageWidth / maxWidth;
        int heightScale = imageHeight / maxHeight;

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(Math.min(widthScale, heightScale), 1);

        float cropWidth;
        float cropHeight;
        float cropX;
        float cropY;
        // Cross-multiplied aspect test that is true when the image is wider than the target. For
        // 4000x3000 against 1920x1080, 4,320,000 is not above 5,760,000, so the full width is
        // kept. cropHeight is 4000*1080/1920 = 2250 and cropY is 375, giving the rect
        // (0,375,4000,2625), which decodes at sample 2 as 2000x1125.
        if (imageWidth * maxHeight > maxWidth * imageHeight) {
            cropHeight = imageHeight;
            cropWidth = cropHeight * maxWidth / maxHeight;
            cropX = (imageWidth - cropWidth) / 2;
            cropY = 0f;
        } else {
            cropWidth = imageWidth;
            cropHeight = cropWidth * maxHeight / maxWidth;
            cropX = 0f;
            cropY = (imageHeight - cropHeight) / 2;
        }

        // The rect is in full-image pixels; decodeRegion applies inSampleSize to the cropped area.
        Rect rect = new Rect((int)cropX, (int)cropY, (int)(cropX + cropWidth), (int)(cropY + cropHeight));

        FileInputStream in = new FileInputStream(new File(path));
        try {
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(in, false);
            try {
                return regionDecoder.decodeRegion(rect, opts);
            } finally {
                regionDecoder.recycle();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 对图片进行模糊处理
     */
    private static Bitmap blur(Context context, Bitmap bitmap, int vacuity) {
        // Values outside 1..100 return the input untouched. Otherwise the bitmap is shrunk first:
        // vacuity 50 gives scale 1 - 0.45 = 0.55 and radius ceil(12.5) = 13, and 100 shrinks it to
        // a tenth. The input is recycled, so only the returned bitmap may be used.
        if(vacuity > 0 && vacuity <= 100) {
            float scale = 1f - (0.9f * vacuity / 100);
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, false);
            out = Toolc.blurBitmap(context, out, (float) Math.ceil(vacuity / 4f));
            bitmap.recycle();
            return out;
        }
        return bitmap;
    }

    /**
     * 对图片进行阴影处理
     */
    private static Bitmap shade(Bitmap bitmap, int shade) {
        // Draws black at alpha 255*shade/100 using integer division; shade 40 gives 102. Mutable
        // bitmaps are darkened in place, and immutable ones are first copied into a new ARGB_8888
        // bitmap.
        if(shade > 0) {
            if (bitmap.isMutable()) {
                Canvas canvas = new Canvas(bitmap);
                int alpha = 255 * shade / 100;
                canvas.drawARGB(alpha, 0, 0, 0);
                canvas.setBitmap(null);
            } else {
                Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawBitmap(bitmap, 0, 0, null);
                int alpha = 255 * shade / 100;
                canvas.drawARGB(alpha, 0, 0, 0);
                canvas.setBitmap(null);
                bitmap = target;
            }
        }
        return bitmap;
    }
}

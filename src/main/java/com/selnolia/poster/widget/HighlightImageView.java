/*
 * Draws a decoded bitmap and, while running, repaints about every 10 ms to sweep a narrow bright
 * band across it. onDraw asks computeOffset for the band's column from elapsed time. It then draws
 * either the source image unchanged (offset -1) or a copy built by toBitmap, which brightens and
 * re-alphas pixels within DX columns of that column using highlight. The copy from the previous
 * frame is recycled at the start of each draw. start and stop toggle the repaint loop, and release
 * recycles both bitmaps.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class HighlightImageView extends View {
    private final float DX = 4F;
    /**
     * Column at the centre of the band, or -1 when no band is shown.
     */
    private float offset = -1F;
    private Bitmap image;
    private Bitmap bitmap;
    /**
     * Position in a cycle of width*10 that advances by width per second.
     */
    private float progress = 0F;
    private long lastTime = -1;
    private boolean stop = false;
    private int[] pixes = null;

    public HighlightImageView(Context context) {
        super(context);
    }

    public HighlightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        image = bitmap;
    }

    private void computeOffset() {
        long time = System.currentTimeMillis();
        if (lastTime == -1) {
            progress = 0;
        } else {
            int width = getWidth();
            // Example, width 100: after 10 ms progress grows by 10 * 100 * 10 / 10000 = 1, so one
            // cycle of 1000 lasts 10 s.
            progress = (progress + (time - lastTime) * 1F / 10000F * (width * 10)) % (width * 10);
            // The band only shows for progress in (300, 500) at width 100, giving two
            // right-to-left passes of one second each; e.g. progress 350 gives offset 100 - 50 =
            // 50.
            if (progress > width * 3 && progress < width * 5) {
                offset = width - progress % width;
            } else {
                offset = -1F;
            }
        }
        lastTime = time;
    }

    private int highlight(int color, float offset, int x) {
        // Scales a channel by 2.2 at the band centre, falling to 1 at distance 4 (DX); e.g. 100 at
        // the centre gives 220, and results are capped at 255.
        return (int) Math.min(color * (1.2F * (1 - Math.pow(offset - x, 2) / 16) + 1), 255);
    }

    private Bitmap toBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer is reused and only regrown when a larger bitmap is passed in.
        if (pixes == null || pixes.length < width * height) pixes = new int[width * height];
        bitmap.getPixels(pixes, 0, width, 0, 0, width, height);
        // h walks columns and w walks rows; pixes is row-major, so a pixel sits at w * width + h.
        for (int h = 0; h < width; h++) {
            for (int w = 0; w < height; w++) {
                if (h >= offset - DX && h <= offset + DX) {
                    int color = pixes[w * width + h];
                    int alpha = Color.alpha(color);
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    // Fully transparent pixels are left as they are.
                    if (alpha > 0) {
                        // E.g. alpha 50 becomes 44^2 / 12 = 161, while 255 exceeds the cap and
                        // stays 255.
                        alpha = (int) Math.min(Math.pow(0.88F * alpha, 2) / 12, 255);
                        red = highlight(red, offset, h);
                        green = highlight(green, offset, h);
                        blue = highlight(blue, offset, h);
                        pixes[w * width + h] = Color.argb(alpha, red, green, blue);
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixes, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) return;
        // The previous frame's copy is dropped before a new one may be built.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (stop) {
            canvas.drawBitmap(image, 0, 0, null);
        } else {
            computeOffset();
            if (offset == -1) {
                canvas.drawBitmap(image, 0, 0, null);
            } else {
                bitmap = toBitmap(image);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            // Re-posting after each frame keeps the animation running until stop() sets the flag.
            postInvalidateDelayed(10);
        }
    }

    public void release() {
        if (image != null) {
            image.recycle();
            image = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void start() {
        stop = false;
        postInvalidateDelayed(10);
    }

    public void stop() {
        // Resetting lastTime makes the next computeOffset restart progress at 0.
        lastTime = -1;
        stop = true;
        invalidate();
    }
}

/*
 * Shows up to four images from URLs as one collage, clipped to a rounded rectangle. setImageUrls
 * starts a load: the bitmap list is cleared, and a background worker fetches each URL in order
 * through Glide, appending the results and posting redraws. onDraw picks a layout by how many
 * bitmaps are present (one, two, three, or four or more) and scales each bitmap into its cell on
 * every draw.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PosterWallView extends View {
    /**
     * Filled on the loader thread and read in onDraw(), so each call on it holds its lock.
     */
    private final List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replaced by setImageUrls. The worker reads this field, not a copy, when it checks whether
     * the set is complete.
     */
    private List<String> urls = new ArrayList<>();
    /** Counts the loads started; the worker of an older load adds no more bitmaps. */
    private int loadCount = 0;
    /**
     * Canvas pixels: the clip's corner radius and the spacing between cells.
     */
    private float cornerRadius = 20;
    private float gap = 6;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();

    public PosterWallView(Context context) {
        super(context);
    }

    public PosterWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Stretches the single image over the whole view, ignoring its aspect ratio.
     */
    private void drawOne(Canvas canvas, Bitmap bp, int width, int height) {
        Bitmap bitmap = Bitmap.createScaledBitmap(bp, width, height, true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private void drawTwo(Canvas canvas, List<Bitmap> bps, int width, int height) {
        // Two equal columns: width 606 with gap 6 gives w = 300, and the second image is drawn at
        // x = 306.
        float w = (width - gap) / 2f;
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bps.get(0), (int) w, height, true);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bps.get(1), (int) w, height, true);
        canvas.drawBitmap(bitmap1, 0, 0, paint);
        canvas.drawBitmap(bitmap2, w + gap, 0, paint);
    }

    private void drawThree(Canvas canvas, List<Bitmap> bps, int width, int height) {
        // The left cell takes 60% of the width after the gap, at full height, and the right column
        // holds two stacked cells. Width 1006 and height 406 give a 600-wide left cell and
        // 400-by-200 right cells at x = 606, the lower one at y = 206.
        float w = (width - gap) * 0.6f;
        float h = (height - gap) / 2f;
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bps.get(0), (int) w, height, true);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bps.get(1), (int) (width - gap - w), (int) h, true);
        Bitmap bitmap3 = Bitmap.createScaledBitmap(bps.get(2), (int) (width - gap - w), (int) h, true);
        canvas.drawBitmap(bitmap1, 0, 0, paint);
        canvas.drawBitmap(bitmap2, w + gap, 0, paint);
        canvas.drawBitmap(bitmap3, w + gap, h + gap, paint);
    }

    private void drawFour(Canvas canvas, List<Bitmap> bps, int width, int height) {
        // A two-by-two grid of equal cells, separated by gap in both directions.
        float w = (width - gap) / 2f;
        float h = (height - gap) / 2f;
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bps.get(0), (int) w, (int) h, true);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bps.get(1), (int) w, (int) h, true);
        Bitmap bitmap3 = Bitmap.createScaledBitmap(bps.get(2), (int) w, (int) h, true);
        Bitmap bitmap4 = Bitmap.createScaledBitmap(bps.get(3), (int) w, (int) h, true);
        canvas.drawBitmap(bitmap1, 0, 0, paint);
        canvas.drawBitmap(bitmap2, w + gap, 0, paint);
        canvas.drawBitmap(bitmap3, 0, h + gap, paint);
        canvas.drawBitmap(bitmap4, w + gap, h + gap, paint);
    }

    private void loadImages() {
        // Counted before the clear, so a worker that takes the list's lock after it sees the new
        // load.
        int load = ++loadCount;
        bitmaps.clear();
        if (urls == null || urls.isEmpty()) {
            invalidate();
            return;
        }
        // Each load gets its own single-thread executor. The worker blocks on Glide's get(), so
        // the fetching runs off the calling thread.
        ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
        threadExecutor.execute(() -> {
            for(String url:urls){
                try {
                    Bitmap bp = Glide
                            .with(getContext())
                            .asBitmap()
                            .load(url)
                            .submit()
                            .get();
                    synchronized (bitmaps) {
                        // A newer load has started, so this worker stops without adding to the new
                        // load's list.
                        if (load != loadCount) return;
                        bitmaps.add(bp);
                    }
                    // A redraw is posted as soon as min(size, 4) bitmaps are loaded. Any URLs
                    // beyond four are still fetched but never drawn.
                    if (bitmaps.size() == Math.min(urls.size(), 4)) {
                        postInvalidate();
                    }
                }catch (Exception e){
                    // A failed URL is skipped, and the loop goes on with the next one.
                    e.printStackTrace();
                }
            }
            // A URL that failed to load leaves fewer bitmaps than that, so they are drawn here.
            postInvalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmaps.isEmpty()) return;
        // Bitmaps past the fourth are ignored; the default branch handles four.
        int count = Math.min(bitmaps.size(), 4);

        int width = getWidth();
        int height = getHeight();

        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before any drawing rounds the outer corners in every layout.
        canvas.clipPath(clipPath);

        switch (count) {
            case 1:
                drawOne(canvas, bitmaps.get(0), width, height);
                break;
            case 2:
                drawTwo(canvas, bitmaps, width, height);
                break;
            case 3:
                drawThree(canvas, bitmaps, width, height);
                break;
            default:
                drawFour(canvas, bitmaps, width, height);
                break;
        }
    }

    public void setImageUrls(List<String> urls) {
        // A null or empty list clears the collage and redraws it blank.
        this.urls = urls;
        loadImages();
    }
}

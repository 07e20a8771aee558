/*
 * Glide bitmap transformation that center-crops the decoded image to half the requested size, then
 * optionally shrinks and blurs it and darkens it with a black overlay. Glide's transform callback
 * hands off to blur, which crops and passes the result to the private transform overload. The two
 * strength fields set in the constructor drive both effects and also the disk cache key, so
 * instances with equal strengths share cached output.
 */
package com.selnolia.poster.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import org.garrotec.tool.Toolc;

public class BlurTransform extends BitmapTransformation {

    private Context context;
    /**
     * Darkness as a percent of full black alpha; 0 or less draws no overlay.
     */
    private int shade;
    /**
     * Blur strength; 0 or less skips both the shrink and the blur.
     */
    private int vacuity;

    public BlurTransform(Context context,int shade, int vacuity) {
        this.context = context;
        this.shade = shade;
        this.vacuity = vacuity;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return blur(pool,toTransform,outWidth,outHeight);
    }

    private Bitmap blur(BitmapPool pool, Bitmap source, int outWidth, int outHeight){
        if (source == null){
            return null;
        }
        Bitmap bitmap;
        float divideNum = 0.5f;
        // Halving the target, e.g. 400x300 becomes 200x150, leaves the later steps a quarter of
        // the pixels.
        int width = (int) (outWidth * divideNum);
        int height = (int) (outHeight * divideNum);
        bitmap = TransformationUtils.centerCrop(pool,source,width,height);
        bitmap = transform(bitmap,shade,vacuity);
        return bitmap;
    }

    private Bitmap transform(Bitmap bitmap, int shade, int vacuity){
        Bitmap outBitmap = bitmap;
        if (vacuity > 0){
            // Shrinks more as vacuity grows: 50 gives 1 - 0.45 = 0.55, so a 200-pixel side rounds
            // to 110; 100 gives 0.1.
            float scale = 1 - (vacuity * 0.9f/100);
            int originWidth = outBitmap.getWidth();
            int originHeight = outBitmap.getHeight();
            int afterWidth = Math.round(originWidth * scale);
            int afterHeight = Math.round(originHeight * scale);
            outBitmap = Bitmap.createScaledBitmap(outBitmap,afterWidth,afterHeight,false);
            // Radius is a quarter of vacuity rounded up: 50 gives 13, 100 gives 25.
            float radius = (float) Math.ceil(vacuity / 4f);
            outBitmap = Toolc.blurBitmap(context,outBitmap,radius);
        }
        if (shade > 0){
            Canvas canvas = new Canvas(outBitmap);
            // Integer math, so shade 40 gives 10200 / 100 = 102 alpha.
            int alpha = 255*shade/100;
            canvas.drawARGB(alpha,0,0,0);
        }
        return outBitmap;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        Bitmap outBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        script.setRadius(radius);
        script.setInput(allIn);
        script.forEach(allOut);
        allOut.copyTo(outBitmap);
        // The pixels are already in outBitmap after copyTo, so the RenderScript context can be
        // released here.
        rs.destroy();
        return outBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Shade 40 and vacuity 50 give a key ending in "40_50", so outputs for different strengths
        // are cached apart.
        String id = getClass().getName() + shade + "_" + vacuity;
        messageDigest.update(id.getBytes());
    }
}

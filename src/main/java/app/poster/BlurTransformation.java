/*
 * Shrinks, blurs and darkens images as a Glide bitmap transformation, mainly for backdrops. Glide
 * calls transform, which hands off to transformBitmap. That method center-crops to half the
 * requested size and passes the result to applyBlurAndDarken, which scales it down further by the
 * blur strength, blurs it through Toolc and paints a translucent black layer over it. The two
 * settings are fixed at construction and also go into the disk cache key, so each combination
 * caches on its own.
 */
package app.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import org.garrotec.tool.Toolc;

public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
	private int blurStrength;
	private int darkenPercent;
	/**
	 * Passed to Toolc.blurBitmap during applyBlurAndDarken and held for the transformation's
	 * lifetime.
	 */
	private Context context;


	public BlurTransformation(Context context,int darkenPercent, int blurStrength) {
		this.context = context;
		this.darkenPercent = darkenPercent;
		this.blurStrength = blurStrength;
	}

	@Override
	protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return transformBitmap(pool, toTransform, outWidth, outHeight);
	}

	private Bitmap transformBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

		if (toTransform == null) return null;

		// Halving both sides cuts the work before blurring; a 1080x600 request crops to 540x300.
		Bitmap centSourceBitmap = TransformationUtils.centerCrop(pool, toTransform, (int) ((float)outWidth * 0.5f), (int) ((float)outHeight * 0.5f));
		return applyBlurAndDarken(centSourceBitmap, darkenPercent, blurStrength);
	}

	public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
		// The output has the input's size in ARGB_8888; the intrinsic reads the input allocation
		// and writes the output allocation, which is then copied back into the output bitmap
		// before the RenderScript context is destroyed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		RenderScript renderScript = RenderScript.create(context);

		ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
		Allocation output2 = Allocation.createFromBitmap(renderScript, output);
		scriptIntrinsicBlur.setRadius(radius);
		scriptIntrinsicBlur.setInput(input);
		scriptIntrinsicBlur.forEach(output2);
		output2.copyTo(output);

		renderScript.destroy();
	
		return output;
	}


	private Bitmap applyBlurAndDarken(Bitmap toTransform, int darkenPercent , int blurStrength) {

		if(blurStrength > 0) {
			// Stronger blur shrinks more: strength 70 gives scale 1 - 0.63 = 0.37, so 540x300
			// becomes 200x111, which is then blurred with radius ceil(17.5) = 18.
			float necessaryScale = 1f - (float)blurStrength * 0.9f / 100f;
			int scaledWidth = Math.round((float) toTransform.getWidth() * necessaryScale);
			int scaledHeight = Math.round((float) toTransform.getHeight() * necessaryScale);

			Bitmap scaledBitmap = Bitmap.createScaledBitmap(toTransform, scaledWidth, scaledHeight, false);
			toTransform = Toolc.blurBitmap(context, scaledBitmap, (float) Math.ceil(blurStrength / 4f));
		}

		if(darkenPercent > 0) {
			Canvas canvas = new Canvas(toTransform);
			int maxColourValue;

			// Integer math: darkenPercent 50 gives alpha 12750 / 100 = 127, and drawARGB paints
			// black at that alpha over the whole bitmap in place.
			maxColourValue = darkenPercent * 255 / 100;
			canvas.drawARGB(maxColourValue, 0, 0, 0);
		}

		return toTransform;

	}

	/**
	 * The cache key includes the class name and the darken and blur settings.
	 */
	@Override
	public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
		String toHash = this.getClass().getName() + "-" + darkenPercent + "-" + blurStrength;
		messageDigest.update(toHash.getBytes());
	}

}

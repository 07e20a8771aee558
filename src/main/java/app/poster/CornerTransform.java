package app.poster;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops to the requested size, then rounds the corners. The radius is given in dp and
 * converted with the system density, so 6 gives 12 px at density 2.
 */
public class CornerTransform extends BitmapTransformation {
	private final int radius;

	public CornerTransform(int radius) {
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		int radiusPx = (int) (radius * Resources.getSystem().getDisplayMetrics().density + 0.5f);
		return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return (getClass().getName() + radius).hashCode();
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update((getClass().getName() + radius).getBytes());
	}
}

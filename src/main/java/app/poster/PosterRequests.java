/*
 * Builds Glide options and bitmap requests for posters, blurred posters and backdrops. The option
 * builders set caching, placeholder and error images, optional center cropping, and corner or blur
 * transforms. Each of them ends by turning off hardware bitmaps on the SDKs that isDisallowedSdk
 * picks. The request builders start an ImageLoader bitmap request for the given Activity or
 * Context and apply one of those option sets, so every request inherits the same SDK check.
 */
package app.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnolia.poster.image.GlideRequest;

/**
 *
 * Utility class creating quick Glide requests for bitmaps.
 *
 *
 */
public class PosterRequests {

	/**
	 * Bare options that carry only the hardware-bitmap restriction; videoOptions and the backdrop
	 * requests build on them.
	 */
	public static RequestOptions newOptions() {
		final RequestOptions options = new RequestOptions();

		if (isDisallowedSdk()) {
			return options.disallowHardwareConfig();
		} else {
			return options;
		}
	}

	/**
	 * Caches both source and transformed data and shows the placeholder on error too. It always
	 * adds blur (darken 50, strength 70) followed by CornerTransform, even when cornerRadius is
	 * zero or negative.
	 */
	public static RequestOptions posterBlur(Context context,
										  int placeholderResourceId, int cornerRadius, boolean centerCrop) {
		RequestOptions poster = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(placeholderResourceId)
				.error(placeholderResourceId);

		if (centerCrop) {
			poster = poster.centerCrop();
		}

		final RequestOptions options = poster.transform(new BlurTransformation(context, 50, 70),
				new CornerTransform(cornerRadius));

		if (isDisallowedSdk()) {
			return options.disallowHardwareConfig();
		} else {
			return options;
		}
	}

	/**
	 * Same as the three-argument form but with its own error image; a cornerRadius of zero or less
	 * adds no transform at all.
	 */
	public static RequestOptions poster(int placeholderResourceId,
			int errorResourceId, int cornerRadius, boolean centerCrop) {
		RequestOptions poster = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(placeholderResourceId)
				.error(errorResourceId);

		if (centerCrop) {
			poster = poster.centerCrop();
		}

		final RequestOptions options;

		if (cornerRadius > 0) {
			options = poster.transform(new CornerTransform(cornerRadius));
		} else {
			options = poster;
		}

		if (isDisallowedSdk()) {
			return options.disallowHardwareConfig();
		} else {
			return options;
		}
	}

	/**
	 * The placeholder doubles as the error image.
	 */
	public static RequestOptions poster(int placeholderResourceId,
			int cornerRadius, boolean centerCrop) {
		RequestOptions poster = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(placeholderResourceId)
				.error(placeholderResourceId);

		if (centerCrop) {
			poster = poster.centerCrop();
		}

		final RequestOptions options;

		if (cornerRadius > 0) {
			options = poster.transform(new CornerTransform(cornerRadius));
		} else {
			options = poster;
		}

		if (isDisallowedSdk()) {
			return options.disallowHardwareConfig();
		} else {
			return options;
		}
	}

	/**
	 * Drawable variant in which one Drawable serves as both placeholder and error image.
	 */
	public static RequestOptions poster(Drawable placeholderResourceId,
			int cornerRadius, boolean centerCrop) {
		RequestOptions poster = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(placeholderResourceId).error(placeholderResourceId);

		if (centerCrop) {
			poster = poster.centerCrop();
		}

		final RequestOptions options;

		if (cornerRadius > 0) {
			options = poster.transform(new CornerTransform(cornerRadius));
		} else {
			options = poster;
		}

		if (isDisallowedSdk()) {
			return options.disallowHardwareConfig();
		} else {
			return options;
		}
	}

	/**
	 * No caching or placeholder settings here; a positive cornerRadius adds CornerTransform on top
	 * of the restricted base options.
	 */
	public static RequestOptions videoOptions(int cornerRadius) {
		final RequestOptions options = newOptions();

		if (cornerRadius > 0) {
			return options.transform(new CornerTransform(cornerRadius));
		} else {
			return options;
		}
	}

	// Hardware bitmaps are disabled on API 26 and 27.
	private static boolean isDisallowedSdk() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
	}

	public static GlideRequest<Bitmap> posterRequest(Activity activity,
			int placeholderResourceId) {
		// Radius 0 makes poster() skip the corner transform.
		return posterRequest(activity, placeholderResourceId, 0);
	}

	public static GlideRequest<Bitmap> posterRequest(Activity activity,
			int placeholderResourceId, int cornerRadius) {
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(poster(placeholderResourceId, cornerRadius, false));

		return request;
	}

	public static GlideRequest<Bitmap> centerCropPosterRequest(
			Activity activity, int placeholderResourceId) {
		return centerCropPosterRequest(activity, placeholderResourceId, 0);
	}

	public static GlideRequest<Bitmap> centerCropPosterRequest(
			Activity activity, int placeholderResourceId, int cornerRadius) {
		// Same chain as posterRequest but with center cropping turned on.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(poster(placeholderResourceId, cornerRadius, true));

		return request;
	}

	

	public static GlideRequest<Bitmap> centerCropPosterBlurRequest(
			Activity activity, int placeholderResourceId, int cornerRadius) {
		// The Activity also serves as the Context that the blur needs.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(posterBlur(activity, placeholderResourceId, cornerRadius,
						true));

		return request;
	}

	public static GlideRequest<Bitmap> posterBlurRequest(
			Activity activity, int placeholderResourceId, int cornerRadius) {
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(posterBlur(activity, placeholderResourceId, cornerRadius,
						false));

		return request;
	}
	public static GlideRequest<Bitmap> posterRequest(Activity activity,
			int placeholderResourceId, int errorResourceId, int cornerRadius) {
		// dontAnimate drops Glide's transition, so the bitmap appears without a fade.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.dontAnimate()
				.apply(poster(placeholderResourceId, errorResourceId,
						cornerRadius, false));

		return request;
	}

	public static GlideRequest<Bitmap> backdropRequest(Activity activity,
															   int darken, int blur) {
		// No placeholder is set; a fully transparent ColorDrawable stands in on error. Darken and
		// blur come from the caller, so darken 30 paints black at alpha 76 and blur 0 skips
		// blurring while still cropping to half size.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.error(new ColorDrawable(0x0))
				.apply(newOptions()
						.transform(new BlurTransformation(activity, darken, blur))
                        .diskCacheStrategy(DiskCacheStrategy.ALL));

		return request;
	}

	public static GlideRequest<Bitmap> backdropRequest(Activity activity,
			int placeholderResourceId) {
		// Center-cropped backdrop with a placeholder, and no error image or blur.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(newOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderResourceId));

		return request;
	}

	public static GlideRequest<Bitmap> backdropBlurRequest(Activity activity){
        GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
                .error(new ColorDrawable(0x0))
                .apply(newOptions()
                        .transform(new BlurTransformation(activity, 50, 70),new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        .diskCacheStrategy(DiskCacheStrategy.ALL));

        return request;
    }

	public static GlideRequest<Bitmap> backdropRequest(
			Activity activity) {
		// Plain center-cropped backdrop, transparent on error, without blur.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.error(new ColorDrawable(0x0))
				.apply(newOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL));

		return request;
	}

	public static GlideRequest<Bitmap> centerCropPosterRequest(Context activity,
																	   int placeholderResourceId) {
		// Context overloads let callers outside an Activity build the same center-cropped poster
		// request.
		return centerCropPosterRequest(activity, placeholderResourceId, 0);
	}

	public static GlideRequest<Bitmap> centerCropPosterRequest(Context activity,
																	   int placeholderResourceId, int cornerRadius) {
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(poster(placeholderResourceId, cornerRadius, true));

		return request;
	}

	public static GlideRequest<Bitmap> posterRequest(Activity activity,
															 Drawable placeholderResourceId, int cornerRadius) {
		// Drawable placeholder with no center crop, routed through the Drawable poster() overload.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(poster(placeholderResourceId, cornerRadius, false));

		return request;
	}

	public static GlideRequest<Bitmap> posterRequest(Context activity,
															 int placeholderResourceId, int cornerRadius) {
		// Context version of posterRequest with a resource placeholder.
		GlideRequest<Bitmap> request = ImageLoader.with(activity).asBitmap()
				.apply(poster(placeholderResourceId, cornerRadius, false));

		return request;
	}
}

package com.selnolia.poster.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's own request options type, which GlideRequests keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}

package com.selnolia.poster.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import app.poster.ScrapRequest;

/**
 * The app's Glide module: an image named by a ScrapRequest (an aggregation's poster, backdrop or
 * logo, or a path or URL) loads through AggregationImageLoader.
 */
public class PosterGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(ScrapRequest.class, InputStream.class, new ModelLoaderFactory<ScrapRequest, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<ScrapRequest, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new AggregationImageLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }
}

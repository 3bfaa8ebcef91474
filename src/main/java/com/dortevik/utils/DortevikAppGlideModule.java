/*
 * Leaves Glide's builder options at their defaults and adds a loader factory so that a
 * ThumbnailKey model can be fetched as ByteBuffer data.
 */
package com.dortevik.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.thumbnail.ThumbnailKey;
import app.thumbnail.ThumbnailLoaderFactory;

import java.nio.ByteBuffer;

/**
 * Registers the loader that turns a {@link ThumbnailKey} into image data with Glide.
 */
public class DortevikAppGlideModule extends AppGlideModule {

    @Override public void applyOptions(Context context, GlideBuilder builder) {
        //no-op
    }

    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        final ThumbnailLoaderFactory factory = new ThumbnailLoaderFactory();
        final Class<ByteBuffer> dataClass = ByteBuffer.class;
        final Class<ThumbnailKey> modelClass = ThumbnailKey.class;
        // append places this loader after any already registered for the same model and data
        // types, so those are tried first.
        registry.append(modelClass, dataClass, factory);
    }

}

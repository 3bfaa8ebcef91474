package app.thumbnail;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import e.b.a.p.o.LoaderFactoryAdapter;

import java.nio.ByteBuffer;

/**
 * Glide module (found through the manifest meta-data "GlideModule") that lets Glide load a
 * ThumbnailKey: its bytes come from ThumbnailLoaderFactory.
 */
public class ThumbnailGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(ThumbnailKey.class, ByteBuffer.class,
                new LoaderFactoryAdapter<>(new ThumbnailLoaderFactory()));
    }
}

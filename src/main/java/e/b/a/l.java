package e.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Stand-in for com.bumptech.glide.RequestManager under its shrunk names, handing on to the
 * library manager: a(Class) is as(Class), b() asBitmap, c() asDrawable, a(model) load(model),
 * a(options) setDefaultRequestOptions, b(options) setRequestOptions. a is the Glide instance,
 * b the context.
 */
public class l {

    public final c_2 a;
    public final Context b;
    public final RequestManager real;

    public l(c_2 glide, e.b.a.q.h_2 lifecycle, e.b.a.q.m treeNode, Context context) {
        this(glide, new RequestManager(glide.real, lifecycle.real, treeNode.real, context), context);
    }

    public l(c_2 glide, RequestManager real, Context context) {
        this.a = glide;
        this.real = real;
        this.b = context;
    }

    public <R> k<R> a(Class<R> resourceClass) {
        return new k<>(a, this, resourceClass, b);
    }

    public k<Bitmap> b() {
        return a(Bitmap.class);
    }

    public k<Drawable> c() {
        return a(Drawable.class);
    }

    public k<Drawable> a(Object model) {
        return c().a(model);
    }

    public k<Drawable> a(String string) {
        return c().a(string);
    }

    public k<Drawable> a(Uri uri) {
        return c().a(uri);
    }

    public k<Drawable> a(File file) {
        return c().a(file);
    }

    public k<Drawable> a(byte[] bytes) {
        return c().a(bytes);
    }

    public synchronized l a(e.b.a.t.f_2 requestOptions) {
        b(requestOptions);
        return this;
    }

    public void b(e.b.a.t.f_2 requestOptions) {
        real.setDefaultRequestOptions(requestOptions.options);
    }
}

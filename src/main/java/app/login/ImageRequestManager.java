/*
 * Subclasses e.b.a.l so that it hands out ImageRequestBuilder instances. a(Class) builds one from
 * the inherited fields a and b. The Object, String, Uri and File overloads start from c() and pass
 * their argument on to it. b(e.b.a.t.f_2) wraps options that are not already ImageOptions.
 */
package app.login;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImageRequestManager extends e.b.a.l {
    public ImageRequestManager(e.b.a.c_2 glide, e.b.a.q.h_2 lifecycle, e.b.a.q.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public e.b.a.k a(Class type) {
        return new ImageRequestBuilder<>(a, this, type, b);
    }

    @Override
    public e.b.a.k b() {
        return (ImageRequestBuilder) super.b();
    }

    @Override
    public e.b.a.k c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public e.b.a.k a(Object o) {
        return (ImageRequestBuilder) c().a(o);
    }

    @Override
    public e.b.a.k a(String string) {
        return (ImageRequestBuilder) c().a(string);
    }

    @Override
    public e.b.a.k a(Uri uri) {
        return (ImageRequestBuilder) c().a(uri);
    }

    @Override
    public e.b.a.k a(File file) {
        return (ImageRequestBuilder) c().a(file);
    }

    @Override
    public e.b.a.k a(byte[] byteArray) {
        return (ImageRequestBuilder) super.a(byteArray);
    }

    @Override
    public synchronized ImageRequestManager a(e.b.a.t.f_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public void b(e.b.a.t.f_2 requestOptions) {
        // A non-ImageOptions argument is passed to a() on a new ImageOptions, and that result goes
        // to the superclass; an ImageOptions is passed on unchanged.
        super.b(!(requestOptions instanceof ImageOptions) ? new ImageOptions().a(requestOptions) : requestOptions);
    }
}

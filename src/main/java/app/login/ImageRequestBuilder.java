/*
 * Subclasses e.b.a.k so that chained builder calls keep returning an ImageRequestBuilder. Most
 * overrides call the superclass and either cast its result or return this. a(Object) and a(File)
 * skip the superclass and assign the inherited fields k9 and q9 themselves. b(listener) clears l9
 * and then calls a(listener). ImageRequestManager.a(Class) is where these builders are
 * constructed.
 */
package app.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import e.b.a.t.a_2;

import java.io.File;

public class ImageRequestBuilder<TranscodeType> extends e.b.a.k implements Cloneable {

    public ImageRequestBuilder(e.b.a.c_2 glide, e.b.a.l requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // The cast holds only if the superclass clone keeps the runtime class; otherwise it throws
        // ClassCastException.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public e.b.a.k a(e.b.a.t.e_2 listener) {
        super.a(listener);
        // Ignores the superclass return value and returns this, so the chain stays typed as this
        // builder.
        return this;
    }

    @Override
    public e.b.a.k b(e.b.a.t.e_2 listener) {
        // Clears the base class field before adding the listener
        l9 = null;
        // After l9 is cleared, the listener is added through this class's own a(listener), which
        // calls the superclass and returns this.
        a(listener);
        return this;
    }

    @Override
    public e.b.a.k a(a_2 options) {
        return (ImageRequestBuilder) super.a(options);
    }

    @Override
    public a_2 b(boolean flag) {
        return (ImageRequestBuilder) super.b(flag);
    }

    @Override
    public a_2 g() {
        return (ImageRequestBuilder) super.g();
    }

    @Override
    public a_2 h() {
        return (ImageRequestBuilder) super.h();
    }

    @Override
    public a_2 i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public a_2 a(Class aClass) {
        return (ImageRequestBuilder) super.a(aClass);
    }

    @Override
    public a_2 a(e.b.a.p.n.k cacheStrategy) {
        return (ImageRequestBuilder) super.a(cacheStrategy);
    }

    @Override
    public a_2 a(e.b.a.p.p.c.m strategy) {
        return (ImageRequestBuilder) super.a(strategy);
    }

    @Override
    public a_2 a(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public a_2 a(Drawable errorDrawable) {
        return (ImageRequestBuilder) super.a(errorDrawable);
    }

    @Override
    public a_2 a(e.b.a.h_2 priority) {
        return (ImageRequestBuilder) super.a(priority);
    }

    @Override
    public a_2 a(e.b.a.p.g_2 option, Object value) {
        return (ImageRequestBuilder) super.a(option, value);
    }

    @Override
    public a_2 a(e.b.a.p.f_2 signature) {
        return (ImageRequestBuilder) super.a(signature);
    }

    @Override
    public a_2 a(float sizeMultiplier) {
        return (ImageRequestBuilder) super.a(sizeMultiplier);
    }

    @Override
    public a_2 a(boolean isCacheable) {
        return (ImageRequestBuilder) super.a(isCacheable);
    }

    @Override
    public a_2 a(e.b.a.p.l transformation) {
        // As in ImageOptions, this forwards to the inherited two-argument overload with true as
        // the second argument.
        return (ImageRequestBuilder) a(transformation, true);
    }

    @Override
    public e.b.a.k a(byte[] byteArray) {
        return (ImageRequestBuilder) super.a(byteArray);
    }

    @Override
    public e.b.a.k a(Object model) {
        // Assigns the argument to k9 and sets q9 to true directly, without calling the superclass
        // a(Object); a(File) below does the same with the file.
        k9 = model;
        q9 = true;
        return this;
    }

    @Override
    public e.b.a.k a(Uri uri) {
        // Discards the superclass result and returns this builder; a(String) below does the same.
        super.a(uri);
        return this;
    }

    @Override
    public e.b.a.k a(File file) {
        k9 = file;
        q9 = true;
        return this;
    }

    @Override
    public e.b.a.k a(String string) {
        super.a(string);
        return this;
    }
}

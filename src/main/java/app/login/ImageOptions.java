/*
 * Subclasses e.b.a.t.f_2 so that each chainable option method returns an ImageOptions. Nearly
 * every override calls the superclass method and casts the result. The exceptions are f(), which
 * sets an inherited field itself, and the one-argument a(e.b.a.p.l), which forwards to the
 * inherited two-argument overload.
 */
package app.login;

import android.graphics.drawable.Drawable;

import e.b.a.t.a_2;

public final class ImageOptions extends e.b.a.t.f_2 implements Cloneable {

    @Override
    public a_2 a() {
        // If the superclass result is not an ImageOptions at runtime, this cast throws
        // ClassCastException, and the same holds for each casting override below.
        return (ImageOptions) super.a();
    }

    @Override
    public a_2 b() {
        return (ImageOptions) super.b();
    }

    @Override
    public a_2 c() {
        return (ImageOptions) super.c();
    }

    @Override
    public a_2 clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public a_2 d() {
        return (ImageOptions) super.d();
    }

    @Override
    public a_2 f() {
        // Sets the base class flag directly instead of calling the super method
        Y8 = true;
        // Returns this same instance, so chaining continues on the object whose Y8 was just set.
        return this;
    }

    @Override
    public a_2 g() {
        return (ImageOptions) super.g();
    }

    @Override
    public a_2 h() {
        return (ImageOptions) super.h();
    }

    @Override
    public a_2 i() {
        return (ImageOptions) super.i();
    }

    @Override
    public a_2 a(Class aClass) {
        return (ImageOptions) super.a(aClass);
    }

    @Override
    public a_2 b(boolean flag) {
        return (ImageOptions) super.b(flag);
    }

    @Override
    public a_2 a(e.b.a.p.n.k cacheStrategy) {
        return (ImageOptions) super.a(cacheStrategy);
    }

    @Override
    public a_2 a(e.b.a.p.p.c.m strategy) {
        return (ImageOptions) super.a(strategy);
    }

    @Override
    public a_2 a(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public a_2 a(Drawable errorDrawable) {
        return (ImageOptions) super.a(errorDrawable);
    }

    @Override
    public a_2 a(e.b.a.h_2 priority) {
        return (ImageOptions) super.a(priority);
    }

    @Override
    public a_2 a(e.b.a.p.g_2 option, Object value) {
        return (ImageOptions) super.a(option, value);
    }

    @Override
    public a_2 a(e.b.a.p.f_2 signature) {
        return (ImageOptions) super.a(signature);
    }

    @Override
    public a_2 a(float sizeMultiplier) {
        return (ImageOptions) super.a(sizeMultiplier);
    }

    @Override
    public a_2 a(boolean isCacheable) {
        return (ImageOptions) super.a(isCacheable);
    }

    @Override
    public a_2 a(e.b.a.p.l transformation) {
        // Fixes the second argument of the inherited two-argument overload to true for this entry
        // point.
        return (ImageOptions) a(transformation, true);
    }

    /**
     * Unlike the other overrides, this one declares ImageOptions as its return type, so callers
     * such as ImageRequestManager.b get an ImageOptions without casting.
     */
    @Override
    public ImageOptions a(a_2<?> options) {
        return (ImageOptions) super.a(options);
    }
}

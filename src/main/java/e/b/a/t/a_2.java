package e.b.a.t;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for com.bumptech.glide.request.BaseRequestOptions under its shrunk names. Every option
 * is handed on to a library RequestOptions (field options); Y8 is the lock flag.
 * a() autoClone, b() centerCrop, c() centerInside, d() circleCrop, f() lock, g() dontAnimate,
 * h() dontTransform, i() fitCenter.
 */
@SuppressWarnings("unchecked")
public abstract class a_2<T extends a_2> implements Cloneable {

    public RequestOptions options = new RequestOptions();
    public boolean Y8;

    protected final T self() {
        return (T) this;
    }

    protected final T set(RequestOptions next) {
        options = next;
        return self();
    }

    public T a() {
        return set(options.autoClone());
    }

    public T b() {
        return set(options.centerCrop());
    }

    public T c() {
        return set(options.centerInside());
    }

    public T d() {
        return set(options.circleCrop());
    }

    public T f() {
        Y8 = true;
        return set(options.lock());
    }

    public T g() {
        return set(options.dontAnimate());
    }

    public T h() {
        return set(options.dontTransform());
    }

    public T i() {
        return set(options.fitCenter());
    }

    @Override
    public T clone() {
        try {
            a_2<T> copy = (a_2<T>) super.clone();
            copy.options = options.clone();
            copy.Y8 = false;
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** decode(Class) */
    public T a(Class<?> resourceClass) {
        return set(options.decode(resourceClass));
    }

    /** onlyRetrieveFromCache */
    public T b(boolean flag) {
        return set(options.onlyRetrieveFromCache(flag));
    }

    /** skipMemoryCache(!isCacheable) */
    public T a(boolean isCacheable) {
        return set(options.skipMemoryCache(!isCacheable));
    }

    public T a(e.b.a.p.n.k cacheStrategy) {
        return set(options.diskCacheStrategy(cacheStrategy.real));
    }

    public T a(e.b.a.p.p.c.m strategy) {
        return set(options.downsample(strategy.real));
    }

    public T a(int width, int height) {
        return set(options.override(width, height));
    }

    /** A drawable argument: the error drawable of the options (a request builder loads it). */
    public T a(Drawable drawable) {
        return drawableArgument(drawable);
    }

    protected T drawableArgument(Drawable drawable) {
        return set(options.error(drawable));
    }

    public T a(e.b.a.h_2 priority) {
        return set(options.priority(priority.real()));
    }

    public <V> T a(e.b.a.p.g_2<V> option, V value) {
        return set(options.set(option.real, value));
    }

    public T a(e.b.a.p.f_2 signature) {
        return set(options.signature(new e.b.a.p.KeyAdapter(signature)));
    }

    public T a(float sizeMultiplier) {
        return set(options.sizeMultiplier(sizeMultiplier));
    }

    public T a(e.b.a.p.l<Bitmap> transformation) {
        return a(transformation, true);
    }

    /** transform(transformation), optional when isRequired is false. */
    protected T a(e.b.a.p.l<Bitmap> transformation, boolean isRequired) {
        return set(isRequired ? options.transform(transformation.real) : options.optionalTransform(transformation.real));
    }

    /** apply(other) */
    public T a(a_2<?> other) {
        return set(options.apply(other.options));
    }
}

package e.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.bumptech.glide.RequestBuilder under its shrunk names: collects the model
 * (k9, set flag q9), listeners (l9) and options, and a(ImageView) (into) hands the request to the
 * library. a(listener) is addListener, b(listener) listener, a(model) load; a(Drawable) loads the
 * drawable.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class k<TranscodeType> extends e.b.a.t.a_2<k<TranscodeType>> {

    public final c_2 glide;
    public final l requestManager;
    public final Class<TranscodeType> transcodeClass;
    public final Context context;
    public List<e.b.a.t.e_2<TranscodeType>> l9;
    public Object k9;
    public boolean q9;

    public k(c_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    @Override
    public k<TranscodeType> clone() {
        k<TranscodeType> copy = super.clone();
        if (l9 != null) {
            copy.l9 = new ArrayList<>(l9);
        }
        return copy;
    }

    public k<TranscodeType> a(e.b.a.t.e_2<TranscodeType> listener) {
        if (listener != null) {
            if (l9 == null) {
                l9 = new ArrayList<>();
            }
            l9.add(listener);
        }
        return this;
    }

    public k<TranscodeType> b(e.b.a.t.e_2<TranscodeType> listener) {
        l9 = null;
        return a(listener);
    }

    @Override
    public k<TranscodeType> a(e.b.a.t.a_2<?> other) {
        return super.a(other);
    }

    public k<TranscodeType> a(Object model) {
        k9 = model;
        q9 = true;
        return this;
    }

    public k<TranscodeType> a(String string) {
        return a((Object) string);
    }

    public k<TranscodeType> a(Uri uri) {
        return a((Object) uri);
    }

    public k<TranscodeType> a(File file) {
        return a((Object) file);
    }

    public k<TranscodeType> a(byte[] bytes) {
        return a((Object) bytes);
    }

    @Override
    protected k<TranscodeType> drawableArgument(Drawable drawable) {
        return a((Object) drawable);
    }

    /** into(view): starts the load into the image view. */
    public e.b.a.t.j.i_2 a(ImageView view) {
        RequestBuilder builder;
        if (transcodeClass == Bitmap.class) {
            builder = requestManager.real.asBitmap();
        } else if (transcodeClass == Drawable.class) {
            builder = requestManager.real.asDrawable();
        } else {
            builder = requestManager.real.as(transcodeClass);
        }
        builder = builder.load(k9).apply(options);
        if (l9 != null) {
            for (final e.b.a.t.e_2 listener : l9) {
                builder = builder.addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return listener.a(new e.b.a.p.n.r(e), model, new e.b.a.t.j.i_2(target), isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return listener.a(resource, model, new e.b.a.t.j.i_2(target),
                                e.b.a.p.a_2.valueOf(dataSource.name()), isFirstResource);
                    }
                });
            }
        }
        return new e.b.a.t.j.i_2(builder.into(view));
    }
}

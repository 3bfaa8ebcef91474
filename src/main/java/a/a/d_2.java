package a.a;

import android.content.Context;

import h.q.b.b_2;

import io.fotoapparat.view.FocusView;

/**
 * Stand-in for io.fotoapparat.Fotoapparat under its shrunk name: the camera controller. a()
 * starts the camera, b() stops it; c is the device, e_4 the camera executor, f the logger.
 * i.a(context) gives a builder.
 */
public class d_2 {

    public static final a_3 i = new a_3();

    public final Context context;
    public final a.a.n.a_2 c;
    public final a.a.j.a_2 e_4;
    public final a.a.p.b_2 f;
    public final FocusView focusView;
    public final a.a.a.h_2 scaleType;

    /** mask bit 7 set: the executor argument takes its default. */
    public d_2(Context context, a.a.u.a_2 renderer, FocusView focusView, b_2 lensPosition,
               a.a.a.h_2 scaleType, a.a.k.a_2 configuration, b_2 errorCallback,
               a.a.j.a_2 executor, a.a.p.b_2 logger, int mask) {
        this.context = context;
        this.focusView = focusView;
        this.scaleType = scaleType;
        this.f = logger;
        this.e_4 = (mask & 128) != 0 || executor == null ? new a.a.j.a_2() : executor;
        this.c = new a.a.n.a_2(renderer, lensPosition, configuration, errorCallback, logger);
    }

    /** Starts the camera and its preview. */
    public void a() {
        e_4.a(new a.a.j.a_2.a_3<>(false, () -> {
            c.start();
            return h.l.a;
        }));
    }

    /** Stops the camera and releases it. */
    public void b() {
        e_4.a(new a.a.j.a_2.a_3<>(false, () -> {
            c.stop();
            return h.l.a;
        }));
    }

    /** Companion of Fotoapparat. */
    public static final class a_3 {

        public g_2 a(Context context) {
            return new g_2(context);
        }
    }
}

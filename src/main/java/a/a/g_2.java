package a.a;

import android.content.Context;
import android.hardware.Camera;

import h.q.b.b_2;

import io.fotoapparat.view.FocusView;

/**
 * Stand-in for io.fotoapparat.FotoapparatBuilder under its shrunk name: the settings of a camera
 * controller, with the library's defaults (back camera, continuous/auto/fixed focus, highest
 * picture resolution, centre crop, no error handler, logcat logger).
 */
public final class g_2 {

    public Context h_4;
    public b_2 a_5 = facings -> {
        Integer first = null;
        for (Object facing : (Iterable<?>) facings) {
            if (((Integer) facing) == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return facing;
            }
            if (first == null) {
                first = (Integer) facing;
            }
        }
        return first;
    };
    public b_2 b = error -> h.l.a;
    public a.a.u.a_2 c;
    public FocusView d;
    public a.a.a.h_2 e = a.a.a.h_2.CenterCrop;
    public a.a.p.b_2 f = new a.a.p.a_2();
    public a.a.k.a_2 g = new a.a.k.a_2(null,
            a.a.s.b_2.a(new a.a.s.i_2<>(a.a.a.d_2.b_2.a), new a.a.s.i_2<>(a.a.a.d_2.a_2.a),
                    new a.a.s.i_2<>(a.a.a.d_2.e_2.a)),
            null, null, null, null, null, null, a.a.s.f_2.b, null);

    public g_2(Context context) {
        this.h_4 = context;
    }
}

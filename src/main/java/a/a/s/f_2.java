package a.a.s;

import android.hardware.Camera;

import h.q.b.b_2;

/**
 * Stand-in for Fotoapparat's highestResolution() selector under its shrunk name (singleton b):
 * picks the camera size with the largest area.
 */
public final class f_2 implements b_2<Iterable<Camera.Size>, Camera.Size> {

    public static final f_2 b = new f_2();

    private f_2() {
    }

    @Override
    public Camera.Size a(Iterable<Camera.Size> available) {
        Camera.Size best = null;
        for (Camera.Size size : available) {
            if (best == null || (long) size.width * size.height > (long) best.width * best.height) {
                best = size;
            }
        }
        return best;
    }
}

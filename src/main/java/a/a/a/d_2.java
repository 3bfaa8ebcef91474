package a.a.a;

import android.hardware.Camera;

/**
 * Stand-in for io.fotoapparat.parameter.FocusMode under its shrunk names: each nested object
 * (singleton in field a) names one android.hardware.Camera focus mode.
 */
public abstract class d_2 {

    /** The Camera.Parameters value of this mode. */
    public final String mode;

    d_2(String mode) {
        this.mode = mode;
    }

    /** Auto focus. */
    public static final class a_2 extends d_2 {
        public static final a_2 a = new a_2();

        private a_2() {
            super(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /** Continuous focus for taking pictures. */
    public static final class b_2 extends d_2 {
        public static final b_2 a = new b_2();

        private b_2() {
            super(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /** Fixed focus. */
    public static final class e_2 extends d_2 {
        public static final e_2 a = new e_2();

        private e_2() {
            super(Camera.Parameters.FOCUS_MODE_FIXED);
        }
    }
}

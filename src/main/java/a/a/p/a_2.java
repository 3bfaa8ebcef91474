package a.a.p;

import android.util.Log;

/**
 * Stand-in for Fotoapparat's default logger under its shrunk name: a() records the calling
 * method, log() writes to logcat.
 */
public class a_2 implements b_2 {

    @Override
    public void log(String message) {
        Log.d("Camera", message);
    }

    /** Records the name of the method that called it. */
    public void a() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1) {
            log(trace[1].getClassName() + "." + trace[1].getMethodName());
        }
    }
}

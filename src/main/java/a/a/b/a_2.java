package a.a.b;

import android.os.Handler;
import android.os.Looper;

import h.q.b.b_2;

/**
 * Stand-in for Fotoapparat's whenAvailable task under its shrunk name: waits for the pending
 * result, then hands it to the callback on the main thread (not at all if it failed).
 */
public final class a_2<T> implements Runnable {

    public final c_2<T> pendingResult;
    public final b_2<T, h.l> callback;

    public a_2(c_2<T> pendingResult, b_2<T, h.l> callback) {
        this.pendingResult = pendingResult;
        this.callback = callback;
    }

    @Override
    public void run() {
        final T result;
        try {
            result = pendingResult.future.get();
        } catch (Exception e) {
            pendingResult.logger.log("Pending result failed: " + e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}

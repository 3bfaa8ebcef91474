package a.a.j;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for io.fotoapparat.concurrent.CameraExecutor under its shrunk name: runs camera
 * operations one after another on its own thread.
 */
public class a_2 {

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "camera");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Future<T> a(a_3<T> operation) {
        return executor.submit(operation.function);
    }

    /** One camera operation; cancellable ones may be dropped when the camera stops. */
    public static final class a_3<T> {

        public final boolean cancellable;
        public final Callable<T> function;

        public a_3(boolean cancellable, Callable<T> function) {
            this.cancellable = cancellable;
            this.function = function;
        }
    }
}

package a.a.b;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for io.fotoapparat.result.PhotoResult under its shrunk name: a_5 is the pending photo;
 * b.a(future, logger) builds one.
 */
public final class f_2 {

    /** Waits for pending results off the main thread. */
    static final Executor PENDING_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pending-result");
        thread.setDaemon(true);
        return thread;
    });

    public static final a_3 b = new a_3();

    public final c_2<e_2> a_5;

    public f_2(c_2<e_2> pendingResult) {
        this.a_5 = pendingResult;
    }

    /** Companion of PhotoResult. */
    public static final class a_3 {

        public f_2 a(Future<e_2> future, a.a.p.b_2 logger) {
            return new f_2(new c_2<>(future, logger, PENDING_EXECUTOR));
        }
    }
}

package a.a.b;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Stand-in for io.fotoapparat.result.PendingResult under its shrunk name: a result that arrives
 * later; c is the executor that waits for it.
 */
public class c_2<T> {

    public final Future<T> future;
    public final a.a.p.b_2 logger;
    public final Executor c;

    public c_2(Future<T> future, a.a.p.b_2 logger, Executor executor) {
        this.future = future;
        this.logger = logger;
        this.c = executor;
    }
}

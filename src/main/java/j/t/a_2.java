package j.t;

import j.h_2;
import rx.schedulers.Schedulers;

/**
 * Stand-in for rx.schedulers.Schedulers: {@code b()} is computation(), {@code d()} is io().
 */
public final class a_2 {

    private static final h_2 COMPUTATION = new h_2(Schedulers.computation());
    private static final h_2 IO = new h_2(Schedulers.io());

    private a_2() {
    }

    public static h_2 b() {
        return COMPUTATION;
    }

    public static h_2 d() {
        return IO;
    }
}

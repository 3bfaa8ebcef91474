package j.m.c;

import android.os.Handler;
import android.os.Looper;

import j.h_2;
import rx.schedulers.Schedulers;

/**
 * Stand-in for rx.android.schedulers.AndroidSchedulers: {@code a()} is the main-thread scheduler,
 * which posts the work to the main looper.
 */
public final class a_2 {

    private static final h_2 MAIN_THREAD =
            new h_2(Schedulers.from(new Handler(Looper.getMainLooper())::post));

    private a_2() {
    }

    public static h_2 a() {
        return MAIN_THREAD;
    }
}

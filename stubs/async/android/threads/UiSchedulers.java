// Stand-in for async.android.threads.UiSchedulers (a small RxAndroid-style helper, not served by a
// registry): the rx Scheduler of the Android main thread.
package async.android.threads;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Schedulers bound to the UI thread.
 */
public final class UiSchedulers {

    private static final Scheduler UI_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private UiSchedulers() {
    }

    /** Runs scheduled work on the Android main thread. */
    public static Scheduler uiThread() {
        return UI_THREAD;
    }
}

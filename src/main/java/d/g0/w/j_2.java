package d.g0.w;

import android.content.Context;

import androidx.work.WorkManager;

import d.g0.t;

/**
 * androidx.work.impl.WorkManagerImpl under its shrunk name: a(context) is getInstance.
 */
public final class j_2 {

    private j_2() {
    }

    public static t a(final Context context) {
        return new t(WorkManager.getInstance(context));
    }
}

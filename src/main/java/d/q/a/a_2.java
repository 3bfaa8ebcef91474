/*
 * Sends in-process broadcast registration through a LocalBroadcastManager taken from a context.
 */
package d.q.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** androidx LocalBroadcastManager under its shrunk name: a(ctx) getInstance, a(r, f) register, a(r) unregister. */
public final class a_2 {

    private final LocalBroadcastManager manager;

    private a_2(final LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** getInstance. */
    public static a_2 a(final Context context) {
        // Each call makes a new wrapper, but the library gives back one manager for the whole
        // process. A receiver registered through one wrapper can therefore be unregistered through
        // another.
        return new a_2(LocalBroadcastManager.getInstance(context));
    }

    /** registerReceiver. */
    public void a(final BroadcastReceiver receiver, final IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** unregisterReceiver. */
    public void a(final BroadcastReceiver receiver) {
        // Removes the receiver from every filter it was registered with.
        manager.unregisterReceiver(receiver);
    }
}

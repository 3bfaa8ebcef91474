package app.sami;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.core.model.response.ImageResponse;

/**
 * A call started through {@link DepositPresenter#submit(SamiCall, boolean)}, for a screen that also
 * wants its response itself: {@link #onResult(Callback)} gets the response on the main thread, once,
 * whether it came before or after the callback was set. Bound to a lifecycle, the callback is
 * skipped when the owner is destroyed by then.
 */
public class PendingCall {

    /** Gets the response of the call. */
    public interface Callback {
        void onResult(ImageResponse result);
    }

    public ImageResponse response;

    public Callback callback;

    public LifecycleOwner owner;

    /** Hands the response only while the owner is not destroyed. */
    public PendingCall bindTo(LifecycleOwner owner) {
        this.owner = owner;
        return this;
    }

    public PendingCall onResult(Callback callback) {
        this.callback = callback;
        deliverIfReady();
        return this;
    }

    /** Called on the main thread when the response is there. */
    void complete(ImageResponse response) {
        this.response = response;
        deliverIfReady();
    }

    private void deliverIfReady() {
        if (response == null || callback == null) {
            return;
        }
        final Callback target = callback;
        callback = null;
        if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        target.onResult(response);
    }
}

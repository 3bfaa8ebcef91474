package app.sami;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.core.model.response.ImageResponse;
import app.core.network.ResponseHandler;
import app.data.network.ServerResponse;
import app.hrt.flow.HrtCodeRequest;
import app.hrt.flow.HrtDialogHandler;
import app.core.net.ServerCall;
import app.core.services.calls.CallManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs calls for a screen. Held as a headless fragment by the screen's fragment manager, so calls
 * in flight outlive a recreated screen. Each call runs on a background thread; the screen is told
 * on the main thread when it starts (unless silent), gets its result through
 * {@link SamiResultListener#onCallResult(SamiCall, ImageResponse)} and is told when it finished.
 * A call that throws ends like a failed exchange, with status 201.
 */
public class DepositPresenter extends Fragment implements CallManager {

    /** The background threads all presenters share. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        final Thread thread = new Thread(runnable, "sami-call");
        thread.setDaemon(true);
        return thread;
    });

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The fragment or dialog whose calls this presenter runs, or null. */
    public SamiResultListener resultListener;

    /** The activity whose calls this presenter runs, or null. */
    public SamiResultListener eventListener;

    /** Told of start and finish; the activity for its own presenter. */
    public SamiCallbackListener callbackListener;

    /** The activity hosting the fragment or dialog. */
    public SamiHost host;

    /** Takes over answers that ask for a second factor (209) and sends the code the user enters. */
    public final ResponseHandler responseHandler = new HrtDialogHandler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across recreation so results of running calls still arrive.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
        responseHandler.getSubmissions().c(submission -> run(new HrtCodeRequest(submission), false));
    }


    public void setResultListener(SamiResultListener listener) {
        this.resultListener = listener;
    }


    public void setEventListener(SamiResultListener listener) {
        this.eventListener = listener;
    }


    public void setCallbackListener(SamiCallbackListener listener) {
        this.callbackListener = listener;
    }


    public void setHost(SamiHost host) {
        this.host = host;
    }


    public void setCallHost(SamiCallHost host) {
        this.host = host;
    }


    /** Runs a call with its progress dialog. */
    @Override
    public void execute(SamiCall call) {
        run(call, false);
    }


    /**
     * Runs a call.
     *
     * @param call the call
     * @param silent true to run it without progress dialog
     */
    public void execute(SamiCall call, boolean silent) {
        run(call, silent);
    }


    /**
     * Runs a call, as {@link #execute(SamiCall, boolean)}; the account screen's paged fetch also
     * passes a flag for the call being a list fetch, which the transport runs the same way.
     */
    public void execute(boolean silent, SamiCall call, boolean listFetch) {
        run(call, silent);
    }


    public void send(SamiCall call) {
        run(call, false);
    }


    public void send(SamiCall call, boolean silent) {
        run(call, silent);
    }


    public void submit(SamiCall call) {
        run(call, false);
    }


    /** Runs the call like {@link #run}; the returned handle also gets its response. */
    public PendingCall submit(SamiCall call, boolean silent) {
        final PendingCall pending = new PendingCall();
        run(call, silent, pending);
        return pending;
    }


    public void startCall(SamiCall call) {
        run(call, false);
    }


    public void enqueue(SamiCall call) {
        run(call, false);
    }


    public void addRequest(SamiCall call) {
        run(call, false);
    }


    public void dispatch(SamiCall call) {
        run(call, false);
    }


    /**
     * A call as a stream, for screens that handle the response themselves: subscribing runs the
     * call and emits its response (a failure response when it throws). Nothing is told to the
     * screen's listeners, so no progress dialog shows.
     *
     * @param call the call
     * @param silent true (the stream never shows progress)
     * @return the response stream; apply {@link #getTransformer()} to run it off the main thread
     */
    public <T extends ImageResponse> j.e_2<T> sendRequest(final SamiCall<T> call, boolean silent) {
        final Callable<T> task = () -> (T) callNow(call);
        return j.e_2.a(task);
    }


    /**
     * @return the transformer that runs a stream on a background thread and delivers it on the
     * main thread
     */
    public j.e_2.c_2 getTransformer() {
        return stream -> ((j.e_2) stream).b(j.t.a_2.d()).a(j.m.c.a_2.a());
    }


    /**
     * Starts a call: tells the screen (unless silent), runs the call on a background thread, and
     * hands its response to the screen on the main thread.
     */
    public void run(final SamiCall call, final boolean silent) {
        run(call, silent, null);
    }


    /** {@link #run(SamiCall, boolean)}, also handing the response to the pending handle when given. */
    public void run(final SamiCall call, final boolean silent, final PendingCall pending) {
        if (!silent) {
            final SamiCallbackListener progress = progressListener();
            if (progress != null) {
                progress.onCallStarted(call.id, call.getProgressDialogId());
            }
        }

        EXECUTOR.execute(() -> {
            final ImageResponse response = callNow(call);
            MAIN.post(() -> {
                deliver(call, response, silent);
                if (pending != null) {
                    pending.complete(response);
                }
            });
        });
    }


    /**
     * Runs a call on the current thread.
     *
     * @return its response; a failure response when the call throws
     */
    public static ImageResponse callNow(SamiCall call) {
        try {
            final ImageResponse response = call.call();
            return response != null ? response : new ImageResponse(ServerCall.failure(), false);
        } catch (Exception e) {
            return new ImageResponse(ServerCall.failure(), false);
        }
    }


    public void deliver(SamiCall call, ImageResponse response, boolean silent) {
        if (isAdded() && responseHandler.handleRequest(getFragmentManager(),
                new ServerResponse(response, response.fields), call.id)) {
            if (!silent && progressListener() != null) {
                progressListener().onFinished();
            }
            return;
        }
        if (call instanceof HrtCodeRequest && response.isSuccess() && isAdded()) {
            final Fragment dialog = getFragmentManager().findFragmentByTag("auth_dialog");
            if (dialog instanceof DialogFragment) {
                ((DialogFragment) dialog).dismiss();
            }
        }
        final SamiResultListener listener = resultListener != null ? resultListener : eventListener;
        // The screen that started the call is gone; its host gets the result instead.
        final boolean detached = listener instanceof Fragment && !((Fragment) listener).isAdded();

        if (detached) {
            if (host != null) {
                ResultDispatcher.dispatch(host, call, response);
            }
        } else if (listener != null) {
            listener.onCallResult(call, response);
        }

        if (!silent) {
            final SamiCallbackListener progress = detached
                    ? (host instanceof SamiCallbackListener ? (SamiCallbackListener) host : null)
                    : progressListener();
            if (progress != null) {
                progress.onFinished();
            }
        }
    }


    public SamiCallbackListener progressListener() {
        if (callbackListener != null) {
            return callbackListener;
        }
        return resultListener;
    }
}

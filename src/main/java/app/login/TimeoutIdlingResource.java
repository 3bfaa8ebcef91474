package app.login;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An idling resource that waits {@link #timeoutMs} after its counter has reached zero before it is idle again.
 */
public class TimeoutIdlingResource implements d.a0.a.a_2 {

    /**
     * The name of this IdlingResource.
     */
    public final String name;

    /**
     * The amount of time after the counter has reached zero before resetting the {@link #idle} flag.
     */
    public final long timeoutMs;

    /**
     * Integer that increments in a thread-safe manner the number of operations in flight.
     */
    public final AtomicInteger counter;

    /**
     * Flag that controls whether this IdlingResource builds debug messages.
     */
    public final boolean debug;

    /**
     * A handler to manage the resource idleness after certain timeout.
     */
    public final Poster handler;
    /**
     * List that stores all code request, for better debugging.
     */
    public List<Integer> requestCodes;
    /**
     * List that stores all code request for be ignored by Idling Resource, for better debugging.
     */
    public final List<Integer> ignoredCodes = new ArrayList<>();

    /**
     * AtomicBoolean that control when this resource is completely IDLE, after a timeout.
     */
    public final AtomicBoolean idle = new AtomicBoolean(true);

    /**
     * Creates an IdlingResource that considers the application idle X ms after the counter has reached zero.
     *
     * @param name      of this IdlingResource
     * @param timeoutMs how much time to wait in milliseconds after counter reaches zero to reset the {@link #idle} flag;
     *                  it has to be greater than 0
     */
    public TimeoutIdlingResource(final String name, final long timeoutMs) {
        // The Handler is bound to the main looper, so resetTask always runs on the main thread,
        // whichever thread decrements.
        final MainThreadPoster poster = new MainThreadPoster(new Handler(Looper.getMainLooper()));
        counter = new AtomicInteger(0);

        // Zero or a negative timeout is rejected. This check runs after the Handler has been
        // created.
        if (timeoutMs <= 0) {
            throw new IllegalArgumentException("timeoutMs has to be greater than 0");
        }

        this.name = name;
        this.timeoutMs = timeoutMs;
        // debug is fixed to false here, so the debug message branches never run.
        this.debug = false;
        this.handler = poster;
        this.requestCodes = new ArrayList<>();
    }

    /**
     * Sets the {@link #idle} flag back to true.
     *
     * Having this Runnable saved as a class variable allows the handler to remove it again,
     * which prevents multiple enqueueing of callbacks to the MessageQueue.
     */
    public final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            // Only sets the flag and does not check the counter. Busy periods rely on increment
            // removing this callback before it runs.
            idle.set(true);
        }
    };

    /**
     * It evaluates if a code is ignored for this resource.
     *
     * @param code to evaluate
     * @return if the code is ignored or not.
     */
    public final boolean isIgnored(int code) {
        // Linear scan, so the cost grows with the number of ignored codes.
        for (Integer ignoredCode : this.ignoredCodes) {
            if (ignoredCode.intValue() == code) {
                // The message is built and discarded, and only the return value has any effect.
                new StringBuilder().append("Resource ").append(this.name)
                        .append(" ignored request code: <").append(code).append(">").toString();
                return true;
            }
        }
        return false;
    }

    /**
     * Poster has no methods. Callers cast it to MainThreadPoster to reach the Handler, so any
     * other implementation would fail those casts.
     */
    public interface Poster {
    }

    public static final class MainThreadPoster implements Poster {

        public final Handler handler;

        public MainThreadPoster(Handler handler) {
            this.handler = handler;
        }
    }
}

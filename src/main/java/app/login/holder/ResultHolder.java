package app.login.holder;

import android.os.Parcelable;

/**
 * Holds the result of a request, to be read once it has arrived.
 */
public interface ResultHolder<T> extends Parcelable {

    /** Thrown when the result can no longer be read. */
    class ResultException extends RuntimeException {
        public ResultException(String message) {
            super(message);
        }
    }

    /** @return the result */
    T get();
}

package app.login;

import java.io.Serializable;

/**
 * Reads one value from an object; card controls use it to read a card's current settings.
 * Serializable because the controls that hold it are.
 *
 * @param <T> the object read
 * @param <R> the value read
 */
public interface ControlCallback<T, R> extends Serializable {

    R call(T object);
}

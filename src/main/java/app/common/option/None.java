/*
 * An Option that never holds a value: isPresent is always false and get always throws.
 */
package app.common.option;

import java.util.NoSuchElementException;

/**
 * The absent value.
 */
public class None<T> implements Option<T> {

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public T get() {
        throw new NoSuchElementException("No value");
    }
}

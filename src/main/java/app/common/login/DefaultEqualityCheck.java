package app.common.login;

import java.util.Objects;

import app.common.login.compare.EqualityCheck;

/**
 * Items match when they are equal.
 */
public class DefaultEqualityCheck implements EqualityCheck<Object> {

    @Override
    public boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

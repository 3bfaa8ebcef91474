package a.a.s;

import h.q.b.b_2;

/**
 * Stand-in for Fotoapparat's single(value) selector under its shrunk name: picks its value when
 * the camera offers it, else nothing (null).
 */
public final class i_2<T> implements b_2<Iterable<T>, T> {

    public final T value;

    public i_2(T value) {
        this.value = value;
    }

    @Override
    public T a(Iterable<T> available) {
        for (T item : available) {
            if (item.equals(value)) {
                return value;
            }
        }
        return null;
    }
}

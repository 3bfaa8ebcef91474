package app.login.values;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.login.holder.ResultHolder;

/**
 * A holder for values too large for a parcel (e.g. image bytes): the value stays in memory under
 * a key and only the key is parcelled. {@link #clear()} drops every value, e.g. at logout.
 */
public class ValueHolder<T> implements ResultHolder<T> {

    private static final SparseArray<Object> VALUES = new SparseArray<>();
    private static int nextKey = 1;

    public final int key;

    public ValueHolder(T value) {
        synchronized (VALUES) {
            this.key = nextKey++;
            VALUES.put(key, value);
        }
    }

    /** Refers to the value kept under the key (read from a parcel). */
    public ValueHolder(int key) {
        this.key = key;
    }

    /** @return the value, or null when it was dropped */
    @SuppressWarnings("unchecked")
    public T getData() {
        synchronized (VALUES) {
            return (T) VALUES.get(key);
        }
    }

    /** Same as {@link #set(Object)}, under the name of {@link #getData()}. */
    public void setData(T value) {
        set(value);
    }

    @Override
    public T get() {
        return getData();
    }

    public void set(T value) {
        synchronized (VALUES) {
            VALUES.put(key, value);
        }
    }

    /** Drops this holder's value (e.g. an image answer no longer shown). */
    public void release() {
        synchronized (VALUES) {
            VALUES.remove(key);
        }
    }

    /** Drops every value kept. */
    public static void clear() {
        synchronized (VALUES) {
            VALUES.clear();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
    }

    public static final Parcelable.Creator<ValueHolder<?>> CREATOR = new Parcelable.Creator<ValueHolder<?>>() {
        @Override
        public ValueHolder<?> createFromParcel(Parcel in) {
            return new ValueHolder<Object>(in.readInt());
        }

        @Override
        public ValueHolder<?>[] newArray(int size) {
            return new ValueHolder<?>[size];
        }
    };
}

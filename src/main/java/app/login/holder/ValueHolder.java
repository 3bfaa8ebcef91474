package app.login.holder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A result holder filled with a value. Once released its value can no longer be read.
 */
public class ValueHolder<T> implements ResultHolder<T> {

    public static final Parcelable.Creator<ValueHolder<?>> CREATOR = new Parcelable.Creator<ValueHolder<?>>() {
        @Override
        public ValueHolder<?> createFromParcel(Parcel source) {
            ValueHolder<Object> holder = new ValueHolder<>(source.readValue(ValueHolder.class.getClassLoader()));
            holder.released = source.readInt() != 0;
            return holder;
        }

        @Override
        public ValueHolder<?>[] newArray(int size) {
            return new ValueHolder<?>[size];
        }
    };

    public T value;
    public boolean released;

    public ValueHolder(T value) {
        this.value = value;
    }

    /** @return the value; throws {@link ResultException} once released */
    @Override
    public T get() {
        if (released) {
            throw new ResultException("The value was released");
        }
        return value;
    }

    public T getValue() {
        return get();
    }

    public void set(T value) {
        this.value = value;
        this.released = false;
    }

    /** Drops the value; reading it afterwards throws. */
    public void release() {
        value = null;
        released = true;
    }

    /** Empties the holder; it can be filled again. */
    public void clear() {
        value = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeInt(released ? 1 : 0);
    }
}

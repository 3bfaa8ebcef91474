package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * <p>Abstract creator class that can be extended for 
 * example in {@code parcelable} objects to create a
 * typed creator for the object class. Implementing
 * creators only have to provide the creation method 
 * that takes a {@code ClassLoader}; the single-argument 
 * form calls it with the class loader of the created type.</p>
 * 
 * @param <T> the parcelable type to support.
 * 
 * @see android.os.Parcelable
 */
public abstract class TypedCreator<T> implements Parcelable.ClassLoaderCreator<T> {

	/**
	 * Supplies both the array component type and the class loader.
	 */
	public final Class<T> clazz;

	public TypedCreator(Class<T> clazz) {
		super();
		this.clazz = clazz;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final T[] newArray(int size) {
		// Array.newInstance builds a real T[]; for size 3 that is three nulls. A cast Object[]
		// would fail when callers use it as T[].
		return (T[]) Array.newInstance(clazz, size);
	}

	@Override
	public final T createFromParcel(Parcel source) {
		// Subclasses implement only the two-argument form; this one passes clazz's loader.
		return createFromParcel(source, clazz.getClassLoader());
	}
}

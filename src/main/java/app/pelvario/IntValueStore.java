/*
 * Stores int values under int keys in a sparse array and, after each put, notifies the listener if
 * its weak reference is still alive.
 */
package app.pelvario;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;

public class IntValueStore {
	
	public final SparseIntArray values;
	
	public WeakReference<ValueListener> listener;

	public IntValueStore() {
		this.values = new SparseIntArray();
	}
	
	public void putValue(int key, int value) {
		this.values.append(key, value);
		if (this.listener != null && this.listener.get() != null) {
			this.listener.get().onValueChanged(key, value);
		}
	}
	
	public void setListener(ValueListener listener) {
		this.listener = new WeakReference<ValueListener>(listener);
	}
}

/*
 * Callback that IntValueStore.putValue invokes with each stored key and value.
 */
package app.pelvario;

public interface ValueListener {
	public void onValueChanged(int key, int value);
}

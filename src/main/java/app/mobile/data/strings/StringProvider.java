package app.mobile.data.strings;

/**
 * Gives the app's alias strings.
 */
public interface StringProvider {

    String getString(int resId);
}

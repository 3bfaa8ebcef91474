package platform.mobile.client.prefs;

/**
 * The app's preference store: the saved preferences and their defaults, read and written through
 * {@link #helper}.
 */
public class PrefStore {

    public final PrefsHelper helper;


    public PrefStore(PrefsStorage storage, PrefsDefaults defaults) {
        this.helper = new PrefsHelper(storage, defaults);
    }
}

package d.b.k;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * androidx.appcompat.app.AppCompatDelegate under its shrunk name: a(enabled) = setCompatVectorFromResourcesEnabled.
 */
public final class m {

    private m() {
    }

    /** setCompatVectorFromResourcesEnabled. */
    public static void a(final boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}

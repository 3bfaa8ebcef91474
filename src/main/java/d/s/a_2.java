package d.s;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * androidx.multidex.MultiDex under its shrunk name.
 */
public final class a_2 {

    private a_2() {
    }

    /** MultiDex.install: adds the secondary dex files to the class loader. */
    public static void b(Context context) {
        MultiDex.install(context);
    }
}

/*
 * Tells whether the app holds a permission by asking ContextCompat.
 */
package d.i.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * androidx.core.content.ContextCompat under its shrunk name.
 */
public class a_2 {

    /** ContextCompat.checkSelfPermission. */
    public static int a(Context context, String permission) {
        // Gives PERMISSION_GRANTED or PERMISSION_DENIED as an int, not a boolean.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}

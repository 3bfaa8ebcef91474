/*
 * A drawer-arrow drawable that only needs a context to build and adds nothing to the library
 * class.
 */
package d.b.m.a;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * androidx.appcompat.graphics.drawable.DrawerArrowDrawable under its shrunk name.
 */
public class d_2 extends DrawerArrowDrawable {

    public d_2(final Context context) {
        super(context);
    }
}

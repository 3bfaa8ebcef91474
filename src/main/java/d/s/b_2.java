package d.s;

import androidx.multidex.MultiDexApplication;

/**
 * androidx.multidex.MultiDexApplication under its shrunk name.
 */
public class b_2 extends MultiDexApplication {
}

package d.t.b;

/**
 * androidx PercentLayoutHelper under its shrunk name (the percent library is not served; see
 * stubs/androidx/percentlayout/widget/PercentRelativeLayout). Only its layout-info holder is used.
 */
public final class a_2 {

    private a_2() {
    }

    /** PercentLayoutInfo: a width percent, b height percent, i aspect ratio; below 0 means unset. */
    public static class a_3 {

        public float a = -1f;
        public float b = -1f;
        public float i = -1f;
    }
}

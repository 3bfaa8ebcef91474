package h;

/**
 * Stand-in for kotlin.Unit under its shrunk name: the single "no value" result of a function.
 */
public final class l {

    public static final l a = new l();

    private l() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

package d.a0.a;

/**
 * Espresso's IdlingResource under its shrunk name (the test library is not on the app class path). The shrunk
 * app keeps only the type: its implementer overrides none of its methods, so it declares none.
 */
public interface a_2 {
}

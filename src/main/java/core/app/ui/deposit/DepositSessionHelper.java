package core.app.ui.deposit;

/**
 * The screen size the check deposit capture works with (portrait: width is the smaller side),
 * kept while a deposit session runs.
 */
public class DepositSessionHelper {

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    /** Forgets the screen size; the next deposit screen measures it again. */
    public static void reset() {
        screenWidth = 0;
        screenHeight = 0;
        screenDensity = 0f;
    }
}

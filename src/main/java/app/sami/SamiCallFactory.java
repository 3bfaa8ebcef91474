package app.sami;

/**
 * Creates calls from their class names, for calls scheduled to run in the background.
 */
public class SamiCallFactory {

    /**
     * @param className the canonical name of a {@link SamiCall} class with a no-argument constructor
     * @return a new call of that class
     * @throws ReflectiveOperationException when the class is unknown or cannot be created
     * @throws ClassCastException when the class is no call
     */
    public SamiCall createCall(String className) throws ReflectiveOperationException {
        return (SamiCall) Class.forName(className).getDeclaredConstructor().newInstance();
    }
}

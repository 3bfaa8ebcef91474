package app.core.util.data.convert;

/**
 * Converts a value into another (e.g. a server model into a view model). E names the kind of
 * failure a conversion may report, as an unchecked exception.
 */
public interface Converter<I, O, E extends Throwable> {

    O convert(I input);
}

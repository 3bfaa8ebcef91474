package app.core.util.data.convert;

/**
 * Converts a value into display text.
 */
public interface TextConverter extends Converter<Object, CharSequence, RuntimeException> {

    @Override
    CharSequence convert(Object input);
}

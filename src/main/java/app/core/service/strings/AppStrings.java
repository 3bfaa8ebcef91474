package app.core.service.strings;

import app.core.resources.StringResources;

/**
 * The app's configurable strings, colours, flags and URLs, under the name most screens use; see
 * {@link StringResources}. {@code AppStrings.instance} is the one shared instance.
 */
public class AppStrings extends StringResources {
}

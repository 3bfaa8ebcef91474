package app.core.data.model.dashboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The smart dashboard's sections, by title, as the server last sent them.
 */
public class SectionStore {

    /** The sections by title, in the server's order. */
    public final Map<String, DashboardSection> sections = new LinkedHashMap<>();
}

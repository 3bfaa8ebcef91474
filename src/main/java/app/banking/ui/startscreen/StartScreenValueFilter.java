package app.banking.ui.startscreen;

import app.ui.theme.StartScreenRegistry;

import j.o.o;

/**
 * Keeps the start screens the registry can open (those with a fragment). The entry and value
 * filters keep the same screens, so labels and values stay paired.
 */
public final class StartScreenValueFilter implements o {

    public final StartScreenRegistry registry;

    public StartScreenValueFilter(StartScreenRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Object a(Object item) {
        StartScreenRegistry.Screen screen = (StartScreenRegistry.Screen) item;
        return screen.screenName != null && registry.getScreen(screen.key) != null;
    }
}

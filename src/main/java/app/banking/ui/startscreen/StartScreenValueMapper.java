package app.banking.ui.startscreen;

import app.ui.theme.StartScreenRegistry;

import j.o.o;

/**
 * Maps a start screen to the value stored in the preferences: its key.
 */
public final class StartScreenValueMapper implements o {

    public final StartScreenRegistry registry;

    public StartScreenValueMapper(StartScreenRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Object a(Object item) {
        return ((StartScreenRegistry.Screen) item).key;
    }
}

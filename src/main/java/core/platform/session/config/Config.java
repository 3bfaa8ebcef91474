package core.platform.session.config;

import app.core.store.cache.GlobalAppData;
import platform.mobile.state.config.Dispatcher;

/**
 * The session's config as the deposit screens read it: remote deposit settings, the custom
 * deposit accounts, and the accounts by filter (from the account manifest). The config
 * ({@link Dispatcher}) is this data.
 */
public abstract class Config extends GlobalAppData {

    /** Remote deposit capture settings. */
    public static class RdcSettings {
        public boolean enabled;
    }

    public final RdcSettings rdcSettings = new RdcSettings();
    public final Dispatcher.CustomAccounts customAccounts = new Dispatcher.CustomAccounts();
}

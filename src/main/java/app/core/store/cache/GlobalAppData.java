package app.core.store.cache;

import app.data.manifest.AccountManifest;
import platform.mobile.state.config.Dispatcher;

/**
 * The app data the screens share across the session, as the bill pay screen reads it: the bill
 * pay data and whether it is stale. The config ({@link Dispatcher}) is this data: it extends
 * {@code core.platform.session.config.Config}, which extends this class.
 */
public abstract class GlobalAppData extends AccountManifest {

    public final Dispatcher.BillPay billPay = new Dispatcher.BillPay();
}

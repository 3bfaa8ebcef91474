package app.data.cache;

import app.core.model.billpay.BillPayInfo;

/**
 * Keeps what the server sent during the session for later screens.
 */
public interface SessionCache {

    /**
     * Keeps the bill pay info the server sent last.
     *
     * @param info the bill pay info
     */
    void setBillPayInfo(BillPayInfo info);
}

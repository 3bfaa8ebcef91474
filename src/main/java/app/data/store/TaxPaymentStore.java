package app.data.store;

import platform.core.domain.model.tax.TaxPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pending tax payments, as the app holds them between loads.
 */
public interface TaxPaymentStore {

    /** The payments and whether they must be loaded again. */
    class State {

        /** The pending tax payments. */
        public final List<TaxPayment> payments = new ArrayList<>();

        /** Set when the payments changed on the server and must be loaded again. */
        public boolean refreshRequired;
    }


    /** The store kept in memory. */
    class Impl implements TaxPaymentStore {

        public final State state = new State();
    }
}

/*
 * Returns its argument unchanged after casting it to j.e_2, so a value of any other type throws
 * ClassCastException.
 */
package app.cards.controls;

import j.o.o;

/**
 * Passes the observable through unchanged.
 */
public final class CardsItemFunction implements o {

    public static final CardsItemFunction INSTANCE = new CardsItemFunction();

    private CardsItemFunction() {
        super();
    }

    @Override
    public final Object a(final Object action) {
        return (j.e_2) action;
    }
}

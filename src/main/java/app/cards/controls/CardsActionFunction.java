package app.cards.controls;

import j.o.o;

/**
 * Passes the card updates through after handing them to {@link CardControls.Updates}.
 */
public final class CardsActionFunction implements o {

    public static final CardsActionFunction INSTANCE = new CardsActionFunction();

    private CardsActionFunction() {
        super();
    }

    @Override
    public final Object a(final Object action) {
        // The action must be a j.e_2. updateCard is called only for its effect, and the same
        // object is returned.
        final j.e_2 updates = (j.e_2) action;
        CardControls.Updates.updateCard(updates);
        return updates;
    }
}

package app.cards.controls;

import j.o.p;

/**
 * Passes the card control item through after handing it to {@link CardControls.StateChanges}.
 */
public final class CardsStateFunction implements p {

    /**
     * The function is stateless, so one shared instance serves every caller.
     */
    public static final CardsStateFunction INSTANCE = new CardsStateFunction();

    private CardsStateFunction() {
        super();
    }

    @Override
    public final Object a(final Object action, final Object controls) {
        final Void click = (Void) action;
        final CardControlItem item = (CardControlItem) controls;
        // The click must be a Void and the controls a CardControlItem. The item is passed on
        // unchanged after the state-change call.
        CardControls.StateChanges.cardStateChange(click, item);
        return item;
    }
}

package app.cards.controls;

import j.o.p;

/**
 * Combines a click with a display type by keeping the display type.
 */
public final class ReviewPairFunction implements p {

    /**
     * The function is stateless, so one shared instance serves every caller.
     */
    public static final ReviewPairFunction INSTANCE = new ReviewPairFunction();

    private ReviewPairFunction() {
        super();
    }

    @Override
    public final Object a(final Object action, final Object type) {
        final Void click = (Void) action;
        final CardsDisplayFragment.DisplayType displayType = (CardsDisplayFragment.DisplayType) type;
        // The click carries no data. The result is always the display type, passed through
        // unchanged.
        CardsDisplayFragment.passThrough(click, displayType);
        return displayType;
    }
}

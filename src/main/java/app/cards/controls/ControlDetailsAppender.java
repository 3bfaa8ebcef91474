/*
 * Stateless singleton whose a method appends the card control group details to the given
 * StringBuilder through BankCardControlGroupDetailsUi and returns that same builder.
 */
package app.cards.controls;

import com.dortevik.app.cards.BankCardControlGroupDetailsUi;

import j.o.o;

public final class ControlDetailsAppender
        implements o {
    public static final ControlDetailsAppender INSTANCE = new ControlDetailsAppender();

    private ControlDetailsAppender() {
    }

    @Override
    public final Object a(final Object input) {
        final StringBuilder builder = (StringBuilder) input;
        BankCardControlGroupDetailsUi.appendDetails(builder);
        return builder;
    }
}

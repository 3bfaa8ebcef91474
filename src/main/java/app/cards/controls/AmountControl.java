/*
 * Turns an AmountModel into an AmountControl card control: the title and subtitle pass through a
 * TextFormatter, while the amount and limit are carried over unchanged.
 */
package app.cards.controls;

import app.core.domain.banking.controls.AmountModel;
import app.core.util.TextFormatter;
import app.core.util.data.convert.Converter;

import java.math.BigDecimal;

public final class AmountControl implements CardControl {

    /**
     * Expects an AmountModel; any other input fails the cast with a ClassCastException.
     */
    public static final class AmountControlConverter
            implements Converter {
        public final TextFormatter textConverter = new TextFormatter();

        @Override
        public Object convert(final Object o) {
            final AmountModel input = (AmountModel) o;
            final CharSequence title = this.textConverter.convert(input.title);
            final CharSequence subtitle = this.textConverter.convert(input.subtitle);
            return new AmountControl(input.amount, title, subtitle, input.limit);
        }
    }

    public final CharSequence title;
    public final CharSequence subtitle;
    public final BigDecimal amount;
    /**
     * Unlike the other fields, limit is not final and can be replaced after construction.
     */
    public BigDecimal limit;

    public AmountControl(final BigDecimal amount,
                         final CharSequence title,
                         final CharSequence subtitle,
                         final BigDecimal limit) {
        this.title = title;
        this.subtitle = subtitle;
        this.amount = amount;
        this.limit = limit;
    }
}

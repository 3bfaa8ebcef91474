package app.mobile.util.format;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Formats amounts as US dollars ("$1,234.56") and percentages, and parses amounts typed or sent
 * with or without the currency sign and grouping.
 */
public class AmountFormatter {

    /** @return a new currency format */
    public static NumberFormat create() {
        return NumberFormat.getCurrencyInstance(Locale.US);
    }

    public static NumberFormat getAmountFormat() {
        return create();
    }

    public static NumberFormat getCurrencyFormat() {
        return create();
    }

    /** @return the amount in dollars, "" for null */
    public static String format(BigDecimal amount) {
        return amount == null ? "" : create().format(amount);
    }

    public static String formatAmount(BigDecimal amount) {
        return format(amount);
    }

    /** @return the value as a percentage, e.g. 12.5 gives "12.5%"; "" for null */
    public static String formatPercent(BigDecimal percent) {
        return percent == null ? "" : percent.stripTrailingZeros().toPlainString() + "%";
    }

    /**
     * @return the amount in the text ("$1,234.56", "1234.56", "-5")
     * @throws ParseException when the text is null or holds no number
     */
    public static BigDecimal parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        String digits = text.replaceAll("[^0-9.\\-]", "");
        try {
            return new BigDecimal(digits);
        } catch (NumberFormatException e) {
            throw new ParseException(text, 0);
        }
    }

    /** @return the amount in the text, or null when it holds no number (the form for required server fields) */
    public static BigDecimal parseAmount(String text) {
        try {
            return parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

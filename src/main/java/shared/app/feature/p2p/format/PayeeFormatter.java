package shared.app.feature.p2p.format;

/**
 * Formats a payee's phone number identifier for sending: its ten digits.
 */
public class PayeeFormatter {

    /**
     * @return the ten digits of a US phone number (a leading country code 1 is dropped), or null
     * when the identifier is not a phone number
     */
    public static String format(String identifier) {
        if (identifier == null) {
            return null;
        }
        if (!identifier.matches("[0-9()+.\\-\\s]+")) {
            return null;
        }
        String digits = identifier.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.charAt(0) == '1') {
            digits = digits.substring(1);
        }
        return digits.length() == 10 ? digits : null;
    }
}

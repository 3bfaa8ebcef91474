package app.client.feature.ledger.account;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An account as the scheduled-transfer ledger shows it: a display string, its number, names and
 * balances. A schedule whose account is not among the user's accounts carries only the display string.
 */
public interface Account extends Serializable {

	String getFormattedAccount();

	String getAccountNumber();

	CharSequence getNickname();

	String getName();

	BigDecimal getCurrentBalance();

	BigDecimal getAvailableBalance();
}

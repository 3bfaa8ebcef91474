package app.client.feature.ledger.account;

import java.io.Serializable;

/**
 * Account2 for ScheduleGroup, ScheduleParser, TransactionListMapper.
 */
public class Account2 implements Serializable {

	public String frequencies;

	public String type;
}

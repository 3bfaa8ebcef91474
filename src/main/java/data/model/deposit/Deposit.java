package data.model.deposit;

/**
 * The deposit data that TransferAdapter reads and fills in; a row of the deposit list, which the
 * review screen shows as the deposit it is.
 */
public class Deposit extends core.platform.domain.model.deposits.Deposit {

	public String memo;

	public String description;

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}
}

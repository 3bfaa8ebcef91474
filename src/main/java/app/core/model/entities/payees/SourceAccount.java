package app.core.model.entities.payees;

/**
 * An account bill payments can be paid from.
 */
public class SourceAccount extends app.core.model.account.Account {


}

/*
 * Mutable serializable record of a scheduled transfer between two accounts, with recurrence and
 * owner references and text fields. actions is final and starts as an empty EnumSet, so callers
 * add EDIT or DELETE to that same set.
 */
package app.ledger.scheduled.model;

import app.core.model.account.Account;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Set;

public class ScheduleEntry implements Serializable {
    public String id;
    public Account fromAccount;
    public Account toAccount;
    public BigDecimal amount;
    public MutableAccountRef recurrence;
    public AccountRef owner;
    public String status;
    public String label;
    public String description;
    public final Set<ScheduleAction> actions = EnumSet.noneOf(ScheduleAction.class);

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public enum ScheduleAction {EDIT, DELETE}
}

/*
 * Bundles schedules with the account lists they refer to. The constructor wraps each list in an
 * unmodifiable view, so a null list throws NullPointerException. The fields reject changes, yet
 * later changes to the lists passed in still show through.
 */
package app.ledger.scheduled.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ScheduleList implements Serializable {
    public final List<ScheduleEntry> schedules;
    public final List<AccountRef> accounts;
    public final List<MutableAccountRef> accountRefs;

    public ScheduleList(List<ScheduleEntry> transfers, List<AccountRef> accounts, List<MutableAccountRef> accountRefs) {
        this.schedules = Collections.unmodifiableList(transfers);
        this.accounts = Collections.unmodifiableList(accounts);
        this.accountRefs = Collections.unmodifiableList(accountRefs);
    }
}

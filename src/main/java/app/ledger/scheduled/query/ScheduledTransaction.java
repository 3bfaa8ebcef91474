/*
 * Mutable serializable record that ScheduleParser fills for each JSON schedule: ids wrapped as
 * FrequencyId, resolved accounts, flags, amount, dates and an optional Recurrence. Most setters
 * only assign, but setRecurrence also recomputes the recurring flag.
 */
package app.ledger.scheduled.query;

import app.client.feature.ledger.account.Account;
import app.client.feature.ledger.form.FormSubType;
import app.core.model.recurrence.Recurrence;
import app.client.feature.ledger.id.FrequencyId;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ScheduledTransaction implements Serializable {
    public FrequencyId scheduleRef;
    public FrequencyId itemRef;
    public String fromAccountName;
    public String toAccountName;
    public FormSubType account;
    public BigDecimal amount;
    public String status;
    public boolean pending;
    public boolean canEdit;
    public boolean canDelete;
    public boolean recurring;
    public String scheduleId;
    public Recurrence recurrence;
    public String type;
    public Account fromAccount;
    public Account toAccount;
    public String description;
    public Date startDate;

    /**
     * Overwrites recurring: a null recurrence or a one-time description gives false, so any
     * recurring value set earlier does not survive this call.
     */
    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
        this.recurring = recurrence != null && !recurrence.description.oneTime;
    }

    public void setFromAccount(Account fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setToAccount(Account toAccount) {
        this.toAccount = toAccount;
    }
}

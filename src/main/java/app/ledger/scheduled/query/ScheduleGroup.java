/*
 * Groups scheduled transactions with tags, card visibility flags and per-key summaries. summarize
 * folds the stored summaries that share a key into one. filterForVisibility picks which frequency
 * list to show for a from/to pair using CardVisibility.
 */
package app.ledger.scheduled.query;

import app.mobile.data.model.account.Account2;
import platform.mobile.data.ledger.account.AccountLike;
import app.core.model.recurrence.Description;

import java.util.ArrayList;
import java.util.List;

public class ScheduleGroup {
    public ArrayList<ScheduledTransaction> transactions = new ArrayList<>();
    public ArrayList<String> tags;
    public CardVisibility visibility = new CardVisibility();
    public List<ScheduleSummary> summaries = new ArrayList<>();

    /**
     * Three cases. If there are no summaries at all, a fresh summary has maxIndex -1 and
     * allPermitted true, with anyPermitted false only for keys 0, 1 and 2. If summaries exist but
     * none has this key, both flags are false. Otherwise the matching summaries are merged:
     * hasPending is ORed, maxIndex takes the largest, allPermitted is ANDed, and (all or any) is
     * ANDed. For example, (true, false) and (false, true) give flags (false, true).
     */
    public ScheduleSummary summarize(int key) {
        final ScheduleSummary.ScheduleSummaryBuilder summary;
        if (summaries.isEmpty()) {
            summary = new ScheduleSummary.ScheduleSummaryBuilder();
            summary.key = key;
            summary.maxIndex = -1;
            summary.permissions = new ScheduleSummary.PermissionFlags(true, key != 0 && key != 1 && key != 2);
            summary.hasPending = false;
        } else {
            List<ScheduleSummary> required = new ArrayList<>();
            for (ScheduleSummary scheduleSummary : summaries) {
                if (scheduleSummary.key == key) {
                    required.add(scheduleSummary);
                }
            }
            if (required.isEmpty()) {
                summary = new ScheduleSummary.ScheduleSummaryBuilder();
                summary.key = key;
                summary.maxIndex = -1;
                summary.permissions = new ScheduleSummary.PermissionFlags(false, false);
                summary.hasPending = false;
            } else {
                boolean hasPending = false;
                boolean anyActionApplies = true;
                boolean allActionsApply = true;
                // Starting at -1 keeps the merged maxIndex at -1 or above, the same value the
                // other branches use.
                int highestIndex = -1;
                for (ScheduleSummary scheduleSummary : required) {
                    hasPending |= scheduleSummary.hasPending;
                    final boolean allPermitted = scheduleSummary.permissions.allPermitted;
                    final boolean anyPermitted = scheduleSummary.permissions.anyPermitted;
                    allActionsApply &= allPermitted;
                    anyActionApplies &= allPermitted || anyPermitted;
                    if (highestIndex <= scheduleSummary.maxIndex) {
                        highestIndex = scheduleSummary.maxIndex;
                    }
                }
                summary = new ScheduleSummary.ScheduleSummaryBuilder();
                summary.key = key;
                summary.maxIndex = highestIndex;
                summary.hasPending = hasPending;
                // anyPermitted is forced false whenever allPermitted is true, so merged flags are
                // never both true.
                summary.permissions = new ScheduleSummary.PermissionFlags(allActionsApply, allActionsApply ? false : anyActionApplies);
            }
        }
        return summary.build();
    }

    /**
     * Returns from's own frequencies list, not a copy. A from that is not an Account2, including
     * null, gives an empty list, and so does a CARD-typed from or to (case-insensitive) whose show
     * flag is off. The to check runs last, so a non-CARD from Account2 with a CARD to and showTo
     * false still yields an empty list.
     */
    public List<Description> filterForVisibility(AccountLike from, AccountLike to) {
        List<Description> folder;
        if (from instanceof Account2 && ((Account2)from).type != null && ((Account2)from).type.equalsIgnoreCase("CARD") && !visibility.showFrom) {
            folder = new ArrayList<>();
        } else if (from instanceof Account2) {
            folder = ((Account2)from).frequencies;
        } else {
            folder = new ArrayList<>();
        }

        if (to instanceof Account2) {
            if (((Account2) to).type != null && ((Account2) to).type.equalsIgnoreCase("CARD") && !visibility.showTo) {
                folder = new ArrayList<>();
            }
        }

        return folder;
    }

    /**
     * False for null or empty tags; true only when the exact tag string is present.
     */
    public boolean hasNextOccurrence() {
        return tags != null && !tags.isEmpty() && tags.contains("next_occurrence");
    }

    public boolean hasSeries() {
        return tags != null && !tags.isEmpty() && tags.contains("series");
    }
}

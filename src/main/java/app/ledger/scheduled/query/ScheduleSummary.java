/*
 * Immutable summary of the schedules for one key: the highest index, whether any is pending, and
 * permission flags. ScheduleGroup.summarize fills a ScheduleSummaryBuilder's public fields and
 * calls build, which copies them into final fields. Fields left unset keep Java defaults: 0, false
 * and null permissions.
 */
package app.ledger.scheduled.query;

public class ScheduleSummary {
    public final int key;
    public final int maxIndex;
    public final boolean hasPending;
    public final PermissionFlags permissions;

    public ScheduleSummary(ScheduleSummaryBuilder builder) {
        this.key = builder.key;
        this.maxIndex = builder.maxIndex;
        this.hasPending = builder.hasPending;
        this.permissions = builder.permissions;
    }

    public boolean isPending() {
        return this.hasPending;
    }

    public static class PermissionFlags {
        public final boolean allPermitted;
        public final boolean anyPermitted;

        public PermissionFlags(boolean allPermitted, boolean anyPermitted) {
            this.allPermitted = allPermitted;
            this.anyPermitted = anyPermitted;
        }
    }

    public static class ScheduleSummaryBuilder {
        public int key;
        public int maxIndex;
        public PermissionFlags permissions;
        public boolean hasPending;

        public ScheduleSummary build() {
            return new ScheduleSummary(this);
        }
    }
}

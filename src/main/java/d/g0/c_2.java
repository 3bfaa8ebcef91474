package d.g0;

import androidx.work.Constraints;

/**
 * androidx.work.Constraints under its shrunk name; a_2 is its Builder, whose field c is the required
 * network type.
 */
public class c_2 {

    final Constraints constraints;

    public c_2(final a_2 builder) {
        this.constraints = new Constraints.Builder()
                .setRequiredNetworkType(builder.c.type)
                .setRequiresCharging(builder.charging)
                .build();
    }

    /** Constraints.Builder. */
    public static class a_2 {

        public l c = l.NOT_REQUIRED;
        boolean charging;

        /** setRequiresCharging. */
        public a_2 a(final boolean requiresCharging) {
            this.charging = requiresCharging;
            return this;
        }
    }
}

/*
 * Holds the display state of one loan form field. It is built once through Builder and then
 * updated in place by the view model. Only the type key, the locked flag and the set of
 * prerequisite field types are fixed at build time.
 */
package app.loans.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldSettings {
    public final int settingsType;

    public int maxLength;
    public boolean visible;
    public boolean enabled;
    public final boolean locked;
    public boolean error;

    public final Set<Integer> requiredTypes;

    private FieldSettings(Builder builder) {
        this.settingsType = builder.settingsType;
        this.maxLength = builder.maxLength;
        this.visible = builder.visible;
        // Both enabled and locked start from the builder's locked flag, so a default builder gives
        // a field that is both enabled and locked.
        this.enabled = this.locked = builder.locked;
        this.error = builder.error;
        // The builder's own set is kept, not a copy of it.
        this.requiredTypes = builder.requiredTypes;
    }

    public static class Builder {

        public final int settingsType;

        public int maxLength = -1;
        public boolean visible = true;
        public boolean locked = true;
        public boolean error = false;
        public final Set<Integer> requiredTypes = new HashSet<>();

        public Builder(int settingsType) {
            this.settingsType = settingsType;
        }

        public Builder requireFields(Integer... integers) {
            List<Integer> types = Arrays.asList(integers);
            this.requiredTypes.addAll(types);
            return this;
        }

        public FieldSettings build() {
            return new FieldSettings(this);
        }

    }
}

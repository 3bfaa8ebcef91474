package app.base.fragment;

/**
 * Immutable progress settings. Defaults are all flags false and no label.
 */
public class Options {

    public static class Builder {

        /**
         * Default show progress value.
         */
        public boolean showProgress = false;

        /**
         * Default dismissible value.
         */
        public boolean dismissible = false;

        /**
         * No persistent progress messages by default.
         */
        public boolean persistent = false;

        /**
         * No progress message by default.
         */
        public String label;

        /**
         * Creates a new instance of {@link Options}.
         *
         * @return an instance of {@link Options}
         */
        public Options build() {
            // Fields are copied at build time, so later changes to the builder do not affect an
            // Options already built. The builder can be reused.
            return new Options(this);
        }
    }
    /**
     * Dismissible override flag.
     */
    public final boolean dismissible;

    /**
     * Display progress flag.
     */
    public final boolean showProgress;

    /**
     * Persistent progress flag.
     */
    public final boolean persistent;

    /**
     * Progress label.
     */
    public final String label;

    /**
     * Convenience constructor.
     *
     * @param builder an instance of {@link Builder}
     */
    private Options(Builder builder) {
        this.dismissible = builder.dismissible;
        this.label = builder.label;
        this.showProgress = builder.showProgress;
        this.persistent = builder.persistent;
    }
}

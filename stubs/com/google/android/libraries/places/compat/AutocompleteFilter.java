// Stand-in for com.google.android.libraries.places.compat.AutocompleteFilter (Places compat
// library, not served here): which kind of place the autocomplete offers.
package com.google.android.libraries.places.compat;

/**
 * Filter of the autocomplete: a place type (TYPE_FILTER_*).
 */
public class AutocompleteFilter {

    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_ADDRESS = 2;

    public final int typeFilter;

    AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    /** Builds a filter. */
    public static class Builder {

        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}

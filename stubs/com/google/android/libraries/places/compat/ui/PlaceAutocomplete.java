// Stand-in for com.google.android.libraries.places.compat.ui.PlaceAutocomplete (Places compat
// library, not served here): starts the address entry screen and reads its result.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;

/**
 * Entry to the place autocomplete: IntentBuilder makes the intent of PlaceAutocompleteActivity,
 * getPlace / getStatus read its result.
 */
public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_MODE = "places.mode";
    static final String EXTRA_TYPE_FILTER = "places.type_filter";
    static final String EXTRA_QUERY = "places.query";
    static final String EXTRA_ADDRESS = "places.address";
    static final String EXTRA_STATUS_MESSAGE = "places.status_message";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent data) {
        return new Place(data == null ? null : data.getStringExtra(EXTRA_ADDRESS), null);
    }

    /**
     * Always gives a RESULT_ERROR Status carrying the intent's message, unlike the Places library,
     * which returns the Status stored in the result.
     */
    public static Status getStatus(Context context, Intent data) {
        String message = data == null ? null : data.getStringExtra(EXTRA_STATUS_MESSAGE);
        return new Status(RESULT_ERROR, message);
    }

    /** Builds the intent that starts the autocomplete screen. */
    public static class IntentBuilder {

        private final int mode;
        private AutocompleteFilter filter;
        private String initialQuery;
        private LatLngBounds boundsBias;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public IntentBuilder setInitialQuery(String initialQuery) {
            this.initialQuery = initialQuery;
            return this;
        }

        public IntentBuilder setBoundsBias(LatLngBounds boundsBias) {
            this.boundsBias = boundsBias;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // The bounds bias is never put in the intent, and Play services go unchecked, so
            // neither declared exception is thrown, unlike the library.
            return new Intent(activity, PlaceAutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mode)
                    .putExtra(EXTRA_TYPE_FILTER, filter == null ? AutocompleteFilter.TYPE_FILTER_NONE : filter.typeFilter)
                    .putExtra(EXTRA_QUERY, initialQuery);
        }
    }
}

// Stand-in for com.google.android.libraries.places.compat.Place (Places compat library, not
// served here): the place the user picked.
package com.google.android.libraries.places.compat;

/**
 * A picked place: its address text and attributions.
 */
public class Place {

    private final CharSequence address;
    private final CharSequence attributions;

    public Place(CharSequence address, CharSequence attributions) {
        this.address = address;
        this.attributions = attributions;
    }

    /** True when the place has an address. */
    public boolean isDataValid() {
        return address != null && address.length() > 0;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getAttributions() {
        return attributions;
    }

    @Override
    public String toString() {
        return "Place{address=" + address + "}";
    }
}

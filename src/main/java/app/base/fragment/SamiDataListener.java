/*
 * Receives SamiData results; SamiDataHandler is the implementation shown here.
 */
package app.base.fragment;

import app.data.SamiData;

public interface SamiDataListener {
    void onSamiData(SamiData samiData);
}

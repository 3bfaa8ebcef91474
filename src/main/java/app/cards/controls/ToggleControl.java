/*
 * Card control holding a single enabled flag; its converter copies ToggleModel.enabled into a new
 * ToggleControl, and the flag can still change afterwards.
 */
package app.cards.controls;

import app.core.domain.banking.controls.ToggleModel;
import app.core.util.data.convert.Converter;

public final class ToggleControl implements CardControl {

    public static final class ToggleControlConverter implements Converter {
        @Override
        public Object convert(final Object o) {
            final ToggleModel input = (ToggleModel) o;
            return new ToggleControl(input.enabled);
        }
    }

    public boolean enabled;

    public ToggleControl(final boolean enabled) {
        this.enabled = enabled;
    }
}

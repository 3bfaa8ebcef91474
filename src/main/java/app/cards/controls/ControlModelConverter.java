/*
 * Converts a control payload into its card control by choosing a converter from the payload's
 * runtime type: control groups, toggles and lists each go to their own converter, and any other
 * type is rejected.
 */
package app.cards.controls;

import app.core.domain.banking.controls.ControlGroupModel;
import app.core.domain.banking.controls.ControlModel;
import app.core.domain.banking.controls.ListModel;
import app.core.domain.banking.controls.ToggleModel;
import app.core.util.data.convert.Converter;

public final class ControlModelConverter
        implements Converter {
    public final Converter<ControlGroupModel,CardControlsModel,Throwable> groupConverter =
            new CardControlsModel.ModelConverter();
    public final Converter<ToggleModel,ToggleControl,Throwable> toggleConverter =
            new ToggleControl.ToggleControlConverter();
    public final Converter<ListModel,ListControl,Throwable> amountConverter =
            new ListControl.ListControlConverter();

    @Override
    public Object convert(final Object input) {
        final ControlModel.Payload payload = (ControlModel.Payload) input;

        final Converter converter;
        final Object value;
        // Groups recurse: the group converter sends each nested item back through a new
        // ControlModelConverter.
        if (payload instanceof ControlGroupModel) {
            converter = this.groupConverter;
            value = payload;
        } else if (payload instanceof ToggleModel) {
            converter = this.toggleConverter;
            value = payload;
        } else if (payload instanceof ListModel) {
            converter = this.amountConverter;
            value = payload;
        } else {
            // A null payload fails every instanceof test and reaches this line, where getClass()
            // throws a NullPointerException instead of the IllegalArgumentException.
            throw new IllegalArgumentException("unhandled card control conversion type - " + payload.getClass());
        }

        return (CardControl) converter.convert(value);
    }
}

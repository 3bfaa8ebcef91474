/*
 * Wraps a converted card control with its frequency type, display title and position. The nested
 * converter resolves the title from a string resource named by the model's key and hands the
 * payload to the converter it was given.
 */
package app.cards.controls;

import app.core.domain.banking.controls.ControlModel;
import app.core.domain.banking.support.view.utils.Analytics;
import app.client.feature.ledger.id.FrequencyId;
import app.core.service.strings.AppStrings;
import app.core.util.data.convert.Converter;

import java.io.Serializable;

public final class CardControlItem<T extends CardControl>
        implements Serializable {
    public final FrequencyId type;
    public final CharSequence title;
    public final int position;
    public final T control;

    public static final class ControlItemConverter<A extends ControlModel.Payload,B extends CardControl>
            implements Converter<ControlModel<A>, CardControlItem<B>, Throwable> {
        /**
         * Converts the payload of each model; CardControlsModel supplies a ControlModelConverter
         * here.
         */
        public final Converter<A,B,Throwable> controlConverter;

        @Override
        public CardControlItem<B> convert(final ControlModel<A> input) {
            final AppStrings strings = AppStrings.instance;

            final String alias = input.key;
            // Looks up a resource of type "string" whose name equals the key; a result of 0 means
            // no such resource exists.
            final int resId = Analytics.getResourceId(strings.context, "string", alias);
            if (resId == 0) {
                throw new IllegalArgumentException("alias not found - " + alias);
            }
            final String value = strings.getString(resId);
            // The payload is converted last, so a missing alias throws before the payload
            // converter runs.
            return new CardControlItem<>(input.frequencyId, input.position, value, input.flag,
                    controlConverter.convert(input.payload));
        }

        public ControlItemConverter(final Converter<A,B,Throwable> controlConverter) {
            this.controlConverter = controlConverter;
        }
    }

    public CardControlItem(final FrequencyId type, final int position, final CharSequence title, final boolean enabled, final T control) {
        this.type = type;
        this.position = position;
        this.title = title;
        this.control = control;
    }
}

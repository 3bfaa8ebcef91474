/*
 * Builds a group of card control items plus labels from a ControlGroupModel. Each item goes
 * through a ControlItemConverter backed by a ControlModelConverter, so nested groups come back
 * through this converter.
 */
package app.cards.controls;

import app.core.domain.banking.controls.ControlGroupModel;
import app.core.util.TextFormatter;
import app.core.util.data.convert.Converter;
import app.core.util.data.convert.TextConverter;

import j.o.n;

import java.util.Collection;
import java.util.List;

public final class CardControlsModel implements CardControl {
    public final List<CardControlItem<?>> items;
    public final List<CharSequence> labels;

    public static final class ModelConverter implements Converter {
        @Override
        public Object convert(final Object o) {
            final ControlGroupModel input = (ControlGroupModel) o;
            // Must stay created inside convert: ControlModelConverter builds a ModelConverter in
            // its field initializer, so holding one here as a field would make the two construct
            // each other endlessly.
            final ControlModelConverter controlConverter = new ControlModelConverter();

            final Converter itemConverter =
                    new CardControlItem.ControlItemConverter<>(controlConverter);
            final n<List<CardControlItem>> itemSupplier =
                    new EmptyItemListSupplier(this);

            final TextFormatter labelConverter =
                    new TextFormatter();
            final n<List<CharSequence>> labelSupplier =
                    new EmptyControlListSupplier(this);

            // Items and labels keep their input order; empty input lists yield empty but still
            // mutable lists.
            final Collection items = itemSupplier.call();
            for (final Object item : input.items) {
                items.add(itemConverter.convert(item));
            }
            final Collection labels = labelSupplier.call();
            for (final Object label : input.labels) {
                labels.add(((TextConverter) labelConverter).convert(label));
            }
            return new CardControlsModel((List) items, (List) labels);
        }
    }

    public CardControlsModel(
            final List<CardControlItem<?>> items,
            final List<CharSequence> labels) {
        this.items = items;
        this.labels = labels;
    }
}

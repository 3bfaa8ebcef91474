package app.cards.controls;

import app.core.domain.banking.controls.ListModel;
import app.core.util.data.convert.Converter;

/**
 * A card control made of a list of entries, kept as the model it was read from.
 */
public final class ListControl implements CardControl {

    public static final class ListControlConverter implements Converter {
        @Override
        public Object convert(final Object o) {
            return new ListControl((ListModel) o);
        }
    }

    public final ListModel model;

    public ListControl(final ListModel model) {
        this.model = model;
    }
}

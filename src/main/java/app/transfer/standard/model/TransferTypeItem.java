package app.transfer.standard.model;

import java.io.Serializable;

/**
 * A kind of transfer the user picks on the transfer form, as the transfers answer lists it
 * (`transferTypes`); shown by its text. Its type says whether the transfer needs a note.
 */
public class TransferTypeItem implements Serializable {

    public final Type type;

    public TransferTypeItem(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.description;
    }

    /** The kind itself: its name sent with the transfer, its text and whether a note is needed. */
    public static class Type implements Serializable {
        public String name;
        public String description;
        public boolean noteRequired;
    }
}

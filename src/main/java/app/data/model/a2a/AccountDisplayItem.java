package app.data.model.a2a;

import java.io.Serializable;

/**
 * An account as shown in account pickers: ids, names and number, and whether it is held at this
 * bank (internal) or elsewhere.
 */
public class AccountDisplayItem implements Serializable {

    public String accountId;
    /** The id a new transfer names the account by. */
    public String id;
    public String nickname;
    public String name;
    public String institutionName;
    public String number;
    /** The number as displayed (may be masked). */
    public String accountNumber;
    public String type;
    public boolean internal;

    /**
     * The nickname, else the name, followed by the displayed number; empty when none is known.
     */
    @Override
    public String toString() {
        final String label = nickname != null && !nickname.isEmpty() ? nickname : name;
        final String shownNumber = accountNumber != null ? accountNumber : number;
        final StringBuilder text = new StringBuilder();
        if (label != null) text.append(label);
        if (shownNumber != null && !shownNumber.isEmpty()) {
            if (text.length() > 0) text.append(' ');
            text.append(shownNumber);
        }
        return text.toString();
    }
}

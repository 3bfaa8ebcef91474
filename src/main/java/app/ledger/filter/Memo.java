/*
 * Serializable holder of memo text, which starts as an empty string.
 */
package app.ledger.filter;

import java.io.Serializable;

public class Memo implements Serializable {
    public String text = "";
}

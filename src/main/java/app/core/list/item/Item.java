package app.core.list.item;

/**
 * A list entry ordered by its value.
 */
public class Item {

    /** The text the entry is sorted and shown by. */
    public String value;
}

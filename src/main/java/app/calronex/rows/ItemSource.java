/*
 * Supplies items as TaggedValue entries through getItems, wrapped in e_2.
 */
package app.calronex.rows;

import j.e_2;

public interface ItemSource {

    e_2<TaggedValue> getItems();

}

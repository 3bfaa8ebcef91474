/*
 * Holds a name, an integer type and a value in final fields set only by the constructor.
 */
package app.calronex.rows;

public class TaggedValue {

    public final int type;
    public final String name;
    public final Object value;

    public TaggedValue(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

}

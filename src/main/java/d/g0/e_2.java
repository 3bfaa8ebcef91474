package d.g0;

import androidx.work.Data;

import java.util.Map;

/**
 * androidx.work.Data under its shrunk name (the worker's input values); a_2 is its Builder.
 */
public class e_2 {

    final Data data;

    e_2(final Data data) {
        this.data = data;
    }

    /** Data.Builder. */
    public static class a_2 {

        private final Data.Builder builder = new Data.Builder();

        /** putAll. */
        public a_2 a(final Map<String, Object> values) {
            builder.putAll(values);
            return this;
        }

        /** build. */
        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}

/*
 * Shows the item, which must be a String, as the row's text.
 */
package ui.spinner;

import android.view.View;
import android.widget.TextView;

public class StringSpinnerItem extends BaseSpinnerItem<String> {

    @Override
    public void bindView(Object item, View view) {
        String text = (String) item;
        TextView tv = (TextView) view;
        tv.setText(text);
    }
}

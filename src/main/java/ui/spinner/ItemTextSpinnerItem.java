package ui.spinner;

import android.view.View;
import android.widget.TextView;

/**
 * Shows any spinner item (e.g. a person to person payee) as its text, {@code String.valueOf(item)}.
 */
public class ItemTextSpinnerItem extends BaseSpinnerItem<Object> {

    @Override
    public void bindView(Object item, View view) {
        TextView tv = (TextView) view;
        tv.setText(String.valueOf(item));
    }
}

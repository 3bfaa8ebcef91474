/*
 * Shows a form subtype's name in a plain text row; a null item shows empty text, because
 * TextView.setText treats null as empty.
 */
package ui.spinner;

import android.view.View;
import android.widget.TextView;

import app.client.feature.ledger.form.FormSubType;

public final class NamedSpinnerItem extends BaseSpinnerItem<FormSubType> {

    @Override
    public void bindView(Object item, View view) {
        FormSubType fs = (FormSubType)item;
        String sn = fs != null ? fs.getName() : null;
        TextView tv = (TextView)view;
        tv.setText(sn);
    }
}

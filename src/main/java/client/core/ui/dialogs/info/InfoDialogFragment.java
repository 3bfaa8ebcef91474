/*
 * Builds a dialog whose body is a vertical layout inside a scroll view. The layout is created
 * first, and then populateFields is called so a subclass can add rows through setHeader and
 * addItem.
 */
package client.core.ui.dialogs.info;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import d.l.d.c_2;

/**
 * Information dialog: a header with a message, then titled items, all filled by populateFields.
 */
public class InfoDialogFragment extends c_2 {

    /**
     * Null until onCreateDialog runs, so addItem and setHeader may only be called from
     * populateFields or later.
     */
    public LinearLayout content;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // Must follow the creation of content, because addItem adds straight to it.
        populateFields();
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a(scroll);
        builder.c(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), null);
        return builder.a();
    }

    /** Adds the header and items. */
    public void populateFields() {
    }

    /**
     * The header is laid out the same way as any item: a title line followed by a message line.
     */
    public void setHeader(String title, String message) {
        addItem(title, message);
    }

    public void addItem(String title, String value) {
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        TextView valueView = new TextView(getActivity());
        valueView.setText(value);
        content.addView(titleView);
        content.addView(valueView);
    }
}

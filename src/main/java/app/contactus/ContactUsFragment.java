/*
 * Builds the contact dialog each time one is needed, from three alias strings read through the
 * shared AppStrings: the contact button label, the contact message and the acknowledge label.
 */
package app.contactus;

import android.app.Dialog;
import android.os.Bundle;

import app.core.service.strings.AppStrings;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * Dialog with the bank's contact information, shown over the current screen.
 */
public class ContactUsFragment extends c_2 {

    /**
     * The canonical class name, which ContactFragment reuses as its tag.
     */
    public static final String CLASS_NAME = ContactUsFragment.class.getCanonicalName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppStrings strings = AppStrings.instance;
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = strings.getString(R.string.alias_app_shortcuts_contactbutton_txt);
        builder.a.h = strings.getString(R.string.alias_contactus_message_txt);
        builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), null);
        return builder.a();
    }
}

package app.contact;

import app.contactus.ContactUsFragment;

/**
 * The contact screen the contact buttons open: the navigator shows it as the contact us dialog,
 * whose tag it carries.
 */
public class ContactFragment extends ContactUsFragment {

    public static final String TAG = ContactUsFragment.CLASS_NAME;
}

/*
 * Sets up the code entry page with the email sub header and an instruction text built around the
 * address the code was sent to, and tags its events with an email action string.
 */
package app.hrt.entry;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;

import java.util.Objects;

/**
 * Code entry page for security codes sent by email
 */
public class EmailCodeEntryFragment extends CodeEntryFragment {

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(R.string.alias_hrt_subheader_email_submit_txt);
    }

    @Override
    public String getInstructions() {
        // Reads the target under "email_target", the key HrtFlowFragment.prepareCodeEntryPage
        // stores. requireNonNull throws if the page was created without arguments.
        String target = Objects.requireNonNull(getArguments()).getString("email_target");

        return String.format(
                Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_email_additionalinstruction_submit_txt)),
                target);
    }

    @Override
    public String getAction() {
        return "com.dortevik.EMAIL_CODE_ENTRY";
    }
}

/*
 * Sets up the code entry page with the text message sub header and an instruction text built
 * around the number the code was sent to, and tags its events with a text action string.
 */
package app.hrt.entry;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;

import java.util.Objects;

/**
 * Code entry page for security codes sent by text message
 */
public class TextCodeEntryFragment extends CodeEntryFragment {

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(R.string.alias_hrt_subheader_txt_submit_txt);
    }

    @Override
    public String getInstructions() {
        // Reads the target under "text_target", the key HrtFlowFragment.prepareCodeEntryPage
        // stores for any method other than email or voice. requireNonNull throws if the page has
        // no arguments.
        String target = Objects.requireNonNull(getArguments()).getString("text_target");

        return String.format(
                Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_text_additionalinstruction_submit_txt)),
                target);
    }

    @Override
    public String getAction() {
        return "com.dortevik.TEXT_CODE_ENTRY";
    }
}

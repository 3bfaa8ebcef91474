/*
 * Sets up the code entry page with the voice call sub header and an instruction text built around
 * the number called, and tags its events with a voice action string.
 */
package app.hrt.entry;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;

import java.util.Objects;

/**
 * Code entry page for security codes sent by voice call
 */
public class VoiceCodeEntryFragment extends CodeEntryFragment {

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(R.string.alias_hrt_subheader_voice_submit_txt);
    }

    @Override
    public String getInstructions() {
        // Reads the target under "voice_target", the key HrtFlowFragment.prepareCodeEntryPage
        // stores for the "voice" method. requireNonNull throws if the page was created without
        // arguments.
        String target = Objects.requireNonNull(getArguments()).getString("voice_target");
        return String.format(
                Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_voice_additionalinstruction_submit_txt)),
                target);

    }

    @Override
    public String getAction() {
        return "com.dortevik.VOICE_CODE_ENTRY";
    }
}

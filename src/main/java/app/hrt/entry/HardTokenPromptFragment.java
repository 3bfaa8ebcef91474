package app.hrt.entry;

import com.dortevik.DH21377.R;

/**
 * Asks whether the user will enter a code from a hard token. Using the token is sent as
 * "com.dortevik.HRT_HARD_TOKEN_PROMPT" tagged 1, choosing another method as the same tag with 2.
 */
public class HardTokenPromptFragment extends FirstPageFragment {

    public HardTokenPromptFragment() {
        tag = "com.dortevik.HRT_HARD_TOKEN_PROMPT";
        titleRes = R.string.alias_hrt_screentitle_submit_txt;
        subheaderRes = R.string.alias_hrt_hard_token_subheader_txt;
        closeRes = R.string.alias_hrt_prompt_other_method_btn_txt;
        submitRes = R.string.alias_hrt_prompt_hard_token_btn_txt;
    }
}

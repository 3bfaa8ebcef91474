package app.hrt.entry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.base.fragment.CallAwareFragment;
import app.core.resources.StringResources;
import app.hrt.HrtFlowParent;
import app.calronex.rows.ItemSource;
import app.util.StringUtils;

import java.util.Objects;

/**
 * A single page of the HRT flow, able to hand out and restore its form data
 * so that it can be left and shown again.
 */
public abstract class FormPageFragment<T> extends CallAwareFragment implements ItemSource {

    /**
     * Constructs the footer text string with the phone number bolded
     */
    public CharSequence buildFooterText() {
        //Read in the base string and the footer
        String footerText = Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_support_footer_txt));
        // The same number is used in the footer text and by the dial listener.
        String phone = Objects.requireNonNull(
         StringResources.instance.getString(R.string.alias_hrt_support_number_txt));

        footerText = String.format(footerText, phone);

        //Create a spannable object to embolden it
        SpannableStringBuilder spannable = new SpannableStringBuilder(footerText);

        // Bolding assumes the formatted number ends the footer text. For example, "Call %s" with
        // "555-0100" gives "Call 555-0100", bold from 5 to 13.
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                          footerText.length() - phone.length(),
                          footerText.length(),
                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;     
    }
    

    /**
     * 
     * @return an OnClickListener to place the call on the phone number at
     * the bottom of the fragment
     */
    public View.OnClickListener createSupportDialListener() {
        String number = Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_support_number_txt));

        // Formatted once, when the listener is created, using US number rules.
        String formatted = PhoneNumberUtils.formatNumber(number, "US");

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * Create a dial intent, which has an implied user action to actually place the call
                 */
                Intent uriIntent = new Intent(Intent.ACTION_DIAL)
                                       .setData(Uri.parse(new StringBuilder().append("tel:")
                                                             .append(formatted).toString()));

                // ACTION_DIAL needs no call permission.
                try {
                    startActivity(uriIntent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device can handle this link.
                }
            }
        };
    }

    /**
     * @return The title of the page
     */
    public abstract String getTitle();

    /**
     * @return The text shown in the sub header of the page
     */
    public abstract String getSubheader();

    /**
     * @return Additional instructions, or null to hide them
     */
    public abstract String getInstructions();

    /**
     * @return The form data requested by the user
     */
    public abstract T getFormResult();

    /**
     * Shows content associated with requested fragment data
     *
     * @param data The data to populate the fragment with
     */
    public abstract void populate(T data);

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume. A parent that is not an HrtFlowParent fails immediately instead
        // of silently missing page events.
        if (!(getParentFragment() instanceof HrtFlowParent)) {
            throw new IllegalStateException(
                    StringUtils.concat(HrtFlowParent.class,
                                   new StringBuilder("Parent fragment of HRT Flow pages should implement "),
                                   " in order to listen to form submission events"));
        }

        ((HrtFlowParent) getParentFragment()).onPageResumed(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached here, because the fragment system adds the returned view to the container.
        View view = inflater.inflate(R.layout.hrt_entry, container, false);

        view.setBackgroundColor(Objects.requireNonNull(StringResources.instance.getColor(R.string.alias_io_form_row_background_color_txt)));

        TextView subheader = (TextView) view.findViewById(R.id.sub_header_txt);

        subheader.setBackgroundColor(Objects.requireNonNull(StringResources.instance.getColor(R.string.alias_hrt_subheaderbackgroundcolor_txt)));
        subheader.setTextColor(Objects.requireNonNull(StringResources.instance.getColor(R.string.alias_hrt_subheadertextcolor_txt)));
        subheader.setText(getSubheader());

        TextView instructions = (TextView) view.findViewById(R.id.hrt_additional_instructions);
        String instructionText = getInstructions();

        // A null from getInstructions removes the instructions view from the layout instead of
        // showing empty text.
        if (instructionText == null) {
            instructions.setVisibility(View.GONE);
        } else {
            instructions.setVisibility(View.VISIBLE);
            instructions.setText(instructionText);
        }

        TextView footer = (TextView) view.findViewById(R.id.footer_txt);
        footer.setText(buildFooterText());
        footer.setOnClickListener(createSupportDialListener());

        return view;
    }
}

package com.dortevik.app.cards;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Screen describing a group of card controls: titled with the card's name, it shows the
 * description of the controls.
 */
public class BankCardControlGroupDetailsUi extends BaseActivity {

    public static final String EXTRA_CARD_TITLE = "com.dortevik.extra.CARD_TITLE";
    public static final String EXTRA_CONTROL_POSITION = "com.dortevik.extra.CONTROL_POSITION";

    /**
     * Intent for the details of the control group at {@code position} of the named card.
     */
    public static Intent createIntent(final String cardTitle, final int position) {
        return new Intent(App.instance.getApplicationContext(), BankCardControlGroupDetailsUi.class)
                .putExtra(EXTRA_CARD_TITLE, cardTitle)
                .putExtra(EXTRA_CONTROL_POSITION, position);
    }

    /**
     * Appends the description of the card controls.
     */
    public static void appendDetails(final StringBuilder builder) {
        builder.append(AppStrings.instance.getString(R.string.alias_cards_control_group_details_txt));
    }

    @Override
    public void onCreateContent(final Bundle savedInstanceState) {
        final String title = getIntent().getStringExtra(EXTRA_CARD_TITLE);
        if (title != null) setTitle(title);

        final StringBuilder details = new StringBuilder();
        appendDetails(details);

        final TextView text = new TextView(this);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        text.setText(details);

        final ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}

// Stand-in for the Places compat autocomplete screen (Places compat library, not served here):
// the user types the address; OK returns it, back cancels.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Address entry screen started by PlaceAutocomplete.IntentBuilder.
 */
public class PlaceAutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText query = new EditText(this);
        query.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        query.setHint("Street, City, ST 12345, Country");
        query.setText(getIntent().getStringExtra(PlaceAutocomplete.EXTRA_QUERY));
        layout.addView(query);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_ADDRESS, query.getText().toString()));
            finish();
        });
        layout.addView(ok);
        setContentView(layout);
    }
}

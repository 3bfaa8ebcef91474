package com.dortevik.widgets.calronex.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.model.address.Address2;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.rows.FormField;
import app.calronex.rows.RowType;
import app.calronex.text.TextInputWatcher;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a Fragment for composing an address using a {@link
 * PlaceAutocomplete} activity to predict and pick addresses.
 */
public final class AutoCompleteAddressComponent
    extends Fragment
    implements FormField <Address2, EditText> {

    /**
     * <p>Matches all patterns of full addresses in the United States. The
     * groups are defined as follows:</p>
     * <ol>
     * <li>Street + Suite (may be city)</li>
     * <li>City (may be state, or zip)</li>
     * <li>State (may be zip)</li>
     * <li>Zip</li>
     * </ol>
     */
    public static final Pattern ADDRESS_PATTERN = Pattern.compile(
        "(?:[^,]+, )?([^,]+), ([^,]+), ([A-Z]{2})(?:,| (\\d{5}),).*");

    /**
     * <p>Matches valid state nomenclature, loosely using regex. </p>
     */
    public static final Pattern STATE_PATTERN = Pattern.compile("[A-Z]{2}");

    public static final int SEPARATOR_COLOR = AppStrings.StringResources.getColor(
        R.string.alias_io_form_separator_color_txt);

    public static final int BACKGROUND_COLOR = AppStrings.StringResources.getColor(
        R.string.alias_io_form_row_background_color_txt);

    /**
     * Bounding box used to bias autocompletion suggestions toward the
     * United States.
     */
    public static final LatLngBounds US_BOUNDS = new LatLngBounds.Builder()
        .include(new LatLng(24.538519, -81.769114))
        .include(new LatLng(44.812195, -66.945474))
        .include(new LatLng(49.382807, -95.153270))
        .include(new LatLng(48.164198, -124.730452))
        .build();

    /**
     * Filter to only accept addresses.
     */
    public static final AutocompleteFilter TYPE_FILTER =
        new AutocompleteFilter.Builder()
            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
            .build();

    /**
     * Request code passed to startActivityForResult method.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Text color of address fields.
     */
    public static final int TEXT_COLOR = AppStrings.StringResources.getColor(
        R.string.alias_io_form_value_text_color_txt);

    /**
     * Logging tag.
     */
    public static final String TAG =
        AutoCompleteAddressComponent.class.getSimpleName();

    /**
     * Pattern used for loose validator for zip codes. Does not verify location.
     */
    public static final Pattern ZIP_PATTERN =
        Pattern.compile("\\d{5}(-?\\d{4})?");

    public final List <FormField.FieldValidator <Address2, EditText>>
        validators = new LinkedList <>();

    /**
     * EditTexts for addresses.
     */
    public EditText streetField;
    public EditText extraField;
    public EditText cityField;
    public EditText stateField;
    public EditText zipField;

    public View dividerTop;
    public Drawable streetBackground;

    public ImageView leftIcon;
    public RowType   entryType;

    /**
     * @return An EditText pre-configured for use in this fragment.
     */
    public final EditText createField(View root, int viewId, int
        hintLabel) {

        // Precondition: viewId must name a TextInputLayout that wraps an EditText, otherwise this
        // throws.
        TextInputLayout layout = (TextInputLayout) root.findViewById(viewId);
        layout.setHint(AppStrings.StringResources.getString(hintLabel));

        // Use the correct calronex text appearance
        layout.setHintTextAppearance(R.style.CalroNexTextStyle);

        EditText field = layout.getEditText();
        field.setTextColor(TEXT_COLOR);
        field.setHintTextColor(TEXT_COLOR);
        field.addTextChangedListener(new TextInputWatcher(layout));

        return field;
    }

    /**
     * Call this instead of simply applying the enabled state to the EditTexts
     * so that the background is updated at the same time.
     */
    public void applyEditableState(boolean readOnly, boolean tintBackground) {

        // Workaround for when we need to make the rows non-editable.
        // Without this, they would take on the same color as the regular
        // background, even when disabled
        final int color;
        // Only a read-only row that asks for tinting gets the non-editable color. Every other
        // combination resets to the normal row background.
        if (readOnly && tintBackground) {

            color = R.string.alias_io_form_non_editable_color_col;

        } else {

            color = R.string.alias_io_form_row_background_color_txt;
        }
        View rootView = getView();
        StringUtils.applyColorResource(AppStrings.StringResources,
            color, rootView);


        // Requires onCreateView to have run, since the fields are null before that.
        for (View field : new View[] {
            streetField,
            extraField,
            cityField,
            stateField,
            zipField }) {

            field.setEnabled(!readOnly);

            final Drawable background;
            if (readOnly) {

                background = null;

            } else {

                // Each field gets its own copy of the Drawable captured from the street field in
                // onCreateView. Read-only fields get no background.
                background = streetBackground.getConstantState().newDrawable().mutate();
            }
            field.setBackground(background);
        }
    }

    /**
     * The row type travels in the arguments under "entry_type", and onCreateView falls back to
     * RowType.BLANK when it is absent. Creating the fragment this way also gives it non-null
     * arguments, which setStreetLabel needs.
     */
    public static AutoCompleteAddressComponent newInstance(RowType rowType){

        Bundle arguments = new Bundle();
        arguments.putSerializable("entry_type", rowType);

        AutoCompleteAddressComponent fragment =
            new AutoCompleteAddressComponent();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The top divider starts hidden and follows the extra row's visibility. The view must already
     * exist.
     */
    public void setExtraVisible(boolean visible) {

        final int visibility =
            visible ? View.VISIBLE : View.GONE;

        ((TextInputLayout) getView().findViewById(R.id.address_extra)).setVisibility(visibility);
        dividerTop.setVisibility(visibility);
    }

    /**
     * Before the view exists this does nothing; getVisibility2 then reports GONE and isShown2
     * reports false.
     */
    @Override
    public void setVisibility2(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    @Override
    public boolean isShown2() {
        return getView() != null && getView().isShown();
    }

    public int getVisibility2() {
        return getView() != null ? getView().getVisibility() : View.GONE;
    }

    /** Whether the form requires an address; {@link #validate()} always checks every address field. */
    public boolean required = true;

    /** Marks the address as required (the only use: create/edit payee requires it on every load). */
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The error toasts cast getActivity() to BaseActivity, so any other host is rejected here
        // at attach time instead of failing with a ClassCastException on the first error.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException(
                TAG +
                    " can only be attached to an instance of a " +
                    BaseActivity.class.getSimpleName());
        }
    }

    /**
     * The label is kept in the arguments so a recreated view picks it up. The visible hint changes
     * only when the view already exists.
     */
    public void setStreetLabel(int labelResId){

        getArguments().putInt("street_1_label", labelResId);

        if(getView() !=  null){

            TextInputLayout layout =(TextInputLayout)
                getView().findViewById(R.id.address_street);

            if(layout != null){
                layout.setHint(AppStrings.StringResources.getString(labelResId));
            }
        }

    }

    /**
     * Each part is trimmed text and never null, though it may be empty. The view must already
     * exist.
     */
    @Override
    public Address2 getValue() {

        Address2 value = new Address2();

        value.street = streetField.getText().toString().trim();
        value.extra = extraField.getText().toString().trim();
        value.city = cityField.getText().toString().trim();
        value.state = stateField.getText().toString().trim();
        value.zip = zipField.getText().toString().trim();


        return value;
    }

    /**
     * @param resultCode Notifies this fragment of the result of attempting to
     *                   get an address from the autocomplete service.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Only results for the autocomplete request are handled here; other request codes go to
        // the superclass. Result codes other than RESULT_OK and RESULT_ERROR, such as a cancel,
        // change nothing.
        if (requestCode == REQUEST_CODE) {

            switch (resultCode){
                case Activity.RESULT_OK :

                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);

                    if (place.isDataValid()) {

                        CharSequence attributions = place.getAttributions();

                        if (attributions != null) {

                            StringUtils.newStringBuilder("found attributions: ").append(
                                attributions.toString()).toString();
                        }


                        final String address = place.getAddress().toString();

                        // Group 4 is filled only when a five-digit zip follows the state. For
                        // example, "Street, City, ST 12345, Country" yields street "Street", city
                        // "City", state "ST" and zip "12345". "Name, Street, City, ST, Country"
                        // drops "Name" and leaves zip null. Text with no comma after the state or
                        // zip does not match, and the fields keep their current values.
                        Matcher matcher = ADDRESS_PATTERN.matcher(address);

                        if (matcher.matches()) {

                            /**
                             * Address pattern logic is valid, as long as the result is street, city, state, then zip
                             */
                            Address2 alias = new Address2();
                            alias.street = matcher.group(1);
                            alias.city = matcher.group(2);
                            alias.state = matcher.group(3);
                            alias.zip = matcher.group(4);

                            // setValue overwrites all five fields, so the extra line gets whatever
                            // a new Address2 holds by default.
                            setValue(alias);
                        }

                    }else {

                        final String problem = "invalid data for place: " + place;

                    }

                    break;
                case PlaceAutocomplete.RESULT_ERROR :

                    Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                    String message = status.getStatusMessage();

                    // An error result can carry the status message "success", which tells the user
                    // nothing, so it is replaced with a readable explanation.
                    if ("success".equalsIgnoreCase(message)) {

                        message = "The Google Places database does not recognize that address. Try an alternate spelling or name";
                    }

                    ((BaseActivity) getActivity()).showErrorToast(message);

                    break;
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment and its field references across configuration
        // changes.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            // Finish the autocomplete activity started before the state was
            // restored.
            getActivity().finishActivity(REQUEST_CODE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout of this fragment without attaching it.
        View root = inflater.inflate(R.layout.io_form_row_address, container, false);

        root.setBackgroundColor(BACKGROUND_COLOR);

        this.entryType = (getArguments() != null && getArguments().getSerializable("entry_type") != null )? (RowType) getArguments().getSerializable("entry_type") : RowType.BLANK;

        {
            this.leftIcon = (ImageView) root.findViewById(R.id.left_icon);
            this.entryType.applyInactiveIcon(leftIcon);

            // Color dividers
            int   dividers[] = new int[] {
                R.id.address_horizontal_divider_top,
                R.id.address_horizontal_divider_middle,
                R.id.address_horizontal_divider_bottom
            };

            for (int id : dividers) {

                root.findViewById(id)
                    .setBackgroundColor(
                        SEPARATOR_COLOR
                    );
            }
            this.dividerTop = root.findViewById(R.id.address_horizontal_divider_top);
            dividerTop.setVisibility(View.GONE);

        }

        // Bind the address rows, using the hint labels from the arguments when given.
        {
            Bundle arguments = getArguments();
            // A missing label argument, or one equal to 0, falls back to the default string,
            // because getInt returns 0 for an absent key.
            int
                hintTxt = arguments != null &&
                arguments.getInt("street_1_label", 0) != 0
                    ? arguments.getInt("street_1_label") : R.string.alias_io_form_address_street_label_txt;
            this.streetField = createField(
                root, R.id.address_street, hintTxt);

            // Captured before any background change so applyEditableState can restore it after
            // read-only mode has cleared it.
            this.streetBackground = streetField.getBackground();

            hintTxt = arguments != null &&
                arguments.getInt("street_2_label", 0) != 0
                    ? arguments.getInt("street_2_label") : R.string.alias_io_form_address_extra_label_txt;

            this.extraField = createField(
                root, R.id.address_extra,
                hintTxt
            );

            hintTxt = arguments != null &&
                arguments.getInt("city_label", 0) != 0
                    ? arguments.getInt("city_label") : R.string.alias_io_form_address_city_label_txt;

            this.cityField = createField(
                root, R.id.address_city,
                hintTxt
            );

            hintTxt = arguments != null &&
                arguments.getInt("state_label", 0) != 0
                    ? arguments.getInt("state_label") : R.string.alias_io_form_address_state_label_txt;

            this.stateField = createField(
                root, R.id.address_state,
                hintTxt);

            hintTxt = arguments != null &&
                arguments.getInt("zip_label", 0) != 0
                    ? arguments.getInt("zip_label") : R.string.alias_io_form_address_zip_code_label_txt;

            this.zipField = createField(
                root, R.id.address_zip,
                hintTxt);

        }

        // If the user clicks on a suggestion, it comes back to the
        // onActivityResult method above, where we format and attach the result
        // to some view fields inside this fragment for actual use.

        // The end icon of the street field launches the autocomplete activity.
        final TextInputLayout streetLayout =
            (TextInputLayout) root.findViewById(R.id.address_street);

        streetLayout.setEndIconVisible(true);
        streetLayout.setEndIconDrawable(R.drawable.address_assistance);
        streetLayout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.global_tintcolor_txt)));
        streetLayout.setEndIconOnClickListener(v -> {

            String initialQuery = streetField.getText().toString();

            try {

                // The current street text seeds the search, and results are limited to addresses
                // and biased toward US_BOUNDS. If Play Services is missing or needs repair, the
                // exception text is shown as a toast.
                startActivityForResult(
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                        .setFilter(TYPE_FILTER)
                        .setInitialQuery(initialQuery)
                        .setBoundsBias(US_BOUNDS)
                        .build(getActivity()),

                    REQUEST_CODE
                );

            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {

                ((BaseActivity) getActivity()).showErrorToast(e.toString());
            }
        });

        // Switch the row icon depending on whether the street has text
        streetField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(
                CharSequence s, int start, int before, int count) {

                // An empty street shows the inactive icon; any text shows the active one.
                if (s.length() == 0) {

                    entryType.applyInactiveIcon(leftIcon);

                } else {

                    entryType.applyActiveIcon(leftIcon);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return root;
    }

    @Override
    public void setValue(Address2 value) {
        streetField.setText(value.street);
        extraField.setText(value.extra);
        cityField.setText(value.city);
        stateField.setText(value.state);
        zipField.setText(value.zip);

    }

    @Override
    public boolean validate() {

        return validateAddress(this.getValue());
    }

    /**
     * Any violated validator clears valid for the checks below. A violated validator whose
     * isInvalid() is true returns false at once, before any
     * field error is set.
     */
    public boolean validateAddress(Address2 address) {

        boolean valid = true;

        for (FormField.FieldValidator <Address2, EditText> validator :
            validators) {

            boolean passed = !validator.isViolatedBy(address);
            valid &= passed;

            if (!passed) {

                if (validator.isInvalid()) {
                    return false;
                }
            }
        }

        // These checks do not stop at the first failure, so every bad field gets its own error.
        if (TextUtils.isEmpty(address.street)) {

            Analytics.setFieldError(streetField,
                R.string.alias_io_form_address_street_error_message_txt);
            valid = false;
        }

        if (TextUtils.isEmpty(address.city)) {

            Analytics.setFieldError(cityField,
                R.string.alias_io_form_address_city_error_message_txt);
            valid = false;
        }

        // Values from getValue are never null, so an empty state or zip reaches the pattern check
        // and fails there.
        if (address.state == null) {

            Analytics.setFieldError(stateField,
                R.string.alias_io_form_address_state_error_message_txt);
            valid = false;

        } else {

            // Exactly two capital letters: "CA" passes, while "ca" and "Cal" fail.
            Matcher matcher = STATE_PATTERN.matcher(address.state);
            if (!matcher.matches()) {

                Analytics.setFieldError(stateField,
                    R.string.alias_io_form_address_state_error_message_txt);
                valid = false;
            }
        }

        if (address.zip == null) {

            Analytics.setFieldError(zipField,
                R.string.alias_io_form_address_zip_code_error_message_txt);
            valid = false;

        } else {

            // Accepts "12345", "12345-6789" and "123456789". Rejects "1234" and "12345-67".
            Matcher matcher = ZIP_PATTERN.matcher(address.zip);

            if (!matcher.matches()) {

                Analytics.setFieldError(zipField,
                    R.string.alias_io_form_address_zip_code_error_message_txt);
                valid = false;
            }
        }
        return valid;
    }

}

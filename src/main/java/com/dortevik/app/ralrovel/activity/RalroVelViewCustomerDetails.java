/*
 * Shows a Customer from the CUSTOMER intent extra as a header with the full name and subtitle,
 * followed by email and phone rows and, when present, an address row.
 */
package com.dortevik.app.ralrovel.activity;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.dortevik.DH21377.R;

import app.mobile.core.model.payment.Customer;
import app.core.resources.StringResources;
import core.banking.ui.detail.DetailActivity;

/**
 * Displays information about a {@link Customer}
 */
public class RalroVelViewCustomerDetails extends DetailActivity {
    @Override
    public String getScreenTitle() {
        return StringResources.instance.getString(R.string.alias_ralrovel_customerdetails_header_txt);
    }

    @Override
    public void initLayout() {
        // getCustomer must return a non-null Customer, because its fields are read directly. The
        // header joins first and last name with one space, so by string concatenation a null part
        // prints as "null".
        final Customer customer = getCustomer();

        // Set the header
        setHeader(customer.firstName + " " + customer.lastName, customer.subtitle);

        // Add the email field
        addDetailRow(
                StringResources.instance.getString(R.string.alias_ralrovel_customerdetails_email_label_txt),
                (CharSequence) customer.email
        );

        // Add the phone field
        int sdkInt = Build.VERSION.SDK_INT;
        // The phone number is formatted by PhoneNumberUtils with the US country code, whatever the
        // device locale.
        addDetailRow(
                StringResources.instance.getString(R.string.alias_ralrovel_customerdetails_phone_label_txt),
                (CharSequence) PhoneNumberUtils.formatNumber(customer.phone, "US")
        );

        // Add the address field if it exists
        if (customer.address != null) {
            // The address is passed without the CharSequence cast used for the other rows, so it
            // goes to whichever addDetailRow overload matches its own type.
            addDetailRow(
                    StringResources.instance.getString(R.string.alias_ralrovel_customerdetails_address_label_txt),
                    customer.address
            );
        }
    }

    /**
     * @return The {@link Customer} to display
     */
    public Customer getCustomer() {
        // The extra is read again on each call, and the result is null when the launching intent
        // has no CUSTOMER extra.
        return (Customer) getIntent().getSerializableExtra("com.dortevik.intent.extra.CUSTOMER");
    }
}

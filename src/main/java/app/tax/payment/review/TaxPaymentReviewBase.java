package app.tax.payment.review;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;
import app.mobile.data.model.payments.PaymentBase;
import app.mobile.data.model.payments.TaxForms;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import shared.app.ui.detail.BaseActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base screen for reviewing a tax payment.
 */
public abstract class TaxPaymentReviewBase<Payment extends PaymentBase> extends BaseActivity {

    /**
     * Formats the period end date as month and year.
     */
    public final DateFormat dateFormat;

    {
        // The locale is read once per instance, so the month-year pattern stays fixed for the life
        // of the screen.
        final Locale locale = Analytics.getLocale();

        // Get the best "month year" pattern for the locale.
        final String bestDateFormat = android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMM yyyy");

        // Construct a date format from the pattern
        dateFormat = new SimpleDateFormat(bestDateFormat, locale);
    }

    public TaxPaymentReviewBase() {
        super();
    }

    /**
     * Helper method to get the correct type of payment from the content extras
     *
     * @return The payment.
     */
    public final Payment getPayment() {
        // The key must match the one the launching code put the payment under; a missing extra
        // gives null, and populateReview would then fail on its first field access.
        return (Payment) getIntent().getSerializableExtra("com.dortevik.intent.extra.payment");
    }

    /**
     * Lets subclasses show further details of the payment.
     */
    public abstract void showPayment(final Payment payment);

    /**
     * Rows appear in the order they are added here; rows added by a subclass in showPayment always
     * come after the date row.
     */
    @Override
    public final void populateReview() {
        final Payment payment = getPayment();
        final StringResources strings = StringResources.instance;

        final Locale locale = Analytics.getLocale();

        // Every payment shown by this screen must be a PaymentBase.TaxPayment; any other type
        // throws ClassCastException here.
        final PaymentBase.TaxPayment taxPayment = (PaymentBase.TaxPayment) payment;

        // Show the amount.
        addAmountRow(strings.getString(R.string.alias_io_form_amount_label_txt),
                taxPayment.amount);

        final List<BigDecimal> amounts = taxPayment.amounts;
        if (amounts != null) {
            // The labels drive the loop, so amounts must have at least as many entries as there
            // are labels or get throws IndexOutOfBoundsException. Extra amounts are never shown.
            // The form type must be a TaxForms.FormType.
            final List<String> labels = ((TaxForms.FormType) taxPayment.formType).amountLabels;
            for (int i = 0; i < labels.size(); i++) {
                final String label = labels.get(i);
                BigDecimal perAmt = amounts.get(i);
                addReviewRow(label, AmountFormatter.format(perAmt));
            }
        }

        // Show the tax authority name.
        addReviewRow(strings.getString(R.string.alias_retail_plus_create_tax_payment_tax_authority_label_txt),
                taxPayment.taxAuthority.getName());

        // Show the form type name.
        addReviewRow(strings.getString(R.string.alias_retail_plus_create_tax_payment_form_type_label_txt),
                taxPayment.formType.getName());

        // Show the form sub-type name or null if it is not set.
        addReviewRow(strings.getString(R.string.alias_retail_plus_create_tax_payment_form_sub_type_label_txt),
                taxPayment.formSubType != null ? taxPayment.formSubType.getName() : null);

        // Show the "from" account info.
        addReviewRow(strings.getString(R.string.alias_retail_plus_create_payment_from_account_display_txt),
                String.format(locale, "%s\n%s %s", taxPayment.fromAccount.getName(),
                        taxPayment.fromCard.getName(),
                        taxPayment.fromCard.getMaskedNumber()));

        // Show the payment date and the period end date formatted for the current locale.
        final Calendar tempCal = Calendar.getInstance(locale);
        // Pin the day so that setting a month never rolls over into the next one.
        tempCal.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, so taxPayment.month must be 0 for the first month of the
        // year.
        tempCal.set(Calendar.MONTH, taxPayment.month);
        tempCal.set(Calendar.YEAR, taxPayment.year);
        // Produces two lines, for example "<date label>: <due date>\n<period end label>: <month>
        // <year>". Only the month and year of tempCal are printed, so its day and time do not
        // matter.
        final String dateLabel = String.format(locale, "%s: %s\n%s: %s",
                strings.getString(R.string.alias_io_form_date_label_txt),
                DateFormatter.format(taxPayment.dueDate),
                strings.getString(R.string.alias_retail_plus_review_tax_payment_period_end_date_label_txt),
                dateFormat.format(tempCal.getTime()));
        addReviewRow(strings.getString(R.string.alias_retail_plus_review_date_label_txt),
                dateLabel);

        // Allow the subclasses to show further details they want.
        showPayment(payment);
    }

}

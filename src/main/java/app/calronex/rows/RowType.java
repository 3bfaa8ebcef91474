/*
 * Names the kinds of form row and pairs each with two string resource ids, one for its active icon
 * and one for its inactive icon. applyActiveIcon and applyInactiveIcon turn an id into what an
 * icon view shows. The ids 0 and 1, used by BLANK and NONE, are markers for an empty icon that
 * keeps its space and for no icon at all. Any other id is read as a string and loaded as an image.
 */
package app.calronex.rows;

import android.view.View;
import android.widget.ImageView;

import com.dortevik.DH21377.R;

import app.core.theme.drawables.ButtonStyler;

public enum RowType {
    BLANK(0, 0),
    PHONE(R.string.alias_io_form_phone_row_active, R.string.alias_io_form_phone_row_inactive),
    SPINNER_GENERIC(R.string.alias_io_form_selection_row_active, R.string.alias_io_form_selection_row_inactive),
    ROUTING(R.string.alias_io_form_routing_row_active, R.string.alias_io_form_routing_row_inactive),
    PASSWORD(R.string.alias_io_form_password_row_active, R.string.alias_io_form_password_row_inactive),
    NOTE(R.string.alias_io_form_note_row_active, R.string.alias_io_form_note_row_inactive),
    PAYMENT_METHOD(R.string.alias_io_form_method_row_active, R.string.alias_io_form_method_row_inactive),
    IMAGE_CAPTURE(R.string.alias_io_form_image_capture_row_active, R.string.alias_io_form_image_capture_row_inactive),
    IMAGE_UPLOAD(R.string.alias_io_form_image_upload_row_active, R.string.alias_io_form_image_upload_row_inactive),
    FROM_ACCOUNT(R.string.alias_io_form_account_row_active, R.string.alias_io_form_account_row_inactive),
    TO_ACCOUNT(R.string.alias_calronex_toaccountactiveicon_img, R.string.alias_calronex_toaccountinactiveicon_img),
    EMAIL(R.string.alias_io_form_mail_row_active, R.string.alias_io_form_mail_row_inactive),
    DATE(R.string.alias_io_form_date_row_active, R.string.alias_io_form_date_row_inactive),
    PAYEE(R.string.alias_io_form_payee_row_active, R.string.alias_io_form_payee_row_inactive),
    BUSINESS(R.string.alias_io_form_businesspayee_row_active, R.string.alias_io_form_businesspayee_row_inactive),
    NUMBER_GENERIC(R.string.alias_io_form_number_row_active, R.string.alias_io_form_number_row_inactive),
    ZIP(R.string.alias_io_form_zip_row_active, R.string.alias_io_form_zip_row_inactive),
    ADDRESS(R.string.alias_io_form_address_row_active, R.string.alias_io_form_address_row_inactive),
    CREDIT_DEBIT(R.string.alias_io_form_debit_credit_row_active, R.string.alias_io_form_debit_credit_row_inactive),
    CURRENCY(R.string.alias_io_form_currency_row_active, R.string.alias_io_form_currency_row_inactive),
    RECURRENCE(R.string.alias_io_form_recurrence_row_active, R.string.alias_io_form_recurrence_row_inactive),
    NONE(1, 1);

    /**
     * Public and not final, so code holding a constant can change its icons for every row of that
     * type.
     */
    public int activeIconRes;
    public int inactiveIconRes;

    RowType(final int activeIcon, final int inactiveIcon) {
        this.activeIconRes = activeIcon;
        this.inactiveIconRes = inactiveIcon;
    }

    public void applyActiveIcon(final ImageView iconView) {
        // Matches the marker values first. BLANK (0, 0) makes the icon invisible but keeps its
        // space, while NONE (1, 1) removes it from the layout.
        switch (activeIconRes) {

            case 0:
                /** Keep the space of the icon but show nothing */
                iconView.setVisibility(View.INVISIBLE);
                break;

            case 1:
                /** Remove the icon entirely */
                iconView.setVisibility(View.GONE);
                break;

            default:
                // Any other id is looked up as a string through the styler's resources, and that
                // string names the image loaded into the view; a new styler is made on each call.
                final ButtonStyler styler = new ButtonStyler();
                styler.loadImage(iconView, styler.resources.getString(activeIconRes));
                break;
        }
    }

    public void applyInactiveIcon(final ImageView iconView) {
        // Same handling as applyActiveIcon, for the inactive id.
        switch (inactiveIconRes) {

            case 0:
                /** Keep the space of the icon but show nothing */
                iconView.setVisibility(View.INVISIBLE);
                break;

            case 1:
                /** Remove the icon entirely */
                iconView.setVisibility(View.GONE);
                break;

            default:
                final ButtonStyler styler = new ButtonStyler();
                styler.loadImage(iconView, styler.resources.getString(inactiveIconRes));
                break;
        }
    }
}

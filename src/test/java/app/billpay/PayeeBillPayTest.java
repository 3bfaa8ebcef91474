/*
 * Exercises the payee bill pay screen through the same signed-in dashboard flow and bank server
 * replacement. Payees and payments are driven through the fragment's adapter listeners and row
 * menus, forms are filled in the activities those start, and results are read back from the
 * server's bill pay JSON, the balances and the dashboard's messages. Validation tests check that a
 * refused form stays open with the expected error text from AppStrings. row is also used by the
 * iPay test to find items by id.
 */
package app.billpay;

import static app.billpay.BasicBillPayTest.back;
import static app.billpay.BasicBillPayTest.billPay;
import static app.billpay.BasicBillPayTest.find;
import static app.billpay.BasicBillPayTest.last;
import static app.billpay.BasicBillPayTest.launch;
import static app.billpay.BasicBillPayTest.shows;
import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePayeeActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreateRuleActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePaymentActivity;
import com.dortevik.app.payeebillpay.activity.MelneLixPayReviewPayeeActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import app.bank.ui.list.listener.ItemMenuListener;
import app.base.fragment.BaseActivity;
import app.core.model.recurrence.Recurrence;
import app.core.service.strings.AppStrings;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.melnelix.ui.MelneLixPayFragment;
import bank.BankServer;

/** Payee bill pay, from the dashboard's menu entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class PayeeBillPayTest {

    /**
     * A long click on payee p2 opens the payment form with that payee already chosen. Paying 30.00
     * from 100200302 leaves 10845.00, and the recurring test leaves the same account at 10850.00
     * after 25.00, so both figures fit a starting balance of 10875.00.
     */
    @Test
    public void aPayeeIsPaidFromItsRow() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);
        assertEquals(2, billPay.payeeAdapter.getItemCount());
        assertEquals(1, billPay.paymentAdapter.getItemCount());

        // The listener is called directly with the row found by id, bypassing the views.
        billPay.payeeAdapter.longClickListener.onItemLongClick(billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p2"));
        final MelneLixPayCreatePaymentActivity create = launch();
        create.fromAccountField.setValue(find(create.fromAccountField.adapter.items, "100200302"));
        create.amountField.setValue(new BigDecimal("30.00"));
        create.dateField.setDate(new Date());
        create.getDoneButton().performClick();
        back(create);

        assertEquals("10845.00", account(server, "100200302").getString("balance"));
        // The newest payment on the server must be the one to p2, and the screen's list grows from
        // one to two.
        assertEquals("p2", last(billPay(server).getJSONArray("payments")).getString("payee_id"));
        assertEquals(2, billPay.paymentAdapter.getItemCount());
    }


    @Test
    public void aLongPressOnAPayeeOpensThePaymentFormWithoutItsMenu() throws Exception {
        final MelneLixPayFragment billPay = open(new BankServer(BankServer.load()));
        // Climbs from the text's view to its first ancestor that accepts long clicks, which is the
        // row itself.
        View row = SignedIn.withText(billPay.getView(), "Northside Telecom *8877");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }

        row.performLongClick();

        assertTrue(launch() instanceof MelneLixPayCreatePaymentActivity);
        // The long press must open the form and show no popup; the popup appears only when the
        // chevron inside the same row is clicked.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        row.findViewById(R.id.payee_chevron).performClick();
        assertTrue(shadowOf(ShadowPopupMenu.getLatestPopupMenu()).isShowing());
    }


    @Test
    public void aPayeesDetailsShowItsNameNicknameAndAccountNumber() throws Exception {
        final MelneLixPayFragment billPay = open(new BankServer(BankServer.load()));

        // A plain click on a payee row opens its review activity, not the payment form.
        billPay.payeeAdapter.clickListener.onItemClick(billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p2"));
        final MelneLixPayReviewPayeeActivity review = launch();

        assertTrue(shows(review, "Northside Telecom") && shows(review, "Phone") && shows(review, "NT-30418877"));
    }


    @Test
    public void aPayeeIsAdded() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);

        final BaseActivity dashboard = BasicBillPayTest.dashboard.get();
        // createPayee leaves the confirmation field holding the same number as the account field,
        // so this Done sends a matching payee.
        final MelneLixPayCreatePayeeActivity create = createPayee(billPay, "HGE-7731");
        // The merchant list offered by the form holds four entries.
        assertEquals(4, create.merchantAdapter.items.size());
        create.getDoneButton().performClick();
        SignedIn.settle();
        back(create);

        // The new payee is appended to the server's list, and the screen's payee list grows from
        // two to three.
        assertEquals("Harbor Gas & Electric", last(billPay(server).getJSONArray("payees")).getString("name"));
        assertEquals(3, billPay.payeeAdapter.getItemCount());
        assertTrue(shows(dashboard, "Harbor Gas & Electric was added to your payees."));
    }


    @Test
    public void aPayeeIsChangedFromItsDetails() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);

        final BaseActivity dashboard = BasicBillPayTest.dashboard.get();
        // Opens p2's details. The single button on the review screen starts the edit form, which
        // launchStarted builds from the review activity's started intent.
        billPay.payeeAdapter.clickListener.onItemClick(billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p2"));
        final MelneLixPayReviewPayeeActivity review = launch();
        BasicBillPayTest.button(review).performClick();
        final MelneLixPayCreatePayeeActivity edit = SignedIn.launchStarted(review);
        edit.nicknameField.setText("Mobile");
        edit.getDoneButton().performClick();
        SignedIn.settle();
        // back closes the edit form and then the review screen, which lets the dashboard show the
        // update message.
        back(edit, review);

        // Reads the second payee on the server. Its account number must be unchanged, so only the
        // nickname was replaced.
        final JSONObject payee = billPay(server).getJSONArray("payees").getJSONObject(1);
        assertEquals("Mobile", payee.getString("nickname"));
        assertEquals("NT-30418877", payee.getString("account_number"));
        assertTrue(shows(dashboard, "Northside Telecom was updated."));
    }


    @Test
    public void aPayeeWithMismatchedAccountNumbersIsNotSent() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);

        // The confirmation typed here swaps two digits of the account number HGE-7731 that
        // createPayee puts on the form.
        final MelneLixPayCreatePayeeActivity create = createPayee(billPay, "HGE-7713");
        create.getDoneButton().performClick();
        SignedIn.settle();

        // The form stays open, the server still holds its two payees, and the confirm field shows
        // the mismatch error.
        assertFalse(create.isFinishing());
        assertEquals(2, billPay(server).getJSONArray("payees").length());
        assertEquals(AppStrings.instance.getString(R.string.alias_io_form_account_numbers_do_not_match_error_message_txt),
                String.valueOf(((TextInputLayout) create.accountNumberConfirmField.getErrorView()).getError()));
    }


    @Test
    public void aZipCodeOfFourDigitsIsShownAsAnInvalidZipCode() throws Exception {
        final MelneLixPayFragment billPay = open(new BankServer(BankServer.load()));

        billPay.primaryButton.performClick();
        final MelneLixPayCreatePayeeActivity create = launch();
        // Picks the merchant through the autocomplete's own item click listener. A throwaway
        // ListView backed by the merchant adapter is passed so that position 0 resolves to its
        // first merchant.
        create.merchantField.input.setText("Harbor Gas & Electric");
        final ListView merchants = new ListView(create);
        merchants.setAdapter(create.merchantAdapter);
        create.merchantField.input.getOnItemClickListener().onItemClick(merchants, null, 0, 0);
        create.accountNumberField.setText("HGE-7731");
        // A zip code of four digits must stop the form, leaving the zip error on its field.
        create.zipField.setText("9720");
        create.getDoneButton().performClick();
        SignedIn.settle();

        assertFalse(create.isFinishing());
        assertEquals(AppStrings.instance.getString(R.string.alias_io_form_address_zip_code_error_message_txt),
                String.valueOf(((TextInputLayout) create.zipField.getErrorView()).getError()));
    }


    @Test
    public void aRecurrenceEndsAsTheBillPayDataOffers() throws Exception {
        // The server comes from endingOnly with UntilDate. The rule form opened from p2's menu
        // must then list DATE as its only recurrence end type.
        final MelneLixPayFragment billPay = open(BasicBillPayTest.endingOnly("UntilDate"));

        menu(billPay, billPay.payeeAdapter.menuListener, billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p2"),
                R.string.alias_history_item_action_add_recurrence_txt);
        final MelneLixPayCreateRuleActivity rule = launch();

        assertEquals(java.util.List.of(RecurrenceEnd.EndType.DATE), rule.recurrenceComponent.terminationType.getData());
    }


    @Test
    public void aRecurringPaymentIsSetUpForAPayee() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);

        // The add recurrence item of p2's row menu starts the rule activity.
        menu(billPay, billPay.payeeAdapter.menuListener, billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p2"),
                R.string.alias_history_item_action_add_recurrence_txt);
        final MelneLixPayCreateRuleActivity rule = launch();
        rule.accountSpinner.setValue(find(rule.accountSpinner.adapter.items, "100200302"));
        rule.amountField.setValue(new BigDecimal("25.00"));
        // Sets the second recurrence description from the app's config with no end. A date is then
        // picked through the picker that tapping the date field opens.
        rule.recurrenceComponent.setValue(new Recurrence(App.instance.getConfig().billPay.options.descriptions.get(1),
                new RecurrenceEnd(RecurrenceEnd.EndType.NONE, null)));
        rule.dateComponent.getEditText().performClick();
        SignedIn.settle();
        SignedIn.pickDate(rule);
        back(SignedIn.submit(rule, rule.getDoneButton()), rule);

        // The balance drops by 25.00, from 10875.00 to 10850.00. The last payment on the server is
        // pending for one month from today, and the second payee now carries a rule of type
        // recurrence.
        assertEquals("10850.00", account(server, "100200302").getString("balance"));
        final JSONObject next = last(billPay(server).getJSONArray("payments"));
        assertEquals(LocalDate.now().plusMonths(1).toString(), next.getString("send_on_date"));
        assertTrue(next.getBoolean("pending"));
        assertEquals("recurrence", billPay(server).getJSONArray("payees").getJSONObject(1).getJSONObject("rule").getString("type"));
        // The screen's payment list grows from one row to three.
        assertEquals(3, billPay.paymentAdapter.getItemCount());
    }


    /**
     * Opens the create payee screen from button one, fills it in and sends it; then types the
     * confirmation number given into the confirmation the server asks for.
     */
    static MelneLixPayCreatePayeeActivity createPayee(MelneLixPayFragment billPay, String confirm) throws Exception {
        billPay.primaryButton.performClick();
        final MelneLixPayCreatePayeeActivity create = launch();
        create.merchantField.setText("Harbor Gas & Electric");
        create.nicknameField.setText("Power");
        create.accountNumberField.setText("HGE-7731");
        create.addressField.streetField.setText("1 Pier Way");
        create.addressField.cityField.setText("Portland");
        create.addressField.stateField.setText("OR");
        create.addressField.zipField.setText("97201");
        // The confirmation field is filled only after the first Done has been answered and
        // settled. The caller's next Done sends the form with it.
        create.getDoneButton().performClick();
        SignedIn.settle();
        create.accountNumberConfirmField.setText(confirm);
        return create;
    }


    @Test
    public void aPayeeIsDeleted() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final MelneLixPayFragment billPay = open(server);

        // Deleting p1 goes through its row menu and then the dialog tagged confirm_delete_payee;
        // afterwards the server and the screen each hold one payee.
        menu(billPay, billPay.payeeAdapter.menuListener, billPay.payeeAdapter.items, row(billPay.payeeAdapter.items, "p1"),
                R.string.alias_history_item_action_delete_payee_txt);
        SignedIn.confirmDialog(billPay.getActivity(), "confirm_delete_payee");

        assertEquals(1, billPay(server).getJSONArray("payees").length());
        assertEquals(1, billPay.payeeAdapter.getItemCount());
        assertTrue(shows(billPay.getActivity(), "City Water was removed from your payees."));
    }


    @Test
    public void aScheduledPaymentIsCancelled() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // Copies the last payment by round-tripping it through its JSON text, so changing the
        // copy's id, pending flag, status and date leaves the original untouched. The copy is then
        // appended as bp2, due four days from today.
        final JSONObject payment = new JSONObject(last(billPay(server).getJSONArray("payments")).toString())
                .put("id", "bp2").put("pending", true).put("status", "SCHEDULED")
                .put("send_on_date", LocalDate.now().plusDays(4).toString());
        billPay(server).getJSONArray("payments").put(payment);
        final MelneLixPayFragment billPay = open(server);

        menu(billPay, billPay.paymentAdapter.menuListener, billPay.paymentAdapter.items, row(billPay.paymentAdapter.items, "bp2"),
                R.string.alias_history_item_action_cancel_payment_txt);
        SignedIn.confirmDialog(billPay.getActivity(), "confirm_delete_payment");

        // Cancelling from the row menu marks the appended payment CANCELED and leaves 100200301 at
        // 2450.18.
        assertEquals("CANCELED", last(billPay(server).getJSONArray("payments")).getString("status"));
        assertEquals("2450.18", account(server, "100200301").getString("balance"));
        assertTrue(shows(billPay.getActivity(), "The payment to City Water was cancelled."));
    }


    /** Signs in and opens payee bill pay from the dashboard's menu entry. */
    static MelneLixPayFragment open(BankServer server) throws Exception {
        return (MelneLixPayFragment) BasicBillPayTest.open(server, R.id.btn_payeebillpay, MelneLixPayFragment.TAG);
    }


    /** @return the row of the item with the id */
    static int row(java.util.List<?> items, String id) {
        // Compares the field named id of each item, read by reflection, so any item type works.
        // The first match wins, and when there is no match the test fails naming the missing id.
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(ReflectionHelpers.getField(items.get(i), "id"))) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }


    /** Opens a row's menu and taps its item with the text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void menu(androidx.fragment.app.Fragment billPay, ItemMenuListener listener, java.util.List items, int row, int text)
            throws Exception {
        // The menu is a new PopupMenu anchored to the fragment's view and never shown. The
        // listener fills it for the given row, and pick taps the item whose title equals the
        // string resource's text.
        final PopupMenu menu = new PopupMenu(billPay.getActivity(), billPay.getView());
        listener.onCreateMenu(menu, items, row);
        SignedIn.pick(menu.getMenu(), AppStrings.instance.getString(text));
    }
}

/*
 * Part of the bank server's replacement (see BankServer): merchant services. The merchants the
 * customer pays, the payments made to them and the customer's own customers are kept under the
 * customer's field "merchantServices" of the bank (stubs/bank/bank.json); the banks a routing
 * number is looked up in under its top-level "banks". Without a sign-in (the springboard's new
 * payment) a payer pays the bank's own merchants, its top-level "merchantServices".
 */
package bank;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Merchant payments: the merchants and totals, the payment history (paged, by name and status),
 * favorite merchants, a payment's details, cancelling a scheduled one, a merchant's schedule,
 * the bank of a routing number, and new and changed payments.
 */
final class MerchantEndpoints {

    /** How many days ahead a payment can be scheduled. */
    private static final int SCHEDULE_DAYS = 30;

    /** The frequencies a payment can repeat at. */
    private static final JSONArray FREQUENCIES = new JSONArray()
            .put(new JSONObject(java.util.Map.of("name", "Weekly")))
            .put(new JSONObject(java.util.Map.of("name", "Monthly")));

    private MerchantEndpoints() {
    }


    static void register(BankServer server) {
        server.addOpen("merchantpayments", MerchantEndpoints::paymentData);
        server.add("merchantpaymenthistory", MerchantEndpoints::history);
        server.add("merchants", call -> BankServer.ok(new JSONObject()
                .put("merchants", services(call).getJSONArray("merchants"))
                .put("customers", services(call).getJSONArray("customers"))));
        server.add("favoritemerchant", MerchantEndpoints::favorite);
        server.add("merchantpayment", MerchantEndpoints::payment);
        server.add("cancelmerchantpayment", MerchantEndpoints::cancel);
        server.addOpen("merchantschedule", MerchantEndpoints::schedule);
        server.addOpen("banklookup", MerchantEndpoints::bankLookup);
        server.addOpen("createmerchantpayment", call -> save(call, null));
        server.add("updatemerchantpayment", MerchantEndpoints::update);
    }


    /** The merchants, the customers, and the count and total of the payments. */
    static JSONObject paymentData(BankServer.Call call) throws Exception {
        final JSONArray payments = services(call).getJSONArray("payments");
        BigDecimal total = BigDecimal.ZERO;
        final TreeSet<String> paid = new TreeSet<>();
        for (int i = 0; i < payments.length(); i++) {
            if (!"Cancelled".equals(payments.getJSONObject(i).getString("status"))) {
                total = total.add(new BigDecimal(payments.getJSONObject(i).getString("amount")));
                paid.add(payments.getJSONObject(i).getString("merchant"));
            }
        }
        return BankServer.ok(new JSONObject()
                .put("merchants", services(call).getJSONArray("merchants"))
                .put("customers", services(call).getJSONArray("customers"))
                .put("count", payments.length())
                .put("payees", String.valueOf(paid.size()))
                .put("total", total.toPlainString())
                .put("frequencies", FREQUENCIES)
                .put("achFrequencies", FREQUENCIES)
                .put("recurrenceEnabled", true)
                .put("favoritesEnabled", signedIn(call))
                .put("singleMerchant", false));
    }


    /**
     * A page (limit, offset) of the payments, newest first, whose merchant or payer name holds the
     * name sent and whose status is the one sent; with the statuses the payments have.
     */
    static JSONObject history(BankServer.Call call) throws Exception {
        final JSONArray payments = services(call).getJSONArray("payments");
        final List<JSONObject> found = new ArrayList<>();
        final TreeSet<String> statuses = new TreeSet<>();
        final String name = call.param("name") == null ? "" : call.param("name").toLowerCase();
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = shown(call, payments.getJSONObject(i));
            statuses.add(payment.getString("status"));
            final JSONObject payer = payment.getJSONObject("payer");
            final String names = (payment.getJSONObject("merchant").getString("name") + " "
                    + payer.getString("firstName") + " " + payer.getString("lastName")).toLowerCase();
            if (names.contains(name) && (call.param("status") == null
                    || call.param("status").equalsIgnoreCase(payment.getString("status")))) {
                found.add(payment);
            }
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        final int offset = Integer.parseInt(call.param("offset"));
        final int end = Math.min(found.size(), offset + Integer.parseInt(call.param("limit")));
        return BankServer.ok(new JSONObject()
                .put("payments", new JSONArray(found.subList(Math.min(offset, end), end)))
                .put("hasMore", end < found.size())
                .put("statuses", new JSONArray(statuses)));
    }


    /** Marks a merchant (by id or name) as a favorite or no longer one. */
    static JSONObject favorite(BankServer.Call call) throws Exception {
        final JSONObject merchant = merchant(call, call.param("merchant"));
        if (merchant == null) {
            return BankServer.error("There is no such merchant.");
        }
        final boolean favorite = Boolean.parseBoolean(call.param("favorite"));
        merchant.put("favorite", favorite);
        return BankServer.ok().put("message", merchant.getString("name")
                + (favorite ? " was added to your favorites." : " was removed from your favorites."));
    }


    /** The details of the payment to a merchant on a date of an amount. */
    static JSONObject payment(BankServer.Call call) throws Exception {
        final JSONObject payment = find(call, false);
        return payment == null ? BankServer.error("The payment was not found.") : BankServer.ok(shown(call, payment));
    }


    /** Cancels a payment still scheduled: the merchant's, on the date, of the amount when they are sent. */
    static JSONObject cancel(BankServer.Call call) throws Exception {
        final JSONObject payment = find(call, true);
        if (payment == null) {
            return BankServer.error("There is no scheduled payment to cancel.");
        }
        payment.put("status", "Cancelled").put("cancellable", false).put("editable", false);
        return BankServer.ok().put("message", "Your " + (payment.getBoolean("recurring") ? "recurring " : "")
                + "payment to " + merchant(call, payment.getString("merchant")).getString("name") + " was cancelled.");
    }


    /** The weekdays from tomorrow on which a payment to the merchant (by name) can be made, and its frequencies. */
    static JSONObject schedule(BankServer.Call call) throws Exception {
        final JSONObject merchant = merchant(call, call.param("merchant"));
        if (merchant == null) {
            return BankServer.error("There is no such merchant.");
        }
        final JSONArray dates = new JSONArray();
        final LocalDate start = LocalDate.now().plusDays(1);
        for (LocalDate day = start; !day.isAfter(start.plusDays(SCHEDULE_DAYS)); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                dates.put(day.toString());
            }
        }
        return BankServer.ok(new JSONObject()
                .put("startDate", dates.getString(0))
                .put("endDate", dates.getString(dates.length() - 1))
                .put("selectableDates", dates)
                .put("frequencies", FREQUENCIES)
                .put("achFrequencies", FREQUENCIES)
                .put("recurrenceEnabled", true)
                .put("allowPastDates", false));
    }


    /** The bank of a routing number. */
    static JSONObject bankLookup(BankServer.Call call) throws Exception {
        final JSONObject bank = bank(call, call.param("routingnumber"));
        return bank == null ? BankServer.error("No bank has the routing number " + call.param("routingnumber") + ".")
                : BankServer.ok(bank);
    }


    /** Changes the merchant's editable payment with the invoice number: its amount, date, note and recurrence. */
    static JSONObject update(BankServer.Call call) throws Exception {
        final JSONArray payments = services(call).getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.getString("merchant").equals(call.param("merchant")) && payment.getBoolean("editable")
                    && payment.getString("invoicenumber").equals(call.param("invoicenumber") == null ? "" : call.param("invoicenumber"))) {
                return save(call, payment);
            }
        }
        return BankServer.error("The payment was not found.");
    }


    /**
     * Checks a payment and keeps it, as a new one or over the one given. A card the bank turns
     * down is answered with the error type CARD; a bank account of the customer's own bank
     * (routing number and account number) pays it from that account.
     */
    static JSONObject save(BankServer.Call call, JSONObject payment) throws Exception {
        final JSONObject merchant = merchant(call, call.param("merchant"));
        if (merchant == null) {
            return BankServer.error("There is no such merchant.");
        }
        final BigDecimal amount = call.param("amount") == null ? BigDecimal.ZERO : new BigDecimal(call.param("amount"));
        if (amount.signum() <= 0 || call.param("date") == null) {
            return BankServer.error("Enter an amount above zero and a date.");
        }
        final String type = payment != null ? payment.getString("type") : call.param("type");
        if (type.endsWith("CC") && payment == null) {
            final String card = call.param("cardnumber") == null ? "" : call.param("cardnumber");
            if (!luhn(card) || services(call).getJSONArray("declinedCards").toString().contains("\"" + card + "\"")) {
                return BankServer.error("The card was declined.").put("errortype", "CARD");
            }
        }
        JSONObject account = null;
        if (type.endsWith("ACH") && payment == null) {
            if (bank(call, call.param("routingnumber")) == null) {
                return BankServer.error("No bank has the routing number " + call.param("routingnumber") + ".");
            }
            if ("Dortevik Bank".equals(bank(call, call.param("routingnumber")).getString("bankName"))) {
                account = signedIn(call) ? AccountEndpoints.account(call, call.param("accountnumber")) : null;
                if (account == null || amount.compareTo(new BigDecimal(account.getString("available"))) > 0) {
                    return BankServer.error("The account cannot pay this amount.");
                }
            }
        }
        final String recurrence = call.param("recurrence");
        final boolean recurring = recurrence != null && !recurrence.equalsIgnoreCase("OneTime");
        final boolean created = payment == null;
        final JSONArray payments = services(call).getJSONArray("payments");
        if (created) {
            payment = new JSONObject()
                    .put("id", "mp-" + (payments.length() + 1))
                    .put("merchant", merchant.getString("id"))
                    .put("type", recurring && !type.startsWith("RECURRING") && !type.equals("RDC") ? "RECURRING_" + type : type)
                    .put("invoicenumber", call.param("invoicenumber") == null ? "" : call.param("invoicenumber"))
                    .put("payer", payer(call));
            payments.put(payment);
        }
        final String date = call.param("date");
        payment.put("date", date)
                .put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("note", call.param("note") == null ? "" : call.param("note"))
                .putOpt("checkImage", call.param("checkimage"))
                .putOpt("billImage", call.param("billimage"))
                .put("status", LocalDate.parse(date).isAfter(LocalDate.now()) ? "Scheduled" : "Processed")
                .put("recurring", recurring)
                .putOpt("frequency", recurring ? recurrence : null);
        if (!recurring) {
            payment.remove("frequency");
        }
        payment.put("editable", payment.getString("status").equals("Scheduled"))
                .put("cancellable", payment.getString("status").equals("Scheduled"));
        if (account != null) {
            account.put("balance", new BigDecimal(account.getString("balance")).subtract(amount).toPlainString());
            account.put("available", new BigDecimal(account.getString("available")).subtract(amount).toPlainString());
            account.getJSONArray("transactions").put(new JSONObject()
                    .put("id", "t" + payment.getString("id"))
                    .put("date", date)
                    .put("description", "Payment to " + merchant.getString("name"))
                    .put("amount", amount.negate().toPlainString())
                    .put("type", "DEBIT"));
        }
        final String text = "Your payment of " + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " to " + merchant.getString("name")
                + (created ? " was " : " was changed and ") + ("Scheduled".equals(payment.getString("status")) ? "scheduled for " + date + "." : "made.");
        return BankServer.ok().put("message", new JSONObject().put("text", text).put("payment_without_login", !signedIn(call))
                .put("paymentid", payment.getString("id")).toString());
    }


    /** @return the payer of a payment: the one sent, or else the customer */
    private static JSONObject payer(BankServer.Call call) throws Exception {
        final String[] name = signedIn(call) ? call.customer().getString("name").split(" ", 2) : new String[] {""};
        return new JSONObject()
                .put("firstName", call.param("firstname") != null ? call.param("firstname") : name[0])
                .put("lastName", call.param("lastname") != null ? call.param("lastname") : name.length > 1 ? name[1] : "")
                .putOpt("email", call.param("email"))
                .putOpt("phone", call.param("phone"));
    }


    /** @return whether the card number passes the Luhn check */
    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }


    /**
     * @param scheduled whether only a payment that can still be cancelled is looked for
     * @return the payment to the merchant sent, on the date and of the amount when they are sent
     */
    private static JSONObject find(BankServer.Call call, boolean scheduled) throws Exception {
        final JSONArray payments = services(call).getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.getString("merchant").equals(call.param("merchant"))
                    && (call.param("date") == null || payment.getString("date").equals(call.param("date")))
                    && (call.param("amount") == null || new BigDecimal(payment.getString("amount")).compareTo(new BigDecimal(call.param("amount"))) == 0)
                    && (!scheduled || payment.getBoolean("cancellable"))) {
                return payment;
            }
        }
        return null;
    }


    /** @return a copy of the payment with its merchant in full */
    private static JSONObject shown(BankServer.Call call, JSONObject payment) throws Exception {
        return new JSONObject(payment.toString()).put("merchant", merchant(call, payment.getString("merchant")));
    }


    /** @return the customer's merchant with the id or name, or null */
    private static JSONObject merchant(BankServer.Call call, String idOrName) throws Exception {
        final JSONArray merchants = services(call).getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            final JSONObject merchant = merchants.getJSONObject(i);
            if (merchant.getString("id").equals(idOrName) || merchant.getString("name").equals(idOrName)) {
                return merchant;
            }
        }
        return null;
    }


    /** @return the bank with the routing number, or null */
    static JSONObject bank(BankServer.Call call, String routingNumber) throws Exception {
        final JSONArray banks = call.server.bank.getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("routingNumber").equals(routingNumber)) {
                return banks.getJSONObject(i);
            }
        }
        return null;
    }


    /** @return the customer's merchant services, or the bank's own without a sign-in */
    private static JSONObject services(BankServer.Call call) throws Exception {
        return (signedIn(call) ? call.customer() : call.server.bank).getJSONObject("merchantServices");
    }


    /** @return whether the call comes from a signed-in customer */
    private static boolean signedIn(BankServer.Call call) {
        return call.session != null && call.session.signedIn;
    }
}

/*
 * Part of the bank server's replacement (see BankServer): loan transfers, a payment from one of the
 * customer's accounts to a loan of theirs or an advance from a loan's available credit to an
 * account. The loan transfers made are kept under customers[].loanTransfers; money moves between
 * customers[].accounts and shows in their transactions.
 */
package bank;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loan transfers: the accounts, the transfer types and the transfers made; types of a pair; create. */
final class LoanEndpoints {

    private LoanEndpoints() {
    }


    static void register(BankServer server) {
        server.add("loantransfers", LoanEndpoints::transfers);
        server.add("loantransfertypes", call -> BankServer.ok(new JSONObject().put("typeCodes",
                types(TransferEndpoints.account(call.customer(), call.param("fromaccount")),
                        TransferEndpoints.account(call.customer(), call.param("toaccount"))))));
        server.add("loantransfercreate", LoanEndpoints::create);
    }


    /**
     * The customer's accounts, any of which a loan transfer may go from or to (a loan is the
     * external kind), the transfer types and the loan transfers made.
     */
    static JSONObject transfers(BankServer.Call call) throws Exception {
        final JSONArray own = call.customer().getJSONArray("accounts");
        final JSONArray accounts = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            accounts.put(account(own.getJSONObject(i)));
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts).put("toAccounts", accounts).put("disabled", true)
                .put("transferTypes", new JSONArray()
                        .put(new JSONObject().put("id", "PAY").put("name", "Loan payment").put("valueType", "amount"))
                        .put(new JSONObject().put("id", "PRIN").put("name", "Principal only").put("valueType", "principal_only"))
                        .put(new JSONObject().put("id", "ADV").put("name", "Loan advance").put("valueType", "amount")))
                .put("transfers", list(call.customer())));
    }


    /**
     * A payment (an account to a loan) or an advance (a loan with available credit to an account),
     * of one of the types the pair allows; dated today (or earlier) the money moves at once.
     */
    static JSONObject create(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        final JSONObject from = TransferEndpoints.account(customer, call.param("fromaccount"));
        final JSONObject to = TransferEndpoints.account(customer, call.param("toaccount"));
        if (!types(from, to).toString().contains("\"" + call.param("transfertype") + "\"")) {
            return BankServer.error("This transfer type is not offered between these accounts.");
        }
        final BigDecimal amount = call.param("amount") == null ? null : new BigDecimal(call.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return BankServer.error("Enter an amount greater than zero.");
        }
        final boolean payment = loan(to);
        if (amount.compareTo(new BigDecimal(from.getString("available"))) > 0
                || payment && amount.compareTo(new BigDecimal(to.getString("balance")).negate()) > 0) {
            return BankServer.error(payment ? "The amount is more than the available balance or the loan's balance."
                    : "The amount is more than the loan's available credit.");
        }
        final LocalDate date = call.param("senddate") == null ? LocalDate.now() : LocalDate.parse(call.param("senddate"));
        final boolean now = !date.isAfter(LocalDate.now());
        final JSONArray transfers = list(customer);
        final String id = "LT" + (501 + transfers.length());
        if (now) {
            TransferEndpoints.move(from, amount.negate(), id + "-out", date, (payment ? "Loan payment to " : "Advance to ") + to.getString("name"));
            TransferEndpoints.move(to, amount, id + "-in", date, (payment ? "Loan payment from " : "Advance from ") + from.getString("name"));
        }
        transfers.put(new JSONObject().put("id", id).put("fromAccount", account(from)).put("toAccount", account(to))
                .put("sendDate", date.toString()).put("transferType", call.param("transfertype"))
                .put("amount", amount.setScale(2).toPlainString()).put("memo", call.param("memo"))
                .put("status", now ? "Completed" : "Scheduled"));
        return BankServer.ok().put("message", now ? "Your loan transfer is complete." : "Your loan transfer is scheduled for " + date + ".");
    }


    /**
     * @return the codes of the transfer types between the accounts: a payment to a loan from another
     *         account, an advance from a loan that has available credit to another account, none else
     */
    static JSONArray types(JSONObject from, JSONObject to) throws Exception {
        if (from == null || to == null || loan(from) == loan(to)) {
            return new JSONArray();
        }
        if (loan(to)) {
            return new JSONArray().put("PAY").put("PRIN");
        }
        return new BigDecimal(from.getString("available")).signum() > 0 ? new JSONArray().put("ADV") : new JSONArray();
    }


    static boolean loan(JSONObject account) {
        return "LOAN".equals(account.optString("type"));
    }


    /** @return the account as a loan transfer's account */
    static JSONObject account(JSONObject account) throws Exception {
        final String number = account.getString("number");
        return new JSONObject().put("id", number).put("accountId", number).put("number", number)
                .put("name", account.getString("name")).put("external", loan(account)).put("editable", true);
    }


    /** @return the customer's loan transfers, an empty list kept on the customer when there are none yet */
    static JSONArray list(JSONObject customer) throws Exception {
        if (!customer.has("loanTransfers")) {
            customer.put("loanTransfers", new JSONArray());
        }
        return customer.getJSONArray("loanTransfers");
    }
}

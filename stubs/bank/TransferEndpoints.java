/*
 * Part of the bank server's replacement (see BankServer): transfers between the customer's own
 * accounts. The customer's transfers are kept under customers[].transfers, in the fields the app's
 * schedule parser reads, the smart (sweep) transfers under customers[].smartTransfers, and the
 * accounts at other banks with the transfers to and from them under customers[].externalAccounts
 * and customers[].externalTransfers; money moves between customers[].accounts and shows in their
 * transactions.
 */
package bank;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Own-account transfers: list, create and cancel; smart transfers: list, create and delete;
 * external accounts: list, add, activate, delete, and their transfers' cancel.
 */
final class TransferEndpoints {

    private TransferEndpoints() {
    }


    static void register(BankServer server) {
        server.add("transfers", TransferEndpoints::transfers);
        server.add("createtransfer", TransferEndpoints::create);
        server.add("canceltransfer", TransferEndpoints::cancel);
        server.add("smarttransfers", call -> BankServer.ok(new JSONObject().put("smarttransfers", smart(call.customer()))));
        server.add("createsmarttransfer", TransferEndpoints::createSmart);
        server.add("deletesmarttransfer", TransferEndpoints::deleteSmart);
        server.add("accounttoaccount", TransferEndpoints::accountToAccount);
        server.add("createexternalaccount", TransferEndpoints::createExternal);
        server.add("deleteexternalaccount", TransferEndpoints::deleteExternal);
        server.add("activateexternalaccount", TransferEndpoints::activateExternal);
        server.add("cancelexternaltransfer", TransferEndpoints::cancelExternal);
        server.add("accounttoaccountdates", call -> BankServer.ok(new JSONObject().put("minDate", LocalDate.now().toString())
                .put("maxDate", LocalDate.now().plusYears(1).toString()).put("defaultDate", LocalDate.now().toString())));
        server.add("a2a_submittransfer", TransferEndpoints::submitExternal);
    }


    /**
     * A transfer between one of the customer's accounts and an activated external one: dated today
     * it is sent at once, and the money leaves (or reaches) the customer's account here; dated
     * later it waits as a pending transfer.
     */
    static JSONObject submitExternal(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        final JSONObject from = account(customer, call.param("fromid"));
        final JSONObject to = account(customer, call.param("toaccount"));
        final JSONObject external = external(customer, from == null ? call.param("fromid") : call.param("toaccount"));
        if ((from == null) == (to == null) || external == null || !external.optBoolean("activated")) {
            return BankServer.error("Choose one of your accounts here and an activated external account.");
        }
        final BigDecimal amount = call.param("amount") == null ? null : new BigDecimal(call.param("amount"));
        final LocalDate date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
        final boolean now = !date.isAfter(LocalDate.now());
        if (amount == null || amount.signum() <= 0
                || now && from != null && amount.compareTo(new BigDecimal(from.getString("available"))) > 0) {
            return BankServer.error("The amount must be above zero and within the available balance.");
        }
        if (!customer.has("externalTransfers")) {
            customer.put("externalTransfers", new JSONArray());
        }
        final JSONArray transfers = customer.getJSONArray("externalTransfers");
        final String id = "A2A" + (601 + transfers.length());
        if (now && from != null) {
            move(from, amount.negate(), id, date, "Transfer to " + external.getString("name"));
        } else if (now) {
            move(to, amount, id, date, "Transfer from " + external.getString("name"));
        }
        transfers.put(new JSONObject().put("id", id).put("fromAccountId", call.param("fromid"))
                .put("toAccountId", call.param("toaccount")).put("amount", amount.setScale(2).toPlainString())
                .put("date", date.toString()).put("status", now ? "Sent" : "Scheduled").put("pending", !now)
                .put("frequency", call.params.getOrDefault("frequency", "ONCE")).put("memo", call.param("memo")));
        return BankServer.ok().put("message", now ? "Your transfer was sent." : "Your transfer is scheduled for " + date + ".");
    }


    /** @return the customer's external account with the id, or null */
    static JSONObject external(JSONObject customer, String id) throws Exception {
        final JSONArray external = customer.optJSONArray("externalAccounts");
        for (int i = 0; external != null && i < external.length(); i++) {
            if (external.getJSONObject(i).getString("accountId").equals(id)) {
                return external.getJSONObject(i);
            }
        }
        return null;
    }


    /**
     * Transfers with other banks: the customer's external accounts, the transfers with them, the
     * accounts a transfer may go from and to (this bank's and the activated external ones), the
     * frequencies and the settings.
     */
    static JSONObject accountToAccount(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        final JSONArray external = customer.optJSONArray("externalAccounts");
        final JSONArray own = customer.getJSONArray("accounts");
        final JSONArray accounts = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            final JSONObject account = own.getJSONObject(i);
            final String number = account.getString("number");
            accounts.put(new JSONObject().put("accountId", number).put("name", account.getString("name"))
                    .put("number", number).put("accountNumber", "*" + number.substring(number.length() - 4))
                    .put("type", account.optString("type")).put("internal", true));
        }
        for (int i = 0; external != null && i < external.length(); i++) {
            final JSONObject account = external.getJSONObject(i);
            if (account.optBoolean("activated")) {
                accounts.put(new JSONObject().put("accountId", account.getString("accountId"))
                        .put("name", account.getString("name")).put("accountNumber", account.getString("number"))
                        .put("type", account.optString("type")).put("internal", false));
            }
        }
        final JSONArray transfers = new JSONArray();
        final JSONArray kept = customer.optJSONArray("externalTransfers");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            final JSONObject transfer = new JSONObject(kept.getJSONObject(i).toString());
            transfer.put("fromAccountName", name(accounts, transfer.getString("fromAccountId")));
            transfer.put("toAccountName", name(accounts, transfer.getString("toAccountId")));
            transfers.put(transfer);
        }
        return BankServer.ok(new JSONObject().put("datesRequired", true).put("notesAllowed", true)
                .put("externalAccounts", external == null ? new JSONArray() : external).put("transfers", transfers)
                .put("fromAccounts", accounts).put("toAccounts", accounts)
                .put("frequencies", new JSONArray().put(new JSONObject().put("name", "ONCE").put("description", "Once"))
                        .put(new JSONObject().put("name", "MONTHLY").put("description", "Monthly")))
                .put("endTypes", new JSONArray().put("NONE").put("COUNT")));
    }


    /**
     * Adds an external account, not yet activated, at the bank of its routing number; the message
     * is JSON with the text shown.
     */
    static JSONObject createExternal(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        for (String field : new String[] {"name", "routingnumber", "accountnumber", "accounttype"}) {
            if (call.param(field) == null || call.param(field).trim().isEmpty()) {
                return BankServer.error("Enter the account's name, routing number, account number and type.");
            }
        }
        final JSONObject bank = MerchantEndpoints.bank(call, call.param("routingnumber"));
        if (bank == null) {
            return BankServer.error("No bank has the routing number " + call.param("routingnumber") + ".");
        }
        if (!customer.has("externalAccounts")) {
            customer.put("externalAccounts", new JSONArray());
        }
        int n = customer.getJSONArray("externalAccounts").length() + 1;
        while (external(customer, "EXT" + n) != null) {
            n++;
        }
        final String number = call.param("accountnumber").trim();
        customer.getJSONArray("externalAccounts").put(new JSONObject().put("accountId", "EXT" + n)
                .put("name", call.param("name").trim()).put("institutionName", bank.getString("bankName"))
                .put("number", "****" + number.substring(Math.max(0, number.length() - 4)))
                .put("type", call.param("accounttype")).put("activated", false));
        return BankServer.ok().put("message", new JSONObject()
                .put("text", "The account was added. Activate it to transfer money with it.").toString());
    }


    /** Removes one of the customer's external accounts. */
    static JSONObject deleteExternal(BankServer.Call call) throws Exception {
        final JSONArray external = call.customer().optJSONArray("externalAccounts");
        for (int i = 0; external != null && i < external.length(); i++) {
            if (external.getJSONObject(i).getString("accountId").equals(call.param("accountid"))) {
                external.remove(i);
                return BankServer.ok().put("message", "The account was removed.");
            }
        }
        return BankServer.error("There is no such account.");
    }


    /** Activates an external account once the customer's last name and the last four of the SSN match. */
    static JSONObject activateExternal(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        final JSONArray external = customer.optJSONArray("externalAccounts");
        for (int i = 0; external != null && i < external.length(); i++) {
            final JSONObject account = external.getJSONObject(i);
            if (account.getString("accountId").equals(call.param("accountid"))) {
                final String name = customer.getString("name");
                if (!name.substring(name.lastIndexOf(' ') + 1).equalsIgnoreCase(String.valueOf(call.param("lastname")).trim())
                        || !customer.optString("ssnLast4").equals(call.param("ssn"))) {
                    return BankServer.error("The last name or the SSN does not match our records.");
                }
                account.put("activated", true);
                return BankServer.ok().put("message", "The account is active.");
            }
        }
        return BankServer.error("There is no such account.");
    }


    /** Cancels a pending transfer with an external account. */
    static JSONObject cancelExternal(BankServer.Call call) throws Exception {
        final JSONArray transfers = call.customer().optJSONArray("externalTransfers");
        for (int i = 0; transfers != null && i < transfers.length(); i++) {
            final JSONObject transfer = transfers.getJSONObject(i);
            if (transfer.getString("id").equals(call.param("transferid"))) {
                if (!transfer.optBoolean("pending")) {
                    return BankServer.error("This transfer is no longer pending.");
                }
                transfer.put("pending", false).put("status", "Cancelled");
                return BankServer.ok().put("message", "The transfer was cancelled.");
            }
        }
        return BankServer.error("There is no such transfer.");
    }


    /** @return the name of the account with the id in the list, or the id */
    static String name(JSONArray accounts, String id) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("accountId").equals(id)) {
                return accounts.getJSONObject(i).getString("name");
            }
        }
        return id;
    }


    /**
     * The customer's transfers, which parts of a recurring one may be cancelled, the
     * frequencies a transfer may repeat at, the kinds of transfer (and which need a note) and the
     * note's length limit.
     */
    static JSONObject transfers(BankServer.Call call) throws Exception {
        return BankServer.ok(new JSONObject().put("transfers", list(call.customer()))
                .put("cancelNextInstance", true).put("cancelSeries", true)
                .put("transferTypes", new JSONArray()
                        .put(new JSONObject().put("name", "TRANSFER").put("description", "Transfer").put("noteRequired", false))
                        .put(new JSONObject().put("name", "LOAN_PAYMENT").put("description", "Loan payment").put("noteRequired", true)))
                .put("noteMaxLength", 140)
                .put("frequencies", new JSONArray()
                        .put(new JSONObject().put("name", "WEEKLY").put("description", "Weekly"))
                        .put(new JSONObject().put("name", "MONTHLY").put("description", "Monthly"))));
    }


    /**
     * A transfer from one of the customer's accounts to another: dated today (or earlier) it moves
     * the money at once, which the from account's available balance must cover; dated later it
     * waits as a pending transfer.
     */
    static JSONObject create(BankServer.Call call) throws Exception {
        final JSONObject from = account(call.customer(), call.param("fromaccount"));
        final JSONObject to = account(call.customer(), call.param("toaccount"));
        if (from == null || to == null) {
            return BankServer.error("Choose two of your accounts.");
        }
        if (from == to) {
            return BankServer.error("The from and to accounts must differ.");
        }
        final BigDecimal amount = call.param("amount") == null ? null : new BigDecimal(call.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return BankServer.error("Enter an amount greater than zero.");
        }
        final LocalDate date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
        final boolean now = !date.isAfter(LocalDate.now());
        if (now && amount.compareTo(new BigDecimal(from.getString("available"))) > 0) {
            return BankServer.error("The amount is more than the available balance of " + from.getString("name") + ".");
        }
        final JSONArray transfers = list(call.customer());
        final String id = "TR" + (1001 + transfers.length());
        final JSONObject transfer = new JSONObject()
                .put("schedule_id", id).put("id", id)
                .put("amount", amount.setScale(2).toPlainString())
                .put("from_account_id", from.getString("number")).put("from_account_formatted", from.getString("name"))
                .put("to_account_id", to.getString("number")).put("to_account_formatted", to.getString("name"))
                .put("start_date", date.toString()).put("type", call.params.getOrDefault("type", "TRANSFER"))
                .put("description", call.params.getOrDefault("note", "Transfer to " + to.getString("name")))
                .put("is_recurring", false);
        if (now) {
            move(from, amount.negate(), id + "-out", date, "Transfer to " + to.getString("name"));
            move(to, amount, id + "-in", date, "Transfer from " + from.getString("name"));
            transfer.put("status", "Completed").put("is_pending", false);
        } else {
            transfer.put("status", "Scheduled").put("is_pending", true).put("can_delete", true);
        }
        transfers.put(transfer);
        return BankServer.ok().put("message", now ? "Your transfer is complete." : "Your transfer is scheduled for " + date + ".")
                .put("body", new JSONObject().put("transfer", transfer));
    }


    /**
     * Cancels a pending transfer: the whole of it (series=true, or one that does not repeat), or
     * only the next instance of a recurring one, which then waits for its following date.
     */
    static JSONObject cancel(BankServer.Call call) throws Exception {
        final JSONArray transfers = list(call.customer());
        for (int i = 0; i < transfers.length(); i++) {
            final JSONObject transfer = transfers.getJSONObject(i);
            if (!transfer.getString("schedule_id").equals(call.param("scheduleref"))) {
                continue;
            }
            if (!transfer.optBoolean("is_pending")) {
                return BankServer.error("This transfer is no longer pending.");
            }
            if ("true".equals(call.param("series")) || !transfer.optBoolean("is_recurring")) {
                transfer.put("status", "Cancelled").put("is_pending", false).put("can_delete", false);
                return BankServer.ok().put("message", "The transfer was cancelled.");
            }
            final LocalDate date = LocalDate.parse(transfer.getString("start_date"));
            final LocalDate next = "WEEKLY".equals(transfer.optString("frequency_option")) ? date.plusWeeks(1) : date.plusMonths(1);
            transfer.put("start_date", next.toString());
            return BankServer.ok().put("message", "The next transfer was cancelled; the following one is on " + next + ".");
        }
        return BankServer.error("There is no such transfer.");
    }


    /**
     * A smart transfer: the amount moves from one of the customer's accounts to another each month
     * from its first date; the first one, dated today, moves at once.
     */
    static JSONObject createSmart(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        final JSONObject from = account(customer, call.param("fromaccount"));
        final JSONObject to = account(customer, call.param("toaccount"));
        if (from == null || to == null || from == to) {
            return BankServer.error("Choose two different accounts of yours.");
        }
        final BigDecimal amount = new BigDecimal(call.param("amount"));
        final LocalDate date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
        final boolean now = !date.isAfter(LocalDate.now());
        if (amount.signum() <= 0 || now && amount.compareTo(new BigDecimal(from.getString("available"))) > 0) {
            return BankServer.error("The amount must be above zero and within the available balance of " + from.getString("name") + ".");
        }
        final JSONArray smart = smart(customer);
        final String id = "ST" + (101 + smart.length());
        if (now) {
            move(from, amount.negate(), id + "-1-out", date, "Smart transfer to " + to.getString("name"));
            move(to, amount, id + "-1-in", date, "Smart transfer from " + from.getString("name"));
        }
        smart.put(new JSONObject().put("id", id).put("amount", amount.setScale(2).toPlainString())
                .put("fromAccount", from.getString("number")).put("toAccount", to.getString("number"))
                .put("frequency", "MONTHLY").put("frequencyLabel", "Monthly")
                .put("ownerId", customer.getString("username")).put("ownerName", customer.getString("name"))
                .put("status", "Active").put("label", from.getString("name"))
                .put("description", "Monthly to " + to.getString("name") + " from " + date)
                .put("nextDate", (now ? date.plusMonths(1) : date).toString()));
        return BankServer.ok().put("message", "Your smart transfer is set up.");
    }


    /** Ends a smart transfer. */
    static JSONObject deleteSmart(BankServer.Call call) throws Exception {
        final JSONArray smart = smart(call.customer());
        for (int i = 0; i < smart.length(); i++) {
            if (smart.getJSONObject(i).getString("id").equals(call.param("id"))) {
                smart.remove(i);
                return BankServer.ok().put("message", "The smart transfer was deleted.");
            }
        }
        return BankServer.error("There is no such smart transfer.");
    }


    /** @return the customer's smart transfers, an empty list kept on the customer when there are none yet */
    static JSONArray smart(JSONObject customer) throws Exception {
        if (!customer.has("smartTransfers")) {
            customer.put("smartTransfers", new JSONArray());
        }
        return customer.getJSONArray("smartTransfers");
    }


    /** @return the customer's transfers, an empty list kept on the customer when there are none yet */
    static JSONArray list(JSONObject customer) throws Exception {
        if (!customer.has("transfers")) {
            customer.put("transfers", new JSONArray());
        }
        return customer.getJSONArray("transfers");
    }


    /** @return the customer's account with the number, or null */
    static JSONObject account(JSONObject customer, String number) throws Exception {
        final JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("number").equals(number)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }


    /** Adds the amount to the account's balances and records it in its transactions. */
    static void move(JSONObject account, BigDecimal amount, String id, LocalDate date, String description) throws Exception {
        account.put("balance", new BigDecimal(account.getString("balance")).add(amount).setScale(2).toPlainString());
        account.put("available", new BigDecimal(account.getString("available")).add(amount).setScale(2).toPlainString());
        account.getJSONArray("transactions").put(new JSONObject().put("id", id).put("date", date.toString())
                .put("description", description).put("amount", amount.setScale(2).toPlainString()));
    }
}

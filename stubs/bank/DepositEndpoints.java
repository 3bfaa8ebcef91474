/*
 * Part of the bank server's replacement (see BankServer): mobile check deposits and their images,
 * and the check services (the status of the checks written, a withdrawal by check).
 */
package bank;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in customer's check deposits (the customer's "deposits" in the data file: the deposit
 * limit, the numbers of the accounts deposits may go to, and the deposits made with their images).
 * A deposit adds a pending credit to its account and shows in the account's transactions.
 */
final class DepositEndpoints {

    private DepositEndpoints() {
    }


    static void register(BankServer server) {
        server.add("deposits", DepositEndpoints::deposits);
        server.add("depositaccounts", DepositEndpoints::accounts);
        server.add("submitdeposit", DepositEndpoints::submit);
        server.add("depositimages", DepositEndpoints::images);
        server.add("depositimage", DepositEndpoints::image);
        server.add("checkstatus", DepositEndpoints::checkStatus);
        server.add("checkwithdrawal", DepositEndpoints::checkWithdrawal);
    }


    /** The checks the customer wrote (the accounts' CHECK transactions), each with its amount and the date it was paid. */
    static JSONObject checkStatus(BankServer.Call call) throws Exception {
        final StringBuilder message = new StringBuilder();
        final JSONArray accounts = call.customer().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            final JSONArray transactions = accounts.getJSONObject(i).optJSONArray("transactions");
            for (int j = 0; transactions != null && j < transactions.length(); j++) {
                final JSONObject transaction = transactions.getJSONObject(j);
                if ("CHECK".equals(transaction.optString("type"))) {
                    message.append(message.length() == 0 ? "" : "; ").append(transaction.getString("description")).append(" for ")
                            .append(new BigDecimal(transaction.getString("amount")).abs().toPlainString()).append(" paid on ")
                            .append(transaction.getString("date"));
                }
            }
        }
        return BankServer.ok().put("message", message.length() == 0 ? "No checks were paid." : message.toString());
    }


    /** A withdrawal by check: the request is kept under the customer's checkWithdrawals and its reference answered. */
    static JSONObject checkWithdrawal(BankServer.Call call) throws Exception {
        final JSONObject customer = call.customer();
        if (!customer.has("checkWithdrawals")) {
            customer.put("checkWithdrawals", new JSONArray());
        }
        final JSONArray requests = customer.getJSONArray("checkWithdrawals");
        final String reference = "CW" + (101 + requests.length());
        requests.put(new JSONObject().put("reference", reference).put("date", LocalDate.now().toString()));
        return BankServer.ok().put("message", "Your request for a withdrawal by check was received (reference " + reference
                + "); the check will be mailed to your address on file.");
    }


    /** The customer's deposits, newest first, without their images. */
    static JSONObject deposits(BankServer.Call call) throws Exception {
        final JSONArray items = call.customer().getJSONObject("deposits").getJSONArray("items");
        final JSONArray deposits = new JSONArray();
        for (int i = items.length() - 1; i >= 0; i--) {
            final JSONObject deposit = new JSONObject(items.getJSONObject(i).toString());
            deposit.remove("frontImage");
            deposit.remove("backImage");
            final JSONObject account = AccountEndpoints.account(call, deposit.getString("account"));
            deposit.put("accountName", account == null ? "" : account.getString("name"));
            deposits.put(deposit);
        }
        return BankServer.ok(new JSONObject().put("enabled", true).put("customAccounts", true).put("deposits", deposits));
    }


    /** The accounts deposits may go to, each with the deposit limit. */
    static JSONObject accounts(BankServer.Call call) throws Exception {
        final JSONObject settings = call.customer().getJSONObject("deposits");
        final JSONArray numbers = settings.getJSONArray("accounts");
        final JSONArray accounts = new JSONArray();
        for (int i = 0; i < numbers.length(); i++) {
            final JSONObject account = AccountEndpoints.account(call, numbers.getString(i));
            final String number = account.getString("number");
            accounts.put(new JSONObject().put("id", number).put("number", number).put("name", account.getString("name"))
                    .put("formattedNumber", "*" + number.substring(Math.max(0, number.length() - 4)))
                    .put("balance", account.getString("balance")).put("available", account.getString("available"))
                    .put("limit", settings.getString("limit")));
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts));
    }


    /**
     * Takes a deposit: an account deposits may go to, an amount above zero and at most the limit,
     * and both sides of the check (image data). The amount is added to the account's balance as
     * a pending credit (the available balance stays until the deposit is accepted).
     */
    static JSONObject submit(BankServer.Call call) throws Exception {
        final JSONObject settings = call.customer().getJSONObject("deposits");
        final String number = call.param("account");
        final JSONArray numbers = settings.getJSONArray("accounts");
        JSONObject account = null;
        for (int i = 0; i < numbers.length(); i++) {
            if (numbers.getString(i).equals(number)) {
                account = AccountEndpoints.account(call, number);
            }
        }
        if (account == null) {
            return BankServer.error("Deposits cannot be made to this account.");
        }
        final BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount")).setScale(2);
        } catch (RuntimeException e) {
            return BankServer.error("Enter the amount of the check.");
        }
        final BigDecimal limit = new BigDecimal(settings.getString("limit"));
        if (amount.signum() <= 0) {
            return BankServer.error("Enter the amount of the check.");
        }
        if (amount.compareTo(limit) > 0) {
            return BankServer.error("The amount is more than your deposit limit of " + limit.toPlainString() + ".");
        }
        final String front = call.param("frontimage");
        final String back = call.param("backimage");
        if (front == null || front.isEmpty() || back == null || back.isEmpty()) {
            return BankServer.error("Both sides of the check are needed.");
        }

        final JSONArray items = settings.getJSONArray("items");
        final String id = "d" + (301 + items.length());
        final LocalDate today = LocalDate.now();
        items.put(new JSONObject().put("id", id).put("account", number).put("amount", amount.toPlainString())
                .put("date", today.toString()).put("status", "Pending").put("memo", "Mobile deposit")
                .put("frontImage", front).put("backImage", back));
        account.put("balance", new BigDecimal(account.getString("balance")).add(amount).setScale(2).toPlainString());
        account.getJSONArray("transactions").put(new JSONObject().put("id", "t" + id).put("date", today.toString())
                .put("description", "Mobile deposit").put("amount", amount.toPlainString()).put("type", "CREDIT")
                .put("status", "Pending").put("depositId", id).put("checkImageId", id));
        return BankServer.ok().put("message", "Your deposit of " + amount.toPlainString() + " to "
                + account.getString("name") + " was received and is pending.");
    }


    /** @return the customer's deposit with the id, or null */
    static JSONObject deposit(BankServer.Call call, String id) throws Exception {
        final JSONArray items = call.customer().getJSONObject("deposits").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }


    /** The checks of a deposit (one a deposit), each with the id its images are fetched by. */
    static JSONObject images(BankServer.Call call) throws Exception {
        final JSONObject deposit = deposit(call, call.param("depositid"));
        if (deposit == null) {
            return BankServer.error("The deposit was not found.");
        }
        final JSONArray images = new JSONArray().put(new JSONObject().put("id", deposit.getString("id")).put("type", "type_deposit_image")
                .put("accountNumber", deposit.getString("account")).put("amount", deposit.getString("amount"))
                .put("checkNumber", deposit.optString("memo").replaceAll("\\D", ""))
                .put("routingNumber", deposit.opt("routingNumber")).put("date", deposit.getString("date")));
        return BankServer.ok(new JSONObject().put("images", images));
    }


    /** The front ("F") and back ("B") of a deposited check, as Base64 image data. */
    static JSONObject image(BankServer.Call call) throws Exception {
        final JSONObject deposit = deposit(call, call.param("imageid"));
        if (deposit == null || !deposit.has("frontImage")) {
            return BankServer.error("The check images are not available.");
        }
        return BankServer.ok(new JSONObject().put("F", deposit.getString("frontImage")).put("B", deposit.getString("backImage")));
    }
}

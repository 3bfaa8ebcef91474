/*
 * Part of the bank server's replacement (see BankServer): accounts and their transactions.
 */
package bank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in customer's accounts and their transactions. */
final class AccountEndpoints {

    private AccountEndpoints() {
    }


    static void register(BankServer server) {
        server.add("accounts", AccountEndpoints::accounts);
        server.add("transactions", AccountEndpoints::transactions);
        server.add("markattended", AccountEndpoints::markAttended);
        server.add("uploadtransactionimage", AccountEndpoints::uploadImage);
        server.add("transactionimage", AccountEndpoints::image);
        server.add("depositimagebatch", AccountEndpoints::checkImages);
        server.add("feature", AccountEndpoints::feature);
        server.add("statementaccounts", AccountEndpoints::statementAccounts);
        server.add("statements", AccountEndpoints::statements);
        server.add("statement", AccountEndpoints::statement);
    }


    /** The customer's accounts with their balances. */
    static JSONObject accounts(BankServer.Call call) throws Exception {
        final JSONArray accounts = new JSONArray();
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONObject account = new JSONObject(own.getJSONObject(i).toString());
            account.remove("transactions");
            account.remove("statements");
            final String number = account.getString("number");
            account.put("formattedNumber", "*" + number.substring(Math.max(0, number.length() - 4)));
            account.put("id", number).put("accountId", number).put("customerId", call.customer().getString("username"));
            // Every account takes a nickname and may be hidden; both are kept on the account.
            account.put("personalizable", true);
            accounts.put(account);
        }
        // The primary account comes first.
        for (int i = 1; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("number").equals(call.customer().optString("primaryAccount"))) {
                final Object primary = accounts.get(i);
                for (int j = i; j > 0; j--) {
                    accounts.put(j, accounts.get(j - 1));
                }
                accounts.put(0, primary);
            }
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts)
                .put("rewards", call.server.bank.getJSONObject("accountRewards").optJSONObject(call.customer().getString("username"))));
    }


    /** @return the customer's account with the number, or null */
    static JSONObject account(BankServer.Call call, String number) throws Exception {
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            if (own.getJSONObject(i).getString("number").equals(number)) {
                return own.getJSONObject(i);
            }
        }
        return null;
    }


    /**
     * A page of an account's transactions, newest first, that match the criteria sent: dates
     * (fromdate, todate, yyyy-MM-dd), the size of the amount (minamount, maxamount) and types
     * (types, "[A, B]"), with the types the account's transactions have as filterOptions. The
     * app sends as page the number of matching transactions it holds already, so the page starts
     * after them; count is the page's size.
     */
    static JSONObject transactions(BankServer.Call call) throws Exception {
        final JSONObject account = account(call, call.param("accountid"));
        if (account == null) {
            return BankServer.error("The account was not found.");
        }
        final String from = call.param("fromdate");
        final String to = call.param("todate");
        final BigDecimal min = call.param("minamount") == null ? null : new BigDecimal(call.param("minamount"));
        final BigDecimal max = call.param("maxamount") == null ? null : new BigDecimal(call.param("maxamount"));
        final String types = call.param("types");
        final List<String> typeList = types == null ? null
                : Arrays.asList(types.replaceAll("^\\[|\\]$", "").split(",\\s*"));

        final List<JSONObject> matching = new ArrayList<>();
        final Set<String> accountTypes = new TreeSet<>();
        final JSONArray all = account.optJSONArray("transactions");
        for (int i = 0; all != null && i < all.length(); i++) {
            final JSONObject transaction = all.getJSONObject(i);
            if (transaction.has("type")) {
                accountTypes.add(transaction.getString("type"));
            }
            final String date = transaction.getString("date");
            final BigDecimal size = new BigDecimal(transaction.getString("amount")).abs();
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                    && (min == null || size.compareTo(min) >= 0) && (max == null || size.compareTo(max) <= 0)
                    && (typeList == null || typeList.contains(transaction.optString("type")))) {
                matching.add(transaction);
            }
        }
        // Newest first; transactions of one day in the reverse of their order in the account.
        final List<JSONObject> newestFirst = new ArrayList<>(matching);
        Collections.reverse(newestFirst);
        newestFirst.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));

        final int start = Math.max(0, Integer.parseInt(call.param("page")));
        final int count = Integer.parseInt(call.param("count"));
        final JSONArray page = new JSONArray();
        for (int i = start; i < newestFirst.size() && i < start + count; i++) {
            // The images themselves are sent only when asked for.
            final JSONObject transaction = new JSONObject(newestFirst.get(i).toString());
            transaction.put("attachedImage", transaction.has("image"));
            transaction.remove("image");
            transaction.remove("checkImages");
            page.put(transaction);
        }
        // The types the account's transactions have, which the app offers to filter by.
        final JSONArray filterOptions = new JSONArray();
        for (String type : accountTypes) {
            filterOptions.put(new JSONObject().put("filterValue", type));
        }
        return BankServer.ok(new JSONObject().put("transactions", page).put("filterOptions", filterOptions));
    }


    /** @return the customer's transaction with the id, in whichever account, or null */
    static JSONObject transaction(BankServer.Call call, String id) throws Exception {
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONArray transactions = own.getJSONObject(i).optJSONArray("transactions");
            for (int j = 0; transactions != null && j < transactions.length(); j++) {
                if (transactions.getJSONObject(j).getString("id").equals(id)) {
                    return transactions.getJSONObject(j);
                }
            }
        }
        return null;
    }


    /** Sets the attended flag of the transactions sent ({"id": true|false, ...}); all or none. */
    static JSONObject markAttended(BankServer.Call call) throws Exception {
        final JSONObject updates = new JSONObject(call.param("transactions"));
        final List<JSONObject> found = new ArrayList<>();
        for (String id : updates.keySet()) {
            final JSONObject transaction = transaction(call, id);
            if (transaction == null) {
                return BankServer.error("The transaction was not found.");
            }
            found.add(transaction);
        }
        for (JSONObject transaction : found) {
            transaction.put("attended", updates.getBoolean(transaction.getString("id")));
        }
        return BankServer.ok().put("message", found.size() + " transactions updated.");
    }


    /** Attaches an image (image, Base64, named filename) to a transaction in place of any earlier one. */
    static JSONObject uploadImage(BankServer.Call call) throws Exception {
        final JSONObject transaction = transaction(call, call.param("transactionid"));
        if (transaction == null) {
            return BankServer.error("The transaction was not found.");
        }
        final String image = call.param("image");
        if (image == null || image.isEmpty() || java.util.Base64.getMimeDecoder().decode(image).length == 0) {
            return BankServer.error("The image is empty.");
        }
        transaction.put("image", image).put("imageName", call.param("filename") == null ? "" : call.param("filename"));
        return BankServer.ok().put("message", "The image was attached to the transaction.");
    }


    /** The image attached to a transaction. */
    static JSONObject image(BankServer.Call call) throws Exception {
        final JSONObject transaction = transaction(call, call.param("transactionid"));
        if (transaction == null || !transaction.has("image")) {
            return BankServer.error("No image is attached to this transaction.");
        }
        return BankServer.ok(new JSONObject().put("image", transaction.getString("image")));
    }


    /**
     * The front (F) and back (B) images of a check, found by the check image's id (imageid); the
     * check image screen sends the transaction's id there instead, which finds it as well.
     */
    static JSONObject checkImages(BankServer.Call call) throws Exception {
        final String id = call.param("imageid");
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONArray transactions = own.getJSONObject(i).optJSONArray("transactions");
            for (int j = 0; transactions != null && j < transactions.length(); j++) {
                final JSONObject transaction = transactions.getJSONObject(j);
                if (transaction.has("checkImages")
                        && (id.equals(transaction.optString("checkImageId")) || id.equals(transaction.getString("id")))) {
                    return BankServer.ok(transaction.getJSONObject("checkImages"));
                }
            }
        }
        // A deposit's images are its checks'.
        return DepositEndpoints.image(call);
    }


    /**
     * A server feature the app opens by its code (feature); its answer is a message the app
     * shows. "accountdetails": the customer's accounts with their balances; "estatement": how the
     * customer's statements are delivered (statementDelivery, by mail unless the data says so).
     */
    static JSONObject feature(BankServer.Call call) throws Exception {
        if ("estatement".equals(call.param("feature"))) {
            return BankServer.ok().put("message", "Your statements are delivered "
                    + call.customer().optString("statementDelivery", "by mail") + ".");
        }
        if (!"accountdetails".equals(call.param("feature"))) {
            return BankServer.error("This feature is not available.");
        }
        final StringBuilder message = new StringBuilder();
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONObject account = own.getJSONObject(i);
            final String number = account.getString("number");
            message.append(i == 0 ? "" : "; ").append(account.getString("name")).append(" *")
                    .append(number.substring(Math.max(0, number.length() - 4)))
                    .append(": balance ").append(account.getString("balance"))
                    .append(", available ").append(account.getString("available"));
        }
        return BankServer.ok().put("message", message.toString());
    }


    /**
     * The customer's accounts that have statements (accountId, nickname); their statements are
     * left out, so the app asks for them (statements) when an account is opened.
     */
    static JSONObject statementAccounts(BankServer.Call call) throws Exception {
        final JSONArray accounts = new JSONArray();
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONObject account = own.getJSONObject(i);
            if (account.has("statements")) {
                accounts.put(new JSONObject().put("accountId", account.getString("number")).put("nickname", account.getString("name")));
            }
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts));
    }


    /** An account (accountid) with its statements: id, title, type and reference. */
    static JSONObject statements(BankServer.Call call) throws Exception {
        final JSONObject account = account(call, call.param("accountid"));
        if (account == null) {
            return BankServer.error("The account was not found.");
        }
        final JSONArray statements = new JSONArray();
        final JSONArray own = account.optJSONArray("statements");
        for (int i = 0; own != null && i < own.length(); i++) {
            final JSONObject statement = own.getJSONObject(i);
            statements.put(new JSONObject().put("id", statement.getString("id")).put("title", statement.getString("title"))
                    .put("type", statement.getString("type")).put("reference", statement.getString("reference")));
        }
        return BankServer.ok(new JSONObject().put("accountId", account.getString("number"))
                .put("nickname", account.getString("name")).put("statements", statements));
    }


    /**
     * One statement (statementid) of an account (accountid): its type, reference and, for a PDF,
     * the document (data, Base64), a one-page PDF made here with the statement's period and balance;
     * for a statement kept elsewhere, its address (url).
     */
    static JSONObject statement(BankServer.Call call) throws Exception {
        final JSONObject account = account(call, call.param("accountid"));
        final JSONArray own = account == null ? null : account.optJSONArray("statements");
        for (int i = 0; own != null && i < own.length(); i++) {
            final JSONObject statement = own.getJSONObject(i);
            if (statement.getString("id").equals(call.param("statementid"))) {
                if (statement.has("url")) {
                    // Kept by the card's issuer: the app opens its address.
                    return BankServer.ok(new JSONObject().put("type", statement.getString("type"))
                            .put("reference", statement.getString("reference")).put("url", statement.getString("url")));
                }
                return BankServer.ok(new JSONObject().put("type", statement.getString("type"))
                        .put("reference", statement.getString("reference"))
                        .put("data", java.util.Base64.getEncoder().encodeToString(pdf(account.getString("name") + " "
                                + statement.getString("period") + ", closing balance " + statement.getString("balance")))));
            }
        }
        return BankServer.error("The statement was not found.");
    }


    /** @return a minimal valid one-page PDF showing the line of text */
    static byte[] pdf(String line) {
        final String text = "BT /F1 12 Tf 50 750 Td (" + line.replaceAll("[()\\\\]", "") + ") Tj ET";
        final String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        final StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        final StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        final int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}

/*
 * Part of the bank server's replacement (see BankServer): the customer's personal settings.
 */
package bank;

import org.json.JSONObject;

/**
 * The primary account, the start screen and each account's nickname and hiding; where alerts are
 * delivered (email addresses, SMS numbers, push) and text banking (phone numbers and accounts).
 */
final class SettingsEndpoints {

    private SettingsEndpoints() {
    }


    static void register(BankServer server) {
        server.add("updateprimaryaccount", SettingsEndpoints::primaryAccount);
        server.add("savestartscreen", SettingsEndpoints::startScreen);
        server.add("updateproductinstancepreference", SettingsEndpoints::accountPreference);
        server.add("savesetting", SettingsEndpoints::setting);
        server.add("deleteproductinstance", SettingsEndpoints::removeAccount);
        server.add("alerts", SettingsEndpoints::alerts);
        server.add("savealertemailaddresses", SettingsEndpoints::alertEmails);
        server.add("savesmsnumber", SettingsEndpoints::smsNumber);
        server.add("activatesms", SettingsEndpoints::activateSms);
        server.add("savepushalert", SettingsEndpoints::pushAlert);
        server.add("textbanking", SettingsEndpoints::textBanking);
        server.add("savetextbanking", SettingsEndpoints::saveTextBanking);
    }


    /** Makes the customer's account with the number sent as key the primary one. */
    static JSONObject primaryAccount(BankServer.Call call) throws Exception {
        if (AccountEndpoints.account(call, call.param("key")) == null) {
            return BankServer.error("The account was not found.");
        }
        call.customer().put("primaryAccount", call.param("key"));
        return BankServer.ok().put("message", "Your primary account has been changed.");
    }


    /** Keeps the screen the customer's app opens on after sign-in. */
    static JSONObject startScreen(BankServer.Call call) throws Exception {
        call.customer().put("startScreen", call.param("startscreen"));
        return BankServer.ok().put("message", "Your start screen has been saved.");
    }


    /** Keeps an account's nickname (valuetype NICKNAME; blank takes it away) or whether it is hidden (HIDDEN). */
    static JSONObject accountPreference(BankServer.Call call) throws Exception {
        final JSONObject account = AccountEndpoints.account(call, call.param("key"));
        if (account == null) {
            return BankServer.error("The account was not found.");
        }
        final String value = call.param("value");
        if ("NICKNAME".equals(call.param("valuetype"))) {
            account.put("nickname", value == null || value.trim().isEmpty() ? null : value.trim());
            return BankServer.ok().put("message", "The account's nickname has been saved.");
        }
        if ("HIDDEN".equals(call.param("valuetype"))) {
            account.put("hidden", Boolean.parseBoolean(value));
            return BankServer.ok().put("message", "The account's visibility has been saved.");
        }
        return BankServer.error("The setting is not known.");
    }


    /** The login types a customer may turn on or off (savesetting's attribute). */
    static final java.util.Set<String> SETTINGS = java.util.Set.of("PASSWORD", "FINGERPRINTLOGIN", "AUTOLOGIN");


    /** Keeps one of the customer's settings (attribute, value true or false): a login type. */
    static JSONObject setting(BankServer.Call call) throws Exception {
        final String attribute = String.valueOf(call.param("attribute"));
        if (!SETTINGS.contains(attribute)) {
            return BankServer.error("The setting " + attribute + " cannot be changed.");
        }
        if (!call.customer().has("settings")) {
            call.customer().put("settings", new JSONObject());
        }
        call.customer().getJSONObject("settings").put(attribute, "true".equals(call.param("value")));
        return BankServer.ok().put("message", "Your login settings have been saved.");
    }


    /** Takes the account with the number sent as key out of the customer's accounts (kept as removed). */
    static JSONObject removeAccount(BankServer.Call call) throws Exception {
        final org.json.JSONArray accounts = call.customer().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("number").equals(call.param("key"))) {
                if (!call.customer().has("removedAccounts")) {
                    call.customer().put("removedAccounts", new org.json.JSONArray());
                }
                call.customer().getJSONArray("removedAccounts").put(accounts.remove(i));
                return BankServer.ok().put("message", "The account has been removed from the app.");
            }
        }
        return BankServer.error("The account was not found.");
    }


    /** @return the customer's alert delivery settings, made empty the first time */
    static JSONObject alertSettings(BankServer.Call call) throws Exception {
        if (!call.customer().has("alerts")) {
            call.customer().put("alerts", new JSONObject().put("email", "").put("secondaryEmail", "").put("push", true)
                    .put("sms", new JSONObject().put("1", new JSONObject().put("number", "").put("activated", false))
                            .put("2", new JSONObject().put("number", "").put("activated", false))));
        }
        return call.customer().getJSONObject("alerts");
    }


    /** Where the customer's alerts are delivered. */
    static JSONObject alerts(BankServer.Call call) throws Exception {
        final JSONObject alerts = alertSettings(call);
        final JSONObject sms = alerts.getJSONObject("sms");
        return BankServer.ok(new JSONObject().put("emailAddress", alerts.getString("email"))
                .put("secondaryEmailAddress", alerts.getString("secondaryEmail"))
                .put("primarySmsNumber", sms.getJSONObject("1").getString("number"))
                .put("primarySmsActivated", sms.getJSONObject("1").getBoolean("activated"))
                .put("secondarySmsNumber", sms.getJSONObject("2").getString("number"))
                .put("secondarySmsActivated", sms.getJSONObject("2").getBoolean("activated"))
                .put("pushEnabled", alerts.getBoolean("push")));
    }


    /** Keeps the alert email addresses: a primary one is needed, and a secondary one must differ from it. */
    static JSONObject alertEmails(BankServer.Call call) throws Exception {
        final String primary = call.params.getOrDefault("emailaddress", "").trim();
        final String secondary = call.params.getOrDefault("secondary_email_address", "").trim();
        if (!primary.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BankServer.error("Please enter a valid primary email address.");
        }
        if (!secondary.isEmpty() && !secondary.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BankServer.error("Please enter a valid secondary email address.");
        }
        if (primary.equalsIgnoreCase(secondary)) {
            return BankServer.error("The secondary email address must differ from the primary one.");
        }
        alertSettings(call).put("email", primary).put("secondaryEmail", secondary);
        return BankServer.ok().put("message", "Your alert email addresses have been saved.");
    }


    /** @return the SMS box (1 primary, 2 secondary) the call names, or null */
    static JSONObject smsBox(BankServer.Call call) throws Exception {
        return alertSettings(call).getJSONObject("sms").optJSONObject(String.valueOf(call.param("box")));
    }


    /** @return the ten digits of a US phone number as typed, or null when it has not ten */
    static String digits(String number) {
        final String digits = number == null ? "" : number.replaceAll("[\\s().+-]", "");
        return digits.matches("1?\\d{10}") ? digits.substring(digits.length() - 10) : null;
    }


    /** Stops the SMS alerts of a box's number, which must be activated again before they resume. */
    static JSONObject smsNumber(BankServer.Call call) throws Exception {
        final JSONObject box = smsBox(call);
        if (box == null) {
            return BankServer.error("The text alert number was not found.");
        }
        box.put("activated", false);
        return BankServer.ok().put("message", "Text alerts to " + box.getString("number") + " have been stopped.");
    }


    /** Keeps a box's number and starts its SMS alerts. */
    static JSONObject activateSms(BankServer.Call call) throws Exception {
        final JSONObject box = smsBox(call);
        if (box == null) {
            return BankServer.error("The text alert number was not found.");
        }
        if (digits(call.param("phonenumber")) == null) {
            return BankServer.error("Please enter a 10-digit mobile phone number.");
        }
        box.put("number", call.param("phonenumber").trim()).put("activated", true);
        return BankServer.ok().put("message", "Text alerts will be sent to " + box.getString("number") + ".");
    }


    /** Keeps whether push alerts are sent. */
    static JSONObject pushAlert(BankServer.Call call) throws Exception {
        final boolean enabled = "true".equals(call.param("enabled"));
        alertSettings(call).put("push", enabled);
        return BankServer.ok().put("message", enabled ? "Push alerts are on." : "Push alerts are off.");
    }


    /** @return the customer's text banking settings, made empty the first time */
    static JSONObject textBankingSettings(BankServer.Call call) throws Exception {
        if (!call.customer().has("textBanking")) {
            call.customer().put("textBanking", new JSONObject().put("primaryEnabled", false).put("secondaryEnabled", false));
        }
        return call.customer().getJSONObject("textBanking");
    }


    /** The customer's text banking phone numbers and accounts. */
    static JSONObject textBanking(BankServer.Call call) throws Exception {
        final JSONObject settings = textBankingSettings(call);
        return BankServer.ok(new JSONObject().put("primaryNumber", settings.opt("primaryNumber"))
                .put("primaryEnabled", settings.getBoolean("primaryEnabled"))
                .put("secondaryNumber", settings.opt("secondaryNumber"))
                .put("secondaryEnabled", settings.getBoolean("secondaryEnabled"))
                .put("primaryAccountNumber", settings.opt("primaryAccount"))
                .put("fromAccountNumber", settings.opt("fromAccount")));
    }


    /**
     * Keeps one text banking phone number and whether it is on (primarynumber/primaryenabled or
     * secondarynumber/secondaryenabled), or else the accounts (primaryaccount, fromaccount; either
     * may be left out for none), which must be the customer's and differ.
     */
    static JSONObject saveTextBanking(BankServer.Call call) throws Exception {
        final JSONObject settings = textBankingSettings(call);
        for (String which : new String[] {"primary", "secondary"}) {
            final String number = call.param(which + "number");
            if (number != null) {
                final boolean enabled = "true".equals(call.param(which + "enabled"));
                if (enabled && digits(number) == null) {
                    return BankServer.error("Please enter a 10-digit mobile phone number.");
                }
                settings.put(which + "Number", enabled ? digits(number) : null).put(which + "Enabled", enabled);
                return BankServer.ok().put("message", enabled ? "Text banking is on for " + number + "."
                        : "Text banking is off for this number.");
            }
        }
        final String primary = call.param("primaryaccount");
        final String from = call.param("fromaccount");
        if (primary != null && AccountEndpoints.account(call, primary) == null
                || from != null && AccountEndpoints.account(call, from) == null) {
            return BankServer.error("The account was not found.");
        }
        if (primary != null && primary.equals(from)) {
            return BankServer.error("The primary account and the account to transfer from must differ.");
        }
        settings.put("primaryAccount", primary).put("fromAccount", from);
        return BankServer.ok().put("message", "Your text banking accounts have been saved.");
    }
}

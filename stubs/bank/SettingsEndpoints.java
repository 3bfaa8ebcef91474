/*
 * Part of the bank server's replacement (see BankServer): the customer's personal settings.
 */
package bank;

import org.json.JSONObject;

/** The primary account, the start screen and each account's nickname and hiding. */
final class SettingsEndpoints {

    private SettingsEndpoints() {
    }


    static void register(BankServer server) {
        server.add("updateprimaryaccount", SettingsEndpoints::primaryAccount);
        server.add("savestartscreen", SettingsEndpoints::startScreen);
        server.add("updateproductinstancepreference", SettingsEndpoints::accountPreference);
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
}

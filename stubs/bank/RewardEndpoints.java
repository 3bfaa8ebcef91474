/*
 * Part of the bank server's replacement (see BankServer): buzz points (offers and rewards) and the
 * FICO score.
 */
package bank;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer's buzz points programme ("buzzpoints" by user name: points, saved offers, purchased
 * and redeemed rewards), the offers near a position ("buzzpointsoffers"), the rewards catalog
 * ("buzzpointsrewards") and the customer's FICO score ("fico" by user name).
 */
final class RewardEndpoints {

    /** How far from the position an offer counts as near, in kilometres. */
    static final double NEAR_KM = 50;

    private RewardEndpoints() {
    }


    static void register(BankServer server) {
        server.add("buzzpointsstatus", RewardEndpoints::status);
        server.add("buzzpoints", RewardEndpoints::summary);
        server.add("buzzpointsoffers", RewardEndpoints::offers);
        server.add("buzzpointsofferdetails", RewardEndpoints::offerDetails);
        server.add("buzzpointssaveoffer", call -> saveOffer(call, true));
        server.add("buzzpointsunsaveoffer", call -> saveOffer(call, false));
        server.add("buzzpointsrewards", RewardEndpoints::rewards);
        server.add("buzzpointsrewarddetails", RewardEndpoints::rewardDetails);
        server.add("buzzpointspurchasereward", RewardEndpoints::purchase);
        server.add("ficoscore", RewardEndpoints::ficoScore);
        server.add("ficooptout", RewardEndpoints::ficoOptOut);
    }


    /** @return the customer's membership of the programme, or null when the customer has none */
    static JSONObject member(BankServer.Call call) throws Exception {
        return call.server.bank.getJSONObject("buzzpoints").optJSONObject(call.customer().getString("username"));
    }


    /** Whether the customer is enrolled and activated, with the points; one not enrolled is told so. */
    static JSONObject status(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        final JSONObject answer = BankServer.ok(new JSONObject()
                .put("enrolled", member != null)
                .put("activated", member != null && member.optBoolean("activated"))
                .put("activationInfo", member == null ? "" : member.optString("activationInfo"))
                .put("points", member == null ? 0 : member.optInt("points")));
        return member == null ? answer.put("message", "You are not enrolled in Buzz Points.") : answer;
    }


    /** The member's points, saved offers and purchased and redeemed rewards. */
    static JSONObject summary(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        if (member == null) {
            return BankServer.error("You are not enrolled in Buzz Points.");
        }
        final JSONArray saved = new JSONArray();
        final JSONArray offers = call.server.bank.getJSONArray("buzzpointsoffers");
        for (int i = 0; i < offers.length(); i++) {
            if (contains(member.getJSONArray("savedOffers"), offers.getJSONObject(i).getString("id"))) {
                saved.put(offer(member, offers.getJSONObject(i)));
            }
        }
        return BankServer.ok(new JSONObject()
                .put("points", member.optInt("points"))
                .put("offers", saved)
                .put("purchasedRewards", rewardsOf(call, member.getJSONArray("purchasedRewards")))
                .put("redeemedRewards", rewardsOf(call, member.getJSONArray("redeemedRewards"))));
    }


    /** The offers near the position sent (latitude, longitude), each marked saved or not. */
    static JSONObject offers(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        if (member == null) {
            return BankServer.error("You are not enrolled in Buzz Points.");
        }
        final double latitude = Double.parseDouble(call.param("latitude"));
        final double longitude = Double.parseDouble(call.param("longitude"));
        final JSONArray near = new JSONArray();
        final JSONArray offers = call.server.bank.getJSONArray("buzzpointsoffers");
        for (int i = 0; i < offers.length(); i++) {
            final JSONObject offer = offers.getJSONObject(i);
            if (km(latitude, longitude, offer.getDouble("latitude"), offer.getDouble("longitude")) <= NEAR_KM) {
                near.put(offer(member, offer));
            }
        }
        return BankServer.ok(new JSONObject().put("offers", near));
    }


    /** One offer with its description. */
    static JSONObject offerDetails(BankServer.Call call) throws Exception {
        final JSONObject offer = find(call.server.bank.getJSONArray("buzzpointsoffers"), call.param("offerid"));
        if (offer == null || member(call) == null) {
            return BankServer.error("This offer is no longer available.");
        }
        return BankServer.ok(offer(member(call), offer).put("description", offer.optString("description")));
    }


    /** Adds the offer to the member's saved offers, or takes it out. */
    static JSONObject saveOffer(BankServer.Call call, boolean save) throws Exception {
        final JSONObject member = member(call);
        final String id = call.param("offerid");
        if (member == null || find(call.server.bank.getJSONArray("buzzpointsoffers"), id) == null) {
            return BankServer.error("This offer is no longer available.");
        }
        final JSONArray saved = member.getJSONArray("savedOffers");
        if (save && !contains(saved, id)) {
            saved.put(id);
        }
        for (int i = saved.length() - 1; !save && i >= 0; i--) {
            if (saved.getString(i).equals(id)) {
                saved.remove(i);
            }
        }
        return BankServer.ok().put("message", save ? "The offer was saved." : "The offer was removed.");
    }


    /** The rewards catalog: what the member may buy, has bought and has redeemed. */
    static JSONObject rewards(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        if (member == null) {
            return BankServer.error("You are not enrolled in Buzz Points.");
        }
        return BankServer.ok(new JSONObject()
                .put("availableRewards", call.server.bank.getJSONArray("buzzpointsrewards"))
                .put("purchasedRewards", rewardsOf(call, member.getJSONArray("purchasedRewards")))
                .put("redeemedRewards", rewardsOf(call, member.getJSONArray("redeemedRewards"))));
    }


    /** One reward of the catalog. */
    static JSONObject rewardDetails(BankServer.Call call) throws Exception {
        final JSONObject reward = find(call.server.bank.getJSONArray("buzzpointsrewards"), call.param("rewardid"));
        if (reward == null) {
            return BankServer.error("This reward is no longer available.");
        }
        return BankServer.ok(reward);
    }


    /** Buys a reward of the catalog at its price in points, when the member has that many. */
    static JSONObject purchase(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        final JSONObject reward = find(call.server.bank.getJSONArray("buzzpointsrewards"), call.param("rewardid"));
        if (member == null || reward == null) {
            return BankServer.error("This reward is no longer available.");
        }
        final int points = member.optInt("points");
        if (reward.getInt("points") > points) {
            return BankServer.error("You need " + (reward.getInt("points") - points) + " more points for this reward.");
        }
        member.put("points", points - reward.getInt("points"));
        member.getJSONArray("purchasedRewards").put(reward.getString("id"));
        return BankServer.ok().put("message", reward.getString("name") + " is yours. "
                + member.getInt("points") + " points are left.");
    }


    /** The customer's FICO score with its factors, unless there is none or the customer opted out. */
    static JSONObject ficoScore(BankServer.Call call) throws Exception {
        final JSONObject fico = call.server.bank.getJSONObject("fico").optJSONObject(call.customer().getString("username"));
        if (fico == null || fico.optBoolean("optedOut")) {
            return BankServer.error("Your FICO Score is not available.");
        }
        return BankServer.ok(fico);
    }


    /** Opts the customer out of the FICO score. */
    static JSONObject ficoOptOut(BankServer.Call call) throws Exception {
        final JSONObject fico = call.server.bank.getJSONObject("fico").optJSONObject(call.customer().getString("username"));
        if (fico == null || fico.optBoolean("optedOut")) {
            return BankServer.error("You are not receiving your FICO Score.");
        }
        fico.put("optedOut", true);
        return BankServer.ok().put("message", "You will no longer receive your FICO Score.");
    }


    /** @return the offer as the lists show it, marked saved when the member saved it */
    static JSONObject offer(JSONObject member, JSONObject offer) throws Exception {
        return new JSONObject()
                .put("id", offer.getString("id"))
                .put("vendorName", offer.optString("vendorName"))
                .put("title", offer.optString("title"))
                .put("expirationDate", offer.optString("expirationDate"))
                .put("saved", contains(member.getJSONArray("savedOffers"), offer.getString("id")));
    }


    /** @return the catalog's rewards with the ids, one for each id */
    static JSONArray rewardsOf(BankServer.Call call, JSONArray ids) throws Exception {
        final JSONArray rewards = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            final JSONObject reward = find(call.server.bank.getJSONArray("buzzpointsrewards"), ids.getString(i));
            if (reward != null) {
                rewards.put(reward);
            }
        }
        return rewards;
    }


    /** @return the entry with the id, or null */
    static JSONObject find(JSONArray entries, String id) throws Exception {
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("id").equals(id)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }


    static boolean contains(JSONArray ids, String id) throws Exception {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }


    /** @return the distance between two positions in kilometres */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);
        final double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

/*
 * Part of the bank server's replacement (see BankServer): the bank's branches and ATMs and the
 * customer's favorite ones.
 */
package bank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The branches and ATMs of the data file ("locations": name, type ATM|BRANCH, lat, lng and the
 * sections of details the app shows: address, hours...) inside the area the app asks about, and
 * the signed-in customer's favorites (the customer's "favoriteLocations", by name).
 */
final class LocationEndpoints {

    /** Miles per degree of latitude. */
    private static final double MILES_PER_DEGREE = 69.0;

    /** The distance of a search that gives none (a nearby search), in miles. */
    private static final double NEARBY_MILES = 25.0;

    private LocationEndpoints() {
    }


    static void register(BankServer server) {
        server.add("locations", LocationEndpoints::locations);
        server.add("favoritelocation", LocationEndpoints::favorite);
    }


    /**
     * The locations inside the corners of the area around the point sent ("lat", "lng"), reaching
     * "distance" miles each way; the nearest to the user's position ("userlat", "userlng", else the
     * point) first, each marked whether it is a favorite of the customer.
     */
    static JSONObject locations(BankServer.Call call) throws Exception {
        final double lat = Double.parseDouble(call.param("lat"));
        final double lng = Double.parseDouble(call.param("lng"));
        final double miles = call.params.containsKey("distance") ? Double.parseDouble(call.param("distance")) : NEARBY_MILES;
        final double latSpan = miles / MILES_PER_DEGREE;
        final double lngSpan = miles / (MILES_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(lat))));
        final double fromLat = call.params.containsKey("userlat") ? Double.parseDouble(call.param("userlat")) : lat;
        final double fromLng = call.params.containsKey("userlng") ? Double.parseDouble(call.param("userlng")) : lng;
        final JSONArray favorites = favorites(call);

        final JSONArray all = call.server.bank.getJSONArray("locations");
        final List<JSONObject> inside = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            final JSONObject location = all.getJSONObject(i);
            if (Math.abs(location.getDouble("lat") - lat) <= latSpan && Math.abs(location.getDouble("lng") - lng) <= lngSpan) {
                inside.add(new JSONObject(location.toString()).put("favorite", indexOf(favorites, location.getString("name")) >= 0)
                        .put("away", Math.hypot(location.getDouble("lat") - fromLat, location.getDouble("lng") - fromLng)));
            }
        }
        inside.sort(Comparator.comparingDouble(location -> location.optDouble("away")));
        return BankServer.ok(new JSONObject().put("locations", new JSONArray(inside)));
    }


    /** Makes the location named "location" a favorite of the customer, or no longer one ("favorite"). */
    static JSONObject favorite(BankServer.Call call) throws Exception {
        final String name = call.param("location");
        final JSONArray all = call.server.bank.getJSONArray("locations");
        boolean known = false;
        for (int i = 0; i < all.length(); i++) {
            known |= all.getJSONObject(i).getString("name").equals(name);
        }
        if (!known) {
            return BankServer.error("The location was not found.");
        }
        final JSONArray favorites = favorites(call);
        final int index = indexOf(favorites, name);
        final boolean favorite = Boolean.parseBoolean(call.param("favorite"));
        if (favorite && index < 0) {
            favorites.put(name);
        } else if (!favorite && index >= 0) {
            favorites.remove(index);
        }
        return BankServer.ok().put("message", name + (favorite ? " is now a favorite." : " is no longer a favorite."));
    }


    /** @return the position of the text in the array, or -1 */
    private static int indexOf(JSONArray array, String text) {
        for (int i = 0; i < array.length(); i++) {
            if (text.equals(array.optString(i))) {
                return i;
            }
        }
        return -1;
    }


    /** @return the customer's favorite locations, kept in the bank's state */
    private static JSONArray favorites(BankServer.Call call) throws Exception {
        if (!call.customer().has("favoriteLocations")) {
            call.customer().put("favoriteLocations", new JSONArray());
        }
        return call.customer().getJSONArray("favoriteLocations");
    }
}

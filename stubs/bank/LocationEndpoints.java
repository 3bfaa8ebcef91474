/*
 * Part of the bank server's replacement (see BankServer): the bank's branches and ATMs and the
 * customer's favorite ones.
 */
package bank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The branches and ATMs of the data file ("locations": name, type ATM|BRANCH, latitude, longitude and the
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
     * "distance" (or the search's "radius") miles each way, 25 when neither is sent; a radius of 0
     * or no point: anywhere. A search's "query", "zip" and "city" keep those whose name or details
     * hold the text. The nearest to the user's position ("userlat", "userlng", else the point)
     * first, each marked whether it is a favorite of the customer; the body is their list.
     */
    static JSONObject locations(BankServer.Call call) throws Exception {
        final boolean around = call.params.containsKey("lat") && call.params.containsKey("lng");
        final double lat = around ? Double.parseDouble(call.param("lat")) : 0;
        final double lng = around ? Double.parseDouble(call.param("lng")) : 0;
        final String distance = call.params.containsKey("distance") ? call.param("distance") : call.param("radius");
        final double miles = distance == null ? NEARBY_MILES : Double.parseDouble(distance);
        final double latSpan = miles / MILES_PER_DEGREE;
        final double lngSpan = miles / (MILES_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(lat))));
        final double fromLat = call.params.containsKey("userlat") ? Double.parseDouble(call.param("userlat")) : lat;
        final double fromLng = call.params.containsKey("userlng") ? Double.parseDouble(call.param("userlng")) : lng;
        final JSONArray favorites = favorites(call);

        final JSONArray all = call.server.bank.getJSONArray("locations");
        final List<JSONObject> inside = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            final JSONObject location = all.getJSONObject(i);
            final double latitude = location.getDouble("latitude");
            final double longitude = location.getDouble("longitude");
            if (around && miles > 0 && (Math.abs(latitude - lat) > latSpan || Math.abs(longitude - lng) > lngSpan)) {
                continue;
            }
            if (!holds(location, call.param("query")) || !holds(location, call.param("zip")) || !holds(location, call.param("city"))) {
                continue;
            }
            inside.add(new JSONObject(location.toString()).put("favorite", indexOf(favorites, location.getString("name")) >= 0)
                    .put("away", Math.hypot(latitude - fromLat, longitude - fromLng)));
        }
        inside.sort(Comparator.comparingDouble(location -> location.optDouble("away")));
        return BankServer.ok().put("body", new JSONArray(inside));
    }


    /** @return whether the text is none, or the location's name or one of its details holds it */
    private static boolean holds(JSONObject location, String text) throws Exception {
        if (text == null) {
            return true;
        }
        final StringBuilder words = new StringBuilder(location.getString("name"));
        final JSONArray sections = location.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            final JSONArray details = sections.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.length(); j++) {
                words.append('\n').append(details.getJSONObject(j).optString("value"));
            }
        }
        return words.toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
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

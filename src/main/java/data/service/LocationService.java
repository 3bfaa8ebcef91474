package data.service;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import app.core.net.ServerCall;
import app.core.service.request.NearbyLocationsRequest;
import app.model.locations.LocationItem;
import data.error.ServiceException;

/**
 * Blocking location search for SearchFilter (it runs on the filter's worker thread): asks the
 * "locations" endpoint for the branches and ATMs around a point, matching a name text, a zip code or
 * a city, and reads them from the answer's "body" array.
 */
public class LocationService {

	/** The locations found. */
	public static class Result {

		public final List<LocationItem> locations = new ArrayList<>();
	}

	/**
	 * @param center       the point searched around
	 * @param radius       the search radius (0: no radius, the text alone decides)
	 * @param userLocation the user's own position, for the distances; may be null
	 * @param text         a name or address text, or null
	 * @param zip          a zip code, or null
	 * @param city         a city name, or null
	 * @throws ServiceException when the server answers with a failure
	 */
	public Result search(LatLng center, int radius, LatLng userLocation, String text, String zip, String city)
			throws JSONException, IOException, ServiceException {
		final Map<String, String> params = AppState.buildBaseParams();
		if (AppState.client != null && AppState.client.session != null && AppState.client.session.token != null) {
			params.put("session", AppState.client.session.token);
		}
		if (center != null) {
			params.put("lat", String.valueOf(center.latitude));
			params.put("lng", String.valueOf(center.longitude));
		}
		params.put("radius", String.valueOf(radius));
		if (userLocation != null) {
			params.put("userlat", String.valueOf(userLocation.latitude));
			params.put("userlng", String.valueOf(userLocation.longitude));
		}
		if (text != null) {
			params.put("query", text);
		}
		if (zip != null) {
			params.put("zip", zip);
		}
		if (city != null) {
			params.put("city", city);
		}

		final Map<String, String> answer = ServerCall.request("locations", params);
		if (!"200".equals(answer.get("code"))) {
			throw new ServiceException(answer.get("message"));
		}
		final Result result = new Result();
		final String body = answer.get("body");
		if (body == null || body.isEmpty()) {
			return result;
		}
		final JSONArray items = new JSONArray(body);
		for (int i = 0; i < items.length(); i++) {
			final JSONObject json = items.getJSONObject(i);
			final LocationItem item = new LocationItem();
			item.name = json.optString("name", null);
			item.favorite = json.optBoolean("favorite", false);
			final String type = json.optString("type", "");
			item.type = "ATM".equalsIgnoreCase(type) ? LocationItem.Type.ATM
					: "BRANCH".equalsIgnoreCase(type) ? LocationItem.Type.BRANCH : LocationItem.Type.BOTH;
			if (json.has("latitude") && json.has("longitude")) {
				item.position = new LatLng(json.getDouble("latitude"), json.getDouble("longitude"));
			}
			item.sections = NearbyLocationsRequest.sections(json);
			result.locations.add(item);
		}
		return result;
	}
}

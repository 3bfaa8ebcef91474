package app.core.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.model.locations.LocationDetail;
import app.model.locations.LocationItem;
import app.model.locations.LocationSection;
import com.dortevik.App;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the branch and ATM locations around a point of the map; the answer's locations go into
 * {@code config.locationData.locations}. The result comes back as request 1.
 */
public class NearbyLocationsRequest extends EndpointCall {

    /** The point searched around. */
    public final LatLng center;

    /** The user's position, or null when unknown. */
    public final LatLng userPosition;


    public NearbyLocationsRequest(LatLng center, LatLng userPosition) {
        super(1, "locations", false);
        this.center = center;
        this.userPosition = userPosition;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        putPositions(params, center, userPosition);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        keepLocations(response);
        return response;
    }


    /** Puts the point searched around ("lat", "lng") and the user's position, when known ("userlat", "userlng"). */
    static void putPositions(Map<String, String> params, LatLng center, LatLng userPosition) {
        params.put("lat", String.valueOf(center.latitude));
        params.put("lng", String.valueOf(center.longitude));
        if (userPosition != null) {
            params.put("userlat", String.valueOf(userPosition.latitude));
            params.put("userlng", String.valueOf(userPosition.longitude));
        }
    }


    /** Keeps the answer's locations (the body's list, as data.service.LocationService reads it) as the app's locations, which the map and the list read. */
    @SneakyThrows
    static void keepLocations(ImageResponse response) {
        if (!response.isSuccess()) {
            return;
        }
        final JSONArray items = new JSONArray(response.body());
        final List<LocationItem> locations = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            final LocationItem location = new LocationItem();
            location.name = item.getString("name");
            location.type = LocationItem.Type.valueOf(item.getString("type"));
            location.favorite = item.optBoolean("favorite");
            location.position = new LatLng(item.getDouble("latitude"), item.getDouble("longitude"));
            location.sections = sections(item);
            locations.add(location);
        }
        App.instance.getConfig().setLocations(locations);
    }


    /** @return the sections of details of an answer's location (its "sections": title, details of label and value) */
    @SneakyThrows
    public static List<LocationSection> sections(JSONObject item) {
        final List<LocationSection> list = new ArrayList<>();
        final JSONArray sections = item.getJSONArray("sections");
        for (int j = 0; j < sections.length(); j++) {
            final LocationSection section = new LocationSection();
            section.title = sections.getJSONObject(j).optString("title", null);
            section.details = new ArrayList<>();
            final JSONArray details = sections.getJSONObject(j).getJSONArray("details");
            for (int k = 0; k < details.length(); k++) {
                final LocationDetail detail = new LocationDetail();
                detail.label = details.getJSONObject(k).getString("label");
                detail.value = details.getJSONObject(k).optString("value", null);
                section.details.add(detail);
            }
            list.add(section);
        }
        return list;
    }
}

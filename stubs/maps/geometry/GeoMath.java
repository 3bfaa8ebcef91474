// Stand-in for maps.geometry.GeoMath (a spherical-geometry helper in the style of the Maps SDK
// utility library's SphericalUtil, not served here): offsets and distances on the earth sphere.
package maps.geometry;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Spherical geometry on LatLng points (earth radius 6371009 m).
 */
public final class GeoMath {

    static final double EARTH_RADIUS = 6371009;

    private GeoMath() {
    }

    /** The point at distance metres from start, going towards heading (degrees clockwise from north). */
    public static LatLng offset(LatLng start, double distance, double heading) {
        double angular = distance / EARTH_RADIUS;
        double headingRad = Math.toRadians(heading);
        double fromLat = Math.toRadians(start.latitude);
        double fromLng = Math.toRadians(start.longitude);
        double cosDistance = Math.cos(angular);
        double sinDistance = Math.sin(angular);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(headingRad);
        double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(headingRad), cosDistance - sinFromLat * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    /** Distance in metres between two points. */
    public static float distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}

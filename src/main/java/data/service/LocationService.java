package data.service;

/**
 * The location service data that SearchFilter reads and fills in.
 */
public class LocationService {

	public Object search(com.google.android.gms.maps.model.LatLng userLocation, int arg1, com.google.android.gms.maps.model.LatLng arg2, String string, Object arg4, Object arg5) {
		return null;
	}

	public Object search(com.google.android.gms.maps.model.LatLng searchLocation, int arg1, com.google.android.gms.maps.model.LatLng userLocation, Object arg3, String string, Object arg5) {
		return null;
	}

	public Object search(com.google.android.gms.maps.model.LatLng searchLocation, int arg1, com.google.android.gms.maps.model.LatLng userLocation, Object arg3, Object arg4, String cityName) {
		return null;
	}

	public Object search(com.google.android.gms.maps.model.LatLng location1, int arg1, com.google.android.gms.maps.model.LatLng userLocation, Object arg3, Object arg4, Object arg5) {
		return null;
	}
}

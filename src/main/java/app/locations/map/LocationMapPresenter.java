/*
 * Draws one marker per location on a Google map, moves the camera to a box around a point, and
 * sorts camera moves into MapCallbacks events for its owner. onMapReady stores the map, registers
 * this object as the camera listener, draws the source's locations and, if a start center is
 * known, zooms around it after the map has loaded. A marker tap zooms in close and passes the item
 * to the ItemListener. Each camera idle is compared with the first visible region recorded after a
 * target was set, to tell the owner whether the map stayed in bounds or moved. Before onMapReady,
 * showMarkers does nothing and animateToBounds only records the target.
 */
package app.locations.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.branding.ThemeColors;
import app.model.locations.LocationItem;
import app.model.util.resources.ResourceUtils;
import maps.geometry.GeoMath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Determines how to add, remove or move markers across a map
 * on behalf of another controller
 */
public class LocationMapPresenter implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback
{
	/**
	 * Visible region recorded at the first camera idle after a target was set; later idles are
	 * measured against it, and nothing in this class resets it.
	 */
	public LatLngBounds	lastBounds;
	/**
	 * Last bounds requested through animateToBounds, kept even while no map exists; onCameraIdle
	 * reads only whether it is set.
	 */
	public LatLngBounds	targetBounds;

	/**
	 * Reason code from the latest onCameraMoveStarted, read by onCameraIdle so that moves this
	 * code animated count as staying in bounds.
	 */
	public int cameraReason;

	/**
	 * Each drawn item mapped to its marker, so a tap can find the position; the table is rebuilt
	 * on every showMarkers call, and lookups use LocationItem's equals and hashCode.
	 */
	public final Map<LocationItem, Marker> markers = new HashMap<>();
	public GoogleMap map;

	public final MapCallbacks callbacks;
	public final LocationListSource listSource;
	public final ItemListener listener;

	/**
	 * Center of the latest target bounds, or else the constructor location; onMapReady zooms
	 * around it.
	 */
	public LatLng center;

	public LocationMapPresenter(@Nullable Location location, @NonNull LocationListSource listSource, @NonNull MapCallbacks callbacks, @NonNull ItemListener listener)
	{
		this.listSource = listSource;
		this.callbacks = callbacks;

		this.listener = listener;

		// With no location, center stays null, so onMapReady draws the markers without an initial
		// zoom.
		if(location != null)
		{
			this.center = new LatLng(location.getLatitude(), location.getLongitude());
		}
	}

	public void centerOn(Location location)
	{
		LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
		zoomAround(center, 10000.0f);
	}

	/**
	 * The zoom value goes to GeoMath.offset as a distance from center, so a larger value shows a
	 * wider area; the box is bounded by the four points at 0, 90, 180 and 270 degrees.
	 */
	public final void zoomAround(LatLng center, float zoom)
	{
		// bounds reaching the given distance from the center in all four directions
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		final LatLngBounds b = builder.include(GeoMath.offset(center, zoom, 0d))
		                              .include(GeoMath.offset(center, zoom, 90d))
		                              .include(GeoMath.offset(center, zoom, 180d))
		                              .include(GeoMath.offset(center, zoom, 270d))
		                              .build();

		animateToBounds(b);
	}

	public final void animateToBounds(LatLngBounds zoom)
	{
		// The target is recorded before the map check, so center and the idle logic see it even if
		// the map is not ready yet; the 100 is padding in pixels around the bounds.
		center = zoom.getCenter();
		targetBounds = zoom;

		if (map != null)
		{
			CameraUpdate cam = CameraUpdateFactory.newLatLngBounds(zoom, 100);
			map.animateCamera(cam);
		}
	}

	@Override
	public void onCameraMoveStarted(int reason)
	{
		cameraReason = reason;

		// Both a user gesture and a non-gesture animation started by a user action are reported as
		// a drag; animations started by code are not.
		if (cameraReason == REASON_GESTURE || cameraReason == REASON_API_ANIMATION)
		{
			callbacks.onUserDragged();
		}
	}

	@Override
	public void onCameraIdle()
	{
		// Until lastBounds exists, an idle only records the visible region, and only after some
		// target was set; later idles compare against that region.
		if(lastBounds != null)
		{
			LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
			LatLngBounds newBounds = lastBounds;
			LatLng newCenter = newBounds.getCenter();

			// is the visible center still within the last bounds
			if (GeoMath.distanceBetween(newCenter, bounds.getCenter()) <= GeoMath.distanceBetween(newCenter, newBounds.northeast))
			{
				// A move that this code animated and that ends inside the circle is accepted
				// without the zoom check.
				if (cameraReason == REASON_DEVELOPER_ANIMATION)
				{
					callbacks.onMapIdleInBounds();
					return;
				}

				// is the zoom level close to that of the last bounds
				LatLngBounds visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
				float lastRadius = GeoMath.distanceBetween(lastBounds.getCenter(), lastBounds.northeast);
				// The zoom counts as unchanged when the visible half-diagonal differs from the
				// last one by at most 10000; e.g. 12000 against 5000 differs by 7000 and passes,
				// and a difference of exactly 10000 also passes.
				if (!(Math.abs(GeoMath.distanceBetween(visibleBounds.getCenter(), visibleBounds.northeast) - lastRadius) > 10000f))
				{
					callbacks.onMapIdleInBounds();
					return;
				}
			}

			// Reached when the center left the circle or the zoom changed by more than the limit.
			callbacks.onMapMoved();
		}
		else if (targetBounds != null)
		{
			// The idle listener is registered only in onMapReady, so map is already set whenever
			// this runs.
			lastBounds = map.getProjection().getVisibleRegion().latLngBounds;
		}
	}

	@Override
	public void onMapReady(GoogleMap map)
	{
		this.map = map;
		this.map.setMyLocationEnabled(true);
		this.map.setOnCameraMoveStartedListener(this);
		this.map.setOnCameraIdleListener(this);
		// showMarkers returns early while map is null, so map must be stored before this call.
		showMarkers(listSource.getLocations());
		if (center != null)
		{
			final LatLng start = center;
			// The start point is copied into a local, so later changes to center don't move it,
			// and the first animation waits until the map has loaded.
			this.map.setOnMapLoadedCallback(() -> zoomAround(start, 10000.0f));
		}
	}

	/**
	 * Clears the {@link #map} and redraws markers
	 *
	 * @param locations The {@link List} of locations to place markers at
	 */
	public final void showMarkers(@Nullable List<LocationItem> locations)
	{
		// nothing can be drawn before the map is ready
		if (map == null)
		{
			return;
		}

		//
		// clean up previous markers for redraw
		//
		map.clear();
		// map.clear removes every marker, so the lookup table is emptied too and never points at
		// removed markers.
		markers.clear();

		//
		// marker click handler
		//
		map.setOnMarkerClickListener(marker ->
		                             {
			                             // The tag is the item attached when the marker was added
			                             // below.
			                             final LocationItem item = (LocationItem) marker.getTag();

			                             //
			                             // markers without an item are not interactable
			                             //
			                             if (item == null)
			                             {
				                             // Returning true consumes the tap, so the map's
				                             // default reaction of centering and opening the info
				                             // window does not run.
				                             return true;
			                             }

			                             //
			                             // move to location
			                             //
			                             Marker itemMarker = markers.get(item);
			                             if (itemMarker != null)
			                             {
				                             // A box of 800 in each direction, much closer than
				                             // the 10000 used when centering on a location.
				                             zoomAround(itemMarker.getPosition(), 800.0f);
			                             }

			                             listener.onItemSelected(item);
			                             return true;
		                             });

		//
		// add markers to map
		//
		if (locations != null)
		{
			BitmapDescriptor marker = null;

			for (LocationItem item : locations)
			{
				// set map marker from string resource
				int resource = item.favorite ? R.string.alias_favorite_btn_img
						: item.type == LocationItem.Type.ATM ? R.string.alias_locations_atm_img : R.string.alias_locations_branch_img;
				Drawable d = AppStrings.instance.getDrawable(resource);

				if (d != null)
				{
					boolean favorite = item.favorite;

					Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

					//logic to highlight favorite locations
					if(favorite)
					{
						// A mutable copy is needed because a Canvas can only draw into a mutable
						// bitmap, and it leaves the drawable's own bitmap untinted.
						bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
						Paint paint = new Paint();
						AppStrings strings = AppStrings.instance;
						String colorName = strings.context.getString(R.string.alias_locations_favorite_btn_active_color);
						ThemeColors themeColors = strings.themeColors;
						Integer themeColor;
						int color;
						// a themed color takes precedence over the color resource of the same name
						if (themeColors != null && (themeColor = themeColors.getColor(colorName)) != null)
						{
							color = themeColor;
						}
						else
						{
							int colorId = ResourceUtils.getIdentifier(strings.context, "color", colorName);
							// An id of 0 is treated as "no such color resource", and the marker
							// then falls back to red.
							color = colorId != 0 ? strings.context.getResources().getColor(colorId) : Color.RED;
						}
						// SRC_IN keeps the icon's alpha and replaces its colors, so the favorite
						// icon's shape is filled with the one color.
						paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
						Canvas canvas = new Canvas(bitmap);
						canvas.drawBitmap(bitmap, 0, 0, paint); // tint the copy in place
					}

					marker = BitmapDescriptorFactory.fromBitmap(bitmap);
				}
				else
				{
					// A null icon leaves the map to show its default marker.
					marker = null;
				}

				LatLng position = item.toLatLng();

				Marker mark = map.addMarker(
						new MarkerOptions()
								.position(position)
								.title(item.name.toString())
								.icon(marker));

				// The tag links the marker back to its item for the click handler.
				mark.setTag(item);

				markers.put(item, mark);
			}
		}
	}

	/**
	 * Owner notifications: onUserDragged when a move starts, and either onMapIdleInBounds or
	 * onMapMoved when the camera goes idle, chosen by the checks in onCameraIdle.
	 */
	public interface MapCallbacks
	{
		void onMapIdleInBounds();

		void onUserDragged();

		void onMapMoved();
	}
}

package location.map;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.dortevik.DH21377.R;

import d.b0.w;
import androidx.fragment.app.FragmentTransaction;

import app.locations.map.ItemListener;
import app.locations.map.LocationListSource;
import app.locations.map.LocationMapPresenter;
import app.model.locations.LocationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationMapFragment extends Fragment implements LocationListSource
{
	public List<LocationItem> locations;
	public LocationMapPresenter presenter;

	/**
	 * Zoom the map to the given bounds.
	 *
	 * @param bounds
	 * 		the containing bounds
	 */
	public void zoomToBounds(LatLngBounds bounds)
	{
		presenter.animateToBounds(bounds);
	}

	/**
	 * Clear the saved bounds of the map
	 */
	public void clearBounds()
	{
		presenter.lastBounds = null;
	}

	/**
	 * @return the coordinates of the map's center
	 */
	public LatLng getCameraTarget()
	{
		return presenter.map.getCameraPosition().target;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View root = inflater.inflate(R.layout.fragment_location_map, container, false);

		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");

		// A map fragment is added under the "map" tag only when none is found, so a recreated view
		// does not add a second one.
		if (mapFragment == null)
		{
			mapFragment = SupportMapFragment.newInstance();
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.map_content, mapFragment, "map");
			transaction.commit();
			getChildFragmentManager().executePendingTransactions();
		}

		// The hosting activity must implement both MapCallbacks and ItemListener, or these casts
		// throw ClassCastException.
		presenter = new LocationMapPresenter(
		        null,
		        this,
		        (LocationMapPresenter.MapCallbacks) getActivity(),
		        (ItemListener) getActivity());

		mapFragment.getMapAsync(presenter);

		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// presenter is null before onCreateView; the bounds saved under "bounds" are read back in
		// onViewStateRestored.
		if (presenter != null)
			outState.putParcelable("bounds", presenter.lastBounds);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		// onCreateView runs before this, so presenter is already set.
		if (savedInstanceState != null)
			presenter.lastBounds = savedInstanceState.getParcelable("bounds");
	}

	public float getZoomLevel()
	{
		// 25 when no bounds are saved.
		if (presenter.lastBounds == null)
			return 25;
		else
		{
			LatLng ne = presenter.lastBounds.northeast;
			LatLng sw = presenter.lastBounds.southwest;

			// half the distance across the bounds, converted from meters to miles, plus a margin
			float zoomRatio = 2.0f;
			// Worked example: w.a giving 16,093.4 halves to 8,046.7. Times 0.000621371 that is
			// about 5.0, and plus 2 it gives 7.0. The result never exceeds 100.
			float halfDistance = w.a(ne, sw) / zoomRatio;
			float zoomLevel = 0.000621371f * halfDistance + zoomRatio;
			float maxZoom = 100.0f;
			return Math.min(zoomLevel, maxZoom);
		}
	}

	/**
	 * Reset the saved bounds to a single point on the globe
	 */
	public void resetBounds()
	{
		presenter.lastBounds = w.a(Collections.singletonList(new LatLng(0, 0)), 0);
	}

	/**
	 * Update the last bounds from the current map state
	 */
	public void captureVisibleBounds()
	{
		// No map (Play services' map not ready or absent): the saved bounds stay as they are.
		if (presenter.map != null)
			presenter.lastBounds = presenter.map.getProjection().getVisibleRegion().latLngBounds;
	}

	/**
	 * Move the map to the marker of the given item, unless that marker already
	 * shows its info window at the map's center.
	 *
	 * @param item
	 * 		the item to zoom to
	 */
	public void focusMarker(final LocationItem item)
	{
		final Marker existingMarker = presenter.markers.get(item);
		// Active means the info window is shown and the camera target equals the marker position
		// exactly; only then is the move skipped.
		boolean activeMarker = existingMarker != null &&
		        (existingMarker.isInfoWindowShown() && presenter.map.getCameraPosition().target.equals(existingMarker.getPosition()));

		if (!activeMarker)
		{
			float zoomSpeed = 800;
			Marker marker = presenter.markers.get(item);
			// An item without a marker leaves the map unchanged.
			if (marker != null)
				presenter.zoomAround(marker.getPosition(), zoomSpeed);
		}
	}

	/**
	 * Update this fragment's data set with the given list of locations
	 *
	 * @param items
	 * 		the list of locations to set and display
	 */
	public void setLocations(final List<LocationItem> items)
	{
		this.locations = items;
		// Markers are redrawn from the presenter's list source, not from items directly.
		presenter.showMarkers(presenter.listSource.getLocations());
	}

	/**
	 * Update the current map to include the given Location
	 *
	 * @param location
	 * 		the location to zoom to
	 */
	public void updateLocation(final Location location)
	{
		presenter.centerOn(location);
	}

	@Override
	public List<LocationItem> getLocations()
	{
		if (locations == null)
			locations = (ArrayList<LocationItem>) getArguments().getSerializable("locations");

		return locations == null ? new ArrayList<>() : locations;
	}
}

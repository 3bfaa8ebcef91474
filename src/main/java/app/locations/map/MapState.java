/*
 * Bundles the lists and flags of one filter pass for the map host. The constructor stores the
 * given list references directly, so later changes to those lists show through this object.
 */
package app.locations.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import app.model.locations.LocationItem;

import java.util.List;

/**
 * Simple data class allowing the locations fragment to deliver lists of locations to the map
 */

public class MapState
{
	@NonNull
	public final List<LocationItem> visibleLocations;
	@NonNull
	public final List<LocationItem> allLocations;
	@Nullable
	public final LatLng center;
	public final boolean loading;
	public final boolean searchActive;
	public final boolean showAll;

	/**
	 * The argument order differs from the field order: allLocations comes first and
	 * visibleLocations second, which matches the call in LocationsFragment.buildMapState.
	 */
	public MapState(@NonNull List<LocationItem> allLocations, @NonNull List<LocationItem> visibleLocations, boolean loading, boolean searchActive, boolean showAll, @Nullable LatLng center)
	{
		this.visibleLocations = visibleLocations;
		this.allLocations = allLocations;
		this.loading = loading;
		this.searchActive = searchActive;
		this.showAll = showAll;
		this.center = center;
	}

}

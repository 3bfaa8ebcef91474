package location.search;

import com.google.android.gms.maps.model.LatLng;

import app.model.locations.LocationItem;

import java.util.List;

/**
 * Simple data object used as the values of the
 * {@link android.widget.Filter.FilterResults} produced by the {@link SearchFilter}.
 */
public final class SearchResults
{
	public List<LocationItem> visibleItems;
	public List<LocationItem> filteredItems;

	public boolean hasLocation;
	public boolean exactMatch;

	public LatLng location;

	public String errorMessage;
	/**
	 * Set only when a fresh search produced a list; publishResults then makes it the new base
	 * items.
	 */
	public List<LocationItem> searchResults;
}

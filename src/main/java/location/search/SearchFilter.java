package location.search;

import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.widget.Filter;

import com.google.android.gms.maps.model.LatLng;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import data.error.ServiceException;
import app.model.locations.LocationItem;
import data.service.LocationService;
import app.core.service.strings.AppStrings;
import app.login.AppContextProvider;

import j.e_2;
import j.i_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

/**
 * The filter used to provide filtered location results to the adapter view
 */
public class SearchFilter extends Filter
{
	public String errorMessage;
	public SearchQuery currentQuery;

	public final Collection<LocationItem> currentItems = new ArrayList<>();
	public final Collection<LocationItem> defaultItems = new ArrayList<>();
	public final Collection<LocationItem> locationItems = new ArrayList<>();

	public List<LocationItem> typeFilteredItems;
	public List<LocationItem> freshItems;
	public final List<LocationItem> displayedItems;

	public boolean locationEnabled;
	public boolean hasExactMatches;
	public LatLng searchLocation;
	public LatLng userLocation;

	/**
	 * Creates a new search filter with no values.
	 */
	public SearchFilter()
	{
		super();
		// Field initializers have already run, so this list and the two copies below start empty
		// and are not linked to their source collections.
		displayedItems = new ArrayList<>(currentItems);

		// Starts with no text or type and with fresh set, so the first filter pass has nothing to
		// search and shows the base items.
		currentQuery = new SearchQuery(null, null, null);

		typeFilteredItems = new ArrayList<>(defaultItems);
		freshItems = new ArrayList<>(locationItems);
	}

	/**
	 * Reset the location type for the current query
	 */
	public void clearLocationType()
	{
		if (currentQuery == null)
		{
			return;
		}

		SearchQuery.QueryBuilder builder = currentQuery.toBuilder();
		builder.locationType = null;
		currentQuery = builder.build();
	}

	/**
	 * Re execute the last search query
	 */
	public final void refilter()
	{
		if (currentQuery != null)
		{
			// The listener comes from a weak reference and is null once collected; the query
			// string carries the text, the type and both flags.
			filter(currentQuery.toString(), currentQuery.listenerRef.get());
		}
	}

	/**
	 * Execute a search with the given query
	 *
	 * @param query - string representation of a SearchQuery object to execute
	 * @return {@link FilterResults} object resulting from the search
	 */
	@Override
	public FilterResults performFiltering(CharSequence query)
	{
		List<LocationItem> exactItems;
		List<LocationItem> zipItems;
		List<LocationItem> cityItems;

		List<LocationItem> tempCurrent;
		List<LocationItem> tempItems;
		synchronized (locationItems)
		{
			tempCurrent = new ArrayList<>(defaultItems);
			tempItems = new ArrayList<>(locationItems);
		}
		// Runs on the filter's worker thread, so the blocking geocoder and network calls below
		// stay off the UI thread. The query must be SearchQuery.toString() output.
		final Uri uri = Uri.parse(query.toString());

		final String string = uri.getQueryParameter(SearchQuery.RAW_TEXT);
		// valueOf throws IllegalArgumentException for a name that is not a LocationItem.Type
		// constant.
		final LocationItem.Type type = uri.getQueryParameter(SearchQuery.LOCATION_TYPE) == null ? null
		        : LocationItem.Type.valueOf(uri.getQueryParameter(SearchQuery.LOCATION_TYPE));
		// A missing flag parses as false.
		final boolean fresh = Boolean.valueOf(uri.getQueryParameter(SearchQuery.FRESH_TEXT));
		final boolean location = Boolean.valueOf(uri.getQueryParameter(SearchQuery.LOCATION_TEXT));

		final FilterResults filterResults = new FilterResults();
		final SearchResults searchResults = new SearchResults();

		LocationService service;
		LatLng location1 = null;
		boolean exact = false;
		boolean hasLocation = false;

		// Searches only for fresh, non-empty text; otherwise the base items are filtered as they
		// are.
		if (string != null && !string.isEmpty() && fresh)
		{
			LatLng searchLocation;

			// Without a geocoded address, the zip and city searches center on the user's location.
			Address selectedAddress = geocodeAddress(string);
			searchLocation = selectedAddress == null ? userLocation
			        : new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude());

			final LatLng userLocation = this.userLocation;

			exactItems = null;
			zipItems = null;
			cityItems = null;

			try
			{
				if (fresh && !location && !string.isEmpty())
				{
					service = new LocationService();
					// Tried first: a radius-0 search for the raw text around the user's location.
					// An error leaves the list null, and the zip or city search follows.
					exactItems = service.search(userLocation, 0, this.userLocation, string, null, null).locations;
				}
			}
			catch (JSONException | IOException | ServiceException ignored)
			{
			}

			if (exactItems == null || exactItems.isEmpty())
			{
				// take the zip code of the searched address
				String zipCode =
				        selectedAddress == null || selectedAddress.getPostalCode() == null
				                ? ""
				                : selectedAddress.getPostalCode();

				// take the city of the searched address
				String cityName = selectedAddress == null ? null : selectedAddress.getLocality();

				// Zip search only when the typed text is exactly the geocoded postal code, e.g.
				// "12345" geocoding to postal code 12345. An empty zipCode never matches because
				// the text is non-empty. Any other text tries the geocoded city.
				if (string.equals(zipCode))
				{
					try
					{
						if (fresh && !location && !string.isEmpty())
						{
							service = new LocationService();
							zipItems = service.search(searchLocation, 0, this.userLocation, null, string, null).locations;
						}
					}
					catch (JSONException | IOException | ServiceException ignored)
					{
					}
				}
				else
				{
					try
					{
						if (fresh && !location && cityName != null && !cityName.isEmpty())
						{
							service = new LocationService();
							cityItems = service.search(searchLocation, 0, this.userLocation, null, null, cityName).locations;
						}
					}
					catch (JSONException | IOException | ServiceException ignored)
					{
					}
				}
			}

			List<LocationItem> list = new ArrayList<>();
			hasLocation = true;
			// Priority: exact, then zip, then city, then a 25-radius search around the geocoded
			// text.
			if (exactItems != null && !exactItems.isEmpty())
			{
				list.addAll(exactItems);
				searchResults.searchResults = list;
				exact = true;
			}
			else if (zipItems != null && !zipItems.isEmpty())
			{
				list.addAll(zipItems);
				searchResults.searchResults = list;
			}
			else if (cityItems != null && !cityItems.isEmpty())
			{
				list.addAll(cityItems);
				searchResults.searchResults = list;
			}
			else
			{
				Address address = null;

				if (!location)
				{
					address = geocodeAddress(string);
				}

				location1 = address == null ? null : new LatLng(address.getLatitude(), address.getLongitude());

				// With LOCATION_TEXT set, no geocoding happens and hasLocation ends false; a
				// geocoded point sets it true.
				if (location1 != null || location)
				{
					hasLocation = !location;
				}
				else
				{
					hasLocation = false;
					searchResults.errorMessage = "There were no search results";
				}

				try
				{
					if (location1 != null)
					{
						service = new LocationService();
						list.addAll(service.search(location1, 25, this.userLocation, null, null, null).locations);
						searchResults.searchResults = list;
					}
					else
					{
						// No point: keep all base items and leave searchResults null so
						// publishResults keeps the stored items.
						list.addAll(tempItems);
					}
				}
				catch (IOException | JSONException | ServiceException e)
				{
					// searchResults stays null on failure, so the stored items are kept, though
					// the list shown by this pass may be empty.
					searchResults.errorMessage =
					        AppStrings.instance.getString(R.string.alias_global_usermsgerrorgeneral1_txt);
				}
			}
			tempItems = list;
		}

		List<LocationItem> currentItems = new ArrayList<>();
		List<LocationItem> otherItems = new ArrayList<>();

		// grab the view and defaults for the given type filter
		if (type != null)
		{
			// filterByType also keeps BOTH items, for results and defaults alike.
			currentItems.addAll(filterByType(type, tempItems));
			tempCurrent = filterByType(type, tempCurrent);
		}
		else
		{
			currentItems.addAll(tempItems);
		}

		otherItems.addAll(tempCurrent);

		// Items flagged excluded are dropped from the visible results only; defaults are not
		// checked.
		i_2 sequence = e_2.a(currentItems).f(item -> !item.excluded).l().m();
		searchResults.visibleItems = (List<LocationItem>) new j.u.a_2<>(sequence).a();
		searchResults.filteredItems = otherItems;
		searchResults.hasLocation = (hasLocation);
		searchResults.exactMatch = (exact);
		searchResults.location = (location1);
		// Counts the searched list before type and excluded filtering.
		filterResults.count = (tempItems.size());
		filterResults.values = (searchResults);

		return filterResults;
	}

	/**
	 * Called on the UI thread when a {@link #performFiltering(CharSequence)} operation
	 * is finished, to publish its results
	 *
	 * @param query
	 * 		the query that was executed
	 * @param filterResults
	 * 		{@link FilterResults} returned by {@link #performFiltering(CharSequence)}
	 */
	@Override
	public void publishResults(CharSequence query, FilterResults filterResults)
	{
		// Null results leave all published state unchanged.
		if (filterResults == null || filterResults.values == null)
			return;

		SearchResults searchResults = (SearchResults) filterResults.values;
		displayedItems.clear();
		freshItems.clear();

		freshItems.addAll(searchResults.visibleItems);
		// Holds the results' own list, not a copy.
		typeFilteredItems = searchResults.filteredItems;

		displayedItems.addAll(freshItems);
		displayedItems.addAll(typeFilteredItems);

		locationEnabled = searchResults.hasLocation;
		hasExactMatches = searchResults.exactMatch;
		searchLocation = searchResults.location;

		errorMessage = searchResults.errorMessage;

		if (searchResults.searchResults != null)
		{
			List<LocationItem> list = searchResults.searchResults;
			// A new result list becomes the base items and is stored in the app config; false
			// keeps this from starting another filter pass.
			App.instance.getConfig().setLocations(list);
			setItems(list, false);
		}

		// Marks the text as already resolved to a location. Clearing fresh below makes refilter
		// reuse the stored items until QueryBuilder.setText gets different text.
		if (searchResults.location != null)
			currentQuery.locationText = true;

		currentQuery.fresh = false;
	}

	/**
	 * Filter the given items by matching type
	 *
	 * @param subType
	 * 		{@link LocationItem.Type} to filter items by
	 * @param items
	 * 		list of items to filter
	 * @return list of items which match the given type or {@link LocationItem.Type#BOTH}
	 */
	public final List<LocationItem> filterByType(final LocationItem.Type subType, final List<LocationItem> items)
	{
		final List<LocationItem> subItems = new ArrayList<>();

		for (final LocationItem item : items)
		{
			// Items of type BOTH match every filter type; the filter BOTH stands for none.
			if (subType == LocationItem.Type.BOTH || item.type == subType || item.type == LocationItem.Type.BOTH)
			{
				subItems.add(item);
			}
		}

		return subItems;
	}

	/**
	 * Geocodes the given address string and returns the address result if one was found
	 *
	 * @param addressToSearch - the address string you wish to search
	 * @return the matching address or null if no address could be found
	 */
	public final Address geocodeAddress(String addressToSearch)
	{
		Address selectedAddress = null;

		if (Geocoder.isPresent())
		{
			// search with Geocoder
			Geocoder geocoder = new Geocoder(AppContextProvider.getInstance().getContext());
			try
			{
				// build address list
				final List<Address> addresses = geocoder.getFromLocationName(addressToSearch, 5);

				for (Address address : addresses)
				{
					if (address.hasLatitude() && address.hasLongitude())
					{
						// use Address with coordinates
						selectedAddress = address;
						break;
					}
				}
			}
			catch (IOException ignored)
			{
			}
		}

		return selectedAddress;
	}

	/**
	 * Update the filter with new values and optionally refilter the data if desired
	 *
	 * @param items
	 * 		list of items to base the filtered data off of
	 * @param filter
	 * 		true if the items list should be filtered immediately
	 */
	public void setItems(final List<LocationItem> items, final boolean filter)
	{
		synchronized (locationItems)
		{
			locationItems.clear();
			currentItems.clear();

			locationItems.addAll(items);
			currentItems.addAll(items);
			// locationItems gets only the given items; currentItems gets them followed by
			// defaultItems.
			currentItems.addAll(defaultItems);
		}

		if (filter)
			refilter();
	}

	/**
	 * @return the list of items currently being used to filter the data
	 */
	public List<LocationItem> getCurrentItems()
	{
		// A copy, so callers cannot change the filter's list.
		return new ArrayList<>(currentItems);
	}
}

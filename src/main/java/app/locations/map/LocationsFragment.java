package app.locations.map;

import android.location.Location;
import android.os.Bundle;
import android.widget.Filter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.location.LocationFetcher;
import app.model.locations.LocationItem;
import location.search.SearchFilter;
import location.search.SearchQuery;

import java.util.List;

/**
 * A {@link Fragment} which searches through various {@link LocationItem} instances
 */
public class LocationsFragment extends Fragment implements Filter.FilterListener, SearchView.OnQueryTextListener
{
	/**
	 * Allows code to send filter-related messages back up the stack
	 */
	public interface LocationsHost
	{
		/**
		 * Called once the device location has been fetched, or the fallback location has been set
		 *
		 * @param location The location that was found
		 */
		void onLocationFound(Location location);

		/**
		 * Called if the app fails to get user location data
		 */
		void onLocationTimeout();

		/**
		 * Called when filtering completes, also reports altered location data
		 *
		 * @param state The new {@link MapState} instance
		 */
		void onMapStateChanged(MapState state);

		/**
		 * Called right before the items are filtered
		 */
		void onFilterStarted();

		/**
		 * Called with the filter's message after filtering, if there is one
		 *
		 * @param selected The message reported by the filter
		 */
		void onQueryChanged(@Nullable String selected);

		/**
		 * Called when a search query has been manually submitted
		 */
		void onSearchSubmitted();
	}

	/**
	 * Stores all the necessary state of the filtered items for easy delivery to listeners
	 */
	public final SearchFilter state = new SearchFilter();

	/**
	 * True until the initial locations have been set
	 */
	public boolean loading;

	/**
	 * True while a refresh of the location data is pending
	 */
	public boolean refreshPending;

	/**
	 * The last {@link Location} this fragment fetched from its {@link LastLocationTask}
	 */
	@Nullable
	public Location lastLocation;

	/**
	 * Update the full list of {@link LocationItem} instances
	 *
	 * @param freshItems The new list of {@link LocationItem} instances to filter from
	 */
	public void setLocations(@Nullable List<LocationItem> freshItems)
	{
		// Items are stored before loading is cleared, so applyFilter calls made after this run the
		// filter instead of only recording the query.
		state.setItems(freshItems, true);
		loading = false;
	}

	/**
	 * Update the internal list of {@link LocationItem} instances to the one passed in
	 *
	 * @param freshLocations The new {@link List} of {@link LocationItem} instances
	 */
	public void replaceLocations(List<LocationItem> freshLocations)
	{
		synchronized (state.locationItems)
		{
			state.defaultItems.clear();
			state.defaultItems.addAll(freshLocations);
			state.currentItems.clear();
			state.currentItems.addAll(freshLocations);
		}
	}

	/**
	 * Resets the location type and filters the items again
	 */
	public void reload()
	{
		// onDestroy nulls the query, so reload does nothing on a destroyed fragment or before any
		// query exists.
		if (state.currentQuery != null)
		{
			state.clearLocationType();

			// only run a filter if there is a current query
			state.refilter();
		}
	}

	/**
	 * Constructs a {@link MapState} with all the data required from the fragment to feed to its
	 * {@link LocationsHost}.
	 *
	 * @return A new {@link MapState} instance
	 */
	public MapState buildMapState()
	{
		// The map shows loading while either the initial items are missing or a refresh is still
		// pending.
		MapState state = new MapState(this.state.freshItems, this.state.typeFilteredItems,
		                              loading || refreshPending,
		                              this.state.locationEnabled, this.state.hasExactMatches, this.state.searchLocation);
		return state;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// getQuery and applyFilter dereference currentQuery, so they must not be called after
		// this.
		state.currentQuery = null;
	}

	@Override
	public void onFilterComplete(int count)
	{
		// The host activity takes precedence over a host parent fragment. With neither, no state
		// is delivered, but the pending refresh flag is still updated below.
		LocationsHost callback = null;
		// deliver the complete state to the filter state listener callback
		if (getActivity() instanceof LocationsHost)
		{
			callback = (LocationsHost) getActivity();
		}
		else if (getParentFragment() instanceof LocationsHost)
		{
			callback = (LocationsHost) getParentFragment();
		}
		if (callback != null)
		{
			MapState state = buildMapState();

			callback.onMapStateChanged(state);

			// A null error message is never forwarded, so onQueryChanged does not clear a previous
			// message from here.
			if (this.state.errorMessage != null)
			{
				callback.onQueryChanged(this.state.errorMessage);
			}
		}

		// the pending refresh only ends once loading is finished
		if (!loading)
		{
			refreshPending = false;
		}
	}

	public String getQuery()
	{
		// Requires a non-null currentQuery, so this must not be called after onDestroy.
		return state.currentQuery.text;
	}

	/**
	 * A null query or type keeps the previous value. With newQuery, the text is reset before the
	 * new text is set. While loading, the query is only stored and no filter runs.
	 */
	public void applyFilter(@Nullable String query, @Nullable LocationItem.Type type, boolean newQuery)
	{
		// update the query state
		SearchQuery.QueryBuilder builder = state.currentQuery.toBuilder();
		if (query != null)
		{
			if (newQuery)
			{
				// this is a new query, so start the builder fresh
				builder.setText("");
			}

			builder.setText(query);
		}
		if (type != null)
		{
			builder.locationType = type;
		}
		builder.setListener(this);
		state.currentQuery = builder.build();
		if (!loading)
		{
			if (getActivity() instanceof LocationsHost)
			{
				((LocationsHost) getActivity()).onFilterStarted();
			}
			else if (getParentFragment() instanceof LocationsHost)
			{
				((LocationsHost) getParentFragment()).onFilterStarted();
			}

			builder = state.currentQuery.toBuilder();
			builder.setListener(this);
			state.currentQuery = builder.build();
			// The query's string form is the filter input, and this fragment receives
			// onFilterComplete when it ends.
			state.filter(state.currentQuery.toString(), this);
		}
	}

	/**
	 * Continues the current query rather than starting a new one.
	 */
	public void applyFilter(@Nullable String query, @Nullable LocationItem.Type type)
	{
		applyFilter(query, type, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The retained instance keeps the filter state, lastLocation and flags across
		// configuration changes. onCreate runs only once for it, so the flags are raised only on
		// first creation.
		setRetainInstance(true);

		// initially enable all loading flags
		loading = true;
		refreshPending = true;
	}

	@Override
	public boolean onQueryTextChange(String s)
	{
		// only trigger a manual filter from the textview if the field is being cleared
		if (s.isEmpty())
		{
			// An empty string is non-null, so it replaces the stored text instead of keeping it.
			applyFilter(s, null);
		}
		// if the text box is left with a non-empty string, do nothing based on the query's text
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		if (getActivity() instanceof LocationsHost)
		{
			((LocationsHost) getActivity()).onSearchSubmitted();
		}
		else if (getParentFragment() instanceof LocationsHost)
		{
			((LocationsHost) getParentFragment()).onSearchSubmitted();
		}
		// a submitted query starts without the old location type
		state.clearLocationType();
		applyFilter(query, null, true);
		// Returning false lets the SearchView also perform its default submit action.
		return false;
	}

	public List<LocationItem> getLocations()
	{
		return state.getCurrentItems();
	}

	@Nullable
	public Location getLastLocation()
	{
		return lastLocation;
	}

	public void requestLocation()
	{
		// The timeout comes from an integer resource and is passed as the task's argument.
		new LastLocationTask().execute(getResources().getInteger(R.integer.location_timeout_millis));
	}

	public void markRefreshPending()
	{
		refreshPending = true;
	}

	/**
	 * Fetches the device's location and reports it to the host, falling back to a fixed location
	 * when none could be found.
	 */
	public class LastLocationTask extends LocationFetcher
	{
		public LastLocationTask()
		{
			super(App.instance.getApplicationContext());
		}

		@Override
		public void onPostExecute(Object result)
		{
			// The result is either a Location or null.
			Location location = (Location) result;
			super.deliverResult(location);

			// A fixed fallback ensures lastLocation is never null after this task. The timeout and
			// found callbacks reach only a host activity, never a host parent fragment.
			if (location == null)
			{
				// no location could be fetched
				if (getActivity() instanceof LocationsHost)
				{
					((LocationsHost) getActivity()).onLocationTimeout();
				}

				//to set the location to US
				location = new Location("");
				location.setLatitude(39.8283);
				location.setLongitude(-98.5795);
			}
			LocationsFragment.this.lastLocation = location;

			LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			state.userLocation = userLatLng;

			if (getActivity() instanceof LocationsHost)
			{
				((LocationsHost) getActivity()).onLocationFound(location);
			}
		}
	}
}

/*
 * Supplies the locations that the presenter draws as markers once the map is ready.
 */
package app.locations.map;

import androidx.annotation.NonNull;

import app.model.locations.LocationItem;

import java.util.List;

public interface LocationListSource
{
	@NonNull
	List<LocationItem> getLocations();
}

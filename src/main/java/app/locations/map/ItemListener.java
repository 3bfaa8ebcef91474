/*
 * Receives location items from the map; the presenter calls onItemSelected after a marker tap.
 */
package app.locations.map;

import androidx.annotation.NonNull;

import app.model.locations.LocationItem;

public interface ItemListener
{
	void onItemSelected(@NonNull LocationItem item);

	void onItemChanged(@NonNull LocationItem item);
}

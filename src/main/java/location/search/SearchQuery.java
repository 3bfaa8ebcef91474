/*
 * Holds one location search (text, type filter, listener and two flags) and turns it into a URI
 * query string, which SearchFilter.performFiltering parses back using the same four parameter
 * names. Only fresh and locationText can change after construction. Other changes go through
 * toBuilder, which copies the query into a QueryBuilder, and build, which makes a new query.
 */
package location.search;

import android.net.Uri;
import android.widget.Filter;

import app.model.locations.LocationItem;

import java.lang.ref.WeakReference;

public final class SearchQuery
{
	public static final String RAW_TEXT = "RAW_TEXT";
	public static final String LOCATION_TYPE = "LOCATION_TYPE";
	public static final String FRESH_TEXT = "FRESH_TEXT";
	public static final String LOCATION_TEXT = "LOCATION_TEXT";

	/**
	 * The weak reference does not keep the listener alive, so listenerRef.get() can return null
	 * once the listener is collected.
	 */
	public final WeakReference<Filter.FilterListener> listenerRef;
	public final LocationItem.Type locationType;
	public final String text;
	public boolean fresh;
	public boolean locationText;

	public static final class QueryBuilder
	{
		public WeakReference<Filter.FilterListener> listenerRef;
		public LocationItem.Type locationType;
		public String text;
		public boolean fresh;
		public boolean locationText;

		public QueryBuilder setListener(final Filter.FilterListener listener)
		{
			listenerRef = new WeakReference<>(listener);
			return this;
		}

		public QueryBuilder setText(final String searchText)
		{
			// For example, if text is "oak", setText("oak") leaves both flags unchanged, while
			// setText("elm") sets fresh and clears locationText; setText(null) only clears text.
			if (searchText != null && !searchText.equals(text))
			{
				fresh = true;
				locationText = false;
			}

			this.text = searchText;
			return this;
		}

		public SearchQuery build()
		{
			return new SearchQuery(this);
		}
	}

	public SearchQuery(final String text, final LocationItem.Type locationType, final Filter.FilterListener listener)
	{
		this.text = text;
		this.locationType = locationType;
		this.listenerRef = new WeakReference<>(listener);
		fresh = true;
	}

	private SearchQuery(QueryBuilder builder)
	{
		text = builder.text;
		locationType = builder.locationType;
		listenerRef = builder.listenerRef;
		fresh = builder.fresh;
		locationText = builder.locationText;
	}

	public QueryBuilder toBuilder()
	{
		QueryBuilder builder = new QueryBuilder();
		// On this empty builder, setText marks any non-null text as fresh, so the next two lines
		// must come after it to restore the query's own flags.
		builder.setText(text);
		builder.fresh = fresh;
		builder.locationText = locationText;
		builder.locationType = locationType;
		builder.setListener(listenerRef.get());
		return builder;
	}

	public String toString()
	{
		final Uri.Builder builder = new Uri.Builder();

		if (text != null)
			builder.appendQueryParameter(RAW_TEXT, text);

		if (locationType != null)
			builder.appendQueryParameter(LOCATION_TYPE, locationType.name());

		// Both flags are always written, while a null text or type is left out, which
		// performFiltering then reads as null.
		builder.appendQueryParameter(FRESH_TEXT, String.valueOf(fresh));
		builder.appendQueryParameter(LOCATION_TEXT, String.valueOf(locationText));

		return builder.build().toString();
	}
}

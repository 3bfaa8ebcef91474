/*
 * Fetches one device location with an AsyncTask. onPreExecute seeds lastLocation from the last
 * known network and GPS fixes, then registers an UpdateListener for a single update, preferring
 * network over GPS. doInBackground waits on that listener's queue and keeps the better fix through
 * pickBetter. deliverResult and onCancelled both unregister the listener.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressLint("MissingPermission")
public class LocationFetcher extends AsyncTask<Integer, Void, Object> {

	public final WeakReference<Context> contextRef;
	public LocationManager locationManager;
	public Location lastLocation;
	public UpdateListener listener;
	
	public LocationFetcher(Context context) {
		super();
		contextRef = new WeakReference<>(context);
	}
	
	public final void requestUpdate(String provider, LocationListener listener) {
		// A null looper delivers the callback on the calling thread's looper, which here is the
		// thread running onPreExecute.
		locationManager.requestSingleUpdate(provider, listener, null);
	}

	@Override
	public Location doInBackground(Integer... params) {
		try {
			// Without a listener, the seeded fix is returned at once. Otherwise params[0] is a
			// timeout in milliseconds, and with no params the task blocks until an update arrives.
			if (listener == null || params.length > 0) {
				if (listener == null) {
					return lastLocation;
				}
				
				Location location = listener.getQueue().
					poll(params[0], TimeUnit.MILLISECONDS);
				// poll returns null on timeout, and pickBetter then keeps the seeded fix.
				lastLocation = pickBetter(lastLocation, location);
				
			} else {
				Location location = listener.getQueue().take();
				lastLocation = pickBetter(lastLocation, location);
			}
		} catch (InterruptedException e) {
			// just don't return update
		}
		// After an interrupt, the seeded fix is returned unchanged.
		return lastLocation;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		
		if (contextRef.get() != null) {
			locationManager = (LocationManager) 
				contextRef.get().getSystemService(Context.LOCATION_SERVICE);
		}

		if (locationManager != null) {
			lastLocation = pickBetter(lastLocation,
				locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
				
			lastLocation = pickBetter(lastLocation,
				 locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
	
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				listener = new UpdateListener();	
				requestUpdate(LocationManager.NETWORK_PROVIDER, listener);

			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				listener = new UpdateListener();
				requestUpdate(LocationManager.GPS_PROVIDER, listener);
			}
		}
	}

	/**
	 * Prefers the later timestamp, then whichever fix has accuracy, then the smaller radius.
	 * Example: both fixes at time 1000, last 20 m and update 5 m, so update is returned. A full
	 * tie returns last.
	 */
	public static Location pickBetter(Location last, Location update) {

		// either can be null. if so, return the other one.
		if (update == null) return last; // may be null
		if (last == null) return update; 

		// update has later timestamp. return that.
		if (update.getTime() > last.getTime()) {
			return update;
		} 

		// last has later timestamp. return that.
		if (last.getTime() > update.getTime()) {
			return last;
		} 

		// have accuracy information to fall back on?
		if (last.hasAccuracy() && !update.hasAccuracy()) {
			return last;
		}

		// here too
		if (update.hasAccuracy() && !last.hasAccuracy()) {
			return update;
		}

		// prefer higher accuracy (lower radius)
		if (last.getAccuracy() < update.getAccuracy()) { 
			return last;
		}
		if (update.getAccuracy() < last.getAccuracy()) {
			return update;
		}
		return last;
	}
	
	/** Hands the fetched location (or null) to {@link #onPostExecute(Location)}. */
	@Override
	public void onPostExecute(Object result) {
		onPostExecute((Location) result);
	}

	/** The fetched location, or null; by default only {@link #deliverResult(Location)}. */
	public void onPostExecute(Location result) {
		deliverResult(result);
	}

	public void deliverResult(Location result) {
		super.onPostExecute(result);
		
		if (listener != null) {
			// Unregisters the listener, so a request that never got a fix does not stay active.
			locationManager.removeUpdates(listener);
		}
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
	}

	public final class UpdateListener implements LocationListener {

		/**
		 * Unbounded, so offer never blocks the provider callback. The callback fills the queue and
		 * doInBackground drains it.
		 */
		public final BlockingQueue<Location> queue = new LinkedBlockingQueue<>();
		
		public BlockingQueue<Location> getQueue() {
			return queue;
		}

		@Override
		public void onLocationChanged(Location location) {
			queue.offer(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onProviderEnabled(String s) {}

		@Override
		public void onProviderDisabled(String s) {}
	}
}

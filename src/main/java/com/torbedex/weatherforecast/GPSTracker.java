/*
 * Keeps the latest known device position for callers that read latitude and longitude. The
 * constructor registers this listener with each enabled provider and seeds the position from a
 * last known fix. onLocationChanged then replaces the position with each new fix. The position is
 * shared state, written by the location callbacks and read by the getters. Updates keep arriving
 * until stopUsingGPS unregisters the listener.
 */
package com.torbedex.weatherforecast;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * This listens to the GPS and network providers while in use, starting from their last known
 * location. With no fix, latitude and longitude are 0.0.
 */
public class GPSTracker implements LocationListener
{
	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 10;

	private LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try
		{
			for (String provider : new String[]
			{ LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			{
				if (locationManager.isProviderEnabled(provider))
				{
					locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
					// GPS comes first in the loop, so its last known fix wins. The network's fix
					// is used only when GPS is disabled or has none.
					if (location == null)
						location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
		catch (SecurityException e)
		{
			// Without the location permission there is no fix.
			e.printStackTrace();
		}
	}

	public double getLatitude()
	{
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude()
	{
		return location == null ? 0.0 : location.getLongitude();
	}

	public void stopUsingGPS()
	{
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}

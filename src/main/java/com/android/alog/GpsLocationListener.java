/*
 * Receives GPS locations for a LocationThread. Under the thread's lock, it forwards each non-mock
 * location to the result callback as a GPS-sourced best location, appends a CSV line to the
 * location log, and advances the GPS count that checkCollectComplete weighs. Each callback first
 * checks whether the owner's callback has been cleared. If it has, the callback tears down the
 * whole thread through clearInstance, so clearing the callback stops collection at the next event.
 */
package com.android.alog;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/* **************************************************************** */
/*                                                                  */
/*                         for GPS location recive                  */
/*                                                                  */
/* **************************************************************** */
class GpsLocationListener implements LocationListener {
	final LocationThread owner;

	GpsLocationListener(final LocationThread owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.logDebug("ThreadLocation","start - GpsLocationListener::onLocationChanged(Location)");
		Logger.logDebug("ThreadLocation","thread name:" + Thread.currentThread().getName());

                // The lock keeps the null check, the notification and the counter update atomic
                // against clearResultListener and the other listeners that share these fields.
                synchronized (owner.lock) {
			if(owner.resultListener == null) {
				owner.clearInstance();
				Logger.logDebug("ThreadLocation","mLocationResultListener = null");
				return;
			}

			// A mock location stops the callback and is neither forwarded, logged nor counted.
			if (owner.isMockLocation(location)) {
				owner.resultListener.stop();
				Logger.logDebug("ThreadLocation","isFromMockProvider true");
				return;
			}

			owner.resultListener.notifyBestLocation(location, LocationSource.GPS);

			// add logging
			if (ConfigLog.logLocation && !owner.collectComplete) {
				owner.appendLocationLog(System.currentTimeMillis() + "," + location.getLatitude() + ","
					+ location.getLongitude() + "," + location.getAccuracy() + ",GPS");
			}

			owner.gpsCount++;
			owner.checkCollectComplete();

		}

		Logger.logDebug("ThreadLocation","end - GpsLocationListener::onLocationChanged(Location)");
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		Logger.logDebug("ThreadLocation","start - GpsLocationListener::onProviderDisabled(String)");

		// Provider changes carry no data; only the cleared-callback teardown applies here.
		if(owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - GpsLocationListener::onProviderDisabled(String)");
		return;
	}

	@Override
	public void onProviderEnabled(String provider) {
		Logger.logDebug("ThreadLocation","start - GpsLocationListener::onProviderEnabled(String)");

		if(owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - GpsLocationListener::onProviderEnabled(String)");
		return;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Logger.logDebug("ThreadLocation","start - GpsLocationListener::onStatusChanged(String, int, Bundle)");

		if(owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - GpsLocationListener::onStatusChanged(String, int, Bundle)");
		return;
	}
}

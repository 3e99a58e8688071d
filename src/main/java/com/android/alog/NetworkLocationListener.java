/*
 * Receives network-provider locations for a LocationThread and forwards each non-mock one to the
 * owner's result callback through notifyLocation, tagged WiFi or Network from the location's
 * extras. Unlike the GPS listener, it does not count locations, so they never advance collection
 * completion. It also logs every location, even after collection has completed. Each callback
 * tears the whole thread down through clearInstance once the owner's callback has been cleared.
 */
package com.android.alog;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/* **************************************************************** */
/*                                                                  */
/*                       for Network location recive                */
/*                                                                  */
/* **************************************************************** */
class NetworkLocationListener implements LocationListener {
	final LocationThread owner;

	NetworkLocationListener(final LocationThread owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.logDebug("ThreadLocation","start - NetworkLocationListener::onLocationChanged(String)");
		Logger.logDebug("ThreadLocation","thread name:" + Thread.currentThread().getName());

                synchronized (owner.lock) {
			// Defaults to Network, and only an extras string equal to "wifi" switches it; a
			// missing bundle, a missing key or any other value keeps Network.
			LocationSource source = LocationSource.Network;

			if(owner.resultListener == null) {
				owner.clearInstance();
				Logger.logDebug("ThreadLocation","mLocationResultListener = null");
				return;
			}

			// A mock location stops the callback and is neither forwarded nor logged.
			if (owner.isMockLocation(location)) {
				owner.resultListener.stop();
				Logger.logDebug("ThreadLocation","isFromMockProvider true");
				return;
			}

			// エクストラ情報からwifiか基地局かを判断する
			Bundle extras = location.getExtras();
			if (null != extras) {
				String ret = extras.getString("networkLocationType");
				Logger.logDebug("ThreadLocation", "networkLocationType extras:" + ret);
				if (null != ret) {
					if (ret.equals("wifi")) {
						source = LocationSource.WiFi;
					}
				}
			}

			owner.resultListener.notifyLocation(location, source);

			Logger.logDebug("ThreadLocation","end - NetworkLocationListener::onLocationChanged(String)");

			// add logging
			if (ConfigLog.logLocation) {
				// Uses the same line layout as the GPS log: time, latitude, longitude, accuracy,
				// then network or wifi as the source.
				String sourceText = "network";
				if (source == LocationSource.WiFi) {
					sourceText = "wifi";
				}

				owner.appendLocationLog(System.currentTimeMillis() + "," + location.getLatitude() + ","
					+ location.getLongitude() + "," + location.getAccuracy() + "," + sourceText);
			}
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		Logger.logDebug("ThreadLocation","start - NetworkLocationListener::onProviderDisabled(String)");

		// Provider and status changes carry no data; only the cleared-callback teardown applies,
		// and it runs outside the lock.
		if (owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - NetworkLocationListener::onProviderDisabled(String)");
		return;
	}

	@Override
	public void onProviderEnabled(String provider) {
		Logger.logDebug("ThreadLocation","start - NetworkLocationListener::onProviderEnabled(String)");

		if (owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - NetworkLocationListener::onProviderEnabled(String)");
		return;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Logger.logDebug("ThreadLocation","start - NetworkLocationListener::onStatusChanged(String, int, Bundle)");

		if (owner.resultListener == null) {
			owner.clearInstance();
			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}

		Logger.logDebug("ThreadLocation","end - NetworkLocationListener::onStatusChanged(String, int, Bundle)");
		return;
	}
}

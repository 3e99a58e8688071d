/*
 * On each GPS status event, reads the current satellite list through the owner's context and keeps
 * each SNR strictly between 0 and 100. It passes that list to the owner's result callback under
 * its lock, or tears the thread down instead if the callback has been cleared.
 */
package com.android.alog;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.List;

/* **************************************************************** */
/*                                                                  */
/*                       for Gps status recive                      */
/*                                                                  */
/* **************************************************************** */
class GpsStatusListener implements GpsStatus.Listener {
	final LocationThread owner;

	GpsStatusListener(final LocationThread owner) {
		this.owner = owner;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		Logger.logDebug("ThreadLocation","start - GpsStatus.Listener::onGpsStatusChanged(int)");

		// Without a context nothing is read or sent, and the end log is skipped.
		if (owner.context != null) {
			GpsStatus gpsStatus = SystemUtil.getGpsStatus(owner.context, null);
			if (gpsStatus != null) {
				// Values of 0 or below and 100 or above are dropped; an empty list is still sent.
				List<Float> snrList = new ArrayList<Float>();
				float snr = 0.0f;

				for(GpsSatellite sv : gpsStatus.getSatellites()){
					snr = sv.getSnr();

					if(snr > 0.0f && snr < 100.0f){
						snrList.add(sv.getSnr());
				        }
				}

				synchronized (owner.lock) {
					if (owner.resultListener == null) {
						owner.clearInstance();
						Logger.logDebug("ThreadLocation","mLocationResultListener = null");
						return;
					}

					owner.resultListener.notifySatelliteSnrs(snrList);
				}
			}

			Logger.logDebug("ThreadLocation","end - GpsStatus.Listener::onGpsStatusChanged(int)");
		}
	}

}

/*
 * Forwards each pressure reading to the result callback as a timestamped StatusSample, logs it
 * while collection is incomplete, and counts it toward checkCollectComplete, all under the owner's
 * lock. If the callback has been cleared, a sensor event tears down the thread instead.
 */
package com.android.alog;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/* **************************************************************** */
/*                                                                  */
/*                          Pressure recive                         */
/*                                                                  */
/* **************************************************************** */
class PressureSensorListener implements SensorEventListener{
	final LocationThread owner;

	PressureSensorListener(final LocationThread owner) {
		this.owner = owner;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if ( owner.resultListener == null ) {
			owner.clearInstance();

			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
			return;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (owner.lock) {
			if(owner.resultListener == null) {
				owner.clearInstance();

	    			Logger.logDebug("ThreadLocation","mLocationResultListener = null");
				return;
			}

			// values[0] is the pressure in hPa; readings outside 0 to 9999.9999 inclusive are
			// dropped and not counted, so they never advance completion.
			float hPa = event.values[0] ;

			if( (0.0 <= hPa)&&(hPa <= 9999.9999) ) {
				StatusSample st_Pres = new StatusSample();

				// The sample time is wall-clock milliseconds, not the event's own timestamp.
				st_Pres.time = System.currentTimeMillis();
				st_Pres.pressure = hPa;

				owner.resultListener.notifyPressure(st_Pres);

				if (ConfigLog.logLocation && !owner.collectComplete) {
					owner.appendPressureLog(System.currentTimeMillis() + "," + st_Pres.pressure);
				}

				owner.pressureCount++;
				owner.checkCollectComplete();

				Logger.logDebug("ThreadLocation","時刻 = " + st_Pres.time + " 気圧 = "
					+ st_Pres.pressure + "hPa");
			}
	           }
	}
}

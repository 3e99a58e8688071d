package com.android.alog;

import android.os.Build;

/**
 * API levels the library's calls depend on.
 */
class ApiLevel {
	/** TelephonyManager.getAllCellInfo */
	public static final int ALL_CELL_INFO = Build.VERSION_CODES.JELLY_BEAN_MR1;

	/** cell info of GSM */
	public static final int ALL_CELL_INFO_GSM = Build.VERSION_CODES.JELLY_BEAN_MR2;

	/** RSRP from CellSignalStrengthLte.getDbm */
	public static final int LTE_SIGNAL_DBM = Build.VERSION_CODES.JELLY_BEAN_MR1;

	/** preferences kept in separate files */
	public static final int SEPARATE_PREFERENCES = Build.VERSION_CODES.HONEYCOMB;
}

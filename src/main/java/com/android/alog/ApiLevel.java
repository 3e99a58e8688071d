package com.android.alog;

/**
 * API levels the library's calls depend on.
 */
class ApiLevel {
	/** TelephonyManager.getAllCellInfo */
	public static final int ALL_CELL_INFO = 17;

	/** cell info of GSM */
	public static final int ALL_CELL_INFO_GSM = 18;

	/** RSRP from CellSignalStrengthLte.getDbm */
	public static final int LTE_SIGNAL_DBM = 17;

	/** preferences kept in separate files */
	public static final int SEPARATE_PREFERENCES = 11;
}

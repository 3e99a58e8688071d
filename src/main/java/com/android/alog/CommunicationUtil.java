/*
 * Gathers the device's connection state for logging: the active network and its type, the Wi-Fi
 * SSID and BSSID, the APN, values from the registered cell's identity, LTE signal readings, and an
 * antenna level. getNetworkInfo returns a code (0 cellular, 1 Wi-Fi, 2 WiMAX, -1 none) and a
 * TelephonyManager network type; getWifiData and getAntennaLevel test for that same Wi-Fi code 1,
 * and their cIf parameter takes a network type of that kind. getCellularIFMapping turns a network
 * type into an index from 0 to 4. That index selects which CellIdentity or CellSignalStrength
 * class the two reflective walkers over getAllCellInfo accept. Platform constants and methods are
 * reached by name, and caught reflection failures give a marker, Integer.MAX_VALUE or -1, in place
 * of an exception.
 */
package com.android.alog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * All members are static and the class holds no fields, so its methods can be called in any order;
 * package-private access limits callers to com.android.alog.
 */
class CommunicationUtil {
	/**
	 * <p>
	 * 渡された通信種別を、ハンドダウン表記の形に変換します。<br>
	 * どの種別にも該当しない場合は-1が返却されます。
	 * </p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param type
	 *            通信種別
	 * @return ハンドダウン表記
	 * @category Utility
	 */
	public static int getCellularHanddownMapping(Context context,
			final int type) {
		// Returns 0 for the LTE constant and 1 for UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA and HSPA.
		// Returns 2 for GPRS, EDGE, CDMA, the 1xRTT case, IDEN, EVDO_B, EHRPD and HSPAP, 3 for
		// NETWORK_TYPE_UNKNOWN, and -1 for any other value.
		Logger.logDebug("UtilCommunication", "start - getCellularHanddownMapping(int)");
		// ＜戻り値＞
		// 宅内、移動ステータス
		int cellularHandDown = 2;
		// セルラー通信種別
		switch (type) {
		// NETWORK_TYPE_UNKNOWN gets its own code, 3, which keeps an unreported type apart from an
		// unmatched value, which gets -1.
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			cellularHandDown = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			cellularHandDown = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			cellularHandDown = 1;
			break;
		// Context is used only in this branch: the four newer constants are read by name from the
		// device's TelephonyManager class. A null context therefore throws
		// IllegalArgumentException from getTelephonyManagerFieldValue here, while the listed cases
		// above work with any context.
		default: {
			// 以降の種別は端末のTelephonyManagerの定数値から判定
			int lteType = TelephonyManager_NETWORK_TYPE_LTE(context);
			// All four lookups run before any comparison, even when the first one would already
			// match, and each one makes a separate reflective read.
			int evdoBType = TelephonyManager_NETWORK_TYPE_EVDO_B(context);
			int ehrpdType = TelephonyManager_NETWORK_TYPE_EHRPD(context);
			int hspapType = TelephonyManager_NETWORK_TYPE_HSPAP(context);
			// A constant the device does not define comes back as -1, so that type cannot match
			// here and ends as -1, unless type is itself -1, which matches the first failed lookup
			// in this order. Example: passing the value read for NETWORK_TYPE_HSPAP fails the LTE,
			// EVDO_B and EHRPD tests and returns 2.
			if (type == lteType) {
				/** LTE */
				cellularHandDown = 0;
			} else if(type == evdoBType){
				 // EVDO_B
                cellularHandDown = 2;
				
			} else if(type == ehrpdType){
				// EHRPD
                cellularHandDown = 2;
			} else if(type == hspapType){
				// HSPAP
                cellularHandDown = 2;
			} else {
				// NONE
				cellularHandDown = -1;
			}
			break;
		}
		}
		Logger.logDebug("UtilCommunication", "end - getCellularHanddownMapping(int)");
		return cellularHandDown;
	}

	/**
	 * <p>
	 * LTE通信の場合、端末に接続されている基地局のトラッキングエリアコードを取得します。<br>
	 * LTE以外の通信では、値は取得されず、Integer.MAX_VALUEが返却されます。
	 * </p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param cIF
	 *            通信I/F種別
	 * @param type
	 *            通信種別
	 * @return トラッキングエリアコード
	 * @category Utility
	 */
	public static int getTrackingAreaCode(Context context, final int cIF, final int type) {
		Logger.logDebug("UtilCommunication", "start - getTrackingAreCode(Context, int, int)");
		// ＜戻り値＞
		// トラッキングエリアコード
		int trackingAreCode;
		
		// The LTE constant is read on every call. A non-LTE type skips the cell query entirely and
		// returns Integer.MAX_VALUE.
		if (type == TelephonyManager_NETWORK_TYPE_LTE(context)) {
			// getCellularIFMapping gives 0 for the LTE constant, so only the LTE getter name is
			// needed here. The CDMA, WCDMA and GSM names are left blank.
			final int hanDown = getCellularIFMapping(context, type);
			trackingAreCode = invokeCellIdentityMethod(context, hanDown, "getTac", "", "", "");
		} else {
			// Integer.MAX_VALUE is the same marker that invokeCellIdentityMethod returns on
			// failure, so a caller checks one value for "not available" whichever path produced
			// it.
			trackingAreCode = Integer.MAX_VALUE;
		}
		Logger.logDebug("UtilCommunication", "end - getTrackingAreCode(Context, int, int)");
		return trackingAreCode;
	}

	/**
	 *<p>
	 * <br>
	 * hanDownの番号を元に、登録中セルのCellIdentityのゲッターメソッドを呼び出し、値を取得します。
	 * </p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param hanDown
	 *            通信I/F種別（0:LTE, 1:CDMA, 2:WCDMA, 3:GSM）
	 * @param lteMethodName
	 *            (LTE通信) <br>
	 *            各ゲッターメソッド名を、
	 *            それぞれLTE通信、CDMA通信、WCDMA通信、GSM通信の引数に設定して下さい。
	 * @param cdmaMethodName
	 *            (CDMA通信) <br>
	 *            対象外の場合、空文字を引数に設定して下さい。
	 * @param wcdmaMethodName
	 *            (WCDMA通信) <br>
	 *            対象外の場合、空文字を引数に設定して下さい。
	 * @param gsmMethodName
	 *            (GSM通信) <br>
	 *            対象外の場合、空文字を引数に設定して下さい。
	 * @return 各パラメータの値。取得失敗時はInteger.MAX_VALUEを返却。
	 * @see android.telephony.CellIdentityLte
	 * @see android.telephony.CellIdentityCdma
	 * @see android.telephony.CellIdentityWcdma
	 * @see android.telephony.CellIdentityGsm
	 * @category Utility
	 * 
	 */
	private static int invokeCellIdentityMethod(Context context, int hanDown,
			String lteMethodName, String cdmaMethodName,
			String wcdmaMethodName, String gsmMethodName) {
		Logger.logDebug("UtilCommunication", "start - getCellIdentityMethod(Context, int, String, String, String, String)");

		// val stays Integer.MAX_VALUE unless a registered cell of the kind named by hanDown is
		// found, and every exit path returns it.
		int val = Integer.MAX_VALUE;

		// There are two API-level gates. GSM (hanDown 3) is checked against
		// ApiLevel.ALL_CELL_INFO_GSM, and every other hanDown, including 4, against
		// ApiLevel.ALL_CELL_INFO. A device below its gate skips the query and reaches the final
		// return with Integer.MAX_VALUE.
		if (ApiLevel.ALL_CELL_INFO > Build.VERSION.SDK_INT && hanDown != 3) {
			// APIレベルが低い場合
			Logger.logDebug("UtilCommunication", "API level is small.");
			Logger.logDebug("UtilCommunication", "end1 - getCellIdentityMethod(Context, int, String, String, String, String)");
		}else if(ApiLevel.ALL_CELL_INFO_GSM > Build.VERSION.SDK_INT && hanDown == 3){
			// APIレベルが低い（GSM）場合
			Logger.logDebug("UtilCommunication", "API level is small.");
			Logger.logDebug("UtilCommunication", "end1 - getCellIdentityMethod(Context, int, String, String, String, String)");
		} else {
			// 引数で呼び出し対象を変更する為、一旦オブジェクト型でインスタンスを取得し、内部で個別のクラスヘキャスト
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Because getAllCellInfo is looked up by name on the runtime class, the call is bound
			// at run time. A device without that method ends in the NoSuchMethodException branch
			// below.
			Class<? extends TelephonyManager> cls = manager.getClass();
			if (cls == null) {
				Logger.logDebug("UtilCommunication", "end2 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			}
			Method getAllCellInfo;
			try {
				getAllCellInfo = cls.getMethod("getAllCellInfo");
			} catch (NoSuchMethodException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException1", e);
				Logger.logDebug("UtilCommunication", "end3 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			}
			Object allCellInfo = null;
			try {
				// InvocationTargetException wraps any exception thrown by the platform method
				// itself, so a failure inside getAllCellInfo also ends with Integer.MAX_VALUE.
				allCellInfo = getAllCellInfo
						.invoke(context
								.getSystemService(Context.TELEPHONY_SERVICE));
			} catch (IllegalArgumentException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException1", e);
				Logger.logDebug("UtilCommunication", "end4 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			} catch (IllegalAccessException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException1", e);
				Logger.logDebug("UtilCommunication", "end5 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			} catch (InvocationTargetException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException1", e);
				Logger.logDebug("UtilCommunication", "end6 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			}
			// A null list takes the else branch at the end and returns Integer.MAX_VALUE; an empty
			// list skips the loop and gives the same result.
			ArrayList<?> CellInfoList = (ArrayList<?>) allCellInfo;
			if (CellInfoList != null) {
				// Cells are walked in list order, and the first registered cell whose identity
				// kind matches hanDown supplies the value; no element after the break is read.
				for (int i = 0; i < CellInfoList.size(); i++) {
					Object CellInfoObj = CellInfoList.get(i);
					Class<? extends Object> cls_CellInfo = CellInfoObj
							.getClass();
					Method isRegistered;
					try {
						// isRegistered, getCellIdentity and the chosen getter are resolved per
						// element from its runtime class. Any reflection failure on any element
						// returns Integer.MAX_VALUE for the whole call at once, rather than
						// skipping that element.
						isRegistered = cls_CellInfo
								.getMethod("isRegistered");
					} catch (NoSuchMethodException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException2", e);
						Logger.logDebug("UtilCommunication", "end8 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					}
					boolean isRegisteredValue = false;
					try {
						// The Boolean result is unboxed into isRegisteredValue. That flag is
						// consulted only after the kind's getter has already run, and it decides
						// whether this cell may supply the value.
						isRegisteredValue = (Boolean) isRegistered
								.invoke(CellInfoObj);
					} catch (IllegalArgumentException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException2", e);
						Logger.logDebug("UtilCommunication", "end9 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					} catch (IllegalAccessException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException2", e);
						Logger.logDebug("UtilCommunication", "end10 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					} catch (InvocationTargetException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException2", e);
						Logger.logDebug("UtilCommunication", "end11 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					}
					Method getCellIdentity;
					try {
						getCellIdentity = cls_CellInfo
								.getMethod("getCellIdentity");
					} catch (NoSuchMethodException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException3", e);
						Logger.logDebug("UtilCommunication", "end12 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					}
					Object cellIdentity = null;
					try {
						cellIdentity = getCellIdentity
								.invoke(CellInfoObj);
					} catch (IllegalArgumentException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException3", e);
						Logger.logDebug("UtilCommunication", "end13 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					} catch (IllegalAccessException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException3", e);
						Logger.logDebug("UtilCommunication", "end14 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					} catch (InvocationTargetException e) {
						Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException3", e);
						Logger.logDebug("UtilCommunication", "end15 - getCellIdentityMethod(Context, int, String, String, String, String)");
						return val;
					}
					Class<? extends Object> cls_cellIdentity = cellIdentity
							.getClass();
					// The identity kind is chosen by exact class name, so a subclass of these
					// CellIdentity classes falls to the final else and never supplies a value.
					String Class_Let_Name = cls_cellIdentity
							.getName();
					if (Class_Let_Name == null) {
						Logger.logDebug("UtilCommunication", "No Class Name");
					} else if (Class_Let_Name
							.equals("android.telephony.CellIdentityLte")) {
						// 通信キャリアがLTE
						Method lteGetter;
						try {
							// A getter name must exist on its class whenever a cell of that kind
							// can appear in the list. The lookup runs for every cell of that kind,
							// registered or not and whatever hanDown is, and a miss ends the call
							// with Integer.MAX_VALUE.
							lteGetter = cls_cellIdentity
									.getMethod(lteMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end21 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object lteVal = null;
						try {
							lteVal = lteGetter
									.invoke(cellIdentity);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end22 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end23 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end24 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						// Only a registered cell counts, and only if its kind matches hanDown. A
						// registered cell of another kind continues the loop, and an unregistered
						// cell reaches the end of the loop body and continues as well.
						if (isRegisteredValue) {
							if (hanDown == 0) {
								// The getter result is unboxed as Integer. In this file the LTE
								// getters asked for are getTac, getCi and getPci.
								val = (Integer) lteVal;
								Logger.logDebug("UtilCommunication",
										lteMethodName + "=" + val);
								// break leaves the loop, and the return that follows the loop
								// hands back this value.
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellIdentityCdma")) {
						// 通信キャリアがCDMA
						Method cdmaGetter;
						// Same pattern for CDMA, index 1 from getCellularIFMapping. getCellData
						// asks for getBasestationId here, while the tracking-area and
						// physical-cell queries pass a blank name.
						try {
							cdmaGetter = cls_cellIdentity
									.getMethod(cdmaMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end31 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object cdmaVal = null;
						try {
							cdmaVal = cdmaGetter
									.invoke(cellIdentity);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end32 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end33 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end34 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 1) {
								val = (Integer) cdmaVal;
								Logger.logDebug("UtilCommunication",
										cdmaMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellIdentityWcdma")) {
						// 通信キャリアがWCDMA
						Method wcdmaGetter;
						// Same pattern for WCDMA, index 2; getCellData asks for getCid here, and
						// the other callers in this file pass a blank name.
						try {
							wcdmaGetter = cls_cellIdentity
									.getMethod(wcdmaMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end41 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object wcdmaVal = null;
						try {
							wcdmaVal = wcdmaGetter
									.invoke(cellIdentity);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end42 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end43 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end44 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 2) {
								val = (Integer) wcdmaVal;
								Logger.logDebug("UtilCommunication",
										wcdmaMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellIdentityGsm")) {
						// 通信キャリアがGSM
						Method gsmGetter;
						// Same pattern for GSM, index 3. This branch can supply a value only on
						// devices at or above ApiLevel.ALL_CELL_INFO_GSM, because of the gate at
						// the top.
						try {
							gsmGetter = cls_cellIdentity
									.getMethod(gsmMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end51 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object gsmVal = null;
						try {
							gsmVal = gsmGetter
									.invoke(cellIdentity);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end52 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end53 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end54 - getCellIdentityMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 3) {
								val = (Integer) gsmVal;
								Logger.logDebug("UtilCommunication",
										gsmMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else {
						// An unrecognised identity class is logged only when its cell is
						// registered, and it never supplies a value.
						if (isRegisteredValue) {
							Logger.logDebug("UtilCommunication", "Registered CellIdentityXXX : " + cls_cellIdentity.toString());
							Logger.logDebug("UtilCommunication", "CellIdentityXXX : " + cellIdentity.toString());
						}
						continue;
					}
				}
				// This line is reached both after a break with the found value and after the list
				// runs out, in which case val is still Integer.MAX_VALUE.
				Logger.logDebug("UtilCommunication", "end - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			} else {
				Logger.logDebug("UtilCommunication", "getAllCellInfoの取得失敗");
				Logger.logDebug("UtilCommunication", "end7 - getCellIdentityMethod(Context, int, String, String, String, String)");
				return val;
			}
		}
		// Only the two API-gate branches reach this return; the query branch returns from inside.
		return val;
	}

	/**
	 * <p>
	 * セルラー通信種別から通信I/F種別（モデムI/F）を取得します。
	 * <p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param type
	 *            通信種別
	 * @return 通信I/F種別（0:LTE, 1:CDMA系, 2:WCDMA系, 3:GSM系, 4:対象外）
	 * @category Utility
	 */
	public static int getCellularIFMapping(Context context, final int type) {
		Logger.logDebug("UtilCommunication", "start - getCellularIFMapping(int)");
		// ＜戻り値＞
		// 通信I/F種別（モデムI/F）
		int cellularIFPara = 1;
		// ＜内部処理＞
		// 通信I/F種別（モデムI/F）取得処理
		switch (type) {
		// The index returned here is the hanDown compared by invokeCellIdentityMethod and
		// invokeCellSignalStrength: 0 LTE, 1 CDMA, 2 WCDMA, 3 GSM. The value 4 matches none of
		// their branches, so both walkers return Integer.MAX_VALUE for it.
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			cellularIFPara = 4;
			break;
		// This grouping differs from getCellularHanddownMapping. There, CDMA and 1xRTT share code
		// 2 with GPRS; here they join the CDMA family at 1, and IDEN joins GSM at 3.
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			// GSM系
			cellularIFPara = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			// WCDMA系
			cellularIFPara = 2;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			// CDMA系
			cellularIFPara = 1;
			break;
		// As in getCellularHanddownMapping, the newer constants are read by name, and a null
		// context throws. Example: the value read for NETWORK_TYPE_EHRPD fails the LTE, HSPAP and
		// EVDO_B tests and yields 1.
		default: {
			// 以降の種別は端末のTelephonyManagerの定数値から判定
			int lteType = TelephonyManager_NETWORK_TYPE_LTE(context);
			int evdoBType = TelephonyManager_NETWORK_TYPE_EVDO_B(context);
			int ehrpdType = TelephonyManager_NETWORK_TYPE_EHRPD(context);
			int hspapType = TelephonyManager_NETWORK_TYPE_HSPAP(context);
			if(type == lteType){
				// LTE
				cellularIFPara = 0;
			}else if(type == hspapType){
				// WCDMA系
				cellularIFPara = 2; 
			}else if(type == evdoBType){
				// CDMA系
				cellularIFPara = 1;
			}else if(type == ehrpdType){
				// CDMA系
				cellularIFPara = 1;
			}else{
				// Any value not listed above, and any of the four newer types the device does not
				// define, maps to 4.
				cellularIFPara = 4; 
			}
			break;
		}
		}
		Logger.logDebug("UtilCommunication", "end - getCellularIFMapping(int)");
		return cellularIFPara;
	}

	/**
	 * SignalStrengthの非公開フィールドの値をリフレクションで取得します。
	 * 取得失敗時はInteger.MAX_VALUEを返却します。
	 */
	private static int getSignalStrengthField(Context context,
			SignalStrength signalStrength, String fieldName) {
		Logger.logDebug("UtilCommunication", "start - getSignalStrengthField(Context, SignalStrength, String)");
		// ＜戻り値＞
		// シグナル強度値
		int value = Integer.MAX_VALUE;
		// A null SignalStrength is accepted and just yields Integer.MAX_VALUE. The context
		// parameter is not read anywhere in this method.
		if (signalStrength == null) {
			Logger.logDebug("UtilCommunication", "end1 - getSignalStrengthField(Context, SignalStrength, String)");
			return value;
		}
		// ＜内部処理＞
		// SignalStrengthのクラス
		Class<?> cls;
		cls = signalStrength.getClass();
		// getDeclaredField searches only the runtime class itself, not its superclasses, so the
		// field must be declared directly on the class of this SignalStrength instance.
		// setAccessible allows a private field to be read.
		try {
			// フィールドオブジェクトの取得
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			Integer obj = null;
			
			// field.get boxes an int field into an Integer. A null result leaves value at
			// Integer.MAX_VALUE.
			obj = (Integer) field.get(signalStrength);
			
			if (obj != null) {
				value = obj.intValue();
				Logger.logDebug("UtilCommunication", fieldName + "=" + value);
			}
		} catch (NoSuchFieldException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "NoSuchFieldException", e);
			Logger.logDebug("UtilCommunication", "end2 - getSignalStrengthField(Context, SignalStrength, String)");
			return value;
		} catch (IllegalArgumentException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException", e);
			Logger.logDebug("UtilCommunication", "end3 - getSignalStrengthField(Context, SignalStrength, String)");
			return value;
		} catch (IllegalAccessException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException", e);
			Logger.logDebug("UtilCommunication", "end4 - getSignalStrengthField(Context, SignalStrength, String)");
			return value;
		}
		Logger.logDebug("UtilCommunication", "end - getSignalStrengthField(Context, SignalStrength, String)");
		return value;
	}

	/**
	 * TelephonyManagerの公開定数の値をリフレクションで取得します。
	 * 取得失敗時は-1を返却します。
	 */
	private static int getTelephonyManagerFieldValue(Context context, String fieldName) {
		Logger.logDebug("UtilCommunication", "start - getTelephonyManagerFieldValue(Context, String)");
		// ＜仮引数の検証＞
		// コンテキスト、定数名がNullまたは空の場合は、エラー処理
		if (context == null || fieldName == null || fieldName.equals("")) {
			// A null context or a null or empty name throws here rather than returning -1, so
			// every wrapper below needs a non-null context.
			throw new IllegalArgumentException("bad argument");
		}

		// ＜戻り値＞
		// 制御定数の値
		int fieldValue = -1;
		// ＜内部処理＞
		// TelphonyManagerのインスタンスを取得
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the service there is nothing to read, and -1 is returned.
		if (manager == null) {
			Logger.logDebug("UtilCommunication", "end1 - getTelephonyManagerFieldValue(Context, String)");
			return fieldValue;
		}
		// フィールドオブジェクトの取得
		Field field;
		// getField finds only public fields, inherited ones included, on the runtime class of the
		// service. A name the device does not define raises NoSuchFieldException and gives -1.
		try {
			field = context
					.getSystemService(Context.TELEPHONY_SERVICE).getClass()
					.getField(fieldName);
		} catch (NoSuchFieldException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "NoSuchFieldException1",
					e);
			Logger.logDebug("UtilCommunication", "end2 - getTelephonyManagerFieldValue(Context, String)");
			return fieldValue;
		}
		// For a static constant, getInt ignores the instance argument. A field that cannot be
		// widened to int raises IllegalArgumentException and gives -1.
		try {
			// 値を取得
			fieldValue = field.getInt(manager);
		} catch (IllegalArgumentException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException2",
					e);
			fieldValue = -1;
		} catch (IllegalAccessException e) {
			Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException3",
					e);
			fieldValue = -1;
		}
		Logger.logDebug("UtilCommunication", "end - getTelephonyManagerFieldValue(Context, String)");
		return fieldValue;
	}

	/**
	 * ＜概要＞<br>
	 * Wi-Fi通信の個別情報を取得します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param type
	 *            通信種別
	 * @param data
	 *            通信状態情報格納クラス
	 * @category Utility
	 */
	public static void getWifiData(Context context, int type,
			DataCommunication data) {
		Logger.logDebug("UtilCommunication", "start - getWifiData(Context, int, DataCommunication)");
		// ＜仮引数の検証＞
		// 通信状態情報格納クラスがNullの場合は何もせずに戻る
		if (data == null) {
			Logger.logDebug("UtilCommunication", "end1 - getWifiData(Context, int, DataCommunication)");
			return;
		}
		// 通信種別がWi-Fi以外の場合は、何もせずに戻る
		if (type != 1) {
			// type uses getNetworkInfo's codes, where 1 is Wi-Fi; any other code returns with data
			// untouched.
			Logger.logDebug("UtilCommunication", "end1 - getWifiData(Context, int, DataCommunication)");
			return;
		}
		// ＜内部処理＞
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager or connection info leaves data untouched. Otherwise setWifiInfo
		// receives the SSID and BSSID exactly as WifiInfo reports them, with no changes made here.
		if (manager != null) {
			WifiInfo wifiInfo = manager.getConnectionInfo();
			if (wifiInfo != null) {
				// SSID取得
				String ssid = wifiInfo.getSSID();
				// BSSID取得
				String bssid = wifiInfo.getBSSID();
				data.setWifiInfo(ssid, bssid);
			}
		}
		Logger.logDebug("UtilCommunication", "end - getWifiData(Context, int, DataCommunication)");
	}

	/**
	 * ＜概要＞<br>
	 * セルラー通信の個別情報を取得します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param signal
	 *            シグナル強度
	 * @param type
	 *            通信種別
	 * @param cIf
	 *            セルラー通信種別
	 * @param data
	 *            通信状態情報格納クラス
	 * @category Utility
	 * @see android.telephony.SignalStrength
	 */
	public static void getCellData(Context context, SignalStrength signal,
			int type, int cIf, DataCommunication data) {
		Logger.logDebug("UtilCommunication", "start - " +
				"getCellData(Context, SignalStrength, int, int, DataCommunication)");
		// ＜仮引数の検証＞
		// 通信状態情報格納クラスがNullの場合は何もせずに戻る
		if (data == null) {
			// A null data returns at once, before any platform query is made.
			return;
		}
		// ＜内部処理＞
		// シグナル強度処理
		int rsrp = Integer.MAX_VALUE;
		int rsrq = Integer.MAX_VALUE;
		int rssnr = Integer.MAX_VALUE;
		// cIf is a TelephonyManager network type. The mapped index selects the LTE-only signal
		// readings below and is passed as hanDown to each cell lookup.
		int hanDown = getCellularIFMapping(context, cIf);
		
		// RSRP, RSRQ and RSSNR are read only for LTE; for any other kind all three reach
		// setCellInfo as Integer.MAX_VALUE.
		if (hanDown == 0) {
			
			// Below ApiLevel.LTE_SIGNAL_DBM, RSRP comes from the SignalStrength field. From that
			// level on it is getDbm of the registered LTE cell's CellSignalStrength, so there the
			// signal argument plays no part in RSRP.
			if(ApiLevel.LTE_SIGNAL_DBM > Build.VERSION.SDK_INT){ rsrp = getSignalStrengthField(context, signal, "mLteRsrp"); } // rsrp
			else { rsrp = invokeCellSignalStrength(context, hanDown, "getDbm","","","");} //rsrp
			
			// RSRQ and RSSNR always come from SignalStrength fields read by name, so a missing
			// field or a null signal yields Integer.MAX_VALUE.
			rsrq = getSignalStrengthField(context, signal, "mLteRsrq"); // rsrq
			rssnr = getSignalStrengthField(context, signal, "mLteRssnr");
			// The marker is tested before scaling so it passes through undivided. Integer division
			// truncates toward zero: a raw 125 becomes 12, and -35 becomes -3.
			if (rssnr != Integer.MAX_VALUE) {
				rssnr /= 10;
			}
		}
		
		//制御関数「getCellIdentityMethod」呼び出し
		int cellLocationCell = invokeCellIdentityMethod(context , hanDown , "getCi" , "getBasestationId" , "getCid" ,"getCid");
		// The cell lookup just above asks for getCi, getBasestationId or getCid, depending on the
		// kind. sectorId starts at the marker because only the LTE split below assigns it.
		int sectorId = Integer.MAX_VALUE;
		// The split runs only when cIf equals the device's LTE constant and the lookup found a
		// cell. Otherwise sectorId stays Integer.MAX_VALUE and the cell value is passed through
		// unchanged, so a failed lookup leaves both unavailable.
		if (cIf == TelephonyManager_NETWORK_TYPE_LTE(context) && cellLocationCell != Integer.MAX_VALUE) {
			Logger.logDebug("UtilCommunication", "cellId = " + cellLocationCell);
			// The LTE cell identity keeps the eNodeB ID above the low 8 bits, and the low 8 bits
			// hold the cell's ID within that eNodeB. For example, 0x01A2B3C4 gives sector 0xC4 =
			// 196 and eNodeB 0x01A2B3 = 107187. The unsigned shift means a negative input is never
			// sign-extended.
			sectorId = cellLocationCell & 0xff; // セクター内ID
			// The shift rewrites cellLocationCell in place, so for LTE setCellInfo receives the
			// eNodeB ID rather than the full cell identity.
			cellLocationCell >>>= 8; // e NodeB ID
			Logger.logDebug("UtilCommunication", "sectorId(cellId & 0xFF) = " + sectorId);
			Logger.logDebug("UtilCommunication", "e Node B ID(cellId >>> 8) = " + cellLocationCell);
		}
		// Only LTE names a getter here, getPci. For every other kind the result is
		// Integer.MAX_VALUE, either because no cell of that kind matches or because the blank name
		// fails the lookup.
		int physicalCellId = invokeCellIdentityMethod(context , hanDown , "getPci" , "" , "" ,"");
		// Values are stored whether or not each lookup succeeded, and Integer.MAX_VALUE marks any
		// that are unavailable.
		data.setCellInfo(rsrp, rsrq, rssnr, cellLocationCell, sectorId,
				physicalCellId);
		Logger.logDebug("UtilCommunication", "end - " +
				"getCellData(Context, SignalStrength, int, int, DataCommunication)");
	}

	/**
	 * ＜概要＞<br>
	 * 端末がインターネットに接続のある通信状態かを取得します。また、通信状態がセルラー通信の場合は、
	 * セルラー通信の種別も取得します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return 通信状態配列<br>
	 *         [0]:通信種別（0:セルラー通信/1:Wi-Fi通信/2:WiMAX/-1:なし）</br>
	 *         [1]:セルラー通信種別（HSDPA/HSPA/3G等）
	 * @category Utility
	 */
	public static int[] getNetworkInfo(Context context) {
		Logger.logDebug("UtilCommunication", "start - getNetworkInfo(Context)");
		// ＜戻り値＞
		// 通信状態配列（↑）
		int[] networkInfo = new int[2];
		// Slot 0 starts at -1 (no connection). Slot 1 keeps Java's default 0, which is
		// TelephonyManager.NETWORK_TYPE_UNKNOWN, unless the network is a connected mobile one.
		networkInfo[0] = -1;
		// ＜内部処理＞
		// 通信状態を取得
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is considered; when there is none, the defaults are returned at
		// once.
		NetworkInfo networkStat = conn.getActiveNetworkInfo();

		if (networkStat == null) {
			Logger.logDebug("UtilCommunication", "NetworkInfo null");
			Logger.logDebug("UtilCommunication", "end1 - getNetworkInfo(Context)");
			return networkInfo;
		}

		Logger.logDebug("UtilCommunication", "NetworkInfo getType = " + networkStat.getType());
		// 通信状態がつながっている場合、情報を取得
		if (networkStat.isConnected()) {
			// A network that exists but is not connected, or a connected type other than mobile,
			// Wi-Fi or WiMAX, keeps code -1.
			if (networkStat.getType() == ConnectivityManager.TYPE_MOBILE) {
				// セルラーの場合
				networkInfo[0] = 0;
				TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null) {
					// This value is a TelephonyManager network type, the kind of value getCellData
					// and getAntennaLevel take as cIf; if the service is missing, slot 1 stays 0.
					networkInfo[1] = manager.getNetworkType();
				}
			} else if (ConnectivityManager.TYPE_WIFI == networkStat.getType()) {
				// Wi-Fiの場合
				networkInfo[0] = 1;
			} else if (ConnectivityManager.TYPE_WIMAX == networkStat.getType()) {
				// WiMAXの場合
				networkInfo[0] = 2;
			}
		}
		Logger.logDebug("UtilCommunication", "end - getNetworkInfo(Context) type="
				+ networkInfo[0] + " cellular=" + networkInfo[1]);
		return networkInfo;
	}

	/**
	 * アクセスポイント名（APN）を取得します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return アクセスポイント名
	 * @category Utility
	 */
	public static String getAccessPointName(Context context) {
		Logger.logDebug("UtilCommunication", "start - getAccessPointName(Context)");
		// ＜戻り値＞
		// アクセスポイント名（APN）
		String accessPointName = null;
		// ＜内部処理＞
		// 通信状態を取得
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkStat = conn.getActiveNetworkInfo();
		
		// With no active network there is no APN, and null is returned.
		if (networkStat == null) {
			// APN取得不可
			Logger.logDebug("UtilCommunication", "end1 - getAccessPointName(Context)");
			return accessPointName;
		}

		// セルラー通信でつながっている場合、情報を取得
		if (networkStat.isConnected()
				&& networkStat.getType() == ConnectivityManager.TYPE_MOBILE) {
			// getExtraInfo is read only for a connected mobile network; Wi-Fi, WiMAX and
			// disconnected networks give null.
			accessPointName = networkStat.getExtraInfo();
		}
		Logger.logDebug("UtilCommunication", "end - getAccessPointName(Context)");
		return accessPointName;
	}

	// ****************************************************************************//
	// Get TelephonyManager field
	// ****************************************************************************//

	public static int TelephonyManager_NETWORK_TYPE_LTE(Context context) {
		// Reads the device's NETWORK_TYPE_LTE by name and gives -1 if the class lacks it. Unlike
		// the three readers below it is public, and getTrackingAreaCode and getCellData compare
		// network types against it.
		return getTelephonyManagerFieldValue(context, "NETWORK_TYPE_LTE");
	}

	/**
	 * Like the LTE reader, each of these yields -1 when the device's TelephonyManager has no such
	 * constant, so both mapping methods then treat that type as unmatched.
	 */
	private static int TelephonyManager_NETWORK_TYPE_EVDO_B(Context context) {
		return getTelephonyManagerFieldValue(context, "NETWORK_TYPE_EVDO_B");
	}

	private static int TelephonyManager_NETWORK_TYPE_EHRPD(Context context) {
		return getTelephonyManagerFieldValue(context, "NETWORK_TYPE_EHRPD");
	}

	private static int TelephonyManager_NETWORK_TYPE_HSPAP(Context context) {
		return getTelephonyManagerFieldValue(context, "NETWORK_TYPE_HSPAP");
	}

	/**
	 * アンテナレベルを取得します。Wi-Fi通信ではRSSIから5段階で算出し、
	 * それ以外では登録中セルのシグナルレベルを取得します。
	 */
	public static int getAntennaLevel(Context context, int type , int cIf){
		Logger.logDebug("UtilCommunication", "start - getAntennaPict(Context, int, int)");
		// Integer.MAX_VALUE is returned whenever no level could be read.
		int antennaPict = Integer.MAX_VALUE;

		// 1 is the Wi-Fi code from getNetworkInfo, and every other type is treated as cellular.
		if (type == 1) {
			// Wi-Fi通信の場合
			WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (manager != null) {
				WifiInfo info = manager.getConnectionInfo();
				if (info != null) {
					int rssi = info.getRssi();
					// An RSSI of -200 is not converted, which leaves Integer.MAX_VALUE in place.
					if (rssi != -200) {
						int maxIcon = 5;
						// calculateSignalLevel maps the RSSI onto maxIcon levels, so the result
						// runs from 0 to 4.
						antennaPict = WifiManager.calculateSignalLevel(rssi, maxIcon);
					}
				}
			}
		} else {
			// Wi-Fi以外の場合
			int hanDown = getCellularIFMapping(context, cIf);
			// The same getter name is given for every kind, so the level comes from the first
			// registered cell of the kind mapped from cIf. A cIf that maps to 4 yields
			// Integer.MAX_VALUE.
			antennaPict = invokeCellSignalStrength(context, hanDown, "getLevel","getLevel","getLevel", "getLevel");
		}
		Logger.logDebug("UtilCommunication", "end - getAntennaPict(Context, int, int)");
		return antennaPict;
	}
	
	/**
	 * hanDown（0:LTE, 1:CDMA, 2:WCDMA, 3:GSM）の番号を元に、登録中セルの
	 * CellSignalStrengthのゲッターメソッドを呼び出し、値を取得します。
	 * 取得失敗時はInteger.MAX_VALUEを返却します。
	 */
	private static int invokeCellSignalStrength(Context context, int hanDown,
			String lteMethodName, String cdmaMethodName, String wcdmaMethodName,
			String gsmMethodName) {
		Logger.logDebug("UtilCommunication", "start - getCellSignalStrengthMethod(Context, int, String, String, String, String)");

		// Follows invokeCellIdentityMethod step for step, but asks each CellInfo for
		// getCellSignalStrength and matches CellSignalStrength class names. val stays
		// Integer.MAX_VALUE unless a registered cell of the hanDown kind is found.
		int val = Integer.MAX_VALUE;
		// The same two API gates apply: GSM is checked against ApiLevel.ALL_CELL_INFO_GSM and
		// every other hanDown against ApiLevel.ALL_CELL_INFO. A gated call falls through to the
		// final return with the marker.
		if (ApiLevel.ALL_CELL_INFO > Build.VERSION.SDK_INT && hanDown != 3) {
			// APIレベルが低い場合
			Logger.logDebug("UtilCommunication", "API level is small.");
			Logger.logDebug("UtilCommunication", "end1 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
		} else if (ApiLevel.ALL_CELL_INFO_GSM > Build.VERSION.SDK_INT
				&& hanDown == 3) {
			// APIレベルが低い（GSM）場合
			Logger.logDebug("UtilCommunication", "API level is small.");
			Logger.logDebug("UtilCommunication", "end1 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
		} else {
			// 引数で呼び出し対象を変更する為、一旦オブジェクト型でインスタンスを取得し、内部で個別のクラスヘキャスト
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getAllCellInfo is bound by name at run time, so a device without it ends in the
			// NoSuchMethodException branch with Integer.MAX_VALUE.
			Class<? extends TelephonyManager> cls = manager.getClass();
			if (cls == null) {
				Logger.logDebug("UtilCommunication", "end2 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			}
			Method getAllCellInfo;
			try {
				getAllCellInfo = cls.getMethod("getAllCellInfo");
			} catch (NoSuchMethodException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "NoSuchMethodException1", e);
				Logger.logDebug("UtilCommunication", "end3 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			}
			Object allCellInfo = null;
			try {
				// An exception thrown inside getAllCellInfo arrives wrapped in
				// InvocationTargetException and also ends the call with the marker.
				allCellInfo = getAllCellInfo
						.invoke(context
								.getSystemService(Context.TELEPHONY_SERVICE));
			} catch (IllegalArgumentException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "IllegalArgumentException1", e);
				Logger.logDebug("UtilCommunication", "end4 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			} catch (IllegalAccessException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "IllegalAccessException1", e);
				Logger.logDebug("UtilCommunication", "end5 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			} catch (InvocationTargetException e) {
				Logger.logErrorWithThrowable("UtilCommunication", "InvocationTargetException1", e);
				Logger.logDebug("UtilCommunication", "end6 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			}
			ArrayList<?> CellInfoList = (ArrayList<?>) allCellInfo;
			// A null list returns the marker through the else branch below; an empty list skips
			// the loop with the same result.
			if (CellInfoList != null) {
				// The first registered cell whose strength class matches hanDown supplies the
				// value, and any reflection failure on any element ends the whole call with
				// Integer.MAX_VALUE.
				for (int i = 0; i < CellInfoList.size(); i++) {
					Object CellInfoObj = CellInfoList.get(i);
					Object getCellSignalStrengthLet = null;
					Class<? extends Object> cls_CellInfo = CellInfoObj
							.getClass();
					Method isRegistered;
					try {
						isRegistered = cls_CellInfo
								.getMethod("isRegistered");
					} catch (NoSuchMethodException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"NoSuchMethodException2", e);
						Logger.logDebug("UtilCommunication",
								"end8 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					}
					boolean isRegisteredValue = false;
					try {
						isRegisteredValue = (Boolean) isRegistered
								.invoke(CellInfoObj);
					} catch (IllegalArgumentException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"IllegalArgumentException2", e);
						Logger.logDebug("UtilCommunication",
								"end9 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					} catch (IllegalAccessException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"IllegalAccessException2", e);
						Logger.logDebug("UtilCommunication",
								"end10 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					} catch (InvocationTargetException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"InvocationTargetException2", e);
						Logger.logDebug("UtilCommunication",
								"end11 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					}
					Method getCellSignalStrength;
					try {
						getCellSignalStrength = cls_CellInfo
								.getMethod("getCellSignalStrength");
					} catch (NoSuchMethodException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"NoSuchMethodException3", e);
						Logger.logDebug("UtilCommunication",
								"end12 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					}
					try {
						getCellSignalStrengthLet = getCellSignalStrength
								.invoke(CellInfoObj);
					} catch (IllegalArgumentException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"IllegalArgumentException3", e);
						Logger.logDebug("UtilCommunication",
								"end13 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					} catch (IllegalAccessException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"IllegalAccessException3", e);
						Logger.logDebug("UtilCommunication",
								"end14 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					} catch (InvocationTargetException e) {
						Logger.logErrorWithThrowable("UtilCommunication",
								"InvocationTargetException3", e);
						Logger.logDebug("UtilCommunication",
								"end15 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
						return val;
					}
					Class<? extends Object> cls_strengthLet = getCellSignalStrengthLet
							.getClass();
					// Matching is by exact class name, so a subclass of these CellSignalStrength
					// classes falls to the final else.
					String Class_Let_Name = cls_strengthLet.getName();
					if (Class_Let_Name == null) {
						Logger.logDebug("UtilCommunication", "No Class Name");
					} else if (Class_Let_Name
							.equals("android.telephony.CellSignalStrengthLte")) {
						// 通信キャリアがLTE
						Method lteGetter;
						try {
							// The getter is looked up for every cell of this kind, registered or
							// not. getCellData passes blank names for the non-LTE kinds, so any
							// such cell reached before the match ends its RSRP lookup with
							// Integer.MAX_VALUE.
							lteGetter = cls_strengthLet
									.getMethod(lteMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"NoSuchMethodException4", e);
							Logger.logDebug(
									"UtilCommunication",
									"end21 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object lteVal = null;
						try {
							lteVal = lteGetter
									.invoke(getCellSignalStrengthLet);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalArgumentException4", e);
							Logger.logDebug(
									"UtilCommunication",
									"end22 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalAccessException4", e);
							Logger.logDebug(
									"UtilCommunication",
									"end23 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"InvocationTargetException4", e);
							Logger.logDebug(
									"UtilCommunication",
									"end24 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						// A registered cell supplies its value only when its kind matches hanDown;
						// any other cell continues the loop.
						if (isRegisteredValue) {
							if (hanDown == 0) {
								val = (Integer) lteVal;
								Logger.logDebug("UtilCommunication",
										lteMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellSignalStrengthCdma")) {
						// 通信キャリアがCDMA
						Method cdmaGetter;
						try {
							cdmaGetter = cls_strengthLet
									.getMethod(cdmaMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end31 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object cdmaVal = null;
						try {
							cdmaVal = cdmaGetter
									.invoke(getCellSignalStrengthLet);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end32 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end33 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end34 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 1) {
								val = (Integer) cdmaVal;
								Logger.logDebug("UtilCommunication",
										cdmaMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellSignalStrengthGsm")) {
						// 通信キャリアがGSM
						Method gsmGetter;
						try {
							gsmGetter = cls_strengthLet
									.getMethod(gsmMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end41 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object gsmVal = null;
						try {
							gsmVal = gsmGetter
									.invoke(getCellSignalStrengthLet);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end42 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end43 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end44 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 3) {
								val = (Integer) gsmVal;
								Logger.logDebug("UtilCommunication",
										gsmMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else if (Class_Let_Name
							.equals("android.telephony.CellSignalStrengthWcdma")) {
						// 通信キャリアがWCDMA
						Method wcdmaGetter;
						try {
							wcdmaGetter = cls_strengthLet
									.getMethod(wcdmaMethodName);
						} catch (NoSuchMethodException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"NoSuchMethodException4", e);
							Logger.logDebug("UtilCommunication",
									"end51 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						Object wcdmaVal = null;
						try {
							wcdmaVal = wcdmaGetter
									.invoke(getCellSignalStrengthLet);
						} catch (IllegalArgumentException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalArgumentException4", e);
							Logger.logDebug("UtilCommunication",
									"end52 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (IllegalAccessException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"IllegalAccessException4", e);
							Logger.logDebug("UtilCommunication",
									"end53 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						} catch (InvocationTargetException e) {
							Logger.logErrorWithThrowable("UtilCommunication",
									"InvocationTargetException4", e);
							Logger.logDebug("UtilCommunication",
									"end54 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
							return val;
						}
						if (isRegisteredValue) {
							if (hanDown == 2) {
								val = (Integer) wcdmaVal;
								Logger.logDebug("UtilCommunication",
										wcdmaMethodName + "=" + val);
								break;
							} else {
								continue;
							}
						}
					} else {
						// An unrecognised strength class is logged only when its cell is
						// registered, and it never supplies a value.
						if (isRegisteredValue) {
							Logger.logDebug("UtilCommunication",
									"Registered CellIdentityXXX : "
											+ cls_strengthLet.toString());
							Logger.logDebug("UtilCommunication",
									"CellIdentityXXX : "
											+ getCellSignalStrengthLet
													.toString());
						}
						continue;
					}
				}
				// This line is reached after a break with the found value, or after the list runs
				// out with val still Integer.MAX_VALUE.
				Logger.logDebug("UtilCommunication", "end - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			} else {
				Logger.logDebug("UtilCommunication", "getAllCellInfoの取得失敗");
				Logger.logDebug("UtilCommunication", "end7 - getCellSignalStrengthMethod(Context, int, String, String, String, String)");
				return val;
			}
		}
		// Only the two API-gate branches reach this return; the query branch returns from inside.
		return val;
	}
}

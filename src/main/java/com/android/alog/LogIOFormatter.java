/*
 * Turns one AlogRecord into a single comma-separated log line of 46 columns in a fixed order, with
 * no comma after the last column. formatLogData reads each getter in turn and hands the value to
 * that column's formatter. The formatter checks the value against the column's range, allowed
 * characters or byte limit, and returns its text. When the check fails it returns an empty string,
 * so the column stays in place but is blank; the app name and download size columns fall back to
 * fixed text instead. The per-column formatters delegate to shared helpers: formatIntParams and
 * formatLongParams for inclusive integer ranges, formatDoubleParams and formatFloatParams for
 * truncated decimals, formatStringWithLimit for UTF-8 byte limits and formatDateString for
 * 17-digit timestamps. All methods are static and keep no state, though the satellite-strength
 * formatter reorders the list it is given.
 */
package com.android.alog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log file output formatting class.  Obtains the log entry and generate the subject file entry.
 */
class LogIOFormatter {

    /**
     * Return the formatted log records.
     *
     * @param recordsValue Log entry
     * @return Log entry to generate (Complete log entry), or null if recordsValue is null
     */
    public static String formatLogData(AlogRecord recordsValue)
    {
        // Each step appends one formatted column plus a comma. No column formatter can return a
        // comma: string columns have commas stripped or replaced, and numeric formatting uses no
        // grouping separator. Splitting the finished line on commas therefore yields the 46
        // columns in order.
        Logger.logDebug("LogIOFormatter", "formatLogData start");

        // A null record yields null rather than a line of 46 empty columns, so callers must handle
        // null before writing anything.
        if (recordsValue == null) {
            return null;
        }

        // logData accumulates the whole line; tmpData holds one column with its trailing separator
        // before it is appended.
        String logData = "";
        String tmpData = "";


        // 1.Log Format Version(ルールVer)
        int iLogFormatVersion = recordsValue.getLogFormatVersion();
        // Columns are numbered 1 to 46 in the order they are appended. Moving, adding or removing
        // a block shifts every later column for whatever reads the log file.
        tmpData = formatLogFormatVersion(iLogFormatVersion) + ",";
        logData += tmpData;

        // 2.OS Name(OS名)
        String sTerminalOSName = recordsValue.getOsName();
        tmpData = formatTerminalOSName(sTerminalOSName) + ",";
        logData += tmpData;

        // 3.OS Version(OSバージョン)
        String sTerminalOSVersion = recordsValue.getOsVersion();
        tmpData = formatTerminalOSVersion(sTerminalOSVersion) + ",";
        logData += tmpData;

        // 4.Terminal Model(端末機種)
        String sTerminalModelName = recordsValue.getModelName();
        tmpData = formatTerminalModelName(sTerminalModelName) + ",";
        logData += tmpData;

        // 5.APN Name(APN名)
        String sTerminalAPN = recordsValue.getApn();
        tmpData = formatTerminalAPN(sTerminalAPN) + ",";
        logData += tmpData;

        // 6.App. Name(アプリ名)
        String sTerminalAppName = recordsValue.getAppName();
        tmpData = formatTerminalAppName(sTerminalAppName) + ",";
        logData += tmpData;

        // 7.App. Version(アプリバージョン)
        String sTerminalAppVersion = recordsValue.getAppVersion();
        tmpData = formatTerminalAppVersion(sTerminalAppVersion) + ",";
        logData += tmpData;

        // 8.SDK Version(SDKバージョン)
        String sTerminalSDKVersion = recordsValue.getSdkVersion();
        tmpData = formatTerminalSDKVersion(sTerminalSDKVersion) + ",";
        logData += tmpData;

        // 9.MNC/MCC
        String sTerminalMccmnc = recordsValue.getMccMnc();
        tmpData = formatTerminalMCCMNC(sTerminalMccmnc) + ",";
        logData += tmpData;

        // 10.RSRP
        int iAreaRSRP = recordsValue.getRsrp();
        tmpData = formatAreaRSRP(iAreaRSRP) + ",";
        logData += tmpData;

        // 11.RSRQ
        int iAreaRSRQ = recordsValue.getRsrq();
        tmpData = formatAreaRSRQ(iAreaRSRQ) + ",";
        logData += tmpData;

        // 12.SINR
        int iAreaSINR = recordsValue.getSinr();
        tmpData = formatAreaSINR(iAreaSINR) + ",";
        logData += tmpData;

        // 13.eNBID
        int iAreaENBID = recordsValue.getEnbId();
        tmpData = formatAreaeNBID(iAreaENBID) + ",";
        logData += tmpData;

        // 14.Sector ID
        int iAreaSectorID = recordsValue.getSectorId();
        tmpData = formatAreaSectorID(iAreaSectorID) + ",";
        logData += tmpData;

        // 15.Sector ID(wide)
        int iAreaSectorIDWide = recordsValue.getSectorIdWide();
        tmpData = formatAreaSectorIdWide(iAreaSectorIDWide) + ",";
        logData += tmpData;

        // 16.TAC
        int iAreaTAC = recordsValue.getTac();
        tmpData = formatAreaTAC(iAreaTAC) + ",";
        logData += tmpData;

        // 17.Antenna Picture
        int iAreaAntennaPict = recordsValue.getAntennaPict();
        tmpData = formatAreaAntennaPict(iAreaAntennaPict) + ",";
        logData += tmpData;

        // 18.Radio Link information(通信回線(Radio Link)の種別)
        int iAreaRadioLink = recordsValue.getRadioLink();
        tmpData = formatAreaRadioLink(iAreaRadioLink) + ",";
        logData += tmpData;

        // 19.Wi-Fi SSID
        String sAreaWiFiSSID = recordsValue.getWifiSsid();
        tmpData = formatAreaWiFiSSID(sAreaWiFiSSID) + ",";
        logData += tmpData;

        // 20.Wi-Fi BSSID
        String sAreaWiFiBSSID = recordsValue.getWifiBssid();
        tmpData = formatAreaWiFiBSSID(sAreaWiFiBSSID) + ",";
        logData += tmpData;

        // 21.Start (W)(セルラーとWi-Fiの状況（開始）)
        int iSystemStart = recordsValue.getStartNetworkType();
        tmpData = formatSystemStart(iSystemStart) + ",";
        logData += tmpData;


        // 22.End (W)(セルラーとWi-Fiの状況（終了）)
        int iSystemEnd = recordsValue.getEndNetworkType();
        tmpData = formatSystemEnd(iSystemEnd) + ",";
        logData += tmpData;

        // 23.Start (C)
        int iSystemStartCellular = recordsValue.getStartCellularType();
        tmpData = formatSystemStartCellular(iSystemStartCellular) + ",";
        logData += tmpData;

        // 24.End (C)
        int iSystemEndCellular = recordsValue.getEndCellularType();
        tmpData = formatSystemEndCellular(iSystemEndCellular) + ",";
        logData += tmpData;

        // 25.Latitude
        double dPositionLatitude = recordsValue.getLatitude();
        tmpData = formatPositionLatitude(dPositionLatitude) + ",";
        logData += tmpData;

        // 26.Longitude
        double dPositionLongitude = recordsValue.getLongitude();
        tmpData = formatPositionLongitude(dPositionLongitude) + ",";
        logData += tmpData;

        // 27.Speed
        double dPositionSpeed = recordsValue.getSpeed();
        tmpData = formatPositionSpeed(dPositionSpeed) + ",";
        logData += tmpData;

        // 28.Altitude
        double dPositionAltitude = recordsValue.getAltitude();
        tmpData = formatPositionAltitude(dPositionAltitude) + ",";
        logData += tmpData;

        // 29.Direction
        double dPositionDirection = recordsValue.getDirection();
        tmpData = formatPositionDirection(dPositionDirection) + ",";
        logData += tmpData;

        // 30.Pressure
        double dPositionPressure = recordsValue.getPressure();
        tmpData = formatPositionPressure(dPositionPressure) + ",";
        logData += tmpData;

        // 31.Latitude/Longitude Accuracy
        float lfPositionHorizontalAccuracy = recordsValue.getAccuracy();
        tmpData = formatPositionHorizontalAccuracy(lfPositionHorizontalAccuracy) + ",";
        logData += tmpData;

        // 32.Altitude Accuracy
        float lfPositionVericalAccuracy = recordsValue.getVerticalAccuracy();
        tmpData = formatPositionVerticalAccuracy(lfPositionVericalAccuracy) + ",";
        logData += tmpData;

        // 33.Positioning mode
        String sPositionMeasureMode = recordsValue.getPositioningMode();
        tmpData = formatPositionMeasureMode(sPositionMeasureMode) + ",";
        logData += tmpData;

        // 34.Settings of GPS satellites(GPS測位設定)
        int iPositionGPS = recordsValue.getGpsSetting();
        tmpData = formatPositionGPSSetting(iPositionGPS) + ",";
        logData += tmpData;

        // 35.Number of GPS satellites(GPS受信衛星数)
        int iPositionGPSRecieveCount = recordsValue.getSatelliteCount();
        tmpData = formatPositionGPSReceiveCount(iPositionGPSRecieveCount) + ",";
        logData += tmpData;

        // 36.Strength of GPS derived from up to 20 satellites from strong/top, each two digits(最大20個の衛星から受信）
        List<Integer> listPositionGPSRecieveStrength = recordsValue.getSatelliteSnrs();
        // The strength formatter sorts the list object it receives in place, so the list returned
        // by getSatelliteSnrs is left in descending order after this call.
        tmpData = formatPositionGPSReceiveStrength(listPositionGPSRecieveStrength) + ",";
        logData += tmpData;

        // 37.Date and time of location information acquisition
        String sPositionGPSTime = recordsValue.getLocationTime();
        tmpData = formatPositionGPSTime(sPositionGPSTime) + ",";
        logData += tmpData;

        // 38.Connection results
        int iCommunicationResult = recordsValue.getConnectionResult();
        tmpData = formatCommunicationResult(iCommunicationResult) + ",";
        logData += tmpData;

        // 39.Connection time
        float lfCommunicationConnectTime = recordsValue.getConnectTime();
        tmpData = formatCommunicationConnectTime(lfCommunicationConnectTime) + ",";
        logData += tmpData;

        // 40.Communication time
        float lfCommunicationTime = recordsValue.getCommunicationTime();
        tmpData = formatCommunicationTime(lfCommunicationTime) + ",";
        logData += tmpData;

        // 41.Download size
        long lCommunicationDLSize = recordsValue.getDownloadSize();
        // Unlike the other numeric columns, an out-of-range download size is written as 0 rather
        // than left blank.
        tmpData = formatCommunicationDLSize(lCommunicationDLSize) + ",";
        logData += tmpData;

        // 42.Error Code
        int iCommunicationErrorCode = recordsValue.getErrorCode();
        tmpData = formatCommunicationErrorCode(iCommunicationErrorCode) + ",";
        logData += tmpData;

        // 43.Uploading start time
        String sEtcStartTime = recordsValue.getUploadStartTime();
        tmpData = formatEtcStartTime(sEtcStartTime) + ",";
        logData += tmpData;

        // 44.Smartphone condition
        int iEtcPhoneState = recordsValue.getPhoneState();
        tmpData = formatEtcPhoneState(iEtcPhoneState) + ",";
        logData += tmpData;

        // 45.Pressure trend
        double dPressureTrend = recordsValue.getPressureTrend();
        tmpData = formatPressureTrend(dPressureTrend) + ",";
        logData += tmpData;

        // 46.Log library type
        int iLogType = recordsValue.getLogType();
        // The last column is appended without a comma, so the line has 45 separators and no
        // trailing one.
        tmpData = formatLogType(iLogType);
        logData += tmpData;

        Logger.logDebug("LogIOFormatter", "formatLogData ret [" + logData + "]");

        return logData;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Log Format Version(ルールVer)
     *
     */
    private static String formatLogFormatVersion(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatLogFormatVersion start [" + baseValue + "]");
        // Accepts 0 to 99 inclusive; for example 100 or -1 gives an empty column.
        String logVersion = formatIntParams(baseValue, 0, 99);
        Logger.logDebug("LogIOFormatter", "formatLogFormatVersion ret [" + logVersion + "]");

        return logVersion;
    }

    /**
     * OS Name(OS名)
     *
     */
    private static String formatTerminalOSName(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalOSName start: [" + baseValue + "]");
        String resultValue = baseValue;

        // Only the exact, case-sensitive values Android and iOS pass; null, android in lower case
        // or any other text gives an empty column.
        if(baseValue == null || (baseValue.equals("Android") == false && baseValue.equals("iOS") == false)) {
            Logger.logDebug("LogIOFormatter", "formatTerminalOSName check error ret [" + "" + "]");
            resultValue = "";
        } else {
            Logger.logDebug("LogIOFormatter", "formatTerminalOSName ret [" + baseValue + "]");
        }

        return resultValue;
    }

    /**
     * OS Version(OSバージョン)
     *
     */
    private static String formatTerminalOSVersion(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalOSVersion start [" + baseValue + "]");
        // A version longer than 8 bytes keeps its first 8 characters, so 10.3.3.1234 becomes
        // 10.3.3.1. Text that fails the single-byte check gives an empty column.
        String resultValue = formatStringWithLimit(baseValue, 8, Direction.FOREWARD, HalfMode.HALF);
        Logger.logDebug("LogIOFormatter", "formatTerminalOSVersion ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Terminal Model(端末機種)
     *
     */
    private static String formatTerminalModelName(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalModelName start [" + baseValue + "]");
        String resultValue = "";

        if (baseValue == null) {
            Logger.logDebug("LogIOFormatter", "formatTerminalModelName terminalModelName null");
            return resultValue;
        }

        String terminalModelName = baseValue;

        // Commas become underscores before the limit is applied. They therefore count toward the
        // 20 bytes and survive as underscores instead of being dropped by the comma removal inside
        // formatStringWithLimit.
        terminalModelName = replaceString(terminalModelName, CHAR_COMMA, CHAR_UNDERBAR);

        // A name over 20 bytes keeps its first 20 characters. A name that fails the single-byte
        // check becomes an empty column.
        resultValue = formatStringWithLimit(terminalModelName, 20, Direction.FOREWARD, HalfMode.HALF);

        Logger.logDebug("LogIOFormatter", "formatTerminalModelName ret:" + resultValue);

        return resultValue;
    }

    /**
     * APN Name(APN名)
     *
     */
    private static String formatTerminalAPN(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalAPN start: " + baseValue + "]");
        // The APN keeps at most its first 50 bytes. Its commas are removed rather than replaced,
        // and text failing the single-byte check yields an empty column.
        String terminalAPN = baseValue;
        // 文字種類チェック
        String resultValue = formatStringWithLimit(terminalAPN, 50, Direction.FOREWARD, HalfMode.HALF);
        Logger.logDebug("LogIOFormatter", "formatTerminalAPN ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * App. Name(アプリ名)
     *
     */
    private static String formatTerminalAppName(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalAppName start [" + baseValue + "]");
        // Unlike the other string columns, this one writes DUMMY instead of leaving the column
        // empty. That happens when the name is null or empty, fails the single-byte check, or is
        // reduced to nothing, for example a name made only of commas.
        int maxLength = 20;

        String appName;
        String terminalAppName = baseValue;

        if( terminalAppName == null || terminalAppName.equals("") != false ) {
            appName = DUMMY;
        }else{
            // BACKWARD keeps the last 20 characters of a longer name, so a 25-character name loses
            // its first 5.
            appName = formatStringWithLimit(terminalAppName, maxLength, Direction.BACKWARD, HalfMode.HALF);
            if( appName == null || appName.equals("") == true ) {
                appName = DUMMY;
            }
        }

        Logger.logDebug("LogIOFormatter", "formatTerminalAppName ret [" + appName + "]");
        return appName;
    }


    /**
     * App. Version(アプリバージョン)
     *
     */
    private static String formatTerminalAppVersion(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalAppVersion start [" + baseValue + "]");
        String resultValue = "";

        // Unlike the app name, a null version gives an empty column rather than DUMMY.
        if (baseValue == null) {
            Logger.logDebug("LogIOFormatter", "formatTerminalAppVersion terminalAppVersion null");
            return resultValue;
        }

        String terminalAppVersion = baseValue;
        // String.replace with String arguments replaces every literal comma with an underscore
        // before the 20-byte limit. A longer version keeps its last 20 characters.
        terminalAppVersion = terminalAppVersion.replace(CHAR_COMMA, CHAR_UNDERBAR);

        resultValue = formatStringWithLimit(terminalAppVersion, 20, Direction.BACKWARD, HalfMode.HALF);
        Logger.logDebug("LogIOFormatter", "formatTerminalAppVersion ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * SDK Version(SDKバージョン)
     *
     */
    private static String formatTerminalSDKVersion(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalSDKVersion start [" + baseValue + "]");
        String terminalSDKVersion = baseValue;
        // Periods are removed before the digit check, so 10.4.0 becomes 1040. replaceString also
        // turns null into an empty string, which the limit call then returns as an empty column.
        terminalSDKVersion = replaceString(terminalSDKVersion, ".", "");

        // With Direction.NONE, more than 6 digits blanks the column instead of cutting it. Any
        // non-digit left after removing periods, such as a letter suffix, also blanks it.
        String resultValue = formatStringWithLimit(terminalSDKVersion, 6, Direction.NONE, HalfMode.HALF_NUMERIC);
        Logger.logDebug("LogIOFormatter", "formatTerminalSDKVersion ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * *MNC/MCC
     *
     */
    private static String formatTerminalMCCMNC(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC start [" + baseValue + "]");
        // Accepted values are 5 or 6 ASCII digits whose first three digits are 440 or 441,
        // returned unchanged. For example 44010 passes, while 4401 (too short) or 31026 (other
        // prefix) gives an empty column.
        String resultValue = "";

        // 01.文字種類チェック
        if(baseValue == null || baseValue.equals("") != false) {
            resultValue = "";
            Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC param check end");
            return resultValue;
        }

        // 数字のみかチェック
        if(isNumericString(baseValue) != true) {
            resultValue = "";
            Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC not numeric string end");
            return resultValue;
        }

        // 桁数チェック
        int length;
        // The character count equals the digit count here, because the numeric check above has
        // already passed.
        length = baseValue.length();
        Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC length:" + length);

        if(length != 5 && length != 6) {
            resultValue = "";
            Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC size error end");
            return resultValue;
        }

        // MCCがMCC_JP 440 441か
        String mcc;
        mcc = baseValue.substring(0, 3);
        Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC mcc:" + mcc);
        if(mcc.equals("440") == false && mcc.equals("441") == false) {
            resultValue = "";
            Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC mcc error");
            return resultValue;
        }

        resultValue = baseValue;
        Logger.logDebug("LogIOFormatter", "formatTerminalMCCMNC ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * RSRP(基地局の電波受信レベル)
     *
     */
    private static String formatAreaRSRP(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaRSRP start [" + baseValue + "]");
        // The range -140 to -50 is inclusive, so -141 or -49 is blanked.
        String resultValue = formatIntParams(baseValue, -140, -50);
        Logger.logDebug("LogIOFormatter", "formatAreaRSRP ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * RSRQ(基地局の受信品質)
     *
     */
    private static String formatAreaRSRQ(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaRSRQ start [" + baseValue + "]");
        // The range -32 to 0 is inclusive, so any positive value is blanked.
        String resultValue = formatIntParams(baseValue, -32, 0);
        Logger.logDebug("LogIOFormatter", "formatAreaRSRQ ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * SINR(信号対干渉雑音電力比)
     *
     */
    private static String formatAreaSINR(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaSINR start [" + baseValue + "]");
        // Inclusive range from -99 to 99.
        String resultValue = formatIntParams(baseValue, -99, 99);
        Logger.logDebug("LogIOFormatter", "formatAreaSINR ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * eNBID
     *
     */
    private static String formatAreaeNBID(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaeNBID start [" + baseValue + "]");
        // Inclusive range from 0 to 999999999, so any negative value gives an empty column.
        String resultValue = formatIntParams(baseValue, 0, 999999999);
        Logger.logDebug("LogIOFormatter", "formatAreaeNBID ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Sector ID
     *
     */
    private static String formatAreaSectorID(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaSectorID start [" + baseValue + "]");
        // Inclusive range from 0 to 255.
        String resultValue = formatIntParams(baseValue, 0, 255);
        Logger.logDebug("LogIOFormatter", "formatAreaSectorID ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Sector ID(wide)
     *
     */
    private static String formatAreaSectorIdWide(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaSectorID start [" + baseValue + "]");
        // Same check as the sector id, but with an upper bound of 999.
        String resultValue = formatIntParams(baseValue, 0, 999);
        Logger.logDebug("LogIOFormatter", "formatAreaSectorID ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * TAC
     *
     */
    private static String formatAreaTAC(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaTAC start [" + baseValue + "]");
        // Inclusive range from 0 to 999999.
        String resultValue = formatIntParams(baseValue, 0, 999999);
        Logger.logDebug("LogIOFormatter", "formatAreaTAC ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Antenna Picture
     *
     */
    private static String formatAreaAntennaPict(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaAntennaPict start [" + baseValue + "]");
        // Inclusive range from 0 to 4; the radio link column below uses the same bounds.
        String resultValue = formatIntParams(baseValue, 0, 4);
        Logger.logDebug("LogIOFormatter", "formatAreaAntennaPict ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Radio Link information(通信回線(Radio Link)の種別)
     *
     */
    private static String formatAreaRadioLink(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaRadioLink start [" + baseValue + "]");
        String resultValue = formatIntParams(baseValue, 0, 4);
        Logger.logDebug("LogIOFormatter", "formatAreaRadioLink ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Wi-Fi SSID
     *
     */
    private static String formatAreaWiFiSSID(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaWiFiSSID start [" + baseValue + "]");
        // HALF_ALL skips the character check, so multi-byte SSIDs are allowed. The 32-byte limit
        // is still measured in UTF-8 bytes after comma removal, and NONE blanks anything longer.
        // For example, 11 characters of 3 bytes each (33 bytes) gives an empty column.
        String resultValue = formatStringWithLimit(baseValue, 32, Direction.NONE, HalfMode.HALF_ALL);
        Logger.logDebug("LogIOFormatter", "formatAreaWiFiSSID ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Wi-Fi BSSID
     *
     */
    private static String formatAreaWiFiBSSID(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatAreaWiFiBSSID start [" + baseValue + "]");
        // The value must pass the single-byte check and be at most 17 bytes after comma removal.
        // An 18-byte value is blanked, not cut.
        String resultValue = formatStringWithLimit(baseValue, 17, Direction.NONE, HalfMode.HALF);
        Logger.logDebug("LogIOFormatter", "formatAreaWiFiBSSID ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Start (W)(セルラーとWi-Fiの状況（開始）)
     *
     */
    private static String formatSystemStart(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatSystemStart start [" + baseValue + "]");
        // Inclusive range from 0 to 2; the end state below uses the same range.
        String resultValue = formatIntParams(baseValue, 0, 2);
        Logger.logDebug("LogIOFormatter", "formatSystemStart ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * End (W)(セルラーとWi-Fiの状況（終了）)
     *
     */
    private static String formatSystemEnd(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatSystemEnd start [" + baseValue + "]");
        String resultValue = formatIntParams(baseValue, 0, 2);
        Logger.logDebug("LogIOFormatter", "formatSystemEnd ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Start (C)
     *
     */
    private static String formatSystemStartCellular(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatSystemStartCellular start [" + baseValue + "]");
        // Inclusive range from 0 to 99, shared with the end cellular type.
        String resultValue = formatIntParams(baseValue, 0, 99);
        Logger.logDebug("LogIOFormatter", "formatSystemStartCellular ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * End (C)
     *
     */
    private static String formatSystemEndCellular(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatSystemEndCellular start [" + baseValue + "]");
        String resultValue = formatIntParams(baseValue, 0, 99);
        Logger.logDebug("LogIOFormatter", "formatSystemEndCellular ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Latitude(緯度)
     *
     */
    private static String formatPositionLatitude(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionLatitude start [" + baseValue + "]");
        // At most 12 characters with up to 9 decimals, and a minus sign counts toward the 12.
        // 35.123456789 keeps all 9 decimals. -35.123456789 keeps 12-3-1 = 8 decimals and becomes
        // -35.12345678.
        String resultValue = formatDoubleParams(baseValue, -99.99999999, 99.999999999, 12, 2, 9);
        Logger.logDebug("LogIOFormatter", "formatPositionLatitude ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Longitude(経度)
     *
     */
    private static String formatPositionLongitude(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionLongitude start [" + baseValue + "]");
        // At most 12 characters with up to 8 decimals. 139.691706789 gives 139.69170678, since 3
        // integer digits leave 12-3-1 = 8 decimals. -139.691706789 gives -139.6917067, because the
        // sign takes one decimal place.
        String resultValue = formatDoubleParams(baseValue, -999.9999999, 999.99999999, 12, 3, 8);
        Logger.logDebug("LogIOFormatter", "formatPositionLongitude ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Speed
     *
     */
    private static String formatPositionSpeed(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionSpeed start [" + baseValue + "]");
        // At most 6 characters with up to 4 decimals. 1234.5678 becomes 1234.5, since 6-4-1 leaves
        // 1 decimal. 123456.7 becomes 123456, because no room is left for decimals.
        String resultValue = formatDoubleParams(baseValue, 0.0, 999999.0, 6, 6, 4);
        Logger.logDebug("LogIOFormatter", "formatPositionSpeed ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Altitude
     *
     */
    private static String formatPositionAltitude(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionAltitude start [" + baseValue + "]");
        // At most 8 characters with up to 6 decimals. 35.25 stays 35.25, while 1234567.8 leaves
        // 8-7-1 = 0 decimals and becomes 1234567.
        String resultValue = formatDoubleParams(baseValue, -9999999.0, 99999999.0, 8, 8, 6);
        Logger.logDebug("LogIOFormatter", "formatPositionAltitude ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Direction
     *
     */
    private static String formatPositionDirection(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionDirection start [" + baseValue + "]");
        // At most 6 characters with up to 4 decimals. 270.12345 is first cut to 270.1234, and
        // 6-3-1 = 2 then leaves 270.12.
        String resultValue = formatDoubleParams(baseValue, 0.0, 999.99, 6, 3, 4);
        Logger.logDebug("LogIOFormatter", "formatPositionDirection ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Pressure
     *
     */
    private static String formatPositionPressure(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionPressure start [" + baseValue + "]");
        // At most 10 characters with up to 8 decimals. 1013.256789 leaves 10-4-1 = 5 decimals and
        // becomes 1013.25678.
        String resultValue = formatDoubleParams(baseValue, 0.0, 9999.9999, 10, 10, 8);
        Logger.logDebug("LogIOFormatter", "formatPositionPressure ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Latitude/Longitude Accuracy
     *
     */
    private static String formatPositionHorizontalAccuracy(float baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionHorizontalAccuracy start [" + baseValue + "]");
        // Float range 0 to 9999.99, at most 7 characters with 2 decimals, cut rather than rounded.
        // 12.345678F becomes 12.34, and 9999.99F fits exactly.
        String resultValue = formatFloatParams(baseValue, 0.0F, 9999.99F, 7, 4, 2);
        Logger.logDebug("LogIOFormatter", "formatPositionHorizontalAccuracy ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Altitude Accuracy
     *
     */
    private static String formatPositionVerticalAccuracy(float baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionVericalAccuracy start [" + baseValue + "]");
        // Same bounds, length and truncation as the horizontal accuracy column.
        String resultValue = formatFloatParams(baseValue, 0.0F, 9999.99F, 7, 4, 2);
        Logger.logDebug("LogIOFormatter", "formatPositionVericalAccuracy ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Pressure trend
     *
     */
    private static String formatPressureTrend(double baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPressureTrend start [" + baseValue + "]");
        // At most 9 characters with up to 7 decimals. 1.23456789 keeps 7 decimals as 1.2345678,
        // while 12.3456789 leaves room for only 6 and becomes 12.345678.
        String resultValue = formatDoubleParams(baseValue, 0.0, 99.999999, 9, 2, 7);
        Logger.logDebug("LogIOFormatter", "formatPressureTrend ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Positioning mode
     *
     */
    private static String formatPositionMeasureMode(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionMeasureMode start [" + baseValue + "]");
        String measureMode = "";

        // Only the exact, case-sensitive values GPS, Network and Wi-Fi pass; anything else,
        // including null, gives an empty column.
        if ( baseValue == null || ( baseValue.equals("GPS") == false && baseValue.equals("Network") == false && baseValue.equals("Wi-Fi") == false)) {
            measureMode = "";
        } else {
            measureMode = baseValue;
        }

        Logger.logDebug("LogIOFormatter", "formatPositionMeasureMode ret [" + measureMode + "]");

        return measureMode;
    }

    /**
     * Settings of GPS satellites(GPS測位設定)
     *
     */
    private static String formatPositionGPSSetting(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionGPSSetting start [" + baseValue + "]");
        // Only 0 or 1 pass.
        String resultValue = formatIntParams(baseValue, 0, 1);
        Logger.logDebug("LogIOFormatter", "formatPositionGPSSetting ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Number of GPS satellites(GPS受信衛星数)
     *
     */
    private static String formatPositionGPSReceiveCount(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveCount start [" + baseValue + "]");
        // Inclusive range from 0 to 99.
        String resultValue = formatIntParams(baseValue, 0, 99);
        Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveCount ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Strength of GPS derived from up to 20 satellites from strong/top, each two digits(最大20個の衛星から受信）
     *
     */
    private static String formatPositionGPSReceiveStrength(List<Integer> baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength start");
        String result = "";

        int strength;
        int i;

        // A null or empty list gives an empty column before any sorting happens.
        if ( baseValue == null || baseValue.size() <= 0 ) {
            Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength null");
            return result;
        }

        /* 強い順に並べ、必要な衛星数分のみを取得する */
        Collections.sort(baseValue);

        /* 逆順にする */
        Collections.reverse(baseValue);

        // After the sort and reverse above, the list is in descending order, so the strongest
        // values are written first. The reordering is applied to the caller's list object itself.
        StringBuilder sb = new StringBuilder("");

        int logCnt = 0;

        for (i = 0; i < baseValue.size(); i++) {

            Logger.logDebug("LogIOFormatter", "strength set i:" + i + " logCnt:" + logCnt);

            // The cap is checked before the next value is read, so at most 20 values are written.
            // Skipped out-of-range values do not count toward the cap.
            if(logCnt >= 20) {
                Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength logCnt max count over");
                break;
            }

            strength = baseValue.get(i);
            Logger.logDebug("LogIOFormatter", "i:" + i + " strength:" + strength);

            // Values outside 1 to 99 are skipped, so zeros and negatives never appear and every
            // written value is one or two digits.
            if(strength < 1 || strength > 99) {
                Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength value range over");
                continue;
            }

            sb.append(((Integer)strength).toString());
            sb.append("/");
            logCnt++;
            Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength append logCnt:" + logCnt);
        }

        // Each append adds a value and a slash, so a non-empty builder is at least two characters
        // long and ends in a slash, which is removed here. For example, [30, 45, 0, 12] is written
        // as 45/30/12.
        if(sb.length() > 1) {
            String s = sb.toString();
            Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength delete before: [" + s + "]");
            sb.deleteCharAt(sb.lastIndexOf("/"));
            s = sb.toString();
            Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength delete after: [" + s + "]");
        }

        result = sb.toString();

        Logger.logDebug("LogIOFormatter", "formatPositionGPSRecieveStrength ret [" + result + "]");

        return result;
    }

    /**
     * Date and time of location information acquisition（GPS取得時刻）
     *
     */
    private static String formatPositionGPSTime(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatPositionGPSTime start [" + baseValue + "]");
        // Only a valid 17-digit timestamp passes, unchanged; anything else gives an empty column.
        String result = formatDateString(baseValue);
        Logger.logDebug("LogIOFormatter", "formatPositionGPSTime ret [" + result + "]");

        return result;
    }

    /**
     * Connection results
     *
     */
    private static String formatCommunicationResult(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatCommunicationResult start [" + baseValue + "]");
        // Inclusive range from 0 to 2.
        String resultValue = formatIntParams(baseValue, 0, 2);
        Logger.logDebug("LogIOFormatter", "formatCommunicationResult ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Connection time
     *
     */
    private static String formatCommunicationConnectTime(float baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatCommunicationConnectTime start [" + baseValue + "]");
        // Float range 0 to 999.999, at most 7 characters with 3 decimals, cut rather than rounded.
        // 1.2345F becomes 1.234. 0.0005F is printed as 5.0E-4, expanded to 0.00050 and becomes
        // 0.000.
        String resultValue = formatFloatParams(baseValue, 0.0F, 999.999F, 7, 3, 3);
        Logger.logDebug("LogIOFormatter", "formatCommunicationConnectTime ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Communication time
     *
     */
    private static String formatCommunicationTime(float baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatCommunicationTime start [" + baseValue + "]");
        // Same bounds, length and truncation as the connection time column.
        String resultValue = formatFloatParams(baseValue, 0.0F, 999.999F, 7, 3, 3);
        Logger.logDebug("LogIOFormatter", "formatCommunicationTime ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Download size
     *
     */
    private static String formatCommunicationDLSize(long baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatCommunicationDLSize start [" + baseValue + "]");
        // The upper bound 9999999999 needs a long. The lower bound 0 rejects negatives, which this
        // method then writes as 0.
        String resultValue = formatLongParams(baseValue, 0, 9999999999L);

        // 範囲外の場合は0とする
        if(resultValue == null || resultValue.equals("") != false) {
            // formatLongParams reports a range failure with an empty string and never null. This
            // branch therefore maps every out-of-range size, negative or above 9999999999, to 0.
            resultValue = "0";
        }
        Logger.logDebug("LogIOFormatter", "formatCommunicationDLSize ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Error Code
     *
     */
    private static String formatCommunicationErrorCode(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatCommunicationErrorCode start [" + baseValue + "]");
        // Inclusive range from -9999 to 99999, so negative codes are kept.
        String resultValue = formatIntParams(baseValue, -9999, 99999);
        Logger.logDebug("LogIOFormatter", "formatCommunicationErrorCode ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Uploading start time(アップロード開始時刻)
     *
     */
    private static String formatEtcStartTime(String baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatEtcStartTime start [" + baseValue + "]");
        // Uses the same 17-digit timestamp rules as the location time column.
        String resultValue = formatDateString(baseValue);
        Logger.logDebug("LogIOFormatter", "formatEtcStartTime ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Smartphone condition(スマートフォンの状態)
     *
     */
    private static String formatEtcPhoneState(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatEtcPhoneState start [" + baseValue + "]");
        // Inclusive range from 0 to 3.
        String resultValue = formatIntParams(baseValue, 0, 3);
        Logger.logDebug("LogIOFormatter", "formatEtcPhoneState ret [" + resultValue + "]");

        return resultValue;
    }

    /**
     * Log library type
     *
     */
    private static String formatLogType(int baseValue)
    {
        Logger.logDebug("LogIOFormatter", "formatLogType start [" + baseValue + "]");

        // Only four-digit values from 1000 to 9999 pass; anything else leaves the final column
        // empty.
        String sResult = formatIntParams(baseValue, 1000, 9999);

        Logger.logDebug("LogIOFormatter", "formatLogType ret [" + sResult + "]");

        return sResult;
    }

    //--------------------------------------------------------------------

    /**
     * double型の整数部・小数部桁数制限
     *
     */
    private static String formatDoubleParams(double src, double minValue, double maxValue, int maxLength, int integerDigits, int decimalDigits)
    {
        // Both bounds are inclusive, and the range check runs on the raw double before any
        // truncation.
        String result = "";

        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatParams start [" + src + "]");

        // 範囲チェック
        if(src > maxValue || src < minValue) {
            result = "";
            Logger.logDebug("LogIOFormatter", "formatParams range error ret:" + result);
            return result;
        }

        // 整数部と小数部の小数部桁数
        String srcStr;
        String latStr;

        // getIntegerDecimalDigitsForm truncates to decimalDigits places toward zero and always
        // prints at least one digit on each side of the point. The length trim below then works on
        // that text.
        srcStr = getIntegerDecimalDigitsForm(src, integerDigits, decimalDigits);
        Logger.logDebug("LogIOFormatter", "srcStr:" + srcStr);

        latStr = srcStr;
        Logger.logDebug("LogIOFormatter", "latStr:" + latStr);

        int idx;
        int decimalLength;
        String integerOrg = "";
        String decimalOrg = "";
        String integer = "";
        String decimal = "";

        // 整数部と小数部に分割し、全体桁数に収まるよう小数部を切り詰める

        String[] srcArray = srcStr.split("\\.");
        for(int i = 0; i < srcArray.length; i++) {
            Logger.logDebug("LogIOFormatter", "srcArray[" + i + "]:" + srcArray[i]);
        }

        // Text without a period is used whole as the integer part, with no decimals.
        if(srcArray.length == 1) {
            integerOrg = srcArray[0];
            integer = srcArray[0];
            decimal = "";

        } else if(srcArray.length == 2) {

            integerOrg = srcArray[0];
            decimalOrg = srcArray[1];

            // Decimals get whatever room is left after the integer text (sign included) and the
            // period. For example, maxLength 12 with integer part -35 leaves 12-3-1 = 8.
            decimalLength = maxLength - integerOrg.length() -1;
            Logger.logDebug("LogIOFormatter", "maxLength:" + decimalLength);
            Logger.logDebug("LogIOFormatter", "integerOrg.length():" + integerOrg.length());
            Logger.logDebug("LogIOFormatter", "decimalLength:" + decimalLength);

            // When the integer text alone fills maxLength or more, all decimals are dropped. The
            // integer part is kept whole even if it is longer than maxLength.
            if(decimalLength <= 0) {
                integer = integerOrg;
                decimal = "";
            } else {

                // The number of decimals kept is the smaller of the room left and decimalDigits.
                // Both limits cut the text and never round it.
                if(decimalLength <= decimalDigits) {
                    idx = decimalLength;
                } else {
                    idx = decimalDigits;
                }

                if(decimalOrg.length() > idx)
                {
                    decimal = decimalOrg.substring(0, idx);
                } else {
                    decimal = decimalOrg;
                }
                integer = integerOrg;
            }
        } else {
            // Text with more than one period is rejected and written as an empty column.
            Logger.logDebug("LogIOFormatter", "input value error");
            return "";
        }

        Logger.logDebug("LogIOFormatter", "integerOrg:" + integerOrg);
        Logger.logDebug("LogIOFormatter", "decimalOrg:" + decimalOrg);
        Logger.logDebug("LogIOFormatter", "integer:" + integer);
        Logger.logDebug("LogIOFormatter", "decimal:" + decimal);

        StringBuilder sb = new StringBuilder("");
        sb.append(integer);

        // The period is written only when decimals remain, so the output never ends in a bare
        // period.
        if(decimal.length() > 0) {
            sb.append(".");
            sb.append(decimal);
        }
        result = sb.toString();

        Logger.logDebug("LogIOFormatter", "formatParams ret [" + result + "]");
        return result;
    }

    /**
     * float型の整数部・小数部桁数制限
     *
     */
    private static String formatFloatParams(float src, float minValue, float maxValue, int maxLength, int integerDigits, int decimalDigits)
    {
        String result = "";

        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatParams start [" + src + "]");

        // 範囲チェック
        if(src > maxValue || src < minValue) {
            // Same inclusive range check as formatDoubleParams, done in float precision.
            result = "";
            Logger.logDebug("LogIOFormatter", "formatParams range error ret:" + result);
            return result;
        }

        // 整数部と小数部の小数部桁数
        String srcStr;

        // Unlike formatDoubleParams, no DecimalFormat is used here. Float.toString gives the
        // shortest text for the float, so 12.3F prints as 12.3 rather than its wider double
        // digits. The cut below is the only truncation.
        srcStr = Float.valueOf(src).toString();
        // Below 0.001 the text has an exponent (5.0E-4); its plain form (0.00050) is cut instead.
        if (srcStr.indexOf('E') >= 0) {
            srcStr = new BigDecimal(srcStr).toPlainString();
        }
        Logger.logDebug("LogIOFormatter", "srcStr:" + srcStr);

        int idx;
        int decimalLength;
        String decimal = "";
        String integer = "";
        String integerOrg = "";
        String decimalOrg = "";

        // 整数部と小数部に分割し、全体桁数に収まるよう小数部を切り詰める

        String[] srcArray = srcStr.split("\\.");
        for(int i = 0; i < srcArray.length; i++) {
            Logger.logDebug("LogIOFormatter", "srcArray[" + i + "]:" + srcArray[i]);
        }

        // As in formatDoubleParams, text with no period keeps only its integer part.
        if(srcArray.length == 1) {
            integerOrg = srcArray[0];
            integer = srcArray[0];
            decimal = "";

        } else if(srcArray.length == 2) {

            integerOrg = srcArray[0];
            decimalOrg = srcArray[1];

            // Callers must keep this room positive, since a negative count would make the
            // substring below throw. With maxLength 7 and values under 10000 it is at least 7-4-1
            // = 2.
            decimalLength = maxLength - integerOrg.length() -1;

            if(decimalLength <= decimalDigits) {
                idx = decimalLength;
            } else {
                idx = decimalDigits;
            }

            if(decimalOrg.length() > idx)
            {
                decimal = decimalOrg.substring(0, idx);
            } else {
                decimal = decimalOrg;
            }
            integer = integerOrg;
        } else {
            Logger.logDebug("LogIOFormatter", "input value error");
            return "";
        }

        Logger.logDebug("LogIOFormatter", "integerOrg:" + integerOrg);
        Logger.logDebug("LogIOFormatter", "decimalOrg:" + decimalOrg);
        Logger.logDebug("LogIOFormatter", "integer:" + integer);
        Logger.logDebug("LogIOFormatter", "decimal:" + decimal);

        StringBuilder sb = new StringBuilder("");
        sb.append(integer);
        if(decimal.length() > 0) {
            sb.append(".");
            sb.append(decimal);
        }
        result = sb.toString();

        Logger.logDebug("LogIOFormatter", "formatParams ret [" + result + "]");
        return result;
    }

    /**
     * int型桁数制限
     *
     */
    private static String formatIntParams(int baseValue, int minValue, int maxValue)
    {
        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatParams start:" + baseValue);

        // Both bounds are inclusive. An out-of-range value yields an empty string, which
        // formatLogData writes as a blank column.
        String result = "";

        // 範囲チェック
        if(baseValue < minValue || baseValue > maxValue) {
            result = "";
            Logger.logDebug("LogIOFormatter", "formatParams range check err ret:" + result);
            return result;
        }

        result = Integer.toString(baseValue);
        Logger.logDebug("LogIOFormatter", "formatParams ret:" + result);

        return result;
    }

    /**
     * long型桁数制限
     *
     */
    private static String formatLongParams(long baseValue, long minValue, long maxValue)
    {
        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatParams start:" + baseValue);

        // Same inclusive check as formatIntParams but for long values; the download size is its
        // only caller.
        String result = "";

        // 範囲チェック
        if(baseValue < minValue || baseValue > maxValue) {
            result = "";
            Logger.logDebug("LogIOFormatter", "formatParams range check err ret:" + result);
            return result;
        }

        result = Long.toString(baseValue);
        Logger.logDebug("LogIOFormatter", "formatParams ret:" + result);

        return result;
    }

    /**
     * 日付書式文字列チェック
     * YYYYMMDDhhmmssSSS形式（数字17桁）
     *
     */
    private static String formatDateString(String baseValue)
    {
        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatDateString start:" + baseValue);

        // 一旦文字列を該当バッファにコピー
        String result = baseValue;

        // 文字種類チェック
        if(baseValue == null || baseValue.equals("") != false) {
            // Null or empty input gives an empty string before any parsing.
            result = "";
            Logger.logDebug("LogIOFormatter", "formatDateString blank or null ret:" + result);
            return result;
        }

        // 数字のみか
        if(isNumericString(baseValue) != true) {
            // Only ASCII digits pass, so the later Integer.valueOf calls on fixed slices never
            // meet a sign or a letter.
            result = "";
            Logger.logDebug("LogIOFormatter", "formatDateString numeric check error ret:" + result);
            return result;
        }

        // 文字数チェック
        int len = getUtf8ByteLength(baseValue);
        // The text is all ASCII digits, so its UTF-8 byte count equals its character count. The
        // check for 17 therefore means exactly 17 digits in the layout YYYYMMDDhhmmssSSS.
        Logger.logDebug("LogIOFormatter", "formatDateString len:" + len);

        int year, month, day, hour, minute, second, msecond;
        String sYear, sMonth, sDay, sHour, sMinute, sSecond, sMsecond;
        if(len != 17) {
            result = "";
            Logger.logDebug("LogIOFormatter", "formatDateString range error:" + result);
            return result;
        } else {
            // 1970年から9999年
            sYear = baseValue.substring(0, 4);
            // Each slice is range-checked in order, year first, and the first failure blanks the
            // whole value.
            year = Integer.valueOf(sYear);
            if(year < 1970 || year > 9999) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString year range error:" + result);
                return result;
            }
            // 1～12月
            sMonth = baseValue.substring(4, 6);
            month = Integer.valueOf(sMonth);
            if(month < 1 || month > 12) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString month range error:" + result);
                return result;
            }
            // 1～31日
            sDay = baseValue.substring(6, 8);
            day = Integer.valueOf(sDay);
            if(day < 1 || day > 31) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString day range error:" + result);
                return result;
            }
            // 0～23時
            sHour = baseValue.substring(8, 10);
            hour = Integer.valueOf(sHour);
            if(hour < 0 || hour > 23) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString hour range error:" + result);
                return result;
            }
            // 0～59分
            sMinute = baseValue.substring(10, 12);
            minute = Integer.valueOf(sMinute);
            if(minute < 0 || minute > 59) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString minute range error:" + result);
                return result;
            }
            // 0～59秒
            sSecond = baseValue.substring(12, 14);
            second = Integer.valueOf(sSecond);
            if(second < 0 || second > 59) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString second range error:" + result);
                return result;
            }
            // 0～999ミリ秒
            sMsecond = baseValue.substring(14, 17);
            msecond = Integer.valueOf(sMsecond);
            if(msecond < 0 || msecond > 999) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatDateString min second range error:" + result);
                return result;
            }
        }
        // On success, result still holds the original input string; the value is validated, never
        // reformatted.
        Logger.logDebug("LogIOFormatter", "formatDateString ret:" + result);

        return result;
    }

    /**
     * 数字のみの文字列判定
     *
     */
    private static boolean isNumericString(String sCheck)
    {
        boolean ret;

        // Null and empty are not numeric here, even though the pattern below would match an empty
        // string on its own.
        if (sCheck == null || sCheck.length() == 0) {
            return false;
        }

        // With both anchors and find, the whole string must be ASCII digits 0 to 9. Signs, spaces,
        // periods and full-width digits all fail.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(sCheck);

        ret = matcher.find();

        return ret;
    }

    /**
     * utf8のバイト数を取得
     *
     */
    private static int getUtf8ByteLength(String sCheck)
    {
        String encode = "UTF-8";

        // Null and empty give 0, and so does an UnsupportedEncodingException, so callers see a
        // failure as a zero-length string.
        if (sCheck == null || sCheck.length() == 0) {
            return 0;
        }

        int len = 0;

        try {
            // Counts encoded bytes, not characters: ASCII takes one byte each, while other
            // characters take two to four. For example, é is 2 bytes.
            byte[] byteCheck = sCheck.getBytes(encode);
            len = byteCheck.length;
        }
        catch (UnsupportedEncodingException e) {
            len = 0;
            return len;
        }

        return len;

    }

    /**
     * double型の整数部・小数部桁数制限の文字列取得
     *
     */
    private static String getIntegerDecimalDigitsForm(double src, int integerDigits, int decimalDigits)
    {
        Logger.logDebug("LogIOFormatter", "getIntegerDecimalDigitsForm src [" + src + "]");

        // Builds a pattern from integerDigits-1 optional digits, a required 0, a point, a required
        // 0 and decimalDigits-1 optional digits. For integerDigits 2 and decimalDigits 9 that
        // gives #0.0########.
        StringBuilder stringBuilder = new StringBuilder();

        // 整数部は最下位桁のみ必須、小数部は先頭桁のみ必須
        for(int i=0; i<integerDigits - 1; i++) {
            stringBuilder.append("#");
        }
        // The required digits make values below 1 print a leading 0 (0.5, not .5) and whole values
        // keep one decimal (5 prints as 5.0).
        stringBuilder.append("0");

        stringBuilder.append(".");
        stringBuilder.append("0");

        for(int i=0; i<decimalDigits - 1; i++) {
            stringBuilder.append("#");
        }
        Logger.logDebug("LogIOFormatter", "getIntegerDecimalDigitsForm format [" + stringBuilder + "]");

        DecimalFormat df = new DecimalFormat(stringBuilder.toString());
        // RoundingMode.DOWN truncates toward zero instead of DecimalFormat's default half-even
        // rounding. With 9 decimals, 35.1234567899 therefore gives 35.123456789, not a rounded-up
        // last digit.
        df.setRoundingMode(RoundingMode.DOWN);
        // Fixing the symbols to the Japanese locale keeps the decimal separator a period whatever
        // the device locale is. The split on a period in formatDoubleParams depends on this.
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.JAPAN));
        String result = df.format(src);

        Logger.logDebug("LogIOFormatter", "getIntegerDecimalDigitsForm formattedStr [" + result + "]");

        return result;
    }

    /**
     * 文字列制限
     * 文字種類を指定して、utf8の指定されたバイト数以外をはじく。バイト数を超えて場合、指定された範囲内をとってくる。
     *
     */
    private static String formatStringWithLimit(String baseValue, int len, Direction priority, HalfMode halfPat)
    {
        // デバッグ開始ログ
        Logger.logDebug("LogIOFormatter", "formatParams start:" + baseValue);

        // 文字種類チェック
        String result = "";

        // Null or empty input gives an empty string before any character check.
        if(baseValue == null || baseValue.equals("") != false) {
            result = "";
            Logger.logDebug("LogIOFormatter", "formatParams ret:" + result);
            return result;
        }
        // HALF requires the single-byte check and HALF_NUMERIC requires all ASCII digits. Any
        // other mode, HALF_ALL included, accepts any characters.
        if(halfPat == HalfMode.HALF) {
            if(isSingleByteString(baseValue) != true) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatParams HALF pattern err ret:" + result);
                return result;
            }
        } else if(halfPat == HalfMode.HALF_NUMERIC) {
            if(isNumericString(baseValue) != true) {
                result = "";
                Logger.logDebug("LogIOFormatter", "formatParams HALF_NUMERIC pattern err ret:" + result);
                return result;
            }
        } else {
            Logger.logDebug("LogIOFormatter", "pattern is HALF_ALL");
        }
        // カンマを除去
        String convertedStr;
        // Commas are removed after the character check and before measuring, so the byte limit
        // applies to the text as it will be written. A value made only of commas ends up empty.
        convertedStr = replaceForbiddenCharacter(baseValue, CHAR_COMMA, "");
        Logger.logDebug("LogIOFormatter", "formatParams convertedStr:" + convertedStr);

        int byteLength;
        // The length is measured in UTF-8 bytes, and text that fits within len bytes is returned
        // whole.
        byteLength = getUtf8ByteLength(convertedStr);
        Logger.logDebug("LogIOFormatter", "formatParams byteLength:" + byteLength);

        // 制限バイト数以内ならそのまま
        if(len >= byteLength) {
            result = convertedStr;
        } else {
            // 制限超過時は優先方向に従う
            if(priority == Direction.NONE) {
                // コピーしない
                result = "";
                // NONE blanks an over-limit value instead of cutting it.
                Logger.logDebug("LogIOFormatter", "formatParams priority NONE");
            } else if(priority == Direction.FOREWARD) {
                // 前部分を優先
                Logger.logDebug("LogIOFormatter", "formatParams priority FOREWARD");
                // substring counts characters while len counts bytes. The two agree only while
                // every character is one UTF-8 byte, which rests on the HALF mode that every
                // FOREWARD and BACKWARD caller passes.
                result = convertedStr.substring(0, len);
            } else if(priority == Direction.BACKWARD) {
                // 後ろ部分を優先
                Logger.logDebug("LogIOFormatter", "formatParams priority BACKWARD");
                // Keeps the last len characters by starting at byteLength - len. For example, a
                // 25-byte name with len 20 starts at index 5.
                result = (convertedStr.substring(byteLength - len));
            } else {
                // 入力値エラー
                Logger.logError("LogIOFormatter", "formatParams priority error");
            }
        }

        Logger.logDebug("LogIOFormatter", "formatParams ret:" + result);

        return result;
    }

    /**
     * 半角だけの文字列か判定
     *
     */
    private static boolean isSingleByteString(String sCheck)
    {
        // Compares the character count with the byte count in the platform default charset. With a
        // UTF-8 default, only characters below U+0080 take one byte, so any accented letter, kana
        // or emoji makes the counts differ and the string fails.
        boolean bRet = true;

        if (sCheck == null || sCheck.length() == 0) {
            return false;
        }

        // 文字列の長さとバイト数チェック
        if(sCheck.length() != sCheck.getBytes().length) {
            bRet = false;
            return bRet;
        }

        // 半角文字だけ
        return bRet;
    }

    /**
     * 禁止文字の置き換え
     *
     */
    private static String replaceForbiddenCharacter(String target, String beforeStr, String afterStr)
    {
        String destString;

        // Delegates to replaceString and adds a debug line; a null or empty target comes back as
        // an empty string.
        destString = replaceString(target, beforeStr, afterStr);
        Logger.logDebug("LogIOFormatter", "replaceForbiddenCharacter destString:" + destString);

        return destString;
    }

    /**
     * 文字列置き換え
     *
     */
    private static String replaceString(String target, String beforeStr, String afterStr)
    {
        String destString;

        // 文字種類チェック
        if(target == null || target.equals("") != false) {
            // A null or empty target maps to an empty string, so callers never get null back.
            destString = "";
            Logger.logDebug("LogIOFormatter", "replaceString ret:" + destString);
            return destString;
        }
        // String.replace with String arguments replaces every literal occurrence, not a regex. The
        // period passed by formatTerminalSDKVersion is therefore matched as a plain period.
        destString = target.replace(beforeStr, afterStr);

        return destString;
    }

    /**
     * Written in the app name column in place of an empty value.
     */
    private static final String DUMMY = "dummy";

    /**
     * Removed from every string passed through formatStringWithLimit and replaced first in the
     * model name and app version, so no column can contain the field separator.
     */
    private static final String CHAR_COMMA = ",";
    /**
     * Replacement character for commas in the model name and app version columns.
     */
    private static final String CHAR_UNDERBAR = "_";
}

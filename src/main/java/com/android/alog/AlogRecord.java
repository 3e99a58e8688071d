package com.android.alog;

import java.util.List;

/**
 * Alog情報格納用クラス。
 */
class AlogRecord {

    /** location:移動速度 */
    private double mSpeed = -1;

    /** location:高度情報 */
    private double mAltitude = -1E7;

    /** location:方位 */
    private double mDirection = -1;

    /** 気圧 */
    private double mPressure = -1;

    /** location:精度 */
    private float mAccuracy = -1;

    /** 垂直方向の精度 */
    private float mVerticalAccuracy = -1;

    /** 測位モード */
    private String mPositioningMode = null;

    /** GPS測位設定 */
    private int mGpsSetting = -1;

    /** status:衛星数 */
    private int mSatelliteCount = -1;

    /** GPS衛星の受信強度 */
    private List<Integer> mSatelliteSnrs = null;

    /** 位置情報の取得日時 */
    private String mLocationTime = null;

    /** 接続結果 */
    private int mConnectionResult = -1;

    /** 接続時間 */
    private float mConnectTime = -1;

    /** 通信時間 */
    private float mCommunicationTime = -1;

    /** ダウンロードサイズ */
    private long mDownloadSize = 0;

    /** エラーコード */
    private int mErrorCode = -10000;

    /** アップロード開始時刻 */
    private String mUploadStartTime = null;

    /** 端末の状態 */
    private int mPhoneState = -1;

    /** 気圧の傾向 */
    private double mPressureTrend = 90.0;

    /** ログライブラリ種別 */
    private int mLogType = 0;

    /** 固有ID */
    private String mId;

    /** ALog書式のバージョン */
    private String mVersion;

    /** ログ書式のバージョン */
    private int mLogFormatVersion = -1;

    /** OS名 */
    private String mOsName = null;

    /** OSバージョン */
    private String mOsVersion = null;

    /** 端末機種 */
    private String mModelName = null;

    /** APN名 */
    private String mApn = null;

    /** アプリ名 */
    private String mAppName = "dummy";

    /** アプリバージョン */
    private String mAppVersion = null;

    /** SDKバージョン */
    private String mSdkVersion = null;

    /** MCC/MNC */
    private String mMccMnc = null;

    /** RSRP */
    private int mRsrp = 0;

    /** RSRQ */
    private int mRsrq = 1;

    /** SINR */
    private int mSinr = -100;

    /** eNBID */
    private int mEnbId = -1;

    /** セクタID */
    private int mSectorId = -1;

    /** セクタID（wide） */
    private int mSectorIdWide = -1;

    /** TAC */
    private int mTac = -1;

    /** アンテナピクト */
    private int mAntennaPict = -1;

    /** 通信回線(Radio Link)の種別 */
    private int mRadioLink = -1;

    /** Wi-Fi SSID */
    private String mWifiSsid = null;

    /** セルラーとWi-Fiの状況（開始） */
    private int mStartNetworkType = -1;

    /** セルラーとWi-Fiの状況（終了） */
    private int mEndNetworkType = -1;

    /** セルラーの状況（開始） */
    private int mStartCellularType = -1;

    /** セルラーの状況（終了） */
    private int mEndCellularType = -1;

    /** Location:緯度情報 */
    private double mLatitude = -100;

    /** location:経度情報 */
    private double mLongitude = -1000;

    /**
     * Wi-Fi BSSID
     */
    private String mWifiBssid = null;

    /**
     * コンストラクタ
     */
    public AlogRecord() {
        // No field is required here. Every getter returns its field's default until the matching
        // setter runs; most numbers default to -1 and most strings to null.
        super();
    }

    public double getSpeed() {
        return mSpeed;
    }

    public double getAltitude() {
        // Defaults to -1E7 (-10,000,000), far below any real altitude, so an unset altitude cannot
        // look like a measured one.
        return mAltitude;
    }

    public double getDirection() {
        return mDirection;
    }

    public double getPressure() {
        return mPressure;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public float getVerticalAccuracy() {
        return mVerticalAccuracy;
    }

    public String getPositioningMode() {
        return mPositioningMode;
    }

    public int getGpsSetting() {
        return mGpsSetting;
    }

    public int getSatelliteCount() {
        return mSatelliteCount;
    }

    public List<Integer> getSatelliteSnrs() {
        // Returns the very list passed to setSatelliteSnrs, or null before that; changes through it
        // show in this record.
        return mSatelliteSnrs;
    }

    public String getLocationTime() {
        return mLocationTime;
    }

    public int getConnectionResult() {
        return mConnectionResult;
    }

    public float getConnectTime() {
        return mConnectTime;
    }

    public float getCommunicationTime() {
        return mCommunicationTime;
    }

    public long getDownloadSize() {
        // 0 until setDownloadSize is called.
        return mDownloadSize;
    }

    public int getErrorCode() {
        // -10000 until setErrorCode is called, which is the only writer of mErrorCode.
        return mErrorCode;
    }

    public String getUploadStartTime() {
        return mUploadStartTime;
    }

    public int getPhoneState() {
        return mPhoneState;
    }

    public double getPressureTrend() {
        // Defaults to 90.0 and is written only by setPressureTrend.
        return mPressureTrend;
    }

    public int getLogType() {
        // Defaults to 0 and is written only by setLogType, so an unset record also returns 0.
        return mLogType;
    }

    public String getUniqueId() {
        // null until setUniqueId, since mId has no initializer.
        return mId;
    }

    public String getVersion() {
        // null until setVersion, since mVersion has no initializer.
        return mVersion;
    }

    public int getLogFormatVersion() {
        return mLogFormatVersion;
    }

    /**
     * 緯度情報を設定。
     *
     * @param lat 緯度情報
     */
    public void setLatitude(double lat) {
        mLatitude = lat;
    }

    /**
     * 水平方向の精度を設定。
     *
     * @param acc 水平方向の精度
     */
    public void setAccuracy(float acc) {
        mAccuracy = acc;
    }

    /**
     * ログ書式のバージョンを設定。
     *
     * @param version ログ書式のバージョン
     */
    public void setLogFormatVersion(int version) {
        mLogFormatVersion = version;
    }

    /**
     * ダウンロードサイズを設定。
     *
     * @param size ダウンロードサイズ
     */
    public void setDownloadSize(long size) {
        mDownloadSize = size;
    }

    /**
     * OS名を設定。
     *
     * @param osName OS名
     */
    public void setOsName(String osName) {
        mOsName = osName;
    }

    /**
     * GPS衛星の受信強度を設定。
     *
     * @param snrs GPS衛星の受信強度
     */
    public void setSatelliteSnrs(List<Integer> snrs) {
        // Keeps the caller's list reference rather than a copy.
        mSatelliteSnrs = snrs;
    }

    /**
     * OS名を取得。
     *
     * @return OS名
     */
    public String getOsName() {
        return mOsName;
    }

    /**
     * 経度情報を設定。
     *
     * @param lon 経度情報
     */
    public void setLongitude(double lon) {
        mLongitude = lon;
    }

    /**
     * 接続時間を設定。
     *
     * @param time 接続時間
     */
    public void setConnectTime(float time) {
        mConnectTime = time;
    }

    /**
     * RSRPを設定。
     *
     * @param rsrp RSRP
     */
    public void setRsrp(int rsrp) {
        mRsrp = rsrp;
    }

    /**
     * OSバージョンを設定。
     *
     * @param osVersion OSバージョン
     */
    public void setOsVersion(String osVersion) {
        mOsVersion = osVersion;
    }

    /**
     * OSバージョンを取得。
     *
     * @return OSバージョン
     */
    public String getOsVersion() {
        return mOsVersion;
    }

    /**
     * 移動速度を設定。
     *
     * @param spd 移動速度
     */
    public void setSpeed(double spd) {
        mSpeed = spd;
    }

    /**
     * 通信時間を設定。
     *
     * @param time 通信時間
     */
    public void setCommunicationTime(float time) {
        mCommunicationTime = time;
    }

    /**
     * RSRQを設定。
     *
     * @param rsrq RSRQ
     */
    public void setRsrq(int rsrq) {
        mRsrq = rsrq;
    }

    /**
     * 端末機種を設定。
     *
     * @param modelName 端末機種
     */
    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    /**
     * 端末機種を取得。
     *
     * @return 端末機種
     */
    public String getModelName() {
        return mModelName;
    }

    /**
     * 高度情報を設定。
     *
     * @param alt 高度情報
     */
    public void setAltitude(double alt) {
        mAltitude = alt;
    }

    /**
     * SINRを設定。
     *
     * @param sinr SINR
     */
    public void setSinr(int sinr) {
        mSinr = sinr;
    }

    /**
     * APN名を設定。
     *
     * @param apn APN名
     */
    public void setApn(String apn) {
        mApn = apn;
    }

    /**
     * 方位を設定。
     *
     * @param direction 方位
     */
    public void setDirection(double direction) {
        mDirection = direction;

    }

    /**
     * eNBIDを設定。
     *
     * @param enbId eNBID
     */
    public void setEnbId(int enbId) {
        mEnbId = enbId;
    }

    /**
     * アプリ名を設定。
     *
     * @param appName アプリ名
     */
    public void setAppName(String appName) {
        mAppName = appName;
    }

    /**
     * 気圧を設定。
     *
     * @param pressure 気圧
     */
    public void setPressure(double pressure) {
        mPressure = pressure;
    }

    /**
     * セクタIDを設定。
     *
     * @param sectorId セクタID
     */
    public void setSectorId(int sectorId) {
        mSectorId = sectorId;
    }

    /**
     * アプリバージョンを設定。
     *
     * @param appVersion アプリバージョン
     */
    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    /**
     * 気圧の傾向を設定。
     *
     * @param trend 気圧の傾向
     */
    public void setPressureTrend(double trend) {
        mPressureTrend = trend;
    }

    /**
     * セクタID（wide）を設定。
     *
     * @param sectorId セクタID（wide）
     */
    public void setSectorIdWide(int sectorId) {
        mSectorIdWide = sectorId;
    }

    /**
     * SDKバージョンを設定。
     *
     * @param sdkVersion SDKバージョン
     */
    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    /**
     * TACを設定。
     *
     * @param tac TAC
     */
    public void setTac(int tac) {
        mTac = tac;
    }

    /**
     * MCC/MNCを設定。
     *
     * @param mccMnc MCC/MNC
     */
    public void setMccMnc(String mccMnc) {
        mMccMnc = mccMnc;
    }

    /**
     * アンテナピクトを設定。
     *
     * @param antennaPict アンテナピクト
     */
    public void setAntennaPict(int antennaPict) {
        mAntennaPict = antennaPict;
    }

    /**
     * Wi-Fi SSIDを設定。
     *
     * @param ssid Wi-Fi SSID
     */
    public void setWifiSsid(String ssid) {
        mWifiSsid = ssid;
    }

    /**
     * APN名を取得。
     *
     * @return APN名
     */
    public String getApn() {
        return mApn;
    }

    /**
     * アプリ名を取得。
     *
     * @return アプリ名
     */
    public String getAppName() {
        // Starts as "dummy", not null, unlike the other string fields.
        return mAppName;
    }

    /**
     * アプリバージョンを取得。
     *
     * @return アプリバージョン
     */
    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * SDKバージョンを取得。
     *
     * @return SDKバージョン
     */
    public String getSdkVersion() {
        return mSdkVersion;
    }

    /**
     * MCC/MNCを取得。
     *
     * @return MCC/MNC
     */
    public String getMccMnc() {
        return mMccMnc;
    }

    /**
     * RSRPを取得。
     *
     * @return RSRP
     */
    public int getRsrp() {
        // 0 until setRsrp is called.
        return mRsrp;
    }

    /**
     * RSRQを取得。
     *
     * @return RSRQ
     */
    public int getRsrq() {
        // Defaults to 1, unlike most numeric fields here, which default to -1.
        return mRsrq;
    }

    /**
     * SINRを取得。
     *
     * @return SINR
     */
    public int getSinr() {
        // -100 until setSinr is called.
        return mSinr;
    }

    /**
     * eNBIDを取得。
     *
     * @return eNBID
     */
    public int getEnbId() {
        return mEnbId;
    }

    /**
     * セクタIDを取得。
     *
     * @return セクタID
     */
    public int getSectorId() {
        return mSectorId;
    }

    /**
     * セクタID（wide）を取得。
     *
     * @return セクタID（wide）
     */
    public int getSectorIdWide() {
        return mSectorIdWide;
    }

    /**
     * TACを取得。
     *
     * @return TAC
     */
    public int getTac() {
        return mTac;
    }

    /**
     * アンテナピクトを取得。
     *
     * @return アンテナピクト
     */
    public int getAntennaPict() {
        return mAntennaPict;
    }

    /**
     * 通信回線(Radio Link)の種別を取得。
     *
     * @return 通信回線(Radio Link)の種別
     */
    public int getRadioLink() {
        return mRadioLink;
    }

    /**
     * Wi-Fi SSIDを取得。
     *
     * @return Wi-Fi SSID
     */
    public String getWifiSsid() {
        return mWifiSsid;
    }

    /**
     * 通信回線(Radio Link)の種別を設定。
     *
     * @param radioLink 通信回線(Radio Link)の種別
     */
    public void setRadioLink(int radioLink) {
        mRadioLink = radioLink;
    }

    /**
     * Wi-Fi BSSIDを設定。
     *
     * @param bssid Wi-Fi BSSID
     */
    public void setWifiBssid(String bssid) {
        // Stores any string in mWifiBssid; nothing here checks its format.
        mWifiBssid = bssid;
    }

    /**
     * セルラーとWi-Fiの状況（開始）を設定。
     *
     * @param networkType セルラーとWi-Fiの状況（開始）
     */
    public void setStartNetworkType(int networkType) {
        mStartNetworkType = networkType;
    }

    /**
     * 測位モードを設定。
     *
     * @param mode 測位モード
     */
    public void setPositioningMode(String mode) {
        mPositioningMode = mode;
    }

    /**
     * セルラーとWi-Fiの状況（終了）を設定。
     *
     * @param networkType セルラーとWi-Fiの状況（終了）
     */
    public void setEndNetworkType(int networkType) {
        mEndNetworkType = networkType;
    }

    /**
     * 位置情報の取得日時を設定。
     *
     * @param time 位置情報の取得日時
     */
    public void setLocationTime(String time) {
        mLocationTime = time;
    }

    /**
     * セルラーの状況（開始）を設定。
     *
     * @param cellularType セルラーの状況（開始）
     */
    public void setStartCellularType(int cellularType) {
        mStartCellularType = cellularType;
    }

    /**
     * アップロード開始時刻を設定。
     *
     * @param time アップロード開始時刻
     */
    public void setUploadStartTime(String time) {
        mUploadStartTime = time;
    }

    /**
     * セルラーの状況（終了）を設定。
     *
     * @param cellularType セルラーの状況（終了）
     */
    public void setEndCellularType(int cellularType) {
        mEndCellularType = cellularType;
    }

    /**
     * 固有IDを設定
     *
     * @param id 固有ID
     */
    public void setUniqueId(String id) {
        mId = id;

    }

    /**
     * GPS測位設定を設定。
     *
     * @param setting GPS測位設定
     */
    public void setGpsSetting(int setting) {
        mGpsSetting = setting;
    }

    /**
     * ALOG書式のバージョン
     *
     * @param version ALOG書式のバージョン
     */
    public void setVersion(String version) {
        mVersion = version;

    }

    /**
     * GPS受信衛星数を設定。
     *
     * @param cnt GPS受信衛星数
     */
    public void setSatelliteCount(int cnt) {
        mSatelliteCount = cnt;
    }

    /**
     * 接続結果を設定。
     *
     * @param result 接続結果
     */
    public void setConnectionResult(int result) {
        mConnectionResult = result;
    }

    /**
     * エラーコードを設定。
     *
     * @param code エラーコード
     */
    public void setErrorCode(int code) {
        mErrorCode = code;
    }

    /**
     * 端末の状態を設定。
     *
     * @param state 端末の状態
     */
    public void setPhoneState(int state) {
        mPhoneState = state;
    }

    /**
     * Wi-Fi BSSIDを取得。
     *
     * @return Wi-Fi BSSID
     */
    public String getWifiBssid() {
        return mWifiBssid;
    }

    /**
     * ログライブラリ種別を設定。
     *
     * @param logType ログライブラリ種別
     */
    public void setLogType(int logType) {
        mLogType = logType;
    }

    /**
     * セルラーとWi-Fiの状況（開始）を取得。
     *
     * @return セルラーとWi-Fiの状況（開始）
     */
    public int getStartNetworkType() {
        // -1 until set. Start and end are stored independently.
        return mStartNetworkType;
    }

    /**
     * セルラーとWi-Fiの状況（終了）を取得。
     *
     * @return セルラーとWi-Fiの状況（終了）
     */
    public int getEndNetworkType() {
        return mEndNetworkType;
    }

    /**
     * セルラーの状況（開始）を取得。
     *
     * @return セルラーの状況（開始）
     */
    public int getStartCellularType() {
        // -1 until set.
        return mStartCellularType;
    }

    /**
     * セルラーの状況（終了）を取得。
     *
     * @return セルラーの状況（終了）
     */
    public int getEndCellularType() {
        return mEndCellularType;
    }

    /**
     * 緯度情報を取得。
     *
     * @return 緯度情報
     */
    public double getLatitude() {
        // Defaults to -100, outside -90..90, so an unset latitude cannot look like a measured one.
        return mLatitude;
    }

    /**
     * 経度情報を取得。
     *
     * @return 経度情報
     */
    public double getLongitude() {
        // Defaults to -1000, outside -180..180.
        return mLongitude;
    }

}

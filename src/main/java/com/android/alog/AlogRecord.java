package com.android.alog;

import java.util.List;

/**
 * Alog情報格納用クラス。
 */
class AlogRecord {

    /** Location:緯度情報 */
    private double mLatitude = -1;

    /** location:経度情報 */
    private double mLongitude = -1E7;

    /** location:高度情報 */
    private double mAltitude = -1;

    /** location:移動速度 */
    private double mSpeed = -1;

    /** location:精度 */
    private float mAccuracy = -1;

    /** location:方位 */
    private float mBearing = -1;

    /** location:location名 */
    private String mName = null;

    /** status:衛星数 */
    private int mSatelliteCount = -1;

    /** status:電波数 */
    private int mFixCount = -1;

    /** status:衛星ID */
    private List<Integer> mSatelliteIds = null;

    /** 測定対象ネットワーク種別 */
    private String mNetworkType = null;

    /** 測定対象のセル種別 */
    private int mCellType = -1;

    /** 電波強度 */
    private float mSignal = -1;

    /** ノイズ値 */
    private float mNoise = -1;

    /** status-common:測定日時 */
    private long mDatetime = 0;

    /** status-common:TimeZoneオフセット */
    private int mZone = -10000;

    /** 位置情報取得種別 */
    private String mLocationMode = null;

    /** 無線モード */
    private int mRadioAccess = -1;

    /** 歩行者モード */
    private double mPedestrianAccuracy = 90.0;

    /** Azimuth */
    private int mAzimuth = 0;

    /** 固有ID */
    private String mId;

    /** ALog書式のバージョン */
    private String mVersion;

    /** ログ出力レベル */
    private int mLevel = -1;

    /** ビルド日時 */
    private String mBuild = null;

    /** 端末国名コード */
    private String mCountry = null;

    /** 端末ID */
    private String mDeviceId = null;

    /** エンドポイント */
    private String mEndpoint = null;

    /** プレースホルダ */
    private String mPlaceholder = "dummy";

    /** ゲートウェイ */
    private String mGateway = null;

    /** ホスト名 */
    private String mHostname = null;

    /** IPアドレス */
    private String mIp = null;

    /** プロトコル */
    private int mProtocol = 0;

    /** 動作モード */
    private int mMode = 1;

    /** イベント閾値 */
    private int mEventThreshold = -100;

    /** 最大リトライ回数 */
    private int mMaxRetryCount = -1;

    /** タイムアウト時間 */
    private int mTimeoutDuration = -1;

    /** サンプリング周期 */
    private int mSamplingPeriod = -1;

    /** ログ送付単位 */
    private int mTransmissionUnit = -1;

    /** ログ出力優先度 */
    private int mLogPriority = -1;

    /** リトライ回数 */
    private int mRetryCount = -1;

    /** セッションID */
    private String mSessionId = null;

    /** ログの開始位置 */
    private int mLogStart = -1;

    /** ログの終了位置 */
    private int mLogEnd = -1;

    /** ログデータ取得件数（min） */
    private int mLogNumMin = -1;

    /** ログデータ取得件数（max） */
    private int mLogNumMax = -1;

    /** 電波強度閾値（min） */
    private double mSignalsMin = -100;

    /** 電波強度閾値（max） */
    private double mSignalsMax = -1000;

    /**
     * 行タグ
     */
    private String mLineTag = null;

    /**
     * コンストラクタ
     */
    public AlogRecord() {
        // No field is required here. Every getter returns its field's default until the matching
        // setter runs; most numbers default to -1 and most strings to null.
        super();
    }

    public double getLatitude() {
        // Defaults to -1, which is itself a valid latitude, so it cannot mark "unset" on its own.
        return mLatitude;
    }

    public double getLongitude() {
        // Defaults to -1E7 (-10,000,000), outside -180..180, so an unset longitude cannot look
        // like a measured one.
        return mLongitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public float getBearing() {
        return mBearing;
    }

    public String getName() {
        return mName;
    }

    public int getSatelliteCount() {
        return mSatelliteCount;
    }

    public int getFixCount() {
        return mFixCount;
    }

    public List<Integer> getSatelliteIds() {
        // Returns the very list passed to setSatelliteIds, or null before that; changes through it
        // show in this record.
        return mSatelliteIds;
    }

    public String getNetworkLabel() {
        return mNetworkType;
    }

    public int getCellIndex() {
        return mCellType;
    }

    public float getSignalStrength() {
        return mSignal;
    }

    public float getNoise() {
        return mNoise;
    }

    public long getTimestamp() {
        // 0 until setTimestamp is called.
        return mDatetime;
    }

    public int getOffsetValue() {
        // -10000 until setOffsetValue is called, which is the only writer of mZone.
        return mZone;
    }

    public String getDescription() {
        return mLocationMode;
    }

    public int getPhoneState() {
        return mRadioAccess;
    }

    public double getMaxAngle() {
        // Defaults to 90.0 and is written only by setMaxAngle.
        return mPedestrianAccuracy;
    }

    public int getAngle() {
        // Defaults to 0 and is written only by setAngle, so an unset record also returns 0.
        return mAzimuth;
    }

    public String getUniqueId() {
        // null until setUniqueId, since mId has no initializer.
        return mId;
    }

    public String getVersion() {
        // null until setVersion, since mVersion has no initializer.
        return mVersion;
    }

    public int getLogLevel() {
        return mLevel;
    }

    /**
     * 電波強度閾値（min）を設定。
     *
     * @param min 電波強度閾値（min）
     */
    public void setSignalsMin(double min) {
        mSignalsMin = min;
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
     * ログ出力レベルを設定。
     *
     * @param level ログ出力レベル
     */
    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * 取得日時を設定。
     *
     * @param date 取得日時
     */
    public void setTimestamp(long date) {
        mDatetime = date;
    }

    /**
     * ALogの生成時刻を設定。
     *
     * @param building ALogの生成時刻
     */
    public void setBuildId(String building) {
        mBuild = building;
    }

    /**
     * 衛星IDを設定。
     *
     * @param sats 衛星ID
     */
    public void setSatelliteIds(List<Integer> sats) {
        // Keeps the caller's list reference rather than a copy.
        mSatelliteIds = sats;
    }

    /**
     * ALogの生成時刻を取得。
     *
     * @return ALogの生成時刻
     */
    public String getBuildId() {
        return mBuild;
    }

    /**
     * 電波強度閾値（max）を設定。
     *
     * @param max 電波強度閾値（max）
     */
    public void setSignalsMax(double max) {
        mSignalsMax = max;
    }

    /**
     * 電波強度を設定。
     *
     * @param signal 電波強度
     */
    public void setSignalStrength(float signal) {
        mSignal = signal;
    }

    /**
     * プロトコルを設定
     *
     * @param protocol プロトコル
     */
    public void setProtocol(int protocol) {
        mProtocol = protocol;
    }

    /**
     * 端末国名コードを設定。
     *
     * @param country 端末国名コード
     */
    public void setCarrier(String country) {
        // Writes mCountry; getCarrier reads the same field.
        mCountry = country;
    }

    /**
     * 端末国名コードを取得。
     *
     * @return 端末国名コード
     */
    public String getCarrier() {
        return mCountry;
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
     * ノイズ値を設定。
     *
     * @param noise ノイズ値
     */
    public void setNoise(float noise) {
        mNoise = noise;
    }

    /**
     * 動作モードを設定。
     *
     * @param mode 動作モード
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * 端末IDを設定。
     *
     * @param deviceId 端末ID
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * 端末IDを取得。
     *
     * @return 端末ID
     */
    public String getDeviceId() {
        return mDeviceId;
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
     * イベント閾値を設定。
     *
     * @param event イベント閾値
     */
    public void setThreshold(int event) {
        mEventThreshold = event;
    }

    /**
     * エンドポイントを設定。
     *
     * @param endpoint エンドポイント
     */
    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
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
     * 最大リトライ回数を設定。
     *
     * @param count 最大リトライ回数
     */
    public void setMaxRetries(int count) {
        mMaxRetryCount = count;
    }

    /**
     * プレースホルダを設定。
     *
     * @param placeholder プレースホルダ
     */
    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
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
     * タイムアウト時間を設定。
     *
     * @param timeout タイムアウト時間
     */
    public void setTimeout(int timeout) {
        mTimeoutDuration = timeout;
    }

    /**
     * ゲートウェイを設定。
     *
     * @param gateway ゲートウェイ
     */
    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    /**
     * 歩行者モードを設定。
     *
     * @param angle 歩行者モード
     */
    public void setMaxAngle(double angle) {
        // Writes mPedestrianAccuracy, read back by getPedestrianAccuracy.
        mPedestrianAccuracy = angle;
    }

    /**
     * サンプリング周期を設定。
     *
     * @param sampling サンプリング周期
     */
    public void setSampleRate(int sampling) {
        mSamplingPeriod = sampling;
    }

    /**
     * ホスト名を設定。
     *
     * @param hostname ホスト名
     */
    public void setHostName(String hostname) {
        mHostname = hostname;
    }

    /**
     * ログ送付単位を設定。
     *
     * @param size ログ送付単位
     */
    public void setBatchSize(int size) {
        // Writes mTransmissionUnit, read back by getBatchSize.
        mTransmissionUnit = size;
    }

    /**
     * IPアドレスを設定。
     *
     * @param ip IPアドレス
     */
    public void setIpAddress(String ip) {
        mIp = ip;
    }

    /**
     * ログ出力優先度を設定。
     *
     * @param priority ログ出力優先度
     */
    public void setPriority(int priority) {
        mLogPriority = priority;
    }

    /**
     * セッションIDを設定。
     *
     * @param session セッションID
     */
    public void setSessionKey(String session) {
        // Writes mSessionId, read back by getSessionKey.
        mSessionId = session;
    }

    /**
     * エンドポイントを取得。
     *
     * @return エンドポイント
     */
    public String getEndpoint() {
        return mEndpoint;
    }

    /**
     * プレースホルダを取得。
     *
     * @return プレースホルダ
     */
    public String getPlaceholder() {
        // Starts as "dummy", not null, unlike the other string fields.
        return mPlaceholder;
    }

    /**
     * ゲートウェイを取得。
     *
     * @return ゲートウェイ
     */
    public String getGateway() {
        return mGateway;
    }

    /**
     * ホスト名を取得。
     *
     * @return ホスト名
     */
    public String getHostName() {
        return mHostname;
    }

    /**
     * IPアドレスを取得。
     *
     * @return IPアドレス
     */
    public String getIpAddress() {
        return mIp;
    }

    /**
     * プロトコルを取得
     *
     * @return プロトコル
     */
    public int getProtocol() {
        // 0 until setProtocol is called.
        return mProtocol;
    }

    /**
     * 動作モードを取得。
     *
     * @return 動作モード
     */
    public int getMode() {
        // Defaults to 1, unlike most numeric fields here, which default to -1.
        return mMode;
    }

    /**
     * イベント閾値を取得。
     *
     * @return イベント閾値
     */
    public int getThreshold() {
        // -100 until setThreshold is called.
        return mEventThreshold;
    }

    /**
     * 最大リトライ回数を取得。
     *
     * @return 最大リトライ回数
     */
    public int getMaxRetries() {
        return mMaxRetryCount;
    }

    /**
     * タイムアウト時間を取得。
     *
     * @return タイムアウト時間
     */
    public int getTimeout() {
        return mTimeoutDuration;
    }

    /**
     * サンプリング周期を取得。
     *
     * @return サンプリング周期
     */
    public int getSampleRate() {
        return mSamplingPeriod;
    }

    /**
     * ログ送付単位を取得。
     *
     * @return ログ送付単位
     */
    public int getBatchSize() {
        return mTransmissionUnit;
    }

    /**
     * ログ出力優先度を取得。
     *
     * @return ログ出力優先度
     */
    public int getPriority() {
        return mLogPriority;
    }

    /**
     * リトライ回数を取得。
     *
     * @return リトライ回数
     */
    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * セッションIDを取得。
     *
     * @return セッションID
     */
    public String getSessionKey() {
        return mSessionId;
    }

    /**
     * リトライ回数を設定。
     *
     * @param retry リトライ回数
     */
    public void setRetryCount(int retry) {
        mRetryCount = retry;
    }

    /**
     * タグ値を設定。
     *
     * @param datetime タグ値
     */
    public void setTag(String datetime) {
        // Stores any string in mLineTag; nothing here checks its format.
        mLineTag = datetime;
    }

    /**
     * ログの開始位置を設定。
     *
     * @param start ログの開始位置
     */
    public void setStartOffset(int start) {
        mLogStart = start;
    }

    /**
     * name
     *
     * @param name 場所名
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * ログの終了位置を設定。
     *
     * @param end ログの終了位置
     */
    public void setEndOffset(int end) {
        mLogEnd = end;
    }

    /**
     * 測定対象ネットワーク種別を設定。
     *
     * @param cellType ネットワーク種別
     */
    public void setNetworkLabel(String cellType) {
        // Writes mNetworkType (read by getNetworkType), not mCellType.
        mNetworkType = cellType;
    }

    /**
     * ログデータ取得件数（min）を設定。
     *
     * @param min ログデータ取得件数（min）
     */
    public void setRangeMin(int min) {
        mLogNumMin = min;
    }

    /**
     * 位置情報取得種別を設定。
     *
     * @param mode 位置情報取得種別
     */
    public void setLocationMode(String mode) {
        mLocationMode = mode;
    }

    /**
     * ログデータ取得件数（max）を設定。
     *
     * @param max ログデータ取得件数（max）
     */
    public void setRangeMax(int max) {
        mLogNumMax = max;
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
     * 使用中衛星数を設定。
     *
     * @param sats 使用中衛星数
     */
    public void setSatelliteCount(int sats) {
        mSatelliteCount = sats;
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
     * 使用中信号数を設定。
     *
     * @param cnt 使用中信号数
     */
    public void setFixCount(int cnt) {
        mFixCount = cnt;
    }

    /**
     * セル種別を設定。
     *
     * @param id セル種別
     */
    public void setCellIndex(int id) {
        // Writes mCellType, read back by getCellType.
        mCellType = id;
    }

    /**
     * 測定時刻オフセットを設定。
     *
     * @param integer 測定時刻オフセット
     */
    public void setOffsetValue(int integer) {
        mZone = integer;
    }

    /**
     * 無線モードを設定。
     *
     * @param accessTech 無線モード
     */
    public void setRadioMode(int accessTech) {
        // Writes mRadioAccess, read back by getRadioAccess.
        mRadioAccess = accessTech;
    }

    /**
     * タグ値を取得。
     *
     * @return タグ値
     */
    public String getTag() {
        return mLineTag;
    }

    /**
     * Azimuthを設定。
     *
     * @param azimuth Azimuth
     */
    public void setAngle(int azimuth) {
        mAzimuth = azimuth;
    }

    /**
     * 開始位置を取得。
     *
     * @return 開始位置
     */
    public int getStartOffset() {
        // -1 until set. Start and end are stored independently, with no check that start <= end.
        return mLogStart;
    }

    /**
     * 終了位置を取得。
     *
     * @return 終了位置
     */
    public int getEndOffset() {
        return mLogEnd;
    }

    /**
     * ログデータ取得件数（min）を取得。
     *
     * @return 取得件数
     */
    public int getRangeMin() {
        // -1 until set. Nothing checks that min <= max.
        return mLogNumMin;
    }

    /**
     * ログデータ取得件数（max）を取得。
     *
     * @return 取得件数
     */
    public int getRangeMax() {
        return mLogNumMax;
    }

    /**
     * 電波強度閾値（min）を取得。
     *
     * @return 電波強度閾値（min）
     */
    public double getMinSignal() {
        // Defaults to -100, while the max defaults to -1000. Until both are set, the max is below
        // the min.
        return mSignalsMin;
    }

    /**
     * 電波強度閾値（max）を取得。
     *
     * @return 電波強度閾値（max）
     */
    public double getMaxSignal() {
        // Defaults to -1000; see getMinSignal for the default ordering.
        return mSignalsMax;
    }

}

/*
 * Gathers the data for one log by routing events to five holder objects: terminal info, location,
 * pressure status, download timing and communication records. Two flags control what is accepted.
 * locating admits location, status samples and satellite strengths, and collecting admits download
 * start, connection end, download size and communication records; calls made while a flag is off
 * are dropped silently. recordTerminal, recordDownloadResult and recordCommunicationEnd write
 * regardless of the flags. isReady reports completion once location, download times and
 * communication data are all present.
 */
package com.android.alog;

import android.content.Context;
import android.location.Location;

import java.util.List;

/**
 * TerminalData, DataDownload, DataCommunication等の情報をまとめて管理するクラス
 */
class DataCollector {

    /**
     * locationに閉じた内容をまとめて保持しておくためのマネージャーオブジェクト
     */
    public DataLocation locationData = null;

    /**
     * statusに閉じた内容をまとめて保持しておくためのマネージャーオブジェクト
     */
    public PressureData statusData = null;

    /**
     * downloadに閉じた内容をまとめて保持しておくためのマネージャーオブジェクト
     */
    public DataDownload downloadData = null;

    /**
     * communicationに閉じた内容をまとめて保持しておくためのマネージャーオブジェクト
     */
    public DataCommunication communicationData = null;

    /**
     * 端末情報をまとめて保持しておくためのマネージャーオブジェクト
     */
    public TerminalData terminalData = null;

    /**
     * Location情報の収集状況
     */
    private boolean locating = false;

    /**
     * download, communicationの情報収集状況
     */
    private boolean collecting = false;

    /**
     * 通信が発生したか
     */
    private boolean reported = false;

    /**
     * 機能状態
     */
    private int state = 0;

    /**
     * コンストラクタ
     */
    public DataCollector() {
        // All holders are created here, so the public fields are non-null unless a caller replaces
        // them.
        terminalData = new TerminalData();
        locationData = new DataLocation();
        statusData = new PressureData();
        downloadData = new DataDownload();
        communicationData = new DataCommunication();
        // Both flags start off, so nothing gated is recorded until setLocating or setCollecting
        // turns them on.
        locating = false;
        collecting = false;
    }

    /**
     * 機能状態を設定する。
     *
     * @param state サービス状態
     */
    public void setState(int state) {
        // Stored only; no method here reads it except getState.
        this.state = state;
    }

    /**
     * TerminalDataに記録する。
     *
     * @param logVersion ログバージョン。
     * @param osVersion OSバージョン。
     * @param modelName 機種名
     * @param applicationName アプリケーション名
     * @param applicationVersion アプリケーションバージョン
     * @param sdkVersion SDKバージョン
     * @param enableGps GPS有効状態
     */
    public void recordTerminal(int logVersion, String osVersion, String modelName, String applicationName,
            String applicationVersion, String sdkVersion, boolean enableGps) {

        // Not gated by any flag, so terminal info is recorded whenever this is called.
        terminalData.setTerminalInfo(logVersion, osVersion, modelName, applicationName, applicationVersion,
                sdkVersion, enableGps);

        Logger.logDebug("DataCollection",
                "TerminalData: " + "logVersion=" + logVersion + " osVersion=" + osVersion
                        + " modelName=" + modelName + " applicationName=" + applicationName
                        + " applicationVersion=" + applicationVersion + " sdkVersion="
                        + sdkVersion + " enableGps=" + enableGps);
    }

    /**
     * DownloadDataに接続開始時刻を記録する。
     *
     * @param value 接続開始時刻
     */
    public void recordDownloadStart(long value) {
        // A start time sent while collecting is off is dropped and never reaches downloadData.
        if (collecting) {
            downloadData.setStartConnectionTime(value);
            Logger.logDebug(
                    "DataCollection",
                    "DownloadData: " + "startConnectionTime=" + value);
        }
    }

    /**
     * DownloadDataに記録し、CommunicationData、LocationDataを更新する。
     *
     * @param context コンテキスト
     * @param errorcode エラーコード。
     * @param connectionEndTime 通信終了時間
     * @param headerEndTime ダウンロード終了時間
     * @param receivedBytes ダウンロードサイズ
     */
    public synchronized void recordDownloadResult(Context context, int errorcode,
            long connectionEndTime, long headerEndTime, long receivedBytes) {
        // Order matters: updateTimes runs first so that the status read by the next two calls
        // reflects this result. The method is synchronized, as recordConnectionEnd is, so the two
        // cannot interleave on the same instance.
        downloadData.updateTimes(errorcode, connectionEndTime, headerEndTime, receivedBytes);

        // Communication averages are computed from the status that downloadData has just derived.
        communicationData.computeAverages(context, downloadData.getStatus());

        // Restores the location saved by backupLocation at the first start record, according to
        // the same status.
        locationData.restoreLocation(downloadData.getStatus());

        Logger.logDebug(
                "DataCollection",
                "DownloadData: " + "errorCode=" + errorcode + " endConnectionTime="
                        + connectionEndTime + " endDownloadTime=" + headerEndTime
                        + " downloadSize=" + receivedBytes);
    }

    /**
     * LocationDataに記録する。
     *
     * @param location android.location.Location
     * @param type 位置情報の種別
     */
    public void recordLocation(Location location, LocationSource type) {
        // location must be non-null while locating is on, because its getters are called for the
        // log line below.
        if (locating) {
            locationData.setLocation(location, type);

            Logger.logDebug("DataCollection",
                    "LocationData: " + "locationType=" + type
                            + " Latitude=" + location.getLatitude()
                            + " Longitude=" + location.getLongitude()
                            + " Accuracy=" + location.getAccuracy()
                            + " Altitude=" + location.getAltitude()
                            + " Speed=" + location.getSpeed()
                            + " Bearing=" + location.getBearing()
                            + " Time=" + location.getTime());
        }
    }

    /**
     * StatusDataに記録する。
     *
     * @param sensorData 記録するデータ
     */
    public void recordStatus(StatusSample sensorData) {
        if (locating) {
            // Only locating is checked here; PressureData's own enabled flag is set separately
            // through setStatusCollecting.
            statusData.addSample(sensorData);
        }
    }

    /**
     * CommunicationDataに記録する。
     *
     * @param curData 通信情報
     */
    public void recordCommunication(CollectionRecord curData) {
        if (collecting) {

            // Every record is added before the start check, so start records are stored as well.
            communicationData.addRecord(curData);
            // 最初の通信時のみ位置情報を退避する
            if (curData.startFlag && (reported == false)) {
                // Runs once for the lifetime of this collector, because reported is set true and
                // nothing here resets it. For example, with start records arriving at t1 and then
                // t2, only t1 triggers the backup.
                locationData.backupLocation();
                reported = true;
            }

            Logger.logDebug("DataCollection",
                    "CommunicationData: " + "Datetime=" + curData.datetime
                            + " Apn=" + curData.apn
                            + " NetworkOperator=" + curData.networkOperator
                            + " Rsrp=" + curData.rsrp
                            + " Rsrq=" + curData.rsrq
                            + " Sinr=" + curData.sinr
                            + " CellId=" + curData.cellId
                            + " SectorId=" + curData.sectorId
                            + " Pci=" + curData.pci
                            + " Tac=" + curData.tac
                            + " AntennaPict=" + curData.antennaPict
                            + " DataActivity=" + curData.dataActivity
                            + " WifiSsId=" + curData.wifiSsId
                            + " WifiBssId=" + curData.wifiBssId
                            + " NetworkType=" + curData.networkType
                            + " CellularType=" + curData.cellularType
                            + " PhoneActivity=" + curData.phoneActivity);
        }
    }

    /**
     * LocationDataにGPS衛星情報を記録する。
     *
     * @param signals 現在時刻におけるぞれぞれのGPS衛星電波強度のリスト
     */
    public void recordGpsSatellites(List<Float> signals) {
        if (locating) {
            locationData.setSignalStrengths(signals);
            Logger.logDebug("DataCollection",
                    "LocationData: " + "GpsSatellites");
        }
    }

    /**
     * コレクションのON/OFFを設定する
     *
     * @param f true:ON false:OFF
     */
    public void setCollecting(boolean f) {
        collecting = f;
    }

    /**
     * ログを収集中かを返す。
     *
     * @return true:ログを収集中。 false:ログを収集していない。
     */
    public boolean isCollecting() {
        return collecting;
    }

    /**
     * CommunicationDataに記録する。
     *
     * @param data 通信情報
     */
    public void recordCommunicationEnd(CollectionRecord data) {
        // Not gated by collecting, so an end record is stored even after collecting has been
        // switched off.
        communicationData.addRecordWithType(data);

        Logger.logDebug("DataCollection",
                "CommunicationData: " + "Datetime=" + data.datetime
                        + " Apn=" + data.apn
                        + " NetworkOperator=" + data.networkOperator
                        + " Rsrp=" + data.rsrp
                        + " Rsrq=" + data.rsrq
                        + " Sinr=" + data.sinr
                        + " CellId=" + data.cellId
                        + " SectorId=" + data.sectorId
                        + " Pci=" + data.pci
                        + " Tac=" + data.tac
                        + " AntennaPict=" + data.antennaPict
                        + " DataActivity=" + data.dataActivity
                        + " WifiSsId=" + data.wifiSsId
                        + " WifiBssId=" + data.wifiBssId
                        + " NetworkType=" + data.networkType
                        + " CellularType=" + data.cellularType
                        + " PhoneActivity=" + data.phoneActivity);
    }

    /**
     * LocationInfoの収集を設定する。
     *
     * @param f true:ONにする。false:OFFにする。
     */
    public void setLocating(boolean f) {
        locating = f;
    }

    /**
     * ログデータの収集が完了しているかを判定する。
     *
     * @return true:収集が完了している。false:収集が完了していない。
     */
    public boolean isReady() {
        // Evaluated left to right and stops at the first false, so the download and communication
        // checks run only once a location exists.
        return locationData.hasLocation() && downloadData.checkTimes() && communicationData.isCollected();
    }

    /**
     * DownloadDataに接続終了時刻を記録する。
     *
     * @param value 接続終了時刻
     * @return true:成功。false:失敗。
     */
    public synchronized boolean recordConnectionEnd(long value) {
        // Returns false when collecting is off, so the caller can tell that the end time was
        // dropped.
        if (collecting) {
            downloadData.setEndConnectionTime(value);
            Logger.logDebug(
                    "DataCollection",
                    "DownloadData: " + "endConnectionTime=" + value);
            return true;
        }
        return false;
    }

    /**
     * 機能状態を取得する。
     *
     * @return 機能状態
     */
    public int getState() {
        return state;
    }

    /**
     * DownloadDataに記録する。
     *
     * @param downloadSize ダウンロードサイズ
     */
    public void recordDownloadSize(long downloadSize) {
        // The size is dropped while collecting is off, like the other download fields.
        if (collecting) {
            downloadData.setDownloadSize(downloadSize);
            Logger.logDebug(
                    "DataCollection",
                    "DownloadData: " + "downloadSize=" + downloadSize);
        }
    }

    /**
     * StatusDataの収集モードを設定する。
     *
     * @param f 設定値
     */
    public void setStatusCollecting(boolean f) {
        // This is PressureData's own switch, separate from the locating flag that recordStatus
        // checks before handing samples over.
        statusData.setEnabled(f);
    }

    /**
     * StatusDataの収集モードを返す。
     *
     * @return 設定値
     */
    public boolean isStatusReady() {
        return statusData.isEnabled();
    }
}
